/*
 * Binds one InputItem to a bare ImageView. It shows a named drawable when the item gives a
 * resource name, and otherwise loads the item's file through Glide.
 */
package syvelio.app.effect.expressions.holders;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.expression.input.InputItem;
import app.util.CommonUtils;

import syvelio.app.effect.R;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;

/**
 * @Des: 可输入表情的ViewHolder
 */
public class AEInputExpressionHolder extends RecyclerView.ViewHolder {

    public ImageView imageView;
    public Activity activity;

    public AEInputExpressionHolder(@NonNull ImageView imageView, Activity activity) {
        super(imageView);
        this.imageView = imageView;
        this.activity = activity;
    }

    public void bind(InputItem item, View.OnClickListener clickListener) {

        // This tag key is the one AEPagerInputExpressionPanel.onClick reads to find the tapped
        // item.
        imageView.setTag(R.id.ae_input_expression, item);
        imageView.setOnClickListener(clickListener);

        if (!CommonUtils.isBlank(item.getResourceId())) {
            imageView.setImageResource(getResourceId(item.getResourceId(), activity));
        } else {
            ((RequestBuilder) Glide.with(activity).load(Uri.parse(item.getFile())).dontAnimate()).into(imageView);
        }
    }

    /**
     * 通过根据图片资源名称获取图片资源
     */
    public int getResourceId(String imageName, Context context) {
        // Looks the name up as a drawable in the activity's package using the passed context's
        // resources; Resources.getIdentifier returns 0 when no such drawable exists.
        return context.getResources().getIdentifier(imageName, "drawable", activity.getPackageName());
    }
}
