/*
 * Sends debug messages to MageLog under a fixed tag and drops them whenever the static
 * debugEnabled flag is false.
 */
package net.valroza.log;

import app.log.MageLog;

public class SocketLogger
{

    public static final String TAG = "NioSocket";

    public static boolean debugEnabled = true;

    public static void log(String info)
    {
        if(debugEnabled)
        {
            MageLog.infoWithTag(TAG, info);
        }
    }

}
