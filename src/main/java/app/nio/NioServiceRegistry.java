/*
 * Keeps static name-to-class tables for three kinds of NIO service and turns connect, disconnect,
 * destroy and send calls into Android service-start intents aimed at the class registered under a
 * name. Lookup checks the socket table first, then the WebSocket table, then the binary table, so
 * a name present in several tables resolves to the first match. A dispatch is skipped when the
 * context is null, the name is unknown, or AppUtils.isMageDebug returns true for the context. send
 * first stores the task in MessageCache and puts only its key in the intent.
 */
package app.nio;

import android.content.Context;
import android.content.Intent;

import androidx.annotation.NonNull;

import app.nio.message.MessageCache;
import app.task.KeyedTask;
import app.util.AppUtils;

import syvelio.mage.nio.service.NioPortoBufSocketService;
import syvelio.mage.nio.service.NioSocketService;
import syvelio.mage.nio.service.NioWebSocketService;

import java.util.HashMap;

/**
 * NIO 服务注册器
 */
public class NioServiceRegistry {

    public static HashMap<String, Class<? extends NioSocketService>>
            socketServices = new HashMap<>();

    public static HashMap<String, Class<? extends NioWebSocketService>>
            webSocketServices = new HashMap<>();

    public static HashMap<String, Class<? extends NioPortoBufSocketService>>
            portoBufServices = new HashMap<>();

    /**
     * 注册一个非WebSocket的NIO服务
     */
    public static void registerSocketService(@NonNull String netName, @NonNull Class<? extends NioSocketService> clazz) {

        // Replaces any earlier class under this name in this table only; the same name can still
        // sit in the other two tables, where findServiceClass's order decides which class wins.
        if (!socketServices.containsKey(netName))
            socketServices.put(netName, clazz);
        else {
            socketServices.remove(netName);
            socketServices.put(netName, clazz);
        }
    }

    /**
     * 注册一个特定二进制格式的NIO服务
     */
    public static void registerPortoBufService(@NonNull String netName, @NonNull Class<? extends NioPortoBufSocketService> clazz) {

        // Same replace-on-duplicate rule as the socket table.
        if (!portoBufServices.containsKey(netName))
            portoBufServices.put(netName, clazz);
        else {
            portoBufServices.remove(netName);
            portoBufServices.put(netName, clazz);
        }
    }

    /**
     * 注册一个WebSocket的NIO服务
     */
    public static void registerWebSocketService(@NonNull String netName, @NonNull Class<? extends NioWebSocketService> clazz) {

        // Same replace-on-duplicate rule; WebSocket entries lose to a socket entry with the same
        // name at lookup.
        if (!webSocketServices.containsKey(netName))
            webSocketServices.put(netName, clazz);
        else {
            webSocketServices.remove(netName);
            webSocketServices.put(netName, clazz);
        }
    }

    /**
     * 激活NIO服务，服务开始执行连接操作
     */
    public static void connect(@NonNull String netName, @NonNull Context context) {

        Class<?> serviceClass = findServiceClass(netName);

        // The action string tells the service what to do; startService delivers the intent to a
        // running service or starts it first.
        if (context != null && serviceClass != null && !AppUtils.isMageDebug(context)) {
            // 激活NIO服务
            Intent msgService = new Intent("syvelio.nio.service.connect");
            msgService.setClass(context, serviceClass);
            context.startService(msgService);
        }
    }

    /**
     * 令NIO直接退出
     */
    public static void destroy(@NonNull String netName, @NonNull Context context) {

        Class<?> serviceClass = findServiceClass(netName);

        if (context != null && serviceClass != null && !AppUtils.isMageDebug(context)) {
            // 通知服务退出
            Intent intent = new Intent("syvelio.nio.service.destroy");
            intent.setClass(context, serviceClass);
            context.startService(intent);
        }
    }

    /**
     * 中断和服务器的连接
     */
    public static void disconnect(@NonNull String netName, @NonNull Context context) {

        Class<?> serviceClass = findServiceClass(netName);

        if (context != null && serviceClass != null && !AppUtils.isMageDebug(context)) {

            Intent intent = new Intent("syvelio.nio.service.disconnect");
            intent.setClass(context, serviceClass);
            context.startService(intent);
        }
    }

    /**
     * 发送任务给服务器
     */
    public static void send(@NonNull String netName, @NonNull Context context, @NonNull KeyedTask task) {

        Class<?> serviceClass = findServiceClass(netName);

        if (context != null && serviceClass != null && !AppUtils.isMageDebug(context)) {

            // 缓存消息
            MessageCache.cacheMessage(task);

            // 通知NIO服务发送，携带消息ID
            Intent intent = new Intent("syvelio.nio.service.send");
            // Only the key travels in the intent, so the task must already be in MessageCache
            // under that key, which is why caching comes first; a cached task with the same key is
            // replaced.
            intent.putExtra("syvelio.messageWrapper.id", task.getKey());

            intent.setClass(context, serviceClass);
            context.startService(intent);
        }
    }

    /**
     * 注销指定名称的NIO服务
     */
    public static void unregister(@NonNull String netName) {

        // Clears the name from every table; a table without the name is left unchanged.
        if (socketServices.containsKey(netName))
            socketServices.remove(netName);

        if (webSocketServices.containsKey(netName))
            webSocketServices.remove(netName);

        if (portoBufServices.containsKey(netName))
            portoBufServices.remove(netName);
    }

    /**
     * Returns a raw Class, or null when no table holds the name; every dispatch method treats that
     * null as a reason to do nothing.
     */
    public static Class findServiceClass(@NonNull String netName) {

        // 先查找普通的Socket服务
        if (socketServices.containsKey(netName)) {
            return socketServices.get(netName);
        }

        // 再查找WebSocket服务
        if (webSocketServices.containsKey(netName)) {
            return webSocketServices.get(netName);
        }

        // 最后查找ProtoBuf服务
        if (portoBufServices.containsKey(netName)) {
            return portoBufServices.get(netName);
        }

        return null;
    }

}
