/*
 * Collects static helpers that an activity calls to start other apps, web pages and system
 * settings through intents. It also shows date and time pickers, stamps text onto images, stores
 * strings in the public external storage directory, sends form-encoded POST requests and measures
 * distances between coordinates. It shares two kinds of state: the overlay views kept in static
 * fields, which each Show method creates and the matching Hide method removes, and the identifier
 * strings, which stay empty until InitUniCodeIdentifier registers the singleton and the SDK calls
 * OnSupport.
 */
package com.peltedex.opensomehot;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.Settings;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TimePicker;

import com.bun.miitmdid.core.MdidSdkHelper;
import com.bun.miitmdid.interfaces.IIdentifierListener;
import com.bun.miitmdid.interfaces.IdSupplier;
import com.peltedex.player.PelteDexReadyActivity;
import com.peltedex.yibo.aiqinhai.R;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Calendar;
import java.util.Locale;
import java.util.Map;

/**
 * Implements the identifier SDK's listener so that a single shared instance can receive the device
 * identifiers for the whole app.
 */
public class HotTask implements IIdentifierListener {
    private static HotTask m_ins = null;
    /**
     * Holds at most one back-button overlay at a time; BackPtrExShow sets it and BackPtrExHide
     * clears it.
     */
    public static ImageView m_backPtrEx = null;
    /**
     * Holds at most one status-bar overlay at a time; StateBarExShow sets it and StateBarExHide
     * clears it.
     */
    public static View m_stateBarEx = null;

    /**
     * Creates the instance on the first call and returns that same object on every later call, so
     * the SDK listener stays one object.
     */
    public static HotTask GetIns() {
        if (m_ins == null) {
            m_ins = new HotTask();
        }
        return m_ins;
    }

    /**
     * Passes the string through Uri.parse with ACTION_VIEW, so the system picks whichever app
     * handles the scheme. If no app can handle it, startActivity throws to the caller.
     */
    public static void OpenWeb(Activity ac, String uri) {
        ac.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(uri)));
    }

    /**
     * Sends the user to the launcher's home screen without finishing the calling activity.
     */
    public static void OpenHome(Activity ac) {
        Intent mHomeIntent = new Intent(Intent.ACTION_MAIN);
        mHomeIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        mHomeIntent.addCategory(Intent.CATEGORY_HOME);
        ac.startActivity(mHomeIntent);
    }

    /**
     * ACTION_CALL dials at once rather than opening the dialer, so the platform needs the
     * call-phone permission here; without it startActivity throws a SecurityException to the
     * caller.
     */
    public static void OpenPhoneCall(Activity ac, String number) {
        Intent intent = new Intent(Intent.ACTION_CALL);
        intent.setData(Uri.parse("tel:" + number));
        ac.startActivity(intent);
    }

    /**
     * Each Open*_Media and Open*_User method builds an app deep link and a matching web page from
     * the same id, then lets Open fall back to the page when no installed app takes the link.
     */
    public static void OpenDouYin_Media(Activity ac, String key) {
        Open(ac, "snssdk1128://aweme/detail/" + key + "?refer=web&gd_label=click_wap_profile_follow&type=need_follow&needlaunchlog=1", "https://www.iesdouyin.com/share/video/" + key + "/?&mid=");
    }

    public static void OpenDouYin_User(Activity ac, String key) {
        Open(ac, "snssdk1128://user/profile/" + key + "?refer=web&gd_label=click_wap_profile_follow&type=need_follow&needlaunchlog=1", "https://www.iesdouyin.com/share/user/" + key + "/?&mid=");
    }

    public static void OpenKuaiShou_Media(Activity ac, String key) {
        Open(ac, "kwai://work/" + key, "https://kphshanghai.m.chenzhongtech.com/fw/photo/" + key + "?&photoId=" + key + "&shareId=10000");
    }

    /**
     * key goes into the app link and key2 into the web page, because the two addresses use
     * different ids for the same profile.
     */
    public static void OpenKuaiShou_User(Activity ac, String key, String key2) {
        Open(ac, "kwai://profile/" + key, "https://kphshanghai.m.chenzhongtech.com/fw/user/" + key2 + "&et=null&timestamp=1582449000000");
    }

    public static void OpenTouTiao_Media(Activity ac, String key) {
        Open(ac, "snssdk143://detail?groupid=" + key, "https://m.toutiaoimg.cn/group/" + key + "/?&tt_from=copy_link");
    }

    public static void OpenTouTiao_User(Activity ac, String key) {
        Open(ac, "snssdk143://profile?uid=" + key, "https://profile.zjurl.cn/rogue/ugc/profile/?&user_id=" + key);
    }

    public static void OpenHuoShan_Media(Activity ac, String key) {
        Open(ac, "snssdk1112://item?id=" + key, "https://share.huoshan.com/pages/item/index.html?item_id=" + key);
    }

    /**
     * As with the other profile variant, the app link uses key while the web fallback uses key2.
     */
    public static void OpenHuoShan_User(Activity ac, String key, String key2) {
        Open(ac, "snssdk1112://profile?id=" + key, "https://share.huoshan.com/pages/user/index.html?to_user_id=" + key2);
    }

    public static void OpenXiGuo_Media(Activity ac, String key) {
        Open(ac, "nssdk32://detail?groupid=" + key, "https://m.ixigua.com/group/" + key + "/?app=");
    }

    public static void OpenXiGuo_User(Activity ac, String key) {
        Open(ac, "nssdk32://pgcprofile?user_id=" + key, "https://m.ixigua.com/video/app/user/home/?to_user_id=" + key + "&format=html");
    }

    /**
     * Registers the singleton as the listener, so the results arrive later in OnSupport and not as
     * a return value.
     */
    public static void InitUniCodeIdentifier(Activity ac) {
        MdidSdkHelper.InitSdk(ac, true, GetIns());
    }

    /**
     * Passing -1 for a year, month or day uses the current value from the calendar, and -1 for
     * minTime or maxTime leaves that bound unset. Months are 0-based as in Calendar.MONTH, so 0
     * means January, and the bounds are epoch milliseconds.
     */
    public static void ShowDatePicker(final Activity ac, final IDateAndTimePicker listener, int resetYear, int resetMonth, int resetDayOfMonth, long minTime, long maxTime) {
        Calendar calendar = Calendar.getInstance(Locale.CHINA);

        DatePickerDialog dialog;
        // Theme 0 lets the dialog use the activity's default theme. The listener gets the month
        // still 0-based, exactly as the picker reports it.
        dialog = new DatePickerDialog(ac, 0, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                listener.OnDateSelector(year, monthOfYear, dayOfMonth);
            }
        }, resetYear == -1 ? calendar.get(Calendar.YEAR) : resetYear, resetMonth == -1 ? calendar.get(Calendar.MONTH) : resetMonth, resetDayOfMonth == -1 ? calendar.get(Calendar.DAY_OF_MONTH) : resetDayOfMonth);

        DatePicker picker = dialog.getDatePicker();

        if (minTime != -1) {
            picker.setMinDate(minTime);
        }
        if (maxTime != -1) {
            picker.setMaxDate(maxTime);
        }

        dialog.show();
    }

    /**
     * -1 for resetHour or resetMinute uses the current hour or minute. The final true makes the
     * dialog use the 24-hour clock, so hours run from 0 to 23.
     */
    public static void ShowTimePicker(final Activity ac, final IDateAndTimePicker listener, int resetHour, int resetMinute) {
        Calendar calendar = Calendar.getInstance(Locale.CHINA);

        TimePickerDialog dialog;
        dialog = new TimePickerDialog(ac, 0, new TimePickerDialog.OnTimeSetListener() {
            @Override
            public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                listener.OnTimeSelector(hourOfDay, minute);
            }
        }, resetHour == -1 ? calendar.get(Calendar.HOUR_OF_DAY) : resetHour, resetMinute == -1 ? calendar.get(Calendar.MINUTE) : resetMinute, true);

        dialog.show();
    }

    /**
     * align indexes Paint.Align.values(), so 0 is LEFT, 1 is CENTER and 2 is RIGHT, and x and y
     * give the anchor and baseline in pixels. color is a packed ARGB int. The result is re-encoded
     * as a JPEG at quality 100 at the size of the source image.
     */
    public static byte[] SetTextToImage(byte[] back, String text, int textSize, int align, int x, int y, int color) {
        Bitmap bmpBack = BitmapFactory.decodeByteArray(back, 0, back.length);
        // Text is drawn first onto a separate transparent bitmap the same size as the background,
        // so its pixels can later serve as a coverage mask.
        Bitmap bmp = Bitmap.createBitmap(bmpBack.getWidth(), bmpBack.getHeight(), Bitmap.Config.ARGB_8888);

        Canvas canvas = new Canvas(bmp);
        canvas.drawColor(Color.argb(0, 0, 0, 0));

        TextPaint paint = new TextPaint();

        paint.setTextAlign(Paint.Align.values()[align]);

        // The paint colour only affects the mask's alpha, which antialiasing makes partial at
        // glyph edges. The visible colour comes from pen in the loop below.
        paint.setColor(Color.argb(1.0f, 0.0f, 0.0f, 0.0f));
        paint.setAntiAlias(true);
        paint.setTextSize(textSize);
        canvas.drawText(text, x, y, paint);
        canvas.save();
        canvas.restore();

        Color pen = Color.valueOf(color);

        int width = bmp.getWidth();
        int height = bmp.getHeight();

        // The drawn text acts as a mask: its alpha blends the pen color over the background image
        for (int x2 = 0; x2 < width; x2++) {
            for (int y2 = 0; y2 < height; y2++) {
                Color pix = Color.valueOf(bmpBack.getPixel(x2, y2));
                Color maskPix = Color.valueOf(bmp.getPixel(x2, y2));
                float maskAlpha = maskPix.alpha();
                if (maskAlpha == 0) {
                    bmp.setPixel(x2, y2, pix.toArgb());
                }
                else {
                    // Each channel mixes linearly by mask alpha. For example, with alpha 0.5, a
                    // pen red of 1.0 and a background red of 0.2, the result is 1.0·0.5 + 0.2·0.5
                    // = 0.6. The output is always opaque.
                    float blendedPixR = pen.red() * maskAlpha + pix.red() * (1 - maskAlpha);
                    float blendedPixG = pen.green() * maskAlpha + pix.green() * (1 - maskAlpha);
                    float blendedPixB = pen.blue() * maskAlpha + pix.blue() * (1 - maskAlpha);
                    Color blendedPix = Color.valueOf(blendedPixR, blendedPixG, blendedPixB, 1);
                    bmp.setPixel(x2, y2, blendedPix.toArgb());
                }
            }
        }

        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bmp.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        return baos.toByteArray();
    }

    /**
     * Build.MANUFACTURER must match a case exactly, including its case; any other value falls to
     * the default branch. If the chosen screen does not exist on the device, startActivity throws
     * and the catch opens the system's application list instead.
     */
    public static void OpenAutoStartSetting(Activity ac) {
        try {
            Intent intent = new Intent();
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            String manufacturer = Build.MANUFACTURER;
            switch (manufacturer) {
                case "Xiaomi": {
                    intent.setComponent(new ComponentName("com.miui.securitycenter", "com.miui.permcenter.autostart.AutoStartManagementActivity"));
                    break;
                }
                case "samsung": {
                    intent.setComponent(new ComponentName("com.samsung.android.sm_cn", "com.samsung.android.sm.ui.ram.AutoRunActivity"));
                    break;
                }
                case "HUAWEI": {
                    intent.setComponent(ComponentName.unflattenFromString("com.huawei.systemmanager/.startupmgr.ui.StartupNormalAppListActivity"));
                    break;
                }
                case "vivo": {
                    intent.setComponent(ComponentName.unflattenFromString("com.iqoo.secure/.safeguard.PurviewTabActivity"));
                    break;
                }
                case "Meizu": {
                    intent.setComponent(ComponentName.unflattenFromString("com.meizu.safe/.permission.PermissionMainActivity"));
                    break;
                }
                case "OPPO": {
                    intent.setComponent(ComponentName.unflattenFromString("com.oppo.safe/.permission.startup.StartupAppListActivity"));
                    break;
                }
                case "ulong": {
                    intent.setComponent(new ComponentName("com.yulong.android.coolsafe", ".ui.activity.autorun.AutoRunListActivity"));
                    break;
                }
                case "Letv": {
                    intent.setAction("com.letv.android.permissionautoboot");
                    break;
                }
                default: {
                    // On API 9 and up this opens the app's own details page in Settings. The older
                    // branch covers API 8 and below through the legacy activity and its
                    // package-name extra.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
                        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                        intent.setData(Uri.fromParts("package", ac.getPackageName(), null));
                    }
                    else if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.FROYO) {
                        intent.setAction(Intent.ACTION_VIEW);
                        intent.setClassName("com.android.settings", "com.android.settings.InstalledAppDetails");
                        intent.putExtra("com.android.settings.ApplicationPkgName", ac.getPackageName());
                    }
                    break;
                }
            }
            ac.startActivity(intent);
        } catch (Exception e) {
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_MAIN);
            intent.setClassName("com.android.settings", "com.android.settings.ManageApplications");
            ac.startActivity(intent);
        }
    }

    /**
     * Opens the system-wide list of battery-optimization exemptions, not a prompt for this app
     * alone.
     */
    public static void OpenBatteryIgnoreSetting(Activity ac) {
        Intent intent = new Intent();
        intent.setAction(Settings.ACTION_IGNORE_BATTERY_OPTIMIZATION_SETTINGS);
        ac.startActivity(intent);
    }

    /**
     * EXTRA_APP_PACKAGE selects this app's own page among the notification settings.
     */
    public static void OpenNotificationSetting(Activity ac) {
        Intent intent = new Intent();
        intent.setAction(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
        intent.putExtra(Settings.EXTRA_APP_PACKAGE, ac.getPackageName());
        ac.startActivity(intent);
    }

    /**
     * Starts the player module's activity within this app.
     */
    public static void OpenBlock(Activity ac) {
        Intent intent = new Intent();
        intent.setClass(ac, PelteDexReadyActivity.class);
        ac.startActivity(intent);
    }

    public static void OpenPowerUsageSetting(Activity ac) {
        ac.startActivity(new Intent(Intent.ACTION_POWER_USAGE_SUMMARY));
    }

    /**
     * Writes to <public dir>/<name>.peltedex, replacing any earlier content, using the platform
     * default charset. All I/O errors are ignored.
     */
    public static void SaveFile(String path, String name, String str) {
        File sdcardDir = Environment.getExternalStoragePublicDirectory(path);
        if (!sdcardDir.exists()) {
            sdcardDir.mkdirs();
        }
        // The file goes in the public directory named by path, and the ".peltedex" suffix is added
        // to name. For example, path "Download" with name "cfg" gives Download/cfg.peltedex.
        File file = new File(sdcardDir, "/" + name + ".peltedex");
        if (!file.exists()) {
            try {
                file.createNewFile();
            }
            catch (Exception ignored) {
            }
        }
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(str.getBytes());
        }
        catch (Exception ignored) {
        }
    }

    /**
     * Uses the same location rule as SaveFile. A missing file is created empty, so the method
     * returns an empty string instead of failing, and a read error also ends with whatever was
     * read so far.
     */
    public static String ReadFile(String path, String name) {
        ByteArrayOutputStream result = new ByteArrayOutputStream();
        File sdcardDir = Environment.getExternalStoragePublicDirectory(path);
        if (!sdcardDir.exists()) {
            sdcardDir.mkdirs();
        }
        File file = new File(sdcardDir, "/" + name + ".peltedex");
        if (!file.exists()) {
            try {
                file.createNewFile();
            }
            catch (Exception ignored) {
            }
        }
        try (FileInputStream in = new FileInputStream(file)) {
            int len = 0;
            byte[] b = new byte[1024];
            // Reads in 1 KB chunks until read returns -1 at end of file, then decodes all the
            // bytes as UTF-8 at once, so a multi-byte character split across chunks stays intact.
            len = in.read(b);
            while (len > 0) {
                result.write(b, 0, len);
                len = in.read(b);
            }
        }
        catch (Exception ignored) {
        }
        return new String(result.toByteArray(), StandardCharsets.UTF_8);
    }

    /**
     * Returns the response body as UTF-8 text, or an empty string on any exception, including a
     * connect timeout of 3 s or an error status. Error statuses count because getInputStream
     * throws for them.
     */
    public static String HttpPost(String p_url, Map<String, String> p_pars) {
        StringBuilder result = new StringBuilder();
        StringBuffer temp = new StringBuffer();
        try {
            if (p_pars != null && !p_pars.isEmpty()) {
                // Builds an application/x-www-form-urlencoded body in the map's iteration order.
                // Only values are URL-encoded and keys go in as they are, so {q: "a b"} becomes
                // "q=a+b&" before the final '&' is removed.
                for (Map.Entry<String, String> entry : p_pars.entrySet()) {
                    temp.append(entry.getKey());
                    temp.append("=");
                    temp.append(URLEncoder.encode(entry.getValue(), "utf-8"));
                    temp.append("&");
                }
            }
            temp.deleteCharAt(temp.length() - 1);
            byte[] data = temp.toString().getBytes();

            URL path = new URL(p_url);
            HttpURLConnection conn = (HttpURLConnection) path.openConnection();
            conn.setConnectTimeout(3000);
            conn.setDoInput(true);
            conn.setDoOutput(true);
            conn.setRequestMethod("POST");
            conn.setUseCaches(false);
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            // Content-Length is the byte count of the encoded body, which is ASCII after URL
            // encoding, so it matches the bytes written below.
            conn.setRequestProperty("Content-Length", String.valueOf(data.length));
            conn.connect();

            OutputStream stream = conn.getOutputStream();
            stream.write(data, 0, data.length);
            stream.close();
            // Reading the status makes the connection finish the request before the body is read.
            conn.getResponseCode();

            ByteArrayOutputStream body = new ByteArrayOutputStream();
            InputStream in = conn.getInputStream();
            byte[] buffer = new byte[1024];
            for (int len = in.read(buffer); len > 0; len = in.read(buffer)) {
                body.write(buffer, 0, len);
            }
            in.close();
            conn.disconnect();
            result.append(body.toString("utf-8"));
        }
        catch (Exception e) {
        }

        return result.toString();
    }

    /**
     * Uses the haversine formula on a sphere with radius 6378137 m and returns metres. For
     * example, two points one degree of latitude apart on the same meridian give a central angle
     * of 0.017453 rad, or about 111,319 m.
     */
    public static double GetDistance(double lat1, double lng1, double lat2, double lng2) {
        float radLat1 = (float) (lat1 * Math.PI / 180.0);
        float radLat2 = (float) (lat2 * Math.PI / 180.0);
        float a = radLat1 - radLat2;
        float b = (float) (lng1 * Math.PI / 180.0) - (float) (lng2 * Math.PI / 180.0);
        double s = 2.0 *
                Math.asin(Math.sqrt(Math.pow(Math.sin(a / 2.0f), 2) + Math.cos(radLat1) * Math.cos(radLat2) * Math.pow(Math.sin(b / 2.0f), 2)));
        s = s * 6378137.0;
        return s;
    }

    /**
     * Scales by the display density and then truncates. For example, 10 dp at density 2.75 gives
     * 27.5, which becomes 27 px.
     */
    public static int DipToPx(Activity ac, int dipValue) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dipValue, ac.getResources().getDisplayMetrics());
    }

    /**
     * Returns 1 or 0 rather than a boolean. getPackageInfo throws when the package is not
     * installed, which maps to 0, and a null or empty name also returns 0 without a lookup.
     */
    public static int IsAppInstalled(Activity ac, String package_name) {
        if (TextUtils.isEmpty(package_name)) {
            return 0;
        }
        PackageManager pm = ac.getPackageManager();
        try {
            pm.getPackageInfo(package_name, 0);
            return 1;
        }
        catch (Exception e) {
            return 0;
        }
    }

    /**
     * getLaunchIntentForPackage returns null for a package with no launcher activity, and the
     * resulting exception is swallowed, so nothing happens in that case or when the package is
     * missing.
     */
    public static void StartApp(Activity ac, String package_name) {
        try {
            PackageManager pm = ac.getPackageManager();
            Intent it = pm.getLaunchIntentForPackage(package_name);
            // These flags bring an already running task of that app to the front instead of
            // starting a second copy.
            it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                    | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED
                    | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
            ac.startActivity(it);
        }
        catch (Exception ignored) {
        }
    }

    /**
     * colors is read as {red, green, blue, alpha}, each 0–255, and size is the height in pixels.
     * Any earlier bar is removed first, so the field always refers to the single bar that is
     * currently shown.
     */
    public static void StateBarExShow(Activity ac, ViewGroup item, int[] colors, int size) {
        if (m_stateBarEx != null) {
            StateBarExHide(ac, item);
        }
        m_stateBarEx = new View(ac);
        // Color.argb takes alpha first, which is why index 3 comes before the other three.
        m_stateBarEx.setBackgroundColor(Color.argb(colors[3], colors[0], colors[1], colors[2]));
        item.addView(m_stateBarEx, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, size));
    }

    /**
     * Does nothing if no bar is shown. Clearing the field afterwards lets StateBarExShow create a
     * fresh bar next time.
     */
    public static void StateBarExHide(Activity ac, ViewGroup item) {
        if (m_stateBarEx == null) {
            return;
        }
        item.removeView(m_stateBarEx);
        m_stateBarEx = null;
    }

    /**
     * Removes any earlier button before adding a new one, so only one button sits in the container
     * at a time.
     */
    public static void BackPtrExShow(Activity ac, FrameLayout item, float[] positions) {
        if (m_backPtrEx != null) {
            BackPtrExHide(ac, item);
        }
        m_backPtrEx = new ImageView(ac);
        m_backPtrEx.setImageResource(R.drawable.back_1);
        // positions holds fractions of the container: x, y measured up from the bottom, width and
        // height. For example, y = 0.2 on a 1000 px tall container gives topMargin 800. Before
        // layout the container measures 0, so the view gets zero size.
        int pos_x = (int) (item.getWidth() * positions[0]);
        int pos_y = (int) (item.getHeight() * (1 - positions[1]));
        int size_x = (int) (item.getWidth() * positions[2]);
        int size_y = (int) (item.getHeight() * positions[3]);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(size_x, size_y);
        lp.leftMargin = pos_x;
        lp.topMargin = pos_y;
        item.addView(m_backPtrEx, lp);
    }

    /**
     * Does nothing if no button is shown, and clears the field after removing the view so the next
     * Show starts clean.
     */
    public static void BackPtrExHide(Activity ac, FrameLayout item) {
        if (m_backPtrEx == null) {
            return;
        }
        item.removeView(m_backPtrEx);
        m_backPtrEx = null;
    }

    /**
     * Tries the app link first. When no installed app handles it, startActivity throws
     * ActivityNotFoundException and the web address is opened in its place. The fallback is not
     * guarded, so a failure there reaches the caller.
     */
    private static void Open(Activity ac, String appUri, String webUrl) {
        try {
            Uri uri = Uri.parse(appUri);
            Intent its = new Intent(Intent.ACTION_VIEW, uri);
            its.setFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
            ac.startActivity(its);
        }
        catch (Exception ignored) {
            Uri uri = Uri.parse(webUrl);
            ac.startActivity(new Intent(Intent.ACTION_VIEW, uri));
        }
    }

    /**
     * Stay empty until OnSupport runs, so callers that read them right after InitUniCodeIdentifier
     * may still see "".
     */
    public static String OAID = "";
    public static String VAID = "";
    public static String AAID = "";

    @Override
    public void OnSupport(boolean isSupport, IdSupplier idSupplier) {
        if (idSupplier == null) {
            return;
        }
        OAID = idSupplier.getOAID();
        VAID = idSupplier.getVAID();
        AAID = idSupplier.getAAID();
    }
}
