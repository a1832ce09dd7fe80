package localapi.handlers;

// Part of the local API server stand-in (room extras): the recharge layer (live_1107) the
// live module shows when a gift costs more than the balance, and the pay/send intercept
// (hwroom/api/current/intercept): type RECHARGE answers the recharge layer with the caller's
// balance and the diamond products (each payable by Alipay or WeChat, ordered through PayApi's
// product_order); other types have nothing to intercept. Gift list, send, bag and balance are in
// RoomApi.

import localapi.ApiHandler;
import localapi.ApiRequest;
import localapi.Envelope;
import localapi.LocalApiServer;

import org.json.JSONArray;
import org.json.JSONObject;

public class GiftApi implements ApiHandler {

    /** Diamond products: product id, name, price (yuan), tag. */
    public static final Object[][] PRODUCTS = {
            {"dm60", "60钻石", "6", ""}, {"dm300", "300钻石", "30", "热门"}, {"dm980", "980钻石", "98", ""}};

    @Override
    public void register(LocalApiServer server) {
        server.route("/hwroom/api/current/intercept", this::intercept);
    }

    JSONObject intercept(ApiRequest r) {
        String uid = r.uid();
        if (!"RECHARGE".equals(r.param("type", ""))) return Envelope.ok(new JSONObject());
        return rechargeLink("充值", RoomApi.balance(r.store(), uid));
    }

    /** The live module's route answer (retCode 111) that opens the recharge layer. */
    public static JSONObject rechargeLink(String title, long balance) {
        JSONObject link = new JSONObject();
        Envelope.put(link, "title", title);
        Envelope.put(link, "desc", "充值后继续赠送");
        Envelope.put(link, "balance", String.valueOf(balance));
        JSONArray products = new JSONArray();
        for (int i = 0; i < PRODUCTS.length; i++) {
            JSONObject product = new JSONObject();
            Envelope.put(product, "name", PRODUCTS[i][1]);
            Envelope.put(product, "price", PRODUCTS[i][2]);
            Envelope.put(product, "tag", PRODUCTS[i][3]);
            Envelope.put(product, "purchaseType", i);
            JSONArray types = new JSONArray();
            for (String payWay : new String[]{"2", "3"}) {
                JSONObject type = new JSONObject();
                Envelope.put(type, "type", payWay);
                Envelope.put(type, "type_icon", "2".equals(payWay) ? "支付宝" : "微信");
                Envelope.put(type, "product_id", PRODUCTS[i][0]);
                Envelope.put(type, "service_id", "live");
                Envelope.put(type, "app_source", "live_recharge");
                Envelope.put(type, "techPlat", 1);
                types.put(type);
            }
            Envelope.put(product, "otherTypes", types);
            products.put(product);
        }
        Envelope.put(link, "products", products);
        JSONObject data = new JSONObject();
        Envelope.put(data, "go", "live_1107");
        Envelope.put(data, "link", link);
        return Envelope.make(111, title, data);
    }
}
