/*
 * Plays a skill effect as a chain of animation phases over snapshot copies of views. The
 * view-building callbacks (onOtherSubstitute, onSubstitute, showSubstitute) register substitute
 * and attacker views with the base container. onAttached then moves those views into this
 * container, adds effect views, asks the skill object to fill the animator queues and starts the
 * first queue. When the first queue drains, a world attack plays the substitute queue and other
 * attacks start the attackers, whose steps come back through onStepChanged; both paths then play
 * the second queue, which finishes the skill and removes the container. The queues,
 * currentAnimator and the running flags are shared by these posted steps, and release clears them.
 */
package syvelio.app.effect.embed.expect.skill.views;

import android.animation.Animator;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import lib.app.effect.embed.anim.support.listener.EmbedAnimatorEndAdapter;
import lib.app.effect.embed.anim.support.listener.EmbedStepListener;
import app.util.DeviceInfo;

import syvelio.app.effect.embed.expect.base.substitute.EmbedAttackView;
import syvelio.app.effect.embed.expect.base.substitute.EmbedVictimView;
import syvelio.app.effect.embed.expect.base.views.EmbedSubstituteContainer;

import java.util.concurrent.ConcurrentLinkedQueue;

public class EmbedSkillContainer
        extends EmbedSubstituteContainer
        implements EmbedStepListener {

    // 第一轮执行的一串起始动画队列
    public ConcurrentLinkedQueue<Animator> firstAnimators = new ConcurrentLinkedQueue<>();

    // 第二轮执行的一串结束动画队列
    public ConcurrentLinkedQueue<Animator> secondAnimators = new ConcurrentLinkedQueue<>();

    // 替身动画队列
    public ConcurrentLinkedQueue<Animator> substituteAnimators = new ConcurrentLinkedQueue<>();

    // 当前播放的动画
    public Animator currentAnimator = null;

    // 正在执行几个攻击
    public int runningCount = 0;

    // 是否正在执行第一队列
    public boolean firstRunning = false;

    // 是否正在执行第二队列
    public boolean secondRunning = false;

    // 是否正在执行替身动画
    public boolean substituteRunning = false;

    public EmbedSkillContainer(Context context) {
        super(context);
    }

    public EmbedSkillContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EmbedSkillContainer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * 容器附着时
     */
    @Override
    public void onAttached() {

        // 读取父级的位置坐标，用于给图层布局排位置
        Rect parentRect = getGlobalRect(this);

        // ↓↓↓↓↓↓--------------------------- 构造其它替身 ----------------------------↓↓↓↓↓↓ //

        // 把其它替身加入图层
        int otherSubstitueSize = getOtherSubstituteSize();
        // Each snapshot is detached before addView because Android throws if a view that already
        // has a parent is added to another one.
        for (int i = 0; i < otherSubstitueSize; i++) {

            // 构造其它替身
            EmbedVictimView voctimView = getOtherSubstituteView(i);

            // 把它从现有的parent里面拿出来
            if(voctimView.getParent()!=null){
                ((ViewGroup) voctimView.getParent()).removeView(voctimView);
            }

            // 对齐位置
            voctimView.applyParentOffset(parentRect);
            voctimView.setVisibility(View.VISIBLE);
            // Other substitutes are added first, so they sit at the lowest child indices and
            // FrameLayout draws them beneath everything added later.
            this.addView(voctimView);

        }

        // ↑↑↑↑↑↑--------------------------- 构造其它替身 ----------------------------↑↑↑↑↑↑ //




        // ↓↓↓↓↓↓--------------------------- 构造替身 ---------------------------------↓↓↓↓↓↓ //

        // 遍历替身图层，为它们构造替身动画
        int substituteSize = getSubstituteSize();
        // Substitutes come right after the other substitutes, at indices otherSubstitueSize up to
        // otherSubstitueSize + substituteSize - 1; attacker insertion below relies on that range.
        for (int i = 0; i < substituteSize; i++) {

            // 构造替身
            EmbedVictimView voctimView = getSubstituteView(i);

            // 把它从现有的parent里面拿出来
            if(voctimView.getParent()!=null){
                ((ViewGroup) voctimView.getParent()).removeView(voctimView);
            }

            // 对齐位置
            voctimView.applyParentOffset(parentRect);

            voctimView.setVisibility(View.VISIBLE);

            // 把替身加入图层
            // 添加创建好的替身自定义图层，用来播放替身动画
            this.addView(voctimView);

            // 替身的工作已经交给自定义View接管了，所以原版的替身隐藏
            voctimView.getInitialView().setVisibility(View.INVISIBLE);

        }

        // ↑↑↑↑↑↑--------------------------- 构造替身 ---------------------------------↑↑↑↑↑↑ //




        // ↓↓↓↓↓↓--------------------------- 构造攻击者 --------------------------------↓↓↓↓↓↓ //

        // 如果不是世界攻击，则构造攻击者
        if (!this.isWorldAttack()) {

            // 遍历攻击者图层
            int attackerSize = this.getAttackerSize();
            // Attacker i is paired with the substitute at the same index through
            // getSubstituteView(i), so each attacker index needs a matching substitute.
            for (int i = 0; i < attackerSize; i++) {

                // 构造攻击者
                EmbedAttackView attackView = getAttackerView(i);

                // 把它从现有的parent里面拿出来
                if (attackView.getParent() != null) {
                    ((ViewGroup) attackView.getParent()).removeView(attackView);
                }

                // 对齐位置
                attackView.applyParentOffset(parentRect);
                attackView.setSkillObject(getSkillObject());

                attackView.setVisibility(View.VISIBLE);

                // 设置攻击者的靶子替身
                attackView.setVictimView(getSubstituteView(i));

                // 把攻击者加入图层
                if (isInflateReverse()) {
                    // Each attacker is inserted at the same index, just after the substitutes.
                    // With 2 other substitutes and 3 substitutes, attacker 0 goes in at 5, then
                    // attacker 1 goes in at 5 and pushes attacker 0 to 6, so later attackers are
                    // drawn beneath earlier ones; the else branch appends them, so later attackers
                    // are drawn on top.
                    this.addView(attackView, otherSubstitueSize + substituteSize);
                } else {
                    this.addView(attackView);
                }

            }

        }

        // ↑↑↑↑↑↑--------------------------- 构造攻击者 --------------------------------↑↑↑↑↑↑ //




        // ↓↓↓↓↓↓-------------------- 让skill object自己构造各个view的光效 ---------------------↓↓↓↓↓↓ //

        for (int i = 0; i < substituteSize; i++) {

            // 构造替身
            EmbedVictimView voctimView = getSubstituteView(i);
            // The skill object may return null here, and then the substitute gets no effect view.
            // Effect views are added after all substitutes and attackers, so they draw above them.
            View voctimEffectView = null;

            if (getSkillObject() != null)
                voctimEffectView = getSkillObject().createEffectView(voctimView);

            if (voctimEffectView != null) {

                // 把它从现有的parent里面拿出来
                if(voctimEffectView.getParent()!=null){
                    ((ViewGroup) voctimEffectView.getParent()).removeView(voctimEffectView);
                }

                // 把光效加入图层
                this.addView(voctimEffectView);

                // Links the effect view to its substitute so the substitute can drive it during
                // its animation.
                voctimView.setVictimEffectView(voctimEffectView);

            }

        }

        // 如果不是世界攻击，则构造攻击者的光效
        if (!this.isWorldAttack()) {

            // 遍历攻击者图层
            int attackerSize = this.getAttackerSize();
            for (int i = 0; i < attackerSize; i++) {

                // 构造攻击者
                EmbedAttackView attackView = getAttackerView(i);
                View attackerEffectView = null;

                if (getSkillObject() != null)
                    attackerEffectView = getSkillObject().createEffectView(attackView);

                if (attackerEffectView != null) {

                    // 把它从现有的parent里面拿出来
                    if(attackerEffectView.getParent()!=null){
                        ((ViewGroup) attackerEffectView.getParent()).removeView(attackerEffectView);
                    }

                    // 把光效加入图层
                    this.addView(attackerEffectView);

                    // Attackers use the same setter as substitutes to hold their own effect view.
                    attackView.setVictimEffectView(attackerEffectView);

                }

            }

        }

        // ↑↑↑↑↑↑-------------------- 让skill object自己构造各个view的光效 ----------------------↑↑↑↑↑↑ //



        // ↓↓↓↓↓↓---------------------- 让技能对象构件好技能 ---------------------↓↓↓↓↓↓ //

        // 开始回调
        this.getSkillObject().onSkillPrepared(this);

        // 通知Skill把这轮动画播放队列构件好。
        this.getSkillObject().onFirstQueueReady(this, firstAnimators);

        // All queues are filled before playback starts, so the skill object sees every view
        // already placed. The substitute queue is only filled for world attacks, because only that
        // path plays it.
        this.getSkillObject().onSecondQueueReady(this, secondAnimators);

        // 世界攻击时，由技能对象构建替身动画队列
        if (isWorldAttack()) {

            // The skill object receives the substitute views together with the queue, so it can
            // build one animator per view.
            this.getSkillObject().onSubstituteQueueReady(
                    this,
                    getSubstituteViews(),
                    substituteAnimators);

        }

        // ↑↑↑↑↑↑---------------------- 让技能对象构件好技能 ---------------------↑↑↑↑↑↑ //



        // 开始播放第一段动画队列...
        this.playFirstQueue();

    }

    /**
     * 把第一队动画播完...
     */
    private void playFirstQueue() {
        // Each step is posted instead of run directly, so the next animator starts from the
        // message queue after the previous onAnimationEnd has returned.
        this.post(new Runnable() {
            @Override
            public void run() {

                // playFirstQueue runs again for every animator, so this flag makes
                // onFirstAnimatorsStart fire only once per run of the queue.
                if (!firstRunning) {
                    firstRunning = true;
                    getSkillObject().onFirstAnimatorsStart(EmbedSkillContainer.this);
                }

                Animator animation = firstAnimators.poll();
                currentAnimator = animation;

                if (currentAnimator != null) {
                    // The chain advances only through this end listener; each polled animator gets
                    // its own listener that schedules the next poll.
                    currentAnimator.addListener(new EmbedAnimatorEndAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            super.onAnimationEnd(animation);
                            playFirstQueue();
                        }
                    });
                    currentAnimator.start();
                } else {
                    // poll returned null, so the queue is empty. An empty queue still fires
                    // onFirstAnimatorsStart and onFirstAnimatorsEnd in the same step.
                    firstRunning = false;
                    getSkillObject().onFirstAnimatorsEnd(EmbedSkillContainer.this);
                    // World attacks have no attacker views, so they move to the substitute queue;
                    // other attacks hand control to the attackers, and onStepChanged picks up from
                    // there.
                    if (isWorldAttack())
                        playSubstituteQueue();
                    else
                        startAttackAnimations();
                }

            }
        });

    }

    /**
     * 把第二队动画播完...
     */
    private void playSecondQueue() {
        // Mirrors playFirstQueue: one animator per posted step, chained through its end listener.
        this.post(new Runnable() {
            @Override
            public void run() {

                // 如果没有启动第二队列，则启动之
                if (!secondRunning) {
                    secondRunning = true;
                    getSkillObject().onSecondAnimatorsStart(EmbedSkillContainer.this);
                }

                Animator animation = secondAnimators.poll();
                currentAnimator = animation;

                if (currentAnimator != null) {
                    currentAnimator.addListener(new EmbedAnimatorEndAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            super.onAnimationEnd(animation);
                            playSecondQueue();
                        }
                    });
                    currentAnimator.start();
                } else {
                    // Final phase: notify the skill object, then drop every child and take the
                    // container out of its master, which ends the whole effect.
                    secondRunning = false;
                    getSkillObject().onSecondAnimatorsEnd(EmbedSkillContainer.this);
                    getSkillObject().onSkillFinished();
                    removeAllViews();
                    removeFromMaster();
                }

            }
        });

    }

    // 播放替身动画队列
    public void playSubstituteQueue(){
        // Starts at most one animator per call and attaches no end listener, so reaching the next
        // animator, and finally the second queue, needs another call to this public method.
        this.post(new Runnable() {
            @Override
            public void run() {

                // 拿出一个替身动画
                Animator substituteAnimation = substituteAnimators.poll();

                if (substituteAnimation != null) {

                    // onSubstituteStart fires only on the first non-null animator; an empty queue
                    // goes straight to onSubstituteEnd without a start callback.
                    if (!substituteRunning) {

                        substituteRunning = true;

                        getSkillObject().onSubstituteStart(
                                    EmbedSkillContainer.this, getSubstituteViews());

                    }

                    substituteAnimation.start();

                } else {

                    getSkillObject().onSubstituteEnd(
                            EmbedSkillContainer.this, getSubstituteViews());

                    // The second queue follows the substitute queue the same way it follows the
                    // attacker steps in the non-world path.
                    playSecondQueue();

                }

            }
        });
    }

    // 开始攻击者攻击
    public void startAttackAnimations() {
        int attackerCount = this.getAttackerSize();
        for (int i = 0; i < attackerCount; i++) {
            // Attackers are staggered by index, so with an interval of 100 they reset after delays
            // of 0, 100 and 200.
            this.getAttackerView(i).resetAfterDelay(this.getInterval() * i);
        }
    }

    @Override
    public void release() {

        // The base container releases first, then the animation state held here is cleared.
        super.release();

        // 结束正在播放的动画
        if (currentAnimator != null) {
            // end() is only called on a running animator; it jumps to the final values and
            // dispatches onAnimationEnd, which posts one more queue step.
            if (currentAnimator.isRunning())
                currentAnimator.end();
            currentAnimator = null;
        }

        if (firstAnimators.size() > 0) {
            firstAnimators.clear();
        }

        if (secondAnimators.size() > 0) {
            secondAnimators.clear();
        }

        // The queues are emptied so any step still posted finds no animator left to start.
        substituteAnimators.clear();

    }

    // ######################----------------------- 接口 --------------------#####################//

    /**
     * 构造额外的替身
     */
    @Override
    public void onOtherSubstitute(View voctimView) {

        // 获取view在window中的位置坐标
        Rect rect = getGlobalRect(voctimView);

        // 构造目标替身
        EmbedVictimView victimView = new EmbedVictimView(this.getContext());
        // The snapshot is a bitmap copy of the view, sized to its on-screen rectangle. No initial
        // view is set, so onAttached leaves the original of an other substitute visible.
        victimView.setBackgroundColor(Color.TRANSPARENT);
        victimView.setImageBitmap(DeviceInfo.captureView(voctimView));
        victimView.setInitialRect(rect);
        victimView.setLayoutParams(new FrameLayout.LayoutParams(rect.width(), rect.height()));

        this.addOtherSubstituteView(victimView);

    }

    /**
     * 创建出各个奴隶自己的替身
     */
    @Override
    public void onSubstitute(View voctimView) {

        // 获取view在window中的位置坐标
        Rect rect = getGlobalRect(voctimView);

        // 构造目标奴隶
        EmbedVictimView victimView = this.getSkillObject().createVictimView(this.getContext());
        // Unlike other substitutes, this view is created by the skill object and keeps its
        // original through setInitialView, which onAttached uses to hide the original once the
        // copy is shown.
        victimView.setBackgroundColor(Color.TRANSPARENT);
        victimView.setImageBitmap(DeviceInfo.captureView(voctimView));
        victimView.setInitialRect(rect);
        victimView.setInitialView(voctimView);
        victimView.setLayoutParams(new FrameLayout.LayoutParams(rect.width(), rect.height()));

        this.addSubstituteView(victimView);

        // 回调，通知构建替身
        this.getSkillObject().onSubstituteCreated(victimView);

    }

    /**
     * 创建攻击者
     */
    @Override
    public void showSubstitute(
            View attackerView, View victimView, int attackIndex, int attackTotal) {

        // 获取攻击者View在窗口中的坐标
        Rect attackerRect = getGlobalRect(attackerView);

        // 获取受击者View在窗口中的坐标
        Rect victimRect = getGlobalRect(victimView);

        // 构造攻击者
        EmbedAttackView attackView = this.getSkillObject().createAttackView(this.getContext());
        // The index and total let each attacker know its position among the attackers of this
        // skill.
        attackView.setAttackIndex(attackIndex);
        attackView.setAttackCount(attackTotal);
        attackView.setBackgroundColor(Color.TRANSPARENT);

        // 是否使用截图方式
        if (this.isSnapshotFromViewEnable() && this.getAttackerBitmap() != null) {
            attackView.setImageBitmap(this.getAttackerBitmap());
        }

        attackView.setLayoutParams(
                new FrameLayout.LayoutParams(attackerRect.width(), attackerRect.height()));
        attackView.setAttackRect(attackerRect);
        attackView.setVictimRect(victimRect);
        attackView.setInitialView(attackerView);
        attackView.setSkillObject(this.getSkillObject());
        // Registers this container for step callbacks, which is how onStepChanged counts running
        // attacks.
        attackView.setStepListener(this);

        this.addAttackerView(attackView);

        // 回调，通知构建攻击者
        this.getSkillObject().onAttackCreated(attackView);

    }

    @Override
    public void onStepChanged(
            EmbedAttackView attackView, EmbedVictimView victimView, int attackIndex, int step) {

        // Only steps 2 and 5 matter: 2 counts an attack as started and 5 as finished. For two
        // attackers the steps 2, 2, 5, 5 move the count 1, 2, 1, 0, and the second queue plays at
        // 0.
        if (step == 2) {

            runningCount++;

        } else {

            if (step == 5) {

                runningCount--;
                // Finishing is skipped when there is no skill object, since onAllAttacksDone has
                // nothing to call on.
                if (runningCount == 0 && this.getSkillObject() != null) {
                    this.getSkillObject().onAllAttacksDone();
                    this.playSecondQueue();
                }

            }
        }

    }

}
