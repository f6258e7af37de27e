// Stand-in for the app's backend (UrlConfig.BASE_URL), which can't be had: the shop's in-memory data
// (areas, addresses, companies, categories, goods, promotions, cart, orders), loaded from seed-shop.json.
package stubserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

class ShopData {

    static class Area {
        String id, aname, parent;
        int nlevel;
    }

    static class Address {
        int id, userId;
        String name, cellphone, area, address, postcode, isdefault, createTime;
    }

    static class Company {
        int id, is_alipay, is_wx, is_delivery;
        String name, logo, phone, qq, freight;
    }

    static class AttrValue {
        int id;
        String value;
    }

    static class Attribute {
        int attrid;
        String attrName, attrpic;
        List<AttrValue> values;
    }

    static class Category {
        int id;
        String cname, img;
        List<Integer> attrs;
    }

    static class Sku {
        String mdf, avalue, price, promotion_price, cargo_number, pic;
        int amount;
    }

    static class Goods {
        int id, classifyId, companyId, payRate, orderCount;
        String mdf, name, goodsNumber, pic, details;
        List<String> roundPics;
        List<Integer> attrValues;
        List<Sku> skus;
    }

    static class Comment {
        int userId, score;
        String goodsMdf, subGoodsMdf, content, time;
    }

    static class Promotion {
        int act_id, score;
        String flag, goodsMdf, prom_price;
    }

    static class Express {
        int id;
        String fullname;
    }

    static class CartLine {
        int cartId, userId, quantity;
        String subGoodsMdf, create_time;
    }

    static class OrderLine {
        int id, quantity;
        long priceCents;
        String mainGoodsMdf, subGoodsMdf, goodsname, pic, avalue;
        boolean commented;
    }

    static class Order {
        int id, userId, companyId, addressId, status, pay_method, pay_status;
        String mdf, order_number, order_time, name, cellphone, detail_address;
        String invoice_head = "", remark = "";
        String trans_number = "", trans_comp = "", trans_time = "";
        long goodsCents, expressCents, firstCents;
        List<OrderLine> lines = new ArrayList<>();
        boolean deleted;
        // refund
        boolean refunded;
        int initial_status;
        String reason = "", apply_time = "", update_time = "", acceptance_reason = "";
        int returnExpressId;
        String returnNumber = "";

        long totalCents() {
            return goodsCents + expressCents;
        }
    }

    final Store store;
    final List<Area> areas;
    final List<Address> addresses;
    final List<Company> companies;
    final List<Attribute> attributes;
    final List<Category> categories;
    final List<Goods> goods;
    final List<Comment> comments;
    final List<Promotion> promotions;
    final List<Express> expressCompanies;
    final JsonObject payMerchant;
    final List<CartLine> cart;
    final List<Order> orders = new ArrayList<>();
    /** Verification codes by "username|optType": {code, expiry millis}. */
    final Map<String, String[]> regCodes = new LinkedHashMap<>();

    ShopData(Store store) {
        this.store = store;
        JsonObject seed = Store.seed("seed-shop.json");
        Gson gson = new Gson();
        areas = list(gson, seed, "areas", new TypeToken<List<Area>>() { }.getType());
        addresses = list(gson, seed, "addresses", new TypeToken<List<Address>>() { }.getType());
        companies = list(gson, seed, "companies", new TypeToken<List<Company>>() { }.getType());
        attributes = list(gson, seed, "attributes", new TypeToken<List<Attribute>>() { }.getType());
        categories = list(gson, seed, "categories", new TypeToken<List<Category>>() { }.getType());
        goods = list(gson, seed, "goods", new TypeToken<List<Goods>>() { }.getType());
        comments = list(gson, seed, "goodsComments", new TypeToken<List<Comment>>() { }.getType());
        promotions = list(gson, seed, "promotions", new TypeToken<List<Promotion>>() { }.getType());
        expressCompanies = list(gson, seed, "expressCompanies", new TypeToken<List<Express>>() { }.getType());
        cart = list(gson, seed, "cart", new TypeToken<List<CartLine>>() { }.getType());
        payMerchant = seed.getAsJsonObject("payMerchant");
        for (JsonElement e : seed.getAsJsonArray("collections")) {
            JsonObject o = e.getAsJsonObject();
            Store.Collection c = new Store.Collection();
            c.id = store.nextId();
            c.userId = o.get("userId").getAsInt();
            c.type = o.get("type").getAsInt();
            c.linkId = o.get("linkId").getAsInt();
            c.time = o.get("time").getAsString();
            store.collections.add(c);
        }
        for (JsonElement e : seed.getAsJsonArray("orders")) {
            orders.add(seedOrder(e.getAsJsonObject()));
        }
    }

    private static <T> List<T> list(Gson gson, JsonObject seed, String key, Type type) {
        return gson.fromJson(seed.get(key), type);
    }

    private Order seedOrder(JsonObject o) {
        Order order = new Order();
        order.id = store.nextId();
        order.mdf = o.get("mdf").getAsString();
        order.order_number = o.get("order_number").getAsString();
        order.userId = o.get("userId").getAsInt();
        order.status = o.get("status").getAsInt();
        order.pay_method = o.get("pay_method").getAsInt();
        order.pay_status = o.get("pay_status").getAsInt();
        order.order_time = o.get("order_time").getAsString();
        boolean commented = o.has("commented") && o.get("commented").getAsBoolean();
        for (JsonElement e : o.getAsJsonArray("lines")) {
            JsonArray pair = e.getAsJsonArray();
            Sku sku = sku(pair.get(0).getAsString());
            OrderLine line = line(goodsOfSku(sku.mdf), sku, pair.get(1).getAsInt(), cents(sku.promotion_price));
            line.commented = commented;
            order.lines.add(line);
        }
        price(order, addressById(o.get("addressId").getAsInt()));
        if (o.has("trans")) {
            JsonObject t = o.getAsJsonObject("trans");
            order.trans_number = t.get("trans_number").getAsString();
            order.trans_comp = t.get("trans_comp").getAsString();
            order.trans_time = t.get("trans_time").getAsString();
        }
        if (o.has("refund")) {
            JsonObject r = o.getAsJsonObject("refund");
            order.refunded = true;
            order.initial_status = r.get("initial_status").getAsInt();
            order.reason = r.get("reason").getAsString();
            order.apply_time = r.get("apply_time").getAsString();
            order.update_time = r.has("update_time") ? r.get("update_time").getAsString() : order.apply_time;
            order.acceptance_reason = r.has("acceptance_reason") ? r.get("acceptance_reason").getAsString() : "";
        }
        return order;
    }

    OrderLine line(Goods g, Sku sku, int quantity, long priceCents) {
        OrderLine line = new OrderLine();
        line.id = store.nextId();
        line.mainGoodsMdf = g.mdf;
        line.subGoodsMdf = sku.mdf;
        line.goodsname = g.name;
        line.pic = sku.pic;
        line.avalue = sku.avalue;
        line.quantity = quantity;
        line.priceCents = priceCents;
        return line;
    }

    /** Fills the company, totals and address snapshot of an order from its lines. */
    void price(Order order, Address a) {
        Goods first = goodsOfSku(order.lines.get(0).subGoodsMdf);
        order.companyId = first.companyId;
        order.goodsCents = 0;
        order.firstCents = 0;
        for (OrderLine l : order.lines) {
            long sum = l.priceCents * l.quantity;
            order.goodsCents += sum;
            order.firstCents += sum * goodsOfSku(l.subGoodsMdf).payRate / 100;
        }
        order.expressCents = cents(company(order.companyId).freight);
        order.firstCents += order.expressCents;
        order.addressId = a.id;
        order.name = a.name;
        order.cellphone = a.cellphone;
        order.detail_address = areaText(a.area) + a.address;
    }

    // --- lookups ---

    Area area(String id) {
        for (Area a : areas) {
            if (a.id.equals(id)) {
                return a;
            }
        }
        return null;
    }

    /** The area and its ancestors, top first. */
    List<Area> areaChain(String id) {
        List<Area> chain = new ArrayList<>();
        for (Area a = area(id); a != null; a = area(a.parent)) {
            chain.add(0, a);
        }
        return chain;
    }

    String areaText(String id) {
        StringBuilder sb = new StringBuilder();
        for (Area a : areaChain(id)) {
            sb.append(a.aname);
        }
        return sb.toString();
    }

    Address addressById(int id) {
        for (Address a : addresses) {
            if (a.id == id) {
                return a;
            }
        }
        return null;
    }

    Company company(int id) {
        for (Company c : companies) {
            if (c.id == id) {
                return c;
            }
        }
        return null;
    }

    Goods goods(String mdf) {
        for (Goods g : goods) {
            if (g.mdf.equals(mdf)) {
                return g;
            }
        }
        return null;
    }

    Goods goodsById(int id) {
        for (Goods g : goods) {
            if (g.id == id) {
                return g;
            }
        }
        return null;
    }

    Goods goodsOfSku(String skuMdf) {
        for (Goods g : goods) {
            for (Sku s : g.skus) {
                if (s.mdf.equals(skuMdf)) {
                    return g;
                }
            }
        }
        return null;
    }

    Sku sku(String mdf) {
        Goods g = goodsOfSku(mdf);
        if (g != null) {
            for (Sku s : g.skus) {
                if (s.mdf.equals(mdf)) {
                    return s;
                }
            }
        }
        return null;
    }

    Promotion promotion(int actId) {
        for (Promotion p : promotions) {
            if (p.act_id == actId) {
                return p;
            }
        }
        return null;
    }

    Attribute attribute(int id) {
        for (Attribute a : attributes) {
            if (a.attrid == id) {
                return a;
            }
        }
        return null;
    }

    /** The attribute a value id belongs to. */
    Attribute attributeOfValue(int valueId) {
        for (Attribute a : attributes) {
            for (AttrValue v : a.values) {
                if (v.id == valueId) {
                    return a;
                }
            }
        }
        return null;
    }

    Order order(Store.User u, String mdf) throws Refusal {
        for (Order o : orders) {
            if (o.userId == u.id && !o.deleted && o.mdf.equals(mdf)) {
                return o;
            }
        }
        throw new Refusal("订单不存在");
    }

    /** The goods' lowest real (promotion) price in cents. */
    long minPrice(Goods g) {
        long min = Long.MAX_VALUE;
        for (Sku s : g.skus) {
            min = Math.min(min, cents(s.promotion_price));
        }
        return min;
    }

    long maxPrice(Goods g) {
        long max = 0;
        for (Sku s : g.skus) {
            max = Math.max(max, cents(s.promotion_price));
        }
        return max;
    }

    long minOriginalPrice(Goods g) {
        long min = Long.MAX_VALUE;
        for (Sku s : g.skus) {
            min = Math.min(min, cents(s.price));
        }
        return min;
    }

    int commentCount(Goods g) {
        int n = 0;
        for (Comment c : comments) {
            if (c.goodsMdf.equals(g.mdf)) {
                n++;
            }
        }
        return n;
    }

    // --- formats ---

    static long cents(String money) {
        return Math.round(Double.parseDouble(money) * 100);
    }

    static String money(long cents) {
        return String.format("%d.%02d", cents / 100, cents % 100);
    }

    static double number(long cents) {
        return cents / 100.0;
    }

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    /** An absolute URL for a seed image or upload path; absolute ones are kept. */
    static String abs(Call c, String path) {
        if (path == null || path.isEmpty() || path.startsWith("http")) {
            return path == null ? "" : path;
        }
        return c.url(path);
    }

    static Map<String, Object> obj(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) {
            m.put((String) kv[i], kv[i + 1]);
        }
        return m;
    }
}
