/*
 * Shows one listing handed over in the "saleHourseModel" extra. initView fills a header view with
 * the poster's avatar, name, post time, address, price and text, and adds that header to the
 * ListView. showinfo then builds one row per image name. The bottom bar dials the listing's phone
 * number, first asking for the call permission when it has not been granted.
 */
package com.telletro.app.ui.secondhand;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.telletro.app.model.SenconhandleModel;
import com.telletro.app.utils.DateTools;
import com.telletro.framework.common.baseui.UeBaseActivity;
import com.telletro.framework.common.zanetwork.UeHttpUrl;
import com.telletro.main.R;

import java.util.ArrayList;
import java.util.List;

public class ShDetaileActivity extends UeBaseActivity implements View.OnClickListener {
    private TextView hourse_addressTx, hourse_contentTx, time, hourse_moneyTx, nickNameTx;
    private ImageView image_avatar;
    private ListView sh_list;
    private LayoutInflater inflater;
    private SenconhandleModel leaseHourseModel;
    private LinearLayout take_phone;
    private List<String> list;
    /**
     * Stays empty when no model is read, so a call without one dials "tel:" with no number.
     */
    private String tel = "";
    private Context context;
    private SHDetailListAdapter shDetailListAdapter;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        baseSetContentView(R.layout.activity_sh_detaile);
        setTitleText("详情");
        context=this;
        inflater=LayoutInflater.from(context);
        hiddenFooter();
        showGoBackBtn();
        initView();
    }

    public void initView(){
        leaseHourseModel = (SenconhandleModel) getIntent().getSerializableExtra("saleHourseModel");
        View headerView = inflater.inflate(R.layout.sh_headerview,null);
        time = (TextView)headerView.findViewById(R.id.time);
        image_avatar = (ImageView) headerView.findViewById(R.id.image_avatar);
        hourse_addressTx = (TextView) headerView.findViewById(R.id.hourse_address);
        hourse_moneyTx=(TextView)headerView.findViewById(R.id.sh_money);
        image_avatar = (ImageView) headerView.findViewById(R.id.image_avatar);
        nickNameTx = (TextView) headerView.findViewById(R.id.hourse_nickname);
        hourse_contentTx = (TextView) headerView.findViewById(R.id.hourse_content);
        sh_list=(ListView)findViewById(R.id.sh_list);
        // The header is added before showinfo sets the adapter, since ListView on older Android
        // releases rejects headers added after setAdapter.
        sh_list.addHeaderView(headerView);
        take_phone = (LinearLayout) findViewById(R.id.bottom_ly);
        take_phone.setOnClickListener(this);
        // Without a model, the header keeps its layout defaults and the list holds only the
        // header.
        if (leaseHourseModel != null) {
            time.setText("发布于:" + DateTools.showTime(DateTools.formatCommentTime(leaseHourseModel.getCreateTime()), "yyyy-MM-dd HH:mm"));
            hourse_addressTx.setText(leaseHourseModel.getAddress());
            hourse_moneyTx.setText("¥"+ leaseHourseModel.getPrice() + "元");
            hourse_contentTx.setText(leaseHourseModel.getContent());
            tel = leaseHourseModel.getPhoneNum();
            nickNameTx.setText(leaseHourseModel.getNickName());
            // The avatar path is appended to the image base URL; a failed load shows the grey
            // shape.
            Glide.with(context).load(UeHttpUrl.getImgaes() + leaseHourseModel.getUserFace()).asBitmap().error(R.drawable.shape_job_grey_bg).into(image_avatar);
        }
        showinfo();
    }

    /**
     * Splits images on commas into one row per piece, so "a.jpg,b.jpg" gives two rows. Null images
     * or a missing model give an empty list and only the header.
     */
    public void showinfo(){
        list=new ArrayList<>();
        if (leaseHourseModel != null && leaseHourseModel.getImages() != null) {
            String[] str=leaseHourseModel.getImages().split(",");
            for (int i=0;i<str.length;i++){
                list.add(str[i]);
            }
        }
        shDetailListAdapter=new SHDetailListAdapter(context,list);
        sh_list.setAdapter(shDetailListAdapter);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.bottom_ly:
                // 动态获取拨打电话权限
                if (ContextCompat.checkSelfPermission((Activity) context, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                    // If the user has denied the permission before, a toast asks for it and the
                    // app's system settings page opens so it can be granted by hand.
                    if (ActivityCompat.shouldShowRequestPermissionRationale((Activity) context, Manifest.permission.CALL_PHONE)) {
                        Toast.makeText(context, "请授权！", Toast.LENGTH_LONG).show();
                        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                        Uri uri = Uri.fromParts("package", context.getPackageName(), null);
                        intent.setData(uri);
                        context.startActivity(intent);
                    } else {
                        // Nothing in this branch dials; it only shows the system permission dialog
                        // with request code 1.
                        ActivityCompat.requestPermissions((Activity) context, new String[]{Manifest.permission.CALL_PHONE}, 1);
                    }
                } else {
                    // With the permission held, ACTION_CALL places the call at once instead of
                    // opening the dialer.
                    Intent phoneIntent = new Intent("android.intent.action.CALL", Uri.parse("tel:" + tel));
                    context.startActivity(phoneIntent);
                }
                break;
        }
    }
}
