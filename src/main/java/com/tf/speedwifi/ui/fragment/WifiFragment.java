/*
 * Drives the home Wi-Fi screen. It reads the active connection and Wi-Fi state into a status
 * header, fills a list of nearby encrypted networks for the user to join, and launches the tool
 * screens behind the feature buttons. init wires things in a set order: the list adapter first, so
 * later rebuilds can refresh it, then a status read, then a broadcast receiver whose status codes
 * re-run changeNetStatus or changeWifiList. changeNetStatus stores the current SSID in ssid, and
 * changeWifiList reads it to leave that network out of the list. Results from launched screens
 * come back through onActivityResult as toasts.
 */
package com.tf.speedwifi.ui.fragment;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.common.resclean.utils.CleanCommonUtil;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.tf.speedwifi.R;
import com.tf.speedwifi.base.BaseFragment;
import com.tf.speedwifi.base.BaseViewHolder;
import com.tf.speedwifi.manager.CodeManager;
import com.tf.speedwifi.receive.NetStatusChangeReceive;
import com.tf.speedwifi.ui.activity.MainActivity;
import com.tf.speedwifi.ui.activity.PhoneLoseDefendActivity;
import com.tf.speedwifi.ui.activity.WifiDetailActivity;
import com.tf.speedwifi.ui.activity.anim.CoolActivity;
import com.tf.speedwifi.ui.activity.anim.MobileAccelerateActivity;
import com.tf.speedwifi.ui.activity.anim.RubbingActivity;
import com.tf.speedwifi.ui.activity.anim.SafetyActivity;
import com.tf.speedwifi.ui.activity.anim.ScanningActivity;
import com.tf.speedwifi.ui.activity.anim.VirusActivity;
import com.tf.speedwifi.ui.activity.anim.WiFiAccelerateActivity;
import com.tf.speedwifi.ui.activity.anim.WiFiVelocityActivity;
import com.tf.speedwifi.ui.activity.anim.WifiConnectActivity;
import com.tf.speedwifi.ui.adapter.HomeWifiAdapter;
import com.tf.speedwifi.ui.dialog.WifiConnectDialog;
import com.tf.speedwifi.util.SplashActivityPermissionsDispatcher;
import com.tf.speedwifi.util.ToastUtils;
import com.tf.speedwifi.util.WiFiUtil;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

public class WifiFragment extends BaseFragment {
    @BindView(R.id.tvOpenWifi)
    TextView tvOpenWifi;
    @BindView(R.id.llDisconnect)
    LinearLayout llDisconnect;
    @BindView(R.id.ivNetStatus)
    ImageView ivNetStatus;
    @BindView(R.id.tvWifiName)
    TextView tvWifiName;
    @BindView(R.id.btnAccelerate)
    TextView btnAccelerate;
    @BindView(R.id.llWifiFunction)
    LinearLayout llWifiFunction;
    @BindView(R.id.llWifiList)
    LinearLayout llWifiList;
    @BindView(R.id.llNoWifi)
    LinearLayout llNoWifi;

    @BindView(R.id.llNoPermission)
    LinearLayout llNoPermission;
    @BindView(R.id.tvOpenPermissions)
    TextView tvOpenPermissions;
    @BindView(R.id.srlRefresh)
    SmartRefreshLayout srlRefresh;
    @BindView(R.id.dlMenu)
    NestedScrollView dlMenu;

    @BindView(R.id.rvWifi)
    RecyclerView rvWifi;
    @BindView(R.id.ivWFPower)
    ImageView ivWFPower;
    @BindView(R.id.tvOptimizeTip)
    TextView tvOptimizeTip;

    /**
     * Fetched from the application context in init; every Wi-Fi state read, scan-result read and
     * the enable call go through it.
     */
    private WifiManager wifiManager;
    /**
     * Assigned only in changeNetStatus when the active network is Wi-Fi, and never reset to null,
     * so after a disconnect it still holds the last Wi-Fi connection seen; the SSID click and the
     * link-speed toast both null-check it.
     */
    private WifiInfo wifiInfo;
    /**
     * Built on the host activity in init and used by the two permission-request clicks.
     */
    RxPermissions mRxPermissions;

    /**
     * At most one instance is registered at a time: initReceive unregisters the previous one
     * before creating a new one, and onDestroy unregisters the last.
     */
    private NetStatusChangeReceive netStatusChangeReceive;

    private HomeWifiAdapter homeWifiAdapter;

    /**
     * The only list instance that backs the rows; created once here, handed to the adapter, and
     * cleared and refilled in place by changeWifiList.
     */
    private List<ScanResult> scanResults = new ArrayList<>();
    public static final String TAG = "WIFI--->>>";
    /**
     * Holds the SSID of each row added to scanResults during the current rebuild, so it always
     * matches scanResults in content order.
     */
    List<String> listedSsids = new ArrayList<>();


    @Override
    protected int getContentLayout() {
        return R.layout.fragment_wifi;
    }

    @Override
    protected void init() {
        // Must exist before any click, since both permission requests in onViewClicked go through
        // it.
        mRxPermissions = new RxPermissions(getActivity());
        wifiManager = (WifiManager) getActivity().getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        // Runs before changeNetStatus, which ends in changeWifiList; with the adapter already
        // built, that first rebuild reaches refreshAdapter instead of being skipped by the null
        // check.
        initWifiList();
        changeNetStatus();
        initReceive();
        // Only installs the pull-to-refresh listener; no refresh happens at this point.
        onRefresh();
        setAutoRefresh();
    }

    /**
     * A tap on a row and a tap on its tvConnect view both lead to connDialog with that row's
     * ScanResult; long clicks do nothing. The cast requires the fragment to be hosted by
     * MainActivity.
     */
    private void initWifiList() {
        LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        rvWifi.setLayoutManager(manager);
        homeWifiAdapter = new HomeWifiAdapter((MainActivity) getActivity(), R.layout.item_home_wifi, scanResults);
        rvWifi.setAdapter(homeWifiAdapter);
        homeWifiAdapter.setOnItemClickListener(new BaseViewHolder.OnItemClickListener<ScanResult>() {
            @Override
            public void onItemClick(BaseViewHolder viewHolder, int position, ScanResult data, Object value) {
                connDialog(data);
            }

            @Override
            public void onItemLongClick(BaseViewHolder viewHolder, int position, ScanResult data, Object value) {

            }
        });
        homeWifiAdapter.setOnItemViewClickListener(new BaseViewHolder.OnItemViewClickListener<ScanResult>() {
            @Override
            public void onItemViewClick(BaseViewHolder viewHolder, View view, int position, ScanResult data, Object value) {
                if (view.getId() == R.id.tvConnect) {
                    connDialog(data);
                }
            }

            @Override
            public void onItemViewLongClick(BaseViewHolder viewHolder, View view, int position, ScanResult data, Object value) {

            }
        });
    }


    /**
     * If a saved configuration has the tapped SSID, connects to it and returns without a dialog;
     * otherwise it asks for a password, adds a network matching the advertised security, and opens
     * WifiConnectActivity.
     */
    void connDialog(ScanResult scanResult) {
            /*输入密码连接wifi*/
        WiFiUtil wiFiUtil = WiFiUtil.getInstance(getContext());
        // The scan completes asynchronously, so it has no effect on the saved configurations read
        // on the next line.
        wiFiUtil.startScan();
        List<WifiConfiguration> oldWifis = wiFiUtil.getConfiguration();
        for (int j = 0; j < oldWifis.size(); j++) {
            // Saved configurations keep the SSID wrapped in double quotes, so the scan SSID is
            // quoted before comparing: scan SSID Office becomes "Office" with quotes and matches
            // that saved entry. The first match wins.
            if (("\"" + scanResult.SSID + "\"").equals(oldWifis.get(j).SSID)) {
                // j is the matching position in oldWifis, the list just returned by
                // getConfiguration.
                wiFiUtil.connectConfiguration(j);
                return;
            }

        }
        // Reached only when no saved configuration matched the tapped SSID.
        WifiConnectDialog wifiConnect = new WifiConnectDialog(getContext(), scanResult.SSID);
        wifiConnect.show();
        wifiConnect.setYesOnclickListener(new WifiConnectDialog.onYesOnclickListener() {
            @Override
            public void onYesClick(String pwd) {
                /* 判断wifi加密方式 */
                String networkType = "";
                // Example: "[WEP][ESS]" contains no WPA text and falls through to WEP; "[ESS]"
                // alone becomes NO.
                String str = scanResult.capabilities;
                if (!TextUtils.isEmpty(str)) {
                    // WPA2 is tested before WPA because "WPA2" contains "WPA"; for example
                    // "[WPA2-PSK-CCMP][ESS]" becomes WPA2, not WPA. An empty capability string
                    // leaves networkType as "", and "NO" or "" add no network, but
                    // WifiConnectActivity is still started.
                    if (str.contains("WPA2") || str.contains("wpa2")) {
                        networkType = "WPA2";
                    } else if (str.contains("WPA") || str.contains("wpa")) {
                        networkType = "WPA";
                    } else if (str.contains("WEP") || str.contains("wep")) {
                        networkType = "WEP";
                    } else {
                        networkType = "NO";
                    }
                }

                if (networkType.equals("WPA")) {
                    wiFiUtil.addWiFiNetwork(scanResult.SSID, pwd, WiFiUtil.Data.WIFI_CIPHER_WPA);
                } else if (networkType.equals("WPA2")) {
                    wiFiUtil.addWiFiNetwork(scanResult.SSID, pwd, WiFiUtil.Data.WIFI_CIPHER_WPA2);
                } else if (networkType.equals("WEP")) {
                    wiFiUtil.addWiFiNetwork(scanResult.SSID, pwd, WiFiUtil.Data.WIFI_CIPHER_WEP);
                }
                // Started for every security type, right after any network is added, without
                // waiting here for a connection outcome.
                Intent intent = new Intent(getContext(), WifiConnectActivity.class);
                startActivity(intent);
            }
        });
    }

    /**
     * Unquoted SSID of the current Wi-Fi connection, or null when the active network is not Wi-Fi
     * or nothing is connected; changeWifiList compares scan SSIDs against it.
     */
    private String ssid;
    /**
     * Kept as a field but read only inside changeNetStatus.
     */
    private NetworkInfo info;

    /**
     * Handles three cases. Over Wi-Fi it shows the SSID and a signal icon. Over another network
     * type (mobile data, say) it shows the error icon and the unavailable text. With no connection
     * it shows the error icon if Wi-Fi is on, or the none icon and hides llWifiFunction if Wi-Fi
     * is off. Every path ends in changeWifiList, which sets llWifiList visibility again in all of
     * its branches, so its choice is the one that stays.
     */
    private void changeNetStatus() {//获取手机所有连接管理对象
        ConnectivityManager manager = (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
        // Returns null when there is no active network; that case goes to the outer else branch.
        info = manager.getActiveNetworkInfo();
        // Only a Wi-Fi connection sets ssid again below, so a network left behind is listed.
        ssid = null;
        if (info != null && NetworkInfo.State.CONNECTED == info.getState() && info.isAvailable()) {//网络已经连接
            if (info.getType() == ConnectivityManager.TYPE_WIFI) {
                wifiInfo = wifiManager.getConnectionInfo();
                ssid = wifiInfo.getSSID();
                // Example: getSSID gives "Office" in quotes, and the replace leaves Office.
                ssid = ssid.replace("\"", "").replace("\"", "");
                tvWifiName.setText(ssid);
                // With 4 levels the result is 0 to 3, so the switch covers every value; 3 is
                // strongest, and 0 shows the same error icon as a broken connection.
                int level = WifiManager.calculateSignalLevel(wifiInfo.getRssi(), 4);
                btnAccelerate.setText("WiFi提速");
                switch (level) {
                    case 3:
                        ivNetStatus.setImageResource(R.drawable.ic_home_wifi_tag_three);
                        break;
                    case 2:
                        ivNetStatus.setImageResource(R.drawable.ic_home_wifi_tag_two);
                        break;
                    case 1:
                        ivNetStatus.setImageResource(R.drawable.ic_home_wifi_tag_one);
                        break;
                    case 0:
                        ivNetStatus.setImageResource(R.drawable.ic_home_wifi_tag_error);
                        break;
                }
            } else {
                ivNetStatus.setImageResource(R.drawable.ic_home_wifi_tag_error);
                tvWifiName.setText("网络不可用");
                btnAccelerate.setText("设置网络");
                llWifiList.setVisibility(View.GONE);
            }
            llWifiFunction.setVisibility(View.VISIBLE);
            btnAccelerate.setVisibility(View.VISIBLE);
            // Without braces this guards only the next line; changeWifiList then sets llWifiList
            // again.
            if (wifiManager.getWifiState()==WifiManager.WIFI_STATE_ENABLED)
            llWifiList.setVisibility(View.VISIBLE);
            changeWifiList();
        } else {
            // Wi-Fi is on but nothing is connected; the list is still rebuilt, and llWifiFunction
            // keeps whatever visibility it had before.
            if (wifiManager.isWifiEnabled()) {//已经打开WiFi
                ivNetStatus.setImageResource(R.drawable.ic_home_wifi_tag_error);
                tvWifiName.setText("网络不可用");
                btnAccelerate.setVisibility(View.VISIBLE);
                changeWifiList();
                btnAccelerate.setText("设置网络");
            } else {
                // Wi-Fi is off; when changeWifiList also reads it as off, it shows llDisconnect
                // and hides the list.
                ivNetStatus.setImageResource(R.drawable.ic_home_wifi_tag_none);
                tvWifiName.setText("未连接请设置您的网络");
                changeWifiList();
                llWifiFunction.setVisibility(View.GONE);
                btnAccelerate.setText("设置网络");
                btnAccelerate.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Listens on the host activity for Wi-Fi state, network state, connectivity and scan-result
     * broadcasts; NetStatusChangeReceive turns them into CodeManager codes handled below. It is
     * called from init and from every pull-to-refresh, and it ends with finishRefresh.
     */
    private void initReceive() {
        // Each refresh registers a new receiver, so the one before it is unregistered first.
        if (netStatusChangeReceive != null) {
            getActivity().unregisterReceiver(netStatusChangeReceive);
        }
        netStatusChangeReceive = new NetStatusChangeReceive();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
        intentFilter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
        intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        intentFilter.addAction(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION);
        getActivity().registerReceiver(netStatusChangeReceive, intentFilter);
        netStatusChangeReceive.setOnActionListener(new NetStatusChangeReceive.ActionReceiveCast() {
            @Override
            public void onNetChangeStatus(int status) {
                // status codes come from NetStatusChangeReceive
                switch (status) {
                    // These three codes share one path: a full status re-read, which rebuilds the
                    // list as well. Codes not named in the switch have no effect.
                    case CodeManager.WIFI_UP:
                    case CodeManager.WIFI_CONNECT:
                    case CodeManager.DISCONNECT:
                        changeNetStatus();
                        break;
                    case CodeManager.WIFI_OFF:
                        // Only WIFI_OFF also reveals the disconnect panel before the status is re-read.
                        // WIFI_LIST_CHANGE rebuilds just the network list.
                        llDisconnect.setVisibility(View.VISIBLE);
                        changeNetStatus();
                        break;
                    case CodeManager.WIFI_LIST_CHANGE:
                        changeWifiList();
                        break;
                }
            }
        });
        // Stops the pull-to-refresh animation; in the call from init there is no refresh running
        // yet.
        srlRefresh.finishRefresh();
    }

    /**
     * Picks one panel, then fills scanResults and passes it to the adapter. If Wi-Fi is off it
     * shows llDisconnect. If there are scan results it shows llWifiList. With no results it shows
     * llNoWifi when the dispatcher reports its permissions and llNoPermission when it does not.
     * Example: Wi-Fi on, zero results, permissions missing gives llNoPermission.
     */
    private void changeWifiList() {
        // Both lists are rebuilt from scratch on every call. listedSsids only de-duplicates SSIDs
        // within this pass.
        scanResults.clear();
        listedSsids.clear();
        // Read once and used both for the panel choice and the loop. The panel follows the raw
        // count, so results that are all filtered out still show llWifiList with no rows.
        List<ScanResult> tempScanResults = wifiManager.getScanResults();
        boolean isWifiEnabled = wifiManager.isWifiEnabled();
        if (!isWifiEnabled) {
            llWifiList.setVisibility(View.GONE);
            llDisconnect.setVisibility(View.VISIBLE);
            llNoWifi.setVisibility(View.GONE);
            llNoPermission.setVisibility(View.GONE);
        } else if (tempScanResults.size() > 0) {//检查到有wifi
            llDisconnect.setVisibility(View.GONE);
            llNoWifi.setVisibility(View.GONE);
            llWifiList.setVisibility(View.VISIBLE);
            llNoPermission.setVisibility(View.GONE);
        } else {//没有wifi
            if (SplashActivityPermissionsDispatcher.hasPermissions((MainActivity) getActivity())) {

                llWifiList.setVisibility(View.GONE);
                llDisconnect.setVisibility(View.GONE);
                llNoWifi.setVisibility(View.VISIBLE);
                llNoPermission.setVisibility(View.GONE);
            } else {
                llWifiList.setVisibility(View.GONE);
                llDisconnect.setVisibility(View.GONE);
                llNoWifi.setVisibility(View.GONE);
                llNoPermission.setVisibility(View.VISIBLE);
            }
        }
        for (int i = 0; i < tempScanResults.size(); i++) {
            ScanResult scanResult = tempScanResults.get(i);
            // ScanResult.SSID carries no quotes, which is why ssid was stripped of them in
            // changeNetStatus. Hidden networks (empty SSID), the current network and any SSID
            // already in listedSsids are skipped, so each name appears once and the first scan result
            // for it wins.
            if (scanResult.SSID != null && !scanResult.SSID.equals("") && !scanResult.SSID.equals(ssid) && !listedSsids.contains(scanResult.SSID)) {
                String str = scanResult.capabilities;
                if (!TextUtils.isEmpty(str)) {
                    // only encrypted networks are listed
                    if (str.contains("WPA2") || str.contains("wpa2") || str.contains("WPA") || str.contains("wpa") || str.contains("WEP") || str.contains("wep")) {
                        scanResults.add(scanResult);
                        listedSsids.add(scanResult.SSID);
                    }

                }
            }
        }
        // Guards calls made before initWifiList has created the adapter.
        if (homeWifiAdapter != null)
            homeWifiAdapter.refreshAdapter(scanResults);
    }


    @Override
    public void onResume() {
        super.onResume();
        // The power icon is hidden only when all three CleanCommonUtil flags are true. Because
        // this is checked on every resume, a flag changed on another screen takes effect on
        // return.
        if (CleanCommonUtil.Companion.getAppUserQXFlag()&& CleanCommonUtil.Companion.getNoticeQXFlag()&& CleanCommonUtil.Companion.getWapperSettingFlag()){
            ivWFPower.setVisibility(View.GONE);
        }else {
            ivWFPower.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (netStatusChangeReceive != null) {
            getActivity().unregisterReceiver(netStatusChangeReceive);
        }
    }

    /**
     * Each pull re-reads the status and then re-registers the receiver, and initReceive's
     * finishRefresh ends the animation.
     */
    private void onRefresh() {
        srlRefresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                changeNetStatus();
                initReceive();
            }
        });
    }

    /**
     * Most feature views just open their screen; tvOpenWifi, tvOpenPermissions, tvWifiName and
     * ivWFSetting do more, as noted below.
     */
    @OnClick({R.id.llAccelerate,R.id.llVelocity,R.id.llCooling,R.id.llVirusKilling,R.id.llSafety,R.id.tvOpenPermissions, R.id.ivWFPower, R.id.tvOpenWifi, R.id.btnAccelerate, R.id.ivWFSetting,R.id.llRubbing, R.id.tvWifiName, R.id.llCCleaner})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.llCCleaner: {
                Intent i = new Intent(getActivity(), ScanningActivity.class);
                i.putExtra("index",0);
                startActivity(i);
                break;
            }
            case R.id.tvOpenWifi:
                // The request is asynchronous. Its Boolean only updates the flag set by
                // setAppUserQXFlag, which onResume checks. setWifiEnabled below runs in the same
                // click and does not wait for that result.
                mRxPermissions.request(PERMISSION_PERMISSIONREQUEST_WIFI).subscribe(new Observer<Boolean>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(Boolean hasPermission) {
                        Log.i("JSend", "DDD::onNext::" + hasPermission);
                        CleanCommonUtil.Companion.setAppUserQXFlag(hasPermission);
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });
                // The resulting state change comes back as WIFI_STATE_CHANGED_ACTION to the
                // registered receiver rather than being handled here.
                wifiManager.setWifiEnabled(true);
                break;
            case R.id.btnAccelerate:
                startActivity(new Intent(getActivity(), WiFiAccelerateActivity.class));
                break;
            case R.id.tvWifiName:
                // wifiInfo is null until changeNetStatus has seen a Wi-Fi connection, so the click
                // does nothing before then.
                Log.i("NetUtils", "wifiInfo::::" + wifiInfo);
                String s;
                if (wifiInfo != null) {
                    s = wifiInfo.getSSID();
                    Log.i("NetUtils", "wifiInfo-getSSID::::" + s);
                    List<ScanResult> tempScanResults = wifiManager.getScanResults();
                    Log.i("NetUtils", "tempScanResults::::" + tempScanResults.size());
                    for (int i = 0; i < tempScanResults.size(); i++) {
                        ScanResult scanResult = tempScanResults.get(i);
                        // getSSID returns the quoted name, so the scan SSID is quoted to match:
                        // Office becomes "Office" and equals getSSID for that network. The first
                        // match opens WifiDetailActivity with the ScanResult as a Parcelable
                        // extra, and break ends the loop; with no match nothing opens.
                        String scanSsid = "\"" + scanResult.SSID + "\"";
                        Log.i("NetUtils", "scanResult::::" + scanSsid);
                        if (scanSsid.equals(s)) {
                            Log.i("NetUtils", "scanResult::=====::" + scanSsid);
                            Intent intent = new Intent(getActivity(), WifiDetailActivity.class);
                            intent.putExtra("scanResult", scanResult);
                            startActivityForResult(intent,7);
                            break;
                        }
                    }
                }
                break;
            case R.id.ivWFSetting:
                ((MainActivity)getActivity()).showSettingPage();
                break;
            case R.id.ivWFPower:
                startActivity(new Intent(getActivity(), PhoneLoseDefendActivity.class));
                break;
            case R.id.llRubbing:
                startActivity(new Intent(getActivity(), RubbingActivity.class));
                break;
            case R.id.llSafety:
                startActivity(new Intent(getActivity(), SafetyActivity.class));
                break;
            case R.id.llAccelerate:
                startActivity(new Intent(getActivity(), MobileAccelerateActivity.class));
                break;
            case R.id.llVelocity:
                startActivity(new Intent(getActivity(), WiFiVelocityActivity.class));
                break;

            case R.id.llCooling:
                startActivity(new Intent(getActivity(), CoolActivity.class));
                break;
            case R.id.llVirusKilling:
                startActivity(new Intent(getActivity(), VirusActivity.class));
                break;
            case R.id.tvOpenPermissions:
                // Requests fine location alone and stores the answer through setAppUserQXFlag. The
                // panels are not re-evaluated here; they change on the next changeWifiList run.
                mRxPermissions.request(Manifest.permission.ACCESS_FINE_LOCATION).subscribe(new Observer<Boolean>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(Boolean hasPermission) {
                        Log.i("JSend", "DDD::onNext::" + hasPermission);

                        CleanCommonUtil.Companion.setAppUserQXFlag(hasPermission);
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });
                break;

        }
    }

    /**
     * Requested together by the tvOpenWifi click. RxPermissions emits a single Boolean for the
     * set, true only when every permission is granted.
     */
    private static final String[] PERMISSION_PERMISSIONREQUEST_WIFI = new String[]{Manifest.permission.ACCESS_WIFI_STATE, Manifest.permission.CHANGE_WIFI_STATE, Manifest.permission.ACCESS_FINE_LOCATION,};

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            ToastUtils.showToast(getActivity(),"WiFi加速完成");
        }else {
            switch (resultCode) {
                case 1:
                    ToastUtils.showToast(getActivity(), "检测完毕");
                    break;
                case 2:
                    if (wifiInfo!=null) {
                        ToastUtils.showToast(getActivity(), "当前网速为" + wifiInfo.getLinkSpeed() + "Mbps");
                    }else {
                        ToastUtils.showToast(getActivity(), "未检测出当前网速");
                    }
                    break;
                case 3:
                    ToastUtils.showToast(getActivity(), "当前已处于防蹭网状态");
                    break;
                case 4:
                    ToastUtils.showToast(getActivity(), "手机已加速");
                    break;
                case 5:
                    ToastUtils.showToast(getActivity(), "手机已降温");
                    break;
                case 6:
                    ToastUtils.showToast(getActivity(), "手机当前处于安全状态");
                    break;
                case 7:
                    ToastUtils.showToast(getActivity(), "连接失败");
                    break;
                case 8:
                    ToastUtils.showToast(getActivity(), "已断开连接");
                    break;
                default:
                    break;
            }
        }
    }

    public void setAutoRefresh() {
    }
}
