/*
 * Base for named plug-ins that locate a request's token parameter and rewrite its value.
 * TokenManager tries registered processors in order and uses the first that returns a non-null
 * param or a successful replacement.
 */
package app.core.token;

import app.request.validation.HttpRequest;

import app.util.CommonUtils;

import syvelio.mage.exceptions.MageRuntimeException;

public abstract class TokenProcessor {

    /**
     * 节点处理器的名字
     */
    public String name;

    public TokenProcessor(String name) {
        // A blank name is rejected at construction, because TokenManager.addProcessor relies on
        // names to refuse duplicate registrations.
        if (CommonUtils.isBlank(name))
            throw new MageRuntimeException("Token\u8282\u70b9\u5904\u7406\u5668\u540d\u79f0\u4e0d\u80fd\u4e3a\u7a7a!");

        this.name = name;
    }

    /**
     * 获取节点处理器的名字
     */
    public String getName() {
        return name;
    }

    /**
     * 从Request中构建Token参数
     *
     * @param httpRequest
     * @return Token参数，无法从当前节点构建参数时返回null
     */
    public abstract TokenParam buildTokenParam(HttpRequest httpRequest);

    /**
     * 经过Token节点的核验后，替换Request中的旧Token
     * 失败的请求被储存起来，当用户的Token被更新后，这些请求通通传入。
     * 本方法的作用是将失败的请求中，不合法的Token，替换为新的Token，然后依次立即执行。
     *
     * @param request
     * @param tokenName
     * @param newToken
     * @return 是否替换成功
     */
    public abstract boolean replaceToken(HttpRequest request, String tokenName, String newToken);
}
