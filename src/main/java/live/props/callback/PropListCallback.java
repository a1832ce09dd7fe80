/*
 * Receives the parsed prop list, or a signal that the request failed.
 */
package live.props.callback;

import java.util.List;

import live.props.model.PropItem;

public interface PropListCallback {
    void onPropListLoaded(List<PropItem> propItems);
    void getExpressListFail();
}
