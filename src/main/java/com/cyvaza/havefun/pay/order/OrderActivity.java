/*
 * Reads order parameters from the launching intent, creates an order through a presenter or task,
 * then hands the returned payment string to PayLauncher and closes when a result arrives. techPlat
 * picks the route: 2 uses AmountPayTask with amountId and payWay, and any other value uses
 * ProductOrderPresenter with the full parameter set. The activity is both the order view (loading,
 * created, failed) and the payment result listener (success, cancel, failure, client unavailable).
 * A paused flag closes it on the first resume after it was paused, which covers returning from an
 * external payment app with no result.
 */
package com.cyvaza.havefun.pay.order;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import androidx.annotation.Nullable;

import app.jump.IntentUtils;
import app.log.MageLog;
import app.util.CommonUtils;
import app.pay.PayLauncher;
import app.pay.listener.PayResultListener;

import com.cyvaza.havefun.framework.template.activity.HWActivityTemplate;

import pay.order.AmountPayTask;
import pay.order.PayOrderView;
import pay.order.ProductOrderPresenter;

import org.json.JSONObject;

public class OrderActivity extends HWActivityTemplate implements PayOrderView, PayResultListener {

    /**
     * Filled once in onCreate from intent extras of the same names, and only read by the order
     * calls made there.
     */
    public String productId;
    public String serviceId;
    public String tacticId;
    public String appSource;
    public String levelButton;
    public String payWay;
    public String sourceOrder;
    public String price;
    public String sign;
    public String timeStamp;
    public String moreParams;
    public String amountId;
    /**
     * 2 selects the amount-order route; 1 and every other value take the product-order route.
     */
    public int techPlat;

    @Override
    public void onSaveState(Bundle outState) {
        super.onSaveState(outState);
    }

    @Override
    public void onRestoreState(Bundle savedInstanceState) {
        super.onRestoreState(savedInstanceState);
    }

    @Override
    public void finish() {
        super.finish();
        // Passing 0 for both animations removes the exit transition, so closing this screen shows
        // no animation.
        overridePendingTransition(0, 0);
    }

    @Override
    public void needDismissLoading() {
        dismissLoading();
    }

    @Override
    public void needShowLoading() {
        showLoading();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        productId = IntentUtils.getStringExtra("productId", getIntent());
        serviceId = IntentUtils.getStringExtra("serviceId", getIntent());
        tacticId = IntentUtils.getStringExtra("tacticId", getIntent());
        appSource = IntentUtils.getStringExtra("appSource", getIntent());
        levelButton = IntentUtils.getStringExtra("levelButton", getIntent());
        payWay = IntentUtils.getStringExtra("payWay", getIntent());
        moreParams = IntentUtils.getStringExtra("moreParams", getIntent());
        price = IntentUtils.getStringExtra("price", getIntent());
        sourceOrder = IntentUtils.getStringExtra("sourceOrder", getIntent());
        timeStamp = IntentUtils.getStringExtra("timeStamp", getIntent());
        sign = IntentUtils.getStringExtra("sign", getIntent());
        amountId = IntentUtils.getStringExtra("amountId", getIntent());
        techPlat = IntentUtils.getInt("techPlat", getIntent());
        MageLog.infoWithTag("tag_mage_pay", "OrderActivity onCreate，去下单");

        // The techPlat 1 branch and the final else make the same call, so only the value 2 changes
        // the route.
        if (techPlat == 1) {
            new ProductOrderPresenter(this).createProductOrder(
                    this, productId, serviceId, tacticId, appSource, levelButton, payWay, sourceOrder, sign, timeStamp, moreParams
                    );
        } else if (techPlat == 2) {
            // On the amount route, payWay "2" makes an Alipay order and "3" a WeChat order; a
            // blank or any other payWay sends no request at all.
            if (!CommonUtils.isBlank(payWay)) {
                if ("2".equalsIgnoreCase(payWay)) {
                    new AmountPayTask(this).createAlipayOrder(this, amountId);
                } else if ("3".equalsIgnoreCase(payWay)) {
                    new AmountPayTask(this).createWechatOrder(this,  amountId);
                }
            }
        } else {
            new ProductOrderPresenter(this).createProductOrder(
                    this, productId, serviceId, tacticId, appSource, levelButton, payWay, sourceOrder, sign, timeStamp, moreParams
                    );
        }
    }

    /**
     * Set by onPause and cleared by onResume, which finishes the activity when it finds the flag
     * set.
     */
    public boolean paused = false;

    @Override
    public void onPause() {
        super.onPause();
        paused = true;
    }

    @Override
    public void onResume() {
        super.onResume();
        MageLog.infoWithTag("PayActivity", "onResume");
        // The resume right after creation sees false and does nothing; a later resume after any
        // pause, such as coming back from the payment app, closes the screen.
        if (paused) {
            paused = false;
            finish();
        }
    }

    @Override
    public void onOrderCreated(String orderId, String paramsInfo, String payWay) {
        MageLog.infoWithTag("tag_mage_pay","下单成功");
        if ("2".equals(payWay)) {
            PayLauncher.payAlipay(OrderActivity.this, paramsInfo, OrderActivity.this);
        } else if ("3".equals(payWay)) {
            PayLauncher.payWechatString(OrderActivity.this, paramsInfo, OrderActivity.this);
        } else if ("6".equals(payWay)) {
            PayLauncher.launchAlipayScheme(OrderActivity.this, paramsInfo, OrderActivity.this);
        }
    }

    @Override
    public void onRequestFailed() {
        MageLog.infoWithTag("tag_mage_pay","下单失败");
        finish();
    }

    @Override
    public void handleJsonLink(JSONObject json) {

    }

    @Override
    public void onCancel() {
        MageLog.infoWithTag("tag_mage_pay","支付取消");
        finish();
    }

    @Override
    public void onSuccess() {
        MageLog.infoWithTag("tag_mage_pay","支付成功");
        postBroadcast(new Intent("com.cyvaza.pay.success"));
        finish();
    }

    @Override
    public void onFailure(String msg) {
        MageLog.infoWithTag("tag_mage_pay","支付失败：" + msg);
        if (!CommonUtils.isBlank(msg)) {
            showToast(msg, Toast.LENGTH_SHORT);
        }
        finish();
    }

    @Override
    public void onClientUnavailable(String msg) {
        MageLog.infoWithTag("tag_mage_pay","客户端未安装");
        if (!CommonUtils.isBlank(msg)) {
            showToast(msg, Toast.LENGTH_SHORT);
        }
        finish();
    }

}
