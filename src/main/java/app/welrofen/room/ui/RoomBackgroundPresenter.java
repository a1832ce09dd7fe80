/*
 * Keeps the live room's background image in step with the room. refreshBackground reuses a cached
 * URL or fetches one from the server, and handleEvent applies URLs carried by events of message
 * type 4008. Both paths end in showBackground, which picks a default drawable by room play type
 * and loads the image with Glide. The cached backgroundUrl is written only by the fetch callback
 * and the static setter. The lifecycle hooks do nothing.
 */
package app.welrofen.room.ui;

import android.text.TextUtils;
import android.widget.ImageView;

import app.util.ContextUtils;
import app.util.JsonUtils;
import app.live.hw.linkmic.LinkMicPresenter;
import app.live.response.HttpRequest;
import app.live.response.LiveResponseProxy;
import app.live.response.RequestFactory;
import app.live.room.info.LiveRoomInfoManager;
import live.room.presenter.RoomEventHandler;

import com.cyvaza.common.live.hw.ui.R;
import com.cyvaza.common.live.protocol.events.LiveEvent;
import com.cyvaza.common.live.protocol.events.hw.WelroFenRoomPendantSettingEvent;

import com.bumptech.glide.Glide;

import org.json.JSONObject;

/**
 * 描 述：房间更换背景
 */
public class RoomBackgroundPresenter implements RoomEventHandler {

    /**
     * Supplies the fragment whose background ImageView is changed; each display method returns
     * early when this or its fragment is null.
     */
    public LinkMicPresenter host;
    /**
     * Cache for the fetched URL; once it is non-empty, refreshBackground reuses it and sends no
     * request. Events do not update it.
     */
    public String backgroundUrl;

    public RoomBackgroundPresenter(LinkMicPresenter presenter) {
        this.host = presenter;
    }

    /**
     * 从服务器端重新拉取背景
     */
    public void refreshBackground() {

        // Room info supplies the room id and the play type, so without it nothing is shown or
        // requested.
        if (null == host || null == host.getFragment() ||
                LiveRoomInfoManager.getInstance().getRoomInfoGroup() == null ||
                LiveRoomInfoManager.getInstance().getRoomInfoGroup().getRoomInfo() == null) {
            return;
        }

        // 如果url不为空，直接设置
        if (!TextUtils.isEmpty(backgroundUrl)) {
            // Play type 3 selects hw_live_ui_liveroom_cp_bg as the fallback; any other type
            // selects the regular room background.
            if (LiveRoomInfoManager.getInstance().getRoomInfoGroup().getRoomInfo().getRoomPlayType() == 3) {
                showBackground(backgroundUrl, R.drawable.hw_live_ui_liveroom_cp_bg);
            } else {
                showBackground(backgroundUrl, R.drawable.hw_live_ui_liveroom_bg);
            }
            return;
        }

        // The request is bound to the host fragment and sends only the current room id.
        RequestFactory.newPost("hwroom/api/current/getRoomStyle")
                .bind(host.getFragment())
                .addParam("roomId", LiveRoomInfoManager.getInstance().getRoomInfoGroup().getRoomInfo().getRoomId())
                .setTag("获取直播间挂件")
                .execute(new LiveResponseProxy() {

                    @Override
                    public void onSuccess(HttpRequest httpRequest, JSONObject resultJson) {
                        if (null != resultJson) {

                            // The URL is cached before room info is checked again, so it is kept
                            // even if room info has gone by then; an empty value makes
                            // showBackground use the default, and the next refresh will request
                            // again.
                            backgroundUrl = JsonUtils.getString("bgUrl", resultJson);

                            // Room info is read again here because it can change while the request
                            // is in flight.
                            if (null == LiveRoomInfoManager.getInstance().getRoomInfoGroup() ||
                                    null == LiveRoomInfoManager.getInstance().getRoomInfoGroup().getRoomInfo()) {
                                return;
                            }

                            if (LiveRoomInfoManager.getInstance().getRoomInfoGroup().getRoomInfo().getRoomPlayType() == 3) {
                                showBackground(backgroundUrl, R.drawable.hw_live_ui_liveroom_cp_bg);
                            } else {
                                showBackground(backgroundUrl, R.drawable.hw_live_ui_liveroom_bg);
                            }
                        }
                    }
                });
    }

    /**
     * 设置背景图片
     *
     * @param bgUrl    背景图片资源url
     * @param defResID 背景图片默认资源
     */
    public void showBackground(String bgUrl, int defResID) {
        // Returns without effect when the host, its fragment or the background view is
        // unavailable, as judged by ContextUtils.isViewInvalid.
        if (null == host || null == host.getFragment()) {
            return;
        }

        ImageView background = host.getFragment().getLiveRoomBackgroundView();
        if (ContextUtils.isViewInvalid(background)) {
            return;
        }
        // A zero or negative id is replaced by the regular room background, so callers may pass 0
        // to get the default.
        if (defResID <= 0) {
            defResID = R.drawable.hw_live_ui_liveroom_bg;
        }
        // An empty URL shows the default image directly. Otherwise the URL and defResID are handed
        // to the Glide call chain.
        if (TextUtils.isEmpty(bgUrl)) {
            background.setImageResource(defResID);
        } else {
            // The default drawable serves both as the placeholder while loading and as the image
            // if loading fails.
            Glide.with(background).load(bgUrl).placeholder(defResID).error(defResID).into(background);
        }
    }

    /**
     * 设置背景图片
     *
     * @param resId 背景图片资源id
     */
    public void setBackgroundRes(int resId) {
        // Only negative ids are rejected; 0 is not replaced here, unlike in showBackground, which
        // swaps any id of 0 or below for the default.
        if (resId < 0) {
            return;
        }

        if (null == host || null == host.getFragment()) {
            return;
        }

        ImageView background = host.getFragment().getLiveRoomBackgroundView();
        if (ContextUtils.isViewInvalid(background)) {
            return;
        }
        background.setImageResource(resId);
    }

    /**
     * Lifecycle hooks do nothing for this presenter.
     */
    @Override
    public void init() {
    }

    @Override
    public void start() {
    }

    @Override
    public void stop() {
    }

    @Override
    public void destroy() {
    }

    @Override
    public boolean handleEvent(LiveEvent event) {
        // Only message type 4008 is handled, and it is cast to the pendant-setting event; its
        // bgUrl goes straight to showBackground without updating the cached backgroundUrl.
        if (4008 == event.getMsgType()) {
            WelroFenRoomPendantSettingEvent open_face_event = (WelroFenRoomPendantSettingEvent) event;
            if (null == LiveRoomInfoManager.getInstance().getRoomInfoGroup() ||
                    null == LiveRoomInfoManager.getInstance().getRoomInfoGroup().getRoomInfo()) {
                return false;
            }
            if (LiveRoomInfoManager.getInstance().getRoomInfoGroup().getRoomInfo().getRoomPlayType() == 3) {
                showBackground(open_face_event.getBgUrl(), R.drawable.hw_live_ui_liveroom_cp_bg);
            } else {
                showBackground(open_face_event.getBgUrl(), R.drawable.hw_live_ui_liveroom_bg);
            }
        }
        // Returns false in every case, including after handling 4008, so the event is never
        // reported as consumed.
        return false;
    }

    @Override
    public void onDestroy() {
    }

    /**
     * Static accessors for the cached URL; the setter returns what it stored, e.g.
     * setBackgroundUrl(p, "x") returns "x".
     */
    public static String getBackgroundUrl(RoomBackgroundPresenter thiz){
        return thiz.backgroundUrl;
    }
    public static String setBackgroundUrl(RoomBackgroundPresenter thiz, String url){
        thiz.backgroundUrl = url;
        return url;
    }
}
