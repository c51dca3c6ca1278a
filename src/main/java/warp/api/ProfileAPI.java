/*
 * Lists, creates, updates and deletes profile records, each call blocking until the server answers
 * and then reporting through an APICallback. Each method logs the params and headers, builds the
 * URL from APIUrls.HOST and a profile path, sends it through APIRequest (GET for list, POST for
 * create, PATCH for update, DELETE for delete) and copies status, body and parsed text into a
 * fresh APIAnswer. The logout flag is set before the success check, so both callbacks can read it.
 * A non-success status, a null response or any exception ends in onError with whatever the answer
 * held by then.
 */
package warp.api;

import org.jsoup.Connection;

import warp.constants.GeneralConstants;

public class ProfileAPI {
    /**
     * Получаем список профилей
     * @param params параметры запроса
     * @param callback после выполнения запроса
     * */
    public static void list(APIParams params, APICallback callback) {
        // Created before the try so onError always receives an object, with code -1 if no status
        // was read.
        APIAnswer answer = new APIAnswer();

        // A null params throws at the first log call and, like every later failure, is caught and
        // sent to onError.
        try {
            // пишем в логг параметры запроса
            GeneralConstants.log("api :: profile :: list :: params", params.getParams().toString());
            GeneralConstants.log("api :: profile :: list :: headers", params.getHeaders().toString());

            // собираем ссылку
            String url = APIUrls.HOST + APIUrls.PROFILE_LIST_URL;

            // отправляем запрос
            Connection.Response response = APIRequest.getResponse(true, url, params);

            // A null response from a failed request throws here, so onError gets code -1 with null
            // body and text.
            answer.setCode(response.statusCode());
            answer.setBody(response.body());
            // Fields are set one at a time, so if parsing the body throws here, onError still sees
            // the status code and raw body already stored.
            answer.setText(response.parse().text());
            answer.setLogoutFlag(APIStatus.needToLogout(answer.getCode()));

            // An exception thrown from onSuccess itself is also caught below, so a caller can
            // receive onError after onSuccess.
            if (APIStatus.isSuccess(answer.getCode())) {
                callback.onSuccess(answer);
            } else {
                // Turns a non-success status into the catch path, making onError the single
                // failure exit.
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
     * Создаем запись профиля
     * @param params параметры запроса
     * @param callback после выполнения запроса
     * */
    public static void create(APIParams params, APICallback callback) {
        APIAnswer answer = new APIAnswer();
        try {
            // пишем в логг параметры запроса
            GeneralConstants.log("api :: profile :: create :: params", params.getParams().toString());
            GeneralConstants.log("api :: profile :: create :: headers", params.getHeaders().toString());

            // собираем ссылку
            String url = APIUrls.HOST + APIUrls.PROFILE_CREATE_RECORD_URL;

            // отправляем запрос
            Connection.Response response = APIRequest.getResponse(false, url, params);

            answer.setCode(response.statusCode());
            answer.setBody(response.body());
            answer.setText(response.parse().text());
            answer.setLogoutFlag(APIStatus.needToLogout(answer.getCode()));

            if (APIStatus.isSuccess(answer.getCode())) {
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
     * Обновляем запись профиля
     * @param params параметры запроса
     * @param callback после выполнения запроса
     * */
    public static void update(APIParams params, APICallback callback) {
        APIAnswer answer = new APIAnswer();
        try {
            // пишем в логг параметры запроса
            GeneralConstants.log("api :: profile :: update :: params", params.getParams().toString());
            GeneralConstants.log("api :: profile :: update :: headers", params.getHeaders().toString());

            // Example: profile_id 42 gives HOST + /profiles/42/. If getParam returns null,
            // String.replace throws a NullPointerException, which ends in onError with code -1.
            String url = APIUrls.HOST + APIUrls.PROFILE_UPDATE_RECORD_URL.replace("<id>", params.getParam("profile_id"));

            // The full URL is logged because it depends on a request parameter.
            GeneralConstants.log("api :: profile :: update :: url", url);
            // отправляем запрос
            Connection.Response response = APIRequest.getPatchResponse(url, params);

            // Reached only after getPatchResponse, which sends as PATCH the same params and
            // headers that were logged above.
            answer.setCode(response.statusCode());
            answer.setBody(response.body());
            answer.setText(response.parse().text());
            answer.setLogoutFlag(APIStatus.needToLogout(answer.getCode()));

            if (APIStatus.isSuccess(answer.getCode())) {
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
     * Удаляем запись профиля
     * @param params параметры запроса
     * @param callback после выполнения запроса
     * */
    public static void delete(APIParams params, APICallback callback) {
        APIAnswer answer = new APIAnswer();
        try {
            // пишем в логг параметры запроса
            GeneralConstants.log("api :: profile :: delete :: params", params.getParams().toString());
            GeneralConstants.log("api :: profile :: delete :: headers", params.getHeaders().toString());

            // Same substitution as update; for example, profile_id 7 gives /profiles/7/, and the
            // request is then sent as DELETE.
            String url = APIUrls.HOST + APIUrls.PROFILE_DELETE_RECORD_URL.replace("<id>", params.getParam("profile_id"));

            GeneralConstants.log("api :: profile :: delete :: url", url);
            // отправляем запрос
            Connection.Response response = APIRequest.getDeleteResponse(url, params);

            answer.setCode(response.statusCode());
            answer.setBody(response.body());
            answer.setText(response.parse().text());
            answer.setLogoutFlag(APIStatus.needToLogout(answer.getCode()));

            if (APIStatus.isSuccess(answer.getCode())) {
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
}
