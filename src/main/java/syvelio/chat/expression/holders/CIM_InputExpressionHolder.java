/*
 * View holder whose item view is itself the ImageView of one input expression. On bind it tags the
 * view with the item and attaches the click listener. It then shows either a drawable found by
 * name or an image loaded from the item's file URI, following the same steps the input adapter
 * runs inline.
 */
package syvelio.chat.expression.holders;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import app.util.CommonUtils;
import app.expression.input.InputItem;

import syvelio.chat.R;

import lib.image.loader.ImageLoader;

/**
 * 输入表情holder
 */
public class CIM_InputExpressionHolder extends RecyclerView.ViewHolder {

    public Activity activity;

    public ImageView imageView;

    public CIM_InputExpressionHolder(ImageView itemView, Activity activity) {
        super(itemView);
        // The root view is the image, so no lookup inside a layout is needed.
        this.imageView = itemView;
        this.activity = activity;
    }

    public void bind(InputItem expression, View.OnClickListener clickListener) {

        // Tagging under ae_input_expression lets the shared click handler recognise this view and
        // recover the item.
        imageView.setTag(R.id.ae_input_expression, expression);
        imageView.setOnClickListener(clickListener);

        if (!CommonUtils.isBlank(expression.getResourceId()))
            imageView.setImageResource(getExpressionResId(expression.getResourceId(), activity));
        else
            ImageLoader.with(activity)
                    .load(Uri.parse(expression.getFile()))
                    .applyDefaultOptions()
                    .into(imageView);
    }

    /**
     * Resolves the name in the activity's package and returns 0 when no such drawable exists.
     */
    public int getExpressionResId(String fileName, Context context) {
        return context.getResources().getIdentifier(fileName, "drawable", activity.getPackageName());
    }

}
