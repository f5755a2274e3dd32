/*
 * Runs fingerprint verification before the user enters the app or resumes a guarded flow.
 * initVariables copies routing extras from the launching intent. Every resume or tap on the
 * fingerprint image asks the presenter to prepare a key and start listening, and shows a hint
 * dialog. The presenter's callbacks then update that dialog's text or, on success, route onward:
 * back to the caller with RESULT_OK when launched with isFromBack, otherwise to the home screen or
 * the login screen, with the same extras forwarded. A bottom dialog offers gesture or password
 * verification instead.
 */
package com.mobile.fingerprintmodule.fingerprint.view;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.launcher.ARouter;
import com.blankj.utilcode.util.ToastUtils;
import com.mobile.basesdk.callback.TDLogoutCallback;
import com.mobile.commonlibrary.business.dnkDeviceModule.UserManager;
import com.mobile.commonlibrary.common.common.AnimConfig;
import com.mobile.commonlibrary.common.common.AppMacro;
import com.mobile.commonlibrary.common.common.TDLogManager;
import com.mobile.commonlibrary.common.common.ViewMap;
import com.mobile.commonlibrary.common.init.InitApplication;
import com.mobile.commonlibrary.common.mvp.base.BaseActivity;
import com.mobile.commonlibrary.common.utils.AppRunUtil;
import com.mobile.commonlibrary.common.utils.CLManagerDevUtil;
import com.mobile.commonlibrary.common.utils.CommonUtil;
import com.mobile.commonlibrary.common.utils.FingerprintUtil;
import com.mobile.commonlibrary.common.utils.LoginUtils;
import com.mobile.commonlibrary.common.utils.SystemUtil;
import com.mobile.commonlibrary.common.widget.dialog.AssAlertDialog;
import com.mobile.fingerprintmodule.R;
import com.mobile.fingerprintmodule.fingerprint.contract.FPMFingerprintLoginContract;
import com.mobile.fingerprintmodule.fingerprint.presenter.FPMFingerprintLoginPresenter;
import com.mobile.fingerprintmodule.wight.FPMLoginModelSelectDialog;
import com.mobile.tddatasdk.bean.Host;
import com.mobile.tddatasdk.sdk.TDDataSDK;
import com.dranonix.bclloglibrary.core.BCLLog;
import com.dranonix.bclstring.BCLStringUtils;
import com.dranonix.statisticmodule.manager.StatisticManager;

import java.util.List;

public class FPMFingerprintLoginActivity extends BaseActivity implements FPMFingerprintLoginContract.FPMFingerprintLoginView, View.OnClickListener {

    /**
     * Request code used for child screens started while isFromUnlockBridge is true;
     * onActivityResult finishes this screen with RESULT_OK only when a child with this code
     * returns RESULT_OK.
     */
    private static final int FROM_BACK_VERIFY = 2;

    private AlertDialog fingerPrintDialog;
    private ImageView imgFingerPrintCheck;
    private TextView otherCheckTxt;
    /**
     * True when launched with the isFromBack extra. In that case a successful verification returns
     * a result to the caller instead of opening the home screen.
     */
    private boolean isFromUnlockBridge = false;
    private TextView verifyHintTxt;
    /**
     * Time of the last back press in milliseconds, with 0 meaning none yet; onKeyDown compares it
     * with the current time to detect a second press within two seconds.
     */
    private long lastBackPressTime = 0;
    private FPMFingerprintLoginPresenter presenter;
    /**
     * This field and those below it are filled from the launching intent in initVariables and
     * forwarded unchanged to the gesture, login or home screen; absent extras stay null or 0.
     */
    private String uri;
    private String hostId;
    private String alarmId;
    private long callTime;
    private int channelNo;
    private int openType;
    private int alarmTypeId;
    private int alarmType;
    private long alarmUtcTime;
    private int alarmSubTypeId;
    private int beforeAlarm;
    private int afterAlarm;
    /**
     * Besides the intent extra, isLogin may replace this with a device id held by the application.
     */
    private String dnkDeviceId;
    private String googleAlexaClientId;
    private String confirmData;
    private RelativeLayout mRlLayout;
    @Override
    protected void initVariables() {
        Intent intent = getIntent();
        // A missing extra yields false, so the default path navigates onward rather than returning
        // a result.
        isFromUnlockBridge = intent.getBooleanExtra("isFromBack", false);
        uri = intent.getStringExtra("uri");
        openType = intent.getIntExtra("openType", 0);
        alarmId = intent.getStringExtra("alarmId");
        alarmTypeId = intent.getIntExtra("alarmTypeId", 0);
        hostId = intent.getStringExtra("hostId");
        callTime = intent.getLongExtra("callTime", 0);
        channelNo = intent.getIntExtra("channelNo", 0);
        alarmType = intent.getIntExtra("alarmType", 0);
        alarmUtcTime = intent.getLongExtra("alarmUtcTime", 0);
        alarmSubTypeId = intent.getIntExtra("alarmSubTypeId", 0);
        beforeAlarm = intent.getIntExtra("beforeAlarm", 0);
        afterAlarm = intent.getIntExtra("afterAlarm", 0);
        dnkDeviceId = intent.getStringExtra("dnkDeviceId");
        googleAlexaClientId = intent.getStringExtra("googleAlexaClientId");
        confirmData = intent.getStringExtra("confirmData");
    }

    @Override
    protected void addListener() {
        // Both views are assigned in initView, which must run before this method, or these calls
        // throw NullPointerException.
        imgFingerPrintCheck.setOnClickListener(this);
        otherCheckTxt.setOnClickListener(this);
    }

    @Override
    protected void initPresenter() {
        presenter = new FPMFingerprintLoginPresenter(this, this);
    }

    @Override
    public int getLayout() {
        return R.layout.activity_lmfingerprint;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        mRlLayout = (RelativeLayout) findViewById(R.id.rl_layout);
        imgFingerPrintCheck = (ImageView) findViewById(R.id.img_fingerprint_check);
        otherCheckTxt = (TextView) findViewById(R.id.txt_other_verify);
    }

    @Override
    protected void loadData() {

    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.txt_other_verify) {
            BCLLog.printActionLog("Click other authentication methods");
            gotoOhterVeify();
        } else if (id == R.id.img_fingerprint_check) {
            // Tapping the fingerprint image restarts verification, the same path onResume takes.
            checkFingerPrint();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Verification restarts whenever the activity returns to the foreground, for example after
        // a child screen closes; showFingerPrintDialog returns early when its dialog is already
        // showing, so only one dialog appears.
        checkFingerPrint();
    }

    private void checkFingerPrint() {
        // initPresenter assigns the presenter; without it nothing is started and only a log line
        // is written.
        if (presenter == null) {
            BCLLog.e("presenter == null");
            return;
        }

        // initKey runs before startListening on every attempt, so listening always uses a freshly
        // prepared key.
        if (FingerprintUtil.isFingerprintOpen(this)) {
            presenter.initKey();
            presenter.startListening();
            showFingerPrintDialog();
        } else {
            // Fingerprint unavailable: offer the other verification methods
            new AssAlertDialog(this, new AssAlertDialog.DialogListener() {
                @Override
                public void onOk() {
                    gotoOhterVeify();
                }

                @Override
                public void onCancel() {

                }
            }, BCLStringUtils.getString(R.string.cl_setting_set_fingerprint_cannot_be_used), BCLStringUtils.getString(R.string.cl_fingerpoint_into_ssystem_setting), BCLStringUtils.getString(R.string.cl_cancel), BCLStringUtils.getString(R.string.cl_sure)).show();
        }
    }

    private void showFingerPrintDialog() {
    	// The dialog is created once and reused. If it is already showing, the method returns so
    	// the content view and the hint reference are not replaced.
    	if(fingerPrintDialog == null) fingerPrintDialog = new AlertDialog.Builder(this).create();
        if(fingerPrintDialog.isShowing()) return;
        fingerPrintDialog.show();
        // The content view is inflated anew on each show and set after show(). verifyHintTxt
        // therefore always points at the view currently on screen, which the authentication
        // callbacks recolour and retext.
        View contentView = getLayoutInflater().inflate(R.layout.alert_dialog_fingerprint, null);
        fingerPrintDialog.setContentView(contentView);
        verifyHintTxt = (TextView) contentView.findViewById(R.id.txt_verification_fingerprint);
        TextView textView = contentView.findViewById(R.id.txt_dialog_cancel);
        textView.setOnClickListener(v -> {
            //取消弹出框
            fingerPrintDialog.dismiss();
            // Dismissing alone would leave the sensor listening, so the presenter's fingerprint
            // operation is cancelled as well.
            presenter.cancelFingerPrint();
        });
        fingerPrintDialog.setCanceledOnTouchOutside(false);
        // AlertDialog can set FLAG_ALT_FOCUSABLE_IM on its window; clearing it lets the window's
        // input-method behaviour follow its normal focusable setting.
        fingerPrintDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
    }

    private void gotoJump() {
        // Called with false before every route this method can take.
        CommonUtil.setGestureLock(this, false);
        if (isFromUnlockBridge) {
        	setResult(RESULT_OK);
        	finish();
        } else {
            // An openType of 32 goes straight to isLogin and skips the presenter check. Any other
            // value, for example 0, hands the check to the presenter; if the presenter is null,
            // nothing happens and the screen stays open.
            if (openType != 32) {
                if(presenter != null) {
                    presenter.isLogin();
                }
            } else {
                isLogin();
            }
        }
    }

    private void gotoOhterVeify() {
        // Mode 1 is passed to the selection dialog; a chosen position is delivered to gotoOther,
        // and cancelling the dialog restarts fingerprint verification.
        FPMLoginModelSelectDialog fpmLoginModelSelectDialog = new FPMLoginModelSelectDialog(this, 1, this::gotoOther);
        fpmLoginModelSelectDialog.showBottom(mRlLayout);
        fpmLoginModelSelectDialog.setCancelListener(this::checkFingerPrint);
    }

    private void gotoOther(int selectPos) {
        // Position 2 opens gesture verification and 3 opens password login; any other position is
        // ignored.
        if (selectPos == 2) { //手势
            Postcard postcard = ARouter.getInstance().build("/fingerprintmodule/FPMGestureLoginActivity")
                    .withString("uri", uri)
                    .withString("alarmId", alarmId)
                    .withInt("alarmTypeId", alarmTypeId)
                    .withInt("openType", openType)
                    .withString("hostId", hostId)
                    .withLong("callTime", callTime)
                    .withInt("channelNo", channelNo)
                    .withBoolean("isFromBack", isFromUnlockBridge)
                    .withInt("alarmType", alarmType)
                    .withLong("alarmUtcTime", alarmUtcTime)
                    .withInt("alarmSubTypeId", alarmSubTypeId)
                    .withInt("beforeAlarm", beforeAlarm)
                    .withInt("afterAlarm", afterAlarm);
            // In bridge mode the gesture screen is started for a result and this activity stays
            // open, so onActivityResult can pass RESULT_OK back. Otherwise this activity finishes
            // once navigation starts.
            if (isFromUnlockBridge) {
            	postcard.navigation(this, FROM_BACK_VERIFY);
            } else {
                postcard.navigation(this);
                finish();
            }
        } else if (selectPos == 3) { //密码登录
            // An active SDK session is logged out first. Both the success and the failure callback
            // continue to the login screen, so a failed logout never blocks the user.
            if (TDDataSDK.getInstance().isLogin()) {
                UserManager.getInstance().logOutUser(SystemUtil.getIMEINormale(this), LoginUtils.getUserId(this), new TDLogoutCallback() {
                    @Override
                    public void onLogoutSuccess() {
                        loginverifyToLogin();
                    }

                    @Override
                    public void onLogoutFailed(int errorCode, String info) {
                        loginverifyToLogin();

                    }
                });
            } else {
                loginverifyToLogin();
            }
        }
    }

    private void loginverifyToLogin() {
        // hasDevice is false when the host list is null or empty and true otherwise; for example,
        // an empty list gives false.
        List<Host> hosts = TDDataSDK.getInstance().getHosts();
        boolean hasDevice = true;
        if(hosts == null || hosts.size() <= 0)
            hasDevice = false;
        Bundle bundle = new Bundle();
        // The two entries into the login screen set different from values, 4 here and 1 in
        // isNoLogin.
        bundle.putInt("from", 4);
        bundle.putBoolean("hasDevice", hasDevice);
        bundle.putString("uri", uri);
        bundle.putString("alarmId", alarmId);
        bundle.putInt("alarmTypeId", alarmTypeId);
        bundle.putLong("callTime", callTime);
        bundle.putInt("channelNo", channelNo);
        bundle.putInt("openType", openType);
        bundle.putString("hostId", hostId);
        bundle.putBoolean("isFromBack", isFromUnlockBridge);
        bundle.putInt("alarmType", alarmType);
        bundle.putLong("alarmUtcTime", alarmUtcTime);
        bundle.putInt("alarmSubTypeId", alarmSubTypeId);
        bundle.putInt("beforeAlarm", beforeAlarm);
        bundle.putInt("afterAlarm", afterAlarm);
        Postcard postcard = ARouter.getInstance().build("/usermodule/login/UMUserLoginActivity").with(bundle).withTransition(AnimConfig.SLIDE_IN_FROM_BOTTOM, AnimConfig.SLIDE_NO_ANIM);
        // Unlike the gesture branch, this activity is not finished in either case; it stays
        // beneath the login screen.
        if (isFromUnlockBridge) {
        	postcard.navigation(this, FROM_BACK_VERIFY);
        } else {
            postcard.navigation(this);
        }
        StatisticManager.getInstance().onEvent(this, "login", ViewMap.param("login_jump_login", "VALUE_LOGIN_JUMP_LOGIN_FINGER_ACCOUNT"));
        TDLogManager.getInstance().uploadAuthActionLog(this, false, "VALUE_LOGIN_JUMP_LOGIN_FINGER_ACCOUNT", "", 2, AppMacro.OPERATION_LOG_TITLE);
        // After navigating, this asks the SDK for all hosts using the device sort type stored for
        // this context.
        TDDataSDK.getInstance().getAllHostsBySortType(CLManagerDevUtil.getDevSortType(this));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any other outcome, such as a cancelled child, leaves this screen open, and onResume
        // starts fingerprint verification again.
        if (requestCode == FROM_BACK_VERIFY && resultCode == RESULT_OK) {
            setResult(RESULT_OK);
            finish();
        }
    }

    private void ExitApp() {
        AppRunUtil.exitApp();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // A first back press shows a toast and records its time; a second press within 2000 ms
        // exits the app. For example, presses at 10000 and 11500 differ by 1500, so the app exits;
        // a second press at 12500 differs by 2500, so the toast shows again and the time is reset.
        // Every other case returns true, so super.onKeyDown never runs and back never simply
        // closes this screen.
        if (keyCode == KeyEvent.KEYCODE_BACK) { //判断是否点击了返回键
            if ((System.currentTimeMillis() - lastBackPressTime) <= 2000) {
                ExitApp();
                return false; // 单击了两次
            } else {
                ToastUtils.showShort(BCLStringUtils.getString(R.string.cl_mainframe_whethertoquit));
                lastBackPressTime = System.currentTimeMillis();
                // 第一次单击返回键
            }
        }
        return true;
    }

    @Override
    public void isLogin() {
        // A device call the application has received takes precedence over the intent's id. The
        // flag is cleared and the id nulled so that the call is consumed only once.
        if (InitApplication.getInstance().isReceiveDNKDeviceCallMessage()) {
            dnkDeviceId = InitApplication.getInstance().getReceiveDNKDeviceId();
            InitApplication.getInstance().setReceiveDNKDeviceCallMessage(false);
            InitApplication.getInstance().setReceiveDNKDeviceId(null);
        }

        // A non-empty device id opens the home screen for the device call with openType 32;
        // otherwise the alarm extras are forwarded with isFromLogin set. Both routes clear the
        // task top.
        if (!TextUtils.isEmpty(dnkDeviceId)) {
            BCLLog.d("FPMFingerprintLoginActivity", "!TextUtils.isEmpty(dnkDeviceId)");
            ARouter.getInstance().build("/homemodule/homemodule/main/HMHomeActivity")
                    .withString("dnk_notification_type", "TUYA_LONG_BELL")
                    .withString("dnkDeviceId", dnkDeviceId)
                    .withString("googleAlexaClientId", googleAlexaClientId)
                    .withString("confirmData", confirmData)
                    .withInt("openType", 32)
                    .withFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP)
                    .navigation(this);
        } else {
            ARouter.getInstance().build("/homemodule/homemodule/main/HMHomeActivity")
                    .withString("uri", uri)
                    .withString("alarmId", alarmId)
                    .withInt("alarmTypeId", alarmTypeId)
                    .withInt("openType", openType)
                    .withString("hostId", hostId)
                    .withLong("callTime", callTime)
                    .withInt("channelNo", channelNo)
                    .withBoolean("isFromLogin", true)
                    .withInt("alarmType", alarmType)
                    .withLong("alarmUtcTime", alarmUtcTime)
                    .withInt("alarmSubTypeId", alarmSubTypeId)
                    .withInt("beforeAlarm", beforeAlarm)
                    .withInt("afterAlarm", afterAlarm)
                    .withString("googleAlexaClientId", googleAlexaClientId)
                    .withString("confirmData", confirmData)
                    .withFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP)
                    .navigation(this);
        }
        // Finishes in both branches, so this screen is not left beneath the home screen.
        finish();

    }

    @Override
    public void isNoLogin() {
        // Opens password login with from set to 1 and all extras forwarded, then finishes this
        // screen and records the jump for statistics and the auth action log.
        Bundle bundle = new Bundle();
        bundle.putInt("from", 1);
        bundle.putString("uri", uri);
        bundle.putString("alarmId", alarmId);
        bundle.putInt("alarmTypeId", alarmTypeId);
        bundle.putInt("openType", openType);
        bundle.putString("hostId", hostId);
        bundle.putLong("callTime", callTime);
        bundle.putInt("channelNo", channelNo);
        bundle.putBoolean("isFromBack", isFromUnlockBridge);
        bundle.putInt("alarmType", alarmType);
        bundle.putLong("alarmUtcTime", alarmUtcTime);
        bundle.putInt("alarmSubTypeId", alarmSubTypeId);
        bundle.putInt("beforeAlarm", beforeAlarm);
        bundle.putInt("afterAlarm", afterAlarm);
        bundle.putString("googleAlexaClientId", googleAlexaClientId);
        bundle.putString("confirmData", confirmData);
        ARouter.getInstance().build("/usermodule/login/UMUserLoginActivity").with(bundle).withTransition(AnimConfig.SLIDE_IN_FROM_BOTTOM, AnimConfig.SLIDE_NO_ANIM).navigation(this);
        finish();
        StatisticManager.getInstance().onEvent(this, "login", ViewMap.param("login_jump_login", "VALUE_LOGIN_JUMP_LOGIN_FINGER_LOGIN_FAILED"));
        TDLogManager.getInstance().uploadAuthActionLog(this, false, "VALUE_LOGIN_JUMP_LOGIN_FINGER_LOGIN_FAILED", "", 2, AppMacro.OPERATION_LOG_TITLE);
    }

    @Override
    public void showLongToast(int resId) {
        ToastUtils.showLong(resId);
    }

    @Override
    public void onAuthenticationError(CharSequence errString) {
        ToastUtils.showShort(errString);
        if (fingerPrintDialog != null) {
            //异常情况直接关闭提示弹窗
            fingerPrintDialog.dismiss();
        }

    }

    @Override
    public void onAuthenticationHelpFingerprintUp() {
        // Resets the hint to the neutral colour and the prompt to verify an existing fingerprint,
        // undoing the red failure state.
        verifyHintTxt.setTextColor(getResources().getColor(R.color.colorTextTitle));
        verifyHintTxt.setText(BCLStringUtils.getString(R.string.cl_verify_existing_fingerprints));
    }

    @Override
    public void onAuthenticationSucceeded() {
        // The dialog is dismissed before routing, because gotoJump may finish this activity.
        if (fingerPrintDialog != null) {
            fingerPrintDialog.dismiss();
        }
        gotoJump();
    }

    @Override
    public void onAuthenticationFailed() {
        // A failed match only turns the hint red; the dialog stays open.
        verifyHintTxt.setTextColor(getResources().getColor(R.color.red));
        verifyHintTxt.setText(BCLStringUtils.getString(R.string.cl_verify_failed));
    }

    @Override
    public void finishView() {
        finish();
    }

    @Override
    protected void onDestroy() {
        // The fingerprint operation is cancelled before the base class tears down the activity.
        if(presenter != null) {
			presenter.cancelFingerPrint();
		}
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }


    @Override
    protected void onDetach() {
        // Forwards detach to the presenter when one exists.
        if(presenter != null) {
            presenter.onDetach();
        }
    }

    @Override
    public boolean setStatusBarImmersion() {
        // Returns true to request an immersive status bar from the base activity.
        return true;
    }
}
