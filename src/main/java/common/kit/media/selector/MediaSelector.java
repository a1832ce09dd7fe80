package common.kit.media.selector;

import app.screenshot.album.MediaSelectionCallback;

import syvelio.mage.media.beans.MediaElement;

import java.util.ArrayList;

/**
 * The picked media elements, in pick order, shared by the album views, the preview and the
 * gallery screens. Elements are matched by path, because every load builds new element objects.
 */
public class MediaSelector
{
    private static final MediaSelector INSTANCE = new MediaSelector();

    public ArrayList<MediaElement> selected = new ArrayList<>();

    public MediaSelectionCallback callback;

    public static MediaSelector getInstance()
    {
        return INSTANCE;
    }

    public void setSelectionCallback(MediaSelectionCallback callback)
    {
        this.callback = callback;
    }

    public ArrayList<MediaElement> getSelected()
    {
        return selected;
    }

    public int getSelectedCount()
    {
        return selected.size();
    }

    /**
     * Selected elements of one album; the "all" album ("-1") counts every one.
     */
    public int getSelectedCount(String bucketId)
    {
        if ("-1".equals(bucketId))
            return selected.size();
        int count = 0;
        for (MediaElement element : selected)
            if (bucketId != null && bucketId.equals(element.getBucketId()))
                count++;
        return count;
    }

    public int indexOf(MediaElement element)
    {
        for (int i = 0; i < selected.size(); i++)
            if (selected.get(i).getPath() != null && selected.get(i).getPath().equals(element.getPath()))
                return i;
        return -1;
    }

    public void select(MediaElement element)
    {
        if (indexOf(element) == -1)
            selected.add(element);
    }

    public void deselect(MediaElement element)
    {
        int index = indexOf(element);
        if (index != -1)
            selected.remove(index);
    }

    /**
     * Picks or drops an element. The callback's implementers (CSFAlbums, CIM_ChatGalleryPanelActivity)
     * check the count limit in canUnselect, so that one is asked before adding and canSelect before
     * dropping.
     */
    public boolean toggle(MediaElement element)
    {
        boolean add = indexOf(element) == -1;
        if (callback != null && !(add ? callback.canUnselect(element, selected) : callback.canSelect(element, selected)))
            return false;
        if (add)
            select(element);
        else
            deselect(element);
        if (callback != null)
            callback.onSelected(element, selected, add);
        return true;
    }

    /**
     * Points the selection at the matching (same path) elements of a freshly loaded list.
     */
    public void setSelected(ArrayList<MediaElement> elements)
    {
        for (MediaElement element : elements)
        {
            int index = indexOf(element);
            if (index != -1)
                selected.set(index, element);
        }
    }

    public void reset()
    {
        selected.clear();
        if (callback != null)
            callback.onReset();
    }
}
