/*
 * Collects string, int, boolean and serializable values under string keys in four separate maps,
 * then copies them all into an Android Bundle. Each put first removes any earlier entry with the
 * same key from that type's map and then stores the new value, so a key holds one value per type.
 * writeTo calls the four per-type writers in a fixed order: strings, ints, booleans,
 * serializables. Keys are checked only within one map, so the same key can sit in two maps at
 * once.
 */
package app.bundle;

import android.os.Bundle;

import androidx.annotation.NonNull;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * 用来描述包含一个Bundle所需要的属性的类
 */
public class ParamBundle
{
    // 名称
    public String name;

    // 所有的字符串
    public HashMap<String, String> stringValues = new HashMap<>();

    // 所有的整数
    public HashMap<String, Integer> intValues = new HashMap<>();

    // 所有的布尔值
    public HashMap<String, Boolean> booleanValues = new HashMap<>();

    // 所有的可序列化对象
    public HashMap<String, Serializable> serializableValues = new HashMap<>();

    // 构造方法
    public ParamBundle(@NonNull String name)
    {
        // The name is kept only on this object; none of the write methods put it into the Bundle.
        this.name = name;
    }

    public void setName(String name)
    {
        this.name = name;
    }

    public String getName()
    {
        return name;
    }

    // =============================================================
    // 操作字符串
    // =============================================================
    public void putString(@NonNull String key, @NonNull String value)
    {
        // Drops any earlier string under this key before storing, so the key ends up with the last
        // value given.
        removeString(key);
        stringValues.put(key, value);
    }

    public void removeString(@NonNull String key)
    {
        if (stringValues.containsKey(key))
            stringValues.remove(key);
    }

    /**
     * Copies each string entry into the given Bundle and overwrites keys already in it. rlt is
     * only touched when the map has entries, so it must be non-null only then. The map is left as
     * is, so a second call writes the same values again.
     */
    public void writeStrings(Bundle rlt)
    {
        if (stringValues.size() > 0)
        {
            for (Map.Entry<String, String> entry : stringValues.entrySet())
            {
                rlt.putString(entry.getKey(), entry.getValue());
            }
        }
    }

    // =============================================================
    // 操作整数
    // =============================================================
    public void putInt(@NonNull String key, @NonNull int value)
    {
        removeInt(key);
        // The int is boxed to Integer for the map and unboxed again in writeInts.
        intValues.put(key, value);
    }

    public void removeInt(@NonNull String key)
    {
        if (intValues.containsKey(key))
            intValues.remove(key);
    }

    public void writeInts(Bundle rlt)
    {
        if (intValues.size() > 0)
        {
            for (Map.Entry<String, Integer> entry : intValues.entrySet())
            {
                rlt.putInt(entry.getKey(), entry.getValue());
            }
        }
    }

    // =============================================================
    // 操作布尔值
    // =============================================================
    public void putBoolean(@NonNull String key, @NonNull boolean value)
    {
        removeBoolean(key);
        booleanValues.put(key, value);
    }

    public void removeBoolean(@NonNull String key)
    {
        if (booleanValues.containsKey(key))
            booleanValues.remove(key);
    }

    public void writeBooleans(Bundle rlt)
    {
        if (booleanValues.size() > 0)
        {
            for (Map.Entry<String, Boolean> entry : booleanValues.entrySet())
            {
                rlt.putBoolean(entry.getKey(), entry.getValue());
            }
        }
    }

    // =============================================================
    // 操作可序列化对象
    // =============================================================
    public void putSerializable(@NonNull String key, @NonNull Serializable value)
    {
        removeSerializable(key);
        serializableValues.put(key, value);
    }

    public void removeSerializable(@NonNull String key)
    {
        if (serializableValues.containsKey(key))
            serializableValues.remove(key);
    }

    public void writeSerializables(Bundle rlt)
    {
        if (serializableValues.size() > 0)
        {
            for (Map.Entry<String, Serializable> entry : serializableValues.entrySet())
            {
                rlt.putSerializable(entry.getKey(), entry.getValue());
            }
        }
    }

    /**
     * A Bundle keeps all types in one key space, so a key present in more than one map ends with
     * the value written last. For example, a key set with both putString and putSerializable holds
     * the serializable.
     */
    public void writeTo(Bundle rlt)
    {
        writeStrings(rlt);
        writeInts(rlt);
        writeBooleans(rlt);
        writeSerializables(rlt);
    }
}
