/*
 * Callback reporting a create outcome: failure carries a status string, success a tip.
 */
package app.lorlavan.message.callback;

public interface StatusListener {
    public void onCreateFailed(String status);
    public void onCreateSuccess(String tip);
}
