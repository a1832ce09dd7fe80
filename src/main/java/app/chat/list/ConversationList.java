/*
 * Caches conversations in the item list inherited from ConfigBuilder. Three index lookups map a
 * remote conversation id, a local conversation id or a message table name to a position, and
 * answer -1 for blank input or no match. addItem and getFirstConversation re-sort the whole list
 * in place, using the comparator supplied by the first conversation's chat. moveToTop shifts one
 * entry to position 0.
 */
package app.chat.list;

import androidx.annotation.NonNull;

import app.cache.ConfigBuilder;
import app.cache.defaults.CacheDefaults;
import app.log.MageLog;
import app.util.CommonUtils;
import syvelio.chat.bean.conversation.CIM_Conversation;

import java.util.Collections;
import java.util.List;

/**
 * 会话序列缓存
 * T 必须从 CIM_Conversation 中继承
 */

public class ConversationList<T extends CIM_Conversation> extends ConfigBuilder<T,ConversationList>
{
    /********************************************************************************************
     *
     *
     * 会话列表特有的方法
     *
     *
     *******************************************************************************************/

    public int indexOfRconvId(String rconvId) {
        if (CommonUtils.isBlank(rconvId))
            return -1;

        for (int i = 0; i < items.size(); i++)
        {
            if (items.get(i).getrConvId().equals(rconvId))
            {
                return i;
            }
        }

        return -1;
    }

    public int indexOfLconvId(String lConvId) {
        if (CommonUtils.isBlank(lConvId))
            return -1;

        for (int i = 0; i < items.size(); i++)
        {
            // equals is called on the argument, so a conversation with a null local id is passed
            // over instead of being dereferenced.
            if (lConvId.equals(items.get(i).getlConvId()))
            {
                return i;
            }
        }

        return -1;
    }

    public int indexOfTableName(String tableName)
    {
        if(CommonUtils.isBlank(tableName))
            return -1 ;

        for(int i = 0; i < items.size(); i++)
        {
            if(items.get(i).getMessageTableName().equals(tableName))
                return i ;
        }
        return -1 ;
    }

    /**
     * index must be valid. The raw List cast is what lets the element, held as CIM_Conversation,
     * go back into the list of T at position 0.
     */
    public void moveToTop(int index) {
        CIM_Conversation con = items.get(index);
        items.remove(index);
        ((List) items).add(0,con);
    }

    @Override
    public CacheDefaults createDefaults() {
        CacheDefaults defaults = new CacheDefaults() ;
        defaults.setMode(1) ;
        return defaults;
    }

    /**
     * Sorts the whole list in place before returning its head, so callers see the new order
     * afterwards; an empty list gives null.
     */
    public T getFirstConversation() {
        if (getItems().size() > 0)
        {
            Collections.sort(getItems(), getItems().get(0).getChat().getConversationComparator());
            return getItems().get(0);
        }
        else
            return null;
    }

    /**
     * 通过本地会话id查找会话
     * @param lConvId 本地会话id
     */
    public T findByLconvId(String lConvId) {
        if(!CommonUtils.isBlank(lConvId))
        {
            for (int i = 0; i < items.size(); i++)
            {
                if (items.get(i).getlConvId().equals(lConvId))
                {
                    MageLog.error("缓存中查询会话--存在");
                    return items.get(i);
                }
            }
        }

        return null;
    }

    /**
     * Every add re-sorts the entire list with the first conversation's comparator, so the
     * insertion position does not survive.
     */
    @Override
    public ConversationList addItem(@NonNull T item) {
        super.addItem(item);
        if (getItems().size() > 0)
        {
            Collections.sort(getItems(), getItems().get(0).getChat().getConversationComparator());
        }
        return this ;
    }
}
