/*
 * Pairs a token string with an absolute expiry time in epoch milliseconds.
 */
package app.core.token;

import app.util.CommonUtils;

public class TokenRecord {

    public String token;
    public long validity;


    public TokenRecord() {
    }

    public String getToken() {
        return token;
    }

    /**
     * 获取Token的有效期
     */
    public long getValidity() {
        return validity;
    }

    /**
     * 判断这个Token记录现在是否有效
     */
    public boolean isValid() {
        // Validity requires a non-blank token, a positive expiry, and an expiry not yet passed.
        // The zero that the clear methods set always reads as invalid, and an expiry equal to the
        // current millisecond still counts as valid.
        if (CommonUtils.isBlank(token))
            return false;
        if (validity <= 0)
            return false;

        return this.validity >= System.currentTimeMillis();
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setValidity(long validity) {
        this.validity = validity;
    }
}
