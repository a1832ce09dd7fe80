/*
 * Binds an image item's views, including a RatioImageView, and passes them to an ImageCallback.
 * bindViews keeps the given view as the root and registers it as the only click target. As a
 * result, onClick forwards every tap as onRootClick with that root.
 */
package app.ui.image.holder;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.syvelio.ui.R;
import com.syvelio.ui.view.RatioImageView;

import app.ui.image.callback.ImageCallback;

public class ImageHolder implements View.OnClickListener {

    public RatioImageView imageView;

    public TextView titleTv, contentTv, leftBottomTv, rightBottomTv;

    public View rootView, divTop, divider;

    public ImageCallback callback;

    public FrameLayout titleLayout;

    public ImageHolder(ImageCallback callback) {
        this.callback = callback;
    }

    public void bindViews(View view) {

        rootView = view;
        divTop = view.findViewById(R.id.div_top);
        titleLayout = view.findViewById(R.id.layout_title);
        titleTv = view.findViewById(R.id.tv_title);
        divider = view.findViewById(R.id.div_title);
        contentTv = view.findViewById(R.id.tv_content);
        leftBottomTv = view.findViewById(R.id.tv_left_bottom);
        rightBottomTv = view.findViewById(R.id.tv_right_bottom);
        imageView = view.findViewById(R.id.image_view);
        rootView.setOnClickListener(this);
    }

    /**
     * The tapped view is ignored, and the stored root is always passed.
     */
    @Override
    public void onClick(View view) {
        callback.onRootClick(rootView);
    }

    /**
     * Returns at once when there is no callback. Otherwise the title layout, its divider and the
     * title are rendered last, after the body texts, the root, the image view and the top divider.
     */
    public void refresh() {
        if (callback == null) {
            return;
        }
        callback.renderContent(contentTv);
        callback.renderLeftBottom(leftBottomTv);
        callback.renderRightBottom(rightBottomTv);
        callback.renderRoot(rootView);
        callback.setImageView(imageView);
        callback.renderDivTop(divTop);
        callback.renderTitleLayout(titleLayout);
        callback.renderDivider(divider);
        callback.renderTitle(titleTv);
    }
}
