/*
 * Binds one nobility privilege row from a MessageItem. Its count decides the look: 0 gives a grey
 * title with the image from getIcon, and any other value gives a gold-toned title with the image
 * from getLink. In every case the item's content fills the title view and its title fills the
 * description view.
 */
package com.cyvaza.havefun.usercenter.viewholder;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;

import syvelio.framework.viewholder.MageViewHolderForActivity;

import com.cyvaza.havefun.usercenter.R;
import com.cyvaza.havefun.usercenter.activity.NobilityActivity;

import app.lorlavan.message.model.MessageItem;

public class NobilityPrerogativeViewHolder extends MageViewHolderForActivity<NobilityActivity, MessageItem> {
    public static int LAYOUT_ID = R.layout.lib_user_current_nobility_prerogative_item;

    public ImageView nobilityPrerogativeItemIcon;
    public TextView nobilityPrerogativeItemTitle;
    public TextView nobilityPrerogativeItemDesc;

    /**
     * The activity passed at construction is kept for resource lookup and Glide loads.
     */
    public final Activity activity;

    public NobilityPrerogativeViewHolder(@NonNull Activity activity, @NonNull View itemView) {
        super(activity, itemView);
        this.activity = activity;
    }

    @Override
    public void findViews() {
        nobilityPrerogativeItemIcon = (ImageView) findViewById(R.id.nobility_prerogative_item_icon);
        nobilityPrerogativeItemTitle = (TextView) findViewById(R.id.nobility_prerogative_item_title);
        nobilityPrerogativeItemDesc = (TextView) findViewById(R.id.nobility_prerogative_item_desc);
    }

    @Override
    public void loadData() {
        // 状态为0时使用灰色标题和对应图标
        if (getData().getCount() == 0) {
            nobilityPrerogativeItemTitle.setTextColor(activity.getResources().getColor(R.color.color_999999));
            // Glide loads the icon URL with fitCenter, so the whole image fits inside the icon
            // view.
            Glide.with(activity)
                    .load(getData().getIcon())
                    .fitCenter()
                    .into(nobilityPrerogativeItemIcon);
        } else {
            nobilityPrerogativeItemTitle.setTextColor(activity.getResources().getColor(R.color.color_EEC9A0));
            Glide.with(activity)
                    .load(getData().getLink())
                    .fitCenter()
                    .into(nobilityPrerogativeItemIcon);
        }
        // The view named title gets getContent() and the view named description gets getTitle().
        nobilityPrerogativeItemTitle.setText(getData().getContent());
        nobilityPrerogativeItemDesc.setText(getData().getTitle());
    }
}
