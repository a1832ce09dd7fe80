package app.lorlavan.message.callback;

/**
 * onUpdate carries a status string. onFailure carries tip text instead.
 */
public interface StatusListener {
    public void onUpdate(String status);
    public void onFailure(String tip);
}
