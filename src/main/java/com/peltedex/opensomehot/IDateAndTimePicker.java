package com.peltedex.opensomehot;

/**
 * Takes the values chosen in HotTask's pickers. Months are 0-based, as in Calendar.
 */
interface IDateAndTimePicker {
    void OnDateSelector(int year, int month, int dayOfMonth);
    void OnTimeSelector(int hourOfDay, int minute);
}
