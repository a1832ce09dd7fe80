package message.callback;

import com.cyvaza.havefun.message.bean.HWEntityMessage;

import java.util.List;

/**
 * 私信列表的事件
 */
public interface MessageListCallback
{

    /**
     * 私信列表已加载
     *
     * @param sessionId 会话id
     * @param list      私信数据
     */
    void onMessagesLoaded(String sessionId, List<HWEntityMessage> list);

    void onRefresh();

    void onLoadMore();

    /**
     * Carries no detail, so implementers cannot tell which load failed.
     */
    void onError();

    /**
     * A page request failed (SquareMessageFetcher). Implementers that show a list stop its
     * loading state here.
     */
    default void onLoadFailed() {
    }

    /**
     * A page request finished, whatever its result (SquareMessageFetcher).
     */
    default void onLoadFinished() {
    }
}
