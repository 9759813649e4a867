/*
 * Plays the MobileAcceleration Lottie animation and, once it reaches its end, launches
 * CacheCleanActivity with a speed-up message holding a random percentage, then finishes itself.
 * Nothing is saved along the way. Tapping back finishes the screen without the result screen.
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

public class MobileAccelerateActivity extends BaseActivity {

    /**
     * Bound by MobileAccelerateActivity_ViewBinding ahead of init().
     */
    @BindView(R.id.lavAnimate)
    LottieAnimationView lavAnimate;
    @BindView(R.id.tvTitle)
    TextView tvTitle;

    @Override
    public int getLayoutId() {
        return R.layout.activity_anim_mobile_accelerate;
    }

    @Override
    protected void init() {
        tvTitle.setText("极致加速");
        // Set before setAnimation so the animation's images load from MobileAcceleration/images.
        lavAnimate.setImageAssetsFolder("MobileAcceleration/images");
        lavAnimate.setAnimation("MobileAcceleration/anim.json");
        lavAnimate.playAnimation();
        lavAnimate.addAnimatorUpdateListener(animation -> {
            // Exactly 1 means the last frame; earlier frames do nothing.
            if (animation.getAnimatedFraction() == 1) {
                // The percentage is nextInt(10), from 0 to 9; a draw of 3 gives a message ending
                // in 3%.
                String result = "已为您加速" + new Random().nextInt(10) +  "%";
                Intent intent = new Intent(this, CacheCleanActivity.class);
                intent.putExtra("contToast",result);
                // The type tag speedup goes with the message and title as string extras.
                intent.putExtra("contType","speedup");
                intent.putExtra("contTitle","极致加速");
                startActivity(intent);
                // Finishing keeps this screen out of the back stack behind the result.
                finish();
            }
        });
    }

    @OnClick(R.id.ivBack)
    public void onViewClicked() {
        finish();
    }
}
