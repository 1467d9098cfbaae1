// Stand-in for the app's backend (see StandInServer): the movies. The movies showing live in table
// "movie" (MovieModel rows, id key movieId; a few are there from the start, as the backend's own
// list). A cinema posts its show times of a movie through saveBusinessList (MovieAnnounceActivity),
// stored by BusinessActions as a business row: businessName the cinema, content1 the movie's name,
// imax 0/1/2 (2D/3D/IMax), price, address, cinematimeList the show times as a JSON list of
// {playTime "yyyy-MM-dd HH:mm", isimax, price}. Paid from the balance (payType "1") such a post costs
// price.businessPrice, the price the app checks the balance against. getCinemaList answers the
// cinemas showing a movie on a day, each with its show times of that day.
package com.telletro.stubs.server;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class MovieActions {

    public static final String MOVIES = "movie";

    /** The movies in the table from the start: name, director, stars, area, length, release, score, 2D/3D, story. */
    private static final String[][] MOVIES_SHOWING = {
            {"星河远航", "林远", "周岚 / 陈默", "中国大陆", "128分钟", "2024-01-12", "8.6", "3D",
                    "一艘科考飞船在星河深处失去联系，船员们必须在补给耗尽前找到回家的航线。"},
            {"山海之约", "许晴川", "王一舟 / 李小满", "中国大陆", "112分钟", "2024-01-19", "8.1", "2D",
                    "两个少年许下看海的约定，二十年后他们从山里出发，去兑现这个承诺。"},
            {"追风少年", "赵启明", "孙浩 / 何丽", "中国香港", "105分钟", "2024-02-02", "7.9", "2D",
                    "一支业余自行车队在环岛赛中一路追赶，也追回了各自的梦想。"},
    };
    private static final String[] MOVIE_KEYS = {"movieName", "director", "toStar", "area", "timelong", "playTime",
            "score", "isdd", "descript"};

    private static final Gson GSON = new Gson();

    private MovieActions() {
    }

    public static void register(final StandInServer server) {
        final Store store = server.store();
        for (String[] values : MOVIES_SHOWING) {
            Map<String, Object> movie = new LinkedHashMap<String, Object>();
            for (int i = 0; i < MOVIE_KEYS.length; i++) {
                movie.put(MOVIE_KEYS[i], values[i]);
            }
            movie.put("images", "");
            store.insert(MOVIES, "movieId", movie, null);
        }

        server.register("getMovieList", new Action() {
            @Override
            public Object handle(Params p) {
                List<Map<String, Object>> rows = store.select(MOVIES);
                Collections.reverse(rows);
                return StandInServer.content(p.page(rows));
            }
        });

        server.register("getCinemaList", new Action() {
            @Override
            public Object handle(Params p) throws Failure {
                Map<String, Object> movie = store.find(MOVIES, "movieId", p.require("movieId"));
                if (movie == null) {
                    throw new Failure("电影不存在");
                }
                String day = p.require("playTime");
                List<Map<String, Object>> cinemas = new ArrayList<Map<String, Object>>();
                for (Map<String, Object> post : store.select(BusinessActions.BUSINESSES, "content1", movie.get("movieName"))) {
                    if (post.get("imax") == null) {
                        continue; // a business post that only shares the movie's name
                    }
                    List<Map<String, Object>> times = showTimes(post, day);
                    if (times.isEmpty()) {
                        continue;
                    }
                    Map<String, Object> cinema = new LinkedHashMap<String, Object>();
                    cinema.put("cinemaName", post.get("businessName"));
                    cinema.put("address", post.get("address"));
                    cinema.put("price", post.get("price"));
                    cinema.put("isimax", imaxLabel(String.valueOf(post.get("imax"))));
                    cinema.put("cinematimeList", times);
                    cinemas.add(cinema);
                }
                Collections.reverse(cinemas);
                return StandInServer.content(p.page(cinemas));
            }
        });

        // A movie post is a business post: BusinessActions' saveBusinessList pays it and saves it.
    }

    /** The post's show times on day ("yyyy-MM-dd"), earliest first. */
    private static List<Map<String, Object>> showTimes(Map<String, Object> post, String day) {
        Object sent = post.get("cinematimeList");
        List<Map<String, Object>> all = sent == null ? null
                : GSON.<List<Map<String, Object>>>fromJson(String.valueOf(sent),
                new TypeToken<List<Map<String, Object>>>() {
                }.getType());
        List<Map<String, Object>> times = new ArrayList<Map<String, Object>>();
        if (all == null) {
            return times;
        }
        for (Map<String, Object> time : all) {
            if (String.valueOf(time.get("playTime")).startsWith(day)) {
                times.add(time);
            }
        }
        Collections.sort(times, new Comparator<Map<String, Object>>() {
            @Override
            public int compare(Map<String, Object> a, Map<String, Object> b) {
                return String.valueOf(a.get("playTime")).compareTo(String.valueOf(b.get("playTime")));
            }
        });
        return times;
    }

    /** The label of the post's imax "0"/"1"/"2", as MovieAnnounceActivity shows it. */
    private static String imaxLabel(String imax) {
        return "1".equals(imax) ? "3D" : "2".equals(imax) ? "IMax" : "2D";
    }
}
