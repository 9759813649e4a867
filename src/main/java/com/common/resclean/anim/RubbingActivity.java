/*
 * Shows the network-check animation with a fixed header. Once an update reports it complete, it
 * sends CacheCleanActivity a constant message, the type "rubbing" and the title, then finishes.
 * The back arrow only finishes.
 */
package com.common.resclean.anim;

import android.animation.ValueAnimator;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.common.resclean.R;
import com.common.resclean.ui.activity.CacheCleanActivity;

public class RubbingActivity extends BaseActivity {

    LottieAnimationView lavAnimate;
    TextView tvTitle;
    ImageView ivBack;

    @Override
    public int getLayoutId() {
        return R.layout.activity_anim_rubbing;
    }

    @Override
    protected void init() {
        lavAnimate = findViewById(R.id.lavAnimate);
        tvTitle = findViewById(R.id.tvTitle);
        ivBack = findViewById(R.id.ivBack);
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tvTitle.setText("防蹭网");
        lavAnimate.setImageAssetsFolder("Rubbing/images");
        lavAnimate.setAnimation("Rubbing/anim.json");
        lavAnimate.playAnimation();//开始执行动画
        lavAnimate.addAnimatorUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                // Frames before the end are ignored, and the hand-off runs when the fraction
                // equals exactly 1.
                if (valueAnimator.getAnimatedFraction() == 1) {
                    Intent intent = new Intent(RubbingActivity.this, CacheCleanActivity.class);
                    // The three extras use the same keys as the other screens that open
                    // CacheCleanActivity, with this screen's own values.
                    intent.putExtra("contToast", "未检测到蹭网设备");
                    intent.putExtra("contType", "rubbing");
                    intent.putExtra("contTitle", "防蹭网");
                    startActivity(intent);
                    // Finishing removes this screen, so returning from the result does not show
                    // the animation again.
                    finish();
                }
            }
        });
    }
}
