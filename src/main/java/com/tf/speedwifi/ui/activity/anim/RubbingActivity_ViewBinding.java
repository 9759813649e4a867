/*
 * Binds RubbingActivity's animation view and title into its fields and routes back-button clicks
 * to onViewClicked(), using ButterKnife lookups on one source view. unbind() nulls the fields,
 * removes the listener and clears the target, so a second call throws.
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

public class RubbingActivity_ViewBinding implements Unbinder {
  private RubbingActivity target;

  /**
   * Kept solely so unbind() can remove its click listener.
   */
  private View ivBackView;

  @UiThread
  public RubbingActivity_ViewBinding(RubbingActivity target) {
    // Needs the layout already set, since lookups search the decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RubbingActivity_ViewBinding(final RubbingActivity target, View source) {
    this.target = target;

    target.lavAnimate = Utils.findRequiredViewAsType(source, R.id.lavAnimate, "field 'lavAnimate'", LottieAnimationView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
    View view;
    // The activity has no field for this view; only the click is bound.
    view = Utils.findRequiredView(source, R.id.ivBack, "method 'onViewClicked'");
    ivBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The clicked view is dropped because the handler has no parameter.
        target.onViewClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    RubbingActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // After this, a repeat unbind() throws at the guard.
    this.target = null;

    target.lavAnimate = null;
    target.tvTitle = null;

    // The listener captures the activity, so it is removed here.
    ivBackView.setOnClickListener(null);
    ivBackView = null;
  }
}
