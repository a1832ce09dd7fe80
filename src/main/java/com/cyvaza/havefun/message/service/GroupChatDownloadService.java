/*
 * Started service that downloads a chat message's attachment into the app cache and reports each
 * stage as a local broadcast. enqueueDownload packs the message id and URL into an Intent,
 * onStartCommand checks them, and startDownload rebuilds a minimal message and picks the target
 * file. downloadFile's callbacks send the downloading, success and failed actions through
 * notifyState and sendStateBroadcast. Each broadcast carries the message id, and only the success
 * broadcast carries a file path.
 */
package com.cyvaza.havefun.message.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import androidx.annotation.Nullable;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import app.request.validation.HttpRequest;
import app.util.AppUtils;
import app.util.CommonUtils;
import app.log.MageLog;
import net.jalvovia.DefaultCallback;
import net.jalvovia.HttpUtils;

import syvelio.chat.bean.fields.EntityBaseMessage;

import java.io.File;

/********************************************
 * 功能说明: 群聊文件下载类
 *
 *
 ********************************************/
public class GroupChatDownloadService extends Service {

    // 下载消息动作
    public static final String downloadAction = "syvelio.im.chatkit.group.download";

    // 下载成功动作
    public static final String successAction = "syvelio.im.chatkit.group.download.success";

    // 下载失败动作
    public static final String failedAction = "syvelio.im.chatkit.group.download.failed";

    // 下载中
    public static final String downloadingAction = "syvelio.im.chatkit.group.download.downloading";

    // 消息id
    public static final String messageIdExtra = "syvelio.im.chatkit.download.group.messageid";

    // 下载的网址
    public static final String urlExtra = "syvelio.im.chatkit.group.download.url";

    // 下载完成的文件路径
    public static final String fileExtra = "syvelio.im.chatkit.group.download.file";

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // No binding is offered; work only starts through startService.
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A null Intent, as on a restart of the service, starts nothing.
        if (intent == null) {
            return super.onStartCommand(intent, flags, startId);
        }
        String action = intent.getAction();
        // Any action other than downloadAction is ignored.
        if (!action.equals(downloadAction)) {
            return super.onStartCommand(intent, flags, startId);
        }
        String messageId = intent.getStringExtra(messageIdExtra);
        String url = intent.getStringExtra(urlExtra);
        // A blank message id or URL skips the download without sending any broadcast.
        if (CommonUtils.isBlank(messageId)||CommonUtils.isBlank(url)){
            return super.onStartCommand(intent, flags, startId);
        }
        startDownload(messageId, url);

        return super.onStartCommand(intent, flags, startId);
    }


    /**
     * 下载消息中的文件
     */
    public static void enqueueDownload(final Context context, final EntityBaseMessage message) {

        if (message == null) {
            return;
        }

        // When AppUtils.isMageDebug is true the service is not started, so no download or
        // broadcast happens.
        if (AppUtils.isMageDebug(context)) {
            return;
        }

        Intent intent = new Intent(downloadAction);
        // Only the id and the URL travel in the Intent; startDownload rebuilds a message from
        // these two values.
        intent.putExtra(messageIdExtra, message.getMsgId());
        intent.putExtra(urlExtra, message.getAttUrl());
        intent.setClass(context, GroupChatDownloadService.class);
        context.startService(intent);

    }

    /**
     * Synchronized on the service instance, so two calls on this object do not run the setup at
     * the same time.
     */
    private synchronized void startDownload(final String msgId, final String fileUrl) {
        EntityBaseMessage message = new EntityBaseMessage();
        message.setMsgId(msgId);
        message.setAttUrl(fileUrl);
        // The file name joins the message id and the last path segment of the URL. Id m1 with a
        // URL ending in /files/b.jpg?s=1 gives m1_b.jpg?s=1 in the group_download folder of the
        // cache directory.
        downloadFile(message, new File(getCacheDir(), "group_download").getAbsolutePath(), msgId + "_" + new File(fileUrl).getName());
    }

    /**
     * 下载文件
     */
    public void downloadFile(final EntityBaseMessage message, String path, String fileName) {
        // The request tag is "Group_" plus the message id, the same id that goes into every
        // broadcast.
        HttpUtils
                .download("Group_" + message.getMsgId(), path, fileName)
                .setUrl(message.getAttUrl())
                .bind(getApplicationContext())
                .send(new DefaultCallback() {

                    @Override
                    public void onStart(HttpRequest request) {
                        super.onStart(request);
                        MageLog.debugWithTag("download", "开始下载");
                        notifyState(GroupChatDownloadService.this, GroupChatDownloadService.downloadingAction, message, null);
                    }

                    // Progress is not reported; receivers only see the downloading, success and
                    // failed broadcasts.
                    @Override
                    public void onProgress(long currentSize, long totalSize, float progress, long networkSpeed) {

                    }

                    @Override
                    public void onFileReceived(File downloadFile) {
                        super.onFileReceived(downloadFile);
                        MageLog.debugWithTag("download", "下载成功");
                        // Only the success broadcast carries a file path, the absolute path of the
                        // received file.
                        notifyState(GroupChatDownloadService.this, GroupChatDownloadService.successAction, message, downloadFile.getAbsolutePath());
                    }

                    @Override
                    public void onError(int code, String msg) {
                        super.onError(code, msg);
                        MageLog.debugWithTag("download", "下载失败");
                        // The failed broadcast carries a null file path; code and msg are not
                        // forwarded to receivers.
                        notifyState(GroupChatDownloadService.this, GroupChatDownloadService.failedAction, message, null);
                    }

                });
    }

    /**
     * 发送下载状态的广播
     *
     * @param action
     * @param entity
     * @param filePath
     */
    private void sendStateBroadcast(String action, EntityBaseMessage entity, String filePath) {
        // A null message sends nothing.
        if (entity == null) {
            return;
        }
        Intent it = new Intent(action);
        it.putExtra(GroupChatDownloadService.messageIdExtra, entity.getMsgId());
        // For the downloading and failed states this extra is null.
        it.putExtra(GroupChatDownloadService.fileExtra, filePath);
        LocalBroadcastManager.getInstance(this).sendBroadcast(it);
    }


    /**
     * 通知下载状态
     *
     * @param downloadService
     * @param action
     * @param entity
     * @param filePath
     */
    private static void notifyState(GroupChatDownloadService downloadService, String action, EntityBaseMessage entity, String filePath) {
        // Static entry that forwards to the given service instance's broadcaster.
        downloadService.sendStateBroadcast(action, entity, filePath);
    }


}
