/*
 * Builds a three-card deck in a plain activity and swipes it from code, recording the layout
 * manager's callbacks in order in events. The swipe setting is fixed to Left, the fast duration
 * and a linear interpolator, so the callbacks can be predicted exactly. One test shows that a
 * swipe by code moves the top from card 0 to card 1. The other shows that under the Manual method
 * the same call changes nothing and fires no callbacks.
 */
package com.cyvaza.havafun.sound.appraisal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cyvaza.havafun.sound.appraisal.cardstackview.CardStackLayoutManager;
import com.cyvaza.havafun.sound.appraisal.cardstackview.CardStackView;
import com.cyvaza.havafun.sound.appraisal.cardstackview.Direction;
import com.cyvaza.havafun.sound.appraisal.cardstackview.Duration;
import com.cyvaza.havafun.sound.appraisal.cardstackview.SwipeableMethod;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import android.app.Application;

import app.appraisal.swipe.CardSwipeListener;
import app.appraisal.swipe.RightSwipeAnimation;

/**
 * The voice-card deck: the like/dislike buttons swipe the top card away (CardStackView.swipe with
 * the direction set on the manager); the tab then acts on the card below the new top and plays
 * the next one.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CardStackSwipeTest {

    /**
     * JUnit makes a new instance for each test method, so the list starts empty in each test.
     */
    final List<String> events = new ArrayList<>();

    CardStackView deck(SwipeableMethod method) {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        CardStackView view = new CardStackView(activity);
        // Only three callbacks write to the list: a position change as "left N", a swipe as
        // "swiped D" and a drag as "top N"; the rest are ignored, so the expected strings list
        // only these.
        CardStackLayoutManager manager = new CardStackLayoutManager(activity, new CardSwipeListener() {
            public void onCardDragging(Direction direction, float ratio) { }
            public void onCardSwiped(Direction direction) { events.add("swiped " + direction); }
            public void onCardRewound() { }
            public void onCardPositionChanged(View v, int position) { events.add("left " + position); }
            public void onCardAppeared() { }
            public void onCardDragged(View v, int position) { events.add("top " + position); }
        });
        manager.setSwipeableMethod(method);
        // Left is the direction the test expects back from onCardSwiped as "swiped Left".
        manager.setSwipeAnimationSetting(new RightSwipeAnimation.Builder().setDirection(Direction.Left)
                .setDuration(Duration.Fast.duration).setInterpolator(new LinearInterpolator()).build());
        view.setLayoutManager(manager);
        view.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int type) {
                return new RecyclerView.ViewHolder(new TextView(parent.getContext())) { };
            }
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
                ((TextView) holder.itemView).setText("card " + position);
            }
            // Positions 0 to 2; after one swipe the top position is 1.
            public int getItemCount() { return 3; }
        });
        // Measuring and laying out by hand at exactly 400×600 gives the manager a real area, so
        // card views are attached before the tests look for position 0.
        activity.setContentView(view, new ViewGroup.LayoutParams(400, 600));
        view.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 400, 600);
        return view;
    }

    @Test
    public void swipeTakesTheTopCardAwayAndShowsTheNext() {
        CardStackView view = deck(SwipeableMethod.AutomaticAndManual);
        CardStackLayoutManager manager = (CardStackLayoutManager) view.getLayoutManager();
        // The first card must be attached before the swipe, or the swipe would have nothing to act
        // on.
        assertNotNull(manager.findViewByPosition(0));

        // swipe() only starts the animation; the first idle lets the fast animation run out, the
        // second layout lets the manager act on the finished swipe and place the next card, and
        // the last idle runs whatever that posts.
        view.swipe();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        view.layout(0, 0, 400, 600);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);

        assertEquals(1, manager.getTopPosition());
        // Order traced: card 0 changes position as it leaves, the swipe is reported as Left, then
        // card 1 becomes the dragged top.
        assertEquals("[left 0, swiped Left, top 1]", events.toString());
    }

    @Test
    public void swipeByCodeIsRefusedWhenOnlyManualSwipesAreAllowed() {
        // Manual allows only swipes made by hand, so a swipe from code must leave position 0 on
        // top.
        CardStackView view = deck(SwipeableMethod.Manual);
        view.swipe();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(0, ((CardStackLayoutManager) view.getLayoutManager()).getTopPosition());
        // An empty list shows that not even the position-change callback ran.
        assertEquals("[]", events.toString());
    }
}
