/*
 * Reads the show flag and star level of the "XGTZ" room action and paints star views to match. The
 * data comes from two sources. loadStarlight posts a request for today's level and reports the
 * result, or an empty-data message, through the ToggleCallback set by setListener. handleImEvent
 * reads the same action from an IM event and passes it to a one-off StarlightCallback. In both
 * cases the action payload is read as a ShowLevelMessage. setStarLevel then lights that many
 * stars, starting from the first of the views held through setStars.
 */
package app.live.hwroom.avatar;

import android.util.Log;
import android.widget.ImageView;

import com.cyvaza.common.live.hw.ui.R;
import com.cyvaza.common.live.protocol.events.LiveEvent;
import com.cyvaza.common.live.protocol.events.hw.WelroFenRoomActionChangeEvent;
import com.cyvaza.common.live.sdk.hw.ui.liveroom.fragment.WelroFenRoomFragment;

import app.live.hw.linkmic.LinkMicPresenter;
import app.live.response.HttpRequest;
import app.live.response.LiveResponseProxy;
import app.live.response.RequestFactory;
import app.report.listener.ToggleCallback;
import live.message.model.ShowLevelMessage;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class StarlightChallenge {

    public static final String TAG = "StarlightChallengeEvent";

    public LinkMicPresenter room;
    public ToggleCallback listener;

    public List<ImageView> stars;

    public StarlightChallenge(LinkMicPresenter room) {
        this.room = room;
        stars = new ArrayList<>();
    }

    public void setListener(ToggleCallback listener) {
        this.listener = listener;
    }

    /**
     * Receives the show flag and the level read from an IM event.
     */
    public interface StarlightCallback {
        void onResult(boolean show, int stage);
    }

    /**
     * The held list is created in the constructor, so the given views replace the earlier ones
     * here. Their order sets which stars light first.
     */
    public void setStars(List<ImageView> stars) {
        if (this.stars != null) {
            this.stars.clear();
            this.stars.addAll(stars);
        }
    }

    /**
     * Every star is reset to the default drawable first, so a level lower than the previous one
     * clears the extra stars. With 5 stars, level 3 lights indices 0 to 2, while level 0 or level
     * 6 lights none.
     */
    public void setStarLevel(int level) {
        if (stars != null) {

            for (int i = 0; i < stars.size(); i++) {
                stars.get(i).setBackgroundResource(R.drawable.hw_live_room_header_starlight_activity_star_default);
            }

            if (level > 0 && level <= stars.size()) {

                for (int i = 0; i < level; i++) {
                    stars.get(i).setBackgroundResource(R.drawable.hw_live_room_header_starlight_activity_star);
                }

            }
        }
    }

    /**
     * On success the response JSON goes to handleData. Errors only reach the proxy's own onError,
     * so the listener is not told when a request fails.
     */
    public void loadStarlight(WelroFenRoomFragment fragment, final String roomId) {
        HttpRequest request = RequestFactory
                .newPost("hwuser/haiwan/api/activity/findTodayLevel")
                .bind(fragment)
                .setRequestDesc("嗨玩直播间-星光挑战")
                .addParam("roomid", roomId);
        request.send(new LiveResponseProxy() {

            @Override
            public void onSuccess(HttpRequest request, JSONObject object) {
                handleData(object);
            }

            @Override
            public void onError(int errorNo, String errorMsg) {
                super.onError(errorNo, errorMsg);
            }
        });

    }

    /**
     * The listener is used without a null check, so setListener must be called before a response
     * arrives. Each failure case (a null object, no XGTZ action, or no message) sends the same
     * empty-data text through onMessage.
     */
    private void handleData(JSONObject object) {
        if (object == null) {
            listener.onMessage("星光挑战数据为空！");
            return;
        }

        // The response is wrapped in the same event type that the IM path receives, so both paths
        // find the action by the same key.
        LiveEvent event = new WelroFenRoomActionChangeEvent(object);
        WelroFenRoomActionChangeEvent.ActionInfo actionInfo = ((WelroFenRoomActionChangeEvent) event).findActionInfo("XGTZ");
        if (actionInfo != null) {
            // The XGTZ payload is expected to be a ShowLevelMessage, and any other type makes this
            // cast throw.
            ShowLevelMessage message = (ShowLevelMessage) actionInfo.getActionInfo();
            if (message != null) {
                listener.onStateChanged(message.isShow(), message.getLevel());
            } else {
                listener.onMessage("星光挑战数据为空！");
            }
        } else {
            listener.onMessage("星光挑战数据为空！");
        }
    }

    /**
     * The event must be an WelroFenRoomActionChangeEvent, or the cast throws. A null event or
     * missing action data returns without calling the callback.
     */
    public void handleImEvent(LiveEvent event, StarlightCallback callback) {
        if (null != event) {
            WelroFenRoomActionChangeEvent actionChangeEvent = (WelroFenRoomActionChangeEvent) event;
            WelroFenRoomActionChangeEvent.ActionInfo actionInfo = actionChangeEvent.findActionInfo("XGTZ");
            if (actionInfo == null || actionInfo.getActionInfo() == null) {
                Log.d(TAG, "IM的数据有问题啦啦啦啦啦啦啦！！！！！");
                return;
            }
            // The callback is called without a null check, so callers must pass one.
            callback.onResult(((ShowLevelMessage) actionInfo.getActionInfo()).isShow(), ((ShowLevelMessage) actionInfo.getActionInfo()).getLevel());
        }
    }
}
