/*
 * Hosts a single BaiduContItemFragment in a full-screen layout. On init it sizes a spacer view to
 * the status bar height and passes true to the ad SDK's canLpShowWhenLocked setting. It then hides
 * the bottom navigation UI and puts the fragment into the content container. WFApiPresenter is
 * attached as the presenter.
 */
package com.tf.speedwifi.ui.activity

import android.os.Bundle
import android.view.View
import android.widget.LinearLayout

import com.baidu.mobads.sdk.api.AppActivity
import com.live.appbase.base.NBaseMVPActivity
import com.live.appbase.utils.CommonUtil
import com.live.appbase.utils.Utils
import com.tf.speedwifi.R
import com.tf.speedwifi.net.WFApiPresenter
import com.tf.speedwifi.ui.fragment.BaiduContItemFragment
import com.tf.speedwifi.ui.view.ResAppView

class BaiduContAdActivity : NBaseMVPActivity<WFApiPresenter, ResAppView.EmptyView>(),ResAppView.EmptyView {
    override fun getLayoutId(): Int {
        return R.layout.activity_baidu_contad
    }

    override fun initPresenter() {
        setPresenter(WFApiPresenter())
    }


    override fun init(savedInstanceState: Bundle?) {
        val layoutParams = LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.MATCH_PARENT,
            LinearLayout.LayoutParams.WRAP_CONTENT
        )
        // The spacer is given the exact status bar height, so the content below it starts under
        // the bar instead of behind it.
        layoutParams.height = CommonUtil.getStatusBarHeight(this)
        findViewById<View>(R.id.baidu_contad_statusbar).layoutParams = layoutParams
        AppActivity.canLpShowWhenLocked(true);
        Utils.hideBottomUIMenu(window);
        // replace leaves exactly one fragment in the container, even if init runs again.
        supportFragmentManager.beginTransaction().replace(R.id.baidu_contad_layout, BaiduContItemFragment()).commit()

    }

}
