/*
 * On a loaded profile, titles the offers screen with the currency name, for example Earn Coins
 * when currencyName is Coins. The activity is reached through the task, and a failure only logs.
 */
package com.privinex.sdk.ui;

import android.util.Log;

import com.privinex.sdk.rest.network.ResponseCallback;
import com.privinex.sdk.rest.response.ADProfileResponse;

class ProfileCallback implements ResponseCallback {

final OffersAdIdTask task;

ProfileCallback(OffersAdIdTask task) {
  this.task = task;
}

@Override
public void onSuccess(int statusCode, Object object) {
  ADProfileResponse response = (ADProfileResponse) object;
  task.activity.setTitle("Earn " + response.currencyName);
}

@Override
public void onFailure(int statusCode,Object object) {
  Log.d(task.activity.TAG, "Failed fetchProfile");
}
}
