/*
 * Robolectric tests of PartnersListActivity that sign a test user in, build a fresh activity for
 * each test, tap one partner button and then wait on the UI through Await.until. The Await.servers
 * call runs once for the class, before any test. Two tests share runWall, which checks that the
 * button is disabled right after the tap and then waits for it to come back with the task-list
 * toast. The other tests check their own outcome: a returned button, a started OffersActivity, or
 * a reward toast.
 */
package warp.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;

import com.jirbo.adcolony.AdColony;
import com.privinex.sdk.ui.OffersActivity;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import testutil.Await;
import warp.R;
import warp.TestUsers;

@RunWith(RobolectricTestRunner.class)
public class PartnersListActivityTest {

    private PartnersListActivity activity;

    @BeforeClass
    public static void servers() {
        Await.servers();
    }

    @Before
    public void open() throws Exception {
        // Signing in comes before setup, so the activity is created with the user already signed
        // in.
        TestUsers.signIn();
        activity = Robolectric.buildActivity(PartnersListActivity.class).setup().get();
    }

    /** Taps the button, which the flow disables at once, and waits for the wall's flow to end. */
    private void runWall(int id) {
        View button = activity.findViewById(id);
        button.performClick();
        assertFalse(button.isEnabled());
        // Both conditions must hold at once; the button being enabled again marks the end of the
        // flow, and the toast shows that the flow ended with the task list received.
        Await.until(() -> button.isEnabled() && "Список задач получен".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void tapjoyConnectsThenShowsOffers() {
        runWall(R.id.btn_tapjoy);
    }

    @Test
    public void supersonicInitsThenShowsOfferwall() {
        runWall(R.id.btn_supersonic);
    }

    @Test
    public void adxmiWallGivesButtonsBackWhenClosed() {
        activity.findViewById(R.id.btn_adxmi).performClick();
        // Unlike runWall, this neither asserts the disabled state nor checks a toast; it passes
        // once the button is enabled after the tap.
        Await.until(() -> activity.findViewById(R.id.btn_adxmi).isEnabled());
    }

    @Test
    public void adscendOpensOfferWall() {
        activity.findViewById(R.id.btn_adscend).performClick();
        // Robolectric records the started intent without launching it, so only the target class
        // name is compared.
        assertEquals(OffersActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void adColonyShowsAdAndReward() {
        View button = activity.findViewById(R.id.btn_ad_colony);
        // The tap is held back until the button is visible.
        Await.until(() -> button.getVisibility() == View.VISIBLE);
        button.performClick();
        // The stub's hook calls the V4VC listeners on this thread; the amount 5 and name "kv" are
        // what the toast "Зачислено 5 kv" must show.
        AdColony.reward(true, 5, "kv");
        Await.until(() -> "Зачислено 5 kv".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(button.isEnabled());
    }
}
