package com.privinex.sdk.rest.network;

/**
 * PostTask got no usable answer (an exception); the status code is -1.
 */
class PostFailureResult extends ResponseResult {
PostFailureResult(PostTask task) {
  super(task.callback, false, -1, null);
}
}
