/*
 * Bottom payment-choice dialog with three option buttons and a cancel button, all reporting to the
 * single click listener given by the caller, which tells them apart by view id.
 */
package com.telletro.app.ui.takeout;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.telletro.main.R;

public class BottomtoTopPayDialog extends Dialog {


    private TextView btn_cancel, btn_wx, btn_zf, btn_cz;
    private View.OnClickListener onClickListener;
    private Context context;

    public BottomtoTopPayDialog(Context context, View.OnClickListener onClickListener) {
        super(context, R.style.report_dialog);
        this.context = context;
        this.onClickListener = onClickListener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bottomtotoppaydialog);
        // Fills the whole window, so the layout decides where the content sits rather than the
        // default dialog size.
        getWindow().setLayout(WindowManager.LayoutParams.FILL_PARENT, WindowManager.LayoutParams.FILL_PARENT);
        // Keeps the soft keyboard hidden when the dialog opens, and resizes the window if the
        // keyboard does appear.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        btn_wx = (TextView) findViewById(R.id.btn_wx);
        btn_zf = (TextView) findViewById(R.id.btn_zf);
        btn_cz = (TextView) findViewById(R.id.btn_cz);
        btn_cancel = (TextView) findViewById(R.id.btn_cancel);
        // None of the buttons dismisses the dialog here, so the listener passed in must do that
        // itself.
        btn_cz.setOnClickListener(onClickListener);
        btn_wx.setOnClickListener(onClickListener);
        btn_zf.setOnClickListener(onClickListener);
        btn_cancel.setOnClickListener(onClickListener);


    }


}
