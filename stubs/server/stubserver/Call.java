// Stand-in for the app's backend (UrlConfig.BASE_URL), which can't be had: one request as the endpoints
// see it (params, uploaded files, session, paging).
package stubserver;

import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

public class Call {

    private static final Pattern ENCODED = Pattern.compile("%[0-9A-Fa-f]{2}|\\+");

    private final BackendServer server;
    private final HttpExchange exchange;
    private final Map<String, String> params = new LinkedHashMap<>();
    private final List<String> bareKeys = new ArrayList<>();
    private final Map<String, byte[]> files = new LinkedHashMap<>();
    private final String token;
    String message = "";

    Call(BackendServer server, HttpExchange exchange) throws IOException {
        this.server = server;
        this.exchange = exchange;
        parseForm(exchange.getRequestURI().getRawQuery(), true);
        byte[] body = readAll(exchange.getRequestBody());
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        if (type != null && type.toLowerCase().startsWith("multipart/")) {
            parseMultipart(body, type);
        } else if (body.length > 0) {
            parseForm(new String(body, StandardCharsets.UTF_8), false);
        }
        token = findToken();
    }

    public String param(String name) {
        return params.get(name);
    }

    public String text(String name) {
        String v = params.get(name);
        if (v != null && ENCODED.matcher(v).find()) {
            try {
                v = URLDecoder.decode(v, "UTF-8");
            } catch (IllegalArgumentException | UnsupportedEncodingException e) {
                // a literal '%' or '+': keep the value as it came
            }
        }
        return v;
    }

    public int intParam(String name, int def) {
        String v = params.get(name);
        if (v == null) {
            return def;
        }
        try {
            return Integer.parseInt(v.trim());
        } catch (NumberFormatException e) {
            return def;
        }
    }

    public byte[] file(String name) {
        return files.get(name);
    }

    public List<String> fileNames() {
        return new ArrayList<>(files.keySet());
    }

    public Store.User user() {
        return server.store.sessionUser(token);
    }

    public Store.User requireUser() throws Refusal {
        Store.User u = user();
        if (u == null) {
            throw new Refusal("请先登录");
        }
        return u;
    }

    public String url(String relative) {
        String host = exchange.getRequestHeaders().getFirst("Host");
        if (host == null || host.isEmpty()) {
            host = "127.0.0.1:" + server.port();
        }
        return "http://" + host + "/leather/" + relative;
    }

    public void message(String msg) {
        message = msg;
    }

    public <T> List<T> page(List<T> all) {
        int size = intParam("pageSize", 0);
        if (size <= 0) {
            size = intParam("pagesize", 0);
        }
        if (size <= 0) {
            size = 10;
        }
        int page = Math.max(1, intParam("page", 1));
        long from = (long) (page - 1) * size;
        if (from >= all.size()) {
            return new ArrayList<>();
        }
        return new ArrayList<>(all.subList((int) from, (int) Math.min(all.size(), from + size)));
    }

    /** The session token this request carries (live or not), or null. */
    public String sessionToken() {
        return token;
    }

    /** Adds a response header (login's Set-Cookie). */
    public void header(String name, String value) {
        exchange.getResponseHeaders().add(name, value);
    }

    private String findToken() {
        Headers h = exchange.getRequestHeaders();
        List<String> cookies = h.get("Cookie");
        if (cookies != null) {
            for (String line : cookies) {
                for (String pair : line.split(";")) {
                    String p = pair.trim();
                    if (p.startsWith("SESSIONID=") && server.store.isSession(p.substring(10))) {
                        return p.substring(10);
                    }
                }
            }
        }
        String v = params.get("SESSIONID");
        if (v != null && !v.isEmpty()) {
            // a cookie string pasted into a URL may still carry its attributes ("; Path=/")
            return v.split(";")[0].trim();
        }
        for (String k : bareKeys) {
            if (server.store.isSession(k)) {
                return k;
            }
        }
        if (cookies != null) {
            for (String line : cookies) {
                for (String pair : line.split(";")) {
                    String p = pair.trim();
                    if (p.startsWith("SESSIONID=")) {
                        return p.substring(10);
                    }
                }
            }
        }
        return null;
    }

    private void parseForm(String s, boolean query) {
        if (s == null || s.isEmpty()) {
            return;
        }
        for (String pair : s.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            if (eq < 0) {
                String k = decode(pair);
                params.put(k, "");
                if (query) {
                    bareKeys.add(k);
                }
            } else {
                params.put(decode(pair.substring(0, eq)), decode(pair.substring(eq + 1)));
            }
        }
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (IllegalArgumentException | UnsupportedEncodingException e) {
            return s;
        }
    }

    private void parseMultipart(byte[] body, String type) {
        String boundary = null;
        for (String p : type.split(";")) {
            p = p.trim();
            if (p.startsWith("boundary=")) {
                boundary = p.substring(9).replace("\"", "");
            }
        }
        if (boundary == null) {
            return;
        }
        byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, delim, 0);
        while (pos >= 0) {
            int start = pos + delim.length;
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') {
                break;
            }
            start += 2; // CRLF after the delimiter
            int next = indexOf(body, delim, start);
            if (next < 0) {
                break;
            }
            int headEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            if (headEnd < 0 || headEnd > next) {
                break;
            }
            String head = new String(body, start, headEnd - start, StandardCharsets.UTF_8);
            int end = next - 2; // CRLF before the next delimiter
            byte[] data = Arrays.copyOfRange(body, headEnd + 4, Math.max(headEnd + 4, end));
            String name = null;
            boolean isFile = false;
            for (String line : head.split("\r\n")) {
                if (line.toLowerCase().startsWith("content-disposition:")) {
                    name = attribute(line, "name");
                    isFile = attribute(line, "filename") != null;
                } else if (line.toLowerCase().startsWith("content-type:")
                        && !line.substring(13).trim().toLowerCase().startsWith("text/")) {
                    isFile = true;
                }
            }
            if (name != null) {
                if (isFile) {
                    files.put(name, data);
                } else {
                    params.put(name, new String(data, StandardCharsets.UTF_8));
                }
            }
            pos = next;
        }
    }

    private static String attribute(String line, String key) {
        for (String p : line.split(";")) {
            p = p.trim();
            if (p.startsWith(key + "=")) {
                return p.substring(key.length() + 1).replace("\"", "");
            }
        }
        return null;
    }

    private static int indexOf(byte[] a, byte[] b, int from) {
        outer:
        for (int i = Math.max(0, from); i <= a.length - b.length; i++) {
            for (int j = 0; j < b.length; j++) {
                if (a[i + j] != b[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }
}
