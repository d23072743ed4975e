/*
 * Regular-expression checks for phone numbers and names; both return false for null.
 */
package com.zalnolia.anchuang.invest.util;

/**
 * 手机号、姓名校验。
 */
public class NameUtils {

    /** 11 位、以 1 开头的大陆手机号 */
    public static boolean isValidPhone(String phone) {
        // The second digit must be 3 to 9, so 12000000000 fails while 13900000000 passes.
        return phone != null && phone.matches("1[3-9]\\d{9}");
    }

    /** 2 到 15 个汉字的姓名，可含间隔号 · */
    public static boolean isValidName(String name) {
        return name != null && name.matches("[\\u4e00-\\u9fa5·]{2,15}");
    }
}
