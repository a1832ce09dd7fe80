/*
 * Keeps a static list of registered intercept-layer type codes and a static map from session id to
 * dialog, both shared across the process. Server JSON goes through parseLayer, which hands the
 * live type to RechargeParser and yields null for any other type. createLayer then wraps a
 * PayRequestBuilder in a LiveRechargePanel and stores it under a session id. showLayer later looks
 * that id up, calls removeLayer and shows the dialog, so createLayer must run first for the same
 * id.
 */
package app.live.layer;

import android.app.Dialog;
import android.content.Context;

import androidx.appcompat.app.AppCompatDialog;

import app.live.recharge.RechargeParser;

import syvelio.framework.activity.MageActivity;

import com.cyvaza.common.live.sdk.base.ui.common.intercepter.layer.LiveRechargePanel;

import live.intercept.request.PayRequestBuilder;
import live.intercept.request.RequestBuilder;

import app.log.MageLog;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 描述：拦截调管理类
 */
public class LiveLayerManager {
    /**
     * 直播中心拦截层
     */
    public static final String liveLayerType = "live_1107";

    public static final String layerCodeFirst = "500001";
    public static final String layerCodeSecond = "500006";

    /**
     * 直播中注册的拦截层类型
     */
    public static ArrayList<String> registeredTypes = new ArrayList<>();

    /**
     * 直播中当前显示的层
     */
    public static HashMap<String, AppCompatDialog> layers = new HashMap<>();

    /**
     * 判断是否已注册的类型
     *
     * @param value - 拦截层code
     */
    public static boolean isRegisteredType(int value) {
        // The int is turned into its decimal string and compared with the registered strings, e.g.
        // 500001 becomes "500001".
        return isRegisteredType(value + "");
    }

    /**
     * 判断是否为直播拦截层类型（忽略大小写）
     */
    public static boolean isLiveLayerType(String type) {
        // The match ignores case, while isRegisteredType and parseLayer compare exactly, so
        // "LIVE_1107" passes here but is rejected by the other two.
        if (liveLayerType.equalsIgnoreCase(type)) {
            return true;
        }
        return false;
    }

    /**
     * 判断是否已注册的类型
     *
     * @param type - 拦截层code
     */
    public static boolean isRegisteredType(String type) {
        // The default type is registered lazily on the first query that finds the list empty.
        if (registeredTypes.size() == 0) {
            registerDefaultTypes();
        }
        for (String registered : registeredTypes) {
            // A null type throws NullPointerException here.
            if (type.equals(registered)) {
                return true;
            }
        }
        return false;
    }

    /**
     * 解析拦截层对象
     *
     * @param type - 拦截层对象类型
     * @param data - 来自服务器的拦截层json对象
     * @return 解析成功的拦截层实例
     * @throws JSONException - 处理从服务端获取到的拦截层json，可能有无法解析的内容，交给调用者处理异常情况
     */
    public static RequestBuilder parseLayer(String type, JSONObject data) throws JSONException {
        // A null type throws; for any type but the live type the result is null.
        if (type.equals(liveLayerType)) {
            RechargeParser parser = new RechargeParser();
            return parser.parseRechargeInfo(data);
        }
        return null;
    }

    /**
     * 创建拦截层对象
     *
     * @param layer - 拦截层对象
     */
    public static void createLayer(Context context, RequestBuilder layer) {
        if (layer instanceof PayRequestBuilder) {
            // The context must be a MageActivity, or the cast throws ClassCastException.
            LiveRechargePanel panel = new LiveRechargePanel((MageActivity) context, (PayRequestBuilder) layer);
            // Every panel gets the class name as its session id, so a newer panel replaces the
            // previous map entry.
            layer.setSessionId(LiveRechargePanel.class.getName());
            layers.put(layer.getSessionId(), panel);
        }
    }

    /**
     * 显示拦截层对象
     */
    public static void showLayer(String sessionId) {
        // The dialog is read before removeLayer runs, so it can still be shown after removal.
        Dialog currentLayer = layers.get(sessionId);
        //删除当前队列中的层
        removeLayer(sessionId);

        if (currentLayer != null) {
            currentLayer.show();
        } else {
            MageLog.error("LiveLayerManager.show(): 没有可以显示的拦截层! currentLayer == null");
        }
    }

    /**
     * 删除拦截层
     */
    public static void removeLayer(String sessionId) {
        Dialog layer = layers.get(sessionId);
        // The entry is dropped only while its dialog is showing; since showLayer calls this before
        // show(), a dialog shown for the first time stays in the map.
        if (layer != null && layer.isShowing()) {
            layers.remove(sessionId);
        }
    }

    /** 充值面板是否展示 */
    public static boolean isRechargePanelShowing() {
        boolean result = false;
        if (layers == null || layers.size() == 0) {
            return result;
        } else {
            // Each pass checks the same key, the class name createLayer uses, so the loop count
            // does not change the result.
            for (int i = 0; i < layers.size(); i++) {
                if (layers.get(LiveRechargePanel.class.getName()) != null && layers.get(LiveRechargePanel.class.getName()).isShowing()) {
                    return true;
                }
            }
        }
        return result;
    }

    public static void registerDefaultTypes() {
        // 注册直播拦截层类型
        registeredTypes.add(liveLayerType);
    }
}
