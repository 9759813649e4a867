/*
 * Exercises MainActivity after a repeat launch: the bottom tab bar and pager, the settings overlay
 * opened from the Video and WiFi tabs, the back key, the update dialog, the Home-tab entries and
 * the about page. startMain grants the four permissions and stores consent, so SplashActivity
 * skips the dialog, talks to the server and starts MainActivity, which startMain then builds from
 * that intent. The tests tap views through small helpers that idle the main looper after each
 * click. Server config values must be set before startMain, because the update prompt is decided
 * during launch.
 */
package com.tf.speedwifi;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static android.Manifest.permission.*;

import android.app.*;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.SystemClock;
import android.view.*;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.viewpager.widget.ViewPager;

import com.live.appbase.utils.CommonInfo;
import com.tf.speedwifi.ui.activity.*;
import com.tf.speedwifi.ui.fragment.SettingFragment;
import com.tf.speedwifi.util.*;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.*;

/** MainActivity (tabs, settings page, back key, update), its Home tab, the about page. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest extends AppTestBase {

    /** A later launch (consent given, permissions held): SplashActivity → server → MainActivity. */
    static MainActivity startMain() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Granting these and storing the consent flag up front keeps SplashActivity from showing
        // the dialog or asking for permissions, so it forwards straight to MainActivity.
        shadowOf(app).grantPermissions(READ_PHONE_STATE, READ_EXTERNAL_STORAGE, WRITE_EXTERNAL_STORAGE, ACCESS_FINE_LOCATION);
        // Initialises the utilcode library with the application before any activity is built.
        com.blankj.utilcode.util.Utils.init(app);
        CommonInfo.INSTANCE.saveProtocolFlag(true);
        // waitForStartedActivity returns the intent that SplashActivity starts once its server
        // calls finish; building MainActivity from it passes the intent's extras on.
        Intent next = waitForStartedActivity(Robolectric.buildActivity(SplashActivity.class).setup().get());
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        idle();
        return main;
    }

    private static void assertBar(MainActivity main, int index) {
        // Each row holds one tab's label, tag image and icon, in pager order: Home is 0, WiFi 1
        // and Video 2.
        int[][] tabs = {{R.id.tvHome, R.id.ivHomeTag, R.id.ivHome},
                {R.id.tvWiFi, R.id.ivWiFiTag, R.id.ivWiFi}, {R.id.tvVideo, R.id.ivVideoTag, R.id.ivVideo}};
        assertEquals(index, ((ViewPager) main.findViewById(R.id.vpLayout)).getCurrentItem());
        for (int i = 0; i < 3; i++) {
            // The selected tab has its label selected and coloured #3E71F0, its tag shown and its
            // icon gone. Other tabs are the reverse, with the tag INVISIBLE rather than GONE.
            boolean on = i == index;
            TextView tv = main.findViewById(tabs[i][0]);
            assertEquals(on, tv.isSelected());
            assertEquals(Color.parseColor(on ? "#3E71F0" : "#D9DFDD"), tv.getCurrentTextColor());
            assertEquals(on ? View.VISIBLE : View.INVISIBLE, main.findViewById(tabs[i][1]).getVisibility());
            assertEquals(on ? View.GONE : View.VISIBLE, main.findViewById(tabs[i][2]).getVisibility());
        }
    }

    private static void tap(Activity screen, int id) {
        screen.findViewById(id).performClick();
        // Idling after the click lets posted work, such as page changes and fragment transactions,
        // finish before the caller asserts.
        idle();
    }

    private static String next(Activity screen) {
        // Throws a NullPointerException when nothing was started.
        return shadowOf(screen).getNextStartedActivity().getComponent().getClassName();
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    @Test
    public void tabsSettingsPageAndBackKey() throws Exception {
        MainActivity main = startMain();
        assertNull("no update asked for", ShadowDialog.getLatestDialog());
        // The WiFi tab, index 1, is the page MainActivity opens on.
        assertBar(main, 1);
        tap(main, R.id.llHome);
        assertBar(main, 0);
        tap(main, R.id.llVideo);
        assertBar(main, 2);
        tap(main, R.id.llWiFi);
        assertBar(main, 1);
        View pager = main.findViewById(R.id.vpLayout);
        long t = SystemClock.uptimeMillis();
        for (int i = 0; i <= 9; i++) {  // a swipe to the left
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == 9 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            // Sends ten events 10 ms apart, with x going from 0.9 of the width down to 0.9 -
            // 0.09*9 = 0.09. This drag moves the pager from WiFi (1) to Video (2).
            pager.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, action, pager.getWidth() * (0.9f - 0.09f * i), 100, 0));
        }
        idle();
        assertBar(main, 2);

        View page = main.findViewById(R.id.main_cont_layout);
        for (int setting : new int[]{R.id.ivVSetting, R.id.ivWFSetting}) {  // Video tab, then WiFi tab
            tap(main, setting);
            assertEquals(View.VISIBLE, page.getVisibility());
            // The settings page is a SettingFragment placed in main_cont_layout; going back must
            // both hide the container and remove the fragment.
            assertTrue(main.getSupportFragmentManager().findFragmentById(page.getId()) instanceof SettingFragment);
            tap(main, R.id.setting_page_ivBack);
            assertEquals(View.GONE, page.getVisibility());
            assertNull(main.getSupportFragmentManager().findFragmentById(page.getId()));
            // Going back to the WiFi tab puts the next settings icon, ivWFSetting, on screen for
            // the second pass.
            tap(main, R.id.llWiFi);
        }

        assertTrue(WiFiCommonInfo.INSTANCE.getInApp());
        long before = System.currentTimeMillis();
        // The back key is sent as a down/up pair. It must clear the in-app flag and stamp
        // getSideWTime with the current time, which the test accepts if it lies within a minute of
        // before.
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertFalse(WiFiCommonInfo.INSTANCE.getInApp());
        assertTrue(Math.abs(WiFiCommonInfo.INSTANCE.getSideWTime() - before) < 60_000);
    }

    private static View button(int which) {
        // The latest dialog must be the update prompt, an androidx AlertDialog; the cast fails for
        // any other dialog.
        return ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(which);
    }

    private static MainActivity confirmUpdate() throws Exception {
        MainActivity main = startMain();
        button(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        // Confirming replaces the prompt with the progress dialog, so getProgressdialog must be
        // the newest dialog shown.
        assertSame("progress shown", main.getProgressdialog(), ShadowDialog.getLatestDialog());
        return main;
    }

    @Test
    public void updateConfirmDownloadsTheApkAndOpensTheInstaller() throws Exception {
        // Setting needUpdateVersion before launch makes the app show the update prompt, as these
        // tests expect.
        server.setConfigValue("needUpdateVersion", 99);
        MainActivity main = confirmUpdate();
        Intent install = waitForStartedActivity(main);
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals("content", install.getData().getScheme());
        // The served APK is 64 × 1024 = 65,536 bytes, so a file of exactly that length in the
        // external files dir means the whole body was written.
        assertEquals(64 * 1024, new File(main.getExternalFilesDir(null), "update.apk").length());
        // The progress dialog keeps its last reported value, which must lie strictly between 0 and
        // 100, and is dismissed once the download is done.
        int last = main.getProgressdialog().getProgress();  // the last value below 100
        assertTrue("followed the download: " + last, last > 0 && last < 100);
        assertFalse(main.getProgressdialog().isShowing());
    }

    @Test
    public void updateCanBeCancelledOnlyWhenNotForced() throws Exception {
        server.setConfigValue("needUpdateVersion", 99);
        server.setConfigValue("forceUpdate", 1);
        startMain();
        // With forceUpdate 1, the cancel button is hidden and the back key leaves the prompt
        // showing.
        assertEquals(View.GONE, button(DialogInterface.BUTTON_NEGATIVE).getVisibility());
        Dialog forced = ShadowDialog.getLatestDialog();
        forced.onBackPressed();
        assertTrue(forced.isShowing());

        server.setConfigValue("forceUpdate", 0);
        MainActivity main = startMain();
        button(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertFalse(main.getProgressdialog().isShowing());
        // Cancelling must start nothing, so no installer intent is queued.
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void failedDownloadClosesTheProgressDialog() throws Exception {
        server.setConfigValue("needUpdateVersion", 99);
        // Pointing apkUrl at a file the server lacks makes the download fail.
        server.setConfigValue("apkUrl", "apk/missing.apk");
        MainActivity main = confirmUpdate();
        // The download runs off the main thread, so the test polls up to 100 times, 50 ms apart,
        // for the progress dialog to close.
        for (int i = 0; i < 100 && main.getProgressdialog().isShowing(); i++) {
            idle();
            Thread.sleep(50);
        }
        assertFalse(main.getProgressdialog().isShowing());
        assertNull("no installer", shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void homeTabOpensTheCleaningScreens() throws Exception {
        MainActivity main = startMain();
        tap(main, R.id.llHome);
        int[] entries = {R.id.tvHomeWXClean, R.id.tvHomeRepetition, R.id.tvHomeAlbum, R.id.tvHomeNotice, R.id.tvHomePower};
        String[] screens = {"com.tf.speedwifi.ui.activity.WXRepetitionActivity",
                "com.tf.speedwifi.ui.activity.AlbumPhotosRepetitionActivity", "com.common.resclean.ui.activity.AlbumPhotos",
                "com.common.resclean.ui.activity.NoticeCleanActivity", "com.tf.speedwifi.ui.activity.anim.PowerActivity"};
        for (int i = 0; i < entries.length; i++) {
            tap(main, entries[i]);
            assertEquals(screens[i], next(main));
            // resolveActivity returning non-null shows that each target is declared in the
            // manifest, so the intent would also resolve outside the test.
            assertNotNull("in the manifest", main.getPackageManager().resolveActivity(new Intent().setClassName(main, screens[i]), 0));
        }
    }

    @Test
    public void aboutPageShowsConfigVersionPagesAndChannel() throws Exception {
        MainActivity main = startMain();
        tap(main, R.id.ivWFSetting);
        tap(main, R.id.setting_page_about);
        assertEquals(SettingActivity.class.getName(), next(main));
        // The about page is built on its own; the checks that follow read only the stored config
        // and the app version.
        SettingActivity about = Robolectric.setupActivity(SettingActivity.class);
        // Spaces in the server's description are shown as line breaks.
        assertEquals(CommonInfo.INSTANCE.getAppConfig().getAppDes().replace(" ", "\n"), text(about, R.id.setting_app_des));
        assertEquals(WFCommonUtil.Companion.getAppVersion(), text(about, R.id.setting_app_version));
        tap(about, R.id.llSettingAgreement);
        assertEquals(UserAgreeActivity.class.getName(), next(about));
        tap(about, R.id.llSettingPrivacy);
        assertEquals(PrivacyAgreeActivity.class.getName(), next(about));
        // After taps one to four the toast counts are 0, 1, 1 and 2, and the last toast reads
        // "official".
        for (int toasts : new int[]{0, 1, 1, 2}) {  // the channel on every second logo tap
            tap(about, R.id.setting_logo);
            assertEquals(toasts, ShadowToast.shownToastCount());
        }
        assertEquals("official", ShadowToast.getTextOfLatestToast());
    }
}
