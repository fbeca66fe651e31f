/*
 * Plain stand-in for the tracking server, its video server and geocoder that the app talks to; those
 * can't be had here (the real server commands trackers). It listens on loopback (127.0.0.1) only and
 * answers from stubs/server/data.json (StubData.java); what the app changes is kept in memory for the run.
 *
 * Served: {base}/<app path>/ajax.html?svc=...&params=<json>&sid=... (params/sid in the query or in a
 * form-urlencoded POST body; core/batch runs each inner call), {base}/avl_evts, avl_hittest_time,
 * avl_hittest_pos, PNG tiles under /avl_render/ and /gis_render/, item icons under /avl_item_image/ and the
 * icon library's under /avl_library_image/, the geocoder at {base}/gis_geocode, and the video server under
 * /v1/streams and /v1/files.
 * Errors are HTTP 200 with {"error": code, "reason": "..."}: 1 wrong sid, 2 unknown svc, 4 bad params,
 * 5 request failed, 7 no such item, 8 wrong auth hash / token / password, 1001 no messages.
 *
 * The JDK HTTP server refuses request lines with raw characters such as { } | " (java.net.URI), which the
 * app sends unencoded in GET queries (core/batch). So the public port is a small relay that percent-encodes
 * those characters in the request line, asks for Connection: close and passes the bytes to the HTTP server
 * on a second loopback port.
 *
 * Command line: java -cp <gson.jar>:<classes> stubserver.StubServer [port] [dataFile]
 */
package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import javax.imageio.ImageIO;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class StubServer {

    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    private static final String JSON = "application/json; charset=utf-8";
    private static final Map<String, byte[]> PNG = new HashMap<>();

    private final StubData data;
    private final HttpServer http;
    private final ServerSocket front;
    private final ExecutorService pool;

    private StubServer(StubData data, HttpServer http, ServerSocket front, ExecutorService pool) {
        this.data = data;
        this.http = http;
        this.front = front;
        this.pool = pool;
    }

    /** Starts on 127.0.0.1:port (0 = any free port); dataFile null = the shipped stubs/server/data.json. */
    public static StubServer start(int port, Path dataFile) {
        try {
            StubData data = new StubData(dataFile != null ? dataFile : defaultDataFile());
            ExecutorService pool = Executors.newCachedThreadPool(r -> {
                Thread t = new Thread(r, "stubserver");
                t.setDaemon(true);
                return t;
            });
            InetAddress lo = InetAddress.getByAddress(new byte[]{127, 0, 0, 1});
            HttpServer http = HttpServer.create(new InetSocketAddress(lo, 0), 0);
            ServerSocket front = new ServerSocket(port, 50, lo);
            StubServer s = new StubServer(data, http, front, pool);
            data.baseUrl = s.baseUrl();
            http.createContext("/", s::handle);
            http.setExecutor(pool);
            http.start();
            pool.execute(s::acceptLoop);
            return s;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public int port() {
        return front.getLocalPort();
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + port();
    }

    public void stop() {
        try {
            front.close();
        } catch (IOException ignored) {
            // closing anyway
        }
        http.stop(0);
        pool.shutdownNow();
    }

    /** args: [port] [dataFile]; prints the base URL and serves until killed. */
    public static void main(String[] args) throws InterruptedException {
        StubServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 0, args.length > 1 ? Paths.get(args[1]) : null);
        System.out.println(s.baseUrl());
        System.out.flush();
        Thread.currentThread().join();
    }

    static Path defaultDataFile() {
        String prop = System.getProperty("stubserver.data");
        if (prop != null && !prop.isEmpty()) return Paths.get(prop);
        for (Path d = Paths.get("").toAbsolutePath(); d != null; d = d.getParent()) {
            Path f = d.resolve("stubs/server/data.json");
            if (Files.isRegularFile(f)) return f;
        }
        return Paths.get("stubs/server/data.json");
    }

    // ---------------------------------------------------------------- loopback relay

    private void acceptLoop() {
        while (!front.isClosed()) {
            try {
                Socket c = front.accept();
                pool.execute(() -> relay(c));
            } catch (IOException e) {
                return;
            }
        }
    }

    private void relay(Socket client) {
        try (client; Socket back = new Socket(http.getAddress().getAddress(), http.getAddress().getPort())) {
            InputStream in = new BufferedInputStream(client.getInputStream());
            ByteArrayOutputStream head = new ByteArrayOutputStream();
            int b, state = 0;
            while (state < 4 && (b = in.read()) >= 0) {
                head.write(b);
                state = (b == '\r' && state % 2 == 0) || (b == '\n' && state % 2 == 1) ? state + 1 : b == '\r' ? 1 : 0;
                if (head.size() > 8 << 20) return;
            }
            if (state < 4) return;
            OutputStream up = back.getOutputStream();
            up.write(rewriteHead(head.toString(StandardCharsets.ISO_8859_1)).getBytes(StandardCharsets.ISO_8859_1));
            up.flush();
            pool.execute(() -> {
                try {
                    in.transferTo(up);
                } catch (IOException ignored) {
                    // the exchange ended
                }
            });
            back.getInputStream().transferTo(client.getOutputStream());
        } catch (IOException ignored) {
            // the client went away
        }
    }

    /** Percent-encodes what java.net.URI refuses in the request target and asks for Connection: close. */
    static String rewriteHead(String head) {
        String[] lines = head.split("\r\n");
        String[] rl = lines[0].split(" ", 3);
        StringBuilder out = new StringBuilder();
        if (rl.length == 3) {
            StringBuilder t = new StringBuilder();
            String target = rl[1];
            for (int i = 0; i < target.length(); i++) {
                char ch = target.charAt(i);
                boolean hexNext = i + 2 < target.length() && isHex(target.charAt(i + 1)) && isHex(target.charAt(i + 2));
                if ((ch >= 'a' && ch <= 'z') || (ch >= 'A' && ch <= 'Z') || (ch >= '0' && ch <= '9')
                        || "-_.!~*'();/?:@&=+$,".indexOf(ch) >= 0 || (ch == '%' && hexNext)) t.append(ch);
                else t.append(String.format("%%%02X", (int) ch & 0xFF));
            }
            out.append(rl[0]).append(' ').append(t).append(' ').append(rl[2]).append("\r\n");
        } else out.append(lines[0]).append("\r\n");
        for (int i = 1; i < lines.length; i++)
            if (!lines[i].isEmpty() && !lines[i].toLowerCase().startsWith("connection:")) out.append(lines[i]).append("\r\n");
        return out.append("Connection: close\r\n\r\n").toString();
    }

    private static boolean isHex(char c) {
        return Character.digit(c, 16) >= 0;
    }

    // ---------------------------------------------------------------- HTTP

    private void handle(HttpExchange ex) throws IOException {
        int status = 200;
        String type = JSON;
        byte[] body;
        Map<String, String> extra = new LinkedHashMap<>();
        try {
            String path = ex.getRequestURI().getRawPath();
            String method = ex.getRequestMethod();
            byte[] in = ex.getRequestBody().readAllBytes();
            Map<String, String> q = form(ex.getRequestURI().getRawQuery());
            String ctype = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
            if (in.length > 0 && !ctype.contains("json") && !path.startsWith("/v1/"))
                form(new String(in, StandardCharsets.UTF_8)).forEach(q::putIfAbsent);
            Object r;
            synchronized (data) {
                r = route(method, path, q, in, extra);
            }
            if (r instanceof byte[]) {
                body = (byte[]) r;
                type = extra.remove("Content-Type");
            } else body = GSON.toJson((JsonElement) r).getBytes(StandardCharsets.UTF_8);
        } catch (StubData.ApiError e) {
            body = GSON.toJson(error(e.code, e.getMessage())).getBytes(StandardCharsets.UTF_8);
        } catch (NotFound e) {
            status = 404;
            body = GSON.toJson(error(2, "Unknown path " + e.getMessage())).getBytes(StandardCharsets.UTF_8);
        } catch (RuntimeException e) { // wrong types or missing fields in params
            body = GSON.toJson(error(4, "Invalid input: " + e)).getBytes(StandardCharsets.UTF_8);
        }
        ex.getResponseHeaders().set("Content-Type", type);
        ex.getResponseHeaders().set("Connection", "close");
        extra.forEach((k, v) -> ex.getResponseHeaders().set(k, v));
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        if (body.length > 0) ex.getResponseBody().write(body);
        ex.close();
    }

    private static final class NotFound extends RuntimeException {
        NotFound(String path) {
            super(path, null, false, false);
        }
    }

    static JsonObject error(int code, String reason) {
        return StubData.obj("error", code, "reason", reason);
    }

    /** Splits a query or form body; a raw "&" inside an unencoded JSON value stays in that value. */
    static Map<String, String> form(String raw) {
        Map<String, String> out = new LinkedHashMap<>();
        if (raw == null || raw.isEmpty()) return out;
        String key = null;
        StringBuilder val = new StringBuilder();
        for (String part : raw.split("&", -1)) {
            int eq = part.indexOf('=');
            if (eq > 0 && part.substring(0, eq).matches("[A-Za-z_][A-Za-z0-9_]*")) {
                if (key != null) out.putIfAbsent(key, decode(val.toString()));
                key = part.substring(0, eq);
                val.setLength(0);
                val.append(part.substring(eq + 1));
            } else if (key != null) val.append('&').append(part);
        }
        if (key != null) out.putIfAbsent(key, decode(val.toString()));
        return out;
    }

    /** Percent-decoding; "+" means space unless the value is raw (unencoded) JSON. */
    static String decode(String v) {
        if (v.startsWith("{") || v.startsWith("[")) v = v.replace("+", "%2B");
        try {
            return URLDecoder.decode(v.replaceAll("%(?![0-9A-Fa-f]{2})", "%25"), StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            return v;
        }
    }

    private Object route(String method, String path, Map<String, String> q, byte[] in, Map<String, String> extra) {
        if (path.endsWith("/ajax.html")) {
            String svc = q.getOrDefault("svc", "");
            if (svc.equals("core/batch") || svc.equals("/core/batch")) return batch(q.get("params"), q.get("sid"));
            return ajax(svc, q.get("params"), q.get("sid"), extra);
        }
        if (path.endsWith("/avl_evts")) return data.events(data.session(q.get("sid")));
        if (path.endsWith("/avl_hittest_time")) {
            return data.hitTime(data.session(q.get("sid")), q.getOrDefault("layerName", ""), Long.parseLong(q.getOrDefault("time", "0")));
        }
        if (path.endsWith("/avl_hittest_pos")) {
            return data.hitPos(data.session(q.get("sid")), Double.parseDouble(q.getOrDefault("lat", "0")),
                    Double.parseDouble(q.getOrDefault("lon", "0")), Double.parseDouble(q.getOrDefault("radius", "0.1")));
        }
        if (path.contains("/avl_render/") || path.contains("/gis_render/") || path.contains("/avl_item_image/")
                || path.contains("/avl_library_image/")) {
            extra.put("Content-Type", "image/png");
            // Every tile and icon path gets one fixed image for its kind, whatever the zoom, tile
            // numbers or item in the path, and each kind is drawn only once and then served from
            // PNG; the real tile renderers draw the area or item that is asked for.
            return png(path.contains("/gis_render/") ? "map" : path.contains("/avl_render/") ? "overlay" : "icon");
        }
        if (path.endsWith("/gis_geocode")) {
            JsonArray out = new JsonArray();
            for (JsonElement c : JsonParser.parseString(q.getOrDefault("coords", "[]")).getAsJsonArray()) {
                JsonObject o = c.getAsJsonObject();
                out.add(data.address(StubData.dbl(o, "lat", StubData.dbl(o, "latitude", StubData.dbl(o, "y", 0))),
                        StubData.dbl(o, "lon", StubData.dbl(o, "longitude", StubData.dbl(o, "x", 0)))));
            }
            return out;
        }
        if (path.startsWith("/v1/")) return video(method, path.split("/"), q, in, extra);
        throw new NotFound(path);
    }

    private Object ajax(String svc, String params, String sid, Map<String, String> extra) {
        Object r = call(svc, params, sid);
        if (r instanceof byte[]) extra.put("Content-Type", "application/pdf"); // report/export_result
        return r;
    }

    /** One svc call; errors come back as the error object, as the server sends them. */
    private Object call(String svc, String params, String sid) {
        String name = svc.startsWith("/") ? svc.substring(1) : svc;
        if (!StubData.SERVICES.contains(name) && !StubData.LOGIN.contains(name)) throw new StubData.ApiError(2, "Invalid service name");
        StubData.Session s = StubData.LOGIN.contains(name) ? null : data.session(sid);
        JsonElement p;
        try {
            p = params == null || params.isEmpty() ? new JsonObject() : JsonParser.parseString(params);
        } catch (JsonParseException e) {
            throw new StubData.ApiError(4, "Invalid input: params are not JSON");
        }
        if (s == null) return data.login(name, p.isJsonObject() ? p.getAsJsonObject() : new JsonObject());
        return data.call(name, p, s);
    }

    private JsonElement batch(String params, String sid) {
        data.session(sid);
        JsonElement p;
        try {
            p = JsonParser.parseString(params == null ? "" : params);
        } catch (JsonParseException e) {
            throw new StubData.ApiError(4, "Invalid input: params are not JSON");
        }
        JsonArray calls = p.isJsonArray() ? p.getAsJsonArray() : p.isJsonObject() && p.getAsJsonObject().has("params")
                ? p.getAsJsonObject().getAsJsonArray("params") : null;
        if (calls == null) throw new StubData.ApiError(4, "Invalid input: batch params must be an array");
        JsonArray out = new JsonArray();
        for (JsonElement c : calls) {
            try {
                JsonObject o = c.getAsJsonObject();
                Object r = call(StubData.str(o, "svc", ""), o.has("params") ? o.get("params").toString() : "{}", sid);
                out.add(r instanceof byte[] ? error(4, "Invalid input: binary reply in a batch") : (JsonElement) r);
            } catch (StubData.ApiError e) {
                out.add(error(e.code, e.getMessage()));
            } catch (RuntimeException e) {
                out.add(error(4, "Invalid input: " + e));
            }
        }
        return out;
    }

    /**
     * The video server: POST /v1/streams/{unit}?cha_n&time -> {"streams":[{"stream_id"}]};
     * GET /v1/streams/{unit}/{stream} -> {"streams":[{"stream_link"}]}; GET .../{stream}/index.m3u8 -> playlist;
     * GET /v1/files/{unit}?time_from&time_to -> files; POST /v1/files/{unit}?cha_n&time&duration {tags} -> tag;
     * DELETE /v1/files/{unit}/{name} -> delete; GET /v1/files/{unit}/{name} -> file bytes.
     */
    private Object video(String method, String[] seg, Map<String, String> q, byte[] in, Map<String, String> extra) {
        if (seg.length < 4) throw new NotFound(String.join("/", seg));
        long unit = Long.parseLong(seg[3]);
        data.unit(unit);
        if (seg[2].equals("streams")) {
            if (seg.length == 4) {
                String id = "s" + unit + "_" + q.getOrDefault("cha_n", "0") + "_" + q.getOrDefault("time", "live").replaceAll("[^A-Za-z0-9]", "");
                return StubData.obj("streams", StubData.arr(StubData.obj("stream_id", id)));
            }
            if (seg.length == 5) return StubData.obj("streams", StubData.arr(StubData.obj("stream_link", "index.m3u8")));
            extra.put("Content-Type", "application/vnd.apple.mpegurl");
            // Every stream gets this same playlist, which holds no media segments and only the end
            // tag, so an HLS player finds nothing to play; the real video server lists the
            // segments of the stream.
            return "#EXTM3U\n#EXT-X-VERSION:3\n#EXT-X-TARGETDURATION:10\n#EXT-X-ENDLIST\n".getBytes(StandardCharsets.UTF_8);
        }
        if (!seg[2].equals("files")) throw new NotFound(String.join("/", seg));
        if (method.equals("DELETE") && seg.length == 5) return data.videoDelete(unit, decode(seg[4]));
        if (method.equals("POST")) {
            JsonElement b = in.length == 0 ? new JsonObject() : JsonParser.parseString(new String(in, StandardCharsets.UTF_8));
            return data.videoTag(unit, Integer.parseInt(q.getOrDefault("cha_n", "0")), Double.parseDouble(q.getOrDefault("time", "0")),
                    Long.parseLong(q.getOrDefault("duration", "0")), b.isJsonObject() ? b.getAsJsonObject() : null);
        }
        if (seg.length == 5) {
            extra.put("Content-Type", "video/mp4");
            // Any method other than POST and DELETE reaches this branch for any name. It returns
            // the same fixed 24 bytes and no media after them, without checking that such a file
            // was listed or tagged, while the video server sends the stored file.
            return new byte[]{0, 0, 0, 24, 'f', 't', 'y', 'p', 'i', 's', 'o', 'm', 0, 0, 2, 0, 'i', 's', 'o', 'm', 'm', 'p', '4', '1'};
        }
        return data.videoFiles(unit, Long.parseLong(q.getOrDefault("time_from", "0")),
                Long.parseLong(q.getOrDefault("time_to", String.valueOf(StubData.now()))));
    }

    /** A plain PNG made here: a light map tile with a grid, a transparent overlay tile, or a round unit icon. */
    static synchronized byte[] png(String kind) {
        return PNG.computeIfAbsent(kind, k -> {
            int size = k.equals("icon") ? 32 : 256;
            BufferedImage img = new BufferedImage(size, size, BufferedImage.TYPE_INT_ARGB);
            Graphics2D g = img.createGraphics();
            if (k.equals("map")) {
                g.setColor(new Color(0xF2EFE9));
                g.fillRect(0, 0, size, size);
                g.setColor(new Color(0xD8D3C8));
                for (int i = 0; i < size; i += 64) {
                    g.drawLine(i, 0, i, size);
                    g.drawLine(0, i, size, i);
                }
            } else if (k.equals("icon")) {
                g.setColor(new Color(0x2E7D32));
                g.fillOval(2, 2, size - 4, size - 4);
            }
            g.dispose();
            try {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                ImageIO.write(img, "png", out);
                return out.toByteArray();
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        });
    }
}
