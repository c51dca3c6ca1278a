package com.privinex.sdk.rest.network;

import android.content.Context;
import android.os.Handler;
import android.util.Log;

import com.google.gson.Gson;
import com.privinex.sdk.util.LogTags;

import java.io.OutputStream;
import java.lang.reflect.Type;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * A task for the JSON requests: sends the body (if any), parses a 200's body into the type, and
 * answers on the main thread; any 2xx is a success, so a 204 or 201 arrives with a null object.
 */
/* default */ class JsonTask implements Runnable {
  final AdscendApiClient client;
  final Context context;
  final String method;
  final String url;
  final String body;
  final Type type;
  final Handler handler;
  final ResponseCallback callback;

  /* default */ JsonTask(final AdscendApiClient client, final Context context, final String method,
                         final String url, final String body, final Type type,
                         final Handler handler, final ResponseCallback callback) {
    this.client = client;
    this.context = context;
    this.method = method;
    this.url = url;
    this.body = body;
    this.type = type;
    this.handler = handler;
    this.callback = callback;
  }

  @Override
  public void run() {
    try {
      HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
      client.prepareConnection(context, connection);
      connection.setRequestMethod(method);
      if (body != null) {
        connection.setDoOutput(true);
        OutputStream out = connection.getOutputStream();
        out.write(body.getBytes("UTF-8"));
        out.close();
      }
      int responseCode = connection.getResponseCode();
      Log.d(client.tag, method + " " + url + " " + responseCode);
      if (responseCode / 100 == 2) {
        Object result = responseCode == 200
            ? new Gson().fromJson(LogTags.readStream(connection.getInputStream()), type) : null;
        handler.post(new ResponseResult(callback, true, responseCode, result));
      } else {
        handler.post(new ResponseResult(callback, false, responseCode, null));
      }
    } catch (Exception e) {
      e.printStackTrace();
      handler.post(new ResponseResult(callback, false, -1, null));
    }
  }
}
