/*
 * Serializable record of one send's outcome. It travels in an Intent extra so that a result
 * service can match it to the cached message by messageId.
 */
package syvelio.mage.nio.result;

import java.io.Serializable;

/**
 * 消息发送结果
 */
public class NioMessageResult implements Serializable {

    private boolean success = false;

    /**
     * Stays -1 until a sender calls setCode. The socket services set -3 when they fail queued
     * messages after a close.
     */
    private int code = -1;

    private String message = null;

    private String messageId = null;

    public NioMessageResult(String messageId) {
        this.messageId = messageId;
    }

    public void setSuccess(boolean mSuccess) {
        success = mSuccess;
    }

    public String getMessage() {
        return message;
    }

    public String getMessageId() {
        return messageId;
    }

    public boolean isSuccess() {
        return success;
    }

    public int getCode() {
        return code;
    }

    public void setMessageId(String messageId) {
        this.messageId = messageId;
    }

    public void setCode(int mCode) {
        this.code = mCode;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
