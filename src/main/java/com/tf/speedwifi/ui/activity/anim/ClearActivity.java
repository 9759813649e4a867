/*
 * Plays a Lottie cleaning animation from the Clear asset folder and, on its last frame, records
 * the current time as the clean time, builds a freed-space message from WFCommonUtil's cache
 * count, opens CacheCleanActivity with that message and closes itself. The back button only
 * finishes the screen, so no clean time is saved and no result screen opens.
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
import com.tf.speedwifi.util.WFCommonUtil;
import com.tf.speedwifi.util.WiFiCommonInfo;

public class ClearActivity extends BaseActivity {
    /**
     * Filled by ClearActivity_ViewBinding before init() runs; both are used there.
     */
    @BindView(R.id.lavAnimate)
    LottieAnimationView lavAnimate;
    @BindView(R.id.tvTitle)
    TextView tvTitle;

    @Override
    public int getLayoutId() {
        return R.layout.activity_anim_clear;
    }

    @Override
    protected void init() {
        tvTitle.setText("垃圾扫描");
        // The image folder is set before the animation so its frames find their bitmaps under
        // Clear/images.
        lavAnimate.setImageAssetsFolder("Clear/images");
        lavAnimate.setAnimation("Clear/anim.json");
        lavAnimate.playAnimation();
        // Fires on each frame; only an animated fraction of exactly 1, the end, starts the result
        // screen.
        lavAnimate.addAnimatorUpdateListener(animation -> {
            if (animation.getAnimatedFraction() == 1){
                // The count is treated as kilobytes when building the message below.
                int cacheCount = WFCommonUtil.Companion.getCacheCount();
                // Integer division picks the unit and scales the number. For 2047, 2047/1024 is
                // 1, giving 2047KB. For 2048 it is 2, giving 2MB.
                String result = "已为您释放" + (cacheCount/1024 > 1? cacheCount/1024 + "MB": cacheCount + "KB" ) +"空间";
                // Stored as epoch milliseconds before the result screen opens.
                WiFiCommonInfo.INSTANCE.saveCleanTime(System.currentTimeMillis());
                Intent intent = new Intent(this,CacheCleanActivity.class);
                // Three string extras carry the type tag, the title and the message built above.
                intent.putExtra("contType","clean");
                intent.putExtra("contTitle","垃圾扫描");
                intent.putExtra("contToast",result);
                startActivity(intent);
                // Finishing removes this screen, so going back from the result screen skips the
                // animation.
                finish();
            }
        });
    }

    @OnClick(R.id.ivBack)
    public void onViewClicked() {
        finish();
    }
}
