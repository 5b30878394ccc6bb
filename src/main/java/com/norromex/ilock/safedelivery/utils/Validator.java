/*
 * Pattern checks for phone numbers, SMS codes and 18-character ID numbers, plus a code-point scan
 * for emoji. Every check returns false for null instead of throwing.
 */
package com.norromex.ilock.safedelivery.utils;

import java.util.regex.Pattern;

/**
 * 输入校验
 */
public class Validator {

    /** 大陆手机号：1 开头，第二位 3-9，共 11 位 */
    private static final Pattern PHONE = Pattern.compile("^1[3-9]\\d{9}$");
    /** 短信验证码：4 到 6 位数字 */
    private static final Pattern AUTH_CODE = Pattern.compile("^\\d{4,6}$");
    /** 18 位身份证号：17 位数字加校验位（数字或 X） */
    private static final Pattern ID_CARD = Pattern.compile("^\\d{17}[\\dXx]$");
    /**
     * One weight per leading digit, in order; only isLegalId reads these.
     */
    private static final int[] ID_WEIGHTS = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
    /**
     * Indexed by the weighted sum mod 11, so it must hold exactly 11 characters.
     */
    private static final String ID_CHECK_CODES = "10X98765432";

    public static boolean isPhoneNumber(String phone) {
        return phone != null && PHONE.matcher(phone).matches();
    }

    public static boolean isPhoneAuthCode(String code) {
        return code != null && AUTH_CODE.matcher(code).matches();
    }

    /**
     * 18 位身份证号，末位须与前 17 位算出的校验位一致
     */
    public static boolean isLegalId(String id) {
        if (id == null || !ID_CARD.matcher(id).matches()) {
            return false;
        }
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            // The regex has already made the first 17 characters digits, so each term is a value
            // from 0 to 9 times its weight.
            sum += (id.charAt(i) - '0') * ID_WEIGHTS[i];
        }
        // The expected check character sits at index sum % 11; a lower-case x in the last place
        // passes because it is upper-cased first. For example, a remainder of 2 requires 'X' and a
        // remainder of 0 requires '1'.
        return ID_CHECK_CODES.charAt(sum % 11) == Character.toUpperCase(id.charAt(17));
    }

    /**
     * 是否含有表情符号
     */
    public static boolean isEmote(String text) {
        if (text == null) {
            return false;
        }
        for (int i = 0; i < text.length(); ) {
            // codePointAt reads a surrogate pair as one value, so a character above U+FFFF such as
            // U+1F600 is tested whole, and charCount then steps past both of its chars.
            int codePoint = text.codePointAt(i);
            if (isEmojiCodePoint(codePoint)) {
                return true;
            }
            i += Character.charCount(codePoint);
        }
        return false;
    }

    private static boolean isEmojiCodePoint(int codePoint) {
        // A lone variation selector or zero-width joiner also counts as a match, even with no
        // emoji beside it.
        return (codePoint >= 0x1F000 && codePoint <= 0x1FAFF) // 表情、符号与图形
                || (codePoint >= 0x2600 && codePoint <= 0x27BF) // 杂项符号、装饰符号
                || (codePoint >= 0x2300 && codePoint <= 0x23FF) // 杂项技术符号（⌚ ⏰ 等）
                || (codePoint >= 0x2B00 && codePoint <= 0x2BFF) // 箭头与几何图形（⭐ 等）
                || codePoint == 0xFE0F || codePoint == 0x200D; // 表情变体选择符、连接符
    }
}
