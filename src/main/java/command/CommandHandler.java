/*
 * Sends a server-driven intercept for a command type, starting from either an Activity or a
 * Fragment. Both overloads pass a new InterceptLauncher the same one-field JSON body {"type":
 * type}, built by params.
 */
package command;

import android.app.Activity;

import androidx.fragment.app.Fragment;

import org.json.JSONException;
import org.json.JSONObject;

import live.intercept.InterceptLauncher;

/**
 * 指令跳转（live_cmd_1）：按指令类型向服务器请求要显示的拦截层
 */
public class CommandHandler {

    public void execute(Activity activity, String type) {
        new InterceptLauncher().sendIntercept(activity, params(type));
    }

    public void execute(Fragment fragment, String type) {
        new InterceptLauncher().sendIntercept(fragment, params(type));
    }

    private static JSONObject params(String type) {
        JSONObject json = new JSONObject();
        try {
            json.put("type", type);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }
}
