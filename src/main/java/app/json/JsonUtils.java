/*
 * Converts objects to JSON text and back through a single Gson instance that every call shares.
 */
package app.json;

import com.google.gson.Gson;

/**
 * 对象与JSON字符串互转（Gson）
 */
public class JsonUtils {

    private static final Gson GSON = new Gson();

    public static String toJson(Object object) {
        return GSON.toJson(object);
    }

    public static <T> T fromJson(String json, Class<T> type) {
        return GSON.fromJson(json, type);
    }
}
