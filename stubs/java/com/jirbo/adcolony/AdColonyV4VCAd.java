// Stand-in for the AdColony SDK's AdColonyV4VCAd: show plays nothing and pays nothing; it answers
// started, then attempt finished.
package com.jirbo.adcolony;

public class AdColonyV4VCAd extends AdColonyAd {

    private AdColonyAdListener listener;

    /** No dialogs are shown here. */
    public AdColonyV4VCAd withConfirmationDialog() {
        return this;
    }

    /** No dialogs are shown here. */
    public AdColonyV4VCAd withResultsDialog() {
        return this;
    }

    public AdColonyV4VCAd withListener(AdColonyAdListener listener) {
        this.listener = listener;
        return this;
    }

    public void show() {
        listener.onAdColonyAdStarted(this);
        listener.onAdColonyAdAttemptFinished(this);
    }
}
