package warp.constants;

import android.util.Log;

import warp.utils.ThreadUtil;

public class GeneralConstants {

    // отладка выключена, как в релизной сборке
    private static final boolean DEBUG = false;

    // versionCode из манифеста
    public static final int CURRENT_VERSION_CODE = 1;

    /**
     * Включена ли отладка
     * @return флаг отладки
     * */
    public static boolean isDebugEnabled() {
        return DEBUG;
    }

    /**
     * Пишем в лог, только при включенной отладке
     * @param key ключ
     * @param message сообщение
     * */
    public static void log(String key, String message) {
        if (isDebugEnabled()) {
            // String.valueOf turns a null message into the text "null".
            Log.d(key, String.valueOf(message));
        }
    }

    /**
     * Задержка для отладки, только при включенной отладке
     * @param seconds секунды
     * */
    public static void make_debug_delay(int seconds) {
        if (isDebugEnabled()) {
            ThreadUtil.sleep(seconds);
        }
    }
}
