/*
 * Callbacks for a card being dragged, swiped, rewound, moved, shown or released.
 */
package app.appraisal.swipe;

import android.view.View;

import com.cyvaza.havafun.sound.appraisal.cardstackview.Direction;

public interface CardSwipeListener {

    /**
     * Shared no-op implementation that ignores every event; it can stand in where no listener is
     * set.
     */
    CardSwipeListener EMPTY_LISTENER = new CardSwipeListener() {

        @Override
        public void onCardDragging(Direction direction, float ratio) {

        }

        @Override
        public void onCardSwiped(Direction direction) {

        }

        @Override
        public void onCardRewound() {

        }

        @Override
        public void onCardPositionChanged(View view, int position) {

        }

        @Override
        public void onCardAppeared() {

        }

        @Override
        public void onCardDragged(View view, int position) {

        }
    };

    /**
     * Gets the current drag direction and a float ratio of the drag.
     */
    void onCardDragging(Direction direction, float ratio);

    void onCardSwiped(Direction direction);

    void onCardRewound();

    void onCardPositionChanged(View view, int position);

    void onCardAppeared();

    void onCardDragged(View view, int position);
}
