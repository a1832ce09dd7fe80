/*
 * Shows an in-app notice banner inside an activity's view tree, either as a top banner or as a
 * side float anchored bottom-right, chosen by the notice's importance. show picks the layout and
 * discardStaleView resets shared state. The chosen show method fills the single shared noticeView
 * from the notice and adds it to the container. A one-shot layout listener then starts a timed
 * chain of handler messages: enter animation, stay, exit animation and removal, with the durations
 * carried in one Bundle from step to step. noticeView, noticeMode and the pending messages are
 * shared across calls, so a new show cancels any chain still running.
 */
package app.notice.banner;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import app.util.CommonUtils;
import app.util.ContextUtils;

import app.statusbar.StatusBarUtil;

import syvelio.app.base.R;
import syvelio.app.base.notification.inner.ABNotice;
import syvelio.app.base.notification.inner.Effects;
import syvelio.app.base.notification.inner.notice.ABRightSideNotice;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import app.util.DensityUtils;

/**
 * 自定义的通知横幅
 */
public class NoticeBanner {

    // 消息处理器的what定义
    public int dismissWhat = 9;
    /**
     * Message codes for the three chained steps: flipIn schedules flipOut after the stay time, and
     * flipOut schedules dismiss after the exit time. The three values must stay distinct, or
     * handleMessage will run the wrong branch.
     */
    public int flipOutWhat = 8;
    public int flipInWhat = 7;
    // 记录自定义通知在view中的位置
    public int topOffset = 0;
    // 横幅视图，用于显示！
    public View noticeView;
    // Mode of the current view: 1 for top, 2 for side float.
    private int noticeMode;
    // 异步消息处理器！
    public Handler handler = new Handler() {

        // Runs on the Looper of the thread that created this NoticeBanner, since the Handler uses
        // the no-argument constructor. Mode 1 drives the top banner with the flip effect and mode
        // 2 drives the side float with the slide-on-right effect; any other mode is ignored.
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // The mode and durations travel in the Bundle set by the layout listener and are
            // copied into each next message, so every step of one chain sees the same values.
            int mode = msg.getData().getInt("mode");

            // 如果是顶部公告视图
            if (mode == 1) {

                // 消失！
                if (msg.what == dismissWhat) {
                    // Each step re-checks isShowing, so the chain stops quietly once the view is
                    // gone or hidden, or its activity is finishing.
                    if (NoticeBanner.this.isShowing()) {
                        if (noticeView != null && noticeView.getParent() != null) {
                            ((ViewGroup) noticeView.getParent()).removeView(noticeView);
                            // Clearing the field makes the next show inflate a fresh view.
                            noticeView = null;
                        }
                    }
                }
                // 准备退出动画，并定时消失！
                else if (msg.what == flipOutWhat) {
                    if (NoticeBanner.this.isShowing()) {
                        int out = msg.getData().getInt("out");
                        // Example: out = 300 starts a 300 ms exit animation, and dismiss is queued
                        // 300 ms later so that removal happens only after the animation ends.
                        Effects.flip.getAnimator().setDuration(out).animateOut(noticeView);
                        // 退出动画结束后再发送消失的命令！
                        Message dismiss = new Message();
                        dismiss.what = dismissWhat;
                        dismiss.setData(msg.getData());
                        sendMessageDelayed(dismiss, out);
                    }
                }
                // 准备进入动画，并在准备完毕之后，定时执行隐藏动作！
                else if (msg.what == flipInWhat) {
                    // The layout listener left the view INVISIBLE, so it must be made visible here
                    // before isShowing can pass and the enter animation can run.
                    noticeView.setVisibility(View.VISIBLE);
                    if (NoticeBanner.this.isShowing()) {
                        int in = msg.getData().getInt("in");
                        // Example: in = 300 and stay = 3000 run the enter animation for 300 ms and
                        // post flipOut 3000 ms after this step, so the stay time counts from the
                        // start of the enter animation, not from its end.
                        int stay = msg.getData().getInt("stay");
                        // 显示进入动画
                        Effects.flip.getAnimator().setDuration(in).animateIn(noticeView);
                        // 停留时间结束后再发送退出的命令！
                        Message flipOut = new Message();
                        flipOut.what = flipOutWhat;
                        flipOut.setData(msg.getData());
                        sendMessageDelayed(flipOut, stay);
                    }
                }

            }
            // 如果是右侧悬浮公告视图
            else if (mode == 2) {
                // 消失！
                if (msg.what == dismissWhat) {
                    if (NoticeBanner.this.isShowing()) {
                        if (noticeView != null && noticeView.getParent() != null) {
                            ((ViewGroup) noticeView.getParent()).removeView(noticeView);
                            noticeView = null;
                        }
                    }
                }
                // 准备退出动画，并定时消失！
                else if (msg.what == flipOutWhat) {
                    if (NoticeBanner.this.isShowing()) {
                        int out = msg.getData().getInt("out");
                        // Same sequence as the top banner, but animated with the slide-on-right
                        // effect used by the side float.
                        Effects.SlideOnRight.getAnimator().setDuration(out).animateOut(noticeView);
                        // 退出动画结束后再发送消失的命令！
                        Message dismiss = new Message();
                        dismiss.what = dismissWhat;
                        dismiss.setData(msg.getData());
                        sendMessageDelayed(dismiss, out);
                    }
                }
                // 准备进入动画，并在准备完毕之后，定时执行隐藏动作！
                else if (msg.what == flipInWhat) {
                    noticeView.setVisibility(View.VISIBLE);
                    if (NoticeBanner.this.isShowing()) {
                        int in = msg.getData().getInt("in");
                        int stay = msg.getData().getInt("stay");
                        // 显示进入动画
                        Effects.SlideOnRight.getAnimator().setDuration(in).animateIn(noticeView);
                        // 停留时间结束后再发送退出的命令！
                        Message flipOut = new Message();
                        flipOut.what = flipOutWhat;
                        flipOut.setData(msg.getData());
                        sendMessageDelayed(flipOut, stay);
                    }
                }
            }
        }

    };

    /**
     * @return 该自定义通知是否显示着
     */
    private boolean isShowing() {
        // True only when the view exists, is VISIBLE, resolves to an activity, and that activity
        // is not finishing; every handler step depends on this check.
        return noticeView != null
                && noticeView.getVisibility() == View.VISIBLE
                && ContextUtils.findActivity(noticeView) != null
                && !ContextUtils.findActivity(noticeView).isFinishing();
    }

    /**
     * Drops pending steps, and the view if it belongs to another activity or mode.
     */
    private void discardStaleView(Activity activity, int mode) {
        // Removing all callbacks and messages cancels any chain left from a previous notice, so
        // its flipOut or dismiss cannot act on the reused view.
        handler.removeCallbacksAndMessages(null);
        // The view is kept for reuse only when it was built for the same mode and belongs to the
        // same activity. Otherwise it is detached and dropped, so the caller inflates the right
        // layout.
        if (noticeView != null && (noticeMode != mode || ContextUtils.findActivity(noticeView) != activity)) {
            if (noticeView.getParent() != null)
                ((ViewGroup) noticeView.getParent()).removeView(noticeView);
            noticeView = null;
        }
        // Recorded after the check, so the next call compares against the mode shown now.
        noticeMode = mode;
    }

    /**
     * @return 该自定义通知视图偏离顶部的位置
     */
    public int getTopOffset() {
        return topOffset;
    }

    /**
     * @param topOffset 该自定义通知视图偏离顶部的位置
     */
    public void setTopOffset(int topOffset) {
        // The new offset is added to the computed top margin on the next show; a view already on
        // screen is not moved.
        this.topOffset = topOffset;
    }

    /**
     * 在指定的activity，显示消息横幅
     *
     * @param activity 目标Activity
     * @param notice   消息横幅
     * @param resId    显示消息的控件
     */
    public void showInView(Activity activity, ABNotice notice, int resId, View.OnClickListener listener) {

        // Looks up the container by id, and nothing is shown if it is missing. The result is cast
        // to ViewGroup, so the id must name a ViewGroup.
        ViewGroup decorView = (ViewGroup) activity.findViewById(resId);

        if (decorView != null) {
            show(activity, notice, decorView, listener);
        }

    }

    /**
     * 在指定的activity，显示消息横幅
     *
     * @param activity 目标Activity
     * @param notice   消息横幅
     * @param decor    显示消息的控件
     */
    public void show(Activity activity, final ABNotice notice, final ViewGroup decor, View.OnClickListener listener) {

        // A null notice or a null container is ignored.
        if (notice == null || decor == null)
            return;

        // Importance 1 gives the top banner and 2 the side float; any other value shows nothing.
        if (notice.getImportance() == 1) {
            showTopNotice(activity, notice, decor, listener);
        } else if (notice.getImportance() == 2) {
            showSideFloatNotice(activity, notice, decor, listener);
        }

    }

    private void showTopNotice(Activity activity, final ABNotice notice, ViewGroup decor, View.OnClickListener listener) {

        // Must run before any view access: it cancels old messages and may set noticeView to null,
        // which the next line then fills by inflating.
        discardStaleView(activity, 1);
        if (noticeView == null)
            noticeView = (ViewGroup) LayoutInflater.from(activity).inflate(R.layout.abt_notify_layout, decor, false);

        // 在显示之前，必须从现有的view中抽离出来！
        if (noticeView.getParent() != null)
            ((ViewGroup) noticeView.getParent()).removeView(noticeView);

        // 设置横幅点击事件
        if (listener != null)
            noticeView.setOnClickListener(listener);

        // 设置横幅背景
        ImageView ivBackground = (ImageView) noticeView.findViewById(R.id.iv_background);
        // Clears any image a reused view kept from an earlier notice before the new background is
        // chosen.
        ivBackground.setImageDrawable(null);
        // Background source in order: getProgress as a color value, then getColor as a drawable
        // resource, then getTicker loaded as an image with Glide; -1 marks an unset number. With
        // none of these, the view is made INVISIBLE and keeps its space.
        if (notice.getProgress() != -1) {
            ivBackground.setVisibility(View.VISIBLE);
            ivBackground.setBackgroundColor(notice.getProgress());
        } else if (notice.getColor() != -1) {
            ivBackground.setVisibility(View.VISIBLE);
            ivBackground.setBackgroundResource(notice.getColor());
        } else if (!CommonUtils.isBlank(notice.getTicker())) {
            ivBackground.setVisibility(View.VISIBLE);
            ((RequestBuilder) Glide.with(activity).load(notice.getTicker()).centerCrop()).into(ivBackground);
        } else {
            ivBackground.setVisibility(View.INVISIBLE);
        }

        // 设置横幅图标
        ImageView ivIcon = (ImageView) noticeView.findViewById(R.id.iv_icon);
        // Icon source: getLargeIcon as a drawable resource, else getSubtitle loaded with Glide and
        // center-cropped, else the icon is GONE.
        if (-1 != notice.getLargeIcon()) {
            ivIcon.setVisibility(View.VISIBLE);
            ivIcon.setImageResource(notice.getLargeIcon());
        } else if (!CommonUtils.isBlank(notice.getSubtitle())) {
            ivIcon.setVisibility(View.VISIBLE);
            ((RequestBuilder) Glide.with(activity).load(notice.getSubtitle()).centerCrop()).into(ivIcon);
        } else {
            ivIcon.setVisibility(View.GONE);
        }

        // 设置横幅的标题文字
        TextView tvTitle = (TextView) noticeView.findViewById(R.id.tv_title);
        tvTitle.setTextColor(notice.getTextColor());
        // Title text comes from getTitle, else from getNotifyId as a string resource
        // (TextView.setText with an int resolves a resource id), else the title is hidden.
        if (!CommonUtils.isBlank(notice.getTitle())) {
            tvTitle.setVisibility(View.VISIBLE);
            tvTitle.setText(notice.getTitle());
        } else if (-1 != notice.getNotifyId()) {
            tvTitle.setVisibility(View.VISIBLE);
            tvTitle.setText(notice.getNotifyId());
        } else {
            tvTitle.setVisibility(View.GONE);
        }

        // 设置横幅的内容文字
        TextView tvSubtitle = (TextView) noticeView.findViewById(R.id.tv_subtitle);
        tvSubtitle.setTextColor(notice.getSubtextColor());
        // The subtitle follows the same pattern: getContent, else getSmallIcon as a string
        // resource, else hidden.
        if (!CommonUtils.isBlank(notice.getContent())) {
            tvSubtitle.setVisibility(View.VISIBLE);
            tvSubtitle.setText(notice.getContent());
        } else if (-1 != notice.getSmallIcon()) {
            tvSubtitle.setVisibility(View.VISIBLE);
            tvSubtitle.setText(notice.getSmallIcon());
        } else {
            tvSubtitle.setVisibility(View.GONE);
        }

        // 顶部最大化，为状态栏的高度
        if (StatusBarUtil.isTranslucentStatusBar(activity)) {
            ((ViewGroup.MarginLayoutParams) noticeView.getLayoutParams()).topMargin = StatusBarUtil.getStatusBarHeight((Context) activity);
        } else {
            ((ViewGroup.MarginLayoutParams) noticeView.getLayoutParams()).topMargin = 0;
        }

        // 自定义偏移量
        if (topOffset != 0) {
            ((ViewGroup.MarginLayoutParams) noticeView.getLayoutParams()).topMargin = ((ViewGroup.MarginLayoutParams) noticeView.getLayoutParams()).topMargin + topOffset;
        }

        // 加入到界面中
        if (decor instanceof FrameLayout) {
            // By here the top margin is the status bar height when the status bar is translucent,
            // else 0, plus topOffset; for example, a 72 px status bar and topOffset 20 give 92.
            // Inside a FrameLayout the banner is appended last so it draws above its siblings; any
            // other container gets it at index 0.
            decor.addView(noticeView);
        } else {
            decor.addView(noticeView, 0);
        }

        // 监听UI树状态变更，开始进入动画！
        ViewTreeObserver vto = noticeView.getViewTreeObserver();
        // The observer is taken from the view, so the listener fires after the view's first layout
        // in its new parent.
        if (null != vto) {
            // After that first layout, the listener hides the view with INVISIBLE, which keeps its
            // measured size, and then posts flipIn; flipIn makes the view visible again as the
            // enter animation starts.
            vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

                @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
                @Override
                public void onGlobalLayout() {

                    // 起初，隐藏Notice横幅！
                    noticeView.setVisibility(View.INVISIBLE);

                    // 移除监听
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                        // removeGlobalOnLayoutListener is the only name available before API 16.
                        // Removing the listener here makes it run once per show, so later layouts
                        // cannot restart the chain.
                        noticeView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                    } else {
                        noticeView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    }

                    // 发送消息，准备动画！
                    Bundle bundle = new Bundle();
                    // The mode is the importance, 1 on this path, which routes every later message
                    // to the top-banner branch.
                    bundle.putInt("mode", notice.getImportance());
                    bundle.putInt("in", notice.getEnterDuration());
                    bundle.putInt("out", notice.getExitDuration());
                    bundle.putInt("stay", notice.getDisplayDuration());

                    // Sent without delay; the delays come later from the stay and out values.
                    Message m = new Message();
                    m.what = flipInWhat;
                    m.setData(bundle);
                    handler.sendMessage(m);

                }
            });
        }

    }

    private void showSideFloatNotice(Activity activity, final ABNotice notice, ViewGroup decor, View.OnClickListener listener) {

        // Same reset as the top banner, keyed to mode 2 and the side-float layout.
        discardStaleView(activity, 2);
        if (noticeView == null)
            noticeView = (ViewGroup) LayoutInflater.from(activity).inflate(R.layout.abt_notify_side_float_layout, decor, false);

        // 在显示之前，必须从现有的view中抽离出来！
        if (noticeView.getParent() != null)
            ((ViewGroup) noticeView.getParent()).removeView(noticeView);

        // 设置横幅点击事件
        if (listener != null)
            noticeView.setOnClickListener(listener);

        // 设置横幅背景
        ImageView ivBackground = (ImageView) noticeView.findViewById(R.id.iv_background);
        ivBackground.setImageDrawable(null);
        if (notice.getProgress() != -1) {
            ivBackground.setVisibility(View.VISIBLE);
            ivBackground.setBackgroundColor(notice.getProgress());
        } else if (notice.getColor() != -1) {
            ivBackground.setVisibility(View.VISIBLE);
            ivBackground.setBackgroundResource(notice.getColor());
        } else if (!CommonUtils.isBlank(notice.getTicker())) {
            ivBackground.setVisibility(View.VISIBLE);
            ((RequestBuilder) Glide.with(activity).load(notice.getTicker()).centerCrop()).into(ivBackground);
        } else {
            ivBackground.setVisibility(View.INVISIBLE);
        }

        // 设置横幅图标
        ImageView ivIcon = (ImageView) noticeView.findViewById(R.id.iv_icon);
        if (-1 != notice.getLargeIcon()) {
            ivIcon.setVisibility(View.VISIBLE);
            ivIcon.setImageResource(notice.getLargeIcon());
        } else if (!CommonUtils.isBlank(notice.getSubtitle())) {
            ivIcon.setVisibility(View.VISIBLE);
            // Unlike the top banner, a remote icon here is circle-cropped.
            Glide.with(activity).load(notice.getSubtitle()).apply(RequestOptions.bitmapTransform(new CircleCrop())).into(ivIcon);
        } else {
            ivIcon.setVisibility(View.GONE);
        }

        // 设置横幅的标题文字
        TextView tvTitle = (TextView) noticeView.findViewById(R.id.tv_title);
        tvTitle.setTextColor(notice.getTextColor());

        // This cast means an importance-2 notice must be an ABRightSideNotice.
        ABRightSideNotice sideNotice = (ABRightSideNotice) notice;
        String preStr = sideNotice.getSideText();
        // The side text is prepended to the title. When getSideHeight is not -1, its value is used
        // as the foreground color of just that prefix; for example, a side text of length 4 gets
        // the span over indices 0 to 4, end exclusive.
        String str = preStr + notice.getTitle();
        SpannableString spanString = new SpannableString(str);
        if (sideNotice.getSideHeight() != -1) {
            ForegroundColorSpan span = new ForegroundColorSpan(sideNotice.getSideHeight());
            spanString.setSpan(span, 0, preStr.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        }

        // The combined string is tested, so a non-blank side text on its own keeps the title
        // visible.
        if (!CommonUtils.isBlank(spanString.toString())) {
            tvTitle.setVisibility(View.VISIBLE);
            tvTitle.setText(spanString);
        } else if (-1 != notice.getNotifyId()) {
            tvTitle.setVisibility(View.VISIBLE);
            tvTitle.setText(notice.getNotifyId());
        } else {
            tvTitle.setVisibility(View.GONE);
        }

        // 设置横幅的内容文字
        TextView tvSubtitle = (TextView) noticeView.findViewById(R.id.tv_subtitle);
        tvSubtitle.setTextColor(notice.getSubtextColor());
        if (!CommonUtils.isBlank(notice.getContent())) {
            tvSubtitle.setVisibility(View.VISIBLE);
            tvSubtitle.setText(notice.getContent());
        } else if (-1 != notice.getSmallIcon()) {
            tvSubtitle.setVisibility(View.VISIBLE);
            tvSubtitle.setText(notice.getSmallIcon());
        } else {
            tvSubtitle.setVisibility(View.GONE);
        }

        // 展示布局设置为右下角
        ((FrameLayout.LayoutParams) noticeView.getLayoutParams()).gravity = Gravity.BOTTOM | Gravity.END;
        ((FrameLayout.LayoutParams) noticeView.getLayoutParams()).bottomMargin = DensityUtils.dpToPx(activity, 50.0F);

        // 顶部最大化，为状态栏的高度
        if (StatusBarUtil.isTranslucentStatusBar(activity)) {
            ((FrameLayout.LayoutParams) noticeView.getLayoutParams()).topMargin = StatusBarUtil.getStatusBarHeight((Context) activity);
        } else {
            ((FrameLayout.LayoutParams) noticeView.getLayoutParams()).topMargin = 0;
        }

        // 自定义偏移量
        if (topOffset != 0) {
            ((FrameLayout.LayoutParams) noticeView.getLayoutParams()).topMargin = ((FrameLayout.LayoutParams) noticeView.getLayoutParams()).topMargin + topOffset;
        }

        // 加入到界面中
        if (decor instanceof FrameLayout) {
            // The side layout sets FrameLayout gravity bottom|end and a 50 dp bottom margin, and
            // those casts assume the inflated view carries FrameLayout.LayoutParams. The top
            // margin gets the same status-bar height and topOffset as the top banner, and the same
            // FrameLayout-or-index-0 rule applies when adding the view.
            decor.addView(noticeView);
        } else {
            decor.addView(noticeView, 0);
        }

        // 监听UI树状态变更，开始进入动画！
        ViewTreeObserver vto = noticeView.getViewTreeObserver();
        if (null != vto) {
            vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

                @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
                @Override
                public void onGlobalLayout() {

                    // 起初，隐藏Notice横幅！
                    noticeView.setVisibility(View.INVISIBLE);

                    // 移除监听
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                        noticeView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                    } else {
                        noticeView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    }

                    // 发送消息，准备动画！
                    Bundle bundle = new Bundle();
                    // Importance 2 routes the chain to the slide-on-right branch.
                    bundle.putInt("mode", notice.getImportance());
                    bundle.putInt("in", notice.getEnterDuration());
                    bundle.putInt("out", notice.getExitDuration());
                    bundle.putInt("stay", notice.getDisplayDuration());

                    Message m = new Message();
                    m.what = flipInWhat;
                    m.setData(bundle);
                    handler.sendMessage(m);
                }
            });
        }
    }
}
