/*
 * Static helpers that send HTTP requests through Jsoup, with optional headers and either form
 * parameters or a JSON body. Each call builds a new Connection and catches every exception. The
 * stack trace is printed only in debug mode, and the method then returns a fallback: null for the
 * Response methods, or an empty string for Get and Post. Every method except makePostRequest sets
 * ignoreHttpErrors and ignoreContentType, so 4xx/5xx replies and non-HTML bodies come back as
 * normal responses. Callers therefore need to check for null or empty results as well as status
 * codes.
 */
package warp.utils;

import java.util.Map;

import org.json.JSONObject;
import org.jsoup.Connection;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;

import warp.constants.GeneralConstants;

public class NetRequest {

    public static final String SELF_NAME = "net_request";

    /**
     * Errors are not ignored here, so a non-2xx status or an unsupported content type throws
     * inside the try and the method returns null.
     */
    public static Connection.Response makePostRequest(String url, Map<String, String> headers, JSONObject data){
        Connection.Response response = null;

        try {
            Connection connection = Jsoup.connect(url);

            if (headers != null)
                for (String key : headers.keySet())
                    connection.header(key, headers.get(key));

            // The JSON is sent as the raw request body. Null data throws at this line, which also
            // leads to a null return.
            connection.requestBody(data.toString());
            connection.method(Connection.Method.POST);
            response  = connection.execute();

        } catch ( Exception e ) {
            if (GeneralConstants.isDebugEnabled())
                e.printStackTrace();
        }

        return response;
    }

    /**
     * Sends the request with method PUT, with params as form data.
     */
    public static Connection.Response getPatchResponse(String url, Map<String, String> params, Map<String, String> headers)
    {
        Connection.Response resp = null;

        try
        {
            Connection connection = Jsoup.connect(url);
            connection.ignoreHttpErrors(true);
            connection.ignoreContentType(true);

            if (headers != null)
            {
                for (String key : headers.keySet())
                    connection.header(key, headers.get(key));
            }

            if (params != null)
                connection.data(params);

            connection.method(Connection.Method.PUT);
            resp = connection.execute();
        }
        catch (Exception e)
        {
            if (GeneralConstants.isDebugEnabled())
                e.printStackTrace();
        }

        return resp;
    }

    /**
     * Sends a DELETE with params as form data. The status code has to be read from the returned
     * Response, because errors do not throw.
     */
    public static Connection.Response getDeleteResponse(String url, Map<String, String> params, Map<String, String> headers)
    {
        Connection.Response resp = null;

        try
        {
            Connection connection = Jsoup.connect(url);
            connection.ignoreHttpErrors(true);
            connection.ignoreContentType(true);

            if (headers != null)
            {
                for (String key : headers.keySet())
                    connection.header(key, headers.get(key));
            }

            if (params != null)
                connection.data(params);

            connection.method(Connection.Method.DELETE);
            resp = connection.execute();
        }
        catch (Exception e)
        {
            if (GeneralConstants.isDebugEnabled())
                e.printStackTrace();
        }

        return resp;
    }

    /**
     * When is_get is true, params are appended to the URL query string. Otherwise they are sent
     * form-encoded in a POST body.
     */
    public static Connection.Response getResponse(boolean is_get, String url, Map<String, String> params, Map<String, String> headers)
    {
        Connection.Response resp = null;

        try
        {
            Connection connection = Jsoup.connect(url);
            connection.ignoreHttpErrors(true);
            connection.ignoreContentType(true);

            if (headers != null)
            {
                for (String key : headers.keySet())
                    connection.header(key, headers.get(key));
            }

            if (params != null)
                connection.data(params);

            if (is_get)
                connection.get();
            else
                connection.post();
            // get and post parse the body into a Document that is discarded. response() then
            // returns the executed response.
            resp = connection.response();
        }
        catch (Exception e)
        {
            if (GeneralConstants.isDebugEnabled())
                e.printStackTrace();
        }

        return resp;
    }

    /**
     * Returns the visible text of the parsed reply rather than the raw body, so markup is stripped
     * and runs of whitespace collapse into single spaces.
     */
    public static String Get(String url, Map<String, String> data, Map<String, String> headers)
    {
        String answer = "";

        try
        {
            Connection connection = Jsoup.connect(url);

            if (headers != null)
            {
                for (String key : headers.keySet())
                    connection.header(key, headers.get(key));
            }

            if (data != null)
                connection.data(data);

            connection.ignoreContentType(true);
            connection.ignoreHttpErrors(true);
            connection.get();
            Connection.Response response = connection.response();

            Document doc = response.parse();
            answer = doc.text();
        }
        catch (Exception e)
        {
            if (GeneralConstants.isDebugEnabled())
                e.printStackTrace();
        }

        return answer;
    }

    public static String Post(String url, Map<String, String> data, Map<String, String> headers)
    {
        String answer = "";

        try
        {
            Connection connection = Jsoup.connect(url);

            if (headers != null)
            {
                for (String key : headers.keySet())
                    connection.header(key, headers.get(key));
            }

            // Post sends data as a JSON object body, not as form fields. For example, the map
            // {a=1} becomes {"a":"1"}.
            if (data != null)
                connection.requestBody((new JSONObject(data)).toString());

            connection.ignoreContentType(true);
            connection.ignoreHttpErrors(true);
            connection.post();
            Connection.Response response = connection.response();

            Document doc = response.parse();
            answer = doc.text();
        }
        catch (Exception e)
        {
            if (GeneralConstants.isDebugEnabled())
                e.printStackTrace();
        }

        return answer;
    }
}
