/*
 * Drives the live room's chat list: incoming room events are filtered by message type and appended
 * to a LiveEventList, which a RecyclerView adapter renders with one holder class per message type.
 * init sizes the list and creates the UserEnterManager, which sees every event first and queues
 * entrance banners. stop seeds the list with a welcome row, loads the room notice, restarts the
 * entrance queue, shows the advert and then asks the server whether the activity entry should
 * appear. destroy resets the list to a single welcome row, and onDestroy releases the entrance
 * manager and the root view.
 */
package app.live.entrance;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import adapter.AdapterFactory;
import app.core.adapter.source.ViewTypeHolder;

import app.welrofen.common.LiveEventFactory;
import app.welrofen.room.ui.RoomAdvertView;
import app.live.hw.linkmic.LinkMicPresenter;
import app.live.response.HttpRequest;
import app.live.response.LiveResponseProxy;
import app.live.response.RequestFactory;
import app.live.room.action.RoomNoticePresenter;
import app.live.room.info.LiveRoomInfoManager;
import app.live.room.list.LiveEventList;
import app.report.listener.ErrorCallback;
import app.util.CommonUtils;
import app.util.DensityUtils;
import app.util.JsonUtils;
import app.util.DeviceInfo;

import syvelio.framework.MageApplication;
import syvelio.framework.adapter.template.AdapterForFragment;

import com.cyvaza.common.live.hw.ui.R;
import com.cyvaza.common.live.protocol.events.GiftEvent;
import com.cyvaza.common.live.protocol.events.LiveEvent;
import com.cyvaza.common.live.protocol.events.msg.HWSecretaryMsgEvent;
import com.cyvaza.common.live.protocol.events.msg.LiveSystemEvent;
import com.cyvaza.common.live.protocol.events.user.userentrancee.UserEntranceEvent;
import com.cyvaza.common.live.sdk.hw.ui.liveroom.panel.WelroFenH5ExplainPanel;
import com.cyvaza.common.live.sdk.hw.ui.liveroom.viewholder.chatarea.WelroFenChatGiftMessageHolder;
import com.cyvaza.common.live.sdk.hw.ui.liveroom.viewholder.chatarea.WelroFenChatSecretaryMessageHolder;
import com.cyvaza.common.live.sdk.hw.ui.liveroom.viewholder.chatarea.WelroFenChatSystemMessageHolder;
import com.cyvaza.common.live.sdk.hw.ui.liveroom.viewholder.chatarea.WelroFenChatUserEnterMessageHolder;
import com.cyvaza.common.live.sdk.hw.ui.liveroom.viewholder.chatarea.WelroFenChatUserExpressHolder;
import com.cyvaza.common.live.sdk.hw.ui.liveroom.viewholder.chatarea.WelroFenChatUserMessageHolder;

import live.protocol.LiveMessageBuilder;
import live.ui.sdk.LiveUISdk;

import java.util.ArrayList;

import org.json.JSONObject;

public class ChatAreaPresenter extends BaseRecyclerPresenter<LinkMicPresenter> implements ErrorCallback {

    // 用户进入直播间管理工具
    public UserEnterManager enterManager;

    public ChatAreaPresenter(LinkMicPresenter fragmentDelegate) {
        super(fragmentDelegate);
    }

    public UserEnterManager getEnterManager() {
        return enterManager;
    }

    @Override
    public boolean handleEvent(LiveEvent event) {

        // The entrance manager sees every event before the type filter below, so entrance banners
        // are queued even for entrances that the chat list itself skips; its return value is
        // ignored here.
        if (enterManager != null)
            enterManager.handleEvent(event);

        // Plain chat messages are always listed and reported as consumed.
        if (event.getMsgType() == 1000) {

            appendEvent(event);

            return true;
        }

        if (event.getMsgType() == 1002) {

            LiveSystemEvent liveSystemEvent = (LiveSystemEvent) event;
            int triggerType = liveSystemEvent.getTrigger();
            // 触发类型为1的系统消息不显示
            if (triggerType != 1) {
                appendEvent(event);
            }

            // The system event counts as consumed even when its trigger type keeps it out of the
            // list.
            return true;
        }

        // Secretary messages are listed and, when they carry an event id, also reported through
        // the gift panel manager.
        if (event.getMsgType() == 4003) {
            appendEvent(event);

            showSecretaryNotice(event);

            return true;
        }

        if (event.getMsgType() == 1001) {

            // Without room info the entrance is neither listed nor handed to the base class.
            if (LiveRoomInfoManager.getInstance().getRoomInfoGroup() == null)
                return false;

            if (LiveRoomInfoManager.getInstance().getRoomInfoGroup().getRoomInfo() == null)
                return false;

            // 查不到用户时直接显示，否则只显示用户类型为1的进场消息
            if (LiveRoomInfoManager.getInstance().findUserById(LiveRoomInfoManager.getInstance().getRoomInfoGroup().getRoomInfo().getRoomId()) == null) {
                appendEvent(event);
            } else if (event instanceof UserEntranceEvent) {
                UserEntranceEvent userEntranceEvent = (UserEntranceEvent) event;
                // When a user is found, only entrants whose getRealUser() is 1 get a row; other
                // values are dropped without notice.
                if (userEntranceEvent.entrant.getRealUser() == 1) {
                    appendEvent(event);
                }
            }
            // Returns false even after appending, unlike the other handled types, and without
            // calling the base handler.
            return false;
        }

        if (event.getMsgType() == 1004) {

            GiftEvent giftEvent = (GiftEvent) event;

            // 没有展示信息时按接收者拆分成多条礼物消息
            if (CommonUtils.isBlank(giftEvent.getPrintInfo())) {

                // Example: a gift to three receivers with blank print info becomes three
                // single-receiver broadcasts, each parsed back into its own GiftEvent; an empty
                // receiver list appends nothing.
                for (int i = 0; i < giftEvent.giftReceivers.size(); i++) {

                    // A fresh list per receiver so each rebuilt broadcast names exactly one
                    // receiver.
                    ArrayList receivers = new ArrayList<>();
                    receivers.add(giftEvent.giftReceivers.get(i));

                    // Build or parse failures are swallowed per receiver, so one failing receiver
                    // does not stop the rest of the loop.
                    try {
                        GiftEvent splittedGiftEvent = new GiftEvent(
                                new JSONObject(
                                        LiveMessageBuilder
                                                .buildGiftBroadcast(giftEvent.gift,
                                                        giftEvent.giftSender,
                                                        receivers,
                                                        giftEvent.getFromApp())
                                )
                        );

                        // A rebuilt event that still has no print info is dropped rather than
                        // shown as an empty row.
                        if (!CommonUtils.isBlank(splittedGiftEvent.getPrintInfo()))
                            appendEvent(splittedGiftEvent);

                    } catch (Exception e) {
                    }
                }

            } else {
                // Gifts that already carry print info go in as one row covering all receivers.
                appendEvent(giftEvent);
            }

            return true;
        }

        // Every other type, including 1032 which the adapter can render, is left to the base
        // class.
        return super.handleEvent(event);
    }

    @Override
    public void stop() {

        /**
         * 加载欢迎消息
         */
        appendEvent(LiveEventFactory.createWelcomeEvent());

        // The notice is requested only when the whole parent, fragment and activity chain exists
        // and the activity reports itself active.
        if (parent != null
                && parent.getFragment() != null
                && parent.getFragment().getLiveActivity() != null
                && parent.getFragment().getLiveActivity().isActive()
                ) {

            // 获取公告
            RoomNoticePresenter roomNoticePresenter = new RoomNoticePresenter(this);
            roomNoticePresenter.loadNotice(parent.getFragment(), LiveRoomInfoManager.getInstance().getRoomInfoGroup().getRoomInfo().getRoomId());

        }
        // Restarting the entrance manager gives it a new empty queue; until this runs, entrance
        // events it receives are dropped.
        if (enterManager != null) {
            enterManager.stop();
        }

        FrameLayout advertlayout = parent.getFragment().getAdvertContainer();
        // Without an advert container the method returns here, so neither the advert nor the
        // activity entry is shown.
        if (advertlayout == null ) {
            return;
        }
        advertlayout.setVisibility(View.VISIBLE);
        // 显示广告
        RoomAdvertView advertView = new RoomAdvertView(parent.getFragment().getLiveActivity(), advertlayout, LiveRoomInfoManager.getInstance().getRoomInfoGroup().getRoomInfo().getRoomId());
        // The activity entry request is sent only after the advert has been set up.
        advertView.showAdvert();

        //显示活动入口
        showActivityEntry();

    }

    /**
     * 展示活动入口
     */
    private void showActivityEntry() {

        // 判断玩法是否开启
        HttpRequest request = RequestFactory.newPost("hwroom/api/room/tf/out_is_open")
                .bind(parent.getFragment()).setTag("判断玩法是否开启");
        // The request is bound to the fragment; the isOpen flag in the response decides whether
        // the entry is built or the container is cleared.
        request.send(new LiveResponseProxy() {
            @Override
            public void onSuccess(HttpRequest request, JSONObject response) {
                FrameLayout layout = parent.getFragment().getHuodongContainer();

                // Falls back to false when the field is absent, which hides the entry.
                boolean isopen = JsonUtils.getBoolean("isOpen", response, false);

                if (isopen) {
                    if (layout == null) {
                        return;
                    }
                    layout.setVisibility(View.VISIBLE);
                    View view = View.inflate(parent.getFragment().getLiveActivity(), R.layout.hw_live_room_huodong_layout, null);
                    // Old children are removed before the new view is added, so repeated successes
                    // leave one entry instead of stacking copies.
                    layout.removeAllViews();
                    layout.addView(view);

                    ImageView ic = view.findViewById(R.id.huodong_icon);
                    TextView title = view.findViewById(R.id.huodong_word_tv);

                    ic.setImageResource(R.drawable.hw_live_ui_wish_turntable_icon);
                    title.setText("许愿宝箱");
                    view.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The room uid and room id are read at click time, so the page gets
                            // the room info current when tapped, passed as the toUid and roomId
                            // query parameters.
                            String url = "https://app.example/hwuser/sweetLove/loveIndex.html?toUid="
                                    + LiveRoomInfoManager.getInstance().getRoomInfoGroup().getRoomInfo().getRoomUid()
                                    + "&roomId="
                                    + LiveRoomInfoManager.getInstance().getRoomInfoGroup().getRoomInfo().getRoomId();
                            // The page opens inside an in-room panel titled with the same label as
                            // the entry.
                            new WelroFenH5ExplainPanel(parent.getFragment(), "许愿宝箱", url, false, false).showPanel();
                        }
                    });
                } else {
                    if (layout == null) {
                        return;
                    }
                    // When closed, the container is hidden and emptied so an earlier entry does
                    // not linger.
                    layout.setVisibility(View.GONE);
                    layout.removeAllViews();
                }
            }

            @Override
            public void onError(int code, String message) {
                // Errors get only the proxy's default handling; the container keeps whatever state
                // it had.
                super.onError(code, message);
            }
        });
    }

    /**
     * Sizes the chat list relative to the screen and then creates the entrance manager; when the
     * root view, list, parent or fragment is missing, neither happens.
     */
    private void adjustChatAreaWidth() {

        if (rootView != null && recyclerView != null && getParent() != null && getParent().getFragment() != null) {
            int maxLeft = DeviceInfo.getScreenWidth(MageApplication.instance);
            ViewGroup.LayoutParams params = recyclerView.getLayoutParams();
            // Example: a 1080-pixel-wide screen gives 1080 * 540 / 750 = 777 pixels after integer
            // division, 72% of the width; multiplying first keeps the ratio from truncating to
            // zero. A width of zero or less takes the other branch, which subtracts 100dp
            // converted to pixels.
            maxLeft = maxLeft > 0 ? maxLeft * 540 / 750 : maxLeft - DensityUtils.dp2px(MageApplication.instance, 100.0f);
            params.width = maxLeft;
            recyclerView.setLayoutParams(params);

            // The entrance manager is created only once the list has been sized.
            bindListeners();

            return;
        }
    }

    @Override
    public void destroy() {
        super.destroy();

        // After the base teardown the list is reset and redrawn, then seeded with a single welcome
        // row so it is not left blank.
        if (dataSource != null && adapter != null) {
            dataSource.resetToDefaults();
            adapter.notifyDataSetChanged();
        }
        /**
         * 加载欢迎消息
         */
        appendEvent(LiveEventFactory.createWelcomeEvent());

        // Clears pending entrances but leaves the queue object in place, unlike onDestroy, which
        // marks the manager destroyed and drops the queue.
        if (enterManager != null) {
            enterManager.destroy();
        }
    }

    /**
     * 处理秘书消息事件
     */
    public void showSecretaryNotice(LiveEvent event) {

        // Only secretary events with a non-blank event id are reported, and only when the gift
        // panel manager exists.
        if (!(event instanceof HWSecretaryMsgEvent))
            return;

        HWSecretaryMsgEvent secretaryMessageEvent = (HWSecretaryMsgEvent) event;

        if (CommonUtils.isBlank(secretaryMessageEvent.getEventId()))
            return;

        if (LiveUISdk.getCurrentInstance().getGiftPanelManager() == null)
            return;

        String text = "";
        // Example: event id 22 is reported under the key live_1001_22 with the fixed label below;
        // any other id is reported under its own key with an empty label.
        if ("22".equals(secretaryMessageEvent.getEventId())) {
            text = "公平分享提示曝光";
        }

        LiveUISdk.getCurrentInstance().getGiftPanelManager()
                .reportCustomEvent(parent.getFragment().getContext(), "live_1001_" + secretaryMessageEvent.getEventId(), text, "");
    }

    @Override
    public void setupViews() {
        // The root is attached here because createRootView inflates it without attaching it to the
        // container.
        if (getParent() != null && getParent().getFragment() != null)
            getParent().getFragment().getChatContainer().addView(rootView);
    }

    @Override
    public AdapterForFragment createAdapter() {
        // Each row's view type is its event's message type, so every type that can be appended
        // needs a holder registered below.
        return AdapterFactory.createFragmentAdapter(getParent().getFragment(), new ViewTypeHolder() {
            @Override
            public int getViewType(int position) {
                return dataSource.getItem(position).getMsgType();
            }
        })
                .addContentItem(1000, WelroFenChatUserMessageHolder.class)
                .addContentItem(1002, WelroFenChatSystemMessageHolder.class)
                .addContentItem(1001, WelroFenChatUserEnterMessageHolder.class)
                .addContentItem(4003, WelroFenChatSecretaryMessageHolder.class)
                .addContentItem(1032, WelroFenChatUserExpressHolder.class)
                .addContentItem(1004, WelroFenChatGiftMessageHolder.class)
                .setDataSource(dataSource)
                .build();
    }

    @Override
    public LiveEventList createDataSource() {
        return new LiveEventList();
    }

    @Override
    public View createRootView() {

        // Returns null when the fragment has no chat container; createRecyclerView then yields
        // null as well.
        if (getParent().getFragment().getChatContainer() == null) {
            return null;
        }

        // Inflated against the chat container for its layout params but not attached; setupViews
        // adds it.
        return LayoutInflater.from(getParent().getFragment().getLiveActivity()).inflate(R.layout.hw_live_ui_live_chat_area, getParent().getFragment().getChatContainer(), false);
    }

    @Override
    public View createEmptyView() {
        return rootView;
    }

    @Override
    public RecyclerView.LayoutManager createLayoutManager() {
        // Vertical and not reversed, so rows run top to bottom in list order.
        return new LinearLayoutManager(getParent().getFragment().getLiveActivity(), RecyclerView.VERTICAL, false);
    }

    @Override
    public RecyclerView createRecyclerView() {
        return rootView == null ? null : rootView.findViewById(R.id.live_ui_chat_recycler_view);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();

        // The entrance manager is marked destroyed and loses its queue; clearing rootView
        // afterwards makes createRecyclerView and adjustChatAreaWidth treat the views as gone.
        if (enterManager != null)
            enterManager.onDestroy();

        rootView = null;
    }

    @Override
    public void onDismiss() {

    }

    @Override
    public LinkMicPresenter getParent() {
        return parent;
    }

    @Override
    public void onShowError(String errorStr) {
        // A blank error text is replaced by a fixed room notice, so a notice row is added either
        // way.
        if (!CommonUtils.isBlank(errorStr)) {
            appendEvent(LiveEventFactory.createRoomNotice(errorStr));
        } else {
            appendEvent(LiveEventFactory.createRoomNotice("欢迎来我的房间！"));
        }
    }

    @Override
    public void init() {
        super.init();

        // Runs after the base init and needs rootView and recyclerView by then; otherwise the
        // width stays as laid out and no entrance manager is created.
        adjustChatAreaWidth();
    }


    @Override
    public void start() {

    }

    @Override
    public void bindListeners() {

        // Each call replaces the manager with a new one and a new effect presenter; the new
        // manager has no queue until its stop runs.
        enterManager = new UserEnterManager(this);
        enterManager.init();
    }

}
