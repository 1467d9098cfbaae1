/*
 * Tests that the movie detail's seven-day strip switches the cinema list between days, and that
 * the detail button opens a dialog carrying the movie name. One movie is stored, plus two cinema
 * posts showing it: one today at 20:00 and one tomorrow at 19:30. Every name carries a
 * System.nanoTime() suffix, so it is unique to this run. MovieSteps opens the detail screen
 * through the movie list. waitForCinemas then polls until the cinema list equals an exact sequence
 * of names.
 */
package com.telletro.app.ui.moive;

import android.app.Dialog;
import android.widget.ListView;
import android.widget.TextView;

import com.telletro.StandIn;
import com.telletro.app.model.CinematimeModel;
import com.telletro.app.ui.views.HorizontalListView;
import com.telletro.main.R;
import com.telletro.stubs.server.BusinessActions;
import com.telletro.stubs.server.StandInServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class MovieDetailActivityTest {

    @Test
    public void theDateStripChangesTheCinemasOfTheDay() throws Exception {
        StandInServer server = StandIn.server();
        String movie = "海上灯塔" + System.nanoTime();
        String todays = "今日影城" + System.nanoTime();
        String tomorrows = "明日影城" + System.nanoTime();
        SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd");
        MovieSteps.addMovie(server, movie);
        postShowTime(server, movie, todays, day.format(new Date()) + " 20:00");
        // Tomorrow is now plus 24 * 3600 * 1000 = 86,400,000 ms, formatted with the same
        // yyyy-MM-dd pattern; the int product fits without overflow.
        postShowTime(server, movie, tomorrows, day.format(new Date(System.currentTimeMillis() + 24 * 3600 * 1000)) + " 19:30");

        MovieDetailActivity detail = MovieSteps.openDetail(movie);
        final ListView cinemas = (ListView) detail.findViewById(R.id.listview);
        // Only today's cinema is expected at first, so the screen must start on the first day of
        // the strip.
        waitForCinemas(cinemas, todays);

        HorizontalListView strip = (HorizontalListView) detail.findViewById(R.id.daysHorizontalListView);
        // The strip is expected to offer exactly seven days.
        assertEquals(7, strip.getAdapter().getCount());
        // Position 1 is the day after the first one, so after the click only tomorrow's cinema
        // should remain.
        strip.performItemClick(null, 1, 1);
        waitForCinemas(cinemas, tomorrows);
        // Views freshly built by the adapter carry the selection state, so they show which day the
        // screen now considers selected.
        assertFalse(strip.getAdapter().getView(0, null, strip).isSelected());
        assertTrue(strip.getAdapter().getView(1, null, strip).isSelected());

        // the movie's full information
        detail.findViewById(R.id.next_movie_detaile).performClick();
        // getLatestDialog returns the most recently shown dialog, which here should be the one the
        // button opened.
        Dialog info = ShadowDialog.getLatestDialog();
        assertEquals(movie, ((TextView) info.findViewById(R.id.moivename)).getText().toString());
    }

    /** A cinema's post of one show time of the movie, stored as saveBusinessList stores it. */
    private static void postShowTime(StandInServer server, String movie, String cinema, String playTime) {
        Map<String, Object> post = new LinkedHashMap<String, Object>();
        post.put("businessName", cinema);
        post.put("content1", movie);
        post.put("address", "滨江路 2 号");
        post.put("images1", "");
        post.put("imax", "1");
        post.put("price", "50");
        post.put("payType", "1");
        post.put("type", "1");
        post.put("istakeout", "1");
        post.put("istransfe", "1");
        // cinematimeList is a JSON array string holding one show time. Its playTime of the form
        // "yyyy-MM-dd HH:mm" decides which day of the strip the cinema appears under.
        post.put("cinematimeList", "[{\"playTime\":\"" + playTime + "\",\"isimax\":\"3D\",\"price\":\"50\"}]");
        server.store().insert(BusinessActions.BUSINESSES, "businessId", post, null);
    }

    private static void waitForCinemas(final ListView cinemas, final String... names) throws Exception {
        StandIn.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                List<String> shown = new ArrayList<String>();
                for (int i = 0; i < cinemas.getAdapter().getCount(); i++) {
                    shown.add(((CinematimeModel) cinemas.getAdapter().getItem(i)).getCinemaName());
                }
                // Comparing whole lists means both order and count must match, so an extra cinema
                // or one from the wrong day keeps the wait going.
                return shown.equals(Arrays.asList(names));
            }
        });
    }
}
