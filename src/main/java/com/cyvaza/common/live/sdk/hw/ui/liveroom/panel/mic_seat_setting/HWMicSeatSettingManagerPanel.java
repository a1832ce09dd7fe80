/*
 * Shows a full-screen dialog panel with three mic seat tabs. All three tabs are the same sub page
 * fragment, told apart by MIC_SEAT_SUBPAGE_TYPE 0, 1 or 2, and each also receives the anchor and
 * room ids. The panel's state is read during view creation: initPages copies anchorId and roomId
 * into the page bundles, and initNavigator opens currentTab. So setAnchorId, setRoomId and
 * setCurrentTab take effect only if called before the view is created. A tab strip built with
 * CommonNavigator is bound to the ViewPager, and a tap on the top region closes the dialog.
 */
package com.cyvaza.common.live.sdk.hw.ui.liveroom.panel.mic_seat_setting;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

import syvelio.app.effect.indicator.magicindicator.buildins.UIUtil;
import syvelio.app.effect.indicator.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import syvelio.app.effect.indicator.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import syvelio.app.effect.indicator.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;

import app.ui.listener.ThrottledClickListener;
import app.bundle.ParamBundle;
import syvelio.app.base.template.pager.adapters.ABTFragmentPagerAdapter;
import syvelio.app.effect.indicator.magicindicator.MagicIndicator;
import syvelio.app.effect.indicator.magicindicator.ViewPagerHelper;
import syvelio.app.effect.indicator.magicindicator.buildins.commonnavigator.CommonNavigator;
import syvelio.app.effect.indicator.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import syvelio.app.effect.indicator.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView;
import app.util.DensityUtils;

import com.cyvaza.common.live.hw.ui.R;
import com.cyvaza.common.live.sdk.base.ui.framework.dialog.LiveBaseDialogFragment;
import com.cyvaza.common.live.sdk.hw.ui.liveroom.panel.mic_seat_setting.fragment.HWMicSeatSettingSubManagerPageFragment;

import java.util.ArrayList;

/**
 * 连麦管理设置面板
 */
public class HWMicSeatSettingManagerPanel extends LiveBaseDialogFragment implements ViewPager.OnPageChangeListener {
    /**
     * Key under which anchorId is stored in each page's ParamBundle. ROOM_ID_KEY does the same for
     * roomId.
     */
    public static final String ANCHOR_ID_KEY = "PANEL_ANCHOR_ID";
    /**
     * 直播间ID
     */
    public static final String ROOM_ID_KEY = "PANEL_ROOM_ID";

    /**
     * 当前选中的TAB，0代表连麦管理，1代表申请列表，2代表抱人上麦
     */
    public int currentTab = 0;

    /**
     * 所有的标题
     */
    public String[] tabTitles = {"连麦管理", "申请列表", "抱人上麦"};

    /**
     * 主播ID
     */
    public String anchorId = "";

    /**
     * 直播间ID
     */
    public String roomId = "";

    /**
     * 顶部区域，点击关闭面板
     */
    public View topPanel;

    /**
     * 用于联动ViewPager和Navigator的小控件
     */
    public MagicIndicator magicIndicator;

    /**
     * 页卡容器
     */
    public ViewPager viewPager;

    /**
     * 页卡集合
     */
    public ArrayList<ParamBundle> pages;

    /**
     * 获取房间id
     */
    public String getRoomId() {
        return roomId;
    }

    /**
     * 设置当前选中的TAB
     *
     * @param currentTab 0代表连麦管理，1代表申请列表，2代表抱人上麦
     */
    public void setCurrentTab(int currentTab) {
        // Any value outside 0..2 falls back to the first tab, so 5 or -1 both give 0.
        if (currentTab > 2 || currentTab < 0)
            this.currentTab = 0;
        else
            this.currentTab = currentTab;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NORMAL, R.style.hw_liveroom_panel_style);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Dialog背景透明
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(0));
        // attachToRoot is false because the DialogFragment attaches the returned view itself.
        View view = inflater.inflate(R.layout.hw_live_ui_mic_seat_setting_manager_panel, container, false);
        initView(view);
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Dialog适配全屏
        fitDialogWindow();
    }

    /**
     * 初始化控件
     */
    public void initView(View view) {
        // Order matters: bindViews must find viewPager and magicIndicator first. initPages must
        // then set the pager adapter before initNavigator binds the strip and calls
        // setCurrentItem.
        bindViews(view);
        initPages();
        initNavigator();
    }

    /**
     * 绑定View
     */
    private void bindViews(View view) {
        topPanel = view.findViewById(R.id.mic_seat_manager_panel_panel_top);
        magicIndicator = view.findViewById(R.id.mic_seat_manager_panel_magic_indicator);
        viewPager = view.findViewById(R.id.mic_seat_manager_panel_vp);
        // Tapping the top area outside the panel content dismisses the dialog.
        topPanel.setOnClickListener(new ThrottledClickListener() {
            @Override
            public void onViewClick(View v) {
                dismiss();
            }
        });
    }

    /**
     * 初始化所有页卡
     */
    private void initPages() {
        // A limit of 3 pages on each side covers all three tabs, so once created, each tab's
        // fragment stays alive while the user switches tabs.
        viewPager.setOffscreenPageLimit(3);
        pages = new ArrayList<>();
        // The three branches differ only in the subpage type, which always equals i. The ids put
        // here are the values the fields hold at this moment.
        for (int i = 0; i < tabTitles.length; i++) {
            if (i == 0) {
                ParamBundle bundle = new ParamBundle(HWMicSeatSettingSubManagerPageFragment.class.getName());
                bundle.putInt("MIC_SEAT_SUBPAGE_TYPE", 0);
                bundle.putString(ANCHOR_ID_KEY, anchorId);
                bundle.putString(ROOM_ID_KEY, roomId);
                pages.add(bundle);
            } else if (i == 1) {
                ParamBundle bundle = new ParamBundle(HWMicSeatSettingSubManagerPageFragment.class.getName());
                bundle.putInt("MIC_SEAT_SUBPAGE_TYPE", 1);
                bundle.putString(ANCHOR_ID_KEY, anchorId);
                bundle.putString(ROOM_ID_KEY, roomId);
                pages.add(bundle);
            } else if (i == 2) {
                ParamBundle bundle = new ParamBundle(HWMicSeatSettingSubManagerPageFragment.class.getName());
                bundle.putInt("MIC_SEAT_SUBPAGE_TYPE", 2);
                bundle.putString(ANCHOR_ID_KEY, anchorId);
                bundle.putString(ROOM_ID_KEY, roomId);
                pages.add(bundle);
            }
        }

        // Child fragment manager is used because the page fragments live inside this dialog
        // fragment.
        ABTFragmentPagerAdapter adapter = new ABTFragmentPagerAdapter(getActivity(), getChildFragmentManager(), pages);
        viewPager.setAdapter(adapter);
        // The panel registers itself as listener, but its three page callbacks below do nothing.
        viewPager.addOnPageChangeListener(this);
    }

    /**
     * 将Dialog窗口设为全屏。
     */
    private void fitDialogWindow() {
        Dialog dialog = getDialog();
        // getDialog can return null, for example when the fragment is not shown as a dialog, so
        // the window is resized only when a dialog exists.
        if (null != dialog)
            dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    /**
     * 初始化Navigator并与ViewPager关联
     */
    private void initNavigator() {
        CommonNavigator commonNavigator = new CommonNavigator(getActivity());
        CommonNavigatorAdapter navigatorAdapter = new CommonNavigatorAdapter() {

            @Override
            public int getCount() {
                // The tab count follows tabTitles, which is 3 here and matches the three pages
                // built in initPages.
                return tabTitles == null ? 0 : tabTitles.length;
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                // A title view is built for each index, using the grey 666666 color when the tab
                // is not selected and 333333 when it is.
                SimplePagerTitleView simplePagerTitleView = new SimplePagerTitleView(context);
                simplePagerTitleView.setText(tabTitles[index]);
                simplePagerTitleView.setTextSize(15f);
                simplePagerTitleView.setGravity(2);

                simplePagerTitleView.setNormalColor(getResources().getColor(R.color.live_ui_base_color_666666));
                simplePagerTitleView.setSelectedColor(getResources().getColor(R.color.live_ui_base_color_333333));
                simplePagerTitleView.setPadding(DensityUtils.dpToPx(context, 16.0F), 0, DensityUtils.dpToPx(context, 16.0F), 0);
                simplePagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int size = tabTitles.length;
                        // Tapping a title moves the pager to that tab. The binding below then
                        // updates the strip's selected state.
                        viewPager.setCurrentItem(index);
                    }
                });

                return simplePagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                // The underline is 2dp tall, 12dp wide, has 2dp rounded corners and sits 6dp from
                // the bottom of the strip.
                indicator.setLineHeight(UIUtil.dip2px(context, 2.0));
                indicator.setLineWidth(UIUtil.dip2px(context, 12.0));
                int color = getResources().getColor(R.color.live_ui_base_color_638FF8);
                indicator.setColors(color);
                indicator.setRoundRadius(UIUtil.dip2px(context, 2.0));
                indicator.setMode(2);
                indicator.setYOffset(UIUtil.dip2px(context, 6.0));
                return indicator;
            }
        };

        commonNavigator.setAdapter(navigatorAdapter);
        magicIndicator.setNavigator(commonNavigator);
        // Links the strip to the pager so that swiping pages also moves the title highlight and
        // underline.
        ViewPagerHelper.bind(magicIndicator, viewPager);
        // Opens on the tab given to setCurrentTab before creation. A later setCurrentTab call only
        // changes the field and does not move the pager.
        viewPager.setCurrentItem(currentTab);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    /**
     * 获取主播ID
     *
     * @return 当前直播间主播ID
     */
    public String getAnchorId() {
        return anchorId;
    }

    /**
     * 设置主播ID
     *
     * @param anchorId 当前直播间主播ID
     */
    public void setAnchorId(String anchorId) {
        // Only read by initPages, so a change after the view is built does not reach the existing
        // pages.
        this.anchorId = anchorId;
    }

    /**
     * 设置房间id
     *
     * @param roomId 直播间ID
     */
    public void setRoomId(String roomId) {
        // Like anchorId, it is copied into the page bundles only once, when the pages are created.
        this.roomId = roomId;
    }

    /**
     * 获取当前选中的TAB
     *
     * @return 0代表连麦管理，1代表申请列表，2代表抱人上麦
     */
    public int getCurrentTab() {
        // Returns the requested starting tab, not the page currently showing, since swipes and
        // title taps never update this field.
        return currentTab;
    }
}
