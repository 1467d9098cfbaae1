/*
 * Shows a paged, pull-to-refresh list of MarrayModel entries and, when an entry is opened, unfolds
 * a details panel over the list from the tapped cover view. getData fetches a page through
 * MarrayService and, depending on refreshType, either replaces or extends the shared list that
 * PaintingsAdapter renders. onRefresh and onLoadMore set pageNum before calling it. openDetails
 * fills the panel, image pager and contact controls from one item and keeps that item in model,
 * which the delete confirmation later passes to deleteByIdMarry and removes from the list on
 * success. The fold listener, the back press and the goback click together decide touch blocking,
 * panel visibility and when the right-side delete text is cleared.
 */
package com.telletro.app.ui.duguang.baseanimation.ui.customview.foldablelayout.activity;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.Display;
import android.view.View;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.azcltd.fluffycommons.utils.Views;
import com.nhaarman.listviewanimations.itemmanipulation.OnDismissCallback;
import com.nhaarman.listviewanimations.itemmanipulation.swipedismiss.SwipeDismissAdapter;
import com.nhaarman.listviewanimations.swinginadapters.prepared.SwingBottomInAnimationAdapter;
import com.telletro.app.model.MarrayModel;
import com.telletro.app.model.MarrayModelResult;
import com.telletro.app.service.marray.MarrayService;
import com.telletro.app.ui.duguang.baseanimation.ui.customview.foldablelayout.item.PaintingsAdapter;
import com.alexvasilkov.foldablelayout.UnfoldableView;
import com.alexvasilkov.foldablelayout.shading.GlanceFoldShading;
import com.telletro.app.ui.hourseforannounce.ImageDeAdapter;
import com.telletro.app.ui.views.listview.VListView;
import com.telletro.app.utils.CustomerAlertDialog;
import com.telletro.app.utils.ToastUtil;
import com.telletro.framework.common.Constant;
import com.telletro.framework.common.baseui.UeBaseActivity;
import com.telletro.framework.common.zanetwork.core.ResponseCallback;
import com.telletro.framework.utils.SharedPreferencesUtils;
import com.telletro.main.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import okhttp3.Response;

/**
 * The activity is its own dismiss callback, list pull listener and click listener, so onClick
 * dispatches on view id for both the title-bar back button and the right-side text.
 */
public class UnfoldableDetailsMainActivity extends UeBaseActivity implements OnDismissCallback,
        VListView.IXListViewListener, View.OnClickListener {

    private VListView mListView;
    private UnfoldableView mUnfoldableView;
    private View mListTouchInterceptor;
    private View mDetailsLayout;

    /**
     * Item last passed to openDetails; the delete dialog reads its marryId and the delete success
     * handler removes it from list. It is null until a panel has been opened.
     */
    MarrayModel model;
    /**
     * list is handed to PaintingsAdapter once, so getData and the delete handler change its
     * contents in place and then call notifyDataSetChanged rather than replacing the list object.
     */
    PaintingsAdapter paintingsAdapter;
    SwingBottomInAnimationAdapter swingBottomInAnimationAdapter;
    List<MarrayModel> list = new ArrayList<MarrayModel>();
    /**
     * Image URLs of the open item, rebuilt from its comma-separated images string on each
     * openDetails and given to ImageDeAdapter.
     */
    List<String> imageList = new ArrayList<String>();
    private FrameLayout layout_frame_viewflow;
    private ViewPager viewPager;
    private TextView viewflow_size;
    private LinearLayout weixinlin;
    private LinearLayout qqlin;

    /**
     * Zero-based page index sent with every list request; onRefresh resets it to 0 and onLoadMore
     * advances it before the request is built.
     */
    private int pageNum=0;
    /**
     * A reply with fewer entries than this marks the last page, hiding the footer and disabling
     * load-more; the request itself sends the literal "10".
     */
    private int pageSize=10;
    /** Counts the list requests; only the reply to the latest one is shown. */
    private int requests = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        baseSetContentView(R.layout.activity_custom_foldable_details);
        setTitleText("征婚");
        showGoBackBtn();
        getGoBackBtn().setOnClickListener(this);
        hiddenFooter();
        mListView = (VListView) Views.find(this, R.id.list_view);
        mListTouchInterceptor = Views.find(this, R.id.touch_interceptor_view);
        // The interceptor starts non-clickable so list taps pass through; the fold listener makes
        // it clickable only while the panel is moving.
        mListTouchInterceptor.setClickable(false);

        mDetailsLayout = Views.find(this, R.id.details_layout);
        // Stays hidden until an unfold starts; onFoldedBack hides it again.
        mDetailsLayout.setVisibility(View.INVISIBLE);
        mUnfoldableView = (UnfoldableView) Views.find(this, R.id.unfoldable_view);
        paintingsAdapter = new PaintingsAdapter(this, this, list);


        // PaintingsAdapter supplies rows, SwipeDismissAdapter reports swipes to onDismiss here,
        // and SwingBottomInAnimationAdapter animates rows in; it is given the list view before
        // becoming the list's adapter.
        swingBottomInAnimationAdapter = new SwingBottomInAnimationAdapter(
                new SwipeDismissAdapter(paintingsAdapter, this));
        swingBottomInAnimationAdapter.setAbsListView(mListView);
        mListView.setAdapter(swingBottomInAnimationAdapter);

        mListView.setXListViewListener(this);
        mListView.setPullRefreshEnable(true);
        mListView.setPullLoadEnable(true);


        // The cast assumes this mipmap resolves to a BitmapDrawable; its bitmap becomes the glance
        // shading drawn during folds.
        Bitmap glance = ((BitmapDrawable) getResources().getDrawable(R.mipmap.custom_foldable_unfold_glance)).getBitmap();
        mUnfoldableView.setFoldShading(new GlanceFoldShading(this, glance));
        // The interceptor is clickable only during the two animated phases, so taps on the list
        // underneath are blocked while the panel unfolds or folds back and released once it
        // settles either way.
        mUnfoldableView.setOnFoldingListener(new UnfoldableView.SimpleFoldingListener() {
            @Override
            public void onUnfolding(UnfoldableView unfoldableView) {
                mListTouchInterceptor.setClickable(true);
                mDetailsLayout.setVisibility(View.VISIBLE);
            }

            @Override
            public void onUnfolded(UnfoldableView unfoldableView) {
                mListTouchInterceptor.setClickable(false);
            }

            @Override
            public void onFoldingBack(UnfoldableView unfoldableView) {
                mListTouchInterceptor.setClickable(true);
            }

            @Override
            public void onFoldedBack(UnfoldableView unfoldableView) {
                mListTouchInterceptor.setClickable(false);
                mDetailsLayout.setVisibility(View.INVISIBLE);
            }
        });
        // The first load uses type "1" with pageNum 0, so the list is replaced and the footer
        // state is set from the first page.
        getData("1");
    }

    @Override
    public void onBackPressed() {
        // Clears the delete text first, since it was only set for the item being viewed.
        hiddenRightTextView();
        // An unfolded or unfolding panel is folded back instead of leaving; in any other state the
        // default back handling runs.
        if (mUnfoldableView != null && (mUnfoldableView.isUnfolded() || mUnfoldableView.isUnfolding())) {
            mUnfoldableView.foldBack();

        } else {
            super.onBackPressed();
        }
    }

    /**
     * The item is stored in model, the panel and pager are filled from it, and the unfold from
     * coverView comes last so the panel opens with its content already set.
     */
    public void openDetails(View coverView, final MarrayModel item) {
        model=item;

        // Delete is offered only when the item's userId equals the user id kept in shared
        // preferences; getUserId must not return null here.
        if(item.getUserId().equals(SharedPreferencesUtils.getSharedPreferences(Constant.userId,""))){
            setRightText("删除");
            getRightTextView().setOnClickListener(this);
        }
        Display mDisplay = getWindowManager().getDefaultDisplay();
        // The pager frame is a third of the display height, e.g. a 1920 px display gives a 640 px
        // frame.
        int mScreenHeight = mDisplay.getHeight();

        imageList.clear();
        // Splitting "a.jpg,b.jpg" gives two pages; an empty images string still gives one empty
        // entry, so the counter reads 1/1.
        String[] imagesStr=item.getImages().split(",");
        Collections.addAll(imageList, imagesStr);

        layout_frame_viewflow = (FrameLayout) findViewById(R.id.layout_frame_viewflow);
        LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, mScreenHeight / 3);
        layout_frame_viewflow.setLayoutParams(linearParams);

        viewPager = (ViewPager) findViewById(R.id.viewpager);
        viewPager.setAdapter(new ImageDeAdapter(this, imageList));
        viewflow_size= (TextView) findViewById(R.id.viewflow_size);
        // The counter starts at 1/N; onPageSelected shows or hides it only after a page change.
        viewflow_size.setText("1" + "/" + imageList.size());
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Position is zero-based, so the label adds one: position 2 of 5 images shows 3/5.
                if (imageList.size() > 1) {
                    viewflow_size.setVisibility(View.VISIBLE);
                    viewflow_size.setText((position + 1) + "/" + imageList.size());
                } else {
                    viewflow_size.setVisibility(View.GONE);

                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        TextView nickName = (TextView) Views.find(mDetailsLayout, R.id.nickName);
        TextView sex = (TextView) Views.find(mDetailsLayout, R.id.sex);
        TextView xueli = (TextView) Views.find(mDetailsLayout,R.id.xueli);
        TextView zhiye = (TextView) Views.find(mDetailsLayout, R.id.zhiye);
        TextView height = (TextView) Views.find(mDetailsLayout, R.id.height);
        TextView weight = (TextView) Views.find(mDetailsLayout, R.id.weight);
        TextView view = (TextView) Views.find(mDetailsLayout, R.id.ownDes);
        TextView jobmoney=(TextView) Views.find(mDetailsLayout, R.id.jobmoney);
        TextView ismarry=(TextView) Views.find(mDetailsLayout, R.id.ismarry);
        TextView address=(TextView) Views.find(mDetailsLayout, R.id.address);
        TextView hobby=(TextView) Views.find(mDetailsLayout, R.id.hobby);
        TextView ownDec=(TextView) Views.find(mDetailsLayout, R.id.ownDec);
        TextView otherDec=(TextView) Views.find(mDetailsLayout, R.id.otherDec);
        ImageView call_phone = (ImageView) Views.find(mDetailsLayout, R.id.call_phone);
        TextView weixinNum = (TextView) Views.find(mDetailsLayout, R.id.weixinNum);
        TextView qqNum = (TextView) Views.find(mDetailsLayout, R.id.qqNum);
        LinearLayout weixinlin = (LinearLayout) Views.find(mDetailsLayout, R.id.weixinlin);
        LinearLayout qqlin = (LinearLayout) Views.find(mDetailsLayout, R.id.qqlin);

        // With CALL_PHONE granted the button dials at once; if a rationale should be shown it
        // toasts and opens this app's settings page so the user can grant it there; otherwise it
        // asks for the permission with request code 1.
        call_phone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int hasCallPermission = ContextCompat.checkSelfPermission(com.telletro.app.ui.duguang.baseanimation.ui.customview.foldablelayout.activity.UnfoldableDetailsMainActivity.this, Manifest.permission.CALL_PHONE);
                if (hasCallPermission != PackageManager.PERMISSION_GRANTED) {
                    if (ActivityCompat.shouldShowRequestPermissionRationale(com.telletro.app.ui.duguang.baseanimation.ui.customview.foldablelayout.activity.UnfoldableDetailsMainActivity.this,
                            Manifest.permission.CALL_PHONE)){
                        Toast.makeText(com.telletro.app.ui.duguang.baseanimation.ui.customview.foldablelayout.activity.UnfoldableDetailsMainActivity.this,"请授权！",Toast.LENGTH_LONG).show();
                        // 跳转到应用详情页，由用户手动授权
                        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                        //包名
                        Uri uri = Uri.fromParts("package", getPackageName(), null);
                        intent.setData(uri);
                        //启动该activity
                        startActivity(intent);
                    } else {
                        //进行权限请求
                        ActivityCompat.requestPermissions(com.telletro.app.ui.duguang.baseanimation.ui.customview.foldablelayout.activity.UnfoldableDetailsMainActivity.this,
                                new String[]{Manifest.permission.CALL_PHONE},
                                1);
                    }
                } else {
                    // ACTION_CALL places the call directly rather than opening the dialer, which
                    // is why the permission check runs first.
                    Intent phoneIntent = new Intent("android.intent.action.CALL",
                            Uri.parse("tel:" + item.getPhoneNum()));
                    com.telletro.app.ui.duguang.baseanimation.ui.customview.foldablelayout.activity.UnfoldableDetailsMainActivity.this.startActivity(phoneIntent);
                }
            }
        });

        nickName.setText(item.getNickName());
        sex.setText(item.getSex());
        xueli.setText(item.getQualifications());
        zhiye.setText(item.getJob());
        // Height and weight get their units appended as text, e.g. 170 becomes "170cm".
        height.setText(item.getHeight() + "cm");
        weight.setText(item.getWeight() + "kg");
        jobmoney.setText(item.getJobMoney());
        ismarry.setText(item.getIsmarry());
        address.setText(item.getAddress());
        hobby.setText("爱好:" +"\r\n"+ item.getHobby());
        ownDec.setText("内心独白:" +"\r\n"+ item.getOwndec());
        otherDec.setText("择偶条件:" +"\r\n"+ item.getOtherdec());
        // The same panel views are reused for every opened item, so each contact row is hidden
        // when its value is null or empty and shown again otherwise.
        if(TextUtils.isEmpty(item.getWeixinNum())){
            weixinlin.setVisibility(View.GONE);
        }else{
            weixinlin.setVisibility(View.VISIBLE);
            weixinNum.setText("微信号:" +"\r\n"+ item.getWeixinNum());
        }
        if(TextUtils.isEmpty(item.getQqNum())){
            qqlin.setVisibility(View.GONE);
        }else{
            qqlin.setVisibility(View.VISIBLE);
            qqNum.setText("QQ号:" +"\r\n"+ item.getQqNum());
        }
        if(TextUtils.isEmpty(item.getPhoneNum())){
            call_phone.setVisibility(View.GONE);
        }else{
            call_phone.setVisibility(View.VISIBLE);
        }
        // The fold listener's onUnfolding makes mDetailsLayout visible as this starts.
        mUnfoldableView.unfold(coverView, mDetailsLayout);

    }

    /**
     * Swipe dismissals leave list unchanged.
     */
    @Override
    public void onDismiss(AbsListView listView, int[] reverseSortedPositions) {

    }

    private void getData(final String refreshType){
        // Each call takes a fresh sequence number that both callbacks compare with requests; e.g.
        // a refresh sent while a load-more is pending makes requests 2, so the load-more reply
        // carrying 1 is dropped.
        final int request = ++requests;
        Map<String, Object> params = new HashMap<>();
        params.put("sex", "");
        params.put("Ismarry", "");
        // pageNum is read here when the request is built, so callers must set it before calling.
        params.put("pageNum", pageNum);
        params.put("pageSize", "10");
        MarrayService.getMarrayList(this, params, new ResponseCallback<MarrayModelResult>() {
            @Override
            public void onError(Response response, int errCode, String errMsg, Exception e) {
                if (request != requests) {
                    return;
                }
                // Both outcomes end the refresh and load-more indicators, so the list never stays
                // stuck spinning. On error the data is left unchanged, and a failed load-more
                // steps pageNum back.
                onLoad();
                if ("2".equals(refreshType) && pageNum > 0) {
                    pageNum--;
                }
            }

            @Override
            public void onSuccess(MarrayModelResult advertisesModels) {
                if (request != requests) {
                    return;
                }
                onLoad();
                // Type "1" replaces the list and restores the footer when a full page returns;
                // type "2" appends and can only turn load-more off. A reply of 7 entries against
                // pageSize 10 marks the end.
                switch (refreshType) {
                    case "1":
                        list.clear();
                        list.addAll(advertisesModels.getContent());
                        if (advertisesModels.getContent().size() < pageSize) {
                            //返回数据不足一页，移除底部
                            mListView.removeFooterView();
                            mListView.setPullLoadEnable(false);
                        } else {
                            mListView.showFooterView();
                            mListView.setPullLoadEnable(true);
                        }
                        break;
                    case "2":
                        list.addAll(advertisesModels.getContent());
                        if (advertisesModels.getContent().size() < pageSize) {
                            mListView.removeFooterView();
                            mListView.setPullLoadEnable(false);
                        }
                        break;
                    default:
                        break;
                }
                // One notify covers both branches; the list object stays the same, only its
                // contents change.
                paintingsAdapter.notifyDataSetChanged();
            }
        });
    }
    /**
     * Stops both indicators, whichever one is active, and stamps the list header with the current
     * time as yyyy-MM-dd HH:mm:ss.
     */
    private void onLoad() {
        mListView.stopRefresh();
        mListView.stopLoadMore();
        Date data = new Date(System.currentTimeMillis());
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
        String cdata = format.format(data);
        mListView.setRefreshTime(cdata);
    }

    @Override
    public void onRefresh() {
        // Load-more is re-enabled because a fresh first page may have more after it; getData's "1"
        // branch can switch it off again.
        mListView.setPullLoadEnable(true);
        pageNum = 0;
        getData("1");
    }

    @Override
    public void onLoadMore() {
        // The page advances before the request, so the first load-more after the initial load asks
        // for page 1.
        mListView.setPullRefreshEnable(true);
        pageNum++;
        getData("2");
    }

    @Override
    public void onClick(View v) {
        // R.id.right is the delete text set in openDetails; R.id.goback is the title-bar back
        // button.
        switch (v.getId()) {
            case R.id.right:
                CustomerAlertDialog.showAlertDialog(this, "提示", "是否删除？", "确定", "取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // The id is sent as a string built by concatenation.
                        deleteByIdMarry(""+ model.getMarryId());
                    }
                }, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                break;
            case R.id.goback:
                hiddenRightTextView();
                // Same fold-or-leave rule as onBackPressed, but super.onBackPressed is called
                // directly, skipping this class's override.
                if (mUnfoldableView != null && (mUnfoldableView.isUnfolded() || mUnfoldableView.isUnfolding())) {
                    mUnfoldableView.foldBack();

                } else {
                    super.onBackPressed();
                }

                break;
        }
    }
    /**
     * Asks the service to delete the given marryId; onError does nothing, so on failure the panel
     * and list stay as they are.
     */
    private void deleteByIdMarry(String marryId){
        Map<String, Object> params = new HashMap<>();
        params.put("marryId",marryId);
        MarrayService.deleteByIdMarry(this, params, new ResponseCallback<Map>() {
            @Override
            public void onError(Response response, int errCode, String errMsg, Exception e) {

            }

            @Override
            public void onSuccess(Map map) {
                ToastUtil.toast(UnfoldableDetailsMainActivity.this, "删除成功");
                hiddenRightTextView();
                // On success the panel folds back if it is open, then the adapter is refreshed.
                if (mUnfoldableView != null && (mUnfoldableView.isUnfolded() || mUnfoldableView.isUnfolding())) {
                    mUnfoldableView.foldBack();

                }
                // remove(Object) drops the first element equal to model.
                list.remove(model);
                paintingsAdapter.notifyDataSetChanged();

            }
        });
    }
}
