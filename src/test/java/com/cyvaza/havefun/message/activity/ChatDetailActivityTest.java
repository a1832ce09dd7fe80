package com.cyvaza.havefun.message.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.framework.db.dao.BaseDao;
import chat.kit.ChatKit;
import chat.util.HWChatLauncher;

import com.cyvaza.havefun.message.ChatTestLogin;
import com.cyvaza.havefun.message.transfer.JumpToChatActivity;

import localapi.LocalApiServer;

import org.json.JSONArray;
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

import syvelio.chat.R;
import syvelio.chat.bean.fields.EntityBaseMessage;

/**
 * D.3/D.5: the "JumpToChatActivity" command opens the 1:1 chat screen; a typed text sent with the send
 * button reaches the server (the other user's history has it) and shows in the message list.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ChatDetailActivityTest {

    static String bobToken;

    @BeforeClass
    public static void startServer() {
        LocalApiServer.start();
        bobToken = LocalApiServer.get().store().issueTokens("bob7").optString("shortToken");
    }

    @Before
    public void setUp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ChatTestLogin.login(app, "amy7");
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ChatKit.instance = null;
        HWChatLauncher.initChat(app);
    }

    @After
    public void tearDown() {
        BaseDao.closeAll();
    }

    static ChatDetailActivity openChat() {
        Intent jump = new Intent(RuntimeEnvironment.getApplication(), JumpToChatActivity.class)
                .putExtra("userID", "bob7").putExtra("nickname", "Bob").putExtra("avatar", "").putExtra("chatType", "1");
        JumpToChatActivity trampoline = Robolectric.buildActivity(JumpToChatActivity.class, jump).create().get();
        Intent started = shadowOf(trampoline).getNextStartedActivity();
        assertEquals(ChatDetailActivity.class.getName(), started.getComponent().getClassName());
        ActivityController<ChatDetailActivity> controller = Robolectric.buildActivity(ChatDetailActivity.class, started);
        return controller.setup().get();
    }

    /** Runs the main looper until the condition holds (requests answer on their own threads). */
    static void waitFor(java.util.function.BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    static boolean shows(View view, String text) {
        if (view instanceof TextView && ((TextView) view).getText().toString().contains(text)) return true;
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                if (shows(((ViewGroup) view).getChildAt(i), text)) return true;
        return false;
    }

    static JSONArray bobsHistory() throws Exception {
        return ChatApiCalls.post("/hwuser/api/user/msg/syncList", "token", bobToken, "startTime", "0", "size", "20")
                .getJSONObject("data").getJSONObject("msgList").optJSONArray("amy7");
    }

    @Test
    public void sentTextReachesTheServerAndShows() throws Exception {
        ChatDetailActivity chat = openChat();
        EditText input = chat.findViewById(R.id.input_edit);
        input.setText("hello bob");
        chat.findViewById(R.id.input_bar_btn_send).performClick();

        // the send answer marks the message delivered (status 4) under the server's id
        EntityBaseMessage sent = chat.getConversation().getChatFieldsCache().getItem(
                chat.getConversation().getChatFieldsCache().getMessageCount() - 1);
        waitFor(() -> sent.getMsgStatus() == 4);
        assertEquals(4, sent.getMsgStatus());
        JSONArray history = bobsHistory();
        assertNotNull(history);
        assertEquals(sent.getMsgId(), history.getJSONObject(0).getString("msgId"));
        assertTrue(history.getJSONObject(0).toString().contains("hello bob"));

        RecyclerView list = chat.findViewById(R.id.chat_message_list);
        assertTrue(shows(list, "hello bob"));
    }
}
