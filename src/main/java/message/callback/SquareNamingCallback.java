package message.callback;

import com.cyvaza.havefun.message.bean.SquareNamingBean;

/**
 * 广场的命名事件
 */
public interface SquareNamingCallback {

    /**
     * 收到广场命名数据
     */
    void onSquareNaming(SquareNamingBean ssb);
}
