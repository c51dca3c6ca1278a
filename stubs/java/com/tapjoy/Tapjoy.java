// Stand-in for the Tapjoy SDK's Tapjoy: connect always succeeds, answering from a background
// thread as the network answer would; no ad UI, no currency.
package com.tapjoy;

import android.content.Context;

import java.util.Hashtable;

public class Tapjoy {

    public static void connect(Context context, String sdkKey, Hashtable<String, ?> connectFlags,
                               final TJConnectListener listener) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                listener.onConnectSuccess();
            }
        }).start();
    }

    /** Nothing here pays currency, so the multiplier is not kept. */
    public static void setCurrencyMultiplier(float multiplier) {
    }

    /** Nothing here reports to a server, so the user id is not kept. */
    public static void setUserID(String userId) {
    }
}
