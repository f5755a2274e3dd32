/*
 * Guards entry into the app with fingerprint verification, or lets the user switch to gesture or
 * account login instead. Each resume starts listening through the presenter and shows a
 * verification dialog. The presenter reports back through the view callbacks, and success leads to
 * gotoJump. Launch extras are read once in initVariables and passed unchanged to every next
 * screen. With isFromBack set, each next screen is started for a result, and a RESULT_OK coming
 * back finishes this screen with RESULT_OK too.
 */
package com.mobile.main.fingerprint.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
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
import com.mobile.commonlibrary.common.mvp.base.BaseActivity;
import com.mobile.commonlibrary.common.utils.AppRunUtil;
import com.mobile.commonlibrary.common.utils.CLManagerDevUtil;
import com.mobile.commonlibrary.common.utils.CommonUtil;
import com.mobile.commonlibrary.common.utils.FingerprintUtil;
import com.mobile.commonlibrary.common.utils.LoginUtils;
import com.mobile.commonlibrary.common.utils.SystemUtil;
import com.mobile.commonlibrary.common.widget.dialog.AssAlertDialog;
import com.mobile.main.R;
import com.mobile.main.common.widget.dialog.LMLoginModelSelectDialog;
import com.mobile.main.fingerprint.contract.LMFingerprintContract;
import com.mobile.main.fingerprint.presenter.LMFingerprintPresenter;
import com.mobile.tddatasdk.bean.Host;
import com.mobile.tddatasdk.sdk.TDDataSDK;
import com.dranonix.bclloglibrary.core.BCLLog;
import com.dranonix.bclstring.BCLStringUtils;

import java.util.List;

/**
 * @Description 指纹验证中转类
 */
public class LMFingerprintActivity extends BaseActivity implements LMFingerprintContract.LMFingerprintView, View.OnClickListener {
    /**
     * Request code for the gesture and login screens when they are opened from the unlock bridge;
     * onActivityResult looks for it together with RESULT_OK.
     */
    private final static int FROM_BACK_VERIFY = 2;

    public Activity instance;

    private LMFingerprintPresenter presenter;

    /**
     * When true, a successful verification only returns RESULT_OK to the caller and finishes,
     * instead of routing to home or login.
     */
    private boolean isFromUnlockBridge = false;
    private RelativeLayout mRlLayout;

    /**
     * 指纹
     */
    private ImageView imgFingerPrintCheck;
    private TextView otherCheckTxt;

    /**
     * Starts at 0, so the first back press is always more than two seconds after it and shows the
     * quit toast.
     */
    private long lastBackPressTime = 0;//上次按下ACTION_BACT的时间

    /**
     * Created on the first showFingerPrintDialog call and reused after that; it stays null until
     * then.
     */
    private AlertDialog fingerPrintDialog;
    private TextView verifyHintTxt;

    //第三步需要跳转到云账号登录页面，登录完成后回到初始化页面
    private String uri;
    /**
     * The value 32 makes gotoJump open home directly and skip the presenter's login check.
     */
    private int openType;
    private String alarmId;
    private int alarmTypeId;
    private String hostId;
    private long callTime;
    private int channelNo;

    @Override
    public int getLayout() {
        return R.layout.activity_lmfingerprint;//Activity内容区域
    }

    @Override
    protected void initVariables() {
        instance = this;

        // 从解锁主页跳转过来的标识
        Intent intent = getIntent();
        isFromUnlockBridge = intent.getBooleanExtra("isFromBack", false);

        //第三步时，需要用到的参数
        uri = intent.getStringExtra("uri");
        openType = intent.getIntExtra("openType", 0);
        alarmId = intent.getStringExtra("alarmId");
        alarmTypeId = intent.getIntExtra("alarmTypeId", 0);
        hostId = intent.getStringExtra("hostId");
        callTime = intent.getLongExtra("callTime", 0);
        channelNo = intent.getIntExtra("channelNo", 0);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        mRlLayout = findViewById(R.id.rl_layout);
        imgFingerPrintCheck = findViewById(R.id.img_fingerprint_check);
        otherCheckTxt = findViewById(R.id.txt_other_verify);
    }

    @Override
    protected void addListener() {
        imgFingerPrintCheck.setOnClickListener(this);
        otherCheckTxt.setOnClickListener(this);
    }

    @Override
    protected void loadData() {

    }

    @Override
    protected void initPresenter() {
        presenter = new LMFingerprintPresenter(this, this);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.txt_other_verify) {
            BCLLog.printActionLog("Click other authentication methods");
            // 选择其他验证方式
            gotoOhterVeify();
        } else if (id == R.id.img_fingerprint_check) {
            checkFingerPrint();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Verification restarts every time the screen comes back to the foreground, for example
        // after the selector or a child screen is closed; the isShowing guard stops a second
        // dialog from opening.
        checkFingerPrint();
    }

    //检查指纹是否可用，否则回退到账号验证
    private void checkFingerPrint() {
        // The presenter's key is set up before listening starts, and the dialog opens after that;
        // a tap on the fingerprint image repeats these steps.
        if (FingerprintUtil.isFingerprintOpen(this)) {
            presenter.initKey();
            presenter.startListening();
            //弹出指纹识别弹框
            showFingerPrintDialog();
        } else {
            // 提示设置指纹
            new AssAlertDialog(this, new AssAlertDialog.DialogListener() {
                @Override
                public void onOk() {
                    // OK opens the other-method selector; cancel does nothing and leaves the user
                    // on this screen.
                    gotoOhterVeify();
                }

                @Override
                public void onCancel() {

                }
            }, BCLStringUtils.getString(R.string.cl_setting_set_fingerprint_cannot_be_used), BCLStringUtils.getString(R.string.cl_fingerpoint_into_ssystem_setting), BCLStringUtils.getString(R.string.cl_cancel), BCLStringUtils.getString(R.string.cl_sure)).show();
        }
    }

    //弹框显示指纹验证
    private void showFingerPrintDialog() {
        if (fingerPrintDialog == null) {
            fingerPrintDialog = new AlertDialog.Builder(LMFingerprintActivity.this).create();
        }
        // Returns early when the dialog is already up, so repeated resumes or taps don't inflate
        // and attach a second layout.
        if (fingerPrintDialog.isShowing()) return;
        // show() comes before setContentView because AlertDialog installs its own layout when it
        // is first shown; setting the content afterwards keeps the custom layout. Each new show
        // inflates a fresh view, so verifyHintTxt always points at the visible text.
        fingerPrintDialog.show();
        View fingerPrintView = getLayoutInflater().inflate(R.layout.alert_dialog_fingerprint, null);
        fingerPrintDialog.setContentView(fingerPrintView);
        verifyHintTxt = fingerPrintView.findViewById(R.id.txt_verification_fingerprint);
        // Cancel both closes the dialog and stops the presenter's fingerprint listening.
        fingerPrintView.findViewById(R.id.txt_dialog_cancel).setOnClickListener(view -> {
            fingerPrintDialog.dismiss();
            presenter.cancelFingerPrint();
        });
        fingerPrintDialog.setCanceledOnTouchOutside(false);//点击空白区域不消失
        // AlertDialog may set this flag on its own; clearing it lets the dialog window work with
        // the input method.
        fingerPrintDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);//清除FLAG_ALT_FOCUSABLE_IM标志
    }

    //验证成功，判断是否需要跳转到主页。
    private void gotoJump() {
        CommonUtil.setGestureLock(this, false);
        // From the bridge, the caller only needs the result. Otherwise openType 32 goes straight
        // to home, and any other value lets the presenter decide between home and login.
        if (isFromUnlockBridge) {
            setResult(RESULT_OK);
            finish();
        } else {
            if (openType != 32) {
                presenter.isLogin();
            } else {
                isLogin();
            }
        }
    }

    // 选择验证方式下，点击后的结果
    private void gotoOhterVeify() {
        // 选择其他验证方式
        LMLoginModelSelectDialog selectDialog = new LMLoginModelSelectDialog(this, 1, this::gotoOther);
        // The selector opens from the bottom of the root layout, and the chosen index goes to
        // gotoOther.
        selectDialog.showBottom(mRlLayout);
        // 取消时回到指纹验证弹框
        selectDialog.setCancelListener(() -> {
            checkFingerPrint();
        });
    }

    /**
     * 其他验证以后
     *
     * @param index
     */
    private void gotoOther(int index) {
        // Only indices 2 and 3 are handled; any other choice does nothing.
        if (index == 2) {
            //手势密码,与指纹验证一样，需要把参数继续下去
            //isFromBack为true,标志是从不销毁的activity跳到本界面，这个activity不需要重新执行登录流程，验证成功应该finish返回
            Postcard postcard = ARouter.getInstance().build("/lunchmodule/gesture/LMGestureActivity")
                    .withString("uri", uri)
                    .withString("alarmId", alarmId)
                    .withInt("alarmTypeId", alarmTypeId)
                    .withInt("openType", openType)
                    .withString("hostId", hostId)
                    .withLong("callTime", callTime)
                    .withInt("channelNo", channelNo)
                    .withBoolean("isFromBack", isFromUnlockBridge);
            // From the bridge, the gesture screen is started for a result so that its success
            // reaches onActivityResult. Otherwise this screen finishes and the gesture screen
            // carries the flow on.
            if (isFromUnlockBridge) {
                postcard.navigation(this, FROM_BACK_VERIFY);
            } else {
                postcard.navigation(this);
                finish();
            }
        } else if (index == 3) {
            //登录
            if (TDDataSDK.getInstance().isLogin()) {  //如果已经登录，先登出，跳转到登录界面
                // Both logout outcomes go on to the login page, so a failed logout never stops the
                // switch to account login.
                UserManager.getInstance().logOutUser(SystemUtil.getIMEINormale(this), LoginUtils.getUserId(this), new TDLogoutCallback() {
                    @Override
                    public void onLogoutSuccess() {
                        loginverifyToLogin();
                    }

                    @Override
                    public void onLogoutFailed(int mErrorId, String msg) {
                        loginverifyToLogin();
                    }
                });
            } else {
                loginverifyToLogin();
            }
        }
    }

    /**
     * @Description: 登录页面，登录成功后跳转到首页，完成后续流程（启动拉取数据线程），除此之外还要告头页面将参数带过来，完成验证后续流程
     */
    private void loginverifyToLogin() {
        List<Host> hostList = TDDataSDK.getInstance().getHosts();
        // True only for a non-null list with at least one host; a null list or 0 hosts gives
        // false.
        boolean hasDevice = !(hostList == null || hostList.size() <= 0);
        Bundle args = new Bundle();
        // The from value here is 4, while isNoLogin sends 1, so the login screen receives a
        // different value for each path.
        args.putInt("from", 4);
        args.putBoolean("hasDevice", hasDevice);
        //需要登录界面重新带到首页
        args.putString("uri", uri);
        args.putString("alarmId", alarmId);
        args.putInt("alarmTypeId", alarmTypeId);
        args.putInt("openType", openType);
        args.putString("hostId", hostId);
        args.putLong("callTime", callTime);
        args.putInt("channelNo", channelNo);

        Postcard postcard = ARouter.getInstance().build("/usermodule/login/UMUserLoginActivity").with(args)
                .withTransition(AnimConfig.SLIDE_IN_FROM_BOTTOM, AnimConfig.SLIDE_NO_ANIM);
        // Unlike the gesture branch, this screen is not finished in the non-bridge case, so it
        // stays beneath the login page.
        if (isFromUnlockBridge) {
            postcard.navigation(this, FROM_BACK_VERIFY);
        } else {
            postcard.navigation(this);
        }
        //登录跳转过去了，启动设备拉取线程。让数据源的状态同步
        TDDataSDK.getInstance().getAllHostsBySortType(CLManagerDevUtil.getDevSortType(this));

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        //从其他验证页面成功返回后结束本页面
        if (requestCode == FROM_BACK_VERIFY && resultCode == RESULT_OK) {
            // A cancelled or unsuccessful child leaves this screen open, and onResume then starts
            // verification again.
            setResult(RESULT_OK);
            finish();
        }
    }

    private void ExitApp() {
        AppRunUtil.exitApp();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            //两秒内连续按两次返回键退出应用
            if ((System.currentTimeMillis() - lastBackPressTime) <= 2 * 1000) {
                // For example, a second press 1500 ms after the toast exits, while one at 2500 ms
                // shows the toast again and restarts the two-second window.
                ExitApp();
                return false;
            } else {
                ToastUtils.showShort(BCLStringUtils.getString(R.string.cl_mainframe_whethertoquit));
                lastBackPressTime = System.currentTimeMillis();
            }
            return true;
        }
        // The first back press is consumed, so back never closes this activity on its own; other
        // keys get the default handling.
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean setStatusBarImmersion() {
        return true;
    }

    @Override
    public void isLogin() {
        // CLEAR_TOP together with NEW_TASK brings an existing home instance forward and drops the
        // activities above it; this screen then finishes.
        ARouter.getInstance().build("/homemodule/homemodule/main/HMHomeActivity")
                .withString("uri", uri)
                .withString("alarmId", alarmId)
                .withInt("alarmTypeId", alarmTypeId)
                .withInt("openType", openType)
                .withString("hostId", hostId)
                .withLong("callTime", callTime)
                .withInt("channelNo", channelNo)
                .withFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP)
                .navigation(LMFingerprintActivity.this);
        finish();
    }

    @Override
    public void isNoLogin() {
        Bundle args = new Bundle();
        // Sends from = 1 and finishes this screen, while loginverifyToLogin sends 4 and keeps it.
        args.putInt("from", 1);
        //需要登录界面重新带到首页
        args.putString("uri", uri);
        args.putString("alarmId", alarmId);
        args.putInt("alarmTypeId", alarmTypeId);
        args.putInt("openType", openType);
        args.putString("hostId", hostId);
        args.putLong("callTime", callTime);
        args.putInt("channelNo", channelNo);
        ARouter.getInstance().build("/usermodule/login/UMUserLoginActivity").with(args)
                .withTransition(AnimConfig.SLIDE_IN_FROM_BOTTOM, AnimConfig.SLIDE_NO_ANIM)
                .navigation(LMFingerprintActivity.this);
        finish();
    }

    @Override
    public void showLongToast(int resID) {
        ToastUtils.showLong(BCLStringUtils.getString(resID));
    }

    @Override
    public void onAuthenticationError(CharSequence errString) {
        ToastUtils.showShort(errString);
        // The dialog closes on an error; a later resume or a tap on the fingerprint image opens it
        // again.
        fingerPrintDialog.dismiss();
    }

    @Override
    public void onAuthenticationHelpFingerprintUp() {
        // Puts the hint back to the neutral color after a failed attempt turned it red.
        verifyHintTxt.setTextColor(getResources().getColor(R.color.black_3));
        verifyHintTxt.setText(BCLStringUtils.getString(R.string.cl_verify_existing_fingerprints));
    }

    @Override
    public void onAuthenticationSucceeded() {
        if (fingerPrintDialog != null) {
            fingerPrintDialog.dismiss();
        }
        gotoJump();
    }

    @Override
    public void onAuthenticationFailed() {
        // The dialog stays open, so the user can try again with the red hint showing.
        verifyHintTxt.setTextColor(getResources().getColor(R.color.red));
        verifyHintTxt.setText(BCLStringUtils.getString(R.string.cl_verify_failed));
    }

    @Override
    public void finishView() {
        finish();
    }

    @Override
    protected void onDestroy() {
        // Stops fingerprint listening before the screen is torn down.
        presenter.cancelFingerPrint();
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDetach() {
        // Skips detaching when no presenter was created.
        if (presenter != null) {
            presenter.onDetach();
        }
    }


}
