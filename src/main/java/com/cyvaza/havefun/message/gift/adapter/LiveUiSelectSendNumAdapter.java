/*
 * Lists the gift quantities a user can pick, each row showing a number followed by 个, and hands
 * the tapped number to a listener set through setListener.
 */
package com.cyvaza.havefun.message.gift.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import syvelio.framework.activity.MageActivity;

import com.cyvaza.havefun.message.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 送礼的数量
 */
public class LiveUiSelectSendNumAdapter extends RecyclerView.Adapter<LiveUiSelectSendNumAdapter.GiftItemHolder> {

    public OnNumberSelectListener listener;

    public LiveUiSelectSendNumAdapter(MageActivity activity, ArrayList<Integer> numList) {
        super();
        this.activity = activity;
        // The numbers field initializer runs before this body even though it is declared below, so
        // the list exists when addAll runs; the values are copied, so later changes to numList are
        // not shown.
        this.numbers.addAll(numList);
    }

    public void setListener(OnNumberSelectListener listener) {
        this.listener = listener;
    }

    /**
     * 上下文
     */
    public MageActivity activity;

    /**
     * 数量列表
     */
    public List<Integer> numbers = new ArrayList<>();

    @Override
    public int getItemCount() {
        return numbers.size();
    }

    @Override
    public GiftItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(activity).inflate(R.layout.lib_message_gift_select_send_num_item_gift, parent, false);
        return new GiftItemHolder(v);
    }

    @Override
    public void onBindViewHolder(GiftItemHolder holder, int position) {

        final Integer number = numbers.get(position);
        // A value of 99 shows as "99个".
        holder.numView.setText( number + "个");
        // The divider is hidden only under the last row, and it is set both ways because holders
        // are reused.
        if (position == numbers.size() - 1) {
            holder.lineView.setVisibility(View.GONE);
        } else {
            holder.lineView.setVisibility(View.VISIBLE);
        }

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps do nothing until setListener has been called.
                if(listener != null){
                    listener.onNumberSelected(number);
                }
            }
        });
    }

    public class GiftItemHolder extends RecyclerView.ViewHolder {

        /**
         * 显示数量
         */
        public TextView numView;

        /**
         * 分割线
         */
        public View lineView;

        public GiftItemHolder(View itemView) {
            super(itemView);
            numView = itemView.findViewById(R.id.tv_num_select_send_num_gift);
            lineView = itemView.findViewById(R.id.view_line_select_send_num_gift);
        }
    }

    public interface OnNumberSelectListener{
        /**
         * Receives the quantity as an int, unboxed from the list's Integer.
         */
        void onNumberSelected(int number);
    }
}
