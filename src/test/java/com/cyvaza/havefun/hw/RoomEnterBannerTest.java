package com.cyvaza.havefun.hw;

import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cyvaza.common.live.hw.ui.R;
import com.cyvaza.common.live.sdk.hw.ui.widget.userenter.WelroFenUserEnterFramLayout2;
import com.cyvaza.havefun.framework.bean.UserInfoBean;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import java.net.HttpURLConnection;
import java.net.URL;

import app.events.TimEngine;
import app.live.entrance.ChatAreaPresenter;
import core.mage.live.barrage.manager.BarrageManager;
import chat.util.HWChatLauncher;
import live.ui.sdk.LiveUISdk;
import localapi.Envelope;
import localapi.LocalApiServer;
import syvelio.app.effect.embed.base.EmbedMasterLayout;
import userstore.UserInfoStore;

/**
 * Another user entering the room comes through the room's IM group (event 1001) and the
 * entrance banner shows their name; the chat area lists the enter line.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RoomEnterBannerTest {

    final RoomScreenTest host = new RoomScreenTest();

    @Before
    public void app() throws Exception {
        // room screens and banners earlier tests left behind would hear the IM broadcast or hold the banner row
        ReflectionHelpers.setStaticField(LocalBroadcastManager.class, "mInstance", null);
        BarrageManager.instance = null;
        host.app();
        // the logged-in user's IM session, as after login
        UserInfoBean me = new UserInfoBean();
        me.setUid(RoomScreenTest.UID);
        me.setImSign("sign-" + RoomScreenTest.UID);
        UserInfoStore.getInstance().saveUserInfo(me);
        LiveUISdk.getCurrentInstance().getUserManager().setCurrentUid(RoomScreenTest.UID);
        HWChatLauncher.startIm(host.app);
        RoomScreenTest.await(() -> TimEngine.getInstance().connected);
    }

    /** Whether an entrance banner under view shows the text. */
    static boolean banner(View view, String text) {
        if (view instanceof WelroFenUserEnterFramLayout2)
            return ((WelroFenUserEnterFramLayout2) view).infoText.getText().toString().contains(text);
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                if (banner(((ViewGroup) view).getChildAt(i), text)) return true;
        return false;
    }

    static EmbedMasterLayout master(View view) {
        if (view instanceof EmbedMasterLayout) return (EmbedMasterLayout) view;
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                EmbedMasterLayout found = master(((ViewGroup) view).getChildAt(i));
                if (found != null) return found;
            }
        return null;
    }

    @Test
    public void anotherUserEnteringShowsTheBannerWithTheirName() throws Exception {
        Object before = TimEngine.getInstance().getGroupByType(0);
        WelroFenRoomActivityImpl room = host.open("5008");
        // the room's IM group join has answered: the engine keeps the joined group in its slot
        RoomScreenTest.await(() -> TimEngine.getInstance().getGroupByType(0) != before
                && "room_5008".equals(TimEngine.getInstance().getGroupByType(0).title));
        // the own entrance (get_into_im) has been listed and its banner has slid out of the effect layer
        ChatAreaPresenter chat = RoomScreenTest.presenter(room).chatPresenter;
        RoomScreenTest.await(() -> chat.dataSource.getItems().stream().anyMatch(e -> e.getMsgType() == 1001)
                && chat.enterManager.barrageItem == null && master(room.getWindow().getDecorView()) != null);
        // a banner lives for its slide only (the frames run at once here): note what each one shows
        boolean[] shown = new boolean[1];
        master(room.getWindow().getDecorView()).setOnHierarchyChangeListener(new ViewGroup.OnHierarchyChangeListener() {
            public void onChildViewAdded(View parent, View child) { shown[0] |= banner(child, "小橙子"); }
            public void onChildViewRemoved(View parent, View child) { }
        });

        String other = LocalApiServer.get().store().newUid();
        Envelope.put(LocalApiServer.get().store().user(other), "nickName", "小橙子");
        HttpURLConnection c = (HttpURLConnection) new URL(LocalApiServer.get().host() + "/hwroom/api/room/into").openConnection();
        c.setDoOutput(true);
        c.getOutputStream().write(("roomId=5008&token=" + LocalApiServer.get().store().issueTokens(other).getString("shortToken")).getBytes("UTF-8"));
        c.getInputStream().readAllBytes();
        RoomScreenTest.await(() -> shown[0]);

        // the chat area lists the enter line with the name (its row as the list binds it)
        RecyclerView list = chat.recyclerView;
        RecyclerView.Adapter adapter = list.getAdapter();
        int last = adapter.getItemCount() - 1;
        RecyclerView.ViewHolder row = adapter.createViewHolder(list, adapter.getItemViewType(last));
        adapter.bindViewHolder(row, last);
        TextView line = row.itemView.findViewById(R.id.live_ui_chat_user_msg_content);
        assertTrue(line.getText().toString(), line.getText().toString().contains("小橙子进入了房间"));
    }
}
