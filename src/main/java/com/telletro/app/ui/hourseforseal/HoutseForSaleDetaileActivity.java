/*
 * Shows one sale listing passed in as the "saleHourseModel" Intent extra: a swipeable image pager
 * with a position counter, the address, area, price, type and description, and a call row.
 * onCreate sets the layout and title, then initView reads the extra and fills the views. When the
 * extra is absent, the views are left unfilled and tel stays empty. Tapping the call row dials tel
 * once CALL_PHONE is granted; otherwise it asks for the permission or sends the user to the app
 * settings.
 */
package com.telletro.app.ui.hourseforseal;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.telletro.app.model.SaleHourseModel;
import com.telletro.app.ui.hourseforannounce.ImageDeAdapter;
import com.telletro.app.ui.views.ScrollViewExtend;
import com.telletro.framework.common.baseui.UeBaseActivity;
import com.telletro.main.R;

import java.util.ArrayList;
import java.util.List;

public class HoutseForSaleDetaileActivity extends UeBaseActivity implements View.OnClickListener{

    private TextView hourse_addressTx,hourse_areaTx,hourse_moneyTx,hourse_typeTx,hourse_contentTx
            ,viewflow_size;
    private FrameLayout layout_frame_viewflow;
    private SaleHourseModel leaseHourseModel;
    private RelativeLayout take_phone;
    /**
     * Number dialed by the call row, set from the model in initView.
     */
    private String tel="";

    // 广告条
    private ViewPager viewPager;
    /**
     * Image entries split out of the model, shared by the pager adapter and the page counter.
     */
    List<String> list=new ArrayList<>();

    ScrollViewExtend scrollview;

    /**
     * The field initializer runs when the activity object is built, so context is this activity;
     * onClick casts it to Activity for the permission calls.
     */
    private Context context=this;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        baseSetContentView(R.layout.activity_hourseforsale_detaile);
        setTitleText("房屋详情");

        hiddenFooter();
        showGoBackBtn();
        initView();  //初始化继而接受传递过来的值
    }

    public void initView(){
        Display mDisplay = HoutseForSaleDetaileActivity.this.getWindowManager().getDefaultDisplay();
        mDisplay.getWidth();
        // Only the height is used: the image frame is sized to a third of it, so a 1920 px display
        // gives a 640 px frame.
        int height = mDisplay.getHeight();

        leaseHourseModel=(SaleHourseModel) getIntent().getSerializableExtra("saleHourseModel");

        hourse_addressTx= (TextView)findViewById(R.id.hourse_address);
        hourse_areaTx= (TextView)findViewById(R.id.hourse_area);
        hourse_moneyTx= (TextView)findViewById(R.id.hourse_money);
        hourse_typeTx= (TextView)findViewById(R.id.hourse_type);
        hourse_contentTx= (TextView)findViewById(R.id.hourse_content);
        viewflow_size=(TextView)findViewById(R.id.viewflow_size);

        take_phone=(RelativeLayout)findViewById(R.id.take_phone);
        scrollview=(ScrollViewExtend)findViewById(R.id.scrollview);

        layout_frame_viewflow=(FrameLayout)findViewById(R.id.layout_frame_viewflow);
        layout_frame_viewflow.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,height/3));

        take_phone.setOnClickListener(this);

        if(leaseHourseModel!=null){
            // Images is a comma-separated string, and each piece becomes one pager page;
            // "a.jpg,b.jpg" gives two pages.
            String[] srr=leaseHourseModel.getImages().split(",");
            for (int i=0;i<srr.length;i++){
                list.add(srr[i]);
            }

            // The counter shows only with two or more images, and starts at 1/N because the pager
            // opens on page 0.
            if(list.size()>1){
                viewflow_size.setVisibility(View.VISIBLE);
                viewflow_size.setText("1/"+list.size());
            }else{
                viewflow_size.setVisibility(View.GONE);
            }

            viewPager = (ViewPager) findViewById(R.id.viewpager);
            viewPager.setAdapter(new ImageDeAdapter(this,list));  //加载图片

            viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                }

                @Override
                public void onPageSelected(int position) {
                    if(list.size()>1){
                        viewflow_size.setVisibility(View.VISIBLE);
                        // Pager positions are zero-based, so selecting position 2 of 5 shows 3/5.
                        viewflow_size.setText((position+1)+"/"+list.size());
                    }else{
                        viewflow_size.setVisibility(View.GONE);
                    }
                }

                @Override
                public void onPageScrollStateChanged(int state) {

                }
            });

            hourse_addressTx.setText(leaseHourseModel.getAddress());
            hourse_areaTx.setText(leaseHourseModel.getArea()+"㎡");
            hourse_moneyTx.setText(leaseHourseModel.getSaleMoney()+"万");
            // Issale 1 shows as for sale; any other value, including 2, shows as wanted.
            if(leaseHourseModel.getIssale()==1){
                hourse_typeTx.setText("出售");
            }else{
                hourse_typeTx.setText("求购");
            }
            hourse_contentTx.setText(leaseHourseModel.getContent());
            tel=leaseHourseModel.getPhoneNum();
        }

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.take_phone:
                // ACTION_CALL needs CALL_PHONE, so the call intent is sent only when that
                // permission is already granted.
                if (ContextCompat.checkSelfPermission((Activity) context,
                        Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                    // When a rationale is due, the user gets a toast and the app's system settings
                    // page instead of another prompt. Otherwise the permission dialog is shown
                    // with request code 1.
                    if(ActivityCompat.shouldShowRequestPermissionRationale((Activity) context, Manifest.permission.CALL_PHONE)){
                        Toast.makeText(context, "请授权！", Toast.LENGTH_LONG).show();
                        // 如果用户点了拒绝，则会返回true
                        // 启动应用的设置
                        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                        Uri uri = Uri.fromParts("package", context.getPackageName(), null);
                        intent.setData(uri);
                        context.startActivity(intent);
                    }else {
                        ActivityCompat.requestPermissions((Activity) context, new String[]{Manifest.permission.CALL_PHONE}, 1);
                    }
                }else{
                    // The tel: URI with ACTION_CALL places the call directly rather than opening
                    // the dialer; tel is empty when no model was passed.
                    Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + tel));
                    context.startActivity(intent);
                }
                break;
        }
    }
}
