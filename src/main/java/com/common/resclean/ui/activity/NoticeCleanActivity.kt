/*
 * Shows a screen with a back button and an action that opens the system settings list of
 * applications; its status-bar spacer is sized the same way as on the other screens.
 */
package com.common.resclean.ui.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.provider.Settings
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import com.common.resclean.R
import com.live.appbase.utils.CommonUtil

class NoticeCleanActivity : Activity(), View.OnClickListener {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_notice_clean)

        var layoutParams = RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        layoutParams.height = CommonUtil.getStatusBarHeight(this)
        findViewById<View>(R.id.notice_clean_statusbar).layoutParams = layoutParams

        findViewById<ImageView>(R.id.notice_clean_ivBack).setOnClickListener(this)
        findViewById<TextView>(R.id.notice_clean_applay).setOnClickListener(this)
    }

    override fun onClick(v: View?) {
        when (v!!.id) {
            R.id.notice_clean_ivBack -> {
                finish()
            }
            R.id.notice_clean_applay -> {
                // The settings screen is started on top without finishing this activity, so it
                // stays in the back stack and is shown again when the user returns.
                startActivity(Intent(Settings.ACTION_MANAGE_APPLICATIONS_SETTINGS))
            }
        }
    }
}
