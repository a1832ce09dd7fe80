/*
 * Host of a file panel that sets, removes and clears style items and exposes the panel builder.
 */
package app.chat.view;

import chat.builder.ImageListBuilder;
import chat.item.ChatItemStyle;

public interface FilePanelView extends ActivityProvider
{
    void setPanelSettings(ChatItemStyle fileSettings);

    void removeItem(ChatItemStyle fileSettings);

    void clearItems() ;

    ImageListBuilder getPanel();
}
