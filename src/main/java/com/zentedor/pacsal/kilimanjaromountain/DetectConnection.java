package com.zentedor.pacsal.kilimanjaromountain;

import android.content.Context;
import android.net.ConnectivityManager;

public class DetectConnection {
    /**
     * True only when an active network exists and is both available and connected.
     */
    public static boolean checkInternetConnection(Context context) {
        // "connectivity" is the value of Context.CONNECTIVITY_SERVICE.
        ConnectivityManager con_manager = (ConnectivityManager) context.getSystemService("connectivity");
        return con_manager.getActiveNetworkInfo() != null && con_manager.getActiveNetworkInfo().isAvailable() && con_manager.getActiveNetworkInfo().isConnected();
    }
}
