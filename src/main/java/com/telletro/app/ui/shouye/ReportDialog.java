/*
 * Pairs a bottom-anchored, full-width publish sheet with one BottomtoTopDialog made in the
 * constructor, and one listener serves both: the nine grid buttons, and btn_cancel, btn_take and
 * btn_choose, which reach it through the BottomtoTopDialog it is passed to. The two job buttons
 * set flag and show the bottom sheet; take and choose then read flag to pick the person or company
 * screen, so flag must be written before that sheet opens. The other grid buttons start their
 * screen at once.
 */
package com.telletro.app.ui.shouye;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;

import com.telletro.app.ui.companyjob.AddCompanyAllJobActivity;
import com.telletro.app.ui.companyjob.AddCompanyDayJobActivity;
import com.telletro.app.ui.hourseforannounce.HourseForAnnounceActivity;
import com.telletro.app.ui.hourseforseal.HourseForSaleAnnounceActivity;
import com.telletro.app.ui.marray.MarrayForAnnounceActivity;
import com.telletro.app.ui.moments.AddMomentsActivity;
import com.telletro.app.ui.personjob.AddPersonAllJobActivity;
import com.telletro.app.ui.personjob.AddPersonDayJobActivity;
import com.telletro.app.ui.personjob.BottomtoTopDialog;
import com.telletro.app.ui.secondhand.AddSHInfoActivity;
import com.telletro.app.ui.uMovie.MovieListsActivity;
import com.telletro.app.ui.ubusiness.BusinessAnnounceActivity;
import com.telletro.main.R;

/**
 * The publish sheet behind the middle footer button: one button a kind of post. Job posts first
 * ask company (btn1) or person (btn2), then full time or part time in a BottomtoTopDialog.
 */
public class ReportDialog extends Dialog {

	Context context;
	LayoutInflater inflater;
	BottomtoTopDialog bottomtoTopDialog;
	/**
	 * Picks which pair of job screens the bottom sheet opens: 1 for person, 2 for company.
	 */
	private int flag = 1;

	public ReportDialog(Context context, int theme) {
		super(context, theme);
		this.context = context;
		inflater = LayoutInflater.from(context);
		// Field initializers run before the constructor body, so onClickListener already exists
		// here though it is declared further down.
		bottomtoTopDialog = new BottomtoTopDialog(context, onClickListener);
	}

	public void closeReportDialog() {
		dismiss();
	}

	public void showReportDialog() {
		// A fresh view is inflated and every listener rewired on each call, so each show starts
		// from a new layout.
		View view = inflater.inflate(R.layout.report_dialog_layout, null);
		int[] ids = {R.id.btn1, R.id.btn2, R.id.btn3, R.id.btn4, R.id.btn5, R.id.btn6, R.id.btn7, R.id.btn8, R.id.btn9};
		for (int id : ids) {
			view.findViewById(id).setOnClickListener(onClickListener);
		}
		view.findViewById(R.id.report_close).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				closeReportDialog();
			}
		});
		setContentView(view);
		getWindow().setGravity(Gravity.BOTTOM);
		show();

		// Stretches the sheet across the screen by reading the window's layout params, setting the
		// width to MATCH_PARENT and writing them back.
		WindowManager.LayoutParams p = getWindow().getAttributes();
		p.width = WindowManager.LayoutParams.MATCH_PARENT;
		getWindow().setAttributes(p);
	}

	View.OnClickListener onClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			// Cancel closes only the bottom sheet; the publish sheet stays open beneath it.
			case R.id.btn_cancel:
				if (bottomtoTopDialog != null) {
					bottomtoTopDialog.dismiss();
				}
				break;
			case R.id.btn_take:
				if (bottomtoTopDialog != null) {
					bottomtoTopDialog.dismiss();
				}
				// flag holds the last job button pressed; a value other than 1 or 2 would close
				// the bottom sheet and start nothing.
				if (flag == 1) {
					Intent intent_add_all_p = new Intent(context, AddPersonAllJobActivity.class);
					context.startActivity(intent_add_all_p);
				} else if (flag == 2) {
					Intent intent_add_all_c = new Intent(context, AddCompanyAllJobActivity.class);
					context.startActivity(intent_add_all_c);
				}
				break;
			case R.id.btn_choose:
				if (bottomtoTopDialog != null) {
					bottomtoTopDialog.dismiss();
				}
				if (flag == 1) {
					Intent days_p = new Intent(context, AddPersonDayJobActivity.class);
					context.startActivity(days_p);
				} else if (flag == 2) {
					Intent days_c = new Intent(context, AddCompanyDayJobActivity.class);
					context.startActivity(days_c);
				}
				break;
			case R.id.btn1:
				// Set before show so take and choose see this choice; the value also stays for
				// later opens until the other job button changes it.
				flag = 2;
				bottomtoTopDialog.show();
				break;
			case R.id.btn2:
				flag = 1;
				bottomtoTopDialog.show();
				break;
			case R.id.btn3:
				// These buttons start their screen without dismissing the publish sheet, which
				// stays open behind it.
				Intent intent_marray = new Intent(context, MarrayForAnnounceActivity.class);
				context.startActivity(intent_marray);
				break;
			case R.id.btn4:
				Intent intent_sh = new Intent(context, AddSHInfoActivity.class);
				context.startActivity(intent_sh);
				break;
			case R.id.btn5:
				Intent intent_hourse = new Intent(context, HourseForAnnounceActivity.class);
				context.startActivity(intent_hourse);
				break;
			case R.id.btn6:
				Intent intent_sale = new Intent(context, HourseForSaleAnnounceActivity.class);
				context.startActivity(intent_sale);
				break;
			case R.id.btn7:
				Intent intent_b = new Intent(context, BusinessAnnounceActivity.class);
				context.startActivity(intent_b);
				break;
			case R.id.btn8:
				// 影讯发布
				Intent intent_movie = new Intent(context, MovieListsActivity.class);
				context.startActivity(intent_movie);
				break;
			case R.id.btn9:
				// 寻人寻物
				Intent intent_find = new Intent(context, AddMomentsActivity.class);
				context.startActivity(intent_find);
				break;
			default:
				break;
			}
		}
	};
}
