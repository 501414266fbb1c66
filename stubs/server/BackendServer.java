// Stands in for the app's backend: an HTTP server on the JDK's com.sun.net.httpserver that takes the app's signed
// requests (POST cmd, c, v, sign, p as form fields, in the query, or multipart with image parts), serves the
// images it stores and the web pages the app opens, and writes the SMS codes it "sends" to its log.
package server;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONException;
import org.json.JSONObject;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

public class BackendServer {

    private static final Map<String, String[]> PAGES = new HashMap<>();

    static {
        PAGES.put("/treaty.html", new String[] { "服务条款",
                "欢迎使用本应用。注册即表示你同意：发布的商品信息真实有效；交易双方自行承担交易责任；不得发布违法违规内容。" });
        PAGES.put("/help.html", new String[] { "帮助",
                "发布：点击底部相机按钮，选择图片并填写信息后发布。购买：在商品详情点击购买，选择地址后通过支付宝付款。"
                        + "退款：在我的订单中申请退款，等待卖家处理。" });
        PAGES.put("/about.html", new String[] { "关于我们", "一个买卖闲置时尚好物的平台。" });
    }

    private final HttpServer http;
    private final ExecutorService pool;
    private final Store store = new Store();
    private final Commands commands = new Commands(store);

    private BackendServer(int port) throws IOException {
        try {
            store.load(Paths.get("stubs/server/seed.json"));
        } catch (JSONException e) {
            throw new IOException("bad seed data", e);
        }
        http = HttpServer.create(new InetSocketAddress(port), 0);
        pool = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "backend-server");
            t.setDaemon(true);
            return t;
        });
        http.setExecutor(pool);
        http.createContext("/", this::handle);
        http.start();
    }

    /** Starts the server on the port (0 = a free port) with the seed data read from stubs/server/seed.json. */
    public static BackendServer start(int port) throws IOException {
        return new BackendServer(port);
    }

    public int getPort() {
        return http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
    }

    /** The last SMS code "sent" to the mobile, or null. */
    public String lastSmsCode(String mobile) {
        synchronized (store) {
            String code = null;
            for (String line : store.log) {
                String[] parts = line.split(" ");
                if (parts[1].equals(mobile)) code = parts[2];
            }
            return code;
        }
    }

    /** The log lines, e.g. "SMS 13800000001 123456". */
    public List<String> log() {
        synchronized (store) {
            return new ArrayList<>(store.log);
        }
    }

    /** The feedback texts received, oldest first. */
    public List<String> feedback() {
        synchronized (store) {
            List<String> texts = new ArrayList<>();
            for (Object[] f : store.feedback) {
                texts.add((String) f[1]);
            }
            return texts;
        }
    }

    public static void main(String[] args) throws IOException {
        BackendServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8090);
        System.out.println("[server] listening on port " + server.getPort());
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = URLDecoder.decode(ex.getRequestURI().getRawPath(), "UTF-8").trim();
            if ("GET".equals(ex.getRequestMethod())) {
                get(ex, path);
            } else if ("POST".equals(ex.getRequestMethod())) {
                api(ex);
            } else {
                send(ex, 405, "text/plain", new byte[0]);
            }
        } catch (Exception e) {
            e.printStackTrace();
            sendJson(ex, 500, "{\"code\":\"500\",\"msg\":\"服务器异常！\"}");
        } finally {
            ex.close();
        }
    }

    private void get(HttpExchange ex, String path) throws IOException {
        if (path.startsWith("/images/")) {
            String name = path.substring("/images/".length());
            if (name.contains("@")) name = name.substring(0, name.indexOf('@'));
            byte[] data;
            synchronized (store) {
                data = store.images.get(name);
            }
            if (data == null) {
                send(ex, 404, "text/plain", new byte[0]);
            } else {
                send(ex, 200, (data[0] & 0xff) == 0x89 ? "image/png" : "image/jpeg", data);
            }
            return;
        }
        String[] page = PAGES.get(path);
        if (page == null) {
            send(ex, 404, "text/plain", new byte[0]);
            return;
        }
        String html = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + page[0] + "</title></head>"
                + "<body><h3>" + page[0] + "</h3><p>" + page[1] + "</p></body></html>";
        send(ex, 200, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
    }

    private void api(HttpExchange ex) throws IOException {
        Map<String, String> fields = new HashMap<>();
        Map<String, Commands.Upload> files = new LinkedHashMap<>();
        parseForm(ex.getRequestURI().getRawQuery(), fields);
        byte[] body = readAll(ex.getRequestBody());
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        if (type != null && type.toLowerCase().startsWith("multipart/")) {
            parseMultipart(body, type.substring(type.indexOf("boundary=") + 9).replace("\"", ""), fields, files);
        } else {
            parseForm(new String(body, StandardCharsets.UTF_8), fields);
        }
        String cmd = fields.get("cmd"), p = fields.get("p");
        if (cmd == null || p == null) {
            sendError(ex, "1000", "参数错误！");
            return;
        }
        String sign = Store.md5(fields.get("c") + cmd + p + fields.get("v") + unnamed.AppConfig.salt);
        if (!sign.equalsIgnoreCase(fields.get("sign"))) {
            sendError(ex, "1001", "签名错误！");
            return;
        }
        String host = ex.getRequestHeaders().getFirst("Host");
        String base = "http://" + (host != null ? host : "127.0.0.1:" + getPort());
        String answer;
        try {
            synchronized (store) {
                answer = commands.run(cmd, new JSONObject(p), files, base).toString();
            }
        } catch (Commands.ApiError e) {
            sendError(ex, e.code, e.getMessage());
            return;
        } catch (JSONException e) {
            sendError(ex, "1000", "参数错误！");
            return;
        }
        sendJson(ex, 200, answer);
    }

    private static void parseForm(String text, Map<String, String> fields) throws IOException {
        if (text == null || text.isEmpty()) return;
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                fields.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"),
                        URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
    }

    private static void parseMultipart(byte[] body, String boundary, Map<String, String> fields,
                                       Map<String, Commands.Upload> files) {
        byte[] delimiter = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int at = indexOf(body, delimiter, 0);
        while (at >= 0) {
            int start = at + delimiter.length;
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') break;
            int next = indexOf(body, delimiter, start);
            if (next < 0) break;
            int headEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            if (headEnd < 0 || headEnd > next) break;
            String head = new String(body, start, headEnd - start, StandardCharsets.UTF_8);
            int dataEnd = next - 2; // the CRLF before the next delimiter
            byte[] data = java.util.Arrays.copyOfRange(body, headEnd + 4, Math.max(headEnd + 4, dataEnd));
            String name = headerParam(head, "name"), fileName = headerParam(head, "filename");
            if (name != null && fileName == null) {
                fields.put(name, new String(data, StandardCharsets.UTF_8));
            } else if (name != null) {
                Commands.Upload upload = new Commands.Upload();
                upload.fileName = fileName;
                upload.data = data;
                files.put(name, upload);
            }
            at = next;
        }
    }

    private static String headerParam(String head, String key) {
        int i = head.indexOf("; " + key + "=\"");
        if (i < 0) return null;
        int from = i + key.length() + 4;
        return head.substring(from, head.indexOf('"', from));
    }

    private static int indexOf(byte[] hay, byte[] needle, int from) {
        outer:
        for (int i = from; i <= hay.length - needle.length; i++) {
            for (int k = 0; k < needle.length; k++) {
                if (hay[i + k] != needle[k]) continue outer;
            }
            return i;
        }
        return -1;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    private static void sendError(HttpExchange ex, String code, String msg) throws IOException {
        try {
            sendJson(ex, 400, new JSONObject().put("code", code).put("msg", msg).toString());
        } catch (JSONException e) {
            throw new IOException(e);
        }
    }

    private static void sendJson(HttpExchange ex, int status, String json) throws IOException {
        send(ex, status, "application/json; charset=utf-8", json.getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange ex, int status, String type, byte[] data) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, data.length == 0 ? -1 : data.length);
        if (data.length > 0) {
            try (OutputStream out = ex.getResponseBody()) {
                out.write(data);
            }
        }
    }
}
