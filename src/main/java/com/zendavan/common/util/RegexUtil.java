package com.zendavan.common.util;

import com.zendavan.beas.utils.RegexUtils;

/**
 * Description：正则校验工具
 */
public class RegexUtil {

    /**
     * 仅判断是否满足数字或字母或下划线、以及是否满足长度要求
     * @param minLength 最小长度
     * @param maxLength 最大长度
     * @param text  被校验的字符串
     * @return  true 表示满足要求
     */
    public static boolean isAlphanumericLength(int minLength, int maxLength, String text) {
        // The bounds are pasted into the pattern as they are. min 3 and max 10 give
        // ^[0-9a-zA-Z_]{3,10}$.
        String reg = "^[0-9a-zA-Z_]{" + minLength + "," + maxLength + "}$";
        return RegexUtils.matches(reg, text);
    }

    /**
     * 判断是否同时包含字母和数字（可含下划线）,以及是否满足长度要求
     * @param minLength 最小长度
     * @param maxLength 最大长度
     * @param text  被校验的字符串
     * @return  true 表示满足要求
     */
    public static boolean isAlphanumericMixed(int minLength,int maxLength,String text) {
        // The two lookaheads need at least one letter and one digit somewhere in the text. The
        // underscore is allowed but not needed, so "______" fails and "ab_12" passes for bounds 3
        // to 8.
        String reg = "^(?=.*[a-zA-Z]+)(?=.*[0-9]+)[a-zA-Z0-9_]{" + minLength + "," + maxLength + "}+$";
        return RegexUtils.matches(reg, text);
    }




    /**
     * 判断是否全为数字
     * @param strNum
     * @return
     */
    public static boolean isDigits(String strNum) {
        // Uses * rather than +, so a string with zero digits also fits the pattern.
        final String regEx = "[0-9]*";
        return RegexUtils.matches(regEx,strNum);
    }

    /**
     * 判断是否为Url（http/www）
     * @param url
     * @return
     */
    public static boolean isUrl(String url) {
        // A null url throws here.
        String lowUrl = url.toLowerCase();
        if (lowUrl.startsWith("http://") || lowUrl.startsWith("https://") || lowUrl.startsWith("www.") ||lowUrl.startsWith("WWW.")) {
            final String REGEX_SPECIALCHARS = "([hH][tT]{2}[pP]://|[hH][tT]{2}[pP][sS]://|www." + "|WWW." + "|[fF][tT][pP]." + "|[fF][iI][lL][eE].)[A-Za-z0-9.]+[-A-Za-z0-9+&@#/%?=~_|!:,.;]*[A-Za-z0-9+&@#/%=~_|]";
            return RegexUtils.matches(REGEX_SPECIALCHARS,lowUrl);
        }
        return false;
    }
}
