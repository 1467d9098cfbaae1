/*
 * Shows a business's detail page in a WebView. The page URL is the detail address from UeHttpUrl
 * with the businessId of the BusinessModel passed in the intent appended. A chrome client drives
 * the progress bar and hides it once loading reaches 100.
 */
package com.telletro.app.ui.ubusinesssavefood.ubusiness;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.ProgressBar;

import com.telletro.app.model.BusinessModel;
import com.telletro.framework.common.baseui.UeBaseActivity;
import com.telletro.framework.common.zanetwork.UeHttpUrl;
import com.telletro.main.R;

public class BusinessDetialsActivity extends UeBaseActivity{

    private BusinessModel businessModel ;
    private WebView webView;
    private  ProgressBar pb ;
    /**
     * The prefix already ends in "&businessId=", so only the id is appended, e.g. id 42 yields
     * prefix + "42".
     */
    private  String url = UeHttpUrl.getBusinessDetial() + "&businessId=";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        baseSetContentView(R.layout.activity_webiew);
        setTitleText("详情");
        hiddenFooter();
        showGoBackBtn();
        initView();

    }

    private void initView(){
        // The launching intent must carry a "businessModel" extra; without it, getBusinessId below
        // would be called on null.
        businessModel = (BusinessModel) getIntent().getSerializableExtra("businessModel");
        pb = (ProgressBar) findViewById(R.id.pb);
        // A max of 100 matches the 0–100 range of onProgressChanged, so newProgress can be passed
        // through unchanged.
        pb.setMax(100);
        //设置进度 程序 改变 pb 进度条做相应处理
        webView = (WebView) findViewById(R.id.webView);
        webView.getSettings().setDefaultFontSize(20);
        // JavaScript is enabled and the page is laid out at its declared viewport width, then
        // zoomed out to fit the screen.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setUseWideViewPort(true);   //设置大小 适配手机
        webView.getSettings().setLoadWithOverviewMode(true); // 缩放至屏幕
        webView.setWebChromeClient(new WebViewClient());
        webView.loadUrl(url+businessModel.getBusinessId());
    }

    /**
     * Despite its name, this class extends WebChromeClient, which is what delivers
     * onProgressChanged.
     */
    private class WebViewClient extends WebChromeClient{
        @Override
        public void onProgressChanged(WebView view, int newProgress) {

            pb.setProgress(newProgress);
            if(newProgress==100){
                pb.setVisibility(View.GONE);
            }
            super.onProgressChanged(view, newProgress);

        }
    }
}
