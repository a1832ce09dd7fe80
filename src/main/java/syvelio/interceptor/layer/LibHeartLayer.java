/*
 * Dialog offering two send actions, with and without a stamp, plus an optional notify checkbox,
 * all configured by a ShareOptions object. onCreate inflates and sizes the layout, then shows or
 * hides each control and applies its text. onClick passes the chosen action and the checkbox state
 * to the listener from the options. The options object is read in both steps, so it must be
 * non-null before the dialog is shown.
 */
package syvelio.interceptor.layer;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.util.CommonUtils;
import app.pay.model.ShareOptions;

import syvelio.app.interceptor.R;

/**
 * 发送心动邀请弹窗
 */
public class LibHeartLayer extends LibBaseLayer implements View.OnClickListener {

    public Context context;
    public ShareOptions options;

    public TextView sendNoStampButton;
    public TextView sendWithStampButton;
    public TextView matchText;

    public CheckBox notifyCheckBox;

    /**
     * Uses the MyDialog theme; the context is kept so onCreate can inflate the layout with it.
     */
    public LibHeartLayer(Context context, ShareOptions options) {
        super(context, R.style.MyDialog);
        this.context = context;
        this.options = options;
    }

    @Override
    public void onClick(View v) {
        // 带印章
        if (v.getId() == R.id.btn_send_with_stamp) {
            // With no listener set, nothing happens and the dialog stays open even if
            // dismiss-on-click is on, because the dismiss check sits inside the listener check.
            if (options.getListener() != null) {
                // The checkbox state is passed even when the box is hidden, so the listener then
                // gets whatever checked state the layout gave it.
                options.getListener().onSendWithStamp(this, notifyCheckBox.isChecked());
                if (options.isDismissOnClick()) {
                    this.dismiss();
                }

            }
            // 无印章
        } else if (v.getId() == R.id.btn_send_no_stamp) {
            if (options.getListener() != null) {
                options.getListener().onSendNoStamp(this, notifyCheckBox.isChecked());
                if (options.isDismissOnClick()) {
                    this.dismiss();
                }
            }
        }
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        View view = View.inflate(context, R.layout.lib_interceptor_heart_layer, null);
        setContentView(view);
        LinearLayout containerLayout = (LinearLayout) view.findViewById(R.id.send_match_layout);

        // Minimum width is 80% of the display width; for example, 1080 px gives 864, and the int
        // cast drops any fraction.
        view.setMinimumWidth((int) (getWindow().getWindowManager().getDefaultDisplay().getWidth() * 0.8));

        setContentView(view);
        getWindow().setGravity(Gravity.CENTER);

        sendWithStampButton = (TextView) view.findViewById(R.id.btn_send_with_stamp);
        sendNoStampButton = (TextView) view.findViewById(R.id.btn_send_no_stamp);
        notifyCheckBox = (CheckBox) view.findViewById(R.id.is_notify_today);
        matchText = (TextView) view.findViewById(R.id.send_match_text);

        setCanceledOnTouchOutside(options.isCanceledOnTouchOutside());
        setCancelable(options.isCancelable());

        if (options.isShowSendWithStamp()) {
            sendWithStampButton.setVisibility(View.VISIBLE);
            sendWithStampButton.setOnClickListener(this);
        } else {
            // INVISIBLE keeps the button's layout space, and no click listener is attached, so a
            // hidden button cannot trigger a callback.
            sendWithStampButton.setVisibility(View.INVISIBLE);
        }

        if (options.isShowSendNoStamp()) {
            sendNoStampButton.setVisibility(View.VISIBLE);
            sendNoStampButton.setOnClickListener(this);
        } else {
            sendNoStampButton.setVisibility(View.INVISIBLE);
        }

        if (options.isShowNotifyCheck()) {
            // The checkbox shows only when it is enabled and its text is not blank; if it is
            // enabled but the text is blank, it stays invisible.
            if (!CommonUtils.isBlank(options.getNotifyText())) {
                notifyCheckBox.setText(options.getNotifyText());
                notifyCheckBox.setVisibility(View.VISIBLE);
            } else {
                notifyCheckBox.setVisibility(View.INVISIBLE);
            }
        } else {
            notifyCheckBox.setVisibility(View.INVISIBLE);
        }

        // Blank texts leave the layout's own labels in place.
        if (!CommonUtils.isBlank(options.getSendWithStampText())) {
            sendWithStampButton.setText(options.getSendWithStampText());
        }
        if (!CommonUtils.isBlank(options.getSendNoStampText())) {
            sendNoStampButton.setText(options.getSendNoStampText());
        }
        if (!CommonUtils.isBlank(options.getMatchText())) {
            matchText.setText(options.getMatchText());
        }
    }

}
