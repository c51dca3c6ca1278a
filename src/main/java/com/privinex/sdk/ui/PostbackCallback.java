/*
 * Handles the rewarded video's postback. Success marks the activity result OK, while failure shows
 * a connectivity alert and leaves the result unset.
 */
package com.privinex.sdk.ui;

import android.app.Activity;
import android.util.Log;

import com.privinex.sdk.rest.network.ResponseCallback;

class PostbackCallback implements ResponseCallback {

final RewardedVideoActivity activity;

PostbackCallback(RewardedVideoActivity activity) {
  this.activity = activity;
}

@Override
public void onSuccess(int statusCode, Object object) {
  Log.d(activity.TAG, "postback onSuccess()");
  activity.setResult(Activity.RESULT_OK);
}

@Override
public void onFailure(int statusCode,Object object) {
  Log.d(activity.TAG, "postback onFailure()");
  activity.showAlert("Connectivity Issue", "Unable to contact server, please check your connection");
}
}
