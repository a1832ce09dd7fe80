/*
 * Builds a Dialog whose content view, size, outside-touch cancelling, window animation and gravity
 * come from a nested Builder. The Builder collects settings through chained setters. build then
 * picks the themed or the unthemed constructor, and both copy the Builder's fields through its
 * static accessors. Nothing reaches the window until onCreate runs on first show, which sets the
 * content view and then writes gravity, height, width and animation into the window attributes.
 * The content view must be set before the Builder's setOnClickListener is used, and the gravities
 * must be set before the dialog is shown.
 */
package dialogs;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import app.util.DensityUtils;

import java.util.List;

public class CustomDialog extends Dialog {

    public Context context;
    public View contentView;
    public int height, width, animationStyle;
    public boolean cancelable;
    public List<Integer> gravities;

    /**
     * Copies the Builder's values into this dialog, so later setter calls on the Builder do not
     * change it. The gravities list is the same object the Builder holds, not a copy.
     */
    public CustomDialog(Builder builder) {
        super(Builder.getContext(builder));
        this.context = Builder.getContext(builder);
        this.height = Builder.getHeight(builder);
        this.width = Builder.getWidth(builder);
        this.cancelable = Builder.isCancelable(builder);
        this.contentView = Builder.getContentView(builder);
        this.animationStyle = Builder.getAnimationStyle(builder);
        this.gravities = Builder.getGravities(builder);
    }

    /**
     * Does the same copy as the other constructor but passes themeResId to the Dialog superclass.
     * build chooses this constructor whenever themeResId is not -1.
     */
    public CustomDialog(Builder builder, int themeResId) {
        super(Builder.getContext(builder), themeResId);
        this.context = Builder.getContext(builder);
        this.height = Builder.getHeight(builder);
        this.width = Builder.getWidth(builder);
        this.cancelable = Builder.isCancelable(builder);
        this.contentView = Builder.getContentView(builder);
        this.animationStyle = Builder.getAnimationStyle(builder);
        this.gravities = Builder.getGravities(builder);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(this.contentView);
        this.setCanceledOnTouchOutside(this.cancelable);
        Window mWindow = this.getWindow();
        WindowManager.LayoutParams params = mWindow.getAttributes();
        // One entry is used as it is. Two entries are OR-ed together, for example Gravity.BOTTOM
        // with Gravity.CENTER_HORIZONTAL. Any other count leaves the window's gravity unchanged.
        // The list must be non-null here, because size() is called on it.
        if (gravities.size() == 1) {
            params.gravity = gravities.get(0);
        } else if (gravities.size() == 2){
            params.gravity = gravities.get(1);
            params.gravity |= gravities.get(0);
        }
        // Written as raw values: the Builder setters have already converted dp and dimension
        // resources to pixels. The values -1 and -2 would act as MATCH_PARENT and WRAP_CONTENT,
        // and the Builder default of 0 stays 0.
        params.height = this.height;
        params.width = this.width;
        mWindow.setWindowAnimations(this.animationStyle);
        mWindow.setAttributes(params);
    }

    /**
     * 内部类
     */
    public static final class Builder {
        public View contentView = null;
        public Context context = null;
        public List<Integer> gravities = null;
        public boolean cancelable = false;
        /**
         * A themeResId of -1 means no theme; build tests for exactly that value.
         */
        public int height = 0, width = 0, themeResId = -1, animationStyle = 0;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setGravities(List<Integer> gravities) {
            this.gravities = gravities;
            return this;
        }

        /**
         * @param themeResId default is -1
         */
        public CustomDialog.Builder setThemeResId(int themeResId) {
            this.themeResId = themeResId;
            return this;
        }

        /**
         * @param cancelable whether a touch outside cancels the dialog
         */
        public CustomDialog.Builder setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        /**
         * @param height, px
         */
        public CustomDialog.Builder setHeight(int height) {
            this.height = height;
            return this;
        }

        /**
         * @param width, px
         */
        public CustomDialog.Builder setWidth(int width) {
            this.width = width;
            return this;
        }

        public CustomDialog.Builder setAnimationStyle(int animationStyle) {
            this.animationStyle = animationStyle;
            return this;
        }

        /**
         * @param contentViewId, layout to inflate as the content view
         */
        public CustomDialog.Builder setContentView(int contentViewId) {
            // Inflates with a null parent, so the root element's layout attributes are not
            // applied. setOnClickListener later searches this view for ids.
            this.contentView = LayoutInflater.from(this.context).inflate(contentViewId, null);
            return this;
        }

        /**
         * @param inputValueHeight, px
         */
        public CustomDialog.Builder setHeightPixels(int inputValueHeight){
            this.height = inputValueHeight;
            return this;
        }

        public CustomDialog.Builder setWidthPercent(float widthPercent) {
            // Passes the value to DensityUtils.dpToPx together with this builder's context and
            // stores the result as the width. No share of the screen is computed here.
            this.width = DensityUtils.dpToPx(this.context, widthPercent);
            return this;
        }

        public CustomDialog.Builder setHeightPercent(float heightPercent) {
            this.height = DensityUtils.dpToPx(this.context, heightPercent);
            return this;
        }

        /**
         * @param widthResourceId, getResources().get***()
         */
        public CustomDialog.Builder setWidthResource(int widthResourceId) {
            // getDimensionPixelOffset truncates the dimension to whole pixels; for example, 12.7
            // px becomes 12.
            this.width = this.context.getResources().getDimensionPixelOffset(widthResourceId);
            return this;
        }

        /**
         * @param inputValueWidth, px
         */
        public CustomDialog.Builder setWidthPixels(int inputValueWidth){
            this.width = inputValueWidth;
            return this;
        }

        /**
         * @param heightResourceId, getResources().get***()
         */
        public CustomDialog.Builder setHeightResource(int heightResourceId) {
            this.height = this.context.getResources().getDimensionPixelOffset(heightResourceId);
            return this;
        }

        /**
         * @param viewId, id of a view inside the content view
         * @param onClickListener, listener
         */
        public CustomDialog.Builder setOnClickListener(int viewId, View.OnClickListener onClickListener) {
            // Must be called after setContentView, and the id must exist in that view; otherwise
            // findViewById returns null.
            View v = this.contentView.findViewById(viewId);
            v.setOnClickListener(onClickListener);
            return this;
        }

        public CustomDialog build() {
            // Any value other than -1 selects the themed constructor, so setThemeResId(-1) returns
            // to the unthemed one.
            return this.themeResId != -1 ? new CustomDialog(this, this.themeResId) : new CustomDialog(this);
        }

        /**
         * These static accessors are how the CustomDialog constructors read the Builder's fields.
         */
        public static Context getContext(Builder builder) {
            return builder.context;
        }

        public static boolean isCancelable(Builder builder) {
            return builder.cancelable;
        }

        public static int getHeight(Builder builder) {
            return builder.height;
        }

        public static int getWidth(Builder builder) {
            return builder.width;
        }

        public static View getContentView(Builder builder) {
            return builder.contentView;
        }

        public static int getAnimationStyle(Builder builder) {
            return builder.animationStyle;
        }

        /**
         * Returns a raw List, which the constructors assign to a List<Integer> field without a
         * type check.
         */
        public static List getGravities(Builder builder) {
            return builder.gravities;
        }
    }
}
