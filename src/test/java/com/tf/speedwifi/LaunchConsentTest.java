/*
 * Drives a first and then a later launch through SplashActivity. It checks the consent dialog, its
 * two agreement links, disagree and agree, the phone-state permission request, and the requests
 * the test server receives. The helpers launch a fresh SplashActivity, look up the dialog by its
 * fragment tag, and build the activity an intent names so that its setup runs too. The single test
 * relies on CommonInfo and the server log carrying state from one launch to the next, so its steps
 * must run in the order written.
 */
package com.tf.speedwifi;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.text.Spanned;
import android.text.style.ClickableSpan;

import androidx.fragment.app.DialogFragment;

import com.live.appbase.utils.CommonInfo;
import com.tf.speedwifi.ui.activity.MainActivity;
import com.tf.speedwifi.ui.activity.PrivacyAgreeActivity;
import com.tf.speedwifi.ui.activity.SplashActivity;
import com.tf.speedwifi.ui.activity.UserAgreeActivity;
import com.tf.speedwifi.views.RSpannableTextView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

/** Launch and consent, from SplashActivity. */
@RunWith(RobolectricTestRunner.class)
public class LaunchConsentTest extends AppTestBase {


    static SplashActivity launch() {
        // Clearing the application's started-activity queue first means a later
        // getNextStartedActivity or waitForStartedActivity sees only what this launch starts, not
        // an intent left over from an earlier one.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        idle();
        return splash;
    }

    static DialogFragment consent(SplashActivity splash) {
        // Returns null when no fragment carries the tag, which is how the later launch shows that
        // the dialog was skipped; the cast throws if the tag ever names a fragment that is not a
        // DialogFragment.
        return (DialogFragment) splash.getSupportFragmentManager().findFragmentByTag("privice");
    }

    static void assertStarts(Class<? extends Activity> expected, Intent started) {
        // Checks the target by component class name, then sets that activity up from the intent,
        // so its onCreate runs with the real extras and any crash there fails the test.
        assertEquals(expected.getName(), started.getComponent().getClassName());
        Robolectric.buildActivity(expected, started).setup();
    }

    /** "METHOD path" of each request the server got from index from on. */
    static List<String> routes(List<Map<String, String>> log, int from) {
        List<String> routes = new ArrayList<>();
        // Returns an empty list when from equals the log size; subList throws if from is beyond
        // it.
        for (Map<String, String> r : log.subList(from, log.size())) routes.add(r.get("method") + " " + r.get("path"));
        return routes;
    }

    @Test
    public void linksDisagreeAgreeAndALaterLaunchWithoutTheDialog() throws Exception {
        SplashActivity splash = launch();
        DialogFragment consent = consent(splash);
        assertNotNull("consent dialog on first launch", consent);
        RSpannableTextView text = consent.getDialog().findViewById(R.id.dialog_protocol_agree_toast);
        ClickableSpan[] links = ((Spanned) text.getText()).getSpans(0, text.length(), ClickableSpan.class);
        // The agreement text must hold exactly two links: index 0 opens the user agreement and
        // index 1 the privacy policy.
        assertEquals(2, links.length);
        links[0].onClick(text);
        assertStarts(UserAgreeActivity.class, shadowOf(splash).getNextStartedActivity());
        links[1].onClick(text);
        assertStarts(PrivacyAgreeActivity.class, shadowOf(splash).getNextStartedActivity());

        consent.getDialog().findViewById(R.id.dialog_protocol_disagree).performClick();
        assertTrue("disagree closes the app", splash.isFinishing());
        assertFalse(CommonInfo.INSTANCE.getProtocolFlag());
        // Nothing reaches the server before consent is given, so the log is still empty after a
        // disagree.
        assertTrue(server.requestLog().isEmpty());

        ActivityController<SplashActivity> rotated = Robolectric.buildActivity(SplashActivity.class).setup();
        // recreate stands in for a rotation; the next check requires that the restored dialog is
        // the only fragment, so onCreate must not add a second copy.
        rotated.recreate();
        idle();
        splash = rotated.get();
        consent = consent(splash);
        assertNotNull("the dialog comes back after a disagree", consent);
        assertEquals("one dialog after a rotation", List.of(consent), splash.getSupportFragmentManager().getFragments());
        // Set before agreeing, so the config fetched after consent carries this value; it is
        // checked against getAppDes further down.
        server.setConfigValue("appDes", "described by the server");
        consent.getDialog().findViewById(R.id.dialog_protocol_agree).performClick();
        idle();
        assertTrue(CommonInfo.INSTANCE.getProtocolFlag());
        ShadowActivity.PermissionsRequest asked = shadowOf(splash).getLastRequestedPermission();
        assertArrayEquals(new String[]{Manifest.permission.READ_PHONE_STATE}, asked.requestedPermissions);
        // Clearing the queue here means waitForStartedActivity returns what the permission result
        // starts, not the agreement screens the links opened earlier.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        // Robolectric does not call back on its own, so the test delivers the grant by calling
        // onRequestPermissionsResult with the request code it captured.
        splash.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED});
        assertStarts(MainActivity.class, waitForStartedActivity(splash));
        // The first launch after agreeing fetches the config, logs in and then loads the ad codes,
        // in that order.
        assertEquals(List.of("GET api/config/video", "POST api/user/deviceLogin", "GET api/ad/codes"),
                routes(server.requestLog(), 0));
        assertEquals("described by the server", CommonInfo.INSTANCE.getAppConfig().getAppDes());
        String token = CommonInfo.INSTANCE.userToken();
        assertFalse(token.isEmpty());

        // Only requests logged after this size count, so routes sees just the second launch, which
        // must send no deviceLogin.
        int before = server.requestLog().size();
        splash = launch();
        assertNull("no dialog once agreed", consent(splash));
        assertStarts(MainActivity.class, waitForStartedActivity(splash));
        assertEquals("no new login while the token holds", List.of("GET api/config/video", "GET api/ad/codes"),
                routes(server.requestLog(), before));
        for (Map<String, String> r : server.requestLog().subList(before, server.requestLog().size())) {
            // Every request of the second launch carries the token and userId that the first login
            // stored.
            assertEquals(token, r.get("token"));
            assertEquals(CommonInfo.INSTANCE.userId(), r.get("userId"));
        }
    }
}
