/*
 * Stand-in for com.jph.takephoto.app.TakePhotoImpl of the TakePhoto library (camera and gallery).
 * Takes pictures through the system's capture intent (MediaStore.ACTION_IMAGE_CAPTURE with an
 * EXTRA_OUTPUT file Uri) and picks them through the system's pick intent (ACTION_GET_CONTENT image/*,
 * several at once up to the limit), both started with startActivityForResult from the host
 * activity. The host forwards onActivityResult here; the pictures come back to its
 * TakeResultListener as a TResult of files: picked content is copied into a cache file, and with
 * compression on a downscaled JPEG is written next to each file and given as its compressPath.
 */
package com.jph.takephoto.app;

import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;

import com.jph.takephoto.compress.CompressConfig;
import com.jph.takephoto.model.TImage;
import com.jph.takephoto.model.TResult;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Remembers the pending output Uri, pick limit and compression size across the host's recreation
 * through onSaveInstanceState and onCreate. Each result with one of its own request codes gets
 * exactly one listener call: takeCancel, takeFail or takeSuccess. Pictures are compressed
 * synchronously on the thread that delivers onActivityResult.
 */
public class TakePhotoImpl implements TakePhoto {

    private static final int RC_CAPTURE = 1003;
    private static final int RC_PICK = 1005;

    private static final String KEY_OUTPUT = "takephoto_output";
    private static final String KEY_LIMIT = "takephoto_limit";
    private static final String KEY_MAX_PIXEL = "takephoto_max_pixel";

    private final Activity activity;
    private final TakeResultListener listener;
    private Uri outPutUri;
    private int limit = 1;
    private CompressConfig compressConfig;

    public TakePhotoImpl(Activity activity, TakeResultListener listener) {
        this.activity = activity;
        this.listener = listener;
    }

    @Override
    public void onPickMultiple(int limit) {
        this.limit = limit;
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        if (limit > 1) {
            intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
        }
        activity.startActivityForResult(intent, RC_PICK);
    }

    @Override
    public void onPickFromCapture(Uri outPutUri) {
        this.outPutUri = outPutUri;
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, outPutUri);
        activity.startActivityForResult(intent, RC_CAPTURE);
    }

    @Override
    public void onEnableCompress(CompressConfig config, boolean showCompressDialog) {
        // The dialog flag is ignored in this stub, unlike the library, which shows a progress
        // dialog while compressing when it is true.
        this.compressConfig = config;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            outPutUri = savedInstanceState.getParcelable(KEY_OUTPUT);
            limit = savedInstanceState.getInt(KEY_LIMIT, 1);
            int maxPixel = savedInstanceState.getInt(KEY_MAX_PIXEL, 0);
            if (maxPixel > 0) {
                compressConfig = new CompressConfig(maxPixel);
            }
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putParcelable(KEY_OUTPUT, outPutUri);
        outState.putInt(KEY_LIMIT, limit);
        if (compressConfig != null) {
            outState.putInt(KEY_MAX_PIXEL, compressConfig.getMaxPixel());
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != RC_CAPTURE && requestCode != RC_PICK) {
            return;
        }
        if (resultCode != Activity.RESULT_OK) {
            listener.takeCancel();
            return;
        }
        List<File> files = new ArrayList<File>();
        if (requestCode == RC_CAPTURE) {
            File file = outPutUri == null ? null : new File(outPutUri.getPath());
            if (file == null || !file.isFile() || file.length() == 0) {
                listener.takeFail(new TResult(new ArrayList<TImage>()), "拍照失败");
                return;
            }
            files.add(file);
        } else {
            List<Uri> uris = new ArrayList<Uri>();
            ClipData clipData = data == null ? null : data.getClipData();
            if (clipData != null) {
                for (int i = 0; i < clipData.getItemCount() && uris.size() < limit; i++) {
                    uris.add(clipData.getItemAt(i).getUri());
                }
            } else if (data != null && data.getData() != null) {
                uris.add(data.getData());
            }
            if (uris.isEmpty()) {
                listener.takeFail(new TResult(new ArrayList<TImage>()), "没有选择图片");
                return;
            }
            try {
                for (int i = 0; i < uris.size(); i++) {
                    files.add(copyToCache(uris.get(i), i));
                }
            } catch (IOException e) {
                listener.takeFail(new TResult(new ArrayList<TImage>()), "读取图片失败");
                return;
            }
        }

        ArrayList<TImage> images = new ArrayList<TImage>();
        for (File file : files) {
            String compressPath = null;
            if (compressConfig != null) {
                compressPath = compress(file);
                if (compressPath == null) {
                    listener.takeFail(new TResult(images), "压缩图片失败");
                    return;
                }
            }
            images.add(new TImage(file.getPath(), compressPath));
        }
        listener.takeSuccess(new TResult(images));
    }

    /** Copies the picked content into a file of the app's cache. */
    private File copyToCache(Uri uri, int index) throws IOException {
        File dir = new File(activity.getCacheDir(), "takephoto");
        dir.mkdirs();
        File file = new File(dir, System.currentTimeMillis() + "_" + index + ".jpg");
        InputStream in = activity.getContentResolver().openInputStream(uri);
        if (in == null) {
            throw new IOException("no content: " + uri);
        }
        OutputStream out = new FileOutputStream(file);
        try {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
        } finally {
            in.close();
            out.close();
        }
        return file;
    }

    /**
     * Writes a JPEG whose longest side is at most the config's maxPixel next to the file
     * ("name_compress.jpg"); null when the file is not a picture.
     */
    private String compress(File file) {
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(file.getPath(), bounds);
        if (bounds.outWidth <= 0 || bounds.outHeight <= 0) {
            return null;
        }
        int longest = Math.max(bounds.outWidth, bounds.outHeight);
        int sampleSize = 1;
        while (longest / sampleSize > compressConfig.getMaxPixel()) {
            sampleSize *= 2;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = sampleSize;
        Bitmap bitmap = BitmapFactory.decodeFile(file.getPath(), options);
        if (bitmap == null) {
            return null;
        }
        String name = file.getName();
        int dot = name.lastIndexOf('.');
        if (dot > 0) {
            name = name.substring(0, dot);
        }
        File out = new File(file.getParentFile(), name + "_compress.jpg");
        try {
            OutputStream stream = new FileOutputStream(out);
            try {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 90, stream);
            } finally {
                stream.close();
            }
        } catch (IOException e) {
            return null;
        } finally {
            bitmap.recycle();
        }
        return out.getPath();
    }
}
