/*
 * Builds the customer's "my orders" list. Each row shows the shop name, total, order time, a state
 * label and a nested MyOderItemAdapter of dishes. Its buttons call the shop, delete the order,
 * open details, go to the shop, refund or evaluate, and submit. Which buttons show depends first
 * on the stored isBusiness value and then on the order state, which can override it. As in the
 * other order adapters, the row position is stored in each clickable view's tag and read back in
 * the listeners to find the MyOrderModel in items, and actions that need the server go through the
 * owning MyoderActivity.
 */
package com.telletro.app.ui.takeout;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.telletro.app.model.MyOrderModel;
import com.telletro.app.model.TakeOutModel;
import com.telletro.app.ui.views.listview.InnerListView;
import com.telletro.app.utils.AppManager;
import com.telletro.app.utils.CustomerAlertDialog;
import com.telletro.app.utils.MoneyTool;
import com.telletro.framework.common.Constant;
import com.telletro.framework.utils.SharedPreferencesUtils;
import com.telletro.main.R;

import java.io.Serializable;
import java.util.List;

public class MyOderAdapter extends BaseAdapter {
	private MyoderActivity context;
	public List<MyOrderModel> items;
	public TakeOutModel takeOutModel;
	/**
	 * Holds only the nested adapter from the latest getView call; each row gets a new one.
	 */
	private MyOderItemAdapter adapter;

	public MyOderAdapter(MyoderActivity context, List<MyOrderModel> items) {
		this.context = context;
		this.items = items;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns a freshly built row View rather than the MyOrderModel.
		return this.getView(position, null, null);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	@SuppressLint("InflateParams")
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// New rows inflate the layout and cache child lookups in a ViewHolder; recycled rows reuse
		// the holder from the tag.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.list_item_my_order, null);
			holder = new ViewHolder();
			holder.shopName = (TextView) convertView.findViewById(R.id.shopName);
			holder.shopState = (TextView) convertView.findViewById(R.id.shopState);
			holder.order_time = (TextView) convertView.findViewById(R.id.order_time);
			holder.order_shop_totlaprice = (TextView) convertView.findViewById(R.id.order_shop_totlaprice);
			holder.innerListView = (InnerListView) convertView.findViewById(R.id.itemList);
			holder.order_delete_img = (LinearLayout) convertView.findViewById(R.id.order_delete_img);
			holder.goShopLayout = (LinearLayout) convertView.findViewById(R.id.goShopLayout);
			holder.goOrderDe = (LinearLayout) convertView.findViewById(R.id.goOrderDe);
			holder.order_en = (LinearLayout) convertView.findViewById(R.id.orderEnLayout);
			holder.order_submit = (LinearLayout) convertView.findViewById(R.id.order_submit);
			holder.orderCuiLayout = (LinearLayout) convertView.findViewById(R.id.orderCuiLayout);
			holder.btn_text = (TextView) convertView.findViewById(R.id.btn_text);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// The nested dish list is disabled and made unfocusable so taps go to the outer row's
		// buttons.
		holder.innerListView.setFocusable(false);
		holder.innerListView.setClickable(false);
		holder.innerListView.setPressed(false);
		holder.innerListView.setEnabled(false);
		// Positions are re-tagged on every bind because recycled rows may have held another
		// position.
		holder.goShopLayout.setTag(position);
		holder.order_delete_img.setTag(position);
		holder.goOrderDe.setTag(position);
		holder.order_en.setTag(position);
		holder.btn_text.setTag(position);
		holder.order_submit.setTag(position);
		MyOrderModel model = items.get(position);
		holder.orderCuiLayout.setTag(position);
		holder.shopName.setText(model.getShopModel().getShopName());
		Double price = 0.0;
		holder.order_shop_totlaprice.setText(MoneyTool.getLocalMoney(model.getFee()));
		holder.order_time.setText("下单时间:" + model.getCreateTime());
			// A stored isBusiness of "6" shows submit and hides order_en; any other value does the
			// opposite. States "4" to "7" below set order_en again and override this.
			if (SharedPreferencesUtils.getSharedPreferences(Constant.isBusiness, "").equals("6")) {
				holder.order_en.setVisibility(View.GONE);
				holder.order_submit.setVisibility(View.VISIBLE);
			}else{
				holder.order_en.setVisibility(View.VISIBLE);
				holder.order_submit.setVisibility(View.GONE);
			}

		// These resets clear what a recycled row showed for a previous order: the button text
		// returns to "去评价" (evaluate) and is hidden, the state label is blanked, and the call
		// layout is shown.
		holder.btn_text.setText("去评价");
		holder.btn_text.setVisibility(View.GONE);
		holder.shopState.setText("");
		holder.orderCuiLayout.setVisibility(View.VISIBLE);
		// Order state picks the label and buttons: "4" waiting for the shop, with a refund button;
		// "5" waiting for delivery, with order_en hidden; "6" in delivery; "7" delivered, with the
		// call layout hidden. Other states keep the reset values, and a null state throws
		// NullPointerException.
		switch (model.getOrderState()) {
			case "4":
				holder.shopState.setText("待商家接单");
				holder.orderCuiLayout.setVisibility(View.GONE);
				holder.order_en.setVisibility(View.VISIBLE);
				holder.btn_text.setText("退款");
				holder.btn_text.setVisibility(View.VISIBLE);
				holder.orderCuiLayout.setVisibility(View.VISIBLE);
				break;
			case "5":
				holder.btn_text.setVisibility(View.VISIBLE);
				holder.shopState.setText("等待配送");
				holder.order_en.setVisibility(View.GONE);
				holder.orderCuiLayout.setVisibility(View.VISIBLE);
				break;
			case "6":
				holder.btn_text.setVisibility(View.VISIBLE);
				holder.shopState.setText("配送中");
				holder.order_en.setVisibility(View.VISIBLE);
				holder.orderCuiLayout.setVisibility(View.VISIBLE);
				break;
			case "7":
				holder.btn_text.setVisibility(View.VISIBLE);
				holder.shopState.setText("配送完成");
				holder.order_en.setVisibility(View.VISIBLE);
				holder.orderCuiLayout.setVisibility(View.GONE);
				break;
		}

		adapter = new MyOderItemAdapter(context, model.getDelicacyList());
		holder.innerListView.setAdapter(adapter);
		holder.orderCuiLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				int num = (int) v.getTag();
				MyOrderModel model = items.get(num);
				// Permission flow as in the courier adapter: without CALL_PHONE it opens settings
				// or requests code 1 and does not dial; once granted it calls the shop's phone.
				if (ContextCompat.checkSelfPermission(context, Manifest.permission.CALL_PHONE)
						!= PackageManager.PERMISSION_GRANTED) {
					if (ActivityCompat.shouldShowRequestPermissionRationale(context, Manifest.permission.CALL_PHONE)) {
						Toast.makeText(context, "请授权！", Toast.LENGTH_LONG).show();
						//如果用户不授权，跳转到应用设置界面。
						Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
						Uri uri = Uri.fromParts("package", context.getPackageName(), null);
						intent.setData(uri);
						context.startActivity(intent);
					} else {
						//申请权限
						ActivityCompat.requestPermissions(context, new String[]{Manifest.permission.CALL_PHONE}, 1);
					}
				} else {
					Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + model.getShopModel().getPhone()));
					context.startActivity(intent);
				}

			}
		});

		holder.order_delete_img.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {///删除
				// The model is read before removal so its shop order id is still available for the
				// delete request.
				int num = (int) v.getTag();
				MyOrderModel model = items.get(num);
				if (items.size() > 0) {
					// The row is removed locally and the list refreshed before the activity is
					// asked to delete the order on its side.
					items.remove(num);
				}
				MyOderAdapter.this.notifyDataSetChanged();
				context.deleteByIdLeasehourse(model.getShopOrderId());
			}
		});

		holder.goOrderDe.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				int num = (int) v.getTag();
				MyOrderModel model = items.get(num);
				// The detail screen gets the order, its dish list and its shop model as extras.
				// The cast throws ClassCastException if the list is not Serializable.
				Intent aboutIntent = new Intent(context, OrderDetialsActivity.class);
				aboutIntent.putExtra("model", model);
				aboutIntent.putExtra("shopList", (Serializable) model.getDelicacyList());
				aboutIntent.putExtra("takeModel", model.getShopModel());
				context.startActivity(aboutIntent);
			}
		});
		holder.goShopLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {///去店铺
				int num = (int) v.getTag();
				MyOrderModel model = items.get(num);
				Intent in = new Intent(context, TakeOutFoodDetialsActivity.class);
				// Opens the shop screen with type "2" and the shop id, then calls AppManager's
				// finishActivity.
				in.putExtra("type", "2");
				in.putExtra("shopId", model.getShopModel().getShopId());
				context.startActivity(in);
				AppManager.getAppManager().finishActivity();
			}
		});
		holder.order_en.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				int num = (int) v.getTag();
				MyOrderModel model = items.get(num);
				// Constant-first equals, so a null state falls to the else branch. For state "4" a
				// dialog shows refund contacts and the two-hour refund rule and only closes on
				// confirm. Other states open TakeEnActivity with the shop's name and id.
				if("4".equals(model.getOrderState())) {
					CustomerAlertDialog.showAlertDialog(context, "退款", "退款电话13800000000\n微信:13900000000，\n外卖没有送到，两个小时以后可以退款，两个小时以内不支持退款。", "确定",
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									dialog.dismiss();

								}
							});
				}else{
					Intent in = new Intent(context, TakeEnActivity.class);
					in.putExtra("shopName", model.getShopModel().getShopName());
					in.putExtra("shopId", model.getShopModel().getShopId());
					context.startActivity(in);
				}
			}
		});
		holder.order_submit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				int num = (int) v.getTag();
				MyOrderModel model = items.get(num);
				// Submit passes the trade number to commitOrder whatever the order state is; it is
				// only visible when isBusiness is "6".
				context.commitOrder(model.getOut_trade_no());
			}
		});

		return convertView;
	}


	/**
	 * Caches child views per row so recycled rows skip repeated findViewById calls.
	 */
	private class ViewHolder {
		ImageView order_shop_img;
		TextView shopName;
		TextView shopState;
		TextView order_shop_price;
		TextView order_time;
		TextView order_shop_totlaprice;
		TextView btn_text;
		InnerListView innerListView;
		private LinearLayout order_delete_img;
		private LinearLayout goShopLayout;
		private LinearLayout order_en;
		private LinearLayout order_submit;
		private LinearLayout orderCuiLayout;
		private LinearLayout goOrderDe;

	}
}
