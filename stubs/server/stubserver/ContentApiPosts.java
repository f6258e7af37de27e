// Stand-in for the app's backend (UrlConfig.BASE_URL), which can't be had: supply/demand posts and
// interactive records (with their comments, likes and reports), seeded from seed-content.json; new ones
// come from the app's multipart uploads.
package stubserver;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

class ContentApiPosts {

    private final ContentApi a;
    final List<JsonObject> offers, records, recordComments;
    final List<JsonObject> reports = new ArrayList<>();
    /** "userId:recordId" of every like */
    final Set<String> likes = new HashSet<>();

    ContentApiPosts(ContentApi a, JsonObject seed) {
        this.a = a;
        offers = ContentApi.list(seed, "offers");
        records = ContentApi.list(seed, "records");
        recordComments = ContentApi.list(seed, "recordComments");
        for (JsonObject o : ContentApi.list(seed, "likes")) {
            likes.add(ContentApi.num(o, "user_id") + ":" + ContentApi.num(o, "record_id"));
        }
    }

    void register(BackendServer s) {
        s.route("app/supplyAndDemand/getSupplyAndDemandList.do", this::offerList);
        s.route("app/supplyAndDemand/getIndexSupplyAndDemand.do", this::indexOffers);
        s.route("app/supplyAndDemand/getSupplyAndDemandInfo.do", this::offerDetail);
        s.route("app/supplyAndDemand/publishSupplyAndDemand.do", this::publishOffer);
        s.route("app/record/listRecord.do", this::listRecords);
        s.route("app/record/listMyRecord.do", this::listMyRecords);
        s.route("app/record/listComment.do", this::listComments);
        s.route("app/record/createComment.do", this::createComment);
        s.route("app/record/createPraize.do", this::like);
        s.route("app/record/report.do", this::report);
        s.route("app/record/switchtype.do", this::switchType);
        s.route("app/record/publish.do", this::publishRecord);
    }

    // ---- supply (10) and demand (20) posts ----

    /** A list row: the list shows urls as one image, so only the first one goes out. */
    private JsonObject offerItem(Call c, JsonObject o) {
        JsonObject m = a.pick(c, o, "id title contact_man tel create_time");
        String urls = ContentApi.str(o, "urls");
        m.addProperty("urls", urls.isEmpty() ? "" : ContentApi.abs(c, urls.split(",")[0]));
        return m;
    }

    private Object offerList(Call c) {
        String type = c.param("contentType");
        String text = c.text("searchText");
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject o : ContentApi.newestFirst(offers, "create_time")) {
            if (ContentApi.str(o, "content_type").equals(type)
                    && ContentApi.matches(text, ContentApi.str(o, "title"), ContentApi.str(o, "content"))) {
                found.add(o);
            }
        }
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject o : c.page(found)) {
            out.add(offerItem(c, o));
        }
        return out;
    }

    private Object indexOffers(Call c) {
        String type = c.param("contentType");
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject o : ContentApi.newestFirst(offers, "create_time")) {
            if (ContentApi.str(o, "content_type").equals(type) && ContentApi.num(o, "featured") == 1) {
                out.add(offerItem(c, o));
            }
        }
        return out;
    }

    private Object offerDetail(Call c) throws Refusal {
        JsonObject o = ContentApi.byId(offers, c.intParam("id", 0));
        if (o == null) {
            throw new Refusal("信息不存在");
        }
        JsonObject m = a.pick(c, o, "id title urls content_type tel contact_man gender address create_time update_time"
                + " creator mdf content company");
        m.addProperty("commentNumber", a.commentCount(20, ContentApi.num(o, "id")));
        m.addProperty("flag", a.store.collected(c.user(), 30, ContentApi.num(o, "id")) ? 1 : 0);
        return m;
    }

    private Object publishOffer(Call c) throws Refusal {
        Store.User u = c.requireUser();
        String type = c.param("contentType");
        if (!"10".equals(type) && !"20".equals(type)) {
            throw new Refusal("请选择供应或求购");
        }
        String title = c.text("title");
        if (title == null || title.trim().isEmpty()) {
            throw new Refusal("请填写标题");
        }
        JsonObject o = new JsonObject();
        int id = a.store.nextId();
        o.addProperty("id", id);
        o.addProperty("user_id", u.id);
        o.addProperty("content_type", type);
        o.addProperty("title", title.trim());
        o.addProperty("content", nonNull(c.text("content")));
        o.addProperty("contact_man", nonNull(c.text("contactMan")));
        o.addProperty("gender", nonNull(c.param("gender")));
        o.addProperty("tel", nonNull(c.param("tel")));
        o.addProperty("company", nonNull(c.text("company")));
        o.addProperty("address", nonNull(c.text("address")));
        o.addProperty("urls", saveImages(c));
        o.addProperty("creator", ContentApi.displayName(u));
        o.addProperty("mdf", "sd" + id);
        o.addProperty("create_time", ContentApi.now());
        o.addProperty("update_time", ContentApi.now());
        offers.add(o);
        c.message("发布成功");
        return "";
    }

    // ---- interactive records: type 1 public, 0 private ----

    private JsonObject recordItem(Call c, JsonObject o, Store.User u) {
        JsonObject m = a.pick(c, o, "id userid content add_time imgs mdf head_url name file_path type status usid");
        int id = ContentApi.num(o, "id");
        int n = 0;
        for (JsonObject k : recordComments) {
            if (ContentApi.num(k, "record_id") == id) {
                n++;
            }
        }
        m.addProperty("commentCount", n);
        n = 0;
        for (String like : likes) {
            if (like.endsWith(":" + id)) {
                n++;
            }
        }
        m.addProperty("praizeCount", n);
        m.addProperty("flag", u != null && likes.contains(u.id + ":" + id) ? 1 : 0);
        return m;
    }

    private Object listRecords(Call c) {
        Store.User u = c.user();
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject o : ContentApi.newestFirst(records, "add_time")) {
            if (ContentApi.num(o, "type") == 1) {
                found.add(o);
            }
        }
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject o : c.page(found)) {
            out.add(recordItem(c, o, u));
        }
        return out;
    }

    private Object listMyRecords(Call c) throws Refusal {
        Store.User u = c.requireUser();
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject o : ContentApi.newestFirst(records, "add_time")) {
            if (ContentApi.num(o, "userid") == u.id) {
                found.add(o);
            }
        }
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject o : c.page(found)) {
            out.add(recordItem(c, o, u));
        }
        return out;
    }

    private Object listComments(Call c) {
        int id = c.intParam("id", 0);
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject o : ContentApi.newestFirst(recordComments, "add_time")) {
            if (ContentApi.num(o, "record_id") == id) {
                found.add(o);
            }
        }
        return a.picks(c, c.page(found), "record_id name add_time content head_url");
    }

    private JsonObject record(Call c) throws Refusal {
        JsonObject o = ContentApi.byId(records, c.intParam("id", 0));
        if (o == null) {
            throw new Refusal("帖子不存在");
        }
        return o;
    }

    private Object createComment(Call c) throws Refusal {
        Store.User u = c.requireUser();
        JsonObject r = record(c);
        String content = c.text("content");
        if (content == null || content.trim().isEmpty()) {
            throw new Refusal("评论内容不能为空");
        }
        JsonObject o = new JsonObject();
        o.addProperty("record_id", ContentApi.str(r, "id"));
        o.addProperty("user_id", u.id);
        o.addProperty("name", ContentApi.displayName(u));
        o.addProperty("head_url", u.head_img);
        o.addProperty("content", content.trim());
        o.addProperty("add_time", ContentApi.now());
        recordComments.add(o);
        c.message("评论成功");
        return "";
    }

    private Object like(Call c) throws Refusal {
        Store.User u = c.requireUser();
        String key = u.id + ":" + ContentApi.num(record(c), "id");
        if (likes.remove(key)) {
            c.message("已取消点赞");
        } else {
            likes.add(key);
            c.message("点赞成功");
        }
        return "";
    }

    private Object report(Call c) throws Refusal {
        Store.User u = c.requireUser();
        JsonObject r = record(c);
        int type = c.intParam("type", 0);
        String reason = nonNull(c.text("reason")).trim();
        if (type < 1 || type > 4) {
            throw new Refusal("请选择举报原因");
        }
        if (type == 4 && reason.isEmpty()) {
            throw new Refusal("请填写举报原因");
        }
        JsonObject o = new JsonObject();
        o.addProperty("id", a.store.nextId());
        o.addProperty("record_id", ContentApi.num(r, "id"));
        o.addProperty("user_id", u.id);
        o.addProperty("type", type);
        o.addProperty("reason", reason);
        o.addProperty("create_time", ContentApi.now());
        reports.add(o);
        c.message("举报成功");
        return "";
    }

    private Object switchType(Call c) throws Refusal {
        Store.User u = c.requireUser();
        JsonObject r = record(c);
        if (ContentApi.num(r, "userid") != u.id) {
            throw new Refusal("只能公开自己的帖子");
        }
        r.addProperty("type", 1);
        c.message("已公开");
        return ContentApi.str(r, "id");
    }

    private Object publishRecord(Call c) throws Refusal {
        Store.User u = c.requireUser();
        String text = nonNull(c.text("publishingText")).trim();
        String imgs = saveImages(c);
        if (text.isEmpty() && imgs.isEmpty()) {
            throw new Refusal("请填写内容");
        }
        JsonObject o = new JsonObject();
        int id = a.store.nextId();
        o.addProperty("id", id);
        o.addProperty("userid", u.id);
        o.addProperty("name", ContentApi.displayName(u));
        o.addProperty("head_url", u.head_img);
        o.addProperty("content", text);
        o.addProperty("imgs", imgs);
        o.addProperty("type", "0".equals(c.param("type")) ? 0 : 1);
        o.addProperty("status", 1);
        o.addProperty("mdf", "rc" + id);
        o.addProperty("add_time", ContentApi.now());
        records.add(o);
        c.message("发布成功");
        return "";
    }

    // ---- helpers ----

    /** Stores the uploaded images (parts img0, img1... in order) and returns their paths, comma separated. */
    private String saveImages(Call c) {
        StringBuilder b = new StringBuilder();
        for (String name : c.fileNames()) {
            byte[] data = c.file(name);
            if (data == null || data.length == 0) {
                continue;
            }
            boolean png = data.length > 3 && data[1] == 'P' && data[2] == 'N' && data[3] == 'G';
            if (b.length() > 0) {
                b.append(',');
            }
            b.append(a.store.saveUpload(data, png ? "png" : "jpg"));
        }
        return b.toString();
    }

    private static String nonNull(String s) {
        return s == null ? "" : s;
    }
}
