/*
 * Builds the in-memory messages of a group room chat. The user's own text, image and voice
 * messages share one base built from the sender and a timestamp, and a fill step from
 * ConversationMessageFactory then adds the content. Local notices are built separately and use the
 * current time. Every message here is marked not to be stored and not to update the conversation
 * list.
 */
package chat.util;

import androidx.annotation.NonNull;

import app.audio.model.AudioFile;
import app.chat.model.ChatUser;

import com.cyvaza.havefun.message.bean.HWEntityMessage;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 建立广场（群）聊天里本人发出的消息和本地的系统提示；广场消息不入库。
 * 类型与私聊一致：文字2、语音3、图片4；系统提示走 3000 样式（非 2/3/4）。
 */
public class GroupMessageFactory {

    /* 系统提示的消息类型 */
    public static final int TYPE_NOTICE = 1;

    /**
     * The room uid is used for both conversation ids and for the receiver, so the message belongs
     * to the room rather than to a peer. The message type is not set here; it is left to the fill
     * step.
     */
    public static HWEntityMessage createGroupBaseMessage(@NonNull ChatUser from, long time, String roomUid) {
        HWEntityMessage message = new HWEntityMessage();
        // The id is the timestamp with a prefix, so two messages created with the same time, for
        // example two sends within one millisecond, get the same id.
        message.setMsgId("tm_" + time);
        message.setlConvId(roomUid);
        message.setrConvId(roomUid);
        message.setCreateTime(time);
        message.setModifyTime(time);
        message.setMsgStatus(1);
        message.setSenderPushId(from.getUid());
        message.setSenderAvatar(from.getAvatar());
        message.setSenderNickname(from.getNickname());
        message.setReceiverPushId(roomUid);
        message.setPlatform(from.getPlatform());
        // An outgoing message starts as not received, already read and with status 1.
        message.setReceived(false);
        message.setNeedStore(false);
        message.setHasRead(true);
        message.setNeedUpdateConvr(false);
        return message;
    }

    public static HWEntityMessage createGroupTextMessage(@NonNull ChatUser from, @NonNull String text, long time, String roomUid) throws IllegalAccessException, InstantiationException, JSONException {
        HWEntityMessage message = createGroupBaseMessage(from, time, roomUid);
        ConversationMessageFactory.fillText(message, text);
        return message;
    }

    public static HWEntityMessage createGroupImageMessage(@NonNull ChatUser from, @NonNull String path, long time, String roomUid) throws IllegalAccessException, InstantiationException, JSONException {
        HWEntityMessage message = createGroupBaseMessage(from, time, roomUid);
        ConversationMessageFactory.fillImage(message, path);
        return message;
    }

    public static HWEntityMessage createGroupVoiceMessage(@NonNull ChatUser from, @NonNull AudioFile audio, long time, String roomUid) throws IllegalAccessException, InstantiationException, JSONException {
        HWEntityMessage message = createGroupBaseMessage(from, time, roomUid);
        ConversationMessageFactory.fillVoice(message, audio);
        return message;
    }

    /**
     * 本地系统提示（如送礼通知），message 为富文本数组 JSON
     */
    public static HWEntityMessage createGroupNoticeMessage(String roomUid, String message) {
        // The notice reads the clock itself. Its id uses the same time with a different prefix, so
        // it cannot collide with a tm_ id of the same time.
        long time = System.currentTimeMillis();
        HWEntityMessage notice = new HWEntityMessage();
        notice.setMsgId("notice_" + time);
        notice.setlConvId(roomUid);
        notice.setrConvId(roomUid);
        notice.setCreateTime(time);
        notice.setModifyTime(time);
        notice.setMsgType(TYPE_NOTICE);
        // Unlike an outgoing message, a notice is marked received, has status 5 and an empty
        // sender id, and carries the caller's JSON unchanged as its text.
        notice.setMsgStatus(5);
        notice.setSenderPushId("");
        notice.setReceived(true);
        notice.setNeedStore(false);
        notice.setHasRead(true);
        notice.setNeedUpdateConvr(false);
        notice.setTxtCont(message);
        notice.setTxtDisguiseCont("[系统通知]");
        return notice;
    }
}
