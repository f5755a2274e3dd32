/*
 * Lets the user draw a gesture pattern, either to create or replace it by drawing it twice, or to
 * verify the saved one. initVariables reads whether a pattern is saved and the isReset and isLocal
 * extras. initView and loadData then use these to pick the prompt and to decide whether the
 * other-verification link shows. LockView reports each finished drawing to onFinish, which routes
 * it to the two-draw or the one-draw path and clears the lock view after a short delay. Six wrong
 * verifications lock out further drawing until a one-minute timer clears the count.
 */
package com.bravobex.localconfiggestureresetting;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.blankj.utilcode.util.ToastUtils;
import com.bravobex.R;
import com.mobile.commonlibrary.common.common.AnimConfig;
import com.mobile.commonlibrary.common.mvp.base.BaseActivity;
import com.mobile.commonlibrary.common.utils.CommonUtil;
import com.mobile.commonlibrary.common.widget.LockView;
import com.mobile.commonlibrary.common.widget.dialog.AssCustomButtomDialog;
import com.dranonix.bclstring.BCLStringUtils;

public class MMGestureSettingActivity extends BaseActivity implements LockView.CallBack {

    private RelativeLayout mBtnTbLeft;
    private TextView mTvTbTitle;
    private LockView mLockView;
    private TextView mTvSettingGesturePasswordTip;
    private LinearLayout mRootView;
    private AssCustomButtomDialog mDialog;
    /**
     * Holds the first drawing until drawTwo compares it with a second one; null means there is no
     * first drawing yet. It is kept after a mismatch, so every retry is compared with that first
     * drawing.
     */
    private String tempPass = null;
    private boolean mIsReset;
    /**
     * 是否设置过密码
     */
    private boolean mIsSetGesturePassword;
    /**
     * Counts wrong drawings in drawOne. Reaching 6 starts the lockout timer, and isLocked reports
     * locked while the count is 6 or more.
     */
    private int failedCount = 0;
    /**
     * The what-code and the delay in milliseconds for the message that clears the lock view after
     * each drawing.
     */
    private static final int START = 0;
    private static final long END = 200;
    private TimeCount timeCount;
    private boolean mIsLocal;
    private TextView mTxtOtherVerify;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initVariables() {
        mIsSetGesturePassword = CommonUtil.isSetGesturePassword(this);
        mIsReset = getIntent().getBooleanExtra("isReset", false);
        mIsLocal = getIntent().getBooleanExtra("isLocal", false);
    }

    @Override
    public int getLayout() {
        return R.layout.activity_mmgesture_setting;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        mRootView = (LinearLayout) findViewById(R.id.rootView);
        mTvTbTitle = (TextView) findViewById(R.id.tv_tb_title);
        mBtnTbLeft = (RelativeLayout) findViewById(R.id.btn_tb_left);
        mLockView = (LockView) findViewById(R.id.lock_view);
        mTvSettingGesturePasswordTip = (TextView) findViewById(R.id.tv_setting_gesturepassword_tip);
        mTxtOtherVerify = (TextView) findViewById(R.id.txt_other_verify);
        // The link shows only when a pattern already exists; loadData hides it again in reset or
        // local mode.
        mTxtOtherVerify.setVisibility(mIsSetGesturePassword ? View.VISIBLE : View.GONE);
    }

    @Override
    protected void initPresenter() {

    }

    @Override
    protected void loadData() {
        mTvTbTitle.setVisibility(View.GONE);
        // Asks for a new pattern when resetting or when none is saved, and for the existing one
        // otherwise, matching the branch that onFinish takes.
        mTvSettingGesturePasswordTip.setText(BCLStringUtils.getString(mIsReset ||
                !mIsSetGesturePassword ? R.string.mm_setting_set_unlock_pattern : R.string.mm_setting_gesture_password_texttip));
        if (mIsReset || mIsLocal) {
            mTxtOtherVerify.setVisibility(View.GONE);
        }
    }

    @Override
    protected void addListener() {
        mBtnTbLeft.setOnClickListener(view -> finish());
        mLockView.setCallBack(this);
        mTxtOtherVerify.setOnClickListener(view -> {
            // Calls setGestureLock with false as soon as the link is tapped, before the user picks
            // anything in the dialog.
            CommonUtil.setGestureLock(this, false);
            mDialog = new AssCustomButtomDialog(this, R.layout.dialog_mm_select_ohter);
            mDialog.showBottom(mRootView);
            setDialogOnClick();
        });
    }


    private void setDialogOnClick() {
        if (mDialog == null) {
            return;
        }
        mDialog.findViewById(R.id.rl_useraccount).setOnClickListener(view -> {
            mDialog.dismiss();
            Bundle bundle = new Bundle();
            // Passes from as 5 to the login route, which opens with a slide-from-bottom transition
            // before this screen finishes.
            bundle.putInt("from", 5);
            ARouter.getInstance()
                    .build("/usermodule/login/UMUserLoginActivity")
                    .with(bundle).withTransition(AnimConfig.SLIDE_IN_FROM_BOTTOM, AnimConfig.SLIDE_NO_ANIM).navigation();
            finish();
        });
        mDialog.findViewById(R.id.txt_dialog_cancel).setOnClickListener(view -> {
        });
    }

    @Override
    protected void onDetach() {

    }

    @Override
    public void onFinish(String key) {
        // Rejects a key shorter than 3: a key of length 2 only marks the error and shows the
        // toast, and it never reaches either path.
        if (key.length() < 3) {
            mLockView.setError();
            ToastUtils.showShort(BCLStringUtils.getString(R.string.cl_setting_gesture_password_toasttip));
        } else {
            //设置手势重置密码
            if (mIsReset) {
                // Reset mode and first-time setup share the two-draw confirmation; only an
                // existing pattern outside reset mode goes to verification.
                drawTwo(key);
            } else if (!mIsSetGesturePassword) {
                //第一次设置手势密码
                drawTwo(key);
            } else {
                drawOne(key);
            }
        }
        // Every drawing, accepted or not, clears the lock view 200 ms later through a Handler
        // bound to the current thread's looper.
        new Handler(msg -> {
            mLockView.resetView();
            return false;
        }).sendEmptyMessageDelayed(START, END);
    }

    private void drawTwo(String pass) {
        // On the second drawing, a match saves the pattern and opens the reset screen. A mismatch
        // keeps the first drawing, enlarges the tip to 20 sp, turns it the error color and shakes
        // it.
        if (tempPass != null) {
            if (tempPass.equals(pass)) {
                CommonUtil.saveGesturePassword(this, pass);
                ARouter.getInstance().build("/minemodule/localconfig/MMGestureResetActivity").navigation();
                ToastUtils.showShort(BCLStringUtils.getString(R.string.mm_setting_gesture_password_toastsuccess));
                finish();
            } else {
                mLockView.setError();
                mTvSettingGesturePasswordTip.setTextSize(20f);
                mTvSettingGesturePasswordTip.setTextColor(getResources().getColor(R.color.gesture_password_error));
                mTvSettingGesturePasswordTip.setText(BCLStringUtils.getString(R.string.mm_setting_gesture_password_toastfailure));
                Animation shake2 = AnimationUtils.loadAnimation(this, R.anim.shake_left);
                mTvSettingGesturePasswordTip.startAnimation(shake2);
            }
        } else {
            // The first drawing is only remembered. For example, drawing A and then A saves A,
            // while drawing A and then B shows the failure tip.
            tempPass = pass;
            mTvSettingGesturePasswordTip.setText(BCLStringUtils.getString(R.string.mm_setting_gesture_password_confrim));
        }
    }

    private void drawOne(String key) {
        // With no saved pattern, the drawing does nothing but show a toast.
        String password = CommonUtil.getGesturePassword(this);
        if (password != null) {
            if (password.equals(key)) {
                // A correct drawing calls setGestureLock with false and moves on to the reset
                // screen.
                CommonUtil.setGestureLock(this, false);
                ARouter.getInstance().build("/minemodule/localconfig/MMGestureResetActivity").navigation();
                finish();
            } else {
                mLockView.setError();
                failedCount++;
                // Only the sixth failure starts the 60-second timer, which ticks every second, and
                // calls setGestureLock with true. From then on, isLocked returns true.
                if (failedCount == 6) {
                    timeCount = new TimeCount(60000, 1000);
                    timeCount.start();
                    CommonUtil.setGestureLock(this, true);
                }
                mTvSettingGesturePasswordTip.setTextColor(getResources().getColor(R.color.setting_gesture_rederror));
                mTvSettingGesturePasswordTip.setText(BCLStringUtils.getString(R.string.cl_setting_gesture_password_erropasswordtip));
                Animation shake1 = AnimationUtils.loadAnimation(this, R.anim.shake_left);
                mTvSettingGesturePasswordTip.startAnimation(shake1);
            }
        } else {
            ToastUtils.showShort(BCLStringUtils.getString(R.string.cl_setting_gesture_password_ussetpassword));
        }
    }

    @Override
    public boolean isLocked() {
        // Answers LockView's lock query. While the count is 6 or more, it shows the locked tip and
        // toast and returns true.
        if (failedCount >= 6) {
            mTvSettingGesturePasswordTip.setTextColor(getResources().getColor(R.color.setting_gesture_rederror));
            mTvSettingGesturePasswordTip.setText(BCLStringUtils.getString(R.string.cl_gesture_vertify_locked));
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

    @Override
    protected void onDestroy() {
        // Cancels a running lockout timer so that it cannot reset the count after the activity is
        // destroyed.
        if (timeCount != null) {
            timeCount.cancel();
        }
        super.onDestroy();
    }

    /**
     * The lockout countdown. Only its end matters: it sets failedCount back to 0 so drawings are
     * accepted again, and the ticks do nothing.
     */
    private class TimeCount extends CountDownTimer {
        TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
        }

        @Override
        public void onFinish() {
            failedCount = 0;
            this.cancel();
        }

        @Override
        public void onTick(long millisUntilFinished) {

        }
    }

}
