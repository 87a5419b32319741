// Stand-in for the shop's backend: an HTTP(S) server on 127.0.0.1 answering every host the app names.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.BindException;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.URL;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * The server and its router. Routes go by path only, whatever the host: API paths answer
 * {"resultCode","resultMsg","data"}; /img/ serves a solid PNG per name, /upload/ the files users
 * uploaded, /__stub/ lets a run read the server's state back.
 * <p>
 * Ports: system properties stubserver.http.port (80) and stubserver.https.port (443); HTTPS only
 * when stubserver.keystore (a PKCS12 file) and stubserver.keystore.password are set.
 */
public final class ShopServer {
    static final String IMAGE_HOST = "http://api.shop.example/img/";
    static final String UPLOAD_HOST = "http://api.shop.example/upload/";

    private static ShopServer instance;

    private final int httpPort;
    private final Map<String, Route> routes = new HashMap<String, Route>();
    private final Map<String, byte[]> images = new HashMap<String, byte[]>();
    /** Null when the server of another class loader answers on the port. */
    private State state;

    private ShopServer(int httpPort) {
        this.httpPort = httpPort;
        AccountApi.register(this);
        CatalogueApi.register(this);
        OrderApi.register(this);
        MineApi.register(this);
    }

    /**
     * Starts the server once. A port already served by this stand-in (another class loader of the
     * same JVM started it) counts as started; readers then ask that server over HTTP.
     */
    public static synchronized ShopServer start() {
        if (instance != null) return instance;
        int http = Integer.getInteger("stubserver.http.port", 80);
        ShopServer server = new ShopServer(http);
        try {
            server.listen(http, Integer.getInteger("stubserver.https.port", 443));
        } catch (BindException e) {
            if (!"stubserver".equals(server.fetch("/__stub/ping"))) {
                throw new IllegalStateException("port " + http + " is taken by another program", e);
            }
            server.state = null;
        } catch (Exception e) {
            throw new IllegalStateException("stub server failed to start", e);
        }
        instance = server;
        return server;
    }

    public static ShopServer get() {
        return start();
    }

    /** The last SMS code sent to phone for type (0 register, 1 password reset, 2 login), or null. */
    public String smsCode(String phone, int type) {
        if (state == null) {
            String code = fetch("/__stub/smsCode?phone=" + encode(phone) + "&type=" + type);
            return code == null || code.isEmpty() ? null : code;
        }
        synchronized (state) {
            return state.smsCodes.get(phone + "/" + type);
        }
    }

    /** Forgets everything that happened and reloads the seed data. */
    public void reset() {
        if (state == null) {
            fetch("/__stub/reset");
            return;
        }
        synchronized (state) {
            state.load();
        }
    }

    /** The kitchen sends out the paid order orderId (WAIT_SEND_GOODS → WAIT_RECIVE_GOODS); false when it cannot. */
    public boolean dispatch(int orderId) {
        if (state == null) return "true".equals(fetch("/__stub/dispatch?orderId=" + orderId));
        synchronized (state) {
            return OrderApi.dispatch(state, orderId);
        }
    }

    private void listen(int http, int https) throws Exception {
        SSLContext ssl = null;
        String keystore = System.getProperty("stubserver.keystore");
        if (keystore != null) {
            char[] password = System.getProperty("stubserver.keystore.password", "").toCharArray();
            KeyStore ks = KeyStore.getInstance("PKCS12");
            try (InputStream in = new FileInputStream(keystore)) {
                ks.load(in, password);
            }
            KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            kmf.init(ks, password);
            ssl = SSLContext.getInstance("TLS");
            ssl.init(kmf.getKeyManagers(), null, null);
        }
        HttpServer plain = HttpServer.create(new InetSocketAddress("127.0.0.1", http), 50);
        state = new State();
        amapOss = new AmapOssHandlers(state);
        ExecutorService executor = Executors.newFixedThreadPool(4, r -> {
            Thread t = new Thread(r, "stubserver");
            t.setDaemon(true);
            return t;
        });
        plain.createContext("/", this::handle);
        plain.setExecutor(executor);
        HttpsServer secure = null;
        if (ssl != null) {
            secure = HttpsServer.create(new InetSocketAddress("127.0.0.1", https), 50);
            secure.setHttpsConfigurator(new HttpsConfigurator(ssl));
            secure.createContext("/", this::handle);
            secure.setExecutor(executor);
        }
        // The servers' dispatcher threads take the daemon state of the thread that starts them,
        // so they are started from a daemon thread and never keep the JVM alive.
        HttpsServer secureServer = secure;
        Thread starter = new Thread(() -> {
            plain.start();
            if (secureServer != null) secureServer.start();
        });
        starter.setDaemon(true);
        starter.start();
        starter.join();
    }

    // ---- routing

    interface Api {
        Reply call(Req r) throws Exception;
    }

    private static class Route {
        final boolean user;
        final Api api;

        Route(boolean user, Api api) {
            this.user = user;
            this.api = api;
        }
    }

    private AmapOssHandlers amapOss;

    /** user: the path answers 50106 unless the request carries a valid accessToken. */
    void route(String path, boolean user, Api api) {
        routes.put(path, new Route(user, api));
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            if (amapOss.handle(ex)) return;
            String path = ex.getRequestURI().getPath();
            Route route = routes.get(path);
            if (route != null) {
                Req r = readRequest(ex);
                Reply reply;
                synchronized (state) {
                    r.user = state.userByToken(r.str("accessToken"));
                    reply = route.user && r.user == null ? fail("50106", "登录已失效，请重新登录") : route.api.call(r);
                }
                send(ex, 200, "application/json;charset=UTF-8", reply.body().getBytes(StandardCharsets.UTF_8));
            } else if (path.startsWith("/img/")) {
                send(ex, 200, "image/png", image(path.substring(5)));
            } else if (path.startsWith("/upload/")) {
                byte[] file;
                synchronized (state) {
                    file = state.uploads.get(path.substring(8));
                }
                if (file == null) send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
                else send(ex, 200, "application/octet-stream", file);
            } else if (path.startsWith("/__stub/")) {
                Map<String, String> q = readRequest(ex).params;
                String answer = "stubserver";
                if (path.equals("/__stub/smsCode")) {
                    answer = smsCode(q.get("phone"), Integer.parseInt(q.get("type")));
                } else if (path.equals("/__stub/reset")) {
                    reset();
                } else if (path.equals("/__stub/dispatch")) {
                    answer = String.valueOf(dispatch(Integer.parseInt(q.get("orderId"))));
                }
                send(ex, 200, "text/plain", (answer == null ? "" : answer).getBytes(StandardCharsets.UTF_8));
            } else {
                send(ex, 404, "text/plain", ("no route for " + path).getBytes(StandardCharsets.UTF_8));
            }
        } catch (Exception e) {
            e.printStackTrace();
            send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    /** A solid square PNG whose colour follows from its name. */
    private synchronized byte[] image(String name) throws IOException {
        byte[] png = images.get(name);
        if (png == null) {
            int size = 160;
            int[] pixels = new int[size * size];
            Arrays.fill(pixels, java.awt.Color.HSBtoRGB((name.hashCode() & 0xff) / 255f, 0.45f, 0.85f));
            BufferedImage img = new BufferedImage(size, size, BufferedImage.TYPE_INT_RGB);
            img.setRGB(0, 0, size, size, pixels, 0, size);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ImageIO.write(img, "png", out);
            png = out.toByteArray();
            images.put(name, png);
        }
        return png;
    }

    /** Asks the server on httpPort, whichever class loader runs it; null when nothing answers. */
    private String fetch(String path) {
        try {
            HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + httpPort + path).openConnection(Proxy.NO_PROXY);
            c.setConnectTimeout(2000);
            c.setReadTimeout(5000);
            try (InputStream in = c.getInputStream()) {
                return new String(readAll(in), StandardCharsets.UTF_8);
            }
        } catch (IOException e) {
            return null;
        }
    }

    // ---- requests

    /** One API call: its form fields, uploaded files and the user its token names (or null). */
    static class Req {
        final State state;
        final Map<String, String> params;
        final Map<String, Upload> files = new HashMap<String, Upload>();
        State.User user;

        Req(State state, Map<String, String> params) {
            this.state = state;
            this.params = params;
        }

        String str(String key) {
            return params.get(key);
        }

        /** The field as an int, or def when it is absent or not a number. */
        int num(String key, int def) {
            try {
                return Integer.parseInt(params.get(key).trim());
            } catch (RuntimeException e) {
                return def;
            }
        }
    }

    static class Upload {
        final String name;
        final byte[] bytes;

        Upload(String name, byte[] bytes) {
            this.name = name;
            this.bytes = bytes;
        }
    }

    private static final Pattern BOUNDARY = Pattern.compile("boundary=\"?([^\";]+)\"?");

    /** Query string plus body fields (urlencoded or multipart). */
    private Req readRequest(HttpExchange ex) throws IOException {
        Req r = new Req(state, new LinkedHashMap<String, String>());
        parseForm(ex.getRequestURI().getRawQuery(), r.params);
        byte[] body = readAll(ex.getRequestBody());
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        Matcher m = type == null ? null : BOUNDARY.matcher(type);
        if (m != null && type.toLowerCase().startsWith("multipart/form-data") && m.find()) {
            parseMultipart(body, m.group(1), r.params, r.files);
        } else {
            parseForm(new String(body, StandardCharsets.UTF_8), r.params);
        }
        return r;
    }

    private static void parseForm(String form, Map<String, String> params) throws IOException {
        if (form == null || form.isEmpty()) return;
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            params.put(URLDecoder.decode(key, "UTF-8"), URLDecoder.decode(value, "UTF-8"));
        }
    }

    private static final Pattern NAME = Pattern.compile("[;\\s]name=\"([^\"]*)\"");
    private static final Pattern FILENAME = Pattern.compile("[;\\s]filename=\"([^\"]*)\"");

    private static void parseMultipart(byte[] body, String boundary, Map<String, String> params, Map<String, Upload> files) {
        byte[] delimiter = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        byte[] blank = "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, delimiter, 0);
        while (pos >= 0) {
            int start = pos + delimiter.length;
            if (start + 1 >= body.length || (body[start] == '-' && body[start + 1] == '-')) break;
            start += 2;
            int next = indexOf(body, delimiter, start);
            int headerEnd = indexOf(body, blank, start);
            if (next < 0 || headerEnd < 0 || headerEnd > next) break;
            String headers = new String(body, start, headerEnd - start, StandardCharsets.UTF_8);
            byte[] data = Arrays.copyOfRange(body, headerEnd + 4, next - 2);
            Matcher name = NAME.matcher(headers);
            Matcher filename = FILENAME.matcher(headers);
            if (name.find()) {
                if (filename.find()) files.put(name.group(1), new Upload(filename.group(1), data));
                else params.put(name.group(1), new String(data, StandardCharsets.UTF_8));
            }
            pos = next;
        }
    }

    private static int indexOf(byte[] data, byte[] what, int from) {
        outer:
        for (int i = from; i <= data.length - what.length; i++) {
            for (int j = 0; j < what.length; j++) {
                if (data[i + j] != what[j]) continue outer;
            }
            return i;
        }
        return -1;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }

    private static String encode(String s) {
        try {
            return URLEncoder.encode(s, "UTF-8");
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    // ---- replies

    static class Reply {
        final String code, msg;
        final JsonElement data;

        Reply(String code, String msg, JsonElement data) {
            this.code = code;
            this.msg = msg;
            this.data = data;
        }

        /**
         * An empty array is written "[ ]": the app parses a body ending in "data":[]} as a bare
         * response whose data stays null.
         */
        String body() {
            String json = data == null ? "null" : State.GSON.toJson(data);
            return "{\"resultCode\":" + new JsonPrimitive(code) + ",\"resultMsg\":" + new JsonPrimitive(msg)
                    + ",\"data\":" + ("[]".equals(json) ? "[ ]" : json) + "}";
        }
    }

    static Reply ok(String msg, Object data) {
        return reply("0000", msg, data);
    }

    static Reply fail(String code, String msg) {
        return reply(code, msg, null);
    }

    static Reply reply(String code, String msg, Object data) {
        return new Reply(code, msg, data == null || data instanceof JsonElement ? (JsonElement) data : State.GSON.toJsonTree(data));
    }

    /** A JSON object from key, value pairs; null values are left out. */
    static JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) {
            Object v = kv[i + 1];
            if (v != null) o.add((String) kv[i], v instanceof JsonElement ? (JsonElement) v : State.GSON.toJsonTree(v));
        }
        return o;
    }

    static JsonArray array(List<? extends JsonElement> items) {
        JsonArray a = new JsonArray();
        for (JsonElement e : items) a.add(e);
        return a;
    }

    /** The page curPage (1-based; 0 or less means 1) of pageSize items (default 10). */
    static <T> List<T> page(List<T> all, Req r) {
        int page = Math.max(1, r.num("curPage", 1));
        int size = r.num("pageSize", 10);
        if (size <= 0) size = 10;
        int from = Math.min(all.size(), (page - 1) * size);
        return new ArrayList<T>(all.subList(from, Math.min(all.size(), from + size)));
    }
}
