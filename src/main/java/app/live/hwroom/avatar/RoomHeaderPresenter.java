/*
 * Runs the live-room header. It inflates the header layout into the fragment's header container
 * and hands its pieces to smaller presenters: room labels, collect icon, ranking avatars, activity
 * notice and starlight challenge. The lifecycle calls set the order of work: init inflates and
 * binds the views, start and stop both refresh every section, and stop may also start the one-time
 * owner guide. Room data is read from the LiveRoomInfoManager singleton on each use, guarded by
 * hasRoomInfo and isHostReady. Live events are matched by both message type code and class before
 * they update the online count, the rank mode, the activity notice or the starlight entry.
 */
package app.live.hwroom.avatar;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.batch.factory.CommandJump;
import app.kv.MmkvStore;
import app.live.hw.linkmic.LinkMicPresenter;
import app.live.room.info.LiveRoomInfoManager;
import app.live.util.ToastUtil;
import app.report.listener.ActivityNoticeCallback;
import app.report.listener.IndexCallback;
import app.report.listener.ToggleCallback;
import app.util.CommonUtils;
import app.util.ContextUtils;

import syvelio.app.effect.expressions.widget.AETopicSpanTextView;
import de.hdodenhof.circleimageview.CircleImageView;

import com.cyvaza.common.live.hw.ui.R;
import com.cyvaza.common.live.protocol.events.LiveEvent;
import com.cyvaza.common.live.protocol.events.hw.WelroFenRoomActionChangeEvent;
import com.cyvaza.common.live.protocol.events.hw.WelroFenRoomActivityNoticeEvent;
import com.cyvaza.common.live.protocol.events.hw.WelroFenRoomModelChangeEvent;
import com.cyvaza.common.live.protocol.events.user.UserQuitEvent;
import com.cyvaza.common.live.protocol.events.user.userentrancee.UserEntranceEvent;
import com.cyvaza.common.live.sdk.hw.ui.liveroom.panel.WelroFenH5ExplainPanel;
import com.cyvaza.common.live.sdk.hw.ui.liveroom.panel.WelroFenRoomNoticePanel;

import live.room.presenter.RoomEventHandler;
import live.ui.sdk.LiveUISdk;

import java.util.ArrayList;
import java.util.List;

/**
 * 房间头部P，主要处理头部数据的展示和更新，以及事件
 */
public class RoomHeaderPresenter implements RoomEventHandler, View.OnClickListener {
    // 房间信息V持有类
    public RoomHeaderHolder headerHolder = null;

    // 收藏头部P
    public RoomCollectPresenter roomPresenter = null;

    // 头像展示P
    public AvatarRow rankPresenter = null;
    // 活动频道P
    public ActivityNoticePresenter activityPresenter = null;

    // 引导帮助类
    public RoomGuide guideHelper = null;

    // 基础布局
    public View headerView = null;
    // 点击频率配置
    public long lastClickTime = 0L;
    /**
     * Minimum gap, in ms, between accepted clicks; see onClick.
     */
    public long clickIntervalMs = 200L;

    //星光挑战类
    public StarlightChallenge starPresenter = null;

    //星光挑战容器布局
    public LinearLayout starlightContainer = null;

    public LinkMicPresenter host;


    /**
     * The sub-presenters are created up front, so the fields are non-null before init binds views
     * into them.
     */
    public RoomHeaderPresenter(LinkMicPresenter host) {
        this.host = host;
        initPresenters(host);
    }

    private void initPresenters(LinkMicPresenter host) {
        headerHolder = new RoomHeaderHolder();
        roomPresenter = new RoomCollectPresenter(host);
        rankPresenter = new AvatarRow();
        activityPresenter = new ActivityNoticePresenter(host);
        starPresenter = new StarlightChallenge(host);
    }

    @Override
    public void init() {
        inflateHeader();
    }

    @Override
    public void start() {
        refreshHeader();
    }

    /**
     * Refreshes again and then tries the guide, so the guide can only appear after the header data
     * has been reloaded.
     */
    @Override
    public void stop() {
        refreshHeader();
        showNewGuide();
    }

    /**
     * Nothing is released here; releasing happens in onDestroy.
     */
    @Override
    public void destroy() {
    }

    /***************************************  初始化头部  ****************************************/
    /*************************************** start  ************************************************/
    private void inflateHeader() {
        // 获得头部父容器布局
        FrameLayout headerParentLayout = host.getFragment().getHeaderRootLayout();
        // Without a container nothing is inflated and headerView stays null, which makes
        // handleEvent ignore every event.
        if (headerParentLayout == null) {
            return;
        }
        // 加载布局
        headerView = LayoutInflater.from(host.getFragment().getActivity()).inflate(R.layout.hw_live_ui_live_room_header_layout, headerParentLayout, false);

        // 初始化头部
        bindHeaderClicks(headerView, this);

        // The header was inflated with attachToRoot false, so every lookup and binding here works
        // on the detached tree, and it is added to the container only at the end.
        LinearLayout openRank = (LinearLayout) headerView.findViewById(R.id.hw_live_room_header_week_rank_go);
        TextView rankTitle = (TextView) headerView.findViewById(R.id.tv_rank_title);
        CircleImageView conRankOne = (CircleImageView) headerView.findViewById(R.id.civ_con_rank_one_avatar);
        CircleImageView conRankTwo = (CircleImageView) headerView.findViewById(R.id.civ_con_rank_two_avatar);
        CircleImageView conRankThree = (CircleImageView) headerView.findViewById(R.id.civ_con_rank_three_avatar);
        openRank.setOnClickListener(this);
        // The list keeps the layout order one, two, three when it is handed to the avatar row.
        List<CircleImageView> views = new ArrayList<>();
        views.add(conRankOne);
        views.add(conRankTwo);
        views.add(conRankThree);
        bindRankViews(views, rankTitle);

        ImageView collectImg = (ImageView) headerView.findViewById(R.id.live_ui_live_room_header_collect_btn);
        collectImg.setOnClickListener(this);
        bindCollectButton(collectImg);

        LinearLayout topicLayout = (LinearLayout) headerView.findViewById(R.id.live_ui_live_room_header_activity_area_layout);
        // 频道v
        AETopicSpanTextView topicHintTitle = (AETopicSpanTextView) headerView.findViewById(R.id.live_ui_live_room_header_activity_hint_title);

        TextView topicHintTime = (TextView) headerView.findViewById(R.id.live_ui_live_room_header_activity_hint_time);

        AETopicSpanTextView topicHintContent = (AETopicSpanTextView) headerView.findViewById(R.id.live_ui_live_room_header_activity_hint_content);
        bindActivityViews(topicLayout, topicHintTitle, topicHintTime, topicHintContent);

        starlightContainer = (LinearLayout) headerView.findViewById(R.id.hw_live_room_header_starlight_activity_container);
        ImageView starImgOne = (ImageView) headerView.findViewById(R.id.hw_live_room_header_star_one);
        ImageView starImgTwo = (ImageView) headerView.findViewById(R.id.hw_live_room_header_star_two);
        ImageView starImgThree = (ImageView) headerView.findViewById(R.id.hw_live_room_header_star_Three);
        ImageView starImgFour = (ImageView) headerView.findViewById(R.id.hw_live_room_header_star_four);
        ImageView starImgFive = (ImageView) headerView.findViewById(R.id.hw_live_room_header_star_five);
        ImageView starImgSix = (ImageView) headerView.findViewById(R.id.hw_live_room_header_star_six);
        // Six star images in order one to six; the starlight presenter receives them here and is
        // later given a star level through setStarLevel.
        List<ImageView> stars = new ArrayList<>();
        stars.add(starImgOne);
        stars.add(starImgTwo);
        stars.add(starImgThree);
        stars.add(starImgFour);
        stars.add(starImgFive);
        stars.add(starImgSix);
        bindStarViews(stars);
        // The whole container is clickable and opens the explanation page.
        starlightContainer.setOnClickListener(this);

        // 添加头部布局到父容器
        headerParentLayout.addView(headerView);
    }

    private void bindStarViews(List<ImageView> stars) {
        starPresenter.setStars(stars);
    }

    private void bindActivityViews(LinearLayout topicLayout, AETopicSpanTextView topicHintTitle, TextView topicHintTime, AETopicSpanTextView topicHintContent) {
        activityPresenter.bindViews(topicLayout, topicHintTitle, topicHintTime, topicHintContent);
    }

    private void bindCollectButton(ImageView collectImg) {
        roomPresenter.setCollectIcon(collectImg);
    }

    private void bindRankViews(List<CircleImageView> avatar, TextView rankTitle) {
        rankPresenter.setAvatars(avatar);
        rankPresenter.setTitleView(rankTitle);
    }

    private void bindHeaderClicks(View parentView, View.OnClickListener clickListener) {
        headerHolder.bindViews(parentView, clickListener);
    }
    /*************************************** end  ************************************************/
    /***************************************  初始化头部  ****************************************/


    /***************************************  数据展示和更新  ****************************************/
    /*************************************** start  ************************************************/
    private void updateHeaderInfo() {
        // Passes the manager's current group, which may be null; showRoomInfo then returns early.
        headerHolder.showRoomInfo(LiveRoomInfoManager.getInstance().getRoomInfoGroup());
    }

    /**
     * 更新头部的操作入口
     */
    private void refreshHeader() {
        // 更新房间信息
        updateHeaderInfo();
        // 更新收藏
        initRoomPresenter();
        // Play type 1 loads the contribution rank and 3 loads the companion rank; any other type
        // leaves the rank row untouched. handleEvent and openWeekRank use the same mapping.
        if (hasRoomInfo()) {
            int roomPattern = LiveRoomInfoManager.getInstance().getRoomInfoGroup().getRoomInfo().getRoomPlayType();
            if (1 == roomPattern) {
                // 初始化贡献
                showContributionRank();
            } else if (3 == roomPattern) {
                //初始化陪伴榜
                showCompanionRank();
            }
        }
        // 展示活动
        initActivityNotice();
        // 星光挑战申请
        initStarPresenter();
    }

    /**
     * 初始化活动频道
     */
    private void initActivityNotice() {
        // On success the notice goes to the activity presenter; on failure the notice is hidden.
        // The request is only sent with a live activity and a room id.
        activityPresenter.setActivityListener(new ActivityNoticeCallback() {
            @Override
            public void onNotice(WelroFenRoomActivityNoticeEvent activityNoticeBean) {
                activityPresenter.handleActivityEvent(activityNoticeBean);
            }

            @Override
            public void onNoticeFailed(String errorObj) {
                activityPresenter.hideNotice();
            }
        });
        if (isHostReady() && hasRoomInfo()) {
            activityPresenter.requestActivityStatus(host.getFragment().getHostActivity(), LiveRoomInfoManager.getInstance().getRoomInfoGroup().getRoomInfo().getRoomId());
        }
    }

    /**
     * 初始化星光挑战
     */
    private void initStarPresenter() {
        // Skipped when the header was never inflated, since both callbacks write to
        // starlightContainer.
        if (starlightContainer != null && isHostReady() && hasRoomInfo()) {
            starPresenter.setListener(new ToggleCallback() {
                @Override
                public void onStateChanged(boolean success, int obj) {
                    setStarlightVisible(success, obj);
                }

                @Override
                public void onMessage(String errorObj) {
                    // An error hides the entry and is shown to the user as a toast.
                    starlightContainer.setVisibility(View.GONE);
                    ToastUtil.showToast(host.getFragment().getHostActivity(), errorObj);
                }
            });
            starPresenter.loadStarlight(host.getFragment(), LiveRoomInfoManager.getInstance().getRoomInfoGroup().getRoomInfo().getRoomId());
        }
    }

    /**
     * 显示活动入口
     */
    private void setStarlightVisible(boolean success, int starLevel) {
        // Shared by the load callback and the live starlight event, so both paths show or hide the
        // entry the same way; the level is applied only when the entry is shown.
        if (success) {
            starlightContainer.setVisibility(View.VISIBLE);
            starPresenter.setStarLevel(starLevel);
        } else {
            starlightContainer.setVisibility(View.GONE);
        }
    }

    /**
     * 初始化收藏
     */
    private void initRoomPresenter() {
        // isGuideEnabled is true when the viewer is the room's host, so the host never sees the
        // collect icon and no collect status is queried.
        if (isGuideEnabled()) {
            roomPresenter.setIconVisible(false);
        } else {
            roomPresenter.setIconVisible(true);
            roomPresenter.setEventSink(new IndexCallback() {
                @Override
                public void onIndexSelected(int index) {
                    // The selected index is stored and applied to the icon; openCollect later
                    // sends this stored state with the toggle request.
                    roomPresenter.setCollectState(index);
                    roomPresenter.applyCollectState(index);
                }
            });

            if (isHostReady() && hasRoomInfo()) {
                roomPresenter.queryCollectStatus(host.getFragment(), LiveRoomInfoManager.getInstance().getRoomInfoGroup().getRoomInfo().getRoomUid());
            }

        }
    }

    /**
     * 陪伴榜
     */
    private void showCompanionRank() {
        // Needs the host user's uid, hence the room info check.
        if (isHostReady() && hasRoomInfo()) {
            rankPresenter.setTitle("陪伴榜");
            rankPresenter.loadRankedUsers(host.getFragment(), LiveRoomInfoManager.getInstance().getRoomInfoGroup().getHostUser().getUid());
        }
    }

    /**
     * 贡献榜
     */
    private void showContributionRank() {
        // Needs only the fragment, so room info is not required.
        if (isHostReady()) {
            rankPresenter.setTitle("贡献榜");
            rankPresenter.loadTopUsers(host.getFragment());
        }
    }

    /**
     * All four must hold: group, room info and host user present, and a non-blank room id. The
     * room uid is not among them.
     */
    private boolean hasRoomInfo() {
        // 判空
        return LiveRoomInfoManager.getInstance().getRoomInfoGroup() != null
                && LiveRoomInfoManager.getInstance().getRoomInfoGroup().getRoomInfo() != null
                && LiveRoomInfoManager.getInstance().getRoomInfoGroup().getHostUser() != null
                && !CommonUtils.isBlank(LiveRoomInfoManager.getInstance().getRoomInfoGroup().getRoomInfo().getRoomId());
    }

    /**
     * 展示引导
     */
    private void showNewGuide() {
        // Only the room's own host gets the guide.
        if (!LiveRoomInfoManager.getInstance().isHostSelf()) {
            return;
        }

        // The stored flag is set right after the guide starts, not when it finishes, so a host who
        // leaves mid-tour does not see it again. Without the flag the tour would restart on every
        // stop.
        if (!MmkvStore.getInstance().getBoolean("isShowNewGuide") && isHostReady() && hasRoomInfo()) {
            guideHelper = new RoomGuide(host);
            guideHelper.showGuide(headerHolder, LiveRoomInfoManager.getInstance().getRoomInfoGroup());

            MmkvStore.getInstance().putBoolean("isShowNewGuide", true);
        }

    }

    /*************************************** end  ************************************************/
    /***************************************  数据展示和更新  ****************************************/


/***************************************  事件处理 和 数据监听 ****************************************/
    /*************************************** start  ************************************************/

    @Override
    public boolean handleEvent(LiveEvent event) {
        // Without a bound and valid header view, no update is attempted.
        if (headerView == null || ContextUtils.isViewInvalid(headerView)) {
            return false;
        }

        // Each branch needs both the message type and the class to match, so a mismatched pair is
        // ignored; the casts below rely on this.
        if (event.getMsgType() == 1001 && event instanceof UserEntranceEvent) {
            // 更新在线人数
            headerHolder.updateOnlineNumber(event);
        }

        // 切换模式
        if (event.getMsgType() == 4301 && event instanceof WelroFenRoomModelChangeEvent) {
            // A mode change reloads the rank for the new mode, using the same 1 and 3 mapping as
            // refreshHeader.
            int toMode = ((WelroFenRoomModelChangeEvent) event).getToMode();
            if (1 == toMode) {
                // 初始化贡献
                showContributionRank();
            } else if (3 == toMode) {
                //初始化陪伴榜
                showCompanionRank();
            }
        }

        if (event.getMsgType() == 1010 && event instanceof UserQuitEvent) {
            // 更新在线人数
            headerHolder.updateOnlineNumber(event);
        }

        // 活动频道
        if (event.getMsgType() == 4006 && event instanceof WelroFenRoomActivityNoticeEvent) {
            activityPresenter.onLiveEvent(event);
        }

        // 星光挑战
        if (event.getMsgType() == 4007 && event instanceof WelroFenRoomActionChangeEvent) {
            // The callback reuses setStarlightVisible, so live events and the initial load toggle
            // the entry alike.
            starPresenter.handleImEvent(event, new StarlightChallenge.StarlightCallback() {
                @Override
                public void onResult(boolean isVisible, int level) {
                    setStarlightVisible(isVisible, level);
                }
            });
        }

        // Returns false on every path, even after updating views.
        return false;
    }

    /**
     * 是否是主播本人
     */
    private boolean isGuideEnabled() {
        return LiveRoomInfoManager.getInstance().isHostSelf();
    }

    private boolean isHostReady() {
        return host != null && host.getFragment() != null && host.getFragment().getHostActivity() != null;
    }


    /***************************************  绑定事件 ****************************************/
    /*************************************** start  ************************************************/

    /**
     * 打开星光挑战说明H5
     */
    private void openExplainPanel() {

        // The room id is appended as a query parameter. The room info must already be present,
        // since it is read directly here.
        String url = "https://media.example/hwuser/lightChallenge/index.html?roomId=" + LiveRoomInfoManager.getInstance().getRoomInfoGroup().getRoomInfo().getRoomId();
        WelroFenH5ExplainPanel panel = new WelroFenH5ExplainPanel(host.getFragment(), "", url, false, false);
        panel.showPanel();
    }


    /**
     * 打开周榜
     */
    private void openWeekRank() {
        // Type 1 opens the week rank with the room uid, started from the activity. Type 3 opens
        // the companion list with the host's nickname, uid and avatar, started from the fragment.
        // Other types do nothing.
        if (hasRoomInfo()) {
            // 跳转

            int roomPattern = LiveRoomInfoManager.getInstance().getRoomInfoGroup().getRoomInfo().getRoomPlayType();
            if (1 == roomPattern) {
                 /*
                跳转到周榜
                 */
                CommandJump.forCommand("HW_LiveRoom_Week_Rank")
                        // 主播uid
                        .put("roomUid", LiveRoomInfoManager.getInstance().getRoomInfoGroup().getRoomInfo().getRoomUid())
                        .start(host.getFragment().getHostActivity());
            } else if (3 == roomPattern) {
                /*
                跳转到，陪伴榜
                 */
                CommandJump.forCommand("WelroFenRoomCompanyListActivity")
                        // 主播昵称
                        .put("nickname", LiveRoomInfoManager.getInstance().getRoomInfoGroup().getHostUser().getNickname())
                        // 主播uid
                        .put("uid", LiveRoomInfoManager.getInstance().getRoomInfoGroup().getHostUser().getUid())
                        // 主播头像
                        .put("avatar", LiveRoomInfoManager.getInstance().getRoomInfoGroup().getHostUser().getAvatar())
                        .start(host.getFragment());
            }
        }
    }

    /**
     * 房间收藏或取消收藏
     */
    private void openCollect() {
        // The click is tracked first; then the room uid and the stored collect state go to the
        // collect presenter.
        LiveUISdk.getCurrentInstance().getGiftPanelManager().trackEvent(host.getFragment().getActivity(), "live_1001_28", "收藏按钮点击", "");
        roomPresenter.updateCollectStatus(host.getFragment(), LiveRoomInfoManager.getInstance().getRoomInfoGroup().getRoomInfo().getRoomUid(), roomPresenter.getCollectState());
    }

    /*************************************** end  ************************************************/
    /***************************************  绑定事件 ****************************************/


    /*************************************** 接口实现  ************************************************/
    /*************************************** start  ************************************************/
    @Override
    public void onClick(View view) {
        // Example: with 200 ms, a click at 1000 then one at 1150 (gap 150) is dropped and
        // lastClickTime stays 1000, so a click at 1250 (gap 250) is accepted. A gap of exactly 200
        // is also dropped.
        long currentClickTime = System.currentTimeMillis();
        if ((currentClickTime - lastClickTime) <= clickIntervalMs) {
            return;
        }
        lastClickTime = currentClickTime;

        // Views are told apart by id because one listener serves every header button, including
        // those bound in RoomHeaderHolder.
        if (view.getId() == R.id.live_ui_live_room_header_collect_btn) {
            // 收藏
            if (isHostReady() && hasRoomInfo()) {
                openCollect();
            }
        } else if (view.getId() == R.id.live_ui_live_room_header_more_btn) {
            // 更多
            if (host.getRoomHelper() != null) {
                host.getRoomHelper().showMorePanel(host.getFragment());
            }
        } else if (view.getId() == R.id.live_ui_live_room_header_online_number) {
            // 在线人数
            if (hasRoomInfo() && host.getRoomHelper() != null) {
                host.getRoomHelper().showOnlineDialog(host.getFragment(), "在线人数",
                        LiveRoomInfoManager.getInstance().getRoomInfoGroup().getRoomInfo().getRoomId());
            }
        } else if (view.getId() == R.id.live_ui_live_room_header_back_icon) {
            // 返回
            if (isHostReady()) {
                host.getFragment().getHostActivity().onBackPressed();
            }
        } else if (view.getId() == R.id.live_ui_live_room_notice) {
            // 公告
            if (isHostReady()) {
                new WelroFenRoomNoticePanel(host.getFragment()).show();
            }
        } else if (view.getId() == R.id.hw_live_room_header_week_rank_go) {
            // 周榜
            if (isHostReady()) {
                openWeekRank();
            }
        } else if (view.getId() == R.id.hw_live_room_header_starlight_activity_container) {
            //H5页面链接地址
            openExplainPanel();
        }
    }

    @Override
    public void onDestroy() {
        // Releases the collect and activity presenters and clears the avatar row.
        roomPresenter.release();
        activityPresenter.release();
        rankPresenter.clear();
    }
    /*************************************** end  ************************************************/
    /***************************************  接口实现 ****************************************/

}
