// Stand-in for the Supersonic SDK's SupersonicConfig.
package com.supersonic.adapters.supersonicads;

public class SupersonicConfig {

    private static final SupersonicConfig CONFIG = new SupersonicConfig();

    public static SupersonicConfig getConfigObj() {
        return CONFIG;
    }

    /** No server sends callbacks here, so the setting is not kept. */
    public void setClientSideCallbacks(boolean clientSideCallbacks) {
    }
}
