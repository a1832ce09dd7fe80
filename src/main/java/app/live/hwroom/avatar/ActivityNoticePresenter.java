/*
 * Drives a live-room activity notice bar through a before, active and after sequence of notices,
 * each shown with a countdown. An activity notice comes either from the status request or from the
 * built-in sample JSON. It is checked for message type 4006 and passed to the
 * ActivityNoticeCallback, and events are then fed to onLiveEvent or handleActivityEvent. Those
 * methods queue the before, active and after notices in that order, pick the stage from server and
 * end times, show the matching notice and start a MageCountDownService countdown. Each tick is
 * broadcast under hw_live_room_activity_count_down to countDownReceiver, which updates the
 * countdown text and, at zero, shows the next queued notice or hides the bar. noticeQueue,
 * countDownBean, currentStage and activityActive are shared by these paths; bindViews and
 * setActivityListener must be called before events arrive, and release ends the cycle.
 */
package app.live.hwroom.avatar;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.live.response.HttpRequest;
import app.live.response.LiveResponseProxy;
import app.live.response.RequestFactory;
import app.live.hw.linkmic.LinkMicPresenter;
import app.report.listener.ActivityNoticeCallback;

import app.richtext.builder.RichTextParser;
import app.richtext.model.RichTextElement;
import app.log.MageLog;
import app.util.ContextUtils;
import app.util.JsonUtils;
import app.util.ServiceUtils;

import syvelio.app.effect.expressions.widget.AETopicSpanTextView;
import syvelio.framework.MageApplication;
import syvelio.mage.service.MageCountDownService;
import syvelio.mage.service.bean.CountDownBean;

import com.cyvaza.common.live.protocol.events.LiveEvent;
import com.cyvaza.common.live.protocol.events.hw.WelroFenRoomActivityNoticeEvent;
import com.cyvaza.common.live.sdk.hw.ui.liveroom.activity.WelroFenRoomActivity;

import java.util.Iterator;
import java.util.concurrent.ConcurrentLinkedQueue;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 直播间活动公告栏presenter
 */

public class ActivityNoticePresenter {

    /**
     * Room presenter whose fragment supplies the host activity used to register the countdown
     * receiver, start countdowns and check that the screen still exists.
     */
    public LinkMicPresenter roomHolder;
    /**
     * Receives parsed activity events and request failures; it is called without a null check, so
     * it must be set before any response is parsed.
     */
    public ActivityNoticeCallback activityListener;

    /**
     * Notices waiting to be shown, in before, active, after order; null after release, which the
     * countdown receiver treats as nothing left to show.
     */
    public ConcurrentLinkedQueue<WelroFenRoomActivityNoticeEvent.NoticeInfo> noticeQueue;

    /**
     * Set once an event carries an after notice with a positive stay, and cleared by hideNotice
     * and release; onLiveEvent uses it to choose between refreshing content and rebuilding the
     * bar.
     */
    public boolean activityActive;

    /**
     * Time of the last span click accepted by clickListener; taps within clickIntervalMs (200 ms)
     * of it leave it unchanged.
     */
    public long lastClickTime = 0;
    public long clickIntervalMs = 200;

    /**
     * Type of the notice last shown; the countdown receiver reads it to print the remaining
     * seconds for 1 or 2, a fixed 0s for 3, and to hide the countdown label for anything else.
     */
    public int currentStage = 0;

    public LinearLayout container;

    public AETopicSpanTextView titleView;
    public AETopicSpanTextView contentView;
    public TextView countdownView;

    /**
     * Countdown currently registered with MageCountDownService; nulled by hideNotice and release,
     * and its presence tells onLiveEvent that a countdown is already running.
     */
    public CountDownBean countDownBean;


    /**
     * The queue is created before the receiver is registered; registration is skipped if the
     * presenter, fragment or host activity is missing, and then no countdown ticks reach this
     * object.
     */
    public ActivityNoticePresenter(LinkMicPresenter roomPresenter) {
        noticeQueue = new ConcurrentLinkedQueue<>();
        activityActive = false;
        this.roomHolder = roomPresenter;

        registerCountDownReceiver(roomPresenter);
    }

    public void setActivityListener(ActivityNoticeCallback activityListener) {
        this.activityListener = activityListener;
    }

    /**
     * Views used by showNotice, showContent and the receiver; showNotice and handleActivityEvent
     * touch them without null checks, so call this before any event is handled.
     */
    public void bindViews(LinearLayout container, AETopicSpanTextView title, TextView countdownView, AETopicSpanTextView content) {
        this.container = container;
        this.titleView = title;
        this.countdownView = countdownView;
        this.contentView = content;
    }

    /**
     * Clears and drops the queue, removes any live countdown from the service and unregisters the
     * receiver; the IllegalArgumentException catch covers a receiver that was never registered,
     * which Android reports on unregistering.
     */
    public void release() {
        if (noticeQueue != null) {
            noticeQueue.clear();
            noticeQueue = null;
        }
        if (activityActive) {
            activityActive = false;
        }

        // The countdown is removed only while the service is running; otherwise countDownBean
        // keeps its value.
        if (ServiceUtils.isServiceRunning(MageApplication.instance, MageCountDownService.class.getName())) {
            if (countDownBean != null) {
                MageCountDownService.removeCountDownBean(countDownBean);
                countDownBean = null;
            }
        }

        if (roomHolder != null && roomHolder.getFragment() != null && roomHolder.getFragment().getHostActivity() != null) {
            try {
                roomHolder.getFragment().getHostActivity().unregisterReceiver(countDownReceiver);
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * 注册倒计时器
     */
    private void registerCountDownReceiver(LinkMicPresenter fragmentPresenter) {
        // Called from the constructor; a missing presenter, fragment or host activity ends
        // registration silently.
        if (fragmentPresenter == null) {
            return;
        }
        if (fragmentPresenter.getFragment() == null) {
            return;
        }
        if (fragmentPresenter.getFragment().getHostActivity() == null) {
            return;
        }

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("hw_live_room_activity_count_down");
        fragmentPresenter.getFragment().getHostActivity().registerReceiver(countDownReceiver, intentFilter);
    }

    /**
     * 倒计时回调
     */
    public BroadcastReceiver countDownReceiver = new BroadcastReceiver() {
        // Handles ticks broadcast by MageCountDownService for the bean built in startCountDown;
        // ticks are dropped when ContextUtils.isViewInvalid reports the countdown view.
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null) {
                return;
            }
            String action = intent.getAction();
            if (action == null) {
                return;
            }
            if (ContextUtils.isViewInvalid(countdownView)) {
                return;
            }
            if (action.equals("hw_live_room_activity_count_down")) {
                // The tick carries the bean in the bean extra; a non-zero count only refreshes the
                // label, while zero advances to the next queued notice.
                int currentCount = ((CountDownBean) intent.getSerializableExtra("bean")).getCurrentCount();
                /*活动各状态倒计时结束，准备切换下一状态通知*/
                if (currentCount != 0) {
                    if (countdownView != null && countDownBean != null) {
                        // For stage 1 or 2 a count of 7 prints 7s; stage 3 prints 0s for as long
                        // as its stay runs; any other stage hides the label.
                        if (currentStage == 1 || currentStage == 2) {
                            StringBuffer sb = new StringBuffer().append(currentCount).append("s");
                            countdownView.setText(sb);
                        } else if (currentStage == 3) {
                            StringBuffer sb = new StringBuffer().append(0).append("s");
                            countdownView.setText(sb);
                        } else {
                            countdownView.setVisibility(View.GONE);
                        }
                    }
                } else {
                    /*隐藏公告栏*/

                    if (noticeQueue == null) {
                        hideNotice();
                        return;
                    }

                    // fillNoticeQueue enqueues before, active, after, and showNoticeForStage has
                    // already polled up to and including the shown notice, so polling here yields
                    // the next stage in order, e.g. active once before finishes.
                    if (noticeQueue.size() > 0) {
                        /*显示队列中的公告*/
                        WelroFenRoomActivityNoticeEvent.NoticeInfo noticeInfo = noticeQueue.poll();
                        if (noticeInfo != null) {
                            showNotice(noticeInfo);
                        } else {
                            hideNotice();
                        }
                    } else {
                        hideNotice();
                    }
                }
            }
        }
    };

    /**
     * Span click handler passed to the title and content views; it updates lastClickTime only when
     * more than clickIntervalMs has passed since the last accepted click.
     */
    public RichTextParser.SpanClickListener clickListener = new RichTextParser.SpanClickListener() {
        @Override
        public void onSpanClick(View view, RichTextElement element) {
            long clickTime = System.currentTimeMillis();
            if (clickTime - lastClickTime > clickIntervalMs) {
                lastClickTime = clickTime;
            }
        }
    };

    /**
     * 计算活动当前状态
     */
    private synchronized int computeActivityStage(WelroFenRoomActivityNoticeEvent activityNoticeEvent) {
        /*开始前倒计时*/
        if (activityNoticeEvent.getBefore() != null && activityNoticeEvent.getBefore().getCountdown() != null) {
            // Before countdown: a server time earlier than the end time gives 1, an equal one
            // gives 2, and a later one falls through to the active check; serverTime 1000 with
            // endTime 5000 gives 1.
            long currentTime = activityNoticeEvent.getBefore().getCountdown().getServerTime();
            long endTime = activityNoticeEvent.getBefore().getCountdown().getEndTime();
            if (currentTime < endTime) {
                return 1; /*状态1*/
            } else if (currentTime == endTime) {
                return 2; /*状态2*/
            }
        }

        /*活动中*/
        if (activityNoticeEvent.getActive() != null && activityNoticeEvent.getActive().getCountdown() != null) {
            // The active countdown is checked the same way, giving 2 while it runs and 3 exactly
            // at its end.
            long currentTime = activityNoticeEvent.getActive().getCountdown().getServerTime();
            long endTime = activityNoticeEvent.getActive().getCountdown().getEndTime();
            if (currentTime < endTime) {
                return 2; /*状态2*/
            } else if (currentTime == endTime) {
                return 3; /*状态3*/
            }
        }

        /*活动结束*/
        if (activityNoticeEvent.getAfter() != null && activityNoticeEvent.getAfter().getStay() > 0) {
            // An after notice with a positive stay yields 3; when none of the three checks match,
            // 0 is returned.
            return 3; /*状态3*/
        }
        return 0;
    }

    /**
     * 填充公告队列
     */
    private synchronized void fillNoticeQueue(WelroFenRoomActivityNoticeEvent roomActivityNoticeEvent) {
        // Returns silently after release. Earlier notices are dropped, then before, active and
        // after are enqueued in that order with null ones skipped, so the earliest present stage
        // sits at the head.
        if (noticeQueue == null) {
            return;
        }

        if (noticeQueue.size() > 0) {
            noticeQueue.clear();
        }

        /*开始前倒计时*/
        WelroFenRoomActivityNoticeEvent.NoticeInfo beforeInfo = roomActivityNoticeEvent.getBefore();
        if (beforeInfo != null) {
            noticeQueue.offer(beforeInfo);
        }

        /*活动中*/
        WelroFenRoomActivityNoticeEvent.NoticeInfo activeInfo = roomActivityNoticeEvent.getActive();
        if (activeInfo != null) {
            noticeQueue.offer(activeInfo);
        }

        /*活动结束*/
        WelroFenRoomActivityNoticeEvent.NoticeInfo afterInfo = roomActivityNoticeEvent.getAfter();
        if (afterInfo != null) {
            noticeQueue.offer(afterInfo);
        }
    }

    /**
     * 使用本地示例数据显示公告
     */
    public void showMockNotice() {
        // Builds a sample response with before, active and after notices and sends it through the
        // same parse path as a real request, so the listener receives a parsed event as it would
        // after requestActivityStatus.
        String json = "{\n" +
                "    \"retCode\":1,\n" +
                "    \"msg\":\"成功\",\n" +
                "    \"orderSource\":\"0\",\n" +
                "    \"data\":{\n" +
                "        \"message\":{\n" +
                "            \"msgType\":4006,\n" +
                "            \"excludeUsers\":null,\n" +
                "            \"fromApp\":\"haiwan\",\n" +
                "            \"before\":{\n" +
                "                \"title\":[\n" +
                "                    {\n" +
                "                        \"type\":1,\n" +
                "                        \"text\":\"将开始神秘时刻：\",\n" +
                "                        \"color\":\"#FFFFFF\",\n" +
                "                        \"bgColor\":null,\n" +
                "                        \"span\":0,\n" +
                "                        \"jump\":null\n" +
                "                    }\n" +
                "                ],\n" +
                "                \"content\":[\n" +
                "\n" +
                "                ],\n" +
                "                \"countdown\":{\n" +
                "                    \"showCD\":1,\n" +
                "                    \"beginTime\":1588936598924,\n" +
                "                    \"endTime\":1588936778924,\n" +
                "                    \"serverTime\":1588936627827,\n" +
                "                    \"serverCD\":10000\n" +
                "                },\n" +
                "                \"toast\":null\n" +
                "            },\n" +
                "            \"active\":{\n" +
                "                \"title\":[\n" +
                "                    {\n" +
                "                        \"type\":1,\n" +
                "                        \"text\":\"已激活神秘时刻：\",\n" +
                "                        \"color\":\"#FFFFFF\",\n" +
                "                        \"bgColor\":null,\n" +
                "                        \"span\":0,\n" +
                "                        \"jump\":null\n" +
                "                    }\n" +
                "                ],\n" +
                "                \"content\":[\n" +
                "                    {\n" +
                "                        \"type\":1,\n" +
                "                        \"text\":\"许愿人数：\",\n" +
                "                        \"color\":\"#FFFFFF\",\n" +
                "                        \"bgColor\":null,\n" +
                "                        \"span\":0,\n" +
                "                        \"jump\":null\n" +
                "                    },\n" +
                "                    {\n" +
                "                        \"type\":1,\n" +
                "                        \"text\":\"1\",\n" +
                "                        \"color\":\"#FFDF25\",\n" +
                "                        \"bgColor\":null,\n" +
                "                        \"span\":0,\n" +
                "                        \"jump\":null\n" +
                "                    },\n" +
                "                    {\n" +
                "                        \"type\":1,\n" +
                "                        \"text\":\"人\",\n" +
                "                        \"color\":\"#FFFFFF\",\n" +
                "                        \"bgColor\":null,\n" +
                "                        \"span\":0,\n" +
                "                        \"jump\":null\n" +
                "                    }\n" +
                "                ],\n" +
                "                \"countdown\":{\n" +
                "                    \"showCD\":1,\n" +
                "                    \"beginTime\":1588936778924,\n" +
                "                    \"endTime\":1588937078924,\n" +
                "                    \"serverTime\":1588936627827,\n" +
                "                    \"serverCD\":10000\n" +
                "                },\n" +
                "                \"jump\":null\n" +
                "            },\n" +
                "            \"after\":{\n" +
                "                \"title\":[\n" +
                "                    {\n" +
                "                        \"type\":1,\n" +
                "                        \"text\":\"神秘时刻已结束：\",\n" +
                "                        \"color\":\"#FFFFFF\",\n" +
                "                        \"bgColor\":null,\n" +
                "                        \"span\":0,\n" +
                "                        \"jump\":null\n" +
                "                    }\n" +
                "                ],\n" +
                "                \"content\":[\n" +
                "                    {\n" +
                "                        \"type\":1,\n" +
                "                        \"text\":\"许愿人数：\",\n" +
                "                        \"color\":\"#FFFFFF\",\n" +
                "                        \"bgColor\":null,\n" +
                "                        \"span\":0,\n" +
                "                        \"jump\":null\n" +
                "                    },\n" +
                "                    {\n" +
                "                        \"type\":1,\n" +
                "                        \"text\":\"1\",\n" +
                "                        \"color\":\"#FFDF25\",\n" +
                "                        \"bgColor\":null,\n" +
                "                        \"span\":0,\n" +
                "                        \"jump\":null\n" +
                "                    },\n" +
                "                    {\n" +
                "                        \"type\":1,\n" +
                "                        \"text\":\"人\",\n" +
                "                        \"color\":\"#FFFFFF\",\n" +
                "                        \"bgColor\":null,\n" +
                "                        \"span\":0,\n" +
                "                        \"jump\":null\n" +
                "                    }\n" +
                "                ],\n" +
                "                \"toast\":\"\",\n" +
                "                \"stay\":15000\n" +
                "            }\n" +
                "        }\n" +
                "    },\n" +
                "    \"jump\":null,\n" +
                "    \"next\":0\n" +
                "}";

        // Only the data object is passed on, matching what parseActivityNotice expects; a
        // JSONException is logged and nothing is shown.
        try {
            JSONObject respJson = new JSONObject(json);
            JSONObject data = JsonUtils.getJSONObject(respJson, "data");
            parseActivityNotice(data);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 显示Notice
     */
    private synchronized void showNotice(WelroFenRoomActivityNoticeEvent.NoticeInfo noticeInfo) {
        // Returns without changes when the fragment or its activity is gone; otherwise
        // currentStage is set before any view is touched, so later ticks are formatted for the new
        // stage.
        try {
            if (noticeInfo == null) {
                return;
            }
            if (roomHolder == null || roomHolder.getFragment() == null || roomHolder.getFragment().getActivity() == null) {
                return;
            }

            currentStage = noticeInfo.getType();

            // 公告标题
            if (noticeInfo.getTitle() != null && noticeInfo.getTitle().length() > 0) {
                titleView.setTopicContent(noticeInfo.getTitle(), clickListener);
                titleView.setMovementMethod(new LinkMovementMethod());
            }
            // 公告内容
            // 倒计时类型隐藏公告内容
            if (noticeInfo.getType() == 1) {
                // Type 1 notices hide the content line; for other types empty content leaves the
                // content view as it was.
                contentView.setVisibility(View.GONE);
            } else {
                if (noticeInfo.getContent() != null && noticeInfo.getContent().length() > 0) {
                    contentView.setVisibility(View.VISIBLE);
                    contentView.setTopicContent(noticeInfo.getContent(), clickListener);
                    contentView.setMovementMethod(new LinkMovementMethod());
                }
            }

            /*是否显示倒计时*/
            if (noticeInfo.getType() == 1 || noticeInfo.getType() == 2) {
                // Milliseconds are rounded to the nearest second: serverCD 10000 gives
                // (10000+500)/1000 = 10, and 1499 gives 1; type 3 uses the stay, e.g. 15000 gives
                // 15. Other types keep the previous bean, and a null return from startCountDown
                // leaves countDownBean null.
                this.countDownBean = startCountDown((int) ((noticeInfo.getCountdown().getServerCD() + 500) / 1000));
            } else if (noticeInfo.getType() == 3) {
                this.countDownBean = startCountDown((int) ((noticeInfo.getStay() + 500) / 1000));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 处理Json数据
     */
    private void parseActivityNotice(JSONObject response) {
        // Expects the data object of a response: an empty object reports null to the listener, a
        // message whose msgType is not 4006 reports a failure, and anything else is wrapped in a
        // WelroFenRoomActivityNoticeEvent and reported.
        JSONObject dataObj = response;
        if (dataObj.keys().hasNext()) {
            JSONObject messageObj = JsonUtils.getJSONObject(dataObj, "message");
            int msgType = JsonUtils.getInt("msgType", messageObj);
            if (msgType != 4006) {
                activityListener.onNoticeFailed("活动消息类型错误");
                return;
            }
            WelroFenRoomActivityNoticeEvent activityNoticeEvent = new WelroFenRoomActivityNoticeEvent(messageObj);
            activityListener.onNotice(activityNoticeEvent);
        } else {
            activityListener.onNotice(null);
        }
    }

    /**
     * 处理公告信息事件
     */
    public void handleActivityEvent(WelroFenRoomActivityNoticeEvent activityNoticeEvent) {
        // Rebuilds the bar from an event: a null event, or one without an after notice whose stay
        // is positive, hides the bar and stops any countdown; otherwise the queue is refilled and
        // the notice for the computed stage is shown.
        if (activityNoticeEvent == null) {
            hideNotice();
            return;
        }
        // 根据activityNoticeEvent对象，填充公告定时队列，用于队列弹出显示
        if (activityNoticeEvent.getAfter() != null && activityNoticeEvent.getAfter().getStay() > 0) {
            activityActive = true;
        } else {
            hideNotice();
            return;
        }

        fillNoticeQueue(activityNoticeEvent);
        int currentActivityStage = computeActivityStage(activityNoticeEvent);
        MageLog.debug("currentActivityStage >>>>>> " + currentActivityStage);
        // 倒计时结束，或者，活动时间过了，移除Notice公告
        if (currentActivityStage == 0) {
            hideNotice();
        } else {
            showNoticeForStage(currentActivityStage);
        }

        // container must already be bound by bindViews, as it is used here without a null check.
        container.setVisibility(View.VISIBLE);
    }

    /**
     * Polls notices from the head until one whose type equals the stage is found and shown,
     * discarding those before it. With stage 2 and a queue of before, active, after, before is
     * dropped, active is shown and after stays queued for the receiver; if nothing matches, the
     * queue ends up empty and nothing is shown.
     */
    private synchronized void showNoticeForStage(int currentActivityStage) {
        if (noticeQueue == null || noticeQueue.isEmpty()) {
            return;
        }

        Iterator<WelroFenRoomActivityNoticeEvent.NoticeInfo> iterator = noticeQueue.iterator();
        while (iterator.hasNext() && !noticeQueue.isEmpty()) {
            WelroFenRoomActivityNoticeEvent.NoticeInfo e = noticeQueue.poll();
            if (e != null && e.getType() == currentActivityStage) {
                showNotice(e);
                return;
            }
        }
    }

    /**
     * 活动Stage通知
     */
    public void onLiveEvent(LiveEvent liveEvent) {
        // While the activity is active, the countdown service runs and a countDownBean is held,
        // only the content of the active or after notice is refreshed and the running countdown is
        // kept. Every other case rebuilds through handleActivityEvent. liveEvent must be an
        // WelroFenRoomActivityNoticeEvent.
        if (activityActive) {
            if (ServiceUtils.isServiceRunning(MageApplication.instance, MageCountDownService.class.getName())) {
                if (countDownBean == null) {
                    handleActivityEvent((WelroFenRoomActivityNoticeEvent) liveEvent);
                    return;
                }
                // Stage 1 matches no case below, so while a countdown runs a before-stage event
                // changes nothing on screen; stage 0 hides the bar.
                int currentActivityStage = computeActivityStage((WelroFenRoomActivityNoticeEvent) liveEvent);
                if (currentActivityStage != 0) {
                    switch (currentActivityStage) {
                        case 2:
                            showContent(((WelroFenRoomActivityNoticeEvent) liveEvent).getActive());
                            break;
                        case 3:
                            showContent(((WelroFenRoomActivityNoticeEvent) liveEvent).getAfter());
                            break;
                        default:
                            break;
                    }
                } else {
                    // 都没有，隐藏
                    hideNotice();
                }
            } else {
                handleActivityEvent((WelroFenRoomActivityNoticeEvent) liveEvent);
            }
        } else {
            handleActivityEvent((WelroFenRoomActivityNoticeEvent) liveEvent);
        }
    }

    /**
     * 开启倒计时
     */
    private synchronized CountDownBean startCountDown(int showCD) {
        // Builds a bean that counts down from showCD, is removed by the service when it finishes
        // and broadcasts under the action countDownReceiver listens for; returns null without
        // starting anything if the fragment or host activity is missing.
        if (roomHolder.getFragment() == null) {
            return null;
        }
        if (roomHolder.getFragment().getHostActivity() == null) {
            return null;
        }
        CountDownBean countDownBean = new CountDownBean.Builder("hw_live_room_activity_count_down")
                .withRemoveOnFinish(true)
                .withType(CountDownBean.CountType.COUNT_DOWN)
                .withCountLimit(showCD)
                .withCurrentCount(showCD)
                .build();
        MageCountDownService.startCountDownServiceWithFlag(roomHolder.getFragment().getHostActivity(), countDownBean, true);
        return countDownBean;
    }

    /**
     * 显示内容
     */
    private synchronized void showContent(WelroFenRoomActivityNoticeEvent.NoticeInfo noticeInfo) {
        // Refreshes only the content line of a notice already on screen, keeping its title and
        // countdown; types 0 and 1 are ignored, and empty content hides the line.
        if (ContextUtils.isViewInvalid(contentView)) {
            return;
        }
        try {
            if (noticeInfo == null || contentView == null) {
                return;
            }

            if (noticeInfo.getType() == 1 || noticeInfo.getType() == 0) {
                return;
            }

            if (noticeInfo.getContent() != null && noticeInfo.getContent().length() > 0) {
                contentView.setVisibility(View.VISIBLE);
                contentView.setTopicContent(noticeInfo.getContent(), clickListener);
                contentView.setMovementMethod(new LinkMovementMethod());
            } else {
                contentView.setVisibility(View.GONE);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 隐藏Notice
     */
    public synchronized void hideNotice() {
        // When ContextUtils.isViewInvalid reports the container, this returns with activityActive
        // and the countdown unchanged. Otherwise it hides the bar, clears activityActive and drops
        // the bean, so the next onLiveEvent rebuilds through handleActivityEvent.
        if (ContextUtils.isViewInvalid(container)) {
            return;
        }
        if (container != null) {
            container.setVisibility(View.GONE);
        }

        activityActive = false;
        if (countDownBean != null && ServiceUtils.isServiceRunning(MageApplication.instance, MageCountDownService.class.getName())) {
            MageCountDownService.removeCountDownBean(countDownBean);
        }
        countDownBean = null;
    }


    /**
     * 活动接口请求
     */
    public void requestActivityStatus(WelroFenRoomActivity activity, String roomId) {
        // Posts the room id to the status endpoint, bound to the given activity; a successful body
        // goes through parseActivityNotice, and an error passes its message to the listener's
        // onNoticeFailed.
        HttpRequest httpRequest = RequestFactory.newPost("hwroom/api/room/tf/get_st_status")
                .bind(activity)
                .setRequestDesc("直播间活动信息")
                .addParam("roomId", roomId);
        httpRequest.send(new LiveResponseProxy() {
            @Override
            public void onSuccess(HttpRequest request, JSONObject response) {
                parseActivityNotice(response);
            }

            @Override
            public void onError(int returnCode, String errorMsg) {
                super.onError(returnCode, errorMsg);
                activityListener.onNoticeFailed(errorMsg);
            }
        });
    }
}
