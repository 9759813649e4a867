/*
 * Plays the Power Lottie animation and, on its last frame, opens CacheCleanActivity with a fixed
 * optimised message, its title and a type tag, then finishes. No number is computed and nothing is
 * stored. The back button just closes the screen.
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

public class PowerActivity extends BaseActivity {

    /**
     * Filled by PowerActivity_ViewBinding before init() uses them.
     */
    @BindView(R.id.lavAnimate)
    LottieAnimationView lavAnimate;
    @BindView(R.id.tvTitle)
    TextView tvTitle;

    @Override
    public int getLayoutId() {
        return R.layout.activity_anim_power;
    }

    @Override
    protected void init() {
        tvTitle.setText("一键省电");
        // The asset folder comes first so the animation's images load from Power/images.
        lavAnimate.setImageAssetsFolder("Power/images");
        lavAnimate.setAnimation("Power/anim.json");
        lavAnimate.playAnimation();
        lavAnimate.addAnimatorUpdateListener(animation -> {
            // Acts only when the animated fraction is exactly 1.
            if (animation.getAnimatedFraction() == 1){
                Intent intent = new Intent(this, CacheCleanActivity.class);
                // The message is fixed text, unlike the random values on the cooling and speed-up
                // screens.
                intent.putExtra("contToast","已优化");
                intent.putExtra("contTitle","一键省电");
                intent.putExtra("contType","dianliang");
                startActivity(intent);
                // Finishing means back from the result screen does not return here.
                finish();
            }
        });
    }

    @OnClick(R.id.ivBack)
    public void onViewClicked() {
        finish();
    }
}
