package com.privinex.sdk.rest.model;

import com.google.gson.annotations.SerializedName;

/**
 * An offer category that the offers list can be filtered by.
 */
public class Category {
  @SerializedName("id")
  public int id;

  @SerializedName("name")
  public String name;
}
