/*
 * Shows the cooling animation under a fixed title. Once an update reports the animation complete,
 * it opens CacheCleanActivity with a message, the type "cooling" and the title, then closes
 * itself. The back arrow just closes it.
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

public class CoolActivity extends BaseActivity {

    LottieAnimationView lavAnimate;
    TextView tvTitle;
    ImageView ivBack;

    @Override
    public int getLayoutId() {
        return R.layout.activity_anim_cool;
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
        tvTitle.setText("紧急降温");
        lavAnimate.setImageAssetsFolder("Cool/images");
        lavAnimate.setAnimation("Cool/anim.json");
        lavAnimate.playAnimation();//开始执行动画
        lavAnimate.addAnimatorUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                // This is checked on every frame, but only an update at fraction exactly 1 starts
                // the next screen.
                if (valueAnimator.getAnimatedFraction() == 1) {
                    // nextInt(10) returns 0 to 9, so the message shows between 0% and 9%. A new
                    // Random is built each time.
                    String contToast = "已为您提速" + new Random().nextInt(10) + "%";
                    Intent intent = new Intent(CoolActivity.this, CacheCleanActivity.class);
                    intent.putExtra("contToast", contToast);
                    intent.putExtra("contType", "cooling");
                    intent.putExtra("contTitle", "紧急降温");
                    startActivity(intent);
                    // Closing here keeps this screen off the back stack behind the result.
                    finish();
                }
            }
        });
    }
}
