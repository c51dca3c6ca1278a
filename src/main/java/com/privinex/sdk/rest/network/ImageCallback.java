package com.privinex.sdk.rest.network;

import android.graphics.Bitmap;

/**
 * Answers loadImage on the main thread with the decoded bitmap.
 */
public interface ImageCallback {
  void onImageLoaded(Bitmap bitmap);
}
