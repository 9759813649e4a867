/*
 * Connects a WifiFragment to the views of its inflated layout and routes their clicks back to it.
 * The constructor looks up each required view by id in source and stores fifteen of them in the
 * fragment's fields. It gives thirteen views a debounced listener, and every listener calls the
 * fragment's single onViewClicked. The clickable views are also kept here so that unbind can
 * detach their listeners and null every field. unbind works once, and a second call throws.
 */
package com.tf.speedwifi.ui.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.tf.speedwifi.R;

public class WifiFragment_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind. Setting it to null is the only record that the
   * bindings were cleared.
   */
  private WifiFragment target;

  /**
   * These fields keep each view that got a listener, so unbind can detach it. Eight of them
   * (ivWFSetting through llVirusKilling) have no field in the fragment, so only this class holds
   * them.
   */
  private View tvWifiNameView;
  private View btnAccelerateView;
  private View tvOpenWifiView;
  private View tvOpenPermissionsView;
  private View ivWFPowerView;
  private View ivWFSettingView;
  private View llSafetyView;
  private View llVelocityView;
  private View llRubbingView;
  private View llAccelerateView;
  private View llCCleanerView;
  private View llCoolingView;
  private View llVirusKillingView;

  @UiThread
  public WifiFragment_ViewBinding(final WifiFragment target, View source) {
    this.target = target;

    // Reused for each clickable view, because the view is needed twice: once for the cast into the
    // fragment field and once to attach the listener.
    View view;
    // If the id is missing from source, or the view is not a TextView, this throws. The exception
    // uses the description string to name the field.
    target.tvOptimizeTip = Utils.findRequiredViewAsType(source, R.id.tvOptimizeTip, "field 'tvOptimizeTip'", TextView.class);
    target.ivNetStatus = Utils.findRequiredViewAsType(source, R.id.ivNetStatus, "field 'ivNetStatus'", ImageView.class);
    // The description names both the field and the method, so a failure message shows every
    // binding that depends on this id.
    view = Utils.findRequiredView(source, R.id.tvWifiName, "field 'tvWifiName' and method 'onViewClicked'");
    target.tvWifiName = Utils.castView(view, R.id.tvWifiName, "field 'tvWifiName'", TextView.class);
    // Without this reference, unbind could not remove the listener from a view.
    tvWifiNameView = view;
    // The debouncing listener suppresses rapid repeated taps before calling doClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // All thirteen listeners call the same method. onViewClicked must tell the views apart by
        // the id of v.
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btnAccelerate, "field 'btnAccelerate' and method 'onViewClicked'");
    target.btnAccelerate = Utils.castView(view, R.id.btnAccelerate, "field 'btnAccelerate'", TextView.class);
    btnAccelerateView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvOpenWifi, "field 'tvOpenWifi' and method 'onViewClicked'");
    target.tvOpenWifi = Utils.castView(view, R.id.tvOpenWifi, "field 'tvOpenWifi'", TextView.class);
    tvOpenWifiView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.llDisconnect = Utils.findRequiredViewAsType(source, R.id.llDisconnect, "field 'llDisconnect'", LinearLayout.class);
    target.llNoWifi = Utils.findRequiredViewAsType(source, R.id.llNoWifi, "field 'llNoWifi'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.tvOpenPermissions, "field 'tvOpenPermissions' and method 'onViewClicked'");
    target.tvOpenPermissions = Utils.castView(view, R.id.tvOpenPermissions, "field 'tvOpenPermissions'", TextView.class);
    tvOpenPermissionsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.llNoPermission = Utils.findRequiredViewAsType(source, R.id.llNoPermission, "field 'llNoPermission'", LinearLayout.class);
    target.llWifiList = Utils.findRequiredViewAsType(source, R.id.llWifiList, "field 'llWifiList'", LinearLayout.class);
    target.llWifiFunction = Utils.findRequiredViewAsType(source, R.id.llWifiFunction, "field 'llWifiFunction'", LinearLayout.class);
    target.rvWifi = Utils.findRequiredViewAsType(source, R.id.rvWifi, "field 'rvWifi'", RecyclerView.class);
    target.dlMenu = Utils.findRequiredViewAsType(source, R.id.dlMenu, "field 'dlMenu'", NestedScrollView.class);
    target.srlRefresh = Utils.findRequiredViewAsType(source, R.id.srlRefresh, "field 'srlRefresh'", SmartRefreshLayout.class);
    view = Utils.findRequiredView(source, R.id.ivWFPower, "field 'ivWFPower' and method 'onViewClicked'");
    target.ivWFPower = Utils.castView(view, R.id.ivWFPower, "field 'ivWFPower'", ImageView.class);
    ivWFPowerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // This view is bound only for its click, so nothing is written into the fragment.
    view = Utils.findRequiredView(source, R.id.ivWFSetting, "method 'onViewClicked'");
    ivWFSettingView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.llSafety, "method 'onViewClicked'");
    llSafetyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.llVelocity, "method 'onViewClicked'");
    llVelocityView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.llRubbing, "method 'onViewClicked'");
    llRubbingView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.llAccelerate, "method 'onViewClicked'");
    llAccelerateView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.llCCleaner, "method 'onViewClicked'");
    llCCleanerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.llCooling, "method 'onViewClicked'");
    llCoolingView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.llVirusKilling, "method 'onViewClicked'");
    llVirusKillingView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  /**
   * Nulls this.target first and then clears the fields, so a repeated call fails at the check
   * instead of half-running.
   */
  @Override
  @CallSuper
  public void unbind() {
    WifiFragment target = this.target;
    // A second unbind on the same binding ends here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the fragment's fields lets the views be released even though the fragment object
    // stays alive.
    target.tvOptimizeTip = null;
    target.ivNetStatus = null;
    target.tvWifiName = null;
    target.btnAccelerate = null;
    target.tvOpenWifi = null;
    target.llDisconnect = null;
    target.llNoWifi = null;
    target.tvOpenPermissions = null;
    target.llNoPermission = null;
    target.llWifiList = null;
    target.llWifiFunction = null;
    target.rvWifi = null;
    target.dlMenu = null;
    target.srlRefresh = null;
    target.ivWFPower = null;

    // Each listener captured the fragment as a final variable. Detaching the listener drops that
    // reference from views that may outlive the binding.
    tvWifiNameView.setOnClickListener(null);
    tvWifiNameView = null;
    btnAccelerateView.setOnClickListener(null);
    btnAccelerateView = null;
    tvOpenWifiView.setOnClickListener(null);
    tvOpenWifiView = null;
    tvOpenPermissionsView.setOnClickListener(null);
    tvOpenPermissionsView = null;
    ivWFPowerView.setOnClickListener(null);
    ivWFPowerView = null;
    ivWFSettingView.setOnClickListener(null);
    ivWFSettingView = null;
    llSafetyView.setOnClickListener(null);
    llSafetyView = null;
    llVelocityView.setOnClickListener(null);
    llVelocityView = null;
    llRubbingView.setOnClickListener(null);
    llRubbingView = null;
    llAccelerateView.setOnClickListener(null);
    llAccelerateView = null;
    llCCleanerView.setOnClickListener(null);
    llCCleanerView = null;
    llCoolingView.setOnClickListener(null);
    llCoolingView = null;
    llVirusKillingView.setOnClickListener(null);
    llVirusKillingView = null;
  }
}
