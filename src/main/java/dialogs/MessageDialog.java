/*
 * Builds a non-cancelable message dialog from a layout resource, with a text and up to two
 * buttons. The nested Builder stores the message, button texts, colors, visibility, listeners and
 * a sizing rule through chained setters. build inflates the layout and sizes it from the default
 * display. It then wires each button to dismiss the dialog before calling its listener, and sets
 * the view on the window. The left button takes its text, color and listener from the
 * setPositiveButton methods, and the right button from the setNegativeButton methods.
 */
package dialogs;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyvaza.havefun.framework.R;

/**
 * 自定义弹窗
 */
public class MessageDialog extends Dialog {

    public MessageDialog(Context context, int theme) {
        super(context, theme);
    }

    public MessageDialog(Context context) {
        super(context);
    }

    public MessageDialog(Context context, boolean cancelable, OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    public static class Builder {

        public Context context;

        public String message = "";
        public String leftText;
        public String rightText;
        public boolean leftButtonVisible;
        public boolean rightButtonVisible;
        public DialogInterface.OnClickListener negativeListener;
        public DialogInterface.OnClickListener positiveListener;
        public boolean cancelable = true;
        /**
         * Share of the display width (sizeMode 1) or of the display height (any other mode) used
         * as the dialog width; the default is 0.75.
         */
        public float widthPercent = 0.75f;
        /**
         * -1 keeps the button color from the layout; the with-color setters replace it with a
         * resolved ARGB color.
         */
        public int leftTextColor = -1;
        public int rightTextColor = -1;
        public int sizeMode = 1;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder(Context context, float widthPercent) {
            this.context = context;
            this.widthPercent = widthPercent;
        }

        public MessageDialog build() {
            //instantiate the dialog with the custom Theme
            final MessageDialog dialog = new MessageDialog(context, R.style.dialog_theme);
            View layout = LayoutInflater.from(context).inflate(R.layout.layout_dialog, null);;
            WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            LinearLayout.LayoutParams lp;
            if (sizeMode == 1) {
                // Example: on a 1080 px wide display with widthPercent 0.75, the width is
                // (int)(1080 × 0.75) = 810 px, and the height wraps the content.
                lp = new LinearLayout.LayoutParams((int) (wm.getDefaultDisplay().getWidth() * widthPercent), LinearLayout.LayoutParams.WRAP_CONTENT);
            } else {
                // In any mode other than 1, the same share is taken of the display height; for
                // example, 1920 × 0.75 = 1440 px becomes the width.
                lp = new LinearLayout.LayoutParams((int) (wm.getDefaultDisplay().getHeight() * widthPercent), LinearLayout.LayoutParams.WRAP_CONTENT);
            }
            ((TextView) layout.findViewById(R.id.dialog_content)).setText(message);
            ((Button) layout.findViewById(R.id.dialog_btn_left)).setText(leftText);
            if (leftTextColor != -1) {
                ((Button) layout.findViewById(R.id.dialog_btn_left)).setTextColor(leftTextColor);
            }
            ((Button) layout.findViewById(R.id.dialog_btn_left)).setOnClickListener(
                    new android.view.View.OnClickListener() {
                        // Dismisses first, then calls the listener. positiveListener is read when
                        // the click happens, so a listener set after build still takes effect.
                        public void onClick(View v) {
                            dialog.dismiss();
                            positiveListener.onClick(dialog, DialogInterface.BUTTON_NEGATIVE);
                        }
                    });
            if (leftButtonVisible) {
                ((Button) layout.findViewById(R.id.dialog_btn_left)).setVisibility(View.VISIBLE);
            } else {
                ((Button) layout.findViewById(R.id.dialog_btn_left)).setVisibility(View.GONE);
            }
            ((Button) layout.findViewById(R.id.dialog_btn_right)).setText(rightText);
            if (rightTextColor != -1) {
                ((Button) layout.findViewById(R.id.dialog_btn_right)).setTextColor(rightTextColor);
            }
            ((Button) layout.findViewById(R.id.dialog_btn_right))
                    .setOnClickListener(new android.view.View.OnClickListener() {
                        public void onClick(View v) {
                            dialog.dismiss();
                            negativeListener.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
                        }
                    });
            if (rightButtonVisible) {
                ((Button) layout.findViewById(R.id.dialog_btn_right)).setVisibility(View.VISIBLE);
            } else {
                ((Button) layout.findViewById(R.id.dialog_btn_right)).setVisibility(View.GONE);
            }
            // Back presses and outside touches do not close the dialog; the button handlers
            // dismiss it.
            dialog.setCanceledOnTouchOutside(false);
            dialog.setCancelable(false);
            // Passes lp along with the view, so the width computed above is applied to the
            // content.
            dialog.getWindow().setContentView(layout, lp);
            return dialog;
        }

        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        /**
         * 设置内容显示模式 模式1按屏幕宽度计算弹窗宽度，其他模式按屏幕高度计算
         */
        public Builder setSizeMode(int sizeMode) {
            this.sizeMode = sizeMode;
            return this;
        }

        /**
         * With a null context the message is left unchanged. The button setters call
         * context.getString without this check.
         */
        public Builder setMessageResource(int resourceId) {
            if (context != null) {
                this.message = context.getString(resourceId);
            }
            return this;
        }

        /**
         * Configures the right-hand button; setPositiveButton does the same for the left-hand one.
         */
        public Builder setNegativeButton(boolean rightButtonVisible, int resourceId, OnClickListener listener) {
            this.rightButtonVisible = rightButtonVisible;
            this.rightText = context.getString(resourceId);
            this.negativeListener = listener;
            return this;
        }

        public Builder setLeftButtonVisible(boolean leftButtonVisible) {
            this.leftButtonVisible = leftButtonVisible;
            return this;
        }

        public Builder setPositiveButton(boolean leftButtonVisible, int resourceId, OnClickListener listener) {
            this.leftButtonVisible = leftButtonVisible;
            this.leftText = context.getString(resourceId);
            this.positiveListener = listener;
            return this;
        }

        public Builder setNegativeButtonWithColor(boolean rightButtonVisible, int resourceId, int colorId,
                                                  OnClickListener listener) {
            this.rightButtonVisible = rightButtonVisible;
            // getColor resolves the color resource to an ARGB int when this setter runs, not at
            // build time.
            this.rightTextColor = context.getResources().getColor(colorId);
            this.rightText = context.getString(resourceId);
            this.negativeListener = listener;
            return this;
        }

        public Builder setPositiveButtonWithColor(boolean leftButtonVisible, int resourceId, int colorId,
                                                  OnClickListener listener) {
            this.leftButtonVisible = leftButtonVisible;
            this.leftTextColor = context.getResources().getColor(colorId);
            this.leftText = context.getString(resourceId);
            this.positiveListener = listener;
            return this;
        }
    }
}
