/*
 * Plays the Cool Lottie animation and, on its final frame, opens CacheCleanActivity with a cooling
 * message carrying a random number of degrees, then finishes. Unlike the cleaning screen it saves
 * no time. The back button only finishes.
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

public class CoolActivity extends BaseActivity {
    /**
     * Set by CoolActivity_ViewBinding before init() reads them.
     */
    @BindView(R.id.lavAnimate)
    LottieAnimationView lavAnimate;
    @BindView(R.id.tvTitle)
    TextView tvTitle;

    @Override
    public int getLayoutId() {
        return R.layout.activity_anim_cool;
    }

    @Override
    protected void init() {
        tvTitle.setText("紧急降温");
        // Folder set before the animation so its images resolve from Cool/images.
        lavAnimate.setImageAssetsFolder("Cool/images");
        lavAnimate.setAnimation("Cool/anim.json");
        lavAnimate.playAnimation();
        lavAnimate.addAnimatorUpdateListener(animation -> {
            // Only the end of the animation, fraction exactly 1, leads on.
            if (animation.getAnimatedFraction() == 1) {
                // nextInt(10) yields 0 to 9, so a draw of 7 makes the message end in 7°C; 0 is
                // possible.
                String result = "已为您降温" + new Random().nextInt(10) +  "°C";
                Intent intent = new Intent(this, CacheCleanActivity.class);
                intent.putExtra("contToast",result);
                intent.putExtra("contType","cooling");
                intent.putExtra("contTitle","紧急降温");
                startActivity(intent);
                // Closed so back from the result screen does not replay the animation.
                finish();
            }
        });
    }

    @OnClick(R.id.ivBack)
    public void onViewClicked() {
        finish();
    }
}
