/*
 * Same four-string onResult shape as ParamCallback, declared as a separate type.
 */
package app.net.listener;

public interface ParamListener
{
    void onResult(String param1, String param2, String param3, String param4);
}
