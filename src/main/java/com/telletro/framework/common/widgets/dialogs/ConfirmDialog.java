/*
 * A confirm dialog built from the confirm_dialog layout. Each constructor stores some of title,
 * message, button labels, text alignment and edit mode, then calls initview. initview inflates the
 * view, hides or fills parts from those fields, and sizes the window to 80% of the screen width.
 * The confirm and cancel rows forward clicks to the ClickListenerInterface given to
 * setClicklistener. onlyconfirm and onlycancle toggle one row after construction.
 */
package com.telletro.framework.common.widgets.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telletro.main.R;

public class ConfirmDialog extends Dialog {

    /**
     * Values for the gravity argument. Any other value, including the 0 left by every constructor
     * without gravity, keeps the layout's own text alignment.
     */
    public static final int TEXTLEFT = 1;
    public static final int TEXTRIGHT = 2;
    private LinearLayout confirm_dialog_title, confirm_dialog_sure, confirm_dialog_cancle;
    private TextView confirm_dialog_title_text, confirm_dialog_sure_text, confirm_dialog_cancle_text, confirm_dialog_text;
    private EditText confirm_dialog_edit;
    private Context context;
    private String title, text, confirmButtonText, cacelButtonText;
    private ClickListenerInterface clickListenerInterface;
    /**
     * Only the constructor with the boolean parameter sets this to true.
     */
    private boolean editFlag = false;
    private int gravity;

    /**
     * Title and button labels stay null, so initview hides the title row and keeps the layout's
     * default button texts.
     */
    public ConfirmDialog(Context context, String text) {
        super(context, R.style.report_dialog);
        this.context = context;
        this.text = text;
        initview();
    }


    public ConfirmDialog(Context context, String title, String text) {
        super(context, R.style.report_dialog);
        this.context = context;
        this.title = title;
        this.text = text;
        initview();
    }

    public ConfirmDialog(Context context, String title, String text,int gravity) {
        super(context, R.style.report_dialog);
        this.context = context;
        this.title = title;
        this.text = text;
        this.gravity = gravity;
        initview();
    }


    public ConfirmDialog(Context context, String text, String confirmButtonText, String cacelButtonText) {
        super(context, R.style.report_dialog);
        this.context = context;
        this.text = text;
        this.confirmButtonText = confirmButtonText;
        this.cacelButtonText = cacelButtonText;
        initview();
    }

    public ConfirmDialog(Context context, String title, String text, String confirmButtonText, String cacelButtonText) {
        super(context, R.style.report_dialog);
        this.context = context;
        this.title = title;
        this.text = text;
        this.confirmButtonText = confirmButtonText;
        this.cacelButtonText = cacelButtonText;
        initview();
    }

    /**
     * Edit mode: text stays null, and initview hides the message view in favour of the input
     * field.
     */
    public ConfirmDialog(Context context, String title, String confirmButtonText, String cacelButtonText, boolean editFlag) {
        super(context, R.style.report_dialog);
        this.context = context;
        this.title = title;
        this.editFlag = editFlag;
        this.confirmButtonText = confirmButtonText;
        this.cacelButtonText = cacelButtonText;
        initview();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    public void initview() {
        // Taps outside the window do not dismiss the dialog.
        setCanceledOnTouchOutside(false);
        // Inflated with a null parent, so layout_ attributes on the XML root are not applied; the
        // window width is set at the end instead.
        View view = LayoutInflater.from(context).inflate(R.layout.confirm_dialog, null);
        this.setContentView(view);
        this.setTitle(null);

        confirm_dialog_title = (LinearLayout) view.findViewById(R.id.confirm_dialog_title);
        confirm_dialog_title_text = (TextView) view.findViewById(R.id.confirm_dialog_title_text);
        confirm_dialog_sure = (LinearLayout) view.findViewById(R.id.confirm_dialog_sure);
        confirm_dialog_cancle = (LinearLayout) view.findViewById(R.id.confirm_dialog_cancle);
        confirm_dialog_sure_text = (TextView) view.findViewById(R.id.confirm_dialog_sure_text);
        confirm_dialog_cancle_text = (TextView) view.findViewById(R.id.confirm_dialog_cancle_text);
        confirm_dialog_text = (TextView) view.findViewById(R.id.confirm_dialog_text);
        confirm_dialog_edit = (EditText) view.findViewById(R.id.confirm_dialog_edit);


        // A null or empty title hides the whole title row rather than showing a blank one.
        if(title == null || "".equals(title)) {
            confirm_dialog_title.setVisibility(View.GONE);
        } else {
            confirm_dialog_title_text.setText(title);
        }

        // Exactly one of the input field and the message text is visible.
        if(editFlag) {
            confirm_dialog_edit.setVisibility(View.VISIBLE);
            confirm_dialog_text.setVisibility(View.GONE);

        } else {
            confirm_dialog_edit.setVisibility(View.GONE);
            confirm_dialog_text.setVisibility(View.VISIBLE);
        }
        // gravity is 0 unless the title/text/gravity constructor was used, so otherwise neither
        // branch runs.
        if(gravity==TEXTLEFT){
            confirm_dialog_text.setGravity(Gravity.LEFT| Gravity.CENTER_VERTICAL);
        }
        if(gravity==TEXTRIGHT){
            confirm_dialog_text.setGravity(Gravity.RIGHT| Gravity.CENTER_VERTICAL);
        }
        confirm_dialog_text.setText(text);


        // Labels are replaced only when at least one is non-empty. Then both are set, so a null or
        // empty label for the other button leaves that button blank.
        if((confirmButtonText == null || "".equals(confirmButtonText)) && (cacelButtonText == null || "".equals(cacelButtonText))) {

        } else {
            confirm_dialog_sure_text.setText(confirmButtonText);
            confirm_dialog_cancle_text.setText(cacelButtonText);
        }


        // Each row gets its own listener instance, but both dispatch on the clicked view's id.
        confirm_dialog_sure.setOnClickListener(new clickListener());
        confirm_dialog_cancle.setOnClickListener(new clickListener());

        // Width becomes 80% of the display width, for example (int)(1080 * 0.8) = 864 pixels on a
        // 1080-pixel screen. Height keeps the window's existing value.
        Window dialogWindow = getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        DisplayMetrics d = context.getResources().getDisplayMetrics();
        lp.width = (int) (d.widthPixels * 0.8); // 宽度设置为屏幕的0.8
        dialogWindow.setAttributes(lp);
    }

    /**
     * Works at any time after construction, because initview has already found the cancel row.
     * True hides the cancel row and false shows it again.
     */
    public void onlyconfirm(boolean only) {
        if(only) {
            confirm_dialog_cancle.setVisibility(View.GONE);
        } else {
            confirm_dialog_cancle.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Same as onlyconfirm, but for the confirm row.
     */
    public void onlycancle(boolean only) {
        if(only) {
            confirm_dialog_sure.setVisibility(View.GONE);
        } else {
            confirm_dialog_sure.setVisibility(View.VISIBLE);
        }
    }

    public interface ClickListenerInterface {
        /**
         * doConfirm gets the edit field's text even outside edit mode, where the field is hidden
         * and holds whatever text it has.
         */
        void doConfirm(String number);
        void doCancel();
    }

    /**
     * Set this before the dialog can be clicked, because onClick calls the listener directly.
     */
    public void setClicklistener(ClickListenerInterface clickListenerInterface) {
        this.clickListenerInterface = clickListenerInterface;
    }

    private class clickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            // The ids match the rows found in initview, and other ids do nothing. Neither branch
            // dismisses the dialog, so the listener must do that if needed.
            int id = v.getId();
            switch (id) {
                case R.id.confirm_dialog_sure:
                    clickListenerInterface.doConfirm(confirm_dialog_edit.getText().toString());
                    break;
                case R.id.confirm_dialog_cancle:
                    clickListenerInterface.doCancel();
                    break;
                default:
                    break;
            }
        }
    }
}
