/*
 * Host of the card stack: reset or refresh it, and expose its card view and container.
 */
package app.appraisal.callback;

import android.view.View;
import android.widget.FrameLayout;

public interface CardStackHost {

    void onReset();

    void refresh();

    View getCardView();

    FrameLayout getContainer();
}
