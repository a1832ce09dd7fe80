/*
 * Holds the display settings for one item as public mutable fields: type, text, position,
 * selected, visible, enabled and color. Each constructor fills a leading run of type, text,
 * position, selected and enabled and leaves the rest at their defaults. Every setter returns the
 * same instance, so calls can be chained, for example new ItemConfig(1,
 * "A").setColor(c).setVisible(false).
 */
package app.chat.config;

import android.graphics.Color;

import androidx.annotation.ColorInt;

public class ItemConfig {

    //视图类型
    public int type;

    public boolean visible = true;
    //视图占据位置
    public int position= -1;
    // 文本
    public String text = "";
    // 是否选中
    public boolean selected = false;

    public int color = Color.GRAY;
    //是否生效
    public boolean enabled = true;

    public ItemConfig() {
    }
    /**
     * Position stays -1, selected stays false, and visible and enabled stay true.
     */
    public ItemConfig(int type, String text) {

        this.type = type;
        this.text = text;
    }

    public ItemConfig(int type, String text, int position) {

        this.type = type;
        this.text = text;
        this.position = position;
    }


    public ItemConfig(int type, String text, int position, boolean selected) {

        this.type = type;
        this.text = text;
        this.position = position;
        this.selected = selected;
    }

    public ItemConfig(int type, String text, int position, boolean selected, boolean enabled) {

        this.type = type;
        this.text = text;
        this.position = position;
        this.selected = selected;
        this.enabled = enabled;
    }

    /**
     * The argument is stored as given, so a null text replaces the default and getText then
     * returns null.
     */
    public ItemConfig setText(String text) {

        this.text = text;
        return this;
    }

    public int getPosition() {
        return position;
    }

    public ItemConfig setVisible(boolean  visible) {

        this.visible = visible;
        return this;
    }

    public int getColor() {
        return color;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public boolean isSelected() {
        return selected;
    }

    public boolean isVisible() {
        return visible;
    }

    public int getType() {
        return type;
    }

    public ItemConfig setPosition(int position) {

        this.position = position;
        return this;
    }

    public String getText() {
        return text;
    }

    public ItemConfig setType(int type) {

        this.type = type;
        return this;

    }

    public ItemConfig setSelected(boolean selected) {
        this.selected = selected;
        return this;
    }

    public ItemConfig setColor(@ColorInt int color) {
        this.color = color;
        return this;
    }

    public ItemConfig setEnabled(boolean enabled) {
        this.enabled = enabled;
        return this;
    }
}
