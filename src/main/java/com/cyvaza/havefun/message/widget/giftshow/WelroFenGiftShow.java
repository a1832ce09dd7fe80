/*
 * Displays live-room gift messages as stacked animated banners positioned around the vertical
 * middle of the screen. onGiftMessage drops stale timestamped events and routes each gift. Gifts
 * whose whole flag is "1" go through a FIFO queue that may launch a particle effect and then add
 * one task to a single-channel controller. Other gifts become one task per counted item on a
 * two-channel controller. Each controller asks this view to build banner items and to bind a task,
 * whose name carries the event as JSON, into them. Both controllers are created in
 * onAttachedToWindow, so gift events must only be delivered after attachment.
 */
package com.cyvaza.havefun.message.widget.giftshow;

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
import app.particle.view.ParticleAnimator;
import core.app.common.effect.particle.helper.ParticleAnimatorHelper;
import app.kv.MmkvStore;
import app.util.DensityUtils;
import app.util.DeviceInfo;
import app.util.JsonUtils;

import syvelio.app.effect.embed.crit.view.EmbedCriticalView;
import syvelio.framework.MageApplication;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.cyvaza.common.live.protocol.model.LiveUser;
import com.cyvaza.havefun.framework.im.event.GroupMessageGiftEvent;
import com.cyvaza.havefun.message.R;
import userstore.UserInfoStore;
import live.info.model.GiftInfo;

import java.util.ArrayList;
import java.util.LinkedList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Live - 直播间，礼物流
 */
public class WelroFenGiftShow extends LinearLayout{

    public static final String TAG = WelroFenGiftShow.class.getSimpleName();

    /**
     * Banner row height in dp; it is converted to pixels with DensityUtils.dp2px and used as the
     * vertical step between banner rows.
     */
    public static final int ITEM_HEIGHT = 60;

    public Context context;
    /**
     * Two-channel controller for ordinary gifts, created on first attach and fed by addFlowGifts.
     */
    public CriticalController flowAdapter;
    /**
     * Largest positive server timestamp accepted so far; an event with a positive timestamp not
     * above it is dropped.
     */
    public long lastTimestamp = 0;
    /**
     * Single-channel controller for gifts whose whole flag is "1", fed only from playNextParticle.
     */
    public CriticalController particleAdapter;

    /**
     * Receives the sender when a banner's left part is tapped; it is read at click time, so
     * setting it after banners are bound still takes effect.
     */
    public OnGiftClickListener clickListener;

    /**
     * FIFO of whole-flag gifts not yet handed to the particle controller; emptied by stop().
     */
    public LinkedList<GroupMessageGiftEvent> pendingGifts = new LinkedList<>();
    /**
     * Checked by enqueueGift to decide whether to poll the queue at once; it is changed only
     * inside the particle animator's callbacks.
     */
    public boolean particlePlaying = false;
    public WelroFenGiftShow(Context context) {
        this(context, null);
    }

    public WelroFenGiftShow(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WelroFenGiftShow(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        this.context = context;
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();

        // 初始化动画流管理器(用于普通礼物)
        initFlowAdapter();
        // 初始化动画流管理器(用于粒子动画)
        initParticleAdapter();
    }

    /**
     * 初始化静态礼物的动画管理器
     */
    private void initFlowAdapter(){
        // The controller survives detach and re-attach; only its channel count and activity name
        // are reapplied on each attach.
        if(null == flowAdapter){
            flowAdapter = new CriticalController() {

                @Override
                public EmbedCriticalView createCriticalView(int position) {
                    return buildFlowItem(position);
                }

                @Override
                public boolean tryShow(View itemView, CriticalTask criticalTask) {
                    // 绑定动画数值
                    bindGiftItem(itemView, criticalTask, false);
                    // Reports success after binding whether or not the JSON parsed, because
                    // bindGiftItem catches its own parse errors.
                    return true;
                }
            };
        }
        flowAdapter.setChannelCount(2);
        // Takes the activity that is current at attach time, not the one current when a gift
        // arrives.
        flowAdapter.setActivityName(MageApplication.getCurrentActivity().getClass().getName());
    }

    /**
     * 初始化动效礼物的动画管理器
     */
    private void initParticleAdapter(){
        if(null == particleAdapter){
            particleAdapter = new CriticalController() {

                @Override
                public EmbedCriticalView createCriticalView(int position) {
                    return buildParticleItem(position);
                }

                @Override
                public boolean tryShow(View itemView, CriticalTask criticalTask) {
                    // 绑定动画数值
                    bindGiftItem(itemView, criticalTask, true);
                    return true;
                }
            };
        }
        // A single channel, against two for ordinary gifts.
        particleAdapter.setChannelCount(1);
        particleAdapter.setActivityName(MageApplication.getCurrentActivity().getClass().getName());
    }

    /**
     * 建造普通礼物的动画容器
     */
    private EmbedCriticalView buildFlowItem(int position){
        // 礼物动画容器
        View view = LayoutInflater.from(context).inflate(R.layout.lib_message_live_ui_widget_gift_item, null);

        // The same inflated layout serves both controllers; the left block becomes the fixed view
        // and the count text becomes the critical view.
        View contentView = view.findViewById(R.id.live_ui_base_gift_item_left);
        View animationView = view.findViewById(R.id.live_ui_base_gift_item_animation_num);

        EmbedCriticalView criticalView = new EmbedCriticalView(context);
        criticalView.setChildView(view);
        criticalView.setFixedView(contentView); // 主要View
        criticalView.setCriticalView(animationView); // 动画部分View
        criticalView.setEmbedLevel(10000); // 如果碰撞，优先显示动画部分。

        int screenHeight = DeviceInfo.getScreenHeight(context);
        int textHeight= DensityUtils.dp2px(context, ITEM_HEIGHT);
        // Rows stack upward from one row below screen centre. With a 1920 px screen and dp2px
        // giving 180 px, positionY is 1140. Position 0 then sits at 1140, position 1 at 960, and
        // any negative position also at 960.
        int positionY = screenHeight / 2 + textHeight;
        if(position < 0){
            criticalView.setY(positionY - textHeight);
        }
        else {
            criticalView.setY(positionY - textHeight * position);
        }

        // 设置绑定到Manager上
        criticalView.setManager(flowAdapter);
        return criticalView;
    }

    /**
     * 建造粒子动画的容器
     */
    private EmbedCriticalView buildParticleItem(int position){
        // 礼物动画容器
        View view = LayoutInflater.from(context).inflate(R.layout.lib_message_live_ui_widget_gift_item, null);

        View contentView = view.findViewById(R.id.live_ui_base_gift_item_left);
        View animationView = view.findViewById(R.id.live_ui_base_gift_item_animation_num);

        EmbedCriticalView criticalView = new EmbedCriticalView(context);
        criticalView.setChildView(view);
        criticalView.setFixedView(contentView); // 主要View
        criticalView.setCriticalView(animationView); // 动画部分View
        criticalView.setEmbedLevel(10000); // 如果碰撞，优先显示动画部分。

        int screenHeight = DeviceInfo.getScreenHeight(context);
        int textHeight= DensityUtils.dp2px(context, ITEM_HEIGHT);
        int positionY = screenHeight / 2 + textHeight;

        // The row is fixed two rows above positionY whatever the position: 780 with the numbers
        // above, one row above the flow banner at position 1.
        criticalView.setY(positionY - textHeight * 2);

        // 设置绑定到Manager上
        criticalView.setManager(particleAdapter);
        return criticalView;
    }

    /**
     * 绑定礼物动画数据
     * @param mCriticalView 注册view
     * @param criticalTask 数据对象
     * @param showParticle 是否绑定到粒子控制器
     */
    private void bindGiftItem(View mCriticalView, CriticalTask criticalTask, final boolean showParticle){
        try{
            // The task name is the event's toString(), set when the task was queued, parsed back
            // as JSON. A missing gift, giftSUser or giftRUser key throws JSONException, which is
            // caught at the end and leaves the views not yet reached unchanged.
            String name = criticalTask.getName();
            JSONObject parent = new JSONObject(name);

            // 获取礼物类型对象
            JSONObject gift = parent.getJSONObject("gift");

            GiftInfo giftInfo = new GiftInfo(gift);
            // 获取礼物数量
            String whole = JsonUtils.getString("whole",parent);
            // num only picks the count's font size below; the displayed count comes from the task
            // priority.
            int num = JsonUtils.getInt("num", parent);

            final LiveUser sender = new LiveUser();
            sender.parseJson(parent.getJSONObject("giftSUser"));

            // 获取接收用户数组
            JSONArray giftRUser = parent.getJSONArray("giftRUser");

            final ArrayList<LiveUser> recivers = new ArrayList<>();


            if(giftRUser.length()>0){
                for(int i=0;i<giftRUser.length();i++){
                    LiveUser receiver = new LiveUser();
                    receiver.parseJson(giftRUser.getJSONObject(i));
                    recivers.add(receiver);
                }
            }

            View ll_bg = mCriticalView.findViewById(R.id.live_ui_base_gift_item_left);
            // A new listener replaces the old one on each bind, so an item bound again reports its
            // latest sender.
            ll_bg.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(clickListener!=null){
                        clickListener.onGiftClick(sender);
                    }
                }
            });

            // 礼物图片
            final ImageView img_gift = mCriticalView.findViewById(R.id.live_ui_base_gift_item_img_gift);
            if(img_gift!=null&&img_gift.getContext()!=null){
                ((RequestBuilder) Glide.with(img_gift).load(giftInfo.giftPicUrl).centerCrop()).into(img_gift);
            }
            final ImageView img_photo = mCriticalView.findViewById(R.id.live_ui_base_gift_item_img_photo);
            if(img_photo!=null&&img_photo.getContext()!=null){
                ((RequestBuilder) ((RequestBuilder) ((RequestBuilder) Glide.with(img_photo).load(sender.getAvatar()).centerCrop()).listener(new RequestListener<Drawable>(){
                    @Override
                    public boolean onLoadFailed(@Nullable GlideException glideException, Object o, Target<Drawable> target, boolean b) {
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable drawable, Object o, Target<Drawable> target, DataSource dataSource, boolean b) {
                        img_photo.setImageDrawable(drawable);
                        return true;
                    }
                }).placeholder(R.drawable.live_base_ui_default_head_circle_icon)).error(R.drawable.live_base_ui_default_head_circle_icon)).into(img_photo);
            }
            TextView tv_gift_name = mCriticalView.findViewById(R.id.live_ui_base_gift_item_content);
            tv_gift_name.setText(giftInfo.giftName);

            // 送礼人
            TextView tv_send_name = mCriticalView.findViewById(R.id.live_ui_base_gift_item_sender_name);
            TextView tv_receive_name = mCriticalView.findViewById(R.id.live_ui_base_gift_item_receiver_name);
            TextView tv_prompt= mCriticalView.findViewById(R.id.live_ui_base_gift_item_prompt);
            LinearLayout left_ll = mCriticalView.findViewById(R.id.live_ui_base_gift_item_left_ll);

            tv_send_name.setText(sender.getNickname());
            setGenderColor(sender.getSex(),tv_send_name);

            // 受礼人
            if(recivers.size()>1){
                tv_receive_name.setText("豪华全麦");
                setGenderColor("-1",tv_receive_name);
                tv_prompt.setText("送出");
            }else  if(recivers.size()>0){
                String sex = recivers.get(0).getSex();
                String nickName = recivers.get(0).getNickname();
                setGenderColor(sex,tv_receive_name);
                tv_receive_name.setText(nickName);
                tv_prompt.setText("送给");
            }

            TextView tv_num = mCriticalView.findViewById(R.id.live_ui_base_gift_item_animation_num);
            // whole 为 "1" 的礼物数字显示大一点
            if(TextUtils.equals(whole, "1")){
                left_ll.setBackgroundResource(R.drawable.live_ui_widget_gift_item_bg_three);
                tv_num.setTextColor(ContextCompat.getColor(context, R.color.live_ui_color_FFB43C));
                if(num >= 520) {
                    tv_num.setTextSize(TypedValue.COMPLEX_UNIT_SP,35);
                }else {
                    tv_num.setTextSize(TypedValue.COMPLEX_UNIT_SP,25);
                }
            }else if(recivers.size()>1){
                tv_num.setTextColor(ContextCompat.getColor(context, R.color.live_ui_color_A2ABE0));
                left_ll.setBackgroundResource(R.drawable.live_ui_widget_gift_item_bg_two);
            }else{
                tv_num.setTextColor(ContextCompat.getColor(context, R.color.live_ui_color_A9AABB));
                left_ll.setBackgroundResource(R.drawable.live_ui_widget_gift_item_bg);
            }


            // The shown count is the task priority, for example "x5" for priority 5, not the
            // parsed num.
            tv_num.setText("x"+criticalTask.getPriority());
            // A pivot at the left edge and mid height makes any scaling of the count grow out from
            // its left side.
            tv_num.setPivotX(0);
            tv_num.setPivotY(tv_num.getHeight()/2);
        }catch(JSONException e){
            e.printStackTrace();
        }
    }

    /**
     * 设置性别对应文本颜色
     */
    private void setGenderColor(String sex, TextView te){
        // The comparison ignores case; null or any other value, such as "-1", gives white.
        if("f".equalsIgnoreCase(sex)){
            te.setTextColor(ContextCompat.getColor(context, R.color.live_ui_color_FF7733));
        }else if("m".equalsIgnoreCase(sex)){
            te.setTextColor(ContextCompat.getColor(context, R.color.live_ui_color_638FF8));
        }else{
            te.setTextColor(ContextCompat.getColor(context, R.color.live_ui_color_FFFFFF));
        }
    }

    /**
     * im礼物消息监听
     */
    public void onGiftMessage(GroupMessageGiftEvent event) {
        Log.i(TAG, "imGiftMsg---num-->" + event.num + "  start-->" + event.start);

        long serverTimestamp = event.serverTimestamp;
        String whole = event.whole;
        // Events without a positive timestamp are always shown and do not move lastTimestamp.
        // Positive ones must be strictly newer: with lastTimestamp 100, an event at 100 is
        // dropped, and one at 101 is shown and becomes the new mark.
        if(serverTimestamp <= 0){ // 服务器时间不大于0的，显示
            if(TextUtils.equals(whole, "1")) {
                enqueueGift(event);
            }else{
                addFlowGifts(event);
            }
        }else if(serverTimestamp > lastTimestamp){ // 服务器时间大于上次时间的，显示
            lastTimestamp = serverTimestamp;

            if(TextUtils.equals(whole, "1")) {
                enqueueGift(event);
            }else{
                addFlowGifts(event);
            }
        }
    }
    private void addFlowGifts(GroupMessageGiftEvent event){
        int rpcounts = event.rpCounts;
        int num = event.num;
        int start;
        // 数量和起始位都为0时，只显示一个，起始位取 rpCounts - 1
        if(num == 0 && event.start == 0 && rpcounts > 0){
            // For example, rpCounts 5 gives start 4, so the single task gets priority 5 and shows
            // "x5".
            num = 1;
            start = rpcounts-1;
        }else {
            num = event.num;
            start = event.start;
        }
        // Otherwise there is one task per item with priorities start+1 to start+num: start 3 and
        // num 2 give x4 and x5. A num of 0 or below, when the special case is not met, adds
        // nothing.
        for(int index = 1; index <= num; index++){
            CriticalTask criticalTask = new CriticalTask();
            criticalTask.setName(event.toString());

            if(null != event.receivers && event.receivers.size() > 0){
                if(event.receivers.size() >= 2){
                    // Task ids join sender, receiver and gift, so repeats of the same combination
                    // share an id. With two or more receivers the first receiver's nickname is
                    // used instead of a user id. When receivers is null or empty no id is set.
                    criticalTask.setTaskId(event.giftSender.getUserId() + "." + event.receivers.get(0).getNickname() + "." + event.gift.giftId);
                }else{
                    criticalTask.setTaskId(event.giftSender.getUserId() + "." + event.receivers.get(0).getUserId() + "." + event.gift.giftId);
                }
            }

            // Same scale pair as the particle path, so both kinds of banner are given identical
            // scale values.
            criticalTask.setScaleStart(1.5f);
            criticalTask.setScaleEnd(1.0f);
            //计算优先级（启始位 + 当前序号）
            criticalTask.setPriority(start + index);
            flowAdapter.addTask(criticalTask);

        }


    }

    /**
     * 添加到粒子礼物队列中，空闲时播放下一个
     */
    public void enqueueGift(GroupMessageGiftEvent event){
        // While the flag is false, each call polls exactly one gift, the oldest. If gifts were
        // already waiting, the new one stays queued behind them.
        pendingGifts.offerLast(event);
        if(!particlePlaying) playNextParticle();
    }

    /**
     * 播放队列中的下一个粒子礼物
     */
    private void playNextParticle(){
        // pollFirst returns null on an empty queue, so the call then does nothing.
        GroupMessageGiftEvent convertGift = pendingGifts.pollFirst();
        if(null != convertGift){
            Log.i(TAG, "showParticle");
            // Falls back to the literal "userID" key when no user info is stored, so the switch is
            // then read under that shared key.
            String userId = "userID";
            if(UserInfoStore.getInstance().loadUserInfo()!=null){
                userId = UserInfoStore.getInstance().loadUserInfo().getUid();
            }

            // Per-user effect switch, defaulting to on when never stored.
            boolean canShowEffect = MmkvStore.getInstance().getBoolean(userId,"HW_GROUP_GIFT_EFFECT_SWITCH",true);
            // 播放效果图
            if(TextUtils.isEmpty(convertGift.gift.propVga)&&canShowEffect){
                ParticleAnimator particleAnimator = new ParticleAnimator() {
                    @Override
                    public void onStart(int width, int height, int frame) {
                        super.onStart(width, height, frame);
                    }

                    @Override
                    public void onStop(int width, int height, int frame) {
                        super.onStop(width, height, frame);
                    }

                    @Override
                    public void stop() {
                        super.stop();
                        Log.i(WelroFenGiftShow.TAG, "Particle  onStart");
                        particlePlaying = true;
                    }

                    @Override
                    public void start() {
                        super.start();
                        particlePlaying = false;
                        // 播放下一个粒子
                        playNextParticle();
                        Log.i(WelroFenGiftShow.TAG, "Particle  onFinish");

                    }
                };

                particleAnimator.setImageUrl(convertGift.gift.giftPicUrl);
                // 添加粒子特效中的粒子数量
                ParticleAnimatorHelper.setAnimating(particleAnimator,
                        convertGift.num, 30);
                // 调用显示
                EffectLauncher.with(MageApplication.getCurrentActivity())
                        // 设置动画
                        .addAnimator(particleAnimator)
                        // 启动动画
                        .start();
            }

            // set数值之后放入任务管理器
            CriticalTask criticalTask = new CriticalTask();
            criticalTask.setName(convertGift.toString());

            if(null != convertGift.receivers && convertGift.receivers.size() > 0){
                if(convertGift.receivers.size() >= 2){
                    criticalTask.setTaskId(convertGift.giftSender.getUserId() + "." + convertGift.receivers.get(0).getNickname() + "." + convertGift.gift.giftId);
                }else{
                    criticalTask.setTaskId(convertGift.giftSender.getUserId() + "." + convertGift.receivers.get(0).getUserId() + "." + convertGift.gift.giftId);
                }
            }

            criticalTask.setScaleStart(1.5f);
            criticalTask.setScaleEnd(1.0f);
            // Unlike the flow path, one task carries the whole count as its priority, so num 10
            // shows "x10" in a single banner.
            criticalTask.setPriority(convertGift.num);
            particleAdapter.addTask(criticalTask);
        }

    }


    /**
     * 清空待播放的粒子礼物队列
     */
    public void stop(){
        Log.i(TAG, "stop");
        // Only the waiting queue is cleared. Tasks already given to the controllers, the playing
        // flag and lastTimestamp are left as they are.
        pendingGifts.clear();
    }


    // ----------------------------------------------------以下对外Listener-----------------------------------------------
    /**
     * 点击接口描述
     */
    public interface OnGiftClickListener {

        void onGiftClick(LiveUser sender);
    }

    /**
     * Overloads View.setOnClickListener with a gift-specific listener. It affects only taps on a
     * banner's left part, not taps on this layout itself.
     */
    public void setOnClickListener(OnGiftClickListener onGiftClickListener){
        this.clickListener = onGiftClickListener;
    }
}
