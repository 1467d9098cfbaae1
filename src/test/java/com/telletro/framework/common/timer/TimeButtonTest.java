/*
 * Checks under Robolectric that a TimeButton with a phone number runs its click listener, shows a
 * countdown and is disabled until the countdown ends. With an empty phone number, a click leaves
 * the start text and the enabled state unchanged.
 */
package com.telletro.framework.common.timer;

import android.os.Looper;
import android.view.View;

import com.telletro.framework.common.baseui.TestScreen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class TimeButtonTest {

    @Test
    public void clickRunsTheListenerAndCountsDownToTheStartText() {
        TestScreen screen = Robolectric.buildActivity(TestScreen.class).setup().get();
        final int[] clicks = {0};
        TimeButton button = new TimeButton(screen);
        button.onCreate(null);
        // The length is in milliseconds, so 3 * 1000L gives a three-second countdown and the first
        // text after the click is "3" followed by the after-text.
        button.setTextAfter("秒后重新获取").setTextBefore("点击发送").setLenght(3 * 1000L);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clicks[0]++;
            }
        });
        button.setPhoneNumer("13800000000");
        assertEquals("点击发送", button.getText().toString());

        button.performClick();
        assertEquals(1, clicks[0]);
        assertEquals("3秒后重新获取", button.getText().toString());
        assertFalse(button.isEnabled());

        // Moving the paused main looper's clock on by one second runs one countdown step, so 3
        // becomes 2.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("2秒后重新获取", button.getText().toString());

        // Two more seconds bring the total to three, the full length, so the before-text returns
        // and the button is enabled again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals("点击发送", button.getText().toString());
        assertTrue(button.isEnabled());
    }

    @Test
    public void noCountdownWithoutAPhoneNumber() {
        TestScreen screen = Robolectric.buildActivity(TestScreen.class).setup().get();
        TimeButton button = new TimeButton(screen);
        button.onCreate(null);
        button.setTextAfter("秒后重新获取").setTextBefore("点击发送").setLenght(60 * 1000L);
        button.setPhoneNumer("");

        // The listener is set on the button in the first test only, so here just the text and the
        // enabled state are checked.
        button.performClick();
        assertEquals("点击发送", button.getText().toString());
        assertTrue(button.isEnabled());
    }
}
