/*
 * Lets a user publish a home-for-sale listing. The user fills in description, price, area, address
 * and phone, picks personal or broker mode, and attaches up to six photos taken or picked through
 * the TakePhoto helper. On submit the user chooses one of three ways to publish, and every path
 * uploads the photos first to get an image string, then posts the listing with that string and the
 * chosen payType. The balance and the price are fetched on create and kept as strings in fee and
 * wxfee. WeChat payment and WeChat sharing finish in other activities, which report back through
 * static flags that onResume reads and resets before uploading or posting.
 */
package com.telletro.app.ui.hourseforseal;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.jph.takephoto.app.TakePhoto;
import com.jph.takephoto.model.TImage;
import com.jph.takephoto.model.TResult;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.telletro.app.model.ImageModle;
import com.telletro.app.model.PayInfoModel;
import com.telletro.app.model.PriceModel;
import com.telletro.app.model.RemainingsumModel;
import com.telletro.app.service.account.AccountSerive;
import com.telletro.app.service.hourseforseal.HourseforSaleService;
import com.telletro.app.service.payinfo.PayInfoService;
import com.telletro.app.ui.hourseforannounce.ShowPhotoAdapter;
import com.telletro.app.ui.views.InnerGridView;
import com.telletro.app.utils.CustomerAlertDialog;
import com.telletro.app.utils.FileUtils;
import com.telletro.app.utils.ShareUtil;
import com.telletro.framework.common.Constant;
import com.telletro.framework.common.alertview.AlertView;
import com.telletro.framework.common.alertview.OnItemClickListener;
import com.telletro.framework.common.baseui.UeBaseActivity;
import com.telletro.framework.common.takephoto.CustomHelper;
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

import okhttp3.Response;

/**
 * 房屋出售发布
 */
public class HourseForSaleAnnounceActivity extends UeBaseActivity implements
		View.OnClickListener, AdapterView.OnItemClickListener, OnItemClickListener {
	private static final int SCALE = 5;

	private Context context;

	private TakePhoto takePhoto;

	/**
	 * 拍照
	 */
	public final static int IMAGE_CAPTURE = 1;

	/**
	 * 选择图片
	 */
	public final static int IMAGE_SELECT = 2;

	private ShowPhotoAdapter gvAdapter;

	private InnerGridView show_photo;

	/**
	 * Form inputs. Their text is copied into the string fields below only when commit is pressed,
	 * so later edits are not seen until the next press.
	 */
	private EditText slect_xiaoyu_et, slect_mianji_et, slect_shoujia_et,
			slect_miaoshu_et, slect_phone_et;

	private TextView tips_layout;
	private LinearLayout gerenLaoyout, jingjiLayout;
	private TextView gerenText, jingjiText, commit;
	// 1：个人2:经济
	private String issale = "1";
	private List<Bitmap> lists = new ArrayList<Bitmap>();
	/**
	 * Photos chosen so far, shared with the grid adapter. The add dialog caps it at six, and an
	 * upload sends each entry's compressed file.
	 */
	private List<TImage> imageList = new ArrayList<TImage>();

	/**
	 * Listing values captured at commit time and reused when the post is finally sent, which can
	 * be after returning from WeChat.
	 */
	private String content = "";
	private String saleMoney = "";
	private String area = "";
	private String address = "";
	/**
	 * Image string returned by the upload. The share link uses the part before its first comma.
	 */
	private String images = "";
	private String phoneNum = "";
	/**
	 * Sent with the listing: 1 for account balance, 2 for WeChat payment, 4 for free posting
	 * through a Moments share. It is set when an action-sheet item is chosen.
	 */
	private String payType = "1";
	private String isAlert = "3";// 3支付类型
	/**
	 * Account balance as text from the server. It keeps its initial value if that request fails,
	 * and it is parsed as a double when paying by balance.
	 */
	private String fee = "1";
	/**
	 * Posting price as text from the server. It is divided by 100 before it is shown or compared
	 * with the balance, so "500" means 5.0 元. It is also sent as the fee of a WeChat order.
	 */
	private String wxfee = "0.00";

	/**
	 * Receives the images from takeSuccess, appends them to imageList on the thread that created
	 * the activity, and re-binds the grid so the new photos show.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// msg.obj must hold the ArrayList from TResult.getImages(); anything else fails this
			// cast.
			imageList.addAll((ArrayList<TImage>) msg.obj);
			if (imageList != null) {
				show_photo.setVisibility(View.VISIBLE);
				show_photo.setAdapter(gvAdapter);
				gvAdapter.setList(imageList);
			}
		}
	};

	/**
	 * Binds views and listeners, shows the empty photo grid, then starts the balance and price
	 * requests. Both answer asynchronously, so fee and wxfee keep their defaults until the answers
	 * arrive.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 内容显示部分
		context = this;
		baseSetContentView(R.layout.activity_hourse_sale_announce);
		setTitleText("房屋出售");
		hiddenFooter();
		showGoBackBtn();
		tips_layout = (TextView) findViewById(R.id.tips_layout);
		gerenLaoyout = (LinearLayout) findViewById(R.id.geren_layout);
		jingjiLayout = (LinearLayout) findViewById(R.id.jingji_layout);
		// 展示图片
		show_photo = (InnerGridView) findViewById(R.id.show_photo);
		slect_xiaoyu_et = (EditText) findViewById(R.id.slect_xiaoyu_et);
		slect_mianji_et = (EditText) findViewById(R.id.slect_mianji_et);
		slect_shoujia_et = (EditText) findViewById(R.id.slect_shoujia_et);
		slect_miaoshu_et = (EditText) findViewById(R.id.slect_miaoshu_et);
		slect_phone_et = (EditText) findViewById(R.id.slect_phone_et);
		gerenText = (TextView) findViewById(R.id.geren_text);
		jingjiText = (TextView) findViewById(R.id.jingji_text);
		commit = (TextView) findViewById(R.id.commit);
		// The adapter is given imageList, and setList is called again after each add or removal so
		// the grid reflects it.
		gvAdapter = new ShowPhotoAdapter(this, imageList, "1");
		show_photo.setOnItemClickListener(this);
		show_photo.setAdapter(gvAdapter);
		gvAdapter.setList(imageList);
		commit.setOnClickListener(this);
		gerenLaoyout.setOnClickListener(this);
		jingjiLayout.setOnClickListener(this);

		payType_layout = (RelativeLayout) findViewById(R.id.payType_layout);
		payType_layout.setOnClickListener(this);
		slect_payType = (TextView) findViewById(R.id.slect_payType);
		getByIdUserInfo();
		getPrice();
	}

	/**
	 * Fetches the account balance into fee and shows it on the pay-type label. On error nothing
	 * changes and fee keeps its default.
	 */
	private void getByIdUserInfo() {
		AccountSerive.getByIdUserInfo(this,
				new ResponseCallback<RemainingsumModel>() {
					@Override
					public void onSuccess(RemainingsumModel remainingsum) {
						fee = remainingsum.getRemainingsum();
						slect_payType
								.setText(Html
										.fromHtml("<font>账户余额(<font color='red'>余额:"
												+ fee + "</font>)</font>"));
					}

					@Override
					public void onError(Response response, int errorCode,
							String errorMsg, Exception e) {
					}
				});
	}

	private RelativeLayout payType_layout;
	TextView slect_payType;

	/**
	 * Commit validates the form and opens the pay-type sheet. The two layout buttons switch
	 * between personal and broker mode by setting issale and swapping backgrounds and text colors.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.commit:
			content = slect_miaoshu_et.getText().toString();
			saleMoney = slect_shoujia_et.getText().toString();
			area = slect_mianji_et.getText().toString();
			address = slect_xiaoyu_et.getText().toString();
			phoneNum = slect_phone_et.getText().toString();
			// Checks run in this order and stop at the first empty field, so each press shows at
			// most one toast. Whitespace-only text counts as filled.
			if (TextUtils.isEmpty(content)) {
				Toast.makeText(this, "描述不能为空", Toast.LENGTH_SHORT).show();
				return;
			}
			if (TextUtils.isEmpty(saleMoney)) {
				Toast.makeText(this, "价格不能为空", Toast.LENGTH_SHORT).show();
				return;
			}
			if (TextUtils.isEmpty(area)) {
				Toast.makeText(this, "面积不能为空", Toast.LENGTH_SHORT).show();
				return;
			}
			if (TextUtils.isEmpty(address)) {
				Toast.makeText(this, "地址不能为空", Toast.LENGTH_SHORT).show();
				return;
			}
			if (TextUtils.isEmpty(phoneNum)) {
				Toast.makeText(this, "联系电话不能为空", Toast.LENGTH_SHORT).show();
				return;
			}
			// At least one photo is required. The sheet items arrive as positions 0, 1 and 2 in
			// onItemClick(Object, int), and isAlert is set so that handler acts on them.
			if (imageList.size() > 0) {
				isAlert = "3";
				String str = "账户余额支付(余额:" + fee + "元)";
				new AlertView("支付类型", null, "取消", null, new String[] {
						"分享朋友圈免费发布", str, "微信支付" }, this,
						AlertView.Style.ActionSheet, this).show();
			} else {
				Toast.makeText(this, "请上传图片", Toast.LENGTH_SHORT).show();
				return;
			}
			break;
		case R.id.geren_layout:
			issale = "1";
			gerenLaoyout.setBackgroundResource(R.drawable.today_sal_button);
			jingjiLayout.setBackgroundResource(R.drawable.today_sal_leftbutton);
			gerenText.setTextColor(Color.parseColor("#ffffff"));
			jingjiText.setTextColor(Color.parseColor("#878788"));
			break;
		case R.id.jingji_layout:
			issale = "2";
			gerenLaoyout
					.setBackgroundResource(R.drawable.today_sal_rightbutton);
			jingjiLayout
					.setBackgroundResource(R.drawable.today_sal_press_leftbutton);
			gerenText.setTextColor(Color.parseColor("#878788"));
			jingjiText.setTextColor(Color.parseColor("#ffffff"));
			break;
		default:
			break;
		}
	}

	/**
	 * Continues a publish after WeChat returns. A pay result flagged 1 triggers the upload, which
	 * then posts with payType 2. A share result flagged 1 posts directly, since the images were
	 * uploaded before sharing.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		if (WXPayEntryActivity.refreshFlag == 1) {
			// The flags are static and are reset to -1 before acting, so the same result is not
			// handled again on the next resume.
			WXPayEntryActivity.refreshFlag = -1;
			if (imageList != null && imageList.size() > 0) {
				uploadImage(imageList);
			}
		}
		// Because of the else-if, when both share flags are 1 only ShareUtil's is reset here; the
		// WXEntryActivity flag stays set until a later resume.
		if (ShareUtil.shareFlag == 1) {
			ShareUtil.shareFlag = -1;
			if (imageList != null && imageList.size() > 0) {
				addHourseForAnnounce();
			}
		} else if (WXEntryActivity.shareFlag == 1) {
			WXEntryActivity.shareFlag = -1;
			if (imageList != null && imageList.size() > 0) {
				addHourseForAnnounce();
			}
		}
	}

	/**
	 * Creates a WeChat order for wxfee with orderState 2. On success it sends the returned prepay
	 * fields to the WeChat app, and the outcome comes back through WXPayEntryActivity.refreshFlag
	 * in onResume.
	 */
	private void payInfo() {
		final Map<String, Object> params = new HashMap<String, Object>();
		params.put("body", "优e生活-发布房屋出售信息");
		params.put("detail", "优e消费-消费");
		params.put("fee", wxfee);
		params.put("orderState", "2");

		PayInfoService.payInfo(context, params, new ResponseCallback<PayInfoModel>() {
			@Override
			public void onSuccess(PayInfoModel o) {
				// Stores the app id in shared preferences under Constant.WXAPPID before the
				// request is sent.
				SharedPreferencesUtils.addgetSharedPreferences(Constant.WXAPPID,
						o.getAppid());
				PayReq req = new PayReq();
				req.appId = o.getAppid();
				req.partnerId = o.getPartnerid();
				req.prepayId = o.getPrepayid();
				req.packageValue = o.getPackageInfo();
				req.nonceStr = o.getNoncestr();
				req.timeStamp = o.getTimestamp();
				req.sign = o.getSign();
				IWXAPI msgApi = WXAPIFactory.createWXAPI(HourseForSaleAnnounceActivity.this, null);
				// No request is sent when WeChat is missing or does not support the API. The user
				// sees only a toast, and nothing is uploaded.
				if (!msgApi.isWXAppInstalled()) {
					Toast.makeText(context, "微信客户端未安装", Toast.LENGTH_SHORT).show();
				} else if (!msgApi.isWXAppSupportAPI()) {
					Toast.makeText(context, "微信客户端版本不支持", Toast.LENGTH_SHORT)
							.show();
				} else {
					// 将该app注册到微信
					msgApi.registerApp(o.getAppid());
					msgApi.sendReq(req);
				}
			}

			@Override
			public void onError(Response response, int errorCode,
					String errorMsg, Exception e) {
			}
		});
	}

	/**
	 * The cell at index getDataSize(), one past the last photo, is the add button, and any other
	 * index asks to delete that photo. With 4 photos, index 4 adds and indexes 0 to 3 delete.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, final int position,
			long id) {
		if (position == getDataSize()) {// 点击“+”增加数据
			if (imageList.size() < 6) {
				CustomerAlertDialog.showAlertDialog(
						HourseForSaleAnnounceActivity.this, false,
						"提示", new String[] { "拍照", "从图库选择", "取消" },
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								// which is 0-based, so adding 1 lines the cases up with the three
								// labels.
								switch (which + 1) {
								case 1:// 拍照
									CustomHelper.onClick(getTakePhoto(),
											0);
									dialog.dismiss();
									
									break;
								case 2:// 从图库选择
									// The gallery may return at most the free slots: with 4
									// photos, limit is 2.
									int num = 6 - imageList.size();
									CustomHelper.limit = num;
									if (num > 0) {
										CustomHelper.onClick(
												getTakePhoto(), 1);
									}
									dialog.dismiss();
									break;
								case 3:
									dialog.dismiss();
									break;
								default:
									break;
								}
							}
						});
			} else {
				CustomerAlertDialog.showAlertDialog(
						HourseForSaleAnnounceActivity.this, "提示",
						"图片数最多为6张", "确定", "取消",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.dismiss();
							}
						}, new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.dismiss();
							}
						});
			}
		} else {
			// 删除选中的图片
			CustomerAlertDialog.showAlertDialog(
					HourseForSaleAnnounceActivity.this, "提示",
					"是否删除此图片？", "确定", "取消",
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							// position is final and captured when the dialog opens, so the tapped
							// index is removed.
							imageList.remove(position);
							gvAdapter.setList(imageList);
							dialog.dismiss();
						}
					},new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					});

		}
	}

	@Override
	protected void onDestroy() {
		FileUtils.deleteDir();// 清空缓存图片文件夹
		super.onDestroy();
	}

	/**
	 * 拍照
	 */
	public void captureImage(String path) {
		// 调用系统照相程序
		Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
		// 保存图像文件到指定文件夹
		Uri uri_path = Uri.fromFile(new File(Environment
				.getExternalStorageDirectory(), "image.jpg"));
		// The camera writes the image to image.jpg at the external storage root, replacing any
		// earlier shot. The result comes back with request code IMAGE_CAPTURE.
		intent.putExtra(MediaStore.EXTRA_OUTPUT, uri_path);
		startActivityForResult(intent, IMAGE_CAPTURE);
	}

	/**
	 * 图库
	 */
	public void selectImage() {
		Intent intent = new Intent();
		intent.setType("image/*");
		intent.setAction(Intent.ACTION_PICK);
		// The pick result comes back with request code IMAGE_SELECT.
		startActivityForResult(intent, IMAGE_SELECT);
	}

	@Override
	public void takeCancel() {
		super.takeCancel();
	}

	@Override
	public void takeFail(TResult result, String msg) {
		super.takeFail(result, msg);
	}

	/**
	 * Hands the chosen images to handler instead of adding them here, so the list and grid are
	 * updated in handleMessage.
	 */
	@Override
	public void takeSuccess(TResult result) {
		super.takeSuccess(result);
		Message msg = new Message();
		msg.obj = result.getImages();
		HourseForSaleAnnounceActivity.this.handler.sendMessage(msg);
	}

	/**
	 * 已选图片数量
	 *
	 * @return 图片数量
	 */
	private int getDataSize() {
		// Both branches give imageList.size(), so this is the photo count, which is also the add
		// cell's index.
		return imageList.size() == 0 ? 0 : (imageList.size());
	}

	/**
	 * Posts the listing with the values captured at commit, the uploaded image string and payType.
	 * Success opens the listing list and finishes this screen; failure only shows a toast.
	 */
	private void addHourseForAnnounce() {
		final Map<String, Object> params = new HashMap<String, Object>();
		params.put("area", area);
		params.put("content", content);
		params.put("saleMoney", saleMoney);
		params.put("address", address);
		params.put("images", images);
		params.put("payType", payType);
		params.put("phoneNum", phoneNum);
		params.put("issale", issale);
		HourseforSaleService.addHourseforSale(this, params,
				new ResponseCallback<Map>() {
					@Override
					public void onSuccess(Map map) {
						Toast.makeText(HourseForSaleAnnounceActivity.this, "发布成功",
								Toast.LENGTH_SHORT).show();
						Intent startBusinessListActivity = new Intent(
								HourseForSaleAnnounceActivity.this,
								HourseForSaleListActivity.class);
						startActivity(startBusinessListActivity);
						finish();
					}

					@Override
					public void onError(Response response, int errorCode,
							String errorMsg, Exception e) {
						Toast.makeText(HourseForSaleAnnounceActivity.this, "发布失败,请重试",
								Toast.LENGTH_SHORT).show();
					}
				});
	}
	/**
	 * Uploads the compressed file of each photo in imageList in one request. On success it stores
	 * the image string, then either shares to Moments when payType is 4 or posts the listing.
	 */
	private void uploadImage(final List fileName){
		final List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
		for (int i = 0; i < imageList.size(); i++) {
			final Map<String, Object> params = new HashMap<String, Object>();
			File file = new File(imageList.get(i).getCompressPath());
			params.put("file", file);
			// Entries are keyed content1, content2 and so on by position, each with the value
			// image1.
			params.put("content"+(i+1), "image1");
			list.add(params);
		}
		AccountSerive.uploadImage(HourseForSaleAnnounceActivity.this, list, new ResponseCallback<ImageModle>() {
			@Override
			public void onSuccess(ImageModle map) {
				images = map.getImages();
				if (payType.equals("4")) {// 分享朋友圈免费发布: 分享上传的图片, 回来后发布
					// The share link carries the description and the first URL of the
					// comma-separated image string. Posting happens later in onResume, when a
					// share flag comes back as 1.
					ShareUtil.showWxCore(context,"优e生活", UeHttpUrl.BaseHttpUrl()+"telletro/share.jsp?"+"title=房屋出售信息&content="+content+"&img="+images.split(",")[0],
							 "您的小伙伴发布了一条房屋出售信息，快来围观啦！", UeHttpUrl.BaseHttpUrl()+"telletro/images/ic_launcher.png");
				} else {
					addHourseForAnnounce();
				}
			}

			@Override
			public void onError(Response response, int errorCode, String errorMsg, Exception e) {
				Toast.makeText(HourseForSaleAnnounceActivity.this, "图片上传失败,请重试",
						Toast.LENGTH_SHORT).show();
			}
		});

	}

	/**
	 * Handles the pay-type sheet: position 0 is free posting by sharing, 1 is balance and 2 is
	 * WeChat pay. Any other position does nothing.
	 */
	@Override
	public void onItemClick(Object o, int position) {
		if (isAlert.equals("3")) {
			if (position == 1) {
				slect_payType.setText(Html
						.fromHtml("<font>账户余额(<font color='red'>余额:" + fee
								+ "</font>)</font>"));
				payType = "1";
				// The balance is compared in 元 with the price converted from wxfee. A balance of
				// 3.50 and a price of "500" give 3.5 >= 5.0, which is false, so the user is told
				// to use WeChat. A non-numeric value makes parseDouble throw.
				if (Double.parseDouble(fee) >= Double.parseDouble(wxfee) / 100) {
					uploadImage(imageList);

				} else {
					Toast.makeText(this, "账户余额不足,请选择微信支付", Toast.LENGTH_SHORT)
							.show();
				}
			} else if (position == 2) {
				payType = "2";
				slect_payType.setText("微信支付");
				// Upload and posting wait for the payment result, which onResume handles.
				payInfo();
			}else if(position == 0){
				payType = "4";
				uploadImage(imageList);
			}
		}
	}

	/**
	 * Fetches the posting price into wxfee and shows it in 元 in the tip. On error wxfee stays
	 * "0.00", and the balance check and WeChat order then use that value.
	 */
	private void getPrice() {
		final Map<String, Object> params = new HashMap<String, Object>();
		PayInfoService.getPrice(context, params, new ResponseCallback<PriceModel>() {
			@Override
			public void onSuccess(PriceModel o) {
				wxfee = o.getHourseSalePrice();
				tips_layout.setText("每次发布一条信息需要支付"+ Double.parseDouble(wxfee)/100+"元，分享朋友圈免费发布");
			}
			@Override
			public void onError(Response response, int errorCode, String errorMsg,
								Exception e) {
			}
		});
	}

}
