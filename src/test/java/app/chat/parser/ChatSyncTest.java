/*
 * Starts the local API server once and issues short tokens for a1 and b1, then gives a1 the
 * nickname "Alice". Before each test it signs in b1 and rebuilds ChatKit with an HWChat manager on
 * a test database. Form POSTs play both users against the server. The syncList answer goes through
 * the parser shown here, and the parsed message is fed to the chat engine, whose conversation
 * store is then checked. DAO connections are closed after each test.
 */
package app.chat.parser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import app.framework.FrameworkConfig;
import app.framework.db.dao.BaseDao;
import app.kv.MmkvStore;
import chat.kit.ChatKit;
import chat.kit.conversation.ChatManager;
import chat.registry.ChatDaoConfig;
import chat.util.ChatViewType;

import com.cyvaza.havefun.framework.bean.UserInfoBean;
import com.cyvaza.havefun.message.bean.HWChatUser;
import com.cyvaza.havefun.message.bean.HWConversationBean;
import com.cyvaza.havefun.message.bean.HWEntityMessage;

import localapi.LocalApiServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;

import userstore.UserInfoStore;

/**
 * A private message sent by one user reaches the other through the server's syncList;
 * ChatMessageParser turns the answer into messages and the HWChat engine lists the conversation.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ChatSyncTest {

    /**
     * The tokens are issued once for the class, so both tests act as the same two server users.
     */
    static String tokenA;
    static String tokenB;

    ChatManager<HWEntityMessage, HWConversationBean> chat;

    /** As CSSyncIMChatService builds it. */
    ChatMessageParser<HWEntityMessage, HWChatUser> parser = new ChatMessageParser<HWEntityMessage, HWChatUser>() {
        @Override
        public String getChatName() {
            return "HWChat";
        }

        @Override
        public HWEntityMessage createMessage() {
            return new HWEntityMessage();
        }

        @Override
        public HWChatUser createUser() {
            return new HWChatUser();
        }

        // The self user's uid b1 matches the uid saved in setUp and the receiver of the messages,
        // so a message from a1 parses as received.
        @Override
        public HWChatUser createSelfUser() {
            HWChatUser self = new HWChatUser();
            self.setUid("b1");
            self.setPlatform("hw");
            return self;
        }

        // No extra message fields are read for this test.
        @Override
        public void onParseMessageExtra(HWEntityMessage message, HWChatUser user, JSONObject json) {
        }

        @Override
        public void onParseUserExtra(HWChatUser user, JSONObject json) {
        }
    };

    @BeforeClass
    public static void startServer() {
        LocalApiServer.start();
        tokenA = LocalApiServer.get().store().issueTokens("a1").optString("shortToken");
        tokenB = LocalApiServer.get().store().issueTokens("b1").optString("shortToken");
        LocalApiServer.get().store().user("a1").remove("nickName");
        // JSONObject.put declares the checked JSONException, so it is rethrown unchecked.
        try {
            LocalApiServer.get().store().user("a1").put("nickName", "Alice");
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    @Before
    public void setUp() {
        Application app = RuntimeEnvironment.getApplication();
        FrameworkConfig.getInstance().setApplication(app);
        MmkvStore.initialize(app);
        UserInfoBean me = new UserInfoBean();
        me.setUid("b1");
        UserInfoStore.getInstance().saveUserInfo(me);
        // Clearing the instance makes init and addChat build a new kit each test. The DAO
        // configuration with the test database name and version 1 is set just before.
        ChatKit.instance = null;
        ChatDaoConfig.getInstance().init("chat-sync-test.db", 1);
        ChatKit.getInstance().init(app).addChat(new ChatManager<HWEntityMessage, HWConversationBean>("HWChat", "HWChat")
                .setMessageClass(HWEntityMessage.class)
                .setConversationClass(HWConversationBean.class)
                .setChatUiClass(android.app.Activity.class));
        chat = ChatKit.getInstance().getChat("HWChat");
        chat.init(app);
    }

    @After
    public void tearDown() {
        // Database connections are closed after each test so that the next setUp opens them again.
        BaseDao.closeAll();
    }

    /**
     * form holds name and value pairs in turn; an odd length throws
     * ArrayIndexOutOfBoundsException. Only values are URL-encoded, so ("size","20","content","a
     * b") gives "size=20&content=a+b".
     */
    static JSONObject post(String path, String... form) throws Exception {
        StringBuilder body = new StringBuilder();
        for (int i = 0; i < form.length; i += 2) {
            body.append(i == 0 ? "" : "&").append(form[i]).append('=').append(URLEncoder.encode(form[i + 1], "UTF-8"));
        }
        HttpURLConnection conn = (HttpURLConnection) new URL(LocalApiServer.get().host() + path).openConnection();
        conn.setRequestMethod("POST");
        conn.setDoOutput(true);
        conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        try (OutputStream out = conn.getOutputStream()) {
            out.write(body.toString().getBytes("UTF-8"));
        }
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (InputStream in = conn.getInputStream()) {
            byte[] buf = new byte[4096];
            // The loop reads until read returns -1 at the end of the stream.
            for (int n; (n = in.read(buf)) > 0; ) bytes.write(buf, 0, n);
        }
        // For an error status, getInputStream throws an IOException, so a failed call fails the
        // test instead of returning JSON.
        return new JSONObject(bytes.toString("UTF-8"));
    }

    @Test
    public void sentMessageArrivesThroughSyncAndIsListed() throws Exception {
        JSONObject sent = post("/hwuser/api/user/msg/sendMsg", "token", tokenA, "anotherUid", "b1",
                "type", "1", "content", "hello", "trans", "tm_1");
        // A retcode of 1 marks success; the bad-token case below gets -1.
        assertEquals(1, sent.getInt("retcode"));
        assertEquals("tm_1", sent.getJSONObject("data").getString("trans"));

        JSONObject sync = post("/hwuser/api/user/msg/syncList", "token", tokenB, "startTime", "0", "size", "20");
        // Only the "data" object of the sync answer is handed to the parser, and it should yield
        // the single message sent above.
        ArrayList<HWEntityMessage> messages = parser.parseMessages(sync.getJSONObject("data"));
        assertEquals(1, messages.size());
        HWEntityMessage message = messages.get(0);
        assertTrue(message.isReceived());
        assertEquals(2001, ChatViewType.getViewType(message.getMsgType(), message.isReceived()));
        assertTrue(message.getTxtCont().contains("hello"));

        // The message is handed to the engine, and reload refreshes the conversation list. Its
        // first item should be the chat with a1, with one unread message.
        chat.onMessageReceived(message);
        chat.reload();
        HWConversationBean conversation = chat.getConversationStore().getItem(0);
        assertEquals("a1", conversation.getOtherSidePushId());
        assertEquals(1, conversation.getUnReadCount());

        // the sender sees its own message in the session's history
        JSONObject history = post("/hwuser/api/user/msg/getLastMsgList", "token", tokenA, "startTime", "0",
                "size", "10", "sessionID", sent.getJSONObject("data").getString("sessionID"));
        org.json.JSONArray list = history.getJSONObject("data").getJSONArray("msgList");
        // The sender's history is expected to end with the message just sent, matched by its
        // message id.
        assertEquals(sent.getJSONObject("data").getString("messageID"), list.getJSONObject(list.length() - 1).getString("msgId"));
    }

    @Test
    public void deletedChatIsNotSyncedAgainAndBadTokenIsRefused() throws Exception {
        post("/hwuser/api/user/msg/sendMsg", "token", tokenA, "anotherUid", "b1", "type", "1", "content", "x", "trans", "t");
        // b1 deletes the chat with a1, so a later sync should return no user entries.
        assertEquals(1, post("/hwuser/api/user/msg/deleteChat", "token", tokenB, "anotherUid", "a1").getInt("retcode"));
        JSONObject sync = post("/hwuser/api/user/msg/syncList", "token", tokenB, "startTime", "0", "size", "20");
        assertEquals(0, sync.getJSONObject("data").getJSONArray("userInfo").length());

        // A token the server never issued is refused with retcode -1.
        JSONObject refused = post("/hwuser/api/user/msg/sendMsg", "token", "bad", "anotherUid", "b1", "type", "1", "content", "x");
        assertEquals(-1, refused.getInt("retcode"));
    }
}
