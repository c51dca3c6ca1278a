package com.privinex.sdk.rest.network;

/**
 * Hands a request's outcome to its ResponseCallback on the main thread.
 */
class ResponseResult implements Runnable {
final ResponseCallback callback;
final boolean success;
final int statusCode;
final Object object;

ResponseResult(ResponseCallback callback, boolean success, int statusCode, Object object) {
  this.callback = callback;
  this.success = success;
  this.statusCode = statusCode;
  this.object = object;
}

@Override public void run() {
  if (success) {
    callback.onSuccess(statusCode, object);
  } else {
    callback.onFailure(statusCode, object);
  }
}
}
