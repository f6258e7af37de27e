// Stand-in for the app's backend (UrlConfig.BASE_URL), which can't be had: the in-memory data shared by
// all endpoints (users, sessions, uploads).
package stubserver;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;

public class Store {

    public static class User {
        public int id;
        public String username, password /* md5 lower hex */, nickname, email, phone, head_img;
        public int type;
    }

    /** A user's collected item: type 10 article, 20 goods, 30 supply/demand, 40 exhibition. */
    public static class Collection {
        public int id, userId, type, linkId;
        public String time;
    }

    public final List<User> users = new ArrayList<>();
    public final List<Collection> collections = new ArrayList<>();
    final Map<String, Integer> sessions = new HashMap<>();
    final Map<String, byte[]> uploads = new HashMap<>();
    private final AtomicInteger ids = new AtomicInteger(10000);
    private int uploadCount;

    Store() {
        Gson gson = new Gson();
        for (JsonElement e : seed("seed-shop.json").getAsJsonArray("users")) {
            users.add(gson.fromJson(e, User.class));
        }
    }

    public User userById(int id) {
        for (User u : users) {
            if (u.id == id) {
                return u;
            }
        }
        return null;
    }

    public User userByName(String username) {
        for (User u : users) {
            if (u.username.equals(username)) {
                return u;
            }
        }
        return null;
    }

    public Collection collection(int userId, int type, int linkId) {
        for (Collection c : collections) {
            if (c.userId == userId && c.type == type && c.linkId == linkId) {
                return c;
            }
        }
        return null;
    }

    /** Whether the user (null = nobody) has collected the item. */
    public boolean collected(User u, int type, int linkId) {
        return u != null && collection(u.id, type, linkId) != null;
    }

    public synchronized String saveUpload(byte[] data, String ext) {
        String path = "upload/" + (++uploadCount) + "." + ext;
        uploads.put(path, data);
        return path;
    }

    public static JsonObject seed(String resource) {
        InputStream in = Store.class.getResourceAsStream("/stubserver/" + resource);
        if (in == null) {
            throw new IllegalStateException("seed not on the classpath: /stubserver/" + resource);
        }
        try (Reader r = new InputStreamReader(in, StandardCharsets.UTF_8)) {
            return JsonParser.parseReader(r).getAsJsonObject();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    public int nextId() {
        return ids.incrementAndGet();
    }

    /** Starts a session for the user and returns its token. */
    public synchronized String login(User u) {
        String token = UUID.randomUUID().toString().replace("-", "");
        sessions.put(token, u.id);
        return token;
    }

    public synchronized void logout(String token) {
        if (token != null) {
            sessions.remove(token);
        }
    }

    synchronized User sessionUser(String token) {
        Integer id = token == null ? null : sessions.get(token);
        return id == null ? null : userById(id);
    }

    synchronized boolean isSession(String token) {
        return sessions.containsKey(token);
    }
}
