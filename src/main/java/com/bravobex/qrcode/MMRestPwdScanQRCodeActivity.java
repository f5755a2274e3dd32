/*
 * Scans QR codes to start device password recovery and routes the decoded text to one of two
 * password screens, chosen by the findPwdType extra. onCreate applies the theme, loads local
 * barcodes, starts a five-minute timer that closes the page and wires listeners, while initUI
 * reads the extras and finds the views. A scan starting with "ShareCode:" goes to
 * handleDecodeForShareQrCode. Any other scan goes to findDevicePwdDecode, which unwraps an encoded
 * link parameter, accepts JSON or text containing a colon and, for bound devices, looks up the
 * matching Host by serial before navigating. Rejected scans resume image analysis one second later
 * through delayScanCode.
 */
package com.bravobex.qrcode;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.blankj.utilcode.util.SizeUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.pellarel.scancode.CWBaseScanQRCodeActivity;
import com.bravobex.R;
import com.mobile.basesdk.bean.TDEnumeration;
import com.mobile.commonlibrary.common.common.ViewMap;
import com.mobile.commonlibrary.common.utils.BarCodeReplaceUtil;
import com.mobile.commonlibrary.common.utils.ThemeUtils;
import com.mobile.commonlibrary.common.utils.WeakHandler;
import com.mobile.tddatasdk.bean.Host;
import com.mobile.tddatasdk.sdk.TDDataSDK;
import com.dranonix.bclloglibrary.core.BCLLog;
import com.dranonix.bclstring.BCLStringUtils;
import com.dranonix.statisticmodule.manager.StatisticManager;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.UnsupportedEncodingException;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MMRestPwdScanQRCodeActivity extends CWBaseScanQRCodeActivity {

    /**
     * These are the two values of findPwdType. A missing extra falls back to the bound-device
     * mode, which requires the scanned serial to match a host known to TDDataSDK.
     */
    public static final int FIND_PWD_TYPE_BOUND_DEVICE = 1; // 找回已绑定设备密码
    public static final int FIND_PWD_TYPE_EMAIL_PHONE = 2; // 其他设备（未绑定），只通过邮箱或者手机号找回设备密码(如防爆设备)

    private static final String TAG = MMRestPwdScanQRCodeActivity.class.getSimpleName();
    private final int PREMISSION_TYPE_CAMERA = 1;
    private final int PREMISSION_TYPE_LIGHT = 2;

    private WeakHandler handler;
    private TextView topTextView;
    private RelativeLayout rlOpenpic;
    private TextView txtQrcodeHelp;
    private RelativeLayout backRL;
    private TextView txtSupportFindPwd;
    private TextView txtTitle;
    private ImageView lightImg;
    private int iFlag;
    private int findPwdType = FIND_PWD_TYPE_BOUND_DEVICE;
    boolean flag = true;

    /**
     * Holds the five-minute auto-close timer; destroy_2 disposes it and clears the field.
     */
    private Disposable disposable;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The theme is set before super.onCreate so that it applies when the layout is inflated.
        setTheme(ThemeUtils.getAppTheme());
        super.onCreate(savedInstanceState);
        loadData();
        // addListener dereferences rlOpenpic, lightImg and backRL, so initView must already have
        // assigned them.
        addListener();

        handler = new WeakHandler();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_mm_restpwd_qrcode;
    }

    @Override
    public int getPreviewViewId() {
        return R.id.previewView;
    }

    @Override
    public void initUI() {
        super.initUI();
        initVariables();
        initView();
    }

    private void addListener() {
        rlOpenpic.setOnClickListener(new OpenPicture());
        lightImg.setOnClickListener(new ClickLightSwitch());
        backRL.setOnClickListener(new ClickBack());
    }

    private void initView() {
        topTextView = (TextView) findViewById(R.id.tip_text);
        lightImg = (ImageView) findViewById(R.id.light_img);
        // Runs 80 ms after posting. It aligns the tip with the scan frame edges: paddings of 60
        // and 660 give leftMargin 60 and width 600. The light row is placed 75 dp above the frame
        // bottom.
        topTextView.postDelayed(() -> {
            //根据扫描框位置重新调整提示框的布局参数
            int mScanLineLeft = (int) viewfinderView.getFramePaddingLeft();
            int mScanLineRight = (int) viewfinderView.getFramePaddingRight();

            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) topTextView.getLayoutParams();
            params.leftMargin = mScanLineLeft;
            params.width = mScanLineRight - mScanLineLeft;
            topTextView.setLayoutParams(params);

            View layout = findViewById(R.id.light_lin);
            RelativeLayout.LayoutParams params1 = (RelativeLayout.LayoutParams) layout.getLayoutParams();
            params1.topMargin = (int) viewfinderView.getFrameBottom() - SizeUtils.dp2px(75);
            layout.setLayoutParams(params1);
        }, 80);

        txtSupportFindPwd = (TextView) findViewById(R.id.txt_support_find_pwd);
        backRL = (RelativeLayout) findViewById(R.id.rl_qrcode_back);
        txtSupportFindPwd.setVisibility(View.VISIBLE);
        rlOpenpic = (RelativeLayout) findViewById(R.id.rl_openpic);
        txtQrcodeHelp = (TextView) findViewById(R.id.txt_qrcode_help);
        txtQrcodeHelp.setVisibility(View.GONE);
        txtTitle = (TextView) findViewById(R.id.txt_qrcode_title);
        updateTitle();
    }

    private void updateTitle() {
        // The null check makes a call before initView a no-op instead of a crash.
        if (txtTitle == null) {
            return;
        }
        if (findPwdType == FIND_PWD_TYPE_EMAIL_PHONE) {
            txtTitle.setText(BCLStringUtils.getString(R.string.mm_find_pwd_email_phone_title));
        } else {
            txtTitle.setText(BCLStringUtils.getString(R.string.mm_find_pwd_bound_device_title));
        }
    }

    private void loadData() {
        //加载本地条形码
        BarCodeReplaceUtil.updateLocalBarCodes(this);
        // After five minutes on the main thread, the page disposes its own subscription and
        // closes.
        disposable = Observable.timer(5, TimeUnit.MINUTES)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long aLong) throws Exception {
                        destroy_2();
                        finish();
                    }
                });
    }

    @Override
    public void onScanResultCallBack(String result) {
        // A null or empty result falls through to findDevicePwdDecode, which rejects it.
        if (!TextUtils.isEmpty(result) && result.startsWith("ShareCode:")) {
            handleDecodeForShareQrCode(result);
        } else {
            findDevicePwdDecode(result);
        }
    }

    @Override
    public void onScanResultFailure() {
        super.onScanResultFailure();
    }

    private void mob(String eventId, String eventLabel) {
        StatisticManager.getInstance().onEvent(MMRestPwdScanQRCodeActivity.this, eventId, eventLabel);
    }

    /**
     * Logs the click, then goes through the camera permission dialog with the light type rather
     * than toggling the flash directly.
     */
    protected void light() {
        StatisticManager.getInstance().onEvent(MMRestPwdScanQRCodeActivity.this, "android_light_btn_click",
                ViewMap.view(MMRestPwdScanQRCodeActivity.class));

        showGetCameraPremissionDialog(PREMISSION_TYPE_LIGHT);
    }

    @Override
    public void setLightState(boolean isOpen) {
        if (isOpen) {
            lightImg.setImageResource(R.drawable.light_open);
        } else {
            lightImg.setImageResource(R.drawable.light_close);
        }
    }

    /**
     * In this class it is only ever reset to false in onStop, so each onResume shows the
     * closed-light icon.
     */
    private boolean isOpen = false;

    class ClickLightSwitch implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            light();
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
        StatisticManager.getInstance().onPageStart("QR code scanning");
        StatisticManager.getInstance().onResume(this);
        setLightState(isOpen);
    }

    @Override
    protected void onPause() {
        super.onPause();
        StatisticManager.getInstance().onPageEnd("QR code scanning");
        StatisticManager.getInstance().onPause(this);
    }

    class ClickBack implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            destroy_2();
            finish();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            destroy_2();
            finish();
            // Returning true consumes the back key, so the superclass never handles it; the timer
            // is disposed first.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    class OpenPicture implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            StatisticManager.getInstance().onEvent(MMRestPwdScanQRCodeActivity.this, "android_gallery_btn_click",
                    ViewMap.view(MMRestPwdScanQRCodeActivity.class));

            showGetAlbumPermissionDialog();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Analysis is paused while the page is stopped; delayScanCode is what turns it back on in
        // this class.
        if (null != getCameraScan()) {
            getCameraScan().setAnalyzeImage(false);
        }
        flag = true;
        isOpen = false;
    }

    @Override
    protected void onDestroy() {
        destroy_2();
        if (handler != null) {
            // Removing callbacks drops any pending one-second re-enable, so it cannot run against
            // a destroyed page.
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
        super.onDestroy();
    }

    /**
     * 初始化变量
     */
    private void initVariables() {
        Bundle intent = getIntent().getExtras();
        // Without extras, iFlag stays 0 and findPwdType keeps its bound-device default.
        if (null == intent) {
            return;
        }
        iFlag = intent.getInt("isFormVideoPlay", 0);
        findPwdType = intent.getInt("findPwdType", FIND_PWD_TYPE_BOUND_DEVICE);
    }

    /**
     * 识别失败时调用
     */
    private void delayScanCode() {
        // The handler is null after onDestroy, so it is recreated here rather than dereferenced.
        if (null == handler) {
            handler = new WeakHandler();
        }
        // Scanning resumes one second later, so the same bad code is not decoded again
        // immediately.
        handler.postDelayed(() -> {
            if (null != getCameraScan()) {
                getCameraScan().setAnalyzeImage(true);
            }
        }, 1000L);
    }

    public void findDevicePwdDecode(String decodedResult) {
        if (TextUtils.isEmpty(decodedResult)) {
            showUnrecognized();
            BCLLog.printActionLog("[findDevicePwdDecode]-The QR code is incorrect");
            return;
        }
        // weixin.qq.com 链接需取出 pwreset 参数并进行 Base64 解码
        if (decodedResult.contains("weixin.qq.com")) {
            Uri uri = Uri.parse(decodedResult);
            // Only links with a query are unwrapped: the pwreset value is Base64-decoded and read
            // as UTF-8 text. Links without a query continue unchanged.
            if (null != uri.getQuery()) {
                decodedResult = uri.getQueryParameter("pwreset");
                try {
                    decodedResult = new String(Base64.decode(decodedResult, Base64.NO_WRAP), "utf-8");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                    BCLLog.printActionLog("[findDevicePwdDecode]-Parse result exception Message:" + e.getMessage() + " LocalizedMessage" + e.getLocalizedMessage());
                }
            }
        }
        //判断是否为json格式
        if (isGoodJson(decodedResult)) {
            navigateToPwdResult(decodedResult);
        } else {
            // Non-JSON text is accepted only if it has a colon: "a:b" navigates, while "abc" shows
            // the unrecognized dialog.
            if (!decodedResult.contains(":")) {
                showUnrecognized();
                BCLLog.printActionLog("[findDevicePwdDecode]-The QR code is incorrect");
            } else {
                navigateToPwdResult(decodedResult);
            }
        }
    }

    private void navigateToPwdResult(String decodedResult) {
        // In bound-device mode, non-JSON text yields a null serial, so findBoundHost returns null
        // and the user gets the unbound toast.
        if (findPwdType == FIND_PWD_TYPE_BOUND_DEVICE) {
            // 查找已经绑定设备时，根据序列号找对应的Host,并把设备名称传给我们设备密码找回的页面
            String decodedDevSN = parseDevSN(decodedResult);
            Host host = findBoundHost(decodedDevSN);
            if (host == null) {
                ToastUtils.showShort(BCLStringUtils.getString(R.string.mm_reset_pwd_device_unbind_tip));
                BCLLog.e("[findDevicePwdDecode]-Device not bound, SN=" + decodedDevSN);
                delayScanCode();
                return;
            } else {
                // The caption falls back to "" so the target screen never receives a null device
                // name.
                ARouter.getInstance().build("/minemodule/resetpwd/MMResetPwdActivity")
                        .withString("result", decodedResult)
                        .withString("deviceName", host.getStrCaption() == null ? "" : host.getStrCaption())
                        .withString("deviceSN", decodedDevSN)
                        .navigation();
            }
        } else {
            // The other mode skips the host lookup and passes the raw decoded text on.
            ARouter.getInstance().build("/minemodule/devicefindpwd/MMDeviceFindPwdActivity")
                    .withString("result", decodedResult)
                    .navigation();
        }


        BCLLog.printActionLog("[findDevicePwdDecode]-Jump to the device password retrieval page, findPwdType=" + findPwdType + ", result:" + decodedResult);
    }

    private String parseDevSN(String result) {
        if (isGoodJson(result)) {
            try {
                JSONObject jsonObject = new JSONObject(result);
                // optString returns "" when "devsn" is absent, which findBoundHost treats as no
                // match.
                return jsonObject.optString("devsn");
            } catch (JSONException e) {
                BCLLog.e(TAG, "parseDevSN error:" + e.getMessage());
                return null;
            }
        } else {
            return null;
        }
    }

    private Host findBoundHost(String devSN) {
        if (TextUtils.isEmpty(devSN)) {
            return null;
        }
        List<Host> hosts = TDDataSDK.getInstance().getHosts();
        // The first non-null host whose serial equals or contains the scanned one wins. For
        // example, a host with "ABC123" matches a scan of "ABC".
        if (hosts != null && hosts.isEmpty() == false) {
            for (Host host : hosts) {
                if (host == null) {
                    continue;
                }
                String sn = getHostSN(host);
                if (TextUtils.isEmpty(sn) == false && (sn.equals(devSN) || sn.contains(devSN))) {
                    return host;
                }
            }
        }
        return null;
    }

    private String getHostSN(Host host) {
        if (host == null) {
            return null;
        }
        // For ALI connections the serial is the decrypted device name, falling back to strId and
        // cut to the first 17 characters; a 20-character value keeps 17. Every other connection
        // type uses strId.
        if (host.getiConnType() == TDEnumeration.ConnType.ALI.getValue()) {
            // 阿里设备取解密后的设备名称作为序列号，超过17位时截取前17位
            String devUuid = TDDataSDK.getInstance().decryPt(host.getDeviceName());
            if (TextUtils.isEmpty(devUuid)) {
                devUuid = host.getStrId();
            }
            if (TextUtils.isEmpty(devUuid) == false && devUuid.length() > 17) {
                devUuid = devUuid.substring(0, 17);
            }
            return devUuid;
        } else if (host.getiConnType() == TDEnumeration.ConnType.P2PPRO.getValue()) {
            return host.getStrId();
        } else {
            return host.getStrId();
        }
    }

    private void showUnrecognized() {
        // Analysis is re-armed before the dialog is shown, so scanning resumes after one second
        // whether or not the dialog is closed.
        delayScanCode();
        showUnrecognizedDialog();
    }

    public static boolean isGoodJson(String json) {
        // Null or blank input is rejected before parsing. Object parsing is tried first, then
        // array, so "[1,2]" returns true and "a:b" returns false.
        if (json == null || json.trim().isEmpty()) {
            return false;
        }
        try {
            new JSONObject(json);
        } catch (JSONException e) {
            try {
                new JSONArray(json);
            } catch (JSONException e1) {
                return false;
            }
        }
        return true;
    }

    @Override
    public void onCameraAmbientBrightnessChanged(boolean dark) {
        // Both strings are built up front, and the view update is posted to the UI thread. When it
        // is dark the flashlight tip is appended on a new line.
        String scanNotice = BCLStringUtils.getString(R.string.cw_scan_qrcode_notice);
        String lightEnableTip = BCLStringUtils.getString(R.string.cw_open_flashlight_tip);
        String content = scanNotice + "\n" + lightEnableTip;
        runOnUiThread(() -> {
            if (dark) {
                topTextView.setText(content);
            } else {
                topTextView.setText(scanNotice);
            }
        });
    }


    private void destroy_2() {
        // Clearing the field after disposing turns repeat calls from the back button, back key,
        // timer and onDestroy into no-ops.
        if (disposable != null) {
            disposable.dispose();
            disposable = null;
        }
    }
}
