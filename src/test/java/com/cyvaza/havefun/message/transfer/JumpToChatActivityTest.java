/*
 * Builds a minimal chat stack in Robolectric: framework config, the key-value store, a logged-in
 * user "100", a fresh chat database and one registered ChatManager. It then launches
 * JumpToChatActivity with a target user's extras. The test checks that the activity started the
 * next screen with the conversation id and chat type. It also checks that the conversation was
 * written to the database with the given nickname and the logged-in uid.
 */
package com.cyvaza.havefun.message.transfer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import app.framework.FrameworkConfig;
import app.framework.db.dao.BaseDao;
import app.kv.MmkvStore;
import chat.kit.ChatKit;
import chat.kit.conversation.ChatManager;
import chat.registry.ChatDaoConfig;
import chat.util.message.ChatMessageUtil;

import com.cyvaza.havefun.framework.bean.UserInfoBean;
import com.cyvaza.havefun.message.bean.HWConversationBean;
import com.cyvaza.havefun.message.bean.HWEntityMessage;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import userstore.UserInfoStore;

import static org.robolectric.Shadows.shadowOf;

/**
 * The "JumpToChatActivity" command opens the chat with a user: the launcher creates (and
 * stores) the conversation and starts the chat screen with its id and the chat type.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class JumpToChatActivityTest {

    /**
     * Closes every open DAO after each test, so the database opened by ChatDaoConfig does not stay
     * open into the next test.
     */
    @After
    public void tearDown() {
        BaseDao.closeAll();
    }

    @Test
    public void opensChatScreenForTheUser() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        FrameworkConfig.getInstance().setApplication(app);
        FrameworkConfig.getInstance().init();
        MmkvStore.initialize(app);
        UserInfoBean me = new UserInfoBean();
        me.setUid("100");
        UserInfoStore.getInstance().saveUserInfo(me);
        // Clearing the static instance makes getInstance build a new ChatKit, so chats registered
        // by an earlier test in the same JVM are not carried into this one.
        ChatKit.instance = null;
        ChatDaoConfig.getInstance().init("jump-test.db", 1);
        ChatManager<HWEntityMessage, HWConversationBean> chat = new ChatManager<>("HWChat", "HWChat");
        chat.setMessageClass(HWEntityMessage.class);
        chat.setConversationClass(HWConversationBean.class);
        // The chat UI class is a plain Activity; the test reads only the intent that was started,
        // never the screen it names.
        chat.setChatUiClass(Activity.class);
        ChatKit.getInstance().init(app).addChat(chat);
        chat.init(app);

        Intent intent = new Intent(app, JumpToChatActivity.class)
                .putExtra("userID", "200").putExtra("nickname", "Bob").putExtra("avatar", "")
                .putExtra("chatType", "1");
        JumpToChatActivity activity = Robolectric.buildActivity(JumpToChatActivity.class, intent).create().get();

        Intent started = shadowOf(activity).getNextStartedActivity();
        assertNotNull(started);
        // The expected id is built with the same joinKey helper from the manager name "HWChat",
        // the part "hw" and the target uid "200", so the test follows whatever format that helper
        // produces.
        String lConvId = ChatMessageUtil.joinKey("HWChat", "hw", "200");
        assertEquals(lConvId, started.getStringExtra(ChatKit.EXTRA_CONVERSATION_ID));
        assertEquals("1", started.getStringExtra("chatType"));
        // Reading the conversation back from the database shows the launcher stored it, not just
        // that it put an id into the intent.
        HWConversationBean stored = chat.getConversationFromDb(lConvId);
        assertEquals("Bob", stored.getNickName());
        // The login push id must equal the uid saved as the current user, "100", which ties the
        // stored conversation to the logged-in account.
        assertEquals("100", stored.getLoginPushId());
    }
}
