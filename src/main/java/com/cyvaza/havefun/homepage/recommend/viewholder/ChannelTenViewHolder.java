/*
 * Shows every child of a feed item as a room cell in a nested RecyclerView laid out on a
 * four-column grid. findViews sets up the grid and loadData attaches a new inner adapter. The
 * adapter reads the outer holder's getData() on each call instead of keeping its own list, so its
 * count and bindings follow the item currently bound. Each cell shows the room cover, title and
 * audience count. A throttled tap on the cover reports an event and then enters that child's room.
 */
package com.cyvaza.havefun.homepage.recommend.viewholder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.util.CommonUtils;

import com.makeramen.roundedimageview.RoundedImageView;
import syvelio.framework.viewholder.MageViewHolderForFragment;

import com.cyvaza.havefun.framework.bean.WelroFenRoomInfo;
import com.cyvaza.havefun.homepage.R;
import com.cyvaza.havefun.homepage.recommend.fragment.FiveRecListFragment;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import app.util2.HwSpmReporter;
import app.ui.listener.ThrottledClickListener;
import app.model.FeedItem;
import live.room.navigation.RoomEnterHelper;

public class ChannelTenViewHolder extends MageViewHolderForFragment<FiveRecListFragment, FeedItem> {

    public static int LAYOUT_ID = R.layout.hw_homepage_recommend_list_item_more;
    public RecyclerView recyclerView;

    public ChannelTenViewHolder(@NonNull Fragment mageFragment, @NonNull View itemView) {
        super(mageFragment, itemView);
    }

    @Override
    public void findViews() {
        recyclerView = (RecyclerView) findViewById(R.id.hp_main_more_list);
        // With four columns and the span rule below, positions 0 and 1 each take half a row and
        // every later position takes a quarter. Example: six children give a first row of items 0
        // and 1 and a second row of items 2 to 5.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getFragment().getContext(), 4);

        // 前两项各占两列，其余每项占一列
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                return (position == 0 || position == 1) ? 2 : 1;
            }
        });
        recyclerView.setLayoutManager(gridLayoutManager);
    }

    @Override
    public void loadData() {

        // A new adapter is set on each call, so the inner list is rebuilt from the current data
        // rather than from the item bound before.
        ChannelTenAdapter channelTenAdapter = new ChannelTenAdapter();
        recyclerView.setAdapter(channelTenAdapter);
    }

    /**
     * As an inner class of the holder, getData() and getFragment() here refer to the enclosing
     * holder's current item and fragment.
     */
    public class ChannelTenAdapter extends RecyclerView.Adapter<ChannelTenAdapter.ChannelItemViewHolder> {

        @NonNull
        @Override
        public ChannelItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

            return new ChannelItemViewHolder(LayoutInflater.from(getFragment().getContext()).inflate(R.layout.hw_homepage_recommend_five_item_layout, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull ChannelItemViewHolder holder, int position) {

            holder.bind(getData().getChildren().get(position));
        }

        @Override
        public int getItemCount() {
            // Requires getChildren() to be non-null; an empty list gives an empty grid.
            return getData().getChildren().size();
        }

        public class ChannelItemViewHolder extends RecyclerView.ViewHolder {

            public RoundedImageView coverImage;
            public TextView titleView;
            public TextView numberView;
            public ImageView companyTag;

            public ChannelItemViewHolder(@NonNull View itemView) {
                super(itemView);
                coverImage = itemView.findViewById(R.id.iv_cover);
                titleView = itemView.findViewById(R.id.tv_title);
                numberView = itemView.findViewById(R.id.tv_number);
                companyTag = itemView.findViewById(R.id.iv_company_tag);

                ThrottledClickListener throttledClickListener = new ThrottledClickListener() {
                    @Override
                    public void onViewClick(View v) {
                        // The event is reported on every handled tap, before the room lookup and
                        // whether or not a room is found.
                        HwSpmReporter.reportTypeThree(getFragment().getContext(), "product_1201_15", "进房间（首页-推荐--推荐位二级页面-推荐房间列表进房）");

                        // The child at the cell's current adapter position is looked up at tap
                        // time, and a room is entered only when both that child and its room info
                        // are non-null.
                        if (getData().getChildren().size() > 0 && getData().getChildren().get(getAdapterPosition()) != null) {
                            WelroFenRoomInfo info = getData().getChildren().get(getAdapterPosition()).getRoomInfo();
                            if (info != null) {
                                RoomEnterHelper.enterRoom(getFragment(), info.getRoomId());
                            }
                        }
                    }
                };
                // The throttle interval is set before the listener is attached, and only the cover
                // image responds to taps.
                throttledClickListener.setInterval(800L);
                coverImage.setOnClickListener(throttledClickListener);
            }

            public void bind(FeedItem itemData) {

                // When the child has no room info, the cell's views are reset to empty.
                if (itemData.getRoomInfo() != null) {

                    // Text sizes follow the grid spans. Positions 0 and 1, the two half-row cells,
                    // get 11 sp and 16 sp, while the quarter-width cells get 10 sp and 12 sp.
                    if (getAdapterPosition() >= 2) {

                        titleView.setTextSize(10);
                        numberView.setTextSize(12);
                    } else {
                        titleView.setTextSize(11);
                        numberView.setTextSize(16);
                    }

                    ((RequestBuilder) ((RequestBuilder) Glide.with(getFragment()).load(itemData.getRoomInfo().getCoverUrl())
                            .placeholder(R.drawable.hw_cr_default_cover)).error(R.drawable.hw_cr_default_cover)).into(coverImage);

                    // A blank title is written as an empty string so that a recycled cell does not
                    // keep an earlier room's title.
                    if (!CommonUtils.isBlank(itemData.getRoomInfo().getTitle())) {

                        titleView.setText(itemData.getRoomInfo().getTitle());
                    } else {
                        titleView.setText("");
                    }

                    // Concatenating with an empty string turns the count into its decimal text.
                    numberView.setText(itemData.getRoomInfo().getSumAudienceCount() + "");

                    // The tag is shown only for play type 3 and removed with GONE for every other
                    // value.
                    if (itemData.getRoomInfo().getRoomPlayType() == 3) {
                        companyTag.setVisibility(View.VISIBLE);
                    } else {
                        companyTag.setVisibility(View.GONE);
                    }
                } else {
                    Glide.with(getFragment()).clear(coverImage);
                    coverImage.setImageResource(R.drawable.hw_cr_default_cover);
                    titleView.setText("");
                    numberView.setText("");
                    companyTag.setVisibility(View.GONE);
                }


            }
        }
    }
}
