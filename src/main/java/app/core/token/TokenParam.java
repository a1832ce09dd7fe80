/*
 * Holds what a processor found for a request's token parameter: its key, its value, and an exists
 * flag that stays null until set.
 */
package app.core.token;

import app.util.CommonUtils;

import syvelio.mage.exceptions.MageRuntimeException;

public class TokenParam {
    public String key;
    public String value;
    public Boolean exists = null;

    public TokenParam() {
    }

    public void setExists(boolean exists) {
        this.exists = exists;
    }

    public String getValue() {
        return value;
    }

    public boolean isExists() {
        // Treats unset as false, like checkExists, but never validates the key or value.
        return exists != null && exists;
    }

    public boolean checkExists() {
        // Null or false returns false. True requires a non-blank key and value and throws
        // MageRuntimeException otherwise, so callers can rely on both after a true result.
        if (exists != null && exists) {
            if (CommonUtils.isBlank(key)) {
                throw new MageRuntimeException("tokenParamExist \u4e3a true \u65f6\u5fc5\u987b\u8bbe\u7f6e tokenParamKey \uff01\uff01");
            } else if (CommonUtils.isBlank(value)) {
                throw new MageRuntimeException("tokenParamExist \u4e3a true \u65f6\u5fc5\u987b\u8bbe\u7f6e tokenValue \uff01\uff01");
            }

            return true;
        }

        return false;
    }

    public String getKey() {
        return key;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public void setKey(String key) {
        this.key = key;
    }
}
