package com.privinex.sdk.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.privinex.sdk.R;
import com.privinex.sdk.rest.model.Offer;
import com.privinex.sdk.rest.network.AdscendApiClient;
import com.privinex.sdk.rest.network.ImageCallback;

/**
 * A row of the offer wall: the offer's image, name, description, and its reward on the button
 * that opens it.
 */
public class OfferView extends RelativeLayout {

  ImageView image;
  TextView name;
  TextView description;
  Button clickTarget;
  Offer model;

  public OfferView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  @Override
  protected void onFinishInflate() {
    super.onFinishInflate();
    image = (ImageView) findViewById(R.id.adscend_offers_list_item_image);
    name = (TextView) findViewById(R.id.adscend_offers_list_item_name);
    description = (TextView) findViewById(R.id.adscend_offers_list_item_description);
    clickTarget = (Button) findViewById(R.id.adscend_offers_list_item_reward);
  }

  public void setModel(final Offer offer) {
    model = offer;
    name.setText(offer.name);
    description.setText(offer.description);
    clickTarget.setText(offer.currencyCount + " " + offer.currencyName);
    image.setImageBitmap(null);
    AdscendApiClient.getInstance().loadImage(offer.imageUrl, new ImageCallback() {
      @Override
      public void onImageLoaded(Bitmap bitmap) {
        // A recycled row may show another offer by the time the image comes.
        if (model == offer) {
          image.setImageBitmap(bitmap);
        }
      }
    });
  }
}
