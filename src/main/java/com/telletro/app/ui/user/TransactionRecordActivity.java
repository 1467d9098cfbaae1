/*
 * Lists the user's transaction records page by page in a pull-to-refresh list and lets the user
 * delete one record or clear the list. getData sends fixed filter values together with the current
 * pageNum and pageSize. Type "1" replaces the list and type "2" appends to it, and a request
 * counter drops replies to older requests. The adapter is built on the same data list, so every
 * change goes to that list and is followed by notifyDataSetChanged. Deletes go through a confirm
 * dialog before the service call.
 */
package com.telletro.app.ui.user;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import com.telletro.app.model.OrderInfo;
import com.telletro.app.model.OrderInfoResult;
import com.telletro.app.service.account.AccountSerive;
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

public class TransactionRecordActivity extends UeBaseActivity implements VListView.IXListViewListener, View.OnClickListener {

    VListView vlistview;
    TransactionRecordAdapter adapter;

    /**
     * Zero-based page index; a refresh resets it to 0 and a load-more raises it before sending the
     * request.
     */
    private int pageNum = 0;
    /**
     * Also used as the full-page size: a reply shorter than this is taken to be the last page.
     */
    private int pageSize = 30;
    /** Counts the list requests; only the reply to the latest one is shown. */
    private int requests = 0;
    /**
     * Shared with the adapter, which reads this same list object.
     */
    List<OrderInfo> data = new ArrayList<OrderInfo>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        baseSetContentView(R.layout.activity_transaction_record);
        setTitleText("交易记录");
        setRightText("清空");
        // The "clear" button starts hidden; it shows once a load brings records.
        getRightTextView().setVisibility(View.GONE);
        showGoBackBtn();
        hiddenFooter();
        initView();
        // The first load uses type "1" with pageNum 0 and replaces the empty list.
        getData("1");
    }

    private void initView() {
        vlistview = (VListView) findViewById(R.id.vlistview);
        adapter = new TransactionRecordAdapter(this, data);
        vlistview.setAdapter(adapter);

        vlistview.setXListViewListener(this);
        vlistview.setPullRefreshEnable(true);
        vlistview.setPullLoadEnable(true);
        getRightTextView().setOnClickListener(this);
        vlistview.setOnItemClickListener(new AdapterView.OnItemClickListener(){

            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                // Position 0 is not a data row here; the data index is the position minus one,
                // e.g. tapping position 3 targets data.get(2). The id is read before the dialog
                // opens, so the delete names the record that was tapped.
                if (position!=0) {
                    final int index = position - 1;
                    final String orderId = "" + data.get(index).getOrderId();
                    CustomerAlertDialog.showAlertDialog(TransactionRecordActivity.this, "提示", "是否删除？", "确定", "取消",
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                    deleteByIdOrderInfo(orderId, index);
                                }
                            },
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            }
                    );
                }
            }
        });
    }

    private void getData(final String type) {
        // Each call takes a new number, and its reply is handled only if no later call has been
        // made since. For example, a refresh sent as request 2 while load-more request 1 is
        // pending causes the load-more reply to be dropped.
        final int request = ++requests;
        Map<String, Object> params = new HashMap<String, Object>();
        // Fixed filter values; only the paging fields change between calls.
        params.put("payType", "0");
        params.put("payState", "0");
        params.put("orderState", "0");
        params.put("pageNum", pageNum);
        params.put("pageSize", pageSize);
        AccountSerive.getTransactionRecordList(this, params, new ResponseCallback<OrderInfoResult>() {
            @Override
            public void onSuccess(OrderInfoResult o) {
                if (request != requests) {
                    return;
                }
                onLoad();
                switch (type) {
                    case "1":
                        data.clear();
                        data.addAll(o.getContent());
                        // A short page hides the footer, e.g. 12 records with a pageSize of 30,
                        // while a full page of 30 shows it so more can be loaded.
                        if (o.getContent().size() < pageSize) {
                            vlistview.removeFooterView();
                        } else {
                            vlistview.showFooterView();
                        }
                        adapter.notifyDataSetChanged();
                        break;
                    case "2":
                        data.addAll(o.getContent());
                        // Appending can hide the footer but never shows it again; only a refresh
                        // does that.
                        if (o.getContent().size() < pageSize) {
                            vlistview.removeFooterView();
                        }
                        adapter.notifyDataSetChanged();
                        break;
                    default:
                        break;
                }
                // Checked after every reply that is handled, so a refresh that returns nothing
                // hides the clear button again.
                if (data.size() <= 0) {
                    getRightTextView().setVisibility(View.GONE);
                } else {
                    getRightTextView().setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onError(Response response, int errorCode, String errorMsg, Exception e) {
                if (request != requests) {
                    return;
                }
                // Errors stop the spinners; a failed load more steps pageNum back so the next
                // attempt requests the same page again.
                onLoad();
                if ("2".equals(type)) {
                    pageNum--;
                }
            }
        });
    }

    /**
     * Stops both spinners, whichever one is running, and stamps the refresh header with the
     * current time as yyyy-MM-dd HH:mm:ss.
     */
    private void onLoad() {
        vlistview.stopRefresh();
        vlistview.stopLoadMore();
        Date data = new Date(System.currentTimeMillis());
        vlistview.setRefreshTime(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss",
                Locale.CHINA).format(data));
    }

    @Override
    public void onRefresh() {
        // Load-more is turned back on before paging restarts from page 0.
        vlistview.setPullLoadEnable(true);
        pageNum = 0;
        getData("1");
    }

    @Override
    public void onLoadMore() {
        vlistview.setPullRefreshEnable(true);
        // The page number is raised before the request, e.g. from pageNum 0 this asks for page 1.
        pageNum++;
        getData("2");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.right:
                // Confirming sends an empty order id; on success that empty id leads to a full
                // reload instead of removing a single row.
                CustomerAlertDialog.showAlertDialog(this, "提示", "是否全部删除？", "确定", "取消",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                deleteByIdOrderInfo("", 0);
                            }
                        },
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        }
                );
            break;
        }
    }

    /**
     * orderId selects the mode: an empty id reloads from page 0, and any other id removes the
     * matching row locally. The position argument is not read. Errors are ignored and change
     * nothing.
     */
    private void deleteByIdOrderInfo(final String orderId, final int position) {
        Map<String,Object> params = new HashMap<>();
        params.put("orderId",orderId);
        AccountSerive.deleteByIdOrderInfo(this, params, new ResponseCallback<Map>() {
            @Override
            public void onSuccess(Map map) {
                ToastUtil.toast(TransactionRecordActivity.this,"删除成功");
                if (TextUtils.isEmpty(orderId)){
                    pageNum = 0;
                    getData("1");
                }else {
                    // The row is found by its id, so a reload in between removes no other row.
                    for (int i = 0; i < data.size(); i++) {
                        if (orderId.equals("" + data.get(i).getOrderId())) {
                            data.remove(i);
                            break;
                        }
                    }
                    adapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onError(Response response, int errorCode, String errorMsg, Exception e) {

            }
        });
    }
}
