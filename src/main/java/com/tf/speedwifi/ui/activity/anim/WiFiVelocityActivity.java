/*
 * Plays a speed-test animation with counters for download, upload and delay, then passes the
 * figures to CacheCleanActivity. init draws all three values from Random, rounds them, picks units
 * and starts each counter for 600 ms. It then registers a frame listener that hides the counter
 * block after three quarters of the animation and, on the last frame, builds the toast and leaves.
 */
package com.tf.speedwifi.ui.activity.anim;

import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.airbnb.lottie.LottieAnimationView;
import com.common.resclean.ui.activity.CacheCleanActivity;
import com.common.resclean.views.RiseNumberTextView;
import com.tf.speedwifi.R;
import com.tf.speedwifi.base.BaseActivity;

import java.math.BigDecimal;
import java.util.Random;

public class WiFiVelocityActivity extends BaseActivity {

    @BindView(R.id.lavAnimate)
    LottieAnimationView lavAnimate;
    @BindView(R.id.tvTitle)
    TextView tvTitle;

    @BindView(R.id.anim_velocity_netnum)
    RiseNumberTextView anim_velocity_netnum;
    @BindView(R.id.anim_velocity_netnum_down)
    RiseNumberTextView anim_velocity_netnum_down;
    @BindView(R.id.anim_velocity_netnum_up)
    RiseNumberTextView anim_velocity_netnum_up;
    @BindView(R.id.anim_velocity_netnum_delayed)
    RiseNumberTextView anim_velocity_netnum_delayed;
    @BindView(R.id.anim_velocity_netnum_layout)
    LinearLayout anim_velocity_netnum_layout;
    @BindView(R.id.velocity_toast)
    TextView velocity_toast;

    /**
     * These are fields rather than locals so the frame listener can read them; init sets them
     * before adding the listener.
     */
    String uploadUnit = "";
    String downloadUnit = "";

    @Override
    protected void init() {
        tvTitle.setText("网络测速");
        lavAnimate.setImageAssetsFolder("WiFiVelocity/images");
        lavAnimate.setAnimation("WiFiVelocity/anim.json");
        lavAnimate.playAnimation();
        // Upload lies in [0, 760) and download in [0, 770), each the sum of two scaled draws;
        // delay lies in [0, 60).
        float resultSpeedU = new Random().nextFloat() * 473 + new Random().nextFloat() * 287;
        float resultSpeedD = new Random().nextFloat() * 323 + new Random().nextFloat() * 447;
        float resultDelayed = new Random().nextFloat() * 60;
        // Building from the float's string and rounding HALF_UP keeps two decimals, so 308.2537
        // becomes 308.25.
        BigDecimal speedU = new BigDecimal("" + resultSpeedU);
        speedU = speedU.setScale(2, BigDecimal.ROUND_HALF_UP);
        BigDecimal speedD = new BigDecimal("" + resultSpeedD);
        speedD = speedD.setScale(2, BigDecimal.ROUND_HALF_UP);
        BigDecimal delayed = new BigDecimal("" + resultDelayed);
        delayed = delayed.setScale(2, BigDecimal.ROUND_HALF_UP);
        resultSpeedU = speedU.floatValue();
        resultSpeedD = speedD.floatValue();
        resultDelayed = delayed.floatValue();
        // Both speeds stay below 770, so dividing by 1024 never exceeds 1 and each unit resolves
        // to kbps; mbps applies only if the ranges above grow past 1024. For example, 308.25 /
        // 1024 ≈ 0.30 gives kbps.
        if (resultSpeedU / 1024f > 1) {
            uploadUnit = "mbps";
        } else {
            uploadUnit = "kbps";
        }
        if (resultSpeedD / 1024f > 1) {
            downloadUnit = "mbps";
        } else {
            downloadUnit = "kbps";
        }
        // The main counter and the download counter both show the download speed.
        anim_velocity_netnum.withNumber(resultSpeedD, 0f, downloadUnit);
        anim_velocity_netnum.setDuration(600L);
        anim_velocity_netnum.start();
        anim_velocity_netnum_down.withNumber(resultSpeedD, 0f, downloadUnit);
        anim_velocity_netnum_down.setDuration(600L);
        anim_velocity_netnum_down.start();
        anim_velocity_netnum_up.withNumber(resultSpeedU, 0f, uploadUnit);
        anim_velocity_netnum_up.setDuration(600L);
        anim_velocity_netnum_up.start();
        anim_velocity_netnum_delayed.withNumber(resultDelayed, 0f, "ms");
        anim_velocity_netnum_delayed.setDuration(600L);
        anim_velocity_netnum_delayed.start();

        // These copies are needed because the lambda can capture only effectively final locals,
        // and the originals were reassigned above.
        float finalResultSpeedU = resultSpeedU;
        float finalResultSpeedD = resultSpeedD;
        lavAnimate.addAnimatorUpdateListener(animation -> {
            float value = animation.getAnimatedFraction();
            Log.i(TAG, "anim_velocity => fraction :: " + value);
            // Past 0.75 the main counter, the counter layout and the toast view are set to GONE;
            // this repeats on each later frame with the same effect.
            if (value > 0.75) {
                anim_velocity_netnum.setVisibility(View.GONE);
                anim_velocity_netnum_layout.setVisibility(View.GONE);
                velocity_toast.setVisibility(View.GONE);
            }
            // On the final frame the rounded speeds and their units form a two-line toast, with
            // upload such as "上传速度：308.25kbps" on the first line and download on the second.
            if (value == 1) {
                String toast = "上传速度：" + finalResultSpeedU + uploadUnit + "\n下载速度：" + finalResultSpeedD + downloadUnit;
                Intent intent = new Intent(WiFiVelocityActivity.this, CacheCleanActivity.class);
                intent.putExtra("contToast", toast);
                intent.putExtra("contTitle", "网络测速");
                intent.putExtra("contType", "netcheck");
                WiFiVelocityActivity.this.startActivity(intent);
                WiFiVelocityActivity.this.finish();
            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_anim_velocity;
    }

    @OnClick(R.id.ivBack)
    public void onViewClicked() {
        finish();
    }
}
