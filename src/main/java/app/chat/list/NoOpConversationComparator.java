/*
 * Neither argument is read, so the result never depends on the conversations passed.
 */
package app.chat.list;

import syvelio.chat.bean.fields.EntityBaseConversation;

import java.util.Comparator;

/**
 * 会话比较器，始终返回1
 */

public class NoOpConversationComparator<ConType extends EntityBaseConversation> implements Comparator<ConType>
{
    @Override
    public int compare(ConType from, ConType to) {

        return 1;
    }
}
