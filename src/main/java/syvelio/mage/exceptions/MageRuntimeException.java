/*
 * Unchecked exception carrying only a message; EventValue throws it when validation fails.
 */
package syvelio.mage.exceptions;

/**
 * 定义Mage框架用的异常对象
 */
public class MageRuntimeException extends RuntimeException
{

    public MageRuntimeException(String msg)
    {
        super(msg);
    }

}
