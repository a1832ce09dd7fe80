/*
 * Turns the "link" object of a recharge intercept JSON into a PayRequestBuilder. Four link fields
 * go to builder setters whose names differ from the keys, and each entry of "products" becomes a
 * PayProductBean. Its payment types are filled from "otherTypes", and whether the product is
 * selectable depends on those types.
 */
package app.live.recharge;

import app.util.JsonUtils;
import app.util.CommonUtils;

import com.cyvaza.common.live.sdk.base.ui.common.intercepter.bean.LivePayTypeBean;
import com.cyvaza.common.live.sdk.base.ui.common.intercepter.bean.PayProductBean;

import live.intercept.request.PayRequestBuilder;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 描述：充值拦截层解析器，将服务器的json拦截层解析为具体拦截层对象
 */
public class RechargeParser {

    /**
     * 解析充值拦截层数据
     *
     * @param json - 充值拦截层数据
     * @return PayRequestBuilder - 充值拦截层数据
     */
    public PayRequestBuilder parseRechargeInfo(JSONObject json) throws JSONException {

        // A null input yields an empty builder rather than an exception.
        if (json == null) return new PayRequestBuilder();

        PayRequestBuilder builder = new PayRequestBuilder();

        JSONObject link = JsonUtils.getJSONObject(json, "link");

        // Keys map onto setters with other names: title to propId, desc to type, url to
        // otherParams and balance to roomId.
        builder.setPropId(JsonUtils.getString("title", link));
        builder.setType(JsonUtils.getString("desc", link));
        builder.setOtherParams(JsonUtils.getString("url", link));
        //balance字段（余额）
        builder.setRoomId(JsonUtils.getString("balance", link));

        JSONArray productList = JsonUtils.getJSONArray(link, "products");
        List<PayProductBean> productBeans = new ArrayList<>();

        for (int i = 0; i < productList.length(); i++) {
            // An element that is not a JSON object fails this cast with ClassCastException, which
            // callers catching only JSONException do not handle.
            JSONObject product = (JSONObject) productList.get(i);
            PayProductBean productBean = new PayProductBean();
            productBean.setName(JsonUtils.getString("name", product));
            productBean.setPrice(JsonUtils.getString("price", product));
            productBean.setTag(JsonUtils.getString("tag", product));
            productBean.setJumpUrl(JsonUtils.getString("url", product));
            // The integer purchaseType is stored as the product's sort value.
            productBean.setSort(JsonUtils.getInt("purchaseType", product));

            //2.针对其他支付类型进行解析
            if (product.has("otherTypes") && JsonUtils.isJsonArrayKey(product, "otherTypes")) {

                JSONArray otherTypes = JsonUtils.getJSONArray(product, "otherTypes");

                //清空已有的支付方式
                productBean.getPayTypes().clear();

                if (otherTypes.length() > 0) {

                    for (int j = 0; j < otherTypes.length(); j++) {
                        JSONObject value = (JSONObject) otherTypes.get(j);

                        LivePayTypeBean payTypeBean = new LivePayTypeBean();
                        payTypeBean.setPayWay(JsonUtils.getString("type", value));
                        payTypeBean.setPayTip(JsonUtils.getString("type_icon", value));
                        payTypeBean.setTacticId(JsonUtils.getString("tactic_id", value));
                        payTypeBean.setProductId(JsonUtils.getString("product_id", value));
                        payTypeBean.setServiceId(JsonUtils.getString("service_id", value));
                        payTypeBean.setAppSource(JsonUtils.getString("app_source", value));
                        payTypeBean.setLevelButton(JsonUtils.getString("level_button", value));
                        payTypeBean.setMoreParams(JsonUtils.getString("moreParams", value));
                        // Without amountId the signature keeps whatever default the bean has.
                        if (value.has("amountId")) {
                            payTypeBean.setSignature(JsonUtils.getString("amountId", value));
                        }
                        // 支付平台
                        if (value.has("techPlat")) {
                            // The numeric techPlat goes into the pay type's type field.
                            payTypeBean.setType(JsonUtils.getInt("techPlat", value));
                        }

                        // This runs for every pay type and overwrites the flag, so only the last
                        // one decides: types with ways "A" then "" give false, "" then "A" give
                        // true.
                        if (CommonUtils.isBlank(payTypeBean.getPayWay())) {
                            productBean.setSelectable(false);
                        } else {
                            productBean.setSelectable(true);
                        }

                        productBean.getPayTypes().add(payTypeBean);
                    }

                } else {
                    // An empty otherTypes array leaves no way to pay, so the product is not
                    // selectable.
                    productBean.setSelectable(false);
                }
            } else {
                productBean.setSelectable(false);
            }

            productBeans.add(productBean);
        }
        builder.setProducts(productBeans);
        return builder;
    }
}
