/*
 * Asks for a WiFi password in a dialog. onCreate sets the layout, finds the views, attaches
 * listeners and then applies the optional title, in that order because the later steps use fields
 * set by initView. The confirm button checks the password before passing it to the yes listener.
 * The cancel button notifies the no listener, and the eye icon toggles the field between masked
 * and plain text. show() brings up the soft keyboard on the password field shortly after the
 * dialog appears.
 */
package com.tf.speedwifi.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.tf.speedwifi.R;
import com.tf.speedwifi.util.StringUtils;
import com.tf.speedwifi.util.ToastUtils;

/**
 * wifi连接对话框
 */
public class WifiConnectDialog extends Dialog {

    private TextView title;
    private Button yes;
    private Button no;
    private EditText etPwd;
    private ImageView ivPwdVisible;
    private onPwdVisibleOnclickListener onPwdVisibleOnclickListener;
    private onNoOnclickListener noOnclickListener;
    private onYesOnclickListener yesOnclickListener;
    /**
     * Optional title; when null, the layout's own title text stays.
     */
    private String titleStr;

    public void setPwdVisibleOnclickListener(onPwdVisibleOnclickListener onPwdVisibleOnclickListener) {
        this.onPwdVisibleOnclickListener = onPwdVisibleOnclickListener;
    }

    public void setNoOnclickListener(onNoOnclickListener onNoOnclickListener) {
        this.noOnclickListener = onNoOnclickListener;
    }

    public void setYesOnclickListener(onYesOnclickListener onYesOnclickListener) {
        this.yesOnclickListener = onYesOnclickListener;
    }

    public WifiConnectDialog(@NonNull Context context) {
        super(context, R.style.Dialog);
    }

    public WifiConnectDialog(Context context, String titleStr) {
        super(context, R.style.Dialog);
        this.titleStr = titleStr;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_wifi_connect);
        // Closing by an outside touch calls neither the yes nor the no listener.
        setCanceledOnTouchOutside(true);
        // Must come first: initEvent and initData dereference the fields it assigns.
        initView();
        initEvent();
        initData();
    }

    private void initEvent() {
        yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no yes listener the password is not checked and the dialog simply closes.
                if (yesOnclickListener != null) {
                    String pwd = etPwd.getText().toString();
                    // An empty password shows a toast and returns early, leaving the dialog open.
                    if (StringUtils.isEmpty(pwd)){
                        ToastUtils.showToast(getContext(),"请输入无线密码");
                        return;
                    }else if (pwd.length() < 6){
                        ToastUtils.showToast(getContext(),"密码错误，请重试");
                        return;
                    }
                    yesOnclickListener.onYesClick(pwd);
                }
                // Reached after a successful yes callback, or at once when no yes listener is set.
                dismiss();
            }
        });
        no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (noOnclickListener != null) {
                    noOnclickListener.onNoClick();
                }
                dismiss();
            }
        });
        ivPwdVisible.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The icon's selected state records whether the password is currently shown in
                // plain text.
                if (ivPwdVisible.isSelected()) {
                    etPwd.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    // Puts the cursor back at the end of the text after the display mode changes.
                    etPwd.setSelection(etPwd.getText().length());
                    ivPwdVisible.setSelected(false);
                    ivPwdVisible.setImageResource(R.mipmap.ic_wifi_gone);
                } else {
                    // Shows the typed characters as plain text.
                    etPwd.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    etPwd.setSelection(etPwd.getText().length());
                    ivPwdVisible.setSelected(true);
                    ivPwdVisible.setImageResource(R.mipmap.ic_wifi_show);
                }
            }
        });
    }


    private void initData() {
        if (titleStr != null) {
            title.setText(titleStr);
        }
    }

    @Override
    public void show() {
        super.show();
        // The Handler posts to the calling thread's looper. The 50 ms delay lets the dialog window
        // appear and take focus before the keyboard is requested, since a request made while the
        // window is unfocused can have no effect.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                showKeyboard(etPwd);
            }
        }, 50);
    }

    public void showKeyboard(EditText etInput) {
        if (etInput != null) {
            // The field is made focusable and given focus because showSoftInput acts on the
            // focused view.
            etInput.setFocusable(true);
            etInput.setFocusableInTouchMode(true);
            etInput.requestFocus();
            InputMethodManager inputManager = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            // Flag 0 passes no implicit or forced show option.
            inputManager.showSoftInput(etInput, 0);
        }
    }

    /**
     * Called only with a non-empty password of at least 6 characters.
     */
    public interface onYesOnclickListener {
        public void onYesClick(String pwd);
    }

    public interface onNoOnclickListener {
        public void onNoClick();
    }

    public interface onPwdVisibleOnclickListener {
        public void onPwdVisibleClick();
    }


    private void initView() {
        yes = findViewById(R.id.btnYes);
        no = findViewById(R.id.btnNo);
        etPwd = findViewById(R.id.etPwd);
        ivPwdVisible = findViewById(R.id.ivPwdVisible);
        title = findViewById(R.id.tvTitle);
    }


}
