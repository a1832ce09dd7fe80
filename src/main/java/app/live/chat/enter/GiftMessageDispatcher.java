/*
 * Turns gift events into chat notice messages. For a 4202 event without ready-made print text,
 * dispatchGift builds a gift report per receiver and parses it back into a GroupMessageGiftEvent.
 * It passes that event's print text to sendGiftMessage, which wraps it as a group notice for the
 * room and queues it in the activity's chat list.
 */
package app.live.chat.enter;

import app.util.CommonUtils;

import com.cyvaza.common.live.protocol.model.LiveUser;
import com.cyvaza.havefun.framework.im.CSLiveEvent;
import com.cyvaza.havefun.framework.im.event.GroupMessageGiftEvent;
import com.cyvaza.havefun.message.activity.group.BaseSquareChatActivity;
import com.cyvaza.havefun.message.bean.HWEntityMessage;

import chat.util.GroupMessageFactory;

import app.renvedor.SummonMessageHelper;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class GiftMessageDispatcher {

    public BaseSquareChatActivity activity;

    public GiftMessageDispatcher(BaseSquareChatActivity chatActivity) {
        this.activity = chatActivity;
    }

    public boolean dispatchGift(CSLiveEvent event) {

        if (event.getMsgType() == 4202) {

            GroupMessageGiftEvent giftEvent = (GroupMessageGiftEvent) event;

            // 没有现成的消息文本时，按每个接收者拆分生成礼物消息
            if (CommonUtils.isBlank(giftEvent.getPrint())) {
                // One report per receiver: a gift to three receivers yields up to three notices,
                // each naming a single receiver.
                for (int i = 0; i < giftEvent.receivers.size(); i++) {
                    ArrayList<LiveUser> sendUsers = new ArrayList<>();
                    sendUsers.add(giftEvent.receivers.get(i));

                    // Failures are caught per receiver, so one bad report loses only that
                    // receiver's notice.
                    try {
                        GroupMessageGiftEvent sendEvent = new GroupMessageGiftEvent(new JSONObject(
                                SummonMessageHelper.buildGiftReport(giftEvent.gift, giftEvent.giftSender, sendUsers, giftEvent.getFromApp())
                        ));

                        if (!CommonUtils.isBlank(sendEvent.getPrint())) {
                            sendGiftMessage(sendEvent.getPrint());
                        }
                    } catch (Exception e) {
                    }
                }
            }

            // True for every 4202 event, including ones that already had print text and so
            // produced no notice here.
            return true;
        }

        return false;
    }

    /**
     * 把礼物消息文本生成聊天消息，放入聊天队列
     */
    public synchronized void sendGiftMessage(String message) {

        // Returns quietly unless the activity, its list views, message manager, room id and text
        // are all present.
        if (activity == null) return;

        // 安全性检查
        if (activity.getRecyclerView() == null || activity.getAdapter() == null || activity.getMessageManager() == null) {
            return;
        }
        if (CommonUtils.isBlank(activity.getRoomUid()) || CommonUtils.isBlank(message)) {
            return;
        }
        // 生成聊天消息
        HWEntityMessage messageEntity = GroupMessageFactory.createGroupNoticeMessage(
                activity.getRoomUid(), message);

        // 聊天消息放到队列里
        if (messageEntity != null) {
            List<HWEntityMessage> entityList = new ArrayList<>();
            entityList.add(messageEntity);
            activity.enqueueMessages(entityList, 3);
        }
    }
}
