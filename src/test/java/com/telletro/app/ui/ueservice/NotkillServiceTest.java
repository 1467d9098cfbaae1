/*
 * Tests that NotkillService, once started, arms an alarm whose firing polls the server for the
 * user's notices and turns one of them into notification id 1 plus speech. A shop-owner user with
 * two stored notices is logged in through shared preferences. The first firing must announce the
 * notice inserted second; after a minute, a second firing must announce the first, giving exactly
 * two spoken texts. The speech singleton is cleared beforehand so its engine belongs to this
 * test's application.
 */
package com.telletro.app.ui.ueservice;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.speech.tts.TextToSpeech;

import com.telletro.StandIn;
import com.telletro.app.utils.SpeechSynthesizerUtils;
import com.telletro.framework.common.Constant;
import com.telletro.framework.utils.SharedPreferencesUtils;
import com.telletro.stubs.server.AccountActions;
import com.telletro.stubs.server.NoticeActions;
import com.telletro.stubs.server.StandInServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowTextToSpeech;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class NotkillServiceTest {

    @Test
    public void alarmRaisesANewNoticeOnceAndSpeaksIt() throws Exception {
        final Application app = RuntimeEnvironment.getApplication();
        // Must run before the service starts, so the TextToSpeech instance inspected below is the
        // one made in this test.
        resetSpeech();

        StandInServer server = StandIn.server();
        Map<String, Object> user = new HashMap<>();
        // nanoTime % 10000 varies the phone number between runs; the suffix may have fewer than
        // four digits.
        user.put("phoneNum", "1370000" + System.nanoTime() % 10000);
        // insert returns the stored row, and its userId is read back as a string for the
        // preferences.
        String userId = String.valueOf(server.store().insert(AccountActions.USERS, "userId", user, null).get("userId"));
        SharedPreferencesUtils.addgetSharedPreferences(Constant.userId, userId);
        SharedPreferencesUtils.addgetSharedPreferences(Constant.isBusiness, "6"); // a shop owner hears it
        notice(server, userId, "您的店铺已通过审核");
        notice(server, userId, "您有一条新的评价");

        // MainActivity starts the service; the service arms the alarm, the alarm polls
        Robolectric.buildService(NotkillService.class, new Intent(app, NotkillService.class)).create().startCommand(0, 1);
        final ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        // Firing the alarm the service scheduled runs the poll at once, without waiting real time.
        alarms.fireAlarm(alarms.peekNextScheduledAlarm());
        final NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        waitForNotification(notifications, "您有一条新的评价");
        TextToSpeech tts = ShadowTextToSpeech.getLastTextToSpeechInstance();
        // onInit(SUCCESS) is delivered by hand to the listener registered for the engine; the last
        // spoken text is checked after it.
        shadowOf(tts).getOnInitListener().onInit(TextToSpeech.SUCCESS);
        assertEquals("您有一条新的评价", shadowOf(tts).getLastSpokenText());

        // a minute later the receiver re-arms the alarm; the next poll tells the older notice,
        // not the one already told
        shadowOf(Looper.getMainLooper()).idleFor(60, TimeUnit.SECONDS);
        // Takes the alarm scheduled after the first poll and fires it for the second poll.
        alarms.fireAlarm(alarms.peekNextScheduledAlarm());
        waitForNotification(notifications, "您的店铺已通过审核");
        assertEquals("您的店铺已通过审核", shadowOf(tts).getLastSpokenText());
        // Exactly two texts: each notice is spoken once, and the first is not repeated.
        assertEquals(2, shadowOf(tts).getSpokenTextList().size());
    }

    /**
     * Inserts an unread (isRead "0") notice of type "1" for the receiver, with no owner argument.
     */
    private static void notice(StandInServer server, String receiverId, String message) {
        Map<String, Object> fields = new HashMap<>();
        fields.put("receiverId", receiverId);
        fields.put("type", "1");
        fields.put("message", message);
        fields.put("isRead", "0");
        server.store().insert(NoticeActions.NOTICES, "noticeId", fields, null);
    }

    /**
     * Both announcements use notification id 1, so waiting on its text tells the first and second
     * apart; the body is read from EXTRA_TEXT in the extras.
     */
    private static void waitForNotification(final NotificationManager notifications, final String text) throws Exception {
        StandIn.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                Notification shown = shadowOf(notifications).getNotification(1);
                return shown != null && text.equals(String.valueOf(shown.extras.getCharSequence(Notification.EXTRA_TEXT)));
            }
        });
    }

    /** The speech singleton outlives a test; a fresh one starts its engine in this test's app. */
    private static void resetSpeech() throws Exception {
        // Reflection clears the private static field, so SpeechSynthesizerUtils no longer holds
        // the instance from an earlier test.
        Field instance = SpeechSynthesizerUtils.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
    }
}
