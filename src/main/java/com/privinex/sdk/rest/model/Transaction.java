package com.privinex.sdk.rest.model;

import com.google.gson.annotations.SerializedName;

/**
 * One entry of the user's offer history.
 */
public class Transaction {
  @SerializedName("offer_name")
  public String offerName;

  @SerializedName("amount")
  public String amount;

  @SerializedName("currency_name")
  public String currencyName;

  @SerializedName("date")
  public String date;

  @SerializedName("status")
  public String status;
}
