/*
 * Adapter that turns a list of feed posts into list rows, each showing author avatar, name, text,
 * time, up to six image thumbnails, a line of likers and a thread of comments. getView binds every
 * field of a recycled ViewHolder row on each call and attaches click handlers that capture that
 * row's post and position. One popup per adapter carries the like/unlike and comment actions;
 * because its handlers are built once, the target post id, position and like mode are kept in
 * fields that each opening overwrites. Likes and deletes go to FriendmsgSerive, and comments are
 * started by the host; none of these edit the list here, and results reach the host only through
 * OnCommentStateListener. Call setOnCommentStateListener before rows can be tapped, since every
 * callback path invokes it without a null check.
 */
package com.telletro.app.ui.shouye;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.telletro.app.model.CommentModel;
import com.telletro.app.model.FriendmsgModel;
import com.telletro.app.model.ZanModel;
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

public class FriendMsgListAdapter extends BaseAdapter {
    Context context;
    LayoutInflater inflater;
    /**
     * The constructor replaces this with the caller's list, so the adapter and the host share one
     * list and rows reflect whatever the host has put in it.
     */
    List<FriendmsgModel> list = new ArrayList<FriendmsgModel>();

    private Bitmap mBitmap;
    private String mFileName;
    private String mSaveMessage;
    RelativeLayout sendmsg_layout;
    /**
     * Id of the post whose popup was opened last, held as a string; the popup's handlers are
     * created once and read this field at click time instead of capturing a post.
     */
    String friendmsgId = "";
    EditText msg_edit;
    private PopupWindow popupWindow;
    /**
     * Row position paired with friendmsgId, overwritten on each popup opening and read by the same
     * shared handlers.
     */
    int myposition = 0;
    /**
     * Either "zan" or "delZan", chosen each time the popup opens by whether the current user is
     * already a liker, and handed to freshFriendMsg so the host knows which way the like went.
     */
    String zanType = "zan";

    /**
     * The inflater comes from the given context, and the same context is used for Glide loads,
     * dialogs and starting the image viewer.
     */
    public FriendMsgListAdapter(Context context, List<FriendmsgModel> list, RelativeLayout sendmsg_layout, EditText msg_edit) {
        this.context = context;
        this.list = list;
        this.sendmsg_layout = sendmsg_layout;
        this.msg_edit = msg_edit;
        inflater = LayoutInflater.from(context);
    }

    /**
     * Receives every outcome of row actions (comment start, reply target, refresh after like or
     * delete); the adapter never changes list itself.
     */
    private OnCommentStateListener onCommentStateListener;

    public void setOnCommentStateListener(OnCommentStateListener onCommentStateListener) {
        this.onCommentStateListener = onCommentStateListener;
    }


    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so nothing should rely on item ids to tell rows apart.
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        final FriendmsgModel entry = list.get(position);
        // A new row is inflated and its child lookups cached in a ViewHolder stored as the view's
        // tag; recycled rows fetch that holder back and skip the findViewById calls.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.friendmsglist_item, parent, false);
            holder.pinglun_layout = (LinearLayout) convertView.findViewById(R.id.pinglun_layout);
            holder.iv_more = (ImageView) convertView.findViewById(R.id.iv_more);
            holder.img1 = (ImageView) convertView.findViewById(R.id.img1);
            holder.img2 = (ImageView) convertView.findViewById(R.id.img2);
            holder.img3 = (ImageView) convertView.findViewById(R.id.img3);
            holder.img4 = (ImageView) convertView.findViewById(R.id.img4);
            holder.img5 = (ImageView) convertView.findViewById(R.id.img5);
            holder.img6 = (ImageView) convertView.findViewById(R.id.img6);
            holder.face_img = (ImageView) convertView.findViewById(R.id.face_img);
            holder.nickname = (TextView) convertView.findViewById(R.id.nickname);
            holder.content_text = (TextView) convertView.findViewById(R.id.content_text);
            holder.time = (TextView) convertView.findViewById(R.id.time);
            holder.zan_layout = (LinearLayout) convertView.findViewById(R.id.zan_layout);
            holder.view_dig = convertView.findViewById(R.id.view_dig);
            holder.zan_textView = (TextView) convertView.findViewById(R.id.zan_textView);
            holder.delete_btn = (TextView) convertView.findViewById(R.id.delete_btn);
            holder.pinglun_root_layout = (LinearLayout) convertView.findViewById(R.id.pinglun_root_layout);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        holder.nickname.setText(entry.getNickName());
        holder.content_text.setText(entry.getContent());
        // The raw createTime is converted by formatCommentTime and then rendered with the pattern
        // yyyy-MM-dd HH:mm by showTime.
        holder.time.setText(DateTools.showTime(DateTools.formatCommentTime(entry.getCreateTime()),"yyyy-MM-dd HH:mm"));
        // Images arrive as one comma-separated string of relative paths, each prefixed with
        // UeHttpUrl.getImgaes() before loading; for example "a.jpg,b.jpg" splits into two entries,
        // so img1 and img2 show and img3 to img6 are hidden.
        if (entry.getImages() != null && !entry.getImages().equals("")) {


            holder.img1.setVisibility(View.VISIBLE);
            try {
                Log.e(">>>>>", entry.getImages());
                String[] str = entry.getImages().split(",");

                // Each count from one to six has its own branch that sets all six visibilities
                // explicitly, which is what clears thumbnails left over from a recycled row's
                // earlier post.
                if (str.length == 1) {
                    holder.img1.setVisibility(View.VISIBLE);
                    holder.img2.setVisibility(View.GONE);
                    holder.img3.setVisibility(View.GONE);
                    holder.img4.setVisibility(View.GONE);
                    holder.img5.setVisibility(View.GONE);
                    holder.img6.setVisibility(View.GONE);
                    // The grey shape drawable is shown while loading and also on load failure, so
                    // a broken path leaves a grey tile rather than an empty slot.
                    Glide.with(context).load(UeHttpUrl.getImgaes() + str[0]).asBitmap().placeholder(R.drawable.shape_job_grey_bg).error(R.drawable.shape_job_grey_bg).into(holder.img1);
                } else if (str.length == 2) {
                    holder.img1.setVisibility(View.VISIBLE);
                    holder.img2.setVisibility(View.VISIBLE);
                    holder.img3.setVisibility(View.GONE);
                    holder.img4.setVisibility(View.GONE);
                    holder.img5.setVisibility(View.GONE);
                    holder.img6.setVisibility(View.GONE);
                    Glide.with(context).load(UeHttpUrl.getImgaes() + str[0]).asBitmap().placeholder(R.drawable.shape_job_grey_bg).error(R.drawable.shape_job_grey_bg).into(holder.img1);
                    Glide.with(context).load(UeHttpUrl.getImgaes() + str[1]).asBitmap().placeholder(R.drawable.shape_job_grey_bg).error(R.drawable.shape_job_grey_bg).into(holder.img2);
                } else if (str.length == 3) {
                    holder.img1.setVisibility(View.VISIBLE);
                    holder.img2.setVisibility(View.VISIBLE);
                    holder.img3.setVisibility(View.VISIBLE);
                    holder.img4.setVisibility(View.GONE);
                    holder.img5.setVisibility(View.GONE);
                    holder.img6.setVisibility(View.GONE);

                    Glide.with(context).load(UeHttpUrl.getImgaes() + str[0]).asBitmap().placeholder(R.drawable.shape_job_grey_bg).error(R.drawable.shape_job_grey_bg).into(holder.img1);
                    Glide.with(context).load(UeHttpUrl.getImgaes() + str[1]).asBitmap().placeholder(R.drawable.shape_job_grey_bg).error(R.drawable.shape_job_grey_bg).into(holder.img2);
                    Glide.with(context).load(UeHttpUrl.getImgaes() + str[2]).asBitmap().placeholder(R.drawable.shape_job_grey_bg).error(R.drawable.shape_job_grey_bg).into(holder.img3);

                } else if (str.length == 4) {
                    holder.img1.setVisibility(View.VISIBLE);
                    holder.img2.setVisibility(View.VISIBLE);
                    holder.img3.setVisibility(View.VISIBLE);
                    holder.img4.setVisibility(View.VISIBLE);
                    holder.img5.setVisibility(View.GONE);
                    holder.img6.setVisibility(View.GONE);
                    Glide.with(context).load(UeHttpUrl.getImgaes() + str[0]).asBitmap().placeholder(R.drawable.shape_job_grey_bg).error(R.drawable.shape_job_grey_bg).into(holder.img1);
                    Glide.with(context).load(UeHttpUrl.getImgaes() + str[1]).asBitmap().placeholder(R.drawable.shape_job_grey_bg).error(R.drawable.shape_job_grey_bg).into(holder.img2);
                    Glide.with(context).load(UeHttpUrl.getImgaes() + str[2]).asBitmap().placeholder(R.drawable.shape_job_grey_bg).error(R.drawable.shape_job_grey_bg).into(holder.img3);
                    Glide.with(context).load(UeHttpUrl.getImgaes() + str[3]).asBitmap().placeholder(R.drawable.shape_job_grey_bg).error(R.drawable.shape_job_grey_bg).into(holder.img4);


                } else if (str.length == 5) {
                    holder.img1.setVisibility(View.VISIBLE);
                    holder.img2.setVisibility(View.VISIBLE);
                    holder.img3.setVisibility(View.VISIBLE);
                    holder.img4.setVisibility(View.VISIBLE);
                    holder.img5.setVisibility(View.VISIBLE);
                    holder.img6.setVisibility(View.GONE);
                    Glide.with(context).load(UeHttpUrl.getImgaes() + str[0]).asBitmap().placeholder(R.drawable.shape_job_grey_bg).error(R.drawable.shape_job_grey_bg).into(holder.img1);
                    Glide.with(context).load(UeHttpUrl.getImgaes() + str[1]).asBitmap().placeholder(R.drawable.shape_job_grey_bg).error(R.drawable.shape_job_grey_bg).into(holder.img2);
                    Glide.with(context).load(UeHttpUrl.getImgaes() + str[2]).asBitmap().placeholder(R.drawable.shape_job_grey_bg).error(R.drawable.shape_job_grey_bg).into(holder.img3);
                    Glide.with(context).load(UeHttpUrl.getImgaes() + str[3]).asBitmap().placeholder(R.drawable.shape_job_grey_bg).error(R.drawable.shape_job_grey_bg).into(holder.img4);
                    Glide.with(context).load(UeHttpUrl.getImgaes() + str[4]).asBitmap().placeholder(R.drawable.shape_job_grey_bg).error(R.drawable.shape_job_grey_bg).into(holder.img5);

                } else if (str.length == 6) {
                    holder.img1.setVisibility(View.VISIBLE);
                    holder.img2.setVisibility(View.VISIBLE);
                    holder.img3.setVisibility(View.VISIBLE);
                    holder.img4.setVisibility(View.VISIBLE);
                    holder.img5.setVisibility(View.VISIBLE);
                    holder.img6.setVisibility(View.VISIBLE);
                    Glide.with(context).load(UeHttpUrl.getImgaes() + str[0]).asBitmap().placeholder(R.drawable.shape_job_grey_bg).error(R.drawable.shape_job_grey_bg).into(holder.img1);
                    Glide.with(context).load(UeHttpUrl.getImgaes() + str[1]).asBitmap().placeholder(R.drawable.shape_job_grey_bg).error(R.drawable.shape_job_grey_bg).into(holder.img2);
                    Glide.with(context).load(UeHttpUrl.getImgaes() + str[2]).asBitmap().placeholder(R.drawable.shape_job_grey_bg).error(R.drawable.shape_job_grey_bg).into(holder.img3);
                    Glide.with(context).load(UeHttpUrl.getImgaes() + str[3]).asBitmap().placeholder(R.drawable.shape_job_grey_bg).error(R.drawable.shape_job_grey_bg).into(holder.img4);
                    Glide.with(context).load(UeHttpUrl.getImgaes() + str[4]).asBitmap().placeholder(R.drawable.shape_job_grey_bg).error(R.drawable.shape_job_grey_bg).into(holder.img5);
                    Glide.with(context).load(UeHttpUrl.getImgaes() + str[5]).asBitmap().placeholder(R.drawable.shape_job_grey_bg).error(R.drawable.shape_job_grey_bg).into(holder.img6);


                }
            } catch (Exception e) {
                // An exception from splitting or loading is only printed; the row keeps whatever
                // visibilities were set before it.
                e.printStackTrace();
            }
        } else {
            // No image string, or an empty one, hides all six slots.
            holder.img1.setVisibility(View.GONE);
            holder.img2.setVisibility(View.GONE);
            holder.img3.setVisibility(View.GONE);
            holder.img4.setVisibility(View.GONE);
            holder.img5.setVisibility(View.GONE);
            holder.img6.setVisibility(View.GONE);

        }


        // Listeners are set on every bind so they capture this row's entry; the index passed
        // matches the slot, and hidden slots receive no clicks since GONE views take no touches.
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

        // The avatar path gets the same prefix and grey placeholder as the post images.
        try {
            Glide.with(context).load(UeHttpUrl.getImgaes() + entry.getUserFace()).asBitmap().placeholder(R.drawable.shape_job_grey_bg).error(R.drawable.shape_job_grey_bg).into(holder.face_img);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The delete button appears only when the stored user id equals the post's user id
        // converted to a string, so users see it only on their own posts.
        if (SharedPreferencesUtils.getSharedPreferences(Constant.userId, "").equals(entry.getUserId() + "")
                ) {
            holder.delete_btn.setVisibility(View.VISIBLE);
        } else {
            holder.delete_btn.setVisibility(View.GONE);
        }
        holder.delete_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Deletion runs only after the confirming button of this dialog; the cancel button
                // just closes it.
                CustomerAlertDialog.showAlertDialog(context, "提示", "是否删除此动态？", "确定", "取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // The post id is sent as a string, and position is the one captured when
                        // this row was bound.
                        deleteFriendMsgById(entry.getFriendmsgId() + "", position);
                    }
                }, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
            }
        });
        // Liker nicknames are joined with commas and no trailing separator; likers A, B and C give
        // "A,B,C" because the last index skips the comma.
        if (entry.getZanList() != null && entry.getZanList().size() > 0) {
            holder.zan_layout.setVisibility(View.VISIBLE);
            String str = "";
            for (int i = 0; i < entry.getZanList().size(); i++) {
                if (i == entry.getZanList().size() - 1) {
                    str = str + entry.getZanList().get(i).getNickName();
                } else {
                    str = str + entry.getZanList().get(i).getNickName() + ",";
                }
            }
            holder.zan_textView.setText(str);
        } else {
            holder.zan_layout.setVisibility(View.GONE);
        }

        // The comment container must be emptied first, or a recycled row would keep the previous
        // post's comment views and add this post's after them.
        holder.pinglun_layout.removeAllViews();
        // getCommentList is used without a null check here and below, so each post must carry a
        // non-null comment list.
        for (int i = 0; i < entry.getCommentList().size(); i++) {
            TextView pinglun = new TextView(context);
            pinglun.setTextSize(12);
            final CommentModel commentModel = entry.getCommentList().get(i);
            // A comment with a reply target renders as "name 回复 target：content", otherwise as
            // "name：content", each part in its own colored font span.
            if (!TextUtils.isEmpty(commentModel.getToNickName())) {
                // Every user-supplied part passes through htmlText so characters such as angle
                // brackets or ampersands show as text instead of being parsed by Html.fromHtml as
                // tags.
                pinglun.setText(Html.fromHtml("<font color='#39bc30'>" + htmlText(commentModel.getNickName()) + "</font><font color='#000'>回复</font><font color='#39bc30'>" + htmlText(commentModel.getToNickName()) + "</font>：<font color='#898989'>" + htmlText(commentModel.getContent()) + "</font>"));
            } else {
                pinglun.setText(Html.fromHtml("<font color='#39bc30'>" + htmlText(commentModel.getNickName()) + "</font>：<font color='#898989'>" + htmlText(commentModel.getContent()) + "</font>"));
            }
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            // LayoutParams margins are in pixels, so the gap above each comment is 5 px regardless
            // of screen density.
            lp.setMargins(0, 5, 0, 0);
            pinglun.setLayoutParams(lp);
            pinglun.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tapping a comment tells the host to reply to that commenter, passing the
                    // post id, the commenter's nickname and this row's position.
                    onCommentStateListener.onCommentSetToNickName(entry.getFriendmsgId(), commentModel.getNickName(), position);
                }
            });
            holder.pinglun_layout.addView(pinglun);
        }
        // The comment list area is shown only when at least one comment exists.
        if (entry.getCommentList().size() > 0) {
            holder.pinglun_layout.setVisibility(View.VISIBLE);
        } else {
            holder.pinglun_layout.setVisibility(View.GONE);
        }


        // The divider shows only when the post has both likes and comments; with 2 likes and 0
        // comments it stays hidden, since there is nothing to separate.
        if (entry.getCommentList().size() == 0 || entry.getZanList().size() == 0) {
            holder.view_dig.setVisibility(View.GONE);
        } else {
            holder.view_dig.setVisibility(View.VISIBLE);
        }

        // The whole likes-and-comments block hides only when both lists are empty.
        if (entry.getCommentList().size() == 0 && entry.getZanList().size() == 0) {
            holder.pinglun_root_layout.setVisibility(View.GONE);
        } else {
            holder.pinglun_root_layout.setVisibility(View.VISIBLE);
        }
        holder.iv_more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tapped view is passed as the anchor so the popup opens at this row's button.
                showOrHidePopupWindow(v, entry, position);
            }
        });
        return convertView;
    }

    private static String htmlText(String text) {
        // String.valueOf turns a null name or content into the text "null" instead of throwing,
        // and htmlEncode then escapes the markup characters.
        return TextUtils.htmlEncode(String.valueOf(text));
    }

    /**
     * Passes the raw comma-separated path string, not the prefixed URLs, plus the tapped slot
     * index as extras to the image pager screen.
     */
    protected void imageBrower(int position, String pic) {
        Intent intent = new Intent(context, ImagePagerActivity.class);
        intent.putExtra("image_urls", pic);
        intent.putExtra("image_index", position);
        context.startActivity(intent);
    }

    /**
     * Records the target post and position in the shared fields before anything else, so the
     * popup's already-built handlers act on this post even though they were created for an earlier
     * one.
     */
    private void showOrHidePopupWindow(View v, final FriendmsgModel model, final int position) {
        friendmsgId = model.getFriendmsgId() + "";
        myposition = position;
        // The popup and its handlers are built on first use and reused for every row afterwards.
        if (popupWindow == null) {
            View popView = LayoutInflater.from(context).inflate(R.layout.popup_moment_list, null);
            popupWindow = new PopupWindow(popView, WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
            popupWindow.setAnimationStyle(R.style.PopupMomentListMoreAnimation);
            // A background drawable is set together with outside-touchable so that a touch outside
            // the popup dismisses it.
            popupWindow.setBackgroundDrawable(new ColorDrawable());
            popupWindow.setOutsideTouchable(true);
            View viewFavor = popView.findViewById(R.id.ll_momentList_moreFavor);
            View viewComment = popView.findViewById(R.id.ll_momentList_moreComment);
            viewFavor.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    popupWindow.dismiss();
                    // Reads the fields at click time, so the like goes to whichever post opened
                    // the popup most recently.
                    zan(friendmsgId, myposition, zanType);
                }
            });
            viewComment.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // friendmsgId was built by appending "" to the post id, so parsing it returns
                    // the same number for the host.
                    onCommentStateListener.onCommentStart(Integer.parseInt(friendmsgId), myposition);
                    popupWindow.dismiss();
                }
            });
            // Tapping the popup's own background, outside both actions, just closes it.
            popView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    popupWindow.dismiss();
                }
            });
        }
        TextView tvMoreFavor = (TextView) popupWindow.getContentView().findViewById(R.id.tv_momentList_moreFavor);
        // flag becomes true if any liker's user id matches the stored user id; the loop has no
        // break, so it scans every liker.
        boolean flag = false;
        if (model.getZanList() != null) {
            for (int i = 0; i < model.getZanList().size(); i++) {
                if (SharedPreferencesUtils.getSharedPreferences(Constant.userId, "").equals(model.getZanList().get(i).getUserId() + "")) {
                    flag = true;
                }
            }
        }

        // An existing like from this user turns the action into an unlike labeled 取消; otherwise it
        // is a like labeled 赞.
        if (flag) {
            zanType = "delZan";
            tvMoreFavor.setText("取消");
        } else {
            zanType = "zan";
            tvMoreFavor.setText("赞");
        }
        // A call while the popup is showing only closes it, though the fields above have already
        // been updated to this row.
        if (popupWindow.isShowing()) {
            popupWindow.dismiss();
        } else {
            int[] location = new int[2];
            v.getLocationOnScreen(location);
            // With NO_GRAVITY the coordinates are the popup's top-left corner, placed at the
            // button's top-left on screen.
            popupWindow.showAtLocation(v, Gravity.NO_GRAVITY, location[0], location[1]);
        }
    }

    /**
     * 赞
     */
    private void zan(final String friendmsgId, final int position, final String type) {
        // Likes and unlikes send the same request of nickname, user id and post id; type is not
        // part of it and only reaches the host through freshFriendMsg after success.
        Map<String, Object> params = new HashMap<>();
        params.put("nickName", SharedPreferencesUtils.getSharedPreferences(Constant.nickName, ""));
        params.put("userId", SharedPreferencesUtils.getSharedPreferences(Constant.userId, ""));
        params.put("friendmsgId", friendmsgId);
        FriendmsgSerive.zan(context, params, new ResponseCallback<Map>() {
            @Override
            public void onSuccess(Map object) {
                // On success the host is told the like mode and row position and is left to update
                // the data and redraw.
                onCommentStateListener.freshFriendMsg(type, position);
            }

            @Override
            public void onError(Response response, int errorCode, String msg, Exception e) {

            }
        });
    }

    /**
     * 删除动态
     */
    private void deleteFriendMsgById(final String friendmsgId, final int position) {
        // Only the post id is sent; the row is not removed here.
        Map<String, Object> params = new HashMap<>();
        params.put("friendmsgId", friendmsgId);
        FriendmsgSerive.deleteFriendMsgById(context, params, new ResponseCallback<Map>() {
            @Override
            public void onSuccess(Map object) {
                // On success the host receives "delFriendMsg" and the position captured at bind
                // time, and is responsible for removing the row from the shared list.
                onCommentStateListener.freshFriendMsg("delFriendMsg", position);
            }

            @Override
            public void onError(Response response, int errorCode, String msg, Exception e) {

            }
        });
    }

    /**
     * Holds the child views found once per inflated row so rebinding a recycled row avoids
     * repeated lookups.
     */
    public static class ViewHolder {
        LinearLayout pinglun_layout;
        ImageView iv_more;
        ImageView face_img;
        TextView nickname;
        TextView content_text;
        private ImageView img1, img2, img3, img4, img5, img6;
        TextView time;
        LinearLayout zan_layout;
        TextView zan_textView;
        View view_dig;
        TextView delete_btn;
        LinearLayout pinglun_root_layout;
    }

    /**
     * Implemented by the host to start comments, set reply targets and refresh rows after network
     * actions.
     */
    public interface OnCommentStateListener {
        /**
         * Called from the popup's comment action with the parsed post id and stored position; its
         * boolean result is not read by this adapter.
         */
        boolean onCommentStart(int friendmsgId, int myposition);

        //刷新评论列表
        void freshFriendMsg(String type, int position);

        //设置下方评论框 回复人的名字
        void onCommentSetToNickName(int friendmsgId, String toNickName, int position);
    }
}
