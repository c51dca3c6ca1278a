/*
 * Collects an email and a password typed twice, checks them on the device, and only then sends a
 * registration request through UserAPI. Each click runs send_registration_request, which stops at
 * the first failed check and shows a toast. If every check passes, it disables the buttons, shows
 * a progress dialog and submits the call through ConcurrencyRegistry. The shared
 * registration_callback closes the dialog and re-enables the buttons on both outcomes. On success
 * it stores the returned token and opens MainActivity; on error it shows the server's message.
 */
package warp.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.util.Patterns;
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
import warp.utils.BaseActivity;
import warp.utils.ConcurrencyRegistry;

public class RegistrationActivity extends BaseActivity {

    private final String HELP_TEXT = "<b><font color=\"red\">ВАЖНО!</font></b> Указывайте, пожалуйста, действующую электронную почту. Без подтверждения почты создание заказов невозможно.";

    private EditText et_email;
    private EditText et_password;
    private EditText et_password_repeat;
    private Button btn_register;
    private TextView tv_info;

    /**
     * One callback instance serves every request. Both branches begin by undoing the show_dialog
     * and disable_buttons calls made before submission, so the screen is usable again whatever the
     * reply.
     */
    private final APICallback registration_callback = new APICallback() {
        @Override
        public void onSuccess(final APIAnswer answer) {
            GeneralConstants.make_debug_delay(5);
            dismiss_dialog();
            enable_buttons();

            try {
                final JSONObject json = answer.getTextAsJSON();
                // the token is left out of the log
                final JSONObject loggable = new JSONObject(json.toString());
                loggable.remove("token");
                GeneralConstants.log("activity :: register :: on_success", loggable.toString());
                // A reply without a "token" string makes getString throw, which lands in the catch
                // below with the rejection toast. A false return from updateFile means the token
                // was not saved, and MainActivity is not opened.
                if(JWTUser.updateFile(json.getString("token"), RegistrationActivity.this)) {
                    show_toast("Регистрация прошла успешно!");
                    final Intent intent = new Intent(RegistrationActivity.this, MainActivity.class);
                    startActivity(intent);
                } else {
                    show_toast("Возникли ошибки при сохранении данных на устройство");
                }
            } catch (Exception e) {
                if(GeneralConstants.isDebugEnabled()) e.printStackTrace();
                show_toast("Операция была отклонена сервером, попробуйте позже");
            }

        }

        @Override
        public void onError(final APIAnswer answer) {
            dismiss_dialog();
            enable_buttons();
            String error_string = "Произошла ошибка";
            try {
                final JSONObject json = answer.getTextAsJSON();
                // The generic text survives both when the body is not JSON, because the catch
                // keeps the initial value, and when the JSON has no "message" key, through
                // optString's fallback.
                error_string = json.optString("message", "Произошла ошибка");
            } catch (Exception e) {
                if(GeneralConstants.isDebugEnabled()) e.printStackTrace();
            }

            show_toast(error_string);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_registration);
        setTitle("Регистрация");

        et_email = (EditText) findViewById(R.id.et_email);
        et_password = (EditText) findViewById(R.id.et_password);
        et_password_repeat = (EditText) findViewById(R.id.et_password_repeat);

        btn_register = (Button) findViewById(R.id.btn_register);
        btn_register.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                send_registration_request();
            }
        });

        tv_info = (TextView) findViewById(R.id.tv_info);
        // LinkMovementMethod lets any link spans produced by Html.fromHtml respond to taps.
        tv_info.setMovementMethod(LinkMovementMethod.getInstance());
        tv_info.setText(Html.fromHtml(HELP_TEXT));
        tv_info.setClickable(true);

        root_layout = (LinearLayout) findViewById(R.id.root_layout);

    }

    private void send_registration_request() {
        final String email = et_email.getText().toString();
        if(email == null || email.isEmpty()) {
            show_toast("Не указана электронная почта!");
            return;
        }

        boolean is_valid_email = Patterns.EMAIL_ADDRESS.matcher(email).matches();

        if(!is_valid_email) {
            show_toast("Введена некорректная электронная почта");
            return;
        }

        final String password = et_password.getText().toString();

        if(password == null || password.isEmpty()) {
            show_toast("Не указан пароль");
            return;
        }

        // The length bounds are inclusive: a 7-character password is rejected here, 8 through 30
        // characters pass, and 31 is rejected by the next check.
        if(password.length() < 8) {
            show_toast("Пароль слишком короткий. Должно быть минимум 8 символов");
            return;
        }

        if(password.length() > 30) {
            show_toast("Пароль слишком длинный. Должно быть максимум 30 символов");
            return;
        }

        final String password_repeat = et_password_repeat.getText().toString();

        // This runs only after the length rules, so a too-short password reports its length before
        // any mismatch. Each check returns early, so a click shows at most one toast.
        if(!password.equals(password_repeat)) {
            show_toast("Пароли не совпадают!");
            return;
        }

        // The buttons are disabled before submission so that a second tap cannot start another
        // registration while this one is pending. The callback re-enables them.
        disable_buttons();
        show_dialog("Регистрация", "Отправка данных на сервер");

        ConcurrencyRegistry.SubmitSingle(new Runnable() {
            @Override
            public void run() {
                // email and password are final String locals captured at click time, so edits made
                // to the fields while the request runs do not change what is sent.
                final APIParams params = new APIParams();
                params.addParam("password", password);
                params.addParam("email", email);
                UserAPI.register(params, registration_callback);
            }
        });

    }

}
