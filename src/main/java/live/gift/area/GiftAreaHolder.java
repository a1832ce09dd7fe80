/*
 * Builds one gift-panel tab that shows the items of a single GiftType as a paged grid, with a dot
 * indicator and an empty-state layout. The constructor inflates the layout and links the pager and
 * the indicator both ways: swipes are forwarded to the dots, and tapping a dot moves the pager.
 * refreshGiftList is the update path: it resets the pager adapter, recounts the dots and then
 * calls updateEmptyState. updateEmptyState picks visibility from the item count of a select
 * manager chosen by giftType. Hiding the tab also asks the adapter to refresh its item adapters.
 */
package live.gift.area;

import android.graphics.Color;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.cyvaza.common.live.sdk.base.ui.liveroom.fragment.LiveRoomFragment;
import com.cyvaza.common.live.sdk.base.ui.widget.indicator.ViewPagerIndicator;
import com.cyvaza.common.live.sdk.base.ui.widget.indicator.navigator.CircleNavigator;
import com.cyvaza.common.live.sdk.panel.R;
import com.cyvaza.common.live.sdk.panel.panels.gifts.list.GiftType;
import com.cyvaza.common.live.sdk.panel.panels.gifts.list.LibGiftPanelGiftListPagerAdapter;

import live.ui.sdk.LiveUISdk;
import app.live.panel.base.BaseLiveTab;
import app.live.panel.select.GiftSelectManager;
import app.live.panel.select.PropSelectManager;

public class GiftAreaHolder extends BaseLiveTab {

    public RelativeLayout emptyLayout;
    public TextView emptyText;
    public ViewPager giftPager;
    public LibGiftPanelGiftListPagerAdapter giftPagerAdapter;
    public ViewPagerIndicator pagerIndicator;
    private CircleNavigator navigator;
    public String userId;
    public GiftType giftType;

    /**
     * giftType must be assigned before initViews, because the pager adapter built there and
     * getTitle both read it.
     */
    public GiftAreaHolder(LiveRoomFragment fragment, GiftType giftType) {
        super(fragment);
        this.giftType = giftType;
        initViews();
    }

    private void initViews() {
        // Read once at construction and not updated afterwards by this class.
        userId = LiveUISdk.getCurrentInstance().getGiftPanelManager().getUserId();
        view = LayoutInflater.from(fragment.getContext()).inflate(R.layout.lib_gift_panel_gift_area, null);
        emptyLayout = (RelativeLayout) view.findViewById(R.id.live_ui_base_empty_layout);
        emptyText = (TextView) view.findViewById(R.id.live_ui_base_tv_empty);

        giftPager = (ViewPager) view.findViewById(R.id.live_ui_base_vp_gift_list);
        giftPagerAdapter = new LibGiftPanelGiftListPagerAdapter(fragment, giftType);
        giftPager.setAdapter(giftPagerAdapter);
        // Keeps every page alive off screen. With 0 or 1 pages the value drops below 1, which
        // ViewPager replaces with its default of 1.
        giftPager.setOffscreenPageLimit(giftPagerAdapter.getCount() - 1);
        pagerIndicator = (ViewPagerIndicator) view.findViewById(R.id.live_ui_base_layout_vp_indicator);
        navigator = new CircleNavigator(fragment.getContext());
        // The dot count is taken here from the adapter's count at construction; refreshGiftList
        // updates it.
        navigator.setCircleCount(giftPagerAdapter.getCount());
        // Both dot colours are black at different opacity, the selected one darker (alpha 0x99
        // against 0x33).
        navigator.setSelectedColor(Color.parseColor("#99000000"));
        navigator.setUnselectedColor(Color.parseColor("#33000000"));
        // Tapping a dot jumps the pager to that page, the reverse direction of the page listener
        // below.
        navigator.setCircleClickListener(new CircleNavigator.OnCircleClickListener() {
            @Override
            public void onCircleClick(int index) {
                giftPager.setCurrentItem(index);
            }
        });
        pagerIndicator.setNavigator(navigator);
        // Forwards every scroll-state, scroll and selection event, so the dots follow swipes.
        giftPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int state) {
                pagerIndicator.onPageScrollStateChanged(state);
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                pagerIndicator.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }

            @Override
            public void onPageSelected(int position) {
                pagerIndicator.onPageSelected(position);
            }
        });

        // The first rule counts pages: one page or none hides the dots with GONE, which frees
        // their space. updateEmptyState later replaces this with an item-count rule.
        if (giftPagerAdapter.getCount() > 1) {
            pagerIndicator.setVisibility(View.VISIBLE);
        } else {
            pagerIndicator.setVisibility(View.GONE);
        }
    }

    @Override
    public void onShow() {
        super.onShow();
    }

    @Override
    public void onHide() {
        super.onHide();
        Log.d("GiftPanel", "LiveUICommonGiftAreaHolder   onShow");
        // The pager adapter is asked to refresh its item adapters each time this tab is hidden.
        giftPagerAdapter.refreshItemAdapters();
    }

    /**
     * Shows either the pager or the empty layout. A GIFT tab takes its count from
     * PropSelectManager, and any other type from GiftSelectManager. With items, the dots appear
     * only above 8: 9 items show them, while 8 leave them INVISIBLE with their space kept. With
     * zero items, each branch sets its own empty text and hides both pager and dots.
     */
    public void updateEmptyState() {

        if (giftType == GiftType.GIFT) {
            if (PropSelectManager.getInstance().getItemCount() > 0) {
                giftPager.setVisibility(View.VISIBLE);
                if (PropSelectManager.getInstance().getItemCount() > 8) {
                    pagerIndicator.setVisibility(View.VISIBLE);
                } else {
                    pagerIndicator.setVisibility(View.INVISIBLE);
                }
                emptyLayout.setVisibility(View.GONE);
            } else {
                emptyLayout.setVisibility(View.VISIBLE);
                emptyText.setText("暂无礼物");
                giftPager.setVisibility(View.INVISIBLE);
                pagerIndicator.setVisibility(View.INVISIBLE);
            }
        } else {
            if (GiftSelectManager.getInstance().getItemCount() > 0) {
                giftPager.setVisibility(View.VISIBLE);
                if (GiftSelectManager.getInstance().getItemCount() > 8) {
                    pagerIndicator.setVisibility(View.VISIBLE);
                } else {
                    pagerIndicator.setVisibility(View.INVISIBLE);
                }
                emptyLayout.setVisibility(View.GONE);
            } else {
                emptyLayout.setVisibility(View.VISIBLE);
                emptyText.setText("背包空空的");
                giftPager.setVisibility(View.INVISIBLE);
                pagerIndicator.setVisibility(View.INVISIBLE);
            }
        }


    }

    /**
     * Order matters: item adapters are cleared, the pager is notified and the dots recounted, then
     * visibility is recomputed from the select managers.
     */
    public void refreshGiftList() {
        Log.d("GiftPanel", "updateGiftList");
        giftPagerAdapter.getItemAdapters().clear();
        giftPagerAdapter.notifyDataSetChanged();
        // The count is read after the notify so the dots match the adapter's current page count,
        // and invalidate then redraws them.
        navigator.setCircleCount(giftPagerAdapter.getCount());
        navigator.invalidate();
        updateEmptyState();
    }

    @Override
    public String getTitle() {
        // Each tab's title is the label of its gift type.
        return giftType.getLabel();
    }
}
