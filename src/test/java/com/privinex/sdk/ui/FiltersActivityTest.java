/*
 * Robolectric tests of the filter screen opened from the offer wall menu. Helpers open it from the
 * intent started for a result, find a category row by name and read whether a row is checked. One
 * test picks a sort and a category, applies them, returns the result to the offer wall, checks the
 * reloaded offers, and checks that reopening shows the same choices. The other opens the screen
 * for an unknown publisher and expects the categories error dialog. Both first clear the static
 * OffersActivity.categories, so the categories are fetched again instead of reused.
 */
package com.privinex.sdk.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.privinex.sdk.R;
import com.privinex.sdk.rest.model.Category;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import testutil.Await;

@RunWith(RobolectricTestRunner.class)
public class FiltersActivityTest {

  @BeforeClass
  public static void servers() {
    Await.servers();
  }

  static FiltersActivity openFilters(OffersActivity offers) {
    shadowOf(offers).clickMenuItem(R.id.adscend_offers_menu_filters);
    ShadowActivity.IntentForResult started = shadowOf(offers).getNextStartedActivityForResult();
    // Confirms that the menu item started FiltersActivity before the same intent is used to build
    // it.
    assertEquals(FiltersActivity.class.getName(), started.intent.getComponent().getClassName());
    return Robolectric.buildActivity(FiltersActivity.class, started.intent).setup().get();
  }

  static int position(FiltersActivity filters, String name) {
    for (int i = 0; i < filters.items.size(); i++) {
      Object item = filters.items.get(i);
      if (item instanceof Category && ((Category) item).name.equals(name)) {
        return i;
      }
    }
    // Fails the test with the missing category's name instead of returning a sentinel position.
    throw new AssertionError(name);
  }

  static boolean checked(FiltersActivity filters, int position) {
    // Builds a new row view for the position; the check mark being visible is what marks the row
    // as selected.
    OptionView row = (OptionView) filters.adapter.getView(position, null, null);
    return row.check.getVisibility() == View.VISIBLE;
  }

  @Test
  public void pickedFilterReloadsTheOfferWallAndShowsSelected() {
    OffersActivity.categories = null;
    OffersActivity offers = OffersActivityTest.open(OffersActivityTest.PROFILE);
    FiltersActivity filters = openFilters(offers);
    // Loaded from the service: headers, two sorts, "all" and four categories
    Await.until(() -> filters.items.size() == 9);
    // Row firstGroupCount + 1 is the first row after the second group's header, and it starts
    // checked before any pick.
    assertTrue(checked(filters, filters.firstGroupCount + 1));
    ListView list = (ListView) filters.findViewById(R.id.adscend_activity_filters_list);
    assertEquals(View.GONE, filters.filterPanel.getVisibility());

    int shopping = position(filters, "Shopping");
    // Row 1 is the first sort under the first header. Position and id are passed as the same
    // number here.
    list.performItemClick(null, 1, 1);
    list.performItemClick(null, shopping, shopping);
    assertEquals(View.VISIBLE, filters.filterPanel.getVisibility());
    filters.findViewById(R.id.adscend_activity_filters_apply).performClick();
    assertTrue(filters.isFinishing());
    assertEquals(Activity.RESULT_OK, shadowOf(filters).getResultCode());
    Intent result = shadowOf(filters).getResultIntent();

    // Delivering the result must clear the static offer list at once, then refill it with five
    // offers.
    shadowOf(offers).receiveResult(new Intent(offers, FiltersActivity.class), Activity.RESULT_OK,
        result);
    assertTrue(OffersActivity.offers.isEmpty());
    Await.until(() -> OffersActivity.offers.size() == 5 && !offers.loading);
    // Shopping by highest payout
    int[] ids = {102, 104, 106, 111, 107};
    for (int i = 0; i < ids.length; i++) {
      assertEquals(ids[i], OffersActivity.offers.get(i).offerId);
    }

    // The next visit shows the choice selected, from the categories kept
    FiltersActivity again = openFilters(offers);
    // The reopened screen reports the picks as positions, row 1 and the Shopping row, taken from
    // the categories kept in OffersActivity.categories.
    assertEquals(1, again.selectedFirst);
    assertEquals(shopping, again.selectedSecond);
    assertTrue(checked(again, 1));
    assertTrue(checked(again, shopping));
    // Neither the other sort (row 2) nor the default second-group row stays checked.
    assertTrue(!checked(again, 2) && !checked(again, again.firstGroupCount + 1));
  }

  @Test
  public void categoriesFailureShowsTheError() {
    OffersActivity.categories = null;
    // An unknown publisher makes the categories request fail.
    Intent intent = OffersActivity.getIntentForOfferWall(RuntimeEnvironment.getApplication(),
        "unknown-publisher", OffersActivityTest.PROFILE, "filters" + System.nanoTime());
    FiltersActivity filters = Robolectric.buildActivity(FiltersActivity.class, intent).setup().get();
    Await.until(() -> ShadowAlertDialog.getLatestAlertDialog() != null
        && ShadowAlertDialog.getLatestAlertDialog().isShowing());
    AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
    assertEquals(filters.getString(R.string.adscend_offerwall_categories_error),
        shadowOf(dialog).getMessage().toString());
    // After the failure the list stays empty.
    assertTrue(filters.items.isEmpty());
  }
}
