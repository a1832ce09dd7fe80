/*
 * Sets up the chat engine against a fresh SQLite file with a stored login, feeds it received
 * messages through onMessageReceived and checks what reload puts in the conversation store. setUp
 * runs in a fixed order: framework and key-value store, then the login, then the DAO config, then
 * registering the chat and calling its init. Tests compare conversation rows, unread counts and a
 * conversation's message table, and switch the stored login to show that rows are scoped to a user
 * id.
 */
package chat.kit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.app.Application;

import app.framework.FrameworkConfig;
import app.framework.db.dao.BaseDao;
import app.kv.MmkvStore;
import chat.kit.conversation.ChatManager;
import chat.registry.ChatDaoConfig;
import chat.util.message.ChatMessageUtil;

import com.cyvaza.havefun.framework.bean.UserInfoBean;
import com.cyvaza.havefun.message.bean.HWConversationBean;
import com.cyvaza.havefun.message.bean.HWEntityMessage;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import userstore.UserInfoStore;

/**
 * The "HWChat" engine keeps conversations and messages in SQLite per login; the messages tab
 * lists what ChatManager.reload reads back.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ChatEngineTest {

    /**
     * Fetched back from ChatKit after registration, so the tests use the instance the kit holds.
     */
    ChatManager<HWEntityMessage, HWConversationBean> chat;

    @Before
    public void setUp() {
        Application app = RuntimeEnvironment.getApplication();
        FrameworkConfig.getInstance().setApplication(app);
        MmkvStore.initialize(app);
        login("100");
        // Clears the ChatKit singleton, so each test registers its chat on a new kit rather than
        // on one left from an earlier test.
        ChatKit.instance = null;
        // Database file name and schema version 1; tearDown closes every open DAO after each test.
        ChatDaoConfig.getInstance().init("chat-engine-test.db", 1);
        ChatKit.getInstance().init(app).addChat(new ChatManager<HWEntityMessage, HWConversationBean>("HWChat", "HWChat")
                .setMessageClass(HWEntityMessage.class)
                .setConversationClass(HWConversationBean.class)
                .setChatUiClass(android.app.Activity.class));
        chat = ChatKit.getInstance().getChat("HWChat");
        chat.init(app);
    }

    @After
    public void tearDown() {
        BaseDao.closeAll();
    }

    /**
     * Saves a user with only the uid set; conversationsBelongToTheLogin shows that reload lists
     * only the stored user's conversations.
     */
    static void login(String uid) {
        UserInfoBean user = new UserInfoBean();
        user.setUid(uid);
        UserInfoStore.getInstance().saveUserInfo(user);
    }

    /**
     * Create and modify time are both set to time; the local conversation id joins chat name,
     * platform and sender, so messages from one sender share one conversation.
     */
    static HWEntityMessage received(String id, String from, String to, long time) {
        HWEntityMessage m = new HWEntityMessage();
        m.setChatName("HWChat");
        m.setPlatform("hw");
        m.setMsgId(id);
        m.setrConvId("s" + from);
        m.setSenderPushId(from);
        m.setReceiverPushId(to);
        m.setSenderNickname("nick" + from);
        m.setlConvId(ChatMessageUtil.joinKey("HWChat", "hw", from));
        // With the received, store and update-conversation flags all set, the message is stored
        // and also counted in its conversation.
        m.setReceived(true);
        m.setNeedStore(true);
        m.setNeedUpdateConvr(true);
        m.setMsgType(2);
        m.setCreateTime(time);
        m.setModifyTime(time);
        return m;
    }

    @Test
    public void receivedMessageIsListedUnreadUntilMarkedRead() {
        // Two messages from 200, at 1000 and 2000, give one conversation with 2 unread and m2, the
        // later one, as its last message.
        chat.onMessageReceived(received("m1", "200", "100", 1000));
        chat.onMessageReceived(received("m2", "200", "100", 2000));
        chat.reload();

        assertEquals(1, chat.getConversationStore().getItemCount());
        HWConversationBean conversation = chat.getConversationStore().getItem(0);
        assertEquals("200", conversation.getOtherSidePushId());
        assertEquals("nick200", conversation.getNickName());
        assertEquals(2, conversation.getUnReadCount());
        assertEquals("m2", conversation.getLastMessage().getMsgId());
        assertEquals(2, chat.getUnreadTotal());

        // Marked read by the local conversation id; reload runs again before the unread total
        // reads 0.
        chat.markConversationRead(conversation.getlConvId());
        chat.reload();
        assertEquals(0, chat.getUnreadTotal());
    }

    @Test
    public void repeatedDeliveryKeepsOneRow() {
        chat.onMessageReceived(received("m1", "200", "100", 1000));
        // The same msgId is delivered twice, and the conversation's message table must still hold
        // one row.
        chat.onMessageReceived(received("m1", "200", "100", 1000));
        chat.reload();
        HWConversationBean conversation = chat.getConversationStore().getItem(0);
        assertEquals(1, chat.getDatabase().getMessagesInTable(conversation.getMessageTableName()).size());
    }

    @Test
    public void conversationsBelongToTheLogin() {
        chat.onMessageReceived(received("m1", "200", "100", 1000));
        // Switching to user 300 hides the conversation and switching back to 100 shows it again,
        // so the switch does not delete the row.
        login("300");
        chat.reload();
        assertEquals(0, chat.getConversationStore().getItemCount());
        login("100");
        chat.reload();
        assertEquals(1, chat.getConversationStore().getItemCount());
    }

    @Test
    public void latestConversationCarriesItsLastMessage() {
        chat.onMessageReceived(received("m1", "200", "100", 1000));
        // m9 from 400 at 5000 is newer than m1 at 1000, so the latest conversation carries modify
        // time 5000, with no reload before getLatestConversation.
        chat.onMessageReceived(received("m9", "400", "100", 5000));
        HWConversationBean latest = chat.getLatestConversation();
        assertNotNull(latest.getLastMessage());
        assertEquals(5000, latest.getLastMessage().getModifyTime());
        // A chat name that was never registered gives null.
        assertNull(ChatKit.getInstance().getChat("Other"));
    }
}
