/*
 * Runs the moments feed tab: a paged list of posts under a header with the user's name and avatar,
 * plus pull-to-refresh, load-more and a bottom bar for typing comments. getFriendMsgList fetches
 * one page, replaces or extends the shared list, then notifies the adapter. The adapter reports
 * comment and like actions back through OnCommentStateListener. onCommentStart or
 * onCommentSetToNickName records the target post, row and reply name, and sendComment posts the
 * text with them. freshFriendMsg then updates the local list without reloading it. While the
 * comment bar is open, the footer of the MainActivity given to setMain is hidden, and it is shown
 * again when the bar closes.
 */
package com.telletro.app.ui.shouye;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.telletro.app.model.CommentModel;
import com.telletro.app.model.FriendMsgModelResult;
import com.telletro.app.model.FriendmsgModel;
import com.telletro.app.model.ZanModel;
import com.telletro.app.service.friendmsg.FriendmsgSerive;
import com.telletro.app.ui.views.moments.CustomProgressDrawable;
import com.telletro.app.ui.views.moments.CustomSwipeRefreshLayout;
import com.telletro.app.ui.views.moments.MomentVListView;
import com.telletro.app.utils.ToastUtil;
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

public class FriendMsgFragment extends Fragment implements View.OnClickListener, MomentVListView.IXListViewListener,
        FriendMsgListAdapter.OnCommentStateListener {
    private Context context;
    private LayoutInflater inflater;
    private CustomSwipeRefreshLayout mRefreshLayout;
    private MomentVListView listView;
    FriendMsgListAdapter friendMsgListAdapter;
    List<FriendmsgModel> list = new ArrayList<>();
    private TextView user_text;
    private EditText msg_edit;
    private RelativeLayout sendmsg_layout;
    private ImageView face;
    private TextView send_btn;
    /**
     * Zero-based page index sent to the server. It is reset to 0 on refresh and advanced by one
     * per load-more.
     */
    private int pageNum = 0;
    /**
     * Also the threshold for more data: a reply with fewer items than this is treated as the last
     * page.
     */
    private int pageSize = 10;
    /** Counts the list requests; only the reply to the latest one is shown. */
    private int requests = 0;
    /**
     * Target post of the next comment. The adapter callbacks set it as text, and sendComment reads
     * it.
     */
    private String friendmsgId = "";
    /**
     * Row index in list that freshFriendMsg("comment") appends to after a successful send.
     */
    private int myposition = 0;
    /**
     * Empty for a plain comment, or else the nickname being replied to.
     */
    private String toNickName = "";
    /**
     * Text captured at send time and reused when the comment is appended locally.
     */
    private String commentVal = "";
    /**
     * Stays null if setMain is never called. The touch and send-success paths check for null, but
     * the comment callbacks call it directly, so setMain must come first.
     */
    private MainActivity main;

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.friendmsg_fragment_layout, container, false);
        return rootView;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initView();
    }

    public void setMain(Context main) {
        this.main = (MainActivity) main;
    }

    private void initView() {
        context = getActivity();
        inflater = LayoutInflater.from(context);
        findBaseView();
    }

    private void findBaseView() {
        msg_edit = (EditText) getActivity().findViewById(R.id.msg_edit);
        sendmsg_layout = (RelativeLayout) getActivity().findViewById(R.id.sendmsg_layout);
        send_btn = (TextView) getActivity().findViewById(R.id.send_btn);
        mRefreshLayout = (CustomSwipeRefreshLayout) getActivity().findViewById(R.id.swipeRefreshLayout);
        listView = (MomentVListView) getActivity().findViewById(R.id.vlistview);
        // Inflated without a parent because the list hosts it as a header row; onResume fills in
        // its name and avatar.
        View headerView = inflater.inflate(R.layout.friendmsg_header_layout, null);
        user_text = (TextView) headerView.findViewById(R.id.user_name);
        face = (ImageView) headerView.findViewById(R.id.face);
        listView.addHeaderView(headerView);
        // Any touch on the list closes the comment bar, shows the footer again and hides the
        // keyboard. Returning false leaves the event to the list, so scrolling still works.
        listView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                sendmsg_layout.setVisibility(View.GONE);
                if(main!=null){
                    main.showFooter();
                }
                InputMethodManager imm = (InputMethodManager)
                        context.getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(msg_edit.getWindowToken(), 0); //强制隐藏键盘

                return false;
            }
        });
        send_btn.setOnClickListener(this);
        friendMsgListAdapter = new FriendMsgListAdapter(getActivity(), list, sendmsg_layout, msg_edit);
        friendMsgListAdapter.setOnCommentStateListener(this);
        listView.setAdapter(friendMsgListAdapter);
        listView.setXListViewListener(this);
        // Load-more starts off until a first page shows there may be more.
        listView.removeFooterView();
        listView.setPullLoadEnable(false);
        CustomProgressDrawable drawable = new CustomProgressDrawable(getActivity(), mRefreshLayout);
        Bitmap bitmap = BitmapFactory.decodeResource(getResources(),
                R.mipmap.moments_refresh_icon);
        drawable.setBitmap(bitmap);
        mRefreshLayout.setProgressView(drawable);
        mRefreshLayout.setBackgroundColor(Color.TRANSPARENT);
        mRefreshLayout.setProgressBackgroundColorSchemeColor(Color.TRANSPARENT);
        mRefreshLayout.setOnRefreshListener(new CustomSwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Pull-to-refresh restarts at page 0 and replaces the whole list.
                pageNum = 0;
                getFriendMsgList("1");
            }
        });
        getFriendMsgList("1");
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloaded on each resume, so a nickname or avatar changed elsewhere shows when the user
        // returns to the tab.
        user_text.setText(SharedPreferencesUtils.getSharedPreferences(Constant.nickName, ""));
        Glide.with(getActivity())
                .load(UeHttpUrl.getImgaes() + SharedPreferencesUtils.getSharedPreferences(Constant.face, ""))
                .asBitmap()
                .placeholder(R.drawable.shape_job_grey_bg)
                .error(R.drawable.shape_job_grey_bg)
                .into((face));

    }

    private void getFriendMsgList(final String refreshType) {
        // Example: a load-more request 2 is still pending when a refresh starts request 3. When
        // reply 2 arrives, requests is 3, so reply 2 is dropped and none of its items or footer
        // changes apply.
        final int request = ++requests;
        Map<String, Object> params = new HashMap<>();
        params.put("isfindthing","0");
        params.put("pageNum", pageNum);
        params.put("pageSize", pageSize);

        FriendmsgSerive.getFriendMsgList(getActivity(), params, new ResponseCallback<FriendMsgModelResult>() {
            @Override
            public void onSuccess(FriendMsgModelResult friendMsgModelResult) {
                if (request != requests) {
                    return;
                }
                // onLoad turns load-more back on, so it runs before the switch, whose footer
                // decision then overrides it.
                onLoad();
                // "1" replaces the list and "2" appends a page. With pageSize 10, a reply of 7
                // posts is the last page, so the footer goes and load-more turns off. A reply of
                // 10 keeps load-more on.
                switch (refreshType) {
                    case "1":
                        list.clear();
                        list.addAll(friendMsgModelResult.getContent());
                        if (friendMsgModelResult.getContent().size() < pageSize) {
                            listView.removeFooterView();
                            listView.setPullLoadEnable(false);
                        } else {
                            listView.showFooterView();
                            listView.setPullLoadEnable(true);
                        }
                        break;
                    case "2":
                        list.addAll(friendMsgModelResult.getContent());
                        if (friendMsgModelResult.getContent().size() < pageSize) {
                            listView.removeFooterView();
                            listView.setPullLoadEnable(false);
                        }
                        break;
                }
                friendMsgListAdapter.notifyDataSetChanged();
            }

            @Override
            public void onError(Response response, int errorCode, String errorMsg, Exception e) {
                if (request != requests) {
                    return;
                }
                // After onLoad re-enables load-more, an error turns it off again and removes the
                // footer until the next refresh.
                onLoad();
                listView.removeFooterView();
                listView.setPullLoadEnable(false);
            }
        });
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.send_btn:
                // Only an empty string is rejected; text made only of spaces is still sent.
                commentVal = msg_edit.getText().toString();
                if (TextUtils.isEmpty(commentVal)) {
                    ToastUtil.toast(getActivity(), "评论内容不能为空");
                    return;
                }
                sendComment();
                break;


        }

    }

    private void sendComment() {
        // Uses the post id and reply name recorded by the last comment callback, plus the user's
        // id and nickname from shared preferences.
        Map<String, Object> params = new HashMap<>();
        params.put("content", commentVal);
        params.put("userId", SharedPreferencesUtils.getSharedPreferences(Constant.userId, ""));
        params.put("friendmsgId", friendmsgId);
        params.put("nickName", SharedPreferencesUtils.getSharedPreferences(Constant.nickName, ""));
        params.put("toNickName", toNickName);
        FriendmsgSerive.comment(context, params, new ResponseCallback<Map>() {
            @Override
            public void onSuccess(Map map) {
                msg_edit.setText("");
                if(main!=null){
                    main.showFooter();
                }
                sendmsg_layout.setVisibility(View.GONE);
                final InputMethodManager inputMethodManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                //隐藏软键盘
                inputMethodManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                pageNum = 0;
                // Appends the comment locally to the recorded row instead of fetching the list
                // again. It reads commentVal and toNickName, so it relies on no other callback
                // changing them first.
                freshFriendMsg("comment", myposition);

            }

            @Override
            public void onError(Response response, int errorCode, String errorMsg, Exception e) {
            }
        });
    }
    /**
     * Stops the refresh spinner and the load-more indicator, then turns load-more back on; callers
     * that want it off must disable it afterwards.
     */
    private void onLoad() {
        if (mRefreshLayout != null) {
            mRefreshLayout.setRefreshing(false);
        }
        listView.setPullLoadEnable(true);
        listView.stopLoadMore();
    }

    @Override
    public void onRefresh() {

    }

    @Override
    public void onLoadMore() {

        // Load-more is switched off before the request so a second pull cannot fire while one is
        // pending. pageNum then moves, for example, from 0 to 1, and the reply is appended.
        listView.setPullLoadEnable(false);
        pageNum++;
        getFriendMsgList("2");
    }

    @Override
    public boolean onCommentStart(int friendmsgId, int position) {
        // The int id is stored as text for the request map. toNickName is cleared so the comment
        // is not sent as a reply to an earlier name.
        this.friendmsgId = "" + friendmsgId;
        myposition = position;
        this.toNickName = "";
        sendmsg_layout.setVisibility(View.VISIBLE);
        msg_edit.requestFocus();
        msg_edit.requestLayout();
        main.hiddenFooter();
        final InputMethodManager inputMethodManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        //切换软键盘
        inputMethodManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
        sendmsg_layout.setVisibility(View.VISIBLE);
        return false;
    }

    @Override
    public void onCommentSetToNickName(int friendmsgId, String toNickName, int position) {
        this.friendmsgId = "" + friendmsgId;
        myposition = position;
        this.toNickName = toNickName;

        // The hint names the reply target, e.g. "回复" followed by the nickname. Any typed text is
        // kept and the cursor moves to its end.
        msg_edit.setHint("回复" + toNickName);
        msg_edit.setSelection(msg_edit.getText().toString().length());
        msg_edit.requestFocus();
        msg_edit.requestLayout();
        sendmsg_layout.setVisibility(View.VISIBLE);
        main.hiddenFooter();
        final InputMethodManager inputMethodManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        //切换软键盘
        inputMethodManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
        sendmsg_layout.setVisibility(View.VISIBLE);
    }

    /**
     * 刷新数据
     */
    public void refreshMsg() {
        // If the view has not been built yet, only the page index is reset; the first load then
        // comes from findBaseView.
        pageNum = 0;
        if (listView != null) {
            getFriendMsgList("1");
        }
    }

    @Override
    public void freshFriendMsg(String type, int position) {

        // Each case edits the row at position in place and redraws. Positions index list directly,
        // and an unknown type does nothing.
        switch (type) {
            case "zan":
                ZanModel zanModel = new ZanModel();
                zanModel.setNickName(SharedPreferencesUtils.getSharedPreferences(Constant.nickName, ""));
                // An absent user id parses as 0; any stored id must be numeric text, or parseInt
                // throws.
                zanModel.setUserId(Integer.parseInt(SharedPreferencesUtils.getSharedPreferences(Constant.userId, "0")));
                list.get(position).getZanList().add(zanModel);
                friendMsgListAdapter.notifyDataSetChanged();
                break;
            case "delZan":
                // Removes the user's own like, wherever it stands in the list.
                for (ZanModel zan : list.get(position).getZanList()) {
                    if (SharedPreferencesUtils.getSharedPreferences(Constant.userId, "").equals(zan.getUserId() + "")) {
                        list.get(position).getZanList().remove(zan);
                        // Breaking right after remove stops the for-each before it reads the
                        // changed list again, so at most one like is removed.
                        break;
                    }
                }
                friendMsgListAdapter.notifyDataSetChanged();
                break;
            case "delFriendMsg":
                list.remove(position);
                friendMsgListAdapter.notifyDataSetChanged();
                break;
            case "comment":
                CommentModel commentModel = new CommentModel();
                commentModel.setNickName(SharedPreferencesUtils.getSharedPreferences(Constant.nickName, ""));
                // The reply name is set only when present, so a plain comment leaves toNickName on
                // the model unset.
                if (!TextUtils.isEmpty(toNickName)) {
                    commentModel.setToNickName(toNickName);
                }
                commentModel.setContent(commentVal);
                list.get(position).getCommentList().add(commentModel);
                friendMsgListAdapter.notifyDataSetChanged();
                break;
        }
    }

}
