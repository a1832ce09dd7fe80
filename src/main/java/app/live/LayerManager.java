/*
 * Keeps static state shared by every caller: a list of registered layer ids, filled lazily with
 * "live_1106", and a map from request id to the dialog built for that request. Callers check an id
 * with isLayerRegistered, turn JSON into a model with createModel, store a dialog for the model
 * with addLayer, then open it with showLayer using the model's request id. Only the "live_1106"
 * type produces a model; every other type gives null.
 */
package app.live;

import android.app.Dialog;
import android.content.Context;

import androidx.appcompat.app.AppCompatDialog;

import app.log.MageLog;
import app.pay.model.BaseShareBean;
import app.pay.model.PayInfo;
import app.pay.model.ShareOptions;
import app.pay.parser.PayInfoParser;

import syvelio.interceptor.layer.LibHeartLayer;
import syvelio.interceptor.layer.LibPayLayer;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class LayerManager
{
    public static final String LIVE_TYPE_ID = "live_1106";

    /**
     * An ArrayList, so the same id can appear twice; a duplicate doesn't change what
     * isLayerRegistered returns.
     */
    public static ArrayList<String> registeredLayerIds = new ArrayList<>();
    /**
     * Filled by addLayer under each model's request id; entries leave it only through
     * dismissLayer.
     */
    public static HashMap<String, AppCompatDialog> layerMap = new HashMap<>();

    /**
     * Goes through isLayerRegistered, so it also fills the default list on first use.
     */
    public static boolean isLayerRegisteredById(int id)
    {
        // The id is compared with the "live_" prefix, so 1106 gives "live_1106".
        return isLayerRegistered("live_" + id);
    }

    /**
     * 若拦截层正在显示，则将其从已添加的拦截层中移除
     *
     * @param currentLayerId 当前的层ID
     */
    public static void dismissLayer(String currentLayerId)
    {
        Dialog dialog = layerMap.get(currentLayerId);
        // A missing or hidden dialog leaves the map unchanged. Only the map entry is removed; the
        // dialog object itself is not changed here.
        if (dialog != null && dialog.isShowing())
        {
            layerMap.remove(currentLayerId);
        }
    }

    /**
     * 显示一个已添加的拦截层
     *
     * @param currentLayerId 拦截层id
     */
    public static void showLayer(String currentLayerId)
    {
        Dialog dialog = layerMap.get(currentLayerId);
        if (dialog != null)
        {
            dialog.show();
        }
        else
        {
            MageLog.error("JYLiveLayerManager.show(): 没有可以显示的拦截层! currentLayer == null");
        }
    }

    /**
     * 查询某个id是否已经注册过了
     *
     * @param action 拦截层id
     * @return 是否已注册
     */
    public static boolean isLayerRegistered(String action)
    {
        // Fills the list only while it is empty. For example, the first call with "live_1106" adds
        // that id and then returns true, with no earlier setup needed.
        if (registeredLayerIds.size() == 0)
        {
            registerDefaultLayers();
        }

        for (String layerId : registeredLayerIds)
        {
            // action must not be null, because equals is called on it.
            if (action.equals(layerId))
            {
                return true;
            }
        }
        return false;
    }

    /**
     * 注册默认拦截层
     */
    public static void registerDefaultLayers()
    {
        registeredLayerIds.add(LIVE_TYPE_ID);
    }

    public static BaseShareBean createModel(String type, JSONObject jsonData) throws JSONException
    {
        // type must not be null. "live_1106" is parsed by PayInfoParser, and any JSONException
        // goes up to the caller; any other type, such as "live_1501", returns null.
        if (type.equals(LIVE_TYPE_ID))
        {
            PayInfoParser parser = new PayInfoParser();
            PayInfo model = parser.parse(jsonData);
            return model;
        }

        return null;
    }

    /**
     * A model that is neither PayInfo nor ShareOptions adds nothing. The stored dialog stays
     * hidden until showLayer is called with the same request id.
     */
    public static void addLayer(Context context, BaseShareBean model)
    {
        // PayInfo models get the pay layer, ShareOptions the heart layer. A model with an existing
        // request id replaces the earlier dialog.
        if (model instanceof PayInfo)
        {
            LibPayLayer libPayLayer = new LibPayLayer(context, (PayInfo) model);
            layerMap.put(model.getRequestId(), libPayLayer);
        }
        else if (model instanceof ShareOptions)
        {
            layerMap.put(model.getRequestId(), new LibHeartLayer(context, (ShareOptions) model));
        }
    }
}
