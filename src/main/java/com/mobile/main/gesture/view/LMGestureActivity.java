/*
 * Gesture-pattern unlock screen. Intent extras read in initVariables are passed on to whichever
 * screen comes next: home, fingerprint or login. LockView hands each drawn pattern to onFinish,
 * which compares it with the stored gesture password. Six mismatches start a 60-second TimeCount
 * and set a persistent lock flag, which loadData restores on a new launch and isLocked reports. A
 * match returns RESULT_OK when the screen was started with isFromBack, or goes to gotoJump, where
 * the presenter may log in again before it calls isLogin or isNoLogin. Screens started with
 * FROM_BACK_VERIFY pass their RESULT_OK back through onActivityResult.
 */
package com.mobile.main.gesture.view;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.launcher.ARouter;
import com.blankj.utilcode.util.ToastUtils;
import com.mobile.basesdk.callback.TDLogoutCallback;
import com.mobile.commonlibrary.business.dnkDeviceModule.UserManager;
import com.mobile.commonlibrary.common.common.AnimConfig;
import com.mobile.commonlibrary.common.common.User;
import com.mobile.commonlibrary.common.mvp.base.BaseActivity;
import com.mobile.commonlibrary.common.utils.AppRunUtil;
import com.mobile.commonlibrary.common.utils.CLManagerDevUtil;
import com.mobile.commonlibrary.common.utils.CommonUtil;
import com.mobile.commonlibrary.common.utils.LoginUtils;
import com.mobile.commonlibrary.common.utils.SystemUtil;
import com.mobile.commonlibrary.common.widget.LockView;
import com.mobile.main.R;
import com.mobile.main.common.widget.dialog.LMLoginModelSelectDialog;
import com.mobile.main.gesture.contract.LMGestureContract;
import com.mobile.main.gesture.presenter.LMGesturePresenter;
import com.mobile.tddatasdk.sdk.TDDataSDK;
import com.dranonix.bclloglibrary.core.BCLLog;
import com.dranonix.bclstring.BCLStringUtils;

public class LMGestureActivity extends BaseActivity implements LMGestureContract.LMGestureView, LockView.CallBack, View.OnClickListener {

    private LockView lockView;
    private RelativeLayout mRlLayout;
    private LMGesturePresenter presenter;
    /**
     * The fields from uri to hostId only carry the launching intent's extras through to the next
     * screen.
     */
    private String uri;
    private String alarmId;
    private int alarmTypeId;
    private long callTime;
    private int channelNo;
    private String hostId;
    private TextView tvSettingGestureText;
    private TextView tvOtherVerify;
    /**
     * Used as the message code for resetLockView, and unLockEnd is the delay before the pattern
     * clears, in milliseconds.
     */
    private int unLockStart = 0;
    private long unLockEnd = 200;


    private TimeCount timeCount;
    private int openType;

    /**
     * Taken from the "isFromBack" extra. When true, a successful unlock returns RESULT_OK instead
     * of opening the home page.
     */
    private boolean isFromUnlockBridge = false;
    private long lastBackPressTime = 0;
    /**
     * Request code for screens whose RESULT_OK must be passed back through this screen.
     */
    private static final int FROM_BACK_VERIFY = 2;

    @Override
    protected void initVariables() {
        Intent intent = getIntent();
        isFromUnlockBridge = intent.getBooleanExtra("isFromBack", false);
        uri = intent.getStringExtra("uri");
        openType = intent.getIntExtra("openType", 0);
        alarmId = intent.getStringExtra("alarmId");
        alarmTypeId = intent.getIntExtra("alarmTypeId", 0);
        hostId = intent.getStringExtra("hostId");
        callTime = intent.getLongExtra("callTime", 0);
        channelNo = intent.getIntExtra("channelNo", 0);
    }

    @Override
    protected void initPresenter() {
        presenter = new LMGesturePresenter(this, context);
    }

    @Override
    public int getLayout() {
        return R.layout.activity_lmgesture;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        mRlLayout = (RelativeLayout) findViewById(R.id.rl_layout);
        lockView = (LockView) findViewById(R.id.lock_view);
        tvSettingGestureText = (TextView) findViewById(R.id.tv_setting_gesture_text);
        tvOtherVerify = (TextView) findViewById(R.id.txt_other_verify);
    }

    /**
     * Counts mismatched patterns. At 6 or more, isLocked reports a lockout until
     * TimeCount.onFinish resets it to 0.
     */
    private int failedCount = 0;

    @Override
    protected void loadData() {
        // A lock flag that survives from an earlier lockout puts the screen straight into the
        // locked state. The countdown restarts at the full 60 seconds, not at the time that
        // remained.
        if (CommonUtil.isGestureLock(this)) {
            failedCount = 6;
            timeCount = new TimeCount(60000, 1000);
            timeCount.start();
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
        String gesturePassword = CommonUtil.getGesturePassword(this);
        // A pattern string shorter than 3 characters is rejected without counting as a failure.
        if (password.length() < 3) {
            lockView.setError();
            ToastUtils.showShort(BCLStringUtils.getString(R.string.cl_setting_gesture_password_toasttip));
            resetLockView();
        } else {

            if (gesturePassword != null) {
                if (gesturePassword.equals(password)) {
                    CommonUtil.setGestureLock(this, false);
                    if (isFromUnlockBridge) {
                        setResult(RESULT_OK);
                        finish();
                    } else {
                        gotoJump();
                    }

                } else {
                    lockView.setError();
                    // The timer starts exactly when the count reaches 6, so later mismatches do
                    // not restart it.
                    failedCount++;
                    if (failedCount == 6) {
                        timeCount = new TimeCount(60000, 1000);
                        timeCount.start();
                        CommonUtil.setGestureLock(this, true);
                    }
                    tvSettingGestureText.setTextColor(getResources().getColor(R.color.setting_gesture_rederror));
                    tvSettingGestureText.setText(BCLStringUtils.getString(R.string.cl_setting_gesture_password_erropasswordtip));
                    Animation animation = AnimationUtils.loadAnimation(this, R.anim.shake_left);
                    tvSettingGestureText.startAnimation(animation);
                    resetLockView();
                }
            } else {
                ToastUtils.showShort(BCLStringUtils.getString(R.string.cl_setting_gesture_password_ussetpassword));
                resetLockView();
            }
        }
    }

    /**
     * Clears the error drawing 200 ms later, so the red state stays visible briefly. The Handler
     * is bound to the calling thread's looper.
     */
    private void resetLockView() {
        Handler handler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                lockView.resetView();
                return false;
            }
        });
        handler.sendEmptyMessageDelayed(unLockStart, unLockEnd);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.txt_other_verify) {
            BCLLog.a("Click other authentication methods");
            // Opens the mode-selection dialog with mode 2, and the chosen mode comes back through
            // gotoOther.
            LMLoginModelSelectDialog lmLoginModelSelectDialog = new LMLoginModelSelectDialog(this, 2, this::gotoOther);
            lmLoginModelSelectDialog.showBottom(mRlLayout);
        }
    }

    /**
     * The lock flag is cleared before leaving for another method, unless a lockout is running, so
     * the lockout outlasts it. Only 1 and 3 navigate.
     */
    private void gotoOther(int loginModel) {
        if (failedCount < 6) {
            CommonUtil.setGestureLock(LMGestureActivity.this, false);
        }
        // 1: fingerprint, 3: switch user
        if (loginModel == 1) {
            // The fingerprint screen gets the same extras. With isFromBack it is started for a
            // result, so its RESULT_OK reaches onActivityResult; otherwise this screen finishes.
            Postcard postcard = ARouter.getInstance().build("/lunchmodule/fingerprint/LMFingerprintActivity")
                    .withString("uri", uri)
                    .withString("alarmId", alarmId)
                    .withInt("alarmTypeId", alarmTypeId)
                    .withInt("openType", openType)
                    .withString("hostId", hostId)
                    .withLong("callTime", callTime)
                    .withInt("channelNo", channelNo)
                    .withBoolean("isFromBack", isFromUnlockBridge);
            if (isFromUnlockBridge) {
                postcard.navigation(LMGestureActivity.this, FROM_BACK_VERIFY);
            } else {
                postcard.navigation(LMGestureActivity.this);
                finish();
            }
        } else if (loginModel == 3) {
            // When the SDK reports a session, the remote logout runs first, and either outcome
            // goes on to login. If no user is stored, nothing happens.
            if (TDDataSDK.getInstance().isLogin()) {
                User user = LoginUtils.getUserInfo(this);
                if (null == user) {
                    return;
                }
                String deviceId = SystemUtil.getIMEINormale(context);
                UserManager.getInstance().logOutUser(deviceId, user.getStrId(), new TDLogoutCallback() {
                    @Override
                    public void onLogoutSuccess() {
                        loginverifyToLogin();
                    }

                    @Override
                    public void onLogoutFailed(int errorCode, String msg) {
                        loginverifyToLogin();
                    }
                });
            } else {
                loginverifyToLogin();
            }
        }
    }

    /**
     * Opens login with "from" set to 4, where isNoLogin uses 1, and passes isFromBack along. This
     * screen is not finished here.
     */
    private void loginverifyToLogin() {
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
        Postcard postcard = ARouter.getInstance().build("/usermodule/login/UMUserLoginActivity")
                .with(bundle)
                .withTransition(AnimConfig.SLIDE_IN_FROM_BOTTOM, AnimConfig.SLIDE_NO_ANIM);
        if (isFromUnlockBridge) {
            postcard.navigation(LMGestureActivity.this, FROM_BACK_VERIFY);
        } else {
            postcard.navigation(LMGestureActivity.this);
        }
        // Requests the host list in the saved sort order after the navigation call.
        TDDataSDK.getInstance().getAllHostsBySortType(CLManagerDevUtil.getDevSortType(LMGestureActivity.this));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Only a RESULT_OK on FROM_BACK_VERIFY is passed up. Any other result leaves this screen
        // open.
        if (requestCode == FROM_BACK_VERIFY && resultCode == RESULT_OK) {
            setResult(RESULT_OK);
            finish();
        }
    }


    private void gotoJump() {
        // An openType of 32 skips the presenter's login and goes straight to the home page.
        if (openType != 32) {
            presenter.isLogin();
        } else {
            isLogin();
        }
    }

    @Override
    public void isLogin() {
        // Clears the activities above the home screen. Only uri, alarmId, openType and hostId are
        // forwarded; alarmTypeId, callTime and channelNo are not.
        ARouter.getInstance().build("/homemodule/homemodule/main/HMHomeActivity")
                .withString("uri", uri)
                .withString("alarmId", alarmId)
                .withInt("openType", openType)
                .withString("hostId", hostId).withFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP)
                .navigation(this);
        finish();
    }

    @Override
    public void isNoLogin() {
        // Called by the presenter after a logout. It opens login with "from" set to 1 and no
        // isFromBack extra, then closes this screen.
        Bundle bundle = new Bundle();
        bundle.putInt("from", 1);
        bundle.putString("uri", uri);
        bundle.putString("alarmId", alarmId);
        bundle.putInt("alarmTypeId", alarmTypeId);
        bundle.putString("hostId", hostId);
        bundle.putLong("callTime", callTime);
        bundle.putInt("channelNo", channelNo);
        bundle.putInt("openType", openType);

        ARouter.getInstance().build("/usermodule/login/UMUserLoginActivity").with(bundle)
                .withTransition(AnimConfig.SLIDE_IN_FROM_BOTTOM, AnimConfig.SLIDE_NO_ANIM).navigation(this);
        finish();
    }

    @Override
    public void finishView() {
        finish();
    }

    @Override
    public void showLongToast(int resId) {
        ToastUtils.showLong(BCLStringUtils.getString(resId));
    }

    @Override
    public boolean isLocked() {
        // Counts of 6 or more show the locked message in red and as a toast before returning true.
        if (failedCount >= 6) {
            tvSettingGestureText.setTextColor(getResources().getColor(R.color.setting_gesture_rederror));
            tvSettingGestureText.setText(BCLStringUtils.getString(R.string.cl_gesture_vertify_locked));
            ToastUtils.showShort(BCLStringUtils.getString(R.string.cl_gesture_vertify_locked));
            return true;
        } else {
            return false;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    // 退出App
    private void ExitApp() {
        AppRunUtil.exitApp();
    }

    //监听返回键
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // A second back press within 2000 ms exits the app; the first only warns and is
            // consumed. Other keys get the default handling.
            if (System.currentTimeMillis() - lastBackPressTime <= 2000) {
                ExitApp();
                return false;
            } else {
                ToastUtils.showShort(BCLStringUtils.getString(R.string.cl_mainframe_whethertoquit));
                lastBackPressTime = System.currentTimeMillis();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        // Stops the countdown so its onFinish cannot run after the activity is gone. The stored
        // lock flag stays set, and loadData picks it up on the next launch.
        if (timeCount != null) {
            timeCount.cancel();
            timeCount = null;
        }
        super.onDestroy();

    }

    @Override
    protected void onDetach() {
        // Makes the presenter drop its view reference, so late login or logout callbacks do
        // nothing.
        if (null != presenter) {
            presenter.onDetach();
        }
    }

    @Override
    public boolean setStatusBarImmersion() {
        return true;
    }

    /**
     * Runs the lockout period. Its ticks do nothing, and only the finish matters.
     */
    private class TimeCount extends CountDownTimer {
        TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            // Lifts the lockout in memory and in storage, so the next mismatch counts from 1
            // again.
            failedCount = 0;
            CommonUtil.setGestureLock(LMGestureActivity.this, false);
            cancel();
        }

        @Override
        public void onTick(long millisUntilFinished) {

        }
    }

}
