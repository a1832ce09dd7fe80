/*
 * Flattens the top-level members of several JSON objects, in list order, into a KeyValueCallback
 * or an Intent's extras. setCallback and handleIntent walk the items list and hand each object to
 * mapToFactory or mapToIntent. Those helpers pick the typed put call from each value's runtime
 * class. There is no root key here, so only individual members are copied. A null items list makes
 * both public methods log an error and add nothing.
 */
package app.batch.source;

import android.content.Intent;

import app.callback.IntentHandler;
import app.callback.KeyValueCallback;
import app.log.MageLog;

import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONObject;

public class MultiJsonBatch implements IntentHandler {

    public static final String LOG_TAG = "MultiJsonBatch";

    /**
     * Shared by both mapping paths. When built from an ArrayList it is the caller's own list, so
     * changes the caller makes before mapping are seen here.
     */
    public ArrayList<JSONObject> items;

    /**
     * A null or empty array gives an empty list, so the mapping methods then add nothing without
     * logging. Null elements inside a non-empty array are kept as they are.
     */
    public MultiJsonBatch(JSONObject[] items) {
        this.items = new ArrayList<>();
        if (items != null && items.length > 0) {
            for (JSONObject it : items) {
                this.items.add(it);
            }
        }
    }

    /**
     * Keeps the reference without copying, and a null argument leaves items null, which is the
     * case the null checks below report.
     */
    public MultiJsonBatch(ArrayList<JSONObject> items) {
        this.items = items;
    }

    /**
     * 解析json对象内的基础数据，被翻译成 k-v数组集合
     */
    @Override
    public void setCallback(KeyValueCallback d) {
        if (items == null) {
            MageLog.error("JsonBatch.mappingToDataFactory(): json解析队列为空，无法进行数据转换，请检测构造函数传入Json数据的正确性!");
            return; // 如果不是json对象则直接跳过参数解析
        } else {
            for (int i = 0; i < items.size(); i++) {
                mapToFactory(items.get(i), d);
            }
        }
    }

    /**
     * 解析json对象内的基础数据，被翻译成 intent请求携带的参数
     */
    @Override
    public void handleIntent(Intent i) {
        if (items == null) {
            MageLog.error("JsonBatch.mappingToDataFactory(): json解析队列为空，无法进行数据转换，请检测构造函数传入Json数据的正确性!");
        } else {
            // Objects are applied in order, so a key found in several objects ends with the last
            // value: for [{"id":1},{"id":2}] the Intent extra id is 2, as putExtra replaces an
            // existing key.
            for (int j = 0; j < items.size(); j++) {
                mapToIntent(items.get(j), i);
            }
        }
    }

    /**
     * 将json对象中的基础数据转存到 KeyValueCallback对象
     *
     * @param json json对象
     * @param d    消息回调对象
     */
    private void mapToFactory(JSONObject json, KeyValueCallback d) {
        // Every element passed here must be non-null, because keys() is called on it without a
        // check.
        Iterator<String> iterKeys = json.keys();
        while (iterKeys.hasNext()) {
            String key = iterKeys.next();

            // The value's class decides the call: Integer, Long, Double, String and Boolean use
            // their typed accessor. Anything else, such as a nested object or array, is stored as
            // its JSON text.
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
                // 其他类型都当String处理
                MageLog.infoWithTag(LOG_TAG, "其他类型都当String处理  key = " + key + " , 类型为 = " + json.opt(key).getClass().getSimpleName());
                d.putValue(key, json.optString(key));
            }
        }
    }

    /**
     * 解析json对象内的基础数据，被翻译成 intent请求携带的参数
     *
     * @param json json对象
     * @param i    意图对象
     */
    private void mapToIntent(JSONObject json, Intent i) {
        Iterator<String> iterKeys = json.keys();
        while (iterKeys.hasNext()) {
            String key = iterKeys.next();

            // Typed putExtra overloads mean a reader must use the matching getter, for example
            // getBooleanExtra for a Boolean member.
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
                // 其他类型都当String处理
                MageLog.infoWithTag(LOG_TAG, "其他类型都当String处理  key = " + key + " , 类型为 = " + json.opt(key).getClass().getSimpleName());
                i.putExtra(key, json.optString(key));
            }
        }
    }


}
