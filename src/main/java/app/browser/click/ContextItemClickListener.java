/*
 * Handles a click by list position and exposes the Context the handler works in.
 */
package app.browser.click;

import android.content.Context;
import android.view.View;

public interface ContextItemClickListener {

    /**
     * <pre>
     * 根据位置position处理一个点击事件
     * </pre>
     */
    void onItemClick(View view, int position);

    Context getContext();
}
