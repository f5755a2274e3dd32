/*
 * Connects a ZXing camera scanner to the Wi-Fi setup delegate and forwards clicks and live scan
 * results to it. The host drives the camera through onStart, onStop and onDestroy, which start
 * scanning, release the camera and free the scanner. isOpen is the one state shared by
 * changeLightState, onResume and onStop, and the icon always follows it. Album pictures are
 * handled apart from the camera: scanningImage decodes a reduced copy of the file with a plain
 * QRCodeReader.
 */
package com.zalrevio.wificonnect.setting;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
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
import com.zalrevio.R;
import com.zalrevio.smartadd.newsmart.base.BaseView;
import com.zalrevio.wificonnect.setting.constract.WifiSettingDeleget;
import com.mobile.commonlibrary.common.widget.zxing.qrcode.QRCodeView;
import com.mobile.commonlibrary.common.widget.zxing.qrcode.RGBLuminanceSource;
import com.mobile.commonlibrary.common.widget.zxing.zxing.ZXingView;
import com.dranonix.bclloglibrary.core.BCLLog;

import java.util.Hashtable;

/**
 * Scan view of WifiQRCodeController: the camera scanner, back, album and flashlight buttons. A
 * decoded code goes to the delegate's QRCodeSuccess; a picture from the album is decoded by
 * scanningImage. The flashlight button asks the delegate (which checks the camera permission) and
 * the delegate then calls changeLightState.
 */
public class WifiQRCodeView extends BaseView implements QRCodeView.Delegate {

    /**
     * While null, clicks and decoded results are dropped without notice.
     */
    private WifiSettingDeleget.WifiQRDeleget deleget;
    private ZXingView mZXingView;
    private LinearLayout mLinLight;
    private ImageView lightImg;
    private RelativeLayout mQrcodeBackRl;
    private RelativeLayout mQrcodePhotoRl;
    // true while the flashlight is on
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
        view = LayoutInflater.from(context).inflate(R.layout.wifi_qrcode, this);
    }

    @Override
    protected void initViews() {
        mZXingView = (ZXingView) findViewById(R.id.zxingview);
        mLinLight = (LinearLayout) findViewById(R.id.light_lin);
        lightImg = (ImageView) findViewById(R.id.light_img);
        mQrcodeBackRl = (RelativeLayout) findViewById(R.id.rl_qrcode_back);
        mQrcodePhotoRl = (RelativeLayout) findViewById(R.id.rl_qrcode_photo);
    }

    @Override
    protected void addListener() {
        mQrcodeBackRl.setOnClickListener(this);
        mLinLight.setOnClickListener(this);
        mQrcodePhotoRl.setOnClickListener(this);
        // Registers this view as the scanner's callback, so onScanQRCodeSuccess and the camera
        // error callback arrive here.
        mZXingView.setDelegate(this);
    }

    @Override
    protected void onClickListener(View view) {
        if (deleget == null) {
            return;
        }
        int id = view.getId();
        if (id == R.id.light_lin) {
            deleget.light();
        } else if (id == R.id.rl_qrcode_back) {
            deleget.onClickBack();
        } else if (id == R.id.rl_qrcode_photo) {
            deleget.onClickAlbum();
        }
    }

    /**
     * Shows a hint under the scan box (the common-tools entry explains there what to scan).
     */
    public void setScanWorn(String worn) {
        if (mZXingView != null) {
            mZXingView.setQrcodeTip(worn);
        }
    }

    public void startSpotAndShowRect() {
        if (mZXingView != null) {
            mZXingView.startSpotAndShowRect();
        }
    }

    /**
     * Decodes the QR code of a picture file, scaled down to about 300 px. Null when the file can't
     * be read or holds no code.
     */
    public Result scanningImage(String path) {
        if (TextUtils.isEmpty(path)) {
            return null;
        }
        // Asks the reader to decode the code's text as UTF-8.
        Hashtable<DecodeHintType, String> hints = new Hashtable<DecodeHintType, String>();
        hints.put(DecodeHintType.CHARACTER_SET, "utf-8");

        BitmapFactory.Options options = new BitmapFactory.Options();
        // With inJustDecodeBounds the first decodeFile only fills outWidth and outHeight and
        // returns no pixels; those sizes then drive the sample size.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        // RGB_565 uses 2 bytes per pixel instead of the 4 of ARGB_8888, which halves the memory
        // for large photos.
        options.inPreferredConfig = Bitmap.Config.RGB_565;
        options.inSampleSize = calculateInSampleSize(options, 300, 300);
        options.inJustDecodeBounds = false;
        // Second pass decodes the real pixels at the chosen reduction; null here covers unreadable
        // or non-image files.
        Bitmap scanBitmap = BitmapFactory.decodeFile(path, options);
        if (scanBitmap == null) {
            return null;
        }
        RGBLuminanceSource source = new RGBLuminanceSource(scanBitmap);
        BinaryBitmap binaryBitmap = new BinaryBitmap(new HybridBinarizer(source));
        try {
            // QRCodeReader reads only QR codes, so a barcode of another format in the picture also
            // ends in null.
            return new QRCodeReader().decode(binaryBitmap, hints);
        } catch (NotFoundException | ChecksumException | FormatException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Gives the largest power of two that keeps both halved dimensions above the request. For a
     * 4000x3000 photo the halves are 2000x1500, and the loop goes 1, 2, 4, 8, stopping when 2000/8
     * = 250 is no longer above 300, so 8 gives a 500x375 bitmap. Because the loop needs both sides
     * above the request, a 4000x600 picture stays at 1, since 600/2 = 300 is not above 300.
     */
    private static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        final int height = options.outHeight;
        final int width = options.outWidth;
        int inSampleSize = 1;
        if (height > reqHeight || width > reqWidth) {
            final int halfHeight = height / 2;
            final int halfWidth = width / 2;
            while (halfHeight / inSampleSize > reqHeight && halfWidth / inSampleSize > reqWidth) {
                inSampleSize *= 2;
            }
        }
        return inSampleSize;
    }

    @Override
    public void onScanQRCodeSuccess(String result) {
        if (deleget != null) {
            deleget.QRCodeSuccess(result);
        }
    }

    @Override
    public void onCameraAmbientBrightnessChanged(boolean isDark) {
    }

    @Override
    public void onScanQRCodeOpenCameraError() {
        BCLLog.e("WifiQRCodeView open camera error");
    }

    public void onStart() {
        if (mZXingView == null) {
            return;
        }
        mZXingView.startCamera();
        // Scanning is started after the camera, and the location points the scanner can draw over
        // found codes are turned off.
        mZXingView.startSpotAndShowRect();
        mZXingView.setShowLocationPoint(false);
    }

    /**
     * Back on screen: the flashlight icon shows the stored state again.
     */
    public void onResume() {
        setLightState(isOpen);
    }

    public void onStop() {
        if (mZXingView == null) {
            return;
        }
        // Stopping the camera releases it while the screen is hidden; onStart opens it again.
        mZXingView.stopCamera();
        // the camera is released, so is its flashlight
        isOpen = false;
        setLightState(false);
    }

    public void onDestroy() {
        if (mZXingView == null) {
            return;
        }
        mZXingView.onDestroy();
    }

    /**
     * Turns the flashlight on when it is off and off when it is on.
     */
    public void changeLightState() {
        if (mZXingView == null) {
            return;
        }
        if (isOpen) {
            mZXingView.closeFlashlight();
        } else {
            mZXingView.openFlashlight();
        }
        // The flag flips after the camera call, so it always names the state just set.
        isOpen = !isOpen;
        setLightState(isOpen);
    }

    /**
     * Only swaps the icon; the torch itself is switched by the scanner in changeLightState.
     */
    private void setLightState(boolean open) {
        if (lightImg == null) {
            return;
        }
        lightImg.setImageResource(open ? R.drawable.light_open : R.drawable.light_close);
    }
}
