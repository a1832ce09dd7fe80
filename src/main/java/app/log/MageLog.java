/*
 * Static logging helpers that wrap android.util.Log and the Logger library. Every method except
 * infoFormatted prints only while FrameworkConfig reports debug mode. The debug, info and error
 * variants, with or without a custom tag, prefix the message with the caller's thread, file, line
 * and method. getCallerLocation finds that caller by walking the current thread's stack. The
 * verbose variants and errorWithThrowable print the message without that prefix.
 */
package app.log;

import android.util.Log;

import app.framework.FrameworkConfig;

import com.orhanobut.logger.Logger;

public class MageLog {

    /**
     * Default tag for the methods that take no tag argument.
     */
    public final static String TAG = "Mage";

    /**
     * 常规打印
     * */
    public static void verbose(String message) {
        if (FrameworkConfig.getInstance().isDebug()) {
            Log.v(TAG, message);
        }
    }

    public static void verboseWithTag(String tag, String message) {
        if (FrameworkConfig.getInstance().isDebug()) {
            Log.v(tag, message);
        }
    }

    public static void debug(String message) {
        if (FrameworkConfig.getInstance().isDebug()) {
            // The caller location is computed before the debug check can be skipped, so each call
            // walks the stack once while debugging is on.
            Log.d(TAG, getCallerLocation() + " -> " + message);
        }
    }

    public static void debugWithTag(String tag, String message) {
        if (FrameworkConfig.getInstance().isDebug()) {
            Log.d(tag, getCallerLocation() + " -> " + message);
        }
    }

    public static void info(String message) {
        if (FrameworkConfig.getInstance().isDebug()) {
            Log.i(TAG, getCallerLocation() + " -> " + message);
        }
    }

    public static void infoWithTag(String tag, String message) {
        if (FrameworkConfig.getInstance().isDebug()) {
            Log.i(tag, getCallerLocation() + " -> " + message);
        }
    }

    public static void error(String message) {
        if (FrameworkConfig.getInstance().isDebug()) {
            Log.e(TAG, getCallerLocation() + " -> " + message);
        }
    }

    public static void errorWithTag(String tag, String message) {
        if (FrameworkConfig.getInstance().isDebug()) {
            Log.e(tag, getCallerLocation() + " -> " + message);
        }
    }

    public static void errorWithThrowable(String tag, String message, Throwable t) {
        if (FrameworkConfig.getInstance().isDebug()) {
            // Passing the Throwable lets Log append its stack trace after the message.
            Log.e(tag, message, t);
        }
    }

    /**
     * 格式化打印
     * */
    public static void debugFormatted(String message) {
        if (FrameworkConfig.getInstance().isDebug()) {
            // The empty argument array means the message is passed as a format string with no
            // arguments.
            Logger.d(message, new Object[0]);
        }
    }

    public static void infoFormatted(String message) {
        Logger.i(message, new Object[0]);
    }

    public static void warnFormatted(String message) {
        if (FrameworkConfig.getInstance().isDebug()) {
            Logger.w(message, new Object[0]);
        }
    }

    /**
     * 打印详细数据
     * */
    public static void debugObject(Object jsonObject) {
        if (FrameworkConfig.getInstance().isDebug()) {
            // Logger.d with an Object lets the library format the object itself instead of
            // receiving a prebuilt string.
            Logger.d(jsonObject);
        }
    }

    public static void debugLine(String str) {
        if (FrameworkConfig.getInstance().isDebug()) {
            Logger.d(str);
        }
    }

    public static void printLine(String str) {
        if (FrameworkConfig.getInstance().isDebug()) {
            Logger.e(str);
        }
    }

    public static void printPlain(String str) {
        if (FrameworkConfig.getInstance().isDebug()) {
            Logger.i(str);
        }
    }


    //==============================================================================================
    //
    // 调用位置
    //
    //==============================================================================================

    /**
     * 返回调用者所在的线程、文件、行号和方法
     * */
    public static String getCallerLocation() {
        StackTraceElement[] stackTraceElements = Thread.currentThread().getStackTrace();
        if (stackTraceElements == null) return null;

        for (StackTraceElement e : stackTraceElements) {
            if (e.isNativeMethod()) continue;
            if (e.getClassName().equals(Thread.class.getName())) continue;
            if (e.getClassName().equals(MageLog.class.getName())) continue;
            return "[" + Thread.currentThread().getName() + ":(" + e.getFileName() + ":" + e.getLineNumber() + "):" + e.getMethodName() + "]";
        }

        // This is reached only when every frame was skipped; callers then concatenate the literal
        // "null" into the message.
        return null;
    }

}
