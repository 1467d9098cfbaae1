/*
 * Runs the app's main screen: four pre-built fragments sit in a pager, and five footer buttons
 * either turn its pages or open a publish sheet. On creation it registers the device token,
 * fetches the server version, and may show a banner after two seconds. If a saved taxi order is in
 * state "2" or "5", it asks the user to finish it. If no order is saved, it loads the area list
 * and then starts location, offering to switch when the located district differs from the saved
 * one. Both prompts report back through onItemClick, and showAlert records which prompt is open.
 * onResume consumes static refresh flags that other screens set.
 */
package com.telletro.app.ui.shouye;

import android.Manifest;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.telletro.app.UeApp;
import com.telletro.app.model.AreaModelResults;
import com.telletro.app.model.AreaModels;
import com.telletro.app.model.UpdateVersionModel;
import com.telletro.app.model.UpdateVersionModelResult;
import com.telletro.app.service.account.AccountSerive;
import com.telletro.app.ui.customcar.MarkerActivity;
import com.telletro.app.ui.location.ChooseAreaActivity;
import com.telletro.app.ui.moments.AddMomentsActivity;
import com.telletro.app.ui.ueservice.NotkillService;
import com.telletro.app.ui.views.ShouYeViewPager;
import com.telletro.app.utils.LocationCallBack;
import com.telletro.app.utils.LocationUtils;
import com.telletro.app.utils.SpeechSynthesizerUtils;
import com.telletro.app.utils.ToastUtil;
import com.telletro.app.utils.VersionUpgrade;
import com.telletro.framework.common.Constant;
import com.telletro.framework.common.alertview.AlertView;
import com.telletro.framework.common.alertview.OnItemClickListener;
import com.telletro.framework.common.baseui.UeBaseActivity;
import com.telletro.framework.common.zanetwork.core.ResponseCallback;
import com.telletro.framework.utils.SharedPreferencesUtils;
import com.telletro.main.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Response;

public class MainActivity extends UeBaseActivity implements View.OnClickListener,LocationCallBack
,OnItemClickListener {

    /**
     * Static, so it outlives this activity instance; it is set true when the user cancels the
     * location-switch prompt, and from then on onCreate skips the area fetch and location start
     * while the process lives.
     */
    public static boolean locationFlag=false;

    /**
     * Five footer buttons but only four icon/label pairs: footer3 opens the publish sheet and has
     * no highlight, so footer4 lights the third pair and footer5 the fourth.
     */
    private LinearLayout footer1;
    private LinearLayout footer2;
    private LinearLayout footer3;
    private LinearLayout footer4;
    private LinearLayout footer5;
    private ImageView footer1_img;
    private ImageView footer2_img;
    private ImageView footer3_img;
    private ImageView footer4_img;
    private TextView footer1_text;
    private TextView footer2_text;
    private TextView footer3_text;
    private TextView footer4_text;

    private ShouYeViewPager mViewPger;
    /**
     * List order fixes the page indices: 0 home, 1 car, 2 friend messages, 3 my page; getItem and
     * getCount read this list directly.
     */
    private List<Fragment> fragments = new ArrayList<Fragment>();

    //主页
    HomeFragment homeFragment =  new HomeFragment();
    //寻车
    CarFragment carFragment =  new CarFragment();
    //友e
    FriendMsgFragment friendMsgFragment=  new FriendMsgFragment();
    //我的
    MyFragment myFragment=  new MyFragment();
    /**
     * Time of the last back press that showed the exit toast; starts at 0, so the first press
     * always toasts.
     */
    private long currTimemill;
    private BannerDialog bannerDialog ;

    /**
     * Province, city and district from the latest fix, held here until the user answers the switch
     * prompt and onItemClick decides whether to save them.
     */
    private String provice="",city="",area="";

    /**
     * Filled by getCityData; onItemClick only saves a located district that appears in this list.
     */
    List<AreaModels> areaList = new ArrayList<>();

    /**
     * Which prompt is open: "1" for the unfinished-order alert, "2" for the location-switch alert;
     * onItemClick branches on it.
     */
    private String showAlert = "1";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        baseSetContentView(R.layout.activity_main);
        initView();
    }


    private void initView() {
        mViewPger = (ShouYeViewPager) findViewById(R.id.mViewPager);
        //底部菜单4个Fragment

        fragments.add(homeFragment);
        fragments.add(carFragment);
        friendMsgFragment.setMain(this);
        fragments.add(friendMsgFragment);
        fragments.add(myFragment);


        ViewPagerAdapter mainAdapter = new ViewPagerAdapter(getSupportFragmentManager());
        mViewPger.setAdapter(mainAdapter);
        //注册页面状态改变监听
        mViewPger.addOnPageChangeListener(mainAdapter);
        mViewPger.setCurrentItem(0);


        footer1 = (LinearLayout) findViewById(R.id.footer1);
        footer2 = (LinearLayout) findViewById(R.id.footer2);
        footer3 = (LinearLayout) findViewById(R.id.footer3);
        footer4 = (LinearLayout) findViewById(R.id.footer4);
        footer5 = (LinearLayout) findViewById(R.id.footer5);


        footer1.setOnClickListener(this);
        footer2.setOnClickListener(this);
        footer3.setOnClickListener(this);
        footer4.setOnClickListener(this);
        footer5.setOnClickListener(this);
        // The header's right text starts the moments editor; switchUI(3) sets that text when the
        // friend page is shown.
        getRightTextView().setOnClickListener(this);

        footer1_img = (ImageView) findViewById(R.id.footer1_img);
        footer2_img = (ImageView) findViewById(R.id.footer2_img);
        footer3_img = (ImageView) findViewById(R.id.footer3_img);
        footer4_img = (ImageView) findViewById(R.id.footer4_img);
        footer1_text = (TextView) findViewById(R.id.footer1_text);
        footer2_text = (TextView) findViewById(R.id.footer2_text);
        footer3_text = (TextView) findViewById(R.id.footer3_text);
        footer4_text = (TextView) findViewById(R.id.footer4_text);


        // Registration is only tried when the app already holds a device token; a missing token
        // skips it without retry.
        if(!TextUtils.isEmpty(UeApp.deviceToken)){
            registDeviceToken();
        }


        // A missing key reads as "false", so the banner shows after two seconds unless "false" has
        // been overwritten under Constant.bannerflag.
        String taishiflag = SharedPreferencesUtils.getSharedPreferences(Constant.bannerflag, "false");
        if("false".equals(taishiflag)){
            new Handler().postDelayed(new Runnable() {
                public void run() {
                    bannerDialog = new BannerDialog(MainActivity.this, R.style.banner_dialog);
                    bannerDialog.showBannerDialog();
                }
            }, 2000);
        }
        // The header stays hidden on every page except the friend page, which switchUI(3) sets up.
        hiddenHeader();

        getVersion();

        //判断是否有未完成的订单  这里是出租车部分
        if(SharedPreferencesUtils.getSharedPreferences(Constant.taxiorderType,"")!=null&&
                !SharedPreferencesUtils.getSharedPreferences(Constant.taxiorderType,"").equals("")){
            // Only order types "2" and "5" raise the alert. Any other non-empty type does nothing
            // here and also skips the location check, because that check lives in the else branch.
            if(SharedPreferencesUtils.getSharedPreferences(Constant.taxiorderType,"").equals("2")||
                    SharedPreferencesUtils.getSharedPreferences(Constant.taxiorderType,"").equals("5")){

                showAlert = "1";
                // The alert cannot be cancelled, so the only answer is position 0, which
                // onItemClick maps to MarkerActivity because showAlert is "1".
                new AlertView("提示", "您还有未完成订单,请完成", null, new String[]{"去完成"}, null, MainActivity.this, AlertView.Style.Alert, this).setCancelable(false).show();



            }

        }else{
            // When no order is saved, location runs only if the user has not cancelled the switch
            // prompt during this process.
            if(!locationFlag) {
                //检查当前的位置信息
                getCityData();
            }
        }

        SpeechSynthesizerUtils.getInstance().init(this);

        //启动抗杀后台服务
        Intent notkillIntent = new Intent(this, NotkillService.class);
        startService(notkillIntent);

       // Asks for storage and fine-location permissions with request code 1 on every creation.
       checkSelfPermission();
    }

    /**
     * Stores the newest version the server names under the four keys VersionUpgrade reads, then
     * lets VersionUpgrade compare it with this build's versionCode.
     */
    private void getVersion() {
        AccountSerive.getVersion(new ResponseCallback<UpdateVersionModelResult>() {
            @Override
            public void onSuccess(UpdateVersionModelResult result) {
                // With empty or missing content nothing is stored, but upgradeVersion still runs
                // against whatever values were saved earlier. Errors are ignored, so no upgrade
                // check happens on failure.
                if (result.getContent() != null && result.getContent().size() > 0) {
                    UpdateVersionModel version = result.getContent().get(0);
                    SharedPreferencesUtils.addgetSharedPreferences(SharedPreferencesUtils.ServerVersion, version.getVersion());
                    SharedPreferencesUtils.addgetSharedPreferences(SharedPreferencesUtils.Isforced, version.getIsforced());
                    SharedPreferencesUtils.addgetSharedPreferences(SharedPreferencesUtils.UpdateContent, version.getContent());
                    SharedPreferencesUtils.addgetSharedPreferences(SharedPreferencesUtils.UpdateUrl, version.getUrl());
                }
                new VersionUpgrade().upgradeVersion(MainActivity.this);
            }

            @Override
            public void onError(Response response, int errorCode, String errorMsg, Exception e) {

            }
        });
    }

    /**
     * Sends the saved user id (empty string if none) with the device token; both success and error
     * results are discarded.
     */
    private void registDeviceToken() {

        Log.e("cloudchannel=Token",""+ UeApp.deviceToken);
        AccountSerive.registDeviceToken(this, SharedPreferencesUtils.getSharedPreferences(Constant.userId, ""), UeApp.deviceToken,new ResponseCallback<Map>() {
            @Override
            public void onSuccess(Map o) {

            }
            @Override
            public void onError(Response response, int errorCode, String errorMsg, Exception e) {

            }
        });
    }

    private void checkSelfPermission() {
        ActivityCompat.requestPermissions(this, new String[]{ Manifest.permission.WRITE_EXTERNAL_STORAGE,Manifest.permission.READ_EXTERNAL_STORAGE,Manifest.permission.ACCESS_FINE_LOCATION}, 1);

    }


    /**
     * Requests the first page (0) of up to 100 areas. Location only starts after this list
     * arrives, so a failed request means no location check and no switch prompt.
     */
    private void getCityData() {
        Map<String, Object> params = new HashMap<>();
        params.put("pageNum", 0);//页码
        params.put("pageSize", 100);//每页条数
        AccountSerive.getArea(this, params, new ResponseCallback<AreaModelResults>() {
            @Override
            public void onSuccess(AreaModelResults result) {
                // Replaces rather than appends, so a repeated fetch does not duplicate areas.
                areaList.clear();
                areaList.addAll(result.getContent());

                //检查当前的位置信息

                LocationUtils.getInstance().initLocation(MainActivity.this, MainActivity.this);
                LocationUtils.getInstance().startLocation();


            }

            @Override
            public void onError(Response response, int errorCode, String errorMsg, Exception e) {


            }
        });
    }

    /**
     * Receives each fix from LocationUtils; this activity is registered as the callback in
     * getCityData.
     */
    @Override
    public void AMapLocationListenerCallBack(AMapLocation location) {
        //写入位置信息


        Log.e("经纬度>>>", location.getLatitude() + ">>>>" + location.getLongitude() + "省>>>" + location.getProvince() + "市>>>" + location.getCity() + "区>>" + location.getDistrict());

        // Latitude and longitude are stored as strings under the keys "lat" and "log" on every
        // fix, whether or not the district changed.
        SharedPreferencesUtils.addgetSharedPreferences("lat", String.valueOf(location.getLatitude()));
        SharedPreferencesUtils.addgetSharedPreferences("log", String.valueOf(location.getLongitude()));

        // The user is asked only when the located district differs from the saved "location"
        // value. When it matches, the same values are written back unchanged. On a first run
        // nothing is saved yet (""), so any non-empty district brings up the prompt.
        if(!location.getDistrict().equals(SharedPreferencesUtils.getSharedPreferences(Constant.location, ""))) {
            provice = location.getProvince();
            city = location.getCity();
            area = location.getDistrict();

            // Marks the open prompt as the location switch; the chosen values wait in provice,
            // city and area until onItemClick.
            showAlert = "2";
            new AlertView("提示", "当前的位置在【" + location.getDistrict() + "】，需要切换吗？", "取消", new String[]{"切换"}, null, MainActivity.this, AlertView.Style.Alert, this).setCancelable(true).show();
        }else{
            SharedPreferencesUtils.addgetSharedPreferences("provice", location.getProvince());
            SharedPreferencesUtils.addgetSharedPreferences("city", location.getCity());
            SharedPreferencesUtils.addgetSharedPreferences(Constant.location, location.getDistrict());
        }

    }

    @Override
    protected void onResume() {
        super.onResume();

        // Flags set elsewhere are reset to -1 right after they are read, so each setting triggers
        // one refresh. ChooseAreaActivity.chooseArea == 1 means a new area was chosen, so the home
        // location and friend messages both reload.
        if(ChooseAreaActivity.chooseArea==1){
            Log.e(">>>>>>>>location",""+ChooseAreaActivity.chooseArea);
            ChooseAreaActivity.chooseArea=-1;
            homeFragment.setLocation();
            friendMsgFragment.refreshMsg();
        }


        if("1".equals(Constant.friendmsgFlag)){
            Constant.friendmsgFlag="-1";
            friendMsgFragment.refreshMsg();
        }

        if("1".equals(Constant.attestationDriverFresh)){
            Constant.attestationDriverFresh="-1";
            myFragment.refresh();

        }
    }

     /**
      * Serves the pre-built fragments from the outer list; it has no state of its own.
      */
     public class ViewPagerAdapter extends FragmentPagerAdapter
            implements ViewPager.OnPageChangeListener {
        public ViewPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public void onPageScrollStateChanged(int state) {



        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {


        }

        /**
         * Left empty instead of calling the superclass, which would detach the fragment, so every
         * page stays attached once created.
         */
        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {

        }

        @Override
        public void onPageSelected(int position) {

        }

    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The header's right text, shown as "写动态" on the friend page, opens the moments
            // editor.
            case R.id.right:
                //写动态
                Intent startAddMomentsActivity = new Intent(MainActivity.this,
                        AddMomentsActivity.class);
                startActivity(startAddMomentsActivity);
                break;

            case R.id.footer1:
                footer1_img.setImageResource(R.mipmap.icon_home_click);
                footer2_img.setImageResource(R.mipmap.icon_car_normal);
                footer3_img.setImageResource(R.mipmap.icon_you_normal);
                footer4_img.setImageResource(R.mipmap.icon_user_normal);

                // The selected tab's label turns green and the others grey; each footer case sets
                // all four pairs so exactly one is highlighted.
                footer1_text.setTextColor(Color.parseColor("#39bc30"));
                footer2_text.setTextColor(Color.parseColor("#898989"));
                footer3_text.setTextColor(Color.parseColor("#898989"));
                footer4_text.setTextColor(Color.parseColor("#898989"));
                switchUI(0);
                break;
            case R.id.footer2:
                footer1_img.setImageResource(R.mipmap.icon_home_normal);
                footer2_img.setImageResource(R.mipmap.icon_car_click);
                footer3_img.setImageResource(R.mipmap.icon_you_normal);
                footer4_img.setImageResource(R.mipmap.icon_user_normal);
                footer1_text.setTextColor(Color.parseColor("#898989"));
                footer2_text.setTextColor(Color.parseColor("#39bc30"));
                footer3_text.setTextColor(Color.parseColor("#898989"));
                footer4_text.setTextColor(Color.parseColor("#898989"));
                switchUI(1);
                break;
            case R.id.footer3:
                // The publish sheet changes no icons, so the previous tab's highlight stays.
                switchUI(2);

                break;
            case R.id.footer4:
                footer1_img.setImageResource(R.mipmap.icon_home_normal);
                footer2_img.setImageResource(R.mipmap.icon_car_normal);
                footer3_img.setImageResource(R.mipmap.icon_you_click);
                footer4_img.setImageResource(R.mipmap.icon_user_normal);
                footer1_text.setTextColor(Color.parseColor("#898989"));
                footer2_text.setTextColor(Color.parseColor("#898989"));
                footer3_text.setTextColor(Color.parseColor("#39bc30"));
                footer4_text.setTextColor(Color.parseColor("#898989"));
                switchUI(3);

                break;
            case R.id.footer5:
                footer1_img.setImageResource(R.mipmap.icon_home_normal);
                footer2_img.setImageResource(R.mipmap.icon_car_normal);
                footer3_img.setImageResource(R.mipmap.icon_you_normal);
                footer4_img.setImageResource(R.mipmap.icon_user_click);
                footer1_text.setTextColor(Color.parseColor("#898989"));
                footer2_text.setTextColor(Color.parseColor("#898989"));
                footer3_text.setTextColor(Color.parseColor("#898989"));
                footer4_text.setTextColor(Color.parseColor("#39bc30"));

                switchUI(4);
                break;

            default:

                break;
        }
    }

    /**
     * Created on first use of the publish button and then reused for later opens.
     */
    ReportDialog reportDialog ;
    /**
     * Maps a footer index to an action. Example: footer4 passes 3, which shows the header and
     * moves to page 2, the friend messages.
     */
    private void switchUI(int index) {
        // The publish sheet (index 2) leaves the page, and its header, as they are.
        if(index!=2){
            hiddenHeader();
        }
        switch (index){
            case 0:
                mViewPger.setCurrentItem(0);
                break;
            case 1:
                mViewPger.setCurrentItem(1);
                break;
            case 2:
                if(reportDialog==null){
                    reportDialog = new ReportDialog(this, R.style.report_dialog);
                }
                reportDialog.showReportDialog();
                break;
            // Only this case shows the header, with no back button, a title and the right text;
            // the other page cases hide it first.
            case 3:

                //友e
                friendMsgFragment.setMain(this);
                showHeader();
                hiddenGoBackBtn();
                setRightText("写动态");
                setTitleText("优e圈");
                mViewPger.setCurrentItem(2);
                break;
            case 4:
                // Index 4 maps to page 3 because index 2 opens a dialog instead of a page.
                mViewPger.setCurrentItem(3);
                break;
            default:
                break;
        }

    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // A second back press within 1500 ms finishes the activity. Example: a press at 10000 ms
        // toasts and stores 10000; a press at 11000 ms gives a 1000 ms gap, so the activity
        // finishes; a press at 12000 ms instead gives 2000 ms, so it toasts again and stores
        // 12000.
        if(keyCode==KeyEvent.KEYCODE_BACK){
            long temp=System.currentTimeMillis();
            if(temp-currTimemill>1500){
                ToastUtil.toast(this,"再次点击返回退出优e生活");
                currTimemill=temp;
            }else{
                finish();
            }

            // Back is always consumed here, so the superclass never handles it.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();

        // Stops the LocationUtils singleton that getCityData started, so fixes stop arriving after
        // this activity is gone.
        LocationUtils.getInstance().stopLocation();
    }

    @Override
    public void onItemClick(Object o, int position) {


        // Position -1 is the cancel button, which only the location prompt has, so cancelling
        // suppresses further location checks in this process.
        if(position==-1){//取消
            locationFlag=true;
        }else if(position==0){

            if(showAlert.equals("1")){
                //未完成订单
                Intent in = new Intent(this, MarkerActivity.class);
                startActivity(in);
            }else{
                // An empty area list makes "切换" do nothing. Otherwise the located district must
                // equal some area's name: a match saves province, city, district and their joined
                // string, then refreshes home and friend messages; no match opens
                // ChooseAreaActivity with the currently saved district.
                if (areaList != null && areaList.size() > 0) {
                    boolean flag = false;
                    for(int i =0;i<areaList.size();i++) {
                        if(area.equals(areaList.get(i).getArea())) {
                            flag = true;
                        }

                    }

                        if(flag){
                            SharedPreferencesUtils.addgetSharedPreferences("provice", provice);
                            SharedPreferencesUtils.addgetSharedPreferences("city", city);
                            SharedPreferencesUtils.addgetSharedPreferences(Constant.location,area);
                            SharedPreferencesUtils.addgetSharedPreferences(Constant.pro,provice+city+area);
                            homeFragment.setLocation();
                            friendMsgFragment.refreshMsg();
                        }else{
                            //进入选择城市区域
                            Intent startChooseArea = new Intent(this, ChooseAreaActivity.class);
                            startChooseArea.putExtra("areaName", SharedPreferencesUtils.getSharedPreferences(Constant.location, ""));
                            startActivity(startChooseArea);
                        }
                    }
                }


        }
    }

    /**
     * Creates a WeChat API instance, registers the app id with WeChat, and sends a login
     * authorization request asking for the snsapi_userinfo scope; the result is delivered by the
     * WeChat SDK, not returned here.
     */
    public void getopendid(){


        final String APP_ID = "YOUR_WECHAT_APP_ID";
// 通过WXAPIFactory工厂，获取IWXAPI的实例
        IWXAPI api = WXAPIFactory.createWXAPI(this, APP_ID, true);

// 将该app注册到微信
        api.registerApp(APP_ID);
        final SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        req.state = "wechat_sdk_demo_test";
        api.sendReq(req);
}
}
