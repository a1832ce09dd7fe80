/*
 * Builds broadcast banner barrages from a CommonBroadcastEvent and queues them on the shared
 * BarrageManager singleton. showTimed or showScaled stores the click listener and writes the
 * duration or speed into the event. dispatch then picks the timed or the scaled enqueue path from
 * whichever of those fields is not -1. Each queued Barrage fills in its view only when the manager
 * calls onBindView. Span taps on any banner from this instance pass through one shared throttle
 * and go to the listener stored by the most recent show call.
 */
package app.live.broadcast;

import android.view.View;
import android.widget.ImageView;

import core.mage.live.barrage.manager.BarrageManager;
import syvelio.app.effect.embed.barrage.view.Barrage;
import lib.image.loader.ImageLoader;
import app.richtext.builder.RichTextParser;
import app.richtext.model.RichTextElement;
import app.text.SpanClickMovement;
import app.util.CommonUtils;

import syvelio.app.effect.embed.barrage.view.EmbedBarrageView;
import syvelio.app.effect.expressions.widget.AETopicSpanTextView;

import com.cyvaza.common.live.R;
import com.cyvaza.common.live.protocol.events.common.CommonBroadcastEvent;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * 联播横幅工具类
 */
public class BroadcastHintManager {
    /**
     * Template values recognised by applyBackground; any other non-empty template falls back to
     * the first background.
     */
    public static final String TYPE_GLOBAL_01 = "global_bc_01";
    public static final String TYPE_GLOBAL_02 = "global_bc_02";
    /**
     * Sentinel passed to both setId and setTypeId on every barrage built here.
     */
    public static final int INVALID_ID = -1;
    public static final int INVALID_INDEX = -1;
    /**
     * Prefix for the barrage tag, joined with the channel, e.g. channel 2 gives
     * "EmbedBarrage>>>>>>2".
     */
    public static final String TAG_EMBED_BARRAGE = "EmbedBarrage";
    /**
     * Overwritten by every show call, so taps on a banner still on screen reach the most recently
     * supplied listener.
     */
    public BarrageClickListener listener;

    //添加点击事件防抖功能
    public long lastShowTime = 0L;
    /**
     * Minimum gap in milliseconds; the comparison is strict, so a click exactly 200 ms after the
     * last accepted one is dropped.
     */
    public long intervalMillis = 200;

    /**
     * @param broadcastEvent 业务事件
     * @param duration       展现时长
     * @param listener       点击监听
     */
    public synchronized void showTimed(CommonBroadcastEvent broadcastEvent, long duration, BarrageClickListener listener) {
        // A null event is ignored and the previously stored listener stays in place.
        if (broadcastEvent == null) return;
        this.listener = listener;
        // The duration is stored on the event because dispatch reads it back from there to choose
        // the timed path.
        broadcastEvent.duration = duration;

        // Levels 51 to 100 inclusive are forced onto channel 0: level 50 keeps its own channel,
        // while 51 and 100 both get channel 0.
        if (broadcastEvent.level > 50 && broadcastEvent.level <= 100) {
            broadcastEvent.channel = 0;
        }

        dispatch(broadcastEvent);
    }

    /**
     * @param broadcastEvent 业务事件
     * @param speedScale     展现速度
     * @param listener       点击监听
     */
    public synchronized void showScaled(CommonBroadcastEvent broadcastEvent, float speedScale, BarrageClickListener listener) {
        if (broadcastEvent == null) return;
        this.listener = listener;
        // The speed goes into speedDPPerSecond and is later handed to setSpeedScale; dispatch only
        // uses it when duration equals -1.
        broadcastEvent.speedDPPerSecond = speedScale;

        if (broadcastEvent.level > 50 && broadcastEvent.level <= 100) {
            broadcastEvent.channel = 0;
        }

        dispatch(broadcastEvent);
    }

    /**
     * duration is checked first, so an event carrying both values is shown timed; if both are -1,
     * nothing is enqueued.
     */
    private synchronized void dispatch(CommonBroadcastEvent broadcastEvent) {
        if (broadcastEvent != null) {
            if (broadcastEvent.duration != -1) {
                enqueueHint(broadcastEvent, broadcastEvent.duration, TAG_EMBED_BARRAGE + ">>>>>>" + broadcastEvent.channel);
            } else if (broadcastEvent.speedDPPerSecond != -1) {
                enqueueHintScaled(broadcastEvent, broadcastEvent.speedDPPerSecond, TAG_EMBED_BARRAGE + ">>>>>>" + broadcastEvent.channel);
            }
        }
    }


    /**
     * 创建横幅消息体，并入队
     *
     * @param broadcastEvent 业务事件
     * @param duration       展现时长
     * @param tagByActivity  横幅标签
     */
    private synchronized void enqueueHint(CommonBroadcastEvent broadcastEvent, long duration, String tagByActivity) {
        if (broadcastEvent != null) {
            // 绑定联播点击事件
            Barrage hintBarrage = new Barrage() {
                // View binding is deferred until the manager inflates the layout; the anonymous
                // subclass captures the event so bindHintViews can read its content later.
                @Override
                public void onBindView(EmbedBarrageView embedBarrageView, final View hintView, final Barrage barrage) {
                    bindHintViews(broadcastEvent, hintView, barrage);
                }

            };

            // The layout must contain the icon, content and button ids that bindHintViews looks
            // up.
            hintBarrage.setLayoutId(R.layout.live_ui_global_broadcast_hint_util_layout);

            // A channel of -1 leaves the barrage index unset, so the manager's own default
            // applies.
            if (broadcastEvent.channel != -1) {
                hintBarrage.setIndex(broadcastEvent.channel);
            }

            hintBarrage.setTag(tagByActivity);
            hintBarrage.setDuration(duration);
            hintBarrage.setId(INVALID_ID);
            hintBarrage.setTypeId(INVALID_ID);
            hintBarrage.setImageUrl(broadcastEvent.imgUrl);
            hintBarrage.setTimeout(11000);
            // From here on, display order and timing belong to BarrageManager; this class keeps no
            // reference to the barrage.
            BarrageManager.getInstance().enqueue(hintBarrage);
        }
    }


    /**
     * 创建横幅消息体，并入队，比例速度
     *
     * @param broadcastEvent 业务事件
     * @param speedScale     展现速度
     * @param tagByActivity  横幅标签
     */
    private synchronized void enqueueHintScaled(final CommonBroadcastEvent broadcastEvent, float speedScale, String tagByActivity) {
        // Same construction as enqueueHint, except that speed scale replaces the fixed duration.
        if (broadcastEvent != null) {

            // 绑定联播点击事件
            Barrage hintBarrage = new Barrage() {
                @Override
                public void onBindView(EmbedBarrageView embedBarrageView, final View hintView, final Barrage barrage) {
                    bindHintViews(broadcastEvent, hintView, barrage);
                }
            };

            hintBarrage.setLayoutId(R.layout.live_ui_global_broadcast_hint_util_layout);

            if (broadcastEvent.channel != -1) {
                hintBarrage.setIndex(broadcastEvent.channel);
            }

            hintBarrage.setTag(tagByActivity);
            // Only a speed scale is set here, never a duration, so the manager derives how long
            // the banner lasts.
            hintBarrage.setSpeedScale(speedScale);
            hintBarrage.setId(INVALID_ID);
            hintBarrage.setTypeId(INVALID_ID);
            hintBarrage.setImageUrl(broadcastEvent.imgUrl);
            hintBarrage.setTimeout(11000);
            BarrageManager.getInstance().enqueue(hintBarrage);
        }
    }

    ////////////////////////////////////////////////////////////////////////////////////////////
    //
    //      联播View绑定逻辑
    //
    ////////////////////////////////////////////////////////////////////////////////////////////

    /**
     * 绑定联播View
     *
     * @param broadcastEvent 业务 实体类
     * @param hintView       View 视图
     * @param barrage        弹幕 对象
     */
    private void bindHintViews(CommonBroadcastEvent broadcastEvent, View hintView, Barrage barrage) {

        // These casts assume the inflated layout declares the three ids with these view types.
        ImageView icon = (ImageView) hintView.findViewById(R.id.live_ui_global_broadcast_hint_icon);
        AETopicSpanTextView contentView = (AETopicSpanTextView) hintView.findViewById(R.id.live_ui_global_broadcast_hint_content);
        AETopicSpanTextView button = (AETopicSpanTextView) hintView.findViewById(R.id.live_ui_global_broadcast_hint_button);

        // The icon URL is read back from the barrage, not taken directly from the event.
        loadIcon(barrage, icon);

        // Content and button are rendered the same way and both report taps through
        // throttledClickListener, so the two share one throttle window.
        setTopicText(contentView, broadcastEvent.content);
        setTopicSpans(button, broadcastEvent.btn);

        //设置背景
        applyBackground(hintView, broadcastEvent.template);
    }


    /**
     * 加载图标
     *
     * @param barrage
     * @param icon
     */
    private void loadIcon(Barrage barrage, ImageView icon) {
        // Both branches set visibility explicitly, and GONE removes the icon's space when no URL
        // is present.
        if (!CommonUtils.isBlank(barrage.getIconUrl())) {
            icon.setVisibility(View.VISIBLE);
            ImageLoader.with(icon).load(barrage.getIconUrl()).into(icon);
        } else {
            icon.setVisibility(View.GONE);
        }
    }

    /**
     * 渲染部分文字
     *
     * @param tag
     * @param arraySpan
     */
    private void setTopicText(AETopicSpanTextView tag, JSONArray arraySpan) {
        try {
            // A null or empty span array hides the view instead of showing empty text.
            if (arraySpan != null && arraySpan.length() > 0) {
                tag.setVisibility(View.VISIBLE);
                // If span parsing throws, the exception is only printed, and the view stays
                // VISIBLE with whatever text it already had.
                tag.setSpans(arraySpan, throttledClickListener);
                // Without this movement method, taps on spans would not reach the span click
                // listener.
                tag.setMovementMethod(SpanClickMovement.getInstance());
            } else {
                tag.setVisibility(View.GONE);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 渲染按钮
     *
     * @param tag
     * @param arraySpan
     */
    private void setTopicSpans(AETopicSpanTextView tag, JSONArray arraySpan) {
        try {
            // Null or empty button spans hide the button entirely.
            if (arraySpan != null && arraySpan.length() > 0) {
                tag.setVisibility(View.VISIBLE);
                tag.setSpans(arraySpan, throttledClickListener);
                tag.setMovementMethod(SpanClickMovement.getInstance());
            } else {
                tag.setVisibility(View.GONE);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 动态改变联播消息背景
     *
     * @param style
     */
    private void applyBackground(View hintView, String style) {
        // A null or empty template leaves the layout's own background untouched.
        if (style == null || style.isEmpty()) {
            return;
        }

        switch (style) {
            case TYPE_GLOBAL_01:
                hintView.setBackground(hintView.getContext().getResources().getDrawable(R.drawable.live_ui_broadcast_hint_scroll_view_bg_1));
                break;
            case TYPE_GLOBAL_02:
                hintView.setBackground(hintView.getContext().getResources().getDrawable(R.drawable.live_ui_broadcast_hint_scroll_view_bg_2));
                break;
            // Unknown template names get the same drawable as TYPE_GLOBAL_01.
            default:
                hintView.setBackground(hintView.getContext().getResources().getDrawable(R.drawable.live_ui_broadcast_hint_scroll_view_bg_1));
        }
    }

    /**
     * 点击响应方法
     */
    public RichTextParser.SpanClickListener throttledClickListener = new RichTextParser.SpanClickListener() {
        @Override
        public void onSpanClick(View v, RichTextElement element) {
            long nowTime = System.currentTimeMillis();
            // Example: with lastShowTime 1000, a tap at 1150 gives a gap of 150, which is not
            // above 200, so it is dropped; a tap at 1201 is accepted.
            if (nowTime - lastShowTime > intervalMillis) {
                lastShowTime = nowTime;
                // lastShowTime is updated even when no listener is set, so the throttle window
                // still starts.
                if (listener != null) listener.onClick(v, element);
            }
        }
    };
}
