package warp;

import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONObject;
import org.robolectric.RuntimeEnvironment;

import warp.api.APIParams;
import warp.api.APIUrls;
import warp.models.JWTUser;
import warp.utils.NetRequest;

/** Test helper: fresh users on the backend stand-in, and their tokens stored as the app stores them. */
public final class TestUsers {
    public static final String PASSWORD = "password1";
    private static final AtomicInteger COUNT = new AtomicInteger();

    private TestUsers() {
    }

    /** An email no test has used. */
    public static String email() {
        // nanoTime plus a counter keeps two calls in the same nanosecond distinct.
        return "user" + System.nanoTime() + "x" + COUNT.incrementAndGet() + "@test.example";
    }

    /** Registers the user with PASSWORD and returns its token. */
    public static String register(String email) throws Exception {
        return new JSONObject(call(false, APIUrls.USER_REGISTER_URL, null, "email", email, "password", PASSWORD))
                .getString("token");
    }

    /** Registers a fresh user, stores its token as the signed-in one and returns the token. */
    public static String signIn() throws Exception {
        String token = register(email());
        // Stored where the app reads the signed-in token, so screens built after this see a
        // signed-in user.
        JWTUser.updateFile(token, RuntimeEnvironment.getApplication());
        return token;
    }

    /** The user_id in the token's payload. */
    public static String userId(String token) throws Exception {
        // The payload is the middle dot-separated segment. Java's URL decoder accepts it without
        // padding.
        byte[] payload = Base64.getUrlDecoder().decode(token.split("\\.")[1]);
        return new JSONObject(new String(payload, StandardCharsets.UTF_8)).getString("user_id");
    }

    /** A token of an unknown user, not signed by the server, expiring at exp (seconds). */
    public static String forged(long exp) {
        // user_id 999999 names no registered user. exp is in seconds, so callers divide
        // milliseconds by 1000.
        String payload = "{\"user_id\":999999,\"email\":\"nobody@test.example\",\"exp\":" + exp + "}";
        // Only the payload varies. The first and last segments are fixed strings, so the token
        // carries no server signature.
        return "e30." + Base64.getUrlEncoder().withoutPadding().encodeToString(payload.getBytes(StandardCharsets.UTF_8))
                + ".c2ln";
    }

    /** The body of the backend's answer to a GET or POST with the token (or null) and name/value fields. */
    public static String call(boolean get, String path, String token, String... fields) {
        APIParams params = token == null ? new APIParams() : new APIParams(token);
        // Fields come in name/value pairs. An odd count throws on the last name.
        for (int i = 0; i < fields.length; i += 2) {
            params.addParam(fields[i], fields[i + 1]);
        }
        return NetRequest.getResponse(get, APIUrls.HOST + path, params.getParams(), params.getHeaders()).body();
    }
}
