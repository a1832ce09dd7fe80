/*
 * Data for one toolbar entry: an icon resource, a title, a numeric code, and enabled, selected and
 * visible flags. Each field has a getter and a setter. Without constructor values, enabled and
 * visible are true, selected is false, code is -1, the title is empty, and iconRes is 0. Each
 * constructor sets a larger group of fields, and the rest keep these defaults.
 */
package app.chat.ui.toolsbar;

public class ToolsBarItem {

    // 可用状态
    public boolean enabled = true;

    // 代码
    public int code = -1;

    // 文字
    public String title = "";

    // 选中状态
    public boolean selected = false;

    // 可视状态
    public boolean visible = true;

    // 图标
    public int iconRes;

    //==================================================
    // 初始化
    //==================================================

    public ToolsBarItem() {

    }

    /**
     * iconRes stays 0 and all three flags keep their defaults.
     */
    public ToolsBarItem(String title, int code) {
        this.title = title;
        this.code = code;
    }

    /**
     * selected stays false, visible true and enabled true.
     */
    public ToolsBarItem(int iconRes, String title, int code) {
        this.iconRes = iconRes;
        this.title = title;
        this.code = code;
    }

    /**
     * visible and enabled keep their default of true.
     */
    public ToolsBarItem(int iconRes, String title, int code, boolean selected) {
        this.iconRes = iconRes;
        this.title = title;
        this.code = code;
        this.selected = selected;
    }

    /**
     * No constructor sets enabled; only setEnabled can turn it off.
     */
    public ToolsBarItem(int iconRes, String title, int code, boolean selected, boolean visible) {
        this.iconRes = iconRes;
        this.title = title;
        this.code = code;
        this.selected = selected;
        this.visible = visible;
    }

    //==================================================
    // get、set
    //==================================================

    public int getIconRes() {
        return iconRes;
    }

    public void setIconRes(int iconRes) {
        this.iconRes = iconRes;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getCode() {
        // Returns -1 when no constructor or setter has given a code.
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public boolean isVisible() {
        return visible;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

}
