/*
 * Shows a business's detail page in a WebView. The page's id comes from the BusinessModel passed
 * under the "businessModel" extra. A progress bar follows the page load and is hidden when loading
 * completes.
 */
package com.telletro.app.ui.ubusiness;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.ProgressBar;

import com.telletro.app.model.BusinessModel;
import com.telletro.framework.common.baseui.UeBaseActivity;
import com.telletro.framework.common.zanetwork.UeHttpUrl;
import com.telletro.main.R;

public class BusinessDetialsActivity extends UeBaseActivity {
	/**
	 * The base URL already carries a query string, so the id is added as a further "&businessId="
	 * parameter in initView.
	 */
	private String url= UeHttpUrl.getBusinessDetial()+"&businessId=";
	private WebView webView;
	private ProgressBar pb;
	private BusinessModel businessModel;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		baseSetContentView(R.layout.activity_webiew);
		setTitleText("详情");
		hiddenFooter();//隐藏底部菜单按钮
		showGoBackBtn();
		this.initView();
	}
	private void initView() {
		// The starting Intent must carry a BusinessModel under "businessModel", because
		// getBusinessId is called on it without a check.
		businessModel=(BusinessModel) getIntent().getSerializableExtra("businessModel");
		pb=(ProgressBar) findViewById(R.id.pb);
		pb.setMax(100);
		this.webView=(WebView) findViewById(R.id.webView);
		webView.getSettings().setDefaultFontSize(20);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setUseWideViewPort(true);
		webView.getSettings().setLoadWithOverviewMode(true);
		webView.setWebChromeClient(new WebViewClient());
		webView.loadUrl(url+businessModel.getBusinessId());
	}
	/**
	 * A WebChromeClient subclass: it copies load progress (0 to 100) into pb and hides the bar
	 * once progress reaches 100.
	 */
	private class WebViewClient extends WebChromeClient {
		@Override
		public void onProgressChanged(WebView view, int newProgress) {
			pb.setProgress(newProgress);
			if (newProgress == 100) {
				pb.setVisibility(View.GONE);
			}
			super.onProgressChanged(view, newProgress);
		}
	}
}
