/*
 * Turns a service-change broadcast event into an embedded barrage item and queues it with the
 * shared BarrageManager. showWithLong or showWithFloat put either a display duration or a
 * screen-percent speed on the event, force channel 0 for levels 51 to 100, and pass the event to
 * dispatchShow. Both show paths build an anonymous Barrage whose onBind fills the inflated view
 * through bindView; configureAndSend then picks a layout from the template name and sets channel,
 * tag, timing and image. One callback field serves every item, and each show call replaces it.
 */
package app.live.barrage;

import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.ImageView;

import core.mage.live.barrage.manager.BarrageManager;
import syvelio.app.effect.embed.barrage.view.Barrage;
import app.richtext.builder.RichTextParser.SpanClickListener;
import app.richtext.model.RichTextElement;
import app.util.CommonUtils;

import syvelio.app.effect.embed.barrage.view.EmbedBarrageView;
import syvelio.app.effect.expressions.widget.AETopicSpanTextView;

import com.cyvaza.common.live.hw.ui.R;
import com.cyvaza.common.live.protocol.events.common.HWBroadcastServiceChangeEvent;

import com.bumptech.glide.Glide;

import app.live.broadcast.BarrageClickListener;

import org.json.JSONArray;
import org.json.JSONException;

public class HWBarrageController {

    public final static String TAG = "HWEmbedBarrage";

    public final static int NO_INT_VALUE = -1;
    public final static int NO_INDEX_VALUE = -1;

    public final static String TEMPLATE_TYPE_01 = "hw_service_change_bc_01";
    public final static String TEMPLATE_TYPE_02 = "hw_service_change_bc_02";

    /**
     * Replaced on every show call; the single clickListener reads it at click time, so spans on
     * earlier barrages still report to the listener from the latest call.
     */
    public BarrageClickListener callback;
    public SpanClickListener clickListener;

    /**
     * Click throttle state: a span click is forwarded only when more than minInterval ms have
     * passed since the last forwarded click. For example, clicks at 1000 and 1150 ms forward only
     * the first, and a click at 1250 forwards again.
     */
    public long lastTime = 0;
    public long minInterval = 200;

    public HWBarrageController() {
        clickListener = new SpanClickListener() {
            @Override
            public void onSpanClick(View v, RichTextElement data) {
                long now = System.currentTimeMillis();
                long span = now - lastTime;
                // The comparison is strict, so a click exactly 200 ms after the last one is
                // dropped; lastTime starts at 0, so the first click passes.
                if (span > minInterval) {
                    lastTime = now;
                    if (callback != null) {
                        callback.onClick(v, data);
                    }
                }
            }
        };
    }

    public synchronized void showWithLong(HWBroadcastServiceChangeEvent data, long showDuration, BarrageClickListener callback) {
        if (data == null) {
            return;
        }
        this.callback = callback;
        data.duration = showDuration;
        // Levels 51 through 100 go to channel 0; level 50, anything above 100 and negative levels
        // keep the event's own channel.
        if (data.level > 50 && data.level <= 100) {
            data.channel = 0;
        }
        dispatchShow(data);
    }

    public synchronized void showWithFloat(HWBroadcastServiceChangeEvent data, float screenPercent, BarrageClickListener callback) {
        if (data == null) {
            return;
        }
        this.callback = callback;
        // dispatchShow checks duration first, so this speed only takes effect when the event's
        // duration is still -1.
        data.speedScreenPercent = screenPercent;
        if (data.level > 50 && data.level <= 100) {
            data.channel = 0;
        }
        dispatchShow(data);
    }


    private synchronized void dispatchShow(HWBroadcastServiceChangeEvent data) {
        if (data == null) {
            return;
        }
        // Duration wins over speed; the speed path runs only when duration is -1, and nothing is
        // queued when both are -1.
        if (data.duration != NO_INT_VALUE) {
            // The tag is TAG plus the channel, e.g. channel 0 gives "HWEmbedBarrage>>>>>>0".
            this.showBarrageWithLong(data, data.duration, TAG + ">>>>>>" + data.channel);
        } else {
            if (data.speedScreenPercent != NO_INT_VALUE) {
                this.showBarrageWithFloat(data, data.speedScreenPercent, TAG + ">>>>>>" + data.channel);
            }
        }
    }

    private synchronized void showBarrageWithLong(final HWBroadcastServiceChangeEvent data, long duration, String tag) {
        if (data == null) {
            return;
        }
        // onBind captures this event, so bindView fills the view with this event's content, not
        // with whichever event was shown last.
        Barrage entity = new Barrage() {
            @Override
            public void onBind(EmbedBarrageView embedBarrageView, View barrageView, Barrage dataEntity) {
                bindView(data, barrageView, dataEntity);
            }
        };

        // Speed is passed as 0, so configureAndSend applies the duration.
        this.configureAndSend(data, entity, duration, 0, tag);
    }


    private synchronized void showBarrageWithFloat(final HWBroadcastServiceChangeEvent data, float speed, String tag) {
        if (data == null) {
            return;
        }
        Barrage entity = new Barrage() {
            @Override
            public void onBind(EmbedBarrageView embedBarrageView, View barrageView, Barrage dataEntity) {
                bindView(data, barrageView, dataEntity);
            }
        };

        // Duration is passed as 0, so configureAndSend applies the speed.
        this.configureAndSend(data, entity, 0, speed, tag);
    }


    private void configureAndSend(HWBroadcastServiceChangeEvent data, Barrage entity, long duration, float speed, String tag) {
        // Blank or unknown template names fall back to the template 01 layout; only
        // TEMPLATE_TYPE_02 selects the second layout.
        if (!CommonUtils.isBlank(data.template)) {
            // 非空
            switch (data.template) {
                case TEMPLATE_TYPE_01:
                    entity.setLayoutRes(R.layout.hw_live_ui_broadcast_service_change_template_01_layout);
                    break;
                case TEMPLATE_TYPE_02:
                    entity.setLayoutRes(R.layout.hw_live_ui_broadcast_service_change_template_02_layout);
                    break;
                default:
                    entity.setLayoutRes(R.layout.hw_live_ui_broadcast_service_change_template_01_layout);
                    break;
            }
        } else {
            entity.setLayoutRes(R.layout.hw_live_ui_broadcast_service_change_template_01_layout);
        }
        int channel = data.channel;
        // A channel of -1 leaves the entity's channel at whatever Barrage defaults to.
        if (channel != NO_INT_VALUE) {
            entity.setChannel(channel);
        }
        entity.setTag(tag);

        // 只会使用其中一种
        if (speed != 0) {
            // Speed takes priority when both are nonzero; when both are 0, neither is set.
            entity.setSpeedScreenPercent(speed);
        } else if (duration != 0) {
            entity.setDuration(duration);
        }

        entity.setPositionY(NO_INDEX_VALUE);
        entity.setPositionX(NO_INDEX_VALUE);
        // bindIcon later reads the URL back from the entity rather than from the event.
        entity.setImageUrl(data.imgUrl);
        // Fixed at 11000 whatever duration or speed was passed in.
        entity.setShowDuration(11000);
        BarrageManager.getInstance().add(entity);
    }

    private void bindView(HWBroadcastServiceChangeEvent data, View binder, Barrage entity) {
        // Both template layouts need these two ids, since neither view is null-checked before use.
        ImageView mIconView = binder.findViewById(R.id.hw_live_ui_broadcast_hint_icon);
        AETopicSpanTextView mContent = binder.findViewById(R.id.hw_live_ui_broadcast_hint_content);
        bindIcon(mIconView, entity);
        bindContent(mContent, data.content);
    }

    private void bindIcon(ImageView mIconView, Barrage embedBarrage) {
        // 绑定图片
        if (!CommonUtils.isBlank(embedBarrage.getImageUrl())) {
            // A blank URL sets GONE rather than INVISIBLE, so the icon takes no space; otherwise
            // Glide loads the URL into the view.
            mIconView.setVisibility(View.VISIBLE);
            Glide.with(mIconView)
                    .load(embedBarrage.getImageUrl())
                    .into(mIconView);
        } else {
            // 隐藏ICON
            mIconView.setVisibility(View.GONE);
        }
    }

    private void bindContent(AETopicSpanTextView mContent, JSONArray content) {
        try {
            // If setTopicContent throws JSONException, the error is only printed and the movement
            // method, which routes touches to clickable spans, is not set.
            mContent.setTopicContent(content, clickListener);
            mContent.setMovementMethod(new LinkMovementMethod());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

}
