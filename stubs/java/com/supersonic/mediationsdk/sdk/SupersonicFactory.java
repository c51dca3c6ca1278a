// Stand-in for the Supersonic SDK's SupersonicFactory: one agent per process.
package com.supersonic.mediationsdk.sdk;

public class SupersonicFactory {

    private static final Supersonic INSTANCE = new Supersonic();

    public static Supersonic getInstance() {
        return INSTANCE;
    }
}
