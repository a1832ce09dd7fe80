/*
 * Callback pair for loading media elements: a start notice, then the resulting MediaElement list.
 */
package app.screenshot.album;

import syvelio.mage.media.beans.MediaElement;

import java.util.ArrayList;

public interface ElementLoadCallback
{
    void onLoadStart();

    void onElementsLoaded(ArrayList<MediaElement> elements);

}
