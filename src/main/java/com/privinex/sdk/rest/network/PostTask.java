/*
 * Sends a POST with no body to a URL on a worker thread and posts one of three results to the
 * handler. A 200 or 201 status gives a success, any other status gives an error carrying the code,
 * and an exception gives a failure.
 */
package com.privinex.sdk.rest.network;

import android.os.Handler;
import android.util.Log;

import com.privinex.sdk.util.LogTags;

import java.net.HttpURLConnection;
import java.net.URL;

/**
 * A task to send a POST request to a URL and report the result.
 */
/* default */ class PostTask implements Runnable {
  final ResponseCallback callback;
  final String url;
  final AdscendApiClient client;
  final Handler handler;

  /* default */ PostTask(final AdscendApiClient client,
                         final String url,
                         final Handler handler,
                         final ResponseCallback callback) {
    this.client = client;
    this.url = url;
    this.handler = handler;
    this.callback = callback;
  }

  @Override
  public void run() {
    try {
      URL fetcher = new URL(url);
      HttpURLConnection connection = (HttpURLConnection) fetcher.openConnection();
      connection.setRequestMethod("POST");

      // Log the response code
      int responseCode = connection.getResponseCode();
      Log.d(client.tag, "makePOST " + responseCode);
      // The body is read before the status check. HttpURLConnection throws here for status codes
      // of 400 and up, so those usually reach the catch and PostFailureResult rather than
      // PostErrorResult.
      LogTags.readStream(connection.getInputStream());

      // getResponseCode returns the status already received, so calling it again does not repeat
      // the request.
      if (connection.getResponseCode() == 200 || connection.getResponseCode() == 201) {
        // Success
        handler.post(new PostSuccessResult(this, responseCode));
      } else {
        // Unexpected response code
        handler.post(new PostErrorResult(this,responseCode));
      }
    } catch (Exception e) {
      e.printStackTrace();
      handler.post(new PostFailureResult(this));
    }
  }
}
