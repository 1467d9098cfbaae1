package com.telletro.app.ui.takeout;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.view.KeyEvent;
import android.widget.ListView;
import android.widget.NumberPicker;

import com.telletro.StandIn;
import com.telletro.framework.common.Constant;
import com.telletro.framework.utils.SharedPreferencesUtils;
import com.telletro.main.R;
import com.telletro.stubs.server.StandInServer;
import com.telletro.stubs.server.TakeoutActions;

import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.Map;
import java.util.concurrent.Callable;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/** Steps the shop owner's and courier's tests share, besides TakeoutSteps. */
public final class OwnerSteps {

    /**
     * Only static steps; never instantiated.
     */
    private OwnerSteps() {
    }

    /** Stores a user of this userType ("1" customer, "6" shop owner, "7" courier) and logs it in. */
    public static Map<String, Object> user(StandInServer server, String phone, int userType, int shopTypeId) {
        // The user starts with a 100.00 balance so order() can pay from it.
        Map<String, Object> user = TakeoutSteps.logIn(server, phone, "100.00");
        user.put("userType", userType);
        user.put("shopTypeId", shopTypeId);
        // isAddShop "0" and an empty shopId: the user has no shop yet.
        user.put("isAddShop", "0");
        user.put("shopId", "");
        // The user created last is the logged-in one; tests call become() again to switch.
        become(user);
        return user;
    }

    /** Keeps what LoginActivity keeps of this stored user. */
    public static void become(Map<String, Object> user) {
        // Every value goes through String.valueOf, so a missing key is stored as "null".
        SharedPreferencesUtils.addgetSharedPreferences(Constant.userId, String.valueOf(user.get("userId")));
        SharedPreferencesUtils.addgetSharedPreferences(Constant.userType, String.valueOf(user.get("userType")));
        // isBusiness is given the same value as userType.
        SharedPreferencesUtils.addgetSharedPreferences(Constant.isBusiness, String.valueOf(user.get("userType")));
        SharedPreferencesUtils.addgetSharedPreferences(Constant.isAddShop, String.valueOf(user.get("isAddShop")));
        SharedPreferencesUtils.addgetSharedPreferences(Constant.shopTypeId, String.valueOf(user.get("shopTypeId")));
        // Stored under the plain key "shopId", not a Constant.
        SharedPreferencesUtils.addgetSharedPreferences("shopId", String.valueOf(user.get("shopId")));
    }

    /** A shop of this owner, open now, with no start price and no delivery fee. */
    public static Map<String, Object> shopOf(StandInServer server, Map<String, Object> owner, String name) {
        // Start price and delivery fee of "0" let a single dish be ordered without reaching a
        // minimum.
        Map<String, Object> shop = TakeoutSteps.shop(server, null, String.valueOf(owner.get("shopTypeId")), name, "0", "0");
        // Stored as a String, matching how userId is written to preferences.
        shop.put("userId", String.valueOf(owner.get("userId")));
        return shop;
    }

    /** The customer's app orders one of this dish and pays from the balance (as SubmitOrderActivity does). */
    public static void order(StandInServer server, Map<String, Object> customer, Map<String, Object> shop,
                             String dishName, String name) throws IOException {
        // The dish is looked up by name, so the name must be unique in the store.
        Map<String, Object> dish = server.store().find(TakeoutActions.DELICACIES, "delicacyName", dishName);
        // One dish at quantity 1, so fee equals the dish price, e.g. 2200 for 三鲜水饺.
        FormBody form = new FormBody.Builder()
                .add("userId", String.valueOf(customer.get("userId")))
                .add("shopId", String.valueOf(shop.get("shopId")))
                .add("shopUserId", String.valueOf(shop.get("userId")))
                .add("fee", String.valueOf(dish.get("delicacyPrice")))
                .add("payType", "1")
                .add("body", String.valueOf(shop.get("shopName")))
                .add("username", name)
                .add("userphone", String.valueOf(customer.get("phoneNum")))
                .add("useraddress", "雁塔路8号")
                .add("delicacyIds", String.valueOf(dish.get("delicacyId")))
                .add("delicacyNums", "1")
                .build();
        // Posted straight to the local server rather than through the app's screens; execute()
        // blocks until the reply.
        Response reply = new OkHttpClient().newCall(new Request.Builder()
                .url("http://127.0.0.1:" + server.port() + "/telletro/Controler.do?action=shopWeixinPay")
                .post(form).build()).execute();
        String body = reply.body().string();
        // A reply without out_trade_no means no order was made; the body is thrown so the failure
        // shows the server's answer.
        if (!body.contains("out_trade_no")) {
            throw new AssertionError(body);
        }
    }

    /** Opens the time wheel of this field, turns it to hh:00 of a day in 2017 and confirms. */
    public static void pickTime(Activity screen, int fieldId, int hour) {
        screen.findViewById(fieldId).performClick();
        // Idling the main looper lets the wheel dialog appear before it is looked up.
        shadowOf(Looper.getMainLooper()).idle();
        Dialog wheels = ShadowDialog.getLatestDialog();
        // the wheel opens on its last day, 2018-12-31 00:00, whose hours stop at 00
        turn((NumberPicker) wheels.findViewById(R.id.views_picker_year), -1);
        // With the year moved back, the hour wheel runs past 00, so hour down-steps from 00 reach
        // hh:00; e.g. 14 steps give 14:00.
        turn((NumberPicker) wheels.findViewById(R.id.views_picker_hour), hour);
        wheels.findViewById(R.id.views_picker_ok).performClick();
        // Idling again lets the confirm handler fill the field before the caller reads it.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Turns the wheel by steps with the d-pad, letting each turn run to its end. */
    private static void turn(NumberPicker wheel, int steps) {
        // Positive steps press down and negative steps press up; zero steps sends nothing.
        int key = steps > 0 ? KeyEvent.KEYCODE_DPAD_DOWN : KeyEvent.KEYCODE_DPAD_UP;
        for (int i = 0; i < Math.abs(steps); i++) {
            // Each step sends a whole key press, down then up.
            wheel.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, key));
            wheel.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, key));
            // Each step scrolls over time; 20 frames of 20 ms (400 ms) with computeScroll let the
            // value settle before the next key is sent.
            for (int frame = 0; frame < 20; frame++) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
                wheel.computeScroll();
            }
        }
    }

    /**
     * Taps the picture slot, chooses 从相册中选择 on the sheet, answers the gallery with a picture
     * and waits until it is uploaded.
     */
    public static void pickPicture(Activity screen, int slotId) throws Exception {
        screen.findViewById(slotId).performClick();
        TakeoutSteps.tap(TakeoutSteps.find(screen.getWindow().getDecorView(), "从相册中选择", true));
        // The gallery request is taken so the result can be delivered against that same request.
        ShadowActivity.IntentForResult gallery = shadowOf(screen).getNextStartedActivityForResult();
        // A 120×90 PNG written to the app's external files folder serves as the chosen picture.
        File picture = new File(screen.getExternalFilesDir(null), "picture.png");
        // Makes sure the folder exists before the file is written.
        picture.getParentFile().mkdirs();
        FileOutputStream out = new FileOutputStream(picture);
        Bitmap.createBitmap(120, 90, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 90, out);
        out.close();
        // Answers with RESULT_OK and the file's URI, the way a gallery answers.
        shadowOf(screen).receiveResult(gallery.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        shadowOf(Looper.getMainLooper()).idle();
        // The dialog shown after the result is the upload's progress; the wait ends when it is
        // dismissed.
        final Dialog uploading = ShadowDialog.getLatestDialog();
        StandIn.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !uploading.isShowing();
            }
        });
    }

    /** Waits until the screen is finishing (saved). */
    public static void waitForFinish(final Activity screen) throws Exception {
        StandIn.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // A screen that saves finishes itself afterwards, so finishing marks the save as
                // done.
                return screen.isFinishing();
            }
        });
    }

    /** Waits until the list shows no row with this text. */
    public static void waitForNoRow(final ListView list, final String text) throws Exception {
        StandIn.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // scrollTo returns null when no row holds the text.
                return TakeoutSteps.scrollTo(list, text) == null;
            }
        });
    }
}
