package message.callback;

import com.cyvaza.havefun.message.bean.HWEntityMessage;

/**
 * 点击了菜单的事件
 */
public interface MessageMenuCallback
{

    /**
     * 切换tab
     * @param index 当前选中的tab编号
     */
    void onTabSelected(int index);

    /**
     * 某条消息被长按了
     *
     * @param msg      被长按的消息
     * @param position 被长按的消息所处的位置
     */
    void onMessageLongClick(HWEntityMessage msg, int position);

    /**
     * 弹出的选择框里，作出了选择
     *
     * @param msg      被点击的消息
     * @param position 被点击的消息位置
     */
    void onMessageSelected(HWEntityMessage msg, int position);
}
