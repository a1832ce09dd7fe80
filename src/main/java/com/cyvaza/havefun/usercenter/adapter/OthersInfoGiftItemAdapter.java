/*
 * Binds one page's worth of gifts into grid cells, each showing an icon, a name and an
 * "x"-prefixed count. It is fed by OthersInfoGiftListPagerAdapter, which passes each page's slice
 * of the gift list. AccountInfo fields are reused as gift data: remark is the name, phone is the
 * icon URL and vipLevel is the count.
 */
package com.cyvaza.havefun.usercenter.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.lorlavan.message.model.AccountInfo;

import com.cyvaza.havefun.usercenter.R;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

public class OthersInfoGiftItemAdapter extends RecyclerView.Adapter<OthersInfoGiftItemAdapter.GiftItemHolder> {

    public List<AccountInfo> giftList = new ArrayList<>();

    public OthersInfoGiftItemAdapter(Context context, List<AccountInfo> giftList) {
        this.context = context;
        this.giftList.clear();
        // Copying into its own list detaches the adapter from the caller's list, which matters
        // when that list is a subList view of a larger list.
        this.giftList.addAll(giftList);
    }

    public Context context;

    @Override
    public int getItemCount() {
        return giftList.size();
    }

    @Override
    public void onBindViewHolder(@NonNull GiftItemHolder holder, int position) {
        holder.bind(giftList.get(position));
    }

    @NonNull
    @Override
    public GiftItemHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflates with parent but attachToRoot false, because RecyclerView attaches item views
        // itself.
        View view = LayoutInflater.from(context).inflate(R.layout.lib_user_others_info_gift_item, parent, false);
        return new GiftItemHolder(view);
    }

    public class GiftItemHolder extends RecyclerView.ViewHolder {

        public ImageView giftIcon;
        public TextView giftNameText;
        public TextView giftCountText;


        public GiftItemHolder(@NonNull View itemView) {
            super(itemView);
            this.giftIcon = itemView.findViewById(R.id.iv_gift_others_info);
            this.giftNameText = itemView.findViewById(R.id.tv_gift_name_others_info);
            this.giftCountText = itemView.findViewById(R.id.tv_count__others_info);
        }

        /**
         * A vipLevel of 5 shows as "x5"; Glide loads the phone field as the image URL into the
         * icon.
         */
        public void bind(AccountInfo bean) {
            // 在这里设置图片、名称和数量
            this.giftNameText.setText(bean.getRemark());
            Glide.with(context).load(bean.getPhone()).into(this.giftIcon);
            this.giftCountText.setText("x" + bean.getVipLevel());
        }
    }
}
