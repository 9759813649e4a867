/*
 * Plays the virus-scan animation. On its last frame it opens CacheCleanActivity with a constant
 * toast message, type "virus" and a title in the extras, then closes itself. The back button
 * closes it without opening anything.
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

public class VirusActivity extends BaseActivity {

    @BindView(R.id.lavAnimate)
    LottieAnimationView lavAnimate;
    @BindView(R.id.tvTitle)
    TextView tvTitle;

    @Override
    protected void init() {
        tvTitle.setText("病毒查杀");

        lavAnimate.setImageAssetsFolder("Virus/images");
        lavAnimate.setAnimation("Virus/anim.json");
        lavAnimate.playAnimation();
        lavAnimate.addAnimatorUpdateListener(animation -> {
            // Checked on every frame; the hand-off happens when the fraction reaches 1, and the
            // extras carry the same strings on each run.
            if (animation.getAnimatedFraction() == 1) {
                Intent intent = new Intent(VirusActivity.this, CacheCleanActivity.class);
                intent.putExtra("contToast", "没有检测到病毒");
                intent.putExtra("contType", "virus");
                intent.putExtra("contTitle", "病毒查杀");
                startActivity(intent);
                finish();
            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_anim_virus;
    }

    /**
     * Closing here skips the hand-off to CacheCleanActivity.
     */
    @OnClick(R.id.ivBack)
    public void onViewClicked() {
        finish();
    }
}
