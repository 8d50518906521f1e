// Stand-in for the partners REST server that com.telnovo.labz talks to (PartnersApi, ImeiApi, the labz
// Constants URLs, the IP-location lookup and the partners SDK's userIdFromPartners). A small program on the
// JDK's com.sun.net.httpserver, listening on a free 127.0.0.1 port, with in-memory state: every answer is
// computed from the stores, translations, prices, cities and FAQs registered through the accessors below and
// from the requests received so far. Point the app at it with the Java system property telnovo.partners.url
// (see useForApp()); the code's own hosts stay the default.
package com.telnovo.stub.partners;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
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
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class PartnersApiServer {
    /** The setting read where the app builds its partners base URL and Constants hosts. */
    public static final String URL_PROPERTY = "telnovo.partners.url";

    private final Gson gson = new Gson();
    private HttpServer server;
    private ExecutorService executor;

    // registered data, by store code / company id
    private final Map<String, JsonObject> stores = new LinkedHashMap<>();
    private final Map<String, Map<String, Map<String, String>>> translations = new LinkedHashMap<>();
    private final List<JsonObject> cities = new ArrayList<>();
    private final List<JsonObject> tradeInPrices = new ArrayList<>();
    private final Map<String, List<JsonObject>> faqs = new LinkedHashMap<>();
    private final Map<String, String[]> appVersions = new LinkedHashMap<>();
    private final Map<String, JsonObject> ipLocations = new LinkedHashMap<>();
    private final Map<String, JsonObject> qrResults = new LinkedHashMap<>();
    private final Map<String, String> screenshotTexts = new LinkedHashMap<>();

    // state made by the requests
    private final List<String> requests = new ArrayList<>();
    private final List<Map<String, String>> devices = new ArrayList<>();
    private final List<Map<String, String>> storeUuids = new ArrayList<>();
    private final List<Map<String, String>> auditLogs = new ArrayList<>();
    private final List<Map<String, String>> pushTokens = new ArrayList<>();
    private final List<Map<String, String>> imeiChanges = new ArrayList<>();
    private final Map<String, JsonObject> reports = new LinkedHashMap<>();
    private final Map<String, Integer> orderStatuses = new LinkedHashMap<>();
    private final Map<String, String> mailTokens = new LinkedHashMap<>();
    private final Map<String, String> userIds = new LinkedHashMap<>();
    private int nextReportId = 1000;
    private final SecureRandom random = new SecureRandom();

    public synchronized PartnersApiServer start() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 0), 0);
        server.createContext("/", this::handle);
        executor = Executors.newFixedThreadPool(4);
        server.setExecutor(executor);
        server.start();
        return this;
    }

    /** e.g. http://127.0.0.1:41234/ (ends with "/", as the SDK's server URL must). */
    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    /** Sets telnovo.partners.url to this server, so the app's partners calls come here. */
    public PartnersApiServer useForApp() {
        System.setProperty(URL_PROPERTY, baseUrl());
        return this;
    }

    public synchronized void stop() {
        if (server != null) server.stop(0);
        if (executor != null) executor.shutdownNow();
        if (baseUrl().equals(System.getProperty(URL_PROPERTY))) System.clearProperty(URL_PROPERTY);
    }

    // ---- registration (what the real server's back office holds) ----

    /** A store (company) the app can log in to with its store code; labzSettings is the "labz_settings" object. */
    public synchronized void addStore(String code, String companyId, String name, JsonObject labzSettings, String callTestPhoneNumber) {
        JsonObject store = new JsonObject();
        store.addProperty("id", String.valueOf(stores.size() + 1));
        store.addProperty("company_id", companyId);
        store.addProperty("code", code);
        store.addProperty("name", name);
        store.add("labz_settings", labzSettings == null ? new JsonObject() : labzSettings.deepCopy());
        store.addProperty("call_test_phone_number", callTestPhoneNumber);
        stores.put(code, store);
    }

    public synchronized void putTranslations(String code, String locale, Map<String, String> texts) {
        translations.computeIfAbsent(code, k -> new LinkedHashMap<>()).put(locale, new LinkedHashMap<>(texts));
    }

    public synchronized void addCity(String companyId, String type, String code, String name, String country, boolean supported) {
        JsonObject city = new JsonObject();
        city.addProperty("id", cities.size() + 1);
        city.addProperty("code", code);
        city.addProperty("name", name);
        city.addProperty("supported", supported);
        city.addProperty("status", supported ? 1 : 0);
        city.addProperty("created_date", today());
        city.addProperty("company_id", Integer.parseInt(companyId));
        city.addProperty("country", country);
        city.addProperty("type", type);
        cities.add(city);
    }

    /** storage null: any storage size of that model. */
    public synchronized void putTradeInPrice(String companyId, String manufacturer, String model, String storage,
                                             String buybackPrice, String insurancePrice, String currency) {
        putTradeInPrice(companyId, manufacturer, model, storage, buybackPrice, insurancePrice, currency, null);
    }

    /** releaseDate as the catalog holds it (null: none); the latest price put for a device is the one served. */
    public synchronized void putTradeInPrice(String companyId, String manufacturer, String model, String storage,
                                             String buybackPrice, String insurancePrice, String currency, String releaseDate) {
        JsonObject d = new JsonObject();
        d.addProperty("id", tradeInPrices.size() + 1);
        d.addProperty("manufacturer", manufacturer);
        d.addProperty("market_name", model);
        d.addProperty("total_storage", storage);
        d.addProperty("company_id", companyId);
        d.addProperty("device_id", manufacturer + "_" + model);
        d.addProperty("buyback_price", buybackPrice);
        d.addProperty("insurance_price", insurancePrice);
        d.addProperty("currency", currency);
        d.addProperty("release_date", releaseDate);
        d.addProperty("created_date", today());
        tradeInPrices.add(0, d);
    }

    public synchronized void addFaq(String companyId, JsonObject faq) {
        faqs.computeIfAbsent(companyId, k -> new ArrayList<>()).add(faq.deepCopy());
    }

    public synchronized void setAppVersion(String companyCode, String current, String stable) {
        appVersions.put(companyCode, new String[]{current, stable});
    }

    public synchronized void setIpLocation(String ip, String city, String country, String countryCode) {
        JsonObject l = new JsonObject();
        l.addProperty("city", city);
        l.addProperty("country", country);
        l.addProperty("countryCode", countryCode);
        ipLocations.put(ip, l);
    }

    /** What the second phone's scan of a broken-screen QR code left on the server. */
    public synchronized void putQrResult(String qrHash, JsonObject result) {
        qrResults.put(qrHash, result.deepCopy());
    }

    /** The text the server reads in this picture (a screenshot of the *#06# screen shows the IMEI). */
    public synchronized void putScreenshotText(byte[] image, String text) {
        screenshotTexts.put(sha256(new String(image, StandardCharsets.ISO_8859_1)), text);
    }

    // ---- accessors for tests ----

    public synchronized List<String> requests() { return new ArrayList<>(requests); }
    public synchronized List<Map<String, String>> devices() { return new ArrayList<>(devices); }
    public synchronized List<Map<String, String>> storeUuids() { return new ArrayList<>(storeUuids); }
    public synchronized List<Map<String, String>> auditLogs() { return new ArrayList<>(auditLogs); }
    public synchronized List<Map<String, String>> pushTokens() { return new ArrayList<>(pushTokens); }
    public synchronized List<Map<String, String>> imeiChanges() { return new ArrayList<>(imeiChanges); }
    public synchronized Map<String, JsonObject> reports() { return new LinkedHashMap<>(reports); }
    public synchronized Integer orderStatus(String reportId) { return orderStatuses.get(reportId); }
    public synchronized String mailToken(String email, String companyId) { return mailTokens.get(email + "|" + companyId); }
    public synchronized String userIdOf(String deviceId) { return userIds.get(deviceId); }

    // ---- HTTP ----

    private static final class Answer {
        final int status; final String type; final byte[] body;
        Answer(int status, String type, byte[] body) { this.status = status; this.type = type; this.body = body; }
    }

    private Answer json(int status, JsonElement e) {
        return new Answer(status, "application/json; charset=utf-8", gson.toJson(e).getBytes(StandardCharsets.UTF_8));
    }

    private Answer error(int status, String message) {
        JsonObject o = new JsonObject();
        o.addProperty("error", message);
        return json(status, o);
    }

    private void handle(HttpExchange ex) throws IOException {
        Answer a;
        try {
            String method = ex.getRequestMethod();
            // paths are matched without blanks or doubled slashes
            String path = ex.getRequestURI().getPath().replace(" ", "").replaceAll("/+", "/");
            Map<String, String> params = parseQuery(ex.getRequestURI().getRawQuery());
            byte[] body = readAll(ex.getRequestBody());
            String contentType = ex.getRequestHeaders().getFirst("Content-Type");
            Map<String, byte[]> files = new LinkedHashMap<>();
            if (contentType != null && contentType.startsWith("application/x-www-form-urlencoded")) {
                params.putAll(parseQuery(new String(body, StandardCharsets.UTF_8)));
            } else if (contentType != null && contentType.startsWith("multipart/")) {
                parseMultipart(body, contentType, params, files);
            }
            synchronized (this) {
                requests.add(method + " " + path);
                a = route(method, path, params, files, ex.getRemoteAddress().getAddress().getHostAddress());
            }
        } catch (RuntimeException e) {
            a = error(400, String.valueOf(e.getMessage()));
        }
        if (a.type != null) ex.getResponseHeaders().set("Content-Type", a.type);
        boolean noBody = a.status == 204 || a.body.length == 0;
        ex.sendResponseHeaders(a.status, noBody ? -1 : a.body.length);
        if (!noBody) try (OutputStream os = ex.getResponseBody()) { os.write(a.body); }
        ex.close();
    }

    private Answer route(String method, String path, Map<String, String> p, Map<String, byte[]> files, String remoteIp) {
        switch (path) {
            case "/api/restapi/getAppSettings": return appSettings(p);
            case "/api/v3/translate": return translate(p);
            case "/api/v3/sounds": return sounds(p);
            case "/api/v3/tradeIn/cities": return cities(p);
            case "/api/v3/tradeIn/device": return tradeInDevice(p);
            case "/api/v3/tradeIn/orderStatus": {
                JsonObject o = new JsonObject();
                Integer s = orderStatuses.get(p.get("reportId"));
                if (s == null) o.add("status", JsonNull.INSTANCE); else o.addProperty("status", s);
                return json(200, o);
            }
            case "/api/v3/tradeIn/updateOrderStatus": {
                if (!reports.containsKey(p.get("reportId"))) return error(404, "unknown report");
                orderStatuses.put(p.get("reportId"), Integer.parseInt(p.get("status")));
                return new Answer(204, null, new byte[0]);
            }
            case "/api/v3/faqs": {
                JsonArray arr = new JsonArray();
                for (JsonObject f : faqs.getOrDefault(p.get("companyId"), Collections.emptyList())) arr.add(f);
                return json(200, arr);
            }
            case "/api/version/update": return updateVersion(p);
            case "/api/v2/mobiledevice/device": {
                devices.add(new LinkedHashMap<>(p));
                JsonObject o = new JsonObject();
                o.addProperty("id", devices.size());
                return json(200, o);
            }
            case "/api/v2/client/storeuuid": {
                storeUuids.add(new LinkedHashMap<>(p));
                JsonObject o = new JsonObject();
                o.addProperty("uuid", p.get("uuid"));
                o.addProperty("saved", true);
                return json(200, o);
            }
            case "/api/v2/report/newReport": return "POST".equals(method) ? newReport(p) : updateReport(p);
            case "/api/v3/report/getReportByImei": return reportByImei(p);
            case "/api/v3/report/policyStatus": return policyStatus(p);
            case "/api/v3/report/getPolicyByMailVer": return policyByMailVer(p);
            case "/api/v3/report/getPolicyByMail": return policyByMail(p);
            case "/api/v3/policy/createCert":
            case "/api/v3/policy/certificateToMail":
            case "/api/v3/policy/sendByEmail": return certificate(path, p);
            case "/api/v2/report/imei": return imei(p, files);
            case "/api/AuditLogs/saveAuditLog": {
                auditLogs.add(new LinkedHashMap<>(p));
                return new Answer(204, null, new byte[0]);
            }
            case "/api/v3/tests/qrImagesResult": {
                JsonObject r = qrResults.get(p.get("qrHash"));
                return r == null ? error(404, "no result for this QR code yet") : json(200, r);
            }
            case "/api/v3/tests/screenshotText": {
                JsonArray results = new JsonArray();
                for (byte[] image : files.values()) {
                    // No text is read from the picture. A file part yields text only if its bytes
                    // are identical to an image registered with putScreenshotText, matched by the
                    // SHA-256 of those bytes read as ISO-8859-1. Any other picture, even another
                    // shot of the same screen, adds nothing, and the answer is an empty results
                    // array.
                    String text = screenshotTexts.get(sha256(new String(image, StandardCharsets.ISO_8859_1)));
                    if (text != null) {
                        JsonObject t = new JsonObject();
                        t.addProperty("text", text);
                        results.add(t);
                    }
                }
                JsonObject o = new JsonObject();
                o.add("results", results);
                return json(200, o);
            }
            case "/api/restapi/userIdFromPartners": return userId(method, p);
            case "/api/restapi/saveUpdatedPush": {
                pushTokens.add(new LinkedHashMap<>(p));
                JsonObject o = new JsonObject();
                o.addProperty("saved", pushTokens.size());
                return json(200, o);
            }
            case "/json/":
            case "/json": return ipLocation(remoteIp);
            default:
                if (path.startsWith("/api/v3/sounds/file/")) return soundFile(path.substring("/api/v3/sounds/file/".length()));
                return error(404, "no such path: " + path);
        }
    }

    private Answer appSettings(Map<String, String> p) {
        JsonObject store = stores.get(p.get("code"));
        if (store == null) return error(404, "unknown store code");
        return json(200, store);
    }

    /** The locale asked for, else English, else the store's first language. */
    private Answer translate(Map<String, String> p) {
        Map<String, Map<String, String>> byLocale = translations.getOrDefault(p.get("code"), Collections.emptyMap());
        String locale = p.get("locale");
        if (locale == null || !byLocale.containsKey(locale)) locale = byLocale.containsKey("en") ? "en" : null;
        if (locale == null && !byLocale.isEmpty()) locale = byLocale.keySet().iterator().next();
        JsonArray arr = new JsonArray();
        if (locale != null) {
            JsonObject t = new JsonObject();
            t.addProperty("lang", locale);
            for (Map.Entry<String, String> e : byLocale.get(locale).entrySet()) t.addProperty(e.getKey(), e.getValue());
            arr.add(t);
        }
        JsonObject o = new JsonObject();
        o.addProperty("app", p.getOrDefault("app", "global"));
        o.add("translations", arr);
        return json(200, o);
    }

    /** Links to the digit prompts of a language; the files are tones made by soundFile(). */
    private Answer sounds(Map<String, String> p) {
        String lang = p.getOrDefault("lang", "en");
        String base = baseUrl() + "api/v3/sounds/file/" + lang + "/";
        JsonArray numbers = new JsonArray();
        for (int d = 0; d <= 9; d++) numbers.add(base + d + ".wav");
        JsonObject imei = new JsonObject();
        imei.addProperty("pound", base + "pound.wav");
        imei.addProperty("goback", base + "goback.wav");
        JsonObject o = new JsonObject();
        o.add("numbers", numbers);
        o.add("imei", imei);
        return json(200, o);
    }

    // DTMF pairs for 0-9 and '#'
    private static final int[][] DTMF = {{941, 1336}, {697, 1209}, {697, 1336}, {697, 1477}, {770, 1209},
            {770, 1336}, {770, 1477}, {852, 1209}, {852, 1336}, {852, 1477}, {941, 1477}};

    /** A 0.3 s 8 kHz mono WAV: the DTMF tone of the digit (or '#'), or a 400 Hz beep for "goback". */
    private Answer soundFile(String langAndName) {
        // Only the last path segment is kept, so the language folder is ignored and every language
        // gets the same generated tone files.
        String name = langAndName.substring(langAndName.lastIndexOf('/') + 1).replace(".wav", "");
        int[] freqs;
        if (name.matches("[0-9]")) freqs = DTMF[name.charAt(0) - '0'];
        else if (name.equals("pound")) freqs = DTMF[10];
        else if (name.equals("goback")) freqs = new int[]{400};
        else return error(404, "no such sound");
        int rate = 8000, n = rate * 3 / 10;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        writeAscii(out, "RIFF"); writeLe(out, 36 + n * 2, 4); writeAscii(out, "WAVEfmt ");
        writeLe(out, 16, 4); writeLe(out, 1, 2); writeLe(out, 1, 2); writeLe(out, rate, 4); writeLe(out, rate * 2, 4);
        writeLe(out, 2, 2); writeLe(out, 16, 2); writeAscii(out, "data"); writeLe(out, n * 2, 4);
        for (int i = 0; i < n; i++) {
            double v = 0;
            for (int f : freqs) v += Math.sin(2 * Math.PI * f * i / rate) / freqs.length;
            writeLe(out, (int) (v * 12000), 2);
        }
        return new Answer(200, "audio/wav", out.toByteArray());
    }

    private Answer cities(Map<String, String> p) {
        JsonArray arr = new JsonArray();
        for (JsonObject c : cities) {
            if (String.valueOf(c.get("company_id").getAsInt()).equals(p.get("company_id"))
                    && (p.get("type") == null || p.get("type").equals(c.get("type").getAsString()))) arr.add(c);
        }
        return json(200, arr);
    }

    private Answer tradeInDevice(Map<String, String> p) {
        for (JsonObject d : tradeInPrices) {
            String storage = d.get("total_storage").isJsonNull() ? null : d.get("total_storage").getAsString();
            if (d.get("company_id").getAsString().equals(p.get("company_id"))
                    && d.get("manufacturer").getAsString().equalsIgnoreCase(p.getOrDefault("manufacturer", ""))
                    && d.get("market_name").getAsString().equalsIgnoreCase(p.getOrDefault("model", ""))
                    && (storage == null || storage.equals(p.get("storage")))) {
                JsonObject o = d.deepCopy();
                o.addProperty("total_storage", p.get("storage"));
                return json(200, o);
            }
        }
        return error(404, "no trade-in price for this device");
    }

    private Answer updateVersion(Map<String, String> p) {
        String sent = p.getOrDefault("version", "0");
        String[] v = appVersions.getOrDefault(p.get("companyCode"), new String[]{sent, sent});
        JsonObject o = new JsonObject();
        o.addProperty("current", v[0]);
        o.addProperty("stable", v[1]);
        o.addProperty("forceUpdate", compareVersions(sent, v[1]) < 0);
        return json(200, o);
    }

    private Answer newReport(Map<String, String> p) {
        String id = String.valueOf(nextReportId++);
        JsonObject r = new JsonObject();
        r.addProperty("reportId", id);
        r.addProperty("hash", sha256(id + ":" + p.get("code") + ":" + p.get("imei")).substring(0, 16));
        r.addProperty("code", p.get("code"));
        JsonObject store = stores.get(p.get("code"));
        r.addProperty("companyId", store == null ? null : store.get("company_id").getAsString());
        r.addProperty("category", p.get("category"));
        r.addProperty("imei", p.get("imei"));
        r.addProperty("data", p.get("data"));
        r.addProperty("created_date", today());
        r.addProperty("certificate", false);
        reports.put(id, r);
        return insertedId(r);
    }

    private Answer updateReport(Map<String, String> p) {
        JsonObject r = reports.get(p.get("reportId"));
        if (r == null) return error(404, "unknown report");
        if (!r.get("hash").getAsString().equals(p.get("hash"))) return error(403, "wrong hash");
        for (String k : new String[]{"category", "imei", "data"}) if (p.get(k) != null) r.addProperty(k, p.get(k));
        return insertedId(r);
    }

    private Answer insertedId(JsonObject r) {
        JsonObject o = new JsonObject();
        o.addProperty("insertedId", r.get("reportId").getAsString());
        o.addProperty("reportHash", r.get("hash").getAsString());
        return json(200, o);
    }

    private JsonObject latestReport(String companyId, java.util.function.Predicate<JsonObject> match) {
        JsonObject found = null;
        for (JsonObject r : reports.values()) {
            boolean company = companyId == null || companyId.equals(str(r, "companyId")) || companyId.equals(str(r, "code"));
            if (company && match.test(r)) found = r;
        }
        return found;
    }

    private Answer reportByImei(Map<String, String> p) {
        JsonObject r = latestReport(p.get("companyId"),
                x -> p.getOrDefault("imei", "").equals(str(x, "imei")) && (p.get("page") == null || p.get("page").equals(str(x, "category"))));
        if (r == null) return error(404, "no report for this IMEI");
        JsonObject o = new JsonObject();
        o.addProperty("hash", str(r, "hash"));
        o.addProperty("reportId", str(r, "reportId"));
        return json(200, o);
    }

    private Answer policyStatus(Map<String, String> p) {
        JsonObject r = reports.get(p.get("reportId"));
        if (r == null) return error(404, "unknown report");
        if (p.get("hash") != null && !p.get("hash").equals(str(r, "hash"))) return error(403, "wrong hash");
        return json(200, policyOf(r));
    }

    private JsonObject policyOf(JsonObject r) {
        JsonObject o = new JsonObject();
        o.addProperty("policyName", str(r, "category"));
        o.addProperty("created_date", str(r, "created_date"));
        try {
            Calendar c = Calendar.getInstance();
            c.setTime(new SimpleDateFormat("yyyy-MM-dd", Locale.US).parse(str(r, "created_date")));
            c.add(Calendar.YEAR, 1);
            o.addProperty("expireDate", new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(c.getTime()));
        } catch (java.text.ParseException e) {
            throw new IllegalStateException(e);
        }
        o.addProperty("warranty", r.get("certificate").getAsBoolean());
        o.addProperty("reportId", str(r, "reportId"));
        o.addProperty("hash", str(r, "hash"));
        return o;
    }

    /** The latest report of the store whose data holds the e-mail; an empty e-mail matches none. */
    private JsonObject reportOfMail(String companyId, String email) {
        return email == null || email.isEmpty() ? null : latestReport(companyId, x -> String.valueOf(str(x, "data")).contains(email));
    }

    private Answer policyByMailVer(Map<String, String> p) {
        String email = p.get("email");
        if (reportOfMail(p.get("companyId"), email) == null)
            return error(404, "no policy for this e-mail");
        // Nothing is e-mailed here. The six-digit, zero-padded code is only stored under
        // "email|companyId", where tests read it with mailToken(). A second request for the same
        // pair replaces the earlier code.
        String token = String.format(Locale.US, "%06d", random.nextInt(1_000_000));
        mailTokens.put(email + "|" + p.get("companyId"), token);
        JsonObject o = new JsonObject();
        o.addProperty("message", "A verification code was sent to " + email);
        return json(200, o);
    }

    private Answer policyByMail(Map<String, String> p) {
        String email = p.get("email");
        String token = mailTokens.get(email + "|" + p.get("companyId"));
        if (token == null || !token.equals(p.get("token"))) return error(403, "wrong verification code");
        JsonObject r = reportOfMail(p.get("companyId"), email);
        if (r == null) return error(404, "no policy for this e-mail");
        JsonObject o = policyOf(r);
        o.addProperty("email", email);
        o.addProperty("tradeInStatus", orderStatuses.get(str(r, "reportId")));
        return json(200, o);
    }

    /** Whether code is the verification code mailed (getPolicyByMailVer) for report r's e-mail. */
    private boolean mailedFor(String code, JsonObject r) {
        for (Map.Entry<String, String> t : mailTokens.entrySet()) {
            int bar = t.getKey().lastIndexOf('|');
            if (t.getValue().equals(code) && r == reportOfMail(t.getKey().substring(bar + 1), t.getKey().substring(0, bar))) return true;
        }
        return false;
    }

    private Answer certificate(String path, Map<String, String> p) {
        JsonObject r = reports.get(p.get("inserted"));
        if (r == null || !p.getOrDefault("code", "").equals(str(r, "code")) && !mailedFor(p.get("code"), r)) return error(404, "unknown report");
        JsonObject o = new JsonObject();
        o.addProperty("reportId", str(r, "reportId"));
        if (path.endsWith("createCert")) {
            r.addProperty("certificate", true);
            o.addProperty("certificate", true);
        } else {
            if (!r.get("certificate").getAsBoolean()) return error(409, "no certificate made for this report");
            String page = p.getOrDefault("page", "certificate");
            // No mail is sent here. The page name is only recorded on the report under "mailed",
            // so a test can check that a send was asked for.
            r.addProperty("mailed", page);
            o.addProperty("mailed", page);
        }
        return json(200, o);
    }

    private Answer imei(Map<String, String> p, Map<String, byte[]> files) {
        byte[] image = files.values().stream().findFirst().orElse(null);
        if (image == null || p.get("newImei") == null) return error(400, "an image and newImei are needed");
        Map<String, String> change = new LinkedHashMap<>();
        change.put("oldImei", p.get("oldImei"));
        change.put("newImei", p.get("newImei"));
        change.put("file", p.get("file.filename"));
        change.put("size", String.valueOf(image.length));
        imeiChanges.add(change);
        int updated = 0;
        for (JsonObject r : reports.values()) {
            if (p.get("oldImei") != null && p.get("oldImei").equals(str(r, "imei"))) { r.addProperty("imei", p.get("newImei")); updated++; }
        }
        JsonObject o = new JsonObject();
        o.addProperty("imei", p.get("newImei"));
        o.addProperty("reportsUpdated", updated);
        return json(200, o);
    }

    /** GET answers the user id registered for a device id, 406 until a POST registered it. */
    private Answer userId(String method, Map<String, String> p) {
        String deviceId = p.get("id");
        if ("POST".equals(method)) {
            userIds.computeIfAbsent(deviceId, k -> "u" + sha256(k + ":" + p.get("app")).substring(0, 12));
        }
        String userId = userIds.get(deviceId);
        if (userId == null) return error(406, "device not registered");
        return new Answer(200, "text/plain; charset=utf-8", userId.getBytes(StandardCharsets.UTF_8));
    }

    /** Like the real service: loopback and private addresses are "reserved range" unless a location was set for them. */
    private Answer ipLocation(String ip) {
        JsonObject o = new JsonObject();
        JsonObject l = ipLocations.get(ip);
        if (l == null) {
            o.addProperty("status", "fail");
            o.addProperty("message", "reserved range");
        } else {
            o = l.deepCopy();
            o.addProperty("status", "success");
        }
        o.addProperty("query", ip);
        return json(200, o);
    }

    // ---- helpers ----

    private static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    private static String today() {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date());
    }

    static int compareVersions(String a, String b) {
        String[] x = a.split("\\."), y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int c = Integer.compare(num(x, i), num(y, i));
            if (c != 0) return c;
        }
        return 0;
    }

    private static int num(String[] parts, int i) {
        if (i >= parts.length) return 0;
        String digits = parts[i].replaceAll("[^0-9].*", "");
        return digits.isEmpty() ? 0 : Integer.parseInt(digits);
    }

    private static String sha256(String s) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("SHA-256").digest(s.getBytes(StandardCharsets.UTF_8))) sb.append(String.format("%02x", b));
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }

    private static Map<String, String> parseQuery(String q) {
        Map<String, String> m = new LinkedHashMap<>();
        if (q == null || q.isEmpty()) return m;
        for (String pair : q.split("&")) {
            if (pair.isEmpty()) continue;
            int i = pair.indexOf('=');
            String k = i < 0 ? pair : pair.substring(0, i);
            String v = i < 0 ? "" : pair.substring(i + 1);
            m.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
        return m;
    }

    /** Text parts go to params; file parts go to files, with their file name as params["NAME.filename"]. */
    private static void parseMultipart(byte[] body, String contentType, Map<String, String> params, Map<String, byte[]> files) {
        String boundary = contentType.replaceAll(".*boundary=\"?([^\";]+)\"?.*", "$1");
        String all = new String(body, StandardCharsets.ISO_8859_1);
        for (String part : all.split("--" + java.util.regex.Pattern.quote(boundary))) {
            int headerEnd = part.indexOf("\r\n\r\n");
            if (headerEnd < 0) continue;
            String headers = part.substring(0, headerEnd);
            String content = part.substring(headerEnd + 4);
            if (content.endsWith("\r\n")) content = content.substring(0, content.length() - 2);
            String name = headers.replaceAll("(?s).*name=\"([^\"]*)\".*", "$1");
            if (headers.contains("filename=\"")) {
                files.put(name, content.getBytes(StandardCharsets.ISO_8859_1));
                params.put(name + ".filename", headers.replaceAll("(?s).*filename=\"([^\"]*)\".*", "$1"));
            } else {
                params.put(name, new String(content.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
            }
        }
    }

    private static void writeAscii(ByteArrayOutputStream out, String s) {
        out.writeBytes(s.getBytes(StandardCharsets.US_ASCII));
    }

    private static void writeLe(ByteArrayOutputStream out, int v, int bytes) {
        for (int i = 0; i < bytes; i++) out.write((v >> (8 * i)) & 0xff);
    }

    /** Starts the server and prints its base URL; it runs until the process is stopped. */
    public static void main(String[] args) throws IOException {
        PartnersApiServer s = new PartnersApiServer().start();
        System.out.println(s.baseUrl());
    }
}
