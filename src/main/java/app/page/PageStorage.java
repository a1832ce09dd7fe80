/*
 * Keeps registered pages in one list, held by a lazily created singleton and searched front to
 * back. The list is created by the first addPage, so toString and getPageByName, which iterate it
 * without a null check, need a page added first; findPage returns null instead.
 */
package app.page;

import syvelio.mage.pages.beans.Page;

import java.util.ArrayList;

public class PageStorage
{
    public static PageStorage instance = null;

    public ArrayList<Page> pages;

    public PageStorage()
    {
        super();
    }

    public static PageStorage getInstance()
    {
        if (instance == null)
            instance = new PageStorage();

        return instance;
    }

    @Override
    public String toString()
    {
        StringBuilder sb = new StringBuilder();
        sb.append("--------PageStorage---------\n");
        for (Page p : pages)
        {
            sb.append("==========" + p.getName() + "=========\n");
            sb.append(p.toString() + "\n");
        }
        return sb.toString();
    }

    public void addPage(Page page)
    {
        if (pages == null)
            pages = new ArrayList<>();

        pages.add(page);
    }

    public Page getPageByName(String pg)
    {
        // The first page in insertion order whose class name equals the argument wins; a later
        // page with the same class name is never returned.
        for (Page p : pages)
            if (p.getClassName().equals(pg))
                return p;
        return null;
    }

    public Page findPage(String id)
    {
        if (pages == null)
            return null;
        for (Page p : pages)
        {
            if (p.matchesId(id))
                return p;
        }
        return null;
    }

}
