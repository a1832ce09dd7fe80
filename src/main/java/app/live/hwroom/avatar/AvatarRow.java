/*
 * Fills a row of circular avatar views with users taken from one of two ranking loaders. Callers
 * first register the avatar views and a title view. loadTopUsers asks for the weekly rank of the
 * room held by LiveRoomInfoManager. loadRankedUsers asks for the top-three pairs of a given room
 * and keeps only the two users of the first pair. Both paths end in showAvatars, which hides every
 * registered view and then shows one view per user, in order, loading that user's image into it.
 */
package app.live.hwroom.avatar;

import android.view.View;
import android.widget.TextView;

import de.hdodenhof.circleimageview.CircleImageView;

import com.cyvaza.common.live.hw.ui.R;
import com.cyvaza.common.live.protocol.model.LiveUser;
import com.cyvaza.common.live.sdk.hw.ui.liveroom.fragment.WelroFenRoomFragment;

import lib.image.loader.ImageLoader;

import app.live.ranking.AccompanyRankLoader;
import app.live.ranking.RoomWeekRankLoader;
import app.live.room.info.LiveRoomInfoManager;
import app.report.listener.PageListCallback;
import app.report.listener.PairListCallback;
import app.report.model.SeatMember;
import app.report.model.UserPairInfo;

import java.util.ArrayList;
import java.util.List;

public class AvatarRow {

    public TextView titleView;
    public List<CircleImageView> avatars;

    public AvatarRow() {
        avatars = new ArrayList<>();
    }

    /**
     * The given views are added to this row's own list, replacing the earlier ones, so later
     * changes to the caller's list do not reach this row.
     */
    public void setAvatars(List<CircleImageView> aviatars) {
        this.avatars.clear();
        this.avatars.addAll(aviatars);
    }

    public void setTitleView(TextView titleView) {
        this.titleView = titleView;
    }

    /**
     * setTitleView must run first, because titleView starts out null.
     */
    public void setTitle(String title) {
        titleView.setText(title);
    }

    public void loadTopUsers(WelroFenRoomFragment fragment) {
        RoomWeekRankLoader roomWeekRankLoader = new RoomWeekRankLoader();
        roomWeekRankLoader.setListener(new PageListCallback() {
            @Override
            public void onPageLoaded(int t, List<SeatMember> data) {
                List<LiveUser> userList = roomWeekRankLoader.extractTopUsers(data);
                showAvatars(userList, fragment);
            }

            @Override
            public void onCountLoaded(int count) {

            }
        });
        // Requests page 0 with a size of 100. The room id is read from the room-info singleton, so
        // room info must already be loaded when this is called.
        roomWeekRankLoader.loadWeekRank(fragment.getHostActivity(),
                0,
                LiveRoomInfoManager.getInstance().getRoomInfoGroup().getRoomInfo().getRoomId(),
                100);
    }

    public void loadRankedUsers(WelroFenRoomFragment fragment, String roomId) {

        AccompanyRankLoader accompanyRankLoader = new AccompanyRankLoader();
        accompanyRankLoader.setListener(new PairListCallback() {
            @Override
            public void onPairsLoaded(List<UserPairInfo> data) {

                List<LiveUser> topUsers = new ArrayList<>();

                // Only the first pair is used, and its two users fill the first two avatars. Null
                // or empty data leaves the list empty, so showAvatars only hides the views.
                if (data != null && data.size() > 0) {
                    topUsers.add(data.get(0).getFirstUser());
                    topUsers.add(data.get(0).getSecondUser());
                }

                showAvatars(topUsers, fragment);
            }

            @Override
            public void onRefresh() {
                // Passing null hides every avatar and shows none.
                showAvatars(null, fragment);
            }
        });

        accompanyRankLoader.loadTopThree(fragment.getHostActivity(), roomId);
    }

    private void showAvatars(List<LiveUser> avatars, WelroFenRoomFragment fragment) {

        if (this.avatars != null && this.avatars.size() > 0) {

            for (int i = 0; i < this.avatars.size(); i++) {
                // Every view is hidden first, so views beyond the new user count do not keep an
                // old user's image.
                this.avatars.get(i).setVisibility(View.GONE);
            }

            if (avatars != null && avatars.size() > 0) {

                // User i is drawn into the view at the same index. For example, 2 users and 3
                // views show views 0 and 1 and leave view 2 hidden.
                for (int i = 0; i < avatars.size(); i++) {
                    CircleImageView ivAvatar = this.avatars.get(i);
                    ivAvatar.setVisibility(View.VISIBLE);

                    // The load is bound to the fragment, and the default head icon is shown both
                    // while loading and when loading fails.
                    ImageLoader
                            .with(fragment)
                            .load(avatars.get(i).getAvatar())
                            .placeholder(R.drawable.live_base_ui_default_head_circle_icon)
                            .error(R.drawable.live_base_ui_default_head_circle_icon)
                            .into(ivAvatar);

                }

            }

        }


    }

    /**
     * Only the list is emptied, and the views keep their current visibility. After this,
     * showAvatars does nothing until setAvatars is called again.
     */
    public void clear() {
        if (avatars != null) avatars.clear();
    }
}
