/*
 * Callback signalling that a session deletion succeeded; it carries no data.
 */
package message.callback;

public interface DeleteSessionCallback {
    void OnDeleteSessionSuccess();
}
