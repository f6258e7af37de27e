// Stand-in for the app's backend (UrlConfig.BASE_URL), which can't be had: the content endpoints
// (comments, article columns and articles, help, app info, feedback, tools, ads), their shared data and
// helpers. Brands, companies, exhibitions and votes are in ContentApiCatalog, supply/demand posts and
// interactive records in ContentApiPosts, the HTML pages in ContentApiPages. Data comes from
// seed-content.json and lives in memory.
package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

public class ContentApi {

    final Store store;
    final List<JsonObject> columns, articles, comments, helpClasses, helpItems, tools, ads;
    final JsonObject about, share, version;
    final List<JsonObject> feedback = new ArrayList<>();

    private ContentApi(Store store, JsonObject seed) {
        this.store = store;
        columns = list(seed, "columns");
        articles = list(seed, "articles");
        comments = list(seed, "comments");
        helpClasses = list(seed, "helpClasses");
        helpItems = list(seed, "helpItems");
        tools = list(seed, "tools");
        ads = list(seed, "ads");
        about = seed.getAsJsonObject("about");
        share = seed.getAsJsonObject("share");
        version = seed.getAsJsonObject("version");
    }

    public static void register(BackendServer s) {
        JsonObject seed = Store.seed("seed-content.json");
        ContentApi a = new ContentApi(s.store, seed);
        ContentApiCatalog catalog = new ContentApiCatalog(a, seed);
        ContentApiPosts posts = new ContentApiPosts(a, seed);
        ContentApiPages pages = new ContentApiPages(a, catalog);

        s.route("app/comment/getComment.do", a::getComment);
        s.route("app/comment/publishComment.do", c -> a.publishComment(c, catalog, posts));
        s.route("app/comment/getMyComment.do", c -> a.getMyComment(c, catalog, posts));
        s.route("app/article/listArtClassifys.do", a::listColumns);
        s.route("app/article/listArticle.do", a::listArticles);
        s.route("app/article/articleDetail.do", a::articleDetail);
        s.route("app/h/classifyFirst.do", a::helpClasses);
        s.route("app/h/helpList.do", a::helpList);
        s.route("app/h/helpDetail.do", a::helpDetail);
        s.route("app/appcenter/baseinfo.do", c -> a.pick(c, a.about, "type share_url copyright intro detail appLogo appName"));
        s.route("app/appcenter/shareparam.do", c -> a.pick(c, a.share, "app_logo app_name intro share_url"));
        s.route("app/appcenter/upgradeInfo.do", c -> a.pick(c, a.version,
                "appId appName id type versionName appSize versionNum isforceUpgrade downurl upgradeDetail"));
        s.route("app/appcenter/commitFeedback.do", a::feedback);
        s.route("app/tools/listTools.do", a::listTools);
        s.route("app/ad/getAds.do", a::getAds);
        catalog.register(s);
        posts.register(s);
        pages.register(s);
    }

    // ---- comments (articles 10, supply/demand 20, exhibitions 30) ----

    private Object getComment(Call c) {
        int type = c.intParam("commentType", 0);
        int id = c.intParam("articleId", 0);
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject o : newestFirst(comments, "com_time")) {
            if (num(o, "comment_type") == type && num(o, "link_id") == id) {
                found.add(o);
            }
        }
        return picks(c, c.page(found), "id link_id comment_user com_time com_text headUrl");
    }

    private Object publishComment(Call c, ContentApiCatalog catalog, ContentApiPosts posts) throws Refusal {
        Store.User u = c.requireUser();
        int type = c.intParam("commentType", 0);
        int id = c.intParam("articleId", 0);
        String text = c.text("comText");
        if (text == null || text.trim().isEmpty()) {
            throw new Refusal("评论内容不能为空");
        }
        if (commentTarget(type, id, catalog, posts) == null) {
            throw new Refusal("评论的内容不存在");
        }
        JsonObject o = new JsonObject();
        o.addProperty("id", store.nextId());
        o.addProperty("link_id", id);
        o.addProperty("comment_type", type);
        o.addProperty("user_id", u.id);
        o.addProperty("comment_user", displayName(u));
        o.addProperty("headUrl", u.head_img);
        o.addProperty("com_text", text.trim());
        o.addProperty("com_time", now());
        comments.add(o);
        c.message("评论成功");
        return "";
    }

    private Object getMyComment(Call c, ContentApiCatalog catalog, ContentApiPosts posts) throws Refusal {
        Store.User u = c.requireUser();
        List<JsonObject> mine = new ArrayList<>();
        for (JsonObject o : newestFirst(comments, "com_time")) {
            if (num(o, "user_id") == u.id) {
                mine.add(o);
            }
        }
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject o : c.page(mine)) {
            JsonObject m = pick(c, o, "id comment_type link_id com_text com_time");
            JsonObject target = commentTarget(num(o, "comment_type"), num(o, "link_id"), catalog, posts);
            m.addProperty("title", target == null ? "已删除的内容" : str(target, "title"));
            out.add(m);
        }
        return out;
    }

    /** The article, supply/demand post or exhibition a comment belongs to, or null. */
    private JsonObject commentTarget(int type, int id, ContentApiCatalog catalog, ContentApiPosts posts) {
        switch (type) {
            case 10:
                return byId(articles, id);
            case 20:
                return byId(posts.offers, id);
            case 30:
                return byId(catalog.exhibitions, id);
            default:
                return null;
        }
    }

    int commentCount(int type, int id) {
        int n = 0;
        for (JsonObject o : comments) {
            if (num(o, "comment_type") == type && num(o, "link_id") == id) {
                n++;
            }
        }
        return n;
    }

    // ---- article columns and articles ----

    private Object listColumns(Call c) throws Refusal {
        String flag = c.param("flag");
        JsonObject top = null;
        for (JsonObject o : columns) {
            if (num(o, "parent") == 0 && str(o, "flag").equals(flag)) {
                top = o;
            }
        }
        if (top == null) {
            throw new Refusal("栏目不存在");
        }
        List<JsonObject> children = childColumns(num(top, "id"));
        return picks(c, children.isEmpty() ? List.of(top) : children, "id cname flag layout_type icon");
    }

    private List<JsonObject> childColumns(int parent) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject o : columns) {
            if (num(o, "parent") == parent) {
                out.add(o);
            }
        }
        return out;
    }

    private Object listArticles(Call c) {
        int column = c.intParam("classifyId", 0);
        List<Integer> ids = new ArrayList<>();
        ids.add(column);
        for (JsonObject o : childColumns(column)) {
            ids.add(num(o, "id"));
        }
        String keyword = c.text("keyword");
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject o : newestFirst(articles, "create_time")) {
            if (ids.contains(num(o, "classify_id")) && matches(keyword, str(o, "title"))) {
                found.add(o);
            }
        }
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject o : c.page(found)) {
            JsonObject m = pick(c, o, "id icon create_time title instruction");
            m.addProperty("url", pageUrl(c, "article", num(o, "id")));
            out.add(m);
        }
        return out;
    }

    private Object articleDetail(Call c) throws Refusal {
        JsonObject o = byId(articles, c.intParam("articleId", 0));
        if (o == null) {
            throw new Refusal("文章不存在");
        }
        JsonObject m = pick(c, o, "id icon create_time update_time mdf title instruction");
        m.addProperty("url", pageUrl(c, "article", num(o, "id")));
        return m;
    }

    // ---- help, feedback, tools, ads ----

    private Object helpClasses(Call c) {
        return picks(c, helpClasses, "id cname nlevel left_id right_id remark update_time");
    }

    private Object helpList(Call c) {
        int cla = c.intParam("claId", 0);
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject o : helpItems) {
            if (num(o, "classify") == cla) {
                found.add(o);
            }
        }
        return picks(c, c.page(found), "id title update_time create_time classify");
    }

    private Object helpDetail(Call c) {
        JsonObject o = byId(helpItems, c.intParam("id", 0));
        if (o == null) {
            // the screen reads data without looking at the status, so it must not be null
            JsonObject none = new JsonObject();
            none.addProperty("title", "详情");
            none.addProperty("content", "<p>该帮助内容不存在</p>");
            return none;
        }
        return pick(c, o, "id title content create_time update_time");
    }

    private Object feedback(Call c) throws Refusal {
        String content = c.text("content");
        if (content == null || content.trim().isEmpty()) {
            throw new Refusal("请填写反馈内容");
        }
        JsonObject o = new JsonObject();
        o.addProperty("id", store.nextId());
        Store.User u = c.user();
        if (u != null) {
            o.addProperty("user_id", u.id);
        }
        o.addProperty("content", content.trim());
        o.addProperty("phoneType", c.param("phoneType"));
        o.addProperty("appVersion", c.param("appVersion"));
        o.addProperty("phoneSysVersion", c.param("phoneSysVersion"));
        o.addProperty("create_time", now());
        feedback.add(o);
        c.message("感谢您的支持");
        return "";
    }

    private Object listTools(Call c) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject o : c.page(tools)) {
            JsonObject m = pick(c, o, "id name pic flag create_time enable");
            m.addProperty("url", pageUrl(c, "tool", num(o, "id")));
            out.add(m);
        }
        return out;
    }

    private Object getAds(Call c) {
        String flag = c.param("flag");
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject o : ads) {
            if (str(o, "flag").equals(flag)) {
                found.add(o);
            }
        }
        return picks(c, c.page(found), "id flag ad_type areaId img title intro link_id link_name url");
    }

    // ---- helpers shared by the content classes ----

    /** Fields holding image URLs (single or comma lists), turned absolute on the way out. */
    private static final List<String> IMAGE_FIELDS = List.of("icon", "img", "pic", "picture", "logo", "logo_pic",
            "image", "urls", "imgs", "head_url", "headUrl", "cicon", "app_logo", "appLogo");

    static List<JsonObject> list(JsonObject seed, String name) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : seed.getAsJsonArray(name)) {
            out.add(e.getAsJsonObject());
        }
        return out;
    }

    static String str(JsonObject o, String field) {
        JsonElement e = o.get(field);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    static int num(JsonObject o, String field) {
        JsonElement e = o.get(field);
        if (e == null || e.isJsonNull()) {
            return 0;
        }
        try {
            return e.getAsInt();
        } catch (NumberFormatException ex) {
            return 0;
        }
    }

    static JsonObject byId(List<JsonObject> all, int id) {
        for (JsonObject o : all) {
            if (num(o, "id") == id) {
                return o;
            }
        }
        return null;
    }

    /** A copy with only the given (space separated) fields that the record has; image fields absolute. */
    JsonObject pick(Call c, JsonObject src, String fields) {
        JsonObject o = new JsonObject();
        for (String f : fields.split(" ")) {
            JsonElement v = src.get(f);
            if (v == null) {
                continue;
            }
            if (IMAGE_FIELDS.contains(f) && v.isJsonPrimitive()) {
                v = new JsonPrimitive(abs(c, v.getAsString()));
            }
            o.add(f, v);
        }
        return o;
    }

    List<JsonObject> picks(Call c, List<JsonObject> src, String fields) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject o : src) {
            out.add(pick(c, o, fields));
        }
        return out;
    }

    /** Absolute URL(s) for a relative image path or a comma list of them; absolute ones are kept. */
    static String abs(Call c, String v) {
        if (v == null || v.isEmpty()) {
            return v;
        }
        StringBuilder b = new StringBuilder();
        for (String p : v.split(",")) {
            if (b.length() > 0) {
                b.append(',');
            }
            b.append(p.startsWith("http://") || p.startsWith("https://") ? p : c.url(p));
        }
        return b.toString();
    }

    /** Absolute URL of a data-driven HTML page served by ContentApiPages. */
    static String pageUrl(Call c, String kind, int id) {
        return c.url(ContentApiPages.path(kind, id));
    }

    /** Sorted by the time field, newest first; among equal times the later added first. */
    static List<JsonObject> newestFirst(List<JsonObject> all, String timeField) {
        List<JsonObject> out = new ArrayList<>(all);
        Collections.reverse(out);
        out.sort(Comparator.comparing((JsonObject o) -> str(o, timeField)).reversed());
        return out;
    }

    /** True when the keyword is empty or one of the texts contains it. */
    static boolean matches(String keyword, String... texts) {
        if (keyword == null || keyword.trim().isEmpty()) {
            return true;
        }
        String k = keyword.trim().toLowerCase();
        for (String t : texts) {
            if (t != null && t.toLowerCase().contains(k)) {
                return true;
            }
        }
        return false;
    }

    static String displayName(Store.User u) {
        return u.nickname != null && !u.nickname.isEmpty() ? u.nickname : u.username;
    }

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    /** Today plus the given number of days, as yyyy-MM-dd. */
    static String day(int offset) {
        return LocalDate.now().plusDays(offset).toString();
    }
}
