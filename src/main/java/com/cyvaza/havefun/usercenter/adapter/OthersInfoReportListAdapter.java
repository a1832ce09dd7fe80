/*
 * Shows report reasons as a list of text rows and reports a tapped row's position to an optional
 * listener. Each CountBean's name supplies the row text. The caller maps the reported position
 * back to a reason through its own list.
 */
package com.cyvaza.havefun.usercenter.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.lorlavan.message.model.CountBean;

import com.cyvaza.havefun.usercenter.R;

import java.util.ArrayList;
import java.util.List;

public class OthersInfoReportListAdapter extends RecyclerView.Adapter<OthersInfoReportListAdapter.ReasonViewHolder> {

    public Context context;
    public List<CountBean> reasons = new ArrayList<>();
    /**
     * Optional; while it is null, taps on rows do nothing.
     */
    public OnReasonClickListener listener;

    public OthersInfoReportListAdapter(Context context, List<CountBean> reasons) {
        this.context = context;
        this.reasons.clear();
        // The adapter keeps its own copy of the reasons, so later changes to the caller's list are
        // not shown.
        this.reasons.addAll(reasons);
    }

    public interface OnReasonClickListener {
        void onReasonClick(int position);
    }

    @Override
    public int getItemCount() {
        return reasons.size();
    }

    /**
     * The listener can be set at any time, because the check happens at click time rather than at
     * bind time.
     */
    public void setListener(OnReasonClickListener listener) {
        this.listener = listener;
    }

    @NonNull
    @Override
    public ReasonViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.lib_user_others_info_report_reason_list_item, parent, false);
        return new ReasonViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ReasonViewHolder holder, int position) {
        CountBean countBean = reasons.get(position);
        holder.reasonText.setText(countBean.getName());

        // A new click listener is set on every bind, so a recycled row reports the position it was
        // most recently bound to.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // The position passed is the one from this bind and indexes into reasons.
                    listener.onReasonClick(position);
                }
            }
        });
    }

    public class ReasonViewHolder extends RecyclerView.ViewHolder {
        public TextView reasonText;

        public ReasonViewHolder(@NonNull View itemView) {
            super(itemView);
            this.reasonText = itemView.findViewById(R.id.tv_report_text_others_info_lib_user);
        }
    }
}
