/*
 * RecyclerView adapter, used from an activity, that shows a list of HWAdvert items with a layout
 * chosen by each item's showType. getItemViewType passes showType straight to onCreateViewHolder,
 * which picks an image, text, web or message-top holder. onBindViewHolder then gives that holder
 * its item. openAdvert and openAdvertIfEnabled let the host open an ad or record its show by list
 * position.
 */
package com.cyvaza.havefun.framework.advert.adapters;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import platform.modules.shared.advert.billboard.router.AdvertRouter;

import syvelio.framework.adapter.MageAdapterForActivity;
import syvelio.framework.viewholder.MageViewHolderForActivity;

import com.cyvaza.havefun.framework.advert.beans.HWAdvert;
import com.cyvaza.havefun.framework.advert.viewholders.HWAdvertViewHolderForActivity;
import com.cyvaza.havefun.framework.advert.viewholders.HWImageViewHolderForActivity;
import com.cyvaza.havefun.framework.advert.viewholders.HWMsgTopHolderForActivity;
import com.cyvaza.havefun.framework.advert.viewholders.HWTextViewHolderForActivity;
import com.cyvaza.havefun.framework.advert.viewholders.HWWebViewHolderForActivity;

import java.util.ArrayList;

public class HWBillBoardLayoutAdapterForActivity extends MageAdapterForActivity<HWAdvert> {

    /**
     * LOG的TAG
     */
    public static final String TAG = "HWBillBoardLayoutAdapterForActivity";

    /**
     * Starts with no items; the two-argument form starts with listData. items, activity and
     * getActivity() used below are not declared here and come from MageAdapterForActivity.
     */
    public HWBillBoardLayoutAdapterForActivity(@NonNull Activity activity) {
        super(activity);
    }

    public HWBillBoardLayoutAdapterForActivity(@NonNull Activity activity, @NonNull ArrayList<HWAdvert> listData) {
        super(activity, listData);
    }


    /**
     * 打开广告
     *
     * @param position 广告位置
     */
    public void openAdvert(int position) {
        // Returns for an empty list or a position past the end; with 3 items, position 3 is
        // ignored.
        if (items.size() < 1 || position > items.size() - 1) {
            return;
        }
        HWAdvert advert = items.get(position);
        AdvertRouter.openAdvert(advert, getActivity());
    }

    /**
     * 广告未标记repeat时记录展示
     *
     * @param position 广告位置
     */
    public void openAdvertIfEnabled(int position) {
        // Despite its name this only records a show, and only for ads whose repeat flag is false.
        // Positions out of range, negative ones included, do nothing.
        if (position < 0 || position >= items.size()) {
            return;
        }
        HWAdvert advert = items.get(position);
        if (!advert.repeat) {
            AdvertRouter.recordShow(advert, getActivity());
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        HWAdvert itemData = getItem(position);
        // The view type is the raw showType, so the cases in onCreateViewHolder are showType
        // codes.
        return itemData.showType;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        HWAdvertViewHolderForActivity<AppCompatActivity, HWAdvert> viewHolder = null;
        switch (viewType) {

        case 1:// 图文广告
            View viewForImg = createItemView(parent, HWImageViewHolderForActivity.LAYOUT_ID);
            viewHolder = new HWImageViewHolderForActivity(activity, viewForImg);
            break;

        case 2:// 纯文本
            View viewForText = createItemView(parent, HWTextViewHolderForActivity.LAYOUT_ID);
            viewHolder = new HWTextViewHolderForActivity(activity, viewForText);
            break;

        case 3:// 网页
            View viewForWeb = createItemView(parent, HWWebViewHolderForActivity.LAYOUT_ID);
            viewHolder = new HWWebViewHolderForActivity(activity, viewForWeb);
            break;

        case 4:// 动图
            // Animated ads reuse the same image holder and layout as type 1.
            View viewForPatch = createItemView(parent, HWImageViewHolderForActivity.LAYOUT_ID);
            viewHolder = new HWImageViewHolderForActivity(activity, viewForPatch);
            break;

        // Other codes (0, 5 to 9, ...) get the empty message-top holder; null would crash the list.
        case 60:// 消息中心顶部
        default:
            View viewForMsgTop = createItemView(parent, HWMsgTopHolderForActivity.LAYOUT_ID);
            viewHolder = new HWMsgTopHolderForActivity(activity, viewForMsgTop);
            break;
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast relies on each holder returned by onCreateViewHolder being a
        // MageViewHolderForActivity.
        MageViewHolderForActivity viewHolder = (MageViewHolderForActivity) holder;
        viewHolder.setData(items.get(position));
    }
}
