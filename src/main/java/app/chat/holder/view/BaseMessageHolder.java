/*
 * Base for message row holders. It caches the holder's item view at construction, and bindViews
 * looks up the views shared by every message type: space, avatar, time, nickname and extra info.
 * Subclasses override bindViews, call super first and then add their own lookups. Every getter
 * here returns null until bindViews has run.
 */
package app.chat.holder.view;

import android.view.View;
import android.widget.TextView;

import de.hdodenhof.circleimageview.CircleImageView;
import syvelio.framework.viewholder.MageBaseViewHolder;

import com.syvelio.ui.R;

public abstract class BaseMessageHolder {

    // 持有
    public MageBaseViewHolder holder;

    // 根视图
    public View itemView;
    public View spaceView;

    // 头像
    public CircleImageView avatarView;

    // 消息属性描述
    public TextView timeView;
    public TextView nicknameView;
    // 额外信息
    public TextView extraInfoView;

    // 构造函数
    public BaseMessageHolder(MageBaseViewHolder holder) {
        this.holder = holder;
        this.itemView = holder.itemView;
    }

    // 初始化View组件
    public void bindViews() {

        spaceView = itemView.findViewById(R.id.holder_msg_space);

        // The cast requires holder_avatar to be a CircleImageView; a different non-null view type
        // there throws ClassCastException.
        avatarView = (CircleImageView) itemView.findViewById(R.id.holder_avatar);

        timeView = (TextView) itemView.findViewById(R.id.holder_time);
        nicknameView = (TextView)itemView.findViewById(R.id.holder_nickname);
        extraInfoView = (TextView) itemView.findViewById(R.id.holder_extra_info);

    }

    public CircleImageView getAvatarView() {
        return avatarView;
    }

    public TextView getExtraInfoView() {
        return extraInfoView;
    }

    public View getSpaceView() {
        return spaceView;
    }

    public TextView getNicknameView() {
        return nicknameView;
    }

    public TextView getTimeView() {
        return timeView;
    }

}
