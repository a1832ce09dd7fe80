package lib.app.effect.embed.anim.support.listener;

import android.animation.AnimatorListenerAdapter;

/**
 * Animator listener for callers that only want the end: every callback does nothing until
 * overridden.
 */
public class EmbedAnimatorEndAdapter extends AnimatorListenerAdapter
{
}
