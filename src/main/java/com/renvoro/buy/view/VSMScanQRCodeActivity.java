/*
 * Scans a QR code and returns its text to the caller as the "scanResult" extra with RESULT_OK. The
 * base scanning class drives the camera and calls initUI, getLayoutId and the scan and brightness
 * callbacks. initUI reads requestType first, because both view binding and listener setup depend
 * on it. In only-scan mode it binds back, album and flashlight controls and, after a short delay,
 * lines the tip text and flashlight button up with the viewfinder frame. A decoded result goes
 * through onScanResultCallBack to scanFinish, which sets the result and finishes.
 */
package com.renvoro.buy.view;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.SizeUtils;
import com.pellarel.R;
import com.pellarel.common.util.CWStatusBarUtils;
import com.pellarel.scancode.CWBaseScanQRCodeActivity;
import com.google.mlkit.vision.barcode.common.Barcode;
import com.mobile.commonlibrary.common.qrcode.base.CameraScan;
import com.mobile.commonlibrary.common.utils.ThemeUtils;
import com.mobile.commonlibrary.common.utils.WeakHandler;
import com.mobile.commonlibrary.common.widget.dialog.AssOneBtnDialog;
import com.dranonix.bclstring.BCLStringUtils;

import java.util.List;

/**
 * 扫描二维码，返回扫描结果
 */
public class VSMScanQRCodeActivity extends CWBaseScanQRCodeActivity implements View.OnClickListener {

    private final String TAG = "VSMScanQRCodeActivity";

    /**
     * 请求的类型
     */
    private int requestType;
    /**
     * 只扫描
     */
    public static final int REQUEST_TYPE_ONLY_SCAN = 0;
    /**
     * 添加设备
     */
    public static final int REQUEST_TYPE_ADD_DEVICE = 1;
    /**
     * 扫描结果
     */
    public static final int REQUEST_SCANRESULT = 100;

    // UI
    private RelativeLayout rlBack;
    private LinearLayout llOpenAlbum;
    private LinearLayout llLight;
    private ImageView ivLightImg;

    /**
     * Created in onCreate and cleared of pending messages in onDestroy.
     */
    private WeakHandler handler;
    private String qrcodeResult = "";
    /**
     * Applied to the flashlight icon by setLightState on every resume.
     */
    private boolean isLigheOpen = false;
    private TextView tipText;
    private AssOneBtnDialog unrecognizedDialog;

    /**
     * Passed to the camera permission dialog when the flashlight control is tapped.
     */
    private final int PREMISSION_TYPE_LIGHT = 2;
    private Bitmap scanBitmap;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The theme is set before super.onCreate so it is in place before the base class inflates
        // any views.
        setTheme(ThemeUtils.getAppTheme());
        super.onCreate(savedInstanceState);

        handler = new WeakHandler();
        CWStatusBarUtils.with(this)
                .init();
    }

    @Override
    protected void onResume() {
        super.onResume();
        setLightState(isLigheOpen);
    }

    @Override
    public void initUI() {
        super.initUI();
        // initVariables must run first because initView and addListener both branch on
        // requestType.
        initVariables();
        initView();
        addListener();
    }

    private void initVariables() {
        Bundle bundle = getIntent().getExtras();
        if (null == bundle) {
            return;
        }

        requestType = bundle.getInt("requestType", REQUEST_TYPE_ONLY_SCAN);
    }

    private void initView() {
        // In other request types these views are never bound, so addListener skips them and
        // setLightState returns early on a null icon.
        if(requestType == REQUEST_TYPE_ONLY_SCAN) {
            rlBack = (RelativeLayout) findViewById(R.id.rl_qrcode_back);
            llOpenAlbum = (LinearLayout) findViewById(R.id.ll_open_album);
            llLight = (LinearLayout) findViewById(R.id.ll_light);
            ivLightImg = (ImageView) findViewById(R.id.light_img);

            tipText = (TextView) findViewById(R.id.tip_text);
            // Delayed 80ms so the viewfinder frame is laid out before it is measured. The tip's
            // left margin is the frame's left value and its width is right minus left, so 100 and
            // 980 give a width of 880. The flashlight control sits 75dp above the frame bottom.
            tipText.postDelayed(() -> {
                int x = (int) viewfinderView.getFramePaddingLeft();
                int y = (int) viewfinderView.getFramePaddingRight();
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) tipText.getLayoutParams();
                layoutParams.leftMargin = x;
                int width = y - x;
                layoutParams.width = width;
                tipText.setLayoutParams(layoutParams);

                RelativeLayout.LayoutParams layoutParams2 = (RelativeLayout.LayoutParams) llLight.getLayoutParams();
                int height = (int) viewfinderView.getFrameBottom();
                layoutParams2.topMargin = height - SizeUtils.dp2px(75);
                llLight.setLayoutParams(layoutParams2);
            }, 80);
        }
    }

    private void addListener() {
        if(requestType == REQUEST_TYPE_ONLY_SCAN) {
            rlBack.setOnClickListener(this);
            llOpenAlbum.setOnClickListener(this);
            llLight.setOnClickListener(this);
        }
    }

    @Override
    public int getLayoutId() {
        // Every request type uses the same layout, so the order of initialisation does not affect
        // this choice.
        switch (requestType) {
            case REQUEST_TYPE_ONLY_SCAN:
            case REQUEST_TYPE_ADD_DEVICE:
            default: return R.layout.cw_scan_qrcode;
        }
    }

    @Override
    public int getPreviewViewId() {
        return R.id.previewView;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.rl_qrcode_back) {
            clickBack();
        } else if (id == R.id.ll_open_album) {
            openAlbum();
        } else if (id == R.id.ll_light) {
            // The flashlight goes through the camera permission dialog rather than switching
            // directly.
            showGetCameraPremissionDialog(PREMISSION_TYPE_LIGHT);
        }
    }

    private void clickBack() {
        finish();
    }

    /**
     * 打开相册选取图片解析二维码
     */
    private void openAlbum() {
        showGetAlbumPermissionDialog();
    }

    /**
     * Only swaps the icon between open and closed; it does not turn the light on or off.
     */
    @Override
    public void setLightState(boolean isOpen) {
        if (null == ivLightImg) {
            return;
        }
        if (isOpen) {
            ivLightImg.setImageResource(R.drawable.cw_light_open);
        } else {
            ivLightImg.setImageResource(R.drawable.cw_light_close);
        }
    }

    @Override
    public void onCameraAmbientBrightnessChanged(boolean isDark) {
        String scanNotice = BCLStringUtils.getString(R.string.cw_scan_qrcode_notice);
        String tip = scanNotice + "\n" + BCLStringUtils.getString(R.string.cw_open_flashlight_tip);
        runOnUiThread(() -> {
            if (isDark) {
                tipText.setText(tip);
            } else {
                tipText.setText(scanNotice);
            }
        });
    }

    @Override
    public void initCameraScan(CameraScan<List<Barcode>> cameraScan) {
        // Enables a beep and vibration on each successful decode.
        super.initCameraScan(cameraScan);
        // 扫码成功时播放提示音并震动
        cameraScan.setPlayBeep(true)
                .setVibrate(true);
    }

    /**
     * The "scanResult" key must match what the calling activity reads in onActivityResult.
     */
    public void scanFinish(String result) {
        Intent intent = new Intent();
        intent.putExtra("scanResult", result);
        setResult(RESULT_OK, intent);
        clickBack();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back leaves through clickBack without setting a result and consumes the key event.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            clickBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        // Removes any pending callbacks before dropping the handler so none run after the activity
        // is destroyed.
        if(null != handler) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
        if(null != unrecognizedDialog) {
            unrecognizedDialog = null;
        }
        super.onDestroy();
    }

    @Override
    public void onScanResultCallBack(String result) {
        super.onScanResultCallBack(result);
        scanFinish(result);
    }
}
