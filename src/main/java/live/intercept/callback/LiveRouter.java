/*
 * Navigation and reporting targets: opening links and URLs, gift actions, rooms, user pages, image
 * and user lists, login and payment. It also has four report calls that share a union id, an
 * encrypt key and a ticket.
 */
package live.intercept.callback;

import android.app.Activity;
import android.content.Context;

import androidx.core.util.Pair;

import com.cyvaza.common.live.protocol.model.LiveUser;
import com.cyvaza.common.live.sdk.base.ui.common.intercepter.bean.LivePayTypeBean;

import java.util.List;

import org.json.JSONObject;

public interface LiveRouter {

    void handleJsonLink(Context context, JSONObject json);

    /**
     * Two openUrl forms exist, one with no extra pairs and one with name/value Pair parameters.
     */
    void openUrl(Context context, String url);

    void openUrl(Context context, String url, Pair<String, String>... params);

    void openUrlDirect(Context context, String url);

    void openWebBrowser(Context context, String url, Pair<String, String>... params);

    void openHelpWithParams(Context context, String url, Pair<String, String>... params);

    void handleGiftAction(Context context, int giftNum, JSONObject actionJsonLink);

    void toLiveRoom(Context context, LiveUser liveUser);

    void openWebPageWithToken(Context context, String url);

    void handleUserAction(Context context, LiveUser liveUser, String fromKey, String fromValue);

    void toUserInfo(Context context, LiveUser liveUser);

    void showImages(Context context, List<String> urls);

    void showUserList(Context context, List<String> uids);

    /**
     * The four report methods take the same union id, encryption key and ticket, and differ only
     * in the event their names give.
     */
    void reportCustomEvent(Context context, String unionId, String encryptKey, String ticket);

    void reportClick(Context context, String unionId, String encryptKey, String ticket);

    void reportPageEnter(Context context, String unionId, String encryptKey, String ticket);

    void reportPageExit(Context context, String unionId, String encryptKey, String ticket);

    void toLogin(Activity activity);

    void toPay(Context context, LivePayTypeBean livePayTypeBean);
}
