/*
 * Renders one payment-option button by inflating its item layout into itself. setData binds a
 * LivePayTypeBean. The bean's pay way picks the background and label, and a non-blank pay tip is
 * loaded as an image into the icon. A tap refreshes the bean's time, reports the click, and starts
 * payment through the current SDK instance's gift panel manager. onClick reads payTypeBean
 * directly, so setData must run before the view can be clicked.
 */
package com.cyvaza.common.live.sdk.base.ui.common.intercepter.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import app.log.MageLog;
import app.util.CommonUtils;

import com.cyvaza.common.live.R;
import com.cyvaza.common.live.sdk.base.ui.common.intercepter.bean.LivePayTypeBean;

import lib.image.loader.ImageLoader;
import live.ui.sdk.LiveUISdk;

/**
 * 支付类型
 */
public class LivePayTypeItemLayout extends ConstraintLayout implements View.OnClickListener {

    public ConstraintLayout rootLayout;
    public TextView button;
    public ImageView icon;
    public LivePayTypeBean payTypeBean;

    public LivePayTypeItemLayout(Context context) {
        super(context);
        initView();
    }

    public LivePayTypeItemLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public LivePayTypeItemLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    /**
     * Inflating with this as the root makes the item's views children of this layout, so the
     * findViewById calls below find them. Making the whole item clickable turns the entire cell
     * into the tap target.
     */
    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.live_ui_base_interceptor_pay_layer_item_pay_type, this);
        rootLayout = (ConstraintLayout) findViewById(R.id.root_layout);
        button = (TextView) findViewById(R.id.tv_btn);
        icon = (ImageView) findViewById(R.id.iv_icon);
        setClickable(true);
        setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // refreshTime is called before both SDK calls, so the click report and the pay call
        // receive the bean after that update.
        payTypeBean.refreshTime();
        LiveUISdk.getCurrentInstance().getGiftPanelManager().reportClick(getContext(),payTypeBean.getAppSource(),payTypeBean.getLevelButton(),"");
        LiveUISdk.getCurrentInstance().getGiftPanelManager().pay(getContext(),payTypeBean);
    }

    /**
     * 按支付方式设置按钮样式：2、6为支付宝付款，3为微信付款
     */
    public void setData(LivePayTypeBean payTypeBean) {
        this.payTypeBean = payTypeBean;
        // A blank tip hides the icon. Otherwise the tip string is handed to the image loader as
        // the source for the icon.
        if (CommonUtils.isBlank(payTypeBean.getPayTip())) {
            icon.setVisibility(GONE);
        } else {
            icon.setVisibility(VISIBLE);
            ImageLoader.with(getContext()).load(payTypeBean.getPayTip()).into(icon);
        }
        // Pay ways other than "2", "3" and "6" change neither background nor text. Such an item
        // keeps the values from the inflated layout, or from an earlier setData call on the same
        // view.
        if ("2".equals(payTypeBean.getPayWay())) {
            MageLog.infoWithTag("xghywejnwegyg","点击支付宝付款=====2");
            rootLayout.setBackgroundResource(R.drawable.live_ui_base_shape_panel_pay_btn_ali);
            button.setText("支付宝付款");
        } else if ("3".equals(payTypeBean.getPayWay())) {
            rootLayout.setBackgroundResource(R.drawable.live_ui_base_shape_panel_pay_btn_wechat);
            button.setText("微信付款");
        }else if ("6".equals(payTypeBean.getPayWay())) {
            MageLog.infoWithTag("xghywejnwegyg","点击支付宝付款=====6");
            rootLayout.setBackgroundResource(R.drawable.live_ui_base_shape_panel_pay_btn_ali);
            button.setText("支付宝付款");
        }
    }

}
