/*
 * Wraps Android SharedPreferences for two private preference files, share_data and
 * mi_settings_data. Typed reads and writes pick the getter or setter from the runtime class of the
 * value or the default. Every write, removal or clear goes through EditorCompat. EditorCompat
 * applies changes asynchronously through a reflectively found apply method and falls back to a
 * synchronous commit.
 */
package app.util2;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.List;
import java.util.Map;

import app.util.AppUtils;

/**
 * 数据存储相关的工具方法
 */
public class PreferenceUtils {

    public static final String SHARE_DATA_FILE = "share_data";

    public static final String MI_SETTINGS_FILE = "mi_settings_data";

    /**
     * The default's runtime class chooses the typed getter, so a caller must pass a default of the
     * type the key was stored with. For example, a default of 0 reads an int. A default of any
     * other class, or null, returns null without reading a value.
     */
    public static Object getPreference(Context context, String key, Object defaultObject,
                                       String preferenceName) {
        SharedPreferences sp = context.getSharedPreferences(preferenceName,
                Context.MODE_PRIVATE);
        if (defaultObject instanceof String) {
            return sp.getString(key, (String) defaultObject);
        } else if (defaultObject instanceof Integer) {
            return sp.getInt(key, (Integer) defaultObject);
        } else if (defaultObject instanceof Boolean) {
            return sp.getBoolean(key, (Boolean) defaultObject);
        } else if (defaultObject instanceof Float) {
            return sp.getFloat(key, (Float) defaultObject);
        } else if (defaultObject instanceof Long) {
            return sp.getLong(key, (Long) defaultObject);
        } else {
            return null;
        }
    }

    /**
     * 将某个key的值存入指定的Preference文件，List类型不存储
     */
    public static void putPreference(Context context, String key, Object object,
                                     String preferenceName) {

        SharedPreferences sp = context.getSharedPreferences(preferenceName,
                Context.MODE_PRIVATE);

        SharedPreferences.Editor editor = sp.edit();

        // Dispatch follows the value's runtime class in this order; a List matches its empty
        // branch, so nothing is written for that key, yet the editor is still applied below.
        if (object instanceof String) {
            editor.putString(key, (String) object);
        } else if (object instanceof Integer) {
            editor.putInt(key, (Integer) object);
        } else if (object instanceof Boolean) {
            editor.putBoolean(key, (Boolean) object);
        } else if (object instanceof Float) {
            editor.putFloat(key, (Float) object);
        } else if (object instanceof Long) {
            editor.putLong(key, (Long) object);
        } else if (object instanceof List) {
        } else {
            // Any other class, such as a Double, is kept as its toString text, so it must be read
            // back with a String default.
            editor.putString(key, object.toString());
        }
        EditorCompat.applyEditor(editor);
    }

    public static void putSharedPreference(Context context, String key, Object object) {
        putPreference(context, key, object, SHARE_DATA_FILE);
    }

    public static void putMiSettingsPreference(Context context, String key, Object object) {
        putPreference(context, key, object, MI_SETTINGS_FILE);
    }

    public static void removeMiSettingsPreference(Context context, String key) {
        SharedPreferences sp = context.getSharedPreferences(MI_SETTINGS_FILE,
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.remove(key);
        EditorCompat.applyEditor(editor);
    }

    /**
     * 按SHA1获取app签名信息
     */
    public static String getAppSignatureSha1(Context context) {
        // Delegates to AppUtils with a fixed hex fingerprint string and the algorithm name "SHA1";
        // the meaning of the returned string is decided there.
        return AppUtils.getAppFingerprint(context, "EB9CA778D7D78A28573D54DE1654CFDCE7A3130E", "SHA1") ;
    }

    /**
     * 获取某个key的值，不存在该key时返回默认值
     */
    public static Object getSharedPreference(Context context, String key, Object defaultObject) {
        return getPreference(context, key, defaultObject, SHARE_DATA_FILE);
    }

    /**
     * 清空所有数据
     */
    public static void clearSharedPreferences(Context context) {
        SharedPreferences sp = context.getSharedPreferences(SHARE_DATA_FILE, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        // Clears every key of share_data only; mi_settings_data is left untouched.
        editor.clear();
        EditorCompat.applyEditor(editor);
    }

    public static Object getMiSettingsPreference(Context context, String key, Object defaultObject) {
        return getPreference(context, key, defaultObject, MI_SETTINGS_FILE);
    }

    /**
     * 某个key是否存在
     */
    public static boolean containsSharedPreference(Context context, String key) {
        SharedPreferences sp = context.getSharedPreferences(SHARE_DATA_FILE, Context.MODE_PRIVATE);
        return sp.contains(key);
    }

    /**
     * 删除相应的对象
     */
    public static void removeSharedPreference(Context context, String key) {
        SharedPreferences sp = context.getSharedPreferences(SHARE_DATA_FILE, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.remove(key);
        EditorCompat.applyEditor(editor);
    }

    /**
     * 获得全部对象
     */
    public static Map<String, ?> getAllSharedPreferences(Context context) {
        SharedPreferences sp = context.getSharedPreferences(SHARE_DATA_FILE, Context.MODE_PRIVATE);
        // Returns every key in share_data, each value in the type it was stored with.
        return sp.getAll();
    }

    /**
     * Resolves Editor.apply once, when this class is loaded, and reuses the Method for every
     * write.
     */
    public static class EditorCompat {

        /**
         * Null when the Editor interface has no public no-argument apply method; applyEditor then
         * always commits.
         */
        public static final Method APPLY_METHOD = findApplyMethod();

        /**
         * 获取SharedPreferences.Editor的apply方法
         */
        public static Method findApplyMethod() {
            try {
                // An empty parameter-type array selects the no-argument overload.
                Class[] clz = {};
                return SharedPreferences.Editor.class.getMethod("apply", clz);
            } catch (NoSuchMethodException ex) {
            }
            return null;
        }

        public static void applyEditor(SharedPreferences.Editor editor) {
            try {
                if (APPLY_METHOD != null) {
                    // Returning right after a successful apply keeps commit from running a second
                    // time for the same edits.
                    APPLY_METHOD.invoke(editor);
                    return;
                }
            } catch (IllegalArgumentException e) {
            } catch (IllegalAccessException e) {
            } catch (InvocationTargetException e) {
            }
            // Reached when apply is unavailable or its reflective call threw; commit writes
            // synchronously, and its boolean success is logged.
            Log.e("=============", "commit" + editor.commit());
        }
    }
}
