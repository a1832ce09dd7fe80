package localapi.handlers;

// Part of the local API server stand-in: pay orders and the in-app browser's JS-SDK auth.
// PRODUCT_ORDER (techPlat 1: product_id, one of GiftApi.PRODUCTS, whose name and price the order
// carries; service_id, tactic_id, app_source, level_button, pay_way
// 2 Alipay / 3 WeChat / 6 Alipay scheme, source_order, moreParams) and ALIPAY_AMOUNT_ORDER /
// WECHAT_AMOUNT_ORDER (techPlat 2: amount_id) take orders from a logged-in user, keep each order
// unpaid in area "pay" (order id -> order) and answer the pay parameters the pay client needs:
// product orders as data {order_id, orderInfo, pay_way}, amount orders as "result" next to data.
// No payment service exists here, so an order is never marked paid.
// /jssdk/auth.php checks a page's urlsign (md5 of appid, time, nonce, sign, url and the JS-SDK key)
// and answers the page's domain signed back (result 1), or result 0 with the reason.
// /w/hylive/common/<name>.jsp are the browser's help and feedback pages (the help page gets a
// feedback button in the title bar).

import localapi.ApiHandler;
import localapi.ApiRequest;
import localapi.Envelope;
import localapi.LocalApiServer;

import org.json.JSONObject;

import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Map;
import java.util.concurrent.atomic.AtomicLong;

public class PayApi implements ApiHandler {

    /** The key the app signs JS-SDK auth with (JYJSBridge). */
    public static final String JS_SDK_KEY = "JS_SDK_SIGN_KEY_PLACEHOLDER";

    private final AtomicLong nextOrder = new AtomicLong(1);

    @Override
    public void register(LocalApiServer server) {
        server.route("/hwuser/api/pay/product_order", this::productOrder);
        server.route("/hwuser/api/pay/alipay_amount_order", request -> amountOrder(request, "2"));
        server.route("/hwuser/api/pay/wechat_amount_order", request -> amountOrder(request, "3"));
        server.route("/jssdk/auth.php", this::jsSdkAuth);
        server.routePrefix("/w/hylive/common/", this::helpPage);
    }

    JSONObject productOrder(ApiRequest request) {
        String uid = request.uid();
        String productId = request.param("product_id", "");
        String payWay = request.param("pay_way", "");
        if (productId.isEmpty())
            return Envelope.fail(-1, "缺少商品");
        Object[] product = product(productId);
        if (product == null)
            return Envelope.fail(-1, "商品不存在：" + productId);
        if (!"2".equals(payWay) && !"3".equals(payWay) && !"6".equals(payWay))
            return Envelope.fail(-1, "不支持的支付方式");
        JSONObject order = newOrder(request, uid, payWay);
        Envelope.put(order, "product_id", productId);
        Envelope.put(order, "subject", product[1]);
        Envelope.put(order, "total_amount", product[2] + ".00");
        for (String key : new String[]{"service_id", "tactic_id", "app_source", "level_button", "source_order", "moreParams"})
            Envelope.put(order, key, request.param(key, ""));
        JSONObject data = new JSONObject();
        Envelope.put(data, "order_id", order.optString("order_id"));
        Envelope.put(data, "orderInfo", payInfo(order));
        Envelope.put(data, "pay_way", payWay);
        return Envelope.ok(data);
    }

    JSONObject amountOrder(ApiRequest request, String payWay) {
        String uid = request.uid();
        String amountId = request.param("amount_id", "");
        if (amountId.isEmpty())
            return Envelope.fail(-1, "缺少金额");
        JSONObject order = newOrder(request, uid, payWay);
        Envelope.put(order, "amount_id", amountId);
        Envelope.put(order, "subject", "order");
        Envelope.put(order, "total_amount", "1");
        Envelope.put(order, "platform", request.param("platform", ""));
        JSONObject answer = Envelope.ok(null);
        Envelope.put(answer, "result", payInfo(order));
        return answer;
    }

    private JSONObject newOrder(ApiRequest request, String uid, String payWay) {
        String orderId = "HF" + System.currentTimeMillis() + nextOrder.getAndIncrement();
        JSONObject order = new JSONObject();
        Envelope.put(order, "order_id", orderId);
        Envelope.put(order, "uid", uid);
        Envelope.put(order, "pay_way", payWay);
        Envelope.put(order, "status", "unpaid");
        Map<String, Object> orders = request.store().area("pay");
        orders.put(orderId, order);
        return order;
    }

    /** The listed product (GiftApi.PRODUCTS: id, name, price in yuan, tag) of that id, or null. */
    static Object[] product(String productId) {
        for (Object[] product : GiftApi.PRODUCTS)
            if (product[0].equals(productId)) return product;
        return null;
    }

    /** What the pay client of the order's pay way is started with. */
    private static String payInfo(JSONObject order) {
        String orderId = order.optString("order_id");
        switch (order.optString("pay_way")) {
            case "3": {
                JSONObject req = new JSONObject();
                Envelope.put(req, "appid", "YOUR_WECHAT_APP_ID");
                Envelope.put(req, "partnerid", "local");
                Envelope.put(req, "prepayid", orderId);
                Envelope.put(req, "noncestr", md5(orderId).substring(0, 16));
                Envelope.put(req, "timestamp", String.valueOf(System.currentTimeMillis() / 1000));
                Envelope.put(req, "package", "Sign=WXPay");
                Envelope.put(req, "app_signature", md5(orderId + "WXPay"));
                return req.toString();
            }
            case "6":
                return "alipays://platformapi/startapp?appId=20000067&orderId=" + orderId;
            default:
                return "out_trade_no=" + orderId + "&total_amount=" + order.optString("total_amount")
                        + "&subject=" + order.optString("subject") + "&sign=" + md5(orderId);
        }
    }

    JSONObject jsSdkAuth(ApiRequest request) throws Exception {
        String appid = request.param("appid", "");
        String time = request.param("time", "");
        String nonce = request.param("nonce", "");
        String sign = request.param("sign", "");
        String url = request.param("url", "");
        if (url.contains("%"))
            url = URLDecoder.decode(url, StandardCharsets.UTF_8.name());
        JSONObject answer = new JSONObject();
        if (!md5(appid + time + nonce + sign + url + JS_SDK_KEY).equals(request.param("urlsign", ""))) {
            Envelope.put(answer, "result", 0);
            Envelope.put(answer, "msg", "urlsign error");
            return answer;
        }
        String domain = new URI(url).getHost();
        Envelope.put(answer, "result", 1);
        Envelope.put(answer, "msg", "ok");
        Envelope.put(answer, "domain", domain);
        Envelope.put(answer, "time", time);
        Envelope.put(answer, "nonce", nonce);
        Envelope.put(answer, "sign", md5(1 + time + domain + nonce + JS_SDK_KEY));
        return answer;
    }

    String helpPage(ApiRequest request) {
        String name = request.path.substring("/w/hylive/common/".length()).replace(".jsp", "");
        String title = "help".equals(name) ? "帮助" : "recomend".equals(name) ? "意见反馈" : name;
        return "<html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h1>" + title
                + "</h1></body></html>";
    }

    static String md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest)
                hex.append(String.format("%02x", b & 0xff));
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
