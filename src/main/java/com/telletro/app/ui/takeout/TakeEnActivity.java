/*
 * Reads shopId and shopName from the intent and shows five star images; tapping one sets the
 * rating to its number and redraws them all. On commit the trimmed text, the shop id and the
 * rating go to TakeOutFoodService.saveShopComment. The success callback shows a toast and closes
 * the screen, while the error callback only shows the server's message, if there is one. The
 * rating starts at 5, so a commit without tapping any star sends 5.
 */
package com.telletro.app.ui.takeout;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.telletro.app.service.takeout.TakeOutFoodService;
import com.telletro.framework.common.baseui.UeBaseActivity;
import com.telletro.framework.common.zanetwork.core.ResponseCallback;
import com.telletro.main.R;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Response;

/**
 * 评价: the review of a shop (extras "shopName", "shopId"): one to five stars (five to start with)
 * and a text, saved with saveShopComment; the screen closes once it is saved.
 */
public class TakeEnActivity extends UeBaseActivity implements View.OnClickListener {

    private Context context;
    private String shopId;
    private ImageView[] stars;
    private EditText en_content;
    /**
     * Number of filled stars, from 1 to 5; only onClick changes it.
     */
    private int star = 5;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        baseSetContentView(R.layout.activity_take_en);
        hiddenFooter();
        showGoBackBtn();
        setTitleText("评价");
        // Kept for the callback's toasts, because inside the anonymous ResponseCallback "this" is
        // the callback, not the activity.
        context = this;
        shopId = getIntent().getStringExtra("shopId");
        ((TextView) findViewById(R.id.shopName)).setText(getIntent().getStringExtra("shopName"));
        // Array order matters: index i is star i+1, which showStars relies on.
        stars = new ImageView[]{(ImageView) findViewById(R.id.star1), (ImageView) findViewById(R.id.star2),
                (ImageView) findViewById(R.id.star3), (ImageView) findViewById(R.id.star4),
                (ImageView) findViewById(R.id.star5)};
        for (ImageView image : stars) {
            image.setOnClickListener(this);
        }
        en_content = (EditText) findViewById(R.id.en_content);
        findViewById(R.id.commit).setOnClickListener(this);
        showStars();
    }

    private void showStars() {
        for (int i = 0; i < stars.length; i++) {
            // With star = 3, indices 0 to 2 get start1 and indices 3 and 4 get start2.
            stars[i].setImageResource(i < star ? R.mipmap.start1 : R.mipmap.start2);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.star1:
                star = 1;
                showStars();
                break;
            case R.id.star2:
                star = 2;
                showStars();
                break;
            case R.id.star3:
                star = 3;
                showStars();
                break;
            case R.id.star4:
                star = 4;
                showStars();
                break;
            case R.id.star5:
                star = 5;
                showStars();
                break;
            case R.id.commit:
                // Trimming makes text of only spaces count as empty, so it is refused, not sent.
                String content = en_content.getText().toString().trim();
                if (content.equals("")) {
                    Toast.makeText(this, "请填写评价内容", Toast.LENGTH_SHORT).show();
                    // Leaving here keeps the screen open and sends no request.
                    break;
                }
                saveShopComment(content);
                break;
        }
    }

    private void saveShopComment(String content) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("shopId", shopId);
        params.put("content", content);
        // The rating is sent under the key "startNum".
        params.put("startNum", star);
        TakeOutFoodService.saveShopComment(this, params, new ResponseCallback<Map>() {
            @Override
            public void onSuccess(Map map) {
                Toast.makeText(context, "评价成功", Toast.LENGTH_SHORT).show();
                // Only success closes the screen; on error the text stays so the user can commit
                // again.
                finish();
            }

            @Override
            public void onError(Response response, int code, String msg, Exception e) {
                // A null message shows no toast at all.
                if (msg != null) {
                    Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }
}
