/*
 * Keeps the download state of an attachment message in step with the view for each bind. After the
 * avatar, bubble and time steps of the parent classes, loadData checks the status stored on the
 * message wrapper, unless the message type is 4. The status is dispatched to one abstract callback
 * per state. A finished download is checked against the file on disk, and if the path or file is
 * gone the download is requested again through downloadOnceMore. Subclasses react only through the
 * onAtch callbacks and the optional attachmentOK hook.
 */
package com.cyvaza.havefun.message.holder.group.base;

import android.app.Activity;
import android.view.View;

import androidx.annotation.NonNull;

import app.chat.message.AttachmentMessage;
import app.util.CommonUtils;

import syvelio.chat.bean.fields.EntityBaseMessage;

import com.cyvaza.havefun.message.activity.group.GroupChatTemplate;

import java.io.File;

/**
 * ClassName:GroupBase_AttachmentHolder<br/>
 * Function: 用于描述附件消息的基类ViewHolder<br/>
 */
public abstract class GroupBase_AttachmentHolder<Template extends GroupChatTemplate, FieldType extends EntityBaseMessage, MsgHelper extends AttachmentMessage> extends GroupBase_AvatarHolder<Template, FieldType, MsgHelper> {

    public GroupBase_AttachmentHolder(@NonNull Activity serverContext, @NonNull View holderRootView) {
        super(serverContext, holderRootView);
    }

    @Override
    public void loadData() {

        // 所有子类创建的时候，必须先调用super.loadData()方法
        super.loadData();

        // 消息类型不为4时，初始化下载状态
        if (getData().getMsgType() != 4) {
            // Messages whose type is 4 skip this step, so none of the onAtch callbacks or
            // attachmentOK fire for them from loadData.
            initDownLoadStatus();
        }

    }

    /**
     * A blank attachment URL forces status 2, which is reported as failed. Any other URL forces
     * status 1, which asks the activity to download. Either way the new status is dispatched at
     * once through initDownLoadStatus.
     */
    public void downloadOnceMore() {

        // 判断附件URL也就是下载链接是否为空
        if (CommonUtils.isBlank(getMessage().getAttUrl())) {
            // 标记为下载失败
            getMessage().setAttStatus(2);
            initDownLoadStatus();
        }
        // 如果不为空，则证明链接可用，启动下载
        else {
            // 重置为开始下载
            getMessage().setAttStatus(1);
            initDownLoadStatus();
        }
    }

    // 初始化下载状态
    public void initDownLoadStatus() {
        // 开始下载
        if (getMessage().getAttStatus() == 1) {
            // 下载附件
            getActivity().downloadMessage(getData());

            // Status 1 sends the request to the activity before the subclass is told. This method
            // does not change the status itself.
            onAtchStartDownload();

        }
        // 正在下载
        else if (getMessage().getAttStatus() == 3) {
            onAtchDownLoading();
        }
        // 下载完成
        // 但是还需要再做一次判断，防止文件被用户清除掉
        else if (getMessage().getAttStatus() == 4) {

            // 判断如果附件路径为空，或者文件不存在
            if (CommonUtils.isBlank(getMessage().getAttPath())) {
                // A blank path or a missing file sends the message back to status 1 or 2. Neither
                // of those branches calls downloadOnceMore, so this re-entry goes only one level
                // deep.
                downloadOnceMore();
            } else if (!new File(getMessage().getAttPath()).exists()) {
                downloadOnceMore();
            }
            // 文件存在
            else {
                onAtchDownloadSuccess();
                // Runs after onAtchDownloadSuccess, and only once the file is confirmed on disk,
                // so subclasses can read getAttPath here.
                attachmentOK();
            }

        }
        // 下载失败
        else if (getMessage().getAttStatus() == 2) {
            onAtchDownloadFailed();
        } else {
            // Any status other than 1, 2, 3 or 4 ends here, including 0.
            onAtchStatusUnknow();
        }
    }

    /**
     * 当附件下载完成，可以加载附件的时候，不同的子类可能实现上也不同
     */
    public void attachmentOK() {

    }

    // 开始下载附件
    public abstract void onAtchStartDownload();

    // 附件正在下载
    public abstract void onAtchDownLoading();

    // 附件下载完成
    public abstract void onAtchDownloadSuccess();

    // 附件下载失败
    public abstract void onAtchDownloadFailed();

    // 附件状态未知
    public abstract void onAtchStatusUnknow();


}
