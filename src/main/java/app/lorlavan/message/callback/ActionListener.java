/*
 * Callback pair reporting a join attempt's success or failure, each with a string.
 */
package app.lorlavan.message.callback;

public interface ActionListener {
    public void onJoinSuccess(String func);
    public void onJoinFailed(String func);
}
