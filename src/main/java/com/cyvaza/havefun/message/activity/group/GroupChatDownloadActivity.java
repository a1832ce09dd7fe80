/*
 * Keeps the message list in step with attachment downloads by listening for local broadcasts. The
 * receiver is registered in onCreate for the three actions in downloadActions and unregistered in
 * onDestroy. For each matching broadcast it looks up the message by ID, sets its attachment status
 * (and its file path on success), and queues a refresh of that one row through refreshItem, only
 * when the message's position is found and lies within the manager's item count.
 */
package com.cyvaza.havefun.message.activity.group;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import syvelio.chat.bean.fields.EntityBaseMessage;

import java.util.Arrays;

import app.jump.IntentUtils;
import app.log.MageLog;
import app.util.CommonUtils;

/**
 * 接收广播，当下载状态改变时，刷新消息列表
 */

public abstract class GroupChatDownloadActivity extends GroupChatListActivity
{
    // 当前可用的下载状态
    public String[] downloadActions = {"syvelio.im.chatkit.group.download.downloading",
            "syvelio.im.chatkit.group.download.success", "syvelio.im.chatkit.group.download.failed"};

    // 广播监听器
    public BroadcastReceiver downloadReceiver = new BroadcastReceiver()
    {
        @Override
        public void onReceive(Context context, Intent intent)
        {
            // The same downloadActions array feeds both the IntentFilter and the check below, so
            // adding an action there subscribes to it and lets it through in one step.
            final String action = intent.getAction();

            // 收到的是其它action
            if (!Arrays.asList(downloadActions).contains(action))
                return;

            MageLog.debugWithTag("download", "收到下载广播：" + action);

            String messageID = IntentUtils.getString("syvelio.im.chatkit.download.group.messageid", intent);

            // A broadcast for a message that is not in the manager is dropped with no UI change. A
            // downloading broadcast sets status 3 unless the status is already 4, so a late
            // progress broadcast does not undo a finished download.
            EntityBaseMessage message = getMessageManager().findMessageById(messageID);

            if (message == null)
                return;

            // 处理广播
            if (action.equals("syvelio.im.chatkit.group.download.downloading"))
            {
                // 正在下载，已下载的消息维持原状态
                if (message.getAttStatus() != 4)
                    message.setAttStatus(3);
            }
            else if (action.equals("syvelio.im.chatkit.group.download.success"))
            {
                // 下载完成
                String filePath = IntentUtils.getString("syvelio.im.chatkit.group.download.file", intent);
                // A success broadcast with a blank file path returns before any change, so the
                // message keeps its earlier status and its row is not refreshed. A failure
                // broadcast sets status 2.
                if (CommonUtils.isBlank(filePath))
                    return;

                // 把下载得到的文件地址赋值给消息对象
                message.setAttPath(filePath);

                // 设置下载状态为 已下载
                message.setAttStatus(4);
            }
            else if (action.equals("syvelio.im.chatkit.group.download.failed"))
            {
                // 下载失败
                message.setAttStatus(2);
            }

            // 获取当前消息的位置
            int position = getMessageManager().indexOfMessage(messageID);

            // 消息存在且位置有效时刷新单行数据
            if (position != -1 && position < getMessageManager().getItemCount())
                refreshItem(position);
        }
    };

    // ------------------------------------------------------------------
    //
    //  生命周期
    //
    // ------------------------------------------------------------------

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Registration here pairs with unregistration in onDestroy, so the receiver is active for
        // the activity's whole lifetime.
        registerDownloadReceiver();
    }

    // 监听消息文件下载状态广播
    private void registerDownloadReceiver()
    {
        IntentFilter downLoadFilter = new IntentFilter();

        for (String action : downloadActions)
            downLoadFilter.addAction(action);

        // 注册本地广播
        LocalBroadcastManager.getInstance(this).registerReceiver(downloadReceiver, downLoadFilter);
    }

    // Activity 销毁时，解绑广播服务
    @Override
    public void onDestroy()
    {
        super.onDestroy();
        // Unregisters the same receiver instance that onCreate registered, so later download
        // broadcasts no longer reach this activity.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(downloadReceiver);
    }

}
