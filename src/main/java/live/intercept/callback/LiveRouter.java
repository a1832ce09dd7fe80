package live.intercept.callback;

import android.app.Activity;
import android.content.Context;

import androidx.core.util.Pair;

import com.cyvaza.common.live.protocol.model.LiveUser;
import com.cyvaza.common.live.sdk.base.ui.common.intercepter.bean.LivePayTypeBean;

import java.util.List;

import org.json.JSONObject;

/**
 * Navigation targets for intercept handling. LiveHelpNavigator builds openUrl, openUrlDirect and
 * openHelpWithParams on openUrlWithParams, so implementations must support it.
 */
public interface LiveRouter {
    void openLiveList(Activity activity);
    void openUrl(Context context, String url);
    /**
     * This may be called with no pairs, which is how openUrl delegates here.
     */
    void openUrlWithParams(Context context, String url, Pair<String, String>... params);
    void openPayPage(Context context, LivePayTypeBean livePayTypeBean);
    void openUserCard(Context context, LiveUser liveUser);
    void openUserChat(Context context, LiveUser liveUser, String fromKey, String fromValue);
    void openLiveRoom(Context context, int pageNo, JSONObject json);
    void openUrlDirect(Context context, String url);
    void openUserHome(Context context, LiveUser liveUser);
    void openLiveRoomJson(Context context, JSONObject json);
    void openUrlList(Context context, List<String> list);
    void openHelpUrl(Context context, String url);
    void openHelpWithParams(Context context, String url, Pair<String, String>... params);
    void openUrlPairs(Context context, String url, Pair<String, String>... params);
    void openLiveUrl(Context context, String method, String hostMethod, String tips);
    void openRoomList(Context context, List<String> list);
    void openRoomPage(Context context, String pageId, String id, String text);
    void openPropPage(Context context, String pageId, String id, String text);
    void openAppPage(Context context, String pageId, String id, String text);
}
