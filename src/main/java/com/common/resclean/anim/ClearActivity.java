/*
 * Plays a bundled Lottie animation under a fixed title. When an update reports the animation
 * complete, it turns the cache count from CleanCommonUtil into a message, saves the current time
 * through WiFiCommonInfo, and opens CacheCleanActivity with type, title and message extras before
 * closing itself. The back arrow only calls finish(), so leaving early skips both the save and the
 * hand-off.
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
import com.common.resclean.utils.CleanCommonUtil;
import com.tf.speedwifi.util.WiFiCommonInfo;

public class ClearActivity extends BaseActivity {

    LottieAnimationView lavAnimate;
    TextView tvTitle;
    ImageView ivBack;

    @Override
    public int getLayoutId() {
        return R.layout.activity_anim_clear;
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
        tvTitle.setText("垃圾扫描");
        lavAnimate.setImageAssetsFolder("Clear/images");
        lavAnimate.setAnimation("Clear/anim.json");
        lavAnimate.playAnimation();//开始执行动画
        lavAnimate.addAnimatorUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                // The listener runs on every frame, and only an update whose fraction is exactly 1
                // does the hand-off.
                if (valueAnimator.getAnimatedFraction() == 1) {
                    int cacheCount = CleanCommonUtil.Companion.getCacheCount();
                    // Integer division picks the unit and scales the count. 2048 gives "2MB",
                    // while 1500 / 1024 = 1 is not over 1, so it gives "1500KB".
                    String contToast = "已为您释放" + (cacheCount / 1024 > 1 ? cacheCount / 1024 + "MB" : cacheCount + "KB") + "空间";
                    // Stored in milliseconds since the epoch, as System.currentTimeMillis returns
                    // it.
                    WiFiCommonInfo.INSTANCE.saveCleanTime(System.currentTimeMillis());
                    Intent intent = new Intent(ClearActivity.this, CacheCleanActivity.class);
                    // The result screen gets the type, title and message under the same three keys
                    // that the other screens opening CacheCleanActivity use, each with its own
                    // values.
                    intent.putExtra("contType", "clean");
                    intent.putExtra("contTitle", "垃圾扫描");
                    intent.putExtra("contToast", contToast);
                    startActivity(intent);
                    // Finishing removes this screen from the back stack, so backing out of the
                    // result screen does not replay the scan.
                    finish();
                }
            }
        });
    }
}
