/*
 * Adapts a list of FeedItem rows for a fragment, and every row uses one holder type chosen by the
 * template string. template_10, in any letter case, selects ChannelTenViewHolder; any other value,
 * including a blank one, selects ChannelFiveViewHolder. onCreateViewHolder and onBindViewHolder
 * apply the same test, so the cast in binding matches the holder that was created.
 */
package com.cyvaza.havefun.homepage.recommend.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import app.util.CommonUtils;

import syvelio.framework.adapter.MageAdapterForFragment;

import com.cyvaza.havefun.homepage.recommend.viewholder.ChannelFiveViewHolder;
import com.cyvaza.havefun.homepage.recommend.viewholder.ChannelTenViewHolder;

import app.model.FeedItem;

import java.util.ArrayList;

public class FiveRecListAdapter extends MageAdapterForFragment<FeedItem>{

    /**
     * Must not change while holders exist, because binding casts to the class that was chosen when
     * they were created.
     */
    public String template;

    public FiveRecListAdapter(@NonNull Fragment activity, @NonNull ArrayList<FeedItem> dataSource , String template) {
        super(activity, dataSource);
        this.template = template;
    }

    @Override
    public int getItemCount(){
        return getDataSize();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position){
        if(!CommonUtils.isBlank(template)){
            // This branch order must match onCreateViewHolder exactly, or the cast would hit the
            // other holder class.
            if("template_10".equalsIgnoreCase(template)){
                ((ChannelTenViewHolder)holder).setData(getItem(position));
            }else{
                ((ChannelFiveViewHolder)holder).setData(getItem(position));
            }
        }else{
            ((ChannelFiveViewHolder)holder).setData(getItem(position));
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType){

        if(!CommonUtils.isBlank(template)){
            if("template_10".equalsIgnoreCase(template)){
                View itemView = createItemView(parent, ChannelTenViewHolder.LAYOUT_ID);
                return new ChannelTenViewHolder(fragment, itemView);
            }else{
                View itemView = createItemView(parent, ChannelFiveViewHolder.LAYOUT_ID);
                return new ChannelFiveViewHolder(fragment, itemView);
            }
        }else{
            View itemView = createItemView(parent, ChannelFiveViewHolder.LAYOUT_ID);
            return new ChannelFiveViewHolder(fragment, itemView);
        }
    }

}
