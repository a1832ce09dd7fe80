/*
 * Maps a message type and direction to a list view type by adding 1 to 3 to a base of 1000 or
 * 2000.
 */
package chat.util;

/**
 * 消息类型到列表条目样式：发出的 1001 文字 / 1002 语音 / 1003 图片，收到的 2001 / 2002 / 2003，其余为 3000 系统样式
 */
public class ChatViewType {

    public static final int SYSTEM = 3000;

    public static int getViewType(int msgType, boolean received) {
        // A received voice message, type 3, gives 2000 + 2 = 2002; unknown types return SYSTEM
        // whatever the direction.
        int base = received ? 2000 : 1000;
        switch (msgType) {
            case 2:
                return base + 1;
            case 3:
                return base + 2;
            case 4:
                return base + 3;
            default:
                return SYSTEM;
        }
    }
}
