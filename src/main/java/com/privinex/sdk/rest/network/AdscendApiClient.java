package com.privinex.sdk.rest.network;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.privinex.sdk.rest.BaseRestClient;
import com.privinex.sdk.util.LogTags;

/**
 * Starts each request on a new thread and delivers results through a Handler bound to the main
 * looper.
 */
public class AdscendApiClient extends BaseRestClient {

  /**
   * Used as the authority of the video offer URL, so it must be a bare host with no scheme or
   * path.
   */
  static String HOST = "api.rewards.example";

  private static AdscendApiClient instance = null;

  /**
   * Returns the shared instance.
   */
  public static AdscendApiClient getInstance() {
    // Lazy creation without locking; two threads calling this at once could each create an
    // instance.
    if (instance == null) {
      instance = new AdscendApiClient();
    }
    return instance;
  }

  /**
   * Static and shared by every caller; these are read when a VideoOfferTask runs, so they must be
   * set before fetchVideoOffer.
   */
  public static String videoId;
  public static String prodChannel;
  public static String subId;
  public static String publisherId;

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
    // Callbacks run on the main thread, so they may touch views directly.
    final Handler handler = new Handler(Looper.getMainLooper());
    // One thread per call; nothing limits or cancels concurrent fetches.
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
}
