/*
 * Looks up a city's area code in a fixed in-memory table that a static initializer fills once.
 * Names are matched exactly after trimming and dropping one trailing 市, with no partial or pinyin
 * matching; an unknown or null name yields the empty string, never null.
 */
package com.norromex.ilock.safedelivery.utils;

import java.util.HashMap;
import java.util.Map;

/**
 * 城市名转城市编码（与定位返回的 cityCode 同为电话区号），查询派单区域的订单时上传
 */
public class CityAndCodeUtil {

    /**
     * Keys are bare city names without the 市 suffix, so a lookup has to strip it to match.
     */
    private static final Map<String, String> CODES = new HashMap<>();

    static {
        CODES.put("北京", "010");
        CODES.put("上海", "021");
        CODES.put("天津", "022");
        CODES.put("重庆", "023");
        CODES.put("广州", "020");
        CODES.put("深圳", "0755");
        CODES.put("东莞", "0769");
        CODES.put("佛山", "0757");
        CODES.put("杭州", "0571");
        CODES.put("宁波", "0574");
        CODES.put("南京", "025");
        CODES.put("苏州", "0512");
        CODES.put("无锡", "0510");
        CODES.put("武汉", "027");
        CODES.put("长沙", "0731");
        CODES.put("成都", "028");
        CODES.put("西安", "029");
        CODES.put("郑州", "0371");
        CODES.put("济南", "0531");
        CODES.put("青岛", "0532");
        CODES.put("合肥", "0551");
        CODES.put("福州", "0591");
        CODES.put("厦门", "0592");
        CODES.put("南昌", "0791");
        CODES.put("沈阳", "024");
        CODES.put("大连", "0411");
        CODES.put("长春", "0431");
        CODES.put("哈尔滨", "0451");
        CODES.put("石家庄", "0311");
        CODES.put("太原", "0351");
        CODES.put("昆明", "0871");
        CODES.put("贵阳", "0851");
        CODES.put("南宁", "0771");
        CODES.put("海口", "0898");
        CODES.put("兰州", "0931");
        CODES.put("呼和浩特", "0471");
        CODES.put("乌鲁木齐", "0991");
        CODES.put("银川", "0951");
        CODES.put("西宁", "0971");
        CODES.put("拉萨", "0891");
    }

    /**
     * 城市名（带不带"市"都可以）对应的编码；不认识的城市为 ""
     */
    public static String getCodeByCity(String city) {
        if (city == null) {
            return "";
        }
        String name = city.trim();
        // For example, "深圳市 " trims to "深圳市", loses 市 and maps to 0755; "深圳" maps the same way,
        // while "深圳市市" keeps one 市 and gets "".
        if (name.endsWith("市")) {
            name = name.substring(0, name.length() - 1);
        }
        String code = CODES.get(name);
        return code == null ? "" : code;
    }
}
