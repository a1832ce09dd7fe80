/*
 * Callback for a CountBean list load, with separate hooks for loading, completion, retry and
 * failure.
 */
package app.lorlavan.message.callback;

import app.lorlavan.message.model.CountBean;

import java.util.List;

public interface ListCallback {

    public void onListLoaded(List<CountBean> items);

    public void onLoading();

    public void onComplete();

    public void onRetry();
    public void failed();

}
