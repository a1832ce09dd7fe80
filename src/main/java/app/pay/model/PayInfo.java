/*
 * Payload for the payment sheet: a title, a button title, introduction entries and products,
 * filled in by PayInfoParser. Unlike the inherited setters, these setters return void, so they
 * cannot be chained.
 */
package app.pay.model;

import syvelio.interceptor.bean.LibPayIntroductionBean;
import syvelio.interceptor.bean.LibPayProductBean;

import java.util.ArrayList;
import java.util.List;

public class PayInfo extends BaseShareBean<PayInfo> {
    public String title;
    public String buttonTitle;
    public List<LibPayIntroductionBean> introductions;
    public List<LibPayProductBean> products;

    public PayInfo() {
        super();
        // Both lists start empty and mutable because the parser appends to them through the
        // getters instead of setting new lists.
        introductions = new ArrayList<>();
        products = new ArrayList<>();
    }

    public void setIntroductions(List<LibPayIntroductionBean> introductions) {
        // Keeps the caller's list itself, so later changes the caller makes to it show up here.
        this.introductions = introductions;
    }

    public void setProducts(List<LibPayProductBean> products) {
        this.products = products;
    }

    public void setButtonTitle(String buttonTitle) {
        this.buttonTitle = buttonTitle;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getButtonTitle() {
        return buttonTitle;
    }

    public List<LibPayIntroductionBean> getIntroductions() {
        return introductions;
    }

    public List<LibPayProductBean> getProducts() {
        return products;
    }

    public String getTitle() {
        return title;
    }
}
