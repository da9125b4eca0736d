// Stand-in for the servers the SDK calls, which can't be had here: its API (api.service.example:
// registration, login, the old token login and its migration, the KPI uploads), the echo service,
// the analytics collector and the Firehose endpoint. A plain HTTP server on this machine (the JDK's
// com.sun.net.httpserver), written from the SDK's own request and response classes (SdkSnapshot,
// LoginResponse, the migration and old login classes, SyncRequestBody); it is not the real service.
package example.service;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;

/**
 * Registers users of the clients it knows ({@link #clients}, id to secret), issues their tokens
 * (an API token that expires after {@link #tokenLifetimeMillis}, a refresh token for the old login)
 * and hands out {@link #kpiGlobalSettings} with each registration and login. It keeps the users, the
 * KPI batches, the analytics events and the Firehose records posted to it. Unknown clients, users or
 * tokens get 401.
 */
public final class ApiServer {

    /** The SDK's setting that points its API, echo and analytics hosts at one server. */
    public static final String SETTING = "com.zalrobex.weplansdk.server";
    /** The Firehose stand-in's endpoint setting. */
    public static final String FIREHOSE_ENDPOINT = "com.amazonaws.services.kinesisfirehose.endpoint";

    private static ApiServer local;

    /** Starts the server on 127.0.0.1 (once) and points both settings at it. */
    public static synchronized ApiServer local() {
        if (local == null) {
            local = new ApiServer();
            System.setProperty(SETTING, local.url());
            System.setProperty(FIREHOSE_ENDPOINT, local.url());
        }
        return local;
    }

    public static final class User {
        public final int id;
        public final String client;
        public final String username;
        public final String password;
        public final long created = System.currentTimeMillis();
        /** slot to {rlp, rwd} */
        public final Map<Integer, int[]> lines = new ConcurrentHashMap<>();

        User(int id, String client) {
            this.id = id;
            this.client = client;
            this.username = "sdk" + id;
            this.password = UUID.randomUUID().toString();
        }
    }

    public static final class Batch {
        public final String kpi;
        public final int user;
        public final JsonElement body;

        Batch(String kpi, int user, JsonElement body) {
            this.kpi = kpi;
            this.user = user;
            this.body = body;
        }
    }

    private static final class Token {
        final User user;
        final long expires;

        Token(User user, long expires) {
            this.user = user;
            this.expires = expires;
        }
    }

    public final Map<String, String> clients = new ConcurrentHashMap<>();
    public final List<User> users = new CopyOnWriteArrayList<>();
    /** The KPI batches, "kpi" or "v2/kpi" as the path names them. */
    public final List<Batch> batches = new CopyOnWriteArrayList<>();
    public final List<JsonElement> analytics = new CopyOnWriteArrayList<>();
    /** Firehose records (decoded) by delivery stream. */
    public final Map<String, List<String>> streams = new ConcurrentHashMap<>();
    /** KpiSettings in the form the SDK's KpiGlobalSettingsSerializer reads; empty: the SDK's defaults. */
    public volatile JsonObject kpiGlobalSettings = new JsonObject();
    public volatile long tokenLifetimeMillis = 3_600_000L;

    private final Map<String, Token> apiTokens = new ConcurrentHashMap<>();
    private final Map<String, User> refreshTokens = new ConcurrentHashMap<>();
    private int lastId = 0;
    private final HttpServer server;

    public ApiServer() {
        try {
            server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        } catch (IOException e) {
            throw new IllegalStateException("The API stand-in can't listen: " + e.getMessage(), e);
        }
        server.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread thread = new Thread(r, "api-stand-in");
            thread.setDaemon(true);
            return thread;
        }));
        server.createContext("/", this::handle);
        server.start();
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            String method = exchange.getRequestMethod();
            if (method.equals("GET") && path.equals("/json")) {
                String caller = exchange.getRemoteAddress().getAddress().getHostAddress();
                JsonObject echo = new JsonObject();
                echo.addProperty("ip", caller);
                echo.addProperty("providerName", exchange.getRemoteAddress().getAddress().getCanonicalHostName());
                echo.addProperty("providerAsn", "");
                answer(exchange, 200, echo);
            } else if (!method.equals("POST")) {
                answer(exchange, 405, error("Method not allowed"));
            } else if (path.equals("/2.0/user")) {
                register(exchange, JsonParser.parseString(body).getAsJsonObject());
            } else if (path.equals("/2.0/login")) {
                login(exchange, JsonParser.parseString(body).getAsJsonObject());
            } else if (path.equals("/0.3/oauth/token")) {
                oldLogin(exchange, form(body));
            } else if (path.equals("/2.0/migrationFromApi03")) {
                migrate(exchange, JsonParser.parseString(body).getAsJsonObject());
            } else if (path.startsWith("/2.0/kpi/")) {
                kpi(exchange, path.substring("/2.0/kpi/".length()), JsonParser.parseString(body));
            } else if (path.equals("/mp/collect")) {
                analytics.add(JsonParser.parseString(body));
                answer(exchange, 204, null);
            } else if (path.equals("/") && "Firehose_20150804.PutRecordBatch".equals(exchange.getRequestHeaders().getFirst("X-Amz-Target"))) {
                putRecordBatch(exchange, JsonParser.parseString(body).getAsJsonObject());
            } else {
                answer(exchange, 404, error("No such path: " + path));
            }
        } catch (RuntimeException e) {
            answer(exchange, 400, error("Bad request: " + e));
        }
    }

    private void register(HttpExchange exchange, JsonObject snapshot) throws IOException {
        String client = knownClient(snapshot.getAsJsonObject("apiCredentials"));
        if (client == null) {
            answer(exchange, 401, error("Unknown client"));
            return;
        }
        User user;
        synchronized (this) {
            user = new User(++lastId, client);
        }
        users.add(user);
        answer(exchange, 200, loginResponse(user, snapshot));
    }

    private void login(HttpExchange exchange, JsonObject snapshot) throws IOException {
        User user = bearer(exchange);
        String client = knownClient(snapshot.getAsJsonObject("apiCredentials"));
        if (user == null || !user.client.equals(client)) {
            answer(exchange, 401, error("Not authorized"));
            return;
        }
        answer(exchange, 200, loginResponse(user, snapshot));
    }

    /** grant_type=password with the user's name and password and the client's id and secret. */
    private void oldLogin(HttpExchange exchange, Map<String, String> form) throws IOException {
        User user = null;
        for (User candidate : users) {
            if (candidate.username.equals(form.get("username")) && candidate.password.equals(form.get("password"))) user = candidate;
        }
        if (!"password".equals(form.get("grant_type")) || user == null || !user.client.equals(form.get("client_id"))
                || !clients.get(user.client).equals(form.get("client_secret"))) {
            JsonObject refused = new JsonObject();
            refused.addProperty("error", "invalid_grant");
            answer(exchange, 401, refused);
            return;
        }
        JsonObject tokens = new JsonObject();
        tokens.addProperty("access_token", issueApiToken(user));
        tokens.addProperty("refresh_token", issueRefreshToken(user));
        tokens.addProperty("token_type", "bearer");
        tokens.addProperty("expires_in", tokenLifetimeMillis / 1000);
        answer(exchange, 200, tokens);
    }

    /** A refresh token of the old login for an API token. */
    private void migrate(HttpExchange exchange, JsonObject request) throws IOException {
        User user = refreshTokens.get(request.get("refreshToken").getAsString());
        if (user == null || !user.client.equals(knownClient(request.getAsJsonObject("auth")))) {
            answer(exchange, 401, error("Not authorized"));
            return;
        }
        JsonObject api = new JsonObject();
        api.addProperty("token", issueApiToken(user));
        JsonObject auth = new JsonObject();
        auth.add("api", api);
        JsonObject response = new JsonObject();
        response.add("auth", auth);
        answer(exchange, 200, response);
    }

    private void kpi(HttpExchange exchange, String kpi, JsonElement data) throws IOException {
        User user = bearer(exchange);
        if (user == null) {
            answer(exchange, 401, error("Not authorized"));
            return;
        }
        batches.add(new Batch(kpi, user.id, data));
        JsonObject received = new JsonObject();
        received.addProperty("received", data.isJsonArray() ? data.getAsJsonArray().size() : 1);
        answer(exchange, 200, received);
    }

    /**
     * Every record is stored and answered as accepted, with FailedPutCount always 0, no request
     * signature checked and no cap on records per call, unlike Amazon Kinesis Data Firehose, which
     * requires SigV4-signed requests, limits a batch to 500 records and can reject single records
     * with an ErrorCode and ErrorMessage in RequestResponses.
     */
    private void putRecordBatch(HttpExchange exchange, JsonObject request) throws IOException {
        List<String> records = streams.computeIfAbsent(request.get("DeliveryStreamName").getAsString(),
                name -> new CopyOnWriteArrayList<>());
        JsonArray results = new JsonArray();
        for (JsonElement record : request.getAsJsonArray("Records")) {
            records.add(new String(Base64.getDecoder().decode(record.getAsJsonObject().get("Data").getAsString()),
                    StandardCharsets.UTF_8));
            JsonObject result = new JsonObject();
            result.addProperty("RecordId", UUID.randomUUID().toString());
            results.add(result);
        }
        JsonObject response = new JsonObject();
        response.addProperty("FailedPutCount", 0);
        response.add("RequestResponses", results);
        answer(exchange, 200, response);
    }

    /** The user, a line per SIM slot of the snapshot (kept across logins), a new API token, the settings. */
    private JsonObject loginResponse(User user, JsonObject snapshot) {
        JsonArray sims = new JsonArray();
        JsonArray simConfigList = snapshot.has("simConfigList") ? snapshot.getAsJsonArray("simConfigList") : new JsonArray();
        for (JsonElement simConfig : simConfigList) {
            int slot = simConfig.getAsJsonObject().get("slot").getAsInt();
            int[] line = user.lines.computeIfAbsent(slot, s -> {
                synchronized (this) {
                    return new int[]{++lastId, ++lastId};
                }
            });
            JsonObject sim = new JsonObject();
            sim.addProperty("rlp", line[0]);
            sim.addProperty("rwd", line[1]);
            sim.addProperty("slot", slot);
            sims.add(sim);
        }
        JsonObject account = new JsonObject();
        account.addProperty("accountId", user.id);
        account.addProperty("optIn", true);
        account.addProperty("username", user.username);
        account.addProperty("password", user.password);
        account.addProperty("creationDate", user.created);
        account.add("sims", sims);
        JsonObject api = new JsonObject();
        api.addProperty("token", issueApiToken(user));
        JsonObject auth = new JsonObject();
        auth.add("api", api);
        JsonObject response = new JsonObject();
        response.add("account", account);
        response.add("auth", auth);
        response.add("kpiGlobalSettings", kpiGlobalSettings);
        return response;
    }

    private String issueApiToken(User user) {
        String token = UUID.randomUUID().toString();
        apiTokens.put(token, new Token(user, System.currentTimeMillis() + tokenLifetimeMillis));
        return token;
    }

    private String issueRefreshToken(User user) {
        String token = UUID.randomUUID().toString();
        refreshTokens.put(token, user);
        return token;
    }

    /** The user whose unexpired API token the Authorization header carries. */
    private User bearer(HttpExchange exchange) {
        String header = exchange.getRequestHeaders().getFirst("Authorization");
        if (header == null || !header.startsWith("Bearer ")) return null;
        Token token = apiTokens.get(header.substring("Bearer ".length()));
        return token == null || token.expires <= System.currentTimeMillis() ? null : token.user;
    }

    /** The client id, if {"key", "secret"} are a known client's. */
    private String knownClient(JsonObject credentials) {
        if (credentials == null || !credentials.has("key") || !credentials.has("secret")) return null;
        String key = credentials.get("key").getAsString();
        return credentials.get("secret").getAsString().equals(clients.get(key)) ? key : null;
    }

    private static Map<String, String> form(String body) {
        Map<String, String> fields = new HashMap<>();
        for (String pair : body.split("&")) {
            int equals = pair.indexOf('=');
            if (equals > 0) {
                fields.put(URLDecoder.decode(pair.substring(0, equals), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(equals + 1), StandardCharsets.UTF_8));
            }
        }
        return Collections.unmodifiableMap(fields);
    }

    private static JsonObject error(String message) {
        JsonObject error = new JsonObject();
        error.addProperty("message", message);
        return error;
    }

    private static void answer(HttpExchange exchange, int status, JsonElement body) throws IOException {
        byte[] bytes = body == null ? new byte[0] : body.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
