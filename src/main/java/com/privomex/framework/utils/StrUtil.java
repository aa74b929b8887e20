package com.privomex.framework.utils;

/**
 * String checks.
 */
public class StrUtil {

    /**
     * A Chinese mobile number: 11 digits starting with 13 to 19.
     */
    public static boolean isMobileNO(String str) {
        return str != null && str.matches("^1[3-9]\\d{9}$");
    }

    /**
     * A non-negative amount with at most two decimals, e.g. "50" or "12.5".
     */
    public static boolean isNumber(String str) {
        return str != null && str.matches("^\\d+(\\.\\d{1,2})?$");
    }
}
