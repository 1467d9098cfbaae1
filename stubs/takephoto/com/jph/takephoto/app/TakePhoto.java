/*
 * Stand-in for com.jph.takephoto.app.TakePhoto of the TakePhoto library (camera and gallery).
 * Only the members the app calls (through UeBaseActivity and CustomHelper); the work is done by
 * TakePhotoImpl with the system's capture and pick intents.
 */
package com.jph.takephoto.app;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.jph.takephoto.compress.CompressConfig;
import com.jph.takephoto.model.TResult;

public interface TakePhoto {

    /** Picks up to limit pictures from the gallery. */
    void onPickMultiple(int limit);

    /** Takes a picture with the camera into outPutUri (a file Uri). */
    void onPickFromCapture(Uri outPutUri);

    /** Also writes a downscaled JPEG of each picture (TImage.getCompressPath). No dialog is shown. */
    void onEnableCompress(CompressConfig config, boolean showCompressDialog);

    void onCreate(Bundle savedInstanceState);

    void onSaveInstanceState(Bundle outState);

    void onActivityResult(int requestCode, int resultCode, Intent data);

    /** Implemented by the host activity. */
    interface TakeResultListener {
        void takeSuccess(TResult result);

        void takeFail(TResult result, String msg);

        void takeCancel();
    }
}
