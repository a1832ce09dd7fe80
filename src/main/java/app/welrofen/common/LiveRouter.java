/*
 * Routes a jump, given as JSON with a go route and a link object. A blank go returns false and
 * dispatches nothing. A go registered with LiveActionDispatcher receives only the inner link
 * object and returns true. Any other go passes the whole object to a general handler and returns
 * that handler's result. Both entry points are static synchronized, so they lock the same class
 * object and never run at the same time.
 */
package app.welrofen.common;

import android.app.Activity;

import androidx.fragment.app.Fragment;

import app.util.CommonUtils;
import app.util.JsonUtils;

import app.live.jump.JumpHelper;

import welrofen.room.action.LiveActionDispatcher;

import live.intercept.callback.LinkDispatcher;

import org.json.JSONObject;

public class LiveRouter {

    /**
     * 自定义的路由跳转
     * @param link 含 go 和 link 字段的跳转数据
     */
    public static synchronized boolean openJump(
            Activity activity,
            JSONObject link) {

        String go = JsonUtils.getString("go", link);
        JSONObject linkObject = JsonUtils.getJSONObject(link, "link");

        if (CommonUtils.isBlank(go)) {
            return false;
        }

        // 自定义跳转
        if (isNativeRoute(go)) {
            LiveActionDispatcher.dispatchToActivity(activity, go, linkObject);
            return true;
        }

        // 其余交给通用跳转处理
        return JumpHelper.handleJump(activity, link);
    }

    /**
     * 自定义的路由跳转
     * @param link 含 go 和 link 字段的跳转数据
     */
    public static synchronized boolean openJump(
            Fragment fragment,
            JSONObject link) {

        String go = JsonUtils.getString("go", link);
        JSONObject linkObject = JsonUtils.getJSONObject(link, "link");
        if (CommonUtils.isBlank(go)) {
            return false;
        }

        // 自定义跳转
        if (isNativeRoute(go)) {
            // The Fragment path differs only in its fallback: unregistered routes go to
            // LinkDispatcher rather than JumpHelper.
            LiveActionDispatcher.dispatchToFragment(fragment, go, linkObject);
            return true;
        }

        // 其余交给通用跳转处理
        return LinkDispatcher.dispatch(fragment, link);
    }

    /**
     * 判断是否是自定义跳转的route
     */
    public static boolean isNativeRoute(String route) {
        return LiveActionDispatcher.isRegistered(route);
    }
}
