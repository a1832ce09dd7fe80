/*
 * Callback for a load that yields FamilyBean items plus two strings, a text tip, or nothing.
 */
package app.lorlavan.message.callback;

import app.lorlavan.message.model.FamilyBean;

import java.util.List;

public interface DataLoadCallback {
    public void onLoaded(List<FamilyBean> list, String membership, String info);
    public void onTip(String tip);
    public void onEmpty();
}
