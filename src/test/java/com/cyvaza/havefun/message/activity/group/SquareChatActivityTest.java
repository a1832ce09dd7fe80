/*
 * Robolectric tests of the square chat screen, each as a new user. openSquare logs in, rebuilds
 * the chat kit, waits for the IM engine to connect and only then opens the screen. The square's
 * messages persist on the server across tests, so counts are taken before an action and compared
 * after it. Results are checked through the screen's message manager and through raw GET and POST
 * calls to the square endpoints with other users' tokens. The last test calls the IM group join
 * twice for one group and counts the successes.
 */
package com.cyvaza.havefun.message.activity.group;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;

import app.events.TimEngine;
import app.framework.db.dao.BaseDao;
import chat.item.ChatItemStyle;
import chat.kit.ChatKit;
import chat.util.HWChatLauncher;

import com.cyvaza.havefun.R;
import com.cyvaza.havefun.message.ChatTestLogin;
import com.cyvaza.havefun.message.bean.HWEntityMessage;

import live.callback.ResultCallback;
import live.payload.PagePayload;
import localapi.LocalApiServer;
import localapi.handlers.ChatApi;

import com.tencent.imsdk.TIMCallBack;
import com.tencent.imsdk.TIMGroupManager;

import org.json.JSONObject;
import org.robolectric.android.controller.ActivityController;
import syvelio.framework.MageApplication;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.Callable;

/**
 * The square chat screen joins the square's IM group, sends a text through the local
 * server and shows what other members send (IM msgType 2000).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SquareChatActivityTest {

    @After
    public void tearDown() {
        BaseDao.closeAll();
    }

    static void waitFor(Callable<Boolean> done) throws Exception {
        // At most 100 rounds, each sleeping 50 ms and then idling 50 ms of looper time, about 5 s
        // of wall time in all. It does not fail on timeout, so callers assert again. A Callable
        // lets conditions throw checked exceptions.
        for (int i = 0; i < 100 && !done.call(); i++) {
            Thread.sleep(50);
            // the screen's list runs its updates one after another, 64 ms apart: let that time pass too
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
        }
    }

    /** A new user logged in to the IM opens the square, as the messages tab's entrance does. */
    static SquareChatActivity openSquare() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // A new uid for each open, so every test is a distinct square member.
        String me = LocalApiServer.get().store().newUid();
        ChatTestLogin.login(app, me);
        // Cleared so initChat starts a new chat kit and IM connection for this user.
        ChatKit.instance = null;
        HWChatLauncher.initChat(app);
        waitFor(() -> TimEngine.getInstance() != null && TimEngine.getInstance().connected);

        Intent intent = new Intent(app, SquareChatActivity.class)
                .putExtra("nickname", "广场").putExtra("roomUid", ChatApi.SQUARE_ROOM_UID)
                .putExtra("groupId", ChatApi.SQUARE_GROUP_ID);
        ActivityController<SquareChatActivity> screen = Robolectric.buildActivity(SquareChatActivity.class, intent).create();
        // as MageApplication tracks the screen in front
        MageApplication.setCurrentActivity(screen.get());
        SquareChatActivity square = screen.start().resume().visible().get();
        // Ready once auto-scroll is on; the tests start from this state.
        waitFor(square::isAutoScrollEnabled);
        return square;
    }

    @Test
    public void sentTextIsStoredOnTheServerAndShownAsSent() throws Exception {
        SquareChatActivity square = openSquare();

        int history = square.getMessageManager().getItemCount(); // other tests' messages: ours comes after them
        square.getChatUi().getInputEdit().setText("大家好");
        square.findViewById(R.id.input_bar_btn_send).performClick();
        // The newest item counts only once it is past the earlier history and has status 4.
        waitFor(() -> square.getMessageManager().getItemCount() > history
                && square.getMessageManager().getItem(square.getMessageManager().getItemCount() - 1).getMsgStatus() == 4);

        assertEquals(4, square.getMessageManager().getItem(square.getMessageManager().getItemCount() - 1).getMsgStatus());
        // Read back with a third user's new token, so the message is stored for others and not
        // only visible to the sender.
        String list = get("/hwroom/api/square/getMsg?size=20&startTime=0&token="
                + LocalApiServer.get().store().issueTokens(LocalApiServer.get().store().newUid()).getString("shortToken"));
        assertTrue(list.contains("大家好"));

        // another user's square message reaches the open screen through the square's IM group
        String other = LocalApiServer.get().store().issueTokens(LocalApiServer.get().store().newUid()).getString("shortToken");
        int shown = square.getMessageManager().getItemCount(); // the square's history (other tests' messages) and ours
        // A raw form body from the other member; the screen can only learn of it through the IM
        // group.
        post("/hwroom/api/square/send", "token=" + other + "&roomUid=" + ChatApi.SQUARE_ROOM_UID + "&type=1&trans=t2&content=hi");
        // Exactly one more row, so index shown is that new message.
        waitFor(() -> square.getMessageManager().getItemCount() == shown + 1);
        assertEquals(shown + 1, square.getMessageManager().getItemCount());
        assertTrue(square.getMessageManager().getItem(shown).isReceived());
    }

    @Test
    public void pictureFromTheToolsPanelIsUploadedSentAndShown() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        SquareChatActivity square = openSquare();

        // the bar has the voice and tools triggers, so their panels stay
        assertNotNull(square.getChatUi().findTriggerView(11112));
        assertNotNull(square.getChatUi().findTriggerView(11113));
        // Both panels hang under the panel root.
        assertEquals(square.getPanelRoot(), square.getRecordPanel().getParent());
        assertEquals(square.getPanelRoot(), square.getToolsPanel().getParent());

        // the panel's 拍照: the camera app writes its photo to the output it was given
        int history = square.getMessageManager().getItemCount(); // other tests' messages: ours comes after them
        // Choosing the 拍照 item starts the camera intent for a result.
        square.setPanelSettings(new ChatItemStyle(2, "拍照"));
        ShadowActivity.IntentForResult capture = shadowOf(square).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.intent.getAction());
        Uri output = capture.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // Acts as the camera app: a 400x400 JPEG is written to the output Uri it was given.
        try (OutputStream out = app.getContentResolver().openOutputStream(output)) {
            Bitmap.createBitmap(400, 400, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // RESULT_OK with an empty intent, so the photo has to come from the output Uri.
        shadowOf(square).receiveResult(capture.intent, Activity.RESULT_OK, new Intent());
        waitFor(() -> square.getMessageManager().getItemCount() > history
                && square.getMessageManager().getItem(square.getMessageManager().getItemCount() - 1).getMsgStatus() == 4);

        HWEntityMessage sent = square.getMessageManager().getItem(square.getMessageManager().getItemCount() - 1);
        assertEquals(4, sent.getMsgType());
        assertEquals(4, sent.getMsgStatus());
        // size=1 returns only the newest square message, which must be this photo.
        String list = get("/hwroom/api/square/getMsg?size=1&startTime=0&token="
                + LocalApiServer.get().store().issueTokens(LocalApiServer.get().store().newUid()).getString("shortToken"));
        JSONObject stored = new JSONObject(list).getJSONObject("data").getJSONArray("msgList").getJSONObject(0);
        assertEquals(4, stored.getInt("messageType"));
        assertTrue(stored.getJSONObject("enclosure").getString("url").contains("/files/"));

        // the sent row's picture opens in the preview as the photo's own file (its attUrl is the encrypted upload id)
        square.findViewById(R.id.im_chat_send_image_iv_image).performClick();
        String previewed = shadowOf(square).getNextStartedActivity().getStringArrayListExtra("photoList").get(0);
        // The preview is handed the sent message's local attPath, and that file exists.
        assertEquals(sent.getAttPath(), previewed);
        assertTrue(new java.io.File(previewed).isFile());
    }

    /** A group the user is in already (an earlier join) is joined again: TIM answers 10013, the join succeeds. */
    @Test
    public void joinOfAGroupTheUserIsInAlreadySucceeds() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ChatTestLogin.login(app, LocalApiServer.get().store().newUid());
        ChatKit.instance = null;
        HWChatLauncher.initChat(app);
        waitFor(() -> TimEngine.getInstance() != null && TimEngine.getInstance().connected);
        // One object serves as both callbacks. done counts successes and errors are ignored, so a
        // failed join leaves done short and the assertion fails.
        class Joins implements ResultCallback, TIMCallBack {
            int done;
            public void onSuccess() { done++; }
            public void onError(int code, String desc) { }
        }
        Joins joins = new Joins();
        PagePayload room = new PagePayload();
        room.title = "g_" + LocalApiServer.get().store().newUid();
        // A direct join first, so the user is already a member.
        TIMGroupManager.getInstance().applyJoinGroup(room.title, "", joins);
        waitFor(() -> joins.done == 1);
        // The engine joins the group named by room.title a second time; only a success reported
        // for it brings done to 2.
        TimEngine.getInstance().onUserMessage(room, joins);
        waitFor(() -> joins.done == 2);
        assertEquals(2, joins.done);
    }

    /**
     * The response is read fully and discarded; an error HTTP status throws from getInputStream.
     */
    static void post(String path, String body) throws Exception {
        HttpURLConnection conn = (HttpURLConnection) new URL(LocalApiServer.get().host() + path).openConnection();
        conn.setRequestMethod("POST");
        conn.setDoOutput(true);
        try (OutputStream out = conn.getOutputStream()) {
            out.write(body.getBytes("UTF-8"));
        }
        conn.getInputStream().readAllBytes();
    }

    /**
     * A GET with the token in the query string, returning the raw UTF-8 body.
     */
    static String get(String path) throws Exception {
        HttpURLConnection conn = (HttpURLConnection) new URL(LocalApiServer.get().host() + path).openConnection();
        return new String(conn.getInputStream().readAllBytes(), "UTF-8");
    }
}
