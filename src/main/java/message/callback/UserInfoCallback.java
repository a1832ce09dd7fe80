package message.callback;

import com.cyvaza.havefun.framework.bean.UserInfoBean;
import com.cyvaza.havefun.message.bean.HWEntityMessage;

import java.util.List;

/**
 * 个人的详细资料事件
 */
public interface UserInfoCallback {

    /**
     * 处理用户资料
     */
    void onUserLoaded();

    /**
     * 获得个人信息
     */
    void onUserInfo(UserInfoBean user);

    /**
     * 私信界面历史消息请求成功
     *
     * @param list 历史消息
     */
    void onHistoryLoaded(List<HWEntityMessage> list);

    /**
     * 进入失败（进房或历史消息请求失败）
     */
    void onEnterFailed();
}
