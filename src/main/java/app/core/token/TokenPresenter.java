/*
 * An app subclasses this to build the refresh request, parse its reply, and react when the long
 * token is invalid. Setting active makes TokenManager.intercept reject short tokens that were
 * saved under an older app version code.
 */
package app.core.token;

import app.request.validation.HttpRequest;

import syvelio.mage.token.MageTokenResultAfterSend;

public abstract class TokenPresenter {

    // 为true时校验Token是否由当前版本的App保存
    public boolean active = false;

    public void setActive(boolean active) {
        this.active = active;
    }

    public boolean isActive() {
        return active;
    }

    /**
     * 构建刷新Token的请求对象
     */
    public abstract HttpRequest buildRefreshRequest();

    /**
     * 解析刷新Token后返回的接口结果
     *
     * @param result Response
     * @return 刷新结果
     */
    public abstract MageTokenResultAfterSend parseRefreshResult(String result);

    /**
     * 长Token无效时回调，使用者可在本方法中对本地存储的“长Token”置空处理；清理用户信息数据；停止网络相关服务和线程；重置业务标记等等...
     */
    public abstract void onTokenInvalid();
}
