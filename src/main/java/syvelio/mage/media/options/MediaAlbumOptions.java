/*
 * Settings for an album list, built with chained setters that each return this. MediaAlbumLoader
 * reads showAllAlbum and allAlbumName; the colors, formats and texts are only stored here.
 * backgroundColor, toolbarColor, indicatorColor, title and subtitle have setters but no getters,
 * so readers use the public fields.
 */
package syvelio.mage.media.options;

import android.graphics.Color;

/**
 * How MediaAlbumsView lists the albums.
 */
public class MediaAlbumOptions
{
    /**
     * Set only through the constructor and read from the field.
     */
    public int selectionType;
    /**
     * When true, query puts the all album first, ahead of every bucket.
     */
    public boolean showAllAlbum = true;
    /**
     * Becomes the all album's name; it stays empty unless a name is set.
     */
    public String allAlbumName = "";
    /**
     * The color defaults are android.graphics.Color constants.
     */
    public int nameTextColor = Color.DKGRAY;
    public int countTextColor = Color.GRAY;
    public int selectedTextColor = Color.RED;
    /**
     * Each default format holds one %d placeholder.
     */
    public String countFormat = "(%d)";
    public String selectedFormat = "%d";
    public int backgroundColor = Color.WHITE;
    public int toolbarColor = Color.WHITE;
    public int indicatorColor = Color.RED;
    public String title = "";
    public String subtitle = "";

    public MediaAlbumOptions(int selectionType)
    {
        this.selectionType = selectionType;
    }

    public boolean isShowAllAlbum()
    {
        return showAllAlbum;
    }

    /**
     * Passing false leaves only the buckets, so the list is empty when no images are found.
     */
    public MediaAlbumOptions setShowAllAlbum(boolean showAllAlbum)
    {
        this.showAllAlbum = showAllAlbum;
        return this;
    }

    public String getAllAlbumName()
    {
        return allAlbumName;
    }

    public MediaAlbumOptions setAllAlbumName(String allAlbumName)
    {
        this.allAlbumName = allAlbumName;
        return this;
    }

    public int getNameTextColor()
    {
        return nameTextColor;
    }

    public MediaAlbumOptions setNameTextColor(int nameTextColor)
    {
        this.nameTextColor = nameTextColor;
        return this;
    }

    public int getCountTextColor()
    {
        return countTextColor;
    }

    public MediaAlbumOptions setCountTextColor(int countTextColor)
    {
        this.countTextColor = countTextColor;
        return this;
    }

    public int getSelectedTextColor()
    {
        return selectedTextColor;
    }

    public MediaAlbumOptions setSelectedTextColor(int selectedTextColor)
    {
        this.selectedTextColor = selectedTextColor;
        return this;
    }

    public String getCountFormat()
    {
        return countFormat;
    }

    public MediaAlbumOptions setCountFormat(String countFormat)
    {
        this.countFormat = countFormat;
        return this;
    }

    public String getSelectedFormat()
    {
        return selectedFormat;
    }

    public MediaAlbumOptions setSelectedFormat(String selectedFormat)
    {
        this.selectedFormat = selectedFormat;
        return this;
    }

    public MediaAlbumOptions setBackgroundColor(int backgroundColor)
    {
        this.backgroundColor = backgroundColor;
        return this;
    }

    public MediaAlbumOptions setToolbarColor(int toolbarColor)
    {
        this.toolbarColor = toolbarColor;
        return this;
    }

    public MediaAlbumOptions setIndicatorColor(int indicatorColor)
    {
        this.indicatorColor = indicatorColor;
        return this;
    }

    public MediaAlbumOptions setTitle(String title)
    {
        this.title = title;
        return this;
    }

    public MediaAlbumOptions setSubtitle(String subtitle)
    {
        this.subtitle = subtitle;
        return this;
    }
}
