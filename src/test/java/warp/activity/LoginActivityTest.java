package warp.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.AccountManager;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TabHost;

import com.google.android.gms.auth.GoogleAuthUtil;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import testutil.Await;
import warp.R;
import warp.TestUsers;
import warp.api.APIUrls;
import warp.models.JWTUser;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    @BeforeClass
    public static void servers() {
        Await.servers();
    }

    @Before
    public void signedOut() {
        // Clears any token left by an earlier test, which would otherwise send the login screen
        // straight on.
        JWTUser.logout(RuntimeEnvironment.getApplication());
    }

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /** Waits for the toast and for the main screen to be started, both from the answer's thread. */
    private static void awaitMainScreen(Activity activity, String toast) {
        // Both events come from the answer's thread, so the wait covers both. Peek leaves the
        // intent in place for the get below.
        Await.until(() -> toast.equals(ShadowToast.getTextOfLatestToast())
                && shadowOf(activity).peekNextStartedActivity() != null);
        assertEquals(MainActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(JWTUser.isAuthenticated(activity));
    }

    private static LoginActivity innerLogin() {
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((TabHost) activity.findViewById(R.id.tb_options)).setCurrentTab(1);
        return activity;
    }

    @Test
    public void registersAndOpensMainScreen() {
        RegistrationActivity activity = Robolectric.buildActivity(RegistrationActivity.class).setup().get();
        type(activity, R.id.et_email, TestUsers.email());
        type(activity, R.id.et_password, "password1");
        type(activity, R.id.et_password_repeat, "password1");
        activity.findViewById(R.id.btn_register).performClick();
        awaitMainScreen(activity, "Регистрация прошла успешно!");
    }

    @Test
    public void registrationChecksFieldsBeforeSending() {
        RegistrationActivity activity = Robolectric.buildActivity(RegistrationActivity.class).setup().get();
        String email = TestUsers.email();
        // Each case is email, password, repeat and the expected toast. A 7-character and a
        // 31-character password bound the allowed length at 8 to 30.
        String[][] cases = {
                {"", "password1", "password1", "Не указана электронная почта!"},
                {"not-an-email", "password1", "password1", "Введена некорректная электронная почта"},
                {email, "seven77", "seven77", "Пароль слишком короткий. Должно быть минимум 8 символов"},
                {email, "x".repeat(31), "x".repeat(31), "Пароль слишком длинный. Должно быть максимум 30 символов"},
                {email, "password1", "password2", "Пароли не совпадают!"},
        };
        // The same activity is reused, and each case overwrites all three fields.
        for (String[] c : cases) {
            type(activity, R.id.et_email, c[0]);
            type(activity, R.id.et_password, c[1]);
            type(activity, R.id.et_password_repeat, c[2]);
            activity.findViewById(R.id.btn_register).performClick();
            assertEquals(c[3], ShadowToast.getTextOfLatestToast());
            // A refused form leaves the button usable for another try.
            assertTrue(activity.findViewById(R.id.btn_register).isEnabled());
        }
        // None of the refused cases started a screen.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void logsInWithEmailAndPassword() throws Exception {
        String email = TestUsers.email();
        TestUsers.register(email);
        LoginActivity activity = innerLogin();
        type(activity, R.id.etEmail, email);
        type(activity, R.id.etPassword, TestUsers.PASSWORD);
        activity.findViewById(R.id.btnLogin).performClick();
        awaitMainScreen(activity, "Авторизация прошла успешно!");
    }

    private static void pickGoogleAccount(LoginActivity activity, View button) {
        button.performClick();
        // The button stays disabled while the account pick and the token request are in progress.
        assertFalse(button.isEnabled());
        ShadowActivity.IntentForResult picker = shadowOf(activity).getNextStartedActivityForResult();
        // The account picker's answer is faked, with a fresh email as the account name.
        shadowOf(activity).receiveResult(picker.intent, Activity.RESULT_OK,
                new Intent().putExtra(AccountManager.KEY_ACCOUNT_NAME, TestUsers.email()));
    }

    @Test
    public void logsInWithGoogleAccountAgainAfterAFailedToken() {
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        View button = activity.findViewById(R.id.btn_google_login);
        // While offline is set, the token request fails. It is reset in finally so other tests are
        // unaffected.
        GoogleAuthUtil.offline = true;
        try {
            pickGoogleAccount(activity, button);
            // The button is enabled again after the failure, which is what allows the second
            // attempt below.
            Await.until(button::isEnabled);
        } finally {
            GoogleAuthUtil.offline = false;
        }
        assertFalse(JWTUser.isAuthenticated(activity));
        pickGoogleAccount(activity, button);
        awaitMainScreen(activity, "Авторизация прошла успешно!");
    }

    @Test
    public void signedInUserIsSentOnAndTheLoginScreenCloses() throws Exception {
        TestUsers.signIn();
        // With a valid token stored, building the login screen already starts the main screen and
        // finishes.
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        assertEquals(MainActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void forgotPasswordSetsNewOne() throws Exception {
        String email = TestUsers.email();
        TestUsers.register(email);
        LoginActivity activity = innerLogin();
        activity.findViewById(R.id.btnForgot).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) shadowOf(dialog).getView()).setText(email);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Await.until(() -> "Новый пароль отправлен вам на электронную почту".equals(ShadowToast.getTextOfLatestToast()));
        // After the reset, the old password no longer yields a token.
        String answer = TestUsers.call(false, APIUrls.USER_LOGIN_URL, null, "email", email, "password", TestUsers.PASSWORD);
        assertFalse(answer.contains("token"));
    }

    @Test
    public void refusesWrongPasswordAndEmptyForgotEmail() throws Exception {
        String email = TestUsers.email();
        TestUsers.register(email);
        LoginActivity activity = innerLogin();
        type(activity, R.id.etEmail, email);
        type(activity, R.id.etPassword, "wrong-password");
        activity.findViewById(R.id.btnLogin).performClick();
        Await.until(() -> "Неверная электронная почта или пароль".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(JWTUser.isAuthenticated(activity));

        activity.findViewById(R.id.btnForgot).performClick();
        // Confirming the dialog with its email field left empty.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Await.until(() -> "Вы не указали электронную почту!".equals(ShadowToast.getTextOfLatestToast()));
        // A refused reset starts no screen.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
