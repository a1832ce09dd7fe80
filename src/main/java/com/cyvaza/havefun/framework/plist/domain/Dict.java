/*
 * Stores a plist dictionary as a key-sorted TreeMap from names to PListObject values, tagged DICT.
 * All typed getters go through getByPath, which treats each dot in a key as a step into a nested
 * Dict, and then cast the result to the type the caller expects. A value of another type throws
 * ClassCastException, and the OrDefault getters turn a missing value into the default.
 */
package com.cyvaza.havefun.framework.plist.domain;

import java.util.Map;
import java.util.Set;
import java.util.StringTokenizer;
import java.util.TreeMap;

/**
 * <plist version="1.0"></p>
 * <p>
 * <dict></p>
 * <p>
 * <key>CFBundleIdentifier</key></p>
 * <p>
 * </dict></p>
 * <p>
 * </plist></p>
 * <p/>
 * <p>
 * 解析字典类
 * </p>
 */
public class Dict extends PListObject {
    public static final long serialVersionUID = -556589348083152733L;

    public static final java.lang.String KEY_SEPARATOR = ".";

    /**
     * TreeMap keeps keys in natural order, which also fixes the order of toString's output. A null
     * key throws NullPointerException.
     */
    public Map<java.lang.String, PListObject> entries = new TreeMap<java.lang.String, PListObject>();

    public Dict() {
        super();
        setType(PListObjectType.DICT);
    }

    public void put(java.lang.String key, PListObject value) {
        entries.put(key, value);
    }

    public Map<java.lang.String, PListObject> getEntries() {
        return entries;
    }

    public Integer getInteger(java.lang.String key) {
        return (Integer) getByPath(key);
    }

    public <E extends PListObject> E getByPath(java.lang.String key) {
        final StringTokenizer st = new StringTokenizer(key, KEY_SEPARATOR);
        if (st.hasMoreTokens()) {
            Map<java.lang.String, PListObject> dict = entries;

            while (st.hasMoreTokens()) {
                final java.lang.String nextToken = st.nextToken();
                //noinspection unchecked
                final Object next = dict.get(nextToken);

                // Returns at the last token, or early when the value found is not a Dict. For
                // "a.b.c" where a maps to a String, the String under a is returned, and a missing
                // token yields null.
                if (!(next instanceof Dict) || !st.hasMoreTokens()) {
                    return (E) next;
                }
                dict = ((Dict) next).getEntries();
            }
        }

        // This line is reached only when the key has no tokens. The whole key is then looked up
        // in the top-level map.
        return (E) entries.get(key);
    }

    public java.lang.String toString() {
        final StringBuilder sb = new StringBuilder();
        final Set<java.lang.String> keys = entries.keySet();

        for (final java.lang.String key : keys) {
            // Each value is appended right after its key with no separator, so every value must be
            // non-null.
            sb.append("key=").append(key).append(entries.get(key).toString());
        }
        return sb.toString();
    }

    public void setEntries(Map<java.lang.String, PListObject> entries) {
        // Keeps the given map itself rather than a copy, so that map's ordering and later changes
        // apply to this Dict.
        this.entries = entries;
    }

    public Array getArray(java.lang.String key) {
        return (Array) getByPath(key);
    }

    public String getString(java.lang.String key) {
        return (String) getByPath(key);
    }

    public String getStringOrDefault(java.lang.String key, String defaultValue) {
        String propertyValue = getString(key);
        if (propertyValue == null) {
            return defaultValue;
        }
        return propertyValue;
    }

    public Integer getIntegerOrDefault(java.lang.String key, Integer defaultValue) {
        Integer val = getInteger(key);
        if (val == null){
            return defaultValue;
        }
        return val;
    }
}
