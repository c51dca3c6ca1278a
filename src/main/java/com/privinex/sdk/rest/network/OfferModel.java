package com.privinex.sdk.rest.network;

/**
 * The video offer that VideoOfferTask parses.
 */
public class OfferModel {
  public String name;
  public String clickUrl;
  public String postbackUrl;
  public String videoUrl;
  public String backgroundUrl;
  public String iconUrl;
  public int stars;
  public long count;
}
