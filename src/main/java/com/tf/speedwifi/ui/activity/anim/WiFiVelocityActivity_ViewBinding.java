/*
 * Binds the eight views WiFiVelocityActivity uses (animation, title, four number counters, the
 * counter layout and the toast text) to its fields, and routes back-button taps to onViewClicked.
 * unbind nulls the same eight fields, detaches the listener and throws if called again.
 */
package com.tf.speedwifi.ui.activity.anim;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.airbnb.lottie.LottieAnimationView;
import com.common.resclean.views.RiseNumberTextView;
import com.tf.speedwifi.R;

public class WiFiVelocityActivity_ViewBinding implements Unbinder {
  /**
   * Non-null only between construction and unbind, so it also serves as the already-unbound flag.
   */
  private WiFiVelocityActivity target;

  private View ivBack;

  @UiThread
  public WiFiVelocityActivity_ViewBinding(WiFiVelocityActivity target) {
    // Convenience form for an activity: the decor view is the lookup root, so the layout must
    // already be in the window.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public WiFiVelocityActivity_ViewBinding(final WiFiVelocityActivity target, View source) {
    this.target = target;

    View view;
    target.lavAnimate = Utils.findRequiredViewAsType(source, R.id.lavAnimate, "field 'lavAnimate'", LottieAnimationView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
    // The four counters are looked up as RiseNumberTextView, so the layout must declare that type
    // for these ids or binding fails.
    target.anim_velocity_netnum = Utils.findRequiredViewAsType(source, R.id.anim_velocity_netnum, "field 'anim_velocity_netnum'", RiseNumberTextView.class);
    target.anim_velocity_netnum_down = Utils.findRequiredViewAsType(source, R.id.anim_velocity_netnum_down, "field 'anim_velocity_netnum_down'", RiseNumberTextView.class);
    target.anim_velocity_netnum_up = Utils.findRequiredViewAsType(source, R.id.anim_velocity_netnum_up, "field 'anim_velocity_netnum_up'", RiseNumberTextView.class);
    target.anim_velocity_netnum_delayed = Utils.findRequiredViewAsType(source, R.id.anim_velocity_netnum_delayed, "field 'anim_velocity_netnum_delayed'", RiseNumberTextView.class);
    target.anim_velocity_netnum_layout = Utils.findRequiredViewAsType(source, R.id.anim_velocity_netnum_layout, "field 'anim_velocity_netnum_layout'", LinearLayout.class);
    target.velocity_toast = Utils.findRequiredViewAsType(source, R.id.velocity_toast, "field 'velocity_toast'", TextView.class);
    // Only the view is looked up here and no field is set; the description names the method for
    // the error message.
    view = Utils.findRequiredView(source, R.id.ivBack, "method 'onViewClicked'");
    ivBack = view;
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
    WiFiVelocityActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the target first means a second unbind fails at the check rather than nulling the
    // fields again.
    this.target = null;

    target.lavAnimate = null;
    target.tvTitle = null;
    target.anim_velocity_netnum = null;
    target.anim_velocity_netnum_down = null;
    target.anim_velocity_netnum_up = null;
    target.anim_velocity_netnum_delayed = null;
    target.anim_velocity_netnum_layout = null;
    target.velocity_toast = null;

    ivBack.setOnClickListener(null);
    ivBack = null;
  }
}
