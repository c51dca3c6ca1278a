// Stand-in for the Supersonic SDK's LogListener.
package com.supersonic.mediationsdk.logger;

public interface LogListener {

    void onLog(SupersonicLogger.SupersonicTag tag, String message, int logLevel);
}
