package com.privinex.sdk.rest;

import static org.junit.Assert.assertEquals;

import com.privinex.sdk.rest.network.ResponseCallback;
import com.privinex.sdk.rest.response.ADProfileResponse;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import testutil.Await;

@RunWith(RobolectricTestRunner.class)
public class AdscendSdkTest {

  @BeforeClass
  public static void servers() {
    Await.servers();
  }

  @Test
  public void fetchProfileAnswersCurrency() {
    final Object[] answer = new Object[2];
    AdscendSdk.getInstance().fetchProfile("YOUR_ADSCEND_PUBLISHER_ID", "YOUR_ADSCEND_OFFERWALL_ID", new ResponseCallback() {
      @Override public void onSuccess2(int statusCode, Object object) {
        answer[0] = statusCode;
        answer[1] = object;
      }

      @Override public void onFailure2(int statusCode, Object object) {
        answer[0] = statusCode;
      }
    });
    Await.until(() -> answer[0] != null);
    assertEquals(200, answer[0]);
    assertEquals("Coins", ((ADProfileResponse) answer[1]).currencyName);
  }
}
