/*
 * Shows the user's trips in a pull-to-refresh VListView, fetched page by page from RouteSerive
 * into the list it shares with MyCarListAdapter. Refresh resets pageNum to 0 and replaces the
 * rows. Load-more raises pageNum first and appends, then steps back if the request fails. Tapping
 * a row asks to delete that trip. The right-hand title text asks to delete all trips, which is
 * sent as an empty id and followed by a fresh first page.
 */
package com.telletro.app.ui.user;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import com.telletro.app.model.RouteModel;
import com.telletro.app.model.RouteModelResult;
import com.telletro.app.service.routes.RouteSerive;
import com.telletro.app.ui.views.listview.VListView;
import com.telletro.app.utils.CustomerAlertDialog;
import com.telletro.app.utils.ToastUtil;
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

public class MyCarsActivity extends UeBaseActivity implements VListView.IXListViewListener,View.OnClickListener {

    private MyCarListAdapter carListAdapter;
    private VListView carlistview;

    /**
     * The adapter holds this same list object, so every change here must be followed by
     * notifyDataSetChanged.
     */
    private List<RouteModel> list = new ArrayList<>();

    /**
     * pageNum is zero-based. onRefresh sets it to 0, onLoadMore raises it before the request, and
     * a failed load-more lowers it again.
     */
    private int pageNum = 0;
    private int pageSize = 10;
    /** Counts the list requests; only the reply to the latest one is shown. */
    private int requests = 0;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        this.baseSetContentView(R.layout.my_activity_cars);
        setTitleText("我的行程列表");
        setRightText("清空");
        // Stays hidden until a successful load returns at least one row.
        getRightTextView().setVisibility(View.GONE);
        showGoBackBtn();
        hiddenFooter();
        initView();
    }

    private void initView() {
        carlistview = (VListView)findViewById(R.id.carlistview);
        carListAdapter = new MyCarListAdapter(MyCarsActivity.this, list);
        carlistview.setAdapter(carListAdapter);
        carlistview.setXListViewListener(this);
        carlistview.setPullRefreshEnable(true);
        carlistview.setPullLoadEnable(true);

        getRightTextView().setOnClickListener(this);
        carlistview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Position 0 is not treated as a data row, and position p maps to list index p-1,
                // so tapping position 3 deletes list.get(2).
                if (position != 0) {
                    final int index = position-1;
                    // The id is read before the dialog opens, so the delete targets this row even
                    // if a reload changes the list while the dialog is up.
                    final String shunfengcarId = list.get(index).getShunfengcarId()+"";
                    CustomerAlertDialog.showAlertDialog(MyCarsActivity.this, "提示", "是否删除？", "确定", "取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            deleteByIdCar(shunfengcarId,index);
                        }
                    }, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
                }
            }
        });
        // The first page loads as a refresh, replacing whatever the list holds.
        getRouteList("1");
    }
    private void getRouteList(final String refreshType) {
        // Each call takes a new number. If two quick refreshes get 1 and 2, reply 1 arrives when
        // requests is already 2, so it is dropped without touching the list or the indicators.
        final int request = ++requests;
        Map<String, Object> params = new HashMap<>();
        params.put("pageNum", pageNum);
        params.put("pageSize", pageSize);

        RouteSerive.getByUserIdShunfengCarList(this, params, new ResponseCallback<RouteModelResult>() {
            @Override
            public void onSuccess(RouteModelResult routeModelResult) {
                if (request != requests) {
                    return;
                }
                onLoad();
                switch (refreshType) {
                    case "1":
                        list.clear();
                        list.addAll(routeModelResult.getContent());
                        // A page shorter than pageSize means there are no more pages. With
                        // pageSize 10, a reply of 7 rows removes the footer, while a full 10 shows
                        // it again.
                        if (routeModelResult.getContent().size() < pageSize) {
                            carlistview.removeFooterView();
                        } else {
                            carlistview.showFooterView();
                        }
                        carListAdapter.notifyDataSetChanged();
                        break;
                    case "2":
                        list.addAll(routeModelResult.getContent());
                        // Load-more only ever removes the footer; a full page leaves it as it was.
                        if (routeModelResult.getContent().size() < pageSize) {
                            carlistview.removeFooterView();
                        }
                        carListAdapter.notifyDataSetChanged();
                        break;
                    default:
                        break;
                }
                if (list.size() > 0) {
                    getRightTextView().setVisibility(View.VISIBLE);
                } else {
                    getRightTextView().setVisibility(View.GONE);
                }
            }

            @Override
            public void onError(Response response, int errorCode, String errorMsg, Exception e) {
                if (request != requests) {
                    return;
                }
                // On error the loading indicators stop, the list stays and a failed load-more
                // steps pageNum back.
                onLoad();
                if ("2".equals(refreshType) && pageNum > 0) {
                    pageNum--;
                }
            }
        });
    }

    /**
     * Runs for every reply that is not stale, so both indicators stop whichever gesture started
     * the load. The header shows the local time of the reply.
     */
    private void onLoad() {
        carlistview.stopRefresh();
        carlistview.stopLoadMore();
        //设置最新更新时间
        Date data = new Date(System.currentTimeMillis());
        carlistview.setRefreshTime(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(data));
    }
    @Override
    public void onRefresh() {
        // Load-more is enabled again because a refresh starts over from page 0.
        carlistview.setPullLoadEnable(true);
        pageNum = 0;
        getRouteList("1");
    }

    @Override
    public void onLoadMore() {
        carlistview.setPullRefreshEnable(true);
        // pageNum is raised before the request so getRouteList sends the next page; onError takes
        // it back.
        pageNum++;
        getRouteList("2");
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.right:
                CustomerAlertDialog.showAlertDialog(MyCarsActivity.this, "提示", "是否全部删除？", "确定", "取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // An empty id is the delete-all case, handled in the success branch of
                        // deleteByIdCar.
                        deleteByIdCar("",0);
                    }
                }, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                break;
            default:
                break;
        }
    }

    private void deleteByIdCar(final String shunfengcarId, final int position) {
        Map<String, Object> params = new HashMap<>();
        params.put("shunfengcarId", shunfengcarId);

        RouteSerive.deleteByIdCar(this, params, new ResponseCallback<Map>() {
            @Override
            public void onSuccess(Map map) {
                ToastUtil.toast(MyCarsActivity.this, "删除成功");
                // An empty id means everything was deleted, so the list is reloaded from page 0
                // rather than edited locally.
                if (TextUtils.isEmpty(shunfengcarId)) {
                    pageNum = 0;
                    getRouteList("1");
                } else {
                    // The local row is found by its id, so a reload in between removes no other row.
                    for (int i = 0; i < list.size(); i++) {
                        if (shunfengcarId.equals(list.get(i).getShunfengcarId() + "")) {
                            list.remove(i);
                            break;
                        }
                    }
                    carListAdapter.notifyDataSetChanged();
                }
            }

            // A failed delete leaves the list and pageNum as they were and shows no message.
            @Override
            public void onError(Response response, int errorCode, String errorMsg, Exception e) {
            }
        });
    }
}
