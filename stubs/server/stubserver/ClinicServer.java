// Stand-in for the app's backend (the /anyue and /jkgl server): a small HTTP server on the JDK's
// com.sun.net.httpserver, answering every endpoint the app calls from in-memory data seeded at start.
package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class ClinicServer {
    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    interface Handler {
        Object handle(Req r);
    }

    /** An answer with a key other than 1. */
    static class Fail extends RuntimeException {
        final int key;

        Fail(int key, String message) {
            super(message);
            this.key = key;
        }
    }

    static Fail fail(String message) {
        return new Fail(0, message);
    }

    /** One call: its form fields, the caller and the success message. */
    static class Req {
        final Map<String, String> p;
        final Store db;
        Store.Row user;
        String msg = "操作成功";

        Req(Map<String, String> p, Store db) {
            this.p = p;
            this.db = db;
        }

        String s(String k) {
            String v = p.get(k);
            return v == null ? "" : v;
        }

        boolean has(String k) {
            return p.containsKey(k);
        }

        int i(String k, int def) {
            try {
                return Integer.parseInt(s(k).trim());
            } catch (NumberFormatException e) {
                return def;
            }
        }

        <T> List<T> page(List<T> all) {
            int size = i("pageSize", 30);
            if (size <= 0) size = 30;
            int from = (Math.max(1, i("page", 1)) - 1) * size;
            return from >= all.size() ? new ArrayList<T>() : new ArrayList<>(all.subList(from, Math.min(all.size(), from + size)));
        }
    }

    private final Map<String, Handler> routes = new HashMap<>();
    private final Set<String> open = new HashSet<>();
    private HttpServer server;
    private Store db;
    private int requests;

    void on(String path, Handler h) {
        routes.put(path, h);
    }

    void open(String path, Handler h) {
        on(path, h);
        open.add(path);
    }

    public static ClinicServer start(int port) {
        ClinicServer s = new ClinicServer();
        try {
            s.server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        s.db = new Store("127.0.0.1:" + s.port());
        AccountApi.register(s);
        ClientApi.register(s);
        MessageApi.register(s);
        s.server.createContext("/", s::serve);
        s.server.start();
        return s;
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + port();
    }

    /** How many API calls (not file reads) arrived: lets a test see that a screen sent nothing. */
    public synchronized int requestCount() {
        return requests;
    }

    public void stop() {
        server.stop(0);
    }

    /** Adds a service project to the catalogue, as the back office would (no app screen does). */
    public void addProject(String name) {
        synchronized (db) {
            db.projects.add(Store.row("id", db.projects.size() + 1, "name", name));
        }
    }

    public static void main(String[] a) {
        ClinicServer s = start(a.length > 0 ? Integer.parseInt(a[0]) : 8080);
        System.out.println("Clinic server on " + s.baseUrl() + "  login: " + Store.PHONE + " / " + Store.PASSWORD);
    }

    private void serve(HttpExchange ex) throws IOException {
        try {
            String raw = ex.getRequestURI().toString();
            String path = raw.split("\\?")[0].replaceAll("/{2,}", "/");
            byte[] body = readAll(ex.getRequestBody());
            synchronized (this) {
                if (!path.startsWith("/files/")) requests++;
            }
            synchronized (db) {
                if (path.startsWith("/files/") && "GET".equals(ex.getRequestMethod())) {
                    String name = path.substring(7);
                    byte[] data = db.files.get(name);
                    if (data == null) send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
                    else send(ex, 200, contentType(name), data);
                } else if (path.equals("/anyue/upload_file_to_qiniu") || path.equals("/jkgl/upload_file_to_qiniu")) {
                    upload(ex, body);
                } else {
                    Handler h = routes.get(path.endsWith("/app_getBaseInfo") ? "/app_getBaseInfo" : path);
                    if (h == null) {
                        json(ex, 404, envelope(0, "接口不存在", null));
                        return;
                    }
                    Map<String, String> p = query(ex.getRequestURI().getRawQuery());
                    p.putAll(query(new String(body, StandardCharsets.UTF_8)));
                    json(ex, 200, call(path, h, new Req(p, db)));
                }
            }
        } catch (RuntimeException e) {
            json(ex, 500, envelope(0, String.valueOf(e), null));
        } finally {
            ex.close();
        }
    }

    private Map<String, Object> call(String path, Handler h, Req r) {
        if (!open.contains(path)) {
            r.user = db.userOf(r.s("token"));
            if (r.user == null) return envelope(4, "登录已失效，请重新登录", null);
        }
        try {
            Object result = h.handle(r);
            return envelope(1, r.msg, result);
        } catch (Fail f) {
            return envelope(f.key, f.getMessage(), null);
        }
    }

    static Map<String, Object> envelope(int key, String message, Object result) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("key", key);
        m.put("message", message);
        m.put("result", result);
        return m;
    }

    /** Multipart upload: every part named with a filename is stored and answered in order. */
    private void upload(HttpExchange ex, byte[] body) throws IOException {
        Map<String, String> p = query(ex.getRequestURI().getRawQuery());
        List<String[]> names = new ArrayList<>();
        List<byte[]> datas = new ArrayList<>();
        String ct = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
        int b = ct.indexOf("boundary=");
        if (b >= 0) {
            String boundary = ct.substring(b + 9).split(";")[0].replace("\"", "").trim();
            parts(body, ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1), p, names, datas);
        }
        Map<String, Object> m = new LinkedHashMap<>();
        if (db.userOf(p.get("token")) == null) {
            m.put("key", 4);
            m.put("message", "登录已失效，请重新登录");
            json(ex, 200, m);
            return;
        }
        List<Map<String, String>> data = new ArrayList<>();
        for (int i = 0; i < datas.size(); i++) {
            String fname = names.get(i)[1];
            int dot = fname.lastIndexOf('.');
            String key = "u" + db.nextId() + (dot >= 0 ? fname.substring(dot).toLowerCase() : ".bin");
            db.files.put(key, datas.get(i));
            Map<String, String> f = new LinkedHashMap<>();
            f.put("fname", fname);
            f.put("fsize", "" + datas.get(i).length);
            f.put("hash", md5(datas.get(i)));
            f.put("key", key);
            f.put("bucket", "clinic");
            f.put("qiniu_url", db.host + "/files/" + key);
            data.add(f);
        }
        m.put("key", 1);
        m.put("message", "上传成功");
        m.put("data", data);
        json(ex, 200, m);
    }

    private static void parts(byte[] body, byte[] delim, Map<String, String> fields, List<String[]> names, List<byte[]> datas) {
        int at = indexOf(body, delim, 0);
        while (at >= 0) {
            int start = at + delim.length;
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') break;
            int next = indexOf(body, delim, start);
            if (next < 0) break;
            int headEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            if (headEnd < 0 || headEnd > next) break;
            String head = new String(body, start, headEnd - start, StandardCharsets.UTF_8);
            int from = headEnd + 4, to = next - 2;
            byte[] data = new byte[Math.max(0, to - from)];
            System.arraycopy(body, from, data, 0, data.length);
            String name = attr(head, "name"), filename = attr(head, "filename");
            if (filename == null) fields.put(name, new String(data, StandardCharsets.UTF_8));
            else {
                names.add(new String[]{name, filename.isEmpty() ? "file" : filename});
                datas.add(data);
            }
            at = next;
        }
    }

    private static String attr(String head, String key) {
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("[; ]" + key + "=\"([^\"]*)\"").matcher(head);
        return m.find() ? m.group(1) : null;
    }

    private static int indexOf(byte[] a, byte[] b, int from) {
        outer:
        for (int i = from; i <= a.length - b.length; i++) {
            for (int j = 0; j < b.length; j++) if (a[i + j] != b[j]) continue outer;
            return i;
        }
        return -1;
    }

    static Map<String, String> query(String q) {
        Map<String, String> m = new HashMap<>();
        if (q == null || q.isEmpty()) return m;
        for (String kv : q.split("&")) {
            int e = kv.indexOf('=');
            try {
                if (e > 0) m.put(URLDecoder.decode(kv.substring(0, e), "UTF-8"), URLDecoder.decode(kv.substring(e + 1), "UTF-8"));
            } catch (IOException | IllegalArgumentException ignored) {
                // a malformed pair is left out
            }
        }
        return m;
    }

    static String md5(byte[] data) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte x : MessageDigest.getInstance("MD5").digest(data)) sb.append(String.format("%02x", x));
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static String contentType(String name) {
        String ext = name.substring(name.lastIndexOf('.') + 1).toLowerCase();
        switch (ext) {
            case "png": return "image/png";
            case "jpg": case "jpeg": return "image/jpeg";
            case "gif": return "image/gif";
            case "webp": return "image/webp";
            case "mp4": return "video/mp4";
            case "wav": return "audio/wav";
            case "mp3": return "audio/mpeg";
            case "amr": return "audio/amr";
            case "m4a": return "audio/mp4";
            default: return "application/octet-stream";
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }

    private static void json(HttpExchange ex, int code, Object body) throws IOException {
        send(ex, code, "application/json; charset=utf-8", GSON.toJson(body).getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange ex, int code, String type, byte[] data) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, data.length == 0 ? -1 : data.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(data);
        }
    }
}
