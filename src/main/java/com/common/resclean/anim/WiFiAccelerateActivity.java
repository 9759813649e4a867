/*
 * Shows the WiFi acceleration animation under a fixed header. On the update where it completes, it
 * opens CacheCleanActivity with a percentage message, the type "wfspeedup" and a title, then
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

import java.util.Random;

public class WiFiAccelerateActivity extends BaseActivity {

    LottieAnimationView lavAnimate;
    TextView tvTitle;
    ImageView ivBack;

    @Override
    public int getLayoutId() {
        return R.layout.activity_anim_wifi_accelerate;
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
        tvTitle.setText("WiFi加速");
        lavAnimate.setImageAssetsFolder("WiFiAcceleration/images");
        lavAnimate.setAnimation("WiFiAcceleration/anim.json");
        lavAnimate.playAnimation();//开始执行动画
        lavAnimate.addAnimatorUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                // Frames before the end are ignored, because the check needs the fraction to equal
                // exactly 1.
                if (valueAnimator.getAnimatedFraction() == 1) {
                    // nextInt(10) gives 0 to 9, so a draw of 3 yields "已为您提速3%". This is the same
                    // wording the cooling screen uses.
                    String contToast = "已为您提速" + new Random().nextInt(10) + "%";
                    Intent intent = new Intent(WiFiAccelerateActivity.this, CacheCleanActivity.class);
                    intent.putExtra("contToast", contToast);
                    intent.putExtra("contType", "wfspeedup");
                    // The title passed on is written "WIFI加速", in capitals, unlike the header text
                    // set in init.
                    intent.putExtra("contTitle", "WIFI加速");
                    startActivity(intent);
                    // Closing after the start keeps this screen off the back stack.
                    finish();
                }
            }
        });
    }
}
