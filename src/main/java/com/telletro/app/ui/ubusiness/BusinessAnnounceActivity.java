/*
 * Collects a merchant listing on one screen and publishes it after a payment or a share. Five
 * detail slots each get a text and an image path back from BusinessSelectPicActivity through
 * onActivityResult, which stores them in content1..content5 and imgList; the type panel, the
 * checkbox pairs and the text fields fill the remaining fields. Pressing commit validates
 * everything and opens a payment sheet. Its choice, in onItemClick, either checks the balance from
 * getByIdUserInfo against the price from getPrice, starts a WeChat payment, or starts a share.
 * Balance payment calls uploadImage directly, while the other two rely on onResume seeing a static
 * flag on another class set to 1. uploadImage then maps the returned URLs into images and calls
 * addBusinessForAnnounce, which posts the listing and opens the business list.
 */
package com.telletro.app.ui.ubusiness;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.jph.takephoto.app.TakePhoto;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.telletro.app.model.BusinessTypeModel;
import com.telletro.app.model.BusinessTypeModleResult;
import com.telletro.app.model.ImageModle;
import com.telletro.app.model.PayInfoModel;
import com.telletro.app.model.PriceModel;
import com.telletro.app.model.RemainingsumModel;
import com.telletro.app.service.Business.BusinessService;
import com.telletro.app.service.account.AccountSerive;
import com.telletro.app.service.payinfo.PayInfoService;
import com.telletro.app.ui.business.HorizontalListViewAdapters;
import com.telletro.app.utils.ShareUtil;
import com.telletro.app.utils.VersionUpgrade;
import com.telletro.framework.common.Constant;
import com.telletro.framework.common.alertview.AlertView;
import com.telletro.framework.common.alertview.OnItemClickListener;
import com.telletro.framework.common.baseui.UeBaseActivity;
import com.telletro.framework.common.zanetwork.UeHttpUrl;
import com.telletro.framework.common.zanetwork.core.ResponseCallback;
import com.telletro.framework.utils.SharedPreferencesUtils;
import com.telletro.main.R;
import com.telletro.main.wxapi.WXEntryActivity;
import com.telletro.main.wxapi.WXPayEntryActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import okhttp3.Response;

/**
 * 描述：商家发布
 */

public class BusinessAnnounceActivity extends UeBaseActivity implements
		View.OnClickListener ,OnItemClickListener {

	private ImageView back;
	private TextView sureBtn; // 确定
	private Context context;

	private EditText slect_title_et, slect_xiaoyu_et, slect_address_et,
			slect_miaoshu_et, slect_phone_et; // 商家标题，商家名字，地址，描述，联系电话
	private TextView business_detail1, business_detail2, business_detail3,
			business_detail4, business_detail5;
	/**
	 * Request codes for the five detail slots; onActivityResult uses them to decide which slot's
	 * text, image and thumbnail to fill.
	 */
	private static final int REQUEST_CODE_EDIT_detail1 = 1; // 跳转到编辑资料1
	private static final int REQUEST_CODE_EDIT_detail2 = 2; // 跳转到编辑资料2
	private static final int REQUEST_CODE_EDIT_detail3 = 3; // 跳转到编辑资料3
	private static final int REQUEST_CODE_EDIT_detail4 = 4; // 跳转到编辑资料4
	private static final int REQUEST_CODE_EDIT_detail5 = 5; // 跳转到编辑资料5
	private RelativeLayout myB_btn1, myB_btn2, myB_btn3, myB_btn4, myB_btn5, select_type,businessType_layout;
	private Button select_ok, select_cancle;
	private TextView slect_businessType;
	private ListView type_list;

	private ImageView repair_add_add1, repair_add_ad2, repair_add_ad3,
			repair_add_ad4, repair_add_ad5; // 图片
	private CheckBox bucheckbox, bannercheckbox; // 选通知公告，选banner
	private CheckBox yescheckbox, nocheckbox; // 选外卖，选非外卖
	private CheckBox ancheckbox, turncheckbox;
	private String state = "1";
	private String businessName = ""; // 商家名字
	private String title = ""; // 商家标题
	private String address = ""; // 商家地址
	private String content1 = ""; // 内容1
	/**
	 * Filled only by uploadImage's success callback: slot N's URL goes to index N-1, and a slot
	 * with no URL stays null, which addBusinessForAnnounce sends as an empty string for
	 * images2..images5.
	 */
	private String[] images = new String[6]; // 所有图片地址
	private String content2 = ""; // 内容2
	private String content3 = ""; // 内容3
	private String content4 = ""; // 内容4
	private String content5 = ""; // 内容5
	private String phoneNum = ""; // 联系电话
	/**
	 * Sent as type: "1" while bucheckbox was the last box checked in its pair, "2" after
	 * bannercheckbox; the default matches bucheckbox.
	 */
	private String type = "1";
	/**
	 * Sent as istakeout: "2" after yescheckbox was checked, "1" after nocheckbox.
	 */
	private String istakeout = "2";
	/**
	 * Sent as istransfe: "1" after ancheckbox was checked, "2" after turncheckbox.
	 */
	private String istransfe = "1";
	/**
	 * Keys are the slot numbers 1 to 5; picking a slot again replaces its entry, and the TreeMap
	 * yields values in ascending key order, which uploadImage relies on to match returned URLs to
	 * slots.
	 */
	Map<Integer, Map<String, Object>> imgList = new TreeMap<>(); // 每个栏位一张图片，按栏位顺序上传

	private RelativeLayout payType_layout;
	TextView slect_payType;
	/**
	 * Set in onItemClick to "1" for balance, "2" for WeChat pay and "4" for a share, and sent with
	 * the listing.
	 */
	private String payType = "1";
	/**
	 * Price string from getPrice; it is divided by 100 when compared with the balance or shown in
	 * the tips line, but payInfo sends it unchanged as fee. It stays "0.00" until getPrice
	 * succeeds.
	 */
	private String wxfee = "0.00";
	/**
	 * Account balance from getByIdUserInfo, compared as is against wxfee / 100; it stays "0.00" if
	 * that request fails.
	 */
	private String fee = "0.00";
	TextView tips_layout;
	
	/**
	 * onItemClick acts only while this equals "3", which the commit branch sets just before
	 * showing the payment sheet.
	 */
	private String isAlert = "3";
	
	/**
	 * Set by clickItem and cleared by the btn_cancle branch; an empty value blocks commit.
	 */
	private String businessTypeId = "";
	private String businessTypeName = "";
	HorizontalListViewAdapters horizontalListViewAdapter;
	/**
	 * The same list object backs horizontalListViewAdapter, so getBusinessType refills it in place
	 * and only has to notify the adapter.
	 */
	List<BusinessTypeModel> typeModelList = new ArrayList<BusinessTypeModel>();

	private TakePhoto takePhoto;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = BusinessAnnounceActivity.this;
		baseSetContentView(R.layout.activity_business_announces);
		setTitleText("商家发布");
		hiddenFooter();
		showGoBackBtn();
		setRightText("商家列表");

		tips_layout = (TextView) findViewById(R.id.tips_layout);

		slect_title_et = (EditText) findViewById(R.id.slect_title_et);
		slect_xiaoyu_et = (EditText) findViewById(R.id.slect_xiaoyu_et);
		slect_address_et = (EditText) findViewById(R.id.slect_address_et);
		slect_miaoshu_et = (EditText) findViewById(R.id.slect_miaoshu_et);
		slect_phone_et = (EditText) findViewById(R.id.slect_phone_et);

		sureBtn = (TextView) findViewById(R.id.commit);

		business_detail1 = (TextView) findViewById(R.id.business_detail1);
		business_detail2 = (TextView) findViewById(R.id.business_detail2);
		business_detail3 = (TextView) findViewById(R.id.business_detail3);
		business_detail4 = (TextView) findViewById(R.id.business_detail4);
		business_detail5 = (TextView) findViewById(R.id.business_detail5);
		
		slect_businessType = (TextView) findViewById(R.id.slect_businessType);

		myB_btn1 = (RelativeLayout) findViewById(R.id.myB_btn1);
		myB_btn2 = (RelativeLayout) findViewById(R.id.myB_btn2);
		myB_btn3 = (RelativeLayout) findViewById(R.id.myB_btn3);
		myB_btn4 = (RelativeLayout) findViewById(R.id.myB_btn4);
		myB_btn5 = (RelativeLayout) findViewById(R.id.myB_btn5);
		
		select_type = (RelativeLayout) findViewById(R.id.select_type);
		
		businessType_layout = (RelativeLayout) findViewById(R.id.businessType_layout);
		businessType_layout.setOnClickListener(this);

		select_ok = (Button) findViewById(R.id.btn_cancle);
		select_cancle = (Button) findViewById(R.id.btn_ok);
		
		select_cancle.setOnClickListener(this);
		select_ok.setOnClickListener(this);
		
		type_list = (ListView) findViewById(R.id.type_list);

		repair_add_add1 = (ImageView) findViewById(R.id.repair_add_add1);
		repair_add_ad2 = (ImageView) findViewById(R.id.repair_add_add2);
		repair_add_ad3 = (ImageView) findViewById(R.id.repair_add_add3);
		repair_add_ad4 = (ImageView) findViewById(R.id.repair_add_add4);
		repair_add_ad5 = (ImageView) findViewById(R.id.repair_add_add5);

		bucheckbox = (CheckBox) findViewById(R.id.bucheckbox);
		bannercheckbox = (CheckBox) findViewById(R.id.bannercheckbox);
		yescheckbox = (CheckBox) findViewById(R.id.yescheckbox);
		nocheckbox = (CheckBox) findViewById(R.id.nocheckbox);
		ancheckbox = (CheckBox) findViewById(R.id.ancheckbox);
		turncheckbox = (CheckBox) findViewById(R.id.turncheckbox);

		payType_layout = (RelativeLayout) findViewById(R.id.payType_layout);
		payType_layout.setOnClickListener(this);

		slect_payType = (TextView) findViewById(R.id.slect_payType);
		
		// Starts the balance request; its reply fills fee and the pay-type label whenever it
		// arrives.
		getByIdUserInfo();
		myB_btn1.setOnClickListener(this);
		myB_btn2.setOnClickListener(this);
		myB_btn3.setOnClickListener(this);
		myB_btn4.setOnClickListener(this);
		myB_btn5.setOnClickListener(this);
		sureBtn.setOnClickListener(this);
		
		// The adapter shares typeModelList, so later refills by getBusinessType show up after
		// notifyDataSetChanged.
		horizontalListViewAdapter = new HorizontalListViewAdapters(this, typeModelList);
		type_list.setAdapter(horizontalListViewAdapter);
		type_list.setOnItemClickListener(clickItem);
		
		getRightTextView().setOnClickListener(this);
		checkbox();
		// Loads the price so wxfee is ready before a pay option is chosen; until it answers, the
		// balance check compares against 0.
		getPrice();
		
		VersionUpgrade versionUpgrade = new VersionUpgrade();
		versionUpgrade.upgradeVersion(BusinessAnnounceActivity.this);
	}
	
	/**
	 * Fetches the account balance into fee and shows it in red inside the pay-type label; errors
	 * are ignored, so fee keeps its last value, "0.00" at start.
	 */
	private void getByIdUserInfo() {
		AccountSerive.getByIdUserInfo(BusinessAnnounceActivity.this,
				new ResponseCallback<RemainingsumModel>() {
					@Override
					public void onSuccess(RemainingsumModel remainingsum) {
						fee = remainingsum.getRemainingsum();
						slect_payType.setText(Html
								.fromHtml("<font>账户余额(<font color='red'>"
										+ "余额:" + fee + "</font>)</font>"));
					}

					@Override
					public void onError(Response response, int errorCode,
							String errorMsg, Exception e) {

					}
				});
	}

	/**
	 * Dispatches every click registered in onCreate by view id; the commit branch is the only path
	 * into payment and publishing.
	 */
	@Override
	public void onClick(View v) {
		Intent in;
		switch (v.getId()) {
		case R.id.right:
			Intent startBusinessList=new Intent(BusinessAnnounceActivity.this, BusinessListActivity.class);
			startActivity(startBusinessList);
			break;
		// Reads the four text fields, then checks each required value in order and stops at the
		// first empty one with a toast; content1..content5 and businessTypeId come from the slot
		// and type pickers, not from these fields.
		case R.id.commit:
			title = slect_title_et.getText().toString();
			businessName = slect_xiaoyu_et.getText().toString();
			address = slect_address_et.getText().toString();
			phoneNum = slect_phone_et.getText().toString();
			if (TextUtils.isEmpty(title)) {
				Toast.makeText(BusinessAnnounceActivity.this, "商家标题不能为空",
						Toast.LENGTH_SHORT).show();
				return;
			}
			if (TextUtils.isEmpty(businessName)) {
				Toast.makeText(BusinessAnnounceActivity.this, "商家名称不能为空",
						Toast.LENGTH_SHORT).show();
				return;
			}
			if (TextUtils.isEmpty(address)) {
				Toast.makeText(BusinessAnnounceActivity.this, "地址不能为空",
						Toast.LENGTH_SHORT).show();
				return;
			}
			if (TextUtils.isEmpty(phoneNum)) {
				Toast.makeText(BusinessAnnounceActivity.this, "联系电话不能为空",
						Toast.LENGTH_SHORT).show();
				return;
			}
			if (TextUtils.isEmpty(content1)) {
				Toast.makeText(BusinessAnnounceActivity.this, "描述不能为空",
						Toast.LENGTH_SHORT).show();
				return;
			}
			if (TextUtils.isEmpty(businessTypeId)) {
				Toast.makeText(BusinessAnnounceActivity.this, "商家类型不能为空",
						Toast.LENGTH_SHORT).show();
				return;
			}
			if (TextUtils.isEmpty(content2)) {
				Toast.makeText(BusinessAnnounceActivity.this, "描述不能为空",
						Toast.LENGTH_SHORT).show();
				return;
			}
			if (TextUtils.isEmpty(content3)) {
				Toast.makeText(BusinessAnnounceActivity.this, "描述不能为空",
						Toast.LENGTH_SHORT).show();
				return;
			}
			if (TextUtils.isEmpty(content4)) {
				Toast.makeText(BusinessAnnounceActivity.this, "描述不能为空",
						Toast.LENGTH_SHORT).show();
				return;
			}
			if (TextUtils.isEmpty(content5)) {
				Toast.makeText(BusinessAnnounceActivity.this, "描述不能为空",
						Toast.LENGTH_SHORT).show();
				return;
			}
			// Arms onItemClick so it handles the sheet shown next.
			isAlert = "3";

			String s = "账户余额支付(余额:" + fee + "元)";
			// The item order fixes the positions onItemClick reads: 0 is the share, 1 the balance
			// (the label embeds fee), 2 WeChat pay.
			new AlertView("支付类型", null, "取消", null, new String[] { "分享朋友圈免费发布", s, "微信支付" },
					BusinessAnnounceActivity.this, AlertView.Style.ActionSheet, BusinessAnnounceActivity.this).show();
			break;
		// Shows the type panel and refetches the type list every time it opens.
		case R.id.businessType_layout:
			select_type.setVisibility(View.VISIBLE);
			getBusinessType();
			break;
		// Each slot button opens the picker with its own request code, 1 to 5, so the result comes
		// back to the matching slot.
		case R.id.myB_btn1:
			in = new Intent(BusinessAnnounceActivity.this,
					BusinessSelectPicActivity.class);
			startActivityForResult(in, REQUEST_CODE_EDIT_detail1);
			break;
		case R.id.myB_btn2:
			in = new Intent(BusinessAnnounceActivity.this,
					BusinessSelectPicActivity.class);
			startActivityForResult(in, REQUEST_CODE_EDIT_detail2);
			break;
		case R.id.myB_btn3:
			in = new Intent(BusinessAnnounceActivity.this,
					BusinessSelectPicActivity.class);
			startActivityForResult(in, REQUEST_CODE_EDIT_detail3);
			break;
		case R.id.myB_btn4:
			in = new Intent(BusinessAnnounceActivity.this,
					BusinessSelectPicActivity.class);
			startActivityForResult(in, REQUEST_CODE_EDIT_detail4);
			break;
		case R.id.myB_btn5:
			in = new Intent(BusinessAnnounceActivity.this,
					BusinessSelectPicActivity.class);
			startActivityForResult(in, REQUEST_CODE_EDIT_detail5);
			break;
			
		// Closing the panel this way drops any selection, so commit stays blocked until a type is
		// picked and confirmed again.
		case R.id.btn_cancle:
			select_type.setVisibility(View.GONE);
			businessTypeName = "";
			businessTypeId = "";
			slect_businessType.setText("请选择商家类型");
			break;
		// Keeps the selection made through clickItem and shows its name; if nothing was tapped,
		// the label shows the empty name.
		case R.id.btn_ok:
			select_type.setVisibility(View.GONE);
			slect_businessType.setText(businessTypeName);
			break;
		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		// Only RESULT_OK results are handled. A fresh params map is built per call, so each
		// imgList entry holds just its own slot's fileN and contentN keys.
		super.onActivityResult(requestCode, resultCode, data);
		Map<String, Object> params = new HashMap<String, Object>();
		switch (resultCode) {
		case RESULT_OK:
			switch (requestCode) {
			case REQUEST_CODE_EDIT_detail1:
				// The text stored here is what commit checks for non-empty, so a slot counts as
				// done only after the picker returns for it.
				content1 = data.getStringExtra("contentVal");
				String imgpath = data.getStringExtra("imgpath");
				File file1 = new File(imgpath);
				params.put("file1", file1);
				params.put("content1", content1);
				imgList.put(1, params);
				business_detail1.setText(content1);
				// Shows the chosen image as a bitmap in the slot's thumbnail.
				Glide.with(context).load(new File(imgpath))
						.asBitmap().into(repair_add_add1);
				break;
			case REQUEST_CODE_EDIT_detail2:
				content2 = data.getStringExtra("contentVal");
				String imgpath2 = data.getStringExtra("imgpath");
				File file2 = new File(imgpath2);
				params.put("file2", file2);
				params.put("content2", content2);
				imgList.put(2, params);
				business_detail2.setText(content2);
				Glide.with(context).load(new File(imgpath2))
						.asBitmap().into(repair_add_ad2);
				break;
			case REQUEST_CODE_EDIT_detail3:
				content3 = data.getStringExtra("contentVal");
				String imgpath3 = data.getStringExtra("imgpath");
				File file3 = new File(imgpath3);
				params.put("file3", file3);
				params.put("content3", content3);
				imgList.put(3, params);
				business_detail3.setText(content3);
				Glide.with(context).load(new File(imgpath3))
						.asBitmap().into(repair_add_ad3);
				break;
			case REQUEST_CODE_EDIT_detail4:
				content4 = data.getStringExtra("contentVal");
				String imgpath4 = data.getStringExtra("imgpath");
				File file4 = new File(imgpath4);
				params.put("file4", file4);
				params.put("content4", content4);
				imgList.put(4, params);
				business_detail4.setText(content4);
				Glide.with(context).load(new File(imgpath4))
						.asBitmap().into(repair_add_ad4);
				break;
			case REQUEST_CODE_EDIT_detail5:
				content5 = data.getStringExtra("contentVal");
				String imgpath5 = data.getStringExtra("imgpath");
				File file5 = new File(imgpath5);
				params.put("file5", file5);
				params.put("content5", content5);
				imgList.put(5, params);
				business_detail5.setText(content5); 
				Glide.with(context).load(new File(imgpath5))
						.asBitmap().into(repair_add_ad5);
				break;
			}
		}
	}

	@Override
	protected void onResume() {
		// Returning from payment or a share lands here. Each static flag equal to 1 triggers the
		// upload and is reset to -1 first, so a later resume does not upload again; the two share
		// flags are checked with else if, so only one of them is consumed per resume.
		super.onResume();
		if (WXPayEntryActivity.refreshFlag == 1) {
			WXPayEntryActivity.refreshFlag = -1;
			uploadImage();
		}
		if (ShareUtil.shareFlag == 1) {
			ShareUtil.shareFlag = -1;
			uploadImage();
		} else if(WXEntryActivity.shareFlag==1){
			WXEntryActivity.shareFlag = -1;
			uploadImage();
		}
	}

	/**
	 * 发布商家信息
	 */
	private void addBusinessForAnnounce() {
		// Builds the publish request from the fields captured at commit, the slot texts, the
		// selected type and the uploaded image URLs; images1 is sent as is, while missing
		// images2..images5 become empty strings.
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("title", title);
		params.put("businessName", businessName);
		params.put("content1", content1);
		params.put("content2", content2);
		params.put("content3", content3);
		params.put("content4", content4);
		params.put("content5", content5);
		params.put("payType", payType);
		params.put("address", address);
		params.put("images1", images[0]);
		params.put("businessTypeId", businessTypeId);
		if (images[1] == null) {
			params.put("images2", "");
		} else {
			params.put("images2", images[1]);
		}
		if (images[2] == null) {
			params.put("images3", "");
		} else {
			params.put("images3", images[2]);
		}
		if (images[3] == null) {
			params.put("images4", "");
		} else {
			params.put("images4", images[3]);
		}
		if (images[4] == null) {
			params.put("images5", "");
		} else {
			params.put("images5", images[4]);
		}
		params.put("phoneNum", phoneNum);
		params.put("type", type);
		params.put("istransfe", istransfe);
		params.put("istakeout", istakeout);
		params.put("istakeout", istakeout);
		// On success shows a toast, opens the business list and finishes this screen; on error it
		// only shows a toast, so the form stays filled and commit can be pressed again.
		BusinessService.addBusinessforannounce(
				BusinessAnnounceActivity.this, params,
				new ResponseCallback<Map>() {

					@Override
					public void onSuccess(Map map) {
						Toast.makeText(
								BusinessAnnounceActivity.this,
								"发布成功",
								Toast.LENGTH_SHORT).show();
						Intent in = new Intent(BusinessAnnounceActivity.this,
								BusinessListActivity.class);
						startActivity(in);
						finish();
					}

					@Override
					public void onError(Response response, int errorCode,
							String errorMsg, Exception e) {
						Toast.makeText(
								BusinessAnnounceActivity.this,
								"发布失败，请重试",
								Toast.LENGTH_SHORT).show();
					}
				});
	}

	/**
	 * 上传图片，成功后发布商家信息
	 */
	private void uploadImage() {
		// Sends the slot maps in ascending slot order; the listing is published only after this
		// request succeeds, and a failure just shows a toast.
		AccountSerive.uploadImage(BusinessAnnounceActivity.this, new ArrayList<>(imgList.values()),
				new ResponseCallback<ImageModle>() {

					@Override
					public void onSuccess(ImageModle imageModel) {
						// The reply's images string is split on commas and the i-th URL goes to
						// the i-th slot key: with slots 1, 3 and 5 filled and a reply of a,b,c,
						// images[0]=a, images[2]=b and images[4]=c.
						String[] image = imageModel.getImages().split(",");
						int i = 0;
						for (int slot : imgList.keySet()) {
							images[slot - 1] = image[i++];
						}
						addBusinessForAnnounce();
					}

					@Override
					public void onError(Response response, int errorCode,
							String errorMsg, Exception e) {
						Toast.makeText(
								BusinessAnnounceActivity.this,
								"图片上传失败，请重试",
								Toast.LENGTH_SHORT).show();
					}
				});
	}

	/**
	 * Makes each pair behave like a radio group: checking one unchecks its partner and sets the
	 * shared value. Unchecking a box changes nothing, so the value stays at the last box checked
	 * even when both end up unchecked.
	 */
	public void checkbox() {
		bucheckbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				if (isChecked) {
					bannercheckbox.setChecked(false);
					type = "1";
				}
			}
		});

		bannercheckbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				if (isChecked) {
					bucheckbox.setChecked(false);
					type = "2";
				}
			}
		});

		yescheckbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				if (isChecked) {
					nocheckbox.setChecked(false);
					istakeout = "2";
				}
			}
		});

		nocheckbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				if (isChecked) {
					yescheckbox.setChecked(false);
					istakeout = "1";
				}
			}
		});

		ancheckbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				if (isChecked) {
					turncheckbox.setChecked(false);
					istransfe = "1";
				}
			}
		});

		turncheckbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				if (isChecked) {
					ancheckbox.setChecked(false);
					istransfe = "2";
				}
			}
		});
	}

	/**
	 * Asks the server for a WeChat prepay order for wxfee, stores the returned app id under
	 * Constant.WXAPPID and copies the signed fields into a PayReq. Request errors are ignored.
	 */
	private void payInfo() {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("body", "优e生活-发布商家信息");
		params.put("detail", "优e消费-消费");
		params.put("fee", wxfee);
		params.put("orderState", "2");
		PayInfoService.payInfo(BusinessAnnounceActivity.this, params,
				new ResponseCallback<PayInfoModel>() {

					@Override
					public void onSuccess(PayInfoModel payInfoModel) {
						SharedPreferencesUtils
								.addgetSharedPreferences(Constant.WXAPPID,
										payInfoModel.getAppid());
						PayReq req = new PayReq();
						req.appId = payInfoModel.getAppid();
						req.partnerId = payInfoModel.getPartnerid();
						req.prepayId = payInfoModel.getPrepayid();
						req.packageValue = payInfoModel.getPackageInfo();
						req.nonceStr = payInfoModel.getNoncestr();
						req.timeStamp = payInfoModel.getTimestamp();
						req.sign = payInfoModel.getSign();
						IWXAPI msgApi = WXAPIFactory.createWXAPI(
								BusinessAnnounceActivity.this, null);
						// Stops with a toast when the client is missing or does not support the
						// API; otherwise registers the app id and hands the request to the client,
						// and publishing waits for onResume to see WXPayEntryActivity.refreshFlag
						// set to 1.
						if (!msgApi.isWXAppInstalled()) {
							Toast.makeText(BusinessAnnounceActivity.this,
									"微信客户端未安装", Toast.LENGTH_SHORT).show();
							return;
						} else if (!msgApi.isWXAppSupportAPI()) {
							Toast.makeText(BusinessAnnounceActivity.this,
									"微信客户端版本不支持", Toast.LENGTH_SHORT).show();
							return;
						} else {
							// 将该app注册到微信
							msgApi.registerApp(payInfoModel.getAppid());

							msgApi.sendReq(req);
						}
					}

					@Override
					public void onError(Response response, int errorCode,
							String errorMsg, Exception e) {

					}
				});
	}

	@Override
	public void onItemClick(Object item, int position) {
		if (isAlert.equals("3")) {
			if (position == 1) {
				slect_payType
						.setText(Html.fromHtml("<font>账户余额(<font color='red'>"
								+ "余额:" + fee + "</font>)</font>"));
				payType = "1";

				// With wxfee "500" the threshold is 5.0, so a balance of "4.50" gets the toast and
				// nothing is uploaded, while "5.00" uploads and publishes at once.
				if (Double.parseDouble(fee) >= Double.parseDouble(wxfee) / 100) {
					uploadImage();
				} else {
					Toast.makeText(BusinessAnnounceActivity.this, "账户余额不足,请选择微信支付",
							Toast.LENGTH_SHORT).show();
				}
			} else if (position == 2) {
				// Publishing for this option happens later in onResume, after the payment flow
				// sets its flag.
				payType = "2";
				slect_payType.setText("微信支付");
				payInfo();
			}else if(position == 0){
				// Shares the download page with the listing title; publishing happens in onResume
				// once one of the share flags reads 1.
				payType = "4";
				ShareUtil.showWxCore(context,"优e生活",UeHttpUrl.BaseHttpUrl()+"/telletro/download.html",
						title,UeHttpUrl.BaseHttpUrl()+"/telletro/images/ic_launcher.png");
			}
		}
	}
	/**
	 * 价格
	 */
	private void getPrice() {
		// Loads the publish price into wxfee and shows it divided by 100 in the tips line; errors
		// leave wxfee at "0.00".
		Map<String, Object> params = new HashMap<String, Object>();
		PayInfoService.getPrice(context, params,
				new ResponseCallback<PriceModel>() {

					@Override
					public void onSuccess(PriceModel priceModel) {
						wxfee = priceModel.getBusinessPrice();
						tips_layout.setText("每次发布一条信息需要支付"+Double.parseDouble(wxfee)/100+"元，分享朋友圈免费发布");
					}

					@Override
					public void onError(Response response, int errorCode,
							String errorMsg, Exception e) {

					}
				});
	}
	
	/**
	 * Records the tapped type's name and id and sets the adapter's flag to the tapped position
	 * before refreshing; the label itself changes only when btn_ok is pressed.
	 */
	AdapterView.OnItemClickListener clickItem = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			if (horizontalListViewAdapter.list != null) {
				BusinessTypeModel model = horizontalListViewAdapter.list.get(position);
				businessTypeName = model.getBusinessType();
		    	businessTypeId = model.getBusinessTypeId();
				horizontalListViewAdapter.flag = position;
				horizontalListViewAdapter.notifyDataSetChanged();
			}
		}
	};

	/**
	 * 获取商家类型
	 */
	private void getBusinessType() {
		// Replaces typeModelList's contents with the fetched types, leaving it empty when the
		// reply has no content, then refreshes the adapter; errors keep the previous list.
		Map<String, Object> params = new HashMap<String, Object>();
		BusinessService.getBusinessType(context, params,
				new ResponseCallback<BusinessTypeModleResult>() {

					@Override
					public void onSuccess(BusinessTypeModleResult typeResult) {
						typeModelList.clear();
						if (typeResult.getContent() != null) {
							typeModelList.addAll(typeResult.getContent());
						}
						horizontalListViewAdapter.notifyDataSetChanged();
					}

					@Override
					public void onError(Response response, int errorCode,
							String errorMsg, Exception e) {

					}
				});
	}

}
