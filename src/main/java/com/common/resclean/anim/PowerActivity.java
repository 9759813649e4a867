/*
 * Plays the power-saving animation under a fixed header. On the update where it completes, it
 * opens CacheCleanActivity with a constant message, the title and the type "dianliang", then
 * closes. The back arrow only closes.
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

public class PowerActivity extends BaseActivity {

    LottieAnimationView lavAnimate;
    TextView tvTitle;
    ImageView ivBack;
    @Override
    public int getLayoutId() {
        return R.layout.activity_anim_power;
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
        tvTitle.setText("一键省电");
        lavAnimate.setImageAssetsFolder("Power/images");
        lavAnimate.setAnimation("Power/anim.json");
        lavAnimate.playAnimation();//开始执行动画
        lavAnimate.addAnimatorUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                // Only an update whose animated fraction is exactly 1 passes, and earlier frames
                // do nothing.
                if (valueAnimator.getAnimatedFraction() == 1) {
                    Intent intent = new Intent(PowerActivity.this, CacheCleanActivity.class);
                    // Unlike the speed screens, this message is constant rather than built from a
                    // random number.
                    intent.putExtra("contToast", "已优化");
                    intent.putExtra("contTitle", "一键省电");
                    intent.putExtra("contType", "dianliang");
                    startActivity(intent);
                    // Closing after starting the next screen keeps this one off the back stack.
                    finish();
                }
            }
        });
    }
}
