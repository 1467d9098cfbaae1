/*
 * Collects one contest entry: title, name, address and phone from edit texts, plus a picture and
 * its description returned by SBusinessSelectPicActivity. The picture is uploaded as soon as it
 * comes back, and the upload reply fills images. Pressing commit checks the fields in a fixed
 * order and calls addBusinessForAnnounce, which sends the text fields together with images[0]. On
 * success the entry list opens and this screen closes. The right title text also opens that list.
 */
package com.telletro.app.ui.ubusinesssavefood.ubusiness;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.jph.takephoto.app.TakePhoto;
import com.telletro.app.model.BusinessTypeModel;
import com.telletro.app.model.ImageModle;
import com.telletro.app.service.account.AccountSerive;
import com.telletro.app.service.savefood.SaveFoodService;
import com.telletro.app.ui.business.HorizontalListViewAdapters;
import com.telletro.app.utils.ShareUtil;
import com.telletro.app.utils.VersionUpgrade;
import com.telletro.framework.common.alertview.OnItemClickListener;
import com.telletro.framework.common.baseui.UeBaseActivity;
import com.telletro.framework.common.zanetwork.UeHttpUrl;
import com.telletro.framework.common.zanetwork.core.ResponseCallback;
import com.telletro.main.R;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Response;

/**
 * 添加参赛商家
 */

public class SaveFoodAnnounceActivity extends UeBaseActivity implements View.OnClickListener, OnItemClickListener {
	private RelativeLayout myB_btn1,myB_btn2,myB_btn3,myB_btn4,myB_btn5,payType_layout;
	private EditText slect_title_et, slect_xiaoyu_et, slect_address_et,
			slect_phone_et,slect_miaoshu_et;

	private TextView sureBtn,business_detail1,business_detail2,business_detail3,business_detail4,business_detail5;
	/**
	 * Sent with the picture-screen launch and matched in onActivityResult to know the result
	 * carries a picture and description.
	 */
	private static final int REQUEST_CODE_EDIT_detail1 = 1;
	private ImageView back,repair_add_ad2,repair_add_ad3,repair_add_ad4,repair_add_ad5,repair_add_add1;
	private Context context;
	private TakePhoto takePhoto;
    
	/**
	 * content1 is filled only from the picture screen's result, never from an edit text, so it
	 * stays empty until a picture has been picked.
	 */
	private String state = "1",businessName="",title="",address="",content1="";
	/**
	 * Slot i takes the i-th comma-separated part of the upload reply; only slot 0 is read when
	 * posting.
	 */
	private String[] images=new String[6];
	private String content2="",content3="",content4="",content5="";
	private String phoneNum="";
	/**
	 * Each returned pick replaces the map held here, and every upload sends the whole list, so
	 * only the latest pick is sent.
	 */
	List<Map<String, Object>> imgList=new ArrayList<Map<String, Object>>();
	/**
	 * onItemClick sets payType to "4"; none of these three values is sent by
	 * addBusinessForAnnounce.
	 */
	private String payType="1",wxfee="0.00",fee="0.00";
	TextView slect_payType;
	/**
	 * onItemClick acts only while this equals "3", and it is not changed in this class.
	 */
	private String isAlert="3";
	private String businessTypeId="", businessTypeName="";
	List<BusinessTypeModel> typeModelList = new ArrayList<BusinessTypeModel>();
	private Button select_ok,select_cancle;
	private ListView type_list;
	TextView tips_layout;
	
	HorizontalListViewAdapters horizontalListViewAdapter;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		baseSetContentView(R.layout.activity_business_savefood_announces);
		setTitleText("添加参赛商家");
		hiddenFooter();
		showGoBackBtn();		
		setRightText("参赛列表");
		
		tips_layout=(TextView) findViewById(R.id.tips_layout);
		slect_title_et = (EditText) findViewById(R.id.slect_title_et);
		slect_xiaoyu_et= (EditText) findViewById(R.id.slect_xiaoyu_et);
		slect_address_et = (EditText) findViewById(R.id.slect_address_et);
		slect_miaoshu_et = (EditText) findViewById(R.id.slect_miaoshu_et);
		slect_phone_et = (EditText) findViewById(R.id.slect_phone_et);
		sureBtn = (TextView) findViewById(R.id.commit);
		business_detail1 = (TextView) findViewById(R.id.business_detail1);
		business_detail2 = (TextView) findViewById(R.id.business_detail2);
		business_detail3 = (TextView) findViewById(R.id.business_detail3);
		business_detail4 = (TextView) findViewById(R.id.business_detail4);
		business_detail5 = (TextView) findViewById(R.id.business_detail5);
		myB_btn1 = (RelativeLayout) findViewById(R.id.myB_btn1);
		select_ok=(Button) findViewById(R.id.btn_cancle);
		select_cancle=(Button) findViewById(R.id.btn_ok);   
		select_cancle.setOnClickListener(this);
		select_ok.setOnClickListener(this);
		type_list = (ListView) findViewById(R.id.type_list);
		repair_add_add1 = (ImageView) findViewById(R.id.repair_add_add1);
		payType_layout = (RelativeLayout) findViewById(R.id.payType_layout);
		payType_layout.setOnClickListener(this);
		slect_payType = (TextView) findViewById(R.id.slect_payType);
		myB_btn1.setOnClickListener(this);
		sureBtn.setOnClickListener(this);
		// Handled by the R.id.right case in onClick, which opens the entry list.
		getRightTextView().setOnClickListener(this);
		
		new VersionUpgrade().upgradeVersion(this);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.right:
			Intent startBusinessList = new Intent(this,
					SaveFoodBusinessListActivity.class);
			startActivity(startBusinessList);
			break;
		case R.id.commit:
			// The fields are copied at commit time, so the post sends what was on screen when
			// commit was pressed; title is also read later by onItemClick.
			title = slect_title_et.getText().toString();
			businessName = slect_xiaoyu_et.getText().toString();
			address = slect_address_et.getText().toString();
			phoneNum = slect_phone_et.getText().toString();
			// Checks run in order and the first failing one shows its message and ends the click;
			// with an empty title and an empty address only the title message appears.
			if (TextUtils.isEmpty(title)) {
				Toast.makeText(this, "商家标题不能为空", Toast.LENGTH_SHORT).show();
				break;
			}
			
			if (TextUtils.isEmpty(businessName)) {
				Toast.makeText(this, "商家名称不能为空", Toast.LENGTH_SHORT).show();
				break;
			}
			if (TextUtils.isEmpty(address)) {
				Toast.makeText(this, "地址不能为空", Toast.LENGTH_SHORT).show();
				break;
			}
			
			if (TextUtils.isEmpty(phoneNum)) {
				Toast.makeText(this, "联系电话不能为空", Toast.LENGTH_SHORT).show();
				break;
			}
			
			// The description comes from the picture screen, so this check fails until a picture
			// and its description have been returned.
			if (TextUtils.isEmpty(content1)) {
				Toast.makeText(this, "描述不能为空", Toast.LENGTH_SHORT).show();
				break;
			}
			
            // images[0] is null until the upload of the latest pick has succeeded.
            if (images[0] == null) {
				Toast.makeText(this, "图片上传失败，请重新选择图片", Toast.LENGTH_SHORT).show();
				break;
			}
            addBusinessForAnnounce();
          break;
          
		case R.id.myB_btn1:
			 // The chosen picture and description come back in onActivityResult under
			 // REQUEST_CODE_EDIT_detail1.
			 Intent in1 = new Intent(this, SBusinessSelectPicActivity.class);
	         startActivityForResult(in1, REQUEST_CODE_EDIT_detail1);
	         break;
			
		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A new map is built for each result and is put into imgList only for the picture request
		// code.
		Map<String, Object> params=new HashMap<String,Object>();
		if (resultCode == Activity.RESULT_OK) {
			switch (requestCode) {
			case REQUEST_CODE_EDIT_detail1:
				// Reads the description and local file path that the picture screen returns under
				// the keys contentVal and imgpath.
				content1 = data.getStringExtra("contentVal");
				String imgpath=data.getStringExtra("imgpath");
				File file = new File(imgpath);
				params.put("file1", file);
				params.put("content1", content1);
				imgList.clear();
				imgList.add(params);
				// Clears the previous upload's address so that commit is blocked until the upload
				// of this new picture succeeds.
				images[0] = null;
				business_detail1.setText(content1);
				// The preview is loaded from the local file and does not depend on the upload.
				Glide.with(context).load(new File(imgpath)).asBitmap().into(repair_add_add1);
				// The upload runs asynchronously. A commit pressed before its reply arrives finds
				// images[0] still null.
				uploadImage();
				break;
			}
        }
	}

	@Override
	protected void onResume() {
		super.onResume();
		
	}
	
	/**
	 * 发布参赛商家
	 */
	private void addBusinessForAnnounce() {
		Map<String, Object> params=new HashMap<String,Object>();
		params.put("title", title);
		params.put("foodName", businessName);
		params.put("content", content1);
		params.put("address", address);
		// Set by the upload callback; onError leaves images untouched.
		params.put("image", images[0]);
		params.put("phone", phoneNum);
		
		// On success the list screen opens and finish() closes this form. On error only a toast
		// shows, and the form keeps its values so commit can be pressed again.
		SaveFoodService.saveFood(this, params, new ResponseCallback<Map>() {
			@Override
			public void onSuccess(Map t) {
				Toast.makeText(SaveFoodAnnounceActivity.this, "发布成功", Toast.LENGTH_SHORT).show();
				Intent in = new Intent(SaveFoodAnnounceActivity.this,
						SaveFoodBusinessListActivity.class);
				startActivity(in);
				finish();
			}

			@Override
			public void onError(Response response, int errorCode, String errorMsg, Exception e) {
				Toast.makeText(SaveFoodAnnounceActivity.this, "发布失败", Toast.LENGTH_SHORT).show();
			}
		});
	}
	
	/**
	 * 上传图片
	 */
	private void uploadImage() {
		AccountSerive.uploadImage(this, imgList, new ResponseCallback<ImageModle>() {

			@Override
			public void onSuccess(ImageModle imageModel) {
				// The reply's image string is split on commas and copied from index 0; a reply of
				// "a,b" sets images[0] to "a" and images[1] to "b".
				String[] imageUrls = imageModel.getImages().split(",");
				for (int i = 0; i < imageUrls.length; i++) {
					images[i]=imageUrls[i];
				}
				
			}

			// A failed upload changes nothing, so images[0] stays null and commit shows the
			// re-pick message.
			@Override
			public void onError(Response response, int errorCode, String errorMsg, Exception e) {
			}
		});

	}

	@Override
	public void onItemClick(Object o, int position) {
		// Only the first item, and only while isAlert is "3", sets payType and calls
		// ShareUtil.showWxCore. The call passes a download-page link and an icon link built from
		// UeHttpUrl.BaseHttpUrl(), together with title, which is empty until commit has been
		// pressed once.
		if(isAlert.equals("3")&&position==0) {
			payType="4";
			ShareUtil.showWxCore(context,"优e生活",UeHttpUrl.BaseHttpUrl()+"/telletro/download.html",title, UeHttpUrl.BaseHttpUrl()+"/telletro/images/ic_launcher.png");
		}
	}

}
