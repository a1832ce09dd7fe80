/*
 * Root of the chat row holders. It keeps the message helper that createMessage returns in
 * onSetDataFinish, and its loadData binds the message time. The formatted time is cached on the
 * message: when it is blank, it is formatted from getCreateTime with the pattern from the chat
 * settings, stored with setFormatTime and saved, so later binds reuse the text. The subclasses
 * here call super.loadData before their own binding, except CIM_ImageHolder, which sizes its view
 * first.
 */
package syvelio.chat.holder.messages.base;

import android.app.Activity;
import android.view.View;

import androidx.annotation.NonNull;

import app.chat.message.MessageWrapper;
import app.util.CommonUtils;

import syvelio.chat.activity.CIM_ChatTemplate;
import syvelio.chat.bean.fields.EntityBaseMessage;
import syvelio.framework.viewholder.MageViewHolderForActivity;

import java.text.SimpleDateFormat;
import java.util.Date;

public abstract class CIM_BaseChatHolder<Template extends CIM_ChatTemplate,
        FieldType extends EntityBaseMessage,
        MsgHelper extends MessageWrapper>
        extends MageViewHolderForActivity<Template, FieldType>
{

    public static final String CIM_HOLDER_TAG = "CIM_ChatKit";

    /**
     * Set only in onSetDataFinish, so getMessage returns null until then, and each loadData in
     * this chain dereferences it.
     */
    public MsgHelper message;

    public CIM_BaseChatHolder(@NonNull Activity activity, @NonNull View itemView)
    {
        super(activity, itemView);
    }

    public MsgHelper getMessage()
    {
        return message;
    }

    /**
     * 暂时不需要做任何绑定
     */
    @Override
    public void findViews()
    {
    }

    /**
     * 加载消息时间
     */
    @Override
    public void loadData()
    {
        // 格式化后的时间先从消息里读，读不到再格式化，格式化后再保存到消息里
        String timeText = getMessage().getFormatTime();
        // 如果读不到
        if (CommonUtils.isBlank(timeText))
        {
            // 则进行一次格式化
            String dateFormat = ((CIM_ChatTemplate) getActivity()).getChatSettings().getViewHolderBuilder().getTimeFormat();
            // A new SimpleDateFormat is built for each bind that lacks cached text, using the
            // default locale and time zone.
            SimpleDateFormat sdf = new SimpleDateFormat(dateFormat);
            String formatTime = sdf.format(new Date(getMessage().getCreateTime()));
            // 把格式化后的时间保存到消息里
            getMessage().setFormatTime(formatTime);
            // 保存消息
            saveMessage();
            // 最后再刷一次
            loadMsgTime(getMessage().getCreateTime(), formatTime);
        }
        else
        {
            loadMsgTime(getMessage().getCreateTime(), timeText);
        }
    }

    @Override
    public void onSetDataFinish()
    {
        super.onSetDataFinish();

        this.message = createMessage();
    }

    /**
     * 创建消息助手
     */
    public abstract MsgHelper createMessage();

    /**
     * 保存消息
     */
    public void saveMessage()
    {
        // Does nothing before onSetDataFinish has created the helper.
        if (message != null)
        {
            message.save();
        }
    }

    // ------------------------------------------------------------
    //
    // 抽象接口
    //
    // ------------------------------------------------------------

    /**
     * 数据绑定：消息时间
     *
     * @param longTime       13位的长时间戳
     * @param formattedTime  转换后的时间文本格式
     */
    public abstract void loadMsgTime(long longTime, String formattedTime);

}
