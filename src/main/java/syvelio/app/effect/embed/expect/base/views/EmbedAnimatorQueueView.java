/*
 * Plays animators from four queues in order, one animator at a time, while moving a step value
 * from -1 through 1 to 5. A reset clears everything and asks the subclass to fill the queues in
 * first-to-fourth order. dispatchStep then posts work to the view's message queue, which picks the
 * queue for the current step. Each play method removes one animator and starts it, or, when its
 * queue is empty, moves to the next step, reports it through onStepChanged and dispatches again.
 * Because a queue hands out only one animator per dispatch, dispatchStep must be called again
 * after each animator ends. All scheduling goes through post and postDelayed, which do nothing
 * once the host Activity is finishing or destroyed.
 */
package syvelio.app.effect.embed.expect.base.views;

import android.animation.Animator;
import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * 按顺序依次播放四个动画队列，每个队列内的动画串行播放
 */
public abstract class EmbedAnimatorQueueView extends AppCompatImageView
{
    // 四个动画队列
    public ConcurrentLinkedQueue<Animator> firstQueue = new ConcurrentLinkedQueue<Animator>();
    public ConcurrentLinkedQueue<Animator> secondQueue = new ConcurrentLinkedQueue<Animator>();
    public ConcurrentLinkedQueue<Animator> thirdQueue = new ConcurrentLinkedQueue<Animator>();
    public ConcurrentLinkedQueue<Animator> fourthQueue = new ConcurrentLinkedQueue<Animator>();

    // 动画播放的标记
    public int stepFlag = -1;

    // 当前正在播放的动画
    public Animator currentAnimator = null;

    // 用来传递数据的几个参数
    public int intArg1;
    public int intArg2;

    public String stringArg1;
    public String stringArg2;

    public Object objArg1;
    public Object objArg2;

    public EmbedAnimatorQueueView(Context context)
    {
        super(context);
    }

    public EmbedAnimatorQueueView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public EmbedAnimatorQueueView(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
    }

    /**
     * 重置播放时各个节点的状态，可以延迟执行
     *
     * @param delay
     */
    public void resetAfterDelay(long delay)
    {
        // The reset runs on the UI thread after delay ms; if the host is already finishing or
        // destroyed, postDelayed returns false and no reset happens at all.
        postDelayed(new Runnable()
        {
            @Override
            public void run()
            {
                if (currentAnimator != null && currentAnimator.isRunning())
                    currentAnimator.cancel();

                firstQueue.clear();
                secondQueue.clear();
                thirdQueue.clear();
                fourthQueue.clear();
                currentAnimator = null;
                // stepFlag is set directly rather than through transitionStep, so the reset itself
                // fires no onStepChanged; the next callback is (-1, 1) from playFirstQueue.
                stepFlag = -1;

                // 重新绑定动画队列
                bindFirstQueue(firstQueue);
                bindSecondQueue(secondQueue);
                bindThirdQueue(thirdQueue);
                bindFourthQueue(fourthQueue);

                // The queues are filled before dispatching, and dispatchStep posts again, so the
                // first animator starts on a later message-loop pass, not inside this runnable.
                dispatchStep();
            }
        }, delay);
    }

    /**
     * 立刻重置播放状态，这个方法可以外部调用
     */
    public void resetNow()
    {
        // Even with zero delay the reset still goes through postDelayed, so it has not happened
        // yet when this method returns.
        resetAfterDelay(0);
    }

    // 播放步调节点的回调
    public abstract void onStepChanged(int oldStep, int newStep);

    /**
     * 通知步调变化并记录新的步调
     */
    private void transitionStep(int oldStep, int newStep)
    {
        onStepChanged(oldStep, newStep);
        // onStepChanged runs before the field changes, so inside the callback getStepFlag still
        // returns oldStep.
        setStepFlag(newStep);
    }

    private void setStepFlag(int stepFlag)
    {
        this.stepFlag = stepFlag;
    }

    /**
     * 播放第一个队列
     */
    private void playFirstQueue()
    {
        // On entry from -1 this reports (-1, 1) once; later calls for the next animators in the
        // same queue find stepFlag already 1 and report nothing.
        if (stepFlag != 1)
            transitionStep(stepFlag, 1);

        // poll removes the head, so each call starts at most one animator; a queue of three needs
        // three dispatches.
        currentAnimator = firstQueue.poll();

        if (currentAnimator != null)
        {
            currentAnimator.start();
        }
        else
        {
            // For an empty queue the step jumps to 2, and the posted dispatch runs
            // playSecondQueue, whose guard sees 2 and does not report again. With all four queues
            // empty after a reset, the callbacks are (-1,1), (1,2), (2,3), (3,4), (4,5), each on
            // its own posted pass.
            transitionStep(1, 2);
            dispatchStep();
        }
    }

    /**
     * 播放第二个队列
     */
    private void playSecondQueue()
    {
        if (stepFlag != 2)
            transitionStep(stepFlag, 2);

        currentAnimator = secondQueue.poll();

        if (currentAnimator != null)
        {
            currentAnimator.start();
        }
        else
        {
            transitionStep(2, 3);
            dispatchStep();
        }
    }

    /**
     * 播放第三个队列
     */
    private void playThirdQueue()
    {
        if (stepFlag != 3)
            transitionStep(stepFlag, 3);

        currentAnimator = thirdQueue.poll();

        if (currentAnimator != null)
        {
            currentAnimator.start();
        }
        else
        {
            transitionStep(3, 4);
            dispatchStep();
        }
    }

    /**
     * 播放第四个队列
     */
    private void playFourthQueue()
    {
        if (stepFlag != 4)
            transitionStep(stepFlag, 4);

        currentAnimator = fourthQueue.poll();

        if (currentAnimator != null)
        {
            currentAnimator.start();
        }
        else
        {
            // Step 5 is the end state; the dispatch posted here reaches moveToStepFive, which
            // finds stepFlag already 5 and does nothing.
            transitionStep(4, 5);
            dispatchStep();
        }
    }

    /**
     * dispatchStep calls this only when stepFlag is 5, so when reached from there its guard is
     * false and it changes nothing.
     */
    private void moveToStepFive()
    {
        if (stepFlag != 5)
            transitionStep(stepFlag, 5);
    }

    /**
     * 执行播放调度
     */
    public void dispatchStep()
    {
        // Any stepFlag outside -1 to 5 matches no branch, so the posted runnable does nothing.
        post(new Runnable()
        {
            @Override
            public void run()
            {
                // 初始状态
                if (stepFlag == -1)
                    playFirstQueue();
                    // 正在播放第一个队列
                else if (stepFlag == 1)
                    playFirstQueue();
                    // 已经播放完第一个队列
                else if (stepFlag == 2)
                    playSecondQueue();
                    // 已经播放完第二个队列
                else if (stepFlag == 3)
                    playThirdQueue();
                    // 已经播放完第三个队列
                else if (stepFlag == 4)
                    playFourthQueue();
                    // 播放完第四个队列
                else if (stepFlag == 5)
                    moveToStepFive();
            }
        });
    }

    public void setIntArg1(int intArg1)
    {
        this.intArg1 = intArg1;
    }

    public int getIntArg1()
    {
        return intArg1;
    }

    public void setIntArg2(int intArg2)
    {
        this.intArg2 = intArg2;
    }

    public int getIntArg2()
    {
        return intArg2;
    }

    public void setStringArg1(String stringArg1)
    {
        this.stringArg1 = stringArg1;
    }

    public String getStringArg1()
    {
        return stringArg1;
    }

    public void setStringArg2(String stringArg2)
    {
        this.stringArg2 = stringArg2;
    }

    public String getStringArg2()
    {
        return stringArg2;
    }

    public void setObjArg1(Object objArg1)
    {
        this.objArg1 = objArg1;
    }

    public Object getObjArg1()
    {
        return objArg1;
    }

    public void setObjArg2(Object objArg2)
    {
        this.objArg2 = objArg2;
    }

    public Object getObjArg2()
    {
        return objArg2;
    }

    public int getStepFlag()
    {
        return stepFlag;
    }

    /**
     * 释放资源
     */
    public void release()
    {
        // 1、释放正在播放的动画
        if (currentAnimator != null && currentAnimator.isRunning())
        {
            // end() leaves the animator at its final values; the reference is cleared only inside
            // this branch, so an animator that is not running stays in currentAnimator.
            currentAnimator.end();
            currentAnimator = null;
        }
        // 2、释放动画队列队列
        if (firstQueue.size() > 0)
            firstQueue.clear();

        // release does not reset stepFlag, so a later dispatchStep resumes from the old step with
        // empty queues. From step 2, for example, it reports (2,3), (3,4), (4,5).
        if (secondQueue.size() > 0)
            secondQueue.clear();

        if (thirdQueue.size() > 0)
            thirdQueue.clear();

        if (fourthQueue.size() > 0)
            fourthQueue.clear();

        // 3、释放参数
        stringArg1 = null;
        // Only the reference arguments are cleared; intArg1 and intArg2 keep their values.
        stringArg2 = null;
        objArg1 = null;
        objArg2 = null;
    }

    @Override
    public boolean post(Runnable action)
    {
        // Both overrides return false without scheduling once the host is gone, which stops resets
        // and dispatches alike.
        if (isHostDestroyed())
            return false;

        return super.post(action);
    }

    @Override
    public boolean postDelayed(Runnable action, long delayMillis)
    {
        if (isHostDestroyed())
            return false;

        return super.postDelayed(action, delayMillis);
    }

    /**
     * 宿主Activity是否已经结束或销毁，没有Context时也视为已销毁
     */
    public boolean isHostDestroyed()
    {
        Context context = getContext();
        if (context instanceof Activity)
        {
            Activity activity = (Activity) context;
            // isDestroyed is only consulted from API 17, so on older versions only isFinishing
            // counts.
            return activity == null || activity.isFinishing() || Build.VERSION.SDK_INT >= 17 && activity.isDestroyed();
        }
        // A context that is not itself an Activity counts as live unless it is null.
        return context == null;
    }

    /**
     * These are called during each reset in first, second, third, fourth order, each with its own
     * just-cleared queue to fill.
     */
    public abstract void bindThirdQueue(ConcurrentLinkedQueue<Animator> queue);

    public abstract void bindFirstQueue(ConcurrentLinkedQueue<Animator> queue);

    public abstract void bindFourthQueue(ConcurrentLinkedQueue<Animator> queue);

    public abstract void bindSecondQueue(ConcurrentLinkedQueue<Animator> queue);
}
