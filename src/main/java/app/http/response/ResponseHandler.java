/*
 * Base response callback that parses each raw response with the subclass's parseResult and handles
 * token-expiry codes before it reports failure. checkResponse is final, so subclasses only supply
 * parsing and can add retry checks through allowRetry. Token state is shared through the
 * TokenManager singleton.
 */
package app.http.response;

import net.jalvovia.BaseCallback;
import app.request.validation.HttpRequest;
import app.core.token.TokenManager;

public abstract class ResponseHandler<T extends HttpRequest> extends BaseCallback<T> {

    @Override
    public void onError(int i, String s) {
        super.onError(i, s);
    }

    @Override
    public final boolean checkResponse(T handler, String responseString) {

        // 解析响应
        ResponseResult result = parseResult(handler, responseString);

        // 成功，直接返回
        if (result.isSuccess()) {
            return true;
        }

        // 其它错误码分别处理
        int code = result.getCode();
        // Code 100 passes the request to TokenManager for short-token handling. Code 101 resets
        // the presenter and, if the request is still active, notifies and cancels it. Any other
        // non-success code only falls through to return false.
        if (code == 100) {

            // 短Token过期
            handler.log("Response检测到短Token过期!");
            TokenManager.getInstance().onTokenExpiredResponse(handler);

        } else if (code == 101) {

            // 长Token过期
            handler.log("Response检测到长Token过期!");
            TokenManager.getInstance().resetPresenter();

            if (handler != null && handler.isActive()) {
                notifyTokenExpired();
                handler.cancel();
            }
        }

        return false;
    }

    public void onFailure(int errorCode, String errorMessage) {

    }

    @Override
    public boolean isAuthenticated(T context) {
        // allowRetry is only evaluated when intercept returns true, because && short-circuits.
        return TokenManager.getInstance().intercept(context)
                && allowRetry(context);
    }

    /**
     * 子类可覆写此方法追加校验，默认返回true。
     */
    public boolean allowRetry(T context) {
        return true;
    }

    public abstract ResponseResult parseResult(T handler, String response);
}
