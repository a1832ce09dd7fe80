/*
 * Checked exception carrying only a message; the recorder passes it to listener error callbacks.
 */
package syvelio.mage.exceptions;

/**
 * Mage框架用的普通异常类
 */
public class MageCommonException extends Exception
{

    public MageCommonException(String msg)
    {
        super(msg);
    }

}
