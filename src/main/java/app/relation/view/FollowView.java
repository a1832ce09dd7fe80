/*
 * Callbacks a page implements to show loading and the result of a follow request.
 */
package app.relation.view;

/**
 * Description : 执行关注操作后，页面接收到服务器的响应后响应UI显示的接口
 */
public interface FollowView {
    void needShowLoading();
    void OnDoFollowSuccess(String message);
    void needDismissLoading();
}
