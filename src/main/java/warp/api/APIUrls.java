/*
 * Holds the base host and the path templates that the API classes append to it. HOST comes from
 * the warp.api.host system property when it is set, otherwise from a built-in default, and it is
 * read once when the class loads.
 */
package warp.api;

public class APIUrls {

    public static final String HOST = System.getProperty("warp.api.host", "https://api.service-host.example");

    /*
     * PROFILE urls
     * */
    public static final String PROFILE_LIST_URL = "/profiles/";
    public static final String PROFILE_CREATE_RECORD_URL = "/profiles/";
    /**
     * ProfileAPI swaps the <id> token for the profile_id parameter; delete uses the same template.
     */
    public static final String PROFILE_UPDATE_RECORD_URL = "/profiles/<id>/";
    public static final String PROFILE_DELETE_RECORD_URL = "/profiles/<id>/";

    /*
     * ORDER URLS
     * */
    public static final String ORDER_CREATE_URL = "/orders/";

    /*
    * User urls
    * */
    public static final String USER_LOGIN_URL = "/users/login/";
    public static final String USER_LOGIN_VIA_GOOGLE_URL = "/oauth/google";
    public static final String USER_REGISTER_URL = "/users/register/";
    public static final String USER_FORGOT_URL = "/users/forgot/";
    public static final String USER_BALANCE_URL = "/users/balance/";
    public static final String USER_STIMULATION_URL = "/users/stimulation/";
    public static final String USER_REFERRAL_URL = "/users/referral/";
}
