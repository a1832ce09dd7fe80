package app.chat.ui.style.messagelist.custom;

import app.chat.ui.style.ChatBackground2;

/**
 * ChatBackground2的默认实现类
 */
public class DefaultChatBackground extends ChatBackground2 {
}
