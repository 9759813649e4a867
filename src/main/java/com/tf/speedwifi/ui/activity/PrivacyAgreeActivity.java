/*
 * Shows the privacy agreement page in a `WebView` placed under a spacer sized to the status bar.
 * `init` sizes the spacer, turns on scripting, DOM storage and image loading, then loads a fixed
 * page; the back button closes the screen.
 */
package com.tf.speedwifi.ui.activity;

import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.live.appbase.utils.CommonUtil;
import com.tf.speedwifi.R;
import com.tf.speedwifi.base.BaseActivity;

public class PrivacyAgreeActivity extends BaseActivity {
    @BindView(R.id.privacy_statusbar)
    View privacy_statusbar;

    @BindView(R.id.mWebView)
    WebView mWebView;

    @Override
    protected void init() {

        LinearLayout.LayoutParams linearParams =
                new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // The spacer's height equals the status bar height so the page begins below it; the width
        // fills the parent.
        linearParams.height = CommonUtil.Companion.getStatusBarHeight(this);
        privacy_statusbar.setLayoutParams(linearParams);

        // These settings let the page run scripts, use DOM storage, open windows from script and
        // load images from the network.
        WebSettings webSettings = mWebView.getSettings();
        webSettings.setDomStorageEnabled(true);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setBlockNetworkImage(false); // 图片加载
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setLoadsImagesAutomatically(true);
        mWebView.setWebChromeClient(new WebChromeClient());
        // The page address is fixed, and its content is fetched each time the screen opens.
        mWebView.loadUrl("http://docs.example/article?id=73");
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_privacy;
    }

    @OnClick(R.id.ivBack)
    public void onViewClicked() {
        // Finishing returns the user to the screen that opened the agreement.
        finish();
    }
}
