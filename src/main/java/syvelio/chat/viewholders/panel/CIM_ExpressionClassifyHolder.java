/*
 * View holder for one category tab in the expression panel. loadData sets the tab icon from the
 * data's type as a drawable resource and/or from its title as an image URI, and tracks the enabled
 * tab in a static field that every holder shares. Enabling a new category disables the previous
 * one. A click asks the activity's expression panel to select this category, but only when the
 * activity implements ChatPanelView.
 */
package syvelio.chat.viewholders.panel;

import android.app.Activity;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import app.chat.view.ChatPanelView;
import app.util.CommonUtils;

import syvelio.app.effect.expressions.classify.AEExpressionClassify;
import syvelio.chat.R;
import syvelio.chat.activity.CIM_ChatPanelBaseActivity;
import syvelio.framework.viewholder.MageViewHolderForActivity;

import lib.image.loader.ImageLoader;

public class CIM_ExpressionClassifyHolder extends MageViewHolderForActivity<CIM_ChatPanelBaseActivity, AEExpressionClassify> implements View.OnClickListener {

    public static final int LAYOUT_ID =  R.layout.cim_chat_panel_expression_classify_item;

    public ImageView classifyIcon;

    /**
     * Static, so one value is shared by every holder instance; it holds the last category bound
     * while enabled.
     */
    public static AEExpressionClassify lastClassify;

    public CIM_ExpressionClassifyHolder(@NonNull Activity activity, @NonNull View itemView) {
        super(activity, itemView);
    }

    @Override
    public void findViews() {
        classifyIcon = (ImageView) findViewById(R.id.expression_classify_item);
        classifyIcon.setOnClickListener(this);
    }

    @Override
    public void loadData() {
        // Type doubles as a drawable resource id; -1 means no local icon.
        if (getData().getType() != -1) {
            classifyIcon.setImageResource(getData().getType());
        }
        // A non-blank title is parsed as an image URI and loaded after the resource icon, so it
        // replaces that icon when both are present.
        if (!CommonUtils.isBlank(getData().getTitle())) {
            ImageLoader.with(getActivity()).load(Uri.parse(getData().getTitle())).applyDefaultOptions().into(classifyIcon);
        }
        if (getData().isEnabled()) {
            // Example: A binds enabled, so lastClassify becomes A; B later binds enabled, so A is
            // set disabled and lastClassify becomes B. A's background turns gray only when its
            // holder runs loadData again.
            if (lastClassify == null) {
                lastClassify = getData();
            }
            if (lastClassify != getData()) {
                lastClassify.setEnabled(false);
                lastClassify = getData();
            }
            getItemView().setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.chatsdk_expression_white_bg));
        } else {
            getItemView().setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.chatsdk_expression_gray_bg));
        }
    }

    @Override
    public void onClick(View view) {
        if (getActivity() instanceof ChatPanelView) {
            ((ChatPanelView) getActivity())
                    .getExpressionPanel()
                    .selectClassify(getData());
        }
    }

}
