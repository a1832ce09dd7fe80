/*
 * Keeps the ChatKit core passed at construction and exposes it through getCore.
 */
package chat.registry;

import chat.kit.ChatKit;

public class ChatRegistryBase
{

    public ChatKit core;

    public ChatRegistryBase(ChatKit chatCore)
    {
        super();
        core = chatCore;
    }

    public ChatKit getCore()
    {
        return core;
    }

}
