/*
 * Shows details of one Wi-Fi network. The title, signal strength and encryption come from a
 * `ScanResult` or `WifiInfo` passed as extras, while the MAC, IP, gateway, mask and DNS rows come
 * from the device's current connection. `init` sizes the status-bar spacer and obtains the
 * `WifiManager`, then calls `intent()`, which reads the extras, fills the per-network rows through
 * `initWifiInfo`, and then fills the DHCP rows. The back button and `tvConnect` both just close
 * the screen.
 */
package com.tf.speedwifi.ui.activity;

import android.content.Context;
import android.net.DhcpInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.text.TextUtils;
import android.text.format.Formatter;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.common.resclean.utils.NetUtils;
import com.live.appbase.utils.CommonUtil;
import com.tf.speedwifi.R;
import com.tf.speedwifi.base.BaseActivity;
import com.tf.speedwifi.util.WiFiCommonInfo;

import java.util.List;

public class WifiDetailActivity extends BaseActivity {

    @BindView(R.id.wifi_detail_statusbar)
    View wifi_detail_statusbar;

    @BindView(R.id.wifi_detail_title)
    TextView wifi_detail_title;

    @BindView(R.id.tvWifiEncryption)
    TextView tvWifiEncryption;
    @BindView(R.id.tvWifiRSSI)
    TextView tvWifiRSSI;
    @BindView(R.id.tvWifiMacAddress)
    TextView tvWifiMacAddress;
    @BindView(R.id.tvWifiGateway)
    TextView tvWifiGateway;
    @BindView(R.id.tvWifiMask)
    TextView tvWifiMask;
    @BindView(R.id.tvWifiIpAddress)
    TextView tvWifiIpAddress;
    @BindView(R.id.tvWifiDNS1)
    TextView tvWifiDNS1;
    @BindView(R.id.tvWifiDNS2)
    TextView tvWifiDNS2;
    @BindView(R.id.tvConnect)
    TextView tvConnect;
    @BindView(R.id.wifi_detail_conn_dev)
    TextView wifi_detail_conn_dev;
    @BindView(R.id.wifi_detail_conn_sum)
    TextView wifi_detail_conn_sum;

    /**
     * Set from the "scanResult" extra; when present it takes precedence over `wifiInfo` for the
     * title, signal and encryption.
     */
    private ScanResult scanResult;
    /**
     * Used only when no `scanResult` was passed.
     */
    private WifiInfo wifiInfo;
    private WifiManager wifiManager;
    /**
     * Signal bucket from 0 to 3; it stays at its default of 0, shown as 15%, when neither extra is
     * present.
     */
    private int level;

    @Override
    public int getLayoutId() {
        return R.layout.activity_wifi_detail;
    }

    @Override
    protected void init() {

        LinearLayout.LayoutParams linearParams =
                new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        linearParams.height = CommonUtil.Companion.getStatusBarHeight(this);
        wifi_detail_statusbar.setLayoutParams(linearParams);

        // This must be assigned before `intent()`, which reads DHCP info through it.
        wifiManager = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        intent();
    }


    private void intent() {
        // `getParcelableExtra` returns null when the extra is absent, which is what the null
        // checks in `initWifiInfo` rely on.
        scanResult = getIntent().getParcelableExtra("scanResult");
        wifiInfo = getIntent().getParcelableExtra("wifiInfo");
        initWifiInfo();
        // DHCP data describes the device's current connection, not the passed network, so these
        // rows show the connected network even when a `scanResult` for another network was passed.
        DhcpInfo dhcpInfo = wifiManager.getDhcpInfo();
        tvWifiMacAddress.setText(NetUtils.getLocalMacAddressFromIp());
        tvWifiGateway.setText(NetUtils.intToIp(dhcpInfo.gateway));
        tvWifiMask.setText(NetUtils.intToIp(dhcpInfo.netmask));
        tvWifiIpAddress.setText(NetUtils.intToIp(dhcpInfo.ipAddress));
        tvWifiDNS1.setText(NetUtils.intToIp(dhcpInfo.dns1));
        tvWifiDNS2.setText(NetUtils.intToIp(dhcpInfo.dns2));

        wifi_detail_conn_dev.setText("1");
        // Appending "" turns the count into a String, so the `CharSequence` overload of `setText`
        // is used rather than the one that takes a resource id.
        wifi_detail_conn_sum.setText(WiFiCommonInfo.INSTANCE.getWFConnSum()+"");
    }

    private void initWifiInfo() {

        // Holds the last encryption label; each branch also writes that label to
        // `tvWifiEncryption` itself.
        String encrp = "";
        if (scanResult != null) {
            wifi_detail_title.setText(scanResult.SSID);
            // `calculateSignalLevel` with 4 levels maps the RSSI to 0..3; a strong signal gives 3,
            // which shows as 100%.
            level = WifiManager.calculateSignalLevel(scanResult.level, 4);
        } else if (wifiInfo != null) {
            // `getSSID` can wrap the name in double quotes, so the quotes are stripped for display
            // and again before comparing with saved networks.
            wifi_detail_title.setText(wifiInfo.getSSID().replace("\"", ""));
            level = WifiManager.calculateSignalLevel(wifiInfo.getRssi(), 4);
            String networkIp =
                    Formatter.formatIpAddress(wifiInfo.getIpAddress());
            WifiManager wifiManager = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            List<WifiConfiguration> configurationList = wifiManager.getConfiguredNetworks();
            // With Wi-Fi off the saved networks are unavailable and the row stays unchanged.
            if (configurationList == null) configurationList = java.util.Collections.emptyList();
            // A saved network matches only when both the unquoted SSID and the `networkId` equal
            // the connected ones; if none matches, the encryption row keeps the layout's text.
            for (WifiConfiguration config : configurationList) {
                String ssid = config.SSID.replace("\"", "");
                if (wifiInfo.getSSID().replace("\"", "").equals(ssid) &&
                        wifiInfo.getNetworkId() == config.networkId) {
                    // Key management is tested in order: PSK first, then EAP or 802.1X; otherwise
                    // a non-null first WEP key slot gives WEP, and anything else gives NO.
                    if (config.allowedKeyManagement.get(WifiConfiguration.KeyMgmt.WPA_PSK)) {
                        encrp = "PSK";
                        tvWifiEncryption.setText(encrp);
                    } else if (config.allowedKeyManagement.get(WifiConfiguration.KeyMgmt.WPA_EAP) ||
                            config.allowedKeyManagement.get(WifiConfiguration.KeyMgmt.IEEE8021X)) {
                        encrp = "EAP";
                        tvWifiEncryption.setText(encrp);
                    } else {
                        encrp = config.wepKeys[0] != null ? "WEP" : "NO";
                        tvWifiEncryption.setText(encrp);
                    }
                }
            }
        }
        // Buckets map to fixed percentages: 3→100%, 2→80%, 1→30%, 0→15%; `calculateSignalLevel`
        // with 4 levels never returns a value outside these.
        switch (level) {
            case 3:
                tvWifiRSSI.setText("100%");
                break;
            case 2:
                tvWifiRSSI.setText("80%");
                break;
            case 1:
                tvWifiRSSI.setText("30%");
                break;
            case 0:
                tvWifiRSSI.setText("15%");
                break;
            default:
                break;
        }

        // For a scan result, the capabilities string decides the label; for example,
        // "[WPA2-PSK-CCMP][ESS]" gives WPA2. A null or empty string leaves the row unchanged.
        if (scanResult != null) {
            String networkCapabilities = scanResult.capabilities;
            if (!TextUtils.isEmpty(networkCapabilities)) {
                // WPA2 is tested before WPA because any string containing "WPA2" also contains
                // "WPA". Newer platforms write WPA2 and WPA3 as "RSN".
                if (networkCapabilities.contains("WPA2") || networkCapabilities.contains("wpa2") || networkCapabilities.contains("RSN")) {
                    encrp = "WPA2";
                    tvWifiEncryption.setText(encrp);
                } else if (networkCapabilities.contains("WPA") || networkCapabilities.contains("wpa")) {
                    encrp = "WPA";
                    tvWifiEncryption.setText(encrp);
                } else if (networkCapabilities.contains("WEP") || networkCapabilities.contains("wep")) {
                    encrp = "WEP";
                    tvWifiEncryption.setText(encrp);
                } else {
                    encrp = "NO";
                    tvWifiEncryption.setText(encrp);
                }
            }
        }
    }

    /**
     * Both ids route through one method, which tells them apart by view id.
     */
    @OnClick({R.id.wifi_detail_ivBack, R.id.tvConnect})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.wifi_detail_ivBack:
                finish();
                break;
            // `tvConnect` closes the screen like Back; no connection is started here.
            case R.id.tvConnect:
                finish();
                break;
        }
    }
}
