/*
 * Runs the virus-scan animation under a fixed header. When an update reports it complete, it gives
 * CacheCleanActivity a constant message, the type "virus" and the title, then finishes. The back
 * arrow just finishes.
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

public class VirusActivity extends BaseActivity {

    LottieAnimationView lavAnimate;
    TextView tvTitle;
    ImageView ivBack;

    @Override
    public int getLayoutId() {
        return R.layout.activity_anim_virus;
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
        tvTitle.setText("病毒查杀");
        lavAnimate.setImageAssetsFolder("Virus/images");
        lavAnimate.setAnimation("Virus/anim.json");
        lavAnimate.playAnimation();//开始执行动画
        lavAnimate.addAnimatorUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                // Earlier frames fall through, and only an update at fraction exactly 1 starts the
                // result screen.
                if (valueAnimator.getAnimatedFraction() == 1) {
                    Intent intent = new Intent(VirusActivity.this, CacheCleanActivity.class);
                    // Every completed run sends the same fixed message, since nothing in this
                    // class varies it.
                    intent.putExtra("contToast", "没有检测到病毒");
                    intent.putExtra("contType", "virus");
                    intent.putExtra("contTitle", "病毒查杀");
                    startActivity(intent);
                    // Finishing keeps a back press on the result screen from landing on this
                    // animation again.
                    finish();
                }
            }
        });
    }
}
