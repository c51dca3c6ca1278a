package com.privinex.sdk.rest.network;

import android.graphics.Bitmap;

/**
 * Hands ImageLoadTask's bitmap to its callback on the main thread.
 */
class BitmapResult implements Runnable {
final ImageLoadTask task;
final Bitmap bitmap;

BitmapResult(ImageLoadTask task, Bitmap bitmap) {
  this.task = task;
  this.bitmap = bitmap;
}

@Override public void run() {
  task.callback.onImageLoaded(bitmap);
}
}
