/*
 * Unlock screen that checks a drawn gesture pattern against the saved one and then routes the user
 * on. The intent extras read in initVariables describe the alarm or device call that opened the
 * app, and they are forwarded to the home, fingerprint or login screen chosen after the check.
 * Wrong attempts are counted in failedCount. The sixth starts a 60-second CountDownTimer and sets
 * a saved lock flag through CommonUtil, which loadData reads on the next launch to resume the
 * lockout. When the screen is opened with isFromBack, the outcome goes back to the caller through
 * setResult and onActivityResult instead of a fresh navigation to home.
 */
package com.mobile.fingerprintmodule.gesture.view;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.launcher.ARouter;
import com.blankj.utilcode.util.ThreadUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.mobile.basesdk.callback.TDLogoutCallback;
import com.mobile.commonlibrary.business.dnkDeviceModule.UserManager;
import com.mobile.commonlibrary.business.homeModule.provider.HomeProvider;
import com.mobile.commonlibrary.common.common.AnimConfig;
import com.mobile.commonlibrary.common.common.AppMacro;
import com.mobile.commonlibrary.common.common.TDLogManager;
import com.mobile.commonlibrary.common.common.ViewMap;
import com.mobile.commonlibrary.common.init.InitApplication;
import com.mobile.commonlibrary.common.mvp.base.BaseActivity;
import com.mobile.commonlibrary.common.utils.AppRunUtil;
import com.mobile.commonlibrary.common.utils.CLManagerDevUtil;
import com.mobile.commonlibrary.common.utils.CommonUtil;
import com.mobile.commonlibrary.common.utils.LoginUtils;
import com.mobile.commonlibrary.common.utils.SystemUtil;
import com.mobile.commonlibrary.common.widget.LockView;
import com.mobile.fingerprintmodule.R;
import com.mobile.fingerprintmodule.gesture.contract.FPMGestureLoginContract;
import com.mobile.fingerprintmodule.gesture.presenter.FPMGestureLoginPresenter;
import com.mobile.fingerprintmodule.wight.FPMLoginModelSelectDialog;
import com.mobile.tddatasdk.sdk.TDDataSDK;
import com.dranonix.bclloglibrary.core.BCLLog;
import com.dranonix.bclstring.BCLStringUtils;
import com.dranonix.statisticmodule.manager.StatisticManager;

public class FPMGestureLoginActivity extends BaseActivity implements FPMGestureLoginContract.FPMGestureLoginView, LockView.CallBack, View.OnClickListener {
    private LockView lockView;
    /**
     * 提示文字
     */
    private TextView tvSettingGestureText;
    /**
     * 早先开始值
     */
    private int unLockStart = 0;
    /**
     * 延时时间(ms)
     */
    private long unLockEnd = 200;
    /**
     * Link that opens the bottom dialog listing the other verification methods.
     */
    private TextView tvOtherVerify;
    /**
     * 标识是否是被其他页面拉起校验，生物识别通过后跳转回被拉起的页面
     */
    private boolean isFromUnlockBridge = false;
    /**
     * Root layout, used only as the anchor the method-selection dialog is shown against.
     */
    private RelativeLayout mRlLayout;
    /**
     * Time of the last back press that showed the quit hint, or 0 when there has been none yet.
     */
    private long lastBackPressTime = 0;

    private static final int LOGIN_ERROR_DEFAULT_CONTENT = 6;   // 错误提交默认值
    /**
     * Holds whichever lockout timer was started last, so onDestroy can cancel it.
     */
    private CountDownTimer timeCount;           // 倒计时类
    /**
     * Reaches 6 on the sixth wrong pattern. loadData also sets it to 6 when a saved lock is found,
     * and a timer's onFinish sets it back to 0.
     */
    private int failedCount = 0;                // 错试次数

    private FPMGestureLoginPresenter presenter;

    /**
     * Launch mode from the intent. The value 32 makes gotoJump skip the presenter and call isLogin
     * directly, and isLogin itself sends 32 for device calls.
     */
    private int openType;
    private String uri;               // 唤起报警消息
    private String alarmId;
    private int alarmTypeId;
    private String hostId;
    private int channelNo;
    private int alarmType;
    private long alarmUtcTime;
    private int alarmSubTypeId;
    private String dnkDeviceId;
    private int beforeAlarm;
    private int afterAlarm;
    private String googleAlexaClientId;
    private String confirmData;
    private long callTime;
    /**
     * Request code for screens started on a caller's behalf. onActivityResult forwards only
     * results that carry it.
     */
    private static final int FROM_BACK_VERIFY = 2;

    @Override
    protected void initVariables() {
        Intent intent = getIntent();
        // Missing extras fall back to false, 0 or null, so a plain launch goes through gotoJump
        // rather than returning a result.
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
    protected void initPresenter() {
        presenter = new FPMGestureLoginPresenter(this, context);
    }

    @Override
    public int getLayout() {
        return R.layout.activity_lmgesture;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        mRlLayout = (RelativeLayout) findViewById(R.id.rl_layout);
        lockView = (LockView) findViewById(R.id.lock_view);
        tvSettingGestureText = findViewById(R.id.tv_setting_gesture_text);
        tvOtherVerify = findViewById(R.id.txt_other_verify);
    }

    @Override
    protected void loadData() {
        // The lock survives only as a boolean, so a restored lockout always restarts a full 60
        // seconds, not the time that was left. Example: the user is locked at the sixth failure
        // and reopens the app 40 seconds later; they still wait another 60.
        boolean isLock = CommonUtil.isGestureLock(this);
        if (isLock) {
            failedCount = LOGIN_ERROR_DEFAULT_CONTENT;
            // The interval is 1 s and onTick is empty. Only onFinish matters: it clears the saved
            // flag, restores the normal prompt text and sets failedCount to 0.
            timeCount = new CountDownTimer(1 * 60 * 1000, 1 * 1000) {

                @Override
                public void onTick(long millisUntilFinished) {

                }

                @Override
                public void onFinish() {
                    ThreadUtils.runOnUiThread(() -> {
                        CommonUtil.setGestureLock(FPMGestureLoginActivity.this, false);
                        tvSettingGestureText.setTextColor(getResources().getColor(R.color.colorTextTitle));
                        tvSettingGestureText.setText(BCLStringUtils.getString(R.string.cl_setting_gesture_password_texttip));
                    });

                    failedCount = 0;
                    cancel();
                }
            };
            timeCount.start();

            // Written again here so the flag stays set while this restored countdown runs.
            CommonUtil.setGestureLock(this, true);
            tvSettingGestureText.setTextColor(getResources().getColor(R.color.setting_gesture_rederror));
            tvSettingGestureText.setText(BCLStringUtils.getString(R.string.cl_gesture_vertify_locked));
        }
    }

    @Override
    protected void addListener() {
        lockView.setCallBack(this);
        tvOtherVerify.setOnClickListener(this);
    }

    @Override
    public void onFinish(String password) {
        // Null when no pattern has been saved, which leads to the "no pattern set" toast further
        // down.
        String userPwd = CommonUtil.getGesturePassword(FPMGestureLoginActivity.this);
        // A pattern shorter than 3 characters is rejected without counting as a failed attempt.
        if (password.length() < 3) {
            lockView.setError();
            ToastUtils.showShort(BCLStringUtils.getString(R.string.cl_setting_gesture_password_toasttip));
            resetLockView();
        } else {
            if (userPwd != null) {
                if (userPwd.equals(password)) {
                    // A correct pattern clears any saved lock flag before routing.
                    CommonUtil.setGestureLock(FPMGestureLoginActivity.this, false);

                    if (isFromUnlockBridge) {
                        // Looks up the home service by route. The device live view opens only when
                        // the home activity already exists; in every other case the caller just
                        // gets RESULT_OK.
                        HomeProvider mHomeProvider = (HomeProvider) ARouter.getInstance().build("/homemodule/homeservice").navigation();
                        if (mHomeProvider != null) {
                            if (mHomeProvider.activityIsExit()) {
                                // A call that arrived while the screen was locked is stored on the
                                // application object. It takes precedence over the intent's
                                // dnkDeviceId and is cleared so it is handled only once.
                                if (InitApplication.getInstance().isReceiveDNKDeviceCallMessage()) {
                                    dnkDeviceId = InitApplication.getInstance().getReceiveDNKDeviceId();
                                    InitApplication.getInstance().setReceiveDNKDeviceCallMessage(false);
                                    InitApplication.getInstance().setReceiveDNKDeviceId(null);
                                }

                                if (!TextUtils.isEmpty(dnkDeviceId)){
                                    BCLLog.d("FPMGestureLoginActivity","!TextUtils.isEmpty(dnkDeviceId)");
                                    ARouter.getInstance().build("/dnkdevicemodule/DNKRealPlayActivity")
                                            .withString("deviceId", dnkDeviceId)
                                            .withFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP)
                                            .navigation(this);
                                }
                            }
                        }
                        // Reached on every successful bridge check, whether or not the live view
                        // was opened, so the caller can resume.
                        setResult(RESULT_OK);
                        finish();
                    } else {
                        gotoJump();
                    }
                } else {
                    // 密码验证失败，验证次数+1
                    lockView.setError();
                    failedCount = failedCount + 1;
                    // 等于LOGIN_ERROR_DEFAULT_CONTENT，启动倒计时
                    if (failedCount == LOGIN_ERROR_DEFAULT_CONTENT) {
                        // The test above uses equality, so this runs once, on exactly the sixth
                        // failure. Example: failures 1 to 5 only show the red error text, while
                        // the sixth also starts the 60-second lockout.
                        timeCount = new CountDownTimer(1 * 60 * 1000, 1 * 1000) {

                            @Override
                            public void onTick(long millisUntilFinished) {

                            }

                            @Override
                            public void onFinish() {
                                ThreadUtils.runOnUiThread(() -> {
                                    CommonUtil.setGestureLock(FPMGestureLoginActivity.this, false);
                                    tvSettingGestureText.setTextColor(getResources().getColor(R.color.colorTextTitle));
                                    tvSettingGestureText.setText(BCLStringUtils.getString(R.string.cl_setting_gesture_password_texttip));
                                });

                                failedCount = 0;
                                cancel();
                            }
                        };
                        timeCount.start();

                        // Saving the flag lets loadData resume the lockout if the screen is
                        // reopened before this timer ends.
                        CommonUtil.setGestureLock(FPMGestureLoginActivity.this, true);
                    }

                    // Runs for every wrong pattern, including the one that triggers the lock.
                    tvSettingGestureText.setTextColor(getResources().getColor(R.color.setting_gesture_rederror));
                    tvSettingGestureText.setText(BCLStringUtils.getString(R.string.cl_setting_gesture_password_erropasswordtip));
                    Animation shake = AnimationUtils.loadAnimation(FPMGestureLoginActivity.this, R.anim.shake_left);
                    tvSettingGestureText.startAnimation(shake);
                    resetLockView();
                }
            } else {
                ToastUtils.showShort(BCLStringUtils.getString(R.string.cl_setting_gesture_password_ussetpassword));
                resetLockView();
            }
        }
    }

    /**
     * 重置LockView
     */
    private void resetLockView() {
        // The Handler is bound to the calling thread's looper. Its callback returns false, so the
        // Handler's own handleMessage also runs, and that does nothing for a plain Handler.
        Handler mHanlder = new Handler(msg -> {
            lockView.resetView();
            return false;
        });
        // The message uses unLockStart (0) as its code and unLockEnd (200 ms) as its delay. An
        // error pattern therefore stays visible for 200 ms before resetView clears it.
        mHanlder.sendEmptyMessageDelayed(unLockStart, unLockEnd);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.txt_other_verify) {   // 其他验证方式
            BCLLog.printActionLog("Click other authentication methods");
            // The dialog passes the chosen index to gotoOther, which acts only on indices 1 and 3.
            new FPMLoginModelSelectDialog(this, 2, this::gotoOther)
                    .showBottom(mRlLayout);
        }
    }

    /**
     * 跳转其他界面
     */
    private void gotoOther(int index) {
        // While the user is locked out (6 failures), the saved flag is left set, so switching to
        // another method does not lift the gesture lockout on the next launch.
        if (failedCount < LOGIN_ERROR_DEFAULT_CONTENT) {
            CommonUtil.setGestureLock(this, false);
        }

        if (index == 1) {       // 指纹
            // Forwards the alarm extras and the bridge flag to the fingerprint screen.
            Postcard mPostcard = ARouter.getInstance().build("/fingerprintmodule/FPMFingerprintLoginActivity")
                    .withString("uri", uri)
                    .withString("alarmId", alarmId)
                    .withInt("alarmTypeId", alarmTypeId)
                    .withInt("openType", openType)
                    .withString("hostId", hostId)
                    .withLong("callTime", callTime)
                    .withInt("channelNo", channelNo)
                    .withInt("alarmType", alarmType)
                    .withLong("alarmUtcTime", alarmUtcTime)
                    .withInt("alarmSubTypeId", alarmSubTypeId)
                    .withInt("beforeAlarm", beforeAlarm)
                    .withInt("afterAlarm", afterAlarm)
                    .withBoolean("isFromBack", isFromUnlockBridge);
            // From the bridge, the fingerprint screen is started for a result so that its success
            // comes back through onActivityResult. Otherwise control is handed over and this
            // screen closes.
            if (isFromUnlockBridge) {
                mPostcard.navigation(this, FROM_BACK_VERIFY);
            } else {
                mPostcard.navigation(this);
                finish();
            }
        } else if (index == 3) {  //  切换帐号
            // 先注销之前的账号
            if (TDDataSDK.getInstance().isLogin()){
                // Both outcomes continue to the login screen, so a failed logout does not stop the
                // account switch.
                UserManager.getInstance().logOutUser(SystemUtil.getIMEINormale(FPMGestureLoginActivity.this), LoginUtils.getUserId(FPMGestureLoginActivity.this), new TDLogoutCallback() {
                    @Override
                    public void onLogoutSuccess() {
                        loginverifyToLogin();
                    }

                    @Override
                    public void onLogoutFailed(int errorCode, String message) {
                        loginverifyToLogin();
                    }
                });
            }else {
                loginverifyToLogin();
            }
        }
    }

    /**
     * Opens login with from = 4 and the same alarm extras, records the switch in statistics and
     * the auth log, then asks the SDK for all hosts sorted by the saved device sort type. Unlike
     * isNoLogin, it does not call finish.
     */
    private void loginverifyToLogin(){
        Bundle bundle = new Bundle();
        bundle.putInt("from", 4);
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

        Postcard postcard = ARouter.getInstance().build("/usermodule/login/UMUserLoginActivity")
                .with(bundle)
                .withTransition(AnimConfig.SLIDE_IN_FROM_BOTTOM,
                        AnimConfig.SLIDE_NO_ANIM);
        // Bridge launches are started for a result with FROM_BACK_VERIFY, so a successful login is
        // forwarded to the caller.
        if (isFromUnlockBridge) {
            postcard.navigation(this, FROM_BACK_VERIFY);
        } else {
            postcard.navigation(this);
        }
        StatisticManager.getInstance().onEvent(this, "login",
                ViewMap.param("login_jump_login", "VALUE_LOGIN_JUMP_LOGIN_GESTURE_ACCOUNT"));

        TDLogManager.getInstance().uploadAuthActionLog(this, false, "VALUE_LOGIN_JUMP_LOGIN_GESTURE_ACCOUNT", "", 2, AppMacro.OPERATION_LOG_TITLE);

        TDDataSDK.getInstance().getAllHostsBySortType(CLManagerDevUtil.getDevSortType(this));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK from a FROM_BACK_VERIFY launch is forwarded. Any other result leaves
        // this screen open.
        if (requestCode == FROM_BACK_VERIFY && resultCode == RESULT_OK) {
            setResult(RESULT_OK);
            finish();
        }
    }

    /**
     * 跳转路由
     */
    private void gotoJump() {
        // openType 32 skips the presenter's login check and routes straight to home. Other types
        // ask the presenter, and isLogin and isNoLogin are this view's callbacks for its answer.
        if (openType != 32) {
            if (presenter != null) {
                presenter.isLogin();
            }
        } else {
            isLogin();
        }
    }

    @Override
    public void isLogin() {
        // Same pending-call handoff as on the bridge path: a call stored on the application object
        // replaces dnkDeviceId and is then cleared.
        if (InitApplication.getInstance().isReceiveDNKDeviceCallMessage()) {
            dnkDeviceId = InitApplication.getInstance().getReceiveDNKDeviceId();
            InitApplication.getInstance().setReceiveDNKDeviceCallMessage(false);
            InitApplication.getInstance().setReceiveDNKDeviceId(null);
        }

        if (!TextUtils.isEmpty(dnkDeviceId)){
            BCLLog.d("FPMGestureLoginActivity","!TextUtils.isEmpty(dnkDeviceId)");
            // A device call opens home with only the device-call extras and openType 32. The alarm
            // extras are not sent in this branch.
            ARouter.getInstance().build("/homemodule/homemodule/main/HMHomeActivity")
                    .withString("dnk_notification_type", "TUYA_LONG_BELL")
                    .withString("dnkDeviceId", dnkDeviceId)
                    .withString("googleAlexaClientId", googleAlexaClientId)
                    .withString("confirmData", confirmData)
                    .withInt("openType", 32)
                    .withFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP)
                    .navigation(this);
        }else {
            // Otherwise home receives every alarm extra plus isFromLogin set to true. Both
            // branches use NEW_TASK | CLEAR_TOP, and this screen finishes either way.
            ARouter.getInstance().build("/homemodule/homemodule/main/HMHomeActivity")
                    .withString("uri", uri)
                    .withString("alarmId", alarmId)
                    .withInt("openType", openType)
                    .withString("hostId", hostId)
                    .withInt("alarmTypeId", alarmTypeId)
                    .withBoolean("isFromLogin", true)
                    .withLong("callTime", callTime)
                    .withInt("channelNo", channelNo)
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

        finish();
    }

    @Override
    public void isNoLogin() {
        // Login route for when the presenter reports no logged-in user. from = 1 marks the gesture
        // path. Unlike loginverifyToLogin, it never starts for a result and always finishes this
        // screen before logging the failed-login event.
        Bundle bundle = new Bundle();
        bundle.putInt("from", 1);
        bundle.putString("uri", uri);
        bundle.putString("alarmId", alarmId);
        bundle.putInt("alarmTypeId", alarmTypeId);
        bundle.putString("hostId", hostId);
        bundle.putInt("openType", openType);
        bundle.putLong("callTime", callTime);
        bundle.putInt("channelNo", channelNo);
        bundle.putBoolean("isFromBack",isFromUnlockBridge);
        bundle.putInt("alarmType", alarmType);
        bundle.putLong("alarmUtcTime", alarmUtcTime);
        bundle.putInt("alarmSubTypeId", alarmSubTypeId);
        bundle.putInt("beforeAlarm", beforeAlarm);
        bundle.putInt("afterAlarm", afterAlarm);
        bundle.putString("googleAlexaClientId", googleAlexaClientId);
        bundle.putString("confirmData", confirmData);

        ARouter.getInstance().build("/usermodule/login/UMUserLoginActivity")
                .with(bundle)
                .withTransition(AnimConfig.SLIDE_IN_FROM_BOTTOM,
                        AnimConfig.SLIDE_NO_ANIM)
                .navigation(this);
        finish();
        StatisticManager.getInstance().onEvent(this, "login",
                ViewMap.param("login_jump_login", "VALUE_LOGIN_JUMP_LOGIN_GESTURE_LOGIN_FAILED"));

        TDLogManager.getInstance().uploadAuthActionLog(this, false,
                "VALUE_LOGIN_JUMP_LOGIN_GESTURE_LOGIN_FAILED", "", 2, AppMacro.OPERATION_LOG_TITLE);
    }

    @Override
    public void finishView() {
        finish();
    }

    @Override
    public void showLongToast(int toastId) {
        ToastUtils.showLong(toastId);
    }

    @Override
    public boolean isLocked() {
        // 6 is the value of LOGIN_ERROR_DEFAULT_CONTENT. From the sixth failure until a timer
        // resets failedCount, every check shows the locked text and a toast and returns true.
        if (failedCount >= 6) {
            tvSettingGestureText.setTextColor(getResources().getColor(R.color.setting_gesture_rederror));
            tvSettingGestureText.setText(BCLStringUtils.getString(R.string.cl_gesture_vertify_locked));
            ToastUtils.showShort(BCLStringUtils.getString(R.string.cl_gesture_vertify_locked));
            return true;
        }
        return false;
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    // 退出系统
    private void ExitApp() {
        AppRunUtil.exitApp();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Two back presses within 2000 ms exit the app, and the first press only shows a hint.
        // Since lastBackPressTime starts at 0, the first press is never inside the window.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if ((System.currentTimeMillis() - lastBackPressTime) <= 2000L) {
                ExitApp();
                return false;
            } else {
                ToastUtils.showShort(BCLStringUtils.getString(R.string.cl_mainframe_whethertoquit));
                lastBackPressTime = System.currentTimeMillis();
            }
        }
        // Returning true consumes every key-down, so back never takes the default finish path.
        // Only the double press exits.
        return true;
    }

    @Override
    protected void onDestroy() {
        // Cancelling keeps onFinish from touching views after destroy. The saved lock flag stays
        // set, so loadData restarts the lockout next time.
        if (timeCount != null) {
            timeCount.cancel();
            timeCount = null;
        }

        super.onDestroy();
    }

    /**
     * On finish it only sets failedCount to 0 and stops itself. Unlike the anonymous timers above,
     * it neither clears the saved lock flag nor restores the prompt text.
     */
    private class TimeCount extends CountDownTimer {
        TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            // 计时结束，重置错误次数
            failedCount = 0;
            cancel();
        }

        @Override
        public void onTick(long millisUntilFinished) {

        }
    }

    @Override
    protected void onDetach() {
        // Detaches the presenter when the base activity detaches.
        if (presenter != null) {
            presenter.onDetach();
        }
    }

    @Override
    public boolean setStatusBarImmersion() {
        return true;
    }

}
