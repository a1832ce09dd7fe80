/*
 * Supplies the header, context and load callbacks that refresh binders call into.
 */
package app.refresh;

import android.content.Context;

import syvelio.framework.refresh.MageRefreshHeader;

public interface RefreshHost {

    MageRefreshHeader getRefreshHeader();

    Context getContext();

    void loadData();

    void loadMoreData();
}
