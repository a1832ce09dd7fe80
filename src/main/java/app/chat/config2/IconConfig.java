/*
 * Grid settings for a set of icons: the column count, the normal and selected colors, the drawable
 * ids and a label. Setters return this so calls can be chained.
 */
package app.chat.config2;

import android.graphics.Color;

import app.chat.style.ConfigHolder;

import java.util.ArrayList;

public class IconConfig extends ConfigHolder<ChatKitConfig> {

    public int columns = 5;
    public int iconColor = Color.YELLOW;
    public int selectedColor = Color.YELLOW;
    /**
     * setIconResIds stores the caller's list reference, so changes the caller makes to that list
     * later also show up here.
     */
    public ArrayList<Integer> iconResIds = new ArrayList<>();
    /**
     * Starts as an empty string, so getLabel returns null only after setLabel(null).
     */
    public String label = "";

    public IconConfig(ChatKitConfig target) {
        super(target);
    }

    public IconConfig setColumns(int columns) {
        this.columns = columns;
        return this;
    }

    public IconConfig setSelectedColor(int selectedColor) {
        this.selectedColor = selectedColor;
        return this;
    }

    public int getColumns() {
        return columns;
    }

    public String getLabel() {
        return label;
    }

    public ArrayList<Integer> getIconResIds() {
        return iconResIds;
    }

    public int getSelectedColor() {
        return selectedColor;
    }

    public int getIconColor() {
        return iconColor;
    }

    /**
     * The null check is needed because setIconResIds can store null. For example, an empty list or
     * null both give false.
     */
    public boolean hasIcons() {
        return iconResIds != null && iconResIds.size() > 0;
    }

    public IconConfig setIconResIds(ArrayList<Integer> iconResIds) {
        this.iconResIds = iconResIds;
        return this;
    }

    public IconConfig setIconColor(int iconColor) {
        this.iconColor = iconColor;
        return this;
    }

    public IconConfig setLabel(String label) {
        this.label = label;
        return this;
    }
}
