package com.telletro.app.ui.moive;

import android.content.Intent;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.telletro.StandIn;
import com.telletro.app.model.MovieModel;
import com.telletro.app.ui.uMovie.MovieListsActivity;
import com.telletro.main.R;
import com.telletro.stubs.server.MovieActions;
import com.telletro.stubs.server.StandInServer;

import org.robolectric.Robolectric;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Steps the movie tests share: a movie on the server, and opening its detail from the movie list. */
public final class MovieSteps {

    /**
     * Holds static steps only and is never instantiated.
     */
    private MovieSteps() {
    }

    /** Stores a movie showing, as the backend's own list has it. */
    public static void addMovie(StandInServer server, String name) {
        Map<String, Object> movie = new LinkedHashMap<String, Object>();
        movie.put("movieName", name);
        movie.put("director", "导演甲");
        movie.put("toStar", "演员乙");
        movie.put("area", "中国大陆");
        movie.put("timelong", "100分钟");
        movie.put("playTime", "2024-03-01");
        movie.put("score", "8.0");
        movie.put("isdd", "2D");
        movie.put("descript", "一部测试电影");
        movie.put("images", "");
        server.store().insert(MovieActions.MOVIES, "movieId", movie, null);
    }

    /** The list position (header row = 0) of the movie named name once the list shows it. */
    public static int rowOf(final ListView rows, final String name) throws Exception {
        // Uses an array so the anonymous Callable can write to it. It stays -1 until the movie is
        // found.
        final int[] position = {-1};
        StandIn.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                ListAdapter adapter = rows.getAdapter();
                for (int i = 0; i < adapter.getCount(); i++) {
                    Object item = adapter.getItem(i);
                    // Header rows don't hold a MovieModel, so they are skipped. Positions still
                    // count them.
                    if (item instanceof MovieModel && name.equals(((MovieModel) item).getMovieName())) {
                        position[0] = i;
                        return true;
                    }
                }
                return false;
            }
        });
        return position[0];
    }

    /** Opens the movie list (as the publish sheet does), taps the movie and opens its detail. */
    public static MovieDetailActivity openDetail(String name) throws Exception {
        MovieListsActivity list = Robolectric.buildActivity(MovieListsActivity.class, new Intent()).setup().get();
        ListView rows = (ListView) list.findViewById(R.id.listview);
        // rowOf blocks until the list holds the movie, so the click never lands on a missing row.
        rows.performItemClick(null, rowOf(rows, name), 0);
        // The detail screen is built from the intent the list started, so it gets the extras the
        // list put there.
        Intent toDetail = shadowOf(list).getNextStartedActivity();
        assertEquals(MovieDetailActivity.class.getName(), toDetail.getComponent().getClassName());
        return Robolectric.buildActivity(MovieDetailActivity.class, toDetail).setup().get();
    }
}
