// Stand-in for Google Play services' AdvertisingIdClient: one random id per process, limit ad
// tracking off; while a test clears available, it fails as without Play services.
package com.google.android.gms.ads.identifier;

import android.content.Context;

import java.io.IOException;
import java.util.UUID;

public class AdvertisingIdClient {

    private static final Info INFO = new Info(UUID.randomUUID().toString());

    /** Test hook: while false, no id can be read. */
    public static boolean available = true;

    /**
     * Unlike Play services, allows calls on the main thread.
     */
    public static Info getAdvertisingIdInfo(Context context) throws IOException {
        if (!available)
            throw new IOException("Google Play services not available");
        return INFO;
    }

    public static final class Info {

        private final String id;

        Info(String id) {
            this.id = id;
        }

        public String getId() {
            return id;
        }

        public boolean isLimitAdTrackingEnabled() {
            return false;
        }
    }
}
