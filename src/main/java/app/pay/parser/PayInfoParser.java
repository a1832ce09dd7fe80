/*
 * Turns recharge JSON into a PayInfo, reading everything from the nested "link" object. It reads
 * the title and button title, then each "introduction" entry into an introduction bean and each
 * "products" entry into a product bean with its "otherTypes" payment entries. JSON keys map to
 * setters by position in this code, not by matching names; for example "unit" becomes the price
 * and "price" the unit. So a change must be checked against the JSON, not against the names. A
 * null object yields an empty PayInfo.
 */
package app.pay.parser;

import app.pay.model.PayInfo;
import app.util.JsonUtils;

import syvelio.interceptor.bean.LibPayIntroductionBean;
import syvelio.interceptor.bean.LibPayProductBean;
import syvelio.interceptor.bean.LibPayTypeBean;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 充值数据解析器
 */
public class PayInfoParser {

    public PayInfo parse(JSONObject object) throws JSONException {
        if (object == null) return new PayInfo();
        PayInfo bean = new PayInfo();
        // All later fields are read from this nested object, not from the top-level one.
        JSONObject obj = JsonUtils.getJSONObject(object, "link");
        bean.setTitle(JsonUtils.getString("title", obj));
        bean.setButtonTitle(JsonUtils.getString("buttonTitle", obj));

        JSONArray intro = JsonUtils.getJSONArray(obj, "introduction");
        for (int i = 0; i < intro.length(); i++) {
            // Each element is cast to JSONObject, so a non-object entry throws ClassCastException
            // and the whole parse fails.
            JSONObject data = (JSONObject) intro.get(i);
            LibPayIntroductionBean introductionBean = new LibPayIntroductionBean();
            introductionBean.setColor(JsonUtils.getString("color", data));
            // The layout value picks which fields are read: 1 reads image1, image2 and like_icon,
            // 2 reads largeImage, and any other value, such as 3, reads only icon.
            introductionBean.setType(JsonUtils.getInt("layout", data));

            if (introductionBean.getType() == 1) {
                introductionBean.setButton(JsonUtils.getString("image1", data));
                introductionBean.setLink(JsonUtils.getString("image2", data));
                introductionBean.setDetail(JsonUtils.getString("like_icon", data));
            } else if (introductionBean.getType() == 2) {
                introductionBean.setNote(JsonUtils.getString("largeImage", data));
            } else {
                introductionBean.setImage(JsonUtils.getString("icon", data));
            }

            // desc is read for every layout, whichever branch ran above.
            introductionBean.setSubtitle(JsonUtils.getString("desc", data));
            bean.getIntroductions().add(introductionBean);
        }

        JSONArray product = JsonUtils.getJSONArray(obj, "products");
        for (int i = 0; i < product.length(); i++) {
            JSONObject data = (JSONObject) product.get(i);
            LibPayProductBean productBean = new LibPayProductBean();
            // The numeric "digital" key becomes the product id, and purchaseType below is also
            // read as an int.
            productBean.setId(JsonUtils.getInt("digital", data));
            productBean.setPrice(JsonUtils.getString("unit", data));
            // The same "desc" key that fills an introduction's subtitle fills a product's original
            // price here.
            productBean.setOriginalPrice(JsonUtils.getString("desc", data));
            productBean.setDesc(JsonUtils.getString("discount", data));
            productBean.setUnit(JsonUtils.getString("price", data));
            productBean.setLabel(JsonUtils.getString("tag", data));
            productBean.setStock(JsonUtils.getInt("purchaseType", data));
            productBean.setImage(JsonUtils.getString("url", data));
            productBean.setUrl(JsonUtils.getString("time", data));
            JSONArray otherTypes = JsonUtils.getJSONArray(data, "otherTypes");

            // Each product's payment types are appended, in array order, to the list returned by
            // getTypes(). An empty array leaves that list untouched.
            for (int j = 0; j < otherTypes.length(); j++) {
                LibPayTypeBean typeBean = new LibPayTypeBean();
                // Same cast rule as above: a non-object entry in otherTypes aborts the parse.
                JSONObject typeItem = (JSONObject) otherTypes.get(j);
                typeBean.setName(JsonUtils.getString("type", typeItem));
                typeBean.setCode(JsonUtils.getString("type_icon", typeItem));
                typeBean.setIcon(JsonUtils.getString("tactic_id", typeItem));
                typeBean.setDesc(JsonUtils.getString("product_id", typeItem));
                typeBean.setHint(JsonUtils.getString("service_id", typeItem));
                typeBean.setTitle(JsonUtils.getString("app_source", typeItem));
                typeBean.setValue(JsonUtils.getString("level_button", typeItem));
                productBean.getTypes().add(typeBean);
            }
            // The product is added only after all its payment types are filled, so a failure
            // partway through a product leaves that product out of the result.
            bean.getProducts().add(productBean);
        }
        return bean;
    }

}
