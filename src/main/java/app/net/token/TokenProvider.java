/*
 * Token processor that lets the framework read and swap the token parameter on HwRequest
 * instances: buildTokenParam finds it, and replaceToken rewrites it with a refreshed value.
 */
package app.net.token;

import app.request.validation.HttpRequest;
import app.core.token.TokenParam;
import app.core.token.TokenProcessor;
import app.net.request.model.HwRequest;

public class TokenProvider extends TokenProcessor {

    public TokenProvider(String hotKey) {
        super(hotKey);
    }

    /**
     * 根据Http请求快速提取Token键值对
     */
    @Override
    public TokenParam buildTokenParam(HttpRequest httpRequest) {
        // Returns null for requests that are not HwRequest or that carry no token parameter.
        TokenParam tokenParam = null;
        if (httpRequest instanceof HwRequest) {
            if (httpRequest.getParams().containsKey("token")) {
                tokenParam = new TokenParam();
                tokenParam.setExists(true);
                tokenParam.setKey("token");
                tokenParam.setValue((String) httpRequest.getParams().get("token"));
            }
        }

        return tokenParam;
    }

    /**
     * 快速进行Token替换
     * 如果Key为token
     */
    @Override
    public boolean replaceToken(HttpRequest httpRequest, String key, String newToken) {
        // Other keys or request types are left untouched and reported with false; the old value is
        // removed before the new one is put.
        if ("token".equals(key) && httpRequest instanceof HwRequest) {
            //替换token
            httpRequest.getParams().remove(key);
            httpRequest.getParams().put(key, newToken);
        } else {
            return false;
        }
        return true;
    }
}
