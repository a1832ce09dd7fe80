/*
 * Forwards page registration, lookup and logging to the shared PageStorage, so every PageManager
 * object, including the lazily created singleton, reads and writes the same page list. getPage
 * matches on a page's class name, findPage on Page.matchesId.
 */
package app.page;

import app.log.MageLog;

import syvelio.mage.pages.beans.Page;

public class PageManager
{
    public static PageManager instance;

    public PageManager()
    {
        super();
    }

    public static PageManager getInstance()
    {
        if (instance == null)
            instance = new PageManager();

        return instance;
    }

    public void addPage(Page page)
    {
        PageStorage.getInstance().addPage(page);
    }

    @Override
    public String toString()
    {
        return PageStorage.getInstance().toString();
    }

    public Page getPage(String pageId)
    {
        return PageStorage.getInstance().getPageByName(pageId);
    }

    public void logStorage()
    {
        MageLog.info(PageStorage.getInstance().toString());
    }

    public Page findPage(String pageId)
    {
        return PageStorage.getInstance().findPage(pageId);
    }

}
