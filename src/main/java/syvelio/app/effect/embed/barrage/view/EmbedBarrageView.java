/*
 * Shows one barrage as a child of EmbedMasterLayout and scrolls it across the screen. attachTo
 * inflates the barrage's layout into this view, measures the content if the barrage has no size
 * yet, and asks the master to add the view. The first measure pass that yields a positive width
 * stores it in barrageWidth and starts a linear translationX animation from the screen's right
 * edge to fully past the left edge. When the animation ends, the view asks the master to remove
 * it. Leaving the window calls release(), which stops the animator, recycles the barrage and
 * resets barrageWidth so the view can carry another barrage.
 */
package syvelio.app.effect.embed.barrage.view;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;

import app.barrage.BarrageCallback;
import app.util.DensityUtils;
import app.util.DeviceInfo;

import syvelio.app.effect.embed.base.EmbedLayout;
import syvelio.app.effect.embed.base.EmbedMasterLayout;

/**
 * 弹幕视图（可嵌入在EmbedMasterLayout中）
 */
public class EmbedBarrageView extends EmbedLayout
{
    // 弹幕数据
    public Barrage barrage;

    // 布局实例
    public View contentView;

    // 顶部的间距，用作布局参数的topMargin
    public int channelTop = 0;

    // 测量弹幕的宽度，如果不为-1，就代表已经得出宽度了
    public int barrageWidth = -1;

    // 动画对象
    public ValueAnimator animator;

    // 弹幕状态监听
    public BarrageCallback barrageStatusListener;

    public EmbedBarrageView(Context context)
    {
        super(context);
    }

    public EmbedBarrageView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public EmbedBarrageView(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void attachTo(final EmbedMasterLayout masterLayout)
    {
        setBackgroundColor(Color.TRANSPARENT);

        // A view that still has a parent is left as it is; it must be removed through detachFrom
        // or the animation end before it can be attached again.
        if (getParent() != null)
            return;

        if (barrage == null)
            return;

        // A layout id of -1 means the barrage has nothing to inflate, so no view is added.
        if (barrage.getLayoutId() == -1)
            return;

        LayoutParams params = new LayoutParams(
                LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        // channelTop is the barrage's vertical offset inside the master, which is a FrameLayout.
        params.topMargin = channelTop;

        // On a reused view the earlier barrage's contentView is taken off first, so the new
        // barrage's own content replaces it.
        if (contentView != null)
        {
            ((ViewGroup) contentView.getParent()).removeAllViews();
        }

        // Inflated with a null root, so layout_ attributes on the XML root are not applied;
        // addView below gives the content FrameLayout default params.
        contentView = LayoutInflater.from(getContext()).inflate(barrage.getLayoutId(), null);
        // Runs for each barrage set on the view, so its content is bound to that barrage.
        barrage.onViewCreated(this, contentView, barrage);

        // The content is measured here only when the barrage reports no size yet; measureContent
        // stores the result with setWidth and setHeight.
        if (!barrage.isSizeMeasured())
            measureContent();

        addView(contentView);

        // The master posts the add, so the view joins the hierarchy later, and onMeasure then
        // starts the animation.
        masterLayout.addEmbedLayoutWithParams(this, params);
    }

    @Override
    public void detachFrom(EmbedMasterLayout masterLayout)
    {
        if (getParent() != null)
            removeFromMaster();
    }

    @Override
    public void release()
    {
        if (animator != null)
        {
            // end() rather than cancel() makes the animator call onAnimationEnd now, while barrage
            // is still set, so onFinished and removeFromMaster still run.
            if (animator.isRunning())
                animator.end();

            animator = null;
        }

        if (barrage != null)
        {
            // The callback receives the barrage after recycle() and before the field is cleared.
            barrage.recycle();

            if (barrageStatusListener != null)
                barrageStatusListener.onBarrageSelect(barrage);

            barrage = null;
        }

        // Reset to -1 so that the next barrage's first positive measure starts a new animation.
        barrageWidth = -1;
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        // getDefaultSize(0, spec) returns the spec size for AT_MOST and EXACTLY and 0 for
        // UNSPECIFIED; these sizes only seed the unbounded specs below.
        setMeasuredDimension(
                getDefaultSize(0, widthMeasureSpec),
                getDefaultSize(0, heightMeasureSpec));

        // 给子View设置UNSPECIFIED约束，这样就能测量到子View的实际尺寸了
        widthMeasureSpec = MeasureSpec.makeMeasureSpec(getMeasuredWidth(), MeasureSpec.UNSPECIFIED);
        heightMeasureSpec = MeasureSpec.makeMeasureSpec(getMeasuredHeight(), MeasureSpec.UNSPECIFIED);

        // FrameLayout measures the child unbounded and, because its own spec is UNSPECIFIED, sizes
        // this view to the largest child plus padding, so getMeasuredWidth becomes the content
        // width.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // 检测这个弹幕View的宽度
        // -1 就代表没有拿到数字
        int realWidth = getMeasuredWidth();
        // Runs once per barrage: later layout passes see barrageWidth already set and do not
        // restart the animator, and a width of 0 waits for a later pass.
        if (realWidth > 0 && barrageWidth == -1)
        {
            barrageWidth = realWidth;
            startAnimation();
        }
    }

    /**
     * 测量正文部分的大小
     */
    private void measureContent()
    {
        int widthSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        int heightSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);

        contentView.measure(widthSpec, heightSpec);

        int w = contentView.getMeasuredWidth();
        int h = contentView.getMeasuredHeight();

        barrage.setWidth(w);
        barrage.setHeight(h);
    }

    /**
     * 启动弹幕动画
     */
    private void startAnimation()
    {
        // 问题1：弹幕开始显示的x坐标
        int startX = DeviceInfo.getScreenWidth(getContext());

        float mX = startX;
        int window = getMeasuredWidth();

        // translationX runs from the screen width to minus the view width, so the view enters just
        // off the right edge and ends fully off the left; for a screen of 1080 and a width of 300
        // it runs from 1080 to -300, a travel of 1380 px.
        animator = ObjectAnimator.ofFloat(this, "translationX", mX, -window);

        // 问题2：弹幕动画的时长，没有设置时长时根据速度或速率提升比率计算

        long duration = barrage.getDuration();

        // A duration of 0 or more is used as given; a negative one is derived from speed,
        // otherwise from speedRatio, otherwise from the barrage's default.
        if (duration < 0)
        {
            if (barrage.getSpeed() < 0)
            {
                // 如果速率提升比率少于0，就是错误的数据
                // 这也代表着你既没有设置速度，也没有设置速率提升
                if (barrage.getSpeedRatio() < 0)
                {
                    duration = barrage.getDefaultDuration();
                }
                else
                {
                    // 获取每秒速度，
                    float per = mX * barrage.getSpeedRatio();
                    // speedRatio scales the screen width into px per second; a screen of 1080 and
                    // a ratio of 0.5 give 540 px/s, and a length of 2160 then gives (2160 / 540 +
                    // 1) * 1000 = 5000 ms, with one extra second added.
                    duration = (long) ((barrage.getLength() / per + 1) * 1000);
                }
            }
            else
            {
                // 每秒移动多少像素
                int per = DensityUtils.dpToPx(getContext(), barrage.getSpeed());
                // speed is in dp per second; if it converts to 300 px with a length of 1500, the
                // duration is (5 + 1) * 1000 = 6000 ms, and a conversion to 0 px falls back to the
                // default instead of dividing by zero.
                duration = per > 0 ? (barrage.getLength() / per + 1) * 1000 : barrage.getDefaultDuration();
            }
        }

        animator.setDuration(duration);
        // Every repeat replays the full path, and the end callback and removal come only after the
        // last one.
        animator.setRepeatCount(barrage.getRepeatCount());
        animator.setInterpolator(new LinearInterpolator());
        animator.addListener(new Animator.AnimatorListener()
        {
            @Override
            public void onAnimationStart(Animator animation)
            {
                // The listener reads the fields through barrageOf and barrageStatusListenerOf at
                // callback time, so after release() has cleared barrage they return null and the
                // checks skip the call.
                if (barrageOf(EmbedBarrageView.this) != null)
                    log(barrageOf(EmbedBarrageView.this).getName() + " -- Start");

                if (barrageStatusListenerOf(EmbedBarrageView.this) != null)
                    barrageStatusListenerOf(EmbedBarrageView.this).onBarrageViewSelect(EmbedBarrageView.this, barrageOf(EmbedBarrageView.this));
            }

            @Override
            public void onAnimationEnd(Animator animation)
            {
                if (barrageOf(EmbedBarrageView.this) != null)
                {
                    log(barrageOf(EmbedBarrageView.this).getName() + " -- End");
                    barrageOf(EmbedBarrageView.this).onFinished();
                }

                // Removal is posted; once it runs, the window detach calls release(), which
                // recycles the barrage.
                removeFromMaster();
            }

            @Override
            public void onAnimationCancel(Animator animation)
            {
                if (barrageOf(EmbedBarrageView.this) != null)
                    log(barrageOf(EmbedBarrageView.this).getName() + " -- Cancel");
            }

            @Override
            public void onAnimationRepeat(Animator animation)
            {
                if (barrageOf(EmbedBarrageView.this) != null)
                    log(barrageOf(EmbedBarrageView.this).getName() + " -- Repeat");
            }
        });
        animator.start();
    }

    // Getters and Setters
    // -------------------------------------------------------------------------------------------------------------------------------------------

    public static Barrage barrageOf(EmbedBarrageView view)
    {
        return view.barrage;
    }

    public static BarrageCallback barrageStatusListenerOf(EmbedBarrageView view)
    {
        return view.barrageStatusListener;
    }

    public BarrageCallback getBarrageStatusListener()
    {
        return barrageStatusListener;
    }

    public void setBarrageStatusListener(BarrageCallback barrageStatusListener)
    {
        this.barrageStatusListener = barrageStatusListener;
    }

    public Barrage getBarrage()
    {
        return barrage;
    }

    public void setBarrage(Barrage barrage)
    {
        this.barrage = barrage;
    }

    public int getChannelTop()
    {
        return channelTop;
    }

    public void setChannelTop(int channelTop)
    {
        this.channelTop = channelTop;
    }
}
