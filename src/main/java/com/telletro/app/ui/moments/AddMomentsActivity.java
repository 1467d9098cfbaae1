/*
 * Builds the "write a moment" screen, where a user writes text, attaches up to six images and can
 * mark the post as a lost-and-found item, then sends it. Images come back from the TakePhoto
 * helpers through takeSuccess, pass through the handler into imgList and appear in the grid, which
 * shares the same list instance through GridViewAdapter. Pressing the right title text checks that
 * there is text or at least one image. It then either uploads the images first and sends the post
 * with the returned image string, or sends a text-only post directly.
 */
package com.telletro.app.ui.moments;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.jph.takephoto.model.TImage;
import com.jph.takephoto.model.TResult;
import com.telletro.app.model.ImageModle;
import com.telletro.app.service.account.AccountSerive;
import com.telletro.app.service.friendmsg.FriendmsgSerive;
import com.telletro.app.utils.CustomerAlertDialog;
import com.telletro.app.utils.FileUtils;
import com.telletro.app.utils.ToastUtil;
import com.telletro.framework.common.Constant;
import com.telletro.framework.common.baseui.UeBaseActivity;
import com.telletro.framework.common.takephoto.CustomHelper;
import com.telletro.framework.common.zanetwork.core.ResponseCallback;
import com.telletro.framework.utils.SharedPreferencesUtils;
import com.telletro.main.R;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Response;

/**
 * Function: 添加动态页面
 */
public class AddMomentsActivity extends UeBaseActivity implements AdapterView.OnItemClickListener, View.OnClickListener {

    /**
     * 用来标识请求照相功能的activity
     */
    public static final int IMAGE_CAPTURE = 1;
    /**
     * 用来标识请求gallery的activity
     */
    public static final int IMAGE_SELECT = 2;


    private static final int SCALE = 5;

    private GridView gv;
    private GridViewAdapter gvAdapter;
    private List<Bitmap> lists = new ArrayList<Bitmap>();
    private EditText content_edit;
    /**
     * Holds the picked images in display order; the adapter keeps a reference to this same list,
     * so adds and removes here show in the grid once setList calls notifyDataSetChanged.
     */
    private List<TImage> imgList = new ArrayList<TImage>();
    /**
     * Becomes true when the send button finds text or images; nothing in this class sets it back
     * to false.
     */
    private boolean flag = false;
    private String contentVal = "";
    /**
     * Is 1 while the checkbox is checked and 0 otherwise, and is sent to the server as the string
     * "1" or "0".
     */
    private int isfindthing = 0;
    /**
     * Stays empty for text-only posts; uploadImage fills it from the upload response just before
     * sendFriendMsg reads it.
     */
    private String images = "";
    private CheckBox mycheckbox;
    TextView lable;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        baseSetContentView(R.layout.activity_addmoments_layout);
        hiddenFooter();

        setTitleText("写动态");
        setRightText("发送");
        showGoBackBtn();
        getRightTextView().setOnClickListener(this);

        init();
    }

    private void init() {
        lable = (TextView) this.findViewById(R.id.lable);
        mycheckbox = (CheckBox) this.findViewById(R.id.mycheckbox);
        // Checking the box switches the label colour and input hint to the lost-and-found mode,
        // and unchecking restores the normal hint and grey label.
        mycheckbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    isfindthing = 1;
                    lable.setTextColor(Color.parseColor("#39bc30"));
                    content_edit.setHint("请输入丢失的人或物的相信信息以及联系方式，可以配图最佳");
                } else {
                    lable.setTextColor(Color.parseColor("#898989"));
                    content_edit.setHint("说点什么吧...");
                    isfindthing = 0;
                }
            }
        });


        // The checkbox listener above uses content_edit, which is only assigned here; this works
        // because the listener runs on later user toggles, not when it is registered.
        content_edit = (EditText) this.findViewById(R.id.content_edit);
        gv = (GridView) this.findViewById(R.id.noScrollgridview);
        // The adapter gets the same imgList object, and "2" is stored as its showAdd value.
        gvAdapter = new GridViewAdapter(this, imgList, "2");
        gv.setOnItemClickListener(this);
        gv.setAdapter(gvAdapter);
        gvAdapter.setList(imgList);
    }


    @Override
    protected void onDestroy() {
        // Runs the directory cleanup before the base class tears the activity down.
        FileUtils.deleteDir();
        super.onDestroy();
    }

    /**
     * Function:调用系统相机照相.
     */
    public void captureImage(String path) {
        // Asks the camera app to write the photo to image.jpg at the root of external storage, and
        // tags the result with IMAGE_CAPTURE.
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        File out = new File(Environment.getExternalStorageDirectory(), "image.jpg");
        Uri uri = Uri.fromFile(out);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        startActivityForResult(intent, IMAGE_CAPTURE);
    }

    /**
     * 调用图库相册.
     */
    public void selectImage() {
        //调用图库相册
        Intent intent = new Intent();
        intent.setType("image/*");
        intent.setAction(Intent.ACTION_PICK); //Pick an item from the data
        startActivityForResult(intent, IMAGE_SELECT);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, final int position,
                            long id) {
        // The tile at position equal to the image count is the trailing add tile: with 3 images,
        // tiles 0–2 are photos and tile 3 opens the camera/gallery dialog.
        if (position == getDataSize()) {
            // At six images neither the camera nor the gallery may add another.
            if (imgList.size() >= 6) {
                ToastUtil.toast(AddMomentsActivity.this, "图片数最多为6张");
                return;
            }
            CustomerAlertDialog.showAlertDialog(AddMomentsActivity.this, false, "提示",
                    new String[]{"拍照", "从图库选择", "取消"},
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Dialog item indices 0, 1 and 2 become cases 1, 2 and 3: camera,
                            // gallery and cancel.
                            switch (which + 1) {
                                case 1:
                                    CustomHelper.onClick(getTakePhoto(), 0);
                                    dialog.dismiss();
                                    break;
                                case 2:
                                    // The gallery may only add what is left of the six slots; with
                                    // 4 images already attached, limit becomes 2.
                                    CustomHelper.limit = 6 - imgList.size();
                                    if (CustomHelper.limit > 0)
                                        CustomHelper.onClick(getTakePhoto(), 1);
                                    dialog.dismiss();
                                    break;
                                case 3:
                                    dialog.dismiss();
                                    break;
                            }
                        }
                    });
        } else {
            CustomerAlertDialog.showAlertDialog(AddMomentsActivity.this, "提示",
                    "是否删除此图片？", "确定", "取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog,
                                            int which) {
                            // the grid shows image i at position i
                            imgList.remove(position);
                            // Passing the same list again makes the adapter call
                            // notifyDataSetChanged, so the removed tile disappears.
                            gvAdapter.setList(imgList);
                            dialog.dismiss();
                        }
                    }, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog,
                                            int which) {
                            dialog.dismiss();
                        }
                    });
        }
    }

    @Override
    public void takeCancel() {
        super.takeCancel();
    }

    @Override
    public void takeFail(TResult result, String msg) {
        super.takeFail(result, msg);
    }

    @Override
    public void takeSuccess(TResult result) {
        super.takeSuccess(result);
        // Forwards the picked images through the handler, which was created with the activity on
        // the main thread, so the list and grid are changed there.
        Message msg = new Message();
        msg.obj = result.getImages();
        handler.sendMessage(msg);
    }

    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Appends the new images to those already chosen rather than replacing them.
            imgList.addAll((ArrayList<TImage>) msg.obj);
            if (imgList != null) {
                // Resets the adapter on the grid and then hands it the list again to force a full
                // redraw.
                gv.setAdapter(gvAdapter);
                gvAdapter.setList(imgList);
            }
        }
    };

    private int getDataSize() {
        // Both branches give the image count, which is also the grid position of the add tile.
        return imgList.size() == 0 ? 0 : imgList.size();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.right:
                contentVal = content_edit.getText().toString();
                // A post needs either non-empty text or at least one image; an empty post is
                // stopped with a toast.
                if (!TextUtils.isEmpty(contentVal)) {
                    flag = true;
                }
                if (imgList != null && imgList.size() > 0) {
                    flag = true;
                }
                if (!flag) {
                    ToastUtil.toast(this, "说点什么吧，要不然不能发送哦");
                    return;
                }
                // When there are images, the upload must finish first so that the images field
                // holds the server's reply before the post is sent.
                if (imgList.size() > 0) {
                    uploadImage(imgList);
                } else {
                    sendFriendMsg();
                }
                break;
        }
    }

    private void sendFriendMsg() {
        // The user's name, face and id are read from shared preferences and fall back to "" when
        // they are unset.
        Map<String, Object> params = new HashMap<>();
        params.put("content", contentVal);
        params.put("images", images);
        params.put("nickName", SharedPreferencesUtils.getSharedPreferences(Constant.nickName, ""));
        params.put("userFace", SharedPreferencesUtils.getSharedPreferences(Constant.face, ""));
        params.put("userId", SharedPreferencesUtils.getSharedPreferences(Constant.userId, ""));
        params.put("isfindthing", isfindthing + "");
        // On success a global flag is set to "1" and the screen closes; on failure a toast is
        // shown and the screen stays open.
        FriendmsgSerive.addFriendMsg(this, params, new ResponseCallback<Map>() {
            @Override
            public void onSuccess(Map map) {
                Constant.friendmsgFlag = "1";
                finish();
            }

            @Override
            public void onError(Response response, int errorCode, String errorMsg, Exception e) {
                ToastUtil.toast(AddMomentsActivity.this, "发送失败");
            }
        });
    }

    private void uploadImage(List fileName) {
        List<Map<String, Object>> list = new ArrayList<>();
        // Builds one map per image, holding its compressed file and a numbered key: two images
        // give content1 and content2, both with the value "image1".
        for (int i = 0; i < imgList.size(); i++) {
            Map<String, Object> params = new HashMap<>();
            File file = new File(imgList.get(i).getCompressPath());
            params.put("file", file);
            params.put("content" + (i + 1), "image1");
            list.add(params);
        }
        // sendFriendMsg is only called from the success callback, so a failed upload sends no
        // post.
        AccountSerive.uploadImage(this, list, new ResponseCallback<ImageModle>() {
            @Override
            public void onSuccess(ImageModle map) {
                images = map.getImages();
                sendFriendMsg();
            }

            @Override
            public void onError(Response response, int errorCode, String errorMsg, Exception e) {
                ToastUtil.toast(AddMomentsActivity.this, "发送失败");
            }
        });
    }
}
