/*
 * Stands in for the app's own server (warp.api.APIUrls.HOST): users with passwords and Google
 * sign-in, JWT tokens, balances in mv, the daily bonus, referral codes, profiles and orders.
 * Data lives in memory for the server's life. Requests carry form fields (in the query for GET
 * and DELETE, otherwise in the body, form-urlencoded or as one JSON object); answers are JSON,
 * errors {"message"} in Russian; 401 for a missing, bad or expired token.
 */
package server;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpsServer;

import java.io.IOException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public final class BackendServer implements HttpHandler {
    public static final int DAILY_BONUS = 10;
    public static final int REFERRAL_BONUS = 50;
    static final long TOKEN_LIFETIME_SECONDS = 30L * 24 * 60 * 60;
    private static final Pattern EMAIL = Pattern.compile("[\\w.+%-]+@[\\w-]+(\\.[\\w-]+)+");
    private static final Pattern PROFILE_PATH = Pattern.compile("/profiles/(\\d+)/");
    private static final Set<String> CREATED = Set.of("POST /users/register/", "POST /profiles/", "POST /orders/");
    private static final Gson GSON = new Gson();

    private static final class User {
        int id;
        String email;
        String password;
        int balance;
        LocalDate bonusDay;
        boolean referred;
    }

    private static final class Profile {
        int id;
        int owner;
        String provider;
        String identity;
    }

    /** An answer other than success: its status and the message shown to the user. */
    private static final class Failure extends Exception {
        final int status;

        Failure(int status, String message) {
            super(message);
            this.status = status;
        }
    }

    private final SecureRandom random = new SecureRandom();
    private final Mac mac = Mac.getInstance("HmacSHA256");
    private final Map<String, User> usersByEmail = new HashMap<>();
    /** The user of id n is at n - 1. */
    private final List<User> users = new ArrayList<>();
    private final Map<Integer, Profile> profiles = new HashMap<>();
    private int lastProfileId;
    private int lastOrderId;

    private BackendServer() throws Exception {
        byte[] key = new byte[32];
        random.nextBytes(key);
        mac.init(new SecretKeySpec(key, "HmacSHA256"));
    }

    /** Starts the server on the port (0 for a free one) and returns the bound port. */
    public static int start(int port) throws Exception {
        HttpsServer server = Tls.create(port);
        server.createContext("/", new BackendServer());
        server.start();
        return server.getAddress().getPort();
    }

    public static void main(String[] args) throws Exception {
        System.out.println("Backend stand-in on port " + start(Integer.parseInt(args[0])));
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        String method = exchange.getRequestMethod();
        String path = exchange.getRequestURI().getPath();
        int status;
        Object body;
        try {
            Map<String, String> fields = parseForm(exchange.getRequestURI().getRawQuery());
            if (!method.equals("GET") && !method.equals("DELETE")) {
                String text = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
                if (text.trim().startsWith("{")) {
                    for (Map.Entry<String, JsonElement> field : GSON.fromJson(text, JsonObject.class).entrySet()) {
                        fields.put(field.getKey(), field.getValue().getAsString());
                    }
                } else {
                    fields.putAll(parseForm(text));
                }
            }
            String authorization = exchange.getRequestHeaders().getFirst("Authorization");
            synchronized (this) {
                body = route(method, path, fields, authorization);
            }
            status = CREATED.contains(method + " " + path) ? 201 : 200;
        } catch (Failure failure) {
            status = failure.status;
            body = message(failure.getMessage());
        } catch (Exception e) {
            e.printStackTrace();
            status = 500;
            body = message("Внутренняя ошибка сервера");
        }
        System.out.println(method + " " + path + " " + status);
        byte[] bytes = GSON.toJson(body).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        exchange.getResponseBody().write(bytes);
        exchange.close();
    }

    /** The answer's body for the request, or a Failure. */
    private Object route(String method, String path, Map<String, String> fields, String authorization) throws Failure {
        switch (method + " " + path) {
            case "POST /users/register/":
                return register(fields.get("email"), fields.get("password"));
            case "POST /users/login/":
                return login(fields.get("email"), fields.get("password"));
            case "POST /oauth/google":
                return google(fields.get("token"));
            case "POST /users/forgot/":
                return forgot(fields.get("email"));
            case "GET /users/balance/":
                return object("balance", authenticate(authorization).balance);
            case "GET /users/stimulation/":
                return stimulation(authenticate(authorization));
            case "POST /users/referral/":
                return referral(authenticate(authorization), fields.get("code"));
            case "GET /profiles/":
                return profileList(authenticate(authorization));
            case "POST /profiles/":
                return createProfile(authenticate(authorization), fields);
            case "POST /orders/":
                return order(authenticate(authorization), fields);
            default:
                break;
        }
        Matcher profilePath = PROFILE_PATH.matcher(path);
        if (!profilePath.matches() || !(method.equals("PUT") || method.equals("DELETE"))) {
            throw new Failure(404, "Адрес не найден");
        }
        User user = authenticate(authorization);
        Profile profile = profiles.get(number(profilePath.group(1)));
        if (profile == null || profile.owner != user.id) {
            throw new Failure(404, "Профиль не найден");
        }
        if (method.equals("PUT")) {
            fill(profile, fields);
            return record(profile);
        }
        profiles.remove(profile.id);
        return message("Профиль удален");
    }

    private Object profileList(User user) {
        List<Object> records = new ArrayList<>();
        for (Profile profile : profiles.values()) {
            if (profile.owner == user.id) {
                records.add(record(profile));
            }
        }
        return object("records", records);
    }

    private Object createProfile(User user, Map<String, String> fields) throws Failure {
        Profile profile = new Profile();
        fill(profile, fields);
        profile.id = ++lastProfileId;
        profile.owner = user.id;
        profiles.put(profile.id, profile);
        return record(profile);
    }

    private Object register(String email, String password) throws Failure {
        if (email == null || !EMAIL.matcher(email).matches()) {
            throw new Failure(400, "Некорректная электронная почта");
        }
        if (password == null || password.isEmpty()) {
            throw new Failure(400, "Не указан пароль");
        }
        if (usersByEmail.containsKey(email)) {
            throw new Failure(400, "Эта электронная почта уже зарегистрирована");
        }
        return object("token", token(newUser(email, password)));
    }

    private Object login(String email, String password) throws Failure {
        User user = usersByEmail.get(email);
        if (user == null || user.password == null || !user.password.equals(password)) {
            throw new Failure(400, "Неверная электронная почта или пароль");
        }
        return object("token", token(user));
    }

    private Object google(String googleToken) throws Failure {
        String prefix = "google:";
        if (googleToken == null || !googleToken.startsWith(prefix) || googleToken.length() == prefix.length()) {
            throw new Failure(400, "Не удалось войти через Google");
        }
        String email = googleToken.substring(prefix.length());
        User user = usersByEmail.get(email);
        return object("token", token(user != null ? user : newUser(email, null)));
    }

    private Object forgot(String email) throws Failure {
        User user = usersByEmail.get(email);
        if (user == null) {
            throw new Failure(404, "Пользователь с такой электронной почтой не найден");
        }
        byte[] bytes = new byte[8];
        random.nextBytes(bytes);
        user.password = base64(bytes);
        System.out.println("New password for " + email + ": " + user.password);
        return message("Новый пароль отправлен на вашу электронную почту");
    }

    private Object stimulation(User user) throws Failure {
        LocalDate today = LocalDate.now();
        if (today.equals(user.bonusDay)) {
            throw new Failure(400, "Сегодня бонус уже получен, приходите завтра");
        }
        user.bonusDay = today;
        user.balance += DAILY_BONUS;
        return object("message", "Ежедневный бонус начислен: " + DAILY_BONUS + " mv", "amount", DAILY_BONUS);
    }

    private Object referral(User user, String code) throws Failure {
        User inviter = user(number(code));
        if (inviter == null || inviter == user) {
            throw new Failure(400, "Неверный реферальный код");
        }
        if (user.referred) {
            throw new Failure(400, "Вы уже указали реферальный код");
        }
        user.referred = true;
        user.balance += REFERRAL_BONUS;
        inviter.balance += REFERRAL_BONUS;
        return message("Реферальный код принят, начислено " + REFERRAL_BONUS + " mv");
    }

    private Object order(User user, Map<String, String> fields) throws Failure {
        String provider = fields.get("provider");
        int cost = number(fields.get("count"));
        if (cost < 1) {
            throw new Failure(400, "Неверное количество в заказе");
        }
        Profile profile = profiles.get(number(fields.get("profile_id")));
        if (profile == null || profile.owner != user.id || !profile.provider.equals(provider)) {
            throw new Failure(400, "Профиль не найден для этого провайдера");
        }
        if (user.balance < cost) {
            throw new Failure(400, "Недостаточно средств на балансе");
        }
        user.balance -= cost;
        return object("id", ++lastOrderId, "provider", provider, "count", cost, "profile_id", profile.id);
    }

    private void fill(Profile profile, Map<String, String> fields) throws Failure {
        String provider = fields.get("provider");
        String identity = fields.get("identity");
        if (provider == null || provider.isEmpty() || identity == null || identity.isEmpty()) {
            throw new Failure(400, "Не указан провайдер или учетная запись");
        }
        profile.provider = provider;
        profile.identity = identity;
    }

    private User newUser(String email, String password) {
        User user = new User();
        users.add(user);
        user.id = users.size();
        user.email = email;
        user.password = password;
        usersByEmail.put(email, user);
        return user;
    }

    private String token(User user) {
        JsonObject payload = new JsonObject();
        payload.addProperty("user_id", user.id);
        payload.addProperty("email", user.email);
        payload.addProperty("exp", System.currentTimeMillis() / 1000 + TOKEN_LIFETIME_SECONDS);
        String unsigned = base64("{\"alg\":\"HS256\",\"typ\":\"JWT\"}".getBytes(StandardCharsets.UTF_8))
                + "." + base64(payload.toString().getBytes(StandardCharsets.UTF_8));
        return unsigned + "." + base64(sign(unsigned));
    }

    /** The user named by a valid, unexpired "Bearer" token, or a 401 Failure. */
    private User authenticate(String authorization) throws Failure {
        if (authorization == null || !authorization.startsWith("Bearer ")) {
            throw new Failure(401, "Требуется авторизация");
        }
        String[] parts = authorization.substring("Bearer ".length()).split("\\.");
        JsonObject payload = null;
        try {
            if (parts.length == 3 && MessageDigest.isEqual(Base64.getUrlDecoder().decode(parts[2]),
                    sign(parts[0] + "." + parts[1]))) {
                payload = GSON.fromJson(new String(Base64.getUrlDecoder().decode(parts[1]),
                        StandardCharsets.UTF_8), JsonObject.class);
            }
        } catch (IllegalArgumentException e) {
            // not base64: not one of ours
        }
        User user = payload == null ? null : user(payload.get("user_id").getAsInt());
        if (user == null) {
            throw new Failure(401, "Неверный токен авторизации");
        }
        if (payload.get("exp").getAsLong() <= System.currentTimeMillis() / 1000) {
            throw new Failure(401, "Срок действия авторизации истек, войдите снова");
        }
        return user;
    }

    private User user(int id) {
        return id >= 1 && id <= users.size() ? users.get(id - 1) : null;
    }

    /** Called within synchronized(this) only: a Mac is not thread-safe. */
    private byte[] sign(String data) {
        return mac.doFinal(data.getBytes(StandardCharsets.UTF_8));
    }

    private static String base64(byte[] bytes) {
        return Base64.getUrlEncoder().withoutPadding().encodeToString(bytes);
    }

    /** The text as a number, or -1 when it is not one. */
    private static int number(String text) {
        return text != null && text.matches("\\d{1,9}") ? Integer.parseInt(text) : -1;
    }

    private static Map<String, String> parseForm(String form) {
        Map<String, String> fields = new HashMap<>();
        for (String pair : form == null ? new String[0] : form.split("&")) {
            int eq = pair.indexOf('=');
            String name = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            fields.put(URLDecoder.decode(name, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
        return fields;
    }

    private static Map<String, Object> record(Profile profile) {
        return object("id", profile.id, "provider", profile.provider, "identity", profile.identity);
    }

    private static Map<String, Object> message(String text) {
        return object("message", text);
    }

    /** A JSON object of the names and values given in turn. */
    private static Map<String, Object> object(Object... namesAndValues) {
        Map<String, Object> object = new LinkedHashMap<>();
        for (int i = 0; i < namesAndValues.length; i += 2) {
            object.put((String) namesAndValues[i], namesAndValues[i + 1]);
        }
        return object;
    }
}
