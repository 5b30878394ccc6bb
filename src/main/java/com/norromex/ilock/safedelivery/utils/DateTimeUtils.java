/*
 * Order timers work in seconds carried as strings; these helpers convert between timestamps,
 * distance-based limits and HH:mm:ss text.
 */
package com.norromex.ilock.safedelivery.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * 订单倒计时用的时间换算，结果都是秒数的字符串
 */
public class DateTimeUtils {

    /**
     * 从 time（yyyy-MM-dd HH:mm:ss）到现在过去的秒数；time 无法解析时为 "0"
     */
    public static String getTimeToData(String time) {
        try {
            // The text is read in the device's default time zone; a null time throws
            // NullPointerException, which is not caught as ParseException.
            long start = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).parse(time).getTime();
            return String.valueOf((System.currentTimeMillis() - start) / 1000);
        } catch (ParseException e) {
            return "0";
        }
    }

    /**
     * 按距离（米）给出的时限秒数：分钟数同 StringUtils.formTime2
     */
    public static String getTimeInfos(String distance) {
        // For example, 15 minutes from formTime2 gives "900"; output that is not a number throws
        // NumberFormatException.
        return String.valueOf(Long.parseLong(StringUtils.formTime2(distance)) * 60);
    }

    /**
     * 秒数转成 HH:mm:ss
     */
    public static String getHHMMSS(String seconds) {
        long s = Long.parseLong(seconds);
        // For example, "3725" gives 01:02:05; hours do not wrap at 24.
        return String.format(Locale.CHINA, "%02d:%02d:%02d", s / 3600, s % 3600 / 60, s % 60);
    }
}
