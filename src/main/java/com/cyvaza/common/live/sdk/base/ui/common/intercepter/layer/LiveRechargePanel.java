/*
 * Bottom panel that pages through recharge products, keeps one selected and shows that product's
 * pay options. The constructors register a local receiver that updates the balance text. dismiss
 * unregisters it and removes the layer keyed by the request's session id. onCreate picks a default
 * product, sets the pager margin by whether that product is selectable, and hands the products to
 * the pager. Taps come back through selectProduct, which moves the selected flag, refreshes the
 * pay options and rebuilds the pages.
 */
package com.cyvaza.common.live.sdk.base.ui.common.intercepter.layer;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.viewpager.widget.ViewPager;

import app.util.DensityUtils;

import syvelio.framework.activity.MageActivity;

import com.cyvaza.common.live.R;
import com.cyvaza.common.live.sdk.base.ui.common.intercepter.adapter.LiveRechargePagerAdapter;
import com.cyvaza.common.live.sdk.base.ui.common.intercepter.bean.PayProductBean;
import com.cyvaza.common.live.sdk.base.ui.common.intercepter.view.LivePayTypeLayout;
import com.cyvaza.common.live.sdk.base.ui.framework.panels.LiveBottomPanelForActivity;

import app.live.layer.LiveLayerManager;
import live.intercept.request.PayRequestBuilder;

/**
 * 作    用：底部Dialog的充值面板
 */

public class LiveRechargePanel extends LiveBottomPanelForActivity implements View.OnClickListener {

    // 【刷新用户余额】消息
    private static final String ACTION_UPDATE_BALANCE = "com.cyvaza.live.sdk.action.update.balance";

    // UI：标题、余额
    private TextView titleView;
    private TextView balanceView;

    // UI：分页控件
    private ViewPager viewPager;
    private LiveRechargePagerAdapter pagerAdapter;

    // UI：支付方式
    private LivePayTypeLayout payTypeLayout;

    // 【选中、需要充值的】充值数
    private int selectedIndex = 1;
    private PayProductBean selectedProduct;

    /**
     * Supplies the products, the session id used in dismiss, and the title and balance texts.
     */
    private PayRequestBuilder rechargeData;

    public LiveRechargePanel(@NonNull MageActivity activity, PayRequestBuilder rechargeData) {
        super(activity);
        this.rechargeData = rechargeData;
        // balanceReceiver is set by a field initializer, so it already exists when the constructor
        // body registers it.
        IntentFilter filter = new IntentFilter();
        filter.addAction(ACTION_UPDATE_BALANCE);
        LocalBroadcastManager.getInstance(activity).registerReceiver(balanceReceiver, filter);
    }

    public LiveRechargePanel(@NonNull MageActivity activity, int theme, PayRequestBuilder rechargeData) {
        super(activity, theme);
        this.rechargeData = rechargeData;
        LocalBroadcastManager.getInstance(activity).registerReceiver(balanceReceiver, new IntentFilter(ACTION_UPDATE_BALANCE));
    }

    // 广播
    private BroadcastReceiver balanceReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (ACTION_UPDATE_BALANCE.equals(intent.getAction())) {
                // The extra is read as a double and truncated, so 99.9 becomes 99; a missing extra
                // gives 0.
                int balance = (int) intent.getDoubleExtra("balance", 0);
                // A zero balance, whether sent or missing, leaves the shown text unchanged.
                if (balance != 0) {
                    balanceView.setText("余额：" + balance + "钻");
                }
            }
        }
    };

    @Override
    public void dismiss() {
        // Unregisters first, so later broadcasts no longer reach this panel's views.
        LocalBroadcastManager.getInstance(getHostActivity()).unregisterReceiver(balanceReceiver);
        LiveLayerManager.removeLayer(rechargeData.getSessionId());
        super.dismiss();
    }

    @Override
    public int getLayoutRes() {
        return R.layout.live_ui_base_live_room_panel_recharge;
    }

    @Override
    public void onPanelReady() {

    }

    @Override
    public void initViews() {
        titleView = (TextView) findViewById(R.id.live_ui_base_tv_title);
        balanceView = (TextView) findViewById(R.id.live_ui_base_tv_balance);
        viewPager = (ViewPager) findViewById(R.id.live_ui_base_viewPager);
        payTypeLayout = (LivePayTypeLayout) findViewById(R.id.pay_type_layout);

    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 初始化标题和余额
        titleView.setText(rechargeData.getPropId());
        balanceView.setText(rechargeData.getRoomId());

        // 设置分页控件
        pagerAdapter = new LiveRechargePagerAdapter(getHostActivity(), this);
        viewPager.setAdapter(pagerAdapter);

        // With no products, nothing is preselected and the pay type layout keeps the visibility
        // set in the XML.
        if (rechargeData.getProducts() != null && rechargeData.getProducts().size() > 0) {
            // selectedIndex starts at 1, so the second product is the default; with one product it
            // is clamped to 0.
            if (selectedIndex >= rechargeData.getProducts().size()) {
                selectedIndex = rechargeData.getProducts().size() - 1;
            }
            selectedProduct = rechargeData.getProducts().get(selectedIndex);
            // A selectable default shows pay types with a 15dp top margin on the pager; otherwise
            // pay types are hidden and the margin grows to 60dp.
            if (selectedProduct.isSelectable()) {
                selectedProduct.setSelected(true);
                refreshPayTypes();
                ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) viewPager.getLayoutParams();
                params.topMargin = DensityUtils.dp2px(getHostActivity(), 15.0F);
                payTypeLayout.setVisibility(View.VISIBLE);
            } else {
                selectedProduct.setSelected(false);
                ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) viewPager.getLayoutParams();
                params.topMargin = DensityUtils.dp2px(getHostActivity(), 60.0F);
                payTypeLayout.setVisibility(View.GONE);
            }
        }

        // Passed after the default's flag is set, so the pages built by notifyDataSetChanged paint
        // that tile as selected.
        pagerAdapter.setProducts(rechargeData.getProducts());
        pagerAdapter.notifyDataSetChanged();

    }

    /**
     * index is used as a position in the full product list held by rechargeData.
     */
    public void selectProduct(int index, PayProductBean item) {
        selectedIndex = index;
        selectedProduct = item;


        if (rechargeData.getProducts() != null && rechargeData.getProducts().size() > 0) {
            rechargeData.getProducts().get(selectedIndex).setSelected(true);
            // Clears every other entry; with 5 products and index 2, entries 0, 1, 3 and 4 become
            // false.
            for (int i = 0; i < rechargeData.getProducts().size(); i++) {
                if (i != selectedIndex) {
                    rechargeData.getProducts().get(i).setSelected(false);
                }
            }
        }
        refreshPayTypes();
        // Rebuilds all pages, because the pager answers POSITION_NONE, so the tiles repaint with
        // the new flags.
        pagerAdapter.notifyDataSetChanged();
    }

    private void refreshPayTypes() {

        if (selectedProduct.getPayTypes() != null && selectedProduct.getPayTypes().size() > 0) {
            // Clears the old option views before setData fills them for the new product.
            payTypeLayout.removeAllViews();
            payTypeLayout.setData(selectedProduct);
            payTypeLayout.setVisibility(View.VISIBLE);
        } else {
            payTypeLayout.setVisibility(View.GONE);
        }
    }

}
