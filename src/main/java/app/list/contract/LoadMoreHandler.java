package app.list.contract;

/**
 * 上拉加载更多的处理器
 *
 */
public interface LoadMoreHandler {

    // 开始加载更多
    void loadMore();

    /**
     * 是否还有更多
     */
    boolean hasMore();

}
