package com.telletro.app.utils;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import java.math.BigDecimal;

/**
 * Money comes from the server in fen, as whole numbers in strings; screens show yuan.
 */
public class MoneyTool {

    /** "1250" gives "12.50"; an empty or unreadable value gives "0.00". */
    public static String getLocalMoney(String fen) {
        // HALF_UP matters only for fractional fen: "1250.5" gives 12.505, which becomes "12.51".
        return yuan(fen).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString();
    }

    /** A goods price with its sign: "1250" gives "¥12.50". */
    public static String getGoodLocalMoney(String fen) {
        return "¥" + getLocalMoney(fen);
    }

    /** A plain number to edit: "1250" gives "12.5", "1200" gives "12". */
    public static String getGoodLocalMoneys(String fen) {
        BigDecimal yuan = yuan(fen).stripTrailingZeros();
        // toPlainString keeps 120000 as "1200" rather than "1.2E+3". Zero is checked separately
        // because older runtimes leave "0.00" unstripped.
        return yuan.signum() == 0 ? "0" : yuan.toPlainString();
    }

    private static BigDecimal yuan(String fen) {
        try {
            // Null, blank or non-numeric input throws (NullPointerException or
            // NumberFormatException) and reads as zero.
            return new BigDecimal(fen.trim()).movePointLeft(2);
        } catch (RuntimeException e) {
            return BigDecimal.ZERO;
        }
    }

    /** Lets the field take at most two digits after the point. */
    public static void setPricePoint(final EditText editText) {
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                int point = s.toString().indexOf('.');
                // In "3.14159" the point is at 1, with 5 digits after it, so deleting from 4
                // leaves "3.14". The delete runs this watcher again, which then finds two digits
                // and stops.
                if (point >= 0 && s.length() - point - 1 > 2) {
                    s.delete(point + 3, s.length());
                }
            }
        });
    }
}
