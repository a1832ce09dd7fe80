/*
 * Turns a message's attachment status code into row state and download requests. loadData runs the
 * parent binding, then initDownLoadStatus maps status 1, 3, 4, 2 and any other value to one of
 * five abstract callbacks. Status 1 also asks the chat activity to download this row's data.
 * Status 4 is accepted only when getAttPath names an existing file; otherwise downloadOnceMore
 * resets the status and runs the check again. Because downloadOnceMore picks 2 for a blank URL and
 * 1 otherwise, that second run ends in the failure callback or a new download rather than coming
 * back to 4.
 */
package syvelio.chat.holder.messages.base;

import android.app.Activity;
import android.view.View;

import androidx.annotation.NonNull;

import app.chat.message.AttachmentMessage;
import app.util.CommonUtils;

import syvelio.chat.activity.CIM_ChatTemplate;
import syvelio.chat.bean.fields.EntityBaseMessage;

import java.io.File;

public abstract class CIM_AttachmentHolder<Template extends CIM_ChatTemplate,
        FieldType extends EntityBaseMessage,
        MsgHelper extends AttachmentMessage>
        extends CIM_AvatarHolder<Template, FieldType, MsgHelper>
{

    public CIM_AttachmentHolder(@NonNull Activity activity, @NonNull View itemView)
    {
        super(activity, itemView);
    }

    /**
     * 重置状态
     */
    public void downloadOnceMore()
    {
        // With no URL there is nothing to fetch, so the status becomes 2 and is saved, and the
        // check that follows shows the failed state.
        if (CommonUtils.isBlank(getMessage().getAttUrl()))
        {
            // 没有下载路径的情况下，直接标记为下载失败
            getMessage().setAttStatus(2);
            getMessage().save();
            initDownLoadStatus();
        }
        else
        {
            // 有下载路径的情况下
            // 首先是重置下载状态
            getMessage().setAttStatus(1);
            // 第二步是刷新下载状态
            initDownLoadStatus();
        }
    }

    /**
     * 初始化下载状态
     */
    public void initDownLoadStatus()
    {
        // 第一种情况：未下载
        if (getMessage().getAttStatus() == 1)
        {
            // 开始下载
            ((CIM_ChatTemplate) getActivity()).downloadMessage(getData());
            // 加载界面状态
            this.onAtchStartDownload();
        }

        // 第二种情况：下载中
        else if (getMessage().getAttStatus() == 3)
        {
            // 加载界面状态
            this.onAtchDownLoading();
        }

        // 第三种情况:下载完成
        else if (getMessage().getAttStatus() == 4)
        {
            // 如果没有下载路径
            if (CommonUtils.isBlank(getMessage().getAttPath()))
            {
                // 现存情况无法处理，先试一下重新下载
                downloadOnceMore();
            }
            else
            {
                // 根据下载路径判断文件在不在
                File file = new File(getMessage().getAttPath());
                // 如果文件不在了，把下载状态重置成没有下载
                // 会自动进入下一轮的下载环境，再次判断
                if (!file.exists())
                {
                    // The file is gone, so downloadOnceMore moves the status off 4 and this method
                    // runs once more from the top.
                    downloadOnceMore();
                }
                else
                {
                    // 文件存在，加载文件
                    this.onAtchDownloadSuccess();
                    // Runs after onAtchDownloadSuccess. The base attachmentOK is empty, and
                    // CIM_ImageHolder overrides it to show the file.
                    this.attachmentOK();
                }
            }
        }

        // 第四种情况，下载失败
        else if (getMessage().getAttStatus() == 2)
        {
            // 加载界面状态
            this.onAtchDownloadFailed();
        }

        // 其他情况：状态未知
        else
        {
            // Covers 0 and any code other than 1 to 4.
            this.onAtchStatusUnknow();
        }
    }

    /**
     * 加载数据，对文件进行判断
     */
    @Override
    public void loadData()
    {
        super.loadData();
        // Runs after the parent binding, so a download is only requested once the row's time,
        // bubble and avatar have been bound.
        this.initDownLoadStatus();
    }

    // ------------------------------------------------------------
    //
    // 抽象接口
    //
    // ------------------------------------------------------------

    /**
     * 加载下载状态：未下载状态
     */
    public abstract void onAtchStartDownload();

    /**
     * 加载下载状态：下载中
     */
    public abstract void onAtchDownLoading();

    /**
     * 加载下载状态：下载成功
     */
    public abstract void onAtchDownloadSuccess();

    /**
     * 加载下载状态：下载失败
     */
    public abstract void onAtchDownloadFailed();

    /**
     * 加载下载状态：状态未知
     */
    public abstract void onAtchStatusUnknow();

    /**
     * 附件已就绪
     */
    public void attachmentOK()
    {
    }

}
