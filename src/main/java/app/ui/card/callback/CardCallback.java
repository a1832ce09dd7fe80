/*
 * Declares the hooks for a card item: render calls for three texts, an icon and a button, plus
 * handlers for taps on the card, the button and the icon.
 */
package app.ui.card.callback;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

public interface CardCallback {

    void renderLeftTv(TextView leftTv);

    void renderCenterTv(TextView centerTv);

    void renderRightTv(TextView rightTv);

    void renderIcon(ImageView icon);

    void renderButton(TextView btn);

    void onCardClick(View rootView);

    void onButtonClick(TextView topic);

    void onIconClick(ImageView icon);
}
