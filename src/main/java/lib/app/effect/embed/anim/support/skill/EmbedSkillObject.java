package lib.app.effect.embed.anim.support.skill;

import android.animation.Animator;
import android.content.Context;
import android.view.View;

import syvelio.app.effect.embed.expect.base.substitute.EmbedAttackView;
import syvelio.app.effect.embed.expect.base.substitute.EmbedVictimView;
import syvelio.app.effect.embed.expect.skill.views.EmbedSkillContainer;

import java.util.ArrayList;
import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * A skill: builds the attacker, victim and effect views of a skill container and fills its
 * animation queues. The base skill makes plain views, adds no effect views and no animators, so
 * a container running it goes straight through its phases; a skill overrides what it plays.
 */
public class EmbedSkillObject
{
    public EmbedAttackView createAttackView(Context context)
    {
        return new EmbedAttackView(context);
    }

    public EmbedVictimView createVictimView(Context context)
    {
        return new EmbedVictimView(context);
    }

    /**
     * The effect view shown over an attacker or a victim, or null for none.
     */
    public View createEffectView(View view)
    {
        return null;
    }

    public void onAttackCreated(EmbedAttackView attackView)
    {
    }

    public void onSubstituteCreated(EmbedVictimView victimView)
    {
    }

    public void onSkillPrepared(EmbedSkillContainer container)
    {
    }

    public void onFirstQueueReady(EmbedSkillContainer container, ConcurrentLinkedQueue<Animator> queue)
    {
    }

    public void onSecondQueueReady(EmbedSkillContainer container, ConcurrentLinkedQueue<Animator> queue)
    {
    }

    public void onSubstituteQueueReady(EmbedSkillContainer container, ArrayList<EmbedVictimView> substitutes,
                                       ConcurrentLinkedQueue<Animator> queue)
    {
    }

    public void onFirstAnimatorsStart(EmbedSkillContainer container)
    {
    }

    public void onFirstAnimatorsEnd(EmbedSkillContainer container)
    {
    }

    public void onSubstituteStart(EmbedSkillContainer container, ArrayList<EmbedVictimView> substitutes)
    {
    }

    public void onSubstituteEnd(EmbedSkillContainer container, ArrayList<EmbedVictimView> substitutes)
    {
    }

    public void onAllAttacksDone()
    {
    }

    public void onSecondAnimatorsStart(EmbedSkillContainer container)
    {
    }

    public void onSecondAnimatorsEnd(EmbedSkillContainer container)
    {
    }

    public void onSkillFinished()
    {
    }

    // ---- one attacker's steps ----

    public void bindFirstQueue(EmbedAttackView attackView, EmbedVictimView victimView, ConcurrentLinkedQueue<Animator> queue)
    {
    }

    public void bindSecondQueue(EmbedAttackView attackView, EmbedVictimView victimView, ConcurrentLinkedQueue<Animator> queue)
    {
    }

    public void bindThirdQueue(EmbedAttackView attackView, EmbedVictimView victimView, ConcurrentLinkedQueue<Animator> queue)
    {
    }

    public void bindFourthQueue(EmbedAttackView attackView, EmbedVictimView victimView, ConcurrentLinkedQueue<Animator> queue)
    {
    }

    public void onStageTwo(EmbedAttackView attackView, EmbedVictimView victimView)
    {
    }

    public void onStageThree(EmbedAttackView attackView, EmbedVictimView victimView)
    {
    }

    public void onStageChanged(EmbedAttackView attackView, EmbedVictimView victimView, int oldStep, int newStep)
    {
    }
}
