/*
 * Walks from MainActivity's Home tab to the notification-cleanup screen. It checks that the apply
 * button opens the system app-management settings and that the back button finishes the screen.
 * The screen is built from the intent MainActivity started. MainActivity's controller is then
 * taken through pause, stop and destroy so its lifecycle ends inside the test.
 */
package com.tf.speedwifi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.provider.Settings;

import com.common.resclean.ui.activity.NoticeCleanActivity;
import com.tf.speedwifi.ui.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** Notification cleanup, reached from the Home tab, opens the app-management settings. */
@RunWith(RobolectricTestRunner.class)
public class NoticeCleanTest extends AppTestBase {

    @Test
    public void applyOpensAppManagementSettingsAndBackCloses() {
        ActivityController<MainActivity> mc = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = mc.get();
        idle();
        main.findViewById(R.id.llHome).performClick();
        idle();
        main.findViewById(R.id.tvHomeNotice).performClick();
        idle();
        // Throws a NullPointerException on the next line if tapping the entry started nothing.
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(NoticeCleanActivity.class.getName(), next.getComponent().getClassName());

        NoticeCleanActivity notice = Robolectric.buildActivity(NoticeCleanActivity.class, next).setup().get();
        notice.findViewById(R.id.notice_clean_applay).performClick();
        // The apply button starts an intent with only the app-management settings action, so the
        // action is checked rather than a component.
        assertEquals(Settings.ACTION_MANAGE_APPLICATIONS_SETTINGS, shadowOf(notice).getNextStartedActivity().getAction());
        notice.findViewById(R.id.notice_clean_ivBack).performClick();
        assertTrue(notice.isFinishing());
        // Ends MainActivity's lifecycle so it does not outlive the test.
        mc.pause().stop().destroy();
    }
}
