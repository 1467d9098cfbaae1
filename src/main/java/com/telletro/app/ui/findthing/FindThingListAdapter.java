/*
 * Binds a list of post models to list rows, each showing a nickname, text, formatted time, avatar
 * and up to six thumbnails drawn from one comma-separated image string. getView inflates or
 * recycles a row, caches its child views in a ViewHolder, then rebinds every field and listener
 * for the post at that position. Tapping a thumbnail opens ImagePagerActivity at that slot. The
 * delete button appears only on the current user's own posts; after a confirmation dialog it calls
 * deleteFriendMsgById, whose success callback removes the post from the same list the caller
 * passed in and refreshes the rows.
 */
package com.telletro.app.ui.findthing;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.telletro.app.model.FriendmsgModel;
import com.telletro.app.service.friendmsg.FriendmsgSerive;
import com.telletro.app.ui.views.bigphoto.ImagePagerActivity;
import com.telletro.app.utils.CustomerAlertDialog;
import com.telletro.app.utils.DateTools;
import com.telletro.framework.common.Constant;
import com.telletro.framework.common.zanetwork.UeHttpUrl;
import com.telletro.framework.common.zanetwork.core.ResponseCallback;
import com.telletro.framework.utils.SharedPreferencesUtils;
import com.telletro.main.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Response;

public class FindThingListAdapter extends BaseAdapter {
	/**
	 * The empty list is replaced by the constructor, which keeps the caller's list by reference,
	 * so removals in deleteFriendMsgById also change the caller's list.
	 */
	List<FriendmsgModel> list = new ArrayList<FriendmsgModel>();
	/**
	 * Used for Glide loads, starting the image pager, the confirm dialog and the error toast.
	 */
	Context context;
	LayoutInflater inflater;

	/**
	 * Passing a null list makes getCount throw a NullPointerException the first time the list view
	 * asks for the row count.
	 */
	public FindThingListAdapter(Context context, List<FriendmsgModel> list) {
		this.context = context;
		this.list = list;
		this.inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		// Reads the shared list directly, so any change made outside the adapter needs
		// notifyDataSetChanged before the list view sees it.
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0, so the id cannot tell rows apart; getItem returns the model
		// itself.
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// Row views are recycled, so every visibility, text and listener below is set on each
		// call; anything left unset would keep the values of the post the view showed before.
		ViewHolder holder;
		final FriendmsgModel entry = list.get(position);
		// findViewById runs only when a new row is inflated; the holder stored with setTag lets
		// recycled rows skip those lookups.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.findthing_list_item, parent,
					false);

			holder.pinglun_layout = (LinearLayout) convertView
					.findViewById(R.id.pinglun_layout);
			holder.iv_more = (ImageView) convertView
					.findViewById(R.id.iv_more);
			holder.img1 = (ImageView) convertView
					.findViewById(R.id.img1);
			holder.img2 = (ImageView) convertView
					.findViewById(R.id.img2);
			holder.img3 = (ImageView) convertView
					.findViewById(R.id.img3);
			holder.img4 = (ImageView) convertView
					.findViewById(R.id.img4);
			holder.img5 = (ImageView) convertView
					.findViewById(R.id.img5);
			holder.img6 = (ImageView) convertView
					.findViewById(R.id.img6);
			holder.face_img = (ImageView) convertView
					.findViewById(R.id.face_img);
			holder.nickname = (TextView) convertView
					.findViewById(R.id.nickname);
			holder.content_text = (TextView) convertView
					.findViewById(R.id.content_text);

			holder.time = (TextView) convertView.findViewById(R.id.time);
			holder.zan_layout = (LinearLayout) convertView
					.findViewById(R.id.zan_layout);

			holder.view_dig = (View) convertView.findViewById(R.id.view_dig);
			holder.zan_textView = (TextView) convertView
					.findViewById(R.id.zan_textView);
			holder.delete_btn = (TextView) convertView
					.findViewById(R.id.delete_btn);
			holder.pinglun_root_layout = (LinearLayout) convertView
					.findViewById(R.id.pinglun_root_layout);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.nickname.setText(entry.getNickName());
		holder.content_text.setText(entry.getContent());

		// The raw createTime goes through formatCommentTime first, and the result is passed to
		// showTime with the display pattern.
		holder.time.setText(DateTools.showTime(
				DateTools.formatCommentTime(entry.getCreateTime()),
				"yyyy-MM-dd HH:mm"));

		// A null or empty string hides all thumbnails in the else branch. Otherwise the string is
		// split on commas. For example, "a.jpg,b.jpg,c.jpg" gives length 3: img1 to img3 are shown
		// and load a.jpg, b.jpg and c.jpg after the getImgaes() prefix, and img4 to img6 are
		// hidden.
		if (entry.getImages() != null && !entry.getImages().equals("")) {
			holder.img1.setVisibility(View.VISIBLE);
			try {
				// String.split drops trailing empty parts, so "a.jpg," counts as one image, while
				// a leading comma keeps an empty first part and counts as two.
				String[] imageList = entry.getImages().split(",");
				if(imageList.length == 1){
					holder.img1.setVisibility(View.VISIBLE);
					holder.img2.setVisibility(View.GONE);
					holder.img3.setVisibility(View.GONE);
					holder.img4.setVisibility(View.GONE);
					holder.img5.setVisibility(View.GONE);
					holder.img6.setVisibility(View.GONE);
					// The grey shape is shown while the image loads and again if the load fails,
					// so a broken URL still fills the slot.
					Glide.with(context)
							.load(UeHttpUrl.getImgaes()+imageList[0])
							.asBitmap()
							.placeholder(R.drawable.shape_job_grey_bg)
							.error(R.drawable.shape_job_grey_bg)
							.into(holder.img1);
				}else if(imageList.length == 2){
					holder.img1.setVisibility(View.VISIBLE);
					holder.img2.setVisibility(View.VISIBLE);
					holder.img3.setVisibility(View.GONE);
					holder.img4.setVisibility(View.GONE);
					holder.img5.setVisibility(View.GONE);
					holder.img6.setVisibility(View.GONE);
					Glide.with(context)
							.load(UeHttpUrl.getImgaes()+imageList[0])
							.asBitmap()
							.placeholder(R.drawable.shape_job_grey_bg)
							.error(R.drawable.shape_job_grey_bg)
							.into(holder.img1);
					Glide.with(context)
							.load(UeHttpUrl.getImgaes()+imageList[1])
							.asBitmap()
							.placeholder(R.drawable.shape_job_grey_bg)
							.error(R.drawable.shape_job_grey_bg)
							.into(holder.img2);
				}else if(imageList.length == 3){
					holder.img1.setVisibility(View.VISIBLE);
					holder.img2.setVisibility(View.VISIBLE);
					holder.img3.setVisibility(View.VISIBLE);
					holder.img4.setVisibility(View.GONE);
					holder.img5.setVisibility(View.GONE);
					holder.img6.setVisibility(View.GONE);
					Glide.with(context)
							.load(UeHttpUrl.getImgaes()+imageList[0])
							.asBitmap()
							.placeholder(R.drawable.shape_job_grey_bg)
							.error(R.drawable.shape_job_grey_bg)
							.into(holder.img1);
					Glide.with(context)
							.load(UeHttpUrl.getImgaes()+imageList[1])
							.asBitmap()
							.placeholder(R.drawable.shape_job_grey_bg)
							.error(R.drawable.shape_job_grey_bg)
							.into(holder.img2);
					Glide.with(context)
							.load(UeHttpUrl.getImgaes()+imageList[2])
							.asBitmap()
							.placeholder(R.drawable.shape_job_grey_bg)
							.error(R.drawable.shape_job_grey_bg)
							.into(holder.img3);
				}else if(imageList.length == 4){
					holder.img1.setVisibility(View.VISIBLE);
					holder.img2.setVisibility(View.VISIBLE);
					holder.img3.setVisibility(View.VISIBLE);
					holder.img4.setVisibility(View.VISIBLE);
					holder.img5.setVisibility(View.GONE);
					holder.img6.setVisibility(View.GONE);
					Glide.with(context)
							.load(UeHttpUrl.getImgaes()+imageList[0])
							.asBitmap()
							.placeholder(R.drawable.shape_job_grey_bg)
							.error(R.drawable.shape_job_grey_bg)
							.into(holder.img1);
					Glide.with(context)
							.load(UeHttpUrl.getImgaes()+imageList[1])
							.asBitmap()
							.placeholder(R.drawable.shape_job_grey_bg)
							.error(R.drawable.shape_job_grey_bg)
							.into(holder.img2);
					Glide.with(context)
							.load(UeHttpUrl.getImgaes()+imageList[2])
							.asBitmap()
							.placeholder(R.drawable.shape_job_grey_bg)
							.error(R.drawable.shape_job_grey_bg)
							.into(holder.img3);
					Glide.with(context)
							.load(UeHttpUrl.getImgaes()+imageList[3])
							.asBitmap()
							.placeholder(R.drawable.shape_job_grey_bg)
							.error(R.drawable.shape_job_grey_bg)
							.into(holder.img4);
				}else if(imageList.length == 5){
					holder.img1.setVisibility(View.VISIBLE);
					holder.img2.setVisibility(View.VISIBLE);
					holder.img3.setVisibility(View.VISIBLE);
					holder.img4.setVisibility(View.VISIBLE);
					holder.img5.setVisibility(View.VISIBLE);
					holder.img6.setVisibility(View.GONE);
					Glide.with(context)
							.load(UeHttpUrl.getImgaes()+imageList[0])
							.asBitmap()
							.placeholder(R.drawable.shape_job_grey_bg)
							.error(R.drawable.shape_job_grey_bg)
							.into(holder.img1);
					Glide.with(context)
							.load(UeHttpUrl.getImgaes()+imageList[1])
							.asBitmap()
							.placeholder(R.drawable.shape_job_grey_bg)
							.error(R.drawable.shape_job_grey_bg)
							.into(holder.img2);
					Glide.with(context)
							.load(UeHttpUrl.getImgaes()+imageList[2])
							.asBitmap()
							.placeholder(R.drawable.shape_job_grey_bg)
							.error(R.drawable.shape_job_grey_bg)
							.into(holder.img3);
					Glide.with(context)
							.load(UeHttpUrl.getImgaes()+imageList[3])
							.asBitmap()
							.placeholder(R.drawable.shape_job_grey_bg)
							.error(R.drawable.shape_job_grey_bg)
							.into(holder.img4);
					Glide.with(context)
							.load(UeHttpUrl.getImgaes()+imageList[4])
							.asBitmap()
							.placeholder(R.drawable.shape_job_grey_bg)
							.error(R.drawable.shape_job_grey_bg)
							.into(holder.img5);
				}else if(imageList.length == 6){
					holder.img1.setVisibility(View.VISIBLE);
					holder.img2.setVisibility(View.VISIBLE);
					holder.img3.setVisibility(View.VISIBLE);
					holder.img4.setVisibility(View.VISIBLE);
					holder.img5.setVisibility(View.VISIBLE);
					holder.img6.setVisibility(View.VISIBLE);
					Glide.with(context)
							.load(UeHttpUrl.getImgaes()+imageList[0])
							.asBitmap()
							.placeholder(R.drawable.shape_job_grey_bg)
							.error(R.drawable.shape_job_grey_bg)
							.into(holder.img1);
					Glide.with(context)
							.load(UeHttpUrl.getImgaes()+imageList[1])
							.asBitmap()
							.placeholder(R.drawable.shape_job_grey_bg)
							.error(R.drawable.shape_job_grey_bg)
							.into(holder.img2);
					Glide.with(context)
							.load(UeHttpUrl.getImgaes()+imageList[2])
							.asBitmap()
							.placeholder(R.drawable.shape_job_grey_bg)
							.error(R.drawable.shape_job_grey_bg)
							.into(holder.img3);
					Glide.with(context)
							.load(UeHttpUrl.getImgaes()+imageList[3])
							.asBitmap()
							.placeholder(R.drawable.shape_job_grey_bg)
							.error(R.drawable.shape_job_grey_bg)
							.into(holder.img4);
					Glide.with(context)
							.load(UeHttpUrl.getImgaes()+imageList[4])
							.asBitmap()
							.placeholder(R.drawable.shape_job_grey_bg)
							.error(R.drawable.shape_job_grey_bg)
							.into(holder.img5);
					Glide.with(context)
							.load(UeHttpUrl.getImgaes()+imageList[5])
							.asBitmap()
							.placeholder(R.drawable.shape_job_grey_bg)
							.error(R.drawable.shape_job_grey_bg)
							.into(holder.img6);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			// Hides all six slots so a recycled row that showed images before shows none now.
			holder.img1.setVisibility(View.GONE);
			holder.img2.setVisibility(View.GONE);
			holder.img3.setVisibility(View.GONE);
			holder.img4.setVisibility(View.GONE);
			holder.img5.setVisibility(View.GONE);
			holder.img6.setVisibility(View.GONE);
		}

		// Listeners are replaced on every bind so each one captures the current entry. Slot k
		// passes index k, which matches imageList[k] shown in that slot.
		holder.img1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				imageBrower(0, entry.getImages());
			}
		});
		holder.img2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				imageBrower(1, entry.getImages());
			}
		});
		holder.img3.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				imageBrower(2, entry.getImages());
			}
		});
		holder.img4.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				imageBrower(3, entry.getImages());
			}
		});
		holder.img5.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				imageBrower(4, entry.getImages());
			}
		});
		holder.img6.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				imageBrower(5, entry.getImages());
			}
		});
		// The avatar path is the same image prefix plus getUserFace(); a null face concatenates as
		// the text "null", and the request then falls back to the error shape.
		try {
			Glide.with(context)
					.load(UeHttpUrl.getImgaes()+entry.getUserFace())
					.asBitmap()
					.placeholder(R.drawable.shape_job_grey_bg)
					.error(R.drawable.shape_job_grey_bg)
					.into(holder.face_img);
		} catch (Exception e) {
			e.printStackTrace();
		}

		// Compares the stored user id with the post's user id as text, so a stored "42" matches a
		// userId of 42; both branches set visibility because of row recycling.
		if (SharedPreferencesUtils.getSharedPreferences(Constant.userId, "")
				.equals(entry.getUserId() + ""))
			holder.delete_btn.setVisibility(View.VISIBLE);
		else
			holder.delete_btn.setVisibility(View.GONE);

		holder.delete_btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The first listener is for the confirm button and starts the delete after
				// dismissing; the second only dismisses, leaving the post untouched.
				CustomerAlertDialog.showAlertDialog(context, "提示",
						"是否删除此动态？", "确定", "取消",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.dismiss();
								// The row is removed locally only once the server confirms the
								// deletion; the id is read from entry, the item this row shows.
								deleteFriendMsgById(entry.getFriendmsgId() + "");
							}
						}, new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.dismiss();
							}
						});

			}
		});

		return convertView;
	}

	/**
	 * Passes the unsplit comma-separated string under image_urls and the tapped slot under
	 * image_index; the base URL prefix used for thumbnails is not added here.
	 */
	protected void imageBrower(int position, String images) {
		Intent intent = new Intent(context, ImagePagerActivity.class);
		intent.putExtra("image_urls", images);
		intent.putExtra("image_index", position);
		context.startActivity(intent);
	}

	/**
	 * Sends the delete request for one post by id. On success the matching row is removed from
	 * the list; on failure the list is left as is and the user is told.
	 */
	private void deleteFriendMsgById(final String friendmsgId) {
		// The server request carries only the post id, sent as its text form.
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("friendmsgId", friendmsgId);
		FriendmsgSerive.deleteFriendMsgById(context, params,
				new ResponseCallback<Map>() {
					@Override
					public void onSuccess(Map map) {
						// Searches by id instead of the row position because the list can change
						// between the tap and the response; the first match is removed and the
						// loop stops at once, so no index shifts under it. If no row matches, for
						// example because it was already removed, nothing changes.
						for (int i = 0; i < list.size(); i++) {
							if ((list.get(i).getFriendmsgId() + "").equals(friendmsgId)) {
								list.remove(i);
								// Makes the list view rebind its rows so the removed post
								// disappears and later rows move up.
								notifyDataSetChanged();
								break;
							}
						}
					}

					@Override
					public void onError(Response response, int code,
							String msg, Exception e) {
						// The code and message from the server are not shown; the user sees only a
						// generic short toast.
						Toast.makeText(context, "删除失败", Toast.LENGTH_SHORT).show();
					}
				});
	}

	/**
	 * Static, so a holder keeps no reference to the adapter; it only caches the child views found
	 * once per inflated row.
	 */
	public static class ViewHolder {
		LinearLayout pinglun_layout;
		ImageView iv_more;
		/**
		 * The six thumbnail slots in display order: slot k shows imageList[k] and opens the pager
		 * at index k.
		 */
		private ImageView img1, img2, img3, img4, img5, img6;
		ImageView face_img;
		TextView nickname, content_text, time;

		TextView zan_textView;

		LinearLayout zan_layout, pinglun_root_layout;
		View view_dig;
		TextView delete_btn;
	}
}
