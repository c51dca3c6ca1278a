/*
 * Runs the sign-in screen, with two tabs for two ways to log in. The external tab picks a Google
 * account, fetches an OAuth token for it in the background and sends that token to the server. The
 * inner tab sends the typed email and password. Both paths report to login_callback, which stores
 * the returned token through JWTUser and opens MainActivity. A dialog route asks for an email and
 * sends a password-restore request that reports to forgot_callback. Each action disables the
 * buttons first, and its callback or cancel path enables them again, while network calls go
 * through ConcurrencyRegistry.SubmitSingle.
 */
package warp.activity;

import android.accounts.AccountManager;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.text.InputType;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TabHost;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.auth.GoogleAuthException;
import com.google.android.gms.auth.GoogleAuthUtil;
import com.google.android.gms.auth.UserRecoverableAuthException;
import com.google.android.gms.common.AccountPicker;
import com.google.android.gms.common.SignInButton;

import java.io.IOException;

import org.json.JSONObject;

import warp.R;
import warp.api.APIAnswer;
import warp.api.APICallback;
import warp.api.APIParams;
import warp.api.UserAPI;
import warp.constants.GeneralConstants;
import warp.models.JWTUser;
import warp.utils.BaseActivity;
import warp.utils.ConcurrencyRegistry;

public class LoginActivity extends BaseActivity {

    private static final String EMAIL_SCOPE = "https://www.googleapis.com/auth/userinfo.email";
    private static final String USERINFO_SCOPE = "https://www.googleapis.com/auth/userinfo.profile";
    private static final String G_PLUS_SCOPE = "oauth2:https://www.googleapis.com/auth/plus.me";
    /**
     * The "oauth2:" prefix appears once, at the front of the first scope, and the three scopes are
     * joined with single spaces; GoogleAuthUtil.getToken reads this as one request for a token
     * that covers all three.
     */
    private static final String SCOPES = G_PLUS_SCOPE + " " + USERINFO_SCOPE + " " + EMAIL_SCOPE;

    /**
     * The account picker and the recovery intent from UserRecoverableAuthException both use this
     * code, so onActivityResult handles their results on the same path.
     */
    private static final int RC_SIGN_IN = 123;

    private EditText et_email, et_password;
    private Button btn_login, btn_register, btn_forgot;
    private SignInButton btn_google_login;
    private TextView tv_info, tv_outer_info;
    private TabHost tb_options;
    /**
     * HTML markup that Html.fromHtml turns into styled text for tv_info; the red bold parts and
     * the mail link come from these tags.
     */
    private final String help_text = "<b><font color=\"red\">ВНИМАНИЕ!!!</font></b> Для входа в " +
            "систему требуется регистрация у нас. <b><font color=\"red\">ПАРОЛИ И ЛОГИНЫ" +
            " ОТ ВАШИХ СТРАНИЦ ВКОНТАКТЕ И ОДНОКЛАССНИКОВ НЕ ПОДОЙДУТ!!!</font></b>" +
            "<br><br>Если у вас возникли поблемы или появились вопросы вы" +
            " можете написать на <a href=\"mailto:support@helpdesk.example\">электронную почту</a>." +
            " Ждем ваших отзывов и предложений :)";

    /**
     * The same contact paragraph without the warning, rendered into tv_outer_info.
     */
    private final String outer_help_text = "Если у вас возникли поблемы или появились вопросы вы" +
            " можете написать на <a href=\"mailto:support@helpdesk.example\">электронную почту</a>." +
            " Ждем ваших отзывов и предложений :)";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        setTitle("Вход в систему");

        et_email = (EditText) findViewById(R.id.etEmail);
        et_password = (EditText) findViewById(R.id.etPassword);
        btn_login = (Button) findViewById(R.id.btnLogin);
        btn_login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                send_login_request();
            }
        });

        btn_forgot = (Button) findViewById(R.id.btnForgot);
        btn_forgot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                forgotCredentials();
            }
        });

        btn_register = (Button) findViewById(R.id.btnRegister);
        btn_register.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                open_registration_activity();
            }
        });

        btn_google_login = (SignInButton) findViewById(R.id.btn_google_login);
        btn_google_login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                start_google_login_task();
            }
        });

        this.tv_info = (TextView) findViewById(R.id.tvInfo);
        // LinkMovementMethod makes the anchor in the rendered HTML answer to taps; without it the
        // link is drawn but does nothing.
        this.tv_info.setMovementMethod(LinkMovementMethod.getInstance());
        this.tv_info.setText(Html.fromHtml(help_text));
        this.tv_info.setClickable(true);

        this.tv_outer_info = (TextView) findViewById(R.id.tv_outer_info);
        this.tv_outer_info.setMovementMethod(LinkMovementMethod.getInstance());
        this.tv_outer_info.setText(Html.fromHtml(this.outer_help_text));
        this.tv_outer_info.setClickable(true);

        // root_layout is not declared in this class, so it is inherited from BaseActivity and is
        // assigned here.
        this.root_layout = (LinearLayout) findViewById(R.id.root_layout);

        this.tb_options = (TabHost) findViewById(R.id.tb_options);
        // A TabHost found with findViewById must call setup() before addTab, or adding tabs fails.
        this.tb_options.setup();

        TabHost.TabSpec external_spec = this.tb_options.newTabSpec("external_spec");
        external_spec.setContent(R.id.external_login_tab);
        external_spec.setIndicator("Внешняя учетная запись");
        tb_options.addTab(external_spec);

        TabHost.TabSpec inner_spec = this.tb_options.newTabSpec("inner_spec");
        inner_spec.setContent(R.id.inner_login_tab);
        inner_spec.setIndicator("Внутренняя учетная запись");
        tb_options.addTab(inner_spec);

        // Index 0 is the external tab because it was added first.
        tb_options.setCurrentTab(0);
    }

    private void start_google_login_task() {
        // Buttons stay disabled while the picker is open; onActivityResult enables them again if
        // the picker returns anything but RESULT_OK.
        disable_buttons();
        // Only accounts of type "com.google" are offered, and alwaysPromptForAccount is false, so
        // the chooser can be skipped when there is just one account to pick.
        Intent intent = AccountPicker.newChooseAccountIntent(null, null, new String[]{"com.google"},
                false, null, null, null, null);
        startActivityForResult(intent, RC_SIGN_IN);

    }

    @Override
    protected void onActivityResult(final int requestCode, int resultCode, final Intent data) {
        GeneralConstants.log("activity :: login", "ON RESULT");
        if (requestCode == RC_SIGN_IN) {
            if (resultCode == Activity.RESULT_OK) {
                show_dialog("Вход в систему", "Отправка данных на сервер");
                // The picker puts the chosen account name under AccountManager.KEY_ACCOUNT_NAME in
                // the result intent.
                final String accountName = data.getStringExtra(AccountManager.KEY_ACCOUNT_NAME);
                // GoogleAuthUtil.getToken blocks on network I/O, so it runs in doInBackground and
                // not on the UI thread.
                AsyncTask<Void, Void, String> getToken = new AsyncTask<Void, Void, String>() {
                    @Override
                    protected String doInBackground(Void... voids) {
                        String token = "";
                        try {
                            token = GoogleAuthUtil.getToken(LoginActivity.this, accountName, SCOPES);
                        } catch (UserRecoverableAuthException userAuthEx) {
                            // The recovery intent asks the user to act, for example to grant the
                            // scopes; its result comes back under RC_SIGN_IN and runs this token
                            // fetch again.
                            LoginActivity.this.startActivityForResult(userAuthEx.getIntent(),
                                    RC_SIGN_IN);
                        } catch (IOException transientEx) {
                            // network or server error
                            GeneralConstants.log("activity :: login :: activity_result",
                                    "IO Exception!");
                            LoginActivity.this.enable_buttons();
                        } catch (GoogleAuthException authEx) {
                            // unrecoverable authorization failure
                            GeneralConstants.log("activity :: login :: activity_result",
                                    "Fatal Authorization Exception" + authEx.getLocalizedMessage());
                            LoginActivity.this.enable_buttons();
                        }
                        return token;
                    }

                    @Override
                    protected void onPostExecute(final String token) {
                        // An empty token means every failure path: the catch blocks leave it at
                        // "", so the progress dialog is dismissed without a request. Buttons stay
                        // disabled here; a failed token fetch, the login callbacks or a cancelled
                        // picker re-enable them.
                        if (!token.isEmpty()) {
                            ConcurrencyRegistry.SubmitSingle(new Runnable() {
                                @Override
                                public void run() {
                                    APIParams params = new APIParams();
                                    params.addParam("token", token);
                                    UserAPI.login_via_google(params, LoginActivity.this.login_callback);
                                }
                            });
                        } else {
                            LoginActivity.this.dismiss_dialog();
                        }
                        // Only whether a token arrived is logged, never the token itself.
                        GeneralConstants.log("activity :: login", "Token received: " + !token.isEmpty());
                    }
                };
                // Three nulls fill the Void varargs; doInBackground ignores its arguments.
                getToken.execute(null, null, null);
            } else {
                enable_buttons();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every return to this screen, including after a successful login that already
        // started MainActivity, so an authenticated user is sent on and this screen closes.
        if (JWTUser.isAuthenticated(this)) {
            Intent i = new Intent(LoginActivity.this, MainActivity.class);
            startActivity(i);
            finish();
        }
    }

    /**
     * The progress dialog and the disabled buttons stay until login_callback runs its onSuccess or
     * onError, and both of those dismiss the dialog and enable the buttons.
     */
    private void send_login_request() {
        disable_buttons();
        show_dialog("Вход в систему", "Отправка данных на сервер");
        ConcurrencyRegistry.SubmitSingle(new Runnable() {
            @Override
            public void run() {
                APIParams params = new APIParams();
                params.addParam("email", LoginActivity.this.et_email.getText().toString());
                params.addParam("password", LoginActivity.this.et_password.getText().toString());
                // Shares login_callback with the Google route, so both routes need the same
                // response shape from the server.
                UserAPI.login(params, LoginActivity.this.login_callback);
            }
        });
    }

    /**
     * The server answer must be a JSON object with a string "token". A missing key or a body that
     * is not JSON throws into the catch and shows the rejection toast, while a false result from
     * JWTUser.updateFile shows the storage error.
     */
    private final APICallback login_callback = new APICallback() {
        @Override
        public void onSuccess(APIAnswer answer) {
            // Dismissing the dialog and enabling the buttons before parsing means no parse failure
            // can leave the screen locked.
            LoginActivity.this.dismiss_dialog();
            LoginActivity.this.enable_buttons();
            try {
                JSONObject response = answer.getTextAsJSON();
                GeneralConstants.log("activity :: login :: on_login_success", "response received");
                if (JWTUser.updateFile(response.getString("token"), LoginActivity.this)) {
                    // Авторизация прошла успешно
                    LoginActivity.this.show_toast("Авторизация прошла успешно!");
                    Intent i = new Intent(LoginActivity.this, MainActivity.class);
                    // This screen is not finished here; onResume closes it later once JWTUser
                    // reports an authenticated user.
                    LoginActivity.this.startActivity(i);
                } else {
                    LoginActivity.this.show_toast("Возникли ошибки при сохранении данных на устройство");
                }
            } catch (Exception e) {
                if (GeneralConstants.isDebugEnabled()) {
                    e.printStackTrace();
                }
                LoginActivity.this.show_toast("Операция была отклонена сервером, попробуйте позже");
            }
        }

        @Override
        public void onError(APIAnswer answer) {
            LoginActivity.this.dismiss_dialog();
            LoginActivity.this.enable_buttons();
            // The fallback text stays when the body is not JSON (the catch) or has no "message"
            // key (the optString default).
            String error_message = "Произошла ошибка";
            try {
                error_message = answer.getTextAsJSON().optString("message", "Произошла ошибка");
            } catch (Exception e) {
                if (GeneralConstants.isDebugEnabled()) {
                    e.printStackTrace();
                }
            }
            LoginActivity.this.show_toast(error_message);
        }
    };

    /**
     * startActivity returns at once without waiting for the registration screen, so the buttons
     * come back right away and the disable only blocks a double tap during the call.
     */
    private void open_registration_activity() {
        disable_buttons();
        Intent i = new Intent(LoginActivity.this, RegistrationActivity.class);
        startActivity(i);
        enable_buttons();
    }

    /**
     * Holds the dialog input in a field so the Runnable submitted in forgotCredentials can read it
     * after the click handler returns.
     */
    private String email_to_restore = "";

    /**
     * Shows a dialog with one email field. Restore validates the input and submits UserAPI.forgot,
     * Cancel and the back key enable the buttons again, and the server reply goes to
     * forgot_callback.
     */
    public void forgotCredentials() {
        disable_buttons();
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        // Fires when the dialog is cancelled, for example by the back key or by dialog.cancel() in
        // the negative button, so the buttons are not left disabled.
        builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialogInterface) {
                LoginActivity.this.enable_buttons();
            }
        });
        builder.setTitle("Электронная почта");

        final EditText input = new EditText(this);
        // The email variation only changes the keyboard layout; it does not check the address
        // format.
        input.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
        builder.setView(input);

        // Set up the buttons
        builder.setPositiveButton("Восстановить пароль", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                email_to_restore = input.getText().toString();
                GeneralConstants.log("activity :: login :: restore", email_to_restore);
                // An empty field gives a toast and enables the buttons with no server call; any
                // non-empty text, even text that is not a valid address, is sent as it is.
                if (email_to_restore == null || email_to_restore.length() == 0) {
                    LoginActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(LoginActivity.this,
                                    "Вы не указали электронную почту!",
                                    Toast.LENGTH_LONG).show();
                        }
                    });
                    LoginActivity.this.enable_buttons();
                    return;
                }
                // This dialog stays until forgot_callback dismisses it on success or on error.
                show_dialog("Восстановление", "Отправка данных на сервер");

                ConcurrencyRegistry.SubmitSingle(new Runnable() {
                    @Override
                    public void run() {
                        APIParams params = new APIParams();
                        params.addParam("email", email_to_restore);
                        UserAPI.forgot(params, forgot_callback);
                    }
                });

            }
        });
        builder.setNegativeButton("Отмена", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                LoginActivity.this.enable_buttons();
                dialog.cancel();
            }
        });

        builder.show();
    }


    /**
     * Success ignores the response body and only confirms to the user; errors read "message" the
     * same way as login_callback.
     */
    private final APICallback forgot_callback = new APICallback() {
        @Override
        public void onSuccess(APIAnswer answer) {
            LoginActivity.this.dismiss_dialog();
            LoginActivity.this.enable_buttons();
            LoginActivity.this.show_toast("Новый пароль отправлен вам на электронную почту");
        }

        @Override
        public void onError(APIAnswer answer) {
            LoginActivity.this.dismiss_dialog();
            LoginActivity.this.enable_buttons();
            String error_message = "Произошла ошибка";
            try {
                error_message = answer.getTextAsJSON().optString("message", "Произошла ошибка");
            } catch (Exception e) {
                if (GeneralConstants.isDebugEnabled()) {
                    e.printStackTrace();
                }
            }
            LoginActivity.this.show_toast(error_message);
        }
    };
}
