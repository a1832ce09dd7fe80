/*
 * Carries an error's code, message and detail as plain strings. setCode and setMessage return this
 * so they can be chained; setDetail returns nothing and must be called on its own.
 */
package app.chat.model.error;

public class ErrorInfo
{
    public String code;
    public String message;
    public String detail;

    public ErrorInfo()
    {
    }

    public ErrorInfo(String code, String message)
    {
        this.code = code;
        this.message = message;
    }

    public String getCode()
    {
        return code;
    }

    public ErrorInfo setCode(String code)
    {
        this.code = code;
        return this;
    }

    public String getMessage()
    {
        return message;
    }

    public ErrorInfo setMessage(String message)
    {
        this.message = message;
        return this;
    }

    public String getDetail()
    {
        return detail;
    }

    public void setDetail(String detail)
    {
        this.detail = detail;
    }
}
