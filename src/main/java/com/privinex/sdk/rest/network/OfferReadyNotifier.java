/*
 * Runs on the main thread after a 200 response and hands the parsed OfferModel to the task's
 * callback, unless that callback is null.
 */
package com.privinex.sdk.rest.network;

class OfferReadyNotifier implements Runnable {
final OfferModel offer;
final VideoOfferTask task;

OfferReadyNotifier(VideoOfferTask task, OfferModel offer) {
  this.task = task;
  this.offer = offer;
}

@Override public void run() {
  if (task.callback != null) {
    task.callback.onOfferLoaded(offer);
  }
}
}
