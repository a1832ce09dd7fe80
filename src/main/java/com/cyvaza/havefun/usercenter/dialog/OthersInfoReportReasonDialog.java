/*
 * Bottom panel that lists report reasons for the user shown in OthersInfoActivity. initViews takes
 * the reasons from the activity presenter's getGiftList and shows them in a vertical RecyclerView.
 * A tap on a reason builds request params and passes them to the action presenter's reportUser,
 * then closes the panel. Only the first constructor sets activity, which initViews and taps depend
 * on.
 */
package com.cyvaza.havefun.usercenter.dialog;

import android.content.DialogInterface;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import syvelio.framework.activity.MageActivity;

import com.cyvaza.common.live.sdk.base.ui.framework.panels.LiveBottomPanelForActivity;
import com.cyvaza.havefun.usercenter.R;
import com.cyvaza.havefun.usercenter.activity.OthersInfoActivity;
import com.cyvaza.havefun.usercenter.adapter.OthersInfoReportListAdapter;

import app.lorlavan.message.model.CountBean;

import java.util.HashMap;
import java.util.List;

public class OthersInfoReportReasonDialog extends LiveBottomPanelForActivity {


    public OthersInfoActivity activity;
    public RecyclerView reasonList;
    public List<CountBean> reasons;

    public OthersInfoReportReasonDialog(@NonNull MageActivity hostActivity) {
        super(hostActivity);
        // The cast throws ClassCastException if the host is any other MageActivity.
        activity = (OthersInfoActivity) hostActivity;
    }

    public OthersInfoReportReasonDialog(@NonNull MageActivity hostActivity, int themeResId) {
        super(hostActivity, themeResId);
    }

    public OthersInfoReportReasonDialog(@NonNull MageActivity hostActivity, boolean cancelable,
            DialogInterface.OnCancelListener cancelListener) {
        super(hostActivity);
        setCancelable(cancelable);
        setOnCancelListener(cancelListener);
    }

    @Override
    public void onPanelReady() {
        // Both listeners are empty, so showing and dismissing trigger nothing extra.
        this.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {

            }
        });
        this.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {

            }
        });
    }

    @Override
    public int getLayoutRes() {
        return R.layout.lib_user_others_info_report_reason_list;
    }

    @Override
    public void initViews() {
        reasonList = (RecyclerView) findViewById(R.id.rv_report_list_others_info_lib_user);
        // The list is kept in a field so the tap handler indexes the same list the adapter shows.
        reasons = activity.getPresenter().getGiftList();
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        reasonList.setLayoutManager(layoutManager);
        OthersInfoReportListAdapter adapter = new OthersInfoReportListAdapter(getContext(), reasons);
        reasonList.setAdapter(adapter);
        adapter.setListener(new OthersInfoReportListAdapter.OnReasonClickListener() {
            @Override
            public void onReasonClick(int position) {
                HashMap<String,String> params = new HashMap<>();
                // report_id comes from the activity intent's "userId" extra. The chosen
                // CountBean's count becomes reason_id and its name becomes reason_text, while type
                // and user_role are fixed. For example, a reason with count 5 gives reason_id "5".
                params.put("report_id",activity.getIntent().getStringExtra("userId"));
                params.put("type","0");
                params.put("reason_id",reasons.get(position).getCount()+"");
                params.put("reason_text",reasons.get(position).getName());
                params.put("user_role","3005");

                activity.getPresenter().getActionPresenter().reportUser(params);
                // The panel closes right after handing off the report, without waiting for its
                // result.
                dismiss();
            }
        });
    }
}
