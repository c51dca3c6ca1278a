/*
 * Resolves a device id on a background thread, trying the advertising id, then the telephony
 * device id, then ANDROID_ID. On the main thread it then requests the video offer with that id.
 * Unlike OffersAdIdTask, the id is kept in a local variable and passed on rather than stored in a
 * static field.
 */
package com.privinex.sdk.ui;

import android.content.Context;
import android.os.AsyncTask;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.privinex.sdk.rest.network.AdscendApiClient;
import com.google.android.gms.ads.identifier.AdvertisingIdClient;

/**
 * Fetches the advertising id for the device, then requests the video offer for it.
 */
class RewardedAdIdTask extends AsyncTask <Void, Void, String> {
  final RewardedVideoActivity activity;

  RewardedAdIdTask(RewardedVideoActivity activity) {
    this.activity = activity;
  }

  protected String fetchAdId(Void... voids) {
    String adId;
    try {
      AdvertisingIdClient.Info idInfo = AdvertisingIdClient.getAdvertisingIdInfo(activity.getApplicationContext());
      adId = idInfo.getId();
      Log.d(activity.TAG,"Retrieved Google Play ID");
    } catch (Exception e) {
      Log.d(activity.TAG,"Could not retrieve Google Services AdID");
      TelephonyManager telephonyManager = (TelephonyManager)activity.getApplicationContext().getSystemService(Context.TELEPHONY_SERVICE);
      // getDeviceId needs a phone permission; without it the id is left null for ANDROID_ID.
      try {
        adId = telephonyManager.getDeviceId();
      } catch (SecurityException denied) {
        adId = null;
      }
      // A null device id, whether returned or caused by a missing permission, falls back to
      // ANDROID_ID.
      if (adId != null) {
        Log.d(activity.TAG,"Retrieved telephonyManager ID");
      } else {
        Log.d(activity.TAG,"Retrieved Secure.ANDROID_ID");
        adId = Settings.Secure.getString(activity.getApplicationContext().getContentResolver(), Settings.Secure.ANDROID_ID);
      }
    }
      // AsyncTask hands this value to onPostExecute on the main thread.
      return adId;
  }

  protected void onAdIdLoaded(String adId) {
    // The id becomes the device query parameter of the offer request. RewardedVideoOfferCallback
    // receives the outcome on the main thread.
    AdscendApiClient.getInstance().fetchVideoOffer(activity.getApplicationContext(), adId, new RewardedVideoOfferCallback(this));
  }

  @Override
  protected String doInBackground(Void... voids) {
    return fetchAdId(voids);
  }

  @Override
  protected void onPostExecute(String result) {
    onAdIdLoaded(result);
  }
}
