/*
 * Opens a single activity under Robolectric with the app pointed at StandIn's server, lets the
 * main looper run for about a second, then prints every visible, non-empty text in the window's
 * view tree and renders the decor view into a PNG. run() picks the activity from the screen system
 * property or from the manifest's launcher intent, drives it through setup(), and hands the decor
 * view to printTexts. printTexts walks the tree depth-first and uses safeName to turn ids into
 * resource names.
 */
package com.telletro;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * Runs one screen "as a program" against the stand-in server (excluded from the normal test run):
 *   mvn -q test -Dtest=ScreenRunner                      the manifest's launcher activity
 *   mvn -q test -Dtest=ScreenRunner -Dscreen=com.telletro.app.ui.account.LoginActivity
 * Prints the visible texts of the view tree and writes target/screens/NAME.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class ScreenRunner {

    @Test
    public void run() throws Exception {
        // Called first so that SERVER_IP and SERVER_PORT already point at the local server when
        // the activity's onCreate sends its first request.
        StandIn.server();
        String pkg = RuntimeEnvironment.getApplication().getPackageName();
        String screen = System.getProperty("screen", "");
        // An empty screen property falls back to the launcher intent, which the package manager
        // returns as null when no activity declares MAIN/LAUNCHER; the check below catches that.
        Intent intent = screen.isEmpty()
                ? RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage(pkg)
                : new Intent().setClassName(pkg, screen);
        if (intent == null) {
            throw new IllegalStateException("no MAIN/LAUNCHER activity in the manifest yet: give -Dscreen=<class>");
        }
        // The class name comes from the intent's component in both cases, so a -Dscreen value that
        // names a non-Activity class fails here with ClassCastException.
        Class<? extends Activity> cls =
                Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(cls, intent).setup().get();
        // Fifty rounds of a 20 ms sleep and a main-looper idle give background replies about one
        // second to post their results before the tree is read.
        for (int i = 0; i < 50; i++) {              // let the first replies arrive
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }

        View root = activity.getWindow().getDecorView();
        System.out.println("== screen " + cls.getName() + " (" + root.getWidth() + "x" + root.getHeight() + ")");
        printTexts(root, activity);

        // The bitmap takes the decor view's laid-out size, e.g. 720 pixels wide for 360dp at
        // xhdpi; a zero width or height would make createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // Without a basedir property, the folder is made under the working directory.
        File dir = new File(System.getProperty("basedir", "."), "target/screens");
        dir.mkdirs();
        File png = new File(dir, cls.getSimpleName() + ".png");
        try (OutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("== screenshot " + png.getAbsolutePath());
    }

    private static void printTexts(View v, Activity a) {
        // isShown is false if this view or any ancestor is not visible, and getGlobalVisibleRect
        // is false when no part of the view is on screen; either case skips the whole subtree.
        if (!v.isShown() || !v.getGlobalVisibleRect(new Rect())) {
            return;                                  // hidden, or off screen (e.g. other ViewPager page)
        }
        if (v instanceof TextView) {
            CharSequence t = ((TextView) v).getText();
            if (t != null && t.length() > 0) {
                // Ids print as #entryName, or as hex when the resources can't name them; views
                // without an id print no id part.
                String id = v.getId() == View.NO_ID ? "" : "#" + safeName(a, v.getId()) + " ";
                System.out.println(v.getClass().getSimpleName() + " " + id + "\"" + t + "\"");
            }
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                printTexts(g.getChildAt(i), a);
            }
        }
    }

    private static String safeName(Activity a, int id) {
        try {
            return a.getResources().getResourceEntryName(id);
        } catch (RuntimeException e) {
            return Integer.toHexString(id);
        }
    }
}
