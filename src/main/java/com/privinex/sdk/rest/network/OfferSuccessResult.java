package com.privinex.sdk.rest.network;

/**
 * PostTask's 200 or 201.
 */
class OfferSuccessResult extends ResponseResult {
OfferSuccessResult(PostTask task, int statusCode) {
  super(task.callback, true, statusCode, null);
}
}
