/*
 * Holds a toolbar's background color resource and an ordered list of items. Items are appended in
 * call order, read by index, and counted by their selected flag.
 */
package app.chat.ui.toolsbar;

import com.syvelio.ui.R;

import java.util.ArrayList;

public class ToolsBar {

    /**
     * Defaults to the chat kit's tools-bar background color resource.
     */
    public int colorRes = R.color.chat_kit_tools_bar_bg;

    /**
     * getItems returns this same list, so changes made through it show up in getItemCount and
     * countSelected.
     */
    public ArrayList<ToolsBarItem> items = new ArrayList<>();

    //==================================================
    // 构造器
    //==================================================

    public ToolsBar() { }

    //==================================================
    // get、set
    //==================================================

    public int getColorRes() {
        return colorRes;
    }

    public void setColorRes(int colorRes) {
        this.colorRes = colorRes;
    }

    public int getItemCount() {
        return items.size();
    }

    public ArrayList<ToolsBarItem> getItems() {
        return items;
    }

    //==================================================
    // 添加元素
    //==================================================

    /**
     * 添加条目
     */
    public void addItem(ToolsBarItem item) {
        // Duplicates are accepted: adding one item twice stores it twice, and countSelected then
        // counts it twice.
        items.add(item);
    }

    /**
     * 统计当前已经被选中的条目数
     */
    public int countSelected() {
        // Visibility and enabled state are ignored; three items with two selected give 2.
        int total = 0;
        for (int i = 0; i < items.size(); i++ )
            if (items.get(i).isSelected())
                total++;
        return total;
    }

    /**
     * 根据index获取条目
     */
    public ToolsBarItem getItem(int index) {
        // An index outside 0 to size minus 1 makes ArrayList throw IndexOutOfBoundsException.
        return items.get(index);
    }


}
