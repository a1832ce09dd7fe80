/*
 * Static key-to-task store shared across the app: NioServiceRegistry.send stores each task under
 * its key, and readers later fetch or remove it by that ID. A later task with the same key
 * replaces the earlier one.
 */
package app.nio.message;

import androidx.annotation.NonNull;

import app.task.KeyedTask;

import java.util.concurrent.ConcurrentHashMap;

/**
 * 消息缓存区
 * <p>
 * 按消息ID缓存待处理的消息。
 */
public class MessageCache {

    /**
     * The methods also synchronize on the class, so they never interleave with each other, though
     * the public map can still be reached directly.
     */
    public static ConcurrentHashMap<String, KeyedTask> messages = new ConcurrentHashMap<>();

    /**
     * 添加消息到缓存区
     */
    public synchronized static void cacheMessage(@NonNull KeyedTask task) {
        messages.put(task.getKey(), task);
    }

    /**
     * 从缓存区删除该消息
     */
    public synchronized static KeyedTask removeMessage(@NonNull KeyedTask task) {
        return removeMessageById(task.getKey());
    }

    /**
     * 从缓存区删除指定消息ID的消息
     */
    public synchronized static KeyedTask removeMessageById(@NonNull String messageId) {
        return messages.remove(messageId);
    }

    /**
     * 找到指定消息ID的消息
     */
    public synchronized static KeyedTask getMessageById(@NonNull String messageId) {
        return messages.get(messageId);
    }

    /**
     * 找到指定消息ID的消息，并从缓冲区删除
     */
    public synchronized static KeyedTask takeMessageById(@NonNull String messageId) {
        // Identical to removeMessageById: returns the removed task, or null when no entry has that
        // ID.
        return removeMessageById(messageId);
    }

}
