/*
 * Builds a centred dialog that shows one movie's details, and holds a shared click handler for a
 * bottom sheet of job and announcement actions. showReportDialog inflates the layout, fills each
 * text row from the movie model, hides rows with no value, then shows the dialog. The click
 * handler keeps a person-or-company choice in flag across clicks. btn1 or btn2 sets that choice
 * and opens the bottom sheet, and a later btn_take or btn_choose click starts the matching job
 * activity.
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
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.telletro.app.model.MovieModel;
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

public class MovieDetaileDialog extends Dialog{
	Context context;
	LayoutInflater inflater;
	/**
	 * Built in the constructor with this class's onClickListener.
	 */
	BottomtoTopDialog bottomtoTopDialog;
	private MovieModel movieModel;
	/**
	 * Selects which job activities btn_take and btn_choose open: 1 means the person job screens, 2
	 * means the company ones. It starts at 1, so a take or choose click before btn1 or btn2 opens
	 * the person screens.
	 */
	private int flag = 1;
	private TextView moivename,daoyan,pingfen,shangying_ara,shangying_long_time,shangying_time,des,zhuyan;
	/**
	 * The context must be an Activity, because showReportDialog casts it to one to get its
	 * WindowManager.
	 */
	public MovieDetaileDialog(Context context,int theme,MovieModel movieModel) {
		super(context,theme);
		this.context = context;
		this.movieModel = movieModel;
		inflater = LayoutInflater.from(context);
		
		bottomtoTopDialog = new BottomtoTopDialog(context,onClickListener);
	}
	
	/**
	 * Only dismisses the dialog, and the fields keep their views. Calling showReportDialog again
	 * inflates a new layout and rebinds every field.
	 */
	public void closeReportDialog(){
		this.dismiss();
	}
	
	/**
	 * Inflates a new view on every call and replaces the dialog content with it. Each movie field
	 * is checked for null and for the empty string. A field with a value gets its label prefix and
	 * is shown, and a field without one is hidden with GONE so it takes no space. For example, a
	 * model with no director hides the daoyan row, and the rows below move up.
	 */
	public void showReportDialog(){
	
		View view = inflater.inflate(R.layout.movie_report_layout, null);
		ImageView btn_close = (ImageView) view.findViewById(R.id.goback);
		moivename = (TextView) view.findViewById(R.id.moivename);
		daoyan = (TextView) view.findViewById(R.id.daoyan);
		pingfen = (TextView) view.findViewById(R.id.pingfen);
		shangying_ara = (TextView) view.findViewById(R.id.shangying_ara);
		shangying_long_time = (TextView) view.findViewById(R.id.shangying_long_time);
		shangying_time = (TextView) view.findViewById(R.id.shangying_time);
		des = (TextView) view.findViewById(R.id.des);
		zhuyan= (TextView) view.findViewById(R.id.zhuyan);
		// The movie name is shown without a label, unlike every other field below.
		if (movieModel.getMovieName()!=null && !movieModel.getMovieName().equals("")) {
			moivename.setText(movieModel.getMovieName());
		}else {
			moivename.setVisibility(View.GONE);
		}
		if (movieModel.getDirector()!=null && !movieModel.getDirector().equals("")) {
			daoyan.setText("导演:"+movieModel.getDirector());
		}else {
			daoyan.setVisibility(View.GONE);
		}
		if (movieModel.getToStar()!=null && !movieModel.getToStar().equals("")) {
			zhuyan.setText("主演:"+movieModel.getToStar());
		}else {
			zhuyan.setVisibility(View.GONE);
		}
		if (movieModel.getScore()!=null && !movieModel.getScore().equals("")) {
			pingfen.setText("评分:"+movieModel.getScore());
		}else {
			pingfen.setVisibility(View.GONE);
		}
		if (movieModel.getArea()!=null && !movieModel.getArea().equals("")) {
			shangying_ara.setText("地区:"+movieModel.getArea());
		}else {
			shangying_ara.setVisibility(View.GONE);
		}
		if (movieModel.getTimelong()!=null && !movieModel.getTimelong().equals("")) {
			shangying_long_time.setText("片长:"+movieModel.getTimelong());
		}else {
			shangying_long_time.setVisibility(View.GONE);
		}
		if (movieModel.getPlayTime()!=null && !movieModel.getPlayTime().equals("")) {
			shangying_time.setText("上映时间:"+movieModel.getPlayTime());
		}else {
			shangying_time.setVisibility(View.GONE);
		}
		
		if (movieModel.getDescript()!=null && !movieModel.getDescript().equals("")) {
			des.setText("简介:"+movieModel.getDescript());
		}else {
			des.setVisibility(View.GONE);
		}
		
		// The close icon in the layout only dismisses the dialog, and starts no other action.
		btn_close.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				dismiss();
			}
		});
		// The content is set before show(), and the gravity is set after setContentView, so the
		// dialog first appears centred with this movie's view.
		setContentView(view);
		this.getWindow().setGravity(Gravity.CENTER);
		show();
		
		
		// This ClassCastException risk is why the constructor needs an Activity context.
		WindowManager windowManager = ((Activity) context).getWindowManager();
        windowManager.getDefaultDisplay();
        // Sets the window alpha to fully opaque after the dialog is shown, so the dialog is not
        // see-through.
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = 1.0f;
        getWindow().setAttributes(lp);
			  
		
	}
	
	/**
	 * Shared by every button that reports to this handler. flag is the only state carried from one
	 * click to the next.
	 */
	View.OnClickListener onClickListener = new View.OnClickListener() {
		public void onClick(View v) {
			switch (v.getId()) {
			// btn1 picks the company job flow, and btn2 picks the person flow. Both open the same
			// bottom sheet.
			case R.id.btn1:
				flag = 2;
				bottomtoTopDialog.show();
				break;
				
			case R.id.btn2:
				flag = 1;
				bottomtoTopDialog.show();
				break;
			// Closes the bottom sheet before starting the full job activity. The target follows
			// flag: after btn1 then btn_take, flag is 2, so AddCompanyAllJobActivity starts.
			case R.id.btn_take:
				if (bottomtoTopDialog!=null) {
					bottomtoTopDialog.dismiss();
				}
				if (flag == 1) {
					Intent startAddPersonJob = new Intent(context,AddPersonAllJobActivity.class);
					context.startActivity(startAddPersonJob);
				}else if (flag == 2) {
					Intent startAddCompanyAddJob = new Intent(context,AddCompanyAllJobActivity.class);
					context.startActivity(startAddCompanyAddJob);
				}
				
				
				break;
			// Same as btn_take, but it opens the day job activities. After btn2 then btn_choose,
			// flag is 1, so AddPersonDayJobActivity starts.
			case R.id.btn_choose:
				if (bottomtoTopDialog!=null) {
					bottomtoTopDialog.dismiss();
				}
				if (flag == 1) {
					Intent startAddPersonDayJob = new Intent(context,AddPersonDayJobActivity.class);
					context.startActivity(startAddPersonDayJob);
				}else if (flag == 2) {
					Intent startAddCompanyDayJob = new Intent(context,AddCompanyDayJobActivity.class);
					context.startActivity(startAddCompanyDayJob);
				}
				
				
				break;
				// btn3 through btn7 each start one announcement activity. They ignore flag and do
				// not dismiss the bottom sheet.
				case R.id.btn3:
					Intent startMarrayForAnnounceActivity = new Intent(context,MarrayForAnnounceActivity.class);
					context.startActivity(startMarrayForAnnounceActivity);
					break;
				case R.id.btn4:
					Intent startSHTypeActivity = new Intent(context,AddSHInfoActivity.class);
					context.startActivity(startSHTypeActivity);
					break;
				case R.id.btn5:
					Intent startHourseForAnnounceActivity = new Intent(context,HourseForAnnounceActivity.class);
					context.startActivity(startHourseForAnnounceActivity);
					break;
				case R.id.btn6:
					Intent startHourseForSaleAnnounceActivity = new Intent(context,HourseForSaleAnnounceActivity.class);
					context.startActivity(startHourseForSaleAnnounceActivity);
					break;
					
				case R.id.btn7:
					Intent startBusinessAnnounceActivity = new Intent(context,BusinessAnnounceActivity.class);
					context.startActivity(startBusinessAnnounceActivity);
					break;
				// btn8 and btn9 only show a short toast, and start no activity.
				case R.id.btn8:
					Toast.makeText(context, "影讯发布", Toast.LENGTH_SHORT).show();
					break;
				case R.id.btn9:
					Toast.makeText(context, "寻人寻物", Toast.LENGTH_SHORT).show();
					break;
			// Only closes the bottom sheet. flag keeps its value for the next take or choose
			// click.
			case R.id.btn_cancel:
				if (bottomtoTopDialog!=null) {
					bottomtoTopDialog.dismiss();
				}
				
				break;
			default:
				break;
			}

		}
	};
	
}
