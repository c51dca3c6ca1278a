/*
 * Sends an order-creation POST to HOST plus the orders path and reports the result through a
 * callback. The status, body and parsed text fill an APIAnswer and the logout flag is taken from
 * the status. A success status goes to onSuccess; a non-success status or any thrown exception
 * goes to onError.
 */
package warp.api;

import org.jsoup.Connection;

import warp.constants.GeneralConstants;

public class OrderAPI {

    /**
     * Создание заказа
     * @param params параматетры заказа
     * */
    public static void create_order(APIParams params, APICallback callback) {
        APIAnswer answer = new APIAnswer();

        try {
            // пишем в логг параметры запроса
            GeneralConstants.log("api :: order :: create :: params", params.getParams().toString());
            GeneralConstants.log("api :: order :: create :: headers", params.getHeaders().toString());

            // собираем ссылку
            String url = APIUrls.HOST + APIUrls.ORDER_CREATE_URL;

            // отправляем запрос
            Connection.Response response = APIRequest.getResponse(false, url, params);

            // All arguments are evaluated before any setter runs, so a null response or a parse
            // failure leaves code -1 on the answer passed to onError.
            answer.setAllParamsByResponse(response);
            answer.setLogoutFlag(APIStatus.needToLogout(answer.getCode()));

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
}
