/*
 * Shows one good's detail screen: onCreate sets up the base layout with a back button and no
 * footer, reads the DishItem sent under the intent extra "goodModel", then initUI binds its image,
 * name, price and description. The extra must be present, because initUI calls methods on it
 * directly.
 */
package com.telletro.app.ui.supermarket;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.telletro.app.model.DishItem;
import com.telletro.app.utils.MoneyTool;
import com.telletro.framework.common.baseui.UeBaseActivity;
import com.telletro.framework.common.zanetwork.UeHttpUrl;
import com.telletro.main.R;

public class SuperMarketGoodDetialActivity extends UeBaseActivity {
    ImageView goodImage;
    TextView goodName;
    TextView goodPrice;
    TextView goodDesc;
    DishItem goodModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        baseSetContentView(R.layout.activity_super_market_good_detial);
        showGoBackBtn();
        hiddenFooter();
        setTitleText("商品详情");
        goodModel = (DishItem) getIntent().getSerializableExtra("goodModel");
        initUI();
    }

    private void initUI() {
        goodImage = (ImageView) findViewById(R.id.goodImage);
        goodName = (TextView) findViewById(R.id.goodName);
        goodPrice = (TextView) findViewById(R.id.goodPrice);
        goodDesc = (TextView) findViewById(R.id.goodDesc);
        // The image is only requested when the path is non-null and non-empty; otherwise the view
        // keeps what the layout gives it.
        if (goodModel.getDelicacyImage() != null && !goodModel.getDelicacyImage().equals("")) {
            try {
                Glide.with(this)
                        .load(UeHttpUrl.getImgaes() + goodModel.getDelicacyImage())
                        .asBitmap()
                        .placeholder(R.drawable.shape_job_grey_bg)
                        .error(R.drawable.shape_job_grey_bg)
                        .into(goodImage);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        goodName.setText(goodModel.getDelicacyName());
        // Uses getGoodLocalMoney, while both list adapters format prices with getLocalMoney.
        goodPrice.setText(MoneyTool.getGoodLocalMoney(goodModel.getDelicacyPrice()));
        goodDesc.setText(goodModel.getDelicacyDec());
    }
}
