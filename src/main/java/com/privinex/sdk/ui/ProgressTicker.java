/*
 * Writes the seconds left in the video to the countdown text and reposts itself every 200 ms while
 * at least one second remains.
 */
package com.privinex.sdk.ui;

import java.util.concurrent.TimeUnit;

/**
 * Util class to report back on the progress of the video.
 */
class ProgressTicker implements Runnable {

final RewardedVideoActivity activity;

ProgressTicker(RewardedVideoActivity activity) {
  this.activity = activity;
}

@Override
public void run() {
  activity.currentPosition = activity.videoView.getCurrentPosition();
  // With a duration of 30000 and a position of 20500, 9500 ms remain, so 9 is shown and the tick
  // repeats. A position of 29500 leaves 500, so 0 is shown and the ticks stop.
  double progress = activity.duration - activity.currentPosition;
  if (!activity.isFinishing()) {
    activity.countdownText.setText(String.format("%d",
            TimeUnit.MILLISECONDS.toSeconds((long) progress)));
  }
  if (progress >= 1000) {
    activity.handler.postDelayed(this, 200);
  }
}
}
