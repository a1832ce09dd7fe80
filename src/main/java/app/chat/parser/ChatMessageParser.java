/*
 * Turns a server chat payload into message entities. parseMessages reads the userInfo array and
 * the msgList object, and parseUsers builds one User per entry. parseUserMessages then walks each
 * user's message array, found under that user's uid key. For each message, fillMessage copies
 * fields and sets the received flag, and fillConversation assigns sender and receiver from that
 * flag. The subclass hooks onParseUserExtra and onParseMessageExtra run after the common fields
 * are filled. Subclasses supply the entity and user factories, the self user and the chat name.
 */
package app.chat.parser;

import app.util.CommonUtils;
import app.util.JsonUtils;
import app.util.TimeUtils;
import chat.util.message.ChatMessageUtil;
import userstore.UserInfoStore;

import com.cyvaza.havefun.message.bean.HWChatUser;
import com.cyvaza.havefun.message.bean.HWEntityMessage;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 解析消息的抽象类
 * 继承该类并实现其中的抽象方法后，
 * 就可以调用 parseMessages 方法去解析消息了
 */
public abstract class ChatMessageParser<Entity extends HWEntityMessage, User extends HWChatUser> {

    /**
     * 成功码值
     */
    public static final int CODE_OK = 101;

    /**
     * 文字消息
     */
    public static final int TYPE_TEXT = 1;
    /**
     * 提示消息
     */
    public static final int TYPE_PROMPT = 2;
    /**
     * 语音消息
     */
    public static final int TYPE_VOICE = 3;
    /**
     * 图片消息
     */
    public static final int TYPE_IMAGE = 4;
    /**
     * 自定义的消息
     */
    public static final int TYPE_CUSTOM = 5;


    /**
     * 解析一段消息返回的 json 的字典
     *
     * @param messageJsonDicts
     * 消息返回的json字典
     */
    public ArrayList<Entity> parseMessages(JSONObject messageJsonDicts) throws JSONException, IllegalAccessException, InstantiationException // 送出异常，要求使用方处理
    {
        ArrayList<Entity> entities = new ArrayList<>();

        // 取出用户信息的数组
        JSONArray userArray = JsonUtils.getJSONArray(messageJsonDicts, "userInfo");
        // A missing or empty userInfo array returns null, not an empty list, so callers must
        // handle null as well as an empty result.
        if (userArray == null || userArray.length() == 0)
            return null;
        // msgList is read as an object whose keys are user uids, each mapping to that user's array
        // of messages.
        JSONObject messageArray = JsonUtils.getJSONObject(messageJsonDicts, "msgList");

        // Users are parsed first so every message can be paired with its user's profile; the
        // result keeps user order, then each user's message order.
        entities.addAll(parseUserMessages(parseUsers(userArray), messageArray));

        return entities;
    }

    /**
     * 创建一个消息实体
     */
    public abstract Entity createMessage();

    /**
     * 解析其中的一个用户信息
     */
    public User parseUser(JSONObject userObj) {
        // createUser supplies the subclass's concrete User; the common fields below are filled
        // before onParseUserExtra runs, so the hook sees them and can overwrite any of them.
        User parsedUser = createUser();
        parsedUser.setUid(JsonUtils.getString("userID", userObj));
        parsedUser.setAvatar(JsonUtils.getString("avatar", userObj));
        parsedUser.setNickname(JsonUtils.getString("nickname", userObj));
        parsedUser.setUserType(JsonUtils.getInt("utype", userObj));
        parsedUser.setSex(JsonUtils.getString("sex", userObj));
        // Platform is fixed to "hw" here, and fillConversation later uses the user's platform as
        // part of the conversation key.
        parsedUser.setPlatform("hw");
        parsedUser.setUserLevel(JsonUtils.getInt("userLevel",userObj));
        if(userObj.has("familyInfo")) {
            JSONObject familyObject = JsonUtils.getJSONObject(userObj,"familyInfo");
            // Any non-zero inFamily counts as membership; name and grade are only read for
            // members, so non-members keep whatever createUser gave them.
            parsedUser.setInFamily(JsonUtils.getInt("inFamily",familyObject) != 0);
            if(parsedUser.isInFamily()) {
                parsedUser.setFamilyName(JsonUtils.getString("name",familyObject));
                parsedUser.setFamilyLevel(JsonUtils.getInt("grade",familyObject));
            }
        }

        if(userObj.has("flagList")) {
            JSONArray jsonArray = JsonUtils.getJSONArray(userObj, "flagList");
            // The user's existing flags are replaced only when flagList has entries; an empty
            // array leaves them as they were. Each element is cast to String, so a non-string
            // entry throws ClassCastException.
            if (jsonArray.length() > 0) {
                parsedUser.getFlagList().clear();
                List<String> flagList = new ArrayList<>();
                for (int i = 0; i < jsonArray.length(); i++) {
                    flagList.add((String) jsonArray.opt(i));
                }
                parsedUser.getFlagList().addAll(flagList);
            }
        }
        onParseUserExtra(parsedUser, userObj);

        return parsedUser;
    }

    /**
     * 解析所有用户信息
     */
    public ArrayList<User> parseUsers(JSONArray userArray) throws JSONException {
        // Users keep the order of the userInfo array; getJSONObject throws JSONException if an
        // entry is not an object, which aborts the whole parse.
        ArrayList<User> users = new ArrayList<>();
        for (int i = 0; i < userArray.length(); i++) {
            users.add(parseUser(userArray.getJSONObject(i)));
        }
        return users;
    }

    /**
     * Every user's uid must be a key of usersMessages holding an array, otherwise getJSONArray
     * throws JSONException and no list is returned at all.
     */
    public ArrayList<Entity> parseUserMessages(ArrayList<User> users, JSONObject usersMessages) throws JSONException, InstantiationException, IllegalAccessException // 送出异常，要求使用方来处理
    {
        ArrayList<Entity> rebuildMessages = new ArrayList<>();

        ArrayList<User> loseMessageSender = new ArrayList<>();

        // 对 users 里面元素的一个循环
        for (int senderIndex = 0; senderIndex < users.size(); senderIndex++) {
            // 取出 users 中的一个元素
            User parseUser = users.get(senderIndex);

            JSONArray json = usersMessages.getJSONArray(parseUser.getUid());

            for (int userMessageIndex = 0; userMessageIndex < json.length(); userMessageIndex++) {
                // 拿出其中的一条 JSONObject
                JSONObject messageJsonObj = json.getJSONObject(userMessageIndex);

                // The order below matters: parseMessage sets isReceived, and fillConversation
                // reads it to pick sender and receiver, overwriting the push ids set earlier.
                // onParseMessageExtra then sees the fully filled entity.
                if (messageJsonObj != null) {
                    // 解析其中的一个元素
                    Entity entity = parseMessage(parseUser, messageJsonObj);
                    // 解析出来 entity 后，填充消息的收发双方
                    fillConversation(parseUser, entity);
                    // 回调
                    onParseMessageExtra(entity, parseUser, messageJsonObj);
                    rebuildMessages.add(entity);
                }

            }
        }

        return rebuildMessages;
    }

    /**
     * Depending on isReceived, the parsed user fills one side and createSelfUser the other. For
     * example, a received message from uid u1 gets sender u1 and receiver self, and a sent one is
     * the reverse. lConvId joins the chat name, the user's platform and the other user's uid in
     * both branches, so both directions share one conversation key.
     */
    private void fillConversation(User user, Entity messageData) {
        // 将收发双方关联到消息里面去
        if (messageData.isReceived()) {
            // 如果是接收的消息，sender为对方
            messageData.setSenderPushId(user.getUid());
            messageData.setSenderAvatar(user.getAvatar());
            messageData.setSenderNickname(user.getNickname());

            messageData.setReceiverPushId(createSelfUser().getUid());
            messageData.setReceiverNickname(createSelfUser().getNickname());
            messageData.setReceiverAvatar(createSelfUser().getAvatar());
        } else {
            // 如果是发送消息，sender为自己
            messageData.setSenderPushId(createSelfUser().getUid());
            messageData.setSenderAvatar(createSelfUser().getAvatar());
            messageData.setSenderNickname(createSelfUser().getNickname());

            messageData.setReceiverPushId(user.getUid());
            messageData.setReceiverNickname(user.getNickname());
            messageData.setReceiverAvatar(user.getAvatar());
        }

        // 生成会话ID
        messageData.setlConvId(ChatMessageUtil.joinKey(getChatName(), user.getPlatform(), user.getUid()));

        messageData.setChatName(getChatName());
    }

    /**
     * 解析一条消息
     */
    public Entity parseMessage(User user, JSONObject messageObj) throws JSONException, IllegalAccessException, InstantiationException // 送出异常，要求使用方处理
    {
        // fillMessage fills the fields from the JSON only; sender and receiver profile data come
        // from fillConversation in parseUserMessages. Calling parseMessage alone therefore leaves
        // them as createMessage set them.
        Entity message = createMessage();
        fillMessage(user, message, messageObj);
        return message;
    }

    /**
     * 将用户和 json(messageObj) 的数据
     * 填充到消息实体中去
     *
     * @param user
     * @param messageData
     * @param messageObj
     *
     * @throws JSONException
     */
    public void fillMessage(User user, Entity messageData, JSONObject messageObj) throws JSONException {
        // 用户类型
        messageData.setUserType(user.getUserType());
        // The entity's flags are cleared and then copied from the user, so each message carries
        // its user's flags rather than whatever createMessage put there.
        messageData.getFlagList().clear();
        if(user.getFlagList().size() > 0) {
            messageData.getFlagList().addAll(user.getFlagList());
        }

        // 消息ID
        messageData.setMsgId(JsonUtils.getString("msgId", messageObj));

        // 会话ID
        messageData.setrConvId(JsonUtils.getString("sessionId", messageObj));

        // 消息的创建时间
        String createTime = JsonUtils.getString("createTime", messageObj);
        String modifyTime = JsonUtils.getString("modifyTime", messageObj);

        // Both times go through parseTime with the pattern yyyy-MM-dd HH:mm:ss; how a missing or
        // malformed string converts depends on TimeUtils.
        messageData.setCreateTime(parseTime(createTime));
        messageData.setModifyTime(parseTime(modifyTime));

        // 消息类型
        messageData.setMsgType(JsonUtils.getInt("messageType", messageObj));

        // Direction comes from fromUid. When it equals the logged-in uid from UserInfoStore, the
        // message counts as sent with status 4, the value MsgSendStatusHelper handles as its
        // success branch. Any other non-blank uid counts as received with status 5. A blank
        // fromUid is treated as sent but leaves msgStatus and the push ids untouched.
        String fromUid = JsonUtils.getString("fromUid", messageObj);
        String toUid = JsonUtils.getString("toUid", messageObj);
        // 是否已经接收
        if (!CommonUtils.isBlank(fromUid)) {
            if (fromUid.equals(UserInfoStore.getInstance().loadUserInfo().getUid())) {
                messageData.setReceived(false);
                messageData.setMsgStatus(4);
                messageData.setSenderPushId(fromUid);
                messageData.setReceiverPushId(toUid);
            } else {
                messageData.setReceived(true);
                messageData.setMsgStatus(5);
                messageData.setSenderPushId(fromUid);
                messageData.setReceiverPushId(toUid);
            }
        } else {
            messageData.setReceived(false);
        }

        // 是否已读
        if (JsonUtils.getInt("status", messageObj) == 0) {
            // Only a status of exactly 0 means unread; any other value marks the message read.
            messageData.setHasRead(false);
        } else {
            messageData.setHasRead(true);
        }

        // 是否需要储存到本地
        messageData.setNeedStore(true);
        // 是否需要更新会话
        messageData.setNeedUpdateConvr(true);


        // 平台id
        messageData.setPlatform("hw");

        // content 为数组时直接保存，为对象时包装成数组再保存
        if(messageObj.has("content")) {
            // When content exists, txtCont is always a JSON array string: an object such as
            // {"t":"hi"} is stored as [{"t":"hi"}]. Without content, txtCont is not set here.
            if (JsonUtils.isJsonArrayKey(messageObj, "content")) {
                messageData.setTxtCont(JsonUtils.getJSONArray(messageObj, "content").toString());
            } else {
                JSONArray array = new JSONArray();
                array.put(JsonUtils.getJSONObject(messageObj, "content"));
                messageData.setTxtCont(array.toString());
            }
        }

        if(messageObj.has("sourceExt")) {
            JSONObject object = JsonUtils.getJSONObject(messageObj,"sourceExt");
            String logo = JsonUtils.getString("logo", object);
            String description = JsonUtils.getString("description", object);

            // A new object is built, so only logo and description survive; any other keys in
            // sourceExt are dropped.
            JSONObject sourceExtJson = new JSONObject();
            sourceExtJson.put("logo",logo);
            sourceExtJson.put("description",description);

            messageData.setSourceExt(sourceExtJson.toString());
        }

        if (messageObj.has("enclosure")) {
            // The enclosure value is read as a string and parsed again as JSON, so it must hold
            // valid JSON text or the constructor throws JSONException.
            JSONObject encloreJsonObj = new JSONObject(JsonUtils.getString("enclosure", messageObj));
            // 文件的url
            messageData.setAttUrl(JsonUtils.getString("url", encloreJsonObj));
            // 状态
            messageData.setAttStatus(1);

            // attExt holds type-specific data: voice stores hasPlay and duration, and image stores
            // width and height, e.g. {"width":640,"height":480}. Any other type stores the empty
            // object "{}". Only voice and image get a bracketed txtDisguiseCont label, and
            // attStatus is 1 for every enclosure.
            JSONObject attExtObj = new JSONObject();

            if (messageData.getMsgType() == TYPE_VOICE)
            {
                boolean hasPlay = JsonUtils.getBoolean("hasPlay", encloreJsonObj);
                String duration = JsonUtils.getString("duration", encloreJsonObj);

                attExtObj.put("hasPlay", hasPlay);
                attExtObj.put("duration", duration);
                messageData.setTxtDisguiseCont("[语音]");
            } else if (messageData.getMsgType() == TYPE_IMAGE) {
                int width = JsonUtils.getInt("width", encloreJsonObj);
                int height = JsonUtils.getInt("height", encloreJsonObj);
                attExtObj.put("width", width);
                attExtObj.put("height", height);
                messageData.setTxtDisguiseCont("[图片]");
            }

            messageData.setAttExt(attExtObj.toString());
        }

        // 消息扩展属性
        if (messageObj.has("extensionInfo")) {
            // The whole extensionInfo is stored as text; its own msgId, when present, becomes
            // callMappingMsgId, separate from the message's msgId.
            JSONObject extJsonObj = JsonUtils.getJSONObject(messageObj, "extensionInfo");
            messageData.setExt(extJsonObj.toString());

            if(extJsonObj.has("msgId")) {
                messageData.setCallMappingMsgId(JsonUtils.getString("msgId", extJsonObj));
            }
        }
    }

    /**
     * 对消息进行一个解析操作，让继承去实现
     */
    public abstract void onParseMessageExtra(Entity message, User messageUser, JSONObject userMessageJson);

    /**
     * 对用户进行一个解析操作，让继承去实现
     */
    public abstract void onParseUserExtra(User messageUser, JSONObject userJson);

    /**
     * 创建一个用户
     */
    public abstract User createUser();

    /**
     * 获取当前自身用户
     */
    public abstract User createSelfUser();

    /**
     * 获取聊的ID
     */
    public abstract String getChatName();

    /**
     * 将字符串日期转换成毫秒
     */
    private long parseTime(String stringTime) {
        // createTime and modifyTime strings must match this pattern exactly; TimeUtils converts
        // them to milliseconds.
        return TimeUtils.parseToMillis(stringTime, "yyyy-MM-dd HH:mm:ss");
    }

}
