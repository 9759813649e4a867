/*
 * Binds ScanningActivity's animation, file-path and title views from the layout into its fields
 * and routes back-button taps to onViewClicked. unbind clears those fields and the listener, and a
 * second unbind throws.
 */
package com.tf.speedwifi.ui.activity.anim;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.airbnb.lottie.LottieAnimationView;
import com.tf.speedwifi.R;

public class ScanningActivity_ViewBinding implements Unbinder {
  private ScanningActivity target;

  private View ivBack;

  @UiThread
  public ScanningActivity_ViewBinding(ScanningActivity target) {
    // Searches from the decor view, so this form only works once setContentView has run.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ScanningActivity_ViewBinding(final ScanningActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup fails with an error naming the quoted field when the id is absent or the view
    // has another type.
    target.lavAnimate = Utils.findRequiredViewAsType(source, R.id.lavAnimate, "field 'lavAnimate'", LottieAnimationView.class);
    target.tvFilePath = Utils.findRequiredViewAsType(source, R.id.tvFilePath, "field 'tvFilePath'", TextView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ivBack, "method 'onViewClicked'");
    ivBack = view;
    // The debouncing listener collapses rapid repeat taps into a single call.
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
    ScanningActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.lavAnimate = null;
    target.tvFilePath = null;
    target.tvTitle = null;

    ivBack.setOnClickListener(null);
    ivBack = null;
  }
}
