package com.telletro.app.ui.hourseforannounce;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.telletro.StandIn;


import java.time.Duration;
import java.util.concurrent.Callable;

import static org.robolectric.Shadows.shadowOf;

/** What the housing screen tests do as the user: log in, pick photos, tap texts. */
public final class HousingScreens {

    private HousingScreens() {
    }
    /** A user with this balance (yuan), logged in as LoginActivity does; returns its userId. */
    public static String logIn(String phone, String balance) {
        // String.valueOf returns the id as text whatever type the store keeps it in.
        return String.valueOf(StandIn.logIn(phone, balance).get("userId"));
    }


    /** Waits until the screen shows a text starting with prefix (e.g. a server reply has been shown). */
    public static void waitForText(final Activity screen, final int viewId, final String prefix) throws Exception {
        StandIn.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ((TextView) screen.findViewById(viewId)).getText().toString().startsWith(prefix);
            }
        });
    }

    /** Taps the clickable text starting with prefix (e.g. an AlertView sheet's item) and lets it settle. */
    public static void tap(Activity screen, String prefix) {
        // Searches only under the activity's content view.
        View view = find(screen.findViewById(android.R.id.content), prefix);
        if (view == null) {
            throw new AssertionError("nothing to tap: " + prefix);
        }
        view.performClick();
        // The 1-second idle lets posted work and short animations on the main looper run before
        // the caller asserts.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /** The clickable text view under root whose text starts with prefix, or null. */
    public static View find(View root, String prefix) {
        // Only clickable TextViews match, so a plain label with the same prefix is passed over.
        // Returns the first match depth-first.
        if (root instanceof TextView && root.isClickable() && ((TextView) root).getText().toString().startsWith(prefix)) {
            return root;
        }
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = find(group.getChildAt(i), prefix);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Waits until the screen started an activity of that class, and returns its intent. */
    public static Intent waitForStart(final Activity screen, final Class<?> started) throws Exception {
        final Intent[] found = new Intent[1];
        StandIn.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                Intent next;
                // Drains every started intent and keeps the last one of the wanted class. Drained
                // intents are consumed, so later calls will not see them.
                while ((next = shadowOf(screen).getNextStartedActivity()) != null) {
                    if (next.getComponent() != null && started.getName().equals(next.getComponent().getClassName())) {
                        found[0] = next;
                    }
                }
                return found[0] != null;
            }
        });
        return found[0];
    }
}
