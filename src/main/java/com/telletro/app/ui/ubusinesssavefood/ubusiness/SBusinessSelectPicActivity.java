/*
 * Contest-business version of the publish screen: the user writes a description and attaches one
 * picture, and both go back to the caller. init reuses the moments layout, hides its unused
 * checkbox and label, and binds a GridView whose adapter wraps imgList. Grid taps open a
 * camera/gallery chooser through CustomHelper or a delete prompt. takeSuccess hands the picked
 * images to handler, which appends them and redraws the grid. The title-bar save button validates
 * text then picture, and finishes with RESULT_OK.
 */
package com.telletro.app.ui.ubusinesssavefood.ubusiness;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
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
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.jph.takephoto.model.TImage;
import com.jph.takephoto.model.TResult;
import com.telletro.app.model.ImageModle;
import com.telletro.app.service.account.AccountSerive;
import com.telletro.app.ui.moments.GridViewAdapter;
import com.telletro.app.utils.CustomerAlertDialog;
import com.telletro.app.utils.FileUtils;
import com.telletro.app.utils.ToastUtil;
import com.telletro.framework.common.baseui.UeBaseActivity;
import com.telletro.framework.common.takephoto.CustomHelper;
import com.telletro.framework.common.zanetwork.core.ResponseCallback;
import com.telletro.main.R;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Response;

/**
 * 参赛商家发布
 */

public class SBusinessSelectPicActivity extends UeBaseActivity implements
        AdapterView.OnItemClickListener, View.OnClickListener {

    /**
     * Grid of the attached picture; item taps go to onItemClick.
     */
    private GridView gv;
    /**
     * Wraps the same imgList object that the dialogs and handler change; setList is called after
     * each change so the grid redraws.
     */
    private GridViewAdapter gvAdapter;

    /**
     * Request codes used with startActivityForResult in captureImage and selectImage.
     */
    public static final int IMAGE_CAPTURE = 1; //相机
    public static final int IMAGE_SELECT = 2; //相册

    private List<Bitmap> lists = new ArrayList<Bitmap>();
    /**
     * Current pictures, read by the adapter, onItemClick, the delete dialog and the save button;
     * the picker opens only while it is empty.
     */
    private List<TImage> imgList = new ArrayList<TImage>();

    /**
     * Becomes true once save succeeds, right before the result is set.
     */
    private boolean flag = false;
    private String contentVal = "";
    private int isfindthing = 0;
    /**
     * Holds the image string returned by the server on a successful upload.
     */
    private String images = "";

    private static final int SCALE = 5;//照片缩小比例
    TextView lable;
    private CheckBox mycheckbox;
    private EditText content_edit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set first, since init finds its views in this layout.
        baseSetContentView(R.layout.activity_addmoments_layout);
        hiddenFooter();
        setTitleText("参赛商家发布填写");
        setRightText("保存");
        showGoBackBtn();
        // The right title text is the save button; its clicks are handled in onClick.
        getRightTextView().setOnClickListener(this);
        init();
    }

    /**
     * 初始化数据
     */
    private void init() {
        lable = (TextView) findViewById(R.id.lable);
        mycheckbox = (CheckBox) findViewById(R.id.mycheckbox);
        // The checkbox and the label in the shared layout do not apply to this screen and are
        // hidden.
        mycheckbox.setVisibility(View.GONE);
        lable.setVisibility(View.GONE);
        content_edit = (EditText) findViewById(R.id.content_edit);
        content_edit.setHint("请输入商家描述...");
        gv = (GridView) findViewById(R.id.noScrollgridview);
        gvAdapter = new GridViewAdapter(SBusinessSelectPicActivity.this,
                imgList, "2");

        gv.setOnItemClickListener(SBusinessSelectPicActivity.this);
        gv.setAdapter(gvAdapter);
        gvAdapter.setList(imgList);
    }

    @Override
    protected void onDestroy() {
        // FileUtils.deleteDir is called before super.onDestroy.
        FileUtils.deleteDir();
        super.onDestroy();
    }

    /**
     * Launches the camera with image.jpg in the external storage root as the output file; the flag
     * parameter is ignored.
     */
    public void captureImage(String flag) {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        Uri uri = Uri.fromFile(new File(Environment
                .getExternalStorageDirectory(), "image.jpg"));
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        startActivityForResult(intent, IMAGE_CAPTURE);
    }

    public void selectImage() {
        Intent intent = new Intent();
        intent.setType("image/*");
        intent.setAction(Intent.ACTION_PICK);
        startActivityForResult(intent, IMAGE_SELECT);
    }

    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // A position equal to the image count is the cell just past the last image: empty list,
        // position 0 is add; one image, position 0 is the image and position 1 is add.
        if (position == getDataSize()) {
            if (imgList.size() < 1) {

                CustomerAlertDialog.showAlertDialog(this,
                        false,
                        "提示",
                        new String[]{"拍照", "从图库选择", "取消"},
                        new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialogInterface, int which) {
                                // The dialog passes a zero-based row; plus 1 maps it to 1 =
                                // camera, 2 = gallery, 3 = cancel.
                                switch (which + 1) {
                                    case 1: //拍照
                                        CustomHelper.onClick(
                                                getTakePhoto(), 0);
                                        dialogInterface.dismiss();
                                        break;
                                    case 2: //从图库中选择
                                        // The static CustomHelper.limit is set to 1 right before
                                        // the gallery opens, matching the single-picture check
                                        // above.
                                        CustomHelper.limit = 1;
                                        CustomHelper.onClick(
                                                getTakePhoto(), 1);
                                        dialogInterface.dismiss();

                                        break;
                                    case 3:

                                        dialogInterface.dismiss();
                                        break;
                                }
                            }
                        });
            } else {
                // 图片数量已达上限提示
                CustomerAlertDialog.showAlertDialog(
                        this,
                        "提示",
                        "图片数最多为1张",
                        "确定",
                        "取消",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog,
                                                int which) {
                                dialog.dismiss();
                            }
                        }, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog,
                                                int which) {
                                dialog.dismiss();
                            }
                        });
            }
        } else {
            // 删除操作
            CustomerAlertDialog.showAlertDialog(
                    this,
                    "提示",
                    "是否删除此图片？",
                    "确定",
                    "取消",
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog,
                                            int which) {
                            // Drops the last list entry rather than the one at position, then
                            // refreshes the adapter.
                            imgList.remove(imgList.size() - 1);
                            gvAdapter.setList(imgList);
                            dialog.dismiss();
                        }
                    }, new DialogInterface.OnClickListener() {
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
        // Images are queued to handler instead of being added here, so the list changes on a later
        // turn of handler's thread.
        super.takeSuccess(result);
        Message msg = new Message();
        msg.obj = result.getImages();
        handler.sendMessage(msg);
    }

    /**
     * No Looper is given, so the handler binds to the thread constructing the activity and
     * handleMessage runs on it.
     */
    Handler handler = new Handler() {

        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            // Casts msg.obj back to the list sent by takeSuccess and appends every image in it.
            imgList.addAll((ArrayList<TImage>) msg.obj);

            if (imgList != null) {
                // Re-attaching the adapter before setList makes the grid rebuild from scratch.
                gv.setAdapter(gvAdapter);
                gvAdapter.setList(imgList);

            }
        }
    };

    private int getDataSize() {
        // Returns imgList.size() whichever branch is taken: 0 for an empty list, otherwise the
        // count.
        return imgList.size() == 0 ? 0 : imgList.size();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.right:
                contentVal = content_edit.getText().toString();
                // Text is validated before the picture, so a missing description hides the
                // missing-picture toast.
                if (!TextUtils.isEmpty(contentVal)) {
                    if (imgList != null && imgList.size() > 0) {
                        flag = true;
                        setResult(Activity.RESULT_OK, new Intent()
                                .putExtra("contentVal", contentVal).putExtra("imgpath", imgList.get(0).getCompressPath()));
                        finish();
                    } else {
                        ToastUtil.toast(this, "请选择商家图片");
                    }
                } else {
                    ToastUtil.toast(this, "请输入详情描述");
                }

                break;
        }
    }

    /**
     * Creates one map per picture with the compressed file under "file" and a key "content" + (i +
     * 1); the value is "image" + 1, i.e. "image1", for every index, so i = 2 gives "content3" to
     * "image1". filen is not used.
     */
    private void uploadImage(List filen) {

        List<Map<String, Object>> list = new ArrayList<>();
        for (int i = 0; i < imgList.size(); i++) {
            Map<String, Object> params = new HashMap<>();
            File file = new File(imgList.get(i).getCompressPath());
            params.put("file", file);
            params.put("content" + (i + 1), "image" + 1);
            list.add(params);
        }
        AccountSerive.uploadImage(SBusinessSelectPicActivity.this, list, new ResponseCallback<ImageModle>() {
            @Override
            public void onSuccess(ImageModle data) {

                // Only a success updates images; the error callback leaves it unchanged.
                images = data.getImages();
            }

            @Override
            public void onError(Response response, int code, String errorMsg, Exception e) {


            }
        });
    }

}
