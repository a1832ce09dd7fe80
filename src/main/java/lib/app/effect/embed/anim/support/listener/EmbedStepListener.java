package lib.app.effect.embed.anim.support.listener;

import syvelio.app.effect.embed.expect.base.substitute.EmbedAttackView;
import syvelio.app.effect.embed.expect.base.substitute.EmbedVictimView;

/**
 * Hears an attack view move from one step of its animation to the next.
 */
public interface EmbedStepListener
{
    void onStepChanged(EmbedAttackView attackView, EmbedVictimView victimView, int oldStep, int newStep);
}
