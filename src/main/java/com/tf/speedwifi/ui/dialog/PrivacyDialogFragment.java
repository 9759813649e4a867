/*
 * Shows the user-agreement and privacy consent dialog as a full-screen, non-cancelable window with
 * a transparent background. Tapping a span in the notice text opens the user agreement or the
 * privacy page. The agree and disagree controls forward to the OnClickerInterface given to the
 * constructor. Views are inflated and wired in onCreateView, and size, gravity and animation are
 * applied to the dialog window in onStart. getContentLayout, getGravity, getWindowAnimation and
 * initData are overridable hooks.
 */
package com.tf.speedwifi.ui.dialog;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.DialogFragment;

import com.tf.speedwifi.R;
import com.tf.speedwifi.ui.activity.PrivacyAgreeActivity;
import com.tf.speedwifi.ui.activity.UserAgreeActivity;
import com.tf.speedwifi.views.RSpannableTextView;

/**
 * <pre>
 *     desc   : 协议隐私弹框
 * </pre>
 */
public class PrivacyDialogFragment extends DialogFragment {

    protected View contentView;
    /**
     * Null on a copy made through the no-argument constructor; both click handlers then do
     * nothing.
     */
    public OnClickerInterface onClickerInterface;
    private RSpannableTextView jumpToXY;
    private TextView confirm;
    private ConstraintLayout unConfirm;
    private View inflate;

    public PrivacyDialogFragment(OnClickerInterface onClickerInterface) {
        this.onClickerInterface = onClickerInterface;
    }

    /**
     * Used when the system re-creates the dialog, e.g. after a rotation. That copy has no callback,
     * so it closes itself and the screen shows a new one.
     */
    public PrivacyDialogFragment() {
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (onClickerInterface == null) {
            dismiss();
        }
    }

    /**
     * 宽度
     */
    public int getWidth() {
        // Full display width in pixels; getContext() is null until the fragment is attached, so
        // this must be called only while attached.
        return this.getContext().getResources().getDisplayMetrics().widthPixels;
    }

    /**
     * 高度
     */
    public int getHeight() {
        return this.getContext().getResources().getDisplayMetrics().heightPixels;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the DialogFragment puts the returned view into its dialog
        // itself.
        contentView = inflater.inflate(getContentLayout(), container, false);
        // The data hook runs before the views are looked up and wired.
        initData();
        initView(contentView);
        return contentView;
    }

    @Override
    public void onStart() {
        super.onStart();
        // onStart runs on every start, so the window settings are reapplied each time the dialog
        // becomes visible again, for example after returning from an agreement page.
        initDialog();
    }

    /**
     * 初始化弹框
     */
    private void initDialog() {
        //去除dialog背景
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        WindowManager.LayoutParams layoutParams = getDialog().getWindow().getAttributes();
        //位置
        layoutParams.gravity = getGravity();
        // Width and height come from the whole display, so the window covers the screen.
        layoutParams.width = getWidth();
        layoutParams.height = getHeight();
        //入场/退场 动画效果
        if (getWindowAnimation() != 0) {
            layoutParams.windowAnimations = getWindowAnimation();
        }
        // Back presses and outside touches no longer close the dialog. The agree and disagree
        // handlers do not dismiss it either, so closing is left to the callback.
        setCancelable(false);
        getDialog().getWindow().setAttributes(layoutParams);
    }

    private void initView(View inflate) {
        jumpToXY = inflate.findViewById(R.id.dialog_protocol_agree_toast);
        confirm = inflate.findViewById(R.id.dialog_protocol_agree);
        unConfirm = inflate.findViewById(R.id.dialog_protocol_disagree);
        jumpToXY.setSpannableClickListener(new RSpannableTextView.OnSpannableClickListener() {
            @Override
            public void onSpannableClick(int index) {
                Intent intent;
                // Index 0 is the first clickable span (user agreement) and 1 is the second
                // (privacy policy); any other index is ignored.
                switch (index){
                    case 0:
                       intent = new Intent(PrivacyDialogFragment.this.getContext(), UserAgreeActivity.class);
                        startActivity(intent);
                        break;
                    case 1:
                        intent = new Intent(PrivacyDialogFragment.this.getContext(), PrivacyAgreeActivity.class);
                        startActivity(intent);
                        break;
                }
            }
        });

        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onClickerInterface != null){
                    onClickerInterface.confirm();
                }
            }
        });

        unConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onClickerInterface != null){
                    onClickerInterface.unConfirm();
                }
            }
        });
    }

    /**
     * 初始化数据
     */
    protected void initData() {

    }

    /**
     * 初始化控件
     */
    protected void initView() {
    }

    /**
     * 布局
     */
    protected int getContentLayout() {
        return R.layout.dialog_protocol;
    }

    /**
     * 位置
     */
    public int getGravity() {
        return Gravity.CENTER;
    }

    /**
     * 动画效果
     */
    public int getWindowAnimation() {
        return 0;
    }

    /**
     * 自定义回调接口
     */
    public interface OnClickerInterface {

        //点击确定的回调方法
        public void confirm();
        //点击不同意的回调方法
        public void unConfirm();
    }
}
