/*
 * Network helpers that format a hardware address as lower-case hex pairs and an int address as
 * dotted decimal.
 */
package com.common.resclean.utils;

import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Collections;

public class NetUtils {

    /**
     * MAC address of wlan0, else of the first interface that has one, else "02:00:00:00:00:00".
     */
    public static String getLocalMacAddressFromIp() {
        try {
            byte[] mac = null;
            NetworkInterface wlan = NetworkInterface.getByName("wlan0");
            if (wlan != null) {
                mac = wlan.getHardwareAddress();
            }
            // Falls back to scanning all interfaces in enumeration order when wlan0 is missing or
            // gives no address.
            if (mac == null || mac.length == 0) {
                for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                    mac = ni.getHardwareAddress();
                    if (mac != null && mac.length > 0) {
                        break;
                    }
                }
            }
            if (mac != null && mac.length > 0) {
                StringBuilder sb = new StringBuilder();
                for (byte b : mac) {
                    if (sb.length() > 0) {
                        sb.append(':');
                    }
                    // %02x treats a byte as unsigned, so every byte prints as two digits; for
                    // example, -1 prints ff.
                    sb.append(String.format("%02x", b));
                }
                return sb.toString();
            }
        } catch (SocketException e) {
            e.printStackTrace();
        }
        return "02:00:00:00:00:00";
    }

    /**
     * A little-endian int address (as WifiManager gives it) as "a.b.c.d".
     */
    public static String intToIp(int i) {
        // The lowest byte comes first, and the mask drops the sign bits that >> copies in; for
        // example, 0x0101A8C0 gives 192.168.1.1.
        return (i & 0xFF) + "." + ((i >> 8) & 0xFF) + "." + ((i >> 16) & 0xFF) + "." + ((i >> 24) & 0xFF);
    }
}
