package com.privinex.sdk.ui;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.privinex.sdk.rest.model.Offer;

/**
 * Opens the offer's click URL.
 */
class OfferClickListener implements View.OnClickListener {
  final OffersAdapter adapter;
  final int position;

  OfferClickListener(OffersAdapter adapter, int position) {
    this.adapter = adapter;
    this.position = position;
  }

  @Override
  public void onClick(View v) {
    Offer offer = adapter.getItem(position);
    adapter.activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(offer.clickUrl)));
  }
}
