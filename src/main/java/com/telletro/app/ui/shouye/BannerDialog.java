/*
 * Builds the dialog's content anew on each showBannerDialog call, wires the close button to store
 * the flag and dismiss, and shows the window centered. With cancel turned off, back and outside
 * taps leave it open, so the close button is the path that writes the flag.
 */
package com.telletro.app.ui.shouye;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;

import com.telletro.framework.common.Constant;
import com.telletro.framework.utils.SharedPreferencesUtils;
import com.telletro.main.R;

/**
 * The notice MainActivity shows on start while the stored bannerflag is still "false": closing
 * it stores "true", so it is shown once.
 */
public class BannerDialog extends Dialog {

    private Context context;

    public BannerDialog(Context context, int themeResId) {
        super(context, themeResId);
        this.context = context;
    }

    public void showBannerDialog() {
        View view = LayoutInflater.from(context).inflate(R.layout.banner_dialog_layout, null);
        view.findViewById(R.id.banner_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stored before dismiss in the same click, so closing the notice records that it
                // was seen.
                SharedPreferencesUtils.addgetSharedPreferences(Constant.bannerflag, "true");
                dismiss();
            }
        });
        setContentView(view);
        setCancelable(false);
        getWindow().setGravity(Gravity.CENTER);
        show();
    }
}
