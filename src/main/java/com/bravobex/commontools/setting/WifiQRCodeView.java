/*
 * Hosts the ZXing camera scanner and the buttons around it, and decodes QR codes from image files
 * for the album path. Back and album taps and each successful camera scan are handed to the
 * WifiQRDeleget set through setDeleget, while the flashlight button is handled here. The owning
 * activity drives the camera through onStart, onStop and onDestroy, each of which does nothing
 * until initViews has found the ZXingView. The flashlight flags lightOff and isOpen are set
 * together so they stay opposite, and both return to off whenever the camera stops.
 */
package com.bravobex.commontools.setting;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.SurfaceView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.ChecksumException;
import com.google.zxing.DecodeHintType;
import com.google.zxing.FormatException;
import com.google.zxing.NotFoundException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.bravobex.R;
import com.bravobex.album.video.BaseView;
import com.bravobex.commontools.setting.constract.WifiSettingDeleget;
import com.mobile.commonlibrary.common.widget.zxing.qrcode.QRCodeView;
import com.mobile.commonlibrary.common.widget.zxing.qrcode.RGBLuminanceSource;
import com.mobile.commonlibrary.common.widget.zxing.zxing.ZXingView;

import java.util.Hashtable;

/**
 * 二维码扫描
 */
class WifiQRCodeView extends BaseView implements View.OnClickListener, QRCodeView.Delegate {

    /**
     * Receiver for back, album and scan-success events; onClick ignores taps until it is set.
     */
    private WifiSettingDeleget.WifiQRDeleget deleget;
    //二维码
    private ZXingView mZXingView;
    private FrameLayout mContainterCapture;
    private RelativeLayout mCropLayoutCapture;
    //相册
    private LinearLayout mAlbumLl;
    private LinearLayout mLinLight;
    private ImageView mBackQrcode;

    private RelativeLayout mQrcodeBackRl;
    private RelativeLayout mQrcodePhotoRl;
    private RelativeLayout mQrcodeScanRl;
    private RelativeLayout mTextRl;

    private SurfaceView mSurfaceview;

    //闪光灯是否处于关闭状态
    boolean lightOff = true;
    private ImageView lightImg;
    /**
     * Holds the last album image decoded by scanningImage.
     */
    private Bitmap scanBitmap;
    private boolean isOpen = false;

    public WifiQRCodeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDeleget(WifiSettingDeleget.WifiQRDeleget deleget) {
        this.deleget = deleget;
    }

    @Override
    public void initData(Object... objects) {
    }

    @Override
    protected void setInflate() {
        // Inflating with this as root attaches the layout directly under this view.
        view = LayoutInflater.from(context).inflate(R.layout.wifi_qrcode, this);
    }

    @Override
    protected void initViews() {
        mZXingView = (ZXingView) findViewById(R.id.zxingview);
        mLinLight = (LinearLayout) findViewById(R.id.light_lin);
        lightImg = (ImageView) findViewById(R.id.light_img);
        mBackQrcode = (ImageView) findViewById(R.id.qrcode_back);
        mQrcodeBackRl = (RelativeLayout) findViewById(R.id.rl_qrcode_back);
        mQrcodePhotoRl = (RelativeLayout) findViewById(R.id.rl_qrcode_photo);
        mTextRl = (RelativeLayout) findViewById(R.id.rl_text);
        mAlbumLl = (LinearLayout) findViewById(R.id.ll_album);
        mContainterCapture = (FrameLayout) findViewById(R.id.capture_containter);

    }

    @Override
    protected void addListener() {
        mQrcodeBackRl.setOnClickListener(this);
        mLinLight.setOnClickListener(this);
        mQrcodePhotoRl.setOnClickListener(this);
        // Scan results and brightness changes from the camera view arrive in this object's
        // QRCodeView.Delegate methods.
        mZXingView.setDelegate(this);
    }

    public void startSpotAndShowRect() {
        mZXingView.startSpotAndShowRect();
    }

    public Result scanningImage(String url) {
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        // The hint makes the decoder read the code's bytes as UTF-8.
        Hashtable<DecodeHintType, String> hints = new Hashtable<DecodeHintType, String>();
        hints.put(DecodeHintType.CHARACTER_SET, "utf-8"); //设置二维码内容的编码

        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first decode only fills in the image size, so the sample size can be worked out
        // before any pixels are loaded.
        options.inJustDecodeBounds = true; // 先获取原大小
        scanBitmap = BitmapFactory.decodeFile(url, options);
        options.inPreferredConfig = Bitmap.Config.RGB_565;
        // RGB_565 and a power-of-two sample size keep the decoded bitmap small; a missing or
        // unreadable file yields null here and the method returns null.
        options.inSampleSize = calculateInSampleSize(options, 300, 300);
        options.inJustDecodeBounds = false;
        scanBitmap = BitmapFactory.decodeFile(url, options);
        if (scanBitmap == null) {
            return null;
        }
        RGBLuminanceSource source = new RGBLuminanceSource(scanBitmap);
        BinaryBitmap bitmap1 = new BinaryBitmap(new HybridBinarizer(source));
        QRCodeReader reader = new QRCodeReader();
        Result result = null;
        try {
            // A missing, damaged or malformed code is logged and reported as null, which the
            // controller shows as a format error.
            result = reader.decode(bitmap1, hints);
        } catch (NotFoundException | ChecksumException | FormatException e) {
            e.printStackTrace();
        }
        return result;

    }

    /**
     * Rotates the bitmap about its centre by the given degrees into a new bitmap, returning null
     * if memory runs out.
     */
    private Bitmap adjustPhotoRotation(Bitmap bm, final int orientationDegree) {
        Matrix m = new Matrix();
        m.setRotate(orientationDegree, (float) bm.getWidth() / 2, (float) bm.getHeight() / 2);

        try {
            Bitmap bm1 = Bitmap.createBitmap(bm, 0, 0, bm.getWidth(), bm.getHeight(), m, true);
            return bm1;

        } catch (OutOfMemoryError ex) {
        }
        return null;
    }


    /**
     * Uses outWidth and outHeight from a bounds-only decode. For 4000x3000 and a 300x300 target
     * the halves are 2000 and 1500; the sample goes 1, 2, 4, 8 while both halves divided by it
     * exceed 300, and stops at 8 since 1500/8 is 187, giving a 500x375 bitmap. An image no larger
     * than the target in both dimensions gets 1.
     */
    public static int calculateInSampleSize(BitmapFactory.Options options,
                                            int reqWidth, int reqHeight) {
        // 源图片的高度和宽度
        final int height = options.outHeight;
        final int width = options.outWidth;
        int inSampleSize = 1;
        if (height > reqHeight || width > reqWidth) {
            final int heightRatio = height / 2;
            final int widthRatio = width / 2;
            // 按2的倍数增大采样率，保证缩放后的宽和高都不小于目标宽高
            while (heightRatio/inSampleSize > reqHeight && widthRatio/inSampleSize > reqWidth) {
                inSampleSize = inSampleSize*2;
            }
        }
        return inSampleSize;
    }

    @Override
    public void onClick(View view) {
        if (deleget == null) {
            return;
        }
        int id = view.getId();
        // The flashlight is toggled locally; back and album go to the delegate.
        if (id == R.id.light_lin) {
            light();
        } else if (id == R.id.rl_qrcode_back) {
            deleget.onClickBack();
        } else if (id == R.id.rl_qrcode_photo) {
            deleget.onClickAlbum();
        }
    }

    @Override
    protected void onClickListener(View v) {

    }


    @Override
    public void onScanQRCodeSuccess(String result) {
        deleget.QRCodeSuccess(result);
    }


    @Override
    public void onCameraAmbientBrightnessChanged(boolean isDark) {
        // When dark, the tip gains one newline-prefixed hint, added only if not already present;
        // when bright, the text is cut at the hint's first occurrence, dropping the hint and
        // anything after it.
        String tipText = mZXingView.getScanBoxView().getTipText();
        String ambientBrightnessTip = "\n" + getResources().getString(R.string.mm_zxing_sacn_qrcode_tip);
        if (isDark) {
            if (!tipText.contains(ambientBrightnessTip)) {
                mZXingView.getScanBoxView().setTipText(tipText + ambientBrightnessTip);
            }
        } else {
            if (tipText.contains(ambientBrightnessTip)) {
                tipText = tipText.substring(0, tipText.indexOf(ambientBrightnessTip));
                mZXingView.getScanBoxView().setTipText(tipText);
            }
        }
    }


    @Override
    public void onScanQRCodeOpenCameraError() {
        Log.e("TAG", "打开相机出错");
    }


    public void onStart() {
        if (mZXingView == null) {
            return;
        }
        // Starts the preview, then shows the scan box and begins spotting, with location points
        // hidden.
        mZXingView.startCamera();
        mZXingView.startSpotAndShowRect();
        mZXingView.setShowLocationPoint(false);
    }


    protected void onStop() {
        if (mZXingView == null) {
            return;
        }
        // Stopping the camera also resets the flashlight flags and icon, so the light button
        // starts from off after the next onStart.
        mZXingView.stopCamera();
        //重置闪光灯状态
        lightOff = true;
        isOpen = false;
        setLightState(isOpen);
    }

    protected void onDestroy() {
        if (mZXingView == null) {
            return;
        }
        mZXingView.onDestroy();
    }

    protected void light() {
        if (mZXingView == null) {
            return;
        }
        // Each tap flips the flash and keeps lightOff, isOpen and the icon in step.
        if (lightOff) {
            lightOff = false;
            mZXingView.openFlashlight();
            isOpen = true;
            setLightState(isOpen);
        } else {
            lightOff = true;
            mZXingView.closeFlashlight();
            isOpen = false;
            setLightState(isOpen);
        }
    }

    private void setLightState(boolean open){
        if(open){
            lightImg.setImageResource(R.drawable.light_open);
        }else{
            lightImg.setImageResource(R.drawable.light_close);
        }
    }
}
