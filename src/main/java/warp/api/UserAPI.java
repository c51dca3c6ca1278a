/*
 * Sends the user account requests (password login, Google login, registration, password reset,
 * balance, daily stimulation and referral code) and reports each result through an APICallback.
 * Each method follows one sequence: log params and headers, join APIUrls.HOST with a user path,
 * block on APIRequest.getResponse with POST or GET, fill an APIAnswer from status, body and parsed
 * text, set the logout flag from the status, then call onSuccess for a success status or onError
 * otherwise. A failure at any step, including a null response, is caught and sent to onError with
 * the answer as filled so far.
 */
package warp.api;

import org.jsoup.Connection;

import warp.constants.GeneralConstants;

public class UserAPI {

    /**
     * Авторизовываем пользователя
     * @param params параметры авторизации
     * */
    public static void login(APIParams params, APICallback callback) {
        // Each call gets a fresh answer starting at code -1 with null body and text, so onError
        // can tell a failed request from an HTTP error status.
        APIAnswer answer = new APIAnswer();

        try {
            // пишем в логг параметры запроса
            GeneralConstants.log("api :: user :: login :: params", params.getParams().toString());
            GeneralConstants.log("api :: user :: login :: headers", params.getHeaders().toString());

            // собираем ссылку
            String url = APIUrls.HOST + APIUrls.USER_LOGIN_URL;

            // отправляем запрос
            Connection.Response response = APIRequest.getResponse(false, url, params);

            // A null return from a failed request makes statusCode throw here, giving onError with
            // code -1.
            answer.setCode(response.statusCode());
            answer.setBody(response.body());
            // Because parsing comes after the status and body are set, a parse failure still
            // leaves those two on the answer given to onError.
            answer.setText(response.parse().text());
            // The flag is stored before the success branch, so onError handlers can check
            // isLogoutNeeded for a status that APIStatus marks as needing logout.
            answer.setLogoutFlag(APIStatus.needToLogout(answer.getCode()));

            if (APIStatus.isSuccess(answer.getCode())) {
                // Runs inside the try, so an exception thrown by the callback is caught and also
                // triggers onError.
                callback.onSuccess(answer);
            } else {
                throw new Exception("\u0417\u0430\u043f\u0440\u043e\u0441 \u0432\u0435\u0440\u043d\u0443\u043b \u043e\u0448\u0438\u0431\u043a\u0443");
            }
        } catch (Exception e) {
            if (GeneralConstants.isDebugEnabled()) {
                e.printStackTrace();
            }
            callback.onError(answer);
        }
    }

    /**
     * Авторизовываем пользователя гугл аккаунтом
     * @param params параметры авторизации
     * */
    public static void login_via_google(APIParams params, APICallback callback) {
        APIAnswer answer = new APIAnswer();

        try {
            // пишем в логг параметры запроса
            GeneralConstants.log("api :: user :: login_via_google :: params", params.getParams().toString());
            GeneralConstants.log("api :: user :: login_via_google :: headers", params.getHeaders().toString());

            // собираем ссылку
            String url = APIUrls.HOST + APIUrls.USER_LOGIN_VIA_GOOGLE_URL;

            // отправляем запрос
            Connection.Response response = APIRequest.getResponse(false, url, params);

            // Same POST flow as login, but sent to the Google OAuth path with the params as given.
            answer.setCode(response.statusCode());
            answer.setBody(response.body());
            answer.setText(response.parse().text());
            // The logout flag and the success check work exactly as in login.
            answer.setLogoutFlag(APIStatus.needToLogout(answer.getCode()));

            if (APIStatus.isSuccess(answer.getCode())) {
                callback.onSuccess(answer);
            } else {
                throw new Exception("\u0417\u0430\u043f\u0440\u043e\u0441 \u0432\u0435\u0440\u043d\u0443\u043b \u043e\u0448\u0438\u0431\u043a\u0443");
            }
        } catch (Exception e) {
            // Stack traces print only in debug mode; after that the exception is dropped and only
            // onError is called.
            if (GeneralConstants.isDebugEnabled()) {
                e.printStackTrace();
            }
            callback.onError(answer);
        }
    }

    /**
     * Регистрируем пользователя
     * @param params параметры регистрации
     * */
    public static void register(APIParams params, APICallback callback) {
        APIAnswer answer = new APIAnswer();

        try {
            GeneralConstants.log("api :: user :: register :: params", params.getParams().toString());
            GeneralConstants.log("api :: user :: register :: headers", params.getHeaders().toString());

            String url = APIUrls.HOST + APIUrls.USER_REGISTER_URL;
            // The built URL is logged before sending, unlike in login.
            GeneralConstants.log("rest :: users :: register :: url", url);

            Connection.Response response = APIRequest.getResponse(false, url, params);

            // All three arguments are evaluated before any setter runs, so a null response or a
            // parse error leaves code at -1 and body and text null.
            answer.setAllParamsByResponse(response);
            answer.setLogoutFlag(APIStatus.needToLogout(answer.getCode()));

            // isSuccess delegates to APIStatus.isSuccess on the stored code, the same check that
            // login calls directly.
            if (answer.isSuccess()) {
                callback.onSuccess(answer);
            } else {
                throw new Exception("\u0417\u0430\u043f\u0440\u043e\u0441 \u0432\u0435\u0440\u043d\u0443\u043b \u043e\u0448\u0438\u0431\u043a\u0443");
            }
        } catch (Exception e) {
            if (GeneralConstants.isDebugEnabled()) {
                e.printStackTrace();
            }
            callback.onError(answer);
        }
    }

    /**
     * Забыли пароль
     * @param params параметры запроса
     * */
    public static void forgot(APIParams params, APICallback callback) {
        APIAnswer answer = new APIAnswer();

        try {
            // пишем в логг параметры запроса
            GeneralConstants.log("api :: user :: forgot :: params", params.getParams().toString());
            GeneralConstants.log("api :: user :: forgot :: headers", params.getHeaders().toString());

            // собираем ссылку
            String url = APIUrls.HOST + APIUrls.USER_FORGOT_URL;

            // отправляем запрос
            Connection.Response response = APIRequest.getResponse(false, url, params);

            answer.setAllParamsByResponse(response);
            answer.setLogoutFlag(APIStatus.needToLogout(answer.getCode()));

            // The check is inverted: failures throw first and onSuccess is reached only past it,
            // with the same outcome as in the other methods.
            if (!answer.isSuccess()) {
                // Only this method logs the server's parsed text on an error status before
                // throwing.
                GeneralConstants.log("api :: user :: forgot :: answer", answer.getText());
                throw new Exception("\u0417\u0430\u043f\u0440\u043e\u0441 \u0432\u0435\u0440\u043d\u0443\u043b \u043e\u0448\u0438\u0431\u043a\u0443");
            }
            callback.onSuccess(answer);
        } catch (Exception e) {
            if (GeneralConstants.isDebugEnabled()) {
                e.printStackTrace();
            }
            callback.onError(answer);
        }
    }

    /**
     * Получаем баланс пользователя
     * @param params параметры запроса
     * */
    public static void balance(APIParams params, APICallback callback) {
        APIAnswer answer = new APIAnswer();

        try {
            // пишем в логг параметры запроса
            GeneralConstants.log("api :: user :: balance :: params", params.getParams().toString());
            GeneralConstants.log("api :: user :: balance :: headers", params.getHeaders().toString());

            // собираем ссылку
            String url = APIUrls.HOST + APIUrls.USER_BALANCE_URL;

            // отправляем запрос
            Connection.Response response = APIRequest.getResponse(true, url, params);

            // Reached after a GET for the balance; the body stays unparsed for the caller, for
            // example through getBodyAsJSON.
            answer.setAllParamsByResponse(response);
            answer.setLogoutFlag(APIStatus.needToLogout(answer.getCode()));

            if (!answer.isSuccess()) {
                throw new Exception("\u0417\u0430\u043f\u0440\u043e\u0441 \u0432\u0435\u0440\u043d\u0443\u043b \u043e\u0448\u0438\u0431\u043a\u0443");
            }
            callback.onSuccess(answer);
        } catch (Exception e) {
            if (GeneralConstants.isDebugEnabled()) {
                e.printStackTrace();
            }
            // onError receives the answer with the server status, so a caller can branch on
            // getCode or isClientError.
            callback.onError(answer);
        }
    }

    /**
     * Получаем ежедневное стимулирование
     * @param params параметры запроса
     * */
    public static void get_daily_stimulation(APIParams params, APICallback callback) {
        APIAnswer answer = new APIAnswer();

        try {
            // пишем в логг параметры запроса
            GeneralConstants.log("api :: user :: stimulation :: params", params.getParams().toString());
            GeneralConstants.log("api :: user :: stimulation :: headers", params.getHeaders().toString());

            // собираем ссылку
            String url = APIUrls.HOST + APIUrls.USER_STIMULATION_URL;

            // отправляем запрос
            Connection.Response response = APIRequest.getResponse(true, url, params);

            // Also sent as GET; the answer is passed on unparsed, so callers read the stimulation
            // result from the body or text.
            answer.setAllParamsByResponse(response);
            answer.setLogoutFlag(APIStatus.needToLogout(answer.getCode()));

            if (!answer.isSuccess()) {
                throw new Exception("\u0417\u0430\u043f\u0440\u043e\u0441 \u0432\u0435\u0440\u043d\u0443\u043b \u043e\u0448\u0438\u0431\u043a\u0443");
            }
            callback.onSuccess(answer);
        } catch (Exception e) {
            if (GeneralConstants.isDebugEnabled()) {
                e.printStackTrace();
            }
            callback.onError(answer);
        }
    }

    /**
     * Отправляем на сервер реферальный код
     * @param params параметры запроса
     * @param callback - после получения ответа
     * */
    public static void sign_referral(APIParams params, APICallback callback) {
        APIAnswer answer = new APIAnswer();

        try {
            // пишем в логг параметры запроса
            GeneralConstants.log("api :: user :: sign_ref :: params", params.getParams().toString());
            GeneralConstants.log("api :: user :: sign_ref :: headers", params.getHeaders().toString());

            // собираем ссылку
            String url = APIUrls.HOST + APIUrls.USER_REFERRAL_URL;

            // отправляем запрос
            Connection.Response response = APIRequest.getResponse(false, url, params);

            // The referral code goes out as a POST with whatever keys the params hold.
            answer.setAllParamsByResponse(response);
            answer.setLogoutFlag(APIStatus.needToLogout(answer.getCode()));

            if (!answer.isSuccess()) {
                throw new Exception("\u0417\u0430\u043f\u0440\u043e\u0441 \u0432\u0435\u0440\u043d\u0443\u043b \u043e\u0448\u0438\u0431\u043a\u0443");
            }
            // Reached only when isSuccess held, since a failed check throws into the catch below.
            callback.onSuccess(answer);
        } catch (Exception e) {
            if (GeneralConstants.isDebugEnabled()) {
                e.printStackTrace();
            }
            callback.onError(answer);
        }
    }

}
