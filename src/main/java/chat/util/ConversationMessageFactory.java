/*
 * Builds outgoing chat message entities for a conversation. createBaseMessage instantiates the
 * conversation's message class by reflection and fills sender, receiver, ids, timestamps and
 * status flags; each create method then calls the matching fill method, which sets the type and
 * content fields, and the fill methods can also be applied to an entity built elsewhere.
 * createSystemMessage builds its own base through PlainTextMessage, and createCustomMessage writes
 * text content under its own type.
 */
package chat.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import androidx.annotation.NonNull;

import app.chat.model.ChatUser;
import app.chat.message.PlainTextMessage;
import chat.util.message.ChatMessageUtil;
import app.audio.model.AudioFile;
import app.util.ImageUtils;

import syvelio.chat.bean.conversation.CIM_Conversation;
import syvelio.chat.bean.fields.EntityBaseMessage;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 建立要发出的私聊消息（文字2、语音3、图片4，与 ChatDetailActivity 和消息解析的类型一致）
 */
public class ConversationMessageFactory
{

    public static <Entity extends EntityBaseMessage> Entity createBaseMessage(@NonNull ChatUser from, @NonNull ChatUser to, @NonNull long time, @NonNull CIM_Conversation conversation) throws IllegalAccessException, InstantiationException
    {
        // The chat's message class needs an accessible no-argument constructor, or the reflective
        // exceptions propagate; the unchecked cast means a caller whose Entity differs from that
        // class gets a ClassCastException at its assignment.
        Entity fields = (Entity) conversation.getChat().getMessageClass().newInstance();
        // The id is the send time prefixed with tm_, so time 1234 gives tm_1234; two messages
        // built with the same time share an id.
        fields.setMsgId("tm_" + time);
        fields.setlConvId(ChatMessageUtil.joinKey(conversation.getChatName(), to.getPlatform(), to.getUid()));
        // Sender-side defaults: status 1, already read locally, not yet delivered or read by the
        // receiver, removable and revocable.
        fields.setMsgStatus(1);
        fields.setCreateTime(time);
        fields.setModifyTime(time);
        fields.setReceiverPushId(to.getUid());
        fields.setReceiverAvatar(to.getAvatar());
        fields.setReceiverNickname(to.getNickname());
        fields.setSenderPushId(from.getUid());
        fields.setReceived(false);
        fields.setNeedStore(true);
        fields.setHasRead(true);
        fields.setHasDelivered(false);
        fields.setHasReceiverRead(false);
        fields.setNeedUpdateConvr(true);
        fields.setRemovable(true);
        fields.setRemoved(false);
        fields.setRevocable(true);
        fields.setRevocated(false);
        fields.setSenderAvatar(from.getAvatar());
        fields.setSenderNickname(from.getNickname());
        fields.setSenderRole(0);
        fields.setReport(2);
        fields.setPlatform(to.getPlatform());
        fields.setChatName(conversation.getChatName());

        return fields;
    }

    public static <Entity extends EntityBaseMessage> Entity createImageMessage(@NonNull ChatUser from, @NonNull ChatUser to, @NonNull String path, @NonNull long time, @NonNull CIM_Conversation conversation) throws IllegalAccessException, InstantiationException, JSONException
    {
        Entity message = createBaseMessage(from, to, time, conversation);
        fillImage(message, path);
        return message;
    }

    /**
     * 图片消息的内容（私聊与广场共用）
     */
    public static void fillImage(EntityBaseMessage message, String path) throws JSONException
    {
        message.setMsgType(4);
        message.setAttStatus(4);
        message.setTxtDisguiseCont("[图片]");

        BitmapFactory.Options option = new BitmapFactory.Options();
        option.inSampleSize = 1;
        // inJustDecodeBounds makes decodeFile read only the header, returning no pixels but
        // filling option.outMimeType, used for the MIME type below.
        option.inJustDecodeBounds = true;
        Bitmap bitmap = BitmapFactory.decodeFile(path, option);
        // Width and height come from ImageUtils as size[0] and size[1] and are stored as attExt,
        // e.g. {"width":640,"height":480}.
        int[] size = ImageUtils.getImageSize(path);

        JSONObject attExtJSON = new JSONObject();
        attExtJSON.put("width", size[0]);
        attExtJSON.put("height", size[1]);

        message.setAttExt(attExtJSON.toString());
        message.setAttPath(path);
        message.setAttMimeType(option.outMimeType);

        if (bitmap != null && !bitmap.isRecycled())
            bitmap.recycle();
    }

    public static <Entity extends EntityBaseMessage> Entity createTextMessage(@NonNull ChatUser from, @NonNull ChatUser to, @NonNull String text, @NonNull long time, @NonNull CIM_Conversation conversation) throws IllegalAccessException, InstantiationException, JSONException
    {
        Entity message = createBaseMessage(from, to, time, conversation);
        fillText(message, text);
        return message;
    }

    /**
     * 文字消息的内容（私聊与广场共用）
     */
    public static void fillText(EntityBaseMessage message, String text) throws JSONException
    {
        message.setMsgType(2);
        JSONObject item = new JSONObject();
        // Content is a one-element JSON array: text hi becomes [{"type":1,"text":"hi","span":0}].
        item.put("type", 1);
        item.put("text", text);
        item.put("span", 0);
        JSONArray txtCont = new JSONArray();
        txtCont.put(item);
        message.setTxtCont(txtCont.toString());
    }

    public static <Entity extends EntityBaseMessage> Entity createVoiceMessage(@NonNull ChatUser from, @NonNull ChatUser to, @NonNull AudioFile audio, @NonNull long time, @NonNull CIM_Conversation conversation) throws IllegalAccessException, InstantiationException, JSONException
    {
        Entity message = createBaseMessage(from, to, time, conversation);
        fillVoice(message, audio);
        return message;
    }

    /**
     * 语音消息的内容（私聊与广场共用）
     */
    public static void fillVoice(EntityBaseMessage message, AudioFile audio) throws JSONException
    {
        message.setMsgType(3);
        message.setAttStatus(4);
        message.setTxtDisguiseCont("[语音]");

        JSONObject attExtJSON = new JSONObject();
        attExtJSON.put("hasPlay", false);
        // Voice attExt holds the play flag and the length in milliseconds, e.g.
        // {"hasPlay":false,"duration":3000} for a three-second clip; download progress is set to
        // 100.
        attExtJSON.put("duration", audio.getDurationMilliseconds());
        message.setAttExt(attExtJSON.toString());
        message.setAttPath(audio.getPath());
        message.setDownloadProgress(100.0F);
    }

    public static <Entity extends EntityBaseMessage> Entity createSystemMessage(@NonNull CIM_Conversation conversation, String text)
    {
        long time = System.currentTimeMillis();
        EntityBaseMessage entity;
        try
        {
            // Built from the chat's message class, so it can sit in the conversation's list.
            entity = (EntityBaseMessage) conversation.getChat().getMessageClass().newInstance();
        }
        catch (IllegalAccessException | InstantiationException e)
        {
            // Falls back to a plain EntityBaseMessage when the chat's class cannot be
            // instantiated, so these reflective failures still yield a system message.
            entity = new EntityBaseMessage<>();
        }
        PlainTextMessage<EntityBaseMessage> message = new PlainTextMessage<>(entity);
        message.setChatName(conversation.getChatName());
        message.setMsgId("tm_" + time);
        message.setLConvId(conversation.getlConvId());
        message.setCreateTime(time);

        message.setReceived(false);
        message.setNeedStore(true);
        message.setHasRead(true);
        message.setHasDelivered(false);
        message.setHasReceiverRead(false);

        // Status 5 with an empty sender push id; unlike fillText, txtCont below is the raw text,
        // not a JSON array.
        message.setMsgStatus(5);
        message.setSenderPushId("");
        message.setReceiverPushId(conversation.getOtherSidePushId());

        message.setOrigMsg(null);
        message.setTxtDisguiseCont("[系统通知]");
        message.setTxtCont(text);

        // Returns the entity the wrapper was built around, cast to the caller's type.
        return (Entity) message.getMessage();
    }

    public static <Entity extends EntityBaseMessage> Entity createCustomMessage(@NonNull ChatUser from, @NonNull ChatUser to, @NonNull String text, @NonNull long time, @NonNull CIM_Conversation conversation) throws IllegalAccessException, InstantiationException, JSONException
    {
        Entity message = createBaseMessage(from, to, time, conversation);
        // Same one-item txtCont layout as fillText, but under message type 351 instead of 2.
        message.setMsgType(351);
        JSONObject item = new JSONObject();
        item.put("type", 1);
        item.put("text", text);
        item.put("span", 0);
        JSONArray txtCont = new JSONArray();
        txtCont.put(item);
        message.setTxtCont(txtCont.toString());

        return message;
    }
}
