/*
 * Packs a command code and parameter string with a sender into a CmdParams and handles it at once
 * on the calling thread. The int overloads turn the code into its decimal string. The
 * single-sender overloads pass null for the other two senders. processCmd acts on "1" by handing a
 * JSON link to GoLinkUtil and on "4" by opening the dialer. "3" and "5" match but do nothing, and
 * other codes are ignored. broadcastIntent picks the first available sender and sends the intent
 * from it.
 */
package app.live.web.cmd;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import androidx.fragment.app.Fragment;

import app.framework.FrameworkConfig;
import app.golink.GoLinkUtil;
import app.log.MageLog;

import syvelio.framework.activity.MageActivity;
import syvelio.framework.fragment.MageFragment;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 注释：指令式通信调用者
 */
public class LiveCmdProcessor {

    public static final String TAG = "LiveCmdProcessor";

    public static final String CMD_TYPE_JSON = "1"; // json 指令
    public static final String CMD_TYPE_THREE = "3";
    public static final String CMD_TYPE_CALL_PHONE = "4";// 拨打电话
    public static final String CMD_TYPE_FIVE = "5";

    public static void sendCmd(MageActivity activity, int cmd, String params) {
        // The int is turned into its decimal text, e.g. 4 becomes "4", which matches
        // CMD_TYPE_CALL_PHONE.
        sendCmd(activity, "" + cmd, params);
    }

    public static void sendCmd(MageFragment fragment, int cmd, String params) {
        sendCmd(fragment, "" + cmd, params);
    }

    public static void sendCmd(Context context, int cmd, String params) {
        sendCmd(context, "" + cmd, params);
    }

    /**
     * 以 Activity 的样式发送通知指令
     *
     * @param activity
     * @param cmd
     * @param params
     */
    public static void sendCmd(MageActivity activity, String cmd, String params) {
        sendCmd(activity, null, null, cmd, params);
    }

    /**
     * 以 Fragment 的样式发送通知指令
     *
     * @param fragment
     * @param cmd
     * @param params
     */
    public static void sendCmd(MageFragment fragment, String cmd, String params) {
        sendCmd(null, fragment, null, cmd, params);
    }

    /**
     * 以 Context 的样式发送通知指令
     *
     * @param context 上下文
     * @param cmd     指令
     * @param params  参数
     */
    public static void sendCmd(Context context, String cmd, String params) {
        sendCmd(null, null, context, cmd, params);
    }

    /**
     * 打包传入的数据，交给指令处理
     *
     * @param activity 传入的Activity
     * @param fragment 传入的Fragment
     * @param context  传入的Context
     * @param cmd      要传送的指令
     * @param params   要传输的参数
     */
    public static void sendCmd(MageActivity activity, MageFragment fragment, Context context, String cmd, String params) {
        // Usually only one of activity, fragment or context is non-null; which one is set decides
        // the dispatch path in processCmd.
        CmdParams cmdParams = new CmdParams();
        cmdParams.setActivity(activity);
        cmdParams.setFragment(fragment);
        cmdParams.setContext(context);
        cmdParams.setCmd(cmd);
        cmdParams.setParams(params);
        // Handled synchronously; no thread switch happens here.
        processCmd(cmdParams);
    }

    /**
     * For a prebuilt CmdParams; unlike sendCmd it keeps any data or extraData the caller set.
     */
    public static void dispatchCmd(CmdParams params) {
        processCmd(params);
    }

    /**
     * 处理指令
     *
     * @param params
     */
    public static void processCmd(final CmdParams params) {
        if (params == null) {
            return;
        }
        MageLog.info("processCmd():  params = " + params.toString());
        // cmd must be non-null, since equals is called on it directly.
        String cmd = params.getCmd();
        if (cmd.equals(CMD_TYPE_JSON)) {//用于指令大集合对接
            try {
                // params must hold JSON object text; malformed text is caught below and only
                // logged, so nothing is dispatched.
                JSONObject paramsJson = new JSONObject(params.getParams());
                // The activity takes precedence over the fragment; a command carrying only a
                // context gets no link handling.
                if (params.getActivity() != null) {
                    GoLinkUtil.processJsonLink(params.getActivity(), paramsJson);
                } else if (params.getFragment() != null) {
                    GoLinkUtil.processJsonLinkInFragment(params.getFragment(), paramsJson);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else if (cmd.equals(CMD_TYPE_THREE)) {
        } else if (cmd.equals(CMD_TYPE_CALL_PHONE)) {
            try {
                // optString yields "" for a missing key, so {"phoneNum":"12345"} gives "tel:12345"
                // while {} gives a bare "tel:".
                String phoneNum = new JSONObject(params.getParams()).optString("phoneNum");
                MageLog.infoWithTag("Coder", "JY_CMD_CALL_PHONE.phoneNum=" + phoneNum);
                // ACTION_VIEW on a tel: URI opens the dialer with the number filled in rather than
                // placing the call.
                Intent call_intent = new Intent(Intent.ACTION_VIEW, Uri.parse("tel:" + phoneNum));
                call_intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // Tries the activity first, then the fragment's host activity, then the context;
                // with no sender the intent is built but never started.
                if (params.getActivity() != null && params.getActivity() instanceof MageActivity) {
                    params.getActivity().startActivity(call_intent);
                } else if (params.getFragment() != null && params.getFragment() instanceof MageFragment) {
                    params.getFragment().getActivity().startActivity(call_intent);
                } else if (params.getContext() != null) {
                    params.getContext().startActivity(call_intent);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else if (cmd.equals(CMD_TYPE_FIVE)) {
        }
    }

    /**
     * 将intent进行广播（所有的exposed的Receivers都能收到）
     *
     * @param activity 传入的Activity
     * @param fragment 传入的Fragment
     * @param context  传入的Context
     * @param intent   广播的Intent
     */
    public static void broadcastIntent(Activity activity, Fragment fragment, Context context, Intent intent) {
        // Picks the sender in order: the activity, then the fragment's context, then the given
        // context, then the application from FrameworkConfig.
        Context sender = activity;
        if (activity == null) {
            if (fragment != null) {
                sender = fragment.getContext();
            } else if (context != null) {
                sender = context;
            } else {
                sender = FrameworkConfig.getInstance().getApplication();
            }
        }
        // A detached fragment or an unset application leaves no sender, and then nothing is
        // broadcast.
        if (sender == null) {
            return;
        }

        sender.sendBroadcast(intent);
    }
}
