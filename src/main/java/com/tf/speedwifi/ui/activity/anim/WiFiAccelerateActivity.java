/*
 * Plays the WiFi acceleration animation. At its final frame it passes a toast with a random
 * percentage, type "wfspeedup" and a title to CacheCleanActivity, then finishes. The back button
 * closes it early.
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

import java.util.Random;

public class WiFiAccelerateActivity extends BaseActivity {

    @BindView(R.id.lavAnimate)
    LottieAnimationView lavAnimate;
    @BindView(R.id.tvTitle)
    TextView tvTitle;


    @Override
    protected void init() {
        tvTitle.setText("WiFi加速");
        lavAnimate.setImageAssetsFolder("WiFiAcceleration/images");
        lavAnimate.setAnimation("WiFiAcceleration/anim.json");
        lavAnimate.playAnimation();
        // The listener runs on every frame but acts only when the fraction is exactly 1.
        lavAnimate.addAnimatorUpdateListener(animation -> {
            if (animation.getAnimatedFraction() == 1) {
                // nextInt(10) yields 0 to 9, so the percentage shown ranges from 0% to 9%; a draw
                // of 7 gives "已为您提速7%".
                String toast = "已为您提速" + (new Random().nextInt(10)) + "%";
                Intent intent = new Intent(WiFiAccelerateActivity.this, CacheCleanActivity.class);
                intent.putExtra("contToast", toast);
                intent.putExtra("contType", "wfspeedup");
                intent.putExtra("contTitle", "WIFI加速");
                startActivity(intent);
                finish();
            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_anim_wifi_accelerate;
    }

    @OnClick(R.id.ivBack)
    public void onViewClicked() {
        finish();
    }
}
