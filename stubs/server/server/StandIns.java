/*
 * Starts both stand-in servers (BackendServer for the app, OfferwallServer for the offer-wall SDK)
 * on free localhost ports and points the app and the SDK at them through their host settings.
 */
package server;

public final class StandIns {
    private StandIns() {
    }

    /** Once per JVM; must run before warp.api.APIUrls or the SDK's client is first used. */
    public static synchronized void start() throws Exception {
        if (System.getProperty("warp.api.host") != null) {
            return;
        }
        int backend = BackendServer.start(0);
        int offerwall = OfferwallServer.start(0);
        System.setProperty("sdk.api.host", "localhost:" + offerwall);
        System.setProperty("warp.api.host", "https://localhost:" + backend);
    }
}
