package app.kv.api;

import androidx.annotation.NonNull;

/**
 * Key-value store whose setters return the implementation for chaining.
 *
 * @param <IMPL> Impl class
 */
public interface KvApi<IMPL extends KvApi> {
    /**
     * 存储字符串
     *
     * @param key   键
     * @param value 值
     * @return this
     */
    IMPL putString(@NonNull String key, String value);

    /**
     * 存储to mmkv
     *
     * @param mmkvId mmkvId
     * @param key    键
     * @param value  值
     * @return this
     */
    IMPL putString(@NonNull String mmkvId, @NonNull String key, String value);

    /**
     * 获取String值
     *
     * @param key 键
     * @return String值
     */
    String getString(@NonNull String key);

    /**
     * 获取String值 from mmkv
     *
     * @param mmkvId mmkvId
     * @param key    键
     * @return String值
     */
    String getString(@NonNull String mmkvId, @NonNull String key);

    /**
     * 获取String值
     *
     * @param key          键
     * @param defaultValue 值缺省值
     * @return String值
     */
    String getStringWithDefault(@NonNull String key, String defaultValue);

    /**
     * 获取String from mmkv
     *
     * @param mmkvId       mmkvId
     * @param key          键
     * @param defaultValue 值缺省值
     * @return String值
     */
    String getString(@NonNull String mmkvId, @NonNull String key, String defaultValue);

    /**
     * 存储
     *
     * @param key   key
     * @param value value
     * @return this
     */
    IMPL putInt(@NonNull String key, int value);

    /**
     * to mmkv
     *
     * @param mmkvId mmkvId
     * @param key    键
     * @param value  值
     * @return this
     */
    IMPL putInt(@NonNull String mmkvId, @NonNull String key, int value);

    /**
     * Boolean setters follow putString. The mmkvId overload writes only to that named instance.
     */
    IMPL putBoolean(@NonNull String key, boolean value);

    IMPL putBoolean(@NonNull String mmkvId, @NonNull String key, boolean value);

    /**
     * Double setters follow the same default versus named-instance split.
     */
    IMPL putDouble(@NonNull String key, double value);

    IMPL putDouble(@NonNull String mmkvId, @NonNull String key, double value);

    /**
     * Long setters also return the implementation for chaining.
     */
    IMPL putLong(@NonNull String key, long value);

    IMPL putLong(@NonNull String mmkvId, @NonNull String key, long value);

    /**
     * Save float
     *
     * @param key   key
     * @param value value
     * @return this
     */
    IMPL putFloat(@NonNull String key, float value);

    /**
     * Save float to mmkv
     *
     * @param mmkvId mmkvId
     * @param key    key
     * @param value  value
     * @return this
     */
    IMPL putFloat(@NonNull String mmkvId, @NonNull String key, float value);

    /**
     * Get int from mmkv
     *
     * @param mmkvId mmkvId
     * @param key    key
     * @return the int value
     */
    int getInt(@NonNull String mmkvId, @NonNull String key);

    /**
     * These getters return primitives with no default, so a caller cannot tell a missing key from
     * a stored zero or false.
     */
    double getDouble(@NonNull String key);

    double getDouble(@NonNull String mmkvId, @NonNull String key);

    boolean getBoolean(@NonNull String key);

    boolean getBoolean(@NonNull String mmkvId, @NonNull String key);


    /**
     * Long getters follow the same missing-key rule as the double and boolean ones.
     */
    long getLong(@NonNull String key);

    long getLong(@NonNull String mmkvId, @NonNull String key);

    /**
     * Get float
     *
     * @param key key
     * @return the float value
     */
    float getFloat(@NonNull String key);

    /**
     * Get Float from mmkv
     *
     * @param mmkvId mmkvId
     * @param key    key
     * @return the float value
     */
    float getFloat(@NonNull String mmkvId, @NonNull String key);

    /**
     * Get int
     *
     * @param key key
     * @return the int value
     */
    int getInteger(@NonNull String key);

    /**
     * Use these overloads when a missing key must be told apart from a stored zero or false.
     */
    int getInt(@NonNull String key, int defaultValue);

    double getDouble(@NonNull String key, double defaultValue);

    boolean getBoolean(@NonNull String key, boolean defaultValue);

    long getLong(@NonNull String key, long defaultValue);

    float getFloat(@NonNull String key, float defaultValue);

    /**
     * The mmkvId variants read only from that named instance.
     */
    int getInt(@NonNull String mmkvId, @NonNull String key, int defaultValue);

    double getDouble(@NonNull String mmkvId, @NonNull String key, double defaultValue);

    boolean getBoolean(@NonNull String mmkvId, @NonNull String key, boolean defaultValue);

    long getLong(@NonNull String mmkvId, @NonNull String key, long defaultValue);

    float getFloat(@NonNull String mmkvId, @NonNull String key, float defaultValue);

    /**
     * Remove the key
     *
     * @param key key
     * @return this
     */
    IMPL remove(String key);

    /**
     * The mmkvId counterpart of remove. It leaves the same key in other instances untouched.
     */
    IMPL removeKey(String mmkvId, String key);

}
