/*
 * Host of a gallery panel that accepts a batch of media elements and supplies the gallery
 * settings.
 */
package app.chat.view;

import syvelio.chat.setting.CIM_GalleryPanelSettingBase;
import syvelio.mage.media.beans.MediaElement;

import java.util.ArrayList;

public interface GalleryPanelView extends ActivityProvider
{
    void addMediaElements(ArrayList<MediaElement> mediaElement) ;

    CIM_GalleryPanelSettingBase getGallerySetting();
}
