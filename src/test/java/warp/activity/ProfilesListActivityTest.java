/*
 * Robolectric tests that create, edit and delete a user profile through ProfilesListActivity and
 * ProfilesFormActivity against the test servers. The helper save builds the form from the intent
 * that the list started, fills it in, and waits for the form to finish with the saved toast. The
 * helper reloadedSingle pauses and resumes the list's controller, then waits until the list shows
 * exactly one profile with a given identifier. The second test creates profiles through the API,
 * then deletes one of them while the list's delete question is open. It checks that confirming
 * still deletes the profile the user chose.
 */
package warp.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;

import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import testutil.Await;
import warp.R;
import warp.TestUsers;
import warp.api.APIParams;
import warp.api.APIUrls;
import warp.models.UserProfile;
import warp.repository.ProviderRepository;
import warp.utils.NetRequest;

@RunWith(RobolectricTestRunner.class)
public class ProfilesListActivityTest {

    @BeforeClass
    public static void servers() {
        Await.servers();
    }

    /** Opens the form with the intent, types the identity, saves and waits for the form to close. */
    private static void save(Intent intent, String provider, String identity) {
        // Robolectric does not launch started activities, so the form is built here from the
        // captured intent, which for an edit carries the existing profile.
        ProfilesFormActivity form = Robolectric.buildActivity(ProfilesFormActivity.class, intent).setup().get();
        // A null provider leaves the spinner as the form set it up; the edit uses this to check
        // that the type survives without choosing one again.
        if (provider != null) {
            ((Spinner) form.findViewById(R.id.sp_providers))
                    .setSelection(ProviderRepository.get_list_of_titles().indexOf(provider));
        }
        ((EditText) form.findViewById(R.id.et_identity)).setText(identity);
        form.findViewById(R.id.btn_save).performClick();
        // The form finishing marks the end of the save request; only then is the latest toast
        // meaningful.
        Await.until(form::isFinishing);
        assertEquals("Профиль сохранен", ShadowToast.getTextOfLatestToast());
    }

    private static UserProfile reloadedSingle(ActivityController<ProfilesListActivity> controller, String identity) {
        // The pause and resume cycle is used to make the list load its profiles again.
        controller.pause().resume();
        ListView list = controller.get().findViewById(R.id.lv_profiles);
        // The identifier check separates the reloaded list from the stale one: after renaming
        // "gamer" to "gamer2", the count is 1 both before and after the reload.
        Await.until(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1
                && identity.equals(((UserProfile) list.getAdapter().getItem(0)).getIdentifier()));
        return (UserProfile) list.getAdapter().getItem(0);
    }

    @Test
    public void createsEditsAndDeletesProfile() throws Exception {
        // The providers are fetched first because save looks up the chosen title in
        // get_list_of_titles.
        ProviderRepository.get_available_providers();
        TestUsers.signIn();
        ActivityController<ProfilesListActivity> controller = Robolectric.buildActivity(ProfilesListActivity.class).setup();
        ProfilesListActivity activity = controller.get();
        ListView list = activity.findViewById(R.id.lv_profiles);
        // A freshly signed-in user has no profiles, so this waits for an empty list that has
        // loaded.
        Await.until(() -> list.getAdapter() != null && list.getAdapter().getCount() == 0);

        activity.findViewById(R.id.btn_add_profile).performClick();
        save(shadowOf(activity).getNextStartedActivity(), "Steam", "gamer");
        // Choosing the title "Steam" must store provider 5197, the same id the second test sends
        // to the API.
        assertEquals("5197", reloadedSingle(controller, "gamer").getType());

        // A plain tap on the row starts the form for editing, and the intent carries the profile
        // under "profile".
        list.performItemClick(null, 0, 0);
        Intent edit = shadowOf(activity).getNextStartedActivity();
        assertEquals("gamer", ((UserProfile) edit.getSerializableExtra("profile")).getIdentifier());
        save(edit, null, "gamer2");
        assertEquals("5197", reloadedSingle(controller, "gamer2").getType());

        // A long press opens the delete question; the positive button confirms it.
        list.getOnItemLongClickListener().onItemLongClick(list, null, 0, 0);
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Await.until(() -> "Профиль успешно удален".equals(ShadowToast.getTextOfLatestToast())
                && list.getAdapter().getCount() == 0);
    }

    @Test
    public void deletesTheProfileChosenBeforeAReload() throws Exception {
        ProviderRepository.get_available_providers();
        String token = TestUsers.signIn();
        // The profiles are made through the API, not the form, and the first one's id is kept so
        // it can be deleted outside the activity.
        String first = new JSONObject(TestUsers.call(false, APIUrls.PROFILE_CREATE_RECORD_URL, token,
                "provider", "5197", "identity", "first")).getString("id");
        TestUsers.call(false, APIUrls.PROFILE_CREATE_RECORD_URL, token, "provider", "5197", "identity", "second");
        ActivityController<ProfilesListActivity> controller = Robolectric.buildActivity(ProfilesListActivity.class).setup();
        ListView list = controller.get().findViewById(R.id.lv_profiles);
        Await.until(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2);

        // Position 1 is the second profile at this point; after the reload below, the list holds
        // only that profile, at position 0.
        list.getOnItemLongClickListener().onItemLongClick(list, null, 1, 0);
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        // the first profile is deleted elsewhere and the list reloads while the question is open
        NetRequest.getDeleteResponse(APIUrls.HOST + APIUrls.PROFILE_DELETE_RECORD_URL.replace("<id>", first),
                null, new APIParams(token).getHeaders());
        reloadedSingle(controller, "second");
        confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // An empty list after confirming shows that the profile chosen before the reload was
        // deleted, even though its position changed from 1 to 0.
        Await.until(() -> "Профиль успешно удален".equals(ShadowToast.getTextOfLatestToast())
                && list.getAdapter().getCount() == 0);
    }
}
