/*
 * Holds a page's item strings, which start empty, and a page size of ten.
 */
package app.ui.model;

import java.util.ArrayList;

public class PageConfig {

    public ArrayList<String> items = new ArrayList<>();

    public int pageSize = 10;
}
