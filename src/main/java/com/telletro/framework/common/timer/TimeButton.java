package com.telletro.framework.common.timer;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;

/**
 * Button that sends the SMS code: a click runs the client's OnClickListener and, once a phone
 * number is set, counts down from the length: "N" + textAfter each second, disabled, then
 * textBefore and enabled again. onDestroy keeps a running countdown and onCreate of the next
 * screen picks it up, so reopening the screen cannot send a new code early.
 */
public class TimeButton extends Button {

    /** When the countdown left by onDestroy ends (SystemClock.uptimeMillis), 0 for none. */
    private static long savedEndTime;

    private long lenght = 60 * 1000;
    private String textAfter = "秒后重新获取";
    private String textBefore = "点击发送";
    private String phoneNumer = "";
    private OnClickListener clientListener;
    private long endTime;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            // uptimeMillis stops while the device is in deep sleep, so the countdown pauses then.
            long left = endTime - SystemClock.uptimeMillis();
            if (left <= 0) {
                endTime = 0;
                setText(textBefore);
                setEnabled(true);
            } else {
                // Rounds up: 59001 ms left shows 60, 59000 shows 59, 1 shows 1.
                setText((left + 999) / 1000 + textAfter);
                setEnabled(false);
                // Waits until the next whole second. With 59400 ms left it waits 400 ms and then
                // shows 59; with 59000 it waits 1000.
                handler.postDelayed(this, (left - 1) % 1000 + 1);
            }
        }
    };

    public TimeButton(Context context) {
        this(context, null);
    }

    public TimeButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The internal listener is set through super, so the override below cannot replace it. The
        // client's listener always runs first.
        super.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clientListener != null) {
                    clientListener.onClick(v);
                }
                // endTime 0 means no countdown is running; a click during one starts nothing.
                if (!TextUtils.isEmpty(phoneNumer) && endTime == 0) {
                    start(lenght);
                }
            }
        });
    }

    @Override
    public void setOnClickListener(OnClickListener l) {
        clientListener = l;
    }

    /** Picks up the countdown a destroyed screen left running. */
    public void onCreate(Bundle savedInstanceState) {
        long left = savedEndTime - SystemClock.uptimeMillis();
        // Cleared so only the first screen created afterwards picks it up. An expired or absent
        // countdown leaves the button as it is.
        savedEndTime = 0;
        if (left > 0) {
            start(left);
        }
    }

    /** Keeps a running countdown for the next screen and stops this one. */
    public void onDestroy() {
        savedEndTime = endTime;
        endTime = 0;
        handler.removeCallbacks(tick);
    }

    public TimeButton setTextAfter(String textAfter) {
        this.textAfter = textAfter;
        return this;
    }

    public TimeButton setTextBefore(String textBefore) {
        this.textBefore = textBefore;
        // During a countdown, the new text shows when the countdown ends.
        if (endTime == 0) {
            setText(textBefore);
        }
        return this;
    }

    public void setLenght(long lenght) {
        // Takes effect from the next countdown.
        this.lenght = lenght;
    }

    /** The countdown starts on a click only once a phone number is set. */
    public void setPhoneNumer(String phoneNumer) {
        this.phoneNumer = phoneNumer;
    }

    private void start(long length) {
        endTime = SystemClock.uptimeMillis() + length;
        handler.removeCallbacks(tick);
        tick.run();
    }
}
