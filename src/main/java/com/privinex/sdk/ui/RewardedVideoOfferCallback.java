package com.privinex.sdk.ui;

import android.util.Log;

import com.privinex.sdk.rest.network.OfferModel;
import com.privinex.sdk.rest.network.VideoOfferCallback;

class RewardedVideoOfferCallback implements VideoOfferCallback {

final RewardedAdIdTask task;

RewardedVideoOfferCallback(RewardedAdIdTask task) {
  this.task = task;
}

@Override
public void onOfferLoaded(OfferModel model) {
  Log.d(task.activity.TAG, "onOfferLoaded()");
  task.activity.showOffer(model);
}

@Override
public void onNoOffer() {
  // Failures reach here too: the fetch reports them as no offer.
  Log.d(task.activity.TAG, "onNoOffer()");
  task.activity.showAlert("No Videos Available", "There are no videos to watch right now, please try again later");
}
}
