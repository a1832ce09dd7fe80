/*
 * Shows incoming live-room gift messages as animated gift rows and optional particle effects.
 * onImGiftMessage filters messages by server timestamp. It then routes whole gifts (whole equal to
 * "1") through a FIFO queue to enqueueGift and playNextGift, and sends all others to addGiftItems.
 * Both paths turn a GiftEvent into CriticalTask objects whose name carries the event's toString()
 * text and whose priority is the count shown as "xN". The tasks go to one of two
 * CriticalController instances created in onAttachedToWindow, which build rows through
 * createStackedView or createBottomView and fill them through bindGiftView, which parses the task
 * name back as JSON.
 */
package com.cyvaza.common.live.sdk.hw.ui.widget.giftshow;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import core.app.common.effect.EffectLauncher;
import app.critical.CriticalController;
import app.critical.task.CriticalTask;
import core.app.common.effect.particle.helper.ParticleAnimatorHelper;
import app.particle.view.ParticleAnimator;
import app.kv.MmkvStore;
import app.util.DensityUtils;
import app.util.DeviceInfo;
import app.util.JsonUtils;

import syvelio.app.effect.embed.crit.view.EmbedCriticalView;
import syvelio.framework.MageApplication;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.cyvaza.common.live.hw.ui.R;
import com.cyvaza.common.live.protocol.events.GiftEvent;
import com.cyvaza.common.live.protocol.model.LiveUser;

import live.info.model.GiftInfo;
import app.live.room.info.LiveRoomInfoManager;

import java.util.ArrayList;
import java.util.LinkedList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Description:礼物特效的展示类
 */
public class LiveGiftShow extends LinearLayout {
    /**
     * Height of one gift row in dp; both row builders convert it to pixels and stack rows from the
     * screen's vertical middle.
     */
    public static final int ITEM_HEIGHT_DP = 60;
    public static final String TAG = LiveGiftShow.class.getSimpleName();

    /**
     * leftManager takes the per-unit tasks from addGiftItems on two channels; bottomManager takes
     * whole-gift tasks from playNextGift on one channel. Both stay null until the first attach, so
     * gift messages must not be handled before the view is attached.
     */
    public CriticalController leftManager;
    public CriticalController bottomManager;

    /**
     * Gets the sender of a row when that row's left block is tapped; while null, taps do nothing.
     */
    public OnGiftClickListener clickListener;

    /**
     * 上一次礼物消息的服务器时间戳
     */
    public long lastEventTime = 0;
    /**
     * 礼物事件队列
     */
    public LinkedList<GiftEvent> giftQueue = new LinkedList<>();

    /**
     * While true, enqueueGift only queues. The particle animator's start() clears it and pulls the
     * next gift, and its stop() sets it.
     */
    public boolean isParticleRunning = false;

    /**
     * Kept from construction and used for inflating rows, reading screen size and resolving
     * colors.
     */
    public Context context;

    public LiveGiftShow(Context context) {
        this(context, null);
    }

    public LiveGiftShow(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LiveGiftShow(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        this.context = context;

    }

    @Override
    public void onAttachedToWindow() {
        // Runs on every attach. The controllers are created only once, but their channel counts
        // and activity name are reapplied each time from the activity that is current at that
        // moment.
        super.onAttachedToWindow();

        initLeftManager();
        initBottomManager();
    }

    /**
     * 初始化左侧的礼物临界动画控制器
     */
    private void initLeftManager() {
        if (leftManager == null) {
            // The controller asks this subclass for one view per level and hands each task to
            // tryShow. tryShow binds the task into the view and returns true even when parsing
            // inside bindGiftView fails.
            leftManager = new CriticalController() {
                @Override
                public EmbedCriticalView createCriticalView(int i) {
                    return createStackedView(i);
                }

                @Override
                public boolean tryShow(View view, CriticalTask task) {
                    bindGiftView(view, task, false);

                    return true;
                }
            };
        }

        // 频道数目，将左侧礼物显示的位置分为几个
        leftManager.setChannelCount(2);
        // Ties the controller to whichever activity MageApplication reports as current at attach
        // time.
        leftManager.setActivityName(MageApplication.getCurrentActivity().getClass().getName());
    }

    /**
     * 初始化底部的礼物临界动画控制器
     */
    private void initBottomManager() {
        if (bottomManager == null) {
            bottomManager = new CriticalController() {
                @Override
                public EmbedCriticalView createCriticalView(int i) {
                    return createBottomView(i);
                }

                @Override
                public boolean tryShow(View view, CriticalTask task) {
                    bindGiftView(view, task, true);

                    return true;
                }
            };
        }

        // 频道数目，将礼物显示的位置分为几个。这里，底部是1个
        bottomManager.setChannelCount(1);
        bottomManager.setActivityName(MageApplication.getCurrentActivity().getClass().getName());
    }

    /**
     * 创建礼物控件
     *
     * @param level 本控件的等级
     */
    private EmbedCriticalView createStackedView(int level) {
        // 创建内容
        View giftView = LayoutInflater.from(context).inflate(R.layout.live_ui_widget_gift_item, null);

        // 创建临界区
        EmbedCriticalView criticalView = new EmbedCriticalView(context);
        // The row was inflated with no parent, so its root layout params from XML are dropped and
        // the EmbedCriticalView wraps it instead.
        criticalView.setChildView(giftView);

        // 设置临界区的各项特征
        criticalView.setFixedView(giftView.findViewById(R.id.live_ui_base_gift_item_left));
        // The left block is passed as the fixed part, and the count TextView that bindGiftView
        // fills with "xN" is passed as the critical part.
        criticalView.setCriticalView(giftView.findViewById(R.id.live_ui_base_gift_item_animation_num));

        criticalView.setEmbedLevel(10000);

        // Y轴
        int halfHeight = DeviceInfo.getScreenHeight(context) / 2;
        int itemHeightForDp = DensityUtils.dpToPx(context, ITEM_HEIGHT_DP);
        int baseYPosition = halfHeight + itemHeightForDp;

        // Level n sits n rows above baseYPosition, and any negative level gets level 1's position.
        // Example: a 2000 px screen at 3x density gives 180 px rows and a base of 1180, so level 0
        // is at 1180, level 1 at 1000 and level -1 at 1000.
        criticalView.setY(level < 0 ? (baseYPosition - itemHeightForDp) : (baseYPosition - level * itemHeightForDp));

        // Links the view back to the controller that owns its tasks.
        criticalView.setManager(leftManager);

        return criticalView;
    }

    /**
     * 创建底部礼物展示控件
     *
     * @param level 本控件的等级
     */
    private EmbedCriticalView createBottomView(int level) {
        // 创建内容
        View giftView = LayoutInflater.from(context).inflate(R.layout.live_ui_widget_gift_item, null);

        // 创建临界区
        EmbedCriticalView criticalView = new EmbedCriticalView(context);
        criticalView.setChildView(giftView);

        // 设置临界区的各项特征
        criticalView.setFixedView(giftView.findViewById(R.id.live_ui_base_gift_item_left));
        criticalView.setCriticalView(giftView.findViewById(R.id.live_ui_base_gift_item_animation_num));

        criticalView.setEmbedLevel(10000);

        // Y轴
        int halfHeight = DeviceInfo.getScreenHeight(context) / 2;
        int itemHeightForDp = DensityUtils.dpToPx(context, ITEM_HEIGHT_DP);
        int baseYPosition = halfHeight + itemHeightForDp;

        // Ignores level: every bottom row sits one row above the screen middle. With the numbers
        // above that is 1180 - 360 = 820.
        criticalView.setY(baseYPosition - itemHeightForDp * 2);

        criticalView.setManager(bottomManager);

        return criticalView;
    }

    /**
     * 绑定view和显示的数据
     *
     * @param giftView 礼物View
     * @param task     显示任务
     * @param isBottom 是否是底部
     */
    private void bindGiftView(View giftView, CriticalTask task, boolean isBottom) {
        try {
            final LiveUser sender;
            String taskNew = task.getName();
            // The task name must be the JSON text from GiftEvent.toString(), with keys gift,
            // whole, num, giftSUser and giftRUser. A JSONException, for example from a missing
            // gift, giftSUser or giftRUser key, is printed and stops binding midway, leaving only
            // the fields set so far.
            JSONObject gitInfos = new JSONObject(taskNew);
            final GiftInfo giftInfo = new GiftInfo(gitInfos.getJSONObject("gift"));
            final String whole = JsonUtils.getString("whole", gitInfos);
            final int num = JsonUtils.getInt("num", gitInfos);

            sender = new LiveUser();
            sender.parseJson(gitInfos.getJSONObject("giftSUser"));

            JSONArray rUserJson = gitInfos.getJSONArray("giftRUser");
            // Receivers are kept in message order, and their count picks the label, prompt,
            // background and count color below.
            final ArrayList<LiveUser> receiverList = new ArrayList<LiveUser>();
            if (rUserJson.length() > 0) {
                for (int i = 0; i < rUserJson.length(); i++) {
                    LiveUser receiver = new LiveUser();
                    receiver.parseJson(rUserJson.getJSONObject(i));
                    receiverList.add(receiver);
                }
            }

            // 绑定视图内容
            giftView.findViewById(R.id.live_ui_base_gift_item_left).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (clickListener != null) {
                        // The sender is captured per bind, and the listener is replaced on each
                        // bind, so a tap reports the last sender bound into this row.
                        clickListener.onGiftClick(sender);
                    }
                }
            });

            ImageView imgGift = (ImageView) giftView.findViewById(R.id.live_ui_base_gift_item_img_gift);
            if (imgGift != null && imgGift.getContext() != null) {
                // Loads the gift picture only when the view exists and still has a context.
                Glide.with(imgGift).load(giftInfo.giftPicUrl).centerCrop().into(imgGift);
            }
            final ImageView headImg = (ImageView) giftView.findViewById(R.id.live_ui_base_gift_item_img_photo);
            if (headImg != null && headImg.getContext() != null) {
                // Loads the sender avatar into the round placeholder slot; the same drawable is
                // used while loading and on error.
                Glide.with(headImg).load(sender.getAvatar()).centerCrop()
                        .listener(new RequestListener<Drawable>() {
                            @Override
                            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                                headImg.setImageDrawable(resource);
                                // Returning true tells Glide the resource was handled here, so the
                                // drawable is set by this line rather than by Glide's target.
                                return true;
                            }

                            @Override
                            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                                // Returning false lets Glide apply the error drawable configured
                                // below.
                                return false;
                            }
                        }).placeholder(R.drawable.live_base_ui_default_head_circle_icon).error(R.drawable.live_base_ui_default_head_circle_icon)
                        .into(headImg);

            }

            TextView contentTv = (TextView) giftView.findViewById(R.id.live_ui_base_gift_item_content);
            contentTv.setText(giftInfo.giftName);

            //发送者
            TextView tv1 = (TextView) giftView.findViewById(R.id.live_ui_base_gift_item_sender_name);
            //接收者
            TextView tv2 = (TextView) giftView.findViewById(R.id.live_ui_base_gift_item_receiver_name);

            TextView p = (TextView) giftView.findViewById(R.id.live_ui_base_gift_item_prompt);

            LinearLayout llLeft = (LinearLayout) giftView.findViewById(R.id.live_ui_base_gift_item_left_ll);

            tv1.setText(sender.getNickname());
            setGenderColor(sender.getSex(), tv1);
            //连送礼物-多人
            if (receiverList.size() > 1) {
                tv2.setText("豪华全麦");
                setGenderColor("-1", tv2);
                p.setText("送出");
            } else {
                if (receiverList.size() > 0) {
                    String sex = receiverList.get(0).getSex();
                    String nickName = receiverList.get(0).getNickname();
                    setGenderColor(sex, tv2);
                    tv2.setText(nickName);
                    p.setText("送给");
                }
            }
            TextView tvNum = (TextView) giftView.findViewById(R.id.live_ui_base_gift_item_animation_num);
            // Whole gifts use the third background and a count size of 35 sp when num is at least
            // 520, else 25 sp; for example 520 gives 35 sp and 519 gives 25 sp. Other gifts choose
            // background and count color by receiver count only and keep the layout's text size.
            if (TextUtils.equals(whole, "1")) {
                llLeft.setBackgroundResource(R.drawable.live_ui_widget_gift_item_bg_three);

                tvNum.setTextColor(ContextCompat.getColor(context, R.color.live_ui_color_FFB43C));

                if (num >= 520) {
                    tvNum.setTextSize(TypedValue.COMPLEX_UNIT_SP, 35);
                } else {
                    tvNum.setTextSize(TypedValue.COMPLEX_UNIT_SP, 25);
                }

            } else {
                //连送礼物-多人
                if (receiverList.size() > 1) {
                    tvNum.setTextColor(ContextCompat.getColor(context, R.color.live_ui_color_A2ABE0));
                    llLeft.setBackgroundResource(R.drawable.live_ui_widget_gift_item_bg_two);
                } else {
                    tvNum.setTextColor(ContextCompat.getColor(context, R.color.live_ui_color_A9AABB));
                    llLeft.setBackgroundResource(R.drawable.live_ui_widget_gift_item_bg);
                }
            }
            // The shown count is the task priority: gift.num for whole-gift tasks, and start + i
            // for the per-unit tasks from addGiftItems.
            tvNum.setText("x" + task.getPriority());
            tvNum.setPivotX(0);
            // Anchors any scaling of the count at its left edge, vertically centered. Before
            // layout, getHeight() is 0, so the pivot is at the top.
            tvNum.setPivotY(tvNum.getHeight() / 2);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Overloads View.setOnClickListener with a different parameter type. It only stores the gift
     * listener and leaves the view's own click handling alone.
     */
    public void setOnClickListener(OnGiftClickListener clickListener) {
        this.clickListener = clickListener;
    }

    /*
     * 向礼物显示队列中添加礼物对象。该函数会根据礼物的情况自动判断是否使用particle显示。
     * @param giftEvent 礼物事件对象
     */
    public void enqueueGift(GiftEvent giftEvent) {
        //将礼物添加到队列最后，这样FIFO
        giftQueue.offerLast(giftEvent);

        // 没有particle效果在运行，直接播放下个礼物
        if (!isParticleRunning)
            this.playNextGift();
    }

    /*
     * 播放礼物队列里的下一个礼物
     */
    private void playNextGift() {

        // Takes only one gift per call. Later gifts are pulled when a particle animator's start()
        // runs, or by the next enqueueGift while the flag is false.
        GiftEvent gift = giftQueue.pollFirst();

        if (gift != null) {
            Log.i(TAG, "showParticle");
            String hostId;
            // The effect switch is stored per host user id. Without room or host info, a fixed
            // fallback key is read instead, and a missing value counts as on.
            if (LiveRoomInfoManager.getInstance().getRoomInfoGroup() != null && LiveRoomInfoManager.getInstance().getRoomInfoGroup().getHostUser() != null) {
                hostId = LiveRoomInfoManager.getInstance().getRoomInfoGroup().getHostUser().getUserId();
            } else {
                hostId = "userID";
            }
            boolean isOpenSvgaGift = MmkvStore.getInstance().getBoolean(hostId, "HW_GIFT_EFFECT_SWITCH", true);

            // A particle effect runs only when the gift's propVga is empty and the switch is on.
            // The bottom-row task below is added in every case.
            if (TextUtils.isEmpty(gift.gift.propVga) && isOpenSvgaGift) {
                ParticleAnimator jpParticleAnimator = new ParticleAnimator() {
                    @Override
                    public void onStart(int duration, int width, int height) {
                        super.onStart(duration, width, height);

                    }

                    @Override
                    public void onStop(int duration, int width, int height) {
                        super.onStop(duration, width, height);
                    }

                    @Override
                    public void stop() {
                        super.stop();

                        Log.i(LiveGiftShow.TAG, "Particle  onStart");

                        // 标记 isParticleRunning 为 true
                        isParticleRunning = true;
                    }

                    @Override
                    public void start() {
                        super.start();

                        // The flag is cleared before recursing so that the nested playNextGift and
                        // later enqueueGift calls can move straight on.
                        isParticleRunning = false;

                        LiveGiftShow.this.playNextGift();

                        Log.i(LiveGiftShow.TAG, "Particle  onFinish");
                    }
                };

                // 设置粒子信息
                jpParticleAnimator.setImageUrl(gift.gift.giftPicUrl);  // 设置礼物对象的图片url

                // 设置粒子数目等信息
                ParticleAnimatorHelper.setAnimating(jpParticleAnimator, gift.num, 30);

                // 开启特效
                EffectLauncher
                        .with(MageApplication.getCurrentActivity())
                        .addAnimator(jpParticleAnimator)
                        .start();
            }

            CriticalTask task = new CriticalTask();
            // The name carries the whole event as text, which bindGiftView parses back as JSON.
            task.setName(gift.toString());
            // With two or more receivers the id uses the first receiver's nickname, otherwise that
            // receiver's user id. With a null or empty list no id is set.
            if (gift.giftReceivers != null && gift.giftReceivers.size() > 0) {
                if (gift.giftReceivers.size() >= 2) {
                    task.setTaskId(gift.giftSender.getUserId() + "." + gift.giftReceivers.get(0).getNickname() + "." + gift.gift.giftId);
                } else {
                    task.setTaskId(gift.giftSender.getUserId() + "." + gift.giftReceivers.get(0).getUserId() + "." + gift.gift.giftId);
                }
            }
            task.setScaleStart(1.5f); // 起始大小
            task.setScaleEnd(1.0f);   // 结束大小
            // The priority is the gift count, which bindGiftView displays as "xN".
            task.setPriority(gift.num); // 优先级权值
            // Needs bottomManager, which exists only after the view has been attached.
            bottomManager.addTask(task);
        }
    }


    /*
     * 停止所有礼物的排队
     */
    public void stopGifts() {
        // Drops only the gifts still waiting. Running particle effects, tasks already given to the
        // controllers and isParticleRunning are left as they are.
        Log.i(TAG, "stop");

        // 清理礼物队列
        giftQueue.clear();
    }

    public void onImGiftMessage(GiftEvent gift) {
        Log.i(TAG, "imGiftMsg---num-->" + gift.num + "  start-->" + gift.start);
        long serverTimestamp = gift.serverTimestamp;
        String whole = gift.whole;
        //时间戳为0的不要
        if (serverTimestamp <= 0) {
            // A timestamp of zero or less skips the ordering check. Such a message is always shown
            // and leaves lastEventTime unchanged.
            if (TextUtils.equals(whole, "1")) {
                enqueueGift(gift);
            } else {
                addGiftItems(gift);
            }
        } else {
            //比服务器上一次的时间大
            if (serverTimestamp > this.lastEventTime) {
                // Only strictly newer timestamps pass, so repeats and older messages are dropped.
                // With lastEventTime 100, a message at 100 is ignored, while one at 101 is shown
                // and becomes the new mark.
                this.lastEventTime = serverTimestamp;
                if (TextUtils.equals(whole, "1")) {
                    enqueueGift(gift);
                } else {
                    addGiftItems(gift);
                }
            }
        }
    }

    private void setGenderColor(String gender, TextView v) {
        // Matching ignores case, so "F" and "M" also match. null, "-1" or any other value falls
        // through to white.
        if ("f".equalsIgnoreCase(gender)) {
            v.setTextColor(ContextCompat.getColor(context, R.color.live_ui_color_FF7733));
        } else if ("m".equalsIgnoreCase(gender)) {
            v.setTextColor(ContextCompat.getColor(context, R.color.live_ui_color_638FF8));
        } else {
            v.setTextColor(ContextCompat.getColor(context, R.color.live_ui_color_FFFFFF));
        }
    }

    private void addGiftItems(GiftEvent gift) {
        int end;
        int start;
        //成功收到  未送成功的礼物的个数   并且num等于0
        if (gift.num == 0 && gift.start == 0 && gift.rpCounts > 0) {
            // When num and start are both 0 but rpCounts is positive, exactly one task is made,
            // with priority rpCounts. Example: rpCounts 3 gives start 2 and end 1, so the row
            // shows "x3".
            start = gift.rpCounts - 1;
            end = 1;
        } else {
            end = gift.num;
            start = gift.start;
        }
        // Otherwise there is one task per unit: start 4 and num 3 give priorities 5, 6 and 7, and
        // a num of 0 or less adds nothing.
        for (int i = 1; i <= end; i++) {

            CriticalTask task = new CriticalTask();
            task.setName(gift.toString());
            if (gift.giftReceivers != null && gift.giftReceivers.size() > 0) {
                if (gift.giftReceivers.size() >= 2) {
                    task.setTaskId(gift.giftSender.getUserId() + "." + gift.giftReceivers.get(0).getNickname() + "." + gift.gift.giftId);
                } else {
                    task.setTaskId(gift.giftSender.getUserId() + "." + gift.giftReceivers.get(0).getUserId() + "." + gift.gift.giftId);
                }
            }
            task.setScaleStart(1.5f); // 起始大小
            task.setScaleEnd(1.0f);   // 结束大小
            task.setPriority(start + i); // 优先级权值
            // Needs leftManager, which exists only after the view has been attached.
            leftManager.addTask(task);
        }
    }

    /**
     * Callback for taps on a row's left block; it receives the sender parsed for that row.
     */
    public interface OnGiftClickListener {
        void onGiftClick(LiveUser user);
    }
}
