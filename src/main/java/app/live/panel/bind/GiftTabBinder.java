/*
 * Decorates the gift panel's tab strip. The constructor first fills each existing tab with a
 * custom title view whose text comes from the matching adapter page and styles the first one as
 * selected, then registers a listener that restyles tabs as the selection changes. populateTabs
 * must run before any styling, because styleTab reads views from the custom layout it installs.
 * Text colour marks selection, and tapping the question icon shows a notice toast only while its
 * tab is selected.
 */
package app.live.panel.bind;

import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.cyvaza.common.live.sdk.base.ui.liveroom.fragment.LiveRoomFragment;
import com.cyvaza.common.live.sdk.base.ui.widget.xtablayout.XTabLayout;
import com.cyvaza.common.live.sdk.panel.R;
import com.cyvaza.common.live.sdk.panel.panels.gifts.LibGiftPanelAdapter;

import app.live.panel.base.BaseLiveTab;
import app.live.util.ToastUtil;

import java.util.ArrayList;

public class GiftTabBinder {

    public LibGiftPanelAdapter adapter;

    public XTabLayout tabLayout;

    public String title;

    public LiveRoomFragment fragment;

    public GiftTabBinder(LibGiftPanelAdapter adapter, XTabLayout tabLayout, LiveRoomFragment fragment, String title) {
        this.adapter = adapter;
        this.tabLayout = tabLayout;
        this.fragment = fragment;
        this.title = title;
        populateTabs();
        bindTabListener();
    }

    public void bindTabListener() {
        tabLayout.addOnTabSelectedListener(new XTabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(XTabLayout.Tab tab) {
                Log.d("tablayout", "onTabSelected");
                styleTab(tab, true);
            }

            @Override
            public void onTabUnselected(XTabLayout.Tab tab) {
                Log.d("tablayout", "onTabSelected  onTabUnselected");
                styleTab(tab, false);
            }

            @Override
            public void onTabReselected(XTabLayout.Tab tab) {
            }
        });

    }

    public void populateTabs() {
        if (adapter != null) {
            ArrayList<BaseLiveTab> fragments = adapter.getPages();
            // Tabs are matched to pages by index and are only decorated here, not created; a page
            // with no tab at its index is skipped.
            if (fragments.size() > 0) {
                for (int i = 0; i < fragments.size(); i++) {
                    XTabLayout.Tab tab = tabLayout.getTabAt(i);
                    if (tab == null) {
                        continue;
                    }
                    tab.setCustomView(R.layout.lib_gift_panel_tab_item);
                    TextView tabTitle = tab.getCustomView().findViewById(R.id.live_ui_base_gift_panel_tab_item_tv_title);
                    tabTitle.setText(fragments.get(i).getTitle());
                    // Initial styling treats index 0 as selected whatever the tab layout currently
                    // has selected.
                    if (i == 0) {
                        styleTab(tab, true);
                    } else {
                        styleTab(tab, false);
                    }
                }
            }
        }
    }

    private void styleTab(XTabLayout.Tab tab, boolean selected) {
        // Without a fragment there is no context for colour lookup, so styling is skipped
        // entirely.
        if (fragment == null) {
            return;
        }
        if (tab != null) {
            // Needs the custom view installed by populateTabs; a tab without it has no views to
            // look up here.
            TextView tabTitle = tab.getCustomView().findViewById(R.id.live_ui_base_gift_panel_tab_item_tv_title);
            ImageView question = tab.getCustomView().findViewById(R.id.live_ui_base_gift_tab_item_iv_question);
            if (selected) {
                tabTitle.setTextColor(ContextCompat.getColor(fragment.getContext(), R.color.live_ui_base_color_333333));
            } else {
                tabTitle.setTextColor(ContextCompat.getColor(fragment.getContext(), R.color.live_ui_base_color_666666));
            }
            // The question icon is shown only when tab.getPosition() returns 1, and it is never hidden here,
            // so once shown it stays visible.
            if (tab.getPosition() == 1) {
                question.setVisibility(View.VISIBLE);
            }
            // Each restyle replaces the click listener, which captures this call's selected flag,
            // so a tap toasts only if the tab was selected at its latest styling.
            question.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (selected) {
                        ToastUtil.showToast(fragment.getContext(), "礼物请在有效期内尽快使用哦");

                    }
                }
            });
        }
    }
}
