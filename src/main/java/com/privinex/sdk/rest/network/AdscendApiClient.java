/*
 * Builds request URLs for the rewards REST API and runs each request on a new thread, with a
 * Handler bound to the main looper so results can be delivered on the UI thread. Most calls go
 * through send, which serializes an optional body with Gson and hands the method, URL, JSON,
 * target Type and callback to a JsonTask. The video offer, plain POST and image calls start their
 * own task classes instead. Every URL here starts from HOST, and the static ids must be set before
 * the calls that read them, because the tasks read them directly.
 */
package com.privinex.sdk.rest.network;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.privinex.sdk.rest.AdscendSdk;
import com.privinex.sdk.rest.BaseRestClient;
import com.privinex.sdk.rest.model.Category;
import com.privinex.sdk.rest.model.Offer;
import com.privinex.sdk.rest.model.Transaction;
import com.privinex.sdk.rest.response.ADProfileResponse;
import com.privinex.sdk.rest.support.SupportRequest;
import com.privinex.sdk.util.LogTags;

import java.lang.reflect.Type;
import java.util.List;

public class AdscendApiClient extends BaseRestClient {

  /**
   * Read once when the class loads. Setting the sdk.api.host system property before then replaces
   * the default host, which goes into the authority unescaped.
   */
  static String HOST = System.getProperty("sdk.api.host", "api.rewards.example");

  private static AdscendApiClient instance = null;

  /**
   * Returns the shared instance.
   */
  public static AdscendApiClient getInstance() {
    // Created lazily on the first call, and every later call returns the same client.
    if (instance == null) {
      instance = new AdscendApiClient();
    }
    return instance;
  }

  /**
   * Read directly by VideoOfferTask as the mobile-video path segment, while prodChannel becomes
   * its prod_channel query value.
   */
  public static String videoId;
  public static String prodChannel;
  /**
   * Sent as subid1 by loadOffers, by profileUri and by the video offer request.
   */
  public static String subId;
  /**
   * Only VideoOfferTask reads this publisherId, while the other requests here use
   * AdscendSdk.publisherId, so setting one does not change the other.
   */
  public static String publisherId;

  /**
   * Log tag that the task classes read through their client field.
   */
  String tag = LogTags.makeLogTag(getClass().getSimpleName());

  /**
   * Fetches the available video offer on a background thread and reports the result on the main
   * thread.
   *
   * @param context A valid context
   * @param adid adid
   * @param callback Callback notified with the offer, or without one if none could be loaded.
   */
  public void fetchVideoOffer(final Context context, final String adid,
      final VideoOfferCallback callback) {
    // Bound to the main looper, so the notifiers the task posts run on the UI thread even though
    // the fetch runs on the new thread.
    final Handler handler = new Handler(Looper.getMainLooper());
    // The adid argument becomes the task's device value and is sent as the device query parameter.
    new Thread(new VideoOfferTask(this, adid, context, handler, callback)).start();
  }

  public void postToUrl(final String url, final ResponseCallback callback) {
    final Handler handler = new Handler(Looper.getMainLooper());
    new Thread(new PostTask(this, url, handler, callback)).start();
  }

  public void loadImage(final String url, final ImageCallback callback) {
    final Handler handler = new Handler(Looper.getMainLooper());
    new Thread(new ImageLoadTask(this, url, handler, callback)).start();
  }

  public void loadProfile(final String publisherId, final String profileId,
      final ResponseCallback callback) {
    Uri.Builder uri = publisherUri(publisherId).appendPath("profile").appendPath(profileId + ".json");
    send(null, "GET", uri, null, ADProfileResponse.class, callback);
  }

  public void loadOffers(final Context context, final String device, final String limitAdTracking,
      final int page, final String categoryId, final String sort, final ResponseCallback callback) {
    Uri.Builder uri = publisherUri(AdscendSdk.publisherId).appendPath("profile")
        .appendPath(AdscendSdk.profileId).appendPath("offers.json")
        .appendQueryParameter("subid1", subId)
        .appendQueryParameter("device", device)
        .appendQueryParameter("limit_ad_tracking", limitAdTracking)
        .appendQueryParameter("page", String.valueOf(page));
    // Left out of the query when not chosen
    if (categoryId != null) {
      uri.appendQueryParameter("category", categoryId);
    }
    if (sort != null) {
      uri.appendQueryParameter("sort", sort);
    }
    // Only this request passes a Context to the task. The List of Offer Type lets Gson build typed
    // Offer objects from a JSON array.
    send(context, "GET", uri, null, listOf(Offer.class), callback);
  }

  public void loadCategories(final ResponseCallback callback) {
    send(null, "GET", publisherUri(AdscendSdk.publisherId).appendPath("categories.json"), null,
        listOf(Category.class), callback);
  }

  /**
   * The endpoint is relative to the publisher's base URL.
   */
  public void loadTransactions(final String endpoint, final String userId, final int page,
      final ResponseCallback callback) {
    // appendEncodedPath keeps slashes as given, so an endpoint such as history/list.json adds two
    // segments. Here userId is sent as subid1 in place of the static subId.
    Uri.Builder uri = publisherUri(AdscendSdk.publisherId).appendEncodedPath(endpoint)
        .appendQueryParameter("subid1", userId)
        .appendQueryParameter("page", String.valueOf(page));
    send(null, "GET", uri, null, listOf(Transaction.class), callback);
  }

  public void loadTickets(final ResponseCallback callback) {
    send(null, "GET", profileUri("tickets.json"), null, listOf(SupportRequest.class), callback);
  }

  public void sendTicket(final SupportRequest request, final ResponseCallback callback) {
    // The body is the request serialized by Gson under its SerializedName keys. A null Type means
    // no response model is given.
    send(null, "POST", profileUri("tickets.json"), request, null, callback);
  }

  /**
   * Posts the survey's answers: the instance fields of AdscendSdk.
   */
  public void sendSurvey(final ResponseCallback callback) {
    send(null, "POST", profileUri("survey.json"), AdscendSdk.getInstance(), null, callback);
  }

  private static Uri.Builder publisherUri(String publisherId) {
    // appendPath escapes each segment, so a publisherId containing a slash stays one segment.
    return new Uri.Builder().scheme("https").encodedAuthority(HOST)
        .appendPath("v1").appendPath("publisher").appendPath(publisherId);
  }

  /**
   * A file under the current profile, for the current sub id.
   */
  private static Uri.Builder profileUri(String file) {
    // AdscendSdk.publisherId, AdscendSdk.profileId and subId are read at call time, so they must
    // be set before any ticket or survey call.
    return publisherUri(AdscendSdk.publisherId).appendPath("profile")
        .appendPath(AdscendSdk.profileId).appendPath(file).appendQueryParameter("subid1", subId);
  }

  private static Type listOf(Class<?> type) {
    // Builds the runtime Type for a List of the given class, which Gson needs to fill a typed list
    // because generic types are erased.
    return TypeToken.getParameterized(List.class, type).getType();
  }

  private void send(final Context context, final String method, final Uri.Builder uri,
      final Object body, final Type type, final ResponseCallback callback) {
    final Handler handler = new Handler(Looper.getMainLooper());
    // A null body sends no JSON. Any other body is serialized with a new Gson on the calling
    // thread, before the worker starts.
    String json = body == null ? null : new Gson().toJson(body);
    // build() fixes the URL now, so later changes to the static ids do not affect a request that
    // has already started.
    new Thread(new JsonTask(this, context, method, uri.build().toString(), json, type, handler,
        callback)).start();
  }
}
