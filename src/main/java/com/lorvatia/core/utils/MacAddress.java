package com.lorvatia.core.utils;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import java.net.NetworkInterface;
import java.util.Collections;

/**
 * 设备 MAC 地址
 */
public class MacAddress {
    /**
     * 系统不给出真实地址时的值
     */
    public static final String DEFAULT_MAC = "02:00:00:00:00:00";

    /**
     * 先取 wlan0 网卡的硬件地址, 再取 WifiManager 的地址, 都没有时返回 DEFAULT_MAC
     */
    public String getMACAddress(Context context) {
        try {
            for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                if (!"wlan0".equalsIgnoreCase(ni.getName())) {
                    continue;
                }
                byte[] bytes = ni.getHardwareAddress();
                if (bytes != null && bytes.length > 0) {
                    StringBuilder sb = new StringBuilder();
                    for (byte b : bytes) {
                        if (sb.length() > 0) {
                            sb.append(':');
                        }
                        sb.append(String.format("%02X", b));
                    }
                    return sb.toString();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        WifiManager wm = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        if (wm != null) {
            WifiInfo info = wm.getConnectionInfo();
            String mac = info == null ? null : info.getMacAddress();
            if (mac != null && mac.length() > 0) {
                return mac.toUpperCase();
            }
        }
        return DEFAULT_MAC;
    }
}
