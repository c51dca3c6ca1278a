/*
 * Callback pair through which each API call here reports its finished answer.
 */
package warp.api;

public interface APICallback {
    public void onSuccess(APIAnswer answer);
    public void onError(APIAnswer answer);

}
