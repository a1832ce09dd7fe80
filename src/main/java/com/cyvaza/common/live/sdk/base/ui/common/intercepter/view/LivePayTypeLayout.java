/*
 * Lays out a product's pay types as a vertical stack of two-column rows of LivePayTypeItemLayout
 * buttons. Below the rows it adds a centred "other payment" text link for each entry whose pay way
 * is "0". setData stores the product and its pay-type list, then rebuilds every child through
 * populate. Filtering works on a copy of the list, so the product's own list is not modified. A
 * link click reports the click, then opens the product's jump URL through the SDK's gift panel
 * manager.
 */
package com.cyvaza.common.live.sdk.base.ui.common.intercepter.view;

import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.RequiresApi;

import app.log.MageLog;
import app.util.DensityUtils;

import com.cyvaza.common.live.sdk.base.ui.common.intercepter.bean.LivePayTypeBean;
import com.cyvaza.common.live.sdk.base.ui.common.intercepter.bean.PayProductBean;

import live.ui.sdk.LiveUISdk;

import java.util.ArrayList;
import java.util.List;

/**
 * 支付对齐布局
 */
public class LivePayTypeLayout extends LinearLayout {

    /**
     * Starts empty and is replaced by the product's list in setData. populate treats a null or
     * empty list as nothing to show.
     */
    public List<LivePayTypeBean> payTypes = new ArrayList<>();
    public PayProductBean productBean;
    /**
     * Set to the last "0" entry that populate finds. It is not reset when a later list has no such
     * entry.
     */
    public LivePayTypeBean otherPayType;
    public LivePayTypeLayout(Context context) {
        super(context);
        setOrientation(LinearLayout.VERTICAL);
    }

    public LivePayTypeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(LinearLayout.VERTICAL);
    }

    @RequiresApi(api = Build.VERSION_CODES.HONEYCOMB)
    public LivePayTypeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(LinearLayout.VERTICAL);
    }

    public void setData(PayProductBean productBean) {
        this.productBean = productBean;
        // This is the product's own list reference, not a copy.
        this.payTypes = productBean.getPayTypes();
        populate();
    }

    /**
     * 填充表格
     */
    private void populate() {
        // Clearing first means a repeated setData replaces the grid instead of appending to it.
        removeAllViews();
        if (payTypes != null && payTypes.size() > 0) {
            ArrayList<LivePayTypeBean> payTypeListBeans = new ArrayList<>();
            payTypeListBeans.addAll(payTypes);
            // Every "0" entry is removed; the index steps back after each removal.
            for (int i = 0; i < payTypeListBeans.size(); i++) {
                if ("0".equals(payTypeListBeans.get(i).getPayWay())) { //需排除0的类型
                    payTypeListBeans.remove(i);
                    i--;
                }
            }
            // Ceiling division by two. For example, 5 buttons give 5/2 + 5%2 = 2 + 1 = 3 rows, and
            // 4 buttons give 2 rows.
            int rowCount = payTypeListBeans.size() / 2 + payTypeListBeans.size() % 2; //需要多少行
            for (int i = 0; i < rowCount; i++) {
                LinearLayout rowView = new LinearLayout(getContext());
                rowView.setOrientation(LinearLayout.HORIZONTAL);
                // With a weight sum of 2 and each item at weight 1 and width 0, every button takes
                // half the row. A lone item in the last row fills only the left half.
                rowView.setWeightSum(2);
                LayoutParams rowLayoutParams = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                rowView.setLayoutParams(rowLayoutParams);
                addRowViews(i, rowView, payTypeListBeans);
                addView(rowView);
            }

            // Walks the unfiltered list. Each "0" entry adds its own link, so two such entries
            // produce two links.
            for(int i =0;i<payTypes.size();i++){
                if ("0".equals(payTypes.get(i).getPayWay())) {//需添加0的其他支付方式
                    otherPayType=payTypes.get(i);
                    // This final copy is what the anonymous listener captures for its click
                    // report.
                    final LivePayTypeBean linkPayType = payTypes.get(i);
                    TextView textView = new TextView(getContext());
                    LayoutParams rowLayoutParams = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    rowLayoutParams.gravity=Gravity.CENTER;
                    rowLayoutParams.topMargin= DensityUtils.dp2px(getContext(),15);
                    textView.setLayoutParams(rowLayoutParams);
                    textView.setTextColor(Color.parseColor("#9B9FA2"));
                    textView.setText("其他支付方式>>");
                    textView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // productBean is read when the link is clicked, not when it was built.
                            // The report uses the captured entry's app source and level button,
                            // while the URL comes from the product.
                            if (productBean!=null){
                                LiveUISdk.getCurrentInstance().getGiftPanelManager().reportClick(getContext(),linkPayType.getAppSource(),linkPayType.getLevelButton(),"");
                                MageLog.info(productBean.getAmount()+"======="+productBean.getDescription());
                                LiveUISdk.getCurrentInstance().getGiftPanelManager().openUrl(getContext(), productBean.getJumpUrl());
                            }
                        }
                    });
                    addView(textView);
                }
            }
        }
    }

    /**
     * 添加每一行的view集合
     */
    private void addRowViews(int row, LinearLayout rowView, ArrayList<LivePayTypeBean> payTypeListBeans) {
        for (int column = 0; column < 2; column++) {
            // Item index is row * 2 + column. With 3 items, row 1 adds index 2 and skips index 3,
            // because 3 is not less than the size.
            if (row * 2 + column < payTypeListBeans.size()) { // check if not overflowing
                LivePayTypeItemLayout livePayTypeItemLayout = new LivePayTypeItemLayout(getContext());
                LayoutParams buttonLayoutParams = new LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT);
                buttonLayoutParams.weight = 1;
                livePayTypeItemLayout.setLayoutParams(buttonLayoutParams);
                livePayTypeItemLayout.setData(payTypeListBeans.get(row * 2 + column));
                rowView.addView(livePayTypeItemLayout);
            }
        }
    }


}
