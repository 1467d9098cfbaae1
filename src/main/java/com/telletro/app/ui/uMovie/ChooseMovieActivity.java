/*
 * Shows a pageable list of movies fetched through MovieService and returns the tapped movie's name
 * and images to the caller. initView binds the adapter to the shared list and loads page 0.
 * Pull-to-refresh resets pageNum to 0 and replaces the list, and load-more advances pageNum and
 * appends to it. getData numbers each request so that only the latest reply touches the list; that
 * reply stops the loading indicators and sets the footer by whether a full page came back. Tapping
 * a row sets RESULT_OK with that movie's data and finishes.
 */
package com.telletro.app.ui.uMovie;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.telletro.app.model.MovieModel;
import com.telletro.app.model.MovieModelResult;
import com.telletro.app.service.movie.MovieService;
import com.telletro.app.ui.views.listview.VListView;
import com.telletro.framework.common.baseui.UeBaseActivity;
import com.telletro.framework.common.zanetwork.core.ResponseCallback;
import com.telletro.main.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import okhttp3.Response;

public class ChooseMovieActivity extends UeBaseActivity implements View.OnClickListener, VListView.IXListViewListener {

    private Context context;
    MovieChooseAdapter movieChooseAdapter;
    private VListView listView;
    /**
     * The adapter is built on this same list object, so every change to it has to be followed by
     * notifyDataSetChanged.
     */
    private List<MovieModel> list = new ArrayList<MovieModel>();
    /**
     * Zero-based page index sent to the service. pageSize is also used to detect the last page.
     */
    private int pageNum = 0;
    private int pageSize = 10;
    /** Counts the list requests; only the reply to the latest one is shown. */
    private int requests = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        baseSetContentView(R.layout.activity_choose_movie);
        hiddenFooter();
        setTitleText("选择电影");
        showGoBackBtn();
        initView();
    }

    private void initView() {
        listView = (VListView) findViewById(R.id.area_list);
        movieChooseAdapter = new MovieChooseAdapter(this, list);
        listView.setAdapter(movieChooseAdapter);
        listView.setXListViewListener(this);
        listView.setOnItemClickListener(clickItem);
        getData("1");
    }

    AdapterView.OnItemClickListener clickItem = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view,
                                int position, long id) {
            if (movieChooseAdapter.list != null) {
                for (int i = 0; i < movieChooseAdapter.list.size(); i++) {
                    movieChooseAdapter.list.get(i).getIsSelect();
                }
                // The row at list-view position 1 maps to list index 0, so each lookup here
                // subtracts one.
                movieChooseAdapter.list.get(position - 1).getIsSelect();
                movieChooseAdapter.notifyDataSetChanged();
                // Returns the movie name under "contentVal" and its images under "imgpath".
                setResult(Activity.RESULT_OK, new Intent().putExtra("contentVal", movieChooseAdapter.list.get(position - 1).getMovieName()).putExtra("imgpath", movieChooseAdapter.list.get(position - 1).getImages()));
                finish();
            }
        }
    };

    @Override
    public void onClick(View v) {
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * refreshType "1" replaces the list and "2" appends to it. For any other value the reply only
     * stops the indicators and refreshes the adapter.
     */
    private void getData(final String refreshType) {
        final int request = ++requests;
        Map<String, Object> params = new HashMap<>();
        params.put("pageNum", pageNum);
        params.put("pageSize", pageSize);
        MovieService.getMovieforSaleList(this, params, new ResponseCallback<MovieModelResult>(){

            @Override
            public void onSuccess(MovieModelResult advertisesModels) {
                // For example, if a load-more sends request 2 and a refresh then sends request 3,
                // a late reply to request 2 finds requests at 3 and is dropped. Only request 3
                // updates the list.
                if (request != requests) {
                    return;
                }
                onLoad();
                switch (refreshType) {
                    case "1":
                        list.clear();
                        list.addAll(advertisesModels.getContent());
                        // A page shorter than pageSize is taken as the last one. With pageSize 10,
                        // a reply of 7 movies removes the footer and turns off load-more.
                        if (advertisesModels.getContent().size() < pageSize) {
                            listView.removeFooterView();
                            listView.setPullLoadEnable(false);
                        } else {
                            listView.showFooterView();
                            listView.setPullLoadEnable(true);
                        }
                        break;
                    case "2":
                        list.addAll(advertisesModels.getContent());
                        // Only turns load-more off. A full page leaves the footer and load-more as
                        // they were.
                        if (advertisesModels.getContent().size() < pageSize) {
                            listView.removeFooterView();
                            listView.setPullLoadEnable(false);
                        }
                        break;
                }
                movieChooseAdapter.notifyDataSetChanged();
            }

            @Override
            public void onError(Response response, int i, String s, Exception e) {
                if (request != requests) {
                    return;
                }
                listView.stopRefresh();
                listView.stopLoadMore();
                // Undoes the step taken in onLoadMore. If loading page 3 fails, pageNum goes back
                // from 3 to 2, so the next load-more asks for page 3 again.
                if ("2".equals(refreshType)) {
                    pageNum = pageNum - 1;
                }
            }
        });
    }

    /**
     * Called only for the latest successful reply. It ends both loading animations and stamps the
     * current time as the last refresh time.
     */
    private void onLoad() {
        listView.stopRefresh();
        listView.stopLoadMore();
        Date data = new Date(System.currentTimeMillis());
        SimpleDateFormat format = new SimpleDateFormat(
                "yyyy-MM-dd HH:mm:ss", Locale.CHINA);
        String time = format.format(data);
        listView.setRefreshTime(time);
    }

    @Override
    public void onRefresh() {
        // A short page may have turned load-more off earlier, so a refresh turns it back on before
        // reloading from page 0.
        listView.setPullLoadEnable(true);
        pageNum = 0;
        getData("1");
    }

    @Override
    public void onLoadMore() {
        listView.setPullRefreshEnable(true);
        // The page number is raised before the request is sent. onError lowers it again if that
        // load fails.
        pageNum = pageNum + 1;
        getData("2");
    }
}
