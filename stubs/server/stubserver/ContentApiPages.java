// Stand-in for the app's backend (UrlConfig.BASE_URL), which can't be had: the HTML pages the app opens in
// its WebViews: the user agreement, the session user's company page, and the data-driven pages of
// articles, company news, brands, exhibitions, votes (with voting) and tools ("app/page.do?kind=..&id=..").
package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.HashMap;
import java.util.Map;

class ContentApiPages {

    private final ContentApi a;
    private final ContentApiCatalog catalog;

    ContentApiPages(ContentApi a, ContentApiCatalog catalog) {
        this.a = a;
        this.catalog = catalog;
    }

    /** The relative path of a data-driven page. */
    static String path(String kind, int id) {
        return "app/page.do?kind=" + kind + "&id=" + id;
    }

    void register(BackendServer s) {
        s.route("view/sys/user_protocol.html", c -> page("用户协议", null,
                "<p>欢迎注册本平台账号。注册即表示您同意遵守平台的各项规则，妥善保管账号和密码，"
                        + "不发布违法、虚假或侵犯他人权益的信息。</p>"
                        + "<p>平台依法保护您的个人信息，仅在提供服务所必需的范围内使用。</p>"));
        s.route("app/company/companyDetail.do", this::ownCompany);
        s.route("app/page.do", this::dataPage);
    }

    private Object ownCompany(Call c) {
        Store.User u = c.user();
        if (u == null) {
            return page("企业资料", null, "<p>请先登录</p>");
        }
        for (JsonObject o : catalog.companies) {
            if (ContentApi.num(o, "user_id") == u.id) {
                return page(ContentApi.str(o, "company_name"), ContentApi.abs(c, ContentApi.str(o, "logo_pic")),
                        "<p>地址：" + esc(ContentApi.str(o, "address")) + "</p>"
                                + "<p>电话：" + esc(ContentApi.str(o, "phone")) + "</p>"
                                + "<p>" + esc(ContentApi.str(o, "nature_name")) + " · " + esc(ContentApi.str(o, "scale_name"))
                                + " · " + esc(ContentApi.str(o, "industry_name")) + "</p>"
                                + ContentApi.str(o, "description"));
            }
        }
        return page("企业资料", null, "<p>您还没有企业资料</p>");
    }

    private Object dataPage(Call c) {
        String kind = c.param("kind");
        int id = c.intParam("id", 0);
        JsonObject o;
        switch (kind == null ? "" : kind) {
            case "article":
                o = ContentApi.byId(a.articles, id);
                return o == null ? missing() : page(ContentApi.str(o, "title"), img(c, o, "icon"),
                        "<p>" + esc(ContentApi.str(o, "create_time")) + "</p>" + ContentApi.str(o, "body"));
            case "news":
                o = ContentApi.byId(catalog.news, id);
                return o == null ? missing() : page(ContentApi.str(o, "title"), img(c, o, "image"),
                        "<p>" + esc(ContentApi.str(o, "create_time")) + "</p>" + ContentApi.str(o, "body"));
            case "brand":
                o = ContentApi.byId(catalog.brands, id);
                return o == null ? missing() : page(ContentApi.str(o, "full_name"), img(c, o, "logo"),
                        ContentApi.str(o, "description"));
            case "exhibition":
                o = ContentApi.byId(catalog.exhibitions, id);
                return o == null ? missing() : page(ContentApi.str(o, "title"), img(c, o, "picture"),
                        "<p>时间：" + ContentApi.str(o, "begin_time") + " 至 " + ContentApi.str(o, "end_time") + "</p>"
                                + "<p>地点：" + esc(ContentApi.str(o, "address")) + "</p>" + ContentApi.str(o, "body"));
            case "tool":
                o = ContentApi.byId(a.tools, id);
                return o == null ? missing() : page(ContentApi.str(o, "name"), null, ContentApi.str(o, "body"));
            case "vote":
                o = ContentApi.byId(catalog.votes, id);
                return o == null ? missing() : vote(c, o);
            default:
                return missing();
        }
    }

    /** The vote page; a "choice" parameter casts the session user's vote first. */
    private Page vote(Call c, JsonObject o) {
        int id = ContentApi.num(o, "id");
        Map<Integer, Integer> ballots = catalog.ballots.computeIfAbsent(id, k -> new HashMap<>());
        Store.User u = c.user();
        boolean over = ContentApi.day(0).compareTo(ContentApi.str(o, "end_time")) > 0;
        String note = "";
        if (c.param("choice") != null) {
            if (u == null) {
                note = "请先登录后投票";
            } else if (over) {
                note = "投票已结束";
            } else if (ballots.containsKey(u.id)) {
                note = "您已经投过票了";
            } else {
                ballots.put(u.id, c.intParam("choice", 0));
                note = "投票成功";
            }
        }
        String session = c.param("SESSIONID");
        StringBuilder b = new StringBuilder();
        b.append("<p>").append(ContentApi.str(o, "start_time")).append(" 至 ").append(ContentApi.str(o, "end_time"))
                .append("</p>");
        if (!note.isEmpty()) {
            b.append("<p><b>").append(note).append("</b></p>");
        }
        b.append(ContentApi.str(o, "body")).append("<ul>");
        int i = 0;
        for (JsonElement e : o.getAsJsonArray("options")) {
            int count = 0;
            for (int choice : ballots.values()) {
                if (choice == i) {
                    count++;
                }
            }
            b.append("<li>").append(esc(e.getAsString())).append("（").append(count).append("票）");
            if (!over && u != null && !ballots.containsKey(u.id)) {
                b.append(" <a href=\"page.do?kind=vote&id=").append(id).append("&choice=").append(i);
                if (session != null && !session.isEmpty()) {
                    b.append("&SESSIONID=").append(esc(session));
                }
                b.append("\">投票</a>");
            }
            b.append("</li>");
            i++;
        }
        b.append("</ul>");
        return page(ContentApi.str(o, "title"), img(c, o, "img"), b.toString());
    }

    private static String img(Call c, JsonObject o, String field) {
        String v = ContentApi.str(o, field);
        return v.isEmpty() ? null : ContentApi.abs(c, v);
    }

    private static Page missing() {
        return page("内容不存在", null, "<p>该内容不存在或已删除</p>");
    }

    private static Page page(String title, String image, String body) {
        return new Page("<!DOCTYPE html><html><head><meta charset=\"utf-8\">"
                + "<meta name=\"viewport\" content=\"width=device-width,initial-scale=1\"><title>" + esc(title)
                + "</title></head><body><h3>" + esc(title) + "</h3>"
                + (image == null ? "" : "<p><img src=\"" + esc(image) + "\" style=\"max-width:100%\"></p>")
                + body + "</body></html>");
    }

    private static String esc(String s) {
        return s == null ? "" : s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }
}
