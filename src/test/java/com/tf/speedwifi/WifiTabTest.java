/*
 * Checks MainActivity's WiFi tab under Robolectric: its header, the detail page opened from it,
 * the filtered network list, and which of four panels shows. The panel shown changes with
 * broadcasts, the WiFi switch, a pull to refresh and a refused location permission. The static
 * helpers set up WifiManager, ConnectivityManager and permissions, and WifiJoinTest reuses them.
 * Each test configures the system services first, then opens the tab, then sends broadcasts and
 * re-reads the same views. The @After step resets the global signal level that one test changes.
 */
package com.tf.speedwifi;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.*;
import android.net.NetworkInfo.DetailedState;
import android.net.wifi.*;
import android.view.View;
import android.widget.*;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.tf.speedwifi.receive.NetStatusChangeReceive;
import com.tf.speedwifi.ui.activity.MainActivity;
import com.tf.speedwifi.ui.activity.WifiDetailActivity;
import com.tf.speedwifi.ui.fragment.WifiFragment;
import com.tf.speedwifi.util.WiFiCommonInfo;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.*;

/** The WiFi tab of MainActivity, its panels, list and detail page. */
@RunWith(RobolectricTestRunner.class)
public class WifiTabTest extends AppTestBase {

    static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    static WifiManager wifi() {
        return (WifiManager) app().getSystemService(Context.WIFI_SERVICE);
    }

    static ScanResult scan(String ssid, String caps) {
        // Every scan shares one BSSID, rssi -50 and 2412 MHz, so rows differ only by name and
        // capabilities.
        return ShadowScanResult.newInstance(ssid, "02:00:00:00:00:01", caps, -50, 2412);
    }

    static void scans(ScanResult... results) {
        // The results are copied into a mutable list; a call with no arguments leaves the scan
        // list empty.
        shadowOf(wifi()).setScanResults(new ArrayList<>(Arrays.asList(results)));
    }

    static NetworkInfo net(boolean up) {
        // The DetailedState and the State both follow up; the type is WIFI with subtype 0 and the
        // network is always marked available.
        return ShadowNetworkInfo.newInstance(up ? DetailedState.CONNECTED : DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, up ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED);
    }

    /** Wi-Fi on, location granted, connected to ssid (none when null). */
    static void connectTo(String ssid) {
        // Grants location, phone-state, storage and WiFi permissions on every call, so a test that
        // denies one must do so after calling this.
        shadowOf(app()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.ACCESS_WIFI_STATE, Manifest.permission.CHANGE_WIFI_STATE);
        wifi().setWifiEnabled(true);
        WifiInfo info = ShadowWifiInfo.newInstance();
        // With null, the WifiInfo keeps Robolectric's default SSID, and the active network is
        // cleared below.
        if (ssid != null) shadowOf(info).setSSID(ssid);
        shadowOf(wifi()).setConnectionInfo(info);
        // A null active network means no connection; otherwise the active network is a connected
        // WiFi one.
        shadowOf((ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(ssid == null ? null : net(true));
    }

    static MainActivity openTab() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // setup() takes the activity to resumed and visible; idle() runs posted work before the
        // tab is read.
        idle();
        return main;
    }

    static View tab(MainActivity main) {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            // Returns the view of the first WifiFragment among the activity's fragments; the test
            // fails if there is none.
            if (f instanceof WifiFragment) return f.getView();
        }
        throw new AssertionError("no WiFi tab");
    }

    static RecyclerView rows(MainActivity main) {
        return tab(main).findViewById(R.id.rvWifi);
    }

    static int icon(View view, int id) {
        // Icons are compared by the drawable resource id that the ImageView was set from.
        return shadowOf(((ImageView) view.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    static void broadcast(Intent intent) {
        app().sendBroadcast(intent);
        // Idling after the send lets the receivers update the views before the caller checks them.
        idle();
    }

    @After
    public void levelBack() {
        // The signal level is static in ShadowWifiManager, so without this reset the 0.5 set by
        // the header test would carry into later tests.
        ShadowWifiManager.setSignalLevelInPercent(1f);
    }

    @Test
    public void headerShowsTheConnectionAndTheNameOpensItsDetail() {
        // Clears the stored connection flag and count, so the count on the detail page starts from
        // 0.
        WiFiCommonInfo.INSTANCE.saveWFConnFlag(false);
        WiFiCommonInfo.INSTANCE.saveWFConnSum(0);
        ShadowWifiManager.setSignalLevelInPercent(0.5f); // Robolectric's level ignores the rssi
        connectTo("Home");
        scans(scan("Cafe", "[WPA-PSK-TKIP][ESS]"), scan("Home", "[WPA2-PSK-CCMP][ESS]"));
        DhcpInfo dhcp = new DhcpInfo();
        dhcp.ipAddress = 0x0A01A8C0;
        dhcp.gateway = 0x0101A8C0;
        shadowOf(wifi()).setDhcpInfo(dhcp);
        MainActivity main = openTab();
        View tab = tab(main);
        assertEquals("Home", text(tab, R.id.tvWifiName));
        // Header icon for a connected network.
        assertEquals(R.drawable.ic_home_wifi_tag_one, icon(tab, R.id.ivNetStatus));

        // connected, connected again, lost, connected: two connections counted
        for (boolean up : new boolean[]{true, true, false, true}) {
            broadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION).putExtra(WifiManager.EXTRA_NETWORK_INFO, net(up)));
        }

        tab.findViewById(R.id.tvWifiName).performClick();
        idle();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(WifiDetailActivity.class.getName(), next.getComponent().getClassName());
        View page = Robolectric.buildActivity(WifiDetailActivity.class, next).setup().get().getWindow().getDecorView();
        assertEquals("Home", text(page, R.id.wifi_detail_title));
        // WPA2 comes from the Home scan's capabilities, not from Cafe's WPA.
        assertEquals("WPA2", text(page, R.id.tvWifiEncryption));
        assertEquals("30%", text(page, R.id.tvWifiRSSI));
        assertEquals("192.168.1.10", text(page, R.id.tvWifiIpAddress));
        assertEquals("192.168.1.1", text(page, R.id.tvWifiGateway));
        // The two connections counted from the broadcast sequence above.
        assertEquals("2", text(page, R.id.wifi_detail_conn_sum));
    }

    @Test
    public void listKeepsEncryptedNetworksOnceWithoutTheCurrentOne() {
        connectTo("Home");
        // Home is dropped as the current network, the second Cafe as a repeated name, Open as
        // unencrypted, and the empty name as well. Cafe, Lab (WEP) and Attic remain in scan order.
        scans(scan("Home", "[WPA2-PSK-CCMP][ESS]"), scan("Cafe", "[WPA-PSK-TKIP][ESS]"), scan("Cafe", "[WPA2-PSK-CCMP][ESS]"),
                scan("Open", "[ESS]"), scan("", "[WPA2-PSK-CCMP][ESS]"), scan("Lab", "[WEP][ESS]"), scan("Attic", "[WPA2-PSK-CCMP][ESS]"));
        RecyclerView rv = rows(openTab());
        String[] names = {"Cafe", "Lab", "Attic"};
        assertEquals(names.length, rv.getChildCount());
        for (int i = 0; i < names.length; i++) {
            assertEquals(names[i], text(rv.getChildAt(i), R.id.tvWifiName));
            // All rows have the same rssi, so they all show one signal icon.
            assertEquals(R.drawable.icon_wifi_item_three_tag, icon(rv.getChildAt(i), R.id.ivWifiSignal));
        }
        connectTo(null); // left Home: it can be chosen again
        // connectTo(null) changes only the system state; this broadcast makes the tab re-read it.
        broadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION).putExtra(WifiManager.EXTRA_NETWORK_INFO, net(false)));
        // Home now returns at the top: Home, Cafe, Lab, Attic.
        assertEquals(4, rv.getChildCount());
        assertEquals("Home", text(rv.getChildAt(0), R.id.tvWifiName));
    }

    @Test
    public void panelsFollowTheBroadcastsAndPullToRefresh() throws Exception {
        connectTo(null);
        ActivityController<MainActivity> mc = Robolectric.buildActivity(MainActivity.class).setup();
        idle();
        MainActivity main = mc.get();
        View tab = tab(main);
        // No connection and no scans at build time give the no-WiFi panel.
        assertPanel(tab, R.id.llNoWifi);
        assertEquals("网络不可用", text(tab, R.id.tvWifiName));

        scans(scan("Cafe", "[WPA2-PSK-CCMP][ESS]"));
        // A scan-results broadcast alone is enough to switch to the list.
        broadcast(new Intent(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION));
        assertPanel(tab, R.id.llWifiList);
        assertEquals(1, rows(main).getChildCount());

        // WiFi is switched off in the manager before the broadcast, so the extra and the manager
        // agree on the disabled state.
        wifi().setWifiEnabled(false);
        broadcast(new Intent(WifiManager.WIFI_STATE_CHANGED_ACTION).putExtra(WifiManager.EXTRA_WIFI_STATE, WifiManager.WIFI_STATE_DISABLED));
        assertPanel(tab, R.id.llDisconnect);
        assertEquals("未连接请设置您的网络", text(tab, R.id.tvWifiName));
        assertEquals(R.drawable.ic_home_wifi_tag_none, icon(tab, R.id.ivNetStatus));
        tab.findViewById(R.id.tvOpenWifi).performClick();
        // Checked straight after the click with no idle, so tvOpenWifi must enable WiFi
        // synchronously.
        assertTrue(wifi().isWifiEnabled());

        // pulled down with no networks in reach and location refused
        scans();
        // Denied after connectTo's grant, which would otherwise restore it.
        shadowOf(app()).denyPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        // SwipeRefreshLayout has no public call that fires its listener, so the private mListener
        // is read and called the way a pull would.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(tab.findViewById(R.id.srlRefresh))).onRefresh();
        idle();
        // An empty scan list with location refused gives the no-permission panel.
        assertPanel(tab, R.id.llNoPermission);
        tab.findViewById(R.id.tvOpenPermissions).performClick();
        idle();
        // The platform records a permission request as an activity started for result, with the
        // requested names in this extra.
        Intent ask = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(Manifest.permission.ACCESS_FINE_LOCATION, ask.getStringArrayExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES")[0]);
        // Refreshing must not register NetStatusChangeReceive a second time, and destroying the
        // activity must unregister it.
        assertEquals("one receiver after a refresh", 1, netReceivers());
        mc.pause().stop().destroy();
        assertEquals(0, netReceivers());
    }

    private static long netReceivers() {
        return shadowOf(app()).getRegisteredReceivers().stream().filter(w -> w.broadcastReceiver instanceof NetStatusChangeReceive).count();
    }

    private static void assertPanel(View tab, int shown) {
        for (int id : new int[]{R.id.llWifiList, R.id.llDisconnect, R.id.llNoWifi, R.id.llNoPermission}) {
            // Exactly one of the four panels is VISIBLE; the others may be GONE or INVISIBLE
            // alike.
            assertEquals(id == shown, tab.findViewById(id).getVisibility() == View.VISIBLE);
        }
    }
}
