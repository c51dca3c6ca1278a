package warp.models;

import android.content.Context;
import android.util.Base64;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStreamReader;

import org.json.JSONObject;

import warp.constants.GeneralConstants;

/**
 * Пользователь по JWT токену. Токен хранится в файле в папке приложения,
 * данные (user_id, email, exp) читаются из payload токена без проверки подписи.
 */
public class JWTUser {

    private static final String FILE_NAME = "jwt_token";

    private final String token;
    private final JSONObject payload;

    private JWTUser(String token) {
        this.token = token;
        this.payload = read_payload(token);
    }

    /**
     * Авторизован ли пользователь: токен сохранен и его срок (exp) еще не истек
     * @param context контекст
     * @return флаг авторизации
     * */
    public static boolean isAuthenticated(Context context) {
        JWTUser user = getCurrent(context);
        // exp is in seconds and currentTimeMillis in milliseconds, hence the factor 1000: exp 100
        // means 100000 ms. A payload without exp gives 0 and counts as expired.
        return user.token != null && user.payload.optLong("exp", 0) * 1000 > System.currentTimeMillis();
    }

    /**
     * Текущий пользователь по сохраненному токену
     * @param context контекст
     * @return пользователь
     * */
    public static JWTUser getCurrent(Context context) {
        // The file is read again on every call. With no file the token is null and the payload is
        // empty.
        return new JWTUser(read_token(context));
    }

    /**
     * Сохраняем токен в файл
     * @param token токен
     * @param context контекст
     * @return записан ли токен
     * */
    public static boolean updateFile(String token, Context context) {
        try {
            // MODE_PRIVATE overwrites an earlier token instead of appending to it.
            FileOutputStream stream = context.openFileOutput(FILE_NAME, Context.MODE_PRIVATE);
            stream.write(token.getBytes("UTF-8"));
            stream.close();
            return true;
        } catch (Exception e) {
            if (GeneralConstants.isDebugEnabled()) {
                e.printStackTrace();
            }
            return false;
        }
    }

    /**
     * Удаляем сохраненный токен
     * @param context контекст
     * */
    public static void logout(Context context) {
        // Only the file goes; JWTUser objects already built keep their token.
        context.deleteFile(FILE_NAME);
    }

    public String getToken() {
        return token;
    }

    public String getIdAsString() {
        // Empty when user_id is absent or the token could not be decoded.
        return payload.optString("user_id", "");
    }

    private static String read_token(Context context) {
        File file = new File(context.getFilesDir(), FILE_NAME);
        // A missing file means logged out: null rather than an exception.
        if (!file.exists()) {
            return null;
        }
        try {
            BufferedReader reader = new BufferedReader(new InputStreamReader(context.openFileInput(FILE_NAME), "UTF-8"));
            // Only the first line is read, so anything after a line break in the saved token is
            // lost.
            String token = reader.readLine();
            reader.close();
            return token;
        } catch (Exception e) {
            if (GeneralConstants.isDebugEnabled()) {
                e.printStackTrace();
            }
            return null;
        }
    }

    private static JSONObject read_payload(String token) {
        try {
            // header.payload.signature, payload в base64url
            String part = token.split("\\.")[1];
            // URL_SAFE accepts - and _, and NO_PADDING accepts the segment without trailing '='.
            byte[] bytes = Base64.decode(part, Base64.URL_SAFE | Base64.NO_PADDING | Base64.NO_WRAP);
            return new JSONObject(new String(bytes, "UTF-8"));
        } catch (Exception e) {
            if (GeneralConstants.isDebugEnabled()) {
                e.printStackTrace();
            }
            return new JSONObject();
        }
    }
}
