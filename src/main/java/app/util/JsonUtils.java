package app.util;

import androidx.annotation.NonNull;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonUtils {

    // 判断是否 json
    public static boolean isJsonArray(@NonNull String json) {


        // Only JSONException yields false. Any other Throwable from parsing is swallowed, and the
        // string still counts as an array.
        try {
            new JSONArray(json); // array
        } catch (JSONException e) { // not json string
            return false;
        } catch (Throwable e) {
            // 其他异常忽略，视为合法
        }
        return true;
    }

    // 判断是否 json
    public static boolean isJsonObject(@NonNull String json) {

        // Same rule as isJsonArray, applied to objects: "{}" passes here while "[1]" fails.
        try {
            new JSONObject(json); // object
        } catch (JSONException e) { // not json string
            return false;
        } catch (Throwable e) {
            // 其他异常忽略，视为合法
        }
        return true;
    }

    /**
     * 返回 key 对应值是否是一个数组
     *
     * @param json 一个 JSON 对象
     * @param key   json对象中一个key的名称
     * @return 若果存在并且对应值是一个json数组，则返回true；否则返回false
     */
    public static boolean isJsonArrayKey(@NonNull JSONObject json, @NonNull String key) {

        // True only when getJSONArray succeeds for key. A missing key or a non-array value throws
        // JSONException and gives false.
        try {
            json.getJSONArray(key); // array
        } catch (JSONException e) { // not json string
            return false;
        } catch (Throwable e) {
            // 其他异常忽略，视为合法
        }
        return true;
    }

    // ---------- 重载函数，解析json

    public static long getLong(@NonNull String key, @NonNull JSONObject json) {
        // A missing key or a non-numeric value yields 0.
        return getLong(key, json, 0);
    }

    public static String getString(@NonNull String key, @NonNull JSONObject json) {
        // A missing key yields "". Blank values also come back as "", as the three-argument
        // overload does.
        return getString(key, json, "");
    }

    /**
     * 检查值是否存在
     *
     * @param key  要检查的key
     * @param json 要检查的json对象
     * @return 若果key在json对象中存在，返回true；否则返回false
     */
    public static boolean hasKey(@NonNull String key, @NonNull JSONObject json) {
        // A null object is treated as having no keys rather than throwing.
        if (json == null) return false;
        if (!json.has(key)) return false;
        return true;
    }

    ////// 返回json子结构

    /**
     * 解析json对象中的json数组
     *
     * @param json json对象
     * @param key  json对象中的json数组的名称
     * @return 解析到的数组（若果没有解析到，返回一个空数组）
     */
    public static JSONArray getJSONArray(@NonNull JSONObject json, @NonNull String key) {
        if (json == null) return new JSONArray();

        if (!json.has(key)) return new JSONArray();
        // The value is rendered to text and parsed again. Anything that does not parse as an array
        // gives a new empty JSONArray.
        if (isJsonArray(json.optString(key))) {
            JSONArray array = json.optJSONArray(key);
            if (array != null) return array;
            try {
                return new JSONArray(json.optString(key));
            } catch (JSONException e) {
                return new JSONArray();
            }
        } else {
            return new JSONArray();
        }

    }

    /**
     * 解析json对象中的json子对象
     *
     * @param json json对象
     * @param key  json子对象的名称
     * @return 存在json子对象则返回；否则返回一个空对象
     */
    public static JSONObject getJSONObject(@NonNull JSONObject json, @NonNull String key) {
        if (json == null) return new JSONObject();

        if (!json.has(key)) return new JSONObject();
        // Same check for objects. A value that does not parse as an object gives a new empty
        // JSONObject.
        if (isJsonObject(json.optString(key))) {
            JSONObject object = json.optJSONObject(key);
            if (object != null) return object;
            try {
                return new JSONObject(json.optString(key));
            } catch (JSONException e) {
                return new JSONObject();
            }
        } else {
            return new JSONObject();
        }

    }

    /**
     * 返回json对象中字符串数组的String[]
     *
     * @param key  对象中所要解析字符串数组名称
     * @param json json对象
     * @return 对象中的字符串数组。若出错或不存在返回String[0]
     */
    public static String[] getStringArray(String key, JSONObject json) {
        // Here json is dereferenced directly, unlike the getters that go through hasKey.
        if (!json.has(key) || !isJsonArrayKey(json, key)) return new String[0];

        String[] result = null;
        try {
            JSONArray array = json.getJSONArray(key);
            int len = array.length();
            result = new String[len];
            for (int i = 0; i < len; i++) {
                result[i] = array.getString(i);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // result stays null only if getJSONArray threw before the array was allocated. Callers
        // then get a zero-length array.
        if (result == null) return new String[0];
        return result;
    }

    /**
     * 返回json中指定key下的字符串数据，支持默认值
     *
     * @param key      在json中的名字
     * @param json     json对象
     * @param defValue 若找不到key所对应的字符串值，返回该默认值
     * @return json中key所指定字符串值。若找不到，返回defValue
     */
    public static String getString(@NonNull String key, @NonNull JSONObject json, @NonNull String defValue) {
        if (!hasKey(key, json)) return defValue;
        String value = json.optString(key, defValue);
        // 检查是否是空字符串
        if (CommonUtils.isBlank(value)) value = "";
        return value;
    }

    // -------------------- 解析json字符串


    /**
     * 返回json中key对应的int值
     *
     * @param key  在json中的名称
     * @param json json对象
     * @return json中key对应的int值
     */
    public static int getInt(@NonNull String key, @NonNull JSONObject json) {
        return getInt(key, json, 0);
    }

    /**
     * 返回json中key对应的int值，同时支持默认值
     *
     * @param key      在json中的名称
     * @param json     json对象
     * @param defValue 默认值
     * @return json中key所指定int值。若找不到值，返回defValue
     */
    public static int getInt(@NonNull String key, @NonNull JSONObject json, int defValue) {
        if (!hasKey(key, json)) return defValue;
        // Present but non-numeric values also fall back to defValue. Numeric strings and doubles
        // are coerced, so "12.7" gives 12.
        return json.optInt(key, defValue);
    }

    /**
     * 返回json中key对应的long值
     *
     * @param key      在json中的名字
     * @param json     json对象
     * @param defValue 默认值
     * @return json中key所指定long值。若找不到key则返回默认值
     */
    public static long getLong(@NonNull String key, @NonNull JSONObject json, long defValue) {
        if (!hasKey(key, json)) return defValue;
        // Same coercion as getInt, into a long.
        return json.optLong(key, defValue);
    }

    /**
     * 在json中key对应的boolean值
     *
     * @param key  在json中的名字
     * @param json json对象
     * @return json中key对应的boolean值。找不到默认返回false
     */
    public static boolean getBoolean(@NonNull String key, @NonNull JSONObject json) {
        return getBoolean(key, json, false);
    }

    /**
     * 在json中key对应的boolean值
     *
     * @param key  在json中的名字
     * @param json json对象
     * @return json中key对应的boolean值。找不到默认返回默认值
     */
    public static boolean getBoolean(@NonNull String key, @NonNull JSONObject json, boolean defValue) {
        if (!hasKey(key, json)) return defValue;
        // The strings "true" and "false" are accepted in any case. Any other value gives defValue.
        return json.optBoolean(key, defValue);
    }

}
