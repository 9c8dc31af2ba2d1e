package com.peltedex.inputfield;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.text.InputFilter;
import android.view.Gravity;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;

/**
 * The game's text input. Colours arrive as {r, g, b, a}, each 0-255, and the place as fractions
 * of the layout {x, y measured up from the bottom, width, height}.
 */
public class InputField extends EditText {
	// align 0 left, 1 centre, 2 right, in the order of Paint.Align
	private static final int[] ALIGN = {Gravity.LEFT, Gravity.CENTER_HORIZONTAL, Gravity.RIGHT};
	private float[] m_vec4 = null;

	public InputField(Activity activity) {
		super(activity);
	}

	public void Show(FrameLayout layout) {
		if (getParent() == null) {
			layout.addView(this);
		}
		Place(layout);
		requestFocus();
		Keyboard().showSoftInput(this, InputMethodManager.SHOW_IMPLICIT);
	}

	/**
	 * A maxLength of 0 or less leaves the length open.
	 */
	public void SetText(String text, String prompt, float fontsize, int[] textColor, int[] promptColor, int[] backgroundColor, float[] vec4, int align, boolean multiline, int maxLength) {
		setSingleLine(!multiline);
		setFilters(maxLength > 0 ? new InputFilter[]{new InputFilter.LengthFilter(maxLength)} : new InputFilter[0]);
		setText(text);
		setHint(prompt);
		setTextSize(fontsize);
		setTextColor(ToColor(textColor));
		setHintTextColor(ToColor(promptColor));
		setBackgroundColor(ToColor(backgroundColor));
		setGravity(ALIGN[align] | Gravity.CENTER_VERTICAL);
		m_vec4 = vec4;
		if (getParent() instanceof FrameLayout) {
			Place((FrameLayout) getParent());
		}
	}

	public void CleanText() {
		setText("");
	}

	public String GetText() {
		return getText().toString();
	}

	public void Hide(FrameLayout layout) {
		Keyboard().hideSoftInputFromWindow(getWindowToken(), 0);
		clearFocus();
		layout.removeView(this);
	}

	private void Place(FrameLayout layout) {
		if (m_vec4 == null) {
			return;
		}
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams((int) (layout.getWidth() * m_vec4[2]), (int) (layout.getHeight() * m_vec4[3]));
		params.leftMargin = (int) (layout.getWidth() * m_vec4[0]);
		params.topMargin = (int) (layout.getHeight() * (1.0f - m_vec4[1]));
		setLayoutParams(params);
	}

	private InputMethodManager Keyboard() {
		return (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
	}

	private static int ToColor(int[] color) {
		return Color.argb(color[3], color[0], color[1], color[2]);
	}
}
