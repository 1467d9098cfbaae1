/*
 * Lists the addresses returned by getUserAddressList and offers a button to add one. The list is
 * reloaded in every onResume, which also runs right after onCreate. Each response replaces the
 * contents of the list the adapter was built on. The add button opens AddAddressActivity and
 * closes this screen.
 */
package com.telletro.app.ui.takeout;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.telletro.app.model.AddressModel;
import com.telletro.app.model.AddressModelResult;
import com.telletro.app.service.Business.BusinessService;
import com.telletro.framework.common.baseui.UeBaseActivity;
import com.telletro.framework.common.zanetwork.core.ResponseCallback;
import com.telletro.main.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Response;

/**
 * 地址管理
 */
public class ShopAddressActivity extends UeBaseActivity implements View.OnClickListener {


    private TextView shop_adrress_check;

    private LinearLayout show_img;
    private TextView shop_et;
    private ImageButton backs;
    private Button add;
    private Context context;
    /**
     * Backing list handed to AddressListAdapter in initView. getUserAddressList clears and refills
     * this same object rather than assigning a new one.
     */
    private List<AddressModel> list = new ArrayList<>();
    private ListView shop_listView;
    private AddressListAdapter adpter;
    private String checked = "1";
    private TextView shop_delete;
    /**
     * Neither value ever changes, so each load asks for page 0 with a page size of 10.
     */
    private int pageNum = 0;
    private int pageSize = 10;


   private List<AddressModel> addressModelList =new ArrayList<>();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        baseSetContentView(R.layout.activity_shop_address);
        hiddenFooter();
        showGoBackBtn();
        setTitleText("选择收货地址");


        context = this;
        initView();

    }

    public void initView() {
        add = (Button) findViewById(R.id.add_btn);
        shop_listView = (ListView) findViewById(R.id.address_list);
        add.setOnClickListener(this);
        adpter = new AddressListAdapter(this, list);
        shop_listView.setAdapter(adpter);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.add_btn:
                // Opened with the extras title_name and type "1". finish() follows, so this list
                // is not on the back stack behind the new screen.
                Intent nin = new Intent(ShopAddressActivity.this, AddAddressActivity.class);
                nin.putExtra("title_name", "添加收货地址");
                nin.putExtra("type", "1");
                startActivity(nin);
                finish();
                break;


        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        getUserAddressList();

    }


    private void getUserAddressList() {
        Map<String, Object> params = new HashMap<>();
        params.put("pageNum",pageNum);
        params.put("pageSize",pageSize);

        BusinessService.getUserAddressList(this, params, new ResponseCallback<AddressModelResult>() {
            @Override
            public void onSuccess(AddressModelResult advertisesModels) {
                // A response without content empties the list; an error leaves the old entries in
                // place.
                list.clear();
                if(advertisesModels.getContent() !=null) {
                    list.addAll(advertisesModels.getContent());
                }
                adpter.notifyDataSetChanged();
            }

            @Override
            public void onError(Response response, int errorCode, String errorMsg, Exception e) {

            }
        });

    }



}
