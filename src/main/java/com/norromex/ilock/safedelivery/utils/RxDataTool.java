/*
 * Text helpers for indexed lists and masked display: the first-letter function sorts names under A
 * to Z or #, and the masking functions keep only the ends of phone and card numbers. The pinyin
 * output format is one shared static object, set once to uppercase without tone marks.
 */
package com.norromex.ilock.safedelivery.utils;

import android.text.TextUtils;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

/**
 * 字符串处理：拼音首字母、手机号和银行卡号的掩码显示
 */
public class RxDataTool {

    private static final HanyuPinyinOutputFormat FORMAT = new HanyuPinyinOutputFormat();

    static {
        FORMAT.setCaseType(HanyuPinyinCaseType.UPPERCASE);
        FORMAT.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
    }

    /**
     * 取首个字符的拼音首字母（大写）。汉字取其（第一个读音的）拼音首字母，英文字母取其大写，
     * 其他字符为 "#"，空串为 ""。
     */
    public static String getPYFirstLetter(String str) {
        if (TextUtils.isEmpty(str) || TextUtils.isEmpty(str.trim())) {
            return "";
        }
        // Leading spaces are skipped, so " 北京" is judged by 北.
        char c = str.trim().charAt(0);
        if ((c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z')) {
            return String.valueOf(Character.toUpperCase(c));
        }
        try {
            // For a character with several readings only the first listed one is used; a
            // non-Chinese character gives null and falls through to #.
            String[] pinyins = PinyinHelper.toHanyuPinyinStringArray(c, FORMAT);
            if (pinyins != null && pinyins.length > 0 && !TextUtils.isEmpty(pinyins[0])) {
                return pinyins[0].substring(0, 1);
            }
        } catch (BadHanyuPinyinOutputFormatCombination e) {
            e.printStackTrace();
        }
        return "#";
    }

    /**
     * 手机号中间4位用 * 代替，如 138****5678；不足7位的原样返回
     */
    public static String hideMobilePhone4(String mobile) {
        if (mobile == null) {
            return "";
        }
        if (mobile.length() < 7) {
            return mobile;
        }
        // For example, 13812345678 becomes 138****5678; positions 3 to 6 are always replaced,
        // whatever the length.
        return mobile.substring(0, 3) + "****" + mobile.substring(7);
    }

    /**
     * 银行卡号只显示前4位和后4位，如 6222 **** **** 1234；不足8位的原样返回
     */
    public static String formatCard(String cardNo) {
        if (cardNo == null) {
            return "";
        }
        String card = cardNo.replace(" ", "");
        if (card.length() < 8) {
            // Short input comes back with its original spaces, while longer input is rebuilt
            // without them, e.g. "6222 0000 0000 1234" becomes "6222 **** **** 1234".
            return cardNo;
        }
        return card.substring(0, 4) + " **** **** " + card.substring(card.length() - 4);
    }
}
