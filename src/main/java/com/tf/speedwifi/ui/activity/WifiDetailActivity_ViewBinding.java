/*
 * Binds the detail screen's text views and status bar view into fields of WifiDetailActivity, and
 * sends clicks on the connect text and the back button to the activity's onViewClicked(View),
 * using ButterKnife lookups against one source view. The constructor does every lookup and keeps
 * the two clickable views; unbind() later detaches their listeners and nulls every bound field.
 * unbind() works once per instance, because it clears the stored target and a second call throws.
 */
package com.tf.speedwifi.ui.activity;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.tf.speedwifi.R;

public class WifiDetailActivity_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and nulled by unbind(); a null here is how unbind() knows the bindings
   * were already cleared.
   */
  private WifiDetailActivity target;

  /**
   * Held only so unbind() can remove the click listener; the activity's own tvConnect field is
   * nulled separately.
   */
  private View tvConnectView;

  private View ivBackView;

  @UiThread
  public WifiDetailActivity_ViewBinding(WifiDetailActivity target) {
    // Looks views up under the window's decor view, so the activity's content view must already be
    // set or the required lookups fail.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public WifiDetailActivity_ViewBinding(final WifiDetailActivity target, View source) {
    this.target = target;

    target.wifi_detail_title = Utils.findRequiredViewAsType(source, R.id.wifi_detail_title, "field 'wifi_detail_title'", TextView.class);
    target.tvWifiRSSI = Utils.findRequiredViewAsType(source, R.id.tvWifiRSSI, "field 'tvWifiRSSI'", TextView.class);
    target.tvWifiEncryption = Utils.findRequiredViewAsType(source, R.id.tvWifiEncryption, "field 'tvWifiEncryption'", TextView.class);
    View view;
    // One lookup serves both the tvConnect field and the click handler, and the description names
    // both uses so a missing view reports both.
    view = Utils.findRequiredView(source, R.id.tvConnect, "field 'tvConnect' and method 'onViewClicked'");
    target.tvConnect = Utils.castView(view, R.id.tvConnect, "field 'tvConnect'", TextView.class);
    tvConnectView = view;
    // Both listeners forward the clicked view, so onViewClicked can tell the connect text from the
    // back button by p0.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.wifi_detail_conn_dev = Utils.findRequiredViewAsType(source, R.id.wifi_detail_conn_dev, "field 'wifi_detail_conn_dev'", TextView.class);
    target.wifi_detail_conn_sum = Utils.findRequiredViewAsType(source, R.id.wifi_detail_conn_sum, "field 'wifi_detail_conn_sum'", TextView.class);
    target.tvWifiMacAddress = Utils.findRequiredViewAsType(source, R.id.tvWifiMacAddress, "field 'tvWifiMacAddress'", TextView.class);
    target.tvWifiGateway = Utils.findRequiredViewAsType(source, R.id.tvWifiGateway, "field 'tvWifiGateway'", TextView.class);
    target.tvWifiMask = Utils.findRequiredViewAsType(source, R.id.tvWifiMask, "field 'tvWifiMask'", TextView.class);
    target.tvWifiIpAddress = Utils.findRequiredViewAsType(source, R.id.tvWifiIpAddress, "field 'tvWifiIpAddress'", TextView.class);
    target.tvWifiDNS1 = Utils.findRequiredViewAsType(source, R.id.tvWifiDNS1, "field 'tvWifiDNS1'", TextView.class);
    target.tvWifiDNS2 = Utils.findRequiredViewAsType(source, R.id.tvWifiDNS2, "field 'tvWifiDNS2'", TextView.class);
    // Bound as a plain View with no type check, unlike the TextView fields above.
    target.wifi_detail_statusbar = Utils.findRequiredView(source, R.id.wifi_detail_statusbar, "field 'wifi_detail_statusbar'");
    // The back button has no field on the activity; ivBackView is the only reference kept to it.
    view = Utils.findRequiredView(source, R.id.wifi_detail_ivBack, "method 'onViewClicked'");
    ivBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    WifiDetailActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields, so any later unbind() call reaches the guard above and throws.
    this.target = null;

    target.wifi_detail_title = null;
    target.tvWifiRSSI = null;
    target.tvWifiEncryption = null;
    target.tvConnect = null;
    target.wifi_detail_conn_dev = null;
    target.wifi_detail_conn_sum = null;
    target.tvWifiMacAddress = null;
    target.tvWifiGateway = null;
    target.tvWifiMask = null;
    target.tvWifiIpAddress = null;
    target.tvWifiDNS1 = null;
    target.tvWifiDNS2 = null;
    target.wifi_detail_statusbar = null;

    // Each anonymous listener captures target, so removing it stops the views from keeping the
    // activity reachable.
    tvConnectView.setOnClickListener(null);
    tvConnectView = null;
    ivBackView.setOnClickListener(null);
    ivBackView = null;
  }
}
