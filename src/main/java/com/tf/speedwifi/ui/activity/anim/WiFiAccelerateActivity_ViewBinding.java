/*
 * Looks up WiFiAccelerateActivity's animation and title views, assigns them to its fields and
 * sends back-button clicks to onViewClicked. unbind undoes each step and will not run twice.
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

public class WiFiAccelerateActivity_ViewBinding implements Unbinder {
  private WiFiAccelerateActivity target;

  /**
   * Held so the listener set in the constructor can be removed in unbind.
   */
  private View ivBack;

  @UiThread
  public WiFiAccelerateActivity_ViewBinding(WiFiAccelerateActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public WiFiAccelerateActivity_ViewBinding(final WiFiAccelerateActivity target, View source) {
    this.target = target;

    View view;
    target.lavAnimate = Utils.findRequiredViewAsType(source, R.id.lavAnimate, "field 'lavAnimate'", LottieAnimationView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ivBack, "method 'onViewClicked'");
    ivBack = view;
    // Debounced, so a burst of taps calls onViewClicked once.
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
    WiFiAccelerateActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is nulled before the fields, so a second call is stopped by the check above.
    this.target = null;

    target.lavAnimate = null;
    target.tvTitle = null;

    ivBack.setOnClickListener(null);
    ivBack = null;
  }
}
