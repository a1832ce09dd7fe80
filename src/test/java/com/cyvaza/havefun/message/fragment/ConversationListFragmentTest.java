/*
 * Tests the messages tab, a ConversationListFragment placed in a bare FragmentActivity, against
 * the local API server and the app's IM engine. setUp gives each test a fresh logged-in user, a
 * new chat kit and a finished IM login. The account "c200" then sends messages or square posts
 * through the HTTP helpers send and post. waitFor runs the main looper until the list, the unread
 * store or the IM state shows the result. The tests cover the offline sync service, the system
 * notice row, unread counts and the badge broadcast, deletion, the square entrance and opening a
 * chat from a row. tearDown destroys the host and closes the DAO databases.
 */
package com.cyvaza.havefun.message.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ViewFlipper;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;

import app.framework.db.dao.BaseDao;
import app.util2.DesktopStoreConfig;
import chat.kit.ChatKit;
import chat.kit.conversation.ChatManager;
import chat.registry.ChatDaoConfig;
import chat.util.HWChatLauncher;
import chat.util.UnreadCountStore;
import message.chat.SquareChatAdapter;

import com.cyvaza.havefun.message.ChatTestLogin;
import syvelio.chat.bean.fields.EntityBaseMessage;
import syvelio.chat.R;
import com.cyvaza.havefun.message.activity.ChatDetailActivity;
import com.cyvaza.havefun.message.activity.SystemNoticeDetailActivity;
import com.cyvaza.havefun.message.transfer.JumpToChatActivity;
import com.cyvaza.havefun.message.holder.CSConversatinoHolder;
import com.cyvaza.havefun.message.layout.SquareFlipperItemView;
import com.cyvaza.havefun.message.service.CSSyncIMChatService;
import com.tencent.imsdk.TIMManager;

import localapi.LocalApiServer;
import localapi.handlers.ChatApi;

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
import org.robolectric.shadows.ShadowDialog;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/**
 * The messages tab lists the stored conversations of the logged-in user; a private
 * message another user sends reaches the tab through the IM engine the app starts (msgType 3000).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ConversationListFragmentTest {

    /**
     * Short token of the sending account "c200", issued once for the class because every test
     * sends from that account.
     */
    static String otherToken;
    /**
     * A new uid per test, so conversations stored by earlier tests never belong to the user under
     * test.
     */
    String me;

    ConversationListFragment fragment;
    ActivityController<FragmentActivity> host;

    @BeforeClass
    public static void startServer() {
        LocalApiServer.start();
        // optString yields an empty string when the issued tokens have no shortToken, and the
        // sends then carry an empty token.
        otherToken = LocalApiServer.get().store().issueTokens("c200").optString("shortToken");
    }

    @Before
    public void setUp() throws Exception {
        // the local broadcast manager is a static singleton: drop the receivers of screens earlier tests left alive
        java.lang.reflect.Field instance = LocalBroadcastManager.class.getDeclaredField("mInstance");
        // The field is private; nulling it makes the next getInstance build a new manager with no
        // receivers.
        instance.setAccessible(true);
        instance.set(null, null);
        Application app = RuntimeEnvironment.getApplication();
        me = LocalApiServer.get().store().newUid();
        ChatTestLogin.login(app, me);
        // Stores the messages tab as the shown one;
        // imMessageWhileAnotherTabIsShownWaitsForTheNextSync switches it to 0 and expects live
        // messages to be held back.
        DesktopStoreConfig.saveTabIndex(2);
        ChatKit.instance = null;
        HWChatLauncher.initChat(app);
        // the IM login answers on another thread: messages sent before it are offline ones, left to the sync
        waitFor(() -> me.equals(TIMManager.getInstance().getLoginUser()));
    }

    @After
    public void tearDown() {
        // Tests that already destroyed the host set it to null, so it is not destroyed twice.
        if (host != null) host.destroy();
        BaseDao.closeAll();
    }

    void showTab() {
        // setup() runs create, start, resume and visible; commitNow adds the fragment
        // synchronously, so its views exist when showTab returns.
        host = Robolectric.buildActivity(FragmentActivity.class).setup();
        fragment = new ConversationListFragment();
        host.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
    }

    /** Runs the main looper until the condition holds (the list refresh and IM poll run on other threads). */
    static void waitFor(java.util.concurrent.Callable<Boolean> done) throws Exception {
        // Checks the condition first, then sleeps 50 ms and idles the main looper, for at most 100
        // rounds, about 5 s. It returns silently on timeout, so callers assert afterwards. With a
        // condition that is always false it is a fixed wait of about 5 s, letting pending work
        // land.
        for (int i = 0; i < 100 && !done.call(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    RecyclerView list() {
        RecyclerView list = fragment.recyclerView;
        // Measures the list and lays it out at 1080x1920 so view holders get bound; without a
        // layout, findViewHolderForAdapterPosition returns null.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        return list;
    }

    /** A new user's first IM login: the host starts the sync service the login asks for, which stores what the user missed. */
    CSSyncIMChatService firstImLogin(String uid) throws Exception {
        // Logs the user in and starts IM, then takes the service start the login requested and
        // runs it with flags 0 and start id 1. The service is returned so callers can wait for it
        // to stop itself.
        ChatTestLogin.login(RuntimeEnvironment.getApplication(), uid);
        HWChatLauncher.startIm(RuntimeEnvironment.getApplication());
        waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedService() != null);
        Intent sync = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        return Robolectric.buildService(CSSyncIMChatService.class, sync).create().startCommand(0, 1).get();
    }

    /** The listed conversation with a user. */
    CSConversatinoHolder row(String uid) {
        RecyclerView list = list();
        // Only rows bound by the layout in list() can match; the result is null when the user has
        // no row or the row lies past the laid-out area.
        for (int i = 0; i < fragment.getAdapter().getItemCount(); i++) {
            CSConversatinoHolder row = (CSConversatinoHolder) list.findViewHolderForAdapterPosition(i);
            if (row != null && uid.equals(row.getData().getOtherSidePushId())) return row;
        }
        return null;
    }

    @Test
    public void messagesSentWhileOfflineAreListedAfterTheImLoginSync() throws Exception {
        // A second user who is sent a message before logging into IM, so the message can only
        // arrive through the sync.
        String later = LocalApiServer.get().store().newUid();
        send(otherToken, later, "while you were away");
        CSSyncIMChatService service = firstImLogin(later);
        showTab();
        // the sync stores on a background thread: it ends before the test closes the database
        waitFor(() -> row("c200") != null && shadowOf(service).isStoppedBySelf());
        // One missed message gives a badge of 1.
        assertEquals(1, row("c200").unReadBadge.badgeNumber);
    }

    @Test
    public void theSystemAccountsWelcomeOpensTheNoticeScreen() throws Exception {
        CSSyncIMChatService service = firstImLogin(me);
        showTab();
        waitFor(() -> row(ChatApi.SYSTEM_UID) != null && shadowOf(service).isStoppedBySelf());
        CSConversatinoHolder row = row(ChatApi.SYSTEM_UID);
        // The system account's row is titled 系统通知.
        assertEquals("系统通知", row.tvName.getText().toString());
        row.itemView.performClick();
        // The row click starts the notice screen from the host activity, where the shadow records
        // it.
        Intent started = shadowOf(host.get()).getNextStartedActivity();
        assertEquals(SystemNoticeDetailActivity.class.getName(), started.getComponent().getClassName());
        SystemNoticeDetailActivity notices = Robolectric.buildActivity(SystemNoticeDetailActivity.class, started).setup().get();
        // The notice screen's list is expected to hold the single welcome notice.
        waitFor(() -> notices.getRecyclerView().getAdapter().getItemCount() == 1);
        assertEquals(1, notices.getRecyclerView().getAdapter().getItemCount());
    }

    @Test
    public void newImMessageAddsTheConversation() throws Exception {
        showTab();
        // A new user starts with an empty conversation store.
        waitFor(() -> fragment.getChatManager().getConversationStore().getCount() == 0);
        send(otherToken, me, "hi there");
        // The tab is shown, so the message should reach the list live, without a sync.
        waitFor(() -> fragment.getAdapter().getItemCount() == 1);
        assertEquals(1, fragment.getAdapter().getItemCount());
        // The unread total of the "HWChat" chat counts the one message.
        assertEquals(1, ChatKit.getInstance().getChat("HWChat").getUnreadTotal());
    }

    @Test
    public void tabBadgeCountFollowsUnreadMessagesAndTheOpenedChat() throws Exception {
        // A one-element array lets the anonymous receiver count the broadcasts.
        final int[] broadcasts = {0};
        LocalBroadcastManager.getInstance(RuntimeEnvironment.getApplication()).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                broadcasts[0]++;
            }
        }, new IntentFilter("com.cyvaza.havefun.message.update.message.tab.count"));
        // Starts the stored count at 0, so a count of 2 can only come from these two messages.
        UnreadCountStore.saveChatListCount(0);
        showTab();
        send(otherToken, me, "one");
        send(otherToken, me, "two");
        waitFor(() -> UnreadCountStore.getChatListCount() == 2);
        assertEquals(2, UnreadCountStore.getChatListCount());
        // Broadcasts sent while the messages arrived; only those from the refreshes below are
        // counted against it.
        int afterMessages = broadcasts[0];

        // opening the conversation marks it read; the list refreshes when the tab shows again
        list().findViewHolderForAdapterPosition(0).itemView.performClick();
        // After the opened chat is marked read, the first refresh brings the count from 2 to 0 and
        // sends exactly one broadcast.
        fragment.refreshConversations();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, UnreadCountStore.getChatListCount());
        assertEquals(afterMessages + 1, broadcasts[0]);
        // A second refresh with the count unchanged must send no further broadcast.
        fragment.refreshConversations();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(afterMessages + 1, broadcasts[0]);
    }

    @Test
    public void leavingRightAfterTheTabShowsDropsItsDelayedRefresh() throws Exception {
        // Seeds -1, so any refresh that ran would overwrite it with a real count.
        UnreadCountStore.saveChatListCount(-1);
        showTab();
        host.destroy();
        host = null;
        // Sleeps past the delay the tab posts, then runs the main looper so any refresh still
        // queued would run now.
        Thread.sleep(600);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(-1, UnreadCountStore.getChatListCount());
    }

    @Test
    public void imMessageWhileAnotherTabIsShownWaitsForTheNextSync() throws Exception {
        showTab();
        // Switched after the tab is shown, so only the message's arrival happens while another tab
        // is current.
        DesktopStoreConfig.saveTabIndex(0);
        send(otherToken, me, "later");
        // Fixed wait of about 5 s, giving the message time to arrive before the list is checked.
        waitFor(() -> false);
        assertEquals(0, fragment.getAdapter().getItemCount());
    }

    @Test
    public void longPressDeletesTheConversation() throws Exception {
        showTab();
        send(otherToken, me, "bye");
        waitFor(() -> fragment.getAdapter().getItemCount() == 1);
        list().findViewHolderForAdapterPosition(0).itemView.performLongClick();
        // The long press opens an AlertDialog, and its positive button confirms the deletion.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> fragment.getAdapter().getItemCount() == 0);
        assertEquals(0, fragment.getAdapter().getItemCount());
        // With the only conversation gone, the chat has no latest conversation.
        assertNull(ChatKit.getInstance().getChat("HWChat").getLatestConversation());
    }

    @Test
    public void squareEntranceShowsTheSquaresLatestMessages() throws Exception {
        // Gives the sender a nickname; the flipper row shows it followed by a full-width colon,
        // "Sam：".
        LocalApiServer.get().store().user("c200").put("nickName", "Sam");
        post("/hwroom/api/square/send", "token=" + otherToken + "&type=1&trans=t&content=" + URLEncoder.encode("大家好", "UTF-8"));
        showTab();
        ViewFlipper flipper = fragment.getSquareManager().msgFlipper;
        waitFor(() -> flipper.getChildCount() > 0);
        // Each flipper page is a ViewGroup whose first child is the item view.
        SquareFlipperItemView row = (SquareFlipperItemView) ((ViewGroup) flipper.getChildAt(0)).getChildAt(0);
        assertEquals("Sam：", row.nameView.getText().toString());
        assertEquals(View.VISIBLE, fragment.getSquareEnterLayout().getVisibility());
    }

    @Test
    public void twoReceivedMessagesShowInTheRowAndInTheChatOpenedFromIt() throws Exception {
        // Audio and storage permissions are granted before the chat screen is opened from the row.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        showTab();
        send(otherToken, me, "first");
        send(otherToken, me, "second");
        waitFor(() -> UnreadCountStore.getChatListCount() == 2);
        CSConversatinoHolder row = (CSConversatinoHolder) list().findViewHolderForAdapterPosition(0);
        assertEquals(2, row.unReadBadge.badgeNumber);

        row.itemView.performClick();
        // The row click starts JumpToChatActivity; creating it starts ChatDetailActivity from the
        // application, which is taken next.
        Robolectric.buildActivity(JumpToChatActivity.class, shadowOf(host.get()).getNextStartedActivity()).create();
        ChatDetailActivity chat = Robolectric.buildActivity(ChatDetailActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().get();
        // the two received messages and the notice the chat adds on opening
        RecyclerView messages = chat.findViewById(R.id.chat_message_list);
        // Two received messages plus the notice the chat adds on opening make 3 items.
        waitFor(() -> messages.getAdapter().getItemCount() == 3);
        assertEquals("温馨提示", 3, messages.getAdapter().getItemCount());
        String shown = "";
        for (int i = 0; i < 3; i++) {
            EntityBaseMessage message = chat.getConversation().getMessage(i);
            // Prefixes "<" for received and ">" for sent messages, so "first" appears as
            // <[{"type":1,"text":"first"...
            shown += (message.isReceived() ? "<" : ">") + message.getTxtCont();
        }
        assertTrue(shown, shown.contains("<[{\"type\":1,\"text\":\"first\"") && shown.contains("<[{\"type\":1,\"text\":\"second\"")
                && shown.contains(">[{\"text\":\"温馨提示"));
    }

    @Test
    public void theTabShownAgainFlipsTheSquareOnlyWithPages() throws Exception {
        showTab();
        // Waits for the square chat to load before the tab is hidden and shown again.
        waitFor(() -> SquareChatAdapter.getInstance().getSquareChat() != null);
        // Hiding and then showing the fragment runs its path for the tab being shown again.
        host.get().getSupportFragmentManager().beginTransaction().hide(fragment).commitNow();
        host.get().getSupportFragmentManager().beginTransaction().show(fragment).commitNow();
        // an empty flipper that flips divides by its page count
        ViewFlipper flipper = fragment.getSquareManager().msgFlipper;
        assertEquals(flipper.getChildCount() > 0, flipper.isFlipping());
    }

    /**
     * Posts a type 1 private message from the token's owner to the given uid, with the text
     * URL-encoded as UTF-8.
     */
    static void send(String token, String to, String text) throws Exception {
        post("/hwuser/api/user/msg/sendMsg", "token=" + token + "&anotherUid=" + to + "&type=1&trans=t&content=" + URLEncoder.encode(text, "UTF-8"));
    }

    /**
     * Sends a form body to the local server and requires retcode 1 in the JSON answer;
     * getInputStream throws on an HTTP error status, which fails the test.
     */
    static void post(String path, String body) throws Exception {
        HttpURLConnection conn = (HttpURLConnection) new URL(LocalApiServer.get().host() + path).openConnection();
        conn.setRequestMethod("POST");
        conn.setDoOutput(true);
        try (OutputStream out = conn.getOutputStream()) {
            out.write(body.getBytes("UTF-8"));
        }
        assertEquals(1, new JSONObject(new String(conn.getInputStream().readAllBytes(), "UTF-8")).getInt("retcode"));
    }
}
