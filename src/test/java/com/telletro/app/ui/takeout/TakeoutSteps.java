package com.telletro.app.ui.takeout;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.telletro.StandIn;

import com.telletro.framework.common.Constant;
import com.telletro.framework.utils.SharedPreferencesUtils;
import com.telletro.stubs.server.AccountActions;
import com.telletro.stubs.server.StandInServer;
import com.telletro.stubs.server.TakeoutActions;

import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.Callable;

import static org.robolectric.Shadows.shadowOf;

/** Steps the take-out and supermarket tests share: a logged-in user, a shop with its menu, finding views. */
public final class TakeoutSteps {

    private TakeoutSteps() {
    }

    /** Stores a user with this balance (yuan) and keeps its id as LoginActivity does. */
    public static Map<String, Object> logIn(StandInServer server, String phone, String remainingsum) {
        Map<String, Object> fields = new LinkedHashMap<String, Object>();
        fields.put("phoneNum", phone);
        fields.put("password", "123456");
        // The phone must have at least four characters, or substring throws. "13900001005" gives
        // "食客1005".
        fields.put("nickName", "食客" + phone.substring(phone.length() - 4));
        fields.put("face", "");
        fields.put("userType", 1);
        fields.put("remainingsum", remainingsum);
        // insert() assigns the userId key. The returned map carries that id.
        Map<String, Object> user = server.store().insert(AccountActions.USERS, "userId", fields, null);
        // The id is stored as a string under Constant.userId.
        SharedPreferencesUtils.addgetSharedPreferences(Constant.userId, String.valueOf(user.get("userId")));
        return user;
    }

    /**
     * Stores a shop of this type, open from an hour ago to the hour after next, with a start price
     * and a delivery fee (fen); shopId null numbers it as the stand-in does.
     */
    public static Map<String, Object> shop(StandInServer server, String shopId, String shopTypeId, String name,
                                           String startPrice, String runPrice) {
        // The hour is read once. At 10 the shop is open 09:00–11:59; at 23 it is open 22:00–00:59,
        // across midnight.
        int hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
        Map<String, Object> fields = new LinkedHashMap<String, Object>();
        // When the id is null, the key is left out so the store numbers the shop.
        if (shopId != null) {
            fields.put("shopId", shopId);
        }
        fields.put("userId", "0");
        fields.put("shopTypeId", shopTypeId);
        fields.put("shopName", name);
        fields.put("address", "雁塔路" + name);
        fields.put("phone", "02988886666");
        fields.put("shopImage", "");
        fields.put("startTime", String.format("%02d:00", (hour + 23) % 24));
        fields.put("endTime", String.format("%02d:59", (hour + 1) % 24));
        fields.put("runTime", "30");
        fields.put("startPrice", startPrice);
        fields.put("runPrice", runPrice);
        // The person price is in fen, like the start price and delivery fee.
        fields.put("personPrice", "2500");
        fields.put("isclosed", "0");
        return server.store().insert(TakeoutActions.SHOPS, "shopId", fields, null);
    }

    /** Stores a dish category of the shop; returns its id. */
    public static Object category(StandInServer server, Map<String, Object> shop, String name) {
        Map<String, Object> fields = new LinkedHashMap<String, Object>();
        fields.put("delicacyTypeName", name);
        fields.put("shopId", String.valueOf(shop.get("shopId")));
        fields.put("sort", "0");
        // The id the store assigned is what dish() expects as typeId.
        return server.store().insert(TakeoutActions.DELICACY_TYPES, "delicacyTypeId", fields, null).get("delicacyTypeId");
    }

    /** Stores a dish (price in fen) in a category of the shop. */
    public static void dish(StandInServer server, Map<String, Object> shop, Object typeId, String name, String price) {
        Map<String, Object> fields = new LinkedHashMap<String, Object>();
        fields.put("delicacyName", name);
        fields.put("delicacyDec", "");
        fields.put("delicacyPrice", price);
        fields.put("delicacyImage", "");
        fields.put("delicacyTypeId", String.valueOf(typeId));
        fields.put("shopId", String.valueOf(shop.get("shopId")));
        server.store().insert(TakeoutActions.DELICACIES, "delicacyId", fields, null);
    }

    /** Taps the view, then lets the screen lay itself out again. */
    public static void tap(View view) {
        view.performClick();
        // Running the main looper lets work posted by the click reach the views before the next
        // lookup.
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** Scrolls the list until a row showing this text is on screen and returns it; null when none. */
    public static View scrollTo(ListView list, String text) {
        View row = rowWith(list, text);
        // Only children on screen can be matched. The loop tries each position at most once, so it
        // ends after getCount() steps with null when nothing matches.
        for (int i = 0; row == null && i < list.getCount(); i++) {
            list.setSelection(i);
            shadowOf(Looper.getMainLooper()).idle();
            row = rowWith(list, text);
        }
        return row;
    }

    /** Waits until the list has a row showing this text, scrolls to it and returns it. */
    public static View waitForRow(final ListView list, final String text) throws Exception {
        StandIn.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return scrollTo(list, text) != null;
            }
        });
        // The row is looked up again without scrolling; the last scrollTo inside the wait left it
        // on screen.
        return rowWith(list, text);
    }

    /** The visible child of the list (or other group) that shows this text somewhere, or null. */
    public static View rowWith(ViewGroup list, String text) {
        for (int i = 0; i < list.getChildCount(); i++) {
            if (find(list.getChildAt(i), text, false) != null) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    /** The first view under root showing this text (clickable only, when asked), or null. */
    public static View find(View root, String text, boolean clickable) {
        // Text must match exactly, and a hidden view never counts.
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())
                && (!clickable || root.isClickable()) && root.isShown()) {
            return root;
        }
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                // The search is depth-first in child order, so the first match wins.
                View found = find(group.getChildAt(i), text, clickable);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
