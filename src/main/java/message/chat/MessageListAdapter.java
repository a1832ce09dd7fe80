/*
 * Holds a chat's message list on top of ConfigBuilder's item storage. It adds lookup by message
 * id, a page counter and the rule for which messages show a timestamp. New messages go to the end
 * through addMessage, which sets showTime against the current last item before appending. Older
 * history goes to the front through prependMessages. The page counter is a plain public field that
 * callers advance with nextPage.
 */
package message.chat;

import app.cache.ConfigBuilder;
import app.cache.defaults.CacheDefaults;
import app.util.CommonUtils;

import com.cyvaza.havefun.message.bean.HWEntityMessage;

import java.util.List;

public class MessageListAdapter extends ConfigBuilder<HWEntityMessage, MessageListAdapter> {
    //分页个数
    public static final int PAGE_SIZE = 9;
    public int page = 0;
    public MessageListAdapter(){
        super();
    }

    public int getPage() {
        return page;
    }
    public void setPage(int page){
        this.page = page;
    }
    public void nextPage(){
        this.page++;
    }

    @Override
    public CacheDefaults createDefaults() {
        CacheDefaults cacheBuilder = new CacheDefaults();
        cacheBuilder.setCount(1);
        // With PAGE_SIZE 9 the limit is 9*2+2 = 20, with count 1.
        cacheBuilder.setLimit(PAGE_SIZE * 2 + 2);
        return cacheBuilder;
    }

    public HWEntityMessage findMessageById(String msgId){
        if(CommonUtils.isBlank(msgId)){
            return null;
        }
        if(getItemCount()<=0){
            return null;
        }
        HWEntityMessage msg = null;
        for(int i =0;i<getItemCount();i++){
            // Matching ignores case and the first match wins. A blank id or an empty list returns
            // null.
            if(msgId.equalsIgnoreCase(getItem(i).getMsgId())){
                msg = getItem(i);
                break;
            }
        }
        return msg;
    }

    /**
     * 更新时间显示情况
     */
    public void updateShowTime(HWEntityMessage msg){
        if(msg==null){
            return;
        }
        if(getItemCount()>0){
            if(getItem(getItemCount()-1)!=null){
                // Shows the time when the new message is at least 300000 (60000*5) later than the
                // current last item. For example, with the last item at 1000000, a new one at
                // 1300000 shows it and one at 1299999 does not. A null last item or an empty list
                // always shows it.
                if(msg.getCreateTime()-getItem(getItemCount()-1).getCreateTime()>=60000*5){
                    msg.setShowTime(true);
                }else{
                    msg.setShowTime(false);
                }
            }else{
                msg.setShowTime(true);
            }
        }else{
            msg.setShowTime(true);
        }
    }

    public int indexOfMessage(String msgId){
        if(CommonUtils.isBlank(msgId)){
            return -1;
        }
        if(getItemCount()<=0){
            return -1;
        }
        for(int i =0;i<getItemCount();i++){
            if(msgId.equalsIgnoreCase(getItem(i).getMsgId())){
                return i;
            }
        }
        return -1;
    }
    /**
     * 新增一条消息到到消息列表的尾部，同时更新时间显示。这条消息，将作为最新的一条消息显示
     */
    public void addMessage(HWEntityMessage msg){
        // 判断这条消息是否应该显示时间
        updateShowTime(msg);
        // 加入列表
        addItem(msg);
    }

    /**
     * 新增一个消息列表到消息列表的头部。这些消息，将作为起始消息显示。
     */
    public MessageListAdapter prependMessages(List<HWEntityMessage> list){
        // Inserts the whole list at index 0 in its own order and leaves every showTime flag as it
        // is.
        int insertIndex = 0;
        getItems().addAll(insertIndex, list);
        return this;
    }
}
