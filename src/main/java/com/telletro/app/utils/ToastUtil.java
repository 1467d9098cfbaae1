/*
 * Shows a short text message as a popup window near the bottom of an Activity's screen and closes
 * it after a delay. Each toast method inflates a fresh layout and hands it to pop, which replaces
 * any popup still showing. It then posts the shared runnable on the static handler to dismiss the
 * popup after 1500 or 3000 ms. Because the window field is static, only one toast window exists at
 * a time.
 */
package com.telletro.app.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.telletro.main.R;

public class ToastUtil {
    /**
     * The window currently or last shown; pop replaces it on every call, and both the runnable and
     * the click listener dismiss it.
     */
    private static PopupWindow popupWindow;
    final static Handler handler = new Handler();
    static Runnable runnable = new Runnable() {
        public void run() {
            try {
                if (popupWindow.isShowing()) {
                    popupWindow.dismiss();
                }
            } catch (Exception ex) {
            }
            // Every toast posts this same Runnable, so removing it here also drops later posts
            // still queued; the first timer to fire closes whatever window is current.
            handler.removeCallbacks(this);
        }
    };


    public static void toast(Context context, String msg) {
        if (context != null) {
            LayoutInflater inflater = LayoutInflater.from(context);
            View contentView = inflater.inflate(R.layout.toast_dialog_view,
                    null);
            pop(context, msg, contentView);
            handler.postDelayed(runnable, 1500);
        }
    }

    public static void toast(Context context, int msg) {
        if (context != null) {
            LayoutInflater inflater = LayoutInflater.from(context);
            View contentView = inflater.inflate(R.layout.toast_dialog_view,
                    null);
            pop(context, context.getResources().getString(msg), contentView);
            handler.postDelayed(runnable, 1500);
        }
    }


    public static void toastLong(Context context, int msg) {
        if (context != null) {
            LayoutInflater inflater = LayoutInflater.from(context);
            View contentView = inflater.inflate(R.layout.toast_dialog_view,
                    null);
            pop(context, context.getResources().getString(msg), contentView);
            handler.postDelayed(runnable, 3000);
        }
    }

    private static void pop(Context context, String msg, View contentView) {

        try {
            // Alpha runs from 0 to 255, so 95 leaves the background about 37% opaque.
            contentView.getBackground().setAlpha(95);
            if (popupWindow != null && popupWindow.isShowing()) {
                popupWindow.dismiss();
            }
            popupWindow = new PopupWindow(contentView,
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            TextView mono_dialog_text = (TextView) contentView.findViewById(R.id.toast_dialog_text);
            popupWindow.setBackgroundDrawable(new BitmapDrawable());
            // The context is cast to Activity just below, so any other Context throws inside the
            // try and no toast appears.
            mono_dialog_text.setText(msg);
            // the parent must be a view that is attached to a window: the screen's own
            popupWindow.showAtLocation(((Activity) context).getWindow().getDecorView(), Gravity.BOTTOM
                    | Gravity.CENTER_HORIZONTAL, 0, 400);
            // Tapping the toast closes it early; the pending runnable still fires later, finds
            // nothing showing and does nothing.
            contentView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (popupWindow != null && popupWindow.isShowing()) {
                        popupWindow.dismiss();
                    }

                }
            });
        } catch (Exception e) {

        }
    }
}
