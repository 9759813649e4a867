/*
 * Checks under Robolectric that MainActivity's video page stays empty until its tab is chosen,
 * then holds exactly one CpuAdView feed however often it is shown, and that the page's two icons
 * start PhoneLoseDefendActivity and put a SettingFragment into the main container. One activity
 * controller drives the whole test and takes the activity down at the end. Each click is followed
 * by idle() before its checks.
 */
package com.tf.speedwifi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.baidu.mobads.sdk.api.CpuAdView;
import com.tf.speedwifi.ui.activity.MainActivity;
import com.tf.speedwifi.ui.activity.PhoneLoseDefendActivity;
import com.tf.speedwifi.ui.fragment.SettingFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** The Video tab fills its page with the content feed once shown; its two icons work. */
@RunWith(RobolectricTestRunner.class)
public class VideoTabTest extends AppTestBase {

    @Test
    public void feedFillsThePageOnlyOnceShownAndTheIconsOpenProtectionAndSettings() {
        ActivityController<MainActivity> mc = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = mc.get();
        idle();
        FrameLayout page = main.findViewById(R.id.video_layout);
        // The activity is fully set up here, yet the video page has no child until its tab is
        // selected.
        assertEquals("built off screen, not yet shown", 0, page.getChildCount());

        main.findViewById(R.id.llVideo).performClick();
        idle();
        // Index 2 of vpLayout is the page that the llVideo tab switches to.
        assertEquals(2, ((ViewPager) main.findViewById(R.id.vpLayout)).getCurrentItem());
        assertEquals(1, page.getChildCount());
        CpuAdView feed = (CpuAdView) page.getChildAt(0);
        // CpuAdView.requestData puts a TextView naming the channel id into the feed, so this
        // checks that the feed was built for channel 1094 and that data was requested.
        assertTrue(((TextView) feed.getChildAt(0)).getText().toString().contains("1094"));
        // Switching to the WiFi tab and back shows the video page a second time.
        main.findViewById(R.id.llWiFi).performClick();
        main.findViewById(R.id.llVideo).performClick();
        idle();
        assertEquals("shown again: the feed is replaced, not added", 1, page.getChildCount());

        main.findViewById(R.id.ivVPower).performClick();
        idle();
        // The power icon is judged only by the class of the next started activity's component.
        assertEquals(PhoneLoseDefendActivity.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        main.findViewById(R.id.ivVSetting).performClick();
        idle();
        // The settings icon must make main_cont_layout visible and hold a SettingFragment in it.
        assertEquals(View.VISIBLE, main.findViewById(R.id.main_cont_layout).getVisibility());
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.main_cont_layout) instanceof SettingFragment);
        // Pause, stop and destroy run the activity's teardown, so no live activity is left when
        // the test ends.
        mc.pause().stop().destroy();
    }
}
