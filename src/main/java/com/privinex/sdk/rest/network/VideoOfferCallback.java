package com.privinex.sdk.rest.network;

/**
 * Answers fetchVideoOffer on the main thread: the offer, or none (also on a failure or an error).
 */
public interface VideoOfferCallback {
  void onOfferLoaded(OfferModel model);

  void onNoOffer();
}
