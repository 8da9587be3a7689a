/*
 * Reports whether the device has a connected mobile or Wi-Fi network, using the Context given at
 * construction to reach the connectivity service.
 */
package cn.com.valdador.net;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class IsNet {
    private Context ctx;

    public IsNet(Context c) {
        ctx = c;
    }

    public boolean IsConnect() {
        boolean res = false;
        // 网络
        ConnectivityManager connectionManager = (ConnectivityManager) ctx
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // Mobile data is checked first, and Wi-Fi is queried only when the mobile info is null or
        // not CONNECTED.
        NetworkInfo dataNetworkInfo = connectionManager
                .getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        if (dataNetworkInfo != null
                && dataNetworkInfo.getState() == NetworkInfo.State.CONNECTED) {
            res = true;
        } else {
            NetworkInfo wifiNetworkInfo = connectionManager
                    .getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            if (wifiNetworkInfo != null
                    && wifiNetworkInfo.getState() == NetworkInfo.State.CONNECTED) {
                res = true;
            }
        }
        // Any other network type, or a state such as CONNECTING, leaves this false.
        return res;
    }

}
