/*
 * Collects an order amount for one provider and one of the user's profiles, then sends it to the
 * server. onCreate reads the provider and profile list from intent extras and closes the screen if
 * either is unusable. The spinner and the payment-details text are filled from those values. The
 * button runs make_order_request, which checks a minimum amount and submits the API call on a
 * background task through ConcurrencyRegistry. order_create_callback then restores the UI and
 * either closes the screen or shows the server's error.
 */
package warp.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import java.util.List;
import java.util.Objects;

import warp.R;
import warp.api.APIAnswer;
import warp.api.APICallback;
import warp.api.APIParams;
import warp.api.OrderAPI;
import warp.constants.GeneralConstants;
import warp.models.JWTUser;
import warp.models.OrderProvider;
import warp.models.UserProfile;
import warp.utils.ConcurrencyRegistry;
import warp.utils.WarpActivity;

public class OrderFormActivity 
extends WarpActivity {
	
	private EditText et_count;
	private TextView tv_payment_details;
	private Button btn_make_order;
	private Spinner sp_profiles;
	
	/**
	 * Both come from intent extras, are set once in onCreate and are read again when the order is
	 * sent.
	 */
	private OrderProvider provider;
	private List<UserProfile> profiles;
	
	
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_form);
        setTitle("Создать заказ");
        
        root_layout = (LinearLayout) findViewById(R.id.root_layout);        
        et_count = (EditText) findViewById(R.id.et_count);
        tv_payment_details = (TextView) findViewById(R.id.tv_payment_details);
        
        btn_make_order = (Button) findViewById(R.id.btn_make_order);
        btn_make_order.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				make_order_request();
			}
		});
        
        // Получаем переданный через интент провайдер
        try {
        	// A missing extra comes back as null, which requireNonNull turns into an exception, so
        	// it reaches the catch as a wrong type does.
        	this.provider = Objects.requireNonNull((OrderProvider) getIntent().getSerializableExtra("provider"));
        	// This cast is not null-checked here; a missing list is caught by the size check below
        	// rather than the catch.
        	this.profiles = (List<UserProfile>) getIntent().getSerializableExtra("profiles");
        } catch (Exception e) {
        	show_toast("Провайдер не передан!");
        	finish();
        	return;
        }
        
        // Leaving on an empty list means the spinner always has an item, so getSelectedItem in
        // make_order_request returns a profile.
        if (this.profiles == null || this.profiles.size() < 1) {
        	show_toast("Профили отсутствуют!");
        	finish();
        	return;
        }
        
        sp_profiles = (Spinner) findViewById(R.id.sp_profiles);
        ArrayAdapter<UserProfile> adapter = 
        		new ArrayAdapter<UserProfile>(this, android.R.layout.simple_spinner_item);
        adapter.addAll(profiles);
        sp_profiles.setAdapter(adapter);
        
        set_payment_details_text();
        
        
        // Prefills 5 for this provider, which matches the lower minimum that make_order_request
        // applies to the same scid.
        if (provider.getScid().equalsIgnoreCase("5016")) {
        	et_count.setText("5");
        }
    }
    
    
    /**
     * Заполняем поле с реквизитами данными из модели провайдера
     */
    private void set_payment_details_text() {
    	String message = this.provider.getPaymentDescription();
    	this.tv_payment_details.setText(message);
    }
    
    
    
    
    /**
     * Обрабатываем клик по кнопке "Создать заказ"
     */
    private void make_order_request() {
    	// Starting at 0 means empty or non-numeric text falls below any minimum; for example "abc"
    	// fails to parse, amount stays 0, 0 < 30 and the toast is shown.
    	int amount = 0;
    	int min_amount = 30;
    	
    	try {
    		amount = Integer.parseInt(et_count.getText().toString());
    	} catch (Exception e) { }
    	
    	// The same scid check as in onCreate lowers the floor, so an amount of 5 passes here but
    	// is rejected for other providers.
    	if (provider.getScid().equalsIgnoreCase("5016")) {
    		min_amount = 5;
    	}
    	
    	if (amount < min_amount) {
    		show_toast("Сумма заказа не может быть меньше чем "
    				+ Integer.toString(min_amount) + "!");
    		return;
    	}
    	
    	// The profile is read on the UI thread before the background task starts, and is made
    	// final so the Runnable can capture it.
    	final UserProfile profile = (UserProfile) this.sp_profiles.getSelectedItem();
		// Buttons stay disabled and the dialog stays open until one of the callback methods undoes
		// both.
		disable_buttons();
		show_dialog("Создание заказа", "Отправка данных на сервер");
		ConcurrencyRegistry.SubmitSingle(new Runnable() {
			@Override
			public void run() {
				APIParams params = new APIParams(JWTUser.getCurrent(OrderFormActivity.this).getToken());
				params.addParam("provider", provider.getScid());
				// Sends the field's raw text, which is re-read on the background thread rather
				// than taken from the parsed amount.
				params.addParam("count", et_count.getText().toString());
				params.addParam("profile_id", Integer.toString(profile.getId()));
				OrderAPI.create_order(params, order_create_callback);
			}
		});
    }
    
    
    
    
    
    
    
    /**
     * Коллбек создания заказа
     */
    private final APICallback order_create_callback = 
    		new APICallback() {
				
				// On success the screen is closed, returning to whichever activity started it.
				@Override
				public void onSuccess(APIAnswer answer) {
					enable_buttons();
					dismiss_dialog();

					show_toast("Заказ создан!");
					finish();
				}
				
				@Override
				public void onError(APIAnswer answer) {
					enable_buttons();
					dismiss_dialog();
					GeneralConstants.log("activity :: create_order :: error_callback", 
							"Answer code is " + Integer.toString(answer.getCode()));
					if (answer.haveText()) {
						GeneralConstants.log("activity :: create_order :: error_callback", 
								answer.getText());
					}
					
					// Logging out does not end this method, so the failure toast below is still
					// shown.
					if (answer.isLogoutNeeded()) {
						show_toast("Неверные данные пользователя");
						logout();
					}
					
					String message = "Не удалось создать заказ";
					try {
						// A "message" field in the JSON body replaces the default text; if the
						// body is not JSON, the default is kept.
						message = answer.getTextAsJSON().optString("message", message);
					} catch (Exception e) {
						if (GeneralConstants.isDebugEnabled()) 
							e.printStackTrace();
					}
					
					show_toast(message);
				}
			};
}
