package com.telletro.app.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateTools {

    /** Reads the server's time, "yyyy-MM-dd HH:mm:ss" (or without seconds); null if it can't. */
    public static Date formatCommentTime(String time) {
        if (time == null) {
            return null;
        }
        // Seconds are tried first, because "yyyy-MM-dd HH:mm" also parses a string that has
        // seconds and drops them.
        String[] patterns = {"yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm"};
        for (String pattern : patterns) {
            try {
                // A new format on each call, because a SimpleDateFormat can't be shared between
                // threads.
                return new SimpleDateFormat(pattern, Locale.CHINA).parse(time);
            } catch (ParseException e) {
                // try the next one
            }
        }
        return null;
    }

    public static String showTime(Date date, String pattern) {
        if (date == null) {
            return "";
        }
        return new SimpleDateFormat(pattern, Locale.CHINA).format(date);
    }
}
