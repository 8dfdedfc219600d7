/*
 * Stateless singleton with two helpers: the network check, delegated to CheckNetwork, and debug
 * logging under the tag Utils.
 */
package com.fenvedex.Utility;

import android.content.Context;
import android.util.Log;

import com.fenvedex.PhoneMedia.CheckNetwork;

public class Utils {

    private static final Utils instance = new Utils();

    public static Utils getInstance() {
        return instance;
    }

    public boolean isConnectivity(Context context) {
        return CheckNetwork.isInternetAvailable(context);
    }

    public void d(String message) {
        Log.d("Utils", message);
    }
}
