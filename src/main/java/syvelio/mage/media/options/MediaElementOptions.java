/*
 * Settings for loading and picking the elements of one album, with chained setters.
 * MediaElementLoader reads album and checkable; the other flags and paths are only stored here.
 */
package syvelio.mage.media.options;

import syvelio.mage.media.beans.MediaAlbum;

/**
 * What MediaElementView loads (the album) and how its elements are picked.
 */
public class MediaElementOptions
{
    /**
     * A null album or the default album means every image is loaded.
     */
    public MediaAlbum album;
    public int selectionType;
    /**
     * Copied onto each loaded element by MediaElementLoader.
     */
    public boolean checkable = true;
    /**
     * There is no setter here, so it stays true unless the field is written directly.
     */
    public boolean previewOnClick = true;
    public boolean showCamera = false;
    public boolean replaceSelection = false;
    public String selectedPath;
    public String focusPath;

    public MediaElementOptions(MediaAlbum album, int selectionType)
    {
        this.album = album;
        this.selectionType = selectionType;
    }

    public MediaAlbum getAlbum()
    {
        return album;
    }

    public boolean isCheckable()
    {
        return checkable;
    }

    public MediaElementOptions setCheckable(boolean checkable)
    {
        this.checkable = checkable;
        return this;
    }

    public boolean isPreviewOnClick()
    {
        return previewOnClick;
    }

    public MediaElementOptions setShowCamera(boolean showCamera)
    {
        this.showCamera = showCamera;
        return this;
    }

    /**
     * After loading, the selected element at selectedPath is replaced by the one at focusPath
     * (an edited or cropped copy).
     */
    public MediaElementOptions setReplaceSelection(String selectedPath, String focusPath)
    {
        // Only this setter turns the flag on, and nothing here turns it off again.
        this.replaceSelection = true;
        this.selectedPath = selectedPath;
        this.focusPath = focusPath;
        return this;
    }

    public boolean isReplaceSelection()
    {
        return replaceSelection;
    }

    public String getSelectedPath()
    {
        return selectedPath;
    }

    public String getFocusPath()
    {
        return focusPath;
    }
}
