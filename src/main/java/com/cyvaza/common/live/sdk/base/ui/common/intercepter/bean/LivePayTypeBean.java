/*
 * Carries the parameters of one pay option for a product and signs them. buildSignedString joins
 * fixed key names and their values in alphabetical key order, wraps the result in a secret on both
 * sides and returns its MD5 hex digest. getSignedParams just calls it. The time field is part of
 * the signed text, so refreshTime changes the digest.
 */
package com.cyvaza.common.live.sdk.base.ui.common.intercepter.bean;

import app.browser.jsbridge.Md5Utils;

import java.io.Serializable;

public class LivePayTypeBean implements Serializable {

    /**
     * Pay type codes are compared as strings, and the values are not consecutive.
     */
    public static final String PAY_TYPE_DEFAULT = "0";

    public static final String PAY_TYPE_SECOND = "2";

    public static final String PAY_TYPE_THIRD = "3";

    public static final String PAY_TYPE_FOURTH = "6";

    public static final int STATUS_ENABLED = 1;

    public static final int STATUS_DISABLED = 2;

    /**
     * Text fields default to empty strings, so an unset field adds nothing but its key to the
     * signed text; only signature starts null.
     */
    private String payWay = "";

    private int type;
    /**
     * 支付提示文字
     */
    private String payTip = "";

    private String tacticId = "";

    /**
     * 商品id
     */
    private String productId = "";
    private String serviceId = "";
    private String appSource = "";
    private String levelButton = "";
    private String price = "";
    private String moreParams = "";
    private String sourceOrder = "";


    private String signature;
    private String time = "";
    private String payWayName = "";


    public void setType(int type) {
        this.type = type;
    }

    public void setAppSource(String appSource) {
        this.appSource = appSource;
    }

    public String getAppSource() {
        return appSource;
    }

    public String getLevelButton() {
        return levelButton;
    }
    public void setPrice(String price) {
        this.price = price;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getProductId() {
        return productId;
    }

    public String getServiceId() {
        return serviceId;
    }

    public void setTacticId(String tacticId) {
        this.tacticId = tacticId;
    }

    public String getSourceOrder() {
        return sourceOrder;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public void setPayWay(String payWay) {
        this.payWay = payWay;
    }

    public void setPayTip(String payTip) {
        this.payTip = payTip;
    }

    public String getTime() {
        return time;
    }

    public String getPayWay() {
        return payWay;
    }

    public String getPayTip() {
        return payTip;
    }

    public void refreshTime() {
        // Seconds since the epoch as a decimal string; for example, 12345678 ms becomes "12345".
        time = System.currentTimeMillis() / 1000 + ""; // 时间戳
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    /**
     * Returns the stored signature field, which is set from outside and is not the digest built
     * below.
     */
    public String getAmountId() {
        return signature;
    }

    public void setLevelButton(String levelButton) {
        this.levelButton = levelButton;
    }

    public void setMoreParams(String moreParams) {
        this.moreParams = moreParams;
    }

    public String getMoreParams() {
        return moreParams;
    }

    public String getPrice() {
        return price;
    }

    public void setServiceId(String serviceId) {
        this.serviceId = serviceId;
    }

    public void setSourceOrder(String sourceOrder) {
        this.sourceOrder = sourceOrder;
    }

    /**
     * Recomputes the digest on every call, so it reflects any setter called since.
     */
    public String getSignedParams() {
        return buildSignedString();
    }

    public String getTacticId() {
        return tacticId;
    }

    public int getTechPlat() {
        // Returns the int stored by setType.
        return type;
    }

    public String buildSignedString() {
        String data = "";
        String secret = "YOUR_SIGN_SECRET";

        // The text grows as "app_source" + appSource + "level_button" + levelButton and so on up
        // to "tactic_id" + tacticId, with no separators; a value set to null appears as the text
        // "null".
        data += "app_source";
        data += getAppSource();
        data += "level_button";
        data += getLevelButton();
        data += "moreParams";
        data += getMoreParams();
        data += "pay_way";
        data += getPayWay();
        data += "price";
        data += getPrice();
        data += "product_id";
        data += getProductId();
        data += "service_id";
        data += getServiceId();
        data += "source_order";
        data += getSourceOrder();
        data += "t";
        data += getTime(); //直播支付时间戳
        data += "tactic_id";
        data += getTacticId();

        // The secret goes on both ends before hashing, so changing any field, the key order or the
        // secret changes the digest.
        data = secret + data + secret;
        return Md5Utils.md5Hex(data);

    }
}
