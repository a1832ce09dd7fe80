/*
 * Returns one string result, or a pair of string results.
 */
package app.report.listener;

public interface StringPairCallback {
    void onResult(String data);
    void onResultPair(String data, String otherData);
}
