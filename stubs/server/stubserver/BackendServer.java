// Stand-in for the app's backend (UrlConfig.BASE_URL), which can't be had: a small HTTP server on
// 127.0.0.1 that serves every path under /leather/ (the endpoints, the placeholder images and the uploads)
// from in-memory data loaded from the seed files.
package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class BackendServer {

    private static final String ROOT = "/leather/";

    public final Store store = new Store();
    private final Map<String, Handler> routes = new HashMap<>();
    private final Gson gson = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();
    private HttpServer http;
    private ExecutorService executor;

    private BackendServer() {
    }

    public static BackendServer start(int port) throws IOException {
        BackendServer s = new BackendServer();
        ShopApi.register(s);
        ContentApi.register(s);
        // This stub listens only on the loopback address, so only clients on the same machine can
        // reach it, whereas the app's real backend is reached over the network at
        // UrlConfig.BASE_URL.
        s.http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        s.http.createContext("/", s::serve);
        // one thread: the handlers share the store without locking
        s.executor = Executors.newSingleThreadExecutor(r -> {
            Thread t = new Thread(r, "backend-stand-in");
            t.setDaemon(true);
            return t;
        });
        s.http.setExecutor(s.executor);
        s.http.start();
        return s;
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + port() + ROOT;
    }

    public void stop() {
        http.stop(0);
        executor.shutdownNow();
    }

    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8100;
        BackendServer s = start(port);
        System.out.println("Backend stand-in serving " + s.baseUrl());
    }

    public void route(String path, Handler h) {
        routes.put(path, h);
    }

    private void serve(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            if (!path.startsWith(ROOT)) {
                send(ex, 404, "text/plain; charset=UTF-8", "not found".getBytes(StandardCharsets.UTF_8));
                return;
            }
            String rel = path.substring(ROOT.length());
            Handler h = routes.get(rel);
            if (h != null) {
                answer(ex, h);
            } else if (rel.startsWith("img/") && !rel.contains("..")) {
                InputStream in = BackendServer.class.getResourceAsStream("/stubserver/" + rel);
                if (in == null) {
                    send(ex, 404, "text/plain; charset=UTF-8", "not found".getBytes(StandardCharsets.UTF_8));
                } else {
                    try (InputStream i = in) {
                        send(ex, 200, contentType(rel), i.readAllBytes());
                    }
                }
            } else if (rel.startsWith("upload/")) {
                byte[] data = store.uploads.get(rel);
                if (data == null) {
                    send(ex, 404, "text/plain; charset=UTF-8", "not found".getBytes(StandardCharsets.UTF_8));
                } else {
                    send(ex, 200, contentType(rel), data);
                }
            } else {
                JsonObject env = envelope(0, "没有这个接口: " + rel, null);
                send(ex, 200, "application/json; charset=UTF-8", gson.toJson(env).getBytes(StandardCharsets.UTF_8));
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            ex.close();
        }
    }

    private void answer(HttpExchange ex, Handler h) throws IOException {
        Call c = new Call(this, ex);
        JsonObject env;
        try {
            Object data = h.handle(c);
            if (data instanceof Page) {
                send(ex, 200, "text/html; charset=UTF-8", ((Page) data).html.getBytes(StandardCharsets.UTF_8));
                return;
            }
            env = envelope(1, c.message, data);
        } catch (Refusal r) {
            env = envelope(0, r.getMessage(), null);
        } catch (Exception e) {
            e.printStackTrace();
            env = envelope(0, "服务器错误: " + e, null);
        }
        send(ex, 200, "application/json; charset=UTF-8", gson.toJson(env).getBytes(StandardCharsets.UTF_8));
    }

    private JsonObject envelope(int status, String message, Object data) {
        JsonObject env = new JsonObject();
        env.addProperty("status", status);
        env.addProperty("showMessage", message == null ? "" : message);
        env.add("data", gson.toJsonTree(data));
        return env;
    }

    private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    private static String contentType(String path) {
        String p = path.toLowerCase();
        if (p.endsWith(".png")) {
            return "image/png";
        }
        if (p.endsWith(".jpg") || p.endsWith(".jpeg")) {
            return "image/jpeg";
        }
        if (p.endsWith(".gif")) {
            return "image/gif";
        }
        return "application/octet-stream";
    }
}
