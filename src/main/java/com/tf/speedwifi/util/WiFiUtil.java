/*
 * Wraps the system WifiManager for two jobs: listing and joining saved networks, and adding a new
 * network with a password. startScan takes the snapshot of saved networks that getConfiguration
 * returns and connectConfiguration indexes into. Indexes therefore refer to the list as of the
 * last startScan. One shared instance is built from the first context passed in.
 */
package com.tf.speedwifi.util;

import android.content.Context;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Saved networks and joining a network with a password.
 */
public class WiFiUtil {

    /**
     * Chooses how addWiFiNetwork fills the configuration: WEP keys, or a pre-shared key with the
     * WPA or RSN protocol.
     */
    public enum Data {
        WIFI_CIPHER_WPA, WIFI_CIPHER_WPA2, WIFI_CIPHER_WEP
    }

    private static WiFiUtil instance;
    private final WifiManager wifiManager;
    /**
     * Empty until the first startScan. Never null, since a null answer is replaced with an empty
     * list.
     */
    private List<WifiConfiguration> configurations = new ArrayList<>();

    private WiFiUtil(Context context) {
        // The application context is kept, so the shared instance does not hold on to whichever
        // activity asked first.
        wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
    }

    public static synchronized WiFiUtil getInstance(Context context) {
        if (instance == null) {
            instance = new WiFiUtil(context);
        }
        return instance;
    }

    /**
     * Starts a scan and takes a fresh copy of the saved networks, which getConfiguration returns.
     */
    public void startScan() {
        // The scan results themselves are not read here; only the saved list is refreshed.
        wifiManager.startScan();
        List<WifiConfiguration> saved = wifiManager.getConfiguredNetworks();
        configurations = saved == null ? new ArrayList<>() : saved;
    }

    public List<WifiConfiguration> getConfiguration() {
        // Returns the held list itself, not a copy; the next startScan replaces it rather than
        // changing it.
        return configurations;
    }

    /**
     * Connects to the saved network at this index of getConfiguration's list.
     */
    public void connectConfiguration(int index) {
        // An index outside the last snapshot is ignored, including any index before the first
        // startScan.
        if (index < 0 || index >= configurations.size()) {
            return;
        }
        // true asks the system to disable the other networks so this one is tried.
        wifiManager.enableNetwork(configurations.get(index).networkId, true);
    }

    /**
     * Saves the network with its password and connects to it.
     */
    public void addWiFiNetwork(String ssid, String pwd, Data type) {
        WifiConfiguration config = new WifiConfiguration();
        // The framework expects a plain SSID in double quotes: Home becomes "Home", with the
        // quotes as part of the string.
        config.SSID = "\"" + ssid + "\"";
        switch (type) {
            case WIFI_CIPHER_WEP:
                // Quoted, the key is taken as ASCII text, like the passphrases below.
                config.wepKeys[0] = "\"" + pwd + "\"";
                config.wepTxKeyIndex = 0;
                // WEP uses no key management scheme and allows open and shared authentication with
                // 40- and 104-bit WEP ciphers.
                config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
                config.allowedAuthAlgorithms.set(WifiConfiguration.AuthAlgorithm.OPEN);
                config.allowedAuthAlgorithms.set(WifiConfiguration.AuthAlgorithm.SHARED);
                config.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.WEP40);
                config.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.WEP104);
                break;
            case WIFI_CIPHER_WPA:
                config.preSharedKey = "\"" + pwd + "\"";
                config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.WPA_PSK);
                // WPA and WPA2 differ only in protocol here: WPA for one, RSN for WPA2.
                config.allowedProtocols.set(WifiConfiguration.Protocol.WPA);
                break;
            case WIFI_CIPHER_WPA2:
                config.preSharedKey = "\"" + pwd + "\"";
                config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.WPA_PSK);
                config.allowedProtocols.set(WifiConfiguration.Protocol.RSN);
                break;
        }
        // addNetwork returns the id the system gives the new network, and enabling it with true
        // connects to it.
        int networkId = wifiManager.addNetwork(config);
        wifiManager.enableNetwork(networkId, true);
    }
}
