/*
 * Resolves a device id off the main thread, then on the main thread starts loading offers and
 * fetching the publisher profile. The id and the limit-ad-tracking flag are written to
 * OffersActivity's static fields before onPostExecute runs. The id comes from the advertising id
 * first, then the telephony device id, then ANDROID_ID.
 */
package com.privinex.sdk.ui;

import android.content.Context;
import android.os.AsyncTask;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.privinex.sdk.rest.AdscendSdk;
import com.google.android.gms.ads.identifier.AdvertisingIdClient;

/**
 * Fetches the advertising id for the device, then loads the offers and the profile.
 */
class OffersAdIdTask extends AsyncTask <Void, Void, String> {
  final OffersActivity activity;

  OffersAdIdTask(OffersActivity activity) {
    this.activity = activity;
  }

  protected String fetchAdId(Void... voids) {
    try {
      AdvertisingIdClient.Info idInfo = AdvertisingIdClient.getAdvertisingIdInfo(activity.getApplicationContext());
      OffersActivity.adId = idInfo.getId();
      // Stored as the string 1 or 0.
      OffersActivity.limitAdTracking = idInfo.isLimitAdTrackingEnabled() ? "1" : "0";
    } catch (Exception e) {
      Log.d(activity.TAG,"Could not retrieve Google Services AdID");
      // When the advertising id is unavailable, tracking is marked as limited.
      OffersActivity.limitAdTracking = "1";
      TelephonyManager telephonyManager = (TelephonyManager)activity.getApplicationContext().getSystemService(Context.TELEPHONY_SERVICE);
      // getDeviceId needs a phone permission; without it the id is left null for ANDROID_ID.
      try {
        OffersActivity.adId = telephonyManager.getDeviceId();
      } catch (SecurityException denied) {
        OffersActivity.adId = null;
      }
      // A null device id, whether returned or caused by a missing permission, falls back to
      // ANDROID_ID.
      if (OffersActivity.adId == null) {
        OffersActivity.adId = Settings.Secure.getString(activity.getApplicationContext().getContentResolver(), Settings.Secure.ANDROID_ID);
      }
    }
    // This value is what onPostExecute receives, although onAdIdLoaded does not use its argument.
    return OffersActivity.adId;
  }

  protected void onAdIdLoaded(String adId) {
    activity.loadOffers();
    // Runs on the main thread. ProfileCallback later sets the activity title from the response.
    AdscendSdk.getInstance().fetchProfile(AdscendSdk.publisherId, AdscendSdk.profileId, new ProfileCallback(this));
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
