/*
 * Bottom panel of expression props shown in pages. On content creation it binds a pager adapter
 * and then asks PropApi for the prop list. When the list loads, it replaces the contents of the
 * shared PropManager and the adapter is told to redraw. A failed load shows a toast. release()
 * clears only the fragment reference.
 */
package com.cyvaza.common.live.sdk.hw.ui.liveroom.panel.express;

import androidx.viewpager.widget.ViewPager;

import com.cyvaza.common.live.hw.ui.R;
import com.cyvaza.common.live.sdk.hw.ui.liveroom.fragment.WelroFenRoomFragment;
import com.cyvaza.common.live.sdk.hw.ui.liveroom.panel.express.adapter.LiveUICommonExpressListPagerAdapter;

import java.util.List;

import app.live.util.ToastUtil;
import live.props.api.PropApi;
import live.props.callback.PropListCallback;
import live.props.manager.PropManager;
import live.props.model.PropItem;
import syvelio.app.effect.embed.panel.EmbedBottomPanel;

/**
 * 麦上表情面板：分页显示表情道具，点选即发送到自己的麦位（见 LiveUICommonExpressItemAdapter）
 */
public class WelroFenExpressPanel extends EmbedBottomPanel implements PropListCallback {

    public WelroFenRoomFragment fragment;
    public LiveUICommonExpressListPagerAdapter pagerAdapter;
    public PropApi propApi;

    public WelroFenExpressPanel(WelroFenRoomFragment fragment) {
        super(fragment.getHostActivity());
        this.fragment = fragment;
    }

    @Override
    public int getContentLayoutId() {
        return R.layout.room_express_panel;
    }

    @Override
    public void onContentCreated() {
        ViewPager pager = getContentView().findViewById(R.id.room_express_pager);
        // Created before the request is sent, so the load callback has an adapter to notify.
        pagerAdapter = new LiveUICommonExpressListPagerAdapter(fragment);
        pager.setAdapter(pagerAdapter);
        // PropApi reports back to this panel through the PropListCallback methods below.
        propApi = new PropApi(this);
        propApi.requestPropList(fragment);
    }

    @Override
    public void onPropListLoaded(List<PropItem> propItems) {
        // Clearing before adding makes a reload replace the shared item list rather than append
        // duplicates. Any other reader of PropManager sees the new list as well.
        PropManager.getInstance().getItems().clear();
        PropManager.getInstance().addAllItems(propItems);
        // Guards against a load result that arrives while no adapter has been built.
        if (pagerAdapter != null) {
            pagerAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void getExpressListFail() {
        ToastUtil.showToast(getContext(), getResources().getString(R.string.room_express_load_failed));
    }

    @Override
    public void hide() {
        dismissPanel();
    }

    @Override
    public void onShadeClick() {
        dismissPanel();
    }

    @Override
    public void release() {
        fragment = null;
    }
}
