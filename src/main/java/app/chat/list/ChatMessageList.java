/*
 * Holds one chat's messages in the item list inherited from ConfigBuilder. It keeps them
 * time-ordered by re-sorting after every addItem or insertItem, using the comparator that the
 * added message's chat supplies. Lookups by message id are linear scans, and getItem answers null
 * for an out-of-range index. addAllAtStart prepends a batch without sorting. The historyFinished
 * and loadMoreEnabled flags hold paging state beside the list.
 */
package app.chat.list;

import androidx.annotation.NonNull;

import app.cache.ConfigBuilder;
import app.cache.defaults.CacheDefaults;
import syvelio.chat.bean.fields.EntityBaseMessage;

import java.util.ArrayList;
import java.util.Collections;

/**
 * 聊天消息序列缓存
 * 本聊天消息序列按照时间顺序升序排列
 */

public class ChatMessageList<T extends EntityBaseMessage> extends ConfigBuilder<T, ChatMessageList>
{

    public static final int INVALID_INDEX = -1;

    public static final int FILTER_RECEIVED = 5;
    public static final int FILTER_SENT = 6;
    /**
     * Filter codes read by findPreviousByFilter; any other value makes it scan to the start and
     * return null.
     */
    public static final int FILTER_ANY = 7;

    /********************************************************************************************
     *
     *
     * 聊天消息列表特有的方法
     *
     *
     *******************************************************************************************/

    private boolean isValidIndex(int index) {
        return index >= 0 && index < size() ;
    }

    /**
     * Returns the first position whose message id equals msgId, or INVALID_INDEX. Each stored
     * message's id is dereferenced, so it must be non-null.
     */
    public int indexOfMsgId(String msgId) {
        for (int i = 0; i < items.size(); i++)
        {
            if (items.get(i).getMsgId().equals(msgId))
                return i;
        }

        return INVALID_INDEX;
    }

    @Override
    public CacheDefaults createDefaults() {
        CacheDefaults defaults = new CacheDefaults() ;
        defaults.setCount(10) ;
        return defaults;
    }


    /**
     * 通过消息id查找消息
     *
     * @param msgId 消息id
     */
    public T findByMsgId(String msgId) {
        for (int i = 0; i < items.size(); i++)
        {
            if (items.get(i).getMsgId().equals(msgId)) {
                return items.get(i);
            }
        }

        return null;
    }

    @Override
    public T getItem(int index) {
        if (isValidIndex(index))
        {
            return super.getItem(index);
        }
        return null;
    }

    @Override
    public ChatMessageList<T> addItem(@NonNull T item) {
        super.addItem(item);
        // Collections.sort is stable, so messages the comparator ranks equal keep the order in
        // which they were added.
        Collections.sort(getItems(),item.getChat().getMessageComparator());
        return this;
    }

    @Override
    public ChatMessageList insertItem(int index, @NonNull T item) {
        super.insertItem(index, item);
        // Because the stable sort runs right after the insert, index only decides placement among
        // messages the comparator ranks equal.
        Collections.sort(getItems(),item.getChat().getMessageComparator());
        return this;
    }

    /**
     * Prepends without sorting. The list stays ordered only if the batch is itself ascending and
     * no newer than the current first message.
     */
    public ChatMessageList addAllAtStart(ArrayList<T> items) {
        getItems().addAll(0,items);
        return this;
    }

    /**
     * Walks back from index - 1 and returns the nearest earlier message that has isNeedUpdateConvr
     * true and matches the filter; index outside 1..size()-1 gives null. Example: with all three
     * flagged, items [received, sent, received], index 2 and FILTER_SENT check i = 1 and return
     * the sent message.
     */
    public T findPreviousByFilter(int index, int filter)
    {
        if(index <= 0 || index >= size())
            return null;

        for(int i = (index - 1); i >= 0; i--)
        {
            if (!getItem(i).isNeedUpdateConvr()) {
                continue;
            }

            if(filter == FILTER_RECEIVED)
            {
                if(getItem(i).isReceived())
                    return getItem(i);
            }
            else if(filter == FILTER_SENT)
            {
                if(getItem(i).isReceived() == false)
                    return getItem(i);
            }
            else if(filter == FILTER_ANY)
            {
                return getItem(i);
            }
        }

        return null;
    }

    /* 历史消息是否已全部加载 */
    public boolean historyFinished;

    /* 是否还能上拉加载更多 */
    public boolean loadMoreEnabled = true;

    public int size() {
        return getItemCount();
    }

    public java.util.List<T> getMessages() {
        return getItems();
    }

    public java.util.List<T> getFields() {
        return getItems();
    }

    public int getMessageCount() {
        return getItemCount();
    }

    public T getMessage(String msgId) {
        return findByMsgId(msgId);
    }

    public ChatMessageList<T> add(T item) {
        return addItem(item);
    }

    public void clear() {
        getItems().clear();
    }

    /**
     * Resets only the list and historyFinished; loadMoreEnabled keeps its value.
     */
    public void release() {
        clear();
        historyFinished = false;
    }

    public boolean isHistoryFinished() {
        return historyFinished;
    }

    public void setHistoryFinished(boolean historyFinished) {
        this.historyFinished = historyFinished;
    }

    public boolean isLoadMoreEnabled() {
        return loadMoreEnabled;
    }

    public void setLoadMoreEnabled(boolean loadMoreEnabled) {
        this.loadMoreEnabled = loadMoreEnabled;
    }
}
