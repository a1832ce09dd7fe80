/*
 * Adds the played flag and the duration to attachment rows. After the parent's time, bubble,
 * avatar and download-status binding, loadMediaHasPlayed gets isHasPlay and loadMediaDuration gets
 * getDuration.
 */
package syvelio.chat.holder.messages.base;

import android.app.Activity;
import android.view.View;

import androidx.annotation.NonNull;

import app.chat.message.VideoMessage;

import syvelio.chat.activity.CIM_ChatTemplate;
import syvelio.chat.bean.fields.EntityBaseMessage;

public abstract class CIM_MediaHolder<Template extends CIM_ChatTemplate,
        FieldType extends EntityBaseMessage,
        MsgHelper extends VideoMessage>
        extends CIM_AttachmentHolder<Template, FieldType, MsgHelper>
{

    public CIM_MediaHolder(@NonNull Activity activity, @NonNull View itemView)
    {
        super(activity, itemView);
    }

    /**
     * 绑定播放状态和时长
     */
    @Override
    public void loadData()
    {
        super.loadData();

        // 加载是否已播放
        loadMediaHasPlayed(getMessage().isHasPlay());
        // The duration is passed as stored. CIM_AudioHolder reads the same value to size its bar.
        loadMediaDuration(getMessage().getDuration());
    }

    // ------------------------------------------------------------
    //
    // 抽象接口
    //
    // ------------------------------------------------------------

    /**
     * 数据绑定：是否已经播放
     *
     * @param hasPlayed
     */
    public abstract void loadMediaHasPlayed(boolean hasPlayed);

    /**
     * 数据绑定：媒体时长
     *
     * @param duration
     */
    public abstract void loadMediaDuration(long duration);

}
