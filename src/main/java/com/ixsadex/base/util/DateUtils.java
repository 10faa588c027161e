/*
 * Formats epoch milliseconds or the current time with SimpleDateFormat patterns, such as the
 * public pattern strings, using Chinese locale symbols.
 */
package com.ixsadex.base.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 日期工具类
 */
public class DateUtils {
    public static String timeFormat = "HH:mm:ss";
    public static String dateFormat = "yyyy-MM-dd";
    public static String dateTimeFormat = "yyyy-MM-dd HH:mm:ss";
    public static String chineseDateFormat = "yyyy年MM月dd日";

    /**
     * @return 返回标准格式化日期
     */
    public static String formatDateTime(long timeStamp) {
        return formatTimestamp(timeStamp, dateTimeFormat);
    }

    /**
     * @return 返回对应格式日期
     */
    public static String formatTimestamp(long timeStamp, String format) {
        // A new formatter per call shares no SimpleDateFormat between threads; the default time
        // zone applies, so 0 in UTC+8 gives 1970-01-01 08:00:00.
        SimpleDateFormat sdf = new SimpleDateFormat(format, Locale.CHINA);
        return sdf.format(timeStamp);
    }

    /**
     * @return 返回对应格式日期
     */
    public static String formatCurrentTime(String format) {
        SimpleDateFormat sdf = new SimpleDateFormat(format, Locale.CHINA);
        return sdf.format(new Date());
    }


}
