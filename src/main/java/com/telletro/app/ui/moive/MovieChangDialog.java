/*
 * A dialog that lists cinema showtimes through MovieChangAdapter, using the CinematimeModel list
 * passed in; showReportDialog inflates the layout, attaches the adapter, centres the window and
 * shows it. It also owns a BottomtoTopDialog that receives onClickListener, which routes button
 * ids to activities. btn1 and btn2 record a flag of 2 or 1 and open the bottom dialog, after which
 * btn_take or btn_choose starts the company or person activity that matches the flag. The other
 * buttons start announcement activities directly or show a toast.
 */
package com.telletro.app.ui.moive;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ListView;
import android.widget.Toast;

import com.telletro.app.model.CinematimeModel;
import com.telletro.app.ui.ubusiness.BusinessAnnounceActivity;
import com.telletro.app.ui.companyjob.AddCompanyAllJobActivity;
import com.telletro.app.ui.companyjob.AddCompanyDayJobActivity;
import com.telletro.app.ui.hourseforannounce.HourseForAnnounceActivity;
import com.telletro.app.ui.hourseforseal.HourseForSaleAnnounceActivity;
import com.telletro.app.ui.marray.MarrayForAnnounceActivity;
import com.telletro.app.ui.personjob.AddPersonAllJobActivity;
import com.telletro.app.ui.personjob.AddPersonDayJobActivity;
import com.telletro.app.ui.personjob.BottomtoTopDialog;
import com.telletro.app.ui.secondhand.AddSHInfoActivity;
import com.telletro.main.R;

import java.util.List;

public class MovieChangDialog extends Dialog {



	private MovieChangAdapter adapter; // 场次列表适配器

	Context context;
	LayoutInflater inflater;
	private List<CinematimeModel> movieModelList;
	BottomtoTopDialog bottomtoTopDialog;
	private ListView gridView;
	/**
	 * 1 selects the person activities and 2 the company ones; because it starts at 1, pressing
	 * btn_take or btn_choose before btn1 or btn2 opens the person variant.
	 */
	private int flag=1;
	public MovieChangDialog(Context context, int theme,List<CinematimeModel> movieModelList) {
		super(context, theme);
		this.context = context;
		this.movieModelList=movieModelList;
		inflater = LayoutInflater.from(context);
		// Java runs field initializers before the constructor body, so onClickListener is already
		// assigned when it is passed here.
		bottomtoTopDialog = new BottomtoTopDialog(context,
				onClickListener);
		// The adapter is built once per dialog from the list given here, so showing a different
		// cinema's showtimes means creating a new dialog.
		adapter = new MovieChangAdapter(context,movieModelList);
	}

	public void closeReportDialog() {
		dismiss();
	}

	/**
	 * 显示场次列表dialog
	 */
	@SuppressWarnings("deprecation")
	public void showReportDialog() {
		// The view is inflated again on every call, so a second call replaces the content view
		// with a fresh ListView bound to the same adapter.
		View view = inflater.inflate(
				R.layout.movie_chang_report_layout, null);
		gridView = (ListView) view.findViewById(R.id.movie_gird);
		gridView.setAdapter(adapter);
		setContentView(view);
		getWindow().setGravity(Gravity.CENTER);
		show();
		
		WindowManager wm = ((Activity) context).getWindowManager();
		wm.getDefaultDisplay();
		WindowManager.LayoutParams p = getWindow().getAttributes();
		// An alpha of 1.0 keeps the dialog window fully opaque; the attributes are applied after
		// show().
		p.alpha = 1.0f; // 设置透明度
		getWindow().setAttributes(p);

	}
	View.OnClickListener onClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.btn_cancel:
				// 取消
				if (bottomtoTopDialog != null) {
					bottomtoTopDialog.dismiss();
				}
				break;
			case R.id.btn_take:
				if (bottomtoTopDialog != null) {
					bottomtoTopDialog.dismiss();
				}
				// Example: after btn1 has set flag to 2, btn_take dismisses the bottom dialog and
				// starts AddCompanyAllJobActivity.
				if(flag==1){
					Intent intent_add_all_p = new Intent(context,
							AddPersonAllJobActivity.class);
					context.startActivity(intent_add_all_p);
				}else if(flag==2){
					Intent intent_add_all_c = new Intent(context,
							AddCompanyAllJobActivity.class);
					context.startActivity(intent_add_all_c);
				}
				break;

			case R.id.btn_choose:

				if (bottomtoTopDialog != null) {
					bottomtoTopDialog.dismiss();
				}
				
				if(flag==1){
					Intent days_p = new Intent(context,
							AddPersonDayJobActivity.class);
					context.startActivity(days_p);
				}else if(flag==2){
					Intent days_c = new Intent(context,
							AddCompanyDayJobActivity.class);
					context.startActivity(days_c);
				}
				
				break;
		
			case R.id.btn1:
				flag=2;
				// This only records the choice and opens the bottom dialog; the flag is read
				// later, when btn_take or btn_choose is pressed.
				bottomtoTopDialog.show();
				break;
			case R.id.btn2:
				flag=1;
				bottomtoTopDialog.show();
				break;
			case R.id.btn3:
				Intent intent_marray=new Intent(context,MarrayForAnnounceActivity.class);
				context.startActivity(intent_marray);
				break;
			case R.id.btn4:
				Intent intent_sh=new Intent(context,AddSHInfoActivity.class);
				context.startActivity(intent_sh);
				break;
			case R.id.btn5:
				Intent intent_hourse=new Intent(context,HourseForAnnounceActivity.class);
				context.startActivity(intent_hourse);
				break;
			case R.id.btn6:
				Intent intent_sale=new Intent(context,HourseForSaleAnnounceActivity.class);
				context.startActivity(intent_sale);
				break;
			case R.id.btn7:
				Intent intent_b=new Intent(context,BusinessAnnounceActivity.class);
				context.startActivity(intent_b);
				break;
			case R.id.btn8:
				Toast.makeText(context, "影讯发布", Toast.LENGTH_SHORT).show();
				break;
			case R.id.btn9:
				Toast.makeText(context, "寻人寻物", Toast.LENGTH_SHORT).show();
				break;
			default:
				break;
			}
		}
	};
}
