/*
 * Presents a four-column grid of effect items from EffectEnum in a bottom dialog and tracks which
 * item is chosen. A tap on a new item records its index, code and item, and forwards the item to
 * effectListener. It then starts or stops looping asset music through the shared AudioPlayer and
 * redraws the grid so the highlight moves. applyEffect and applySelection let a caller re-send the
 * current choice later. effectListener must be set before any tap, or before an applyEffect call
 * that has a selection.
 */
package app.live.beauty.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.res.AssetFileDescriptor;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.audio.AudioPlayer;
import d.n.a.a.EffectListener;
import media.effect.beauty.sdk.filter.EffectItem;
import app.util.CommonUtils;

import de.hdodenhof.circleimageview.CircleImageView;

import com.cyvaza.beauty.ui.entity.EffectEnum;
import com.cyvaza.common.live.sdk.R;

import java.io.IOException;
import java.util.ArrayList;

public class EffectDialog extends Dialog {

    public Activity activity;
    public ArrayList<EffectItem> effects;

    public EffectListener effectListener;

    public int selectedCode = 0;
    /**
     * Starts at 0, so item 0 is highlighted at first while selectedEffect is still null; a tap on
     * item 0 then does nothing until another item has been chosen.
     */
    public int selectedIndex = 0;
    public EffectItem selectedEffect;

    public RecyclerView effectRecycler;

    public EffectDialog(Activity context) {
        super(context, R.style.JY_LiveFuDialog);
        this.activity = context;

        //加载dialog的布局
        View dialogView = LayoutInflater.from(context).inflate(R.layout.live_ui_fu_effect, null);
        setContentView(dialogView);

        //点击模态对话框外是否消失
        setCanceledOnTouchOutside(true);
        setCancelable(true);

        //设置dialog显示的方式
        final WindowManager.LayoutParams params = this.getWindow().getAttributes();
        params.gravity = Gravity.BOTTOM;

        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        this.getWindow().getDecorView().setPadding(0, 0, 0, 0);
        this.getWindow().setAttributes(params);

        initViews(dialogView);
    }

    public void applySelection() {

        // Music plays only when both the stored code and the item's own code are 11; any other
        // choice, or no choice yet, stops the player.
        if (selectedEffect != null && selectedCode == 11 && selectedEffect.getCode() == 11) {
            // 如果选择了音效，则播放音乐
            try {
                // The asset path is built from the item's file name, so a file name of "rain"
                // opens "musicfilter/rain.mp3".
                AssetFileDescriptor fileDescriptor = activity.getAssets().openFd("musicfilter/" + selectedEffect.getFileName() + ".mp3");

                AudioPlayer.getInstance(activity).setLooping(true).play(fileDescriptor);

            } catch (IOException e) {
                // If the asset is missing or unreadable, the error is printed and stopMusic is not
                // called.
                e.printStackTrace();
            }

        } else {
            stopMusic();
        }

    }

    /**
     * Stops the shared player only while isPlaying reports true.
     */
    public void stopMusic() {
        if (AudioPlayer.getInstance(activity).isPlaying()) {
            AudioPlayer.getInstance(activity).stop();
        }
    }

    public void applyEffect() {

        // With no list, or a list of only one item, nothing is sent.
        if (effects == null || effects.size() <= 1) {
            return;
        }
        if (selectedEffect != null) {
            effectListener.onEffectSelected(selectedEffect);
        }
    }

    private void initViews(View dialogView) {

        // The list is loaded once here; the adapter and every selection field index into this same
        // list.
        effects = EffectEnum.getEffectItems();

        effectRecycler = dialogView.findViewById(R.id.fu_effect_recycler);
        effectRecycler.setLayoutManager(new GridLayoutManager(activity, 4));
        effectRecycler.setAdapter(new EffectAdapter());
    }

    public class EffectAdapter extends RecyclerView.Adapter<EffectAdapter.EffectViewHolder> {

        @Override
        public EffectViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

            View view = LayoutInflater.from(activity).inflate(R.layout.live_ui_effect_recycler_item, parent, false);

            return new EffectViewHolder(view);
        }

        @Override
        public void onBindViewHolder(EffectViewHolder holder, final int position) {

            // An item with a blank name hides its label entirely rather than showing empty text.
            if (CommonUtils.isBlank(effects.get(position).getName())) {
                holder.nameText.setVisibility(View.GONE);
            } else {
                holder.nameText.setVisibility(View.VISIBLE);
                holder.nameText.setText(effects.get(position).getName());
            }

            holder.icon.setImageResource(effects.get(position).getIconResId());
            holder.icon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A repeat tap on the highlighted item is ignored, so the listener and the
                    // music are not triggered again.
                    if (selectedIndex == position) {
                        return;
                    }

                    selectedCode = effects.get(position).getCode();
                    // The assignment inside the call updates selectedIndex and reads the item at
                    // that position in one step.
                    selectedEffect = effects.get(selectedIndex = position);
                    effectListener.onEffectSelected(selectedEffect);
                    applySelection();
                    // Rebinding every row is what moves the highlight: the old row gets background
                    // 0 and the new one gets the selection drawable.
                    notifyDataSetChanged();
                }
            });

            if (selectedIndex == position) {
                holder.icon.setBackgroundResource(R.drawable.live_ui_effect_select);
            } else {
                holder.icon.setBackgroundResource(0);
            }
        }

        @Override
        public int getItemCount() {
            return effects.size();
        }

        public class EffectViewHolder extends RecyclerView.ViewHolder {

            public CircleImageView icon;
            public TextView nameText;

            public EffectViewHolder(View itemView) {
                super(itemView);
                icon = itemView.findViewById(R.id.effect_img);
                nameText = itemView.findViewById(R.id.tv_effect_name);
            }
        }


    }
}
