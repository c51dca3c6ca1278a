package com.privinex.sdk.rest.network;

/**
 * PostTask's answer with another status code.
 */
class OfferErrorResult extends ResponseResult {
OfferErrorResult(PostTask task, int statusCode) {
  super(task.callback, false, statusCode, null);
}
}
