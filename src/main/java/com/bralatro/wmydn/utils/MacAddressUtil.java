/*
 * Looks up the device's wlan0 hardware address and returns it as a lowercase, colon-separated
 * string. getMacAddress first tries the network interface list through readWlanMacFromInterface.
 * Only when that gives nothing does it fall back to readWlanMacFromFile, which reads the sysfs
 * address file. Every failure ends in an empty string.
 */
package com.bralatro.wmydn.utils;

import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.net.NetworkInterface;
import java.util.Collections;
import java.util.List;

public class MacAddressUtil {

    private MacAddressUtil() {
        // 私有构造函数，防止实例化
    }

    /**
     * 获取Android设备的MAC地址
     */
    public static String getMacAddress() {
        try {
            // A null or empty result from the interface lookup sends control to the file fallback.
            // That happens when there is no wlan0, it has no address, or an exception occurred.
            String macAddress = readWlanMacFromInterface();
            if (!TextUtils.isEmpty(macAddress)) {
                return macAddress;
            }
            // The file reader returns either the trimmed line or an empty string, so callers never
            // get null.
            macAddress = readWlanMacFromFile();
            return macAddress;
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * 通过NetworkInterface获取wlan0接口的MAC地址
     */
    private static String readWlanMacFromInterface() {
        try {
            List<NetworkInterface> interfaces = Collections.list(NetworkInterface.getNetworkInterfaces());
            for (NetworkInterface networkInterface : interfaces) {
                if (!"wlan0".equalsIgnoreCase(networkInterface.getName())) {
                    continue;
                }
                byte[] macBytes = networkInterface.getHardwareAddress();
                if (macBytes == null || macBytes.length == 0) {
                    continue;
                }
                StringBuilder sb = new StringBuilder();
                for (byte b : macBytes) {
                    // %02X on a byte gives two uppercase hex digits, negative bytes included. For
                    // example, {0x02, 0xAB} builds "02:AB:", and after the trailing colon is
                    // dropped and the text lowercased it becomes "02:ab".
                    sb.append(String.format("%02X:", b));
                }
                if (sb.length() > 0) {
                    sb.deleteCharAt(sb.length() - 1);
                }
                return sb.toString().toLowerCase();
            }
        } catch (Exception ignored) {
        }
        return null;
    }

    /**
     * 从 /sys/class/net/wlan0/address 读取MAC地址
     */
    private static String readWlanMacFromFile() {
        try (BufferedReader reader = new BufferedReader(new FileReader("/sys/class/net/wlan0/address"))) {
            String line = reader.readLine();
            if (!TextUtils.isEmpty(line)) {
                return line.trim().toLowerCase();
            }
        } catch (IOException ignored) {
        }
        return "";
    }
}
