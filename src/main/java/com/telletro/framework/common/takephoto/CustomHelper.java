package com.telletro.framework.common.takephoto;

import android.net.Uri;
import android.os.Environment;

import com.jph.takephoto.app.TakePhoto;
import com.jph.takephoto.compress.CompressConfig;

import java.io.File;

/**
 * Starts a photo pick on the host's TakePhoto: which 0 takes a picture with the camera, which 1
 * picks up to {@link #limit} pictures from the gallery. The pictures are always compressed, so
 * TImage.getCompressPath() holds the file to upload.
 */
public class CustomHelper {

    /** Most pictures one gallery pick may return; callers set it before each pick. */
    public static int limit = 1;

    public static void onClick(TakePhoto takePhoto, int which) {
        // Compression is switched on before every pick with the default config. false: no dialog
        // while compressing.
        takePhoto.onEnableCompress(CompressConfig.ofDefaultConfig(), false);
        switch (which) {
            case 0:
                // A new file per capture, named by the current time in ms, under temp on external
                // storage.
                File file = new File(Environment.getExternalStorageDirectory(), "/temp/" + System.currentTimeMillis() + ".jpg");
                if (!file.getParentFile().exists()) {
                    file.getParentFile().mkdirs();
                }
                takePhoto.onPickFromCapture(Uri.fromFile(file));
                break;
            case 1:
                // limit is read now, so it must be set before this call.
                takePhoto.onPickMultiple(limit);
                break;
            // Other values start nothing.
            default:
                break;
        }
    }
}
