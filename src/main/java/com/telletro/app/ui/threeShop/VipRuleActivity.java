/*
 * Displays the activity_viprule layout under the base title bar, with a back button and the footer
 * hidden.
 */
package com.telletro.app.ui.threeShop;

import android.os.Bundle;

import com.telletro.framework.common.baseui.UeBaseActivity;
import com.telletro.main.R;

public class VipRuleActivity extends UeBaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		baseSetContentView(R.layout.activity_viprule);
		hiddenFooter();
		showGoBackBtn();
		setTitleText("提成规则");
	}

}
