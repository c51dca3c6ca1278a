package com.privinex.sdk.rest.network;

/**
 * PostTask's answer with another status code.
 */
class PostErrorResult extends ResponseResult {
PostErrorResult(PostTask task, int statusCode) {
  super(task.callback, false, statusCode, null);
}
}
