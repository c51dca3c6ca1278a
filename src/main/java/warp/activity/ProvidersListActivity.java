/*
 * Lists order providers and sends a tap either to the order form or to the profile form, depending
 * on whether the user already has a profile for that provider. On each resume it shows a loading
 * dialog and requests the user's profiles through ProfileAPI.list. The callback groups the
 * returned records by type into the profiles map, then builds the provider rows from
 * ProviderRepository.get_available_providers. The click handler reads that map, so it reflects the
 * last completed load. A separate button opens ProfilesListActivity.
 */
package warp.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

import warp.R;
import warp.adapters.OrderProvidersAdapter;
import warp.api.APIAnswer;
import warp.api.APICallback;
import warp.api.APIParams;
import warp.api.ProfileAPI;
import warp.constants.GeneralConstants;
import warp.models.JWTUser;
import warp.models.OrderProvider;
import warp.models.UserProfile;
import warp.repository.ProviderRepository;
import warp.utils.ConcurrencyRegistry;
import warp.utils.WarpActivity;

public class ProvidersListActivity extends WarpActivity {
    /**
     * Keyed by UserProfile.getType() but looked up by OrderProvider.getScid(), so the two must use
     * the same values for a provider to find its profiles.
     */
    private Map<String, List<UserProfile>> profiles;
    private ListView lv_providers;
    private Button btn_profiles;

    private final APICallback callback = new APICallback() {
        @Override
        public void onSuccess(APIAnswer answer) {
            // The map starts from ProviderRepository.getMap(), and the received profiles are added
            // into it.
            profiles = ProviderRepository.getMap();
            try {
                JSONObject object = answer.getTextAsJSON();
                GeneralConstants.log("activity :: providers :: callback_success", object.toString());
                JSONArray profiles_array = object.getJSONArray("records");
                GeneralConstants.log("activity :: providers :: callback_success", profiles_array.toString());
                GeneralConstants.log("activity :: providers :: callback_success", "Found " + Integer.toString(profiles_array.length()) + " profiles");
                UserProfile profile;
                JSONObject profile_object;
                int size = profiles_array.length();
                for(int i = 0; i < size; i++) {
                    profile_object = (JSONObject) profiles_array.get(i);
                    profile = new UserProfile(profile_object.getInt("id"), profile_object.getString("provider"), profile_object.getString("identity"));
                    GeneralConstants.log("activity :: providers :: callback_success", "Processing " + profile.getIdentifier());
                    GeneralConstants.log("activity :: providers :: callback_success", "Provider exists: " + Boolean.toString(profiles.containsKey(profile.getType())));
                    // Groups by type: two records of type T give one list of two under T, and the
                    // first record of a new type creates its list.
                    if (profiles.containsKey(profile.getType())) {
                        GeneralConstants.log("activity :: providers :: add_profile", profile.getIdentifier());
                        profiles.get(profile.getType()).add(profile);
                    }
                    else {
                        GeneralConstants.log("activity :: providers :: add_profile", profile.getIdentifier());
                        profiles.put(profile.getType(), new ArrayList<UserProfile>());
                        profiles.get(profile.getType()).add(profile);
                    }
                }
            }
            catch (Exception e) {
                if (GeneralConstants.isDebugEnabled()) e.printStackTrace();
            }
            // The provider rows come from the repository, not from the answer, so the list shows
            // even when the user has no profiles.
            final OrderProvidersAdapter adapter = new OrderProvidersAdapter(ProvidersListActivity.this, ProviderRepository.get_available_providers());
            lv_providers.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    OrderProvider provider = (OrderProvider) adapter.getItem(position);
                    GeneralConstants.log("activity :: providers :: create_order", "Begin");
                    Intent intent;
                    // A provider key with an empty list counts as having no profile.
                    if (profiles.containsKey(provider.getScid()) && profiles.get(provider.getScid()).size() > 0) {
                        GeneralConstants.log("activity :: providers :: create_order", "Profiles found");
                        intent = new Intent(ProvidersListActivity.this, OrderFormActivity.class);
                        intent.putExtra("provider", provider);
                        // The cast needs the stored list to be an ArrayList, which holds for lists
                        // created in this callback. It is then passed as a Serializable extra.
                        intent.putExtra("profiles", (ArrayList<UserProfile>) profiles.get(provider.getScid()));
                    }
                    else {
                        GeneralConstants.log("activity :: providers :: create_order", "No profiles found");
                        GeneralConstants.log("activity :: providers :: create_order", Boolean.toString(profiles.containsKey(provider.getScid())));
                        // Without a matching profile the user goes to the profile form instead,
                        // which gets the provider's title rather than the provider object.
                        intent = new Intent(ProvidersListActivity.this, ProfilesFormActivity.class);
                        intent.putExtra("selected_provider", provider.getTitle());
                        intent.putExtra("open_order_activity", true);
                    }
                    startActivity(intent);
                }
            });
            runOnUiThread(new Runnable() {
                public void run() {
                    lv_providers.setAdapter(adapter);
                }
            });
            // Follows the catch, so the buttons and the dialog are restored even after a parse
            // failure.
            enable_buttons();
            dismiss_dialog();
        }
        @Override
        public void onError(APIAnswer answer) {
            enable_buttons();
            dismiss_dialog();
            String message = "Не удалось получить список профилей";
            try {
                JSONObject object = answer.getTextAsJSON();
                GeneralConstants.log("activity :: providers :: callback_error", object.toString());
                message = object.optString("message", message);
                if (answer.isLogoutNeeded()) logout();
            }
            catch (Exception e) {
                if (GeneralConstants.isDebugEnabled()) e.printStackTrace();
            }
            show_toast(message);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_providers_list);
        setTitle("Назначение заказа");

        lv_providers = (ListView) findViewById(R.id.lv_providers);
        root_layout = (LinearLayout) findViewById(R.id.root_layout);
        btn_profiles = (Button) findViewById(R.id.btn_profiles);

        btn_profiles.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                open_profiles_activity();
            }
        });
    }

    private void open_profiles_activity() {
        Intent intent = new Intent(this, ProfilesListActivity.class);
        startActivity(intent);
    }

    /**
     * Called from onResume, so the profiles are fetched again each time the user comes back, for
     * example after creating one in the profile form.
     */
    private void get_profiles_from_server() {
        disable_buttons();
        show_dialog("Загрузка", "Производится получение данных о ваших профилях.");
        ConcurrencyRegistry.SubmitSingle(new Runnable() {
            @Override
            public void run() {
                APIParams params = new APIParams(JWTUser.getCurrent(getThis()).getToken());
                ProfileAPI.list(params, callback);
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        get_profiles_from_server();
    }
}
