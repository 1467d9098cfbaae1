/*
 * Shows the "about us" screen with the app's version name under a titled header with a back button
 * and no footer.
 */
package com.telletro.app.ui.shouye;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.widget.TextView;

import com.telletro.framework.common.baseui.UeBaseActivity;
import com.telletro.main.R;

public class AboatUsActivity extends UeBaseActivity {
    TextView vername;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        baseSetContentView(R.layout.activity_aboatus);
        setTitleText("关于我们");
        hiddenFooter();
        showGoBackBtn();
        initView();
    }

    /**
     * Reads this app's own package info from the package manager and returns its version name. If
     * the lookup throws, it returns an empty string, so the label then reads just "version ".
     */
    public static String  getAppVersionCode(  Context context) {
        String vername = "";
        // 获取packagemanager的实例
        try {
            PackageManager pm = context.getPackageManager();
            //getPackageName()是当前应用的包名，0表示不附加额外标志
            PackageInfo pi = pm.getPackageInfo(context.getPackageName(), 0);
            int versionCode = pi.versionCode;
            vername =  pi.versionName;

        } catch (Exception e) {
        }

        return vername;
    }
    private void initView() {
        vername=(TextView)findViewById(R.id.vername);
        vername.setText("version "+getAppVersionCode(this));
    }
}
