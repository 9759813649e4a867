/*
 * Tests the protection checklist: the power icon on MainActivity, the PhoneLoseDefendActivity list
 * of protections still off, and what each row's handle button opens or requests. The state lives
 * in three CleanCommonUtil flags (wallpaper, notice and app permissions), which flagsOff clears
 * before every test. The Wallpapers shadow records which target the app wrote a wallpaper to. The
 * list is rebuilt on resume, so after a flag changes the tests pause and resume the controller
 * before reading the adapter's tags and the count label.
 */
package com.tf.speedwifi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.WallpaperInfo;
import android.app.WallpaperManager;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Rect;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.Utils;
import com.common.resclean.event.CleanEvent;
import com.common.resclean.ui.activity.WapperSettingActivity;
import com.common.resclean.utils.CleanCommonUtil;
import com.tf.speedwifi.bean.LoseDefend;
import com.tf.speedwifi.ui.activity.MainActivity;
import com.tf.speedwifi.ui.activity.PhoneLoseDefendActivity;
import com.yzytmac.libkeepalive.wallpaper.WallpaperUtil;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/** The power icon, the list of protections still off, and fixing each one. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = PhoneProtectionTest.Wallpapers.class)
public class PhoneProtectionTest extends AppTestBase {

    /** Robolectric 4.18.1's own WallpaperManager shadow names an API 36 class and cannot load on SDK 35. */
    @Implements(WallpaperManager.class)
    public static class Wallpapers {
        /**
         * Holds the which argument of the last setStream call, or -1 when the stream was empty;
         * flagsOff resets it to 0 before each test.
         */
        static int which;

        @Implementation
        protected int setStream(InputStream in, Rect crop, boolean backup, int which) throws IOException {
            // Reading one byte separates an empty stream from real image data, so FLAG_SYSTEM here
            // proves the app passed both image data and the system target. Returning 1 reports
            // success to the caller.
            Wallpapers.which = in.read() >= 0 ? which : -1;
            return 1;
        }

        @Implementation
        protected WallpaperInfo getWallpaperInfo() {
            // Null wallpaper info means no live wallpaper is in use.
            return null;
        }
    }

    /**
     * The order matters, because the request is compared with List.of, which checks order.
     */
    static final String[] FOUR = {Manifest.permission.READ_PHONE_STATE, Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.WRITE_EXTERNAL_STORAGE};

    @Before
    public void flagsOff() {
        Wallpapers.which = 0;
        Utils.init(RuntimeEnvironment.getApplication());
        // Clears all three flags so every test starts with every protection off, whatever an
        // earlier test stored.
        CleanCommonUtil.Companion.setWapperSettingFlag(false);
        CleanCommonUtil.Companion.setNoticeQXFlag(false);
        CleanCommonUtil.Companion.setAppUserQXFlag(false);
    }

    static List<String> tags(PhoneLoseDefendActivity a) {
        List<String> tags = new ArrayList<>();
        for (LoseDefend d : a.getAdapter().getData()) tags.add(d.loseTag);
        return tags;
    }

    /** Taps the fix button of row i and returns the activity that opened, if any. */
    static Intent fix(PhoneLoseDefendActivity a, int i) {
        idle();
        RecyclerView rv = a.findViewById(R.id.rvWifi);
        // findViewHolderForAdapterPosition returns null for a row that is not laid out yet; the
        // idle above lets the RecyclerView lay out first.
        rv.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.item_lose_defend_handle).performClick();
        idle();
        // Null when the row asked for permissions instead of starting an activity.
        return shadowOf(a).getNextStartedActivity();
    }

    static String count(Activity a) {
        return ((TextView) a.findViewById(R.id.lose_defend_toast)).getText().toString();
    }

    @Test
    public void powerIconListsWhatIsOffAndEachFixRemovesItsItemUntilTheIconHides() {
        ActivityController<MainActivity> mc = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = mc.get();
        idle();
        View power = main.findViewById(R.id.ivWFPower);
        assertEquals(View.VISIBLE, power.getVisibility());
        power.performClick();
        idle();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(PhoneLoseDefendActivity.class.getName(), next.getComponent().getClassName());

        // notifications are on (MainActivity stored that), wallpaper and permissions are not
        ActivityController<PhoneLoseDefendActivity> dc = Robolectric.buildActivity(PhoneLoseDefendActivity.class, next).setup();
        PhoneLoseDefendActivity defend = dc.get();
        // Row 0, loseDefendOne, leads to the wallpaper screen; loseDefendFour is the permissions
        // row.
        assertEquals(List.of("loseDefendOne", "loseDefendFour"), tags(defend));
        assertEquals("2个待开启", count(defend));

        next = fix(defend, 0);
        assertEquals(WapperSettingActivity.class.getName(), next.getComponent().getClassName());
        WapperSettingActivity wapper = Robolectric.buildActivity(WapperSettingActivity.class, next).setup().get();
        wapper.findViewById(R.id.wapper_setter_applay).performClick();
        // Applying on the wallpaper screen writes a wallpaper to the system target.
        assertEquals("wallpaper set", WallpaperManager.FLAG_SYSTEM, Wallpapers.which);
        wapper.findViewById(R.id.wapper_setting_ivBack).performClick();
        assertTrue(wapper.isFinishing());
        // The wallpaper flag changes while the list is in the background; only the pause/resume
        // makes the list drop that row.
        dc.pause().resume();
        assertEquals(List.of("loseDefendFour"), tags(defend));
        assertEquals("1个待开启", count(defend));

        // the permissions item asks for the four; the user grants them
        fix(defend, 0);
        ShadowActivity.PermissionsRequest ask = shadowOf(defend).getLastRequestedPermission();
        assertEquals(List.of(FOUR), List.of(ask.requestedPermissions));
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(FOUR);
        int[] granted = new int[4];
        java.util.Arrays.fill(granted, PackageManager.PERMISSION_GRANTED);
        // Robolectric does not deliver the result itself, so the test passes the captured request
        // code and a grant for all four.
        defend.onRequestPermissionsResult(ask.requestCode, FOUR, granted);
        idle();
        assertTrue(CleanCommonUtil.Companion.getAppUserQXFlag());
        dc.pause().resume();
        // On resume with no rows left, the activity finishes itself.
        assertTrue("closes with none left", defend.isFinishing());

        // Resuming MainActivity re-checks the flags and hides the power icons on both the WiFi and
        // the Video tab.
        mc.pause().resume();
        idle();
        assertEquals(View.GONE, power.getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.ivVPower).getVisibility());
        mc.pause().stop().destroy();
    }

    @Test
    public void listHoldsExactlyTheProtectionsStillOffAndTheNotificationItemOpensAppDetails() {
        ActivityController<PhoneLoseDefendActivity> dc = Robolectric.buildActivity(PhoneLoseDefendActivity.class).setup();
        PhoneLoseDefendActivity defend = dc.get();
        // Built without MainActivity, so the notice flag is still off and the list has three rows;
        // row 1 is the notification row.
        assertEquals(List.of("loseDefendOne", "loseDefendThree", "loseDefendFour"), tags(defend));
        assertEquals("3个待开启", count(defend));
        Intent details = fix(defend, 1);
        assertEquals("android.settings.APPLICATION_DETAILS_SETTINGS", details.getAction());
        // Opens the app-details settings for this package through a package: URI.
        assertEquals("package:" + defend.getPackageName(), details.getDataString());

        CleanCommonUtil.Companion.setNoticeQXFlag(true);
        CleanCommonUtil.Companion.setAppUserQXFlag(true);
        dc.pause().resume();
        // Both flags are set before a single resume, and only the wallpaper row remains.
        assertEquals(List.of("loseDefendOne"), tags(defend));
        CleanCommonUtil.Companion.setWapperSettingFlag(true);
        dc.pause().resume();
        assertTrue(defend.isFinishing());
    }

    @Test
    public void wallpaperEventReachesMainActivityOnlyWhileItLives() {
        ActivityController<MainActivity> mc = Robolectric.buildActivity(MainActivity.class).setup();
        // MainActivity registers with EventBus during setup. The posted event takes effect without
        // idling, setting the flag and writing the system wallpaper, and destroy unregisters the
        // activity.
        assertTrue(EventBus.getDefault().isRegistered(mc.get()));
        EventBus.getDefault().post(new CleanEvent.WapperSettingEvent(1));
        assertTrue(CleanCommonUtil.Companion.getWapperSettingFlag());
        assertTrue(WallpaperUtil.isUsed(mc.get()));
        assertEquals(WallpaperManager.FLAG_SYSTEM, Wallpapers.which);
        mc.pause().stop().destroy();
        assertFalse(EventBus.getDefault().isRegistered(mc.get()));
    }
}
