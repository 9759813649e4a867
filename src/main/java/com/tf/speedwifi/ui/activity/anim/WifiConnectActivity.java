/*
 * Plays a WiFi-connection success animation and, on its last frame, opens the cache-clean screen
 * and closes itself. The extras it passes hold a toast text and a title, and the toast text
 * depends on whether the active network is WiFi. The network state is read once in init, before
 * the listener is added, and the lambda keeps that snapshot.
 */
package com.tf.speedwifi.ui.activity.anim;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.airbnb.lottie.LottieAnimationView;
import com.common.resclean.ui.activity.CacheCleanActivity;
import com.tf.speedwifi.R;
import com.tf.speedwifi.base.BaseActivity;

public class WifiConnectActivity extends BaseActivity {

    @BindView(R.id.tvTitle)
    TextView tvTitle;
    @BindView(R.id.lavAnimate)
    LottieAnimationView lavAnimate;

    @Override
    public int getLayoutId() {
        return R.layout.activity_anim_wifi_connect;
    }


    @SuppressLint("MissingPermission")
    @Override
    protected void init() {
        tvTitle.setText("WiFi-连接");
        lavAnimate.setImageAssetsFolder("WiFiConnection/success/images");
        lavAnimate.setAnimation("WiFiConnection/success/anim.json");
        lavAnimate.playAnimation();
        ConnectivityManager manager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        // Read when the screen opens, not when the animation ends, so a connection change during
        // playback is not reflected in the result.
        NetworkInfo networkInfo = manager.getActiveNetworkInfo();
        lavAnimate.addAnimatorUpdateListener(animation -> {
            // The update listener runs on every frame, and only the final frame reports a fraction
            // of exactly 1f, which is where the hand-off happens.
            if (animation.getAnimatedFraction() == 1f) {
                Intent intent = new Intent(this, CacheCleanActivity.class);
                // A null networkInfo (no active network) and any non-WiFi type, such as mobile
                // data, both give the failure text.
                intent.putExtra("contToast",networkInfo != null && networkInfo.getType() == ConnectivityManager.TYPE_WIFI ? "WiFi连接成功" : "WiFi连接失败");
                intent.putExtra("contTitle","WIFI连接");
                startActivity(intent);
                finish();
            }
        });
    }


    @OnClick(R.id.ivBack)
    public void onViewClicked() {
        finish();
    }
}
