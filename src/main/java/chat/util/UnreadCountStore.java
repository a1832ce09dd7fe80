/*
 * Reads and writes the cached private chat unread total in MMKV under one key, and returns 0 when
 * nothing has been saved.
 */
package chat.util;

import app.kv.MmkvStore;

/**
 * 私聊未读总数的缓存（底部消息标签的角标读它）
 */
public class UnreadCountStore {

    public static final String KEY_CHAT_LIST_COUNT = "hw_chat_list_unread_count";

    public static int getChatListCount() {
        return MmkvStore.getInstance().getInt(KEY_CHAT_LIST_COUNT, 0);
    }

    public static void saveChatListCount(int count) {
        MmkvStore.getInstance().putInt(KEY_CHAT_LIST_COUNT, count);
    }
}
