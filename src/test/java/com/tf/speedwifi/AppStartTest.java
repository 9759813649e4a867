/*
 * Walks the first launch through Robolectric. The splash shows the consent dialog, and agreeing
 * leads to MainActivity after the background round trip to the stub server. Tapping the Wi-Fi
 * entry then switches the pager. Each step drains the main looper, since the app posts its work
 * there, and MainActivity is built from the very intent the splash started.
 */
package com.tf.speedwifi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.fragment.app.DialogFragment;

import com.tf.speedwifi.ui.activity.MainActivity;
import com.tf.speedwifi.ui.activity.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The app's start, as a person meets it: first launch, consent, server round trip, main screen.
 * Run alone (README) it leaves a screenshot and the visible texts of each screen in target/start/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStartTest extends AppTestBase {

    @Test
    public void firstLaunchAcceptsConsentAndReachesTheWifiTab() throws Exception {
        Application app = org.robolectric.RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        idle();
        // The dialog is looked up by the tag it is shown under, spelled as it stands, so changing
        // that tag breaks this lookup.
        DialogFragment consent = (DialogFragment) splash.getSupportFragmentManager().findFragmentByTag("privice");
        assertNotNull("consent dialog on first launch", consent);
        Screens.save("1-splash-consent", consent.getDialog().getWindow().getDecorView());

        consent.getDialog().findViewById(R.id.dialog_protocol_agree).performClick();
        // Agreeing waits on background requests, so the test polls for the start rather than
        // idling once.
        Intent next = waitForStartedActivity(splash);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());

        // Robolectric only records the start; building with the recorded intent runs MainActivity
        // as the splash asked.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        idle();
        main.findViewById(R.id.llWiFi).performClick();
        idle();
        // Item 1 of the pager is the Wi-Fi tab that llWiFi selects.
        assertEquals(1, ((androidx.viewpager.widget.ViewPager) main.findViewById(R.id.vpLayout)).getCurrentItem());
        Screens.save("2-main-wifi", main.getWindow().getDecorView());
    }
}
