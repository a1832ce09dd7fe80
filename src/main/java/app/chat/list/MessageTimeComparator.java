package app.chat.list;

import syvelio.chat.bean.fields.EntityBaseMessage;

import java.util.Comparator;

/**
 * 消息按时间比较器
 *
 */
public class MessageTimeComparator<FieldType extends EntityBaseMessage> implements Comparator<FieldType>
{
    @Override
    public int compare(FieldType from, FieldType to)
    {
        // Ascending by create time, the order ChatMessageList keeps. Equal times return 0.
        if(from.getCreateTime() > to.getCreateTime())
            return 1 ;
        else if(from.getCreateTime() < to.getCreateTime())
            return -1 ;
        else
            return 0 ;
    }
}
