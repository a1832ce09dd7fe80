/*
 * Receives key-value pairs, with one putValue overload for each boxed value type: String, Integer,
 * Long, Boolean and Double.
 */
package app.callback;

public interface KeyValueCallback
{

    void putValue(String key, String value);

    void putValue(String key, Integer value);

    void putValue(String key, Long value);

    void putValue(String key, Boolean value);

    void putValue(String key, Double value);
}
