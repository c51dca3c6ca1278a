package com.privinex.sdk.rest.network;

/**
 * ResponseCallback is used by tasks such as the PostTask to report the outcome of a request.
 * onSuccess() is called when the request was successful, and onFailure() is called when there
 * was an error in contacting the server or the server did not accept the request.
 */
public interface ResponseCallback {
  /**
   * Status code and payload are passed through; what the object holds depends on the task that
   * reports it.
   */
  void onSuccess(int statusCode, Object object);

  void onFailure(int statusCode, Object object);
}
