/*
 * Reads device and network facts from the platform: a display name from Build, the first usable
 * hardware address and IPv4 address from the interface list, and whether the active network is
 * connected. Both interface scans walk the interfaces in the order the system lists them and stop
 * at the first match. Any exception during a scan is printed, and the result falls back to an
 * empty string.
 */
package com.zendavan.beas.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;

/**
 * 设备与网络信息
 */
public class NetworkUtils {

    public static String getDeviceName() {
        return Build.MANUFACTURER + " " + Build.MODEL;
    }

    /**
     * The first hardware address of an interface that is up, as "aa:bb:..", or "" when none can
     * be read (newer Android versions hide it).
     */
    public static String getMacId() {
        try {
            for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                byte[] mac = ni.getHardwareAddress();
                // Interfaces that are down, or that report a null or empty hardware address, are
                // skipped.
                if (mac == null || mac.length == 0 || !ni.isUp()) {
                    continue;
                }
                StringBuilder sb = new StringBuilder();
                for (byte b : mac) {
                    if (sb.length() > 0) sb.append(':');
                    // The & 0xff keeps negative bytes from printing as a sign-extended value; for
                    // example, byte -1 becomes "ff" and byte 10 becomes "0a".
                    sb.append(String.format("%02x", b & 0xff));
                }
                return sb.toString();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * The first IPv4 address that is not a loopback one, or "".
     */
    public static String getLocalIp() {
        try {
            for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                for (InetAddress address : Collections.list(ni.getInetAddresses())) {
                    // A four-byte raw address is IPv4; IPv6 addresses are sixteen bytes, so they
                    // are passed over, as are loopback addresses.
                    if (!address.isLoopbackAddress() && address.getAddress().length == 4) {
                        return address.getHostAddress();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        // The network must be connected, not just present, so an active network that is still
        // being set up counts as unavailable.
        return info != null && info.isConnected();
    }
}
