/*
 * Shows the driver details after a taxi payment and collects a rating and comment for that order.
 * onCreate reads the order model from the "model" extra before findBaseView fills the driver card,
 * so the extra must be present. onClick handles the star picks, which set the shared star field
 * and redraw the five icons. It also handles submit, which checks that the comment is not blank
 * and then passes the comment, star and order fields to TaxiSerive.saveTaxiComment. The screen
 * closes only when that save succeeds.
 */
package com.telletro.app.ui.customcar;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.telletro.app.model.TaxiModel;
import com.telletro.app.service.taxi.TaxiSerive;
import com.telletro.app.utils.ToastUtil;
import com.telletro.framework.common.baseui.UeBaseActivity;
import com.telletro.framework.common.zanetwork.UeHttpUrl;
import com.telletro.framework.common.zanetwork.core.ResponseCallback;
import com.telletro.main.R;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Response;

public class PaySucessActivity extends UeBaseActivity {

	private Context context;
	private ImageView head;
	private TextView driverName;
	private TextView driverCar;
	private TextView carName;
	private TextView btn_cancle;
	private TextView drvierNumber;
	private RatingBar driverlive;
	private EditText endAddress;
	private ImageView star1;
	private ImageView star2;
	private ImageView star3;
	private ImageView star4;
	private ImageView star5;
	private int selectStar1=0,selectStar2=0,selectStar3=0,selectStar4=0,selectStar5=0;
	private TaxiModel model;//订单数据
	/**
	 * Holds the chosen rating from 1 to 5. It stays 0 until a star is tapped, and that value is
	 * sent as it is.
	 */
	int star;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		baseSetContentView(R.layout.activity_pay_sucess);
		hiddenFooter();
		showGoBackBtn();
		context = this;
		setTitleText("支付成功");
		// Every later use of model dereferences it, so starting this screen without the extra
		// fails during setup.
		model = (TaxiModel) getIntent().getSerializableExtra("model");
		findBaseView();

	}
	public void findBaseView() {
		head = (ImageView) findViewById(R.id.head);
		driverName = (TextView) findViewById(R.id.driverName);
		driverCar = (TextView) findViewById(R.id.driverCar);
		carName = (TextView) findViewById(R.id.carName);
		btn_cancle = (TextView) findViewById(R.id.btn_cancle);
		drvierNumber = (TextView) findViewById(R.id.drvierNumber);
		driverlive = (RatingBar) findViewById(R.id.driverlive);
		star1 = (ImageView) findViewById(R.id.star1);
		star2 = (ImageView) findViewById(R.id.star2);
		star3 = (ImageView) findViewById(R.id.star3);
		star4 = (ImageView) findViewById(R.id.star4);
		star5 = (ImageView) findViewById(R.id.star5);
		endAddress=(EditText) findViewById(R.id.endAddress);
		// The image request is wrapped so that an exception while building it does not stop the
		// rest of the view setup. The grey shape is shown while loading and on failure.
		try {
			Glide.with(context).load(UeHttpUrl.getImgaes() + model.getDriverFace())
					.asBitmap().placeholder(R.drawable.shape_job_grey_bg)
					.error(R.drawable.shape_job_grey_bg).into(head);

		} catch (Exception e) {
			e.printStackTrace();
		}
		// The level is parsed only when it is non-null and non-empty. The parsed float becomes the
		// rating bar value, for example "4.5" shows four and a half stars.
		if (model.getStarLevel() != null && !model.getStarLevel().equals("")) {
			driverlive.setRating((Float.parseFloat(model.getStarLevel())));
		}
		if (model.getOrderCount() != null && !model.getOrderCount().equals("")) {
			drvierNumber.setText(model.getOrderCount()+"单");
		}

		// Only the first character of the driver's name is kept, followed by the title suffix.
		// This needs a non-null, non-empty name.
		driverName.setText(model.getDriverName().substring(0, 1) + "师傅");
		driverCar.setText(model.getCarNum());
		carName.setText(model.getCarType());
	}

	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.btn_cancle:
			// A comment that is blank after trimming is rejected with a toast, and no request is
			// sent.
			if(endAddress.getText().toString().trim().equals("")){
				ToastUtil.toast(context, "请填写评价内容");
				return;
			}
			String content=endAddress.getText().toString().trim();
			passengerCommentOrder(content, model.getTaxiorderId());
			break;
		// Each star case sets star to its own number. It fills that many icons with st1 and the
		// rest with sta2, so tapping star3 gives three filled and two empty.
		case R.id.star1:
			star=1;
			star1.setImageResource(R.mipmap.st1);
			star2.setImageResource(R.mipmap.sta2);
			star3.setImageResource(R.mipmap.sta2);
			star4.setImageResource(R.mipmap.sta2);
			star5.setImageResource(R.mipmap.sta2);
			break;
		case R.id.star2:
			star=2;
			star1.setImageResource(R.mipmap.st1);
			star2.setImageResource(R.mipmap.st1);
			star3.setImageResource(R.mipmap.sta2);
			star4.setImageResource(R.mipmap.sta2);
			star5.setImageResource(R.mipmap.sta2);
			break;
		case R.id.star3:
			star=3;
			star1.setImageResource(R.mipmap.st1);
			star2.setImageResource(R.mipmap.st1);
			star3.setImageResource(R.mipmap.st1);
			star4.setImageResource(R.mipmap.sta2);
			star5.setImageResource(R.mipmap.sta2);
			break;
		case R.id.star4:
			star=4;
			star1.setImageResource(R.mipmap.st1);
			star2.setImageResource(R.mipmap.st1);
			star3.setImageResource(R.mipmap.st1);
			star4.setImageResource(R.mipmap.st1);
			star5.setImageResource(R.mipmap.sta2);
			break;
		case R.id.star5:
			star=5;
			star1.setImageResource(R.mipmap.st1);
			star2.setImageResource(R.mipmap.st1);
			star3.setImageResource(R.mipmap.st1);
			star4.setImageResource(R.mipmap.st1);
			star5.setImageResource(R.mipmap.st1);
			break;
		default:
			break;
		}
	}

	/**
	 * 评价订单
	 * @param content 评价内容
	 * @param id 订单id
	 */
	private void passengerCommentOrder(String content,String id) {
		// The body mixes the typed comment and the chosen star with the order, driver and user
		// fields from the model. type is always the string "2".
		Map<String, Object> params = new HashMap<>();
		params.put("content", content);
		params.put("star", star);
		params.put("type","2");
		params.put("carType", model.getCarType());
		params.put("driverPhone", model.getDriverPhone());
		params.put("userId", model.getUserId());
		params.put("taxiorderId", model.getTaxiorderId());
		TaxiSerive.saveTaxiComment(this, params, new ResponseCallback<Map>() {
			@Override
			public void onSuccess(Map response) {
				// Only a successful save closes the screen. The error callback does nothing, so
				// the screen stays open with its input kept for another try.
				finish();
			}
			@Override
			public void onError(Response response, int code, String msg, Exception e) {

			}
		});
	}
}
