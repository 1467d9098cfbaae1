package com.telletro.framework.common.baseui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.jph.takephoto.app.TakePhoto;
import com.jph.takephoto.app.TakePhotoImpl;
import com.jph.takephoto.model.TResult;
import com.telletro.main.R;

/**
 * Base of the app's screens: activity_base, set up in onCreate, with the screen's layout
 * (baseSetContentView) between a header (back button, title, right text, update text) and the five-tab footer.
 * The footer shows by default (only MainActivity keeps it); the back button, the right text and
 * the update text are hidden until a screen asks for them. The back button finishes the screen.
 * <p>
 * It also hosts TakePhoto: the results of its capture and pick intents are forwarded to it and
 * come back through takeSuccess, takeFail and takeCancel, which screens override.
 */
public class UeBaseActivity extends AppCompatActivity implements TakePhoto.TakeResultListener {

    private static final String TAG = "UeBaseActivity";

    private View header;
    private ImageView goBackBtn;
    private TextView titleText;
    private TextView rightText;
    private TextView updateText;
    private View footer;

    private TakePhoto takePhoto;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // TakePhoto gets the saved state before anything else, so a capture started before the
        // activity was recreated can still be delivered.
        getTakePhoto().onCreate(savedInstanceState);
        super.onCreate(savedInstanceState);
        // The views are looked up here. Subclasses must call super.onCreate before
        // baseSetContentView or any of the setters below, which would otherwise throw
        // NullPointerException.
        setContentView(R.layout.activity_base);
        header = findViewById(R.id.base_header);
        goBackBtn = (ImageView) findViewById(R.id.goback);
        titleText = (TextView) findViewById(R.id.title);
        rightText = (TextView) findViewById(R.id.right);
        updateText = (TextView) findViewById(R.id.update);
        footer = findViewById(R.id.base_footer);
        goBackBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Saves TakePhoto's state, such as the pending capture file, with the activity's.
        getTakePhoto().onSaveInstanceState(outState);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every result is passed to TakePhoto first. A subclass overriding this must call super,
        // or TakePhoto never gets its capture and pick results.
        getTakePhoto().onActivityResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
    }

    /** Puts the screen's layout between the header and the footer. */
    public void baseSetContentView(int layoutId) {
        // Attached to base_content; calling this twice adds both layouts.
        LayoutInflater.from(this).inflate(layoutId, (ViewGroup) findViewById(R.id.base_content), true);
    }

    public void setTitleText(String title) {
        titleText.setText(title);
    }

    public void showGoBackBtn() {
        goBackBtn.setVisibility(View.VISIBLE);
    }

    public void hiddenGoBackBtn() {
        goBackBtn.setVisibility(View.GONE);
    }

    public ImageView getGoBackBtn() {
        return goBackBtn;
    }

    public TextView getRightTextView() {
        return rightText;
    }

    public void setRightText(String text) {
        rightText.setText(text);
        // Setting the text also shows the view, which starts hidden.
        rightText.setVisibility(View.VISIBLE);
    }

    public void hiddenRightTextView() {
        rightText.setVisibility(View.GONE);
    }

    /**
     * Like setRightText, this also shows the view.
     */
    public void setUpdateText(String text) {
        updateText.setText(text);
        updateText.setVisibility(View.VISIBLE);
    }

    public TextView getUpdateText() {
        return updateText;
    }

    public void hiddenHeader() {
        header.setVisibility(View.GONE);
    }

    public void showHeader() {
        header.setVisibility(View.VISIBLE);
    }

    public void hiddenFooter() {
        footer.setVisibility(View.GONE);
    }

    public void showFooter() {
        footer.setVisibility(View.VISIBLE);
    }

    public TakePhoto getTakePhoto() {
        // Created on first use because onCreate needs it before setContentView. There is one per
        // activity.
        if (takePhoto == null) {
            takePhoto = new TakePhotoImpl(this, this);
        }
        return takePhoto;
    }

    @Override
    public void takeSuccess(TResult result) {
        // The default only logs; screens that take pictures override this.
        Log.i(TAG, "takeSuccess: " + result.getImages().size() + " picture(s)");
    }

    @Override
    public void takeFail(TResult result, String msg) {
        Log.i(TAG, "takeFail: " + msg);
    }

    @Override
    public void takeCancel() {
        Log.i(TAG, "takeCancel");
    }
}
