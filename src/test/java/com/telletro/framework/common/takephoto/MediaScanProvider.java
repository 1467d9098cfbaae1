package com.telletro.framework.common.takephoto;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;

import org.robolectric.Robolectric;

import java.io.File;

/**
 * Test-side stand-in for the platform's media provider. On Android 15, starting an
 * ACTION_IMAGE_CAPTURE intent whose EXTRA_OUTPUT is a file Uri (app targetSdk below 30) runs
 * MediaStore.scanFile on that file; Robolectric has no media provider, so the start fails.
 * This one answers the scan with the file's own Uri, so the intent keeps its file Uri.
 * Call install() in a test before it takes a picture with the camera.
 */
public class MediaScanProvider extends ContentProvider {

    public static void install() {
        // Registers under MediaStore.AUTHORITY, so MediaStore calls made during the test reach
        // this class.
        Robolectric.setupContentProvider(MediaScanProvider.class, MediaStore.AUTHORITY);
    }

    @Override
    public Bundle call(String method, String arg, Bundle extras) {
        Bundle out = new Bundle();
        out.putParcelable(Intent.EXTRA_STREAM, Uri.fromFile(new File(arg)));
        return out;
    }

    @Override
    public boolean onCreate() {
        // Returning true marks the provider as loaded; it has no state to set up.
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        // Queries, inserts, deletes and updates all do nothing and return null or 0.
        return null;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
