/*
 * Receives a footprint delete's outcome; onError arrives with an empty message.
 */
package app.havefun.follow.callback;

public interface DeleteCallback {
    void onSuccess();

    void onError(String message);
}
