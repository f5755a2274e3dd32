/*
 * Singleton helper that shares a web page link with a thumbnail into a WeChat chat or the
 * timeline, and reports results through a WXShareListener. initSdk must run first to create and
 * register the IWXAPI. Without it, shares stop after a log line and checks return false. A share
 * checks availability, builds the message with a thumbnail taken from a file or the app icon,
 * downsampled and PNG-encoded, then sends the request. Immediate failures are reported at once,
 * and the final result arrives when handleWXCallback maps the WeChat response code.
 */
package com.mobile.commonlibrary.common.wechat;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.dranonix.bclloglibrary.core.BCLLog;

import java.io.ByteArrayOutputStream;
import java.io.File;

public class WechatShareSDK {

    private static WechatShareSDK uniqueInstance;

    /**
     * Lazily creates the shared instance; synchronized so two concurrent first calls cannot build
     * two objects. After releasePay clears it, the next call builds a fresh instance with no API
     * or listener.
     */
    public static synchronized WechatShareSDK getInstance() {
        if (uniqueInstance == null) {
            uniqueInstance = new WechatShareSDK();
        }
        return uniqueInstance;
    }

    private final String TAG = "WechatShareSDK";

    private IWXAPI api;
    private WXShareListener listener;

    /**
     * Result codes passed to the listener. WECHAT_NOT_INSTALLED is produced locally before any
     * request is made; the others come from send failures or from handleWXCallback.
     */
    public static final int WECHAT_SHARE_SUCCESS = 0;
    public static final int WECHAT_SHARE_FAILED = -1;
    public static final int WECHAT_SHARE_USER_CANCEL = -4;
    public static final int WECHAT_SHARE_AUTH_DENIED = -2;
    public static final int WECHAT_NOT_INSTALLED = -999;

    /**
     * Replaced by each initSdk call; its app key is used to create and register the API.
     */
    public ShareInfoModel shareInfoModel;

    /**
     * The API object is created only on the first call, bound to that context and app key. Later
     * calls replace shareInfoModel and register its key on the existing object, so a different key
     * does not recreate the API.
     */
    public void initSdk(Context context, ShareInfoModel shareInfoModel) {
        this.shareInfoModel = shareInfoModel;
        if (api == null) {
            api = WXAPIFactory.createWXAPI(context, shareInfoModel.getAppKey(), false);
        }
        api.registerApp(shareInfoModel.getAppKey());
    }

    public void setWechatShareListener(WXShareListener listener) {
        this.listener = listener;
    }


    public void shareWebPageToWeChat(Context context,
                                     String webpageUrl,
                                     String title,
                                     String description,
                                     String thumbnailPath,
                                     boolean isSessionTimeLine) {

        // If WeChat is missing, the listener has already received WECHAT_NOT_INSTALLED. If the API
        // was never initialized, the call ends with no callback at all.
        if (!checkWeChatAvailable()) return;

        WXMediaMessage wxMediaMessage = createWebPageMessage(context, webpageUrl, title, description, thumbnailPath);

        if (wxMediaMessage == null) {
            shareResultListener(WECHAT_SHARE_FAILED);
            return;
        }
        sendShareRequest(wxMediaMessage, isSessionTimeLine);
    }


    private void shareResultListener(int resultCode) {
        if (this.listener != null) {
            this.listener.onShareResultCode(resultCode);
        }
    }

    private boolean checkWeChatAvailable() {
        if (api == null) {
            BCLLog.e(TAG, "WeChat API is not initialized");
            return false;
        }
        if (!api.isWXAppInstalled()) {
            shareResultListener(WECHAT_NOT_INSTALLED);
            return false;
        }
        return true;
    }


    /**
     * Same check as checkWeChatAvailable, but it never notifies the listener.
     */
    public boolean isWXAppInstalled() {
        if (api == null) {
            BCLLog.e(TAG, "WeChat API is not initialized");
            return false;
        }
        if (!api.isWXAppInstalled()) {
            return false;
        }
        return true;
    }

    public boolean checkWeChatSupport() {
        if (api == null) {
            BCLLog.e(TAG, "WeChat API is Support");
            return false;
        }
        // An uninitialized API counts as unsupported; otherwise the reported level is compared
        // against a fixed minimum.
        int supportApi = api.getWXAppSupportAPI();
        // minimum WeChat API level required
        return supportApi >= 637535488;
    }

    private WXMediaMessage createWebPageMessage(Context context, String webpageUrl, String title, String description, String thumbnailPath) {
        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = webpageUrl;

        WXMediaMessage message = new WXMediaMessage(webpage);
        message.title = title;
        message.description = description;

        // Null when both the file and the app icon fail, and the message then goes out without
        // thumbData. bmpToByteArray recycles the bitmap after encoding it.
        Bitmap thumb = getThumbnailBitmap(context, thumbnailPath);
        if (thumb != null) {
            message.thumbData = bmpToByteArray(thumb, true);
            thumb.recycle();
        }
        return message;
    }


    private Bitmap getThumbnailBitmap(Context context, String thumbnailPath) {
        Bitmap thumb = null;
        try {
            // An empty path, or one naming no existing file, goes straight to the app icon. A
            // decode that returns null is passed on as is, with no icon fallback.
            if (!TextUtils.isEmpty(thumbnailPath) && new File(thumbnailPath).exists()) {
                thumb = loadAndScaleImage(thumbnailPath);
            } else {
                thumb = getDefaultAppIcon(context);
            }
        } catch (Exception e) {
            BCLLog.e(TAG, "Load thumbnail error: " + e.getMessage());
            thumb = getDefaultAppIcon(context);
        }
        return thumb;
    }

    private Bitmap loadAndScaleImage(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first pass reads only the dimensions into options, so the sample size can be chosen
        // without allocating pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);

        options.inSampleSize = calculateInSampleSize(options, 150, 150);
        options.inJustDecodeBounds = false;
        // RGB_565 uses half the memory per pixel of ARGB_8888 and drops transparency.
        options.inPreferredConfig = Bitmap.Config.RGB_565;

        Bitmap bmp = BitmapFactory.decodeFile(path, options);
        if (bmp == null) {
            return null;
        }

        // Anything still over 150 on either side is stretched to exactly 150x150 without keeping
        // its aspect ratio, so a 300x200 decode becomes 150x150.
        if (bmp.getWidth() > 150 || bmp.getHeight() > 150) {
            Bitmap scaled = Bitmap.createScaledBitmap(bmp, 150, 150, true);
            bmp.recycle();
            return scaled;
        }
        return bmp;
    }

    private Bitmap getDefaultAppIcon(Context context) {
        Bitmap bitmap = getAppIconBitmap(context);
        if (bitmap != null) {
            // The icon is always stretched to 150x150, whatever its original size.
            return Bitmap.createScaledBitmap(bitmap, 150, 150, true);
        }
        return null;
    }

    private void sendShareRequest(WXMediaMessage message, boolean isSessionTimeLine) {
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // Tags the request with the send time in milliseconds.
        req.transaction = "webpage_" + System.currentTimeMillis();
        req.message = message;
        // true selects the timeline scene, false a one-to-one chat session.
        req.scene = isSessionTimeLine ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;
        // A false return is reported as failure at once. On a true return nothing is reported
        // here; the outcome comes later through handleWXCallback.
        if (!api.sendReq(req)) {
            shareResultListener(WECHAT_SHARE_FAILED);
        }
    }


    /**
     * Doubles the sample size until both sides divided by it fall below the requested size, so the
     * result is a power of two. For a 600x400 image and 150x150: 400/1 and 400/2 reach 150, giving
     * 4. At 4 the width 600/4 is exactly 150, still not below, giving 8. At 8 the sides are 75x50
     * and the loop stops. Images within the bounds keep 1, and null options also give 1.
     */
    public int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        if (options == null) return 1;

        int height = options.outHeight;
        int width = options.outWidth;
        int inSampleSize = 1;

        if (height > reqHeight || width > reqWidth) {
            while (height / inSampleSize >= reqHeight || width / inSampleSize >= reqWidth) {
                inSampleSize *= 2;
            }
        }
        return inSampleSize;
    }


    public Bitmap getAppIconBitmap(Context context) {
        try {
            if (context == null) {
                BCLLog.e(TAG, "context is null");
                return null;
            }

            PackageManager pm = context.getPackageManager();
            if (pm == null) {
                BCLLog.e(TAG, "pm is null");
                return null;
            }

            Drawable drawable = pm.getApplicationIcon(context.getPackageName());
            // Returns the drawable's own backing bitmap.
            if (drawable instanceof BitmapDrawable) {
                return ((BitmapDrawable) drawable).getBitmap();
            } else {
                // Other drawables are drawn at their intrinsic size onto a new ARGB_8888 bitmap. A
                // drawable with no intrinsic size makes createBitmap throw, which the catch turns
                // into null.
                Bitmap bitmap = Bitmap.createBitmap(
                        drawable.getIntrinsicWidth(),
                        drawable.getIntrinsicHeight(),
                        Bitmap.Config.ARGB_8888
                );
                Canvas canvas = new Canvas(bitmap);
                drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
                drawable.draw(canvas);
                return bitmap;
            }
        } catch (Exception e) {
            // Any failure, including an unknown package name, yields null, so the message gets no
            // thumbnail.
            e.printStackTrace();
            return null;
        }
    }

    private byte[] bmpToByteArray(Bitmap bmp, boolean needRecycle) {
        if (bmp == null) {
            BCLLog.e(TAG, "bmp is null");
            return null;
        }
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        // PNG is lossless, so the quality value of 100 does not change the output. The bytes are
        // fully written to the stream before the bitmap is recycled.
        bmp.compress(Bitmap.CompressFormat.PNG, 100, output);
        if (needRecycle) {
            bmp.recycle();
        }
        byte[] result = output.toByteArray();
        try {
            output.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }


    /**
     * Only clears the static singleton reference. This object keeps its API and listener, and
     * anyone still holding it can go on using it.
     */
    public void releasePay() {
        if (uniqueInstance != null) {
            uniqueInstance = null;
        }
    }

    /**
     * resp must be non-null, and its errCode picks the code passed to the listener. Any code other
     * than success, user cancel or auth denied is reported as WECHAT_SHARE_FAILED.
     */
    public void handleWXCallback(Object intent, BaseResp resp) {
        switch (resp.errCode) {
            case BaseResp.ErrCode.ERR_OK:
                shareResultListener(WECHAT_SHARE_SUCCESS);
                break;
            case BaseResp.ErrCode.ERR_USER_CANCEL:
                shareResultListener(WECHAT_SHARE_USER_CANCEL);
                break;
            case BaseResp.ErrCode.ERR_AUTH_DENIED:
                shareResultListener(WECHAT_SHARE_AUTH_DENIED);
                break;
            default:
                shareResultListener(WECHAT_SHARE_FAILED);
                break;
        }
    }
}
