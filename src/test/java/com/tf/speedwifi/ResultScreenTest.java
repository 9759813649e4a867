/*
 * Checks that FinishActivity takes its icon, title and content text from the int "num" extra, with
 * one freshly built activity for each row of CODES, so no row sees another row's state. It also
 * checks that LockActivity's content root has exactly two children and that the second shows the
 * app name.
 */
package com.tf.speedwifi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static com.tf.speedwifi.manager.CodeManager.*;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.*;

import com.tf.speedwifi.lock.LockActivity;
import com.tf.speedwifi.ui.activity.FinishActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** FinishActivity per CodeManager.FINISH_* code in "num"; LockActivity's layout. */
@RunWith(RobolectricTestRunner.class)
public class ResultScreenTest {

    /**
     * Each row holds the code sent as "num", the drawable expected on ivIcon, the exact title, and
     * a regular expression that the whole content text must match. An empty pattern therefore
     * demands empty content, and \d{3,4} accepts a cleaned amount from 100 to 9999 MB, e.g. "已为您清理
     * 512MB 垃圾".
     */
    private static final Object[][] CODES = {
            {FINISH_WIFI_ACCELERATE, R.mipmap.ic_finish_wifi_accelerate, "网络加速", "已为您提速5%"},
            {FINISH_SAFETY, R.mipmap.ic_finish_safety, "安全检测", ""},
            {FINISH_WIFI_VELOCITY, R.mipmap.ic_finish_velocity, "手机测速", "上传速度：1Mbps\n下载速度：1Mbps"},
            {FINISH_RUBBING, R.mipmap.ic_finish_rubbing, "防蹭网", "未检测到蹭网设备"},
            {FINISH_MOBILE_ACCELERATE, R.mipmap.ic_finish_mobile_accelerate, "手机加速", "已为您提速5%"},
            {FINISH_CLEAR, R.mipmap.ic_finish_clear, "手机清理", "已为您清理 \\d{3,4}MB 垃圾"},
            {FINISH_COOL, R.mipmap.ic_finish_cool, "手机降温", "已为您降温 5\u2103"},
            {FINISH_VIRUS, R.mipmap.ic_finish_virus, "病毒查杀", ""},
            {FINISH_WIFI_CONNECT, R.mipmap.ic_finish_wifi_connect, "WiFi连接成功", ""},
            {FINISH_WIFI_FAIL, R.mipmap.ic_finish_wifi_fail, "WiFi连接失败", ""},
    };

    @Test
    public void eachFinishCodeShowsItsResultAndLockShowsItsLayout() {
        for (Object[] row : CODES) {
            // The cast is needed because Intent has no Object overload of putExtra, so the code is
            // stored as an int extra.
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), FinishActivity.class).putExtra("num", (int) row[0]);
            // setup() drives create, start, resume and visible, so the views are inflated and
            // filled before they are read.
            FinishActivity screen = Robolectric.buildActivity(FinishActivity.class, intent).setup().get();
            // The shadow drawable remembers the resource it was loaded from, so icons are compared
            // by id rather than by pixels; the title doubles as the failure message.
            assertEquals((String) row[2], (int) row[1],
                    shadowOf(((ImageView) screen.findViewById(R.id.ivIcon)).getDrawable()).getCreatedFromResId());
            assertEquals((String) row[2], ((TextView) screen.findViewById(R.id.tvTitle)).getText().toString());
            String text = ((TextView) screen.findViewById(R.id.tvContent)).getText().toString();
            // String.matches must cover the whole text, so a row with an empty pattern fails on
            // any leftover content.
            assertTrue(row[2] + ": " + text, text.matches((String) row[3]));
        }
        LockActivity lock = Robolectric.setupActivity(LockActivity.class);
        // android.R.id.content is the frame that receives setContentView's view, and its first
        // child is the layout root being checked.
        ViewGroup root = (ViewGroup) ((ViewGroup) lock.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(2, root.getChildCount());
        // The cast fails with ClassCastException if the second child is not a TextView.
        assertEquals(lock.getString(R.string.app_name), ((TextView) root.getChildAt(1)).getText().toString());
    }
}
