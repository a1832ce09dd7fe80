/*
 * Drives the square's naming purchase end to end against the local API server. It logs a new user
 * in, starts the chat engine and opens the square chat screen. It then opens the naming panel
 * twice through confirm. The first confirm dialog is cancelled, and the server balance must stay
 * the same. The second is confirmed, and the balance must drop by exactly the price the panel
 * showed, with the naming info now listing the buyer. The price field is written by every confirm
 * call and read by the final balance assertion.
 */
package com.cyvaza.havefun.message.activity.group;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;

import app.events.TimEngine;
import app.framework.db.dao.BaseDao;
import chat.kit.ChatKit;
import chat.util.HWChatLauncher;

import com.cyvaza.common.live.sdk.base.ui.framework.dialog.WelroFenManageConfirmDialog;
import com.cyvaza.havefun.R;
import com.cyvaza.havefun.message.ChatTestLogin;
import com.cyvaza.havefun.message.panel.GroupChatNamingPanel;

import localapi.LocalApiServer;
import localapi.handlers.ChatApi;
import localapi.handlers.RoomApi;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import syvelio.framework.MageApplication;

/**
 * The square's naming: 取消 in the confirm dialog closes it, 确定 buys the naming at the panel's
 * price, paid from the user's balance.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SquareNamingTest {

    @After
    public void tearDown() {
        // Closes the databases the DAOs opened during the test, so the static DAO layer holds
        // nothing into the next test.
        BaseDao.closeAll();
    }

    /**
     * Last price read by confirm; the buy assertion compares the balance drop against it.
     */
    long price;

    /**
     * Shows a new naming panel for the screen's room, waits for its price, records it and taps the
     * naming button; the latest dialog is cast to the confirm dialog, so a different dialog fails
     * the test with a ClassCastException.
     */
    WelroFenManageConfirmDialog confirm(SquareChatActivity square) throws Exception {
        GroupChatNamingPanel panel = new GroupChatNamingPanel(square, square.getRoomUid());
        panel.show();
        // The price loads asynchronously; reading it before it is positive would record 0, and the
        // buy would then seem to charge nothing.
        SquareChatActivityTest.waitFor(() -> panel.currentPrice > 0);
        price = panel.currentPrice;
        panel.findViewById(R.id.lib_im_chat_naming_btn).performClick();
        return (WelroFenManageConfirmDialog) ShadowDialog.getLatestDialog();
    }

    @Test
    public void confirmBuysTheNamingFromTheBalanceAndCancelCloses() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        String me = LocalApiServer.get().store().newUid();
        ChatTestLogin.login(app, me);
        // Clearing the static kit makes initChat build a new one for this login instead of reusing
        // the kit from an earlier test.
        ChatKit.instance = null;
        HWChatLauncher.initChat(app);
        // The square screen is created only once the IM engine exists and reports connected.
        SquareChatActivityTest.waitFor(() -> TimEngine.getInstance() != null && TimEngine.getInstance().connected);
        Intent intent = new Intent(app, SquareChatActivity.class)
                .putExtra("nickname", "广场").putExtra("roomUid", ChatApi.SQUARE_ROOM_UID)
                .putExtra("groupId", ChatApi.SQUARE_GROUP_ID);
        ActivityController<SquareChatActivity> screen = Robolectric.buildActivity(SquareChatActivity.class, intent).create();
        // Set as the current activity between create and start, so lookups of the current activity
        // during the later lifecycle steps and dialogs return this screen.
        MageApplication.setCurrentActivity(screen.get());
        SquareChatActivity square = screen.start().resume().visible().get();
        // Baseline read straight from the server store, not from the screen.
        long balance = RoomApi.balance(LocalApiServer.get().store(), me);

        WelroFenManageConfirmDialog dialog = confirm(square);
        assertEquals("取消", dialog.cancelButton.getText().toString());
        dialog.cancelButton.performClick();
        SquareChatActivityTest.waitFor(() -> false); // a buy would have reached the server meanwhile
        assertEquals(balance, RoomApi.balance(LocalApiServer.get().store(), me));

        dialog = confirm(square);
        assertEquals("确定", dialog.confirmButton.getText().toString());
        dialog.confirmButton.performClick();
        // Waits for any drop, then checks its size exactly: a balance of 1000 and a price of 300
        // must leave 700.
        SquareChatActivityTest.waitFor(() -> RoomApi.balance(LocalApiServer.get().store(), me) < balance);
        assertEquals(balance - price, RoomApi.balance(LocalApiServer.get().store(), me));
        // The naming info must contain the buyer as the JSON pair "uid":"<me>".
        assertTrue(SquareChatActivityTest.get("/hwuser/api/chat/naming/chat_naming_info").contains("\"uid\":\"" + me + "\""));
        screen.pause().stop().destroy();
    }
}
