/*
 * Requests the publisher's mobile video offer over HTTPS on a worker thread and reports one
 * outcome by posting a notifier to the main-thread handler. A 204 posts NoVideosNotifier, and a
 * 200 is parsed into an OfferModel and posted with OfferReadyNotifier. Any other status posts
 * FailureNotifier, and any exception, including a missing JSON key, posts ErrorNotifier. The URL
 * comes from AdscendApiClient's static ids, which must be set before the task runs.
 */
package com.privinex.sdk.rest.network;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.util.Log;

import com.privinex.sdk.util.LogTags;

import java.net.URL;

import javax.net.ssl.HttpsURLConnection;

import org.json.JSONObject;

/**
 * A task to fetch the currently available video offer from the server.
 */
/* default */ class VideoOfferTask implements Runnable {
    final AdscendApiClient client;
    /**
     * The device id that AdscendApiClient passes in as adid, sent as the device query parameter.
     */
    final String device;
    final Context context;
    final Handler handler;
    final VideoOfferCallback callback;

    /* default */ VideoOfferTask(final AdscendApiClient client,
                                 final String device,
                                 final Context context,
                                 final Handler handler,
                                 final VideoOfferCallback callback) {
        this.client = client;
        this.device = device;
        this.context = context;
        this.handler = handler;
        this.callback = callback;
    }

    @Override
    public void run() {
        try {
            Uri.Builder builder = new Uri.Builder();
            builder.scheme("https")
                    .encodedAuthority(AdscendApiClient.HOST)
                    .appendPath("v1")
                    .appendPath("publisher")
                    .appendPath(AdscendApiClient.publisherId)
                    .appendPath("mobile-video")
                    .appendPath(AdscendApiClient.videoId)
                    .appendPath("offer.json")
                    .appendQueryParameter("prod_channel", AdscendApiClient.prodChannel)
                    .appendQueryParameter("subid1", AdscendApiClient.subId)
                    .appendQueryParameter("device", device);
            String getVideoURL = builder.build().toString();

            Log.d(client.tag, "getVideoURL " + getVideoURL);

            URL url = new URL(getVideoURL);
            JSONObject jsonResponse = new JSONObject();
            // The cast holds because the scheme set above is https.
            HttpsURLConnection connection = (HttpsURLConnection) url.openConnection();
            client.prepareConnection(context, connection);

            int responseCode = connection.getResponseCode();
            Log.d(client.tag, "getVideoURL response code: " + responseCode);
            if (responseCode == 204) {
                Log.d(client.tag, "No Available Videos");
                handler.post(new NoVideosNotifier(this));
            } else if (responseCode == 200) {
                // The body text must be a single JSON object, or the JSONObject constructor throws
                // and ErrorNotifier is posted.
                String response = LogTags.readStream(connection.getInputStream());
                jsonResponse = new JSONObject(response);
                OfferModel model = new OfferModel();

                /* Parse offer info */
                model.name = jsonResponse.getString("name");
                // The body must have the shape name, rating with stars and count, click_url,
                // postback_url, and creative_urls with video, background and icon. Any missing key
                // makes the getter throw, which posts ErrorNotifier rather than FailureNotifier.
                JSONObject rating = jsonResponse.getJSONObject("rating");
                // getInt truncates a fractional value, so stars of 4.5 is stored as 4. count is
                // read as a long.
                model.stars = rating.getInt("stars");
                model.count = rating.getLong("count");
                model.clickUrl = jsonResponse.getString("click_url");
                model.postbackUrl = jsonResponse.getString("postback_url");
                JSONObject creatives = jsonResponse.getJSONObject("creative_urls");
                model.videoUrl = creatives.getString("video");
                model.backgroundUrl = creatives.getString("background");
                model.iconUrl = creatives.getString("icon");
                handler.post(new OfferReadyNotifier(this, model));
            } else {
                Log.d(client.tag, "Failure in Connecting to Server");
                handler.post(new FailureNotifier(this));
            }
        } catch (Exception e) {
            e.printStackTrace();
            handler.post(new ErrorNotifier(this));
        }
    }
}
