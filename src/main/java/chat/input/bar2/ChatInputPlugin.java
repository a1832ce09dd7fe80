/*
 * A message list view for the chat template that, on construction, paints its background with the
 * message config's backColor, which stays -1 unless setBackColor was called.
 */
package chat.input.bar2;

import androidx.annotation.NonNull;

import com.syvelio.ui.chatkit.style002.ChatKitTemplate002;

import app.chat.view2.ChatMessageList;
import app.refresh.RefreshHost;

public class ChatInputPlugin extends ChatMessageList
{
    public ChatInputPlugin(ChatKitTemplate002 template, @NonNull RefreshHost refreshHost)
    {
        super(template,refreshHost);
        setBackgroundColor(template.ensureSettings().getMessageConfig().getBackColor());
    }
}
