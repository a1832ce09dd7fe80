/*
 * Lets a caller veto selecting or unselecting a MediaElement given the current selection, and be
 * told of each selection change and of a reset.
 */
package app.screenshot.album;

import syvelio.mage.media.beans.MediaElement;

import java.util.ArrayList;

public interface MediaSelectionCallback
{

    boolean canSelect(MediaElement item, ArrayList<MediaElement> selectedItems);

    boolean canUnselect(MediaElement item, ArrayList<MediaElement> selectedItems);

    void onSelected(MediaElement element, ArrayList<MediaElement> selectedElements, boolean select);

    void onReset();
}
