/*
 * Shows a screen of buttons, each opening a task list (offer wall) from a different ad network:
 * TapJoy, Adxmi, Supersonic, Adscend Media and AdColony. Every network receives the same
 * current-user ID string from get_user_id_as_string. Most button handlers disable the buttons and
 * show a wait dialog first. The network's asynchronous callbacks later dismiss the dialog and
 * re-enable the buttons, so each flow must reach one of those callbacks to restore the screen. The
 * AdColony button is shown or hidden from that SDK's availability reports. Supersonic and AdColony
 * also receive the activity's pause and resume events.
 */
package warp.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.privinex.sdk.ui.OffersActivity;
import com.jirbo.adcolony.AdColony;
import com.jirbo.adcolony.AdColonyAd;
import com.jirbo.adcolony.AdColonyAdAvailabilityListener;
import com.jirbo.adcolony.AdColonyAdListener;
import com.jirbo.adcolony.AdColonyV4VCAd;
import com.jirbo.adcolony.AdColonyV4VCListener;
import com.jirbo.adcolony.AdColonyV4VCReward;
import com.supersonic.adapters.supersonicads.SupersonicConfig;
import com.supersonic.mediationsdk.logger.LogListener;
import com.supersonic.mediationsdk.logger.SupersonicError;
import com.supersonic.mediationsdk.logger.SupersonicLogger;
import com.supersonic.mediationsdk.sdk.OfferwallListener;
import com.supersonic.mediationsdk.sdk.Supersonic;
import com.supersonic.mediationsdk.sdk.SupersonicFactory;
import com.tapjoy.TJActionRequest;
import com.tapjoy.TJConnectListener;
import com.tapjoy.TJError;
import com.tapjoy.TJPlacement;
import com.tapjoy.TJPlacementListener;
import com.tapjoy.Tapjoy;

import java.util.Hashtable;

import net.adxmi.android.listener.Interface_ActivityListener;
import net.adxmi.android.os.OffersManager;

import warp.R;
import warp.constants.GeneralConstants;
import warp.models.JWTUser;
import warp.utils.WarpActivity;

public class PartnersListActivity extends WarpActivity {

    private Button btn_tapjoy;
    private Button btn_adxmi;
    private Button btn_supersonic;
    private Button btn_adscend;
    private Button btn_ad_colony;
    private TextView tv_info;

    /**
     * Kept in a field so the placement is still referenced while its asynchronous request runs
     * after tapjoy_show_offers returns; each TapJoy attempt replaces it.
     */
    private TJPlacement offerwall_placement;
    /**
     * Created in onCreate and shared by start_supersonic_task, ssOfferWallListener (which shows
     * the wall after init) and the pause/resume forwarding.
     */
    public Supersonic mMediationAgent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_partners_list);

        // Create supersonic
        mMediationAgent = SupersonicFactory.getInstance();
        mMediationAgent.setLogListener(supersonicLogListener);
        SupersonicConfig.getConfigObj().setClientSideCallbacks(false);

        mMediationAgent.setOfferwallListener(ssOfferWallListener);

        setTitle("Выбор партнера");
        root_layout = (LinearLayout) findViewById(R.id.root_layout);
        btn_tapjoy = (Button) findViewById(R.id.btn_tapjoy);
        btn_tapjoy.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) { start_tapjoy_task(); }
        });
        btn_adxmi = (Button) findViewById(R.id.btn_adxmi);
        btn_adxmi.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) { start_adxmi_task(); }
        });
        btn_supersonic = (Button) findViewById(R.id.btn_supersonic);
        btn_supersonic.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) { start_supersonic_task(); }
        });
        btn_adscend = (Button) findViewById(R.id.btn_adscend);
        btn_adscend.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) { run_adscend_task(); }
        });
        btn_ad_colony = (Button) findViewById(R.id.btn_ad_colony);
        btn_ad_colony.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) { run_ad_colony_task(); }
        });

        tv_info = (TextView) findViewById(R.id.tv_info);
        set_info_text();
        // init_ad_colony must come before statusForZone, because the zone is only configured
        // there. The button is forced visible only when the zone reports exactly "active";
        // otherwise it stays as the layout declares until adColonyAdAvailabilityListener reports a
        // change.
        init_ad_colony();
        if (AdColony.statusForZone("YOUR_ADCOLONY_ZONE_ID").equals("active"))
            set_ad_colony_button_visibility(true);
    }

    private void init_ad_colony() {
        // For example, a CURRENT_VERSION_CODE of 12 yields "version:12,store:google".
        String CLIENT_APP_OPTIONS = "version:" + GeneralConstants.CURRENT_VERSION_CODE + ",store:google";
        String CLIENT_APP_ID = "YOUR_ADCOLONY_APP_ID";
        String V4VC_ZONE_ID = "YOUR_ADCOLONY_ZONE_ID";

        AdColony.configure(this, CLIENT_APP_OPTIONS, CLIENT_APP_ID, V4VC_ZONE_ID);
        AdColony.addAdAvailabilityListener(adColonyAdAvailabilityListener);
        AdColony.addV4VCListener(adColonyV4VCListener);

        // Gives AdColony the same user ID string the other networks receive.
        AdColony.setCustomID(get_user_id_as_string());
    }

    /**
     * Posted through runOnUiThread because it is also called from the AdColony availability
     * callback, and Android views may only be changed on the UI thread.
     */
    private void set_ad_colony_button_visibility(final boolean is_visible) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (is_visible)
                    btn_ad_colony.setVisibility(View.VISIBLE);
                else
                    btn_ad_colony.setVisibility(View.GONE);
            }
        });
    }

    /**
     * The ad wraps itself in a confirmation dialog before and a results dialog after. Any reward
     * arrives through adColonyV4VCListener, registered in init_ad_colony; adColonyAdListener only
     * logs.
     */
    private void run_ad_colony_task() {
        AdColonyV4VCAd ad = new AdColonyV4VCAd()
                .withConfirmationDialog()
                .withResultsDialog()
                .withListener(adColonyAdListener);


        ad.show();
    }

    /**
     * startActivity returns as soon as the offer wall activity is launched, so the buttons come
     * back and the dialog closes right after the launch. The same happens when an exception is
     * caught, since the catch block does not rethrow.
     */
    private void run_adscend_task() {
        disable_buttons();
        show_dialog("Подождите немного", "Подключение к рекламной сети Adscend Media");

        try {
            Intent intent = OffersActivity.getIntentForOfferWall(this, "YOUR_ADSCEND_PUBLISHER_ID", "YOUR_ADSCEND_OFFERWALL_ID", get_user_id_as_string());
            startActivity(intent);
        } catch (Exception e) {
            // The stack trace is printed only when debug is enabled; otherwise a failed launch
            // leaves no trace.
            if (GeneralConstants.isDebugEnabled()) {
                e.printStackTrace();
            }
        }
        enable_buttons();
        dismiss_dialog();
    }

    private void set_info_text() {
        // LinkMovementMethod is what makes the mailto anchor in the text respond to taps.
        tv_info.setMovementMethod(LinkMovementMethod.getInstance());
        tv_info.setClickable(true);
        StringBuilder info_text = new StringBuilder();
        info_text.append("Партнеры это рекламные сети, выдающие вам задачи. За выполнение задач начисляется определенное количество kv на ваш баланс.<br><br>");
        info_text.append("Задачи бывают разные. В основном это просмотр видео, посещение web страниц в интернете, установка приложений. Бывают и более экзотические - например, покачаться до определенного уровня в игре.");
        info_text.append("<br><br>");
        info_text.append("За задачи вам будут начисляться kv. <font color=\"red\">100 kv = 1 mv = 1 руб</font> <br><br>");
        info_text.append("<font color=\"red\">ВНИМАНИЕ!</font> Сами задачи формируем не мы. И рекламные сети иногда сбоят и не начисляют mv за выполненную задачу. Чтобы разобраться с этим недоразумением вам необходимо: ");
        info_text.append("<br>");
        info_text.append("1. Для <strong>TapJoy</strong> нажать на кнопку в правом нижнем углу списка с задачами <strong>\"Не получили kv?\"</strong> и обратиться в их службу поддержки<br>");
        info_text.append("2. Для <strong>Adscend Media</strong> нажмите на кнопку с тремя горизонтальными полосками в правом верхнем углу экрана списка задач и перейдите на вкладку <strong>Support</strong>.<br>");
        info_text.append("3. Для <strong>SuperSonic</strong> нажмите на <strong>\"Не получили kv\"</strong> на экране списка задача. ");
        info_text.append("4. Для <strong>Adxmi</strong> вы можете <a href=\"mailto:feedback@adxmi.com\">написать в их службу технической поддержки</a>");
        // Html.fromHtml turns the br, font, strong and a tags built above into styled spans and a
        // clickable link.
        tv_info.setText(Html.fromHtml(info_text.toString()));
    }

    private void start_supersonic_task() {
        disable_buttons();
        String desc_title = "Подождите немного";
        String desc_text = "Подключение к рекламной сети SuperSonic";
        show_dialog(desc_title, desc_text);
        // If the wall is already initialised it is shown at once. Otherwise initOfferwall runs,
        // and ssOfferWallListener.onOfferwallInitSuccess shows the wall later. The dialog and
        // disabled buttons are undone only in the listener's close or init-fail callbacks.
        if (mMediationAgent.isOfferwallAvailable())
            mMediationAgent.showOfferwall();
        else
            mMediationAgent.initOfferwall(getThis(), "YOUR_SUPERSONIC_APP_KEY", get_user_id_as_string());
    }

    private void start_tapjoy_task() {
        connect_to_tapjoy();
    }

    private void connect_to_tapjoy() {
        disable_buttons();
        show_dialog("Подождите немного", "Подключение к рекламной сети TapJoy");
        // Connects asynchronously with an empty flag table. The result is routed to
        // tapjoy_connect_success or tapjoy_connect_fail, which continue or end the flow started in
        // start_tapjoy_task.
        Tapjoy.connect(getApplicationContext(),
                "YOUR_TAPJOY_SDK_KEY", new Hashtable(), new TJConnectListener() {

                    @Override
                    public void onConnectSuccess() {
                        tapjoy_connect_success();
                    }

                    @Override
                    public void onConnectFailure() {
                        tapjoy_connect_fail();
                    }
                });
    }

    private void start_adxmi_task() {
        disable_buttons();
        // This path shows no wait dialog. The buttons are re-enabled only when the Adxmi offer
        // wall activity is destroyed and onActivityDestroy fires.
        OffersManager.getInstance(getApplicationContext()).showOffersWall(new Interface_ActivityListener() {
            @Override
            public void onActivityDestroy(Context context) {
                enable_buttons();
            }
        });
    }

    @Override
    public void onPause() {
        super.onPause();
        // Forwards the pause to Supersonic and AdColony, matching the resume forwarding in
        // onResume.
        if (mMediationAgent != null)
            mMediationAgent.onPause(this);
        AdColony.pause();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mMediationAgent != null)
            mMediationAgent.onResume(this);
        AdColony.resume(this);
    }

    @Override
    protected void onDestroy() {
        // The listeners added in init_ad_colony hold this activity, so they go with it.
        AdColony.removeAdAvailabilityListener(adColonyAdAvailabilityListener);
        AdColony.removeV4VCListener(adColonyV4VCListener);
        super.onDestroy();
    }

    /**
     * Every network in this activity is keyed by this one ID string of the current user.
     */
    private String get_user_id_as_string() { return JWTUser.getCurrent(this).getIdAsString(); }

    private void tapjoy_connect_success() {
        // The connection call completed successfully. The Tapjoy actions/placements may now be used.
        Tapjoy.setCurrencyMultiplier(29f);
        try {
            Tapjoy.setUserID(get_user_id_as_string());
            Thread.sleep(3500);
        } catch (Exception e) {
            /* Nobody is interested */
        }
        // The connect dialog is closed and tapjoy_show_offers immediately opens a new one for the
        // placement request.
        dismiss_dialog();
        tapjoy_show_offers();
    }

    private void tapjoy_connect_fail() {
        //The connection call failed. The Tapjoy actions/placements may not be used.
        enable_buttons();
        dismiss_dialog();
        show_toast("К сожалению не удалось подключиться к рекламной сети TapJoy. Возможно проблемы с интернетом или ведутся профилактические работы");
    }


    /*
     * Requests the TapJoy offer wall placement and shows it once ready
     */
    private void tapjoy_show_offers() {
        show_dialog("Подождите немного", "Рекламная сеть успешно подключена, получаем список задач");


        // When content is available, onRequestSuccess does nothing and the flow waits for
        // onContentReady. Only these paths restore the buttons: onRequestSuccess without content,
        // onRequestFailure, and onContentReady.
        offerwall_placement = new TJPlacement(this, "my_offer_wall", new TJPlacementListener() {
            @Override
            public void onRequestSuccess(TJPlacement placement) {
                // A successful request can still carry no offers for this device; that case ends
                // the flow with a toast.
                if (placement.isContentAvailable() == false) {
                    dismiss_dialog();
                    enable_buttons();
                    show_toast("К сожалению для вашего устройства нет задач. Попробуйте зайти позже");
                }
            }

            @Override
            public void onRequestFailure(TJPlacement placement, TJError error) {
                dismiss_dialog();
                enable_buttons();
                // The toast shows the SDK's own error message text.
                show_toast(error.message);
            }

            @Override
            public void onContentReady(TJPlacement placement) {
                dismiss_dialog();
                show_toast("Список задач получен");
                enable_buttons();
                // The buttons are re-enabled before the wall opens, so they are usable again once
                // it is dismissed.
                placement.showContent();
            }

            // The remaining callbacks are required by TJPlacementListener but are left empty, so
            // purchase and reward requests are not acted on here.
            @Override
            public void onContentShow(TJPlacement placement) {

            }

            @Override
            public void onContentDismiss(TJPlacement placement) {
            }

            @Override
            public void onPurchaseRequest(TJPlacement placement,
                                          TJActionRequest request, String productId) {
            }

            @Override
            public void onRewardRequest(TJPlacement placement,
                                        TJActionRequest request, String itemId, int quantity) {
            }
        });


        // Starts the asynchronous request; the callbacks above run once it completes.
        offerwall_placement.requestContent();
    }

    //Offerwall implementation
    private final OfferwallListener ssOfferWallListener = new OfferwallListener() {

        @Override
        public void onOfferwallOpened() {
            GeneralConstants.log("activity :: partners :: ss_offerwall_closed", "Tick");
        }

        @Override
        public void onOfferwallShowFail(SupersonicError supersonicError) {
            GeneralConstants.log("activity :: partners :: ss_offerwall_fail", "Tick");
            enable_buttons();
            // The toast appends the SDK's error message to the fixed text.
            show_toast("Не удалось открыть список задач из-за ошибки " + supersonicError.getErrorMessage());
        }

        @Override
        public void onOfferwallInitSuccess() {
            GeneralConstants.log("activity :: partners :: ss_offerwall_init_success", "Tick");
            dismiss_dialog();
            show_toast("Список задач получен");
            // Completes the path from start_supersonic_task when the wall was not yet available,
            // showing it as soon as init succeeds.
            mMediationAgent.showOfferwall();
        }

        @Override
        public boolean onOfferwallAdCredited(int credits, int totalCredits, boolean totalCreditsFlag) {
            GeneralConstants.log("activity :: partners :: ss_offerwall_ad_credited", "Tick");
            // Only logs the credit and returns true; no balance is changed in this activity.
            return true;
        }

        @Override
        public void onGetOfferwallCreditsFail(SupersonicError supersonicError) {
            GeneralConstants.log("activity :: partners :: ss_offerwall_credit_fails", "Tick");
        }

        @Override
        public void onOfferwallClosed() {
            GeneralConstants.log("activity :: partners :: ss_offerwall_closed", "Tick");
            // Closing the wall ends the flow started in start_supersonic_task and restores the
            // screen.
            enable_buttons();
            dismiss_dialog();
        }

        @Override
        public void onOfferwallInitFail(SupersonicError supersonicError) {
            GeneralConstants.log("activity :: partners :: ss_offerwall_init_fail", "Tick");
            enable_buttons();
            dismiss_dialog();
            show_toast("Не удалось получить список задач из-за ошибки " + supersonicError.getErrorMessage());
        }
    };

    /**
     * Supersonic LogListener implementation
     */
    private final LogListener supersonicLogListener = new LogListener() {

        @Override
        public void onLog(SupersonicLogger.SupersonicTag supersonicTag, String message, int logLevel) {
            // Forwards every SDK log line with the tag's enum name as the log tag; logLevel is not
            // used.
            GeneralConstants.log(supersonicTag.name(), message);
        }
    };


    private final AdColonyAdAvailabilityListener adColonyAdAvailabilityListener = new AdColonyAdAvailabilityListener() {
        @Override
        public void onAdColonyAdAvailabilityChange(boolean isAvailable, String zone) {
            GeneralConstants.log("activity :: partners :: ad_colony_ad_availability", "State is " + Boolean.toString(isAvailable) + ", zone is " + zone);
            // Any zone's availability change toggles the single AdColony button, since the zone
            // argument is only logged.
            set_ad_colony_button_visibility(isAvailable);
        }
    };

    private final AdColonyV4VCListener adColonyV4VCListener = new AdColonyV4VCListener() {
        @Override
        public void onAdColonyV4VCReward(AdColonyV4VCReward adColonyV4VCReward) {
            GeneralConstants.log("activity :: partners :: ad_colony_v4vc_reward", "Tick");
            // The toast appears only on success. For example, an amount of 5 produces the fixed
            // text, then "5", a space and the reward name as the SDK reports it.
            if (adColonyV4VCReward.success()) {
                int amount = adColonyV4VCReward.amount();
                String name = adColonyV4VCReward.name();
                show_toast("Зачислено " + Integer.toString(amount) + " " + name);
            } else
                GeneralConstants.log("activity :: partners :: ad_colony_v4vc_reward", "Error was occured");
        }
    };

    /**
     * Passed only to the ad built in run_ad_colony_task; both callbacks just log.
     */
    private final AdColonyAdListener adColonyAdListener = new AdColonyAdListener() {
        @Override
        public void onAdColonyAdAttemptFinished(AdColonyAd adColonyAd) {
            GeneralConstants.log("activity :: partners :: ad_colony_ad_attempt_finished", "Tick");
        }

        @Override
        public void onAdColonyAdStarted(AdColonyAd adColonyAd) {
            GeneralConstants.log("activity :: partners :: ad_colony_ad_started", "Tick");
        }
    };
}
