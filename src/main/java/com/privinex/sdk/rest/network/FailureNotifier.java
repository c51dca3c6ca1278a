/*
 * Posted for an unexpected status code, and reports no offer to the callback if one is set.
 */
package com.privinex.sdk.rest.network;

class FailureNotifier implements Runnable {
final VideoOfferTask task;

FailureNotifier(VideoOfferTask task) {
  this.task = task;
}

@Override public void run() {
  if (task.callback != null) {
    task.callback.onNoOffer();
  }
}
}
