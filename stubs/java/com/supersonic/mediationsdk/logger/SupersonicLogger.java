// Stand-in for the Supersonic SDK's SupersonicLogger: only its log tags.
package com.supersonic.mediationsdk.logger;

public class SupersonicLogger {

    public enum SupersonicTag {
        API
    }
}
