/*
 * Plain holder pairing a command name with the Page it opens; CommandManager looks commands up by
 * this name.
 */
package app.core.command.model;

import syvelio.mage.pages.beans.Page;

/**
 * 路由表中的一条命令：命令名以及它打开的页面
 */
public class Command {

    public String name;

    public Page page;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Page getPage() {
        return page;
    }

    public void setPage(Page page) {
        this.page = page;
    }
}
