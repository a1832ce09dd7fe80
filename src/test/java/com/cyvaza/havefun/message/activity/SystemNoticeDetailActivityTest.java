/*
 * Robolectric tests of the system notice screen. Before each test the user logs in as amy8 and the
 * chat kit is rebuilt. The first test has sys7 send through the server, stores the conversation
 * with its server session id, opens the screen through HWChatLauncher and waits for the refresh to
 * list the notice. The second builds the screen for a conversation id with nothing stored and
 * expects it to finish. The server starts once, and waiting and text search reuse
 * ChatDetailActivityTest's helpers.
 */
package com.cyvaza.havefun.message.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import app.framework.db.dao.BaseDao;
import chat.kit.ChatKit;
import chat.kit.conversation.ChatManager;
import chat.registry.ChatDaoConfig;
import chat.util.HWChatLauncher;
import chat.util.message.ChatMessageUtil;

import com.cyvaza.havefun.message.ChatTestLogin;
import com.cyvaza.havefun.message.bean.HWChatUser;
import com.cyvaza.havefun.message.bean.HWConversationBean;

import java.util.HashMap;

import localapi.LocalApiServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/**
 * A system notice conversation opens the notice screen (HWChatLauncher.openSystemNotice); with nothing
 * stored locally it pulls the session's notices from the server and lists them.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SystemNoticeDetailActivityTest {

    /**
     * The system account's token, issued once for the class.
     */
    static String systemToken;
    /**
     * Set only by the test that opens the notice screen, so tearDown checks it.
     */
    ActivityController<SystemNoticeDetailActivity> notices;

    @BeforeClass
    public static void startServer() {
        LocalApiServer.start();
        systemToken = LocalApiServer.get().store().issueTokens("sys7").optString("shortToken");
    }

    @Before
    public void setUp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ChatTestLogin.login(app, "amy8");
        ChatKit.instance = null;
        ChatDaoConfig.instance = null;
        HWChatLauncher.initChat(app);
    }

    @After
    public void tearDown() {
        // null when a test never opened the notice screen.
        if (notices != null) notices.pause().stop().destroy();
        BaseDao.closeAll();
    }

    @Test
    public void noticesOfTheSessionAreLoadedAndListed() throws Exception {
        JSONObject sent = ChatApiCalls.post("/hwuser/api/user/msg/sendMsg", "token", systemToken, "anotherUid", "amy8",
                "type", "1", "content", "您的资料已通过审核", "trans", "tm_s1");
        String sessionId = sent.getJSONObject("data").getString("sessionID");

        // the conversation with the system account, as the sync stores it (server session id known)
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        HWChatUser system = new HWChatUser();
        system.setUid("sys7");
        system.setNickname("系统通知");
        system.setPlatform("hw");
        ChatManager chat = ChatKit.getInstance().getChat(HWChatLauncher.CHAT_NAME);
        // startChat stores the conversation under the id joined below and starts a screen; that
        // intent is drained before the notice screen is opened.
        chat.startChat(host, HWChatLauncher.getLoginUser(), system, new HashMap<String, String>());
        String lConvId = ChatMessageUtil.joinKey("HWChat", "hw", "sys7");
        HWConversationBean conversation = (HWConversationBean) chat.getConversationFromDb(lConvId);
        // Without the server session id there would be no session to pull the notices from.
        conversation.setrConvId(sessionId);
        conversation.save();
        // Drained so the next getNextStartedActivity returns the notice screen's intent.
        shadowOf(host).getNextStartedActivity();

        new HWChatLauncher(host).openSystemNotice("sys7", "系统通知", lConvId);
        Intent started = shadowOf(host).getNextStartedActivity();
        assertEquals(SystemNoticeDetailActivity.class.getName(), started.getComponent().getClassName());
        notices = Robolectric.buildActivity(SystemNoticeDetailActivity.class, started);
        SystemNoticeDetailActivity screen = notices.setup().get();

        RecyclerView list = screen.getRecyclerView();
        // the user pulls the list down (the refresh layout's callback)
        screen.onRefresh(screen.getRefreshLayout());
        ChatDetailActivityTest.waitFor(() -> ChatDetailActivityTest.shows(list, "您的资料已通过审核"));
        assertTrue(ChatDetailActivityTest.shows(list, "您的资料已通过审核"));
        // The notice is found by the server's messageID and counted as received.
        assertTrue(screen.getConversation().findMessage(sent.getJSONObject("data").getString("messageID")).isReceived());
    }

    @Test
    public void aConversationNotStoredClosesThePage() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SystemNoticeDetailActivity.class)
                .putExtra("nickname", "系统通知").putExtra("lConversationId", ChatMessageUtil.joinKey("HWChat", "hw", "nobody"));
        ActivityController<SystemNoticeDetailActivity> page = Robolectric.buildActivity(SystemNoticeDetailActivity.class, intent);
        // create alone finishes the page; destroy is called here because tearDown only closes
        // notices.
        assertTrue(page.create().get().isFinishing());
        page.destroy();
    }
}
