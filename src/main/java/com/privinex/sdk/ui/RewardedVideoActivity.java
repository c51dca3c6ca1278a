package com.privinex.sdk.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.VideoView;

import com.privinex.sdk.R;
import com.privinex.sdk.rest.network.AdscendApiClient;
import com.privinex.sdk.rest.network.ImageCallback;
import com.privinex.sdk.rest.network.OfferModel;
import com.privinex.sdk.util.LogTags;

/**
 * Plays the rewarded video offer and posts its postback once the video has been watched.
 */
public class RewardedVideoActivity extends Activity {

  final String TAG = LogTags.makeLogTag(getClass().getSimpleName());

  VideoView videoView;
  TextView countdownText;
  TextView nameText;
  ImageView iconImage;
  ImageView backgroundImage;
  Button clickButton;
  Button closeButton;
  int duration;
  int currentPosition;
  final Handler handler = new Handler(Looper.getMainLooper());
  OfferModel offer;

  /**
   * Returns the intent that opens the rewarded video screen for the given video.
   */
  public static Intent getIntentForRewardedVideo(Context context, String publisherId, String videoId, String subId) {
    AdscendApiClient.publisherId = publisherId;
    AdscendApiClient.videoId = videoId;
    AdscendApiClient.subId = subId;
    AdscendApiClient.prodChannel = "1";
    return new Intent(context, RewardedVideoActivity.class);
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.adscend_activity_rewarded_video);
    videoView = (VideoView) findViewById(R.id.video_view);
    countdownText = (TextView) findViewById(R.id.video_countdown);
    nameText = (TextView) findViewById(R.id.video_name);
    iconImage = (ImageView) findViewById(R.id.video_icon);
    backgroundImage = (ImageView) findViewById(R.id.video_background);
    clickButton = (Button) findViewById(R.id.video_click_button);
    closeButton = (Button) findViewById(R.id.video_close_button);
    clickButton.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(offer.clickUrl)));
      }
    });
    closeButton.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        finish();
      }
    });
    new RewardedAdIdTask(this).execute();
  }

  @Override
  protected void onDestroy() {
    handler.removeCallbacksAndMessages(null);
    super.onDestroy();
  }

  void showOffer(OfferModel model) {
    offer = model;
    nameText.setText(offer.name);
    AdscendApiClient.getInstance().loadImage(offer.iconUrl, new ImageCallback() {
      @Override public void onImageLoaded(Bitmap bitmap) {
        iconImage.setImageBitmap(bitmap);
      }
    });
    AdscendApiClient.getInstance().loadImage(offer.backgroundUrl, new ImageCallback() {
      @Override public void onImageLoaded(Bitmap bitmap) {
        backgroundImage.setImageBitmap(bitmap);
      }
    });
    videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
      @Override public void onPrepared(MediaPlayer mp) {
        duration = mp.getDuration();
        videoView.start();
        handler.post(new ProgressTicker(RewardedVideoActivity.this));
      }
    });
    videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
      @Override public void onCompletion(MediaPlayer mp) {
        AdscendApiClient.getInstance().postToUrl(offer.postbackUrl, new PostbackCallback(RewardedVideoActivity.this));
        clickButton.setVisibility(View.VISIBLE);
        closeButton.setVisibility(View.VISIBLE);
      }
    });
    // Without this listener the VideoView shows its own error dialog and then reports completion.
    videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
      @Override public boolean onError(MediaPlayer mp, int what, int extra) {
        showAlert("Video Error", "Unable to play this video");
        return true;
      }
    });
    videoView.setVideoURI(Uri.parse(offer.videoUrl));
  }

  /**
   * Shows a message; the screen closes once it is dismissed.
   */
  void showAlert(String title, String message) {
    new AlertDialog.Builder(this)
        .setTitle(title)
        .setMessage(message)
        .setPositiveButton(android.R.string.ok, null)
        .setOnDismissListener(new DialogInterface.OnDismissListener() {
          @Override public void onDismiss(DialogInterface dialog) {
            finish();
          }
        })
        .show();
  }
}
