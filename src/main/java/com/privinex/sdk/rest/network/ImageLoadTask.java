/*
 * Downloads one image on a background thread. On a 200 response it decodes the body with
 * BitmapFactory and posts a BitmapResult to the handler.
 */
package com.privinex.sdk.rest.network;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * A task to download an image and hand the decoded bitmap over on the main thread.
 */
/* default */ class ImageLoadTask implements Runnable {
    final ImageCallback callback;
    final String url;
    final AdscendApiClient client;
    final Handler handler;

    /* default */ ImageLoadTask(final AdscendApiClient client, final String url,
                                final Handler handler, ImageCallback callback) {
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

            // Only 200 is handled. Any other status, or an exception, posts nothing, so the
            // callback hears only of a successful load.
            if (connection.getResponseCode() == 200) {
                InputStream stream = connection.getInputStream();
                BitmapFactory.Options opts = new BitmapFactory.Options();
                // decodeStream returns null when the data cannot be decoded, and that null is
                // still posted in the BitmapResult.
                final Bitmap bitmap = BitmapFactory.decodeStream(stream, null, opts);
                handler.post(new BitmapResult(this, bitmap));
            }
            connection.disconnect();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
