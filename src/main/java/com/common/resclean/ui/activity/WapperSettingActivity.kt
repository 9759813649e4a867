/*
 * Shows a settings screen whose gesture image pulses continuously; the back button closes it and
 * the apply button broadcasts WapperSettingEvent(1) on the default EventBus. The pulse is built in
 * onCreate and stopped in onDestroy, which is why the AnimatorSet is kept as a field.
 */
package com.common.resclean.ui.activity

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.app.Activity
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.view.animation.CycleInterpolator
import android.widget.RelativeLayout
import com.common.resclean.R
import com.common.resclean.event.CleanEvent
import com.live.appbase.utils.CommonUtil
import kotlinx.android.synthetic.main.activity_wapper_setting.*
import org.greenrobot.eventbus.EventBus

class WapperSettingActivity : Activity(), View.OnClickListener {
    // The pulse repeats forever, so it is cancelled when the screen is destroyed.
    private val set = AnimatorSet()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_wapper_setting)
        val param: RelativeLayout.LayoutParams = RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT)
        param.height = CommonUtil.getStatusBarHeight(this@WapperSettingActivity)
        wapper_setting_statusbar.layoutParams = param
        wapper_setting_ivBack.setOnClickListener(this)
        wapper_setter_applay.setOnClickListener(this)
        // Keyframes 1, 0.97, 1 shrink the view by 3% and bring it back, on both axes together.
        val scaleX = ObjectAnimator.ofFloat(wapper_setting_gesture, "scaleX", 1f,0.97f,1f)
        val scaleY = ObjectAnimator.ofFloat(wapper_setting_gesture, "scaleY", 1f,0.97f,1f)
        scaleX.repeatCount = ObjectAnimator.INFINITE
        scaleY.repeatCount = ObjectAnimator.INFINITE
        scaleX.duration = 3400
        scaleY.duration = 3400
        // The set's interpolator is passed to both child animators; CycleInterpolator(2f) maps
        // elapsed fraction t to sin(4πt), giving two full sine cycles per 3400 ms run.
        set.interpolator = CycleInterpolator(2f)//抖动的频率四次
        set.play(scaleX).with(scaleY)
        set.start()
    }

    override fun onDestroy() {
        set.cancel()
        super.onDestroy()
    }

    override fun onClick(v: View?) {
        when(v!!.id) {
            R.id.wapper_setting_ivBack -> finish()
            // The screen stays open after posting; any subscriber to the event carries out the
            // change.
            R.id.wapper_setter_applay -> EventBus.getDefault().post(CleanEvent.WapperSettingEvent(1))
        }
    }
}
