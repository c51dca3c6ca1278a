package warp.api;

import org.json.JSONObject;
import org.jsoup.Connection;

/**
 * Holds one server reply: status code, raw body, the text jsoup extracts from it, and a logout
 * flag. The defaults (code -1, null body and text, no logout) remain whenever no response was
 * stored.
 */
public class APIAnswer {
    // code answer, -1 by default
    private int code = -1;

    // флаг на разлогин
    private boolean logout_flag = false;

    // body answer, null by default
    private String body = null;

    // text answer, null by default
    private String text = null;

    /**
     * Нужно ли разлогинить пользователя
     * @return Нужно ли разлогинить
     * */
    public boolean isLogoutNeeded() {return this.logout_flag;}

    /**
     * Устанавливаем флаг на логаут
     * @param flag флаг
     * */
    public void setLogoutFlag(boolean flag) {this.logout_flag = flag;}

    /**
     * Получаем код ответа
     * @return код ответа
     * */
    public int getCode() {
        return code;
    }

    /**
     * Получаем код ответа
     * @return код ответа как строка
     * */
    public String getCodeAsString() {
        return Integer.toString(getCode());
    }

    /**
     * получаем body ответа
     * @return тело ответа
     * */
    public String getBody() {
        return body;
    }

    /**
     * получаем text ответа
     * @return text ответа
     * */
    public String getText() {
        return text;
    }

    /**
     * Установка кода ответа
     * @param code код ответа
     * */
    public void setCode(int code) {
        this.code = code;
    }

    /**
     * Установка body ответа
     * @param body body ответа
     * */
    public void setBody(String body) {
        this.body = body;
    }

    /**
     * Установка text ответа
     * @param text text ответа
     * */
    public void setText(String text) {
        this.text = text;
    }

    /**
     * Получаем ответ body в виде JSON
     * @return JSONObject ответ
     * */
    public JSONObject getBodyAsJSON() throws Exception {
        // Throws when body is null or is not JSON object text, so check haveBody first.
        return new JSONObject(this.body);
    }

    /**
     * Получаем ответ text в виде JSON
     * @return JSONObject ответ
     * */
    public JSONObject getTextAsJSON() throws Exception {
        // text is the page text from jsoup parsing, so this only works when that text is itself a
        // JSON object.
        return new JSONObject(this.text);
    }

    /**
     * Задаем все параметры ответа
     * @param response ответ
     * */
    public void setAllParamsByResponse(Connection.Response response) throws Exception {
        // All three values are read before any setter runs, so if parse() throws, code stays -1
        // and body and text stay null. parse() treats the body as HTML, and text() keeps only its
        // visible text.
        setAllParams(response.statusCode(), response.body(), response.parse().text());
    }

    /**
     * Задаем все параметры ответа
     * @param code код ответа
     * @param body тело ответа
     * @param text текст ответа
     * */
    public void setAllParams(int code, String body, String text) {
        setCode(code);
        setBody(body);
        setText(text);
    }

    /**
     * Проверка на успешность запроса
     * @return запрос успешный или нет
     * */
    public boolean isSuccess() {return APIStatus.isSuccess(getCode());}
    /**
     * Проверка на ошибку клиента
     * @return запрос не совсем коректный, проблема на стороне клиента
     * */
    public boolean isClientError() {return APIStatus.isClientError(getCode());}
    /**
     * Проверка на ошибку сервера
     * @return запрос не совсем коректный, проблема на стороне сервера
     * */
    public boolean isServerError() {return APIStatus.isServerError(getCode());}


    /**
     * Проверяем есть ли body
     * @return флаг есть или нет
     * */
    public boolean haveBody() {return (this.body != null);}
    /**
     * Проверяем есть ли text
     * @return флаг есть или нет
     * */
    public boolean haveText() {return (this.text != null);}
}
