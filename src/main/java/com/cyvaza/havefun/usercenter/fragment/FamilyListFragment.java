/*
 * Shows a paged list of families inside the list template, with a back and help header, and with a
 * create-family footer only for users not in a family. onCreate sets inFamily from the stored user
 * info, and the footer, the list's bottom margin and each row's join button all read that flag.
 * onRefresh and onLoadMore move the page state in listAdapter and ask the lazily made presenter
 * for data. The presenter answers through the DataLoadCallback methods onLoaded, onEmpty and
 * onTip, which update listAdapter and the refresh layout. The retry buttons on the error and
 * bad-network views clear the no-more-data flag and start a new refresh.
 */
package com.cyvaza.havefun.usercenter.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.net.request.ApiUrls;
import app.net.listener.BaseHttpHandler;
import userstore.UserInfoStore;
import app.lorlavan.message.model.FamilyBean;
import app.lorlavan.message.callback.DataLoadCallback;
import app.voice.list.VoiceListPage;
import app.family.presenter.FamilyListPresenter;

import syvelio.framework.layout.PageStatusLayout;

import com.cyvaza.havefun.framework.template.fragment.HWFragmentListTemplate;
import com.cyvaza.havefun.usercenter.R;
import com.cyvaza.havefun.usercenter.viewholder.FamilyListViewHolder;

import app.ui.listener.ThrottledClickListener;
import app.batch.factory.CommandJump;
import app.util.CommonUtils;
import app.util.DensityUtils;
import adapter.AdapterFactory;
import app.core.adapter.source.ViewTypeHolder;
import com.scwang.smart.refresh.layout.api.RefreshLayout;

import java.util.List;

/**
 * 家族列表容器
 */
public class FamilyListFragment extends HWFragmentListTemplate implements DataLoadCallback {

    // 家族列表数据
    public VoiceListPage listAdapter;

    //控制是否在家族里面
    public boolean inFamily = false;

    /**
     * Created on first use by initRefreshLayout and then reused for every load.
     */
    public FamilyListPresenter presenter;

    @Override
    public RecyclerView.LayoutManager createLayoutManager() {
        return new LinearLayoutManager(getContext());
    }

    /**
     * 创建Adapter
     */
    @Override
    public RecyclerView.Adapter createAdapter() {

        // 创建并重置数据列表
        listAdapter = new VoiceListPage();
        listAdapter.reset();

        // 准备视图类型持有者
        ViewTypeHolder typeHolder = new ViewTypeHolder() {
            @Override
            public int getViewType(int position) {
                // Every row uses view type 0, which is the type registered for
                // FamilyListViewHolder below.
                return 0;
            }
        };

        // 创建适配器
        RecyclerView.Adapter adapter = AdapterFactory
                .createFragmentAdapter(this, typeHolder)
                .setDataSource(listAdapter)
                .addContentItem(0, FamilyListViewHolder.class)
                .build();

        return adapter;
    }

    @Override
    public void onFixedFooterReady(FrameLayout footerLayout) {
        super.onFixedFooterReady(footerLayout);
        // A user who is not in a family gets a fixed button that opens the create-family screen.
        if (!inFamily) {
            View view = LayoutInflater.from(getContext()).inflate(R.layout.lib_user_fragment_no_family_footer, null);
            view.findViewById(R.id.btn_create_family).setOnClickListener(new BaseHttpHandler() {
                @Override
                public void onViewClick(View v) {
                    CommandJump.forCommand("CreateFamilyActivity")
                            .go(FamilyListFragment.this);
                }
            });
            footerLayout.addView(view);
        }
    }

    @Override
    public View createErrorView(PageStatusLayout pager) {
        View errorView = LayoutInflater.from(getContext()).inflate(R.layout.hw_ui_error_layout, null, false);
        errorView.setOnClickListener(new ThrottledClickListener() {
            @Override
            public void onViewClick(View view) {
                // Retry order: reopen load-more, reset the page status, then autoRefresh, which
                // runs onRefresh to reload from the reset page.
                getRefreshLayout().setNoMoreData(false);
                resetPageStatus();
                getRefreshLayout().autoRefresh();
            }
        });
        return errorView;
    }

    @Override
    public void onRefreshContainerReady(FrameLayout refreshContainer) {
        super.onRefreshContainerReady(refreshContainer);
        refreshContainer.setBackgroundColor(getResources().getColor(R.color.color_skin_bg));
        getRecyclerView().setBackgroundColor(getResources().getColor(R.color.color_skin_bg));
        if (getRecyclerView() != null) {
            // Reserves 90dp under the list in the same case the create-family footer is added.
            if (!inFamily) {
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) getRecyclerView().getLayoutParams();
                params.bottomMargin = DensityUtils.dp2px(getContext(), 90.0F);
                getRecyclerView().setLayoutParams(params);
            }
        }
    }


    /**
     * Lazily builds the presenter so that refreshes and load-mores share one instance.
     */
    public FamilyListPresenter initRefreshLayout() {
        if (presenter == null) {
            presenter = new FamilyListPresenter(this);
        }
        return presenter;
    }

    public boolean isInFamily() {
        return inFamily;
    }

    /**
     * 加载数据
     */
    @Override
    public void onLoaded(List<FamilyBean> users, String last_key, String refresh) {

        // 数据列表状态为1时重置状态标记
        if (listAdapter.getCount() == 1)
            listAdapter.getItems().clear();

        // 没有返回可用的数据，表示已经加载完毕
        if (CommonUtils.isBlank(last_key))
            getRefreshLayout().setNoMoreData(true);

        // listAdapter takes the new rows plus last_key and the refresh marker;
        // notifyDataSetChanged then redraws every row. For example, a page with 20 families and a
        // blank last_key shows those rows and turns off further load-more.
        listAdapter.update(users, last_key, refresh);
        getAdapter().notifyDataSetChanged();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // inFamily is fixed here, before any view callback reads it, and is not re-read while the
        // fragment lives.
        com.cyvaza.havefun.framework.bean.UserInfoBean.FamilyInfoBean familyInfoBean = UserInfoStore.getInstance().loadUserInfo().getFamilyInfoBean();
        // 1表示在家族中
        if (familyInfoBean.getInFamily() == 1) {
            inFamily = true;
        } else {
            inFamily = false;
        }
    }

    //加载为空
    @Override
    public void onEmpty() {
        // 数据列表状态为1时重置状态标记
        if (listAdapter.getCount() == 1) {
            listAdapter.getItems().clear();
            getAdapter().notifyDataSetChanged();
        }

        // An empty page only shows the empty view when no rows remain. Rows from earlier pages
        // stay on screen.
        if (listAdapter.getItemCount() <= 0) {
            showEmptyView();
            getRefreshLayout().setNoMoreData(true);
        }
    }

    //提示异常
    @Override
    public void onTip(String tips) {
        // 数据列表状态为1时重置状态标记
        if (listAdapter.getCount() == 1) {
            listAdapter.getItems().clear();
            getAdapter().notifyDataSetChanged();
        } else {
            // A failed load more: the next one asks for the same page again.
            listAdapter.decrement();
        }

        // The error view replaces the list only when it holds no rows. Otherwise the rows already
        // loaded are kept.
        if (listAdapter.getItemCount() <= 0) {
            showErrorView();
            getRefreshLayout().setNoMoreData(true);
        }
    }

    @Override
    public void onFixedHeaderReady(FrameLayout headerLayout) {
        // With headerLayout passed as root, the title layout is attached to it and the header
        // itself is returned, so the lookups below search the header.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.lib_user_fragment_no_family_title, headerLayout);
        view.findViewById(R.id.no_family_iv_back_arrow).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The back arrow finishes the hosting activity.
                getActivity().finish();
            }
        });
        view.findViewById(R.id.no_family_iv_help).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The help icon opens the in-app browser command at the family help URL.
                CommandJump.forCommand("LSDK_WebBrowser")
                        .putExtra("url", ApiUrls.FAMILY_HELP_URL)
                        .go(FamilyListFragment.this);
            }
        });
    }


    @Override
    public View createBadNetView(PageStatusLayout pager) {
        View v = LayoutInflater.from(getContext()).inflate(R.layout.hw_bad_net_layout, null, false);
        v.findViewById(R.id.tv_retry).setOnClickListener(new ThrottledClickListener() {
            @Override
            public void onViewClick(View view) {
                getRefreshLayout().setNoMoreData(false);
                resetPageStatus();
                getRefreshLayout().autoRefresh();
            }
        });
        return v;
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        // The page count is raised before the request; onTip lowers it again if that load fails.
        listAdapter.increment();
        initRefreshLayout().loadFamilyList(this, listAdapter, false);
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        // A refresh resets paging, reopens load-more and asks for the first page with the refresh
        // flag set.
        listAdapter.reset();
        getRefreshLayout().setNoMoreData(false);
        initRefreshLayout().loadFamilyList(this, listAdapter, true);
    }
}
