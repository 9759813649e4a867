/*
 * Runs the acceleration animation with a fixed header. When an update reports it finished, it
 * hands a message, the type "speedup" and the title to CacheCleanActivity and finishes. Tapping
 * back only finishes.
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

import java.util.Random;

public class MobileAccelerateActivity extends BaseActivity {

    LottieAnimationView lavAnimate;
    TextView tvTitle;
    ImageView ivBack;

    @Override
    public int getLayoutId() {
        return R.layout.activity_anim_mobile_accelerate;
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
        tvTitle.setText("极致加速");
        lavAnimate.setImageAssetsFolder("MobileAcceleration/images");
        lavAnimate.setAnimation("MobileAcceleration/anim.json");
        lavAnimate.playAnimation();//开始执行动画
        lavAnimate.addAnimatorUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                // Every frame calls this, and the hand-off happens only for an update at fraction
                // exactly 1.
                if (valueAnimator.getAnimatedFraction() == 1) {
                    // The percentage comes from nextInt(10), which is 0 to 9 inclusive, so a draw
                    // of 7 reads "已为您加速7%".
                    String contToast = "已为您加速" + new Random().nextInt(10) + "%";
                    Intent intent = new Intent(MobileAccelerateActivity.this, CacheCleanActivity.class);
                    intent.putExtra("contToast", contToast);
                    intent.putExtra("contType", "speedup");
                    intent.putExtra("contTitle", "极致加速");
                    startActivity(intent);
                    // Finishing after the start means backing out of the result does not return to
                    // this animation.
                    finish();
                }
            }
        });
    }
}
