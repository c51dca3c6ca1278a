// Stand-in for the Supersonic SDK's Supersonic agent: the offerwall is unavailable until
// initOfferwall, which succeeds, answering later on the main thread; showing it opens nothing and
// closes at once. Each offerwall call is written to the log listener.
package com.supersonic.mediationsdk.sdk;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.supersonic.mediationsdk.logger.LogListener;
import com.supersonic.mediationsdk.logger.SupersonicLogger;

public class Supersonic {

    private LogListener logListener;
    private OfferwallListener offerwallListener;
    private boolean offerwallAvailable;

    Supersonic() {
    }

    public void setLogListener(LogListener listener) {
        logListener = listener;
    }

    public void setOfferwallListener(OfferwallListener listener) {
        offerwallListener = listener;
    }

    public boolean isOfferwallAvailable() {
        return offerwallAvailable;
    }

    public void initOfferwall(Activity activity, String appKey, String userId) {
        logListener.onLog(SupersonicLogger.SupersonicTag.API, "initOfferwall", 1);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                offerwallAvailable = true;
                offerwallListener.onOfferwallInitSuccess();
            }
        });
    }

    public void showOfferwall() {
        logListener.onLog(SupersonicLogger.SupersonicTag.API, "showOfferwall", 1);
        offerwallListener.onOfferwallOpened();
        offerwallListener.onOfferwallClosed();
    }

    public void onPause(Activity activity) {
    }

    public void onResume(Activity activity) {
    }
}
