package com.privinex.sdk.rest.response;

import com.google.gson.annotations.SerializedName;

/**
 * The publisher profile; the offer wall shows its currency name in the title.
 */
public class ADProfileResponse {
  @SerializedName("currency_name")
  public String currencyName;
}
