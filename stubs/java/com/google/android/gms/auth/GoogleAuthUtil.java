// Stand-in for Google Play services' GoogleAuthUtil: the token names the account as
// "google:" + account name, the form the backend stand-in's /oauth/google accepts; while a test
// sets offline, it fails as without a network.
package com.google.android.gms.auth;

import android.content.Context;

import java.io.IOException;

public class GoogleAuthUtil {

    /** Test hook: while true, no token can be fetched. */
    public static boolean offline;

    /**
     * Unlike Play services, allows main-thread calls.
     */
    public static String getToken(Context context, String accountName, String scope)
            throws IOException, GoogleAuthException {
        if (offline)
            throw new IOException("network unavailable");
        return "google:" + accountName;
    }
}
