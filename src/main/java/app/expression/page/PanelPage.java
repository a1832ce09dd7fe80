/*
 * Holds the data for one page of the expression panel: which kind of grid it is, its category icon
 * key, its position and the view that shows it.
 */
package app.expression.page;

import android.view.View;

public class PanelPage
{
    public int type; // 0：输入表情页，1：图片表情页
    public String key;
    public int pageIndex = 0;
    public int pageCount = 0;
    /**
     * index numbers pages across every category in one build, while pageIndex counts from 0 within
     * its own category and pageCount is that category's page total.
     */
    public int index = 0;

    public View view;

    public PanelPage()
    {
    }

    public void setKey(String key)
    {
        this.key = key;
    }

    public int getType()
    {
        return type;
    }

    public String getKey()
    {
        return key;
    }

    public int getPageCount()
    {
        return pageCount;
    }

    public int getIndex()
    {
        return index;
    }

    public View getView()
    {
        return view;
    }

    public int getPageIndex()
    {
        return pageIndex;
    }

    public void setType(int type)
    {
        this.type = type;
    }

    public void setPageCount(int pageCount)
    {
        this.pageCount = pageCount;
    }

    public void setIndex(int index)
    {
        this.index = index;
    }

    public void setPageIndex(int pageIndex)
    {
        this.pageIndex = pageIndex;
    }

    public void setView(View view)
    {
        this.view = view;
    }
}
