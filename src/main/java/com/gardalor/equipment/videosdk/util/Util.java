/*
 * Phone and network lookups for the video login: the SIM subscriber id, and whether a network is
 * connected.
 */
package com.gardalor.equipment.videosdk.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

public class Util {
    /**
     * The SIM's subscriber id, or null without a SIM or without the phone-state permission.
     */
    public static String getImsi(Context context) {
        try {
            // Without READ_PHONE_STATE, getSubscriberId throws SecurityException; the catch turns
            // that, like any other failure, into null.
            return ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getSubscriberId();
        } catch (Exception e) {
            return null;
        }
    }

    public static boolean isNetAvailable(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // No manager and no active network both count as offline.
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
