package com.privinex.sdk.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.privinex.sdk.R;
import com.privinex.sdk.rest.model.Offer;

import java.util.List;

/**
 * Binds Offer items into OfferView rows and starts loading the next page when the last offer is
 * bound and hasMore is true.
 */
class OffersAdapter extends ArrayAdapter<Offer> {

final OffersActivity activity;

public OffersAdapter(OffersActivity activity, Context context, int resource,
                     List<Offer> objects) {
  super(context, resource, objects);
  this.activity = activity;
}

@Override public View getView(int position, View convertView, ViewGroup parent) {
  OfferView view = (OfferView) convertView;
  if (view == null) {
    view = (OfferView) LayoutInflater.from(getContext()).inflate(R.layout.adscend_offers_list_item,
        null);
  }
  view.setModel(getItem(position));
  // A new listener on each bind carries the current position, so a recycled row does not keep an
  // old one.
  view.clickTarget.setOnClickListener(new OfferClickListener(this, position));
  // Reaching the last row loads the next page of offers
  if (position == OffersActivity.offers.size() - 1 && activity.hasMore) {
    // Every bind of the last row while hasMore is true calls loadOffers again. The position is
    // compared with the static OffersActivity.offers list, not with the adapter's own count.
    activity.loadOffers();
  }
  return view;
}
}
