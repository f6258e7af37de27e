// Stand-in for the app's backend (UrlConfig.BASE_URL), which can't be had: the shop endpoints for the
// cart, orders (with their status changes) and the payment requests. No payment is ever taken: the
// payment calls only hand back the merchant parameters for the order.
package stubserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static stubserver.ShopData.abs;
import static stubserver.ShopData.money;
import static stubserver.ShopData.number;
import static stubserver.ShopData.obj;

class OrderApi {

    /** Statuses shown in the "00" (refund) tab. */
    private static final List<Integer> REFUND_STATUSES = Arrays.asList(60, 200, 202, 204, 210, 220, 230);
    /** Statuses an order can be removed in. */
    private static final List<Integer> REMOVABLE = Arrays.asList(15, 50, 230, 400);

    private final Store store;
    private final ShopData d;

    private OrderApi(Store store, ShopData d) {
        this.store = store;
        this.d = d;
    }

    static void register(BackendServer s, ShopData d) {
        OrderApi a = new OrderApi(s.store, d);
        s.route("app/shopping/addcart.do", a::addCart);
        s.route("app/shopping/myCart.do", a::myCart);
        s.route("app/shopping/delcart.do", a::delCart);
        s.route("app/order/getTotAmount.do", a::totAmount);
        s.route("app/order/submitOrder.do", a::submitOrder);
        s.route("app/company/getPayChannel.do", a::payChannel);
        s.route("app/alipay/payOrder.do", a::aliPay);
        s.route("app/wxpay/payOrder.do", a::wxPay);
        s.route("app/order/myOrder.do", a::myOrder);
        s.route("app/order/orderDetail.do", a::orderDetail);
        s.route("app/order/cancleOrder.do", a::cancelOrder);
        s.route("app/order/confirmReceipt.do", a::confirmReceipt);
        s.route("app/order/applyRefund.do", a::applyRefund);
        s.route("app/order/cancleRefund.do", a::cancelRefund);
        s.route("app/order/getRefundInfo.do", a::refundInfo);
        s.route("app/order/refundDelivery.do", a::refundDelivery);
        s.route("app/express/getExpressCompany.do", a::expressCompanies);
        s.route("app/order/removeMainOrder.do", a::removeOrder);
        s.route("app/order/getCommentGoods.do", a::commentGoods);
        s.route("app/order/orderComment.do", a::orderComment);
    }

    // --- cart ---

    private Object addCart(Call c) throws Refusal {
        Store.User u = c.requireUser();
        String mdf = c.param("subGoodsMdf") == null ? "" : c.param("subGoodsMdf");
        ShopData.Sku sku = d.sku(mdf);
        if (sku == null || (c.param("mainGoodsMdf") != null && !d.goodsOfSku(mdf).mdf.equals(c.param("mainGoodsMdf")))) {
            throw new Refusal("商品不存在或已下架");
        }
        int quantity = c.intParam("quantity", 0);
        if (quantity < 1) {
            throw new Refusal("请选择购买数量");
        }
        ShopData.CartLine line = null;
        for (ShopData.CartLine l : d.cart) {
            if (l.userId == u.id && l.subGoodsMdf.equals(mdf)) {
                line = l;
            }
        }
        int total = quantity + (line == null ? 0 : line.quantity);
        if (total > sku.amount) {
            throw new Refusal("库存不足，最多还能购买" + Math.max(0, sku.amount - (total - quantity)) + "件");
        }
        if (line == null) {
            line = new ShopData.CartLine();
            line.cartId = store.nextId();
            line.userId = u.id;
            line.subGoodsMdf = mdf;
            line.create_time = ShopData.now();
            d.cart.add(line);
        }
        line.quantity = total;
        c.message("加入购物车成功");
        return String.valueOf(line.cartId);
    }

    private Object myCart(Call c) throws Refusal {
        Store.User u = c.requireUser();
        List<ShopData.CartLine> mine = new ArrayList<>();
        for (ShopData.CartLine l : d.cart) {
            if (l.userId == u.id) {
                mine.add(0, l);
            }
        }
        // lines of one company stay together, companies in the order of their newest line
        Map<Integer, List<Object>> byCompany = new LinkedHashMap<>();
        List<ShopData.CartLine> sorted = new ArrayList<>();
        Map<Integer, List<ShopData.CartLine>> groups = new LinkedHashMap<>();
        for (ShopData.CartLine l : mine) {
            groups.computeIfAbsent(d.goodsOfSku(l.subGoodsMdf).companyId, k -> new ArrayList<>()).add(l);
        }
        for (List<ShopData.CartLine> g : groups.values()) {
            sorted.addAll(g);
        }
        for (ShopData.CartLine l : c.page(sorted)) {
            ShopData.Goods g = d.goodsOfSku(l.subGoodsMdf);
            ShopData.Sku s = d.sku(l.subGoodsMdf);
            ShopData.Company k = d.company(g.companyId);
            byCompany.computeIfAbsent(k.id, x -> new ArrayList<>()).add(obj(
                    "cartId", l.cartId, "goodsId", g.id, "goodsName", g.name,
                    "goodsprice", number(ShopData.cents(s.promotion_price)), "gstandard", s.avalue,
                    "img", abs(c, s.pic), "quantity", l.quantity, "amount", s.amount, "payRate", g.payRate,
                    "companyId", k.id, "companyName", k.name, "mainGoodsMdf", g.mdf, "subGoodsMdf", s.mdf,
                    "create_time", l.create_time, "userid", u.id));
        }
        List<Object> list = new ArrayList<>();
        for (Map.Entry<Integer, List<Object>> e : byCompany.entrySet()) {
            list.add(obj("companyId", e.getKey(), "companyName", d.company(e.getKey()).name, "goods", e.getValue()));
        }
        return list;
    }

    private Object delCart(Call c) throws Refusal {
        Store.User u = c.requireUser();
        String ids = c.param("cartId") == null ? "" : c.param("cartId");
        for (String id : ids.split(",")) {
            String t = id.trim();
            d.cart.removeIf(l -> l.userId == u.id && String.valueOf(l.cartId).equals(t));
        }
        c.message("删除成功");
        return null;
    }

    // --- pricing and submitting ---

    /** The lines of subGoodsMdf/subGoodsCount/actIdStr, priced, with the stock checked. */
    private List<ShopData.OrderLine> lines(Call c) throws Refusal {
        String[] mdfs = split(c.param("subGoodsMdf"));
        String[] counts = split(c.param("subGoodsCount"));
        String[] acts = split(c.param("actIdStr"));
        if (mdfs.length == 0 || mdfs.length != counts.length) {
            throw new Refusal("请选择要购买的商品");
        }
        List<ShopData.OrderLine> lines = new ArrayList<>();
        for (int i = 0; i < mdfs.length; i++) {
            ShopData.Sku s = d.sku(mdfs[i]);
            if (s == null) {
                throw new Refusal("商品不存在或已下架");
            }
            ShopData.Goods g = d.goodsOfSku(s.mdf);
            int quantity;
            try {
                quantity = Integer.parseInt(counts[i]);
            } catch (NumberFormatException e) {
                quantity = 0;
            }
            if (quantity < 1) {
                throw new Refusal("购买数量不正确");
            }
            if (quantity > s.amount) {
                throw new Refusal(g.name + "（" + s.avalue + "）库存不足");
            }
            // one actId for a buy-now activity item applies to every line
            String act = acts.length == mdfs.length ? acts[i] : acts.length > 0 ? acts[0] : "0";
            long price = ShopData.cents(s.promotion_price);
            int actId;
            try {
                actId = Integer.parseInt(act);
            } catch (NumberFormatException e) {
                actId = 0;
            }
            if (actId > 0) {
                ShopData.Promotion p = d.promotion(actId);
                if (p == null || !p.goodsMdf.equals(g.mdf)) {
                    throw new Refusal("活动不存在或已结束");
                }
                price = ShopData.cents(p.prom_price);
            }
            lines.add(d.line(g, s, quantity, price));
        }
        return lines;
    }

    private static String[] split(String s) {
        if (s == null || s.trim().isEmpty()) {
            return new String[0];
        }
        String[] parts = s.split(",");
        for (int i = 0; i < parts.length; i++) {
            parts[i] = parts[i].trim();
        }
        return parts;
    }

    private ShopData.Address ownAddress(Store.User u, String id) throws Refusal {
        ShopData.Address a = null;
        try {
            a = d.addressById(Integer.parseInt(id));
        } catch (NumberFormatException | NullPointerException e) {
            // no address chosen
        }
        if (a == null || a.userId != u.id) {
            throw new Refusal("请选择收货地址");
        }
        return a;
    }

    private Object totAmount(Call c) throws Refusal {
        Store.User u = c.requireUser();
        ShopData.Order o = new ShopData.Order();
        o.lines = lines(c);
        d.price(o, ownAddress(u, c.param("addressId")));
        return obj("goodsPrices", money(o.goodsCents), "expressPrices", money(o.expressCents),
                "firstMoney", money(o.firstCents), "totalMoney", money(o.totalCents()));
    }

    private Object submitOrder(Call c) throws Refusal {
        Store.User u = c.requireUser();
        ShopData.Address a = ownAddress(u, c.param("addressId"));
        ShopData.Order o = new ShopData.Order();
        o.lines = lines(c);
        d.price(o, a);
        int payType = c.intParam("payType", -1);
        ShopData.Company k = d.company(o.companyId);
        if ((payType == 0 && k.is_alipay == 0) || (payType == 1 && k.is_wx == 0) || (payType == 2 && k.is_delivery == 0)
                || payType < 0 || payType > 2) {
            throw new Refusal("当前商户不支持该支付方式");
        }
        for (ShopData.OrderLine l : o.lines) {
            d.sku(l.subGoodsMdf).amount -= l.quantity;
        }
        o.id = store.nextId();
        o.userId = u.id;
        o.mdf = "M" + o.id;
        o.order_number = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + o.id;
        o.order_time = ShopData.now();
        o.pay_method = payType;
        o.invoice_head = c.text("invoiceHead") == null ? "" : c.text("invoiceHead");
        o.remark = c.text("remark") == null ? "" : c.text("remark");
        if (payType == 2) {
            // paid later or on delivery: goes straight to the merchant
            o.status = 20;
            o.pay_status = 0;
        } else if (o.firstCents == 0) {
            o.status = 20;
            o.pay_status = 1;
        } else {
            o.status = 10;
            o.pay_status = 0;
        }
        d.orders.add(o);
        StringBuilder names = new StringBuilder();
        for (ShopData.OrderLine l : o.lines) {
            names.append(names.length() == 0 ? "" : ",").append(l.goodsname);
        }
        c.message("订单提交成功");
        return obj("ordernumber", o.order_number, "firstMoney", money(o.firstCents),
                "expressMoney", money(o.expressCents), "totalMoney", money(o.totalCents()),
                "subgoodsname", names.toString());
    }

    private Object payChannel(Call c) throws Refusal {
        ShopData.Company k = d.company(c.intParam("companyId", -1));
        if (k == null) {
            throw new Refusal("商户不存在");
        }
        return obj("id", k.id, "is_alipay", k.is_alipay, "is_wx", k.is_wx, "is_delivery", k.is_delivery);
    }

    // --- payment requests (nothing is charged) ---

    /** The own order with that number and the amount due for the step (10 first payment, 20 balance). */
    private ShopData.Order payable(Call c, int payMethod) throws Refusal {
        Store.User u = c.requireUser();
        String number = c.param("orderNo") == null ? "" : c.param("orderNo");
        ShopData.Order o = null;
        for (ShopData.Order x : d.orders) {
            if (x.userId == u.id && !x.deleted && x.order_number.equals(number)) {
                o = x;
            }
        }
        if (o == null) {
            throw new Refusal("订单不存在");
        }
        if (o.pay_method != payMethod) {
            throw new Refusal("订单的支付方式不符");
        }
        int flag = c.intParam("flag", 10);
        boolean first = flag == 10 && o.pay_status == 0 && (o.status == 10 || o.status == 30);
        boolean balance = flag == 20 && o.pay_status == 1 && (o.status == 20 || o.status == 30);
        if (!first && !balance) {
            throw new Refusal("订单当前状态无需支付");
        }
        return o;
    }

    private long due(ShopData.Order o, Call c) {
        return c.intParam("flag", 10) == 20 ? o.totalCents() - o.firstCents : o.firstCents;
    }

    private Object aliPay(Call c) throws Refusal {
        ShopData.Order o = payable(c, 0);
        JsonObject m = d.payMerchant.getAsJsonObject("alipay");
        String subject = o.lines.get(0).goodsname + (o.lines.size() > 1 ? "等" + o.lines.size() + "件商品" : "");
        return obj("partner", m.get("partner").getAsString(), "seller_id", m.get("seller_id").getAsString(),
                "private_key", m.get("private_key").getAsString(), "out_trade_no", o.order_number + "_" + c.intParam("flag", 10),
                "subject", subject, "body", subject, "total_fee", money(due(o, c)),
                "notify_url", c.url("app/alipay/notify.do"), "payment_type", "1", "service", "mobile.securitypay.pay",
                "sign", "", "sign_type", "RSA", "_input_charset", "utf-8");
    }

    private Object wxPay(Call c) throws Refusal {
        ShopData.Order o = payable(c, 1);
        JsonObject m = d.payMerchant.getAsJsonObject("wxpay");
        return obj("appid", m.get("appid").getAsString(), "mch_id", m.get("mch_id").getAsString(),
                "key", m.get("key").getAsString(), "out_trade_no", o.order_number + "_" + c.intParam("flag", 10),
                "total_fee", due(o, c), "spbill_create_ip", "127.0.0.1", "notify_url", "app/wxpay/notify.do");
    }

    // --- orders ---

    private Object myOrder(Call c) throws Refusal {
        Store.User u = c.requireUser();
        String status = c.param("status") == null ? "" : c.param("status").trim();
        List<ShopData.Order> mine = new ArrayList<>();
        for (ShopData.Order o : d.orders) {
            boolean wanted = status.isEmpty()
                    || (status.equals("00") ? REFUND_STATUSES.contains(o.status) : status.equals(String.valueOf(o.status)));
            if (o.userId == u.id && !o.deleted && wanted) {
                mine.add(o);
            }
        }
        mine.sort((x, y) -> y.order_time.compareTo(x.order_time));
        List<Object> list = new ArrayList<>();
        for (ShopData.Order o : c.page(mine)) {
            int count = 0;
            List<String> pics = new ArrayList<>();
            for (ShopData.OrderLine l : o.lines) {
                count += l.quantity;
                pics.add(abs(c, l.pic));
            }
            list.add(obj("mdf", o.mdf, "order_number", o.order_number, "order_type", 10, "status", o.status,
                    "goodsName", o.lines.get(0).goodsname, "goodsPictur", String.join(",", pics), "goodscount", count,
                    "totalprice", number(o.totalCents()), "order_time", o.order_time, "pay_method", o.pay_method,
                    "pay_status", o.pay_status, "trans_method", 1, "trans_number", o.trans_number,
                    "express_money", number(o.expressCents), "companyName", d.company(o.companyId).name,
                    "comp_mark", ""));
        }
        return list;
    }

    private Object orderDetail(Call c) throws Refusal {
        ShopData.Order o = d.order(c.requireUser(), c.param("orderMdf"));
        List<Object> goods = new ArrayList<>();
        for (ShopData.OrderLine l : o.lines) {
            goods.add(obj("goodsname", l.goodsname, "pic_url", abs(c, l.pic), "price", number(l.priceCents),
                    "quantity", l.quantity, "subtotal", (int) (l.priceCents * l.quantity / 100),
                    "subOrderid", l.id, "subgoodsmdf", l.subGoodsMdf, "avalue", l.avalue));
        }
        ShopData.Company k = d.company(o.companyId);
        return obj("name", o.name, "detail_address", o.detail_address, "cellphone", o.cellphone,
                "order_address", o.addressId, "invoice_head", o.invoice_head, "shopname", k.name,
                "shopmdf", String.valueOf(k.id), "ordermdf", o.mdf, "pay_method", String.valueOf(o.pay_method),
                "trans_method", "1", "express_money", number(o.expressCents), "total_money", number(o.totalCents()),
                "remark", o.remark, "status", o.status, "order_number", o.order_number, "order_time", o.order_time,
                "trans_number", o.trans_number, "trans_comp", o.trans_comp, "trans_time", o.trans_time,
                "comp_mark", "", "goods", goods);
    }

    private Object cancelOrder(Call c) throws Refusal {
        ShopData.Order o = d.order(c.requireUser(), c.param("mainOrderMdf"));
        if (o.status != 10) {
            throw new Refusal("订单当前状态不能取消");
        }
        o.status = 400;
        for (ShopData.OrderLine l : o.lines) {
            d.sku(l.subGoodsMdf).amount += l.quantity;
        }
        c.message("取消成功");
        return null;
    }

    private Object confirmReceipt(Call c) throws Refusal {
        ShopData.Order o = d.order(c.requireUser(), c.param("mainOrderMdf"));
        if (o.status != 30 || o.pay_status != 2) {
            throw new Refusal("订单当前状态不能确认收货");
        }
        o.status = 40;
        c.message("确认收货成功");
        return null;
    }

    private Object applyRefund(Call c) throws Refusal {
        ShopData.Order o = d.order(c.requireUser(), c.param("mainOrderMdf"));
        if (o.status != 20 && o.status != 30 && o.status != 40) {
            throw new Refusal("订单当前状态不能申请退款");
        }
        String reason = c.text("reason");
        if (reason == null || reason.trim().isEmpty()) {
            throw new Refusal("请填写退款原因");
        }
        o.refunded = true;
        o.initial_status = o.status;
        o.status = 60;
        o.reason = reason.trim();
        o.apply_time = ShopData.now();
        o.update_time = o.apply_time;
        o.acceptance_reason = "";
        c.message("提交成功");
        return null;
    }

    private Object cancelRefund(Call c) throws Refusal {
        ShopData.Order o = d.order(c.requireUser(), c.param("mainOrderMdf"));
        if (o.status != 60) {
            throw new Refusal("订单当前状态不能取消退款");
        }
        o.status = o.initial_status;
        o.refunded = false;
        c.message("取消退款成功");
        return null;
    }

    private Object refundInfo(Call c) throws Refusal {
        ShopData.Order o = d.order(c.requireUser(), c.param("mainOrderMdf"));
        if (!o.refunded) {
            throw new Refusal("没有退款记录");
        }
        return obj("order_status", o.status, "refund_status", o.status, "initial_status", o.initial_status,
                "reason", o.reason, "apply_time", o.apply_time, "update_time", o.update_time,
                "acceptance_reason", o.acceptance_reason);
    }

    private Object refundDelivery(Call c) throws Refusal {
        ShopData.Order o = d.order(c.requireUser(), c.param("mainOrderMdf"));
        if (o.status != 210) {
            throw new Refusal("订单当前状态不能退货发货");
        }
        int companyId = c.intParam("companyId", -1);
        ShopData.Express express = null;
        for (ShopData.Express e : d.expressCompanies) {
            if (e.id == companyId) {
                express = e;
            }
        }
        if (express == null) {
            throw new Refusal("请选择快递公司");
        }
        String number = c.param("deliveryNumber");
        if (number == null || number.trim().isEmpty()) {
            throw new Refusal("请填写快递单号");
        }
        o.returnExpressId = express.id;
        o.returnNumber = number.trim();
        o.status = 220;
        o.update_time = ShopData.now();
        c.message("发货成功");
        return null;
    }

    private Object expressCompanies(Call c) {
        List<Object> list = new ArrayList<>();
        for (ShopData.Express e : d.expressCompanies) {
            list.add(obj("id", e.id, "fullname", e.fullname));
        }
        return list;
    }

    private Object removeOrder(Call c) throws Refusal {
        ShopData.Order o = d.order(c.requireUser(), c.param("orderMdf"));
        if (!REMOVABLE.contains(o.status)) {
            throw new Refusal("订单当前状态不能删除");
        }
        o.deleted = true;
        c.message("删除成功");
        return null;
    }

    // --- evaluation ---

    private Object commentGoods(Call c) throws Refusal {
        Store.User u = c.requireUser();
        ShopData.Order o = d.order(u, c.param("orderMdf"));
        List<Object> list = new ArrayList<>();
        if (o.status != 40) {
            return list;
        }
        for (ShopData.OrderLine l : o.lines) {
            if (!l.commented) {
                list.add(obj("id", l.id, "goodsName", l.goodsname, "imgUrl", abs(c, l.pic), "subgoodsMdf", l.subGoodsMdf,
                        "goodsMdf", l.mainGoodsMdf, "orderMdf", o.mdf, "orderNumber", o.order_number, "score", 0,
                        "content", "", "userid", String.valueOf(u.id)));
            }
        }
        return list;
    }

    private Object orderComment(Call c) throws Refusal {
        Store.User u = c.requireUser();
        JsonObject req;
        try {
            req = new Gson().fromJson(c.text("commentJson"), JsonObject.class);
        } catch (JsonParseException e) {
            req = null;
        }
        if (req == null || !req.has("orderMdf") || !req.has("commentList")) {
            throw new Refusal("评价内容不正确");
        }
        ShopData.Order o = d.order(u, req.get("orderMdf").getAsString());
        if (o.status != 40) {
            throw new Refusal("订单当前状态不能评价");
        }
        JsonArray items = req.getAsJsonArray("commentList");
        boolean wholeOrder = "10".equals(c.param("type"));
        for (JsonElement e : items) {
            JsonObject item = e.getAsJsonObject();
            int score;
            try {
                score = Math.max(1, Math.min(5, Integer.parseInt(item.get("score").getAsString())));
            } catch (RuntimeException ex) {
                score = 5;
            }
            String content = item.has("content") && !item.get("content").isJsonNull() ? item.get("content").getAsString() : "";
            String sub = item.has("subgoodsMdf") && !item.get("subgoodsMdf").isJsonNull() ? item.get("subgoodsMdf").getAsString() : null;
            for (ShopData.OrderLine l : o.lines) {
                if (!l.commented && (wholeOrder || l.subGoodsMdf.equals(sub))) {
                    ShopData.Comment k = new ShopData.Comment();
                    k.goodsMdf = l.mainGoodsMdf;
                    k.subGoodsMdf = l.subGoodsMdf;
                    k.userId = u.id;
                    k.score = score;
                    k.content = content;
                    k.time = ShopData.now();
                    d.comments.add(k);
                    l.commented = true;
                }
            }
        }
        boolean all = true;
        for (ShopData.OrderLine l : o.lines) {
            all &= l.commented;
        }
        if (all) {
            o.status = 50;
        }
        c.message("评价成功");
        return null;
    }
}
