/*
 * Connects a `FinishActivity` to its views. The constructor looks up each bound field by id inside
 * a source view, assigns it, and routes `ivBack` clicks to `onViewClicked`; `unbind` undoes all of
 * this. The one-argument constructor uses the window's decor view as the source, so it can only
 * find views once the content layout has been set.
 */
package com.tf.speedwifi.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.tf.speedwifi.R;

public class FinishActivity_ViewBinding implements Unbinder {
  /**
   * Non-null while bound; `unbind` sets it to null to mark the binding as cleared.
   */
  private FinishActivity target;

  /**
   * Kept so that `unbind` can detach the listener attached here.
   */
  private View ivBackView;

  @UiThread
  public FinishActivity_ViewBinding(FinishActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public FinishActivity_ViewBinding(final FinishActivity target, View source) {
    this.target = target;

    View view;
    // `findRequiredViewAsType` throws, naming the field, if the id is absent or the view has
    // another type, so a layout mismatch fails at bind time.
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
    target.ivIcon = Utils.findRequiredViewAsType(source, R.id.ivIcon, "field 'ivIcon'", ImageView.class);
    target.tvContent = Utils.findRequiredViewAsType(source, R.id.tvContent, "field 'tvContent'", TextView.class);
    target.tvTip = Utils.findRequiredViewAsType(source, R.id.tvTip, "field 'tvTip'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ivBack, "method 'onViewClicked'");
    ivBackView = view;
    // `DebouncingOnClickListener` drops clicks that arrive before the previous click's post has
    // run, so a quick double tap calls `finish` once.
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
    FinishActivity target = this.target;
    // A second call to `unbind` throws instead of clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.ivIcon = null;
    target.tvContent = null;
    target.tvTip = null;

    // Removing the listener drops the anonymous class's reference to the activity.
    ivBackView.setOnClickListener(null);
    ivBackView = null;
  }
}
