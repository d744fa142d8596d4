package com.peldavik.base.util;

import java.util.regex.Pattern;

/**
 * 正则校验
 */
public class RegexUtil {

    /**
     * * also matches zero digits, which is why "" passes. Only ASCII 0-9 match, not other Unicode
     * digits.
     */
    private static final Pattern NUMBER = Pattern.compile("^[0-9]*$");

    private RegexUtil() {
    }

    /**
     * True for a run of the digits 0-9 and for "" (the range menus take a blank side as open); null, "-1" and "1.5"
     * fail.
     */
    public static boolean checkIsNum(String str) {
        return str != null && NUMBER.matcher(str).matches();
    }
}
