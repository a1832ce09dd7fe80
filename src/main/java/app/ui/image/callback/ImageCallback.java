/*
 * Declares the hooks for an image item: render calls for its title, content, bottom texts,
 * dividers and root, one call that receives the RatioImageView, and a handler for root clicks.
 */
package app.ui.image.callback;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.syvelio.ui.view.RatioImageView;

public interface ImageCallback {

    void setImageView(RatioImageView imageView);

    void renderTitle(TextView title);

    void renderContent(TextView content);

    void renderRightBottom(TextView rightBottom);

    void renderLeftBottom(TextView leftBottom);

    void onRootClick(View root);

    void renderRoot(View root);

    void renderTitleLayout(FrameLayout titleLayout);

    void renderDivider(View divider);

    void renderDivTop(View divTop);
}
