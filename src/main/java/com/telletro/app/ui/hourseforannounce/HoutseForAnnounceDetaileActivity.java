/*
 * Shows one rental listing passed in the starting intent as a LeaseHourseModel under the key
 * "leaseHourseModel". initView fills the text views, builds the image list for a ViewPager backed
 * by ImageDeAdapter, and keeps a "current/total" counter in step with the selected page. It also
 * stores the listing's phone number in tel, which onClick reads when the call area is tapped. A
 * tap first checks the CALL_PHONE permission, then either sends the user to the app's settings
 * page, asks for the permission, or starts the call. Nothing is filled in when the intent carries
 * no model.
 */
package com.telletro.app.ui.hourseforannounce;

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
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.telletro.app.model.LeaseHourseModel;
import com.telletro.app.ui.views.ScrollViewExtend;
import com.telletro.framework.common.baseui.UeBaseActivity;
import com.telletro.main.R;

import java.util.ArrayList;
import java.util.List;

public class HoutseForAnnounceDetaileActivity extends UeBaseActivity implements View.OnClickListener {
	private LeaseHourseModel leaseHourseModel;
    ScrollViewExtend scrollview;
    private RelativeLayout take_phone;
    /**
     * Set from the model at the end of initView and read by onClick to build the "tel:" URI; it
     * keeps its initial value when no model was passed.
     */
    private String tel="";
	/**
	 * Image names taken from the model's comma-separated images string; this same list object is
	 * handed to ImageDeAdapter and read by the page listener for the total count.
	 */
	List<String> list = new ArrayList<>();
    private ViewPager viewpager;
    private Context context;
    private TextView hourse_addressTx,hourse_areaTx,hourse_moneyTx,hourse_typeTx,hourse_contentTx;
	private FrameLayout layout_frame_viewflow;
	private TextView viewflow_size;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        baseSetContentView(R.layout.activity_hourseforannounce_detaile);
        setTitleText("房屋详情");
        hiddenFooter();
        showGoBackBtn();
        initView();

    }

    /**
     * Must run after the content view is set, since every view lookup below depends on that
     * layout.
     */
    public void initView(){
        Display mDisplay = getWindowManager().getDefaultDisplay();
        int width = mDisplay.getWidth();
        int height = mDisplay.getHeight();
        leaseHourseModel = (LeaseHourseModel) getIntent().getSerializableExtra("leaseHourseModel");
        hourse_addressTx = (TextView) findViewById(R.id.hourse_address);
        hourse_areaTx = (TextView) findViewById(R.id.hourse_area);
        hourse_moneyTx = (TextView) findViewById(R.id.hourse_money);
        hourse_typeTx = (TextView) findViewById(R.id.hourse_type);
        hourse_contentTx = (TextView) findViewById(R.id.hourse_content);
        viewflow_size = (TextView) findViewById(R.id.viewflow_size);
        take_phone = (RelativeLayout) findViewById(R.id.take_phone);
        scrollview = (ScrollViewExtend) findViewById(R.id.scrollview);

		layout_frame_viewflow = (FrameLayout) findViewById(R.id.layout_frame_viewflow);
		// The image frame takes a third of the display height, so a 1920-pixel-high display gives
		// a 640-pixel frame.
		layout_frame_viewflow.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, height / 3));
        take_phone.setOnClickListener(this);
        if (leaseHourseModel!=null){
			// Splitting on commas gives one pager page per name, so "a.jpg,b.jpg,c.jpg" gives
			// three entries and a counter starting at "1/3".
			String[] strs = leaseHourseModel.getImages().split(",");
            for (int i = 0; i < strs.length; i++) {
				list.add(strs[i]);
			}
			// With one image the counter is hidden, so a single page shows no "1/1".
			if (list.size() > 1) {
				viewflow_size.setVisibility(View.VISIBLE);
				viewflow_size.setText("1" + "/" + list.size());
			} else {
				viewflow_size.setVisibility(View.GONE);
			}
        	viewpager = (ViewPager) findViewById(R.id.viewpager);
			viewpager.setAdapter(new ImageDeAdapter(this,list));
			viewpager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
				@Override
				public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

				}

				@Override
				public void onPageSelected(int position) {
					if (list.size() > 1) {
						viewflow_size.setVisibility(View.VISIBLE);
						// position starts at 0, so adding 1 gives the label the user sees;
						// selecting position 2 of three images shows "3/3".
						viewflow_size.setText((position + 1) + "" + "/" + list.size());
					} else {
						viewflow_size.setVisibility(View.GONE);
					}

				}

				@Override
				public void onPageScrollStateChanged(int state) {

				}
			});


        	hourse_addressTx.setText(leaseHourseModel.getAddress());
        	hourse_areaTx.setText(leaseHourseModel.getArea()+"㎡");
        	hourse_moneyTx.setText(leaseHourseModel.getLeaseMoney()+"元/月");
        	// A type of 1 gets the first label, and any other value gets the second.
        	if (leaseHourseModel.getLeasehourseType()==1){
        		hourse_typeTx.setText("整租");
			}else{
				hourse_typeTx.setText("合租");
			}
        	hourse_contentTx.setText(leaseHourseModel.getContent());
        	tel = leaseHourseModel.getPhoneNum();
        }

    }
    

    @Override 
    public void onClick(View view) {
    	switch (view.getId()) {
		// The call is placed only when CALL_PHONE is already granted, because ACTION_CALL dials
		// straight away and needs that permission.
		case R.id.take_phone:
			//获取权限状态
			if (ContextCompat.checkSelfPermission((Activity) context, Manifest.permission.CALL_PHONE)
					!= PackageManager.PERMISSION_GRANTED) {
				// 是否需要显示权限申请提示(第二次申请的时候，如果用户选中不再提示将返回false)
				if (ActivityCompat.shouldShowRequestPermissionRationale((Activity) context, Manifest.permission.CALL_PHONE)) {
					// When the system says a rationale should be shown, the app opens its own
					// details page in system settings and returns without requesting the
					// permission again.
					Toast.makeText(context, "请授权！", Toast.LENGTH_LONG).show();
					// 跳转到系统设置权限页面
					Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
					// A "package" URI with this app's package name tells the settings screen which
					// app's details to open.
					Uri uri = Uri.fromParts("package", context.getPackageName(), null);
					intent.setData(uri);
					context.startActivity(intent);
					return;
				}
				//申请权限，字符串数组对应AndroidManifest.xml中申请的权限
				ActivityCompat.requestPermissions((Activity) context, new String[]{Manifest.permission.CALL_PHONE}, 1);

			} else {//有权限直接拨号
				// In the branch before this one, the code only asks for the permission with
				// request code 1, so that tap places no call. A later tap, once the permission is
				// held, reaches this line.
				Intent phone_intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + tel));
				context.startActivity(phone_intent);
			}

    		break;

		default:
			break;
		}
    }
}
