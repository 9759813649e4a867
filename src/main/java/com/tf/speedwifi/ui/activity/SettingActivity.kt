/*
 * Shows the about/settings screen. It turns on dark status bar icons, sizes a spacer to the status
 * bar height and fills in the app description and version text. Taps are routed through onClick:
 * back closes the screen, the agreement and privacy rows open their own activities, and logo taps
 * flip isLogoClickFlag to decide when the channel toast appears.
 */
package com.tf.speedwifi.ui.activity

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.live.appbase.base.YXBaseActivity
import com.live.appbase.utils.CommonInfo
import com.live.appbase.utils.CommonUtil
import com.tf.speedwifi.R
import com.tf.speedwifi.util.ToastUtils
import com.tf.speedwifi.util.WFCommonUtil

class SettingActivity : YXBaseActivity(), View.OnClickListener {
    override fun init(savedInstanceState: Bundle?) {
        val decorView = window.decorView
        // Assigning this single flag also clears any other system UI flags on the decor view; it
        // switches the status bar icons to the dark style for a light background.
        val option = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
        decorView.systemUiVisibility = option
        val layoutParams = LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.MATCH_PARENT,
            LinearLayout.LayoutParams.WRAP_CONTENT
        )
        // The spacer matches the status bar height so the layout starts below the bar.
        layoutParams.height = CommonUtil.getStatusBarHeight(this)
        findViewById<View>(R.id.about_statusbar).layoutParams = layoutParams
        findViewById<ImageView>(R.id.about_setting_ivback).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.llSettingAgreement).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.llSettingPrivacy).setOnClickListener(this)
        findViewById<ImageView>(R.id.setting_logo).setOnClickListener(this)
        // appConfig must already be set when this screen opens, or the !! throws. Each space in
        // appDes is replaced by a line break.
        findViewById<TextView>(R.id.setting_app_des).setText(CommonInfo.appConfig!!.appDes.replace(" ", "\n").replace(" ", "\n").replace(" ", "\n"))
        findViewById<TextView>(R.id.setting_app_version).setText(WFCommonUtil.appVersion)
    }

    /**
     * Every view registered in init has a branch here; the agreement and privacy screens open on
     * top, so back returns to this screen.
     */
    override fun onClick(v: View) {
        when (v.id) {
            R.id.about_setting_ivback -> {
                finish()
            }
            R.id.llSettingAgreement -> {
                val agreeintent = Intent(this@SettingActivity, UserAgreeActivity::class.java)
                startActivity(agreeintent);
            }
            R.id.llSettingPrivacy -> {
                val privacyintent = Intent(this@SettingActivity, PrivacyAgreeActivity::class.java)
                startActivity(privacyintent);
            }
            R.id.setting_logo -> {
                // Every second tap on the logo shows the app channel
                if (isLogoClickFlag) {
                    // The toast text comes from the app_channel string resource; the flag is then
                    // cleared so the cycle starts again.
                    ToastUtils.showToast(this@SettingActivity, getString(R.string.app_channel))
                    isLogoClickFlag = false
                } else {
                    if (!isLogoClickFlag) {
                        isLogoClickFlag = true
                    }
                }
            }
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_setting
    }

    /**
     * This screen uses no presenter, so nothing is set up here.
     */
    override fun initPresenter() {

    }

    /**
     * Starts false on each new instance of the screen and is never saved, so a recreated screen
     * restarts the two-tap cycle.
     */
    var isLogoClickFlag = false
}
