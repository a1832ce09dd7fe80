/*
 * Robolectric tests of the 1:1 chat screen against the local API server. The server starts once
 * per class, and bob7's token is issued once and shared. Before each test the user logs in as amy7
 * and the chat kit is rebuilt. Tests open the screen through the JumpToChatActivity trampoline,
 * and every opened screen is recorded so tearDown can close it. Work finishes on other threads, so
 * tests poll with waitFor and then check both the views (shows, last) and the server's sync list
 * (readState, bobsHistory, atServer). SystemNoticeDetailActivityTest reuses waitFor and shows.
 */
package com.cyvaza.havefun.message.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.audio.model.AudioFile;
import app.framework.db.dao.BaseDao;
import chat.kit.ChatKit;
import chat.registry.ChatDaoConfig;
import chat.util.HWChatLauncher;

import com.cyvaza.havefun.message.ChatTestLogin;
import com.cyvaza.havefun.message.bean.HWConversationBean;
import com.cyvaza.havefun.message.transfer.JumpToChatActivity;

import localapi.LocalApiServer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;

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
import syvelio.chat.widgets.CIM_TriggerView;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import syvelio.chat.R;
import syvelio.chat.bean.fields.EntityBaseMessage;
import syvelio.mage.media.beans.MediaElement;

/**
 * The "JumpToChatActivity" command opens the 1:1 chat screen: a typed text reaches the server and
 * shows, the session's history loads (entering the session marks it read), images and voices go through the upload.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ChatDetailActivityTest {

    /**
     * Set in startServer and read by bobsHistory, which syncs as the receiver of amy7's messages.
     */
    static String bobToken;

    @BeforeClass
    public static void startServer() {
        // The server must run before any setUp, since ChatTestLogin.login asks its store for
        // tokens.
        LocalApiServer.start();
        bobToken = LocalApiServer.get().store().issueTokens("bob7").optString("shortToken");
    }

    @Before
    public void setUp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Each test logs in afresh, so tokens, user info and the live SDK's login are amy7's and
        // not what an earlier test left.
        ChatTestLogin.login(app, "amy7");
        // Granted up front so the chat opens without prompts; the first test denies them again to
        // go through the prompts.
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Clearing both singletons makes initChat build a new chat kit and DAO config for this
        // test's login instead of reusing an earlier one.
        ChatKit.instance = null;
        ChatDaoConfig.instance = null;
        HWChatLauncher.initChat(app);
    }

    /** Screens opened by the test, closed after it (their broadcast receivers go with them). */
    static final ArrayList<ActivityController<ChatDetailActivity>> opened = new ArrayList<>();

    @After
    public void tearDown() {
        // Each screen is taken through pause, stop and destroy in that order; the list is then
        // emptied so no screen is closed twice.
        for (ActivityController<ChatDetailActivity> controller : opened) controller.pause().stop().destroy();
        opened.clear();
        BaseDao.closeAll();
    }

    static ChatDetailActivity openChat() {
        // Default peer bob7 with no session id, so the conversation has no server session stored.
        return openChat("bob7", null);
    }

    /** Opens the chat with a user through the command; a given server session id is stored on the conversation first. */
    static ChatDetailActivity openChat(String peer, String sessionId) {
        // The peer is passed as both user id and nickname, with an empty avatar and chatType "1".
        Intent jump = new Intent(RuntimeEnvironment.getApplication(), JumpToChatActivity.class)
                .putExtra("userID", peer).putExtra("nickname", peer).putExtra("avatar", "").putExtra("chatType", "1");
        // Only create runs; the trampoline starts the chat from there, and Robolectric records the
        // intent instead of launching it.
        JumpToChatActivity trampoline = Robolectric.buildActivity(JumpToChatActivity.class, jump).create().get();
        Intent started = shadowOf(trampoline).getNextStartedActivity();
        assertEquals(ChatDetailActivity.class.getName(), started.getComponent().getClassName());
        // The session id is written to the stored conversation before the chat screen is built, so
        // the screen sees it during setup.
        if (sessionId != null) {
            HWConversationBean conversation = (HWConversationBean) ChatKit.getInstance().getChat("HWChat")
                    .getConversationFromDb(started.getStringExtra(ChatKit.EXTRA_CONVERSATION_ID));
            conversation.setrConvId(sessionId);
            conversation.save();
        }
        // Recorded before setup, so tearDown closes the screen however the test ends.
        ActivityController<ChatDetailActivity> controller = Robolectric.buildActivity(ChatDetailActivity.class, started);
        opened.add(controller);
        return controller.setup().get();
    }

    /** Runs the main looper until the condition holds (requests answer on their own threads). */
    static void waitFor(java.util.function.BooleanSupplier done) throws InterruptedException {
        // At most 400 rounds, each running 20 ms of looper time and then sleeping 20 ms, about 8 s
        // of wall time in all. The sleep gives server threads real time to answer, and the idle
        // runs the callbacks they posted. It returns without failing when time runs out, so
        // callers assert the condition again.
        for (int i = 0; i < 400 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(20));
            Thread.sleep(20);
        }
        // let a pending list update be laid out
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
    }

    static boolean shows(View view, String text) {
        if (view instanceof TextView && ((TextView) view).getText().toString().contains(text)) return true;
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                if (shows(((ViewGroup) view).getChildAt(i), text)) return true;
        return false;
    }

    /** The read status (0 unread, 1 read) of the first message from a peer, as the server keeps it for the receiver. */
    static int readState(String token, String peer) {
        // Syncs as the receiver: data.msgList groups messages by sender uid, and index 0 is read.
        // Checked exceptions are rethrown unchecked so this can be called inside a BooleanSupplier
        // lambda.
        try {
            return ChatApiCalls.post("/hwuser/api/user/msg/syncList", "token", token, "startTime", "0", "size", "20")
                    .getJSONObject("data").getJSONObject("msgList").getJSONArray(peer).getJSONObject(0).getInt("status");
        } catch (Exception e) {
            // Wraps the cause so a failed request or a missing key stops the test.
            throw new IllegalStateException(e);
        }
    }

    /**
     * optJSONArray returns null when amy7 has sent bob7 nothing yet.
     */
    static JSONArray bobsHistory() throws Exception {
        return ChatApiCalls.post("/hwuser/api/user/msg/syncList", "token", bobToken, "startTime", "0", "size", "20")
                .getJSONObject("data").getJSONObject("msgList").optJSONArray("amy7");
    }

    @Test
    public void chatOpensWithItsNoticeOnceThePermissionsAreGranted() throws Exception {
        // Denied first so the screen has to ask for them when it opens.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.RECORD_AUDIO,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ChatDetailActivity chat = openChat("erin7", null);
        // each prompt is granted: storage first, then the record button's own
        for (ShadowActivity.PermissionsRequest asked = shadowOf(chat).getLastRequestedPermission(), answered = null;
             asked != answered; answered = asked, asked = shadowOf(chat).getLastRequestedPermission()) {
            // The permission is granted in the shadow app before the callback, so any permission
            // check the screen makes there sees it granted.
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(asked.requestedPermissions);
            // new int[n] is all zeros, which is PERMISSION_GRANTED for each requested permission.
            // The loop ends once the screen asks for nothing new, that is, when the last request
            // is the one just answered.
            chat.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[asked.requestedPermissions.length]);
        }

        RecyclerView list = chat.findViewById(R.id.chat_message_list);
        // waitFor does not fail on timeout; the assertion after it does.
        waitFor(() -> shows(list, "温馨提示"));
        assertTrue(shows(list, "温馨提示"));
        assertTrue(chat.getRecordPanel().getBtnRecord().isEnabled());
    }

    @Test
    public void sendStaysOffWhileTheTextIsEmpty() throws Exception {
        ChatDetailActivity chat = openChat();
        // The send button must follow the text on each change: off at first, on for "x", and off
        // again once the text is cleared.
        View send = chat.findViewById(R.id.input_bar_btn_send);
        assertFalse(send.isEnabled());
        EditText input = chat.findViewById(R.id.input_edit);
        input.setText("x");
        assertTrue(send.isEnabled());
        input.setText("");
        assertFalse(send.isEnabled());
    }

    @Test
    public void voiceAndEmojiTriggersShowTheirIconsAndOpenTheirPanels() throws Exception {
        ChatDetailActivity chat = openChat();
        // Each trigger is looked up by its id, and each must have an icon drawable.
        CIM_TriggerView voice = chat.inputComponents.findTriggerView(11112);
        CIM_TriggerView emoji = chat.inputComponents.findTriggerView(1111);
        assertNotNull(voice.getDrawable());
        assertNotNull(emoji.getDrawable());

        emoji.performClick();
        assertEquals(View.VISIBLE, chat.getExpressionPanel().getVisibility());
        // Opening the voice panel closes the emoji panel that was open.
        voice.performClick();
        assertEquals(View.VISIBLE, chat.getRecordPanel().getVisibility());
        assertEquals(View.GONE, chat.getExpressionPanel().getVisibility());
    }

    @Test
    public void aBadgeShowsOnATriggerOfTheOpenChat() throws Exception {
        ChatDetailActivity chat = openChat();
        chat.inputComponents.findTriggerView(11112).showBadge("1", 10, android.R.color.white, android.R.color.black, 0, 0);
        // every ancestor up to the window's decor view stops clipping the badge
        assertFalse(((ViewGroup) chat.getWindow().getDecorView()).getClipChildren());
    }

    @Test
    public void aBadgeShownOverARedDotTakesItsText() throws Exception {
        CIM_TriggerView trigger = openChat().inputComponents.findTriggerView(11112);
        // The red dot is shown first; the badge shown after it must carry the text "3".
        trigger.showRedDot();
        trigger.showBadge("3", 10, android.R.color.white, android.R.color.black, 0, 0);
        assertEquals("3", trigger.badgeView.getBadgeText());
    }

    @Test
    public void sentTextReachesTheServerAndShows() throws Exception {
        ChatDetailActivity chat = openChat();
        EditText input = chat.findViewById(R.id.input_edit);
        input.setText("hello bob");
        // The message is appended to the cache on the click, before the server answers.
        chat.findViewById(R.id.input_bar_btn_send).performClick();

        // the send answer marks the message delivered (status 4) under the server's id
        EntityBaseMessage sent = chat.getConversation().getChatFieldsCache().getItem(
                chat.getConversation().getChatFieldsCache().getMessageCount() - 1);
        // The same object read right after the click is polled, so the send answer updates it in
        // place.
        waitFor(() -> sent.getMsgStatus() == 4);
        assertEquals(4, sent.getMsgStatus());
        // bob7's sync list must hold an entry whose msgId equals the message's id after the
        // answer, and that entry must contain the text.
        JSONArray history = bobsHistory();
        assertNotNull(history);
        JSONObject atServer = null;
        for (int i = 0; i < history.length(); i++)
            if (sent.getMsgId().equals(history.getJSONObject(i).getString("msgId"))) atServer = history.getJSONObject(i);
        assertTrue(atServer.toString().contains("hello bob"));

        RecyclerView list = chat.findViewById(R.id.chat_message_list);
        // The text also shows in a bound row of the list.
        assertTrue(shows(list, "hello bob"));
    }

    @Test
    public void historyOfTheSessionIsLoadedFromTheServer() throws Exception {
        // dan7 sends before amy7's chat opens, so the message exists only on the server.
        String danToken = LocalApiServer.get().store().issueTokens("dan7").optString("shortToken");
        JSONObject sent = ChatApiCalls.post("/hwuser/api/user/msg/sendMsg", "token", danToken, "anotherUid", "amy7",
                "type", "1", "content", "are you there", "trans", "tm_d1");
        // A separate token for amy7 to query the read status as receiver; the screen keeps its own
        // login.
        String amyToken = LocalApiServer.get().store().issueTokens("amy7").optString("shortToken");
        // 0: unread until the chat enters the session.
        assertEquals(0, readState(amyToken, "dan7"));
        // The sessionID from the send answer becomes the conversation's server session id.
        ChatDetailActivity chat = openChat("dan7", sent.getJSONObject("data").getString("sessionID"));

        RecyclerView list = chat.findViewById(R.id.chat_message_list);
        waitFor(() -> shows(list, "are you there"));
        assertTrue(shows(list, "are you there"));
        // Looked up by the server's messageID, the message is marked as received, not as sent.
        EntityBaseMessage received = chat.getConversation().findMessage(sent.getJSONObject("data").getString("messageID"));
        assertTrue(received.isReceived());
        // opening the chat entered the session: the server marks Dan's message read
        waitFor(() -> readState(amyToken, "dan7") == 1);
        assertEquals(1, readState(amyToken, "dan7"));
    }

    @Test
    public void aMessageArrivingWhileTheChatIsOpenShows() throws Exception {
        // Waits for the IM login of amy7 before the peer sends, so the message can only arrive
        // while the chat is open.
        waitFor(() -> "amy7".equals(com.tencent.imsdk.TIMManager.getInstance().getLoginUser()));
        String fayToken = LocalApiServer.get().store().issueTokens("fay7").optString("shortToken");
        ChatDetailActivity chat = openChat("fay7", null); // a first chat: no server session yet
        RecyclerView list = chat.findViewById(R.id.chat_message_list);
        // Sent after the screen is up, so the text can only show by arriving live and not from
        // history.
        ChatApiCalls.post("/hwuser/api/user/msg/sendMsg", "token", fayToken, "anotherUid", "amy7",
                "type", "1", "content", "still there?", "trans", "tm_f2");
        waitFor(() -> shows(list, "still there?"));
        assertTrue(shows(list, "still there?"));
    }

    @Test
    public void messagesArrivingWhileTheChatIsOpenAreScrolledTo() throws Exception {
        waitFor(() -> "amy7".equals(com.tencent.imsdk.TIMManager.getInstance().getLoginUser()));
        String gusToken = LocalApiServer.get().store().issueTokens("gus7").optString("shortToken");
        ChatDetailActivity chat = openChat("gus7", null);
        RecyclerView list = chat.findViewById(R.id.chat_message_list);
        // Twelve sends, each with its own trans value, tm_g1 to tm_g12.
        for (int i = 1; i <= 12; i++)
            ChatApiCalls.post("/hwuser/api/user/msg/sendMsg", "token", gusToken, "anotherUid", "amy7",
                    "type", "1", "content", "line " + i, "trans", "tm_g" + i);
        waitFor(() -> shows(list, "line 12"));

        // more rows than the screen holds: the list went down to the last one
        LinearLayoutManager rows = (LinearLayoutManager) list.getLayoutManager();
        // The first visible row is past 0, so the list scrolled. With 12 cached messages, the last
        // visible row must be 11.
        assertTrue(rows.findFirstVisibleItemPosition() > 0);
        assertEquals(chat.getConversation().getChatFieldsCache().getMessageCount() - 1, rows.findLastVisibleItemPosition());
    }

    /** The last message of the open chat (the one just added). */
    static EntityBaseMessage last(ChatDetailActivity chat) {
        // Index messageCount - 1, the message appended most recently.
        return chat.getConversation().getChatFieldsCache().getItem(chat.getConversation().getChatFieldsCache().getMessageCount() - 1);
    }

    static JSONObject atServer(String msgId) throws Exception {
        // Returns null both when bob7 has no history from amy7 and when no entry has the id.
        JSONArray history = bobsHistory();
        for (int i = 0; history != null && i < history.length(); i++)
            if (msgId.equals(history.getJSONObject(i).getString("msgId"))) return history.getJSONObject(i);
        return null;
    }

    @Test
    public void pickedImageAndRecordedVoiceAreUploadedThenSent() throws Exception {
        ChatDetailActivity chat = openChat();
        File image = new File(chat.getCacheDir(), "pick.png");
        try (FileOutputStream out = new FileOutputStream(image)) {
            // An 8x6 PNG; the height 6 is checked later in the server's enclosure.
            Bitmap.createBitmap(8, 6, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        MediaElement picked = new MediaElement();
        picked.path = image.getAbsolutePath();
        // Handing the element straight to the screen skips the picker. An image message (type 4)
        // is appended at once, before the upload.
        chat.addMediaElements(new ArrayList<>(Collections.singletonList(picked)));
        EntityBaseMessage imageMessage = last(chat);
        assertEquals(4, imageMessage.getMsgType());
        // Status 4 comes only after the upload and then the send have answered.
        waitFor(() -> imageMessage.getMsgStatus() == 4);
        assertEquals(4, imageMessage.getMsgStatus());

        File voice = new File(chat.getCacheDir(), "rec.amr");
        try (FileOutputStream out = new FileOutputStream(voice)) {
            out.write(new byte[]{35, 33, 65, 77, 82, 10});
        }
        AudioFile recorded = new AudioFile();
        recorded.setPath(voice.getAbsolutePath());
        // Start 1000 ms and end 4000 ms give the 3000 ms duration the server must report.
        recorded.setStartTime(1000);
        recorded.setEndTime(4000);
        chat.onVoiceRecorded(recorded, System.currentTimeMillis());
        EntityBaseMessage voiceMessage = last(chat);
        // Voice messages are type 3.
        assertEquals(3, voiceMessage.getMsgType());
        waitFor(() -> voiceMessage.getMsgStatus() == 4);
        assertEquals(4, voiceMessage.getMsgStatus());

        JSONObject imageAtServer = atServer(imageMessage.getMsgId());
        assertEquals(4, imageAtServer.getInt("messageType"));
        // 6 is the bitmap's height from above.
        assertEquals(6, imageAtServer.getJSONObject("enclosure").getInt("height"));
        String url = imageAtServer.getJSONObject("enclosure").getString("url");
        // The uploaded file is fetched back from the enclosure URL; at least one byte must be
        // readable.
        try (InputStream in = new URL(url).openStream()) {
            assertTrue(in.read() >= 0);
        }
        JSONObject voiceAtServer = atServer(voiceMessage.getMsgId());
        assertEquals(3, voiceAtServer.getInt("messageType"));
        // 4000 - 1000 = 3000 ms.
        assertEquals(3000, voiceAtServer.getJSONObject("enclosure").getLong("duration"));
    }

    @Test
    public void playingAVoiceAfterAnotherKeepsTheFirstInTheChat() throws Exception {
        // Cleared so a new player is built for this test, with no playback left from an earlier
        // one.
        app.audio.AudioPlayer.instance = null;
        ChatDetailActivity chat = openChat();
        ArrayList<EntityBaseMessage> voices = new ArrayList<>();
        for (String name : new String[]{"first.amr", "second.amr"}) {
            File voice = new File(chat.getCacheDir(), name);
            try (FileOutputStream out = new FileOutputStream(voice)) {
                out.write(new byte[]{35, 33, 65, 77, 82, 10});
            }
            // Registers each file with the media player shadow as 60 s long with no preparation
            // delay, so playback can start.
            org.robolectric.shadows.ShadowMediaPlayer.addMediaInfo(
                    org.robolectric.shadows.util.DataSource.toDataSource(voice.getAbsolutePath()),
                    new org.robolectric.shadows.ShadowMediaPlayer.MediaInfo(60_000, 0));
            AudioFile recorded = new AudioFile();
            recorded.setPath(voice.getAbsolutePath());
            recorded.setStartTime(1000);
            recorded.setEndTime(4000);
            chat.onVoiceRecorded(recorded, System.currentTimeMillis());
            EntityBaseMessage sent = last(chat);
            // Each voice is fully sent before the next is recorded, so both reach status 4.
            waitFor(() -> sent.getMsgStatus() == 4);
            voices.add(sent);
        }
        // The count after both sends; playing must not change it.
        int count = chat.getConversation().getChatFieldsCache().getMessageCount();

        ArrayList<View> bubbles = new ArrayList<>();
        // Gathers the sent-audio bubbles under the list; exactly two must be found, one per voice.
        com.cyvaza.common.live.sdk.hw.ui.liveroom.activity.RoomRankTest.collect(chat.findViewById(R.id.chat_message_list), com.cyvaza.havefun.message.R.id.im_chat_send_audio_msg_layout, bubbles);
        assertEquals(2, bubbles.size());
        // 500 ms of looper time after each click lets the playback that was started run before the
        // next click.
        bubbles.get(0).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(500));
        bubbles.get(1).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(500));

        // starting the second voice leaves the first one in the chat
        assertEquals(count, chat.getConversation().getChatFieldsCache().getMessageCount());
        assertTrue(chat.getConversation().getChatFieldsCache().getFields().contains(voices.get(0)));
    }

    @Test
    public void aFailedAttachmentDownloadCanBeRequestedAgain() throws Exception {
        ChatDetailActivity chat = openChat();
        // The server has no file at this path, so the download fails.
        chat.downloadAttachment("b.png", chat.getCacheDir().getPath(), LocalApiServer.get().host() + "/no/such/file", 0);
        // On failure the pending entry must be removed, which is what allows the same download to
        // be asked for again.
        waitFor(() -> chat.pendingDownloads.isEmpty());
        assertTrue(chat.pendingDownloads.isEmpty());
    }

    @Test
    public void refusedSendIsMarkedFailedAndCanBeResent() throws Exception {
        // the server refuses a message to oneself ("no receiver")
        ChatDetailActivity chat = openChat("amy7", null);
        ((EditText) chat.findViewById(R.id.input_edit)).setText("note to self");
        chat.findViewById(R.id.input_bar_btn_send).performClick();
        EntityBaseMessage sent = last(chat);
        // Status 2 marks the refused send as failed.
        waitFor(() -> sent.getMsgStatus() == 2);
        assertEquals(2, sent.getMsgStatus());

        RecyclerView list = chat.findViewById(R.id.chat_message_list);
        // The error icon of a sent text row is the retry control, and it is visible for the failed
        // message.
        View retry = list.findViewById(com.cyvaza.havefun.message.R.id.im_chat_send_text_iv_send_error);
        assertEquals(View.VISIBLE, retry.getVisibility());
        retry.performClick();
        // The click sets status 3 at once, before any answer; the server refuses the repeated send
        // too, so the status goes back to 2.
        assertEquals(3, sent.getMsgStatus());
        waitFor(() -> sent.getMsgStatus() == 2);
        assertEquals(2, sent.getMsgStatus());
    }
}
