package com.telletro.framework.utils;

public class TextUtil {

    /** True for null and "". */
    public static boolean isEmpty(String text) {
        // Whitespace is not empty here: " " returns false.
        return text == null || text.length() == 0;
    }
}
