/*
 * Supplies and replaces the "token" request parameter for the TokenProcessor base class.
 * buildTokenParam reports "no token" when the user is logged out, and the token's value when the
 * params contain "token". In every other case it returns null. replaceToken swaps the value in
 * place, but only for the "token" key.
 */
package app.live.response;

import app.request.validation.HttpRequest;
import app.core.token.TokenParam;
import app.core.token.TokenProcessor;

import live.ui.sdk.LiveUISdk;

/**
 * Token拦截器，用来拦截Token过期
 */
public class TokenInterceptor extends TokenProcessor {


    /**
     * @param name 处理器名字
     */
    public TokenInterceptor(String name) {
        super(name);
    }

    /**
     * 构建Token的K/V键值对
     *
     * @param request 当前的请求
     * @return 返回的Token的key/value键值对
     */
    @Override
    public TokenParam buildTokenParam(HttpRequest request) {
        // instanceof is false for null, so a null request skips both branches and gets null.
        if(request instanceof HttpRequest){
            TokenParam tokenParam;

            // 退出登录的情况，不进行Token过期拦截
            if (!LiveUISdk.getCurrentInstance().getUserManager().isLogin()) {
                tokenParam = new TokenParam();
                tokenParam.setExists(false);
                return tokenParam;
            }

            // 为null检查
            if (request != null && request.getParams().containsKey("token")) {
                tokenParam = new TokenParam();
                tokenParam.setExists(true);
                tokenParam.setKey("token");
                // String.valueOf turns the stored value into text, e.g. an Integer 42 becomes
                // "42".
                tokenParam.setValue(String.valueOf(request.getParams().get("token")));
                return tokenParam;
            }
        }

        return null;
    }

    /**
     * 替换旧Token
     *
     * @param request  之前的请求
     * @param tokenKey 旧Token key
     * @param newToken 新获取到的Token值
     * @return 如果替换成功，则返回true；如果替换失败，则返回false
     */
    @Override
    public boolean replaceToken(HttpRequest request, String tokenKey, String newToken) {

        // 目前只支持"token"的key替换，其他替换，一概返回false
        if (!"token".equals(tokenKey) || request == null) {
            // Any other key or a null request returns false without touching the params.
            return false;
        }

        // 先删除掉之前的Token，然后加入新的Token
        request.getParams().remove(tokenKey);
        request.getParams().put(tokenKey, newToken);

        return true;
    }
}
