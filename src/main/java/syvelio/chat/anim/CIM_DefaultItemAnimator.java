package syvelio.chat.anim;

import androidx.recyclerview.widget.DefaultItemAnimator;

/**
 * 聊天消息列表的项动画（插入、移除、更新），沿用 RecyclerView 的默认动画
 */
public class CIM_DefaultItemAnimator extends DefaultItemAnimator
{
}
