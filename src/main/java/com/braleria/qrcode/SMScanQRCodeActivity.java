/*
 * Scans a QR code, decrypts it into a user name and passes that name on, either back to the caller
 * as a result or forward to the device-share screen. onCreate reads the caller's fromType extra,
 * starts a five-minute timer that closes the screen, and wires the gallery, flashlight and back
 * controls. Each decoded string arrives in onScanResultCallBack, which picks the route. The back
 * key, the back control and the timer itself dispose the timer through destroy_2 before finishing,
 * and onDestroy disposes it again and drops pending handler posts.
 */
package com.braleria.qrcode;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.blankj.utilcode.util.SizeUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.pellarel.scancode.CWBaseScanQRCodeActivity;
import com.mobile.commonlibrary.common.common.ViewMap;
import com.mobile.commonlibrary.common.eventbus.ShareToUserSuccessMessage;
import com.mobile.commonlibrary.common.utils.AESUtil;
import com.mobile.commonlibrary.common.utils.BarCodeReplaceUtil;
import com.mobile.commonlibrary.common.utils.ThemeUtils;
import com.mobile.commonlibrary.common.utils.WeakHandler;
import com.mobile.tddatasdk.bean.Host;
import com.braleria.R;
import com.dranonix.bclloglibrary.core.BCLLog;
import com.dranonix.bclstring.BCLStringUtils;
import com.dranonix.statisticmodule.manager.StatisticManager;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

/**
 * 分享二维码扫描
 */

public class SMScanQRCodeActivity extends CWBaseScanQRCodeActivity {

    /**
     * Request types handed to the camera permission dialog; only the flashlight value 2 is sent in
     * this class.
     */
    private final int PREMISSION_TYPE_CAMERA = 1;           //调取摄像头权限
    private final int PREMISSION_TYPE_LIGHT = 2;            //闪光灯

    private ImageView lightImg;                             //闪光灯图标
    private TextView topTextView;                           //顶部提示文字
    private RelativeLayout backRL;                          //返回控件
    private RelativeLayout rlOpenpic;                       //打开相册
    /**
     * 202 marks a caller that wants the user name returned as an activity result; stays 0 when the
     * intent has no extras.
     */
    private int fromType;                                   //从哪个页面来的
    boolean flag = true;
    private WeakHandler handler;
    private Disposable disposable;
    /**
     * Only ever cleared in onStop, so onResume redraws the light icon as off after the screen
     * returns.
     */
    private boolean isOpen = false;

    private static final String TAG = "SMScanQRCodeActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate so the theme is in place before any view is inflated.
        setTheme(ThemeUtils.getAppTheme());
        super.onCreate(savedInstanceState);
        loadData();
        // Dereferences the views found in initView, so initUI must already have run by this point
        // or this throws.
        addListener();
        handler = new WeakHandler();
    }

    @Override
    public int getLayoutId() {
        return R.layout.sm_activity_shareqrcode;
    }

    @Override
    public int getPreviewViewId() {
        return R.id.previewView;
    }

    @Override
    public void initUI() {
        super.initUI();
        initView();
    }

    private void addListener() {
        rlOpenpic.setOnClickListener(new OpenPicture());
        lightImg.setOnClickListener(new ClickLightSwitch());
        backRL.setOnClickListener(new ClickBack());
    }

    private void initView() {
        topTextView = findViewById(R.id.tip_text);
        lightImg = findViewById(R.id.light_img);
        // Runs 80 ms later and reads the viewfinder frame: the tip text spans the frame's left to
        // right padding (left 100, right 980 gives margin 100, width 880), and the light row sits
        // 75 dp above the frame bottom.
        topTextView.postDelayed(() -> {
            int frameLeft = (int) viewfinderView.getFramePaddingLeft();
            int frameRight = (int) viewfinderView.getFramePaddingRight();
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) topTextView.getLayoutParams();

            params.leftMargin = frameLeft;
            params.width = frameRight - frameLeft;
            topTextView.setLayoutParams(params);
            View view = findViewById(R.id.light_lin);
            RelativeLayout.LayoutParams lightParams = (RelativeLayout.LayoutParams) view.getLayoutParams();
            lightParams.topMargin = (int) viewfinderView.getFrameBottom() - SizeUtils.dp2px(75);
            view.setLayoutParams(lightParams);
        }, 80);

        backRL = findViewById(R.id.rl_qrcode_back);
        rlOpenpic = findViewById(R.id.rl_openpic);
    }

    private void loadData() {
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            // getInt returns 0 when the key is absent.
            fromType = extras.getInt("fromType");
        }
        BarCodeReplaceUtil.updateLocalBarCodes(SMScanQRCodeActivity.this);
        // Auto-close after five minutes on the main thread; destroy_2 cancels it, and each manual
        // exit calls destroy_2 first.
        disposable = Observable.timer(5, TimeUnit.MINUTES).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long aLong) throws Exception {
                        destroy_2();
                        SMScanQRCodeActivity.this.finish();
                    }
                });
    }

    @Override
    public void onScanResultCallBack(String result) {
        // Empty results are dropped without re-enabling analysis.
        if (!result.isEmpty()) {
            // fromType 202 is checked first, so in that mode even a "ShareCode:" string goes to
            // handleShareDecode.
            if (fromType == 202) {
                handleShareDecode(result);
            } else if (result.startsWith("ShareCode:")) {
                handleDecodeForShareQrCode(result);
            } else {
                handleDecode(result);
            }
        }
    }

    /**
     * Returns the name under "shareToUserName" with result code 202, or on an unreadable code
     * shows a toast and resumes scanning after one second.
     */
    public void handleShareDecode(String result) {
        String userName = getUserNameFromQRCode(result);
        if (TextUtils.isEmpty(userName)) {
            delayScanCode();//停一秒后再继续扫码
            ToastUtils.showShort(BCLStringUtils.getString(R.string.sm_device_device_qrcode_image_format_error));
            BCLLog.e("dealAccountQRCode:TextUtils.isEmpty(userName)");
            return;
        }
        Intent intent = new Intent();
        intent.putExtra("shareToUserName", userName);
        setResult(202, intent);
        finish();
    }

    @Override
    public void onScanResultFailure() {
        super.onScanResultFailure();
    }

    /**
     * 上报统计事件
     *
     * @param code     事件代码
     * @param platform 事件参数
     */
    private void mob(String code, String platform) {
        StatisticManager.getInstance().onEvent(this, code, platform);
    }

    /**
     * 打开或关闭闪光灯
     */
    protected void light() {
        // Does not toggle the flash itself; it logs the click and asks for camera permission with
        // the flashlight request type.
        StatisticManager.getInstance().onEvent(this, "android_light_btn_click", ViewMap.view(SMScanQRCodeActivity.class));
        showGetCameraPremissionDialog(PREMISSION_TYPE_LIGHT);
    }

    @Override
    public void setLightState(boolean isOpen) {
        if (isOpen) {
            lightImg.setImageResource(R.drawable.sm_light_open);
        } else {
            lightImg.setImageResource(R.drawable.sm_light_close);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        StatisticManager.getInstance().onPageStart("QR code scanning");
        StatisticManager.getInstance().onResume(this);
        // Brings the icon back in line with isOpen, which onStop has reset.
        setLightState(isOpen);
    }

    @Override
    protected void onPause() {
        super.onPause();
        StatisticManager.getInstance().onPageEnd("QR code scanning");
        StatisticManager.getInstance().onPause(this);
    }

    /**
     * 监听返回键
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Consumes the back key without calling super, disposing the timer before finishing.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            destroy_2();
            SMScanQRCodeActivity.this.finish();
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
        flag = true;
        isOpen = false;
    }

    @Override
    protected void onDestroy() {
        // Removing all handler posts stops a pending rescan from running on a destroyed screen.
        destroy_2();
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
        super.onDestroy();
    }

    /**
     * 延时扫描
     */
    private void delayScanCode() {
        // Recreated on demand because onDestroy nulls the handler.
        if (null == handler)
            handler = new WeakHandler();
        /*延时1秒*/
        handler.postDelayed(() -> {
            // Checked inside the delayed task because the scanner is read a second later; setting
            // analysis on lets the next frame produce a result.
            if (getCameraScan() != null)
                getCameraScan().setAnalyzeImage(true);
        }, 1000);
    }

    public void handleDecode(String result) {
        Host host = (Host) getIntent().getSerializableExtra("host");
        // Without a "host" extra the result is dropped with only a log entry: no toast and no
        // rescan.
        if (host == null) {
            BCLLog.e("dealAccountQRCode:host == null");
            return;
        }
        String userName = getUserNameFromQRCode(result);
        if (TextUtils.isEmpty(userName)) {
            delayScanCode();//停一秒后再继续扫码
            ToastUtils.showShort(BCLStringUtils.getString(R.string.sm_device_device_qrcode_image_format_error));
            BCLLog.e("dealAccountQRCode:TextUtils.isEmpty(userName)");
            return;
        }
        // True only when the host's connection type equals the ALI value; sent to the share screen
        // as "flag".
        boolean isDoubleAuth = host.getiConnType() == com.mobile.basesdk.config.Enum.ConnType.ALI.getValue();
        ARouter.getInstance()
                .build("/sharemodule/share/SMShareDevicePhoneActivity")
                .withSerializable("host", host)
                .withBoolean("flag", isDoubleAuth)
                .withString("shareToUserName", userName)
                .navigation();
        finish();
    }

    /**
     * 分享给指定用户成功 关闭当前二维码界面
     *
     * @param shareToUserMessage
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void shareToUserSuccess(ShareToUserSuccessMessage shareToUserMessage) {
        // Any ShareToUserSuccessMessage delivered to this subscriber closes the screen on the main
        // thread.
        finish();
    }

    /**
     * 从扫码结果中解析用户名
     *
     * @param result
     */
    private String getUserNameFromQRCode(String result) {
        // Stays empty when decryption or JSON parsing throws, and optString also gives empty for a
        // missing key, so callers treat empty as an unreadable code.
        String deUserName = "";
        String deResult;
        try {
            deResult = AESUtil.decrypt(result);
            JSONObject jsonObject = new JSONObject(deResult);
            deUserName = jsonObject.optString("userName");
        } catch (Exception e) {
            BCLLog.e("getUserNameFromQRCode:" + e.getMessage());
        }
        return deUserName;
    }

    @Override
    public void onCameraAmbientBrightnessChanged(boolean isShow) {
        String getString = BCLStringUtils.getString(R.string.sm_device_device_qrcode_notice);
        String message = (getString + "\n" + BCLStringUtils.getString(R.string.sm_zxing_sacn_qrcode_tip));
        // Posted to the UI thread; when isShow is true the notice gets the scan tip as a second
        // line.
        runOnUiThread(() -> {
            if (isShow) topTextView.setText(message);
            else topTextView.setText(getString);
        });

    }

    //取消自动关闭页面的计时
    private void destroy_2() {
        // Nulling the field makes repeat calls, such as the back key followed by onDestroy, do
        // nothing.
        if (disposable != null) {
            disposable.dispose();
            disposable = null;
        }
    }


    /**
     * Logs the click, then requests album permission.
     */
    class OpenPicture implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            StatisticManager.getInstance().onEvent(SMScanQRCodeActivity.this, "android_gallery_btn_click", ViewMap.view(SMScanQRCodeActivity.class));
            showGetAlbumPermissionDialog();
        }
    }

    class ClickLightSwitch implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            light();
        }
    }

    /**
     * Same exit as the back key: cancel the timer, then finish.
     */
    class ClickBack implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            destroy_2();
            SMScanQRCodeActivity.this.finish();
        }
    }

}
