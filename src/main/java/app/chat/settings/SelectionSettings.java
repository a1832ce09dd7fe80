/*
 * Stores settings for a selection list: a maximum count, a title, colors and the list of selected
 * integers. It is built on BuilderBase directly rather than SettingsBase, so it keeps its own
 * textColor and title.
 */
package app.chat.settings;

import android.graphics.Color;

import java.util.ArrayList;

import chat.builder.BuilderBase;

public class SelectionSettings extends BuilderBase<SettingsHolder>
{
    public int maxCount = 5;
    public int textColor = Color.YELLOW;
    public String title = "";
    public ArrayList<Integer> selectedList = new ArrayList<>();
    public int tintColor = Color.YELLOW;

    public SelectionSettings(SettingsHolder o)
    {
        super(o);
    }

    public SelectionSettings setMaxCount(int maxCount)
    {
        this.maxCount = maxCount;
        return this;
    }

    public SelectionSettings setTintColor(int tintColor)
    {
        this.tintColor = tintColor;
        return this;
    }

    public int getMaxCount()
    {
        return maxCount;
    }

    public String getTitle()
    {
        return title;
    }

    /**
     * Returns the stored list itself, so changes the caller makes show up here too.
     */
    public ArrayList<Integer> getSelectedList()
    {
        return selectedList;
    }

    public int getTintColor()
    {
        return tintColor;
    }

    public int getTextColor()
    {
        return textColor;
    }

    /**
     * Treats a null list the same as an empty one, since setSelectedList accepts null.
     */
    public boolean hasSelected()
    {
        return selectedList != null && selectedList.size() > 0;
    }

    /**
     * Stores the caller's list by reference, without copying it.
     */
    public SelectionSettings setSelectedList(ArrayList<Integer> selectedList)
    {
        this.selectedList = selectedList;
        return this;
    }

    public SelectionSettings setTextColor(int textColor)
    {
        this.textColor = textColor;
        return this;
    }

    public SelectionSettings setTitle(String title)
    {
        this.title = title;
        return this;
    }
}
