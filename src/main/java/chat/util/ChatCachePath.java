/*
 * Builds file paths under the chat folder of the app cache directory, taking the context from the
 * ChatKit singleton. Images go to image/, named by URL hash. Per-user files go to a folder named
 * by uid, or guest when there is none, and then by type.
 */
package chat.util;

import chat.kit.ChatKit;

import userstore.UserInfoStore;

import java.io.File;

/**
 * 聊天用到的缓存文件路径（应用缓存目录下的 chat/）
 */
public class ChatCachePath {

    public static File getChatCacheDir() {
        return new File(ChatKit.getInstance().getContext().getCacheDir(), "chat");
    }

    /**
     * 一张图（如 assets 里的表情）的缓存文件：按地址取名
     */
    public static String getImageCachePath(String imageUrl) {
        File dir = new File(getChatCacheDir(), "image");
        // null is returned only when the folder is missing and mkdirs fails.
        if (!dir.exists() && !dir.mkdirs()) {
            return null;
        }
        // Names come from String.hashCode in hex, so "a" gives 61.png; different URLs with the
        // same hash share one file.
        return new File(dir, Integer.toHexString(imageUrl.hashCode()) + ".png").getAbsolutePath();
    }

    /**
     * 当前用户的一个缓存文件，如录音 type "audio"
     */
    public static String getUserCachePath(String fileName, String type) {
        String uid = UserInfoStore.getInstance().loadUserInfo().getUid();
        File dir = new File(getChatCacheDir(), (uid == null ? "guest" : uid) + File.separator + type);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return new File(dir, fileName).getAbsolutePath();
    }
}
