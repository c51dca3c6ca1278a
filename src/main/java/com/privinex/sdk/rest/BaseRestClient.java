package com.privinex.sdk.rest;

import android.content.Context;

import java.net.HttpURLConnection;

/**
 * The request headers and time-outs that every SDK request uses.
 */
public class BaseRestClient {

  static final int TIMEOUT_MILLIS = 15000;

  /**
   * Prepares a connection before the request goes out. The context may be null for requests that
   * have none; nothing here depends on it.
   */
  public void prepareConnection(Context context, HttpURLConnection connection) {
    connection.setConnectTimeout(TIMEOUT_MILLIS);
    connection.setReadTimeout(TIMEOUT_MILLIS);
    connection.setRequestProperty("Accept", "application/json");
    connection.setRequestProperty("Content-Type", "application/json; charset=UTF-8");
  }
}
