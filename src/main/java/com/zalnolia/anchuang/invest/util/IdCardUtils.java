/*
 * Validates an 18-character resident ID by its format and by the weighted checksum of its first 17
 * digits.
 */
package com.zalnolia.anchuang.invest.util;

/**
 * 身份证号校验：18 位，前 17 位数字，末位是按 GB 11643 算出的校验码（0-9 或 X）。
 */
public class IdCardUtils {
    private static final int[] WEIGHTS = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
    private static final String CHECK_CODES = "10X98765432";

    public static boolean isValidIdCard(String id) {
        if (id == null || !id.matches("\\d{17}[0-9Xx]")) {
            return false;
        }
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            sum += (id.charAt(i) - '0') * WEIGHTS[i];
        }
        // The weighted sum modulo 11 indexes CHECK_CODES. For example, a remainder of 2 requires a
        // last character of X, and a lowercase x is accepted as well.
        return Character.toUpperCase(id.charAt(17)) == CHECK_CODES.charAt(sum % 11);
    }
}
