package api;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.ToNumberPolicy;
import com.google.gson.reflect.TypeToken;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stand-in for the app's API server (AppConfig.getApiBaseUrl(), which can't be reached here).
 * One small in-memory HTTP server on 127.0.0.1 and a free port. Every answer is HTTP 200 with the
 * envelope the app parses: {errcode, errmsg, data}. Records are kept per table, made and changed by
 * the app's own calls; what only customers make comes from the seed files (stubs/api/seed/*.json).
 * Paying stays unpaid: a shop's own routes answer errcode 30500 to its login, a new account's or a
 * seeded one's, until a test's own call to {@link #markShopPaid(Number)} marks the shop paid. The
 * seed's "paid" field only tells which other merchants' shops count as opened in lists.
 */
public class ApiServer {

    public static final int ERR_LOGIN = 10011;
    public static final int ERR_UNPAID = 30500;

    /** A route: answers the request's data, or throws ApiError for an errcode. */
    public interface Route {
        Object handle(Req req);
    }

    public static class ApiError extends RuntimeException {
        final int errcode;

        public ApiError(int errcode, String errmsg) {
            super(errmsg);
            this.errcode = errcode;
        }
    }

    /** One request: its path, its query and form parameters, and the account its token names. */
    public static class Req {
        public String method;
        public String path;
        public final Map<String, String> params = new LinkedHashMap<>();
        public Map<String, Object> account;

        public String param(String name) {
            return params.get(name);
        }

        public String required(String name) {
            String value = params.get(name);
            if (value == null || value.isEmpty()) {
                throw new ApiError(1, "缺少参数 " + name);
            }
            return value;
        }

        public int intParam(String name, int def) {
            String value = params.get(name);
            try {
                return value == null || value.isEmpty() ? def : (int) Double.parseDouble(value);
            } catch (NumberFormatException e) {
                return def;
            }
        }
    }

    final Gson gson = new GsonBuilder().serializeNulls().setObjectToNumberStrategy(ToNumberPolicy.LONG_OR_DOUBLE).create();
    final Map<String, List<Map<String, Object>>> tables = new HashMap<>();
    final Map<String, Route> routes = new HashMap<>();
    /** Routes any caller may use; every other route needs a logged-in account whose shop is paid. */
    final Map<String, Boolean> open = new HashMap<>();
    /** The shops a test's own call marked paid: the only ones open to their login. */
    final Set<Long> paidShops = new HashSet<>();
    final Map<String, Object> sessions = new HashMap<>();
    final Map<String, String> smsCodes = new HashMap<>();
    final Random random = new Random();
    private HttpServer server;

    /** Loads every seed file of the folder (tables of the same name are joined), then the routes. */
    public ApiServer(File seedFolder) throws IOException {
        File[] seeds = seedFolder.listFiles((dir, name) -> name.endsWith(".json"));
        java.util.Arrays.sort(seeds == null ? new File[0] : seeds);
        for (File seed : seeds == null ? new File[0] : seeds) {
            try (Reader reader = new FileReader(seed)) {
                Map<String, List<Map<String, Object>>> data = gson.fromJson(reader,
                        new TypeToken<Map<String, List<Map<String, Object>>>>() {}.getType());
                for (Map.Entry<String, List<Map<String, Object>>> entry : data.entrySet()) {
                    table(entry.getKey()).addAll(entry.getValue());
                }
            }
        }
        resolveDates();
        AccountRoutes.register(this);
        HomeRoutes.register(this);
        ProfileRoutes.register(this);
        GoodsRoutes.register(this);
        OrderRoutes.register(this);
        PtCouponWalletRoutes.register(this);
        AllianceRoutes.register(this);
        DiscoverRoutes.register(this);
        BrandAuthRoutes.register(this);
    }

    static final Pattern RELATIVE = Pattern.compile("@today([+-]\\d+)?( \\d\\d:\\d\\d:\\d\\d)?");

    /** Turns the seeds' "@today[+-N][ HH:mm:ss]" strings into dates relative to the day the stand-in starts. */
    private void resolveDates() {
        for (List<Map<String, Object>> table : tables.values()) {
            for (Map<String, Object> row : table) {
                for (Map.Entry<String, Object> field : row.entrySet()) {
                    Matcher m = field.getValue() instanceof String ? RELATIVE.matcher((String) field.getValue()) : null;
                    if (m != null && m.matches()) {
                        int offset = m.group(1) == null ? 0 : Integer.parseInt(m.group(1).replace("+", ""));
                        field.setValue(HomeRoutes.day(-offset) + (m.group(2) == null ? "" : m.group(2)));
                    }
                }
            }
        }
    }

    /** A route several areas' screens call: registered by the first area that asks, kept by the others. */
    static void shared(ApiServer api, String path, boolean open, Route route) {
        if (!api.routes.containsKey(path)) {
            if (open) {
                api.openRoute(path, route);
            } else {
                api.route(path, route);
            }
        }
    }

    /** Starts the server with the seed folder beside this file, as the app's tests and start command do. */
    public static ApiServer start() throws IOException {
        ApiServer api = new ApiServer(new File("stubs/api/seed"));
        api.listen();
        return api;
    }

    public void listen() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::serve);
        server.start();
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    // ---- registry -------------------------------------------------------------------------

    public void route(String path, Route route) {
        if (routes.put(path, route) != null) {
            throw new IllegalStateException("route registered twice: " + path);
        }
    }

    /** A route any caller may use: no login and no paid shop needed. */
    public void openRoute(String path, Route route) {
        route(path, route);
        open.put(path, true);
    }

    // ---- test controls ----------------------------------------------------------------------

    /** Marks a shop paid: the one thing only a test's own call may do. */
    public void markShopPaid(Number shopId) {
        Map<String, Object> shop = find("shop", shopId);
        if (shop != null) {
            shop.put("paid", 1);
            paidShops.add(shopId.longValue());
        }
    }

    /** The last SMS code issued to a mobile (codes are logged, not sent). */
    public String smsCode(String mobile) {
        return smsCodes.get(mobile);
    }

    // ---- tables -----------------------------------------------------------------------------

    public synchronized List<Map<String, Object>> table(String name) {
        return tables.computeIfAbsent(name, k -> new ArrayList<>());
    }

    public synchronized Map<String, Object> find(String table, Object id) {
        for (Map<String, Object> row : table(table)) {
            if (same(row.get("id"), id)) {
                return row;
            }
        }
        return null;
    }

    public synchronized Map<String, Object> insert(String table, Map<String, Object> row) {
        long max = 0;
        for (Map<String, Object> r : table(table)) {
            max = Math.max(max, ((Number) r.get("id")).longValue());
        }
        row.put("id", max + 1);
        table(table).add(row);
        return row;
    }

    /** Rows of a table whose fields equal the given values (compared as text). */
    public synchronized List<Map<String, Object>> where(String table, Object... keyValues) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> row : table(table)) {
            boolean match = true;
            for (int i = 0; i < keyValues.length; i += 2) {
                match &= same(row.get((String) keyValues[i]), keyValues[i + 1]);
            }
            if (match) {
                out.add(row);
            }
        }
        return out;
    }

    /** The paged list envelope the app reads (entity BaseData): page and page_size from the request. */
    public Map<String, Object> page(Req req, List<?> rows) {
        int perPage = req.intParam("page_size", req.intParam("limit", 10));
        int current = Math.max(1, req.intParam("page", 1));
        int total = rows.size();
        int from = Math.min(total, (current - 1) * perPage);
        Map<String, Object> page = new LinkedHashMap<>();
        page.put("current_page", current);
        page.put("last_page", Math.max(1, (total + perPage - 1) / perPage));
        page.put("total", total);
        page.put("per_page", perPage);
        page.put("data", new ArrayList<>(rows.subList(from, Math.min(total, from + perPage))));
        return page;
    }

    static boolean same(Object a, Object b) {
        if (a == null || b == null) {
            return a == b;
        }
        if (a instanceof Number || b instanceof Number) {
            try {
                return Double.parseDouble(a.toString()) == Double.parseDouble(b.toString());
            } catch (NumberFormatException e) {
                return false;
            }
        }
        return a.toString().equals(b.toString());
    }

    // ---- sessions ---------------------------------------------------------------------------

    String newToken(Map<String, Object> account) {
        String token = UUID.randomUUID().toString().replace("-", "");
        sessions.put(token, account.get("id"));
        return token;
    }

    String newSmsCode(String mobile) {
        String code = String.valueOf(1000 + random.nextInt(9000));
        smsCodes.put(mobile, code);
        System.out.println("[api] SMS code for " + mobile + ": " + code);
        return code;
    }

    // ---- HTTP -------------------------------------------------------------------------------

    private void serve(HttpExchange exchange) throws IOException {
        Req req = new Req();
        req.method = exchange.getRequestMethod();
        req.path = exchange.getRequestURI().getPath().replaceAll("/+$", "");
        parse(exchange.getRequestURI().getRawQuery(), req.params);
        parse(new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8), req.params);
        Map<String, Object> answer = new LinkedHashMap<>();
        try {
            Object data = dispatch(req, exchange.getRequestHeaders().getFirst("Authorization"));
            if (data instanceof byte[]) {
                // A file (e.g. a new app version) is answered as its own bytes, not in the envelope.
                System.out.println("[api] " + req.method + " " + req.path + " " + req.params + " -> file");
                send(exchange, "application/octet-stream", (byte[]) data);
                return;
            }
            answer.put("data", data);
            answer.put("errcode", 0);
            answer.put("errmsg", "ok");
        } catch (ApiError e) {
            answer.put("errcode", e.errcode);
            answer.put("errmsg", e.getMessage());
        } catch (RuntimeException e) {
            e.printStackTrace();
            answer.put("errcode", 500);
            answer.put("errmsg", String.valueOf(e));
        }
        System.out.println("[api] " + req.method + " " + req.path + " " + req.params + " -> " + answer.get("errcode"));
        send(exchange, "application/json; charset=utf-8", gson.toJson(answer).getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange exchange, String contentType, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", contentType);
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private synchronized Object dispatch(Req req, String authorization) {
        String key = req.path;
        Route route = routes.get(key);
        if (route == null && key.lastIndexOf('/') > 0) {
            // A path ending in an id, e.g. /shop/good/detail/12, is served by "/shop/good/detail/{id}".
            key = key.substring(0, key.lastIndexOf('/')) + "/{id}";
            route = routes.get(key);
            if (route != null) {
                req.params.put("id", req.path.substring(req.path.lastIndexOf('/') + 1));
            }
        }
        if (route == null) {
            throw new ApiError(404, "no such route: " + req.path);
        }
        String token = authorization == null ? "" : authorization.replaceFirst("^Bearer\\s*", "");
        Object accountId = sessions.get(token);
        req.account = accountId == null ? null : find("account", accountId);
        if (!open.containsKey(key)) {
            if (req.account == null) {
                throw new ApiError(ERR_LOGIN, "请先登录");
            }
            Object shopId = req.account.get("shop_id");
            if (!(shopId instanceof Number) || !paidShops.contains(((Number) shopId).longValue())) {
                throw new ApiError(ERR_UNPAID, "店铺未开通");
            }
        }
        return route.handle(req);
    }

    private static void parse(String query, Map<String, String> into) {
        if (query == null || query.isEmpty()) {
            return;
        }
        for (String pair : query.split("&")) {
            int eq = pair.indexOf('=');
            if (eq <= 0) {
                continue;
            }
            try {
                into.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            } catch (IOException | IllegalArgumentException ignored) {
            }
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    /** Runs the stand-in on its own, printing its address, until the process is stopped. */
    public static void main(String[] args) throws Exception {
        ApiServer api = start();
        System.out.println("API stand-in at " + api.baseUrl());
        Thread.currentThread().join();
    }
}
