/*
 * Base for layouts stacked inside an EmbedMasterLayout by embedLevel. showPanel resolves the
 * hosting activity, finds or creates the master layout in the activity's content container through
 * ensureMasterLayout, and then hands off to the subclass's attachTo. dismissPanel checks the same
 * state and calls detachFrom. The showing flag follows window attachment, and each detach from the
 * window calls release(), so subclasses free their resources there.
 */
package syvelio.app.effect.embed.base;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import app.log.MageLog;
import app.util.CommonUtils;
import app.util.ContextUtils;

import syvelio.app.effect.R;

/**
 * 可以被嵌入EmbedMasterLayout的Layout
 */
public abstract class EmbedLayout extends FrameLayout
{
    public static final String TAG = "EmbedLayout";

    /**
     * Stacking order inside the master: a higher level is inserted above lower ones; the value is
     * -1 until it is set.
     */
    public int embedLevel = -1;

    public EmbedMasterLayout masterLayout;

    public Activity activity;

    public boolean showing = false;

    // 用于索引嵌入布局的Tag
    public String embedTag;

    public EmbedLayout(Context context)
    {
        super(context);
    }

    public EmbedLayout(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public EmbedLayout(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
    }

    public void log(String msg)
    {
        MageLog.infoWithTag(TAG, "Level " + embedLevel + ": " + msg);
    }

    /**
     * 将这个Layout嵌入窗口容器中
     */
    public abstract void attachTo(EmbedMasterLayout masterLayout);

    /**
     * 以可以不损坏它内部的子Layout为前提，根据自己决定是否从masterLayout中剥離這個Layout
     */
    public abstract void detachFrom(EmbedMasterLayout masterLayout);

    /**
     * 确保MasterLayout已经准备好了
     */
    public boolean ensureMasterLayout()
    {
        // 在调用showPanel()方法的时候，要确保MasterLayout已经被正确地创建了！
        if (activity == null)
        {
            // Only the activity field is checked here; showPanel fills it first through
            // getActivityContainer.
            log("activity为空,MasterLayout检测失败!");
            return false;
        }

        masterLayout = (EmbedMasterLayout) activity.findViewById(R.id.ae_embed_master);
        if (masterLayout == null)
        {
            // 如果没有通过资源ID找到的masterLayout
            // 就自动创建一个添加进Activity的容器布局中
            FrameLayout container = getActivityContainer();
            // Inflated with the container as parent but not attached, so its XML layout params are
            // built for the container, and then it is added explicitly.
            masterLayout = (EmbedMasterLayout) LayoutInflater.from(activity).inflate(R.layout.ae_embed_stack, container, false);
            // Added as the last child of the content FrameLayout, so the master draws above the
            // activity's own views.
            container.addView(masterLayout);
        }

        log("MasterLayout环境准备完毕!");
        return true;
    }

    // 从展示中隐藏弹窗
    public void dismissPanel()
    {
        if (!isShowing())
            return;

        if (getActivity() == null || getActivityContainer() == null)
            return;

        // Nothing is detached if the master is off the window tree or holds no embeds.
        if (masterLayout == null || masterLayout.getParent() == null || masterLayout.getChildCount() <= 0)
            return;

        log("dismiss");
        detachFrom(masterLayout);
    }

    // 是否正在覆盖
    public boolean isOverlapping()
    {
        return false;
    }

    public Activity getActivity()
    {
        // Found lazily from the view's context and cached in the field.
        if (activity == null)
            activity = ContextUtils.findActivity(this);
        return activity;
    }

    public FrameLayout getActivityContainer()
    {
        if (activity == null)
            activity = getActivity();
        return activity.findViewById(android.R.id.content);
    }

    public int getEmbedLevel()
    {
        return embedLevel;
    }

    public void setEmbedLevel(int embedLevel)
    {
        this.embedLevel = embedLevel;
    }

    public String getEmbedTag()
    {
        // A blank tag is replaced once by the class name plus the current millis and then kept, so
        // findByTag can match it later.
        if (CommonUtils.isBlank(embedTag))
            embedTag = getClass().getName() + System.currentTimeMillis();
        return embedTag;
    }

    public void setEmbedTag(String embedTag)
    {
        this.embedTag = embedTag;
    }

    public EmbedMasterLayout getMasterLayout()
    {
        return masterLayout;
    }

    public void removeFromMaster()
    {
        if (masterLayout != null)
            masterLayout.removeEmbedLayout(this);
    }

    /**
     * 释放这个Layout持有的所有资源
     */
    public abstract void release();

    // 展示出来这个弹窗
    public void showPanel()
    {
        if (getActivityContainer() == null)
            return;

        // showing follows window attachment, not showPanel(), so it is only true once the view is on
        // the window.
        if (showing)
            return;

        if (!ensureMasterLayout())
            return;

        log("show");

        // attachTo is skipped when ContextUtils.isViewInvalid reports this view.
        if (!ContextUtils.isViewInvalid(this))
            attachTo(masterLayout);
    }

    /**
     * 返回当前是否正在显示
     */
    public boolean isShowing()
    {
        return showing;
    }

    public void setShowing(boolean showing)
    {
        this.showing = showing;
    }

    @Override
    public void onAttachedToWindow()
    {
        super.onAttachedToWindow();

        showing = true;
        log("onAttachedToWindow");
    }

    @Override
    public void onDetachedFromWindow()
    {
        showing = false;
        log("onDetachedFromWindow");

        // release() runs before super on every detach, including removals made by the master.
        release();
        super.onDetachedFromWindow();
    }

    @Override
    public void onWindowVisibilityChanged(int visibility)
    {
        super.onWindowVisibilityChanged(visibility);
    }

    @Override
    public boolean post(Runnable action)
    {
        // When the view counts as invalid, nothing is queued and false is returned, so the
        // deferred work never runs.
        if (ContextUtils.isViewInvalid(this))
            return false;
        return super.post(action);
    }

    @Override
    public boolean postDelayed(Runnable action, long delayMillis)
    {
        if (ContextUtils.isViewInvalid(this))
            return false;
        return super.postDelayed(action, delayMillis);
    }

}
