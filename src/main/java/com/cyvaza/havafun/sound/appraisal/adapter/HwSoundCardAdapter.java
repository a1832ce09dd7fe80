/*
 * Feeds UserProfile cards to a RecyclerView inside a fragment. The item count and the items both
 * come from the CardStackOptions singleton. Each row is an HwSoundCardViewHolder built with that
 * fragment.
 */
package com.cyvaza.havafun.sound.appraisal.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import syvelio.framework.adapter.MageAdapterForFragment;

import com.cyvaza.havafun.sound.appraisal.viewholder.HwSoundCardViewHolder;

import app.login.model.UserProfile;
import app.appraisal.config.CardStackOptions;

public class HwSoundCardAdapter extends MageAdapterForFragment<UserProfile>
{
    public HwSoundCardAdapter(@NonNull Fragment fragment)
    {
        super(fragment);
    }

    @Override
    public int getItemCount()
    {
        return CardStackOptions.getInstance().getItemCount();
    }

    /**
     * The cast holds because onCreateViewHolder only ever makes HwSoundCardViewHolder. position
     * indexes the same singleton that getItemCount reads.
     */
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position)
    {
        ((HwSoundCardViewHolder) holder).setData(CardStackOptions.getInstance().getItem(position));
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType)
    {
        View view = createItemView(parent, HwSoundCardViewHolder.LAYOUT_ID);

        return new HwSoundCardViewHolder(fragment, view);
    }
}
