/*
 * Shows the details of one DishItem in a dialog pinned to the top and stretched to the full
 * display width. Callers must call setData before showLoginDialog, and call
 * setLoginSuccessListener before the user can tap the order area. showLoginDialog inflates the
 * layout, binds the image, name, formatted price and description, then shows the dialog. Tapping
 * the order area hands the same item to the listener and dismisses the dialog. The close button
 * only dismisses it. The context must be an Activity, because its window manager is used for the
 * width.
 */
package com.telletro.app.ui.supermarket;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.telletro.app.model.DishItem;
import com.telletro.app.utils.MoneyTool;
import com.telletro.framework.common.zanetwork.UeHttpUrl;
import com.telletro.main.R;

public class GoodDetialDialog extends Dialog implements View.OnClickListener {
    Context context;
    LayoutInflater inflater;
    /**
     * This is set by setData and read by showLoginDialog and onClick with no null check.
     */
    private DishItem model;
    GoodDialogListener loginSuccessListener;
    LinearLayout root_layout,goOrderLayout;
    ImageView goodImage;
    TextView goodName,goodPrice,goodDesc;
    public GoodDetialDialog(Context context, int theme) {
        super(context, theme);
        this.context = context;
        inflater = LayoutInflater.from(context);
    }
    public void setData(DishItem type) {
       this.model = type;
    }
    public void setLoginSuccessListener(GoodDialogListener loginSuccessListener) {
        this.loginSuccessListener = loginSuccessListener;
    }
    public void closeLoginDialog() {
        this.dismiss();
    }
    /**
     * Each call inflates a new view and binds it from the current model, so calling it again after
     * setData shows the new item.
     */
    public void showLoginDialog() {
        View view = inflater.inflate(R.layout.layout_good_detial,null);

        ImageView close_btn = (ImageView) view.findViewById(R.id.close_btn);
        close_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

        root_layout = (LinearLayout) view.findViewById(R.id.root_layout);
        goOrderLayout = (LinearLayout) view.findViewById(R.id.goOrderLayout);
        goOrderLayout.setOnClickListener(this);
        goodImage = (ImageView) view.findViewById(R.id.goodImage);
        goodName = (TextView) view.findViewById(R.id.goodName);
        goodPrice= (TextView) view.findViewById(R.id.goodPrice);
        goodDesc= (TextView) view.findViewById(R.id.goodDesc);

        // The image is loaded only for a non-null, non-empty path. Otherwise goodImage keeps
        // whatever the layout gives it.
        if (model.getDelicacyImage()!=null&&!model.getDelicacyImage().equals("")){
            try {
                Glide.with(context)
                        .load(UeHttpUrl.getImgaes()+model.getDelicacyImage())
                        .asBitmap()
                        .placeholder(R.drawable.shape_job_grey_bg)
                        .error(R.drawable.shape_job_grey_bg)
                        .into(goodImage);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        goodName.setText(model.getDelicacyName());
        // The raw price is formatted for display by MoneyTool.getGoodLocalMoney.
        goodPrice.setText(MoneyTool.getGoodLocalMoney(model.getDelicacyPrice()));
        goodDesc.setText(model.getDelicacyDec());

        setContentView(view);
        // 设置window属性
        Window dialogWindow = this.getWindow();
        dialogWindow.setGravity(Gravity.TOP);
        // The width is set after show(), replacing the dialog's width with the display's full
        // width in pixels.
        this.show();
        WindowManager windowManager =((Activity) context).getWindowManager();
        Display display = windowManager.getDefaultDisplay();
        android.view.WindowManager.LayoutParams lp = this.getWindow().getAttributes();
        lp.width = display.getWidth();
        this.getWindow().setAttributes(lp);
    }

    @Override
    public void onClick(View view) {
        // Only goOrderLayout uses this listener. The close button has its own listener.
        switch (view.getId()) {
            case R.id.goOrderLayout:
                // The listener gets the model before the dialog is dismissed.
                loginSuccessListener.loginSuccess(model);
                closeLoginDialog();
                break;
        }
    }
}
