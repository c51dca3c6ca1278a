/*
 * Creates or edits a user profile made of a provider and an account identifier. onCreate fills a
 * spinner with provider titles from ProviderRepository, and choosing one updates the help text and
 * the input hint. An optional "profile" extra switches the form into edit mode and preloads its
 * fields. save_profile validates the input, then runs make_request on a background task, which
 * calls the create or update API depending on create_mode. save_callback can then open
 * OrderFormActivity with the saved profile before closing this screen.
 */
package warp.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import java.util.ArrayList;

import org.json.JSONObject;

import warp.R;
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

public class ProfilesFormActivity
extends WarpActivity {
	
	private Spinner sp_providers;
	private TextView tv_help;
	private EditText et_identity;
	private Button btn_save;
	
	/**
	 * Stays null in create mode; make_request reads its id only when create_mode is false.
	 */
	private UserProfile profile = null;
	private boolean create_mode = true;
	/**
	 * Set from the "open_order_activity" extra and checked in save_callback to decide whether to
	 * continue to the order form.
	 */
	private boolean open_order_form = false;

	
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profiles_form);
        
        root_layout = (LinearLayout) findViewById(R.id.root_layout);
        et_identity = (EditText) findViewById(R.id.et_identity);
        
        sp_providers = (Spinner) findViewById(R.id.sp_providers);
        final ArrayAdapter<String> adapter = 
        		new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item);
        adapter.addAll(ProviderRepository.get_list_of_titles());
        sp_providers.setAdapter(adapter);
        // Each selection looks up the provider by its spinner title, so the help text and hint
        // always follow the chosen provider; an unknown title leaves them unchanged.
        sp_providers.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				
				String title = (String) sp_providers.getSelectedItem();
				OrderProvider provider = ProviderRepository.get_provider_by_title(title);
				
				if (provider != null) {
					tv_help.setText(provider.getGeneralDescription());
					if (et_identity != null) {
						et_identity.setHint(provider.getLabel());
					}
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
				tv_help.setText("Провайдер не выбран");
			}
		});
        
        tv_help = (TextView) findViewById(R.id.tv_info);
        btn_save = (Button) findViewById(R.id.btn_save);
        
        btn_save.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				save_profile();
			}
		});

        // A missing extra yields null rather than an exception, so create_mode can be false here;
        // the branch below sets it again based on whether profile is null.
        try {
        	profile = (UserProfile) getIntent().getSerializableExtra("profile");
        	create_mode = false;
        } catch (Exception e) {
        	create_mode = true;
        	profile = null;
        }
        
        open_order_form = getIntent().getBooleanExtra("open_order_activity", false);
        
        if (profile != null) {
        	setTitle("Редактирование профиля");
        	// Edit mode selects the spinner entry by mapping the profile's stored scid back to its
        	// title.
        	sp_providers.setSelection(adapter.getPosition(
        			ProviderRepository.get_title_by_scid(profile.getType())));
        	et_identity.setText(profile.getIdentifier());
        	create_mode = false;
        	
        	OrderProvider provider = ProviderRepository.get_provider_by_scid(profile.getType());
        	if (provider != null) {
        		et_identity.setHint(provider.getLabel());
        		tv_help.setText(provider.getGeneralDescription());
        	}
        } else {
        	setTitle("Создание профиля");
        	create_mode = true;
        	
        	// Если передано имя провайдера, выбираем его
        	try {
        		// In create mode a caller can preselect a provider by passing its title.
        		String provider_title = getIntent().getStringExtra("selected_provider");
        		sp_providers.setSelection(adapter.getPosition(provider_title));
        	} catch (Exception e) { }
        }
    }
    
    
    /**
     * Перед остановкой активити очистим запущенные диалоги
     */
    @Override
    public void onStop() {
    	// The progress dialog is dismissed before stopping, so it is not left showing after the
    	// activity stops.
    	dismiss_dialog();
    	super.onStop();
    }
    
    
    
    
    ///////////////////////////////////////////////////////////////////////////
    // Сохранение профиля                                                    //
    ///////////////////////////////////////////////////////////////////////////
    
    /**
     * Колбек вызывается методом save_profile если запрос прошел успешно
     * и сервер вернул сохраненный профиль
     */
    private final APICallback save_callback = 
    		new APICallback() {
				
				@Override
				public void onSuccess(APIAnswer answer) {
					dismiss_dialog();
					enable_buttons();
					show_toast("Профиль сохранен");
					
					if (open_order_form) {
						try {
							// The intent uses the "provider" and "profiles" extras that
							// OrderFormActivity reads, with a one-item list holding the profile
							// just saved.
							Intent intent = 
									new Intent(ProfilesFormActivity.this, OrderFormActivity.class);
							
							JSONObject obj = answer.getTextAsJSON();
							GeneralConstants.log("activity :: profile_form :: save_success", obj.toString());
							
							OrderProvider saved_provider = 
									ProviderRepository.get_provider_by_scid(obj.getString("provider"));
							
							// If the returned scid matches no provider, saved_provider is null;
							// the exception is caught, the order form is skipped and the screen
							// still closes.
							UserProfile saved_profile = new UserProfile(obj.getInt("id"), saved_provider.getScid(), 
									obj.getString("identity"));
							
							ArrayList<UserProfile> profiles_list = new ArrayList<UserProfile>();
							profiles_list.add(saved_profile);
							
							intent.putExtra("provider", saved_provider);
							intent.putExtra("profiles", profiles_list);
							
							startActivity(intent);
							
						} catch (Exception e) {
							if (GeneralConstants.isDebugEnabled())
								e.printStackTrace();
						}
					}
					
					// Runs whether or not the order form was opened, so a successful save always
					// closes this screen.
					ProfilesFormActivity.this.finish();
				}
				
				@Override
				public void onError(APIAnswer answer) {
					dismiss_dialog();
					enable_buttons();
					String message = "Не удалось сохранить профиль";
					try {
						// The logout is inside the try, and the message is still parsed and shown
						// afterwards.
						if (answer.isLogoutNeeded()) {
							show_toast("Не удалось загрузить данные из сети, неверные данные пользователя.");
							logout();
						}
						GeneralConstants.log("activity :: profile_form :: save_error", answer.getText());
						message = answer.getTextAsJSON().optString("message", message);
					} catch (Exception e) {
						if (GeneralConstants.isDebugEnabled()) 
							e.printStackTrace();
					}
					
					show_toast(message);
				}
			};

    
    /**
     * Сохраняем юзерский профиль
     */
	public void save_profile() {
		String title = (String) sp_providers.getSelectedItem();
		// A title with no matching scid stops the save before the UI is disabled.
		String scid = ProviderRepository.get_scid_by_title(title);
		if (scid == null) {
			show_toast("Выбран неправильный провайдер");
			return;
		}
		
		final String identity = et_identity.getText().toString();
		// An empty identifier is rejected on the UI thread, so no request is sent.
		if (identity == null || identity.isEmpty() || identity.length() == 0) {
			show_toast("Не указаны данные об учетной записи");
			return;
		}
		
		disable_buttons();
		show_dialog("Сохранение профиля", "Отправка данных на сервер");
		
		// The scid and identity are computed on the UI thread; only the network call runs in the
		// background task.
		ConcurrencyRegistry.SubmitSingle(new Runnable() {
			@Override
			public void run() {
				make_request(scid, identity);
			}
		});		
	}
	
	
	
	/**
	 * Вызов запроса на создание/обновление профиля пользователя
	 */
	private void make_request(String scid, 
			String identity) {
		
		APIParams params = new APIParams(JWTUser.getCurrent(this).getToken());
		params.addParam("provider", scid);
		params.addParam("identity", identity);
		
		// Both branches send provider and identity; update additionally sends the edited profile's
		// id so the server knows which record to change.
		if (create_mode) {
			ProfileAPI.create(params, save_callback);
		} else {
			params.addParam("profile_id", Integer.toString(profile.getId()));
			ProfileAPI.update(params, save_callback);
		}
	}
}
