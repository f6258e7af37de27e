// Stand-in for the app's backend (UrlConfig.BASE_URL), which can't be had: the shop endpoints for users
// and login, addresses and areas, goods, promotions and collections (cart, orders and payment are in
// OrderApi).
package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;

import static stubserver.ShopData.abs;
import static stubserver.ShopData.money;
import static stubserver.ShopData.number;
import static stubserver.ShopData.obj;

public class ShopApi {

    private static final long CODE_LIFETIME = 10 * 60 * 1000L;

    private final Store store;
    private final ShopData d;
    private final Random random = new Random();

    private ShopApi(BackendServer s) {
        store = s.store;
        d = new ShopData(s.store);
    }

    public static void register(BackendServer s) {
        ShopApi a = new ShopApi(s);
        s.route("app/user/sendRegCode.do", a::sendRegCode);
        s.route("app/user/userRegister.do", a::userRegister);
        s.route("app/user/login.do", a::login);
        s.route("app/user/retrievePassword.do", a::retrievePassword);
        s.route("app/user/editPassword.do", a::editPassword);
        s.route("app/user/logout.do", a::logout);
        s.route("app/user/getUserInfo.do", a::getUserInfo);
        s.route("app/user/editUserInfo.do", a::editUserInfo);
        s.route("app/user/saveAvatar.do", a::saveAvatar);
        s.route("app/address/userAddr.do", a::userAddr);
        s.route("app/address/getAddr.do", a::getAddr);
        s.route("app/address/saveAddress.do", a::saveAddress);
        s.route("app/address/removeAddressById.do", a::removeAddress);
        s.route("app/address/userDefaultAddr.do", a::userDefaultAddr);
        s.route("app/area/getArea.do", a::getArea);
        s.route("app/area/initArea.do", a::initArea);
        s.route("app/goods/classifyFirst.do", a::classifyFirst);
        s.route("app/goods/getClassifyAttribute.do", a::classifyAttribute);
        s.route("app/goods/goodsList.do", a::goodsList);
        s.route("app/goods/goodsFilter.do", a::goodsList);
        s.route("app/goods/goodsDetailBase.do", a::goodsDetail);
        s.route("app/promotions/getActGoodsDetail.do", a::actGoodsDetail);
        s.route("app/goods/goodsDetailIntro.do", a::goodsDetailIntro);
        s.route("app/goods/goodsDetailComment.do", a::goodsComments);
        s.route("app/promotions/getSpecialActiv.do", a::specialActivity);
        s.route("app/collection/collect.do", a::collect);
        s.route("app/collection/getCollectionList.do", a::collectionList);
        OrderApi.register(s, a.d);
    }

    // --- user and login ---

    private Object sendRegCode(Call c) throws Refusal {
        String username = c.param("username");
        if (username == null || username.trim().isEmpty()) {
            throw new Refusal("请输入手机号或邮箱");
        }
        username = username.trim();
        String optType = "30".equals(c.param("optType")) ? "30" : "20";
        Store.User u = store.userByName(username);
        if ("20".equals(optType) && u != null) {
            throw new Refusal("该账号已注册");
        }
        if ("30".equals(optType) && u == null) {
            throw new Refusal("该账号不存在");
        }
        String code = String.format("%06d", random.nextInt(1000000));
        d.regCodes.put(username + "|" + optType,
                new String[] {code, String.valueOf(System.currentTimeMillis() + CODE_LIFETIME)});
        // In this stub the verification code is only printed to the server console, where a tester
        // can read it and pass it to userRegister or retrievePassword. The real backend would
        // deliver the code to the user's phone or mailbox rather than the console, yet the app is
        // still told here that the code was sent.
        System.out.println("SMS code for " + username + ": " + code);
        c.message("验证码发送成功");
        return null;
    }

    private void checkCode(String username, String optType, String code) throws Refusal {
        String[] kept = d.regCodes.get(username + "|" + optType);
        if (kept == null || Long.parseLong(kept[1]) < System.currentTimeMillis()) {
            throw new Refusal("请先获取验证码");
        }
        if (!kept[0].equals(code == null ? "" : code.trim())) {
            throw new Refusal("验证码错误");
        }
        d.regCodes.remove(username + "|" + optType);
    }

    private Object userRegister(Call c) throws Refusal {
        String username = c.param("username");
        String password = c.param("password");
        if (username == null || username.trim().isEmpty() || password == null || password.isEmpty()) {
            throw new Refusal("请输入用户名和密码");
        }
        username = username.trim();
        if (store.userByName(username) != null) {
            throw new Refusal("该账号已注册");
        }
        checkCode(username, "20", c.param("regCode"));
        Store.User u = new Store.User();
        u.id = store.nextId();
        u.username = username;
        u.password = md5(password);
        u.nickname = username;
        boolean email = "1".equals(c.param("regType"));
        u.email = email ? username : "";
        u.phone = email ? "" : username;
        u.head_img = "img/head.png";
        u.type = "3".equals(c.param("userType")) ? 3 : 2;
        store.users.add(u);
        c.message("注册成功");
        return null;
    }

    private Object login(Call c) throws Refusal {
        Store.User u = store.userByName(c.param("username") == null ? "" : c.param("username").trim());
        String password = c.param("password");
        if (u == null || password == null || !u.password.equalsIgnoreCase(password)) {
            throw new Refusal("用户名或密码错误");
        }
        store.logout(c.sessionToken());
        String token = store.login(u);
        c.header("Set-Cookie", "SESSIONID=" + token + "; Path=/");
        c.message("登录成功");
        return obj("ticket", token, "userid", String.valueOf(u.id));
    }

    private Object retrievePassword(Call c) throws Refusal {
        String username = c.param("username") == null ? "" : c.param("username").trim();
        Store.User u = store.userByName(username);
        if (u == null) {
            throw new Refusal("该账号不存在");
        }
        String password = c.param("password");
        if (password == null || password.isEmpty()) {
            throw new Refusal("请输入新密码");
        }
        checkCode(username, "30", c.param("regCode"));
        u.password = password.toLowerCase();
        c.message("密码重置成功");
        return null;
    }

    private Object editPassword(Call c) throws Refusal {
        Store.User u = c.requireUser();
        String cur = c.param("curpw");
        String newpw = c.param("newpw");
        if (cur == null || !u.password.equalsIgnoreCase(cur)) {
            throw new Refusal("原密码错误");
        }
        if (newpw == null || newpw.isEmpty() || !newpw.equalsIgnoreCase(c.param("confirmPw"))) {
            throw new Refusal("两次输入的新密码不一致");
        }
        u.password = newpw.toLowerCase();
        c.message("修改成功");
        return null;
    }

    private Object logout(Call c) {
        store.logout(c.sessionToken());
        c.header("Set-Cookie", "SESSIONID=; Path=/; Max-Age=0");
        c.message("退出成功");
        return null;
    }

    private Object getUserInfo(Call c) throws Refusal {
        Store.User u = c.requireUser();
        return obj("username", u.username, "nickname", u.nickname, "email", u.email, "phone", u.phone,
                "sex", "", "area_id", "", "birthday", "", "head_img", abs(c, u.head_img), "type", u.type,
                "score", 0, "create_time", "", "name", u.nickname);
    }

    private Object editUserInfo(Call c) throws Refusal {
        Store.User u = c.requireUser();
        String nickname = c.text("nickname");
        String email = c.param("email");
        if (email != null && !email.isEmpty() && !email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) {
            throw new Refusal("邮箱格式不正确");
        }
        if (nickname != null && !nickname.trim().isEmpty()) {
            u.nickname = nickname.trim();
        }
        if (email != null) {
            u.email = email;
        }
        // head_img always comes empty from the app: the avatar is only changed by saveAvatar.do
        c.message("修改成功");
        return null;
    }

    private Object saveAvatar(Call c) throws Refusal {
        Store.User u = c.requireUser();
        byte[] img = c.file("img");
        if (img == null && !c.fileNames().isEmpty()) {
            img = c.file(c.fileNames().get(0));
        }
        if (img == null || img.length == 0) {
            throw new Refusal("请选择头像图片");
        }
        boolean png = img.length > 3 && img[0] == (byte) 0x89 && img[1] == 'P' && img[2] == 'N' && img[3] == 'G';
        u.head_img = store.saveUpload(img, png ? "png" : "jpg");
        c.message("头像上传成功");
        return abs(c, u.head_img);
    }

    static String md5(String s) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(s.getBytes("UTF-8"))) {
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    // --- addresses and areas ---

    private List<ShopData.Address> addresses(Store.User u) {
        List<ShopData.Address> list = new ArrayList<>();
        for (ShopData.Address a : d.addresses) {
            if (a.userId == u.id) {
                list.add(a);
            }
        }
        return list;
    }

    private ShopData.Address ownAddress(Store.User u, int id) throws Refusal {
        ShopData.Address a = d.addressById(id);
        if (a == null || a.userId != u.id) {
            throw new Refusal("收货地址不存在");
        }
        return a;
    }

    private static Map<String, Object> address(ShopData.Address a) {
        return obj("id", String.valueOf(a.id), "userid", String.valueOf(a.userId), "name", a.name,
                "postcode", a.postcode, "cellphone", a.cellphone, "isdefault", a.isdefault, "area", a.area,
                "address", a.address, "createTime", a.createTime, "telephone", "");
    }

    private Object userAddr(Call c) throws Refusal {
        List<Object> list = new ArrayList<>();
        for (ShopData.Address a : addresses(c.requireUser())) {
            list.add(address(a));
        }
        return list;
    }

    private Object getAddr(Call c) throws Refusal {
        return address(ownAddress(c.requireUser(), c.intParam("id", -1)));
    }

    private Object saveAddress(Call c) throws Refusal {
        Store.User u = c.requireUser();
        String name = c.text("name");
        String cellphone = c.param("cellphone");
        String areaId = c.param("areaId");
        String address = c.text("address");
        if (empty(name) || empty(cellphone) || empty(address) || areaId == null || d.area(areaId) == null) {
            throw new Refusal("请填写完整的收货信息");
        }
        ShopData.Address a;
        String id = c.param("id");
        if (empty(id)) {
            a = new ShopData.Address();
            a.id = store.nextId();
            a.userId = u.id;
            a.createTime = ShopData.now();
            d.addresses.add(a);
            c.message("添加成功");
        } else {
            a = ownAddress(u, c.intParam("id", -1));
            c.message("修改成功");
        }
        a.name = name.trim();
        a.cellphone = cellphone.trim();
        a.area = areaId;
        a.address = address.trim();
        a.postcode = c.param("postcode") == null ? "" : c.param("postcode");
        a.isdefault = "1".equals(c.param("isdefault")) ? "1" : "0";
        if ("1".equals(a.isdefault)) {
            for (ShopData.Address other : addresses(u)) {
                if (other != a) {
                    other.isdefault = "0";
                }
            }
        }
        return String.valueOf(a.id);
    }

    private Object removeAddress(Call c) throws Refusal {
        d.addresses.remove(ownAddress(c.requireUser(), c.intParam("addressId", -1)));
        c.message("删除成功");
        return null;
    }

    private Object userDefaultAddr(Call c) throws Refusal {
        for (ShopData.Address a : addresses(c.requireUser())) {
            if ("1".equals(a.isdefault)) {
                return address(a);
            }
        }
        return null;
    }

    private Object getArea(Call c) throws Refusal {
        int flag = c.intParam("flag", 0);
        String parent = flag == 0 ? "0" : c.param("id");
        List<Object> list = new ArrayList<>();
        for (ShopData.Area a : d.areas) {
            if (a.parent.equals(parent) && a.nlevel == flag + 1) {
                list.add(obj("id", a.id, "aname", a.aname, "nlevel", a.nlevel));
            }
        }
        if (list.isEmpty()) {
            throw new Refusal("没有下级地区");
        }
        return list;
    }

    private Object initArea(Call c) throws Refusal {
        List<Object> list = new ArrayList<>();
        for (ShopData.Area a : d.areaChain(c.param("id"))) {
            list.add(obj("id", a.id, "aname", a.aname, "nlevel", a.nlevel));
        }
        if (list.size() < 2) {
            throw new Refusal("地区不存在");
        }
        return list;
    }

    // --- goods ---

    private Object classifyFirst(Call c) {
        List<Object> list = new ArrayList<>();
        for (ShopData.Category k : d.categories) {
            list.add(obj("id", String.valueOf(k.id), "cname", k.cname, "img", abs(c, k.img)));
        }
        return list;
    }

    private Object classifyAttribute(Call c) {
        int classifyId = c.intParam("classifyId", 0);
        Set<Integer> ids = new HashSet<>();
        for (ShopData.Category k : d.categories) {
            if (classifyId == 0 || k.id == classifyId) {
                ids.addAll(k.attrs);
            }
        }
        List<Object> list = new ArrayList<>();
        for (ShopData.Attribute a : d.attributes) {
            if (ids.contains(a.attrid)) {
                List<Object> values = new ArrayList<>();
                for (ShopData.AttrValue v : a.values) {
                    values.add(obj("id", v.id, "value", v.value));
                }
                list.add(obj("attrid", a.attrid, "attrName", a.attrName, "attrpic", a.attrpic, "attrValues", values));
            }
        }
        return list;
    }

    /** goodsList.do and goodsFilter.do (the latter adds curAttr, attribute value ids joined by '-'). */
    private Object goodsList(Call c) {
        int classifyId = c.intParam("classifyId", 0);
        String keywords = c.text("keywords") == null ? "" : c.text("keywords").trim();
        Set<Integer> wanted = new HashSet<>();
        if (c.param("curAttr") != null) {
            for (String v : c.param("curAttr").split("-")) {
                try {
                    wanted.add(Integer.parseInt(v.trim()));
                } catch (NumberFormatException e) {
                    // not a value id
                }
            }
        }
        List<ShopData.Goods> found = new ArrayList<>();
        for (ShopData.Goods g : d.goods) {
            if ((classifyId == 0 || g.classifyId == classifyId) && g.name.contains(keywords)
                    && g.attrValues.containsAll(wanted)) {
                found.add(g);
            }
        }
        String sort = c.param("sort") == null ? "0_0" : c.param("sort");
        if (sort.equals("1_1")) {
            found.sort(Comparator.comparingInt((ShopData.Goods g) -> g.orderCount).reversed());
        } else if (sort.equals("2_0")) {
            found.sort(Comparator.comparingLong(d::minPrice));
        } else if (sort.equals("2_1")) {
            found.sort(Comparator.comparingLong(d::minPrice).reversed());
        } else if (sort.equals("3_1")) {
            found.sort(Comparator.comparingInt(d::commentCount).reversed());
        }
        List<Object> goods = new ArrayList<>();
        for (ShopData.Goods g : c.page(found)) {
            goods.add(obj("mainGoodsMdf", g.mdf, "goodsName", g.name, "pic", abs(c, g.pic),
                    "price", money(d.minPrice(g)), "minPrice", number(d.minPrice(g)), "maxPrice", number(d.maxPrice(g)),
                    "sale_type", 0, "subGoodsMdf", g.skus.get(0).mdf, "goods_from", "",
                    "commentCount", d.commentCount(g), "orderCount", g.orderCount));
        }
        return obj("classifyId", classifyId == 0 ? "" : String.valueOf(classifyId), "goods", goods);
    }

    private Map<String, Object> detail(Call c, ShopData.Goods g, ShopData.Promotion act) {
        ShopData.Company k = d.company(g.companyId);
        List<Object> attrs = new ArrayList<>();
        for (int valueId : g.attrValues) {
            ShopData.Attribute a = d.attributeOfValue(valueId);
            for (ShopData.AttrValue v : a.values) {
                if (v.id == valueId) {
                    attrs.add(obj("attrName", a.attrName, "attrValue", v.value));
                }
            }
        }
        List<Object> subs = new ArrayList<>();
        for (ShopData.Sku s : g.skus) {
            double real = act != null ? number(ShopData.cents(act.prom_price)) : number(ShopData.cents(s.promotion_price));
            subs.add(obj("mdf", s.mdf, "avalue", s.avalue, "price", s.price, "promotion_price", real,
                    "amount", s.amount, "pic", abs(c, s.pic), "quantity", 0, "cargo_number", s.cargo_number,
                    "attr_id", 0));
        }
        List<String> round = new ArrayList<>();
        for (String p : g.roundPics) {
            round.add(abs(c, p));
        }
        long price = act != null ? ShopData.cents(act.prom_price) : d.minPrice(g);
        Store.User u = c.user();
        return obj("id", g.id, "mainGoodsMdf", g.mdf, "goodsName", g.name, "goodsNumber", g.goodsNumber,
                "roundPic", String.join(",", round), "price", money(price), "payRate", g.payRate,
                "orderCount", g.orderCount, "attrValue", attrs, "flag", store.collected(u, 20, g.id) ? 1 : 0,
                "companyId", k.id, "companyName", k.name, "companyLogo", abs(c, k.logo), "phone", k.phone,
                "qq", k.qq, "mainGoodsPic", abs(c, g.pic), "subList", subs);
    }

    private Object goodsDetail(Call c) throws Refusal {
        ShopData.Goods g = d.goods(c.param("mainGoodsMdf") == null ? "" : c.param("mainGoodsMdf"));
        if (g == null) {
            g = d.goodsById(c.intParam("goodsId", -1));
        }
        if (g == null) {
            throw new Refusal("商品不存在或已下架");
        }
        return detail(c, g, null);
    }

    private Object actGoodsDetail(Call c) throws Refusal {
        ShopData.Promotion act = d.promotion(c.intParam("actId", -1));
        String mdf = c.param("goodsMainMdf");
        if (act == null || !act.goodsMdf.equals(mdf)) {
            throw new Refusal("活动不存在或已结束");
        }
        return detail(c, d.goods(mdf), act);
    }

    private Object goodsDetailIntro(Call c) throws Refusal {
        ShopData.Goods g = d.goods(c.param("mainGoodsMdf") == null ? "" : c.param("mainGoodsMdf"));
        if (g == null) {
            throw new Refusal("商品不存在或已下架");
        }
        return obj("mainGoodsMdf", g.mdf, "details", g.details);
    }

    private static int bucket(int score) {
        return score >= 4 ? 5 : score == 3 ? 3 : 1;
    }

    private Object goodsComments(Call c) {
        String mdf = c.param("mainGoodsMdf") == null ? "" : c.param("mainGoodsMdf");
        int grade = c.intParam("grade", 0);
        List<ShopData.Comment> all = new ArrayList<>();
        int good = 0, mid = 0, bad = 0, sum = 0;
        for (ShopData.Comment k : d.comments) {
            if (k.goodsMdf.equals(mdf)) {
                all.add(0, k);
                sum += k.score;
                int b = bucket(k.score);
                good += b == 5 ? 1 : 0;
                mid += b == 3 ? 1 : 0;
                bad += b == 1 ? 1 : 0;
            }
        }
        List<ShopData.Comment> shown = new ArrayList<>();
        for (ShopData.Comment k : all) {
            if ((grade != 5 && grade != 3 && grade != 1) || bucket(k.score) == grade) {
                shown.add(k);
            }
        }
        List<Object> comments = new ArrayList<>();
        for (ShopData.Comment k : c.page(shown)) {
            Store.User u = store.userById(k.userId);
            ShopData.Sku s = d.sku(k.subGoodsMdf);
            comments.add(obj("username", u == null ? "匿名用户" : u.username, "commTime", k.time, "content", k.content,
                    "avalue", s == null ? "" : s.avalue, "subGoodsParm", k.subGoodsMdf, "grade", k.score,
                    "head_url", u == null ? "" : abs(c, u.head_img)));
        }
        List<String> scores = new ArrayList<>();
        scores.add(all.isEmpty() ? "5.0" : String.format("%.1f", (double) sum / all.size()));
        scores.add(String.valueOf(all.size()));
        scores.add(String.valueOf(good));
        scores.add(String.valueOf(mid));
        scores.add(String.valueOf(bad));
        return obj("scores", scores, "comments", comments, "mainGoodsMdf", mdf);
    }

    private Object specialActivity(Call c) {
        String flag = c.param("flag") == null ? "" : c.param("flag");
        String keywords = c.text("keywords") == null ? "" : c.text("keywords").trim();
        List<Object> list = new ArrayList<>();
        for (ShopData.Promotion p : d.promotions) {
            ShopData.Goods g = d.goods(p.goodsMdf);
            if (p.flag.equals(flag) && g.name.contains(keywords)) {
                list.add(obj("act_id", p.act_id, "mainGoodsMdf", g.mdf, "goodsName", g.name, "pic", abs(c, g.pic),
                        "prom_price", p.prom_price, "original_price", money(d.minOriginalPrice(g)),
                        "orderCount", g.orderCount, "score", p.score));
            }
        }
        return c.page(list);
    }

    // --- collections ---

    private Object collect(Call c) throws Refusal {
        Store.User u = c.requireUser();
        int type = c.intParam("collectType", 0);
        int linkId = c.intParam("linkId", -1);
        if (type == 20 && d.goodsById(linkId) == null) {
            throw new Refusal("商品不存在或已下架");
        }
        if (type != 10 && type != 20 && type != 30 && type != 40) {
            throw new Refusal("收藏类型不正确");
        }
        Store.Collection k = store.collection(u.id, type, linkId);
        if (k != null) {
            store.collections.remove(k);
            c.message("取消收藏成功");
            return null;
        }
        k = new Store.Collection();
        k.id = store.nextId();
        k.userId = u.id;
        k.type = type;
        k.linkId = linkId;
        k.time = ShopData.now();
        store.collections.add(k);
        c.message("收藏成功");
        return null;
    }

    private Object collectionList(Call c) throws Refusal {
        Store.User u = c.requireUser();
        int type = c.intParam("collectType", 20);
        List<Store.Collection> mine = new ArrayList<>();
        for (Store.Collection k : store.collections) {
            if (k.userId == u.id && k.type == type) {
                mine.add(0, k);
            }
        }
        List<Object> list = new ArrayList<>();
        for (Store.Collection k : c.page(mine)) {
            String title = "";
            String url = "";
            String keyWord = String.valueOf(k.linkId);
            if (type == 20) {
                ShopData.Goods g = d.goodsById(k.linkId);
                title = g.name;
                url = abs(c, g.pic);
                keyWord = g.mdf;
            } else if (type == 30) {
                // supply/demand offers are the content part's; their titles and pictures come from its seed
                JsonObject offer = offer(k.linkId);
                if (offer != null) {
                    title = offer.get("title").getAsString();
                    url = abs(c, offer.get("urls").getAsString().split(",")[0]);
                }
            }
            list.add(obj("id", k.id, "title", title, "url", url, "keyWord", keyWord, "collect_type", k.type,
                    "link_id", k.linkId, "collect_time", k.time));
        }
        return list;
    }

    private JsonObject offer(int id) {
        for (JsonElement e : Store.seed("seed-content.json").getAsJsonArray("offers")) {
            if (e.getAsJsonObject().get("id").getAsInt() == id) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private static boolean empty(String s) {
        return s == null || s.trim().isEmpty();
    }
}
