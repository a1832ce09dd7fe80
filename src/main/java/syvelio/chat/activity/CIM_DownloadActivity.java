/*
 * Tracks attachment downloads for a chat screen. downloadAttachment starts an HTTP download for a
 * URL unless that URL is already in the pending list, and the callback removes the URL again once
 * the file arrives or the download fails. A separate receiver, registered in onCreate and removed
 * in onDestroy, listens for local broadcasts that carry a message id. For each one it updates that
 * message's attachment status and path in the conversation cache, saves the message and asks the
 * conversation to refresh it. The receiver never touches the pending list, which is changed only
 * by downloadAttachment and its callback.
 */
package syvelio.chat.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import app.jump.IntentUtils;
import app.log.MageLog;
import net.jalvovia.DefaultCallback;
import net.jalvovia.HttpUtils;
import app.request.validation.HttpRequest;
import app.util.CommonUtils;

import syvelio.chat.bean.conversation.CIM_Conversation;
import syvelio.chat.bean.fields.EntityBaseMessage;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * 聊天中附件的下载活动类
 */
public abstract class CIM_DownloadActivity<

        FieldType extends EntityBaseMessage,
        ConType extends CIM_Conversation>

        extends CIM_ChatMessageListActivity<FieldType, ConType> {

    // 下载的广播动作
    public String[] downloadActions = {
            "syvelio.im.chatkit.download.downloading",
            "syvelio.im.chatkit.download.success",
            "syvelio.im.chatkit.download.failed"

    };

    // 接收附件下载状态的广播接收者
    public BroadcastReceiver downloadReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

            // Until a conversation is set there is nothing to look the message up in, so every
            // broadcast is dropped.
            if (getConversation() == null) return;

            String action = intent.getAction();

            // 如果广播不在列表里，忽略
            if (!Arrays.asList(getDownloadActions(CIM_DownloadActivity.this)).contains(action))
                return;

            MageLog.debugWithTag("download", "收到下载广播：" + action);

            // 从广播中取出消息ID
            String messageId = IntentUtils.getString("syvelio.im.chatkit.download.messageid", intent);

            // 拿到对应的消息对象
            EntityBaseMessage entityBaseMessage = getConversation().getChatFieldsCache().getMessage(messageId);

            // An id not found in this conversation's cache ends handling here, so nothing is saved
            // or refreshed.
            if (entityBaseMessage == null) return;

            // The three branches set status 3, 4 or 2. A downloading broadcast leaves a status of
            // 4, which a success broadcast sets, unchanged, but it still falls through to save and
            // notify below.
            if (action.equals("syvelio.im.chatkit.download.downloading")) {
                // 下载中

                if (entityBaseMessage.getAttStatus() != 4)
                    entityBaseMessage.setAttStatus(3);

            } else if (action.equals("syvelio.im.chatkit.download.success")) {
                // 下载成功
                String file = IntentUtils.getString("syvelio.im.chatkit.download.file", intent);

                // A success broadcast without a file path returns before saving, so the message
                // keeps its previous status and path.
                if (CommonUtils.isBlank(file))
                    return;

                entityBaseMessage.setAttPath(file);
                entityBaseMessage.setAttStatus(4);

            } else if (action.equals("syvelio.im.chatkit.download.failed")) {
                // 下载失败
                entityBaseMessage.setAttStatus(2);

            }

            // 保存消息
            entityBaseMessage.save();

            // 通知消息列表刷新对应项
            getConversation().notifyMessageChange(messageId);

        }
    };

    // 正在下载的附件地址
    public ArrayList<String> pendingDownloads;

    /**
     * 注册下载广播
     */
    private void initAdapter() {

        // Every entry in downloadActions is added, so editing that array changes what the receiver
        // is registered for, and the receiver checks the same array again on each broadcast.
        IntentFilter filter = new IntentFilter();

        for (String action : downloadActions)
            filter.addAction(action);

        // This registration is paired with unregistration through the same local broadcast manager
        // in onDestroy, so the receiver lives as long as the activity.
        LocalBroadcastManager.getInstance(this).registerReceiver(downloadReceiver, filter);

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initAdapter();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LocalBroadcastManager.getInstance(CIM_DownloadActivity.this).unregisterReceiver(downloadReceiver);
    }

    /**
     * 下载气泡文件
     */
    public void downloadAttachment(String attName, String attPath, String attUrl, final int pos) {

        // A blank URL starts nothing and leaves the pending list untouched, which may still be
        // null.
        if (CommonUtils.isBlank(attUrl)) return;

        // The list is created lazily, so getPendingDownloads returns null until the first
        // non-blank URL arrives.
        if (pendingDownloads == null)
            pendingDownloads = new ArrayList<>();

        // The pending list deduplicates by URL, so a repeat request for the same URL starts
        // nothing. Entries are removed when the file arrives or the download fails.
        if (pendingDownloads.contains(attUrl))
            return;

        pendingDownloads.add(attUrl);

        executeDownload(attName, attPath, attUrl, new DefaultCallback() {
            @Override
            public void onStart(HttpRequest httpRequest) {
                MageLog.debug("开始下载气泡文件");
            }

            @Override
            public void onFileReceived(File file) {
                MageLog.debug("气泡文件下载完成");
                if (getPendingDownloads(CIM_DownloadActivity.this) != null)
                    getPendingDownloads(CIM_DownloadActivity.this).remove(attUrl);
                // List.remove处，传入的是一个Object,此处必须用remove(String obj)
                // 否则，remove方法会被看作是按一个整数去查找集合里面是否有对应下标的数
                // 执行完毕下载任务之后，安排刷新
                scheduleRefresh();
            }

            @Override
            public void onError(int code, String message) {
                // A failed download leaves the list, so a later request tries the URL again.
                if (getPendingDownloads(CIM_DownloadActivity.this) != null)
                    getPendingDownloads(CIM_DownloadActivity.this).remove(attUrl);
            }
        });

    }

    /**
     * 执行文件下载的具体方法
     */
    private void executeDownload(String attName, String attPath, String attUrl, DefaultCallback callback) {
        // The request is built from the name and path, given the URL, bound to this activity and
        // sent, and the callback's start, file and error events drive the pending list.
        HttpUtils.download(attName, attPath, attName).setUrl(attUrl).bind(this).send(callback);
    }

    public static ArrayList getPendingDownloads(CIM_DownloadActivity activity) {
        return activity.pendingDownloads;
    }

    public static String[] getDownloadActions(CIM_DownloadActivity activity) {
        return activity.downloadActions;
    }

}
