// Stand-in for the AMap web service (POIs around a point, input tips) and the OSS bucket sample-bucket.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * AMap routes go by path (/v3/place/around, /v3/assistant/inputtips; GET or POST form) and answer
 * {"status":"1","info":"OK","count":…,"pois"|"tips":[…]}, or status "0" with the reason in info.
 * POIs come from the seed's pois (name, address, lat, lng, city, type); a location is "lng,lat".
 * OSS goes by host, since its paths are object keys: PUT /key on the bucket's upload host stores
 * the bytes (ETag the quoted MD5 hex), GET /key on its public host gives them back.
 */
class AmapOssHandlers {
    static final String OSS_UPLOAD_HOST = "sample-bucket.oss-cn-shanghai.aliyuncs.com";
    static final String OSS_PUBLIC_HOST = "sample-bucket.oss.example";

    private final State state;
    /** key → the object's bytes; kept across State reloads. */
    private final Map<String, byte[]> objects = new HashMap<String, byte[]>();

    AmapOssHandlers(State state) {
        this.state = state;
    }

    /** Answers ex and returns true when it is an AMap or OSS request; false leaves it to the caller. */
    boolean handle(HttpExchange ex) throws IOException {
        String host = ex.getRequestHeaders().getFirst("Host");
        host = host == null ? "" : host.replaceFirst(":\\d+$", "").toLowerCase();
        String path = ex.getRequestURI().getPath();
        String method = ex.getRequestMethod();
        if (host.equals(OSS_UPLOAD_HOST) && method.equals("PUT")) {
            putObject(ex, path.substring(1));
        } else if (host.equals(OSS_PUBLIC_HOST) && method.equals("GET")) {
            getObject(ex, path.substring(1));
        } else if (path.equals("/v3/place/around")) {
            // Any key parameter is ignored here, so a request without one still gets status "1",
            // whereas the AMap web service answers a request without a valid key with status "0".
            sendJson(ex, around(params(ex)));
        } else if (path.equals("/v3/assistant/inputtips")) {
            sendJson(ex, inputTips(params(ex)));
        } else {
            return false;
        }
        return true;
    }

    // ---- AMap

    /** POIs within radius metres (default 1000) of location matching keywords and types, nearest first. */
    private JsonObject around(Map<String, String> q) {
        String[] location = q.getOrDefault("location", "").split(",");
        double lng, lat;
        int radius, size, page;
        try {
            lng = Double.parseDouble(location[0]);
            lat = Double.parseDouble(location[1]);
            radius = Integer.parseInt(q.getOrDefault("radius", "1000"));
            size = Integer.parseInt(q.getOrDefault("offset", "20"));
            page = Integer.parseInt(q.getOrDefault("page", "1"));
        } catch (RuntimeException e) {
            return status0("INVALID_PARAMS");
        }
        List<JsonObject> found = new ArrayList<JsonObject>();
        for (JsonObject poi : pois()) {
            double d = distance(lat, lng, poi.get("lat").getAsDouble(), poi.get("lng").getAsDouble());
            if (d > radius || !matches(poi, q.get("keywords"), q.get("types"), q.get("city"))) continue;
            JsonObject item = item(poi);
            item.addProperty("distance", String.valueOf(Math.round(d)));
            found.add(item);
        }
        found.sort(Comparator.comparingInt(item -> item.get("distance").getAsInt()));
        int from = Math.min(found.size(), Math.max(0, page - 1) * size);
        return status1("pois", found.size(), found.subList(from, Math.min(found.size(), from + size)));
    }

    /** POIs whose name or address holds keywords; with citylimit=true only those of city. */
    private JsonObject inputTips(Map<String, String> q) {
        String keywords = q.getOrDefault("keywords", "").trim();
        if (keywords.isEmpty()) return status0("INVALID_PARAMS");
        String city = "true".equals(q.get("citylimit")) ? q.get("city") : null;
        List<JsonObject> found = new ArrayList<JsonObject>();
        for (JsonObject poi : pois()) {
            if (matches(poi, keywords, null, city)) {
                JsonObject tip = item(poi);
                tip.addProperty("district", text(poi, "city"));
                found.add(tip);
            }
        }
        return status1("tips", found.size(), found);
    }

    private List<JsonObject> pois() {
        List<JsonObject> list = new ArrayList<JsonObject>();
        synchronized (state) {
            JsonArray pois = state.data.pois;
            if (pois != null) {
                for (JsonElement e : pois) list.add(e.getAsJsonObject());
            }
        }
        return list;
    }

    /** Empty or absent filters match all; types is "a|b"; a city matches with or without its "市". */
    private static boolean matches(JsonObject poi, String keywords, String types, String city) {
        if (keywords != null && !keywords.trim().isEmpty()
                && !(text(poi, "name") + " " + text(poi, "address")).contains(keywords.trim())) return false;
        if (types != null && !types.isEmpty()) {
            boolean any = false;
            for (String type : types.split("\\|")) any |= !type.isEmpty() && text(poi, "type").contains(type);
            if (!any) return false;
        }
        return city == null || city.isEmpty() || text(poi, "city").replace("市", "").equals(city.replace("市", ""));
    }

    private static JsonObject item(JsonObject poi) {
        JsonObject item = new JsonObject();
        item.addProperty("name", text(poi, "name"));
        item.addProperty("address", text(poi, "address"));
        item.addProperty("location", poi.get("lng").getAsString() + "," + poi.get("lat").getAsString());
        item.addProperty("type", text(poi, "type"));
        item.addProperty("cityname", text(poi, "city"));
        return item;
    }

    private static String text(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    /** Metres between two points on a sphere the size of the Earth. */
    private static double distance(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1), dLng = Math.toRadians(lng2 - lng1);
        double a = Math.pow(Math.sin(dLat / 2), 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(dLng / 2), 2);
        return 2 * 6371000 * Math.asin(Math.sqrt(a));
    }

    private static JsonObject status1(String name, int count, List<JsonObject> items) {
        JsonObject reply = new JsonObject();
        reply.addProperty("status", "1");
        reply.addProperty("info", "OK");
        reply.addProperty("count", String.valueOf(count));
        JsonArray array = new JsonArray();
        for (JsonObject item : items) array.add(item);
        reply.add(name, array);
        return reply;
    }

    private static JsonObject status0(String info) {
        JsonObject reply = new JsonObject();
        reply.addProperty("status", "0");
        reply.addProperty("info", info);
        return reply;
    }

    // ---- OSS

    /** Writes need the STS token header, as the bucket allows no anonymous writes. */
    private void putObject(HttpExchange ex, String key) throws IOException {
        String requestId = UUID.randomUUID().toString().replace("-", "").substring(0, 24).toUpperCase();
        ex.getResponseHeaders().set("x-oss-request-id", requestId);
        byte[] body = readAll(ex.getRequestBody());
        String token = ex.getRequestHeaders().getFirst("x-oss-security-token");
        // Only the presence of x-oss-security-token is checked: neither the token nor the
        // Authorization signature is verified, whereas OSS rejects a request whose signature or
        // token does not match.
        if (token == null || token.isEmpty()) {
            send(ex, 403, "application/xml", ("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<Error><Code>AccessDenied</Code>"
                    + "<Message>The bucket does not allow anonymous writes.</Message><RequestId>" + requestId
                    + "</RequestId><HostId>" + OSS_UPLOAD_HOST + "</HostId></Error>").getBytes(StandardCharsets.UTF_8));
            return;
        }
        synchronized (objects) {
            objects.put(key, body);
        }
        ex.getResponseHeaders().set("ETag", etag(body));
        send(ex, 200, null, new byte[0]);
    }

    private void getObject(HttpExchange ex, String key) throws IOException {
        byte[] body;
        synchronized (objects) {
            body = objects.get(key);
        }
        if (body == null) {
            send(ex, 404, "application/xml", ("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<Error><Code>NoSuchKey</Code>"
                    + "<Message>The specified key does not exist.</Message><Key>" + key + "</Key></Error>")
                    .getBytes(StandardCharsets.UTF_8));
            return;
        }
        // The type is guessed from the key's name, and the Content-Type sent with the PUT is never
        // stored, whereas OSS returns the Content-Type given at upload.
        String type = URLConnection.guessContentTypeFromName(key);
        ex.getResponseHeaders().set("ETag", etag(body));
        send(ex, 200, type == null ? "application/octet-stream" : type, body);
    }

    private static String etag(byte[] body) {
        try {
            StringBuilder hex = new StringBuilder("\"");
            for (byte b : MessageDigest.getInstance("MD5").digest(body)) hex.append(String.format("%02X", b));
            return hex.append('"').toString();
        } catch (java.security.NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    // ---- plumbing

    /** Query string plus an urlencoded body. */
    private static Map<String, String> params(HttpExchange ex) throws IOException {
        Map<String, String> params = new HashMap<String, String>();
        String body = new String(readAll(ex.getRequestBody()), StandardCharsets.UTF_8);
        for (String form : new String[]{ex.getRequestURI().getRawQuery(), body}) {
            if (form == null || form.isEmpty()) continue;
            for (String pair : form.split("&")) {
                int eq = pair.indexOf('=');
                params.put(URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8"),
                        eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return params;
    }

    private static void sendJson(HttpExchange ex, JsonObject reply) throws IOException {
        send(ex, 200, "application/json;charset=UTF-8", State.GSON.toJson(reply).getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        if (type != null) ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }
}
