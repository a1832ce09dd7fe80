/*
 * Plays a group of critical tasks inside an embedded overlay: attachTo adds the view to the master
 * layout, then childView slides in, each task's animator plays in turn, the view waits, and
 * childView slides out. setupTask refills the shared tasks list from the task group each time it
 * runs, so tasks added to the group mid-run are picked up at the stay step or after the exit
 * slide. Its step value picks the branch, and with nothing queued at the first or second step,
 * control goes back to the controller through dispatchNext. criticalView, childView, fixedView,
 * manager and criticalTask must be set before attachTo.
 */
package syvelio.app.effect.embed.crit.view;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import app.critical.CriticalController;
import app.critical.task.CriticalTask;
import app.critical.task.CriticalTaskGroup;
import app.view.anim.ScaleAnimators;
import android.animation.AnimatorListenerAdapter;
import app.log.MageLog;
import app.util.ContextUtils;

import syvelio.app.effect.embed.base.EmbedLayout;
import syvelio.app.effect.embed.base.EmbedMasterLayout;

import java.util.ArrayList;

public class EmbedCriticalView
        extends EmbedLayout
{

    /**
     * 盛放本次传播过程中，需要播放的停靠块
     */
    public ArrayList<CriticalTask> tasks = new ArrayList<>();

    /**
     * 框架管理器
     */
    public CriticalController manager;

    /**
     * 本次传播所需要的停靠块
     */
    public CriticalTaskGroup criticalTask;

    /**
     * 停靠块的视图
     */
    public View criticalView;

    /**
     * 插入视图
     */
    public View fixedView;


    //////////////////////////////////////////////////////////////////////////////////////////////
    //
    // ----------- 传播流程 -----------
    //
    //////////////////////////////////////////////////////////////////////////////////////////////

    /**
     * 进入动画时长
     */
    public long enterDuration = 300;

    /**
     * 存留时长
     */
    public long stayDuration = 1500;

    /**
     * 派发完毕后的类型
     */
    public int dismissTypeFirst = 1;
    /**
     * The second step is the one setupTask receives once the exit slide ends. If the group gained
     * tasks meanwhile, the enter slide runs again; otherwise the group is dropped and dispatchNext
     * is called.
     */
    public int dismissTypeSecond = 2;
    /**
     * The stay step is used once the tasks list runs dry. setupTask then either plays newly added
     * tasks straight away, without another enter slide, or starts the exit slide.
     */
    public int stayType = 3;

    /**
     * 退出动画时长
     */
    public long exitDuration = 300;

    /**
     * CriticalView的容器
     */
    public View childView;


    public EmbedCriticalView(Context context)
    {
        super(context);
    }

    public EmbedCriticalView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public EmbedCriticalView(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
    }


    //////////////////////////////////////////////////////////////////////////////////////////////
    //
    // ----------- 安装 -----------
    //
    //////////////////////////////////////////////////////////////////////////////////////////////

    /**
     * 将整个EmbedCriticalView，挂载在Master上。
     *
     * @param master 被挂载的EmbedMasterLayout
     */
    @Override
    public void attachTo(EmbedMasterLayout master)
    {
        // 没有挂载
        if (this.getParent() == null)
        {
            // Wrap-content size lets this view take the size of childView, which is added as its
            // content below.
            master.addEmbedLayoutWithParams(this, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT));
        }

        // 先隐藏视图
        criticalView.setVisibility(View.INVISIBLE);
        // Both stay invisible until an animation starts: the enter slide reveals childView and
        // fixedView, and the first task animator reveals criticalView.
        childView.setVisibility(View.INVISIBLE);

        // 将个childview作为自己的全部内容
        if (childView.getParent() == null)
            this.addView(childView);

        // 播放开始动画
        post(new Runnable()
        {
            // Posting defers this to a later pass of the main thread's message queue, after the
            // additions above, so the parent chain walked by disableParentClip reflects the views
            // just added.
            @Override
            public void run()
            {
                // 找到最近的嵌入式被嵌布局，允许他的子布局绘制到外部来
                disableParentClip();

                // 加载第一个停靠任务，并开始展示
                setupTask(dismissTypeFirst);
            }
        });
    }

    @Override
    public void log(String message)
    {
        MageLog.infoWithTag("EmbedLayout", "Critical View: " + message);
    }


    /**
     * 将整个EmbedCriticalView，从Master移除。
     *
     * @param master 从中移除的EmbedMasterLayout
     */
    @Override
    public void detachFrom(EmbedMasterLayout master)
    {
        removeFromMaster();
    }

    /**
     * Walks up from criticalView's parent, turning off child clipping on each ancestor including
     * the master layout, so task animations can draw beyond their parents' bounds. The walk stops
     * at the master layout, and if criticalView has no parent nothing changes.
     */
    private void disableParentClip()
    {
        ViewGroup parent = (ViewGroup) criticalView.getParent();

        while (parent != null)
        {
            // 设置不要剪切孩子
            parent.setClipChildren(false);

            // 上溯到EmbedMasterLayout时，退出循环
            if (parent instanceof EmbedMasterLayout)
                break;

            // 向上溯源
            parent = (ViewGroup) parent.getParent();
        }
    }

    /**
     * 释放本次传播所持有的资源
     */
    @Override
    public void release()
    {
        // Removes childView and any other children, while the fields keep their references.
        this.removeAllViews();
    }


    //////////////////////////////////////////////////////////////////////////////////////////////
    //
    // ----------- 设置停靠块 -----------
    //
    //////////////////////////////////////////////////////////////////////////////////////////////

    public void setupTask(final int step)
    {
        // 加载任务组中的任务
        tasks.addAll(criticalTask.getTasks());

        // 清空任务组中的任务
        criticalTask.getTasks().clear();

        // 循环每一个任务，建立animator
        for (int i = 0; i < tasks.size(); i++)
            tasks.get(i).buildAnimator(criticalView);

        // 开启动画
        if (tasks.size() == 0)
        {
            // 在第一步和第二步的情况下
            if (step == dismissTypeSecond || step == dismissTypeFirst)
            {
                // 清空停靠任务
                criticalTask = null;

                // 移除视图
                setShowing(false);

                // 将任务调度权还回管理者
                manager.dispatchNext();
            }
            else if (step == stayType)
            {
                // At the stay step with no new tasks, the container lingers for stayDuration and
                // then slides out, and the exit animation's end calls setupTask with the second
                // step.
                startExitAnimation();
            }
        }
        else
        {
            // Every task in the list has had buildAnimator called on criticalView by now, and
            // starting is posted to the next message-queue pass. For example, at step 1 with three
            // tasks the enter slide runs, then the three animators play one after another, each
            // next one starting from a post after the previous one ends.
            post(new Runnable()
            {
                @Override
                public void run()
                {
                    if (step == dismissTypeFirst || step == dismissTypeSecond)
                        // 开始入场动画
                        startEnterAnimation();
                    else if (step == stayType)
                        // 播放下一个任务
                        showNextTask();
                }
            });
        }
    }


    //////////////////////////////////////////////////////////////////////////////////////////////
    //
    // ----------- 动画 -----------
    //
    //////////////////////////////////////////////////////////////////////////////////////////////

    private void startEnterAnimation()
    {
        // 创建动画
        ObjectAnimator scaleX = ScaleAnimators.translateXAnimator(childView, -childView.getWidth(), 0);
        // Slides childView in from minus its width to 0 over enterDuration; the width is 0 if
        // childView has not been laid out yet.
        scaleX.setDuration(enterDuration);
        // The listener ties the enter slide to the task chain: childView and fixedView appear as
        // the slide begins, and its end starts the first task.
        scaleX.addListener(new AnimatorListenerAdapter()
        {
            @Override
            public void onAnimationStart(Animator animation)
            {
                getChildView().setVisibility(View.VISIBLE);
                getFixedView().setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animator animation)
            {
                showNextTask();
            }
        });
        scaleX.start();
    }

    /**
     * 开始退出动画
     */
    private void startExitAnimation()
    {
        // This mirrors the enter slide, running from 0 to minus childView's width. With the
        // defaults the slide waits stayDuration (1500 ms) and then runs for exitDuration (300 ms),
        // so the container is gone 1800 ms after the last task ends.
        ObjectAnimator scaleX = ScaleAnimators.translateXAnimator(childView, 0, -childView.getWidth());
        scaleX.setDuration(exitDuration);
        scaleX.addListener(new AnimatorListenerAdapter()
        {
            @Override
            public void onAnimationStart(Animator animation)
            {
                getChildView().setVisibility(View.VISIBLE);
                getFixedView().setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animator animation)
            {
                setupTask(dismissTypeSecond);
            }
        });
        scaleX.setStartDelay(stayDuration);
        scaleX.start();
    }

    /**
     * 播放下一个停靠块任务
     */
    private void showNextTask()
    {
        // 页面已经销毁，不再继续进行
        if (ContextUtils.isViewInvalid(EmbedCriticalView.this))
            return;

        // 如果剩下的任务个数为0
        // 则进入停留阶段
        if (tasks.size() == 0)
        {
            // This pulls in any tasks added to the group while earlier ones played, and only when
            // none arrived does the stay and exit phase start.
            setupTask(stayType);
        }
        else
        {
            // 取出下一个任务
            CriticalTask task = tasks.remove(0);

            // Validity is checked again before asking the controller. A task the controller
            // refuses to show is dropped and the next one is tried at once, recursing until one is
            // shown or the list is empty.
            if (ContextUtils.isViewInvalid(EmbedCriticalView.this))
                return;

            // 尝试显示
            if (manager.tryShow(childView, task))
            {
                // 成功，则播放展示动画
                startTaskAnimation(task);
            }
            else
            {
                // 不成功，接着进行下一个
                showNextTask();
            }
        }
    }

    /**
     * 开始停靠块展示动画
     */
    private void startTaskAnimation(CriticalTask task)
    {
        // 获取动画
        Animator ani = task.getAnimator();

        // A task without an animator is skipped right away, so the chain keeps going.
        if (ani == null)
        {
            showNextTask();
        }
        else
        {
            ani.addListener(new AnimatorListenerAdapter()
            {
                @Override
                public void onAnimationStart(Animator animation)
                {
                    getCriticalView().setVisibility(View.VISIBLE);
                }

                @Override
                public void onAnimationEnd(Animator animation)
                {
                    // The next task is posted rather than called directly, so it starts only after
                    // this end callback has returned.
                    post(new Runnable()
                    {
                        @Override
                        public void run()
                        {
                            showNextTask();
                        }
                    });
                }
            });
            ani.start();
        }
    }

    //////////////////////////////////////////////////////////////////////////////////////////////
    //
    // ----------- Getter & Setter -----------
    //
    //////////////////////////////////////////////////////////////////////////////////////////////

    public View getChildView()
    {
        return childView;
    }

    public CriticalTaskGroup getCriticalTask()
    {
        return criticalTask;
    }

    /**
     * Returns an empty string instead of null once the group has been cleared.
     */
    public String getCriticalTaskName()
    {
        if (null != criticalTask)
            return criticalTask.getName();

        return "";
    }

    public View getCriticalView()
    {
        return criticalView;
    }

    public long getEnterDuration()
    {
        return enterDuration;
    }

    public long getExitDuration()
    {
        return exitDuration;
    }

    public View getFixedView()
    {
        return fixedView;
    }

    public CriticalController getManager()
    {
        return manager;
    }

    public long getStayDuration()
    {
        return stayDuration;
    }

    /**
     * Returns true after the first or second step found nothing to play, since setupTask then sets
     * criticalTask to null.
     */
    public boolean isNoCriticalTask()
    {
        return null == criticalTask;
    }

    public void setChildView(View childView)
    {
        this.childView = childView;
    }

    public void setCriticalTask(CriticalTaskGroup criticalTask)
    {
        this.criticalTask = criticalTask;
    }

    public void setCriticalView(View criticalView)
    {
        this.criticalView = criticalView;
    }

    public void setEnterDuration(long enterDuration)
    {
        this.enterDuration = enterDuration;
    }

    public void setExitDuration(long exitDuration)
    {
        this.exitDuration = exitDuration;
    }

    public void setFixedView(View fixedView)
    {
        this.fixedView = fixedView;
    }

    public void setManager(CriticalController manager)
    {
        this.manager = manager;
    }

    public void setStayDuration(long stayDuration)
    {
        this.stayDuration = stayDuration;
    }
}
