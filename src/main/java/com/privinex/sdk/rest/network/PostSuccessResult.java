package com.privinex.sdk.rest.network;

/**
 * PostTask's 200 or 201.
 */
class PostSuccessResult extends ResponseResult {
PostSuccessResult(PostTask task, int statusCode) {
  super(task.callback, true, statusCode, null);
}
}
