// Stand-in for the app's backend (UrlConfig.BASE_URL), which can't be had: brands, companies (with their
// news and goods), exhibitions and votes, from seed-content.json.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

class ContentApiCatalog {

    private final ContentApi a;
    final List<JsonObject> brands, companies, news, exhibitions, votes;
    /** the shop's goods and goods comments (seed-shop.json), listed per brand and per company */
    private final List<JsonObject> goods, shopComments;
    /** vote id → (user id → chosen option index) */
    final Map<Integer, Map<Integer, Integer>> ballots = new HashMap<>();

    ContentApiCatalog(ContentApi a, JsonObject seed) {
        this.a = a;
        brands = ContentApi.list(seed, "brands");
        companies = ContentApi.list(seed, "companies");
        news = ContentApi.list(seed, "companyNews");
        exhibitions = ContentApi.list(seed, "exhibitions");
        votes = ContentApi.list(seed, "votes");
        JsonObject shop = Store.seed("seed-shop.json");
        goods = ContentApi.list(shop, "goods");
        shopComments = ContentApi.list(shop, "goodsComments");
        // name, logo and phone are the shop's own company record; the rest of the profile is here
        for (JsonObject o : companies) {
            for (JsonObject k : ContentApi.list(shop, "companies")) {
                if (ContentApi.num(k, "id") == ContentApi.num(o, "id")) {
                    o.add("company_name", k.get("name"));
                    o.add("logo_pic", k.get("logo"));
                    o.add("phone", k.get("phone"));
                }
            }
        }
        // dates are seeded as offsets from today, so past, running and coming ones stay so
        for (JsonObject o : exhibitions) {
            o.addProperty("begin_time", ContentApi.day(ContentApi.num(o, "begin_in")));
            o.addProperty("end_time", ContentApi.day(ContentApi.num(o, "end_in")));
        }
        for (JsonObject o : votes) {
            o.addProperty("start_time", ContentApi.day(ContentApi.num(o, "begin_in")));
            o.addProperty("end_time", ContentApi.day(ContentApi.num(o, "end_in")));
        }
    }

    void register(BackendServer s) {
        s.route("app/brands/getBrandList.do", this::brandList);
        s.route("app/brands/getBrandDetail.do", this::brandDetail);
        s.route("app/brands/getGoodsListByBrandId.do", this::brandGoods);
        s.route("app/company/getCompanyList.do", this::companyList);
        s.route("app/company/getCompanyDetail.do", this::companyDetail);
        s.route("app/company/getCompanyNewsListByid.do", this::newsList);
        s.route("app/company/getCompanyNewsDetail.do", this::newsDetail);
        s.route("app/company/getCompanyGoodListByid.do", this::companyGoods);
        s.route("app/exhibition/exhibitionList.do", this::exhibitionList);
        s.route("app/exhibition/indexExhibitionList.do", this::indexExhibitions);
        s.route("app/exhibition/exhibitionDetail.do", this::exhibitionDetail);
        s.route("app/vote/voteList.do", this::voteList);
    }

    // ---- brands ----

    private Object brandList(Call c) {
        String key = c.text("keyWord");
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject o : brands) {
            if (ContentApi.matches(key, ContentApi.str(o, "simple_name"), ContentApi.str(o, "full_name"))) {
                found.add(o);
            }
        }
        return a.picks(c, c.page(found), "id brand_code simple_name full_name logo mdf");
    }

    private Object brandDetail(Call c) throws Refusal {
        JsonObject o = ContentApi.byId(brands, c.intParam("brandId", 0));
        if (o == null) {
            throw new Refusal("品牌不存在");
        }
        JsonObject m = a.pick(c, o, "id brand_code simple_name full_name logo description remark create_time mdf");
        m.addProperty("url", ContentApi.pageUrl(c, "brand", ContentApi.num(o, "id")));
        return m;
    }

    private Object brandGoods(Call c) {
        JsonObject brand = ContentApi.byId(brands, c.intParam("brandId", 0));
        String key = c.text("keywords");
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject g : goods) {
            if (brand != null && brand.getAsJsonArray("goods").contains(g.get("id"))
                    && ContentApi.matches(key, ContentApi.str(g, "name"))) {
                found.add(g);
            }
        }
        JsonArray items = new JsonArray();
        for (JsonObject g : c.page(found)) {
            JsonObject m = new JsonObject();
            m.addProperty("mainGoodsMdf", ContentApi.str(g, "mdf"));
            m.addProperty("goodsName", ContentApi.str(g, "name"));
            m.addProperty("pic", ContentApi.abs(c, ContentApi.str(g, "pic")));
            m.addProperty("price", price(g, true));
            m.addProperty("minPrice", Double.parseDouble(price(g, true)));
            m.addProperty("maxPrice", Double.parseDouble(price(g, false)));
            m.addProperty("orderCount", ContentApi.num(g, "orderCount"));
            m.addProperty("commentCount", goodsComments(g));
            items.add(m);
        }
        JsonObject list = new JsonObject();
        list.addProperty("classifyId", "");
        list.add("goods", items);
        return list;
    }

    // ---- companies ----

    private Object companyList(Call c) {
        String key = c.text("keyWord");
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject o : companies) {
            if (ContentApi.matches(key, ContentApi.str(o, "company_name"), ContentApi.str(o, "intro"))) {
                found.add(o);
            }
        }
        return a.picks(c, c.page(found), "id company_name logo_pic intro");
    }

    private Object companyDetail(Call c) throws Refusal {
        JsonObject o = ContentApi.byId(companies, c.intParam("id", 0));
        if (o == null) {
            throw new Refusal("企业不存在");
        }
        return a.pick(c, o, "id area name company_name address phone telephone cellphone cell_phone username status"
                + " description logo_pic intro cicon cname gps_y gps_x nature_name scale_name industry_name");
    }

    private Object newsList(Call c) {
        int company = c.intParam("id", 0);
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject o : ContentApi.newestFirst(news, "create_time")) {
            if (ContentApi.num(o, "company_id") == company) {
                found.add(o);
            }
        }
        return a.picks(c, c.page(found), "id company_name title image introduction creator create_time");
    }

    private Object newsDetail(Call c) throws Refusal {
        JsonObject o = ContentApi.byId(news, c.intParam("newsId", 0));
        if (o == null) {
            throw new Refusal("动态不存在");
        }
        JsonObject m = a.pick(c, o, "id title create_time");
        m.addProperty("icon", ContentApi.abs(c, ContentApi.str(o, "image")));
        m.addProperty("instruction", ContentApi.str(o, "introduction"));
        m.addProperty("url", ContentApi.pageUrl(c, "news", ContentApi.num(o, "id")));
        return m;
    }

    private Object companyGoods(Call c) {
        int company = c.intParam("id", 0);
        String key = c.text("keyWord");
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject g : goods) {
            if (ContentApi.num(g, "companyId") == company && ContentApi.matches(key, ContentApi.str(g, "name"))) {
                found.add(g);
            }
        }
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject g : c.page(found)) {
            JsonObject m = new JsonObject();
            m.addProperty("mainGoodsMdf", ContentApi.str(g, "mdf"));
            m.addProperty("goodsName", ContentApi.str(g, "name"));
            m.addProperty("pic", ContentApi.abs(c, ContentApi.str(g, "pic")));
            m.addProperty("minPrice", price(g, true));
            m.addProperty("maxPrice", price(g, false));
            m.addProperty("orderCount", ContentApi.str(g, "orderCount"));
            m.addProperty("commentCount", String.valueOf(goodsComments(g)));
            out.add(m);
        }
        return out;
    }

    /** The lowest (or highest) real price of the goods' specs, as "0.00". */
    private static String price(JsonObject g, boolean lowest) {
        double best = lowest ? Double.MAX_VALUE : 0;
        for (JsonElement e : g.getAsJsonArray("skus")) {
            double p = Double.parseDouble(ContentApi.str(e.getAsJsonObject(), "promotion_price"));
            best = lowest ? Math.min(best, p) : Math.max(best, p);
        }
        return String.format(Locale.ROOT, "%.2f", best);
    }

    private int goodsComments(JsonObject g) {
        int n = 0;
        for (JsonObject k : shopComments) {
            if (ContentApi.str(k, "goodsMdf").equals(ContentApi.str(g, "mdf"))) {
                n++;
            }
        }
        return n;
    }

    // ---- exhibitions ----

    /** 1 running, 3 over, 2 not begun. */
    private static int exhibitionFlag(JsonObject o) {
        String today = ContentApi.day(0);
        if (today.compareTo(ContentApi.str(o, "end_time")) > 0) {
            return 3;
        }
        return today.compareTo(ContentApi.str(o, "begin_time")) >= 0 ? 1 : 2;
    }

    private JsonObject exhibitionItem(Call c, JsonObject o) {
        JsonObject m = a.pick(c, o, "id title begin_time end_time address picture");
        m.addProperty("flag", exhibitionFlag(o));
        return m;
    }

    private Object exhibitionList(Call c) {
        int type = c.intParam("type", 0);
        String key = c.text("keywords");
        boolean searching = key != null && !key.trim().isEmpty();
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject o : ContentApi.newestFirst(exhibitions, "begin_time")) {
            // without a search the featured one comes from indexExhibitionList, put in front by the app
            if (ContentApi.num(o, "type") == type && (searching || ContentApi.num(o, "featured") == 0)
                    && ContentApi.matches(key, ContentApi.str(o, "title"), ContentApi.str(o, "address"))) {
                found.add(o);
            }
        }
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject o : c.page(found)) {
            out.add(exhibitionItem(c, o));
        }
        return out;
    }

    private Object indexExhibitions(Call c) {
        int type = c.intParam("type", 0);
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject o : exhibitions) {
            if (ContentApi.num(o, "type") == type && ContentApi.num(o, "featured") == 1) {
                found.add(o);
            }
        }
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject o : c.page(found)) {
            out.add(exhibitionItem(c, o));
        }
        return out;
    }

    private Object exhibitionDetail(Call c) throws Refusal {
        JsonObject o = ContentApi.byId(exhibitions, c.intParam("id", 0));
        if (o == null) {
            throw new Refusal("展会不存在");
        }
        JsonObject m = a.pick(c, o, "picture title");
        m.addProperty("url", ContentApi.pageUrl(c, "exhibition", ContentApi.num(o, "id")));
        return m;
    }

    // ---- votes ----

    private Object voteList(Call c) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject o : c.page(ContentApi.newestFirst(votes, "start_time"))) {
            JsonObject m = a.pick(c, o, "id title creator start_time end_time enable_vote img");
            // relative and with a '?': the app opens BASE_URL + url + "&" + its cookie
            m.addProperty("url", ContentApiPages.path("vote", ContentApi.num(o, "id")));
            out.add(m);
        }
        return out;
    }
}
