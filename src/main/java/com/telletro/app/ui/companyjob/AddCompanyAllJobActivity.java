/*
 * Screen for posting a full-time job ad: the user fills a form, picks a salary range and an age
 * range from two pickers, and on commit the form is checked and an action sheet offers three ways
 * to pay. Account balance publishes at once through addCompanyJob. WeChat Pay and sharing to
 * WeChat Moments leave the app, and publishing happens later in onResume when static flags on the
 * WeChat and share classes read 1. The balance (fee) and the price (wxfee) arrive from two
 * requests sent when the screen opens, and the balance check uses both.
 */
package com.telletro.app.ui.companyjob;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.telletro.app.model.PayInfoModel;
import com.telletro.app.model.PriceModel;
import com.telletro.app.model.RemainingsumModel;
import com.telletro.app.service.account.AccountSerive;
import com.telletro.app.service.companyjob.CompanyJobSerive;
import com.telletro.app.service.payinfo.PayInfoService;
import com.telletro.app.ui.personjob.BottomtoTopDialog;
import com.telletro.app.ui.views.datepicker.model.RegionInfo;
import com.telletro.app.ui.views.datepicker.view.OptionsPickerView;
import com.telletro.app.utils.ShareUtil;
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

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Response;

/**
 * 
 * 发布招聘信息
 * 
 */
public class AddCompanyAllJobActivity extends UeBaseActivity implements View.OnClickListener,OnItemClickListener{

	/**
	 * Kept for callbacks and dialogs that need a Context; it is the activity itself.
	 */
	private Context context;
	private EditText companyjob_title, personNum, address,
			phoneNum, jobDec, companyName, companyDec;
	private TextView jobMoney, advertisesAge, commit, slect_payType,tips_layout ;

	private RelativeLayout payType_layout,jobMoney_layout,advertisesAge_layout;

	/**
	 * Snapshots of the form fields. They are refreshed on commit and again in addCompanyJob, and
	 * onResume reads phoneNumVal to tell whether a commit has passed validation.
	 */
	private String companyjob_titleVal = "", jobMoneyVal = "", personNumVal = "",
			addressVal = "", phoneNumVal = "", jobDecVal = "",
			companyNameVal = "", companyDecVal = "", advertisesAgeVal = "";
	OptionsPickerView pvOptions;
	OptionsPickerView agepvOptions;

	/**
	 * Sent as partTimeJob with every post; it is never changed on this screen.
	 */
	private String partTimeJob = "1";

	private String payType = "1";// 支付类型（1-账户余额 2-微信支付 4-分享朋友圈)
	/**
	 * onItemClick acts only while this is "3", and the commit branch sets it back to "3" before it
	 * shows the action sheet.
	 */
	private String isAlert = "3";
	/**
	 * Account balance in yuan as returned by the server; it stays "1" until getByIdUserInfo
	 * succeeds.
	 */
	private String fee="1";
	/**
	 * Posting price as returned by getPrice. It is divided by 100 to give yuan, so "500" means 5
	 * yuan, and it is sent unchanged as the WeChat Pay fee.
	 */
	private String wxfee="0.00";
	
	BottomtoTopDialog bottomtoTopDialog;
	ArrayList<RegionInfo> item1, ageitem1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		baseSetContentView(R.layout.activity_add_company_all_job);
		context = this;
		setTitleText("发布全职信息");
		hiddenFooter();
		showGoBackBtn();
		initView();
	}

	/**
	 * Builds both pickers, finds the views and registers the click targets, then starts the
	 * balance and price requests. The pickers must exist before any click can call show() on them.
	 */
	private void initView() {
		// 月薪范围pickView
		pvOptions = new OptionsPickerView(this);
		pvOptions.setTitle("请选择月薪范围");
		item1 = new ArrayList<RegionInfo>();
		// Ten salary entries. Index 0 is negotiable, and index i gives i*1000 to i*1000+1000, so i
		// = 3 shows "3000 - 4000元" and i = 9 shows "9000 - 10000元".
		for (int i = 0; i < 10; i++) {
			RegionInfo temp = new RegionInfo();
			temp.setId(i);
			if (i == 0) {
				temp.setName("面议");
			} else {
				temp.setName((i * 1000) + " - " + (i * 1000 + 1000) + "元");
			}
			item1.add(temp);
		}
		pvOptions.setPicker(item1, null, null, true);
		// 设置是否循环滚动
		pvOptions.setCyclic(false, false, false);
		// 设置默认选中的三级项目
		pvOptions.setSelectOptions(0, 0, 0);
		// 监听确定选择按钮
		pvOptions.setOnoptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {

					@Override
					public void onOptionsSelect(int options1, int option2,
							int options3) {
						// 返回的分别是三个级别的选中位置
						String tx = item1.get(options1).getPickerViewText();
						// The chosen text replaces the placeholder in the view, and the commit
						// check compares that text against "请选择". The black colour marks the field
						// as filled.
						jobMoney.setText(tx);
						jobMoneyVal = tx;
						jobMoney.setTextColor(Color.parseColor("#000000"));
					}
				});

		// 年龄区间pickView
		agepvOptions = new OptionsPickerView(this);
		agepvOptions.setTitle("请选择年龄区间");
		// Six fixed age ranges; position 0 means no limit.
		ageitem1 = new ArrayList<RegionInfo>();
		RegionInfo temp1 = new RegionInfo();
		temp1.setId(0);
		temp1.setName("不限");
		ageitem1.add(temp1);
		RegionInfo temp2 = new RegionInfo();
		temp2.setId(1);
		temp2.setName("18 - 25岁");
		ageitem1.add(temp2);
		RegionInfo temp3 = new RegionInfo();
		temp3.setId(2);
		temp3.setName("25 - 30岁");
		ageitem1.add(temp3);
		RegionInfo temp4 = new RegionInfo();
		temp4.setId(3);
		temp4.setName("30 - 35岁");
		ageitem1.add(temp4);
		RegionInfo temp5 = new RegionInfo();
		temp5.setId(4);
		temp5.setName("35 - 40岁");
		ageitem1.add(temp5);
		RegionInfo temp6 = new RegionInfo();
		temp6.setId(5);
		temp6.setName("40 - 65岁");
		ageitem1.add(temp6);

		agepvOptions.setPicker(ageitem1, null, null, true);
		// 设置是否循环滚动
		agepvOptions.setCyclic(false, false, false);
		// 设置默认选中的三级项目
		agepvOptions.setSelectOptions(0, 0, 0);
		// 监听确定选择按钮
		agepvOptions.setOnoptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {

					@Override
					public void onOptionsSelect(int options1, int option2,
							int options3) {
						// 返回的分别是三个级别的选中位置
						String tx = ageitem1.get(options1).getPickerViewText();
						// As with the salary picker, this text is what the commit check and
						// addCompanyJob later read from the view.
						advertisesAge.setText(tx);
						advertisesAgeVal = tx;
						advertisesAge.setTextColor(Color.parseColor("#000000"));
					}
				});

		tips_layout = (TextView)findViewById(R.id.tips_layout);
		
		jobMoney_layout = (RelativeLayout)findViewById(R.id.jobMoney_layout);
		jobMoney_layout.setOnClickListener(this);

		advertisesAge_layout = (RelativeLayout)findViewById(R.id.advertisesAge_layout);
		advertisesAge_layout.setOnClickListener(this);

		companyjob_title = (EditText) findViewById(R.id.companyjob_title);
		jobMoney = (TextView) findViewById(R.id.jobMoney);
		personNum = (EditText) findViewById(R.id.personNum);
		address = (EditText) findViewById(R.id.address);
		phoneNum = (EditText) findViewById(R.id.phoneNum);
		jobDec = (EditText) findViewById(R.id.jobDec);
		companyName = (EditText) findViewById(R.id.companyName);
		companyDec = (EditText) findViewById(R.id.companyDec);
		advertisesAge = (TextView) findViewById(R.id.advertisesAge);

		// The dialog gets onClickListener, which handles its own commit and cancel buttons. The
		// activity's commit view uses this activity as its listener instead.
		bottomtoTopDialog = new BottomtoTopDialog(context, onClickListener);
		commit = (TextView) findViewById(R.id.commit);
		commit.setOnClickListener(this);

		payType_layout = (RelativeLayout) findViewById(R.id.payType_layout);
		payType_layout.setOnClickListener(this);
		slect_payType = (TextView) findViewById(R.id.slect_payType);

		getByIdUserInfo();
		getPrice();
	
	}

	/**
	 * Fetches the user's balance into fee and shows it on the pay-type label. On error nothing
	 * changes, so fee keeps its last value.
	 */
	private void getByIdUserInfo(){
		AccountSerive.getByIdUserInfo(this, new ResponseCallback<RemainingsumModel>() {

			@Override
			public void onSuccess(RemainingsumModel response) {
				fee = response.getRemainingsum();
				slect_payType.setText(Html.fromHtml("<font>账户余额(<font color='red'>余额:"+fee+"</font>)</font>"));
			}
			
			@Override
			public void onError(Response response, int code, String msg, Exception e) {
				
			}
		});
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.jobMoney_layout:
			pvOptions.show();
			break;
		case R.id.advertisesAge_layout:
			agepvOptions.show();
			break;
		case R.id.commit:

			// Reads every field into the snapshots first, so the checks below and the share link
			// in onItemClick use what is on screen now.
			companyjob_titleVal = companyjob_title.getText().toString();
			jobMoneyVal = jobMoney.getText().toString();
			personNumVal = personNum.getText().toString();
			addressVal = address.getText().toString();
			phoneNumVal = phoneNum.getText().toString();
			jobDecVal = jobDec.getText().toString();
			companyNameVal = companyName.getText().toString();
			companyDecVal = companyDec.getText().toString();
			advertisesAgeVal = advertisesAge.getText().toString();
			// Stops at the first failing check, so at most one toast is shown. Salary and age fail
			// while their text is still "请选择", and the company description is not checked.
			if (TextUtils.isEmpty(companyjob_titleVal)) {
				Toast.makeText(this, "标题不能为空", Toast.LENGTH_SHORT).show();
			} else if ("请选择".equals(jobMoneyVal)) {
				Toast.makeText(this, "请选择薪水范围", Toast.LENGTH_SHORT).show();
			} else if (TextUtils.isEmpty(personNumVal)) {
				Toast.makeText(this, "招聘人数不能为空", Toast.LENGTH_SHORT).show();
			} else if ("请选择".equals(advertisesAgeVal)) {
				Toast.makeText(this, "请选择年龄区间", Toast.LENGTH_SHORT).show();
			} else if (TextUtils.isEmpty(phoneNumVal)) {
				Toast.makeText(this, "联系电话不能为空", Toast.LENGTH_SHORT).show();
			} else if (TextUtils.isEmpty(addressVal)) {
				Toast.makeText(this, "联系地址不能为空", Toast.LENGTH_SHORT).show();
			} else if (TextUtils.isEmpty(jobDecVal)) {
				Toast.makeText(this, "职位描述不能为空", Toast.LENGTH_SHORT).show();
			} else if (TextUtils.isEmpty(companyNameVal)) {
				Toast.makeText(this, "公司名称不能为空", Toast.LENGTH_SHORT).show();
			} else {
				// Reopens the onItemClick gate for this sheet. The three options map to positions
				// 0, 1 and 2 in onItemClick.
				isAlert = "3";
				String str = "账户余额支付(余额:"+fee+"元)";
				new AlertView("支付类型", null, "取消", null, new String[]{"分享朋友圈免费发布", str,"微信支付"}, this, AlertView.Style.ActionSheet, this).show();
			}

			break;
		default:
			break;
		}
	}

	/**
	 * Reads the fields again so that edits made after validation are sent too, then posts them
	 * with the chosen payType. On success it opens the job list and closes this screen; on failure
	 * it shows the server message or a default text.
	 */
	private void addCompanyJob() {
		Map<String, Object> params = new HashMap<String, Object>();
		companyjob_titleVal = companyjob_title.getText().toString();
		jobMoneyVal = jobMoney.getText().toString();
		personNumVal = personNum.getText().toString();
		addressVal = address.getText().toString();
		phoneNumVal = phoneNum.getText().toString();
		jobDecVal = jobDec.getText().toString();
		companyNameVal = companyName.getText().toString();
		companyDecVal = companyDec.getText().toString();
		advertisesAgeVal = advertisesAge.getText().toString();
		params.put("title", companyjob_titleVal);
		params.put("jobMoney", jobMoneyVal);
		params.put("advertisesAge", advertisesAgeVal);
		params.put("personNum", personNumVal);
		params.put("companyAddress", addressVal);
		params.put("phoneNum", phoneNumVal);
		params.put("content", jobDecVal);
		params.put("payType", payType);
		params.put("companyName", companyNameVal);
		params.put("companyDec", companyDecVal);
		params.put("partTimeJob", partTimeJob);
		CompanyJobSerive.addCompanyJob(this, params,
				new ResponseCallback<Map>() {
					@Override
					public void onSuccess(Map o) {
						Intent startCompanyJobList = new Intent(
								AddCompanyAllJobActivity.this,
								CompanyJobListActivity.class);
						startActivity(startCompanyJobList);
						finish();
					}

					@Override
					public void onError(Response response, int code,
							String msg, Exception e) {
						Toast.makeText(context, TextUtils.isEmpty(msg) ? "发布失败，请重试" : msg, Toast.LENGTH_SHORT).show();

					}
				});
	}
	/**
	 * Runs when the user comes back from WeChat. Each flag is set back to -1 before publishing, so
	 * one payment or share leads to one post per flag. The phoneNumVal check skips publishing when
	 * no commit has passed validation on this screen.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		if (WXPayEntryActivity.refreshFlag == 1) {
			WXPayEntryActivity.refreshFlag = -1;
			if(!TextUtils.isEmpty(phoneNumVal)){
				addCompanyJob();
			}
		}
		// The two share flags are joined by else-if, so only one share-triggered post can happen
		// on a single resume.
		if (ShareUtil.shareFlag == 1) {
			ShareUtil.shareFlag = -1;
			if(!TextUtils.isEmpty(phoneNumVal)){
				addCompanyJob();
			}

		}else if (WXEntryActivity.shareFlag == 1) {
			WXEntryActivity.shareFlag = -1;
			if(!TextUtils.isEmpty(phoneNumVal)){
				addCompanyJob();
			}
			
		}
	}
	/**
	 * Creates a WeChat Pay order on the server for wxfee, then builds a PayReq from the reply and
	 * hands it to the WeChat client. Publishing happens later in onResume, not here.
	 */
	private void payInfo(){
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("body","优e生活-商家发布招聘全职信息");
		params.put("detail", "优e消费-消费");
		params.put("fee", wxfee);
		params.put("orderState", "2");
		PayInfoService.payInfo(context, params, new ResponseCallback<PayInfoModel>() {
			@Override
			public void onSuccess(PayInfoModel o) {
				// The app id is saved to shared preferences along with the request, so the WeChat
				// callback side can read it later.
				SharedPreferencesUtils.addgetSharedPreferences(Constant.WXAPPID, o.getAppid());
				PayReq req = new PayReq();
				req.appId = o.getAppid();
				req.partnerId = o.getPartnerid();
				req.prepayId = o.getPrepayid();
				req.packageValue = o.getPackageInfo();
				req.nonceStr = o.getNoncestr();
				req.timeStamp = o.getTimestamp();
				req.sign = o.getSign();
				IWXAPI msgApi = WXAPIFactory.createWXAPI(AddCompanyAllJobActivity.this, null);
				// No request is sent unless WeChat is installed and supports the API; in both
				// failure cases the user only sees a toast.
				if (!msgApi.isWXAppInstalled()) {
					Toast.makeText(context, "微信客户端未安装",
							Toast.LENGTH_SHORT).show();
				} else if (!msgApi.isWXAppSupportAPI()) {
					Toast.makeText(context, "微信客户端版本不支持",
							Toast.LENGTH_SHORT).show();
				}else{
					msgApi.registerApp(o.getAppid());
					msgApi.sendReq(req);
				}
			}

			@Override
			public void onError(Response response, int code, String msg, Exception e) {

			}
		});
	}
	@Override
	public void onItemClick(Object obj, int position) {
		if(isAlert.equals("3")){
			if(position == 0){//分享
				payType="4";
				// The share link carries the URL-encoded job description. The post is made in
				// onResume once the share flags report success.
				ShareUtil.showWxCore(context, "优e生活",
						UeHttpUrl.BaseHttpUrl()+"telletro/share.jsp?title=招聘信息&content="+Uri.encode(jobDecVal),
						"您的小伙伴发布了一条招聘信息，快来围观啦！", UeHttpUrl.BaseHttpUrl()+"telletro/images/ic_launcher.png");
			}else if(position == 1){//余额
				slect_payType.setText(Html.fromHtml("<font>账户余额(<font color='red'>余额:"+fee+"元</font>)</font>"));
				payType = "1";
				// Both amounts are compared in yuan. With fee "10.00" and wxfee "500", 10.0 >=
				// 5.0, so the post is sent at once.
				if(Double.parseDouble(fee)>= Double.parseDouble(wxfee)/100){
					addCompanyJob();
				}else{
					Toast.makeText(this, "账户余额不足,请选择微信支付", Toast.LENGTH_SHORT).show();
				}
			}else if(position == 2){//微信
				payType = "2";
				slect_payType.setText("微信支付");
				payInfo();
			}
		}
	}
	/**
	 * Click handler given to the bottom dialog: commit shows the dialog and btn_cancel dismisses
	 * it.
	 */
	View.OnClickListener onClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.commit:
				bottomtoTopDialog.show();
				break;
			case R.id.btn_cancel:
				if (bottomtoTopDialog != null) {
					bottomtoTopDialog.dismiss();
				}
				break;

			default:
				break;
			}
		}
	};
	/**
	 * Loads the posting price into wxfee and shows it in yuan on the tip line. On error wxfee
	 * stays "0.00".
	 */
	private void getPrice(){
		Map<String, Object> params = new HashMap<String, Object>();
		PayInfoService.getPrice(context, params, new ResponseCallback<PriceModel>() {

			@Override
			public void onSuccess(PriceModel o) {
				wxfee = o.getAdvertisesPrice();
				tips_layout.setText("每次发布一条信息需要支付"+Double.parseDouble(wxfee)/100+"元，分享朋友圈免费发布");
			}

			@Override
			public void onError(Response response, int code, String msg, Exception e) {

			}
		});
	}
}
