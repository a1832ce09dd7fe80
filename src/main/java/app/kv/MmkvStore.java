/*
 * Adapts the MMKV key-value library to the ValueStore interface. Each put, get and remove forwards
 * either to MMKV's default instance or to the one MMKV.mmkvWithID opens for a caller-given ID, so
 * the same key holds independent values in each. initialize must run once with a Context before
 * any store call, since MMKV hands out no instance until its root directory is set. Setters return
 * the store cast to IMPL so calls chain. Getters return MMKV's decoded value or, for an absent
 * key, the caller's default or the library's fallback.
 */
package app.kv;

import android.content.Context;
import android.os.Parcelable;

import androidx.annotation.NonNull;

import app.log.MageLog;
import app.storage.ValueStore;

import com.tencent.mmkv.MMKV;

import java.util.Set;

/**
 * IMPL lets a subclass name its own type so chained setters keep it; the class holds no fields, so
 * every instance reaches the same MMKV data.
 */
public class MmkvStore<IMPL extends MmkvStore> implements ValueStore<IMPL>
{
    /**
     * Filled by getInstance on first use; being public and writable, assigning it changes what
     * later getInstance calls return.
     */
    public static MmkvStore instance = null;

    /**
     * Creates the store on the first call and hands back that same object afterwards; it does not
     * set up MMKV, which initialize must already have done.
     */
    public static MmkvStore getInstance()
    {
        if (instance == null)
            instance = new MmkvStore();

        return instance;
    }

    public static void initialize(Context context)
    {
        // The application Context is passed so MMKV keeps no reference to a short-lived Activity;
        // MMKV returns its root storage directory, which is logged.
        String dir = MMKV.initialize(context.getApplicationContext());
        MageLog.info("KV存储初始化：" + dir);
    }

    @Override
    public IMPL putString(@NonNull String key, String value) {
        MMKV.defaultMMKV().encode(key, value);
        // Unchecked cast for chaining: for a subclass Foo extends MmkvStore<Foo>, putString
        // returns Foo, so a Foo-only method can follow directly.
        return (IMPL) this;
    }

    @Override
    public IMPL putString(@NonNull String mmkvId, @NonNull String key, String value) {
        // A value written under an mmkvId is invisible to the one-argument getString, which reads
        // the default instance only.
        MMKV.mmkvWithID(mmkvId).encode(key, value);
        return (IMPL) this;
    }

    @Override
    public String getString(@NonNull String key) {
        // A missing key yields the empty string; getStringWithDefault lets the caller choose
        // another fallback, such as null.
        return MMKV.defaultMMKV().decodeString(key, "");
    }

    @Override
    public String getString(@NonNull String mmkvId, @NonNull String key) {
        return MMKV.mmkvWithID(mmkvId).decodeString(key, "");
    }

    @Override
    public String getStringWithDefault(@NonNull String key, String defaultValue) {
        return MMKV.defaultMMKV().decodeString(key, defaultValue);
    }

    @Override
    public String getString(@NonNull String mmkvId, @NonNull String key, String defaultValue) {
        return MMKV.mmkvWithID(mmkvId).decodeString(key, defaultValue);
    }

    @Override
    public IMPL putInt(@NonNull String key, int value) {
        MMKV.defaultMMKV().encode(key, value);
        return (IMPL) this;
    }

    @Override
    public IMPL putDouble(@NonNull String key, double value)
    {
        MMKV.defaultMMKV().encode(key, value);
        return (IMPL) this;
    }

    @Override
    public IMPL putBoolean(@NonNull String key, boolean value)
    {
        MMKV.defaultMMKV().encode(key, value);
        return (IMPL) this;
    }

    @Override
    public IMPL putLong(@NonNull String key, long value) {
        MMKV.defaultMMKV().encode(key, value);
        return (IMPL) this;
    }

    @Override
    public IMPL putFloat(@NonNull String key, float value) {
        MMKV.defaultMMKV().encode(key, value);
        return (IMPL) this;
    }

    @Override
    public IMPL putInt(@NonNull String mmkvId, @NonNull String key, int value) {
        MMKV.mmkvWithID(mmkvId).encode(key, value);
        return (IMPL) this;
    }

    @Override
    public IMPL putDouble(@NonNull String mmkvId, @NonNull String key, double value)
    {
        MMKV.mmkvWithID(mmkvId).encode(key, value);
        return (IMPL) this;
    }

    @Override
    public IMPL putLong(@NonNull String mmkvId, @NonNull String key, long value) {
        MMKV.mmkvWithID(mmkvId).encode(key, value);
        return (IMPL) this;
    }

    @Override
    public IMPL putFloat(@NonNull String mmkvId, @NonNull String key, float value) {
        MMKV.mmkvWithID(mmkvId).encode(key, value);
        return (IMPL) this;
    }

    @Override
    public IMPL putBoolean(@NonNull String mmkvId, @NonNull String key, boolean value) {
        MMKV.mmkvWithID(mmkvId).encode(key, value);
        return (IMPL) this;
    }

    @Override
    public int getInt(@NonNull String mmkvId, @NonNull String key) {
        // decodeInt without a default gives 0 for a missing key, so a stored 0 and an absent key
        // read alike; the overload with defaultValue tells them apart.
        return MMKV.mmkvWithID(mmkvId).decodeInt(key);
    }

    @Override
    public double getDouble(@NonNull String key)
    {
        return MMKV.defaultMMKV().decodeDouble(key);
    }

    @Override
    public double getDouble(@NonNull String mmkvId, @NonNull String key)
    {
        return MMKV.mmkvWithID(mmkvId).decodeDouble(key);
    }

    @Override
    public boolean getBoolean(@NonNull String key)
    {
        // decodeBool without a default returns false for an absent key, the same as a stored
        // false.
        return MMKV.defaultMMKV().decodeBool(key);
    }

    @Override
    public boolean getBoolean(@NonNull String mmkvId, @NonNull String key)
    {
        return MMKV.mmkvWithID(mmkvId).decodeBool(key);
    }

    @Override
    public long getLong(@NonNull String key) {
        return MMKV.defaultMMKV().decodeLong(key);
    }

    @Override
    public long getLong(@NonNull String mmkvId, @NonNull String key) {
        return MMKV.mmkvWithID(mmkvId).decodeLong(key);
    }

    @Override
    public float getFloat(@NonNull String key) {
        return MMKV.defaultMMKV().decodeFloat(key);
    }

    @Override
    public float getFloat(@NonNull String mmkvId, @NonNull String key) {
        return MMKV.mmkvWithID(mmkvId).decodeFloat(key);
    }

    @Override
    public int getInteger(@NonNull String key) {
        // Same read as getInt(key, 0) on the default instance, going through MMKV's own 0
        // fallback.
        return MMKV.defaultMMKV().decodeInt(key);
    }

    @Override
    public byte[] getByteArray(@NonNull String key)
    {
        // decodeBytes returns null for an absent key, unlike the string getters, which substitute
        // an empty string.
        return MMKV.defaultMMKV().decodeBytes(key);
    }

    @Override
    public byte[] getByteArray(@NonNull String mmkvId, @NonNull String key)
    {
        return MMKV.mmkvWithID(mmkvId).decodeBytes(key);
    }

    @Override
    public int getInt(@NonNull String key, int defaultValue) {
        // The default applies only when the key is absent: after putInt("n", 0), getInt("n", 5)
        // returns 0, while an unset key returns 5.
        return MMKV.defaultMMKV().decodeInt(key, defaultValue);
    }

    @Override
    public double getDouble(@NonNull String key, double defaultValue)
    {
        return MMKV.defaultMMKV().decodeDouble(key, defaultValue);
    }

    @Override
    public long getLong(@NonNull String key, long defaultValue) {
        return MMKV.defaultMMKV().decodeLong(key, defaultValue);
    }

    @Override
    public float getFloat(@NonNull String key, float defaultValue) {
        return MMKV.defaultMMKV().decodeFloat(key, defaultValue);
    }

    @Override
    public boolean getBoolean(@NonNull String key, boolean defaultValue)
    {
        return MMKV.defaultMMKV().decodeBool(key, defaultValue);
    }

    @Override
    public int getInt(@NonNull String mmkvId, @NonNull String key, int defaultValue) {
        return MMKV.mmkvWithID(mmkvId).decodeInt(key, defaultValue);
    }

    @Override
    public double getDouble(@NonNull String mmkvId, @NonNull String key, double defaultValue)
    {
        return MMKV.mmkvWithID(mmkvId).decodeDouble(key, defaultValue);
    }

    @Override
    public boolean getBoolean(@NonNull String mmkvId, @NonNull String key, boolean defaultValue)
    {
        return MMKV.mmkvWithID(mmkvId).decodeBool(key, defaultValue);
    }

    @Override
    public long getLong(@NonNull String mmkvId, @NonNull String key, long defaultValue) {
        return MMKV.mmkvWithID(mmkvId).decodeLong(key, defaultValue);
    }

    @Override
    public float getFloat(@NonNull String mmkvId, @NonNull String key, float defaultValue) {
        return MMKV.mmkvWithID(mmkvId).decodeFloat(key, defaultValue);
    }

    @Override
    public IMPL remove(String key) {
        // Affects only the default instance; removeKey does the same for a named one.
        MMKV.defaultMMKV().remove(key);
        return (IMPL) this;
    }

    @Override
    public IMPL removeKeys(@NonNull String[] strKey) {
        // All listed keys are removed from the default instance in a single MMKV call.
        MMKV.defaultMMKV().removeValuesForKeys(strKey);
        return (IMPL) this;
    }

    @Override
    public IMPL putParcelable(@NonNull String key, @NonNull Parcelable parcelable) {
        // MMKV marshals the object through a Parcel, so reading it back needs its concrete class
        // passed to getParcelable, where MMKV looks up the CREATOR.
        MMKV.defaultMMKV().encode(key, parcelable);
        return (IMPL) this;
    }

    @Override
    public IMPL putParcelable(@NonNull String mmkvId, @NonNull String key, @NonNull Parcelable parcelable) {
        MMKV.mmkvWithID(mmkvId).encode(key, parcelable);
        return (IMPL) this;
    }

    @Override
    public IMPL putStringSet(@NonNull String key, @NonNull Set<String> value) {
        // getStringSet reads it back, returning null if the key was never stored.
        MMKV.defaultMMKV().encode(key, value);
        return (IMPL) this;
    }

    @Override
    public IMPL putStringSet(@NonNull String mmkvId, @NonNull String key, @NonNull Set<String> value) {
        MMKV.mmkvWithID(mmkvId).encode(key, value);
        return (IMPL) this;
    }

    @Override
    public IMPL putByteArray(@NonNull String key, @NonNull byte[] value)
    {
        MMKV.defaultMMKV().encode(key, value);
        return (IMPL) this;
    }

    @Override
    public IMPL putByteArray(@NonNull String mmkvId, @NonNull String key, @NonNull byte[] value)
    {
        MMKV.mmkvWithID(mmkvId).encode(key, value);
        return (IMPL) this;
    }

    @Override
    public <T extends Parcelable> T getParcelable(@NonNull String key, Class<T> tClass) {
        // Returns null when nothing is stored under the key.
        return MMKV.defaultMMKV().decodeParcelable(key, tClass);
    }

    @Override
    public <T extends Parcelable> T getParcelable(@NonNull String mmkvId, @NonNull String key, Class<T> tClass) {
        return MMKV.mmkvWithID(mmkvId).decodeParcelable(key, tClass);
    }

    // Removes the given keys from the named MMKV instance.
    @Override
    public IMPL putStringArray(@NonNull String mmkvId, @NonNull String[] strKey) {
        MMKV.mmkvWithID(mmkvId).removeValuesForKeys(strKey);
        return (IMPL) this;
    }

    @Override
    public IMPL removeKey(String mmkvId, String key) {
        // Counterpart of remove for a named instance; the same key in the default instance stays.
        MMKV.mmkvWithID(mmkvId).remove(key);
        return (IMPL) this;
    }

    @Override
    public Set<String> getStringSet(@NonNull String key) {
        // Returns null, not an empty set, for an absent key.
        return MMKV.defaultMMKV().decodeStringSet(key);
    }

    @Override
    public Set<String> getStringSet(@NonNull String mmkvId, @NonNull String key) {
        return MMKV.mmkvWithID(mmkvId).decodeStringSet(key);
    }

}
