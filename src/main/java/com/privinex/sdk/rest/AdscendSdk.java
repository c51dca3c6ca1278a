package com.privinex.sdk.rest;

import com.privinex.sdk.rest.network.AdscendApiClient;
import com.privinex.sdk.rest.network.ResponseCallback;

import java.util.Date;

/**
 * Holds the offer wall's settings (static) and the profile survey's answers (instance fields,
 * which sendSurvey posts as JSON).
 */
public class AdscendSdk {

  private static AdscendSdk instance = null;

  public static String publisherId;
  public static String profileId;
  public static String historyEndpoint;
  public static String historyUserId;
  public static int historyPage;

  /* Survey answers; each index is -1 until answered */
  public int countryIndex = -1;
  public int preTaxIndex = -1;
  public int highestEducationIndex = -1;
  public int hispanicIndex = -1;
  public int childrenAnswerIndex = -1;
  public Date childDob;
  public String address1;
  public String address2;
  public String city;
  public String state;
  public String zip;

  public static AdscendSdk getInstance() {
    if (instance == null) {
      instance = new AdscendSdk();
    }
    return instance;
  }

  public static AdscendApiClient getApi() {
    return AdscendApiClient.getInstance();
  }

  /**
   * Answers onSuccess(200, ADProfileResponse) on the main thread.
   */
  public void fetchProfile(String publisherId, String profileId, ResponseCallback callback) {
    getApi().loadProfile(publisherId, profileId, callback);
  }
}
