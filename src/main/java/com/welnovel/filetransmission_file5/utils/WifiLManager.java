/*
 * Turns QR text of the form "WIFI:T:WPA;S:ssid;P:key;;" into an SSID and a key. It builds a WPA2
 * PSK configuration from them and switches Wi-Fi on, or opens the Wi-Fi panel on Android 10 and
 * later. Each method stands alone and keeps no state.
 */
package com.welnovel.filetransmission_file5.utils;

import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;

/** Joins the receiver's hotspot: reads its QR text, builds its configuration, turns Wi-Fi on. */
public final class WifiLManager {
    private WifiLManager() {
    }

    /** {ssid, key} from "WIFI:T:WPA;S:ssid;P:key;;". */
    public static String[] getSSidAndShareKey(String qrText) {
        // Missing fields stay empty strings.
        String[] result = {"", ""};
        // "WIFI:T:WPA;S:Home;P:pass123;;" splits into "WIFI:T:WPA", "S:Home" and "P:pass123",
        // because split drops trailing empties, giving {"Home", "pass123"}. The first part matches
        // neither prefix.
        for (String part : qrText.split(";")) {
            if (part.startsWith("S:")) {
                result[0] = part.substring(2);
            } else if (part.startsWith("P:")) {
                result[1] = part.substring(2);
            }
        }
        return result;
    }

    public static WifiConfiguration createWifiConfig(String ssid, String key) {
        WifiConfiguration config = new WifiConfiguration();
        // WifiConfiguration takes a quoted SSID and a quoted passphrase as ASCII text; an unquoted
        // key would be read as hex.
        config.SSID = "\"" + ssid + "\"";
        config.preSharedKey = "\"" + key + "\"";
        // WPA_PSK with the RSN protocol and CCMP ciphers gives WPA2 with AES.
        config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.WPA_PSK);
        config.allowedProtocols.set(WifiConfiguration.Protocol.RSN);
        config.allowedPairwiseCiphers.set(WifiConfiguration.PairwiseCipher.CCMP);
        config.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.CCMP);
        return config;
    }

    /** Switches Wi-Fi on; from Android 10, where apps may not, shows the Wi-Fi panel. */
    public static void openWifi(Context context) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            ((WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE)).setWifiEnabled(true);
        } else {
            // NEW_TASK is needed when the context is not an Activity.
            context.startActivity(new Intent(Settings.Panel.ACTION_WIFI).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        }
    }
}
