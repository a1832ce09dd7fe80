/*
 * One tab of the gift panel for a given GiftType: a ViewPager of gift pages, a dot indicator and
 * an empty-state view. The constructor inflates the layout and links the pager and the dot
 * navigator both ways: taps on a dot move the pager, and pager events move the dots.
 * refreshGiftList clears the cached page adapters, updates the dot count, then runs
 * refreshVisibility. refreshVisibility reads PropSelectManager for the GIFT type and
 * GiftSelectManager for every other type.
 */
package live.gift.ui;

import android.graphics.Color;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import syvelio.framework.activity.MageActivity;

import com.cyvaza.common.live.sdk.base.ui.widget.indicator.ViewPagerIndicator;
import com.cyvaza.common.live.sdk.base.ui.widget.indicator.navigator.CircleNavigator;
import com.cyvaza.common.live.sdk.panel.panels.gifts.list.GiftType;
import com.cyvaza.havefun.message.R;
import com.cyvaza.havefun.message.gift.list.LibMessageGiftPanelGiftListPagerAdapter;

import app.live.chat.gift.BaseGiftTab;
import app.live.panel.select.GiftSelectManager;
import app.live.panel.select.PropSelectManager;
import live.ui.sdk.LiveUISdk;

public class GiftAreaHolder extends BaseGiftTab {

    public RelativeLayout emptyLayout;
    public TextView emptyText;
    public ViewPager viewPager;
    public ViewPagerIndicator indicator;
    public LibMessageGiftPanelGiftListPagerAdapter pagerAdapter;//适配器
    private CircleNavigator circleNavigator;
    public String userId;
    public GiftType giftType;

    public GiftAreaHolder(MageActivity activity, GiftType giftType) {
        super(activity);
        this.giftType = giftType;
        initViews();
    }

    private void initViews() {

        // The user id is read once, at construction.
        userId = LiveUISdk.getCurrentInstance().getGiftPanelManager().getUserId();

        view = LayoutInflater.from(activity).inflate(R.layout.lib_message_gift_panel_gift_area, null);
        emptyLayout = view.findViewById(R.id.live_ui_base_empty_layout);
        emptyText = view.findViewById(R.id.live_ui_base_tv_empty);
        viewPager = view.findViewById(R.id.live_ui_base_vp_gift_list);
        pagerAdapter = new LibMessageGiftPanelGiftListPagerAdapter(activity, giftType);
        viewPager.setAdapter(pagerAdapter);
        // Keeps every page alive (count - 1 pages beside the current one). A count below 2 gives a
        // limit under 1, which ViewPager raises to its default of 1.
        viewPager.setOffscreenPageLimit(pagerAdapter.getCount() - 1);

        indicator = view.findViewById(R.id.live_ui_base_layout_vp_indicator);
        circleNavigator = new CircleNavigator(activity);
        // One dot per page, using the page count at construction. refreshGiftList() updates it when
        // the list changes.
        circleNavigator.setCircleCount(pagerAdapter.getCount());
        circleNavigator.setSelectedColor(Color.parseColor("#99000000"));//设置选中的点点的颜色
        circleNavigator.setUnselectedColor(Color.parseColor("#33000000"));//设置未选中的点点的颜色
        // Tapping a dot moves the pager to that page.
        circleNavigator.setCircleClickListener(new CircleNavigator.OnCircleClickListener() {
            @Override
            public void onCircleClick(int index) {
                viewPager.setCurrentItem(index);
            }
        });
        indicator.setNavigator(circleNavigator);

        // Forwards every pager callback to the indicator so the dots follow swipes.
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int position) {
                // 页面切换状态改变的回调
                indicator.onPageScrollStateChanged(position);
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // 页面处于滚动状态时，会回调
                indicator.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }

            @Override
            public void onPageSelected(int position) {
                // 页面选中时会回调
                indicator.onPageSelected(position);
            }
        });

        // At construction the indicator shows only when there is more than one page.
        // refreshVisibility later uses an item-count rule instead.
        if (pagerAdapter.getCount() > 1) {
            indicator.setVisibility(View.VISIBLE);
        } else {
            indicator.setVisibility(View.GONE);
        }
    }

    @Override
    public void onShow() {
        super.onShow();
    }

    @Override
    public void onHide() {
        super.onHide();
        Log.d("hhy", "LiveUICommonGiftAreaHolder   onShow");
        // The page adapters are refreshed when the tab hides, not when it shows.
        pagerAdapter.notifyAdapters();
    }

    public void refreshVisibility() {

        // The indicator appears only above 8 items: 9 items show it, and 8 hide it. INVISIBLE
        // rather than GONE keeps the indicator's space in the layout.
        if (giftType == GiftType.GIFT) {

            if (PropSelectManager.getInstance().getItemCount() > 0) {

                viewPager.setVisibility(View.VISIBLE);

                if (PropSelectManager.getInstance().getItemCount() > 8) {
                    indicator.setVisibility(View.VISIBLE);
                } else {
                    indicator.setVisibility(View.INVISIBLE);
                }

                emptyLayout.setVisibility(View.GONE);

            } else {
                // With no items, the empty layout shows its text, and the pager and indicator
                // become INVISIBLE, keeping their space.
                emptyLayout.setVisibility(View.VISIBLE);
                emptyText.setText("暂无礼物");

                viewPager.setVisibility(View.INVISIBLE);
                indicator.setVisibility(View.INVISIBLE);
            }

        } else {

            if (GiftSelectManager.getInstance().getItemCount() > 0) {

                viewPager.setVisibility(View.VISIBLE);

                if (GiftSelectManager.getInstance().getItemCount() > 8) {
                    indicator.setVisibility(View.VISIBLE);
                } else {
                    indicator.setVisibility(View.INVISIBLE);
                }

                emptyLayout.setVisibility(View.GONE);

            } else {
                emptyLayout.setVisibility(View.VISIBLE);
                emptyText.setText("背包空空的");

                viewPager.setVisibility(View.INVISIBLE);
                indicator.setVisibility(View.INVISIBLE);
            }

        }

    }

    public void refreshGiftList() {
        Log.d("hhy", "updateGiftList");
        // The per-page adapters are cleared before notifying, so the pages are rebuilt. The dot
        // count is read only after the notify, so it reflects the new page count.
        this.pagerAdapter.getItemAdapters().clear();
        this.pagerAdapter.notifyDataSetChanged();
        circleNavigator.setCircleCount(pagerAdapter.getCount());
        circleNavigator.invalidate();

        refreshVisibility();
    }

    @Override
    public String getTabName() {
        // The tab title comes from the GiftType label.
        return this.giftType.getLabel();
    }
}
