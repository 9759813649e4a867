/*
 * Base dialog whose subclasses supply the layout, the view setup, two size scales, the dim amount
 * and the window animation. onCreate inflates the layout, installs it and lets the subclass wire
 * the views. The window is sized last, after the content is set.
 */
package com.live.appbase.dialog

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager

/**
 * A dialog centred on the screen, sized to the screen times the subclass's scales, with its dim
 * amount and window animation.
 */
abstract class CCenterDialog(context: Context?) : Dialog(context!!) {

    abstract fun getContentViewId(bundle: Bundle?): Int

    abstract fun initView(bundle: Bundle?, view: View)

    abstract fun getWidthScale(): Float

    abstract fun getHeightScale(): Float

    abstract fun getDimAmount(): Float

    abstract fun getAnimId(): Int

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // With a null parent, the layout params of the root view are not applied, so the window
        // size comes only from initSize.
        val view = LayoutInflater.from(context).inflate(getContentViewId(savedInstanceState), null)
        setContentView(view)
        initView(savedInstanceState, view)
        initSize()
    }

    /**
     * Window size is the screen's pixels times the scales. For example, a 1080-pixel-wide screen
     * with a width scale of 0.8 gives 864. Returns without change when the dialog has no window.
     */
    open fun initSize() {
        val window = window ?: return
        val metrics = context.resources.displayMetrics
        window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
        window.setWindowAnimations(getAnimId())
        val attributes = window.attributes
        attributes.width = (metrics.widthPixels * getWidthScale()).toInt()
        attributes.height = (metrics.heightPixels * getHeightScale()).toInt()
        attributes.gravity = Gravity.CENTER
        attributes.dimAmount = getDimAmount()
        window.attributes = attributes
    }
}
