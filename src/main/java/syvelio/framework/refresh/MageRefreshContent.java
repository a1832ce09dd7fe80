/*
 * Pull-to-refresh container built on the Ultra-Pull-To-Refresh PtrFrameLayout. Its constructors
 * pass straight through to the library, and bindRefreshHeader registers a header as a UI handler
 * so it receives the library's refresh state callbacks.
 */
package syvelio.framework.refresh;

import android.content.Context;
import android.util.AttributeSet;

import in.srain.cube.views.ptr.PtrFrameLayout;

/**
 * 下拉刷新的内容容器 (布局中以 tag "MageRefreshContent" 标记)
 */
public class MageRefreshContent extends PtrFrameLayout
{
    public MageRefreshContent(Context context)
    {
        super(context);
    }

    public MageRefreshContent(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public MageRefreshContent(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
    }

    /**
     * 绑定刷新头部，使其收到刷新的状态变化
     */
    public void bindRefreshHeader(MageRefreshHeader header)
    {
        addPtrUIHandler(header);
    }
}
