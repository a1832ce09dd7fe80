/*
 * Wraps the application's ClipboardManager; each getInstance call makes a new helper, and clearing
 * overwrites any primary clip with an empty plain-text one.
 */
package chat.util;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

/**
 * 剪贴板：离开聊天界面时清掉复制的消息
 */
public class ClipboardHelper {

    public ClipboardManager clipboard;

    public ClipboardHelper(Context context) {
        clipboard = (ClipboardManager) context.getApplicationContext().getSystemService(Context.CLIPBOARD_SERVICE);
    }

    public static ClipboardHelper getInstance(Context context) {
        return new ClipboardHelper(context);
    }

    public void clearClipboardIfHasClip() {
        if (clipboard != null && clipboard.hasPrimaryClip()) {
            // Replaces the clip with an empty plain-text clip instead of removing it, so a clip is
            // still present afterwards.
            clipboard.setPrimaryClip(ClipData.newPlainText("", ""));
        }
    }
}
