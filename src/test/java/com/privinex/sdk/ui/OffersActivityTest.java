/*
 * Robolectric tests of the offer wall list. Each test opens OffersActivity for a new sub id with
 * getIntentForOfferWall and waits for the first answer. The tests check rows, paging, the empty
 * and error states, tapping an offer, the menu, and loading without an advertising id or phone
 * permission. Offers are kept in the static OffersActivity.offers list, so assertions read it
 * directly. withoutAdIdOrPhonePermission is also used by the rewarded video test.
 */
package com.privinex.sdk.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.ListView;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.privinex.sdk.R;
import com.privinex.sdk.rest.model.Offer;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import testutil.Await;

@RunWith(RobolectricTestRunner.class)
public class OffersActivityTest {
  /** The stand-in's publisher and profile (offerwall.json). */
  static final String PUBLISHER = "YOUR_ADSCEND_PUBLISHER_ID";
  static final String PROFILE = "YOUR_ADSCEND_OFFERWALL_ID";

  @BeforeClass
  public static void servers() {
    Await.servers();
  }

  /**
   * Opens the offer wall for a new sub id and waits for its first answer. Not made visible, so
   * the list is not laid out and only a test asks for rows.
   */
  static OffersActivity open(String profile) {
    // The nanoTime suffix keeps sub ids distinct across calls.
    Intent intent = OffersActivity.getIntentForOfferWall(RuntimeEnvironment.getApplication(),
        PUBLISHER, profile, "offers" + System.nanoTime());
    OffersActivity activity = Robolectric.buildActivity(OffersActivity.class, intent)
        .create().start().resume().get();
    // The wait ends after a failed first answer too: failureShowsTheError relies on open returning
    // for an unknown profile.
    Await.until(() -> activity.page == 1 && !activity.loading);
    return activity;
  }

  static ListView list(OffersActivity activity) {
    return (ListView) activity.findViewById(R.id.adscend_activity_offers_list);
  }

  @Test
  public void showsTheFirstPageUnderTheCurrencyTitle() {
    OffersActivity activity = open(PROFILE);
    // The currency title is set when the answer arrives, so it gets its own wait.
    Await.until(() -> "Earn Coins".equals(activity.getTitle().toString()));
    assertEquals(101, OffersActivity.offers.get(0).offerId);
    assertEquals(5, OffersActivity.offers.size());

    OfferView row = (OfferView) activity.adapter.getView(0, null, list(activity));
    assertEquals("Tower Builder", row.name.getText().toString());
    assertEquals("Reach level 10", row.description.getText().toString());
    // The click target shows the amount followed by the currency name, for example 250 Coins.
    assertEquals("250 Coins", row.clickTarget.getText().toString());
    // The image arrives after the row is built, so it is awaited.
    Await.until(() -> row.image.getDrawable() != null);
    assertEquals(View.INVISIBLE, activity.emptyView.getVisibility());
  }

  /** Runs the step with no advertising id to be had and no phone permission. */
  static void withoutAdIdOrPhonePermission(Runnable step) {
    // Denies the phone state permission and marks the advertising id as unavailable. The finally
    // block restores availability even if the step throws.
    shadowOf(RuntimeEnvironment.getApplication().getSystemService(TelephonyManager.class))
        .setReadPhoneStatePermission(false);
    AdvertisingIdClient.available = false;
    try {
      step.run();
    } finally {
      AdvertisingIdClient.available = true;
    }
  }

  @Test
  public void withoutAdIdOrPhonePermissionOffersStillLoad() {
    withoutAdIdOrPhonePermission(() -> open(PROFILE));
    assertEquals(5, OffersActivity.offers.size());
    // Without an advertising id, limitAdTracking is reported as "1".
    assertEquals("1", OffersActivity.limitAdTracking);
  }

  @Test
  public void lastRowLoadsTheNextPageOnceUntil204() {
    OffersActivity activity = open(PROFILE);
    // The loop ends once an answer of 204 turns hasMore false.
    while (activity.hasMore) {
      // Asked twice while a page is on its way: one request only
      activity.adapter.getView(OffersActivity.offers.size() - 1, null, list(activity));
      activity.adapter.getView(OffersActivity.offers.size() - 1, null, list(activity));
      Await.until(() -> !activity.loading);
    }
    // Paging ends with 12 offers, ids 101 to 112 in order, and page stops at 4.
    assertEquals(12, OffersActivity.offers.size());
    for (int i = 0; i < 12; i++) {
      assertEquals(101 + i, OffersActivity.offers.get(i).offerId);
    }
    assertEquals(4, activity.page);
    assertEquals(View.INVISIBLE, activity.progressBar.getVisibility());
  }

  @Test
  public void anEmptyAnswerShowsTheEmptyView() {
    OffersActivity activity = open(PROFILE);
    shadowOf(activity).clickMenuItem(R.id.adscend_offers_menu_filters);
    // A category_id of "4" gets an empty answer, which must show the empty view.
    shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivityForResult().intent,
        Activity.RESULT_OK, new Intent().putExtra("category_id", "4"));
    Await.until(() -> !activity.loading);
    assertTrue(OffersActivity.offers.isEmpty());
    assertEquals(View.VISIBLE, activity.emptyView.getVisibility());
  }

  @Test
  public void failureShowsTheError() {
    OffersActivity activity = open("unknown-profile");
    // open returns only after loading ends, so the error dialog is already up here.
    AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
    assertNotNull(dialog);
    assertTrue(dialog.isShowing());
    assertEquals(activity.getString(R.string.adscend_offerwall_error_message),
        shadowOf(dialog).getMessage().toString());
    assertTrue(OffersActivity.offers.isEmpty());
    assertFalse(activity.hasMore);
    assertEquals(View.INVISIBLE, activity.progressBar.getVisibility());
  }

  @Test
  public void tappingAnOfferOpensItsClickUrl() {
    OffersActivity activity = open(PROFILE);
    Offer offer = OffersActivity.offers.get(1);
    ((OfferView) activity.adapter.getView(1, null, list(activity))).clickTarget.performClick();

    Intent intent = shadowOf(activity).getNextStartedActivity();
    assertEquals(Intent.ACTION_VIEW, intent.getAction());
    assertEquals(offer.clickUrl, intent.getDataString());
    // The offer at index 1 has id 102, so its click URL ends in /click/102.
    assertTrue(offer.clickUrl.endsWith("/click/102"));
  }

  @Test
  public void menuOpensSupportAndTheSurvey() {
    OffersActivity activity = open(PROFILE);
    // Each menu item starts its own activity, checked through the next started intent.
    shadowOf(activity).clickMenuItem(R.id.adscend_offers_menu_support);
    assertEquals(SupportActivity.class.getName(),
        shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    shadowOf(activity).clickMenuItem(R.id.adscend_offers_menu_survey);
    assertEquals(SurveyActivity.class.getName(),
        shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
  }
}
