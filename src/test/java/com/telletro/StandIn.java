package com.telletro;

import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipData;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.telletro.app.utils.ToastUtil;
import com.telletro.framework.common.Constant;
import com.telletro.framework.common.zanetwork.UeHttpUrl;
import com.telletro.framework.utils.SharedPreferencesUtils;
import com.telletro.main.R;
import com.telletro.stubs.server.AccountActions;
import com.telletro.stubs.server.StandInServer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

/** The stand-in server in this JVM, with the app pointed at it; and the bounded wait for replies. */
public final class StandIn {

    private static StandInServer server;

    public static synchronized StandInServer server() {
        if (server == null) {
            server = StandInServer.start(0);
        }
        forgetToast();
        UeHttpUrl.SERVER_IP = "127.0.0.1";
        UeHttpUrl.SERVER_PORT = String.valueOf(server.port());
        return server;
    }

    /** A user with this balance (yuan) in the stand-in's store, logged in as LoginActivity does. */
    public static Map<String, Object> logIn(String phone, String remainingsum) {
        Map<String, Object> fields = new LinkedHashMap<String, Object>();
        fields.put("phoneNum", phone);
        fields.put("password", "123456");
        fields.put("nickName", phone);
        fields.put("userType", 1);
        fields.put("remainingsum", remainingsum);
        Map<String, Object> user = server().store().insert(AccountActions.USERS, "userId", fields, null);
        SharedPreferencesUtils.addgetSharedPreferences(Constant.userId, String.valueOf(user.get("userId")));
        return user;
    }

    /**
     * ToastUtil keeps its popup in a static field; one left showing by an earlier test belongs to a
     * window Robolectric has thrown away, and can't be dismissed: each test starts without it.
     */
    private static void forgetToast() {
        try {
            Field popup = ToastUtil.class.getDeclaredField("popupWindow");
            popup.setAccessible(true);
            popup.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** Runs the main looper until the condition holds, for at most ten seconds. */
    public static void waitUntil(Callable<Boolean> condition) throws Exception {
        long deadline = System.currentTimeMillis() + 10000;
        while (!condition.call()) {
            if (System.currentTimeMillis() > deadline) {
                throw new AssertionError("timed out waiting for the server's reply");
            }
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** The clickable text view under view that shows exactly text, or null. */
    public static View find(View view, String text) {
        if (view instanceof TextView && view.isClickable() && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = find(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }


    /** Taps the photo grid's add cell, chooses 从图库选择 and answers the gallery with these pictures. */
    public static void pickFromGallery(Activity screen, GridView grid, File... pictures) {
        int addCell = grid.getAdapter().getCount() - 1;
        grid.performItemClick(null, addCell, addCell);
        AlertDialog sources = ShadowAlertDialog.getLatestAlertDialog();
        shadowOf(sources).clickOnItem(1);
        ShadowActivity.IntentForResult pick = shadowOf(screen).getNextStartedActivityForResult();
        ClipData clip = ClipData.newRawUri("pictures", Uri.fromFile(pictures[0]));
        for (int i = 1; i < pictures.length; i++) {
            clip.addItem(new ClipData.Item(Uri.fromFile(pictures[i])));
        }
        Intent picked = new Intent();
        picked.setClipData(clip);
        shadowOf(screen).receiveResult(pick.intent, Activity.RESULT_OK, picked);
        shadowOf(Looper.getMainLooper()).idle();
    }


    /**
     * Taps a VListView's load-more footer while the server is down, waits for the error, then taps
     * it again with the server back and waits for that page.
     */
    public static void loadMoreFailingOnce(ListView list) throws Exception {
        serverDown();
        loadMore(list);
        server();
        loadMore(list);
    }

    /** Points the app at a port where nothing listens, until the next server(). */
    public static void serverDown() throws IOException {
        try (ServerSocket socket = new ServerSocket(0)) {
            UeHttpUrl.SERVER_PORT = String.valueOf(socket.getLocalPort());
        }
    }

    /**
     * Points the app at a relay to the stand-in that passes on the next request but keeps the reply
     * until the returned Runnable runs; that sends it and runs the main looper for half a second.
     * server() points the app back at the stand-in.
     */
    public static Runnable holdNextReply() throws IOException {
        final ServerSocket relay = new ServerSocket(0);
        final int port = server().port();
        final CountDownLatch release = new CountDownLatch(1);
        final CountDownLatch sent = new CountDownLatch(1);
        UeHttpUrl.SERVER_PORT = String.valueOf(relay.getLocalPort());
        relay(new Runnable() {
            @Override
            public void run() {
                try (ServerSocket listening = relay; final Socket app = listening.accept();
                     final Socket standIn = new Socket("127.0.0.1", port)) {
                    relay(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                copy(app.getInputStream(), standIn.getOutputStream(), new CountDownLatch(1));
                            } catch (IOException ignored) {
                                // the relay closed
                            }
                        }
                    });
                    release.await();
                    copy(standIn.getInputStream(), app.getOutputStream(), sent);
                } catch (IOException | InterruptedException e) {
                    sent.countDown();
                }
            }
        });
        return new Runnable() {
            @Override
            public void run() {
                release.countDown();
                try {
                    sent.await(10, TimeUnit.SECONDS);
                    for (int i = 0; i < 25; i++) {
                        Thread.sleep(20);
                        shadowOf(Looper.getMainLooper()).idle();
                    }
                } catch (InterruptedException e) {
                    throw new AssertionError(e);
                }
            }
        };
    }

    /** Copies in to out as it comes, counting sent down at the first bytes. */
    private static void copy(InputStream in, OutputStream out, CountDownLatch sent) throws IOException {
        byte[] buffer = new byte[8192];
        for (int read; (read = in.read(buffer)) != -1; sent.countDown()) {
            out.write(buffer, 0, read);
            out.flush();
        }
    }

    private static void relay(Runnable work) {
        Thread thread = new Thread(work, "reply-relay");
        thread.setDaemon(true);
        thread.start();
    }

    private static void loadMore(ListView list) throws Exception {
        View footer = list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list);
        final TextView hint = (TextView) footer.findViewById(R.id.views_vlistview_footer_hint);
        final String normal = hint.getText().toString();
        footer.performClick();
        assertNotEquals(normal, hint.getText().toString());
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return normal.equals(hint.getText().toString());
            }
        });
    }

    /** A PNG of this size in the screen's files. */
    public static File picture(Activity screen, String name, int width, int height) throws IOException {
        File file = new File(screen.getExternalFilesDir(null), name);
        file.getParentFile().mkdirs();
        FileOutputStream out = new FileOutputStream(file);
        Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 90, out);
        out.close();
        return file;
    }
}
