/*
 * Robolectric tests of the support screen. open calls getIntentForOfferWall only to set the offer
 * wall ids for the sub id and drops the intent, then builds SupportActivity with no intent. One
 * test sends a contact request and finds it on the tickets tab. Another checks that a blank
 * message is refused and that a failing send is reported while the typed text stays. The last
 * posts a video postback for a new sub id, then checks that the history tab lists the resulting
 * transaction.
 */
package com.privinex.sdk.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;

import com.privinex.sdk.R;
import com.privinex.sdk.rest.AdscendSdk;
import com.privinex.sdk.rest.network.AdscendApiClient;
import com.privinex.sdk.rest.network.ResponseCallback;
import com.privinex.sdk.rest.support.SupportRequest;

import java.util.concurrent.atomic.AtomicInteger;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import testutil.Await;

@RunWith(RobolectricTestRunner.class)
public class SupportActivityTest {

  @BeforeClass
  public static void servers() {
    Await.servers();
  }

  /** Sets the offer wall's ids for the sub id (as the offer wall does) and opens Support. */
  static SupportActivity open(String subId) {
    OffersActivity.getIntentForOfferWall(RuntimeEnvironment.getApplication(), "YOUR_ADSCEND_PUBLISHER_ID", "YOUR_ADSCEND_OFFERWALL_ID", subId);
    return Robolectric.buildActivity(SupportActivity.class).setup().get();
  }

  static void type(SupportActivity activity, int id, String text) {
    ((EditText) activity.findViewById(id)).setText(text);
  }

  /** Taps the tab with the index and waits for its list to finish loading. */
  static ListView showTab(SupportActivity activity, int index, int listId, int progressId) {
    ((ViewGroup) activity.findViewById(R.id.adscend_activity_support_tabs))
        .getChildAt(index).performClick();
    // Waits for the progress bar to go away instead of for rows, since an empty list is also a
    // finished load.
    Await.until(() -> activity.findViewById(progressId).getVisibility() != View.VISIBLE);
    return (ListView) activity.findViewById(listId);
  }

  static String latestToast() {
    // String.valueOf turns a missing toast into "null", so the equals calls never run on null.
    return String.valueOf(ShadowToast.getTextOfLatestToast());
  }

  @Test
  public void sentRequestShowsOnTheTicketsTab() {
    SupportActivity activity = open("support" + System.nanoTime());
    type(activity, R.id.adscend_fragment_contact_email, "ann@mail.example");
    type(activity, R.id.adscend_fragment_contact_message, "No coins for Tower Builder");
    activity.findViewById(R.id.adscend_fragment_contact_sendbtn).performClick();

    Await.until(() -> latestToast().equals(activity.getString(R.string.adscend_contact_sent)));
    // A successful send clears the message field.
    assertEquals("", ((EditText) activity.findViewById(R.id.adscend_fragment_contact_message)).getText().toString());

    ListView tickets = showTab(activity, activity.ticketsTabIndex,
        R.id.adscend_fragment_tickets_list, R.id.adscend_fragment_tickets_progressbar);
    assertEquals(1, tickets.getAdapter().getCount());
    SupportRequest ticket = (SupportRequest) tickets.getAdapter().getItem(0);
    assertEquals("ann@mail.example", ticket.email);
    // The subject is "Missing credit" although the test never picks one.
    assertEquals("Missing credit", ticket.subjectId);
    assertTrue(ticket.toString().contains("message: No coins for Tower Builder"));
  }

  @Test
  public void blankMessageIsRefusedAndAFailedSendIsReported() {
    SupportActivity activity = open("support" + System.nanoTime());
    String required = activity.getString(R.string.adscend_contact_required);
    type(activity, R.id.adscend_fragment_contact_email, "bob@mail.example");
    type(activity, R.id.adscend_fragment_contact_message, "  ");
    activity.findViewById(R.id.adscend_fragment_contact_sendbtn).performClick();
    // The blank message of two spaces is refused right away, so no wait is needed before checking
    // the toast.
    assertEquals(required, latestToast());

    // An unknown profile makes the service answer 404
    AdscendSdk.profileId = "0";
    type(activity, R.id.adscend_fragment_contact_message, "Hello");
    activity.findViewById(R.id.adscend_fragment_contact_sendbtn).performClick();
    Await.until(() -> latestToast().equals(activity.getString(R.string.adscend_contact_failed)));
    // After a failed send the typed message is still in the field.
    assertEquals("Hello", ((EditText) activity.findViewById(R.id.adscend_fragment_contact_message)).getText().toString());
  }

  @Test
  public void historyTabListsTheUsersTransactions() {
    String subId = "support" + System.nanoTime();
    // Watching the video offer: its postback makes a transaction for the sub id
    AtomicInteger posted = new AtomicInteger();
    // The host comes from the sdk.api.host system property. The callback stores the status on
    // success or -2 on failure, and 0 means no answer yet.
    AdscendApiClient.getInstance().postToUrl("https://" + System.getProperty("sdk.api.host")
        + "/v1/publisher/YOUR_ADSCEND_PUBLISHER_ID/mobile-video/501/postback.json?subid1=" + subId, new ResponseCallback() {
          @Override
          public void onSuccess(int statusCode, Object object) {
            posted.set(statusCode);
          }

          @Override
          public void onFailure(int statusCode, Object object) {
            posted.set(-2);
          }
        });
    Await.until(() -> posted.get() != 0);
    assertEquals(200, posted.get());

    SupportActivity activity = open(subId);
    ListView history = showTab(activity, activity.historyTabIndex,
        R.id.fragment_offer_history_list, R.id.fragment_offer_history_progressbar);
    // That single postback yields exactly one row, credited with 30 Coins.
    assertEquals(1, history.getAdapter().getCount());
    TransactionView row = (TransactionView) history.getAdapter().getView(0, null, history);
    assertEquals("Sky Castle Trailer", row.offerName.getText().toString());
    assertEquals("30 Coins", row.amount.getText().toString());
    assertEquals("Credited", row.status.getText().toString());
    assertTrue(row.date.getText().length() > 0);
  }
}
