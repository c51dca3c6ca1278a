/*
 * Posted when the video offer fetch throws, and reports no offer to a non-null callback.
 */
package com.privinex.sdk.rest.network;

class ErrorNotifier implements Runnable {
final VideoOfferTask task;

ErrorNotifier(VideoOfferTask task) {
  this.task = task;
}
@Override public void run() {
  if (task.callback != null) {
    task.callback.onNoOffer();
  }
}
}
