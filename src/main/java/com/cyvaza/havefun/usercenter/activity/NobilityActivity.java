/*
 * Shows the user's nobility status: a header with a back button and a rules link, then an icon, a
 * name, a status, growth points, a progress bar and a three-column grid of privileges. initContent
 * inflates the content, binds its views, builds the grid adapter and starts
 * MyNobilityPresenter.loadNobilityInfo. The result comes back in onNobilityLoaded, which fills the
 * grid and the widgets from a ChatListBean. A single onClick routes all three clickable views by
 * id, and a failed load changes nothing on screen.
 */
package com.cyvaza.havefun.usercenter.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import adapter.AdapterFactory;
import app.core.adapter.source.ViewTypeHolder;
import app.batch.factory.CommandJump;
import app.util.DensityUtils;

import syvelio.framework.adapter.template.AdapterForActivity;

import com.cyvaza.havefun.framework.template.activity.HWActivityTitleContent;
import com.cyvaza.havefun.usercenter.R;
import com.cyvaza.havefun.usercenter.viewholder.NobilityPrerogativeViewHolder;
import com.cyvaza.havefun.usercenter.widget.GridSpacingItemDecoration;
import com.cyvaza.havefun.usercenter.widget.NobilityProgress;

import app.net.request.ApiUrls;
import app.lorlavan.message.model.ChatListBean;
import app.family.adapter.NobilityAuthAdapter;
import app.family.presenter.MyNobilityPresenter;
import app.lorlavan.message.callback.InfoCallback;
import lib.image.loader.ImageLoader;

public class NobilityActivity extends HWActivityTitleContent implements View.OnClickListener, InfoCallback {

    public ImageView nobilityIcon;
    public TextView descText;
    public TextView nameText;
    public TextView statusText;
    public TextView pointText;
    public NobilityProgress progressBar;
    public RecyclerView pointList;
    /**
     * Built in initPrerogativeList over prerogativeData, which onNobilityLoaded refills before
     * calling notifyDataSetChanged.
     */
    public AdapterForActivity adapter;
    public NobilityAuthAdapter prerogativeData;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStatusBarMode(0);
        setStatusBarColor(getColorById(R.color.color_skin_bg));
    }

    @Override
    public void initTitle(FrameLayout container) {
        View headView = LayoutInflater.from(this).inflate(R.layout.lib_framework_common_head, container, false);
        ImageView ivBack = headView.findViewById(R.id.lib_frame_iv_back);
        TextView headTitle = headView.findViewById(R.id.lib_frame_title);
        TextView headTitleRight = headView.findViewById(R.id.lib_frame_rightName);


        ivBack.setImageResource(R.drawable.hw_banner_black_back_arrow);
        headTitle.setText("贵族特权");
        headTitleRight.setText("规则说明");
        // The rules label is set to white in code, overriding the shared header's text color.
        headTitleRight.setTextColor(Color.parseColor("#ffffff"));
        headTitleRight.setVisibility(View.VISIBLE);

        ivBack.setOnClickListener(this);
        headTitleRight.setOnClickListener(this);
        container.addView(headView);
    }

    @Override
    public void onClick(View v) {
        // One handler serves the back arrow, the rules link and the all-privileges view wired in
        // bindViews.
        if (R.id.lib_frame_iv_back == v.getId()) {
            finish();
        } else if (R.id.lib_frame_rightName == v.getId()) {
            // 贵族特权 规则说明
            CommandJump.forCommand("LSDK_WebBrowser")
                    .withParam("url", ApiUrls.nobilityRuleUrl)
                    .start(NobilityActivity.this);
        } else if (R.id.all_nobility_prerogative_desc == v.getId()) {
            // 全部特权
            CommandJump.forCommand("NobilityDetailsActivity")
                    .start(NobilityActivity.this);
        }
    }

    @Override
    public void initContent(FrameLayout container) {
        container.setBackgroundColor(getColorById(R.color.color_skin_bg));
        //  内容区域
        container.addView(LayoutInflater.from(this).inflate(R.layout.lib_user_current_nobility_prerogative_layout, null));
        bindViews();
        initPrerogativeList();
    }

    private void initPrerogativeList() {
        prerogativeData = new NobilityAuthAdapter();

        // Every position reports type 1, the only type registered below; a new row type needs both
        // a getViewType case and a matching addContentItem.
        adapter = AdapterFactory.createActivityAdapter(this, new ViewTypeHolder() {
            @Override
            public int getViewType(int position) {
                return 1;
            }})
                .setDataSource(prerogativeData)
                .addContentItem(1, NobilityPrerogativeViewHolder.class)
                .build();
        // The span count of 3 must match the first argument of GridSpacingItemDecoration, which
        // takes a 30 dp gap converted to pixels.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 3);
        pointList.setLayoutManager(gridLayoutManager);
        pointList.addItemDecoration(new GridSpacingItemDecoration(
                3, DensityUtils.dpToPx(this, 30.0F), false));
        pointList.setAdapter(adapter);

        // The load starts only after the adapter is attached, so the result fills a list that is
        // already in place.
        new MyNobilityPresenter(this, this).loadNobilityInfo();
    }

    @Override
    public void onNobilityLoaded(ChatListBean info) {
        // The ChatListBean fields are reused: messages fill the privilege grid, totalCount is the
        // growth value, tip is the icon image, token is the nobility name and pageNum selects the
        // status.
        prerogativeData.setData(info.getMessages());
        adapter.notifyDataSetChanged();
        progressBar.setLevels(info.getTotalCount(), info.getUnread(), info.getOffset(), info.getBanner(), info.getAvatar(), info.getPageNum());
        ImageLoader.with(this).load(info.getTip()).into(nobilityIcon);
        // pageNum 0 shows "未激活" in EEC9A0, and 1 and 2 both show "已尊享" in A3AABF; any other value
        // leaves the status text as it was.
        if (info.getPageNum() == 0) {
            statusText.setTextColor(getResources().getColor(R.color.color_EEC9A0));
            statusText.setText("未激活");
        } else if (info.getPageNum() == 1) {
            statusText.setTextColor(getResources().getColor(R.color.color_A3AABF));
            statusText.setText("已尊享");
        } else if (info.getPageNum() == 2) {
            statusText.setTextColor(getResources().getColor(R.color.color_A3AABF));
            statusText.setText("已尊享");
        }
        // With a token of "A", the name reads "嗨玩贵族·A" and the description reads "A特权".
        nameText.setText("嗨玩贵族·" + info.getToken());
        pointText.setText("成长值："+ info.getTotalCount());
        descText.setText(info.getToken() + "特权");
    }

    @Override
    public void onLoadFailed(String msg) {}

    private void bindViews() {
        // The lookups go through the activity rather than the inflated view, which works only
        // because initContent has already added the content.
        nobilityIcon = (ImageView)findViewById(R.id.current_nobility_prerogative_icon);
        statusText = (TextView)findViewById(R.id.current_nobility_prerogative_status);
        nameText = (TextView)findViewById(R.id.current_nobility_prerogative_name);
        pointText = (TextView)findViewById(R.id.current_nobility_prerogative_point);
        progressBar = (NobilityProgress)findViewById(R.id.live_progressbar);
        descText = (TextView)findViewById(R.id.nobility_prerogative_desc);
        pointList = (RecyclerView)findViewById(R.id.nobility_prerogative_point_list);
        // The all-privileges entry shares the activity's onClick and opens
        // NobilityDetailsActivity.
        findViewById(R.id.all_nobility_prerogative_desc).setOnClickListener(this);

    }


}
