/*
 * Binds an attachment item's views and passes them to an AttachmentCallback to fill in. bindViews
 * keeps the given view as the root and makes it the only click target, so any tap on the item
 * reaches onRootClick. refresh passes every bound view to the callback in a fixed order, including
 * the attachment container.
 */
package app.ui.attachment.holder;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syvelio.ui.R;

import app.ui.attachment.callback.AttachmentCallback;

public class AttachmentHolder implements View.OnClickListener {

    public LinearLayout  attachmentContainer;

    public TextView titleTv, contentTv, rightBottomTv, leftBottomTv;

    public AttachmentCallback callback;

    public View rootView, divTop, divTitle;

    public FrameLayout titleLayout;

    public AttachmentHolder(AttachmentCallback callback) {
        this.callback = callback;
    }

    public void bindViews(View view) {
        rootView = view;
        divTop = view.findViewById(R.id.div_top);
        titleLayout = view.findViewById(R.id.layout_title);
        titleTv = view.findViewById(R.id.tv_title);
        divTitle = view.findViewById(R.id.div_title);
        contentTv = view.findViewById(R.id.tv_content);
        contentTv = view.findViewById(R.id.tv_content);
        leftBottomTv = view.findViewById(R.id.tv_left_bottom);
        rightBottomTv = view.findViewById(R.id.tv_right_bottom);
        attachmentContainer = view.findViewById(R.id.attachment_container);
        rootView.setOnClickListener(this);
    }


    /**
     * The tapped view is ignored, and the stored root is passed instead.
     */
    @Override
    public void onClick(View view) {
        callback.onRootClick(rootView);
    }

    /**
     * Does nothing when no callback is set. Otherwise the title layout, its divider and the title
     * are rendered last, after the body texts, the root and the attachment container.
     */
    public void refresh() {
        if (callback == null) {
            return;
        }
        callback.renderContent(contentTv);
        callback.renderLeftBottom(leftBottomTv);
        callback.renderRightBottom(rightBottomTv);
        callback.renderRoot(rootView);
        callback.setAttachment(attachmentContainer);
        callback.renderDivTop(divTop);
        callback.renderTitleLayout(titleLayout);
        callback.renderDivider(divTitle);
        callback.renderTitle(titleTv);
    }
}
