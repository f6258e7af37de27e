/*
 * Runs a WeChat app payment from the constructor in two steps. It signs the unified-order fields
 * and posts them as XML on a background thread, then on the UI thread wraps the returned prepay id
 * in a newly signed PayReq and sends it through the registered IWXAPI. Both signatures come from
 * sign, which appends the merchant key held in the only instance field. This code calls the
 * handler only when no prepay id came back or sendReq returned false, and then it passes ERR_COMM.
 */
package com.sylavik.alipay;

import android.app.Activity;

import com.sylavik.util.FileUtil;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 微信支付: places the order with WeChat's unified-order call, signed with the merchant key, then
 * sends the signed pay request for the prepay id it returns. A failure at either step is reported
 * to the handler as not paid (errCode != 0).
 */
public class WXPayUtils {
    private static final String UNIFIED_ORDER_URL = "https://api.mch.weixin.qq.com/pay/unifiedorder";
    /**
     * Captures the text after the opening tag, skipping an optional CDATA opener, up to the first
     * < or ]; so both <prepay_id>X</prepay_id> and <prepay_id><![CDATA[X]]> give X.
     */
    private static final Pattern PREPAY_ID = Pattern.compile("<prepay_id>(?:<!\\[CDATA\\[)?([^<\\]]+)");

    private final String key;

    public WXPayUtils(final Activity activity, String notifyUrl, String outTradeNo, String totalFee, String key,
                      final String appId, final String mchId, final IWXAPIEventHandler handler) {
        this.key = key;
        final IWXAPI api = WXAPIFactory.createWXAPI(activity, null);
        api.registerApp(appId);

        // A TreeMap keeps the keys in name order, which sign needs; the XML body later uses the
        // same order.
        final Map<String, String> order = new TreeMap<String, String>();
        order.put("appid", appId);
        order.put("body", "订单");
        order.put("mch_id", mchId);
        order.put("nonce_str", nonce());
        order.put("notify_url", notifyUrl);
        order.put("out_trade_no", outTradeNo);
        order.put("spbill_create_ip", "127.0.0.1");
        order.put("total_fee", totalFee);
        order.put("trade_type", "APP");
        // The signature is computed before it is stored, so the map it signs does not yet contain
        // a sign field.
        order.put("sign", sign(order));
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Runs off the main thread because Android rejects network calls made on it.
                final String prepayId = getPrepayId(order);
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Short-circuits, so sendReq is never tried without a prepay id.
                        if (prepayId == null || !api.sendReq(payReq(appId, mchId, prepayId))) {
                            BaseResp resp = new BaseResp();
                            resp.errCode = BaseResp.ERR_COMM;
                            handler.onResp(resp);
                        }
                    }
                });
            }
        }).start();
    }

    private PayReq payReq(String appId, String mchId, String prepayId) {
        PayReq req = new PayReq();
        req.appId = appId;
        req.partnerId = mchId;
        req.prepayId = prepayId;
        req.packageValue = "Sign=WXPay";
        req.nonceStr = nonce();
        // Seconds, not milliseconds: 1700000000123 becomes "1700000000".
        req.timeStamp = String.valueOf(System.currentTimeMillis() / 1000);
        // The signed names are lower case without underscores, unlike the PayReq fields, and the
        // TreeMap orders them appid, noncestr, package, partnerid, prepayid, timestamp.
        Map<String, String> fields = new TreeMap<String, String>();
        fields.put("appid", req.appId);
        fields.put("noncestr", req.nonceStr);
        fields.put("package", req.packageValue);
        fields.put("partnerid", req.partnerId);
        fields.put("prepayid", req.prepayId);
        fields.put("timestamp", req.timeStamp);
        req.sign = sign(fields);
        return req;
    }

    /** WeChat's signature: upper-case MD5 of the fields in name order, a=1&b=2...&key=KEY. */
    private String sign(Map<String, String> fields) {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> e : fields.entrySet()) {
            sb.append(e.getKey()).append('=').append(e.getValue()).append('&');
        }
        // The key comes after the trailing & of the last field, so {a=1, b=2} gives
        // "a=1&b=2&key=K".
        sb.append("key=").append(key);
        return FileUtil.md5(sb.toString()).toUpperCase();
    }

    private static String nonce() {
        // A random UUID without its four hyphens is 32 hex characters.
        return UUID.randomUUID().toString().replace("-", "");
    }

    /** Posts the order as XML to the unified-order call; the prepay id, or null on any failure. */
    private static String getPrepayId(Map<String, String> order) {
        StringBuilder xml = new StringBuilder("<xml>");
        for (Map.Entry<String, String> e : order.entrySet()) {
            xml.append('<').append(e.getKey()).append('>').append(e.getValue())
                    .append("</").append(e.getKey()).append('>');
        }
        xml.append("</xml>");
        try {
            HttpURLConnection conn = (HttpURLConnection) new URL(UNIFIED_ORDER_URL).openConnection();
            // A timeout throws, and the catch below turns it into null.
            conn.setConnectTimeout(15000);
            conn.setReadTimeout(15000);
            conn.setDoOutput(true);
            conn.setRequestMethod("POST");
            conn.setRequestProperty("Content-Type", "text/xml; charset=UTF-8");
            // Closing the output stream completes the request before the response is read.
            try (OutputStream out = conn.getOutputStream()) {
                out.write(xml.toString().getBytes(StandardCharsets.UTF_8));
            }
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            try (InputStream in = conn.getInputStream()) {
                byte[] buf = new byte[4096];
                for (int n; (n = in.read(buf)) > 0; ) {
                    body.write(buf, 0, n);
                }
            } finally {
                // Disconnects even when reading throws.
                conn.disconnect();
            }
            Matcher m = PREPAY_ID.matcher(new String(body.toByteArray(), StandardCharsets.UTF_8));
            // Only the first match is used, and no match gives null, which the constructor treats
            // as failure.
            return m.find() ? m.group(1) : null;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
