/*
 * Shows a one-shot broadcast banner: a layout with an icon, a rich-text message and a rich-text
 * button is inflated into this view and filled through the setters. A TranslateAnimation then
 * slides the banner across the screen. prepareScrollAnimation must run before
 * startScrollAnimation, because it builds the animation that the start call plays. Span taps in
 * the message or the button go through one shared listener to the current click behavior. When the
 * slide ends the view hides itself and leaves its parent, and detaching drops the click behavior
 * and cancels the animation.
 */
package com.cyvaza.common.live.sdk.base.ui.widget;

import android.content.Context;
import android.text.method.LinkMovementMethod;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;

import syvelio.app.effect.expressions.widget.AETopicSpanTextView;
import app.richtext.builder.RichTextParser;
import app.richtext.model.RichTextElement;

import com.bumptech.glide.Glide;
import com.cyvaza.common.live.R;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Listens to its own animation so that the end callback can take the banner off screen.
 */
public class HorizontalScrollViewLayout extends RelativeLayout implements Animation.AnimationListener {

    // 运营位广播
    public static final String STYLE_BC_01 = "global_bc_01";

    // 运营位广播
    public static final String STYLE_BC_02 = "global_bc_02";

    // 屏幕的宽度
    private int screenWidth;

    // 容器
    private RelativeLayout container;

    // ICON
    private ImageView icon;

    // 内容
    private AETopicSpanTextView content;

    // 操作按钮
    private AETopicSpanTextView button;

    // 动画
    private Animation animation;

    // 动画时长
    private int duration = 5000;

    // 点击行为
    private BroadcastScrollNoticeClickBehavior clickBehavior;

    public HorizontalScrollViewLayout(Context context) {
        this(context, null);
    }

    /**
     * Inflates the children before reading the screen width; the one-argument constructor reaches
     * here with null attributes.
     */
    public HorizontalScrollViewLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        initViews(context);
        loadScreenWidth();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Passes the constant 3000 in place of the parent's width spec and keeps the height spec;
        // with no mode bits set, 3000 reads as an UNSPECIFIED spec of size 3000.
        super.onMeasure(3000, heightMeasureSpec);
    }

    private void initViews(Context context) {
        // Inflating with this view as root attaches the layout's children here and returns this
        // view, so container is the banner itself and the style background applies to it.
        container = (RelativeLayout) LayoutInflater.from(context).inflate(R.layout.live_ui_global_broadcast_hint_util_layout, this);
        icon = (ImageView) findViewById(R.id.live_ui_global_broadcast_hint_icon);
        content = (AETopicSpanTextView) findViewById(R.id.live_ui_global_broadcast_hint_content);
        button = (AETopicSpanTextView) findViewById(R.id.live_ui_global_broadcast_hint_button);
    }

    private void loadScreenWidth() {
        screenWidth = getResources().getDisplayMetrics().widthPixels;
    }

    public void setBroadcastScrollNoticeClickBehavior(BroadcastScrollNoticeClickBehavior clickBehavior) {
        this.clickBehavior = clickBehavior;
    }

    /**
     * 准备动画
     */
    public void prepareScrollAnimation() {
        // Slides from one screen width to the right to one screen width to the left over the 5000
        // ms default; on a 1080 px screen that is +1080 to -1080, 2160 px in all.
        prepareScrollAnimation(screenWidth, -screenWidth, 0, 0, duration);
    }

    /**
     * 准备动画
     *
     * @param duration 动画时长
     */
    public void prepareScrollAnimation(int duration) {
        prepareScrollAnimation(screenWidth, -screenWidth, 0, 0, duration);
    }

    /**
     * 准备动画
     *
     * @param startPoint 起点
     * @param endPoint   终点
     * @param duration   时长
     */
    public void prepareScrollAnimation(int startPoint, int endPoint, int duration) {
        prepareScrollAnimation(startPoint, endPoint, 0, 0, duration);
    }

    /**
     * 准备动画
     *
     * @param fromXPoint 起点X坐标
     * @param toXPoint   终点X坐标
     * @param fromYPoint 起点Y坐标
     * @param toYPoint   终点Y坐标
     * @param duration   时长
     */
    public void prepareScrollAnimation(int fromXPoint, int toXPoint, int fromYPoint, int toYPoint, int duration) {
        // Each call replaces the stored animation, so only the latest one is played; registering
        // this view as listener is what triggers removal at the end.
        animation = new TranslateAnimation(fromXPoint, toXPoint, fromYPoint, toYPoint);
        animation.setDuration(duration);
        animation.setAnimationListener(this);
    }

    /**
     * 开始执行滚动动画
     */
    public void startScrollAnimation() {
        this.startAnimation(animation);
    }

    /**
     * 设置模板样式
     *
     * @param styleId 样式ID
     */
    public void setTemplateStyle(String styleId) {
        // Null or empty IDs return early, and an ID matching neither style leaves the current
        // background unchanged.
        if (styleId == null || styleId.isEmpty()) return;

        switch (styleId) {
            case STYLE_BC_01:
                container.setBackground(getResources().getDrawable(R.drawable.live_ui_broadcast_hint_scroll_view_bg_1));
                break;
            case STYLE_BC_02:
                container.setBackground(getResources().getDrawable(R.drawable.live_ui_broadcast_hint_scroll_view_bg_2));
                break;
        }
    }

    /**
     * 平台提示
     *
     * @param contents 内容
     */
    public void setHintContent(JSONArray contents) {
        try {
            // The link movement method is needed for the clickable spans to receive taps; on a
            // parse error the stack trace is printed and nothing else is done.
            content.setRichText(contents, richTextClickListener);
            content.setMovementMethod(new LinkMovementMethod());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 平台提示的头像
     *
     * @param iconUrl 头像 URL
     */
    public void setHintIcon(String iconUrl) {
        Glide.with(this).load(iconUrl).into(icon);
    }

    /**
     * 平台操作按钮提示
     *
     * @param buttons 按钮数据
     */
    public void setHintButton(JSONArray buttons)  {
        try {
            button.setRichText(buttons, richTextClickListener);
            button.setMovementMethod(new LinkMovementMethod());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Dropping the behavior makes later span taps do nothing; cancelling stops a slide that is
        // still running.
        if (this.clickBehavior != null) {
            this.clickBehavior = null;
        }
        if (animation != null) {
            animation.cancel();
        }
    }

    /**
     * 消息点击回调接口
     */
    private RichTextParser.SpanClickListener richTextClickListener =  new RichTextParser.SpanClickListener() {
        @Override
        public void onSpanClick(View view, RichTextElement spanItem) {
            if (clickBehavior != null) {
                clickBehavior.onNoticeClick(view, spanItem);
            }
        }
    };


    @Override
    public void onAnimationStart(Animation animation) {

    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // Only an attached view is hidden and removed; without a parent the end callback does
        // nothing.
        if (getParent() != null) {
            // 滚动动画结束后，置为不可见
            setVisibility(GONE);

            // 从父布局中移除该视图
            ((ViewGroup) getParent()).removeView(this);
        }

    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }

}
