package warp.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import testutil.Await;
import warp.R;
import warp.TestUsers;
import warp.models.JWTUser;
import warp.models.ReferralModel;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @BeforeClass
    public static void servers() {
        Await.servers();
    }

    private static MainActivity open() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    private static String started(Activity activity) {
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    /** Taps the referral button and sends the code from its dialog. */
    private static void sendReferral(MainActivity activity, String code) {
        activity.findViewById(R.id.btn_referral).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) shadowOf(dialog).getView()).setText(code);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
    }

    @Test
    public void showsBalanceGivesDailyBonusAndOpensScreens() throws Exception {
        TestUsers.signIn();
        MainActivity activity = open();
        TextView balance = activity.findViewById(R.id.tv_balance);
        // A new user starts at 0. The balance arrives asynchronously, hence the wait.
        Await.until(() -> "Баланс: 0 mv".equals(balance.getText().toString()));

        // The daily bonus adds 10, taking the balance from 0 to 10.
        activity.findViewById(R.id.btn_daily_bonus).performClick();
        Await.until(() -> "Баланс: 10 mv".equals(balance.getText().toString()));
        assertEquals("Ежедневный бонус начислен: 10 mv", ShadowToast.getTextOfLatestToast());

        // getNextStartedActivity consumes the intent, so each check sees the screen started by the
        // click just before it.
        activity.findViewById(R.id.btn_partners).performClick();
        assertEquals(PartnersListActivity.class.getName(), started(activity));
        activity.findViewById(R.id.btn_providers).performClick();
        assertEquals(ProvidersListActivity.class.getName(), started(activity));
        activity.findViewById(R.id.btn_profiles).performClick();
        assertEquals(ProfilesListActivity.class.getName(), started(activity));
        activity.findViewById(R.id.btn_logout).performClick();
        assertEquals(LoginActivity.class.getName(), started(activity));
        assertFalse(JWTUser.isAuthenticated(activity));
    }

    @Test
    public void acceptsReferralCode() throws Exception {
        // The inviter's referral code is its user_id, read from its token.
        String inviter = TestUsers.register(TestUsers.email());
        TestUsers.signIn();
        MainActivity activity = open();
        View button = activity.findViewById(R.id.btn_referral);
        assertEquals(View.VISIBLE, button.getVisibility());
        sendReferral(activity, TestUsers.userId(inviter));
        // The button is hidden once the code is accepted, and the accepted state is stored.
        Await.until(() -> button.getVisibility() == View.GONE);
        assertEquals("Реферальный код принят, начислено 50 mv", ShadowToast.getTextOfLatestToast());
        assertTrue(ReferralModel.get_referral_state(activity));
    }

    @Test
    public void refusesEmptyAndUnknownReferralCodes() throws Exception {
        TestUsers.signIn();
        MainActivity activity = open();
        sendReferral(activity, "");
        Await.until(() -> "Вы не указали реферальный код!".equals(ShadowToast.getTextOfLatestToast()));
        // 999999 is the same user_id the forged tokens use, which no registered user has.
        sendReferral(activity, "999999");
        Await.until(() -> "Неверный реферальный код".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.btn_referral).getVisibility());
        assertFalse(ReferralModel.get_referral_state(activity));
    }

    @Test
    public void unauthorizedAnswerSendsToLogin() {
        // The token expires an hour from now, so it passes the local check. Only the server's
        // answer refuses it and sends the user to login.
        JWTUser.updateFile(TestUsers.forged(System.currentTimeMillis() / 1000 + 3600), RuntimeEnvironment.getApplication());
        MainActivity activity = open();
        Await.until(() -> shadowOf(activity).peekNextStartedActivity() != null);
        assertEquals(LoginActivity.class.getName(), started(activity));
        assertFalse(JWTUser.isAuthenticated(activity));
    }

    @Test
    public void expiredTokenCountsAsSignedOut() {
        // Expired a minute ago, the token fails the local check. Login is started during setup,
        // with no wait for a server answer.
        JWTUser.updateFile(TestUsers.forged(System.currentTimeMillis() / 1000 - 60), RuntimeEnvironment.getApplication());
        assertFalse(JWTUser.isAuthenticated(RuntimeEnvironment.getApplication()));
        MainActivity activity = open();
        assertEquals(LoginActivity.class.getName(), started(activity));
    }
}
