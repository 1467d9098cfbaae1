/*
 * Checks that CustomHelper.onClick starts the right picker through the screen's TakePhoto and that
 * the results come back to TestScreen. Choice 0 starts the camera with an output URI; a 2400×1600
 * PNG is written there and RESULT_OK delivered, which must give one TResult with one image
 * compressed to a longest side of at most 1200. Choice 1 starts a GET_CONTENT image pick; three
 * pictures come back with CustomHelper.limit at 2, and only two images arrive, each at most 300 on
 * its longest side. A cancelled camera reaches takeCancel and produces no result.
 */
package com.telletro.framework.common.takephoto;

import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;

import com.jph.takephoto.model.TImage;
import com.telletro.framework.common.baseui.TestScreen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CustomHelperTest {

    @Test
    public void cameraPictureReachesTakeSuccessCompressed() throws IOException {
        // Installed for the two camera tests only; the gallery test runs without it.
        MediaScanProvider.install();
        TestScreen screen = Robolectric.buildActivity(TestScreen.class).setup().get();

        CustomHelper.onClick(screen.getTakePhoto(), 0);

        ShadowActivity.IntentForResult started = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, started.intent.getAction());
        // The output URI's path names the file the camera result is read from, so the picture is
        // written there before the result is delivered.
        Uri output = started.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // the camera writes its picture into the given file
        writePicture(new File(output.getPath()), 2400, 1600);
        // RESULT_OK with null data, as from a camera that writes only to EXTRA_OUTPUT.
        shadowOf(screen).receiveResult(started.intent, Activity.RESULT_OK, null);

        assertEquals(1, screen.results.size());
        List<TImage> images = screen.results.get(0).getImages();
        assertEquals(1, images.size());
        // A 2400×1600 picture must come out at 1200 or less on its longest side; halving it would
        // give 1200×800.
        assertLongestSideAtMost(images.get(0).getCompressPath(), 1200);
    }

    @Test
    public void galleryPicksReachTakeSuccessUpToTheLimit() throws IOException {
        TestScreen screen = Robolectric.buildActivity(TestScreen.class).setup().get();
        // limit is static and must be set before onClick starts the pick.
        CustomHelper.limit = 2;

        CustomHelper.onClick(screen.getTakePhoto(), 1);

        ShadowActivity.IntentForResult started = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, started.intent.getAction());
        assertEquals("image/*", started.intent.getType());
        File dir = screen.getExternalFilesDir(null);
        // Three pictures of 300×200, 200×300 and 100×100 are offered, but with the limit at 2 only
        // two images reach takeSuccess.
        ClipData clip = ClipData.newRawUri("pictures", Uri.fromFile(writePicture(new File(dir, "a.png"), 300, 200)));
        clip.addItem(new ClipData.Item(Uri.fromFile(writePicture(new File(dir, "b.png"), 200, 300))));
        clip.addItem(new ClipData.Item(Uri.fromFile(writePicture(new File(dir, "c.png"), 100, 100))));
        Intent picked = new Intent();
        picked.setClipData(clip);
        shadowOf(screen).receiveResult(started.intent, Activity.RESULT_OK, picked);

        assertEquals(1, screen.results.size());
        List<TImage> images = screen.results.get(0).getImages();
        assertEquals(2, images.size());
        for (TImage image : images) {
            assertLongestSideAtMost(image.getCompressPath(), 300);
        }
    }

    @Test
    public void cancelledCameraReachesTakeCancel() {
        MediaScanProvider.install();
        TestScreen screen = Robolectric.buildActivity(TestScreen.class).setup().get();

        CustomHelper.onClick(screen.getTakePhoto(), 0);
        ShadowActivity.IntentForResult started = shadowOf(screen).getNextStartedActivityForResult();
        shadowOf(screen).receiveResult(started.intent, Activity.RESULT_CANCELED, null);

        assertEquals(1, screen.cancels);
        assertEquals(0, screen.results.size());
    }

    private static File writePicture(File file, int width, int height) throws IOException {
        // Creates the parent folders so the stream can open in a directory that may not exist yet.
        file.getParentFile().mkdirs();
        FileOutputStream out = new FileOutputStream(file);
        // PNG is lossless, so the quality value 90 does not change the output.
        Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 90, out);
        out.close();
        return file;
    }

    private static void assertLongestSideAtMost(String path, int max) {
        assertTrue(path, new File(path).isFile());
        // Decoding with inJustDecodeBounds reads only width and height, and a positive width shows
        // the file decoded as an image.
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, bounds);
        assertTrue(path, bounds.outWidth > 0);
        assertTrue(path, Math.max(bounds.outWidth, bounds.outHeight) <= max);
    }
}
