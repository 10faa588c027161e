/*
 * Static logging helpers that tag each message with the calling class's simple name, method and
 * line; info and debug output obey debugEnabled, errors are always written.
 */
package com.ixsadex.base.log;

import android.util.Log;

import java.util.Locale;

//日志打印帮助类
public class Logger {

    private static boolean debugEnabled = true;

    /**
     * 获取调用者的信息
     */
    private static String getCallerTag() {
        StackTraceElement caller = Thread.currentThread().getStackTrace()[4];



        String tag = caller.getClassName();
        tag = tag.substring(tag.lastIndexOf(".") + 1);
        return String.format(Locale.CHINA, "%s.%s(L:%d)", tag,
                caller.getMethodName(), caller.getLineNumber());
    }



    public static void logInfo(String msg) {
        if (debugEnabled) {
            Log.i(getCallerTag(), msg);
        }
    }


    public static void logDebugFormat(String format, Object... args) {
        if (debugEnabled) {
            Log.d(getCallerTag(), String.format(format, args));
        }
    }


    public static void logDebug(String msg) {
        if (debugEnabled) {
            Log.d(getCallerTag(), msg);
        }
    }

    /**
     * 输出错误信息
     */
    public static void logError(String msg) {
        Log.e(getCallerTag(), msg);
    }
}
