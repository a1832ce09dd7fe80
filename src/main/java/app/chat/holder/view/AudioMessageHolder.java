/*
 * Adds the play icon of an audio message row to the shared message views; getPlayIcon returns null
 * until bindViews has run.
 */
package app.chat.holder.view;

import android.widget.ImageView;

import syvelio.framework.viewholder.MageBaseViewHolder;

import com.syvelio.ui.R;

public class AudioMessageHolder extends BaseMessageHolder {

    public ImageView playIcon;

    public AudioMessageHolder(MageBaseViewHolder holder) {
        super(holder);
    }

    @Override
    public void bindViews() {
        super.bindViews();
        playIcon = (ImageView)itemView.findViewById(R.id.holder_audio_play_icon);
    }

    public ImageView getPlayIcon() {
        return playIcon;
    }

}
