/*
 * A TextView that animates its text from one float to another with ValueAnimator. Values are set
 * through the chained withNumber and setDuration calls and only take effect at start. start
 * cancels any running count first, so two animators never write the text at once.
 */
package com.common.resclean.views

import android.animation.ValueAnimator
import android.content.Context
import android.util.AttributeSet
import android.widget.TextView

/**
 * Counts from a start value up to a number over a duration, showing two decimals and a unit.
 */
class RiseNumberTextView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : TextView(context, attrs, defStyleAttr) {

    private var number = 0f
    private var from = 0f
    private var unit = ""
    private var animDuration = 1000L
    private var animator: ValueAnimator? = null

    fun withNumber(number: Float, from: Float, unit: String): RiseNumberTextView {
        this.number = number
        this.from = from
        this.unit = unit
        return this
    }

    fun setDuration(duration: Long): RiseNumberTextView {
        this.animDuration = duration
        return this
    }

    fun start() {
        animator?.cancel()
        val valueAnimator = ValueAnimator.ofFloat(from, number)
        valueAnimator.setDuration(animDuration)
        // Each frame prints two decimals and the unit; for example, 12.5 with unit MB shows
        // 12.50MB.
        valueAnimator.addUpdateListener { text = String.format("%.2f", it.animatedValue as Float) + unit }
        animator = valueAnimator
        valueAnimator.start()
    }
}
