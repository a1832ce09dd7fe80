/*
 * Handles a click on an item identified by its position.
 */
package app.browser.click;

import android.view.View;

public interface OnItemClickListener {

    /**
     * <pre>
     * 根据位置position处理一个点击事件
     * </pre>
     */
    void onItemClick(View view, int position);
}
