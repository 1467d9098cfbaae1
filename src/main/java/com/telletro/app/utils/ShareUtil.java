package com.telletro.app.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.Toast;

import com.telletro.framework.common.Constant;
import com.telletro.framework.utils.SharedPreferencesUtils;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXTextObject;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Shares to WeChat Moments (朋友圈), the free way to publish a post.
 * shareFlag is set to 1 only when the share went out to WeChat; the publishing screen reads it in
 * onResume (back from WeChat), publishes and sets it back to -1. If WeChat then reports the share
 * as not made, WXEntryActivity sets it back to -1 before the screen resumes.
 */
public class ShareUtil {

    private static final String TAG = "ShareUtil";
    /** Thumbnails are sent as JPEG of this many pixels a side (WeChat takes at most 32 KB). */
    private static final int THUMB_SIZE = 120;

    public static int shareFlag = -1;

    /** Shares the web page webUrl, with its title, description and the picture at thumbUrl. */
    public static void showWxCore(final Context context, final String title, final String webUrl,
                                  final String description, final String thumbUrl) {
        // The app id is left out here; send registers it just before each request.
        final IWXAPI api = WXAPIFactory.createWXAPI(context, null);
        if (!checkWeChat(context, api)) {
            return;
        }
        // The thread hands back to the main thread: send shows Toasts and writes shareFlag there,
        // and the share must go out from there.
        final Handler handler = new Handler(Looper.getMainLooper());
        // The thumbnail is fetched off the main thread; the share goes out once it is there (or not).
        new Thread() {
            @Override
            public void run() {
                // loadThumb catches its own errors and returns null; the share then goes out
                // without a picture.
                final byte[] thumb = loadThumb(thumbUrl);
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        WXWebpageObject webpage = new WXWebpageObject();
                        webpage.webpageUrl = webUrl;
                        WXMediaMessage msg = new WXMediaMessage(webpage);
                        msg.title = title;
                        msg.description = description;
                        msg.thumbData = thumb;
                        send(context, api, msg, "webpage");
                    }
                });
            }
        }.start();
    }

    /** Shares url as a web page, or the text alone when there is no url. */
    public static void showShare(Context context, String title, String url, String text, String imageUrl) {
        if (url != null && url.length() > 0) {
            showWxCore(context, title, url, text, imageUrl);
            return;
        }
        IWXAPI api = WXAPIFactory.createWXAPI(context, null);
        if (!checkWeChat(context, api)) {
            return;
        }
        WXMediaMessage msg = new WXMediaMessage(new WXTextObject(text));
        msg.title = title;
        msg.description = text;
        send(context, api, msg, "text");
    }

    private static boolean checkWeChat(Context context, IWXAPI api) {
        if (!api.isWXAppInstalled()) {
            Toast.makeText(context, "微信客户端未安装", Toast.LENGTH_SHORT).show();
            return false;
        }
        if (!api.isWXAppSupportAPI()) {
            Toast.makeText(context, "微信客户端版本不支持", Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }

    private static void send(Context context, IWXAPI api, WXMediaMessage msg, String type) {
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // Transaction is type plus the current time in ms, so two requests in the same millisecond
        // with the same type get the same id.
        req.transaction = type + System.currentTimeMillis();
        req.message = msg;
        // Timeline is Moments; a chat share would use another scene.
        req.scene = SendMessageToWX.Req.WXSceneTimeline;
        api.registerApp(SharedPreferencesUtils.getSharedPreferences(Constant.WXAPPID, ""));
        // True only means WeChat took the request, not that the post was made; WXEntryActivity
        // undoes the flag when WeChat says it was not.
        if (api.sendReq(req)) {
            shareFlag = 1;
        } else {
            Toast.makeText(context, "分享失败", Toast.LENGTH_SHORT).show();
        }
    }

    /** The picture at url as a small JPEG, or null when there is none. */
    private static byte[] loadThumb(String url) {
        if (url == null || url.length() == 0) {
            return null;
        }
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            // 5 s each, so the share waits at most about 10 s for a slow picture before going out
            // without it.
            connection.setConnectTimeout(5000);
            connection.setReadTimeout(5000);
            // Any other status, redirects included, means no thumbnail.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return null;
            }
            InputStream in = connection.getInputStream();
            Bitmap bitmap = BitmapFactory.decodeStream(in);
            in.close();
            if (bitmap == null) {
                return null;
            }
            // Scaled to 120 x 120 whatever the ratio, so a picture that is not square is
            // stretched.
            Bitmap thumb = Bitmap.createScaledBitmap(bitmap, THUMB_SIZE, THUMB_SIZE, true);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            thumb.compress(Bitmap.CompressFormat.JPEG, 85, out);
            return out.toByteArray();
        } catch (Exception e) {
            Log.e(TAG, "no thumbnail from " + url, e);
            return null;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
