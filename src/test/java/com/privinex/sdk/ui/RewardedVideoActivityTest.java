/*
 * Robolectric tests of the rewarded video screen. open builds RewardedVideoActivity from
 * getIntentForRewardedVideo, and openOffer waits for video 501's offer. The tests call the
 * VideoView shadow's listeners by hand with a prepared 30 second MediaPlayer. They check the
 * countdown, that completion posts the postback (confirmed by loading transactions for the same
 * sub id), the click and close buttons, and the alerts for no offer, a playback error and a failed
 * postback. Each alert closes the screen once it is dismissed.
 */
package com.privinex.sdk.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Looper;

import com.privinex.sdk.rest.AdscendSdk;
import com.privinex.sdk.rest.model.Transaction;
import com.privinex.sdk.rest.network.ResponseCallback;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowVideoView;
import org.robolectric.shadows.util.DataSource;

import testutil.Await;

@RunWith(RobolectricTestRunner.class)
public class RewardedVideoActivityTest {

  @BeforeClass
  public static void servers() {
    Await.servers();
  }

  private static RewardedVideoActivity open(String videoId, String subId) {
    Intent intent = RewardedVideoActivity.getIntentForRewardedVideo(RuntimeEnvironment.getApplication(), "YOUR_ADSCEND_PUBLISHER_ID", videoId, subId);
    return Robolectric.buildActivity(RewardedVideoActivity.class, intent).setup().get();
  }

  private static RewardedVideoActivity openOffer(String subId) {
    RewardedVideoActivity activity = open("501", subId);
    Await.until(() -> activity.offer != null);
    return activity;
  }

  /** A prepared player of a 30 second video. */
  private static MediaPlayer player() throws Exception {
    // MediaInfo(30000, 0) registers a 30000 ms duration for the data source "video", so prepare
    // succeeds and the countdown starts at 30.
    ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("video"), new ShadowMediaPlayer.MediaInfo(30000, 0));
    MediaPlayer player = new MediaPlayer();
    player.setDataSource("video");
    player.prepare();
    return player;
  }

  /** The alert's title; the screen closes once the alert is dismissed. */
  private static String alertClosing(Activity activity) {
    Await.until(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
    AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
    String title = shadowOf(dialog).getTitle().toString();
    assertFalse(activity.isFinishing());
    dialog.dismiss();
    // Idling the main looper runs the dismiss handling that finishes the activity.
    shadowOf(Looper.getMainLooper()).idle();
    assertTrue(activity.isFinishing());
    return title;
  }

  @Test
  public void offerPlaysCountsDownAndPostsItsPostbackOnCompletion() throws Exception {
    RewardedVideoActivity activity = openOffer("video-ok");
    assertEquals("Sky Castle Trailer", activity.nameText.getText().toString());
    Await.until(() -> activity.iconImage.getDrawable() != null && activity.backgroundImage.getDrawable() != null);
    ShadowVideoView video = shadowOf(activity.videoView);
    assertTrue(video.getVideoURIString().endsWith("/files/video.mp4"));

    MediaPlayer player = player();
    // Calling the prepared listener directly starts playback, because no real media loads in the
    // test.
    video.getOnPreparedListener().onPrepared(player);
    shadowOf(Looper.getMainLooper()).idle();
    assertEquals(ShadowVideoView.START, video.getCurrentVideoState());
    assertEquals("30", activity.countdownText.getText().toString());
    // Seeking to 12500 ms of a 30000 ms video leaves 17.5 seconds, which shows as 17 once 200 ms
    // of looper time has run.
    activity.videoView.seekTo(12500);
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
    assertEquals("17", activity.countdownText.getText().toString());

    video.getOnCompletionListener().onCompletion(player);
    // RESULT_OK only appears after completion, so the test waits for it before reading
    // transactions.
    Await.until(() -> shadowOf(activity).getResultCode() == Activity.RESULT_OK);
    // Sets the static publisher id before calling the API client directly, outside any activity.
    AdscendSdk.publisherId = "YOUR_ADSCEND_PUBLISHER_ID";
    List<Transaction> transactions = new ArrayList<>();
    // Loads page 1 of the transactions for sub id video-ok. The cast assumes onSuccess receives a
    // List of Transaction.
    AdscendSdk.getApi().loadTransactions("profile/YOUR_ADSCEND_OFFERWALL_ID/transactions.json", "video-ok", 1, new ResponseCallback() {
      @Override public void onSuccess(int statusCode, Object object) {
        transactions.addAll((List<Transaction>) object);
      }

      @Override public void onFailure(int statusCode, Object object) {
      }
    });
    Await.until(() -> !transactions.isEmpty());
    assertEquals("Sky Castle Trailer", transactions.get(0).offerName);

    activity.clickButton.performClick();
    Intent view = shadowOf(activity).getNextStartedActivity();
    assertEquals(Intent.ACTION_VIEW, view.getAction());
    // The click URL carries the video id as video-501.
    assertTrue(view.getDataString().endsWith("/click/video-501"));
    activity.closeButton.performClick();
    assertTrue(activity.isFinishing());
  }

  @Test
  public void withoutAdIdOrPhonePermissionTheOfferStillComes() {
    OffersActivityTest.withoutAdIdOrPhonePermission(() -> assertEquals("Sky Castle Trailer",
        openOffer("video-no-ad-id").nameText.getText().toString()));
  }

  @Test
  public void noOfferAndPlaybackErrorShowAlertsThatClose() {
    assertEquals("No Videos Available", alertClosing(open("502", "video-none")));
    // An unknown video id answers 404: no offer either
    ShadowAlertDialog.reset();
    assertEquals("No Videos Available", alertClosing(open("599", "video-unknown")));
    ShadowAlertDialog.reset();

    RewardedVideoActivity activity = openOffer("video-error");
    // Calls the error listener directly to simulate a playback failure.
    shadowOf(activity.videoView).getOnErrorListener().onError(null, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
    assertEquals("Video Error", alertClosing(activity));
  }

  @Test
  public void failedPostbackShowsConnectivityAlert() throws Exception {
    RewardedVideoActivity activity = openOffer("video-failed");
    // The stand-in refuses a postback for the video without an offer.
    activity.offer.postbackUrl = activity.offer.postbackUrl.replace("/501/", "/502/");
    // Completion now posts to the changed URL, so the Connectivity Issue alert shows and RESULT_OK
    // is never set.
    shadowOf(activity.videoView).getOnCompletionListener().onCompletion(player());
    assertEquals("Connectivity Issue", alertClosing(activity));
    assertNotEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
  }
}
