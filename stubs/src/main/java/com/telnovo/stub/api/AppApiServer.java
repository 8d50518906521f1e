/*
 * Stand-in for the app's REST server (the host that com.telnovo.app.api.ApiUrls builds its URLs on). A small
 * program on the JDK's com.sun.net.httpserver that listens on a free 127.0.0.1 port and keeps its state in
 * memory; every answer is computed from the requests it got. Users/Init and Users/RefreshToken issue session
 * tokens; every other API path wants a live token in the X-SESSION-TOKEN header and answers 403 without one,
 * so that the app's RequestManager refreshes it and repeats the call. Devices, tests, reviews, listings,
 * sheet rows and users are stored as the app sends them; shops, shop prices, vendors and the latest app
 * version are what the accessors below put in (a test or the start command). The speed-test download and
 * upload files are served too (at 10 MB/s, as over a real link), and the Google Form that ErrorReporter posts to (recording its fields).
 * Setting the Java system property telnovo.api.url to baseUrl() points ApiUrls here, telnovo.form.url the form.
 * Run alone: java -cp ... com.telnovo.stub.api.AppApiServer [port]
 */
package com.telnovo.stub.api;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Currency;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.locks.LockSupport;

public class AppApiServer {
    /** The system property that ApiUrls reads for its scheme, host and port. */
    public static final String URL_PROPERTY = "telnovo.api.url";
    private static final String SESSION_HEADER = "X-SESSION-TOKEN";
    private static final int MAX_SPEED_TEST_BYTES = 64 * 1024 * 1024;
    /** The speed-test files move at this rate, as over a real link, so a transfer outlasts the app's 50 ms meter reports. */
    private static final long SPEED_TEST_BYTES_PER_SECOND = 10L * 1024 * 1024;
    /** The component columns of a test (the names the app sends its results under). */
    private static final String[] COMPONENTS = {"touchScreen", "speakers", "earpiece", "microphone", "headphones",
            "accelerometer", "compass", "gyroscope", "wifi", "bluetooth", "cellular", "gps", "light", "charger",
            "hardwareButtons", "vibrator", "proximity", "fingerPrint", "frontCamera", "mainCamera", "ledFlash"};

    private HttpServer server;
    private ExecutorService executor;
    private final List<RecordedRequest> requests = Collections.synchronizedList(new ArrayList<RecordedRequest>());

    private long sessionLifetimeMillis = 24L * 60 * 60 * 1000;
    private final Map<String, Integer> sessionUsers = new HashMap<>();
    private final Map<String, Long> sessionExpiry = new HashMap<>();
    private final Map<Integer, JsonObject> users = new LinkedHashMap<>();
    private final Map<String, Integer> usersByImei = new HashMap<>();
    private final Map<String, JsonObject> devices = new LinkedHashMap<>();
    private final Map<Integer, JsonObject> tests = new LinkedHashMap<>();
    private final Map<Integer, String> testImeis = new HashMap<>();
    private final Map<Integer, JsonObject> shops = new LinkedHashMap<>();
    private final List<JsonObject> reviews = new ArrayList<>();
    private final List<JsonObject> shopPrices = new ArrayList<>();
    private final Map<String, Double> newDevicePrices = new HashMap<>();
    private final List<JsonObject> vendors = new ArrayList<>();
    private final List<JsonObject> listings = new ArrayList<>();
    private final List<JsonObject> sheetRows = new ArrayList<>();
    private final List<Map<String, String>> formResponses = new ArrayList<>();
    private final List<String> passwordResets = new ArrayList<>();
    private final Map<String, Map<String, String>> stringKeys = new HashMap<>();
    private int latestVersionCode;
    private boolean latestVersionMandatory;
    private int nextId = 1;

    /** Starts on a free 127.0.0.1 port. */
    public synchronized AppApiServer start() throws IOException {
        return start(0);
    }

    public synchronized AppApiServer start(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        executor = Executors.newCachedThreadPool();
        server.setExecutor(executor);
        server.createContext("/", this::handle);
        server.start();
        return this;
    }

    public synchronized void stop() {
        if (server != null) {
            server.stop(0);
            executor.shutdownNow();
            server = null;
        }
    }

    public int port() {
        return server.getAddress().getPort();
    }

    /** http://127.0.0.1:PORT, the value for {@link #URL_PROPERTY}. */
    public String baseUrl() {
        return "http://127.0.0.1:" + port();
    }

    // ---- accessors for tests and for the start command ----

    public List<RecordedRequest> requests() {
        synchronized (requests) {
            return new ArrayList<>(requests);
        }
    }

    /** The requests to one path (e.g. "/Users/RefreshToken"), in the order they came. */
    public List<RecordedRequest> requests(String path) {
        List<RecordedRequest> result = new ArrayList<>();
        for (RecordedRequest request : requests()) {
            if (request.path.equals(path)) {
                result.add(request);
            }
        }
        return result;
    }

    /** Lets every session token issued so far expire, as the real server does after a while. */
    public synchronized void expireSessions() {
        sessionExpiry.replaceAll((token, expiry) -> 0L);
    }

    public synchronized void setSessionLifetime(long millis) {
        sessionLifetimeMillis = millis;
    }

    public synchronized boolean isLiveToken(String token) {
        return userOfToken(token) != null;
    }

    /** The registered device with this IMEI, or null. */
    public synchronized JsonObject device(String imei) {
        JsonObject device = devices.get(imei);
        return device == null ? null : device.deepCopy();
    }

    public synchronized JsonObject user(int userId) {
        JsonObject user = users.get(userId);
        return user == null ? null : user.deepCopy();
    }

    /** The tests of a device, newest first. */
    public synchronized List<JsonObject> tests(String imei) {
        List<JsonObject> result = new ArrayList<>();
        for (JsonObject test : testsOf(imei)) {
            result.add(test.deepCopy());
        }
        return result;
    }

    /** Opens a new current test for a device; the one before becomes a previous test. */
    public synchronized int startNewTest(String imei) {
        return newTest(imei).get("TestId").getAsInt();
    }

    /**
     * Adds a repair shop with the given fields (Name, Latitude, Longitude, Address, PhoneNumber, Email,
     * Description, OpeningHours, Logo, ProviderId, Promotion); returns its ShopId.
     */
    public synchronized int addShop(JsonObject fields) {
        int id = nextId++;
        JsonObject shop = fields.deepCopy();
        shop.addProperty("ShopId", id);
        shop.addProperty("Rating", 0.0);
        shop.addProperty("ReviewCount", 0);
        shops.put(id, shop);
        return id;
    }

    /** Adds a shop's repair prices per component for one model; returns the PricingId. */
    public synchronized int addShopPrices(int shopId, String manufacturer, String model, String currencyCode,
                                          Map<String, Double> componentPrices) {
        int id = nextId++;
        JsonObject pricing = new JsonObject();
        pricing.addProperty("PricingId", id);
        pricing.addProperty("ShopId", shopId);
        pricing.addProperty("Manufacturer", manufacturer);
        pricing.addProperty("Model", model);
        pricing.addProperty("currency", currencyCode);
        JsonObject componentTable = new JsonObject();
        for (Map.Entry<String, Double> entry : componentPrices.entrySet()) {
            componentTable.addProperty(entry.getKey(), entry.getValue());
        }
        pricing.add("tests", componentTable);
        shopPrices.add(pricing);
        return id;
    }

    public synchronized void setNewDevicePrice(String manufacturer, String model, double price) {
        newDevicePrices.put(modelKey(manufacturer, model), price);
    }

    /** Adds a buy-back vendor serving one country (its ISO code); returns the VendorId. */
    public synchronized int addVendor(String countryCode, String title, String description, String logoUrl) {
        int id = nextId++;
        JsonObject vendor = new JsonObject();
        vendor.addProperty("VendorId", id);
        vendor.addProperty("CountryName", countryCode);
        vendor.addProperty("Title", title);
        vendor.addProperty("Description", description);
        vendor.addProperty("LogoUrl", logoUrl);
        vendors.add(vendor);
        return id;
    }

    /** The newest app version the Settings answer reports, and whether updating to it is a must. */
    public synchronized void setLatestAppVersion(int versionCode, boolean mandatory) {
        latestVersionCode = versionCode;
        latestVersionMandatory = mandatory;
    }

    /** A server text (e.g. Sharing_Report_Text) for one language code. */
    public synchronized void setStringKey(String language, String key, String value) {
        stringKeys.computeIfAbsent(language, l -> new HashMap<>()).put(key, value);
    }

    public synchronized List<JsonObject> listings() {
        return copies(listings);
    }

    public synchronized List<JsonObject> sheetRows() {
        return copies(sheetRows);
    }

    /** The posts to the Google Form stand-in (ErrorReporter's report): "formId" and each "entry.ID" field. */
    public synchronized List<Map<String, String>> formResponses() {
        return new ArrayList<>(formResponses);
    }

    public synchronized List<JsonObject> reviews() {
        return copies(reviews);
    }

    /** Adds a review of a shop (by no signed-in user), as the app posts one; returns its ReviewId. */
    public synchronized int addReview(int shopId, String text, double rating) {
        JsonObject request = new JsonObject();
        request.addProperty("ShopId", shopId);
        request.addProperty("Review", text);
        request.addProperty("Rating", rating);
        try {
            return addReview(0, request).get("ReviewId").getAsInt();
        } catch (HttpError e) {
            throw new IllegalArgumentException(e.getMessage());
        }
    }

    public synchronized List<String> passwordResets() {
        return new ArrayList<>(passwordResets);
    }

    // ---- HTTP ----

    private static final class Reply {
        final int status;
        final String contentType;
        final byte[] body;
        final long streamBytes;

        Reply(int status, String contentType, byte[] body, long streamBytes) {
            this.status = status;
            this.contentType = contentType;
            this.body = body;
            this.streamBytes = streamBytes;
        }
    }

    private static final class HttpError extends Exception {
        final int status;

        HttpError(int status, String message) {
            super(message);
            this.status = status;
        }
    }

    private void handle(HttpExchange exchange) throws IOException {
        String method = exchange.getRequestMethod();
        String path = exchange.getRequestURI().getPath();
        if (path.length() > 1 && path.endsWith("/")) {
            path = path.substring(0, path.length() - 1);
        }
        Map<String, String> query = parseQuery(exchange.getRequestURI().getRawQuery());
        String token = exchange.getRequestHeaders().getFirst(SESSION_HEADER);
        byte[] bodyBytes = readAll(exchange.getRequestBody(), path.startsWith("/speedtest/"));
        Reply reply;
        try {
            reply = route(method, path, query, token, bodyBytes);
        } catch (HttpError e) {
            reply = fail(e.status, e.getMessage());
        } catch (RuntimeException e) {
            reply = fail(500, String.valueOf(e));
        }
        String body = path.startsWith("/speedtest/") ? "[" + bodyBytes.length + " bytes]"
                : new String(bodyBytes, StandardCharsets.UTF_8);
        requests.add(new RecordedRequest(method, path, query, token, body, reply.status));
        exchange.getResponseHeaders().set("Content-Type", reply.contentType);
        try (OutputStream out = exchange.getResponseBody()) {
            if (reply.body != null) {
                exchange.sendResponseHeaders(reply.status, reply.body.length == 0 ? -1 : reply.body.length);
                out.write(reply.body);
            } else {
                exchange.sendResponseHeaders(reply.status, reply.streamBytes == 0 ? -1 : reply.streamBytes);
                writePattern(out, reply.streamBytes);
            }
        }
    }

    private Reply route(String method, String path, Map<String, String> query, String token, byte[] body)
            throws HttpError {
        // Paths that need no session: the token endpoints, the report web page and the speed-test files.
        switch (path) {
            case "/Users/Init":
                requireMethod(method, "POST");
                return ok(init(query, body));
            case "/Users/RefreshToken":
                requireMethod(method, "POST");
                return ok(refreshToken(body));
            case "/latest-test":
                requireMethod(method, "GET");
                return latestTestPage(query);
            case "/speedtest/download":
                requireMethod(method, "GET");
                return new Reply(200, "application/octet-stream", null,
                        Math.min(Math.max(intParam(query, "bytes", 0), 0), MAX_SPEED_TEST_BYTES));
            case "/speedtest/upload":
                requireMethod(method, "POST");
                JsonObject received = new JsonObject();
                received.addProperty("Received", body.length);
                return ok(received);
            default:
                break;
        }
        // The Google Form (FormSubmitter, when telnovo.form.url is baseUrl()): /forms/d/ID/formResponse.
        if (path.startsWith("/forms/d/") && path.endsWith("/formResponse")) {
            requireMethod(method, "POST");
            return ok(addFormResponse(path, body));
        }
        synchronized (this) {
            Integer userId = userOfToken(token);
            if (userId == null) {
                throw new HttpError(403, token == null ? "No session token" : "Session token expired");
            }
            String key = method + " " + path;
            switch (key) {
                case "POST /Users":
                    return ok(signUp(userId, json(body)));
                case "POST /Users/Login":
                    return ok(login(json(body)));
                case "POST /Users/socialSignIn":
                    return ok(socialSignIn(userId, json(body)));
                case "POST /Users/resetPassword":
                    return ok(resetPassword(json(body)));
                case "PUT /Users":
                    return ok(updateUser(query));
                case "GET /Settings":
                    return ok(settings(query));
                case "GET /Currency":
                    return ok(currencies(query.get("CountryName")));
                case "POST /Devices":
                    return ok(saveDevice(userId, query, json(body)));
                case "PUT /Devices":
                    return ok(updateDeviceLocation(query));
                case "POST /Devices/PushToken":
                    return ok(savePushToken(query, json(body)));
                case "GET /Test/all":
                    return ok(allTests(query));
                case "PUT /Tests":
                    return ok(updateTest(query));
                case "PUT /TestsArr":
                    return ok(updateTests(query, body));
                case "GET /Shops":
                    return ok(query.containsKey("ShopId") ? shop(intParam(query, "ShopId", -1)) : shopsNear(query, false));
                case "GET /PromotedShops":
                    return ok(shopsNear(query, true));
                case "GET /Reviews":
                    return ok(shopReviews(query));
                case "POST /Reviews":
                    return ok(addReview(userId, json(body)));
                case "GET /Shops/Prices":
                    return ok(prices(query));
                case "GET /Shops/Prices/Average":
                    return ok(averagePrices(query));
                case "GET /Vendors":
                    return ok(vendorsOf(query.get("CountryName")));
                case "POST /DeviceListings":
                    return ok(addListing(userId, query, json(body)));
                case "GET /SpeedTest":
                    return ok(speedTestServers(query));
                case "POST /SendToSheet":
                    return ok(addSheetRow(query, json(body)));
                default:
                    throw new HttpError(404, "No such path: " + key);
            }
        }
    }

    // ---- sessions and users ----

    private synchronized JsonObject init(Map<String, String> query, byte[] body) throws HttpError {
        String imei = requireParam(query, "IMEI");
        JsonObject request = json(body);
        Integer userId = usersByImei.get(imei);
        if (userId == null) {
            userId = nextId++;
            JsonObject user = new JsonObject();
            user.addProperty("UserId", userId);
            user.addProperty("IMEI", imei);
            copyIfPresent(request, user, "UserType");
            user.addProperty("CreatedAt", now());
            users.put(userId, user);
            usersByImei.put(imei, userId);
        }
        return tokenAnswer(userId);
    }

    private synchronized JsonObject refreshToken(byte[] body) throws HttpError {
        JsonObject request = json(body);
        int userId = asInt(request.get("UserId"), "UserId");
        if (!users.containsKey(userId)) {
            throw new HttpError(404, "Unknown user " + userId);
        }
        return tokenAnswer(userId);
    }

    private JsonObject tokenAnswer(int userId) {
        JsonObject answer = new JsonObject();
        answer.addProperty("Token", issueToken(userId));
        answer.addProperty("UserId", userId);
        return answer;
    }

    private String issueToken(int userId) {
        String token = UUID.randomUUID().toString();
        sessionUsers.put(token, userId);
        sessionExpiry.put(token, System.currentTimeMillis() + sessionLifetimeMillis);
        return token;
    }

    private synchronized Integer userOfToken(String token) {
        if (token == null || !sessionUsers.containsKey(token)) {
            return null;
        }
        return sessionExpiry.get(token) > System.currentTimeMillis() ? sessionUsers.get(token) : null;
    }

    private JsonObject signUp(int sessionUserId, JsonObject request) throws HttpError {
        String email = requireString(request, "Email").trim().toLowerCase(Locale.ROOT);
        String password = requireString(request, "Password");
        if (userByField("Email", email) != null) {
            throw new HttpError(409, "A user with this email already exists");
        }
        JsonObject user = accountFor(sessionUserId);
        user.addProperty("Email", email);
        user.addProperty("PasswordHash", hash(password));
        copyIfPresent(request, user, "Username", "PhoneNumber", "UserType", "Locale");
        return loginAnswer(user);
    }

    private JsonObject login(JsonObject request) throws HttpError {
        String email = requireString(request, "Email").trim().toLowerCase(Locale.ROOT);
        String password = requireString(request, "Password");
        JsonObject user = userByField("Email", email);
        if (user == null || !hash(password).equals(stringOf(user, "PasswordHash"))) {
            throw new HttpError(401, "Wrong email or password");
        }
        copyIfPresent(request, user, "Locale");
        return loginAnswer(user);
    }

    private JsonObject socialSignIn(int sessionUserId, JsonObject request) {
        String socialId = stringOf(request, "socialUserId");
        if (socialId == null || socialId.isEmpty()) {
            JsonObject error = new JsonObject();
            error.addProperty("Error", "socialUserId is missing");
            return error;
        }
        JsonObject user = userByField("socialUserId", socialId);
        String email = stringOf(request, "Email");
        if (user == null && email != null && !email.isEmpty()) {
            user = userByField("Email", email.trim().toLowerCase(Locale.ROOT));
        }
        if (user == null) {
            user = accountFor(sessionUserId);
        }
        user.addProperty("socialUserId", socialId);
        if (email != null && !email.isEmpty()) {
            user.addProperty("Email", email.trim().toLowerCase(Locale.ROOT));
        }
        copyIfPresent(request, user, "Username", "UserType", "Locale");
        return loginAnswer(user);
    }

    /** The session's own user while it has no account yet, else a new user. */
    private JsonObject accountFor(int sessionUserId) {
        JsonObject user = users.get(sessionUserId);
        if (user != null && !user.has("Email") && !user.has("socialUserId")) {
            return user;
        }
        int id = nextId++;
        user = new JsonObject();
        user.addProperty("UserId", id);
        user.addProperty("CreatedAt", now());
        users.put(id, user);
        return user;
    }

    private JsonObject loginAnswer(JsonObject user) {
        int userId = user.get("UserId").getAsInt();
        JsonObject answer = new JsonObject();
        answer.addProperty("SessionToken", issueToken(userId));
        answer.addProperty("UserId", String.valueOf(userId));
        answer.addProperty("Username", orEmpty(stringOf(user, "Username")));
        answer.addProperty("PhoneNumber", orEmpty(stringOf(user, "PhoneNumber")));
        answer.addProperty("Email", orEmpty(stringOf(user, "Email")));
        return answer;
    }

    private JsonObject resetPassword(JsonObject request) throws HttpError {
        String email = requireString(request, "Email").trim().toLowerCase(Locale.ROOT);
        if (userByField("Email", email) == null) {
            throw new HttpError(404, "No user with this email");
        }
        passwordResets.add(email);
        JsonObject answer = new JsonObject();
        answer.addProperty("Email", email);
        return answer;
    }

    private JsonObject updateUser(Map<String, String> query) throws HttpError {
        int userId = intParam(query, "UserId", -1);
        JsonObject user = users.get(userId);
        if (user == null) {
            throw new HttpError(404, "Unknown user " + query.get("UserId"));
        }
        if (query.containsKey("Terms")) user.addProperty("Terms", query.get("Terms"));
        if (query.containsKey("UserIp")) user.addProperty("UserIp", query.get("UserIp"));
        user.addProperty("UpdatedAt", now());
        JsonObject answer = new JsonObject();
        answer.addProperty("UserId", userId);
        copyIfPresent(user, answer, "Terms", "UserIp", "UpdatedAt");
        return answer;
    }

    private JsonObject userByField(String field, String value) {
        for (JsonObject user : users.values()) {
            if (value.equals(stringOf(user, field))) {
                return user;
            }
        }
        return null;
    }

    // ---- settings and currencies ----

    private JsonObject settings(Map<String, String> query) throws HttpError {
        int clientVersion = intParam(query, "Version", 0);
        JsonObject answer = new JsonObject();
        boolean newer = latestVersionCode > clientVersion;
        answer.addProperty("androidVersionCode", newer ? latestVersionCode : clientVersion);
        answer.addProperty("Mandatory", newer && latestVersionMandatory);
        Map<String, String> texts = stringKeys.get(query.get("Locale"));
        if (texts != null) {
            JsonObject map = new JsonObject();
            for (Map.Entry<String, String> entry : texts.entrySet()) {
                map.addProperty(entry.getKey(), entry.getValue());
            }
            answer.add("StringKeys", map);
        }
        return answer;
    }

    private JsonArray currencies(String country) {
        JsonArray answer = new JsonArray();
        Map<String, Boolean> seen = new HashMap<>();
        for (String code : Locale.getISOCountries()) {
            Locale locale = new Locale("", code);
            if (country != null && !country.equalsIgnoreCase(code)
                    && !country.equalsIgnoreCase(locale.getDisplayCountry(Locale.ENGLISH))) {
                continue;
            }
            Currency currency;
            try {
                currency = Currency.getInstance(locale);
            } catch (IllegalArgumentException e) {
                continue;
            }
            if (currency == null || seen.put(currency.getCurrencyCode(), true) != null) {
                continue;
            }
            JsonObject entry = new JsonObject();
            entry.addProperty("CurrencyId", currency.getNumericCode());
            entry.addProperty("Code", currency.getCurrencyCode());
            entry.addProperty("CountryId", code);
            entry.addProperty("CountryName", locale.getDisplayCountry(Locale.ENGLISH));
            answer.add(entry);
        }
        return answer;
    }

    private static String currencyCodeOf(String currencyId) {
        if (currencyId == null) {
            return null;
        }
        for (Currency currency : Currency.getAvailableCurrencies()) {
            if (String.valueOf(currency.getNumericCode()).equals(currencyId)) {
                return currency.getCurrencyCode();
            }
        }
        return null;
    }

    // ---- devices ----

    private JsonObject saveDevice(int userId, Map<String, String> query, JsonObject request) throws HttpError {
        String imei = query.containsKey("IMEI") ? query.get("IMEI") : requireString(request, "IMEI");
        JsonObject device = devices.get(imei);
        if (device == null) {
            device = new JsonObject();
            device.addProperty("DeviceId", nextId++);
            device.addProperty("CreatedAt", now());
            devices.put(imei, device);
        }
        for (Map.Entry<String, JsonElement> field : request.entrySet()) {
            if (!field.getKey().equals("DeviceId")) {
                device.add(field.getKey(), field.getValue());
            }
        }
        device.addProperty("IMEI", imei);
        device.addProperty("UserId", String.valueOf(userId));
        device.addProperty("UpdatedAt", now());
        JsonObject answer = new JsonObject();
        copyIfPresent(device, answer, "DeviceId", "UserId", "CreatedAt", "UpdatedAt");
        return answer;
    }

    private JsonObject knownDevice(Map<String, String> query) throws HttpError {
        String imei = requireParam(query, "IMEI");
        JsonObject device = devices.get(imei);
        if (device == null) {
            throw new HttpError(404, "Unknown device " + imei);
        }
        return device;
    }

    private JsonObject updateDeviceLocation(Map<String, String> query) throws HttpError {
        JsonObject device = knownDevice(query);
        device.addProperty("DeviceLocationLong", requireParam(query, "DeviceLocationLong"));
        device.addProperty("DeviceLocationLat", requireParam(query, "DeviceLocationLat"));
        device.addProperty("UpdatedAt", now());
        return device.deepCopy();
    }

    private JsonObject savePushToken(Map<String, String> query, JsonObject request) throws HttpError {
        JsonObject device = knownDevice(query);
        device.addProperty("PushToken", requireString(request, "PushToken"));
        device.addProperty("UpdatedAt", now());
        JsonObject answer = new JsonObject();
        copyIfPresent(device, answer, "DeviceId", "PushToken");
        return answer;
    }

    // ---- tests ----

    private List<JsonObject> testsOf(String imei) {
        List<JsonObject> result = new ArrayList<>();
        for (Map.Entry<Integer, JsonObject> entry : tests.entrySet()) {
            if (imei.equals(testImeis.get(entry.getKey()))) {
                result.add(entry.getValue());
            }
        }
        result.sort(Comparator.comparingInt((JsonObject t) -> t.get("TestId").getAsInt()).reversed());
        return result;
    }

    private JsonObject newTest(String imei) {
        int id = nextId++;
        JsonObject test = new JsonObject();
        test.addProperty("TestId", id);
        test.addProperty("createdAt", now());
        // A new test row holds a column per component, 0 (not done) until results arrive.
        for (String component : COMPONENTS) {
            test.addProperty(component, 0);
        }
        tests.put(id, test);
        testImeis.put(id, imei);
        return test;
    }

    private JsonObject allTests(Map<String, String> query) throws HttpError {
        String imei = knownDevice(query).get("IMEI").getAsString();
        List<JsonObject> list = testsOf(imei);
        JsonObject current = list.isEmpty() ? newTest(imei) : list.get(0);
        // Components the device lacks are marked 2 (not relevant) in its current test.
        String notRelevant = query.get("notRelevant");
        if (notRelevant != null) {
            for (String component : notRelevant.split(",")) {
                component = component.trim();
                if (!component.isEmpty() && (!current.has(component) || current.get(component).getAsInt() == 0)) {
                    current.addProperty(component, 2);
                }
            }
        }
        int limit = Math.max(1, intParam(query, "Limit", 100));
        JsonArray previous = new JsonArray();
        for (int i = 1; i < list.size() && i < limit; i++) {
            previous.add(list.get(i).deepCopy());
        }
        JsonObject answer = new JsonObject();
        answer.add("currentTest", current.deepCopy());
        answer.add("previousTests", previous);
        return answer;
    }

    private JsonObject testOfDevice(String imei, int testId) throws HttpError {
        JsonObject test = tests.get(testId);
        if (test == null || !imei.equals(testImeis.get(testId))) {
            throw new HttpError(404, "Unknown test " + testId + " for this device");
        }
        return test;
    }

    private JsonObject updateTest(Map<String, String> query) throws HttpError {
        String imei = knownDevice(query).get("IMEI").getAsString();
        JsonObject test = testOfDevice(imei, intParam(query, "TestId", -1));
        for (Map.Entry<String, String> param : query.entrySet()) {
            if (param.getKey().equals("IMEI") || param.getKey().equals("TestId")) {
                continue;
            }
            test.addProperty(param.getKey(), result(param.getKey(), param.getValue()));
        }
        test.addProperty("updatedAt", now());
        return test.deepCopy();
    }

    private JsonArray updateTests(Map<String, String> query, byte[] body) throws HttpError {
        String imei = knownDevice(query).get("IMEI").getAsString();
        JsonElement parsed = parse(body);
        if (!parsed.isJsonArray()) {
            throw new HttpError(400, "Expected a JSON array of tests");
        }
        JsonArray answer = new JsonArray();
        for (JsonElement element : parsed.getAsJsonArray()) {
            if (!element.isJsonObject()) {
                throw new HttpError(400, "Expected a JSON object per test");
            }
            JsonObject results = element.getAsJsonObject();
            JsonObject test = testOfDevice(imei, asInt(results.get("TestId"), "TestId"));
            for (Map.Entry<String, JsonElement> field : results.entrySet()) {
                if (!field.getKey().equals("TestId")) {
                    JsonElement value = field.getValue();
                    test.addProperty(field.getKey(), result(field.getKey(), value.isJsonPrimitive() ? value.getAsString() : value.toString()));
                }
            }
            test.addProperty("updatedAt", now());
            answer.add(test.deepCopy());
        }
        return answer;
    }

    /** A component result: 1 passed, -1 failed, 0 not done, 2 not relevant. */
    private static int result(String component, String value) throws HttpError {
        try {
            int result = Integer.parseInt(value.trim());
            if (result >= -1 && result <= 2) {
                return result;
            }
        } catch (NumberFormatException ignored) {
        }
        throw new HttpError(400, "Bad result for " + component + ": " + value);
    }

    private Reply latestTestPage(Map<String, String> query) {
        JsonObject test = null;
        synchronized (this) {
            if (query.containsKey("testId")) {
                try {
                    test = tests.get(Integer.parseInt(query.get("testId")));
                } catch (NumberFormatException ignored) {
                }
            } else if (query.containsKey("imei")) {
                List<JsonObject> list = testsOf(query.get("imei"));
                test = list.isEmpty() ? null : list.get(0);
            }
            if (test != null) {
                test = test.deepCopy();
            }
        }
        StringBuilder html = new StringBuilder("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>Test report</title></head><body>");
        if (test == null) {
            html.append("<h1>No test found</h1></body></html>");
            return new Reply(404, "text/html; charset=utf-8", html.toString().getBytes(StandardCharsets.UTF_8), 0);
        }
        html.append("<h1>Test ").append(test.get("TestId").getAsInt()).append("</h1><p>")
                .append(escape(test.get("createdAt").getAsString())).append("</p><table>");
        for (Map.Entry<String, JsonElement> field : test.entrySet()) {
            String key = field.getKey();
            if (key.equals("TestId") || key.equals("createdAt") || key.equals("updatedAt")) {
                continue;
            }
            int value = field.getValue().getAsInt();
            String text = value == 1 ? "Passed" : value == -1 ? "Failed" : value == 2 ? "Not relevant" : "Not tested";
            html.append("<tr><td>").append(escape(key)).append("</td><td>").append(text).append("</td></tr>");
        }
        html.append("</table></body></html>");
        return new Reply(200, "text/html; charset=utf-8", html.toString().getBytes(StandardCharsets.UTF_8), 0);
    }

    // ---- shops, reviews, prices ----

    private JsonObject shop(int shopId) throws HttpError {
        JsonObject shop = shops.get(shopId);
        if (shop == null) {
            throw new HttpError(404, "Unknown shop " + shopId);
        }
        return shop.deepCopy();
    }

    private JsonArray shopsNear(Map<String, String> query, boolean promotedOnly) throws HttpError {
        double lng = doubleParam(query, "Longitude");
        double lat = doubleParam(query, "Latitude");
        double radiusKm = doubleParam(query, "Radius");
        int offset = Math.max(0, intParam(query, "Offset", 0));
        int limit = Math.max(0, intParam(query, "Limit", Integer.MAX_VALUE));
        List<JsonObject> near = new ArrayList<>();
        for (JsonObject shop : shops.values()) {
            if (promotedOnly && (!shop.has("Promotion") || shop.get("Promotion").getAsInt() <= 0)) {
                continue;
            }
            if (!shop.has("Latitude") || !shop.has("Longitude")) {
                continue;
            }
            double km = distanceKm(lat, lng, shop.get("Latitude").getAsDouble(), shop.get("Longitude").getAsDouble());
            if (km <= radiusKm) {
                JsonObject copy = shop.deepCopy();
                copy.addProperty("Distance", km);
                near.add(copy);
            }
        }
        near.sort(Comparator.comparingDouble(s -> s.get("Distance").getAsDouble()));
        JsonArray answer = new JsonArray();
        for (int i = offset; i < near.size() && answer.size() < limit; i++) {
            answer.add(near.get(i));
        }
        return answer;
    }

    private static double distanceKm(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1);
        double dLng = Math.toRadians(lng2 - lng1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 6371.0 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    private JsonArray shopReviews(Map<String, String> query) throws HttpError {
        int shopId = shop(intParam(query, "ShopId", -1)).get("ShopId").getAsInt();
        int offset = Math.max(0, intParam(query, "Offset", 0));
        int limit = Math.max(0, intParam(query, "Limit", Integer.MAX_VALUE));
        List<JsonObject> ofShop = new ArrayList<>();
        for (JsonObject review : reviews) {
            if (review.get("ShopId").getAsInt() == shopId) {
                ofShop.add(review);
            }
        }
        Collections.reverse(ofShop);
        JsonArray answer = new JsonArray();
        for (int i = offset; i < ofShop.size() && answer.size() < limit; i++) {
            answer.add(ofShop.get(i).deepCopy());
        }
        return answer;
    }

    private JsonObject addReview(int userId, JsonObject request) throws HttpError {
        JsonObject shop = shops.get(asInt(request.get("ShopId"), "ShopId"));
        if (shop == null) {
            throw new HttpError(404, "Unknown shop " + request.get("ShopId"));
        }
        double rating = asDouble(request.get("Rating"), "Rating");
        if (rating < 0 || rating > 5) {
            throw new HttpError(400, "Rating must be from 0 to 5");
        }
        JsonObject review = new JsonObject();
        review.addProperty("ReviewId", nextId++);
        review.addProperty("ShopId", shop.get("ShopId").getAsInt());
        review.addProperty("UserId", userId);
        review.addProperty("Username", orEmpty(stringOf(users.get(userId), "Username")));
        review.addProperty("Review", orEmpty(stringOf(request, "Review")));
        review.addProperty("Rating", rating);
        review.addProperty("CreatedAt", now());
        reviews.add(review);
        int count = shop.get("ReviewCount").getAsInt();
        double average = (shop.get("Rating").getAsDouble() * count + rating) / (count + 1);
        shop.addProperty("ReviewCount", count + 1);
        shop.addProperty("Rating", average);
        return review.deepCopy();
    }

    private List<JsonObject> pricesFor(String manufacturer, String model, String currencyCode, Integer shopId) {
        List<JsonObject> result = new ArrayList<>();
        for (JsonObject pricing : shopPrices) {
            if (shopId != null && pricing.get("ShopId").getAsInt() != shopId) continue;
            if (!modelKey(manufacturer, model).equals(modelKey(stringOf(pricing, "Manufacturer"), stringOf(pricing, "Model")))) continue;
            if (currencyCode != null && !currencyCode.equals(stringOf(pricing, "currency"))) continue;
            result.add(pricing);
        }
        return result;
    }

    private JsonArray prices(Map<String, String> query) throws HttpError {
        int shopId = shop(intParam(query, "ShopId", -1)).get("ShopId").getAsInt();
        JsonArray answer = new JsonArray();
        for (JsonObject pricing : pricesFor(query.get("Manufacturer"), query.get("Model"),
                currencyCodeOf(query.get("CurrencyId")), shopId)) {
            answer.add(pricing.deepCopy());
        }
        return answer;
    }

    private JsonObject averagePrices(Map<String, String> query) {
        String manufacturer = query.get("Manufacturer");
        String model = query.get("Model");
        String currencyCode = currencyCodeOf(query.get("CurrencyId"));
        JsonObject answer = new JsonObject();
        if (currencyCode != null) {
            answer.addProperty("currency", currencyCode);
        }
        Map<String, double[]> sums = new LinkedHashMap<>();
        for (JsonObject pricing : pricesFor(manufacturer, model, currencyCode, null)) {
            for (Map.Entry<String, JsonElement> entry : pricing.getAsJsonObject("tests").entrySet()) {
                double[] sum = sums.computeIfAbsent(entry.getKey(), k -> new double[2]);
                sum[0] += entry.getValue().getAsDouble();
                sum[1]++;
            }
        }
        for (Map.Entry<String, double[]> entry : sums.entrySet()) {
            answer.addProperty(entry.getKey(), entry.getValue()[0] / entry.getValue()[1]);
        }
        double used = 0;
        int usedCount = 0;
        for (JsonObject listing : listings) {
            if (!modelKey(manufacturer, model).equals(modelKey(stringOf(listing, "Manufacturer"), stringOf(listing, "Model")))) continue;
            try {
                used += Double.parseDouble(stringOf(listing, "UserPrice"));
                usedCount++;
            } catch (RuntimeException ignored) {
            }
        }
        if (usedCount > 0) {
            answer.addProperty("devicePriceUsed", used / usedCount);
        }
        Double newPrice = newDevicePrices.get(modelKey(manufacturer, model));
        if (newPrice != null) {
            answer.addProperty("devicePriceNew", newPrice);
        }
        return answer;
    }

    private static String modelKey(String manufacturer, String model) {
        return (manufacturer == null ? "" : manufacturer.trim().toLowerCase(Locale.ROOT)) + "|"
                + (model == null ? "" : model.trim().toLowerCase(Locale.ROOT));
    }

    // ---- selling, vendors, speed test, sheets ----

    private JsonArray vendorsOf(String country) {
        JsonArray answer = new JsonArray();
        for (JsonObject vendor : vendors) {
            if (country != null && country.equalsIgnoreCase(stringOf(vendor, "CountryName"))) {
                answer.add(vendor.deepCopy());
            }
        }
        return answer;
    }

    private JsonObject addListing(int userId, Map<String, String> query, JsonObject request) throws HttpError {
        requireString(request, "Manufacturer");
        requireString(request, "Model");
        JsonElement vendorIds = request.get("VendorIds");
        if (vendorIds != null && vendorIds.isJsonArray()) {
            for (JsonElement id : vendorIds.getAsJsonArray()) {
                boolean known = false;
                for (JsonObject vendor : vendors) {
                    known |= vendor.get("VendorId").getAsString().equals(id.getAsString());
                }
                if (!known) {
                    throw new HttpError(400, "Unknown vendor " + id);
                }
            }
        }
        JsonObject listing = request.deepCopy();
        listing.addProperty("ListingId", nextId++);
        listing.addProperty("UserId", userId);
        if (query.containsKey("IMEI")) listing.addProperty("IMEI", query.get("IMEI"));
        listing.addProperty("CreatedAt", now());
        listings.add(listing);
        JsonObject answer = new JsonObject();
        copyIfPresent(listing, answer, "ListingId", "CreatedAt");
        return answer;
    }

    private JsonArray speedTestServers(Map<String, String> query) throws HttpError {
        doubleParam(query, "Lat");
        doubleParam(query, "Long");
        int megabytes = Math.max(1, intParam(query, "DownloadFileSize", 4));
        int bytes = Math.min(megabytes * 1024 * 1024, MAX_SPEED_TEST_BYTES);
        String host = "127.0.0.1:" + port();
        JsonObject address = new JsonObject();
        address.addProperty("ServerUrl", host);
        address.addProperty("FileUrl", "speedtest/download?bytes=" + bytes);
        address.addProperty("ServerUploadUrl", "speedtest/upload");
        address.addProperty("FullUploadUrl", "http://" + host + "/speedtest/upload");
        address.addProperty("UploadTestFileSize", bytes);
        JsonArray answer = new JsonArray();
        answer.add(address);
        return answer;
    }

    private JsonObject addSheetRow(Map<String, String> query, JsonObject request) throws HttpError {
        String type = requireString(request, "Type");
        int row = 1;
        for (JsonObject existing : sheetRows) {
            if (type.equals(stringOf(existing, "Type"))) row++;
        }
        JsonObject stored = request.deepCopy();
        stored.addProperty("Row", row);
        if (query.containsKey("IMEI")) stored.addProperty("IMEI", query.get("IMEI"));
        stored.addProperty("CreatedAt", now());
        sheetRows.add(stored);
        JsonObject answer = new JsonObject();
        answer.addProperty("Type", type);
        answer.addProperty("Row", row);
        return answer;
    }

    private synchronized JsonObject addFormResponse(String path, byte[] body) {
        Map<String, String> fields = parseQuery(new String(body, StandardCharsets.UTF_8));
        fields.put("formId", path.substring("/forms/d/".length(), path.length() - "/formResponse".length()));
        formResponses.add(fields);
        JsonObject answer = new JsonObject();
        // Google Forms answers a formResponse post with an HTML confirmation page, while this stub
        // answers JSON with the number of posts recorded so far, for example 3 after the third.
        answer.addProperty("Response", formResponses.size());
        return answer;
    }

    // ---- helpers ----

    private static Reply ok(JsonElement json) {
        return new Reply(200, "application/json; charset=utf-8", json.toString().getBytes(StandardCharsets.UTF_8), 0);
    }

    /** An error in the app's FailResponse shape: {"Code": "403", "ErrorMessage": "..."}. */
    private static Reply fail(int status, String message) {
        JsonObject error = new JsonObject();
        error.addProperty("Code", String.valueOf(status));
        error.addProperty("ErrorMessage", message);
        return new Reply(status, "application/json; charset=utf-8", error.toString().getBytes(StandardCharsets.UTF_8), 0);
    }

    private static void requireMethod(String method, String expected) throws HttpError {
        if (!expected.equals(method)) {
            throw new HttpError(405, method + " is not allowed here");
        }
    }

    private static JsonElement parse(byte[] body) throws HttpError {
        try {
            JsonElement element = JsonParser.parseString(new String(body, StandardCharsets.UTF_8));
            if (element == null || element.isJsonNull()) {
                throw new HttpError(400, "Empty body");
            }
            return element;
        } catch (RuntimeException e) {
            throw new HttpError(400, "Body is not JSON: " + e.getMessage());
        }
    }

    private static JsonObject json(byte[] body) throws HttpError {
        JsonElement element = parse(body);
        if (!element.isJsonObject()) {
            throw new HttpError(400, "Expected a JSON object");
        }
        return element.getAsJsonObject();
    }

    private static String stringOf(JsonObject object, String key) {
        if (object == null || !object.has(key) || object.get(key).isJsonNull()) {
            return null;
        }
        JsonElement value = object.get(key);
        return value.isJsonPrimitive() ? value.getAsString() : value.toString();
    }

    private static String requireString(JsonObject object, String key) throws HttpError {
        String value = stringOf(object, key);
        if (value == null || value.isEmpty()) {
            throw new HttpError(400, key + " is missing");
        }
        return value;
    }

    private static int asInt(JsonElement value, String name) throws HttpError {
        try {
            return Integer.parseInt(value.getAsString().trim());
        } catch (RuntimeException e) {
            throw new HttpError(400, name + " must be a whole number");
        }
    }

    private static double asDouble(JsonElement value, String name) throws HttpError {
        try {
            return Double.parseDouble(value.getAsString().trim());
        } catch (RuntimeException e) {
            throw new HttpError(400, name + " must be a number");
        }
    }

    private static String requireParam(Map<String, String> query, String name) throws HttpError {
        String value = query.get(name);
        if (value == null || value.isEmpty()) {
            throw new HttpError(400, name + " is missing");
        }
        return value;
    }

    private static int intParam(Map<String, String> query, String name, int fallback) throws HttpError {
        String value = query.get(name);
        if (value == null || value.isEmpty()) {
            return fallback;
        }
        return asInt(new JsonPrimitive(value), name);
    }

    private static double doubleParam(Map<String, String> query, String name) throws HttpError {
        return asDouble(new JsonPrimitive(requireParam(query, name)), name);
    }

    private static void copyIfPresent(JsonObject from, JsonObject to, String... keys) {
        for (String key : keys) {
            if (from.has(key) && !from.get(key).isJsonNull()) {
                to.add(key, from.get(key).deepCopy());
            }
        }
    }

    private static List<JsonObject> copies(List<JsonObject> list) {
        List<JsonObject> result = new ArrayList<>();
        for (JsonObject object : list) {
            result.add(object.deepCopy());
        }
        return result;
    }

    private static String orEmpty(String value) {
        return value == null ? "" : value;
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date());
    }

    private static String hash(String password) {
        try {
            byte[] digest = MessageDigest.getInstance("SHA-256").digest(password.getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String escape(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    private static Map<String, String> parseQuery(String rawQuery) {
        Map<String, String> query = new LinkedHashMap<>();
        if (rawQuery == null || rawQuery.isEmpty()) {
            return query;
        }
        for (String pair : rawQuery.split("&")) {
            int eq = pair.indexOf('=');
            String key = decode(eq < 0 ? pair : pair.substring(0, eq));
            String value = eq < 0 ? "" : decode(pair.substring(eq + 1));
            query.put(key, value);
        }
        return query;
    }

    private static String decode(String text) {
        try {
            return URLDecoder.decode(text, "UTF-8");
        } catch (IOException | IllegalArgumentException e) {
            return text;
        }
    }

    /** Reads the whole body; paced, at the speed-test line rate (the upload file). */
    private static byte[] readAll(InputStream in, boolean paced) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        long start = System.nanoTime();
        int n;
        while ((n = in.read(buffer)) > 0) {
            out.write(buffer, 0, n);
            if (paced) {
                pace(start, out.size());
            }
        }
        return out.toByteArray();
    }

    /** Writes n bytes of a repeating pattern at the speed-test line rate (the speed-test download file). */
    private static void writePattern(OutputStream out, long n) throws IOException {
        byte[] chunk = new byte[8192];
        for (int i = 0; i < chunk.length; i++) {
            chunk[i] = (byte) (i * 31 + 7);
        }
        long start = System.nanoTime();
        long sent = 0;
        while (sent < n) {
            int len = (int) Math.min(chunk.length, n - sent);
            out.write(chunk, 0, len);
            sent += len;
            pace(start, sent);
        }
    }

    /** Waits until a transfer that began at start may have moved done bytes at the speed-test line rate. */
    private static void pace(long start, long done) {
        long wait = start + done * 1_000_000_000L / SPEED_TEST_BYTES_PER_SECOND - System.nanoTime();
        if (wait > 0) {
            LockSupport.parkNanos(wait);
        }
    }

    /** Starts the server alone (on the given port, or a free one) and prints its base URL. */
    public static void main(String[] args) throws Exception {
        AppApiServer server = new AppApiServer().start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println("App API stand-in listening at " + server.baseUrl()
                + " (run the app with -D" + URL_PROPERTY + "=" + server.baseUrl() + ")");
        Thread.currentThread().join();
    }
}
