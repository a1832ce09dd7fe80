/*
 * Fragment-hosted counterpart of the billboard list adapter. It maps each HWAdvert's showType to a
 * view holder, binds the item at each position, and lets the host open an ad or record its show by
 * position. Image holders for types 1 and 4 also receive the compact flag, which the other holder
 * types never get. Opening goes through AdvertRouter's fragment entry point, while recording a
 * show uses the fragment's context.
 */
package com.cyvaza.havefun.framework.advert.adapters;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import platform.modules.shared.advert.billboard.router.AdvertRouter;

import syvelio.framework.adapter.MageAdapterForFragment;
import syvelio.framework.viewholder.MageViewHolderForFragment;

import com.cyvaza.havefun.framework.advert.beans.HWAdvert;
import com.cyvaza.havefun.framework.advert.viewholders.HWAdvertViewHolderForFragment;
import com.cyvaza.havefun.framework.advert.viewholders.HWImageViewHolderForFragment;
import com.cyvaza.havefun.framework.advert.viewholders.HWMsgTopHolderForFragment;
import com.cyvaza.havefun.framework.advert.viewholders.HWTextViewHolderForFragment;
import com.cyvaza.havefun.framework.advert.viewholders.HWWebViewHolderForFragment;

import java.util.ArrayList;

/**
 * 为Fragment创建的广告适配器
 */
public class HWBillBoardLayoutAdapterForFragment extends MageAdapterForFragment<HWAdvert> {

    /**
     * LOG的TAG
     */
    public static final String TAG = "HWBillBoardLayoutAdapterForFragment";

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        HWAdvert itemData = getItem(position);
        // Returns showType unchanged, so viewType in onCreateViewHolder is the ad's show type.
        return itemData.showType;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        HWAdvertViewHolderForFragment<Fragment, HWAdvert> viewHolder = null;
        switch (viewType) {

            case 1:// 图文广告
                View viewForImg = createItemView(parent, HWImageViewHolderForFragment.LAYOUT_ID);
                // compact is read when the holder is created, so changing the field later only
                // affects holders made after the change.
                viewHolder = new HWImageViewHolderForFragment(fragment, viewForImg, compact);
                break;

            case 2:// 纯文本
                View viewForText = createItemView(parent, HWTextViewHolderForFragment.LAYOUT_ID);
                viewHolder = new HWTextViewHolderForFragment(fragment, viewForText);
                break;

            case 3:// 网页
                View viewForWeb = createItemView(parent, HWWebViewHolderForFragment.LAYOUT_ID);
                viewHolder = new HWWebViewHolderForFragment(fragment, viewForWeb);
                break;

            case 4:// 动图
                View viewForPatch = createItemView(parent, HWImageViewHolderForFragment.LAYOUT_ID);
                // Type 4 shares type 1's image layout and holder, with the same compact flag.
                viewHolder = new HWImageViewHolderForFragment(fragment, viewForPatch, compact);
                break;

            // Other codes (0, 5 to 9, ...) get the empty message-top holder; null would crash the list.
            case 60:// 消息中心顶部
            default:
                View viewForMsgTop = createItemView(parent, HWMsgTopHolderForFragment.LAYOUT_ID);
                viewHolder = new HWMsgTopHolderForFragment(fragment, viewForMsgTop);
                break;
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // setData receives the item at this position; the cast relies on each holder from
        // onCreateViewHolder being a MageViewHolderForFragment.
        MageViewHolderForFragment viewHolder = (MageViewHolderForFragment) holder;
        viewHolder.setData(items.get(position));
    }


    /**
     * 点击当前打开广告
     *
     * @param position 广告位置下标
     */
    public void openAdvert(int position) {
        // Empty lists and positions at or past the end return early; with 2 items, position 2 is
        // ignored.
        if (items.size() < 1 || position > items.size() - 1) {
            return;
        }
        HWAdvert advert = items.get(position);
        // Uses the fragment variant of the router, unlike the activity adapter's openAdvert.
        AdvertRouter.openAdvertFromFragment(advert, getFragment());
    }

    /**
     * 广告未标记repeat时记录展示
     *
     * @param position 广告位置下标
     */
    public void openAdvertIfEnabled(int position) {
        // Despite the name it only records a show, and only for ads whose repeat flag is false.
        // Any position outside 0 to size-1 is ignored.
        if (position < 0 || position >= items.size()) {
            return;
        }
        HWAdvert advert = items.get(position);
        if (!advert.repeat) {
            // getFragment().getContext() is passed as is, and it returns null while the fragment
            // is not attached.
            AdvertRouter.recordShow(advert, getFragment().getContext());
        }
    }

    /**
     * 是否是紧凑型布局
     */
    public boolean compact;

    /**
     * 构造广告项适配器
     *
     * @param compact 是否是紧凑布局模式
     */
    public HWBillBoardLayoutAdapterForFragment(@NonNull Fragment fragment, boolean compact) {
        super(fragment);
        this.compact = compact;
    }

    /**
     * 构造广告项适配器
     *
     * @param compact  是否是紧凑布局模式
     */
    public HWBillBoardLayoutAdapterForFragment(@NonNull Fragment fragment, @NonNull ArrayList<HWAdvert> listData, boolean compact) {
        super(fragment, listData);
        this.compact = compact;
    }


}
