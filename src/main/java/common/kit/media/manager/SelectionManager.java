/*
 * A singleton that holds the shown album's element list, its options, the adapter to refresh and
 * the preview listener. The selection itself lives in MediaSelector: toggles and removals go
 * through MediaSelector, and this class refreshes the adapter after them. release clears the list
 * and every reference it holds.
 */
package common.kit.media.manager;

import androidx.recyclerview.widget.RecyclerView;

import app.cache.ConfigBuilder;
import common.kit.media.selector.MediaSelector;
import media.preview.listener.MediaElementListener;

import syvelio.mage.media.beans.MediaElement;
import syvelio.mage.media.options.MediaElementOptions;

import java.util.ArrayList;
import java.util.List;

/**
 * The loaded elements of the shown album (the element grid's data source), its options, and the
 * taps on them (toggle, preview).
 */
public class SelectionManager extends ConfigBuilder<MediaElement, SelectionManager>
{
    private static final SelectionManager INSTANCE = new SelectionManager();

    public MediaElementOptions options;
    public RecyclerView.Adapter adapter;
    public MediaElementListener previewListener;

    public static SelectionManager getInstance()
    {
        return INSTANCE;
    }

    public MediaElementOptions getOptions()
    {
        return options;
    }

    public void setOptions(MediaElementOptions options)
    {
        this.options = options;
    }

    public void setAdapter(RecyclerView.Adapter adapter)
    {
        this.adapter = adapter;
    }

    public void setPreviewListener(MediaElementListener previewListener)
    {
        this.previewListener = previewListener;
    }

    public void setElements(List<MediaElement> elements)
    {
        items.clear();
        items.addAll(elements);
    }

    public List<MediaElement> getElements()
    {
        return items;
    }

    public MediaElement getElement(int index)
    {
        return items.get(index);
    }

    @Override
    public int getCount()
    {
        return items.size();
    }

    public int indexOf(MediaElement element)
    {
        for (int i = 0; i < items.size(); i++)
            if (items.get(i).getPath() != null && items.get(i).getPath().equals(element.getPath()))
                return i;
        return -1;
    }

    /**
     * Drops the element at index from the selection.
     */
    public void removeElement(int index)
    {
        // Only the selection changes here; the element stays in items, and the adapter is then
        // refreshed.
        MediaSelector.getInstance().deselect(items.get(index));
        notifyChanged();
    }

    public void toggleSelection(int position)
    {
        toggleSelection(items.get(position));
    }

    public void toggleSelection(MediaElement element)
    {
        // The adapter is refreshed only when MediaSelector accepted the change, so a refused
        // toggle leaves the grid unchanged.
        if (MediaSelector.getInstance().toggle(element))
            notifyChanged();
    }

    public void preview(MediaElement element)
    {
        if (previewListener != null)
            previewListener.onElementSelected(element);
    }

    public void release()
    {
        resetToDefaults();
        options = null;
        adapter = null;
        previewListener = null;
    }

    private void notifyChanged()
    {
        // Skipped when no adapter has been set, or after release.
        if (adapter != null)
            adapter.notifyDataSetChanged();
    }

}
