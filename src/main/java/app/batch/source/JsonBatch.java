/*
 * Copies the top-level members of one JSON object either into a KeyValueCallback or into an
 * Intent's extras, choosing the typed put overload from each value's runtime class. Both paths
 * share the json and rootKey fields set by a constructor. Each path first stores the whole
 * object's text under rootKey when rootKey is not blank. A null json, including one left by a
 * failed parse in the string constructor, makes either method log an error and add nothing.
 */
package app.batch.source;

import android.content.Intent;

import app.callback.IntentHandler;
import app.callback.KeyValueCallback;
import app.log.MageLog;
import app.util.CommonUtils;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonBatch implements IntentHandler {

    public static final String LOG_TAG = "JsonBatch";
    public JSONObject json;
    public String rootKey;

    public JsonBatch(JSONObject json) {
        this.json = json;
    }

    public JsonBatch(String rootKey, JSONObject json) {
        this.json = json;
        this.rootKey = rootKey;
    }

    /**
     * A malformed string is caught here and leaves json null rather than throwing, so the failure
     * only shows later as the error log in setCallback or handleIntent.
     */
    public JsonBatch(String rootKey, String json) {
        try {
            this.json = new JSONObject(json);
        } catch (JSONException e) {
            e.printStackTrace();
            this.json = null;
        }
        this.rootKey = rootKey;
    }

    /**
     * 解析json对象内的基础数据，被翻译成 k-v数组集合
     */
    @Override
    public void setCallback(KeyValueCallback d) {
        if (json == null) {
            MageLog.error("JsonBatch.mappingToDataFactory(): jsonObj 为空，无法进行数据转换，请检测构造函数传入Json数据的正确性!");
            return; // 如果不是json对象则直接跳过参数解析
        } else {
            // Stored as the object's JSON text, so a receiver can still read nested members that
            // the flat loop below turns into strings.
            if (!CommonUtils.isBlank(rootKey)) {
                d.putValue(rootKey, json.toString());
            }

            Iterator<String> iterKeys = json.keys();
            while (iterKeys.hasNext()) {
                String key = iterKeys.next();

                // Branches on the simple class name of the stored value and reads it back with the
                // matching opt accessor, so {"a":1} arrives as an int and {"b":2.5} as a double.
                // Any other class, such as a nested JSONObject or JSONArray, falls to the last
                // branch and is passed as its JSON text from optString.
                if ("Integer".equals(json.opt(key).getClass().getSimpleName())) {
                    MageLog.infoWithTag(LOG_TAG, "mappingToDataFactory: Find Integer, key = " + key + " , value = " + json.optInt(key));
                    d.putValue(key, json.optInt(key));

                } else if ("Long".equals(json.opt(key).getClass().getSimpleName())) {
                    MageLog.infoWithTag(LOG_TAG, "mappingToDataFactory: Find Long, key = " + key + " , value = " + json.optLong(key));
                    d.putValue(key, json.optLong(key));

                } else if ("Double".equals(json.opt(key).getClass().getSimpleName())) {
                    MageLog.infoWithTag(LOG_TAG, "mappingToDataFactory: Find Double, key = " + key + " , value = " + json.optDouble(key));
                    d.putValue(key, json.optDouble(key));

                } else if ("String".equals(json.opt(key).getClass().getSimpleName())) {
                    MageLog.infoWithTag(LOG_TAG, "mappingToDataFactory: Find String, key = " + key + " , value = " + json.optString(key));
                    d.putValue(key, json.optString(key));

                } else if ("Boolean".equals(json.opt(key).getClass().getSimpleName())) {
                    MageLog.infoWithTag(LOG_TAG, "mappingToDataFactory: Find Boolean, key = " + key + " , value = " + json.optBoolean(key));
                    d.putValue(key, json.optBoolean(key));

                } else {
                    MageLog.infoWithTag(LOG_TAG, "其他类型都当String处理  key = " + key + " , 类型为 = " + json.opt(key).getClass().getSimpleName());
                    d.putValue(key, json.optString(key));
                }
            }
        }
    }

    /**
     * 解析json对象内的基础数据，被翻译成 intent请求携带的参数
     */
    @Override
    public void handleIntent(Intent i) {

        if (json == null) {
            MageLog.error("JsonBatch.mappingToDataFactory(): jsonObj 为空，无法进行数据转换，请检测构造函数传入Json数据的正确性!");
        } else {
            // This is put before the loop, so if a member key equals rootKey, the member's value
            // written later replaces this string in the Intent.
            if (!CommonUtils.isBlank(rootKey)) {
                // 整个json串也以rootKey放入intent
                i.putExtra(rootKey, json.toString());
            }
            Iterator<String> iterKeys = json.keys();
            while (iterKeys.hasNext()) {
                String key = iterKeys.next();

                // Each branch picks the typed putExtra overload, so a reader must use the matching
                // getter: an Integer member needs getIntExtra, and a number the parser stored as
                // Long needs getLongExtra.
                if ("Integer".equals(json.opt(key).getClass().getSimpleName())) {
                    MageLog.infoWithTag(LOG_TAG, "mappingToIntent: Find Integer, key = " + key + " , value = " + json.optInt(key));
                    i.putExtra(key, json.optInt(key));
                } else if ("Long".equals(json.opt(key).getClass().getSimpleName())) {
                    MageLog.infoWithTag(LOG_TAG, "mappingToIntent: Find Long, key = " + key + " , value = " + json.optLong(key));
                    i.putExtra(key, json.optLong(key));
                } else if ("Double".equals(json.opt(key).getClass().getSimpleName())) {
                    MageLog.infoWithTag(LOG_TAG, "mappingToIntent: Find Double, key = " + key + " , value = " + json.optDouble(key));
                    i.putExtra(key, json.optDouble(key));
                } else if ("String".equals(json.opt(key).getClass().getSimpleName())) {
                    MageLog.infoWithTag(LOG_TAG, "mappingToIntent: Find String, key = " + key + " , value = " + json.optString(key));
                    i.putExtra(key, json.optString(key));
                } else if ("Boolean".equals(json.opt(key).getClass().getSimpleName())) {
                    MageLog.infoWithTag(LOG_TAG, "mappingToIntent: Find Boolean, key = " + key + " , value = " + json.optBoolean(key));
                    i.putExtra(key, json.optBoolean(key));
                } else {
                    MageLog.infoWithTag(LOG_TAG, "其他类型都当String处理  key = " + key + " , 类型为 = " + json.opt(key).getClass().getSimpleName());
                    i.putExtra(key, json.optString(key));
                }
            }
        }
    }
}
