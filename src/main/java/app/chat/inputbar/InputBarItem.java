/*
 * A message list that takes its background color from MessageListConfig when constructed. All
 * other behavior comes from ChatMessageList.
 */
package app.chat.inputbar;

import app.chat.view2.ChatMessageList;
import app.refresh.RefreshHost;

import com.syvelio.ui.chatkit.style001.ChatKitTemplate001;

public class InputBarItem extends ChatMessageList{

    public InputBarItem(ChatKitTemplate001 template, RefreshHost refreshHost) {
        super(template, refreshHost);
        // The color is set after super(), so it replaces any background that ChatMessageList set
        // during construction.
        setBackgroundColor(template.ensureSettings().getMessageListConfig().getBackgroundColor());
    }

}
