/*
 * Manages the dialog shown while a voice message is recorded. show builds a fresh dialog from the
 * layout and caches its views. The other display methods then switch between a main panel, which
 * holds a volume icon or a countdown number with a hint, and a cancel panel, which holds a warning
 * or cancel image with text. Every state method returns silently unless the dialog exists and is
 * showing, so calls before show or after dismiss do nothing.
 */
package app.chat.voice;

import android.app.Dialog;
import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import syvelio.chat.R;

public class VoiceDialogManager
{
    /**
     * Null before show and after dismiss; the view fields below stay null until the first show.
     */
    public Dialog dialog;

    public RelativeLayout bgLayout;
    public TextView hintText;

    public Context context;
    public ImageView voiceIcon;
    public RelativeLayout cancelLayout;
    public TextView cancelText;
    public TextView countText;

    public VoiceDialogManager(Context mContext)
    {
        context = mContext;
    }

    public void dismiss()
    {
        // Nulling the dialog turns the later state calls into no-ops until show builds a new one.
        if (dialog != null && dialog.isShowing())
        {
            dialog.dismiss();
            dialog = null;
        }
    }

    /**
     * 设置录音音量
     */
    public void setVoiceLevel(int level)
    {
        // Valid levels are 1 to 5; anything else falls back to 5, so both 0 and 7 show image 5.
        if(level <= 0 || level >= 6)
        {
            level = 5 ;
        }

        if (dialog != null && dialog.isShowing())
        {
            // The drawable is looked up by name, so level 3 resolves yuyin_voice_3 in the app's
            // package.
            int resId = context.getResources()
                    .getIdentifier("yuyin_voice_" + level,
                            "drawable", context.getPackageName());

            voiceIcon.setBackgroundResource(resId);
        }
    }

    /**
     * 显示录音状态
     */
    public void showRecording()
    {
        if (dialog != null && dialog.isShowing())
        {
            bgLayout.setVisibility(View.VISIBLE);
            hintText.setVisibility(View.VISIBLE);

            cancelLayout.setVisibility(View.GONE);
            cancelText.setVisibility(View.GONE);

            voiceIcon.setVisibility(View.VISIBLE);
            countText.setVisibility(View.GONE);

            // Resets the volume image to level 1 each time recording is shown.
            voiceIcon.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.yuyin_voice_1));
            hintText.setText(R.string.up_for_cancel);
        }
    }

    /**
     * 显示对话框
     */
    public void show()
    {
        // A new dialog and view set is created on each call, replacing the cached views.
        dialog = new Dialog(context, R.style.Theme_audioDialog);
        View view = LayoutInflater.from(context).inflate(R.layout.cim_message_dialog_manager, null);
        dialog.setContentView(view);

        bgLayout = view.findViewById(R.id.dm_rl_bg);
        hintText = view.findViewById(R.id.dm_tv_txt);
        voiceIcon = view.findViewById(R.id.dm_rl_img);
        countText = view.findViewById(R.id.dm_rl_text);

        cancelLayout = view.findViewById(R.id.dm_rl_bg2);
        cancelText = view.findViewById(R.id.dm_tv_txt2);

        dialog.show();
    }

    /**
     * Swaps to the cancel panel with a warning image; the volume icon and count text are left as
     * they were.
     */
    public void showTooShort()
    {
        if (dialog != null && dialog.isShowing())
        {
            cancelLayout.setVisibility(View.VISIBLE);
            cancelText.setVisibility(View.VISIBLE);

            bgLayout.setVisibility(View.GONE);
            hintText.setVisibility(View.GONE);

            cancelLayout.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.yuyin_gantanhao));
            cancelText.setText(R.string.time_too_short);
        }
    }

    public void showCancel()
    {
        if (dialog != null && dialog.isShowing())
        {

            bgLayout.setVisibility(View.GONE);
            hintText.setVisibility(View.GONE);

            cancelLayout.setVisibility(View.VISIBLE);
            cancelText.setVisibility(View.VISIBLE);

            cancelLayout.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.yuyin_cancel));
            cancelText.setText(R.string.want_to_cancle);

        }
    }

    /**
     * Replaces the volume icon with the step as text, so step 3 shows "3".
     */
    public void showCountdown(int step)
    {
        if (dialog != null && dialog.isShowing())
        {
            Log.e("dddddd", "11111111111");


            bgLayout.setVisibility(View.VISIBLE);
            hintText.setVisibility(View.VISIBLE);

            cancelLayout.setVisibility(View.GONE);
            cancelText.setVisibility(View.GONE);

            voiceIcon.setVisibility(View.GONE);
            countText.setVisibility(View.VISIBLE);
            countText.setText(""+step);
        }
    }

    public TextView getHintText()
    {
        return hintText;
    }

    /**
     * Only replaces the cached reference; later state calls write to the given view instead of the
     * dialog's own.
     */
    public void setHintText(TextView hintText)
    {
        this.hintText = hintText;
    }

}
