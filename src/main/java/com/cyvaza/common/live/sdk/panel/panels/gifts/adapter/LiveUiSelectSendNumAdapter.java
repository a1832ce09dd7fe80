/*
 * RecyclerView adapter that lists gift quantity choices. The numbers are copied once at
 * construction. Each row shows its number followed by "个" and a divider that is hidden on the last
 * row. A click hands the row's number to the listener, if one has been set.
 */
package com.cyvaza.common.live.sdk.panel.panels.gifts.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import syvelio.framework.fragment.MageFragment;

import com.cyvaza.common.live.sdk.panel.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择礼物数量item
 */
public class LiveUiSelectSendNumAdapter extends RecyclerView.Adapter<LiveUiSelectSendNumAdapter.GiftItemHolder> {

    public MageFragment fragment;

    public List<Integer> numbers = new ArrayList<>();

    public OnSendNumSelectListener listener;

    public LiveUiSelectSendNumAdapter(MageFragment fragment, ArrayList<Integer> numbers) {
        this.fragment = fragment;
        // Copies the values, so later changes to the caller's list do not reach this adapter.
        this.numbers.addAll(numbers);
    }

    public void setListener(OnSendNumSelectListener listener) {
        this.listener = listener;
    }

    @NonNull
    @Override
    public GiftItemHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(fragment.getContext()).inflate(R.layout.lib_gift_select_send_num_item_gift, parent, false);
        return new GiftItemHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull GiftItemHolder holder, int position) {
        final Integer num = numbers.get(position);

        GiftItemHolder.getNumView(holder).setText(num + "个");

        // Only the last row hides its divider. With numbers [1, 10, 99], positions 0 and 1 show a
        // line and position 2 does not.
        if (position == numbers.size() - 1) {
            GiftItemHolder.getLineView(holder).setVisibility(View.GONE);
        } else {
            GiftItemHolder.getLineView(holder).setVisibility(View.VISIBLE);
        }

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clicks made before setListener is called are ignored. The boxed number is
                // unboxed to int when passed to onSelected.
                if (getListener() != null) getListener().onSelected(num);
            }
        });
    }

    @Override
    public int getItemCount() {
        return numbers.size();
    }

    private OnSendNumSelectListener getListener() {
        return listener;
    }

    //---------------------------------------------------------- 接口定义 ----------------------------------------------------------

    public interface OnSendNumSelectListener {
        /**
         * Receives the quantity chosen in the row, for example 10 for a row showing "10个".
         */
        void onSelected(int num);
    }

    //---------------------------------------------------------- 视图holder类 ----------------------------------------------------------


    public class GiftItemHolder extends RecyclerView.ViewHolder {

        public TextView numView;

        public View lineView;

        public GiftItemHolder(@NonNull View itemView) {
            super(itemView);
            numView = itemView.findViewById(R.id.tv_num_select_send_num_gift);
            lineView = itemView.findViewById(R.id.view_line_select_send_num_gift);
        }

        public static TextView getNumView(GiftItemHolder holder) {
            return holder.numView;
        }

        public static View getLineView(GiftItemHolder holder) {
            return holder.lineView;
        }
    }
}
