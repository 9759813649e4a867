/*
 * Plays the Rubbing Lottie animation and, when it ends, opens CacheCleanActivity with a fixed
 * message that no intruding devices were found, then finishes itself. No scan runs and nothing is
 * stored; the message is constant. Back only closes the screen.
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

public class RubbingActivity extends BaseActivity {
    /**
     * Bound by RubbingActivity_ViewBinding ahead of init().
     */
    @BindView(R.id.lavAnimate)
    LottieAnimationView lavAnimate;
    @BindView(R.id.tvTitle)
    TextView tvTitle;

    @Override
    public int getLayoutId() {
        return R.layout.activity_anim_rubbing;
    }

    @Override
    protected void init() {
        tvTitle.setText("防蹭网");
        // Set before setAnimation so the frames load their images from Rubbing/images.
        lavAnimate.setImageAssetsFolder("Rubbing/images");
        lavAnimate.setAnimation("Rubbing/anim.json");
        lavAnimate.playAnimation();
        lavAnimate.addAnimatorUpdateListener(animation -> {
            // Runs its body only at the end, when the fraction equals 1.
            if (animation.getAnimatedFraction() == 1){
                // The result text is fixed, so every run shows the same message.
                String result = "未检测到蹭网设备";
                Intent intent = new Intent(this, CacheCleanActivity.class);
                intent.putExtra("contToast",result);
                intent.putExtra("contType","rubbing");
                intent.putExtra("contTitle","防蹭网");
                startActivity(intent);
                // Finished so the result screen's back does not replay this animation.
                finish();
            }
        });
    }

    @OnClick(R.id.ivBack)
    public void onViewClicked() {
        finish();
    }
}
