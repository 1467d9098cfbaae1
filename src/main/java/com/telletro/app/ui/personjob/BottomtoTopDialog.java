/*
 * A dialog that fills the window, shows three text buttons (take, choose, cancel) and routes all
 * of them to the one listener the caller passes in, which must tell them apart by view id.
 */
package com.telletro.app.ui.personjob;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.telletro.main.R;

public class BottomtoTopDialog extends Dialog {
    private View.OnClickListener onClickListener;
    private TextView btn_take, btn_choose, btn_cancel;
    private Context context;

    public BottomtoTopDialog(Context context, View.OnClickListener onClickListener) {
        super(context, R.style.privatedialog);
        this.context = context;
        this.onClickListener = onClickListener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bottomtotopdialog);
        // set window params
        Window window = this.getWindow();
        // The size is set after setContentView; the keyboard starts hidden and the window resizes
        // when it opens.
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.MATCH_PARENT);
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN
                | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        btn_take = (TextView) findViewById(R.id.btn_take);
        btn_choose = (TextView) findViewById(R.id.btn_choose);
        btn_cancel = (TextView) findViewById(R.id.btn_cancel);

        // The listeners are attached only in onCreate, so the buttons respond once the dialog has
        // been shown.
        btn_take.setOnClickListener(onClickListener);
        btn_choose.setOnClickListener(onClickListener);
        btn_cancel.setOnClickListener(onClickListener);
    }
}
