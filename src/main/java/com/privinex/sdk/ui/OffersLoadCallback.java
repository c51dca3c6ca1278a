package com.privinex.sdk.ui;

import android.util.Log;
import android.view.View;

import com.privinex.sdk.rest.model.Offer;
import com.privinex.sdk.rest.network.ResponseCallback;

import java.util.List;

/**
 * Applies one page of offers to OffersActivity. A 204 ends paging, any other success appends the
 * page and updates the empty view, and a failure shows an error. Each path clears loading and
 * hides the progress bar.
 */
class OffersLoadCallback implements ResponseCallback {
final OffersActivity activity;

OffersLoadCallback(OffersActivity activity) {
  this.activity = activity;
}

@Override
public void onSuccess(int statusCode, Object object) {
  if (statusCode == 204) {
    // No more offers
    activity.hasMore = false;
    activity.loading = false;
    activity.progressBar.setVisibility(View.INVISIBLE);
    Log.d(activity.TAG, "204 Received, Offers Complete");
  } else {
    // Offers acquired
    activity.hasMore = true;
    // The cast assumes a List of Offer. Pages are appended, so earlier pages stay in the list.
    OffersActivity.offers.addAll((List<Offer>) object);
    activity.adapter.notifyDataSetChanged();
    activity.loading = false;
    activity.progressBar.setVisibility(View.INVISIBLE);
    // Checked against the whole list, so the empty view appears only when no offers have been
    // loaded at all. The 204 branch leaves it unchanged.
    if (OffersActivity.offers.size() == 0) {
      activity.emptyView.setVisibility(View.VISIBLE);
    } else {
      activity.emptyView.setVisibility(View.INVISIBLE);
    }
  }
}

@Override
public void onFailure(int statusCode, Object object) {
  Log.d(activity.TAG, "loadMoreOffers onFailure()");
  activity.loading = false;
  activity.progressBar.setVisibility(View.INVISIBLE);
  activity.showError();
}
}
