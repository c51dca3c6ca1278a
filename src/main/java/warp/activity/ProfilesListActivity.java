/*
 * Shows the signed-in user's profiles in a list that is reloaded from the server each time the
 * activity resumes. get_profiles_from_server disables the buttons, shows a progress dialog and
 * submits a task that calls ProfileAPI.list with the current JWT token. list_callback parses the
 * answer's records into UserProfile objects, builds a new adapter and sets the click handlers. A
 * tap opens ProfilesFormActivity with the chosen profile; a long tap asks for confirmation, sends
 * ProfileAPI.delete and reloads the list on success. Each request path ends by dismissing the
 * dialog and re-enabling the buttons, and a logout is forced when the answer asks for it.
 */
package warp.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import warp.R;
import warp.adapters.UserProfilesAdapter;
import warp.api.APIAnswer;
import warp.api.APICallback;
import warp.api.APIParams;
import warp.api.ProfileAPI;
import warp.constants.GeneralConstants;
import warp.models.JWTUser;
import warp.models.UserProfile;
import warp.utils.ConcurrencyRegistry;
import warp.utils.WarpActivity;

public class ProfilesListActivity extends WarpActivity {

    private ListView lv_profiles;
    private Button btn_create_profile;
    /**
     * Stays null until the first load parses, then is replaced by a new adapter on every
     * successful load.
     */
    private UserProfilesAdapter adapter = null;

    /**
     * Handles the answer of ProfileAPI.list. The text must be a JSON object with a records array
     * whose entries each carry id (int), provider and identity. One malformed entry throws, which
     * skips the rest of the list and leaves the previously shown adapter in place with an error
     * toast.
     */
    private final APICallback list_callback = new APICallback() {
        @Override
        public void onSuccess(APIAnswer answer) {
            dismiss_dialog();
            List<UserProfile> profiles_list = new ArrayList<>();
            try {
                JSONObject object = answer.getTextAsJSON();
                GeneralConstants.log("activity :: profiles :: list_success", object.toString());
                JSONArray profiles_array = object.getJSONArray("records");

                JSONObject profile_object;
                int size = profiles_array.length();
                for(int i = 0; i < size; i++) {
                    profile_object = (JSONObject) profiles_array.get(i);
                    // For example, an entry with id 7, provider p and identity i becomes
                    // UserProfile(7, p, i).
                    profiles_list.add(new UserProfile(profile_object.getInt("id"), profile_object.getString("provider"), profile_object.getString("identity")));
                }

                // The adapter is rebuilt on every load, and the click listeners below take the
                // profile from the list that was clicked.
                adapter = new UserProfilesAdapter(ProfilesListActivity.this, profiles_list);
                lv_profiles.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // The item comes from the list view's current adapter, so it matches the
                        // row actually shown.
                        UserProfile profile = (UserProfile) parent.getItemAtPosition(position);
                        Intent intent = new Intent(ProfilesListActivity.this, ProfilesFormActivity.class);
                        // UserProfile is sent as an intent extra, so it has to be Parcelable or
                        // Serializable.
                        intent.putExtra("profile", profile);
                        startActivity(intent);
                    }
                });
                lv_profiles.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
                    @Override
                    public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {
                        // The profile is taken when the dialog opens, so a reload meanwhile does
                        // not change which one is deleted.
                        final UserProfile profile = (UserProfile) parent.getItemAtPosition(position);
                        AlertDialog.Builder alert = new AlertDialog.Builder(getThis());
                        alert.setMessage("Удалить этот профиль? Операция необратима!");
                        alert.setPositiveButton("Да", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Handles the delete outcome. Both branches switch to the UI
                                // thread before they touch the dialog, the buttons or toasts.
                                APICallback callback = new APICallback() {
                                    public void onSuccess(final APIAnswer answer) {
                                        ProfilesListActivity.this.runOnUiThread(new Runnable() {
                                            public void run() {
                                                dismiss_dialog();
                                                enable_buttons();
                                                show_toast("Профиль успешно удален");
                                                // Reloads from the server so the deleted row
                                                // disappears. This shows the loading dialog again
                                                // and keeps the buttons disabled until the list
                                                // arrives.
                                                get_profiles_from_server();
                                            }
                                        });
                                    }
                                    public void onError(final APIAnswer answer) {
                                        ProfilesListActivity.this.runOnUiThread(new Runnable() {
                                            public void run() {
                                                dismiss_dialog();
                                                enable_buttons();
                                                if (answer.isLogoutNeeded()) {
                                                    show_toast("Не удалось загрузить данные из сети, неверные данные пользователя.");
                                                    logout();
                                                } else {
                                                    String message = "Не удалось удалить профиль, возможно проблемы с интернетом.";
                                                    try {
                                                        // The server's message field replaces the default
                                                        // text when it is present. A non-JSON body throws
                                                        // here, is caught and keeps the default text.
                                                        message = answer.getTextAsJSON().optString("message", message);
                                                    }
                                                    catch (Exception e) {
                                                        if (GeneralConstants.isDebugEnabled()) e.printStackTrace();
                                                    }
                                                    show_toast(message);
                                                    GeneralConstants.log("activity :: profiles", "Delete error: ");
                                                    GeneralConstants.log("activity :: profiles", answer.getCodeAsString());
                                                    if (answer.haveBody()) GeneralConstants.log("activity :: profiles", answer.getBody());
                                                    if (answer.haveText()) GeneralConstants.log("activity :: profiles", answer.getText());
                                                }
                                            }
                                        });
                                    }
                                };
                                // The buttons are disabled and the progress dialog shown before
                                // the request is submitted. The callback above undoes both,
                                // whatever the outcome.
                                disable_buttons();
                                show_dialog("Удаление профиля", "Отправка данных на сервер");
                                ConcurrencyRegistry.SubmitSingle(new Runnable() {
                                    @Override
                                    public void run() {
                                        APIParams params = new APIParams(JWTUser.getCurrent(ProfilesListActivity.this).getToken());
                                        // The id is sent as a decimal string; id 42 becomes "42".
                                        params.addParam("profile_id", Integer.toString(profile.getId()));
                                        ProfileAPI.delete(params, callback);
                                    }
                                });
                                // Closes the confirmation at once, while the request carries on in
                                // the submitted task.
                                dialog.dismiss();
                            }
                        });
                        alert.setNegativeButton("Нет", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });
                        alert.show();
                        // Returning true consumes the long press, so the plain click handler does
                        // not also open the form.
                        return true;
                    }
                });
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // runOnUiThread runs setAdapter on the UI thread, where list views must be
                        // changed.
                        lv_profiles.setAdapter(adapter);
                    }
                });
            } catch (Exception e) {
                if (GeneralConstants.isDebugEnabled()) e.printStackTrace();
                show_toast("Произошла ошибка во время обработки списка ваших профилей");
            }
            // Reached after both success and a parse failure, so the buttons come back either way.
            enable_buttons();
        }
        @Override
        public void onError(APIAnswer answer) {
            dismiss_dialog();
            String message = "Не удалось получить список профилей с сервера";
            try {
                JSONObject object = answer.getTextAsJSON();
                GeneralConstants.log("activity :: profiles :: list_error", object.toString());
                message = object.optString("message", message);
            } catch (Exception e) {
                if (GeneralConstants.isDebugEnabled()) e.printStackTrace();
            }
            show_toast(message);
            enable_buttons();
            if (answer.isLogoutNeeded()) logout();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profiles_list);
        setTitle("Ваши профили");

        // root_layout is inherited from WarpActivity and is filled here from the layout.
        root_layout = (LinearLayout) findViewById(R.id.root_layout);
        lv_profiles = (ListView) findViewById(R.id.lv_profiles);
        btn_create_profile = (Button) findViewById(R.id.btn_add_profile);

        btn_create_profile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                open_profile_form();
            }
        });
    }

    /**
     * startActivity returns without waiting for the form, so the buttons are re-enabled right
     * after the launch.
     */
    private void open_profile_form() {
        disable_buttons();
        Intent intent = new Intent(this, ProfilesFormActivity.class);
        startActivity(intent);
        enable_buttons();
    }

    @Override
    public void onResume() {
        super.onResume();
        get_profiles_from_server();
    }

    /**
     * JWTUser.getCurrent is called inside the submitted task, so the token used is the one current
     * when the task runs.
     */
    private void get_profiles_from_server() {
        disable_buttons();
        show_dialog("Загрузка", "Производится загрузка списка ваших профилей с сервера");
        ConcurrencyRegistry.SubmitSingle(new Runnable() {
            @Override
            public void run() {
                APIParams params = new APIParams(JWTUser.getCurrent(ProfilesListActivity.this).getToken());
                ProfileAPI.list(params, list_callback);
            }
        });
    }
}
