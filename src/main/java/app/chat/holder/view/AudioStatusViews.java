/*
 * Looks up and holds the status views of an audio message row: length text, mark icon, status icon
 * and progress bar. It reads them from the item view of a MageBaseViewHolder and does not extend
 * BaseMessageHolder. Every getter returns null until bindViews has run.
 */
package app.chat.holder.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import syvelio.framework.viewholder.MageBaseViewHolder;

import com.syvelio.ui.R;

public class AudioStatusViews {

    // 持有
    public MageBaseViewHolder holder;

    // 根视图
    public View itemView;

    // 消息属性描述
    public ImageView markIcon;
    public TextView lengthText;
    public ImageView statusIcon;
    public ProgressBar progressBar;

    // 构造函数
    public AudioStatusViews(MageBaseViewHolder holder) {
        this.holder = holder;
        // The item view is read once here, so bindViews searches the view the holder had at
        // construction.
        this.itemView = holder.itemView;
    }

    // 初始化View组件
    public void bindViews() {
        // Each lookup yields null when the row layout lacks that id, and the matching getter then
        // returns null.
        lengthText = (TextView) itemView.findViewById(R.id.holder_audio_len);
        markIcon = (ImageView) itemView.findViewById(R.id.holder_audio_mark);
        statusIcon = (ImageView)itemView.findViewById(R.id.holder_status_icon);
        progressBar = (ProgressBar)itemView.findViewById(R.id.holder_progress);
    }

    public ImageView getMarkIcon() {
        return markIcon;
    }

    public TextView getLengthText() {
        return lengthText;
    }

    public ProgressBar getProgressBar() {
        return progressBar;
    }

    public ImageView getStatusIcon() {
        return statusIcon;
    }
}
