package warp.models;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Состояние реферального кода: введен ли он уже пользователем.
 */
public class ReferralModel {

    private static final String PREFERENCES_NAME = "referral";
    private static final String STATE_KEY = "referral_state";

    /**
     * Сохраняем состояние реферального кода
     * @param state код введен или нет
     * @param context контекст
     * */
    public static void set_referral_state(boolean state, Context context) {
        SharedPreferences preferences = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
        // apply writes to disk in the background, but a read in this process right after already
        // sees the new value.
        preferences.edit().putBoolean(STATE_KEY, state).apply();
    }

    /**
     * Получаем состояние реферального кода
     * @param context контекст
     * @return код введен или нет
     * */
    public static boolean get_referral_state(Context context) {
        SharedPreferences preferences = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
        // false until set_referral_state has run, and again after the app data is cleared.
        return preferences.getBoolean(STATE_KEY, false);
    }
}
