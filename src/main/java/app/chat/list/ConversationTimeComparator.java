/*
 * Comparator for conversation lists. Collections.sort is stable, so conversations sharing one
 * getTimeForSortRule value keep their current relative order.
 */
package app.chat.list;

import syvelio.chat.bean.conversation.CIM_Conversation;

import java.util.Comparator;

/**
 * 会话按时间比较器
 */

public class ConversationTimeComparator<ConType extends CIM_Conversation> implements Comparator<ConType>
{
    @Override
    public int compare(ConType from, ConType to) {
        // The larger getTimeForSortRule sorts first; equal values return 0.
        if (from.getTimeForSortRule() > to.getTimeForSortRule())
            return -1;
        else if (from.getTimeForSortRule() < to.getTimeForSortRule())
            return 1;
        else
            return 0;
    }
}
