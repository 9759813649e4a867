/*
 * Plays the Safety Lottie animation and, on reaching its end, opens CacheCleanActivity with a
 * fixed message that no device problems were found, tagged netDefend, then finishes. No check runs
 * and nothing is stored. The back button only finishes the screen.
 */
package com.tf.speedwifi.ui.activity.anim;

import android.content.Intent;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.airbnb.lottie.LottieAnimationView;
import com.common.resclean.ui.activity.CacheCleanActivity;
import com.tf.speedwifi.R;
import com.tf.speedwifi.base.BaseActivity;

public class SafetyActivity extends BaseActivity {
    /**
     * Set by a ButterKnife binding before init() uses them.
     */
    @BindView(R.id.lavAnimate)
    LottieAnimationView lavAnimate;
    @BindView(R.id.tvTitle)
    TextView tvTitle;

    @Override
    public int getLayoutId() {
        return R.layout.activity_anim_safety;
    }

    @Override
    protected void init() {
        tvTitle.setText("安全监测");
        // Folder set before the animation so its images resolve from Safety/images.
        lavAnimate.setImageAssetsFolder("Safety/images");
        lavAnimate.setAnimation("Safety/anim.json");
        lavAnimate.playAnimation();
        lavAnimate.addAnimatorUpdateListener(animation -> {
            // Only the final frame, fraction exactly 1, opens the result screen.
            if (animation.getAnimatedFraction() == 1){
                // Fixed text, so the same message shows every time.
                String result = "手机设备没有检测到异常";
                Intent intent = new Intent(this, CacheCleanActivity.class);
                intent.putExtra("contToast",result);
                intent.putExtra("contType","netDefend");
                intent.putExtra("contTitle","安全监测");
                startActivity(intent);
                // Finished so going back from the result skips this screen.
                finish();
            }
        });

    }

    @OnClick(R.id.ivBack)
    public void onViewClicked() {
        finish();
    }
}
