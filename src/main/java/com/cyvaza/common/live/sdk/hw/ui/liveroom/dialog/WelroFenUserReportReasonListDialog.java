/*
 * Shows a bottom panel that lists report reasons fetched from the server for a target user in a
 * live room, and submits the chosen reason. When the content is created, the views are bound and a
 * POST request carrying the report type loads the reasons into the shared reasons list, which the
 * nested adapter renders. Tapping a row passes that reason's label and id to doReport, which works
 * out a report code if none was given and hands everything to a ReportUser instance, with this
 * panel as its result listener. A successful report, a returned message, a failed reason load, the
 * back row and the shade all close the panel.
 */
package com.cyvaza.common.live.sdk.hw.ui.liveroom.dialog;

import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.util.JsonUtils;

import syvelio.app.effect.embed.panel.EmbedBottomPanel;
import syvelio.framework.activity.MageActivity;

import com.cyvaza.common.live.hw.ui.R;
import com.cyvaza.common.live.sdk.hw.ui.liveroom.fragment.WelroFenRoomFragment;

import app.live.response.LiveResponseProxy;
import app.live.response.HttpRequest;
import app.live.response.RequestFactory;
import app.live.util.ToastUtil;
import app.report.model.LabelCount;
import app.report.listener.ResultListener;
import app.live.room.info.LiveRoomInfoManager;
import app.live.usercard.ReportUser;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 直播间 举报理由选择对话框
 */
public class WelroFenUserReportReasonListDialog extends EmbedBottomPanel implements View.OnClickListener, ResultListener {

    /**
     * reportType values. doReport checks only for TYPE_NONE, together with a non-empty roomId,
     * when it works out a report code.
     */
    public static final int TYPE_NONE = 0;
    public static final int TYPE_EXTRA = 1;

    public WelroFenRoomFragment roomFragment;
    public RecyclerView reasonList;
    public ReasonAdapter reasonAdapter;
    public List<LabelCount> reasons;
    /**
     * Extra data sent unchanged with each report. It stays empty unless the first constructor
     * supplies it.
     */
    public String reportExtra = "";
    public final ReportUser reportPresenter;
    public RelativeLayout backLayout;
    public String targetUserId;
    public int reportType = 0;
    public String sourceId;
    /**
     * Zero means no code was given. doReport then works one out and stores it here, so later
     * reports from the same panel reuse it.
     */
    public int reportCode = 0;
    public String roomId;
    public boolean showBackButton;

    /**
     * This is the only constructor that sets reportCode and reportExtra. The others leave them at
     * 0 and empty, so the code is worked out on the first report.
     */
    public WelroFenUserReportReasonListDialog(WelroFenRoomFragment fragment,
                                            String targetUserId,
                                            int reportType,
                                            String sourceId,
                                            String roomId,
                                            int reportCode,
                                            String reportExtra,
                                            boolean showBackButton) {
        // The panel is attached to the fragment's host activity, which is also used for the list
        // layout manager, row inflation and toasts.
        super(fragment.getHostActivity());

        this.roomFragment = fragment;
        this.reportPresenter = new ReportUser();
        this.targetUserId = targetUserId;
        this.reportType = reportType;
        this.sourceId = sourceId;
        this.roomId = roomId;
        this.reportCode = reportCode;
        this.reportExtra = reportExtra;
        this.showBackButton = showBackButton;
    }

    public WelroFenUserReportReasonListDialog(WelroFenRoomFragment fragment,
                                            String targetUserId,
                                            int reportType,
                                            String sourceId,
                                            String roomId,
                                            boolean showBackButton) {
        super(fragment.getHostActivity());

        this.roomFragment = fragment;
        this.reportPresenter = new ReportUser();
        this.targetUserId = targetUserId;
        this.reportType = reportType;
        this.sourceId = sourceId;
        this.roomId = roomId;
        this.showBackButton = showBackButton;
    }

    public WelroFenUserReportReasonListDialog(WelroFenRoomFragment fragment,
                                            AttributeSet attrs,
                                            String targetUserId,
                                            int reportType,
                                            String sourceId,
                                            String roomId,
                                            boolean showBackButton) {
        super(fragment.getHostActivity(), attrs);

        this.roomFragment = fragment;
        this.reportPresenter = new ReportUser();
        this.targetUserId = targetUserId;
        this.reportType = reportType;
        this.sourceId = sourceId;
        this.roomId = roomId;
        this.showBackButton = showBackButton;
    }

    public WelroFenUserReportReasonListDialog(WelroFenRoomFragment fragment,
                                            AttributeSet attrs,
                                            int defStyleAttr,
                                            String targetUserId,
                                            int reportType,
                                            String sourceId,
                                            String roomId,
                                            boolean showBackButton) {
        super(fragment.getHostActivity(), attrs, defStyleAttr);

        this.roomFragment = fragment;
        this.reportPresenter = new ReportUser();
        this.targetUserId = targetUserId;
        this.reportType = reportType;
        this.sourceId = sourceId;
        this.roomId = roomId;
        this.showBackButton = showBackButton;
    }

    @Override
    public int getContentLayoutId() {
        return R.layout.hw_live_ui_user_data_card_report_dialog;
    }

    @Override
    public void release() {

    }

    @Override
    public void hide() {
        // Hiding, tapping the shade and the back button all close the panel through dismissPanel.
        dismissPanel();
    }

    @Override
    public void onShadeClick() {
        dismissPanel();
    }

    @Override
    public void onContentCreated() {
        // Views must be bound first, because initAdapter sets the layout manager and adapter on
        // reasonList.
        initViews();

        initAdapter();
    }

    private void initAdapter() {
        // The response handler calls reasonAdapter.notifyDataSetChanged, but reasonAdapter is
        // assigned only below, so the reply must not be delivered before these lines run.
        loadReportReasons(this.roomFragment, reportType);

        reasonList.setLayoutManager(new LinearLayoutManager(roomFragment.getHostActivity()));
        reasonAdapter = new ReasonAdapter();
        reasonList.setAdapter(reasonAdapter);
    }

    private void initViews() {
        backLayout = findViewById(R.id.rl_back);
        reasonList = findViewById(R.id.recycler_view);
        backLayout.setOnClickListener(this);
        // When visible, the back row's tap is handled in onClick, which closes the panel.
        if (showBackButton) {
            backLayout.setVisibility(View.VISIBLE);
        } else {
            backLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.rl_back) {
            dismissPanel();
        }
    }


    private void doReport(MageActivity activity, String targetUserId, int reportType, String reasonNum, String reason, String
            sourceId) {

        // A code is worked out only when none was given. With reportType TYPE_NONE and a roomId
        // set, findUserById(roomId) returning a user gives 3153 and returning null gives 3152. Any
        // other type, or an empty roomId, gives 3154.
        if (reportCode == 0) {
            if ((this.reportType == TYPE_NONE) && !TextUtils.isEmpty(roomId)) {
                if (LiveRoomInfoManager.getInstance().findUserById(roomId) != null) {
                    reportCode = 3153;
                } else {
                    reportCode = 3152;
                }
            } else {
                reportCode = 3154;
            }
        }

        // The result comes back through onComplete or onCompleteWithMessage on this panel; both
        // show a toast and close it.
        reportPresenter.submitReport(activity, targetUserId, reportType, reasonNum, reason, sourceId, reportCode, reportExtra, this);
    }

    public class ReasonAdapter extends RecyclerView.Adapter<ReasonAdapter.ReasonViewHolder> {
        @NotNull
        @Override
        public ReasonAdapter.ReasonViewHolder onCreateViewHolder(@NotNull ViewGroup viewGroup, int i) {
            return new ReasonAdapter.ReasonViewHolder(LayoutInflater.from(roomFragment.getHostActivity()).inflate(R.layout.hw_live_ui_user_data_card_report_item, viewGroup, false));
        }

        @Override
        public void onBindViewHolder(@NotNull ReasonAdapter.ReasonViewHolder holder, final int position) {
            // A row is bound only when the list is non-empty and the label has text. Otherwise its
            // text and click listener are cleared, so a recycled row cannot submit a stale reason.
            if (reasons != null && reasons.size() > 0 && holder.nameView != null && !TextUtils.isEmpty(reasons.get(position).getLabel())) {
                holder.nameView.setText(reasons.get(position).getLabel());
                holder.nameView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The reason id, parsed into count, is sent as a string: reasonId 7
                        // becomes reasonNum "7", with the label as the reason text. The entry is
                        // read at the bound position when the row is tapped.
                        doReport(roomFragment.getHostActivity(), targetUserId, reportType, String.valueOf(reasons.get(position)
                                .getCount()), reasons.get(position).getLabel(), sourceId);
                    }
                });
            } else if (holder.nameView != null) {
                holder.nameView.setText("");
                holder.nameView.setOnClickListener(null);
            }
        }

        @Override
        public int getItemCount() {
            // reasons is null until the first successful load, so the list starts with no rows.
            return reasons == null ? 0 : reasons.size();
        }

        public class ReasonViewHolder extends RecyclerView.ViewHolder {
            public TextView nameView;

            public ReasonViewHolder(View view) {
                super(view);
                nameView = view.findViewById(R.id.tv_report_name);
            }
        }
    }

    @Override
    public void onComplete() {
        // A fixed success toast; onCompleteWithMessage shows the passed message instead.
        ToastUtil.showToast(roomFragment.getHostActivity(), "您已举报成功，官方后台正在审核中");
        dismissPanel();
    }

    @Override
    public void onCompleteWithMessage(String message) {
        ToastUtil.showToast(roomFragment.getHostActivity(), message);
        dismissPanel();
    }

    /**
     * 获取举报理由
     */
    private void loadReportReasons(WelroFenRoomFragment fragment, int type) {
        // A POST bound to the fragment that sends the report type as the type parameter; for
        // example, TYPE_EXTRA sends type=1.
        HttpRequest request = RequestFactory.newPost("hwuser/api/report/data").bind(fragment).setRequestDesc
                ("举报理由").addParam("type", String.valueOf(type));
        request.send(new LiveResponseProxy() {
            @Override
            public void onSuccess(HttpRequest request, JSONObject json) {
                try {
                    // Each success replaces the old list with a new one. Each reportInfo entry
                    // becomes a LabelCount with reasonText as its label and reasonId stored as its
                    // count. If parsing throws partway through, the entries read so far stay in
                    // reasons, but the adapter is not notified.
                    reasons = new ArrayList<>();
                    JSONArray arr = JsonUtils.getJSONArray(json, "reportInfo");
                    for (int i = 0; i < arr.length(); i++) {
                        JSONObject sub = arr.getJSONObject(i);
                        LabelCount reason = new LabelCount();
                        reason.setLabel(JsonUtils.getString("reasonText", sub));
                        reason.setCount(JsonUtils.getInt("reasonId", sub));
                        reasons.add(reason);
                    }
                    reasonAdapter.notifyDataSetChanged();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(int errorCode, String errorMessage) {
                // After the base handling, a failure toast is shown and the panel closes with an
                // empty list.
                super.onError(errorCode, errorMessage);
                ToastUtil.showToast(fragment.getHostActivity(), "获取举报理由失败");
                dismissPanel();
            }
        });
    }

}
