/*
 * Posted on a 204 response, and reports no offer unless the callback is null.
 */
package com.privinex.sdk.rest.network;

class NoVideosNotifier implements Runnable {
final VideoOfferTask task;

NoVideosNotifier(VideoOfferTask task) {
  this.task = task;
}

@Override public void run() {
  if (task.callback != null) {
    task.callback.onNoOffer();
  }
}
}
