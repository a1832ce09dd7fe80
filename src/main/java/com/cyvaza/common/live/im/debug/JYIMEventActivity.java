/*
 * Debug screen that lists the entries of the RoomInfoManager singleton in a vertical RecyclerView,
 * one JYIMHolder row per entry, and refreshes when the local broadcast
 * "com.cyvaza.common.live.im.update_event" arrives. onCreate builds the list before registering
 * for that action, so adapter and layoutManager already exist when handleIntent uses them.
 */
package com.cyvaza.common.live.im.debug;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import syvelio.framework.activity.MageActivity;
import syvelio.framework.adapter.template.AdapterForActivity;

import com.cyvaza.common.live.liveimlibrary.R;

import app.events.TimEngine;
import app.model.room.RoomInfoManager;
import adapter.AdapterFactory;
import app.core.adapter.source.ViewTypeHolder;

public class JYIMEventActivity extends MageActivity {

    public RecyclerView recyclerView;

    /**
     * 列表处理对象
     */
    public AdapterForActivity adapter;

    /**
     * 布局处理对象
     */
    public LinearLayoutManager layoutManager;


    @Override
    public void handleIntent(String action, Intent intent) {
        super.handleIntent(action, intent);

        if (action.equals("com.cyvaza.common.live.im.update_event")) {
            adapter.notifyDataSetChanged();
            // Follows the bottom only if the user was already there: with 10 items after the
            // update, a last fully visible position of 8 means the newest row sits just below, so
            // the list scrolls to 9; any position further up leaves the scroll alone.
            if (layoutManager.findLastCompletelyVisibleItemPosition() == RoomInfoManager.getInstance().getCount() - 2) {
                recyclerView.scrollToPosition(RoomInfoManager.getInstance().getCount() - 1);
            }
        }


    }

    public TextView tvLoginUid;

    public TextView tvGroupId;


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_im_event);


        tvLoginUid = (TextView) findViewById(R.id.tv_login_uid);
        tvGroupId = (TextView) findViewById(R.id.tv_group_id);

        // Shows the IM session's default room group (empty before a session or group exists).
        TimEngine engine = TimEngine.getInstance();
        tvGroupId.setText(String.format(getString(R.string.cur_group_id), engine == null || engine.getGroupDefault() == null ? "" : engine.getGroupDefault().title));

        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);

        layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        // Every position reports view type 0, the only type registered below, so each row is a
        // JYIMHolder.
        adapter = AdapterFactory.createActivityAdapter(this, new ViewTypeHolder() {
            @Override
            public int getViewType(int position) {
                return 0;
            }
        }).addContentItem(0, JYIMHolder.class)
                .setDataSource(RoomInfoManager.getInstance()).build();
        recyclerView.setAdapter(adapter);

        // Opens scrolled to the newest, last entry.
        recyclerView.scrollToPosition(adapter.getItemCount() - 1);

        registerLocalReceiver(new String[]{"com.cyvaza.common.live.im.update_event"});


    }

}
