/*
 * One named state that holds either a layout id, with view left null, or a ready view, with
 * layoutId left 0.
 */
package syvelio.framework.layout.item;

import android.view.View;

/**
 * PageStatusLayout 的一个状态：状态名，及其布局或视图
 */
public class PageStatusItem
{
    public String tag;

    public int layoutId;

    public View view;

    public PageStatusItem(String tag, int layoutId)
    {
        this.tag = tag;
        this.layoutId = layoutId;
    }

    public PageStatusItem(String tag, View view)
    {
        this.tag = tag;
        this.view = view;
    }

    public String getTag()
    {
        return tag;
    }

    public int getLayoutId()
    {
        return layoutId;
    }

    public View getView()
    {
        return view;
    }

    /**
     * Stores a view for an item built from a layout id, whose view starts out null.
     */
    public void setView(View view)
    {
        this.view = view;
    }
}
