/*
 * Binds a `UserAgreeActivity` to its `WebView`, its status-bar spacer and its back button. The
 * constructor resolves each by id from a source view and routes back clicks to `onViewClicked`;
 * `unbind` nulls the fields and removes the listener. The single-argument form uses the decor
 * view, so it needs the layout already set.
 */
package com.tf.speedwifi.ui.activity;

import android.view.View;
import android.webkit.WebView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.tf.speedwifi.R;

public class UserAgreeActivity_ViewBinding implements Unbinder {
  private UserAgreeActivity target;

  private View ivBackView;

  @UiThread
  public UserAgreeActivity_ViewBinding(UserAgreeActivity target) {
    // The window's decor view holds the whole content layout, so every bound id can be found under
    // it.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public UserAgreeActivity_ViewBinding(final UserAgreeActivity target, View source) {
    this.target = target;

    View view;
    // This throws, naming the field, if the layout lacks the id or the view is not a `WebView`.
    target.mWebView = Utils.findRequiredViewAsType(source, R.id.mWebView, "field 'mWebView'", WebView.class);
    target.user_agree_statusbar = Utils.findRequiredView(source, R.id.user_agree_statusbar, "field 'user_agree_statusbar'");
    view = Utils.findRequiredView(source, R.id.ivBack, "method 'onViewClicked'");
    ivBackView = view;
    // Rapid repeat taps are collapsed by the debouncing listener, so `finish` runs once per burst.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    UserAgreeActivity target = this.target;
    // A repeated `unbind` throws because the target was cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mWebView = null;
    target.user_agree_statusbar = null;

    // Removing the listener drops the last reference this binding holds to the activity.
    ivBackView.setOnClickListener(null);
    ivBackView = null;
  }
}
