package com.privinex.sdk.rest.model;

import com.google.gson.annotations.SerializedName;

/**
 * One offer of the offer wall, as the offers list answers it.
 */
public class Offer {
  @SerializedName("offer_id")
  public int offerId;

  @SerializedName("name")
  public String name;

  @SerializedName("description")
  public String description;

  /* The reward amount */
  @SerializedName("currency_count")
  public String currencyCount;

  @SerializedName("currency_name")
  public String currencyName;

  @SerializedName("image_url")
  public String imageUrl;

  @SerializedName("click_url")
  public String clickUrl;
}
