package warp.api;

import java.util.HashMap;
import java.util.Map;

public class APIParams {
    // поля запроса
    private final Map<String, String> params = new HashMap<>();

    // заголовки запроса
    private final Map<String, String> headers = new HashMap<>();

    public APIParams() {
    }

    /**
     * Параметры запроса с авторизацией
     * @param token токен пользователя
     * */
    public APIParams(String token) {
        // The header value is "Bearer " followed by the token, e.g. "Bearer abc".
        headers.put("Authorization", "Bearer " + token);
    }

    /**
     * Добавляем поле запроса
     * @param key ключ
     * @param value значение
     * */
    public void addParam(String key, String value) {
        // A repeated key replaces the earlier value.
        params.put(key, value);
    }

    /**
     * Получаем поле запроса
     * @param key ключ
     * @return значение или null
     * */
    public String getParam(String key) {
        return params.get(key);
    }

    /**
     * Получаем все поля запроса
     * @return поля запроса
     * */
    public Map<String, String> getParams() {
        // Returns the map itself, so a caller's changes alter these params.
        return params;
    }

    /**
     * Получаем заголовки запроса
     * @return заголовки, пустые без токена
     * */
    public Map<String, String> getHeaders() {
        // Empty when made with the constructor without a token.
        return headers;
    }
}
