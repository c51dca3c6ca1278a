package warp.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import testutil.Await;
import warp.R;
import warp.TestUsers;
import warp.api.APIUrls;
import warp.models.OrderProvider;
import warp.models.UserProfile;
import warp.repository.ProviderRepository;

/** The providers list leading to the order form, and placing orders there. */
@RunWith(RobolectricTestRunner.class)
public class OrderFormActivityTest {

    @BeforeClass
    public static void servers() {
        Await.servers();
    }

    @Before
    public void catalogue() {
        // Called for its effect only; the result is dropped. Later lookups by scid rely on it
        // having run.
        ProviderRepository.get_available_providers();
    }

    /** Creates a profile on the server for the token's user. */
    private static UserProfile profile(String token, String scid, String identity) throws Exception {
        // The server's answer to the create call holds the new record's id.
        JSONObject record = new JSONObject(TestUsers.call(false, APIUrls.PROFILE_CREATE_RECORD_URL, token,
                "provider", scid, "identity", identity));
        return new UserProfile(record.getInt("id"), scid, identity);
    }

    private static Intent orderIntent(String scid, UserProfile profile) {
        ArrayList<UserProfile> profiles = new ArrayList<>();
        profiles.add(profile);
        // The profiles go in as a serializable ArrayList and are read back as a List.
        return new Intent(RuntimeEnvironment.getApplication(), OrderFormActivity.class)
                .putExtra("provider", ProviderRepository.get_provider_by_scid(scid))
                .putExtra("profiles", profiles);
    }

    /** Opens the providers list and taps the provider with the scid once the list is loaded. */
    private static Intent tapProvider(String scid) {
        ProvidersListActivity activity = Robolectric.buildActivity(ProvidersListActivity.class).setup().get();
        ListView list = activity.findViewById(R.id.lv_providers);
        // The adapter is set only once the list has loaded.
        Await.until(() -> list.getAdapter() != null);
        List<OrderProvider> providers = ProviderRepository.get_available_providers();
        // The position is taken from the repository's list, so this relies on the adapter showing
        // providers in that order.
        list.performItemClick(null, providers.indexOf(ProviderRepository.get_provider_by_scid(scid)), 0);
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void providerWithProfileOpensOrderForm() throws Exception {
        // With a profile for 5016, tapping the provider goes straight to the order form. Without
        // one, as for 5197, the profile form comes first.
        profile(TestUsers.signIn(), "5016", "vk-id");
        Intent intent = tapProvider("5016");
        assertEquals(OrderFormActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("5016", ((OrderProvider) intent.getSerializableExtra("provider")).getScid());
        List<?> profiles = (List<?>) intent.getSerializableExtra("profiles");
        assertEquals("vk-id", ((UserProfile) profiles.get(0)).getIdentifier());
    }

    @Test
    public void providerWithoutProfileGoesThroughProfileForm() throws Exception {
        TestUsers.signIn();
        Intent intent = tapProvider("5197");
        assertEquals(ProfilesFormActivity.class.getName(), intent.getComponent().getClassName());
        ProfilesFormActivity form = Robolectric.buildActivity(ProfilesFormActivity.class, intent).setup().get();
        // The profile form arrives with the tapped provider already selected.
        assertEquals("Steam", ((Spinner) form.findViewById(R.id.sp_providers)).getSelectedItem());
        ((EditText) form.findViewById(R.id.et_identity)).setText("steamer");
        form.findViewById(R.id.btn_save).performClick();
        Await.until(() -> shadowOf(form).peekNextStartedActivity() != null);

        OrderFormActivity order = Robolectric.buildActivity(OrderFormActivity.class,
                shadowOf(form).getNextStartedActivity()).setup().get();
        assertEquals("steamer", ((Spinner) order.findViewById(R.id.sp_profiles)).getSelectedItem().toString());
        assertEquals(ProviderRepository.get_provider_by_scid("5197").getPaymentDescription(),
                ((TextView) order.findViewById(R.id.tv_payment_details)).getText().toString());
    }

    @Test
    public void placesOrder() throws Exception {
        String token = TestUsers.signIn();
        // The balance check below expects 5 left after an order of 5.
        TestUsers.call(true, APIUrls.USER_STIMULATION_URL, token);
        OrderFormActivity order = Robolectric.buildActivity(OrderFormActivity.class,
                orderIntent("5016", profile(token, "5016", "vk-id"))).setup().get();
        // The default count, 5, equals the 5016 minimum in the cases below.
        assertEquals("5", ((EditText) order.findViewById(R.id.et_count)).getText().toString());
        order.findViewById(R.id.btn_make_order).performClick();
        Await.until(() -> order.isFinishing() && "Заказ создан!".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(5, new JSONObject(TestUsers.call(true, APIUrls.USER_BALANCE_URL, token)).getInt("balance"));
    }

    @Test
    public void refusesOrderUnderMinimum() throws Exception {
        TestUsers.signIn();
        // Each case is scid, typed count and minimum shown: one below the minimum of 30 for 5197
        // and of 5 for 5016.
        String[][] cases = {{"5197", "29", "30"}, {"5016", "4", "5"}};
        for (String[] c : cases) {
            OrderFormActivity order = Robolectric.buildActivity(OrderFormActivity.class,
                    orderIntent(c[0], new UserProfile(1, c[0], "someone"))).setup().get();
            ((EditText) order.findViewById(R.id.et_count)).setText(c[1]);
            order.findViewById(R.id.btn_make_order).performClick();
            assertEquals("Сумма заказа не может быть меньше чем " + c[2] + "!", ShadowToast.getTextOfLatestToast());
            // A refused order keeps the button usable and the form open.
            assertTrue(order.findViewById(R.id.btn_make_order).isEnabled());
            assertFalse(order.isFinishing());
        }
    }
}
