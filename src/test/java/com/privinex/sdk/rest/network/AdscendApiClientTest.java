package com.privinex.sdk.rest.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.os.Looper;

import com.privinex.sdk.rest.AdscendSdk;
import com.privinex.sdk.rest.model.Transaction;

import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import testutil.Await;

@RunWith(RobolectricTestRunner.class)
public class AdscendApiClientTest {

  /** Records what a request answered, and that it answered on the main thread. */
  static class Answer implements VideoOfferCallback, ResponseCallback, ImageCallback {
    String kind;
    int code;
    Object object;
    boolean onMain;

    void answer(String kind, int code, Object object) {
      this.kind = kind;
      this.code = code;
      this.object = object;
      onMain = Looper.myLooper() == Looper.getMainLooper();
    }

    @Override public void onOfferLoaded(OfferModel model) { answer("offer", 0, model); }
    @Override public void onNoOffer() { answer("none", 0, null); }
    @Override public void onSuccess2(int statusCode, Object o) { answer("success", statusCode, o); }
    @Override public void onFailure2(int statusCode, Object o) { answer("failure", statusCode, o); }
    @Override public void onImageLoaded(Bitmap bitmap) { answer("image", 0, bitmap); }
  }

  @BeforeClass
  public static void servers() {
    Await.servers();
  }

  static Answer fetchVideo(String videoId) {
    AdscendApiClient.videoId = videoId;
    Answer answer = new Answer();
    AdscendApiClient.getInstance().fetchVideoOffer(null, "device-1", answer);
    Await.until(() -> answer.kind != null);
    assertTrue(answer.onMain);
    return answer;
  }

  @Test
  public void videoOfferPostbackAndHistory() {
    String subId = "core-" + System.nanoTime();
    AdscendApiClient.publisherId = "YOUR_ADSCEND_PUBLISHER_ID";
    AdscendApiClient.prodChannel = "1";
    AdscendApiClient.subId = subId;

    // 204 (no offer) and a failure answer (unknown video) both end in onNoOffer
    assertEquals("none", fetchVideo("502").kind);
    assertEquals("none", fetchVideo("599").kind);

    OfferModel offer = (OfferModel) fetchVideo("501").object;
    assertEquals("Sky Castle Trailer", offer.name);
    assertEquals(4, offer.stars);
    assertEquals(1520, offer.count);
    assertTrue(offer.iconUrl.endsWith("/files/icon.png"));

    Answer posted = new Answer();
    AdscendApiClient.getInstance().postToUrl(offer.postbackUrl, posted);
    Await.until(() -> posted.kind != null);
    assertEquals("success", posted.kind);
    assertEquals(200, posted.code);

    // The postback made a transaction for this sub id
    AdscendSdk.publisherId = "YOUR_ADSCEND_PUBLISHER_ID";
    Answer history = new Answer();
    AdscendApiClient.getInstance().loadTransactions("profile/YOUR_ADSCEND_OFFERWALL_ID/transactions.json", subId, 1,
        history);
    Await.until(() -> history.kind != null);
    assertEquals(200, history.code);
    List<Transaction> transactions = (List<Transaction>) history.object;
    assertEquals(1, transactions.size());
    assertEquals("Sky Castle Trailer", transactions.get(0).offerName);
    assertEquals("30", transactions.get(0).amount);
    assertEquals("Coins", transactions.get(0).currencyName);
  }

  @Test
  public void postFailureAnswersWithoutCode() {
    Answer posted = new Answer();
    // No offer, so no postback: the server answers 400
    AdscendApiClient.getInstance().postToUrl("https://" + AdscendApiClient.HOST
        + "/v1/publisher/YOUR_ADSCEND_PUBLISHER_ID/mobile-video/502/postback.json?subid1=x", posted);
    Await.until(() -> posted.kind != null);
    assertEquals("failure", posted.kind);
    assertEquals(-1, posted.code);
    assertTrue(posted.onMain);
  }

  @Test
  public void imageHandsBitmapOver() {
    Answer image = new Answer();
    AdscendApiClient.getInstance().loadImage("https://" + AdscendApiClient.HOST
        + "/files/background.png", image);
    Await.until(() -> image.kind != null);
    assertTrue(image.onMain);
    assertNotNull(image.object);
  }
}
