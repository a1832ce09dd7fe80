/*
 * Lays out a master view and two victim views in a live activity and gives the container a skill
 * object that logs each callback by name. It then shows the attackers and the panel, drains the
 * looper, and compares the whole log before checking that the container has detached itself.
 */
package syvelio.app.effect.embed.expect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.view.View;
import android.widget.LinearLayout;

import lib.app.effect.embed.anim.support.skill.EmbedSkillObject;
import syvelio.app.effect.embed.expect.base.substitute.EmbedAttackView;
import syvelio.app.effect.embed.expect.skill.views.EmbedSkillContainer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;

/** Embed skill: one attacker per victim, both attacks run to their end, then the skill ends and leaves the screen. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class EmbedSkillContainerTest {

    @Test
    public void skillAttacksEveryVictimThenLeaves() {
        // The views sit in a row at a fixed 100x100 size and the looper is idled, so each view has
        // a size and position before the container starts.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        LinearLayout row = new LinearLayout(host);
        View master = new View(host);
        View victim1 = new View(host);
        View victim2 = new View(host);
        for (View v : new View[]{master, victim1, victim2}) {
            row.addView(v, new LinearLayout.LayoutParams(100, 100));
        }
        host.setContentView(row);
        shadowOf(Looper.getMainLooper()).idle();

        // Callback names are recorded in the order they arrive, and the assertion compares the
        // full sequence, not just its members.
        final ArrayList<String> calls = new ArrayList<>();
        EmbedSkillObject skill = new EmbedSkillObject() {
            @Override
            public void onAttackCreated(EmbedAttackView attackView) {
                calls.add("attack" + attackView.getAttackIndex());
            }

            @Override
            public void onAllAttacksDone() {
                calls.add("done");
            }

            @Override
            public void onSkillFinished() {
                calls.add("finished");
            }
        };
        EmbedSkillContainer container = new EmbedSkillContainer(host);
        container.setSkillObject(skill);
        // Two victims give two attacks with indices 0 and 1, and the third argument is passed as
        // null.
        container.showAttackers(master, new ArrayList<>(Arrays.asList(victim1, victim2)), null);
        container.showPanel();
        // Draining the looper lets both attacks and the skill's end run to completion inside the
        // test.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(Arrays.asList("attack0", "attack1", "done", "finished"), calls);
        // A null parent after the run shows that the container removed itself from the screen.
        assertNull(container.getParent());
    }
}
