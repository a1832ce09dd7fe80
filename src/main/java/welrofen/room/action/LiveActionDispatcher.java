/*
 * Routes string action codes, each arriving with a JSON payload, to the live room's action
 * presenter, reached either through a WelroFenRoomActivity or a WelroFenRoomFragment. Three
 * actions are known: event report, position report and room close, each mapped to one presenter
 * call. isRegistered checks membership in a static list that it fills on first use, so a code can
 * be tested before dispatching. This static state is shared by every caller in the process.
 */
package welrofen.room.action;

import android.app.Activity;

import androidx.appcompat.app.AppCompatDialog;
import androidx.fragment.app.Fragment;

import app.util.JsonUtils;

import com.cyvaza.common.live.sdk.hw.ui.liveroom.activity.WelroFenRoomActivity;
import com.cyvaza.common.live.sdk.hw.ui.liveroom.fragment.WelroFenRoomFragment;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

public class LiveActionDispatcher {

    public static final String eventReportAction = "live_1102";
    public static final String positionReportAction = "live_1105";
    public static final String closeRoomAction = "live_1120";//关闭直播间

    public static final String specialCode = "500002";
    /**
     * Filled lazily by isRegistered when empty; calling registerActions again appends duplicates,
     * which do not change lookup results.
     */
    public static ArrayList<String> registeredActions = new ArrayList<>();
    public static HashMap<String, AppCompatDialog> dialogCache = new HashMap<>();

    /**
     * Linear scan of the list; a null action throws NullPointerException, since equals is called
     * on action itself, unlike the dispatch methods, which call equals on the constants.
     */
    public static boolean isRegistered(String action) {
        if (registeredActions.size() == 0) {
            registerActions();
        }
        boolean registered = false;
        for (String ition : registeredActions) {
            if (action.equals(ition)) {
                registered = true;
                break;
            }
        }
        return registered;
    }

    /**
     * Appends the three action constants in order; it does not clear the list first.
     */
    public static void registerActions() {
        registeredActions.add(eventReportAction);
        registeredActions.add(positionReportAction);
        registeredActions.add(closeRoomAction);
    }

    /**
     * Does nothing unless the activity is a WelroFenRoomActivity.
     */
    public static void dispatchToActivity(Activity activity, String action, JSONObject targetJson) {
        // Comparing constant.equals(action) lets a null or unknown action fall through every
        // branch and do nothing.
        if (eventReportAction.equals(action)) {//上报h5页面的用户交互事件
            if (activity instanceof WelroFenRoomActivity) {
                // The uid field becomes the first reportEvent argument and eventId the second; the
                // third argument is always an empty string.
                String pointId = JsonUtils.getString("uid", targetJson);
                String position = JsonUtils.getString("eventId", targetJson);
                //上报事件
                ((WelroFenRoomActivity) activity).getLiveRoomFragment().getPresenter().getActionPresenter().reportEvent(pointId, position, "");
            }
        } else if (positionReportAction.equals(action)) {//上报曝光数据
            if (activity instanceof WelroFenRoomActivity) {
                // A missing position arrives as -1; for example, a payload with position 3 and
                // from x calls reportPosition(3, x).
                int positionId = JsonUtils.getInt("position", targetJson, -1);
                String from = JsonUtils.getString("from", targetJson);
                //上报位置
                ((WelroFenRoomActivity) activity).getLiveRoomFragment().getPresenter().getActionPresenter().reportPosition(positionId, from);
            }
        } else if (closeRoomAction.equals(action)) {//关闭直播间
            if (activity instanceof WelroFenRoomActivity) {
                ((WelroFenRoomActivity) activity).getLiveRoomFragment().getPresenter().getActionPresenter().closeRoom();
            }
        }
    }

    /**
     * Same mapping as dispatchToActivity for a WelroFenRoomFragment. Closing goes through
     * closeRoomFrom with the fragment instead of closeRoom.
     */
    public static void dispatchToFragment(Fragment fragment, String action, JSONObject targetJson) {
        // Field extraction matches dispatchToActivity; only the route to the presenter differs,
        // going straight through the fragment's getPresenter.
        if (eventReportAction.equals(action)) {//上报h5页面的用户交互事件
            if (fragment instanceof WelroFenRoomFragment) {
                String pointId = JsonUtils.getString("uid", targetJson);
                String position = JsonUtils.getString("eventId", targetJson);
                //上报事件
                ((WelroFenRoomFragment) fragment).getPresenter().getActionPresenter().reportEvent(pointId, position, "");
            }
        } else if (positionReportAction.equals(action)) {//上报曝光数据
            if (fragment instanceof WelroFenRoomFragment) {
                int positionId = JsonUtils.getInt("position", targetJson, -1);
                String from = JsonUtils.getString("from", targetJson);
                //上报位置
                ((WelroFenRoomFragment) fragment).getPresenter().getActionPresenter().reportPosition(positionId, from);
            }
        } else if (closeRoomAction.equals(action)) {//关闭直播间
            if (fragment instanceof WelroFenRoomFragment) {
                ((WelroFenRoomFragment) fragment).getPresenter().getActionPresenter().closeRoomFrom((WelroFenRoomFragment) fragment);
            }
        }
    }
}
