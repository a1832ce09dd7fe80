/*
 * One sub page of the mic-seat management panel, listing the seat users loaded for its page type.
 * onCreateView builds a single-view-type adapter over seatUsers, sets the room id and starts
 * loadList. MicSeatApi answers through SeatStatusCallback, which replaces the list and redraws it.
 * Seat actions go through MicSeatSettingPresenter, whose reply callbacks call loadList again, so a
 * change is followed by a full reload of the page.
 */
package com.cyvaza.common.live.sdk.hw.ui.liveroom.panel.mic_seat_setting.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cyvaza.common.live.hw.ui.R;
import com.cyvaza.common.live.sdk.hw.ui.liveroom.viewholder.HWMicSeatSettingViewHolder;

import java.util.List;

import adapter.AdapterFactory;
import app.core.adapter.source.ViewTypeHolder;
import app.live.room.list.SeatUserList;
import app.report.listener.SeatStatusCallback;
import app.report.model.SeatUser;
import live.mic.api.MicSeatApi;
import syvelio.framework.adapter.template.AdapterForFragment;

/**
 * 连麦管理面板的一个子页：在麦用户（0）、申请上麦列表（1）或观众列表（2），每行由 HWMicSeatSettingViewHolder 展示
 */
public class HWMicSeatSettingSubManagerPageFragment extends HWMicSeatSettingBasePageFragment implements SeatStatusCallback {

    public RecyclerView recyclerView;

    public AdapterForFragment adapter;

    /**
     * 当前页的用户列表
     */
    public SeatUserList seatUsers = new SeatUserList();

    /**
     * Created with this fragment as its callback, so responses land in onSeatsUpdated or
     * onSeatError.
     */
    public MicSeatApi micSeatApi = new MicSeatApi(this);

    /**
     * The presenter keeps a reference to this page so it can reload the list after an action.
     */
    public MicSeatSettingPresenter micSeatPresenter = new MicSeatSettingPresenter(this);

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.hw_live_ui_mic_seat_setting_sub_page, container, false);
        recyclerView = view.findViewById(R.id.mic_seat_sub_page_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // Every position maps to view type 0, the only type registered, so every row uses
        // HWMicSeatSettingViewHolder.
        adapter = AdapterFactory.createFragmentAdapter(this, new ViewTypeHolder() {
            @Override
            public int getViewType(int position) {
                return 0;
            }
        }).setDataSource(seatUsers)
                .addContentItem(0, HWMicSeatSettingViewHolder.class)
                .build();
        recyclerView.setAdapter(adapter);
        // getRoomId reads the fragment arguments, so the arguments must be set before the view is
        // created.
        seatUsers.setRoomId(getRoomId());
        // Loading starts on every view creation, so a page whose view is rebuilt fetches its list
        // again.
        loadList();
        return view;
    }

    /**
     * 按页类型请求列表
     */
    public void loadList() {
        // Type 0 loads the users on mic, type 1 the apply list, and any other value the audience
        // list. The trailing 1 is passed unchanged to both of the last two requests.
        if (getPageType() == 0) {
            micSeatApi.requestOnPusherList(this, getRoomId());
        } else if (getPageType() == 1) {
            micSeatApi.requestApplyList(this, getRoomId(), 1);
        } else {
            micSeatApi.requestAudienceList(this, getRoomId(), 1);
        }
    }

    public int getPageType() {
        return getSubPageType();
    }

    public MicSeatSettingPresenter getMicSeatPresenter() {
        return micSeatPresenter;
    }

    @Override
    public void onSeatsUpdated(List<SeatUser> list) {
        // Reset before adding, so each response replaces the list rather than appending to it.
        seatUsers.reset();
        seatUsers.addAllItems(list);
        // Guards against a response that arrives while no adapter has been built.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onSeatError(String msg) {
        // A null or empty message is dropped without a toast.
        if (msg != null && !msg.isEmpty()) {
            showToast(msg, Toast.LENGTH_SHORT);
        }
    }
}
