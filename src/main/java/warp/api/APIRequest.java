/*
 * Runs blocking HTTP calls through NetRequest on a shared fixed executor and waits for each
 * result. The three response methods take URL, params and headers from an APIParams and return the
 * raw jsoup response, or null if the task or the wait throws. The two JSON helpers pass a plain
 * map with no headers and parse the returned text, falling back to an empty JSONObject. Each
 * method submits one task to ConcurrencyRegistry and blocks on Future.get, so the calling thread
 * waits for the whole request; failures are printed only when debug is enabled and are otherwise
 * silent.
 */
package warp.api;

import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.Future;

import org.json.JSONObject;
import org.jsoup.Connection;

import warp.constants.GeneralConstants;
import warp.utils.ConcurrencyRegistry;
import warp.utils.NetRequest;

public class APIRequest {

    /**
     * Получение результата запроса метода PATCH
     *
     * @param url адрес
     * @param params параметры запроса
     * @return (Connection.Response) ответ от сервера
     */
    public static Connection.Response getPatchResponse(final String url, final APIParams params) {
        // Stays null unless the task finishes and get returns, so callers must check it before
        // reading the response.
        Connection.Response answer = null;
        try {
            // params is read inside the task on the executor thread, so its contents must not
            // change until get returns.
            Callable<Connection.Response> task = new Callable<Connection.Response>() {
                @Override
                public Connection.Response call() throws Exception {
                    return NetRequest.getPatchResponse(url, params.getParams(), params.getHeaders());
                }
            };
            Future<Connection.Response> work = ConcurrencyRegistry.SubmitFixed(task);
            // Blocks until the request finishes; an exception thrown by NetRequest arrives here
            // wrapped in ExecutionException and lands in the catch.
            answer = work.get();
        } catch (Exception e) {
            if (GeneralConstants.isDebugEnabled()) {
               e.printStackTrace();
            }
        }
        return answer;
    }

    /**
     * Получение результата запроса метода DELETE
     *
     * @param url адрес
     * @param params параметры запроса
     * @return (Connection.Response) ответ от сервера
     */
    public static Connection.Response getDeleteResponse(final String url, final APIParams params) {
        Connection.Response answer = null;
        try {
            Callable<Connection.Response> task = new Callable<Connection.Response>() {
                @Override
                public Connection.Response call() throws Exception {
                    return NetRequest.getDeleteResponse(url, params.getParams(), params.getHeaders());
                }
            };
            Future<Connection.Response> work = ConcurrencyRegistry.SubmitFixed(task);
            answer = work.get();
        } catch (Exception e) {
            if (GeneralConstants.isDebugEnabled()) {
               e.printStackTrace();
            }
        }
        return answer;
    }

    /**
     * Получение результата запроса метода GET или POST
     *
     * @param is_get GET-запрос, иначе POST
     * @param url адрес
     * @param params параметры запроса
     * @return (Connection.Response) ответ от сервера
     */
    public static Connection.Response getResponse(final boolean is_get, final String url, final APIParams params) {
        // is_get picks GET when true and POST when false; for example, the profile list passes
        // true and login passes false.
        Connection.Response answer = null;
        try {
            Callable<Connection.Response> task = new Callable<Connection.Response>() {
                @Override
                public Connection.Response call() throws Exception {
                    return NetRequest.getResponse(is_get, url, params.getParams(), params.getHeaders());
                }
            };
            Future<Connection.Response> work = ConcurrencyRegistry.SubmitFixed(task);
            answer = work.get();
        } catch (Exception e) {
            if (GeneralConstants.isDebugEnabled()) {
                e.printStackTrace();
            }
        }
        return answer;
    }

    /**
     * Делаем запрос
     * @param url ссылка
     * @param data список данных
     * @return JSONObject результат запроса
     * */
    public static JSONObject makeGetRequest(final String url, final Map<String, String> data) {
        // Preset to an empty object, so a failed request or a body that is not a JSON object still
        // returns a non-null result.
        JSONObject answer = new JSONObject();

        try {
            Callable<String> task = new Callable<String>() {
                @Override
                public String call() throws Exception {
                    return NetRequest.Get(url, data, null);
                }
            };

            Future<String> work = ConcurrencyRegistry.SubmitFixed(task);
            // Parsing runs on the calling thread after the wait, and a JSON error here is caught
            // the same way as a network error.
            answer = new JSONObject(work.get());

        } catch (Exception e) {
            if (GeneralConstants.isDebugEnabled()) {
                e.printStackTrace();
            }
        }

        return answer;
    }

    /**
     * Делаем запрос
     * @param url ссылка
     * @param data список данных
     * @return JSONObject результат запроса
     * */
    public static JSONObject makePostRequest(final String url, final Map<String, String> data) {
        JSONObject answer = new JSONObject();

        try {
            Callable<String> task = new Callable<String>() {
                @Override
                public String call() throws Exception {
                    // Same as the GET helper, but sends data as POST with headers passed as null.
                    return NetRequest.Post(url, data, null);
                }
            };

            Future<String> work = ConcurrencyRegistry.SubmitFixed(task);
            answer = new JSONObject(work.get());

        } catch (Exception e) {
            if (GeneralConstants.isDebugEnabled()) {
                e.printStackTrace();
            }
        }

        return answer;
    }
}
