/*
 * Runs the home screen: onCreate wires buttons to the daily bonus, the referral code, three list
 * screens and logout, and onResume refreshes the balance for a signed-in user. Each server action
 * submits a background job through ConcurrencyRegistry.SubmitSingle. The job builds an APIParams
 * carrying the current user's token and calls UserAPI with one of the callback fields. The bonus
 * and referral actions disable the buttons and show a progress dialog first, and their callbacks
 * undo both before reporting. Error answers go through show_error, which shows the server's
 * message or a fallback text and logs out when the answer calls for it.
 */
package warp.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.json.JSONObject;

import warp.R;
import warp.api.APIAnswer;
import warp.api.APICallback;
import warp.api.APIParams;
import warp.api.UserAPI;
import warp.constants.GeneralConstants;
import warp.models.JWTUser;
import warp.models.ReferralModel;
import warp.repository.ProviderRepository;
import warp.utils.ConcurrencyRegistry;
import warp.utils.WarpActivity;

/**
 * Главный экран: баланс, ежедневный бонус, реферальный код и переходы к партнерам, заказам и
 * профилям. Баланс загружается заново при каждом возврате на экран.
 */
public class MainActivity extends WarpActivity {

    private TextView tv_balance;
    private Button btn_daily_bonus;
    private Button btn_referral;
    private Button btn_partners;
    private Button btn_providers;
    private Button btn_profiles;
    private Button btn_logout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        setTitle("Главная");

        // Каталог провайдеров заполняется один раз, его читают остальные экраны
        ProviderRepository.get_available_providers();

        // root_layout is not declared in this class, so it is a field inherited from WarpActivity,
        // assigned here from this layout.
        root_layout = (LinearLayout) findViewById(R.id.root_layout);
        tv_balance = (TextView) findViewById(R.id.tv_balance);

        btn_daily_bonus = (Button) findViewById(R.id.btn_daily_bonus);
        btn_daily_bonus.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) { get_daily_bonus(); }
        });
        btn_referral = (Button) findViewById(R.id.btn_referral);
        btn_referral.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) { ask_referral_code(); }
        });
        btn_partners = (Button) findViewById(R.id.btn_partners);
        btn_partners.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) { open_activity(PartnersListActivity.class); }
        });
        btn_providers = (Button) findViewById(R.id.btn_providers);
        btn_providers.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) { open_activity(ProvidersListActivity.class); }
        });
        btn_profiles = (Button) findViewById(R.id.btn_profiles);
        btn_profiles.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) { open_activity(ProfilesListActivity.class); }
        });
        btn_logout = (Button) findViewById(R.id.btn_logout);
        btn_logout.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) { logout(); }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // WarpActivity has already sent a signed-out user to the login screen.
        if (JWTUser.isAuthenticated(this)) {
            // The referral button is hidden once ReferralModel reports an accepted code, which
            // referral_callback records. Because this runs on every resume, the button's state is
            // correct on each visit.
            btn_referral.setVisibility(ReferralModel.get_referral_state(this) ? View.GONE : View.VISIBLE);
            // The balance is fetched again on every resume, e.g. after returning from a list
            // screen, and only for a signed-in user, because the job reads that user's token.
            get_balance_from_server();
        }
    }

    /**
     * Starts the given screen with an explicit intent, leaving this one on the back stack.
     */
    private void open_activity(Class<?> activity_class) {
        Intent intent = new Intent(this, activity_class);
        startActivity(intent);
    }

    /**
     * Shows the server's "message" of an error answer, or the given text when there is none, and
     * logs out on a 401 answer after the toast.
     */
    private void show_error(APIAnswer answer, String message) {
        show_toast(server_message(answer, message));
        if (answer.isLogoutNeeded()) logout();
    }

    /**
     * The "message" of the server's answer, or the given text when there is none.
     */
    private String server_message(APIAnswer answer, String message) {
        try {
            // optString returns the fallback when the JSON has no "message" key. A body that is
            // not JSON throws and lands in the catch, which also returns the fallback.
            return answer.getTextAsJSON().optString("message", message);
        } catch (Exception e) {
            if (GeneralConstants.isDebugEnabled()) e.printStackTrace();
            return message;
        }
    }

    ///////////////////////////////////////////////////////////////////////////
    // Баланс                                                                //
    ///////////////////////////////////////////////////////////////////////////

    private final APICallback balance_callback = new APICallback() {
        @Override
        public void onSuccess(APIAnswer answer) {
            try {
                JSONObject object = answer.getTextAsJSON();
                GeneralConstants.log("activity :: main :: balance_success", object.toString());
                // getString throws when "balance" is missing; that lands in the catch below, which
                // shows a toast instead of updating the label.
                final String balance = object.getString("balance");
                // The label is updated through runOnUiThread, so it runs on the main thread
                // whichever thread delivers the callback.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The server's text is shown with a unit suffix, e.g. balance "120" gives
                        // "Баланс: 120 mv".
                        tv_balance.setText("Баланс: " + balance + " mv");
                    }
                });
            } catch (Exception e) {
                if (GeneralConstants.isDebugEnabled()) e.printStackTrace();
                show_toast("Произошла ошибка во время обработки баланса");
            }
        }

        @Override
        public void onError(APIAnswer answer) {
            show_error(answer, "Не удалось получить баланс с сервера");
        }
    };

    private void get_balance_from_server() {
        // The token is read inside the job when it runs, and APIParams sends it as a bearer
        // Authorization header.
        ConcurrencyRegistry.SubmitSingle(new Runnable() {
            @Override
            public void run() {
                APIParams params = new APIParams(JWTUser.getCurrent(MainActivity.this).getToken());
                UserAPI.balance(params, balance_callback);
            }
        });
    }

    ///////////////////////////////////////////////////////////////////////////
    // Ежедневный бонус                                                      //
    ///////////////////////////////////////////////////////////////////////////

    private final APICallback daily_bonus_callback = new APICallback() {
        @Override
        public void onSuccess(APIAnswer answer) {
            // Both outcomes remove the dialog and re-enable the buttons that get_daily_bonus
            // changed, and only then report.
            dismiss_dialog();
            enable_buttons();
            show_toast(server_message(answer, "Бонус получен"));
            // A granted bonus changes the balance, so the balance is fetched again.
            get_balance_from_server();
        }

        @Override
        public void onError(APIAnswer answer) {
            dismiss_dialog();
            enable_buttons();
            show_error(answer, "Не удалось получить ежедневный бонус");
        }
    };

    private void get_daily_bonus() {
        // The buttons are disabled before the request, so the bonus cannot be requested twice
        // while one is pending; both callbacks enable them again.
        disable_buttons();
        show_dialog("Ежедневный бонус", "Отправка данных на сервер");
        ConcurrencyRegistry.SubmitSingle(new Runnable() {
            @Override
            public void run() {
                APIParams params = new APIParams(JWTUser.getCurrent(MainActivity.this).getToken());
                UserAPI.get_daily_stimulation(params, daily_bonus_callback);
            }
        });
    }

    ///////////////////////////////////////////////////////////////////////////
    // Реферальный код                                                       //
    ///////////////////////////////////////////////////////////////////////////

    private final APICallback referral_callback = new APICallback() {
        @Override
        public void onSuccess(APIAnswer answer) {
            dismiss_dialog();
            enable_buttons();
            // Recording the accepted referral lets onResume keep the button hidden on later
            // visits.
            ReferralModel.set_referral_state(true, MainActivity.this);
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    btn_referral.setVisibility(View.GONE);
                }
            });
            show_toast(server_message(answer, "Реферальный код принят"));
        }

        @Override
        public void onError(APIAnswer answer) {
            dismiss_dialog();
            enable_buttons();
            show_error(answer, "Не удалось отправить реферальный код");
        }
    };

    private void ask_referral_code() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Реферальный код");

        final EditText input = new EditText(this);
        input.setHint("Код пригласившего вас пользователя");
        builder.setView(input);

        builder.setPositiveButton("Отправить", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The code is sent as typed, without trimming, so only a fully empty entry is
                // rejected; e.g. " " passes.
                final String code = input.getText().toString();
                if (code.isEmpty()) {
                    show_toast("Вы не указали реферальный код!");
                    return;
                }
                // Same order as the daily bonus: the buttons are disabled and the dialog is shown
                // before the job, and referral_callback undoes both.
                disable_buttons();
                show_dialog("Реферальный код", "Отправка данных на сервер");
                ConcurrencyRegistry.SubmitSingle(new Runnable() {
                    @Override
                    public void run() {
                        APIParams params = new APIParams(JWTUser.getCurrent(MainActivity.this).getToken());
                        // The code goes into the request fields under "code", next to the bearer
                        // token header.
                        params.addParam("code", code);
                        UserAPI.sign_referral(params, referral_callback);
                    }
                });
            }
        });
        builder.setNegativeButton("Отмена", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Cancel only closes the dialog; nothing is sent.
                dialog.cancel();
            }
        });

        builder.show();
    }
}
