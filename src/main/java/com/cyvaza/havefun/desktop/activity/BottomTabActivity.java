package com.cyvaza.havefun.desktop.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import app.util.CommonUtils;
import app.batch.factory.CommandJump;
import app.config3.ActionConstants;
import app.core.token.TokenStore;
import userstore.UserInfoStore;
import chat.util.UnreadCountStore;
import app.util.DensityUtils;
import app.util.JsonUtils;
import app.jump.IntentUtils;
import app.log.MageLog;

import app.props.model.PropItem;
import app.tabs.TabItem;
import app.golink.GoLinkUtil;
import app.util2.DesktopStoreConfig;
import live.ui.sdk.LiveUISdk;

import syvelio.app.base.template.navigation.ABTBottomNavigationItemView;

import com.cyvaza.havafun.sound.appraisal.fragment.HwSoundCardFragment;
import com.cyvaza.havefun.R;
import com.cyvaza.havefun.homepage.HomepageFragment;
import com.cyvaza.havefun.message.fragment.ConversationListFragment;
import com.cyvaza.havefun.usercenter.fragment.UserCenterFragment;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Bottom tab host with four tabs. Positions 0 to 3 follow the TAB_* constants and the order of
 * tabKeys.
 */
public class BottomTabActivity extends BottomTabNavigationBaseActivity {

    /**
     * Maps each tab position to a PropItem whose quantity equals that position. It is filled by
     * initTabs.
     */
    public HashMap<Integer, PropItem> tabInfoMap;
    /**
     * The array index is the tab position. parseSchemeParams matches by index, so reordering
     * changes which tab opens.
     */
    public String[] tabKeys = new String[]{"product_1000", "voice_1001", "chat_1001", "profile_1001"};
    // tab 缓存下标值
    public int currentTabIndex = -1;

    public @interface PageFlag{}

    /**
     * 首页
     */
    public static final int TAB_HOME = 0;
    /**
     * 语音
     */
    public static final int TAB_VOICE = 1;
    /**
     * 聊天
     */
    public static final int TAB_CHAT = 2;
    /**
     * 个人
     */
    public static final int TAB_MINE = 3;

    /**
     * Clears the map before refilling it, so repeated calls never leave stale or duplicate
     * entries.
     */
    private void initTabs() {

        if (tabInfoMap == null) {
            tabInfoMap = new HashMap<>();
        } else {
            tabInfoMap.clear();
        }
        // 定义主页的tab
        tabInfoMap.put(0, new PropItem("product_1000", 0));
        tabInfoMap.put(1, new PropItem("voice_1001", 1));
        tabInfoMap.put(2, new PropItem("chat_1001", 2));
        tabInfoMap.put(3, new PropItem("profile_1001", 3));

    }

    /**
     * Saves the position before the switch happens. It always returns true, so no tab selection is
     * ever blocked.
     */
    @Override
    public boolean canSelectTab(ABTBottomNavigationItemView item) {
        if (item != null && item.getTabDescription() != null) {
            int position = item.getTabDescription().getPosition();
            DesktopStoreConfig.saveTabIndex(position);
            MageLog.infoWithTag("index", "onTabSelected====" + position);
        }
        return true;
    }

    @Override
    public void onTabSelected(ABTBottomNavigationItemView item) {
        if (item.getTabDescription() != null) {
            int position = item.getTabDescription().getPosition();
            item.getTabDescription().setPosition(position);
            // The mine tab uses a fixed orange. Every other tab uses the skin background colour.
            if (position == TAB_MINE) {
                setStatusBarColor(Color.parseColor("#FF6C07"));
            } else {
                setStatusBarColor(getColorById(R.color.color_skin_bg));
            }
        }
    }

    /**
     * product_1101 and product_1201 are aliases for home. Other codes return the matching
     * quantity, or -1 for unknown or null codes. initTabs must have run first.
     */
    public int getTabIndex(String code) {
        if ("product_1101".equals(code) || "product_1201".equals(code)) {
            return 0;
        }
        for (Map.Entry<Integer, PropItem> entry : tabInfoMap.entrySet()) {
            if (entry.getValue().getCode().equals(code)) {
                return entry.getValue().getQuantity();
            }
        }
        return -1;
    }

    /**
     * Blank codes return false. The two home aliases count as main tab keys even though they are
     * not in tabKeys.
     */
    public boolean isMainTabKey(String code) {
        if (!CommonUtils.isBlank(code) && tabKeys.length > 0) {
            for (int i = 0; i < tabKeys.length; i++) {
                if (code.equals(tabKeys[i])) {
                    return true;
                }
            }
        }
        return "product_1101".equals(code) || "product_1201".equals(code);
    }


    /**
     * -1 means no tab has been chosen yet, and the result falls back to home.
     */
    public int getCurrentIndex() {
        if (currentTabIndex != -1) {
            return currentTabIndex;
        }
        return 0;
    }

    @Override
    public void onBroadcastReceived(String action, Intent data) {
        super.onBroadcastReceived(action, data);
        // 消息页未读数变化：更新消息标签的小红点
        if (ActionConstants.messageTabCountAction.equals(action)) {
            int count = UnreadCountStore.getChatListCount();
            updateMessageBadge(count > 0, count);
        }
        // 退出登录 / 长Token失效：清掉账号和Token，回到登录页 (once: a request refused after the tokens were cleared
        // broadcasts it again while this screen is finishing)
        if (!isFinishing() && (ActionConstants.logoutAction.equals(action) || ActionConstants.longTokenInvalidLogoutAction.equals(action))) {
            UserInfoStore.getInstance().clearUserInfo();
            TokenStore.clearAll();
            CommandJump.forCommand("HWLoginHomeActivity").go(this);
            finish();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        registerBroadcastActions(ActionConstants.logoutAction, ActionConstants.longTokenInvalidLogoutAction,
                ActionConstants.messageTabCountAction);

        // Must run before getTabIndex is used, which needs tabInfoMap.
        initTabs();

        getTabContainer().setBackgroundColor(getColorById(R.color.color_skin_bg));
        getTabContainer().setBackgroundColor(getColorById(R.color.color_skin_bg));

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                DensityUtils.dp2px(this, 0.5f));
        getDivider().setLayoutParams(params);

        // 首页
        TabItem tabHome = new TabItem();
        tabHome.setPosition(TAB_HOME);
        tabHome.setShowBadge(true);

        tabHome.addFragmentName(HomepageFragment.class.getName());
        tabHome.setSelectedIconRes(R.drawable.icon_tab_home);
        tabHome.setIconRes(R.drawable.icon_tab_home_selected);
        tabHome.setSelectedTextSize(8);
        tabHome.setOffset(8, 0);
        tabHome.setShowTitle(true);

        TabItem tabVoice = new TabItem();
        tabVoice.setPosition(TAB_VOICE);
        tabVoice.setShowBadge(true);

        tabVoice.addFragmentName(HwSoundCardFragment.class.getName());
        tabVoice.setSelectedIconRes(R.drawable.icon_tab_sound);
        tabVoice.setIconRes(R.drawable.icon_tab_sound_selected);
        tabVoice.setSelectedTextSize(8);
        tabVoice.setOffset(8, 0);
        tabVoice.setShowTitle(true);

        TabItem tabChat = new TabItem();
        tabChat.setPosition(TAB_CHAT);
        tabChat.setShowBadge(true);

        tabChat.addFragmentName(ConversationListFragment.class.getName());
        tabChat.setSelectedIconRes(R.drawable.icon_tab_message);
        tabChat.setIconRes(R.drawable.icon_tab_message_selected);
        tabChat.setSelectedTextSize(8);
        tabChat.setOffset(35, 10);
        tabChat.setShowTitle(true);

        TabItem tabMine = new TabItem();
        tabMine.setPosition(TAB_MINE);
        tabMine.setShowBadge(true);

        tabMine.addFragmentName(UserCenterFragment.class.getName());
        tabMine.setSelectedIconRes(R.drawable.icon_tab_mine);
        tabMine.setIconRes(R.drawable.icon_tab_mine_selected);
        tabMine.setSelectedTextSize(8);
        tabMine.setOffset(18, 5);
        tabMine.setShowTitle(true);

        // 初始化Tab列表的元素
        addTabsAt(0, new TabItem[]{tabHome, tabVoice, tabChat, tabMine});

        // 按 subPage / scheme_params 选中对应的tab
        parseSchemeParams();
        selectTab(getCurrentIndex());

    }

    /**
     * Picks the target from the scheme_params JSON extra, falling back to the subPage extra. Only
     * a key found in tabKeys sets currentTabIndex. An alias such as product_1101 leaves it
     * unchanged.
     */
    public void parseSchemeParams() {
        String go = "";
        try {
            String schemeParamsString = IntentUtils.getStringExtra("scheme_params", getIntent());
            // 仅处理非空的json字符串
            if (!CommonUtils.isBlank(schemeParamsString) && JsonUtils.isJsonObject(schemeParamsString)) {
                JSONObject schemeParams = new JSONObject(schemeParamsString);
                String schemeGo = JsonUtils.getString("go", schemeParams);
                String schemeEventId = JsonUtils.getString("scheme_eventid", schemeParams);

                // The event id is forwarded only when a gift panel manager exists.
                if (!CommonUtils.isBlank(schemeEventId) && LiveUISdk.getCurrentInstance().getGiftPanelManager() != null) {
                    LiveUISdk.getCurrentInstance().getGiftPanelManager().insertEventId(BottomTabActivity.this, schemeEventId, "", "");
                }

                // 主页面的跳转
                if (isMainTabKey(schemeGo)) {
                    // 给subPage赋值, 打开对应的tab页面
                    getIntent().putExtra("subPage", schemeGo);
                    // Links that are not main tab keys go to handleScheme and leave go empty.
                    go = schemeGo;
                } else {
                    // 协议跳转
                    handleJsonLink(schemeParams);
                }
            }
        } catch (JSONException e) {
            // On bad JSON this logs and continues to the subPage fallback.
            e.printStackTrace();
        }

        if (CommonUtils.isBlank(go)) {
            // 根据 subPage 进行首次加载选择
            go = IntentUtils.getStringExtra("subPage", getIntent());
        }

        if (!CommonUtils.isBlank(go)) {
            if (go.equals(tabKeys[0])) {
                currentTabIndex = 0;
            } else if (go.equals(tabKeys[1])) {
                currentTabIndex = 1;
            } else if (go.equals(tabKeys[2])) {
                currentTabIndex = 2;
            } else if (go.equals(tabKeys[3])) {
                currentTabIndex = 3;
            }
        } else {
            // With no target, clicks the tab view at the current currentTabIndex.
            selectTab(getTabAt(getCurrentIndex()));
        }

    }

    /**
     * Indices outside 0 to 3 save and click home, but currentTabIndex still keeps the raw index.
     */
    public void selectTab(int index) {
        int positionValue = TAB_HOME;
        switch (index) {
            case TAB_HOME:
                positionValue = TAB_HOME;
                break;
            case TAB_VOICE:
                positionValue = TAB_VOICE;
                break;
            case TAB_CHAT:
                positionValue = TAB_CHAT;
                break;
            case TAB_MINE:
                positionValue = TAB_MINE;
                break;
        }
        currentTabIndex = index;
        DesktopStoreConfig.saveTabIndex(positionValue);
        selectTab(getTabAt(positionValue));
    }


    /**
     * 协议相关的处理
     */
    @Override
    public void handleJsonLink(JSONObject data) {
        GoLinkUtil.processJsonLink(this, data);
    }

    /**
     * 更新消息的小红点
     *
     * @param show   是否显示
     * @param msgNum 消息数
     */
    public void updateMessageBadge(boolean show, int msgNum) {
        if (show) {
            // The badge always sits on the chat tab.
            setTabBadgeNumber(TAB_CHAT, msgNum);
        } else {
            setTabBadgeVisible(TAB_CHAT, false);
        }
    }

}
