/*
 * Holds one recharge product as shown on a tile: name, price, tag and URLs, plus two UI flags.
 * selectable decides whether a tap selects the product in the panel or opens its jump URL.
 * selected is set by the panel and decides how the tile is painted. After selection, the list of
 * pay options fills the panel's pay type layout. None of the setters check their input.
 */
package com.cyvaza.common.live.sdk.base.ui.common.intercepter.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 作    用：支付商品项
 */

public class PayProductBean implements Serializable {


    /**
     * 商品名称
     */
    private String name;

    /**
     * 商品价格
     */
    private String price;

    /**
     * 商品原价
     */
    private String originPrice;

    /**
     * 商品描述
     */
    private String description;

    /**
     * 商品标签
     */
    private String tag;


    private int sort;

    private String unit;

    // 明细地址
    private String detailUrl;

    // 跳转地址
    private String jumpUrl;

    private int amount; // 金额数

    // 可选择的支付方式列表
    private List<LivePayTypeBean> payTypes = new ArrayList<LivePayTypeBean>();

    // 选中状态
    private boolean selected = false;

    // 判断商品是可选还是跳转
    private boolean selectable = false;

    public void setAmount(int number) {
        amount = number;
    }

    public int getAmount() {
        return amount;
    }

    public String getDescription() {
        return description;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getPrice() {
        return price;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public String getName() {
        return name;
    }

    public String getTag() {
        return tag;
    }

    public String getUnit() {
        return unit;
    }

    public String getJumpUrl() {
        return jumpUrl;
    }

    public boolean isSelectable() {
        return selectable;
    }

    public boolean isSelected() {
        return selected;
    }

    public String getOriginPrice() {
        return originPrice;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setDetailUrl(String detailUrl) {
        this.detailUrl = detailUrl;
    }

    public String getDetailUrl() {
        return detailUrl;
    }

    /**
     * Returns the held list itself, so changes made through it affect this bean.
     */
    public List<LivePayTypeBean> getPayTypes() {
        return payTypes;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public int getSort() {
        return sort;
    }

    public void setJumpUrl(String jumpUrl) {
        this.jumpUrl = jumpUrl;
    }

    public void setOriginPrice(String originPrice) {
        this.originPrice = originPrice;
    }

    public void setSort(int sort) {
        this.sort = sort;
    }

    public void setPayTypes(List<LivePayTypeBean> payTypes) {
        this.payTypes = payTypes;
    }

    public void setSelected(boolean isSelect) {
        selected = isSelect;
    }

    public void setSelectable(boolean selectable) {
        this.selectable = selectable;
    }


}
