// Stand-in for the AdColony SDK's AdColony: configure keeps the zone ids, each of which is then
// "active"; availability never changes. Rewards come only from reward(...), the tests' hook.
package com.jirbo.adcolony;

import android.app.Activity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class AdColony {

    private static List<String> zoneIds = new ArrayList<>();
    private static List<AdColonyV4VCListener> v4vcListeners = new ArrayList<>();

    /** Starts anew: the zones are these, and no V4VC listener is added yet. */
    public static void configure(Activity activity, String clientOptions, String appId, String... zoneIds) {
        AdColony.zoneIds = Arrays.asList(zoneIds);
        v4vcListeners = new ArrayList<>();
    }

    /** Availability never changes here, so the listener is never called and not kept. */
    public static void addAdAvailabilityListener(AdColonyAdAvailabilityListener listener) {
    }

    public static void removeAdAvailabilityListener(AdColonyAdAvailabilityListener listener) {
    }

    public static void addV4VCListener(AdColonyV4VCListener listener) {
        v4vcListeners.add(listener);
    }

    public static void removeV4VCListener(AdColonyV4VCListener listener) {
        v4vcListeners.remove(listener);
    }

    /** Nothing here reports to a server, so the id is not kept. */
    public static void setCustomID(String customId) {
    }

    public static String statusForZone(String zoneId) {
        return zoneIds.contains(zoneId) ? "active" : "invalid";
    }

    public static void pause() {
    }

    public static void resume(Activity activity) {
    }

    /**
     * Test hook: hands a reward to the V4VC listeners added since the last configure, on the
     * calling thread.
     */
    public static void reward(boolean success, int amount, String name) {
        AdColonyV4VCReward reward = new AdColonyV4VCReward(success, amount, name);
        for (AdColonyV4VCListener listener : v4vcListeners)
            listener.onAdColonyV4VCReward(reward);
    }
}
