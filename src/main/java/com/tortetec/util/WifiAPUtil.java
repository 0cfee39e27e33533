package com.tortetec.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkRequest;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;

import com.cp.turtle.base.MyApplication;
import com.cp.turtle.utils.PreferencesUtil;

import java.lang.reflect.Method;

/**
 * Phone-side Wi-Fi helpers: the network the phone is on, the state of its hotspot, and routing
 * the app's traffic over Wi-Fi when that network has no internet (the cameras' own networks).
 */
public class WifiAPUtil {

    /** Hotspot states of WifiManager: 10 disabling .. 14 failed; any other answer counts as disabled. */
    private static final int AP_STATE_BASE = 10;
    private static final String UNKNOWN_SSID = "<unknown ssid>";

    /**
     * Set by the constructor; until then context() falls back to MyApplication's context.
     */
    private static Context sContext;
    /**
     * Held so that forceSendRequestByWifiData registers at most once per process; the shown code
     * never clears it.
     */
    private static ConnectivityManager.NetworkCallback sWifiCallback;

    public WifiAPUtil(Context context) {
        // Keeps the application context, so this static field never holds an activity.
        sContext = context.getApplicationContext();
    }

    /** SSID of the Wi-Fi network the phone is connected to, without quotes; "" when none. */
    public static String getWifiApSSID() {
        WifiInfo info = wifiManager(context()).getConnectionInfo();
        String ssid = info == null ? null : info.getSSID();
        // The platform reports this placeholder when it has no SSID to give, so it is treated like
        // no network.
        if (ssid == null || ssid.equals(UNKNOWN_SSID)) {
            return "";
        }
        // The system quotes SSIDs it can read as text, e.g. "\"Fishing_0A1B\"" becomes
        // Fishing_0A1B. The length check keeps a lone quote character from being cut to an empty
        // string.
        if (ssid.length() >= 2 && ssid.startsWith("\"") && ssid.endsWith("\"")) {
            ssid = ssid.substring(1, ssid.length() - 1);
        }
        return ssid;
    }

    /** State of the phone's own hotspot; DISABLED when the system does not say. */
    public static Util.WIFI_AP_STATE getWifiApState() {
        return apState(wifiManager(context()));
    }

    public static boolean isWifiApOpen(Context context) {
        return apState(wifiManager(context)) == Util.WIFI_AP_STATE.WIFI_AP_STATE_ENABLED;
    }

    /** MAC of the dash camera, saved under "mac" when it was sent to the phone hotspot. */
    public static String getDeviceMac() {
        return PreferencesUtil.getString("mac", "");
    }

    /**
     * Makes the app's connections go over Wi-Fi even though that network has no internet: the
     * process is bound to the Wi-Fi network whenever it is available.
     */
    public static void forceSendRequestByWifiData() {
        // A second call does nothing, so only one network request is ever filed.
        if (sWifiCallback != null) {
            return;
        }
        final ConnectivityManager cm =
                (ConnectivityManager) context().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkRequest request = new NetworkRequest.Builder()
                .addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
                .build();
        sWifiCallback = new ConnectivityManager.NetworkCallback() {
            @Override
            public void onAvailable(Network network) {
                bind(cm, network);
            }

            @Override
            public void onLost(Network network) {
                // Passing null unbinds the process, so its traffic goes back to the system default
                // network.
                bind(cm, null);
            }
        };
        cm.requestNetwork(request, sWifiCallback);
    }

    private static void bind(ConnectivityManager cm, Network network) {
        // API 23 and later bind through the instance method; older levels only have the static
        // one.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            cm.bindProcessToNetwork(network);
        } else {
            ConnectivityManager.setProcessDefaultNetwork(network);
        }
    }

    private static Util.WIFI_AP_STATE apState(WifiManager manager) {
        try {
            // getWifiApState is looked up by reflection; any failure to find or call it ends in
            // the catch below and reads as disabled.
            Method method = manager.getClass().getMethod("getWifiApState");
            int state = (Integer) method.invoke(manager);
            // The enum order must follow the platform codes from 10, e.g. 13 gives values()[3]. A
            // code above the last entry throws out of range and, caught below, counts as disabled.
            return state >= AP_STATE_BASE ? Util.WIFI_AP_STATE.values()[state - AP_STATE_BASE]
                    : Util.WIFI_AP_STATE.WIFI_AP_STATE_DISABLED;
        } catch (Exception e) {
            return Util.WIFI_AP_STATE.WIFI_AP_STATE_DISABLED;
        }
    }

    private static Context context() {
        return sContext != null ? sContext : MyApplication.getContext();
    }

    private static WifiManager wifiManager(Context context) {
        return (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
    }
}
