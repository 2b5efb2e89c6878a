// Stand-in for the app's backend server: the HTTP server, the path dispatcher and the envelope.
package com.bradarix.stub.backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonSyntaxException;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.time.ZoneOffset;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * A small working replacement for the app's backend. Every call is an HTTP POST of a JSON body
 * to /WirelessServer/&lt;Area&gt;/&lt;Op&gt;; the answer is
 * {"Code":0,"ErrorMessage":null,"Data":{...}} or {"Code":n,"ErrorMessage":{"MessageContent":"…"},"Data":null}.
 * It listens on 127.0.0.1 only. Endpoints live in a path → handler map; each *Api class adds its
 * area's handlers in register().
 */
public final class BackendServer {

    static final String ROOT = "/WirelessServer";

    /** Error codes this server answers with (700000006 is the one the app acts on). */
    static final int NEED_LOGIN = 700000006;
    static final int BAD_REQUEST = 100000001;
    static final int SERVER_ERROR = 500000000;

    /** One endpoint: reads the call, returns the Data object (null is sent as {}). */
    interface Handler {
        JsonElement handle(Call call) throws ApiException;
    }

    /**
     * An endpoint outside the JSON protocol (a GET, a multipart upload): it reads the exchange
     * and answers it whole, holding the store's monitor.
     */
    interface RawHandler {
        void handle(HttpExchange exchange, Store store) throws IOException;
    }

    /** A failure answered as {"Code":code,"ErrorMessage":{"MessageContent":message}}. */
    static final class ApiException extends Exception {
        private static final long serialVersionUID = 1L;
        final int code;

        ApiException(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    private static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();

    private final Map<String, Handler> routes = new HashMap<>();
    /** Keyed by path prefix. */
    private final Map<String, RawHandler> rawRoutes = new HashMap<>();
    private final Store store;
    private final HttpServer http;
    private final ExecutorService executor;

    private BackendServer(Store store, int port) throws IOException {
        this.store = store;
        CommonApi.register(this);
        ShoppingApi.register(this);
        AccountsApi.register(this);
        ManualApi.register(this);
        PgcApi.register(this);
        PassengerApi.register(this);
        CouponApi.register(this);
        FileApi.register(this);
        GeocodeApi.register(this);
        WishListApi.register(this);
        FlightPackageApi.register(this);
        PackageApi.register(this);
        BookingApi.register(this);
        OrderApi.register(this);

        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/", this::serve);
        executor = Executors.newFixedThreadPool(4, r -> {
            Thread t = new Thread(r, "stub-backend");
            t.setDaemon(true);
            return t;
        });
        http.setExecutor(executor);
        http.start();
    }

    /** Starts on 127.0.0.1:port (0 = any free port) with the default seed file. */
    public static BackendServer start(int port) {
        return start(port, Store.defaultSeedPath());
    }

    public static BackendServer start(int port, Path seedFile) {
        try {
            return new BackendServer(Store.load(seedFile, System.currentTimeMillis()), port);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public int port() {
        return http.getAddress().getPort();
    }

    /** The base URL, e.g. http://127.0.0.1:18080 (what the app's routeApiHost should be). */
    public String url() {
        return "http://127.0.0.1:" + port();
    }

    /** The SMS texts this server "sent" to the mobile, oldest first (it has no SMS gateway). */
    public List<String> smsTo(String mobile) {
        synchronized (store) {
            return new ArrayList<>(store.smsSent.getOrDefault(mobile, new ArrayList<>()));
        }
    }

    /** The state; the tests read it through BackendState. */
    Store store() {
        return store;
    }

    public void stop() {
        http.stop(0);
        executor.shutdownNow();
    }

    /** Adds an endpoint; path is relative to /WirelessServer, e.g. "/Common/AdsSplashes". */
    void add(String path, Handler handler) {
        routes.put(ROOT + path, handler);
    }

    /** Adds an endpoint answered outside the JSON protocol, for every path that starts with pathPrefix. */
    void addRaw(String pathPrefix, RawHandler handler) {
        rawRoutes.put(pathPrefix, handler);
    }

    public static void main(String[] args) {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 18080;
        BackendServer server = start(port);
        System.out.println("Stand-in backend listening on " + server.url() + ROOT + "/");
    }

    // ---------------------------------------------------------------- request handling

    private void serve(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            for (Map.Entry<String, RawHandler> raw : rawRoutes.entrySet()) {
                if (path.startsWith(raw.getKey())) {
                    synchronized (store) {
                        raw.getValue().handle(exchange, store);
                    }
                    return;
                }
            }
            Handler handler = routes.get(path);
            if (handler == null) {
                send(exchange, 404, failure(404, "接口不存在: " + path));
                return;
            }
            if (!"POST".equalsIgnoreCase(exchange.getRequestMethod())) {
                exchange.getResponseHeaders().set("Allow", "POST");
                send(exchange, 405, failure(405, "请使用POST请求"));
                return;
            }
            JsonObject body;
            try {
                body = parseBody(readBody(exchange));
            } catch (JsonSyntaxException | IllegalStateException e) {
                send(exchange, 200, failure(BAD_REQUEST, "请求数据格式错误"));
                return;
            }
            Call call = new Call(store, body, exchange.getRequestHeaders(), System.currentTimeMillis());
            JsonElement data;
            try {
                synchronized (store) {
                    if (!path.equals(ROOT + CommonApi.UPGRADE_CHECK)) CommonApi.requireSupportedVersion(call);
                    data = handler.handle(call);
                }
            } catch (ApiException e) {
                send(exchange, 200, failure(e.code, e.getMessage()));
                return;
            }
            send(exchange, 200, success(data));
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(exchange, 500, failure(SERVER_ERROR, "服务器开小差了"));
        } finally {
            exchange.close();
        }
    }

    private static JsonObject parseBody(String text) {
        if (text.trim().isEmpty()) return new JsonObject();
        JsonElement parsed = JsonParser.parseString(text);
        if (parsed.isJsonNull()) return new JsonObject();
        return parsed.getAsJsonObject(); // throws IllegalStateException for a non-object
    }

    private static String readBody(HttpExchange exchange) throws IOException {
        return new String(readBytes(exchange), StandardCharsets.UTF_8);
    }

    static byte[] readBytes(HttpExchange exchange) throws IOException {
        try (InputStream in = exchange.getRequestBody()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) out.write(buffer, 0, n);
            return out.toByteArray();
        }
    }

    static JsonObject success(JsonElement data) {
        JsonObject envelope = new JsonObject();
        envelope.addProperty("Code", 0);
        envelope.add("ErrorMessage", null);
        envelope.add("Data", data == null ? new JsonObject() : data);
        return envelope;
    }

    static JsonObject failure(int code, String message) {
        JsonObject envelope = new JsonObject();
        envelope.addProperty("Code", code);
        JsonObject error = new JsonObject();
        error.addProperty("MessageContent", message);
        envelope.add("ErrorMessage", error);
        envelope.add("Data", null);
        return envelope;
    }

    static void send(HttpExchange exchange, int status, JsonObject envelope) throws IOException {
        send(exchange, status, "application/json; charset=utf-8", GSON.toJson(envelope).getBytes(StandardCharsets.UTF_8));
    }

    static void send(HttpExchange exchange, int status, String contentType, byte[] bytes) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", contentType);
        // The app derives its clock offset from this header.
        exchange.getResponseHeaders().set("Date",
                DateTimeFormatter.RFC_1123_DATE_TIME.format(ZonedDateTime.now(ZoneOffset.UTC)));
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
