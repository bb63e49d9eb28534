/*
 * Keeps the networkConnected flag of a shared AbstractChromeSyncHelper in step with connectivity
 * broadcasts, reading state and type from the intent's networkInfo extra. A connection counts when
 * the helper's fromUser flag is set, when wifiOnly is off, or when the type is one accepted for
 * wifi-only use. A disconnect clears the flag only when the intent reports no connectivity at all.
 * When logging is enabled, the flag is logged before and after each update.
 */
package com.calvator;

import android.util.Log;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.NetworkInfo;

final class ConnectivityReceiver extends BroadcastReceiver {
    private AbstractChromeSyncHelper helper;
    private final boolean wifiOnly;

    ConnectivityReceiver(AbstractChromeSyncHelper abstractChromeSyncHelper, boolean flag) {
        helper = abstractChromeSyncHelper;
        wifiOnly = flag;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        NetworkInfo networkInfo = intent.getParcelableExtra("networkInfo");
        // A missing extra yields UNKNOWN, which falls to the default case and leaves the flag
        // unchanged.
        NetworkInfo.State state = networkInfo == null ? NetworkInfo.State.UNKNOWN : networkInfo.getState();
        int type;
        if (networkInfo == null) {
            type = -1;
        } else {
            type = networkInfo.getType();
        }
        if (DefaultCalvaTorApplication.loggingEnabled) {
            DefaultCalvaTorApplication.Log(Log.DEBUG, AbstractChromeSyncHelper.tag, helper.context.getString(R.string.networkStateBefore, Boolean.valueOf(helper.networkConnected)));
        }
        switch (state) {
            case CONNECTED:
                // fromUser overrides wifiOnly, so a connection of any type then sets the flag.
                if (!helper.fromUser) {
                    if (!wifiOnly) {
                        helper.networkConnected = true;
                        break;
                    // unknown type, wifi (1), WiMAX (6) or ethernet
                    } else if (type == -1 || type == 1 || networkInfo.getType() == 6 || "ETH".equals(networkInfo.getTypeName())) {
                        helper.networkConnected = true;
                        break;
                    }
                } else {
                    helper.networkConnected = true;
                    break;
                }
                // With wifiOnly set, a connection of another type clears the flag.
                helper.networkConnected = false;
                break;
            case DISCONNECTED:
                // With noConnectivity false, losing this network still leaves connectivity
                // elsewhere, so the flag is set rather than cleared.
                if (!intent.getBooleanExtra("noConnectivity", false)) {
                    helper.networkConnected = true;
                    break;
                } else {
                    helper.networkConnected = false;
                    break;
                }
            // States such as CONNECTING or SUSPENDED leave the flag as it was.
            default:
                break;
        }
        if (DefaultCalvaTorApplication.loggingEnabled) {
            DefaultCalvaTorApplication.Log(Log.DEBUG, AbstractChromeSyncHelper.tag, helper.context.getString(R.string.networkStateAfter, Boolean.valueOf(helper.networkConnected)));
        }
    }
}
