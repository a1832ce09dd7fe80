/*
 * Gives each gift tab a custom view that shows its name, and keeps the title color in step with
 * selection. The constructor runs setupTabs and then bindTabListener, so the first styles are set
 * directly and later ones by the selection listener. updateTabStyle picks a dark color for the
 * selected title and a lighter one otherwise, shows the question icon for the tab at position 1,
 * and sets a click listener on that icon. The listener remembers the selected state it was created
 * with, so clicking the icon shows a validity toast only while that tab is styled as selected.
 */
package app.live.chat.gift.panel;

import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import syvelio.framework.activity.MageActivity;

import com.cyvaza.common.live.sdk.base.ui.widget.xtablayout.XTabLayout;
import com.cyvaza.havefun.message.R;
import com.cyvaza.havefun.message.gift.LibMessageGiftPanelAdapter;

import app.live.chat.gift.BaseGiftTab;
import app.live.util.ToastUtil;

import java.util.ArrayList;

/**
 * 管理礼物面板的Tab标签，切换时更新Tab样式
 */
public class GiftTabsController {

    public XTabLayout tabLayout;
    public LibMessageGiftPanelAdapter adapter;
    public String title;
    public MageActivity activity;

    public GiftTabsController(LibMessageGiftPanelAdapter adapter, XTabLayout tabLayout, MageActivity context, String title) {
        this.adapter = adapter;
        this.tabLayout = tabLayout;
        this.activity = context;
        this.title = title;
        // setupTabs expects tabLayout to already hold one tab per adapter item, matched by index.
        setupTabs();
        bindTabListener();
    }

    public void bindTabListener() {
        tabLayout.addOnTabSelectedListener(new XTabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(XTabLayout.Tab tab) {
                Log.d("tablayout", "onTabSelected");
                updateTabStyle(tab, true);
            }

            @Override
            public void onTabUnselected(XTabLayout.Tab tab) {
                Log.d("tablayout", "onTabSelected  onTabUnselected");
                updateTabStyle(tab, false);
            }

            @Override
            public void onTabReselected(XTabLayout.Tab tab) {

            }
        });
    }

    public void setupTabs() {

        if (adapter == null) {
            return;
        }
        ArrayList<BaseGiftTab> tabs = adapter.getItems();

        if (tabs.size() > 0) {
            for (int i = 0; i < tabs.size(); i++) {
                XTabLayout.Tab tab = tabLayout.getTabAt(i);
                if (tab != null) {
                    // Inflates the item layout holding the title and question icon that
                    // updateTabStyle looks up by id.
                    tab.setCustomView(R.layout.lib_message_gift_panel_tab_item);
                }
                View tabView = tab.getCustomView();
                TextView txtTitle = tabView.findViewById(R.id.live_ui_base_gift_panel_tab_item_tv_title);
                txtTitle.setText(tabs.get(i).getTabName());
                // The first tab is styled as selected whatever tabLayout's actual selection is at
                // that moment.
                if (i == 0) {
                    updateTabStyle(tab, true);
                } else {
                    updateTabStyle(tab, false);
                }
            }
        }
    }

    private void updateTabStyle(XTabLayout.Tab tab, boolean selected) {
        // Without an activity, colors cannot be resolved, so nothing is styled.
        if (activity == null) {
            return;
        }

        if (tab != null) {
            TextView textView = tab.getCustomView().findViewById(R.id.live_ui_base_gift_panel_tab_item_tv_title);
            ImageView ivQuestion = tab.getCustomView().findViewById(R.id.live_ui_base_gift_tab_item_iv_question);
            if (selected) {
                textView.setTextColor(ContextCompat.getColor(activity, R.color.live_ui_base_color_333333));
            } else {
                textView.setTextColor(ContextCompat.getColor(activity, R.color.live_ui_base_color_666666));
            }

            // The icon is made visible only at position 1 and never hidden here; other tabs keep
            // the layout's own visibility.
            if (tab.getPosition() == 1) {
                ivQuestion.setVisibility(View.VISIBLE);
            }
            // The listener is replaced on each restyle. Since onTabUnselected restyles with false,
            // the toast follows the tab's current selection.
            ivQuestion.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (selected) {
                        ToastUtil.showToast(activity, "礼物请在有效期内尽快使用哦");
                    }
                }
            });
        }
    }
}
