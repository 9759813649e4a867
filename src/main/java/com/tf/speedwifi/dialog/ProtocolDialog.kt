/*
 * Shows a full-screen agreement prompt that cannot be cancelled, and passes the user's choice to
 * the IProtocolListener given to the constructor before closing. It overrides CCenterDialog hooks
 * for the layout, view binding, window sizing, dim level and animation. The agree button also
 * calls CommonUtil.setAppBGTime(-1) before notifying the listener. Tapping a linked span in the
 * prompt text opens the user agreement or privacy agreement screen, and the dialog stays open.
 */
package com.tf.speedwifi.dialog

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.live.appbase.dialog.CCenterDialog
import com.live.appbase.utils.CommonUtil
import com.tf.speedwifi.R
import com.tf.speedwifi.ui.activity.PrivacyAgreeActivity
import com.tf.speedwifi.ui.activity.UserAgreeActivity
import com.tf.speedwifi.views.RSpannableTextView

class ProtocolDialog : CCenterDialog {
    private lateinit var dialog_protocol_agree_toast: RSpannableTextView
    private lateinit var dialog_protocol_disagree: ConstraintLayout
    private lateinit var dialog_protocol_agree: TextView
    /**
     * Set only by the constructor, which takes a non-null listener, so both button handlers can
     * dereference it.
     */
    private var mIProtocolListener: IProtocolListener? = null

    constructor(context:Context?,iProtocolListener: IProtocolListener):super(context){
        mIProtocolListener  = iProtocolListener
    }

    override fun getContentViewId(bundle: Bundle?): Int = R.layout.dialog_protocol

    override fun initView(bundle: Bundle?, view: View) {
        dialog_protocol_agree_toast = view.findViewById(R.id.dialog_protocol_agree_toast)
        dialog_protocol_agree = view.findViewById(R.id.dialog_protocol_agree)
        dialog_protocol_disagree = view.findViewById(R.id.dialog_protocol_disagree)
        dialog_protocol_agree.setOnClickListener(object : View.OnClickListener{
            override fun onClick(view: View) {
                // This runs before onAgree, so the listener already sees the new value; the
                // disagree path leaves it unchanged.
                CommonUtil.setAppBGTime(-1)
                mIProtocolListener!!.onAgree()
                dismiss()
            }
        })

        dialog_protocol_disagree.setOnClickListener(object : View.OnClickListener{
            override fun onClick(view: View) {
                mIProtocolListener!!.onDisAgree()
                dismiss()
            }
        })
        dialog_protocol_agree_toast.setSpannableClickListener(object : RSpannableTextView.OnSpannableClickListener{
            override fun onSpannableClick(pos: Int) {
                Log.i("DDDDDD", "D::eC::" + pos)
                // pos is the index of the tapped span: 0 opens UserAgreeActivity, 1 opens
                // PrivacyAgreeActivity, and any other index does nothing.
                when(pos){
                    0->{
                        val intent = Intent(getContext(), UserAgreeActivity::class.java)
                        context.startActivity(intent)
                    }
                    1->{
                        val intent = Intent(getContext(), PrivacyAgreeActivity::class.java)
                        context.startActivity(intent)
                    }
                }
            }
        })
    }

    override fun initSize() {
        super.initSize()
        // After the base sizing, the window height is set to the full display height in pixels;
        // with no window, nothing changes.
        val height = context.resources.displayMetrics.heightPixels
        val window = window
        if (window != null) {
            val attributes = window.attributes
            attributes?.height = height
        }

        // Neither an outside touch nor the back key dismisses it, so only the two buttons close
        // the dialog.
        setCanceledOnTouchOutside(false)
        setCancelable(false)
    }

    /**
     * A width and height scale of 1 together with a dim of 0.5 fills the screen and half-darkens
     * what lies behind.
     */
    override fun getWidthScale(): Float = 1f

    override fun getHeightScale(): Float = 1f

    override fun getDimAmount(): Float = 0.5f

    override fun getAnimId(): Int = R.style.CenterDialogAnimation

    interface IProtocolListener {
        fun onAgree()
        fun onDisAgree()
    }
}
