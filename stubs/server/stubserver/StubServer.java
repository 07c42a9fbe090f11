// Stand-in for the app's two backends, S1 and S2 (stub server, tests only), on 127.0.0.1:18080.
package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the app's two backends: S1 (paths api/..., envelope responseCode/responseMessage/responseData)
 * and S2 (paths Rental/... and BaseData/..., envelope Code/Message/Value), served on 127.0.0.1:18080 with the
 * JDK's HttpServer. State lives in memory, seeded from stubs/server/seed.json (see {@link Store}).
 * This class does the routing, the request parsing (query, form, multipart, JSON) and the envelopes.
 */
public class StubServer {
    static final int PORT = 18080;
    static final String BASE = "http://127.0.0.1:" + PORT;
    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    static final Object LOCK = new Object();
    static Store store;
    private static StubServer running;
    private static final Map<String, Handler> ROUTES = new HashMap<>();

    private final HttpServer http;

    interface Handler {
        Object handle(Req r) throws Exception;
    }

    /** A refusal: answered as an envelope with this code and message. */
    static class Fail extends RuntimeException {
        final String code;

        Fail(String code, String message) {
            super(message);
            this.code = code;
        }
    }

    /** One parsed request. */
    static class Req {
        String method, path, body = "", pathArg, headerToken;
        final Map<String, String> p = new HashMap<>();
        final Map<String, Part> files = new LinkedHashMap<>();

        String s(String k) {
            String v = p.get(k);
            if (v == null) throw new Fail("100", "缺少参数" + k);
            return v;
        }

        String s(String k, String def) {
            String v = p.get(k);
            return v == null ? def : v;
        }

        int i(String k) {
            try {
                return Integer.parseInt(s(k).trim());
            } catch (NumberFormatException e) {
                throw new Fail("100", "参数" + k + "不是整数");
            }
        }

        int i(String k, int def) {
            return p.containsKey(k) ? i(k) : def;
        }

        long l(String k) {
            try {
                return Long.parseLong(s(k).trim());
            } catch (NumberFormatException e) {
                throw new Fail("100", "参数" + k + "不是整数");
            }
        }

        double d(String k) {
            try {
                return Double.parseDouble(s(k).trim());
            } catch (NumberFormatException e) {
                throw new Fail("100", "参数" + k + "不是数字");
            }
        }

        /** The token's user, or null. */
        Store.User userOrNull() {
            String t = p.get("AccessToken");
            if (t == null || t.isEmpty()) t = headerToken;
            return t == null || t.isEmpty() ? null : store.byToken.get(t);
        }

        Store.User user() {
            Store.User u = userOrNull();
            if (u == null) throw new Fail("300", "请先登录");
            return u;
        }
    }

    static class Part {
        String filename, type;
        byte[] data;
    }

    private StubServer() throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", PORT), 0);
        http.createContext("/", this::serve);
        http.setExecutor(java.util.concurrent.Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "stubserver");
            t.setDaemon(true);
            return t;
        }));
        http.start();
    }

    /** Starts the server on 127.0.0.1:18080, or returns the one already running. */
    public static synchronized StubServer start() {
        if (running != null) return running;
        synchronized (LOCK) {
            if (store == null) store = Store.load();
        }
        if (ROUTES.isEmpty()) {
            Accounts.routes();
            Lines.routes();
            Orders.routes();
            Messages.routes();
            Charter.routes();
        }
        try {
            running = new StubServer();
        } catch (IOException e) {
            throw new IllegalStateException("stub server can't bind " + BASE, e);
        }
        return running;
    }

    public void stop() {
        synchronized (StubServer.class) {
            http.stop(0);
            if (running == this) running = null;
        }
    }

    /** Reloads the seed: fresh accounts, orders, posts and everything else; vehicles follow the real clock again. */
    public static void reset() {
        synchronized (LOCK) {
            store = Store.load();
        }
        vehicleTime = null;
        FAILS.clear();
    }

    /**
     * Test hook: requests to this path (as routed, e.g. "api/user/login") are answered with this HTTP
     * status and no body until reset; 0 drops the connection unanswered, as a network failure.
     */
    public static void failPath(String path, int status) {
        FAILS.put(path, status);
    }

    private static final Map<String, Integer> FAILS = new java.util.concurrent.ConcurrentHashMap<>();

    /** Test hook: the time (epoch ms) the vehicles are placed by, or null for the real clock. */
    public static void setVehicleTime(Long ms) {
        vehicleTime = ms;
    }

    private static volatile Long vehicleTime;

    static long vehicleTime() {
        Long t = vehicleTime;
        return t != null ? t : System.currentTimeMillis();
    }

    /** The last verification code generated for this phone (it stands in for the SMS), or null. */
    public static String lastCode(String phone) {
        synchronized (LOCK) {
            return store == null ? null : store.codes.get(phone);
        }
    }

    /** Simulates the payment provider's notification: the pending order becomes paid and gets its ticket. */
    public static boolean markPaid(String orderNumber) {
        synchronized (LOCK) {
            return store != null && Orders.paid(orderNumber);
        }
    }

    public static void main(String[] args) throws InterruptedException {
        start();
        System.out.println("stub server on " + BASE + " (seed " + Store.seedPath() + ")");
        Thread.currentThread().join();
    }

    static void route(String key, Handler h) {
        ROUTES.put(key, h);
    }

    static Map<String, Object> m(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }

    static Map<String, Object> ok(Object data, String message) {
        return m("responseCode", "00", "responseMessage", message, "responseData", data);
    }

    static Map<String, Object> ok(Object data) {
        return ok(data, "成功");
    }

    /** A list answer: "200" when empty. */
    static Map<String, Object> list(List<?> l) {
        return l.isEmpty() ? m("responseCode", "200", "responseMessage", "未查询到数据", "responseData", l) : ok(l);
    }

    static Map<String, Object> noData() {
        return m("responseCode", "200", "responseMessage", "未查询到数据");
    }

    /** One page (PageIndex from 1, PageSize default 10) of a list. */
    static <T> List<T> page(Req r, List<T> all) {
        int size = Math.max(1, r.i("PageSize", 10)), from = (Math.max(1, r.i("PageIndex", 1)) - 1) * size;
        return from >= all.size() ? new ArrayList<T>() : new ArrayList<>(all.subList(from, Math.min(all.size(), from + size)));
    }

    private void serve(HttpExchange ex) throws IOException {
        byte[] out;
        String type = "application/json; charset=utf-8";
        int status = 200;
        String path = ex.getRequestURI().getPath().replaceFirst("^/+", "");
        Integer fail = FAILS.get(path);
        if (fail != null) {
            if (fail != 0) ex.sendResponseHeaders(fail, -1);
            ex.close();
            return;
        }
        if (path.startsWith("files/")) {
            byte[] f;
            synchronized (LOCK) {
                f = store.files.get(path.substring(6));
            }
            out = f == null ? new byte[0] : f;
            status = f == null ? 404 : 200;
            type = path.endsWith(".png") ? "image/png" : path.endsWith(".jpg") || path.endsWith(".jpeg") ? "image/jpeg" : "application/octet-stream";
        } else {
            boolean s2 = path.startsWith("Rental/") || path.startsWith("BaseData/");
            Object answer;
            try {
                Req r = parse(ex, path);
                synchronized (LOCK) {
                    Handler h = ROUTES.get(r.method + " " + path);
                    if (h == null && path.lastIndexOf('/') > 0) {
                        r.pathArg = path.substring(path.lastIndexOf('/') + 1);
                        h = ROUTES.get(r.method + " " + path.substring(0, path.lastIndexOf('/')) + "/*");
                    }
                    if (h == null) throw new Fail("404", "接口不存在: " + r.method + " " + path);
                    answer = h.handle(r);
                }
            } catch (Fail f) {
                answer = s2 ? m("Code", f.code, "Message", f.getMessage()) : m("responseCode", f.code, "responseMessage", f.getMessage());
            } catch (Exception e) {
                answer = s2 ? m("Code", "500", "Message", "服务器错误: " + e) : m("responseCode", "500", "responseMessage", "服务器错误: " + e);
            }
            out = GSON.toJson(answer).getBytes(StandardCharsets.UTF_8);
        }
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, out.length == 0 ? -1 : out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    private static Req parse(HttpExchange ex, String path) throws IOException {
        Req r = new Req();
        r.method = ex.getRequestMethod().toUpperCase();
        r.path = path;
        r.headerToken = ex.getRequestHeaders().getFirst("AccessToken");
        decode(ex.getRequestURI().getRawQuery(), r.p);
        byte[] body = readAll(ex.getRequestBody());
        String ct = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
        if (ct.startsWith("multipart/form-data")) multipart(body, ct.replaceFirst(".*boundary=\"?([^\";]+)\"?.*", "$1"), r);
        else if (ct.startsWith("application/x-www-form-urlencoded")) decode(new String(body, StandardCharsets.UTF_8), r.p);
        else r.body = new String(body, StandardCharsets.UTF_8);
        return r;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream bo = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) bo.write(buf, 0, n);
        return bo.toByteArray();
    }

    private static void decode(String s, Map<String, String> into) throws UnsupportedEncodingException {
        if (s == null || s.isEmpty()) return;
        for (String kv : s.split("&")) {
            int eq = kv.indexOf('=');
            if (kv.isEmpty()) continue;
            into.put(URLDecoder.decode(eq < 0 ? kv : kv.substring(0, eq), "UTF-8"), eq < 0 ? "" : URLDecoder.decode(kv.substring(eq + 1), "UTF-8"));
        }
    }

    /** multipart/form-data: parts with a filename go to files, the others to the parameters. */
    private static void multipart(byte[] b, String boundary, Req r) {
        byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(b, delim, 0);
        while (pos >= 0) {
            int start = pos + delim.length;
            if (start + 1 < b.length && b[start] == '-' && b[start + 1] == '-') break;
            int next = indexOf(b, delim, start);
            if (next < 0) break;
            int headEnd = indexOf(b, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            if (headEnd < 0 || headEnd > next) break;
            String head = new String(b, start, headEnd - start, StandardCharsets.UTF_8);
            int end = next - 2; // the CRLF before the delimiter
            byte[] data = new byte[Math.max(0, end - (headEnd + 4))];
            System.arraycopy(b, headEnd + 4, data, 0, data.length);
            String name = attr(head, "name"), filename = attr(head, "filename");
            if (name != null) {
                if (filename != null) {
                    Part part = new Part();
                    part.filename = filename;
                    part.data = data;
                    String t = head.replaceFirst("(?is).*content-type:\\s*([^\\r\\n]+).*", "$1");
                    part.type = t.equals(head) ? "" : t.trim();
                    r.files.put(name, part);
                } else r.p.put(name, new String(data, StandardCharsets.UTF_8));
            }
            pos = next;
        }
    }

    private static String attr(String head, String key) {
        java.util.regex.Matcher mt = java.util.regex.Pattern.compile("(?i)[; ]" + key + "=\"([^\"]*)\"").matcher(head);
        return mt.find() ? mt.group(1) : null;
    }

    private static int indexOf(byte[] b, byte[] sub, int from) {
        outer:
        for (int i = Math.max(0, from); i <= b.length - sub.length; i++) {
            for (int j = 0; j < sub.length; j++) if (b[i + j] != sub[j]) continue outer;
            return i;
        }
        return -1;
    }
}
