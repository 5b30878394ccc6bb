/*
 * String and system helpers for URL query text, today's date and Wi-Fi detection. The query
 * helpers chain together: getLaterIndexString produces the "k=v&k=v" text that getReplaceAllString
 * splits into raw pairs, and those raw values are what getPercentIndexString decodes one at a
 * time.
 */
package com.norromex.ilock.safedelivery.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class TimeUtils {

    /**
     * 当前日期 yyyy-MM-dd
     */
    public static String getYearMonthSun() {
        // Formats in the device's default locale and time zone.
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date());
    }

    /**
     * 链接中 "?" 之后的参数部分；没有 "?" 时原样返回
     */
    public static String getLaterIndexString(String url) {
        int index = url.indexOf("?");
        // Only the first "?" counts, so "a?b=1?c" gives "b=1?c".
        return index < 0 ? url : url.substring(index + 1);
    }

    /**
     * 把 "k=v&k=v" 拆成参数名与参数值的 map。值按原样保留（不做 URL 解码），只在第一个 "=" 处分开，
     * 所以值里可以带 "=" 和 "+"。
     */
    public static Map<String, String> getReplaceAllString(String params) {
        Map<String, String> map = new HashMap<>();
        for (String pair : params.split("&")) {
            int index = pair.indexOf("=");
            // The index > 0 check drops pairs with no "=" and pairs with an empty name such as
            // "=v". A repeated name keeps its last value, so "a=1&b=x=y&a=2" gives {a=2, b=x=y}.
            if (index > 0) {
                map.put(pair.substring(0, index), pair.substring(index + 1));
            }
        }
        return map;
    }

    /**
     * URL 解码（%xx）；无法解码时原样返回
     */
    public static String getPercentIndexString(String value) {
        try {
            // URLDecoder also turns "+" into a space. A malformed escape such as a lone "%" throws
            // IllegalArgumentException, which is caught below so the raw text comes back.
            return URLDecoder.decode(value, "UTF-8");
        } catch (UnsupportedEncodingException | IllegalArgumentException e) {
            return value;
        }
    }

    /**
     * 当前是否连着 WIFI
     */
    public static boolean isWifi(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        // True only for a connected active network of type Wi-Fi; no active network, or no
        // connectivity service, gives false.
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }
}
