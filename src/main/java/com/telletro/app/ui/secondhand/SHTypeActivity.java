/*
 * Lists the second-hand categories from Constant.getSecondHandType in a plain ListView. Tapping a
 * row toasts its label and opens AddSHInfoActivity; the chosen category is not put in the intent.
 */
package com.telletro.app.ui.secondhand;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.telletro.framework.common.Constant;
import com.telletro.framework.common.baseui.UeBaseActivity;
import com.telletro.main.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Describe: 二手信息栏目
 */

public class SHTypeActivity extends UeBaseActivity {
    ListView listview;
    SHTypeAdapter shTypeAdapter;
    List<String> list=new ArrayList<>();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        baseSetContentView(R.layout.activity_shtype);
        setTitleText("二手信息");
        hiddenFooter();
        showGoBackBtn();
        initView();

    }

    private void initView(){
        // Taken before the adapter is built, so the adapter and the click handler share the same
        // list.
        list=getData();
        listview=(ListView)findViewById(R.id.listview);
        shTypeAdapter=new SHTypeAdapter(this,list);
        listview.setAdapter(shTypeAdapter);
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes the list directly because no header view is added here.
                Toast.makeText(SHTypeActivity.this,list.get(position),Toast.LENGTH_SHORT).show();
                Intent startAddSHInfo=new Intent(SHTypeActivity.this, AddSHInfoActivity.class);
                startActivity(startAddSHInfo);
            }
        });
    }

    private List<String> getData(){
        return Constant.getSecondHandType();
    }
}
