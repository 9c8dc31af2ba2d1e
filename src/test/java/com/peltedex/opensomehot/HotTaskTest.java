/*
 * Checks HotTask's static helpers under Robolectric: page and app launches, settings screens,
 * device identifiers, date and time pickers, text drawn onto an image, file save and read, an HTTP
 * form post, distance and pixel maths, and two overlay views. Launches are checked by taking the
 * next started intent from the activity's shadow, which start clears first. Where an app's
 * presence matters, packages, activities and intent filters are registered in the shadow package
 * manager. Static HotTask fields such as OAID and the overlay views are set or read directly.
 */
package com.peltedex.opensomehot;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Looper;
import android.provider.Settings;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.peltedex.player.PelteDexActivity;
import com.peltedex.yibo.aiqinhai.R;
import com.sun.net.httpserver.HttpServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.util.ReflectionHelpers;

import java.io.ByteArrayOutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Native graphics mode makes bitmaps draw and read back real pixels, which the image test relies
 * on.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class HotTaskTest {
    private PelteDexActivity activity;
    private ShadowPackageManager packages;
    private FrameLayout layout;

    @Before
    public void start() {
        activity = Robolectric.buildActivity(PelteDexActivity.class).setup().get();
        packages = shadowOf(activity.getPackageManager());
        layout = ReflectionHelpers.getField(activity, "mLayout");
        // Drops intents from the activity's own startup, so started() returns only what a test
        // launches, and null once none is left.
        shadowOf(activity).clearNextStartedActivities();
    }

    private Intent started() {
        return shadowOf(activity).getNextStartedActivity();
    }

    private void installActivity(ComponentName component, String action, String category, String scheme) {
        // Registers an activity with one intent filter, plus an optional data scheme, so the
        // shadow package manager resolves matching intents to it. The checked exception is turned
        // into a test failure.
        packages.addActivityIfNotPresent(component);
        IntentFilter filter = new IntentFilter(action);
        filter.addCategory(category);
        if (scheme != null) filter.addDataScheme(scheme);
        try {
            packages.addIntentFilterForActivity(component, filter);
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void webHomeAndPhonePagesOpen() {
        HotTask.OpenWeb(activity, "https://example.test/a");
        assertEquals(Uri.parse("https://example.test/a"), started().getData());
        HotTask.OpenHome(activity);
        Intent home = started();
        // The home intent carries the home category, and the new-task flag is among its flags.
        assertTrue(home.hasCategory(Intent.CATEGORY_HOME) && (home.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        HotTask.OpenPhoneCall(activity, "10086");
        Intent call = started();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:10086", call.getDataString());
    }

    @Test
    public void appPagesOpenTheAppOrFallBackToTheWeb() {
        // With activity checks on, starting an intent that nothing resolves throws. Only an https
        // browser is installed, so each app page below is expected to open its web address
        // instead.
        shadowOf(activity.getApplication()).checkActivities(true);
        installActivity(new ComponentName("browser", "browser.Main"), Intent.ACTION_VIEW, Intent.CATEGORY_DEFAULT, "https");
        HotTask.OpenDouYin_Media(activity, "v1");
        // The fallback is a fixed share address built from the id, with an empty mid parameter.
        assertEquals("https://www.iesdouyin.com/share/video/v1/?&mid=", started().getDataString());
        HotTask.OpenKuaiShou_User(activity, "u1", "u2");
        assertEquals("kphshanghai.m.chenzhongtech.com", started().getData().getHost());
        HotTask.OpenTouTiao_Media(activity, "g1");
        assertEquals("m.toutiaoimg.cn", started().getData().getHost());
        HotTask.OpenHuoShan_User(activity, "h1", "h2");
        assertEquals("share.huoshan.com", started().getData().getHost());
        HotTask.OpenXiGuo_User(activity, "x1");
        assertEquals("m.ixigua.com", started().getData().getHost());

        // Once an activity for the app's own scheme is installed, the user page opens through that
        // scheme, with FLAG_ACTIVITY_BROUGHT_TO_FRONT as its only flag.
        installActivity(new ComponentName("douyin", "douyin.Main"), Intent.ACTION_VIEW, Intent.CATEGORY_DEFAULT, "snssdk1128");
        HotTask.OpenDouYin_User(activity, "u9");
        Intent app = started();
        assertTrue(app.getDataString().startsWith("snssdk1128://user/profile/u9?"));
        assertEquals(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT, app.getFlags());
    }

    @Test
    public void appsAreFoundAndStarted() {
        // An empty package name and a package that is not installed both answer 0. A package with
        // a launcher activity answers 1.
        assertEquals(0, HotTask.IsAppInstalled(activity, ""));
        assertEquals(0, HotTask.IsAppInstalled(activity, "game.other"));
        PackageInfo info = new PackageInfo();
        info.packageName = "game.other";
        packages.installPackage(info);
        installActivity(new ComponentName("game.other", "game.other.Main"), Intent.ACTION_MAIN, Intent.CATEGORY_LAUNCHER, null);
        assertEquals(1, HotTask.IsAppInstalled(activity, "game.other"));

        // Starting a missing package launches nothing. An installed one starts its launcher
        // activity with REORDER_TO_FRONT set.
        HotTask.StartApp(activity, "game.missing");
        assertNull(started());
        HotTask.StartApp(activity, "game.other");
        Intent intent = started();
        assertEquals("game.other.Main", intent.getComponent().getClassName());
        assertTrue((intent.getFlags() & Intent.FLAG_ACTIVITY_REORDER_TO_FRONT) != 0);
    }

    @Test
    public void autoStartSettingFollowsTheMaker() {
        // MANUFACTURER is a static field, set by reflection before each call so HotTask sees a
        // different maker each time.
        ReflectionHelpers.setStaticField(Build.class, "MANUFACTURER", "Xiaomi");
        HotTask.OpenAutoStartSetting(activity);
        assertEquals("com.miui.securitycenter", started().getComponent().getPackageName());
        ReflectionHelpers.setStaticField(Build.class, "MANUFACTURER", "HUAWEI");
        HotTask.OpenAutoStartSetting(activity);
        assertEquals("com.huawei.systemmanager.startupmgr.ui.StartupNormalAppListActivity", started().getComponent().getClassName());
        ReflectionHelpers.setStaticField(Build.class, "MANUFACTURER", "Letv");
        HotTask.OpenAutoStartSetting(activity);
        assertEquals("com.letv.android.permissionautoboot", started().getAction());
        // The maker check is case-sensitive: the lower-case form of the first maker's name gets
        // the app-details settings page for this app's package.
        ReflectionHelpers.setStaticField(Build.class, "MANUFACTURER", "xiaomi");
        HotTask.OpenAutoStartSetting(activity);
        Intent details = started();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, details.getAction());
        assertEquals("package:" + activity.getPackageName(), details.getDataString());

        // With activity checks on and a settings app list installed, the first maker's own page
        // does not resolve, and the call opens that list instead.
        shadowOf(activity.getApplication()).checkActivities(true);
        installActivity(new ComponentName("com.android.settings", "com.android.settings.ManageApplications"), Intent.ACTION_MAIN, Intent.CATEGORY_DEFAULT, null);
        ReflectionHelpers.setStaticField(Build.class, "MANUFACTURER", "Xiaomi");
        HotTask.OpenAutoStartSetting(activity);
        assertEquals("com.android.settings.ManageApplications", started().getComponent().getClassName());
    }

    @Test
    public void settingsPagesOpen() {
        HotTask.OpenBatteryIgnoreSetting(activity);
        assertEquals(Settings.ACTION_IGNORE_BATTERY_OPTIMIZATION_SETTINGS, started().getAction());
        HotTask.OpenNotificationSetting(activity);
        // The notification page names this app's package in EXTRA_APP_PACKAGE.
        assertEquals(activity.getPackageName(), started().getStringExtra(Settings.EXTRA_APP_PACKAGE));
        HotTask.OpenPowerUsageSetting(activity);
        assertEquals(Intent.ACTION_POWER_USAGE_SUMMARY, started().getAction());
    }

    @Test
    public void identifiersComeFromTheDevice() {
        // OAID is a static field, so it is reset first. With no ANDROID_ID set it stays empty.
        HotTask.OAID = "";
        HotTask.InitUniCodeIdentifier(activity);
        assertEquals("", HotTask.OAID);
        Settings.Secure.putString(activity.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3");
        HotTask.InitUniCodeIdentifier(activity);
        // Once ANDROID_ID is set, OAID takes its value, and VAID and AAID come out non-empty and
        // different from each other.
        assertEquals("a1b2c3", HotTask.OAID);
        assertFalse(HotTask.VAID.isEmpty() || HotTask.AAID.isEmpty() || HotTask.VAID.equals(HotTask.AAID));
    }

    @Test
    public void pickersGiveTheChosenValues() {
        final List<String> chosen = new ArrayList<>();
        IDateAndTimePicker listener = new IDateAndTimePicker() {
            public void OnDateSelector(int year, int month, int dayOfMonth) { chosen.add(year + "-" + month + "-" + dayOfMonth); }
            public void OnTimeSelector(int hourOfDay, int minute) { chosen.add(hourOfDay + ":" + minute); }
        };
        // Months are 0-based, so month 1 is February, and day 29 is valid in the leap year 2024.
        // The last two arguments become the picker's min and max dates.
        HotTask.ShowDatePicker(activity, listener, 2024, 1, 29, 1000L, 4102444800000L);
        DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
        assertEquals(1000L, date.getDatePicker().getMinDate());
        assertEquals(4102444800000L, date.getDatePicker().getMaxDate());
        date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling runs what the button click posts, so the chosen date reaches the listener before
        // the next dialog opens.
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf(Looper.getMainLooper()).idle();
        // With -1 for month, day and both limits, the dialog opens on today's month and day in
        // 2024, and the listener receives that date.
        HotTask.ShowDatePicker(activity, listener, 2024, -1, -1, -1, -1);
        ((DatePickerDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        HotTask.ShowTimePicker(activity, listener, 7, 5);
        ((TimePickerDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Calendar now = Calendar.getInstance();
        // Expected order: the given date, today's date in 2024, then the time as 7:5, without zero
        // padding.
        assertEquals(List.of("2024-1-29", "2024-" + now.get(Calendar.MONTH) + "-" + now.get(Calendar.DAY_OF_MONTH), "7:5"), chosen);
    }

    @Test
    public void textIsBlendedOverTheImageInThePenColour() {
        Bitmap back = Bitmap.createBitmap(100, 50, Bitmap.Config.ARGB_8888);
        back.eraseColor(Color.BLUE);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        back.compress(Bitmap.CompressFormat.PNG, 100, png);
        // A plain blue 100x50 PNG goes in. What comes back is a JPEG, known by its first two bytes
        // FF D8, of the same size.
        byte[] jpeg = HotTask.SetTextToImage(png.toByteArray(), "HH", 48, 1, 50, 45, Color.RED);
        assertArrayEquals(new byte[]{(byte) 0xFF, (byte) 0xD8}, new byte[]{jpeg[0], jpeg[1]});
        Bitmap out = BitmapFactory.decodeByteArray(jpeg, 0, jpeg.length);
        assertEquals(100, out.getWidth());
        assertEquals(50, out.getHeight());
        int corner = out.getPixel(1, 1);
        // JPEG is lossy, so colours are checked with margins: a corner stays blue, and the red
        // text must make some pixel more than 200 redder than it is blue.
        assertTrue(Color.blue(corner) > 200 && Color.red(corner) < 50);
        int reddest = 0;
        for (int x = 0; x < 100; x++) {
            for (int y = 0; y < 50; y++) {
                reddest = Math.max(reddest, Color.red(out.getPixel(x, y)) - Color.blue(out.getPixel(x, y)));
            }
        }
        assertTrue("reddest " + reddest, reddest > 200);
    }

    @Test
    public void filesAreSavedAndReadBack() {
        // A missing file reads back as an empty string, and a second save replaces the first.
        assertEquals("", HotTask.ReadFile("Peltedex", "missing"));
        HotTask.SaveFile("Peltedex", "save", "level 3");
        HotTask.SaveFile("Peltedex", "save", "level 4");
        assertEquals("level 4", HotTask.ReadFile("Peltedex", "save"));
        // 1023 one-byte characters put the two-byte é across the 1024-byte mark, and the Chinese
        // characters add three-byte sequences. The read must rebuild characters that span that
        // mark.
        String spanning = "a".repeat(1023) + "é 中文";
        HotTask.SaveFile("Peltedex", "notes", spanning);
        assertEquals(spanning, HotTask.ReadFile("Peltedex", "notes"));
    }

    @Test
    public void httpPostReturnsTheServersAnswer() throws Exception {
        // Port 0 lets the system pick a free port, which is read back for the URL. The handler
        // answers "got " followed by the raw request body.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            byte[] body = ("got " + new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)).getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        try {
            String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
            Map<String, String> form = new LinkedHashMap<>();
            form.put("a", "x y");
            form.put("b", "1");
            // The form is URL-encoded in insertion order, which the LinkedHashMap keeps, and the
            // space in "x y" is sent as +. An empty form returns an empty string, not the server's
            // "got " reply.
            assertEquals("got a=x+y&b=1", HotTask.HttpPost(url, form));
            assertEquals("", HotTask.HttpPost(url, new LinkedHashMap<String, String>()));
        } finally {
            server.stop(0);
        }
    }

    @Test
    public void distancesAndPixels() {
        // The points differ by one degree in a single coordinate, and the distance must be 111319
        // within 2. At the test device's density, 15 dip is 15 pixels.
        assertEquals(111319, HotTask.GetDistance(30, 120, 31, 120), 2);
        assertEquals(15, HotTask.DipToPx(activity, 15));
    }

    @Test
    public void overlayViewsAreHeldOneAtATime() {
        // A second show adds no second bar: one bar is in the layout, and hide removes that one
        // child and clears the static field.
        HotTask.StateBarExShow(activity, layout, new int[]{255, 0, 0, 255}, 24);
        HotTask.StateBarExShow(activity, layout, new int[]{0, 255, 0, 255}, 24);
        assertSame(layout, HotTask.m_stateBarEx.getParent());
        int before = layout.getChildCount();
        HotTask.StateBarExHide(activity, layout);
        assertEquals(before - 1, layout.getChildCount());
        assertNull(HotTask.m_stateBarEx);

        // Two shows of the back view likewise add one child, bringing the count back to what it
        // was with the bar present.
        HotTask.BackPtrExShow(activity, layout, new float[]{0.1f, 0.9f, 0.5f, 0.25f});
        HotTask.BackPtrExShow(activity, layout, new float[]{0.1f, 0.9f, 0.5f, 0.25f});
        assertEquals(before, layout.getChildCount());
        assertEquals(R.drawable.back_1, shadowOf(HotTask.m_backPtrEx.getDrawable()).getCreatedFromResId());
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) HotTask.m_backPtrEx.getLayoutParams();
        // On a 320x470 layout: 320×0.1 = 32, 470×(1−0.9) = 47, 320×0.5 = 160, and 470×0.25 =
        // 117.5, cut to 117.
        assertArrayEquals(new int[]{32, 47, 160, 117}, new int[]{params.leftMargin, params.topMargin, params.width, params.height});
        // The parent is taken before hiding, because hide detaches the view.
        ViewGroup parent = (ViewGroup) HotTask.m_backPtrEx.getParent();
        HotTask.BackPtrExHide(activity, layout);
        assertEquals(before - 1, parent.getChildCount());
    }
}
