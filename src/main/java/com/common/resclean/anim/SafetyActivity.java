/*
 * Plays the safety-check animation under a fixed header. On the update where it completes, it
 * opens CacheCleanActivity with a constant message, the type "netDefend" and the title before
 * closing. Tapping back only closes.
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

public class SafetyActivity extends BaseActivity {

    LottieAnimationView lavAnimate;
    TextView tvTitle;
    ImageView ivBack;

    @Override
    public int getLayoutId() {
        return R.layout.activity_anim_safety;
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
        tvTitle.setText("安全监测");
        lavAnimate.setImageAssetsFolder("Safety/images");
        lavAnimate.setAnimation("Safety/anim.json");
        lavAnimate.playAnimation();//开始执行动画
        lavAnimate.addAnimatorUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                // This runs on every frame, and only the update at fraction exactly 1 goes on.
                if (valueAnimator.getAnimatedFraction() == 1) {
                    // The extras are fixed strings, so every completed run sends the same message,
                    // type and title.
                    Intent intent = new Intent(SafetyActivity.this, CacheCleanActivity.class);
                    intent.putExtra("contToast", "手机设备没有检测到异常");
                    intent.putExtra("contType", "netDefend");
                    intent.putExtra("contTitle", "安全监测");
                    startActivity(intent);
                    // Closing after the start keeps this screen out of the back stack.
                    finish();
                }
            }
        });
    }
}
