package com.valvitix.app.utils;

/**
 * Checks for the driver's bank and identity details.
 */
public class StringUtils {

    /** True for null or "". */
    public static boolean isEmpty(String str) {
        return str == null || str.length() == 0;
    }

    /** A Chinese name: two or more Chinese characters, with "·" allowed between parts. */
    public static boolean checkName(String name) {
        return name.matches("[\\u4e00-\\u9fa5]+(·[\\u4e00-\\u9fa5]+)*") && name.replace("·", "").length() >= 2;
    }

    /**
     * A mainland identity card number: 15 digits, or 17 digits and a check character that
     * matches the weighted sum of the first 17 (X for 10).
     */
    public static boolean checkIdentityCard(String number) {
        if (number.matches("\\d{15}")) {
            return true;
        }
        if (!number.matches("\\d{17}[\\dXx]")) {
            return false;
        }
        int[] weights = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
        String checks = "10X98765432";
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            sum += (number.charAt(i) - '0') * weights[i];
        }
        return Character.toUpperCase(number.charAt(17)) == checks.charAt(sum % 11);
    }
}
