/*
 * Wires clicks on the two icons of a VideoFragment to its onViewClicked, and removes that wiring
 * on unbind. The constructor looks up both views in source, and the lookup throws if either id is
 * missing.
 */
package com.tf.speedwifi.ui.fragment;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.tf.speedwifi.R;

public class VideoFragment_ViewBinding implements Unbinder {
  private VideoFragment target;

  private View ivVPowerView;

  private View ivVSettingView;

  @UiThread
  public VideoFragment_ViewBinding(VideoFragment target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.ivVPower, "method 'onViewClicked'");
    ivVPowerView = view;
    // A debouncing listener ignores clicks that come too quickly after a previous one, so a double
    // tap cannot open two screens.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.ivVSetting, "method 'onViewClicked'");
    ivVSettingView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // Unbinding twice throws, because a null target marks bindings that are already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    // Removing the listeners drops their references to the fragment, so the views no longer hold
    // it.
    ivVPowerView.setOnClickListener(null);
    ivVPowerView = null;
    ivVSettingView.setOnClickListener(null);
    ivVSettingView = null;
  }
}
