// Stand-in for Google Play services' GoogleAuthUtil: the token names the account as
// "google:" + account name, the form the backend stand-in's /oauth/google accepts.
package com.google.android.gms.auth;

import android.content.Context;

import java.io.IOException;

public class GoogleAuthUtil {

    public static String getToken(Context context, String accountName, String scope)
            throws IOException, GoogleAuthException {
        return "google:" + accountName;
    }
}
