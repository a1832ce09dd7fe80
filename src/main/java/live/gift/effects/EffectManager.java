/*
 * Routes room events to the gift and CP effect presenters it creates in init, forwarding message
 * type 1004 to the gift presenter and 430001 to the CP presenter. Its lifecycle calls are passed
 * on to both presenters. When stopped in a room the current user does not host and the room is
 * open, it requests the room's IM entry message again and feeds it back to the host as a user
 * entrance event.
 */
package live.gift.effects;

import app.live.hw.linkmic.LinkMicPresenter;
import app.live.response.HttpRequest;
import app.live.response.LiveResponseProxy;
import app.live.response.RequestFactory;
import app.live.room.info.LiveRoomInfoManager;
import app.util.JsonUtils;

import com.cyvaza.common.live.protocol.events.LiveEvent;
import com.cyvaza.common.live.protocol.events.user.userentrancee.UserEntranceEvent;

import live.room.presenter.RoomEventHandler;

import org.json.JSONObject;

public class EffectManager implements RoomEventHandler {

    LinkMicPresenter host;

    GiftEffectPresenter giftPresenter;

    CpEffectPresenter cpPresenter;

    public EffectManager(LinkMicPresenter host) {
        this.host = host;
    }

    @Override
    public boolean handleEvent(LiveEvent event) {
        // 1004 returns false even after the gift presenter has handled it, while 430001 returns
        // true even with no CP presenter; before init both presenters are null and events are
        // dropped.
        if (event.getMsgType() == 1004) {
            if (giftPresenter != null) {
                giftPresenter.handleEvent(event);
            }
            return false;
        }
        if (event.getMsgType() == 430001) {
            if (cpPresenter != null) {
                cpPresenter.handleEvent(event);
            }
            return true;
        }

        return false;
    }

    @Override
    public void start() {

    }

    @Override
    public void stop() {
        // 停止礼物管理器
        if (giftPresenter != null) {
            giftPresenter.stop();
        }
        if (cpPresenter != null) {
            cpPresenter.stop();
        }
        if (LiveRoomInfoManager.getInstance() == null) {
            return;
        }
        // 非主播且直播进行中时，重新拉取进房间消息
        if (!LiveRoomInfoManager.getInstance().isHostSelf()) {
            if (host != null && host.getFragment() != null) {
                if (host.isRoomOpen()) {
                    // The room ID comes from the current room info; the response's "im" object
                    // becomes a UserEntranceEvent passed to the host's onLiveEvent.
                    RequestFactory.newPost("hwroom/api/room/get_into_im")
                            .bind(host.getFragment())
                            .addParam("roomId", LiveRoomInfoManager.getInstance().getRoomInfoGroup().getRoomInfo().getRoomId())
                            .setTag("请求进入直播间的im")
                            .execute(new LiveResponseProxy() {
                                @Override
                                public void onSuccess(HttpRequest req, JSONObject json) {
                                    JSONObject dataJson = JsonUtils.getJSONObject(json, "im");
                                    UserEntranceEvent event = new UserEntranceEvent(dataJson);
                                    if (getHost() != null) {
                                        getHost().onLiveEvent(event);
                                    }
                                }
                            });
                }
            }
        }
    }

    @Override
    public void destroy() {
        // The gift presenter only gets destroy, which keeps its queue, while the CP presenter gets
        // the full onDestroy teardown.
        if (giftPresenter != null) {
            giftPresenter.destroy();
        }

        if (cpPresenter != null) {
            cpPresenter.onDestroy();
        }
    }

    @Override
    public void init() {
        // Each presenter gets the same host and is initialised at once, which registers it with
        // its own downloader when the fragment has a manage helper.
        giftPresenter = new GiftEffectPresenter(host);
        giftPresenter.init();

        cpPresenter = new CpEffectPresenter(host);
        cpPresenter.init();
    }

    @Override
    public void onDestroy() {
        if (giftPresenter != null) {
            giftPresenter.onDestroy();
        }

        if (cpPresenter != null) {
            cpPresenter.onDestroy();
        }
    }

    /**
     * 获取房间的宿主
     */
    private LinkMicPresenter getHost() {
        return host;
    }
}
