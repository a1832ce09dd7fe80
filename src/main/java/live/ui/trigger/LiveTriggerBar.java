/*
 * Builds the room's bottom entry buttons from the room configuration's trigger list and routes
 * their clicks. attach() inflates one view per configured trigger into a horizontal row inside the
 * fragment's trigger container, giving the gift, more-panel and conversation-list types fixed view
 * ids. onClick reads the trigger type back from the clicked view and opens the gift panel, the
 * room's more panel or the conversation list. Both methods fetch the fragment from the
 * LinkMicPresenter on every call.
 */
package live.ui.trigger;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.cyvaza.common.live.hw.ui.R;
import com.cyvaza.common.live.sdk.base.ui.liveroom.bean.trigger.LiveRoomTrigger;
import com.cyvaza.common.live.sdk.hw.ui.liveroom.fragment.WelroFenRoomFragment;
import com.cyvaza.common.live.sdk.hw.ui.widget.LiveTriggerView2;
import com.cyvaza.havefun.message.transfer.HalfConversationListActivity;

import app.live.hw.linkmic.LinkMicPresenter;
import live.ui.sdk.LiveUISdk;

/**
 * 直播间底部的入口按钮栏：房间配置（LiveTriggerConfigurator）里的每个入口一个 LiveTriggerView2，
 * 放在房间的 trigger 容器里。礼物按钮（1001）打开礼物面板，展开按钮（1801）打开更多面板，消息按钮（2202）打开半屏会话列表。
 */
public class LiveTriggerBar implements View.OnClickListener {

    public LinkMicPresenter room;

    public LiveTriggerBar(LinkMicPresenter room) {
        this.room = room;
    }

    /**
     * 按配置的顺序排出入口按钮（没有配置或没有容器时不显示）
     */
    public void attach() {
        // The fragment is used here without a null check, unlike in onClick, so attach must run
        // while the room has its fragment.
        WelroFenRoomFragment fragment = room.getFragment();
        FrameLayout container = fragment.getTriggerContainer();
        if (container == null || fragment.getRoomConfig() == null) {
            return;
        }
        // LiveTriggerView2 lays itself out with LinearLayout params, so the buttons sit in a row.
        LinearLayout bar = new LinearLayout(fragment.getHostActivity());
        bar.setOrientation(LinearLayout.HORIZONTAL);
        // Each list element is cast to LiveRoomTrigger, so any other element type throws
        // ClassCastException.
        for (Object item : fragment.getRoomConfig().getTriggerConfig().getTriggers()) {
            LiveRoomTrigger trigger = (LiveRoomTrigger) item;
            // Inflating with the bar as parent but attachToRoot false gives the view the bar's
            // LinearLayout params; addView then attaches it.
            LiveTriggerView2 view = (LiveTriggerView2) LayoutInflater.from(fragment.getHostActivity())
                    .inflate(R.layout.hw_live_ui_room_trigger, bar, false);
            bar.addView(view);
            view.setTrigger(trigger);
            // Only these three types get a fixed id; any other type keeps the inflated layout's id
            // and still gets the click listener.
            if (trigger.getType() == LiveRoomTrigger.TYPE_GIFT_PANEL) {
                view.setId(R.id.hw_live_ui_trigger_gift);
            } else if (trigger.getType() == LiveRoomTrigger.TYPE_SHOW_PANEL) {
                view.setId(R.id.hw_live_ui_trigger_expanded);
            } else if (trigger.getType() == LiveRoomTrigger.TYPE_CONVERSATION_LIST) {
                view.setId(R.id.hw_live_ui_trigger_message);
            }
            // All buttons share this listener, and onClick tells them apart by trigger type rather
            // than by id.
            view.setOnClickListener(this);
        }
        // The bar is added once it holds every button; each attach call adds another bar.
        container.addView(bar);
    }

    @Override
    public void onClick(View v) {
        WelroFenRoomFragment fragment = room.getFragment();
        // Clicks that arrive after the fragment or its host activity is gone are ignored.
        if (fragment == null || fragment.getHostActivity() == null) {
            return;
        }
        // The cast holds because attach sets this listener only on LiveTriggerView2 buttons; any
        // type other than the three below does nothing.
        int type = ((LiveTriggerView2) v).getTrigger().getType();
        if (type == LiveRoomTrigger.TYPE_GIFT_PANEL) {
            // 礼物
            LiveUISdk.getCurrentInstance().getGiftPanelManager().showGiftPanel(fragment.getHostActivity(), "trigger", "", "live_1101");
        } else if (type == LiveRoomTrigger.TYPE_SHOW_PANEL) {
            // 更多
            room.showMorePanel(fragment);
        } else if (type == LiveRoomTrigger.TYPE_CONVERSATION_LIST) {
            // 消息：半屏会话列表
            fragment.getHostActivity().startActivity(new Intent(fragment.getHostActivity(), HalfConversationListActivity.class));
        }
    }
}
