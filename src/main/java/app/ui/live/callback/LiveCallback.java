/*
 * Declares the hooks for a live card: render calls for the head, name, thumbnail, nobility,
 * audience, location, status and idiograph views, plus handlers for head and card clicks.
 */
package app.ui.live.callback;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

public interface LiveCallback {

    void renderHead(ImageView head);

    void renderName(TextView name);

    void renderThumbnail(ImageView thumbnail);

    void renderNobility(ImageView nobility);

    void renderAudience(TextView audience);

    void renderLocation(TextView location);

    void renderLiveStatus(TextView live);

    void renderIdiograph(TextView idiograph);

    void onHeadClick(ImageView head);

    void onCardClick(View rootView);
}
