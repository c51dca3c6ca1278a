package warp.api;

public class APIStatus {

    /**
     * Запрос успешный (2xx)
     * */
    public static boolean isSuccess(int code) {
        // Half-open ranges: 200 counts and 300 does not; a code outside 200-599 is neither success
        // nor error.
        return code >= 200 && code < 300;
    }

    /**
     * Ошибка клиента (4xx)
     * */
    public static boolean isClientError(int code) {
        // 400 through 499, so 401 is also a client error alongside needToLogout.
        return code >= 400 && code < 500;
    }

    /**
     * Ошибка сервера (5xx)
     * */
    public static boolean isServerError(int code) {
        return code >= 500 && code < 600;
    }

    /**
     * Нужно ли разлогинить пользователя (401)
     * */
    public static boolean needToLogout(int code) {
        return code == 401;
    }
}
