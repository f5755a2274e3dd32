/*
 * Shows the signed-in user's account screen and sends each row tap to a sub-screen, a confirm
 * dialog or the logout sequence. initView binds the views, registers with EventBus and hides rows
 * by app config; loadData then switches rows between the visitor and normal-account layouts, fills
 * in the masked bind account and sets targetType; onResume refreshes the user name. onClick
 * dispatches by view id, and the reset-bind and logout rows ask for confirmation before calling
 * resetBindAccount or onClickLogout. onClickLogout asks UserManager to log out and, only on
 * success, clears stored credentials and cached data, notifies other modules by broadcast and
 * EventBus, and opens the login screen. The EventBus registration made in initView is released in
 * onDestroy.
 */
package com.brirevio.mine;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.blankj.utilcode.util.ToastUtils;
import com.mobile.basesdk.businness.sandbox.TDLocalSandboxManage;
import com.mobile.basesdk.callback.TDLogoutCallback;
import com.mobile.commonlibrary.business.deviceModule.provider.P2pBindAliProvider;
import com.mobile.commonlibrary.business.dnkDeviceModule.UserManager;
import com.mobile.commonlibrary.business.garsaVia.provider.WindowStyleProvider;
import com.mobile.commonlibrary.common.common.AppMacro;
import com.mobile.commonlibrary.common.common.User;
import com.mobile.commonlibrary.common.eventbus.LogOutMessage;
import com.mobile.commonlibrary.common.eventbus.RefreshChangePassMessage;
import com.mobile.commonlibrary.common.flavors.util.AppConfigUtil;
import com.mobile.commonlibrary.common.mvp.base.BaseActivity;
import com.mobile.commonlibrary.common.utils.AppUtils;
import com.mobile.commonlibrary.common.utils.CheckInput;
import com.mobile.commonlibrary.common.utils.LoginUtils;
import com.mobile.commonlibrary.common.utils.SysConfigUtil;
import com.mobile.commonlibrary.common.utils.SystemUtil;
import com.mobile.commonlibrary.common.widget.dialog.AssAlertDialog;
import com.mobile.tddatasdk.sdk.TDDataSDK;
import com.dranonix.bclloglibrary.core.BCLLog;
import com.dranonix.bclstring.BCLStringUtils;
import com.dranonix.statisticmodule.manager.StatisticManager;
import com.brirevio.changeaccount.view.UMNewBindInfoVerifyActivity;
import com.brirevio.login.R;
import com.brirevio.login.bean.UserDevice;
import com.brirevio.login.view.UMUserLoginActivity;
import com.brirevio.modifyname.view.UMModifyUserNameActivity;
import com.brirevio.modifypwd.view.UMModifyPwdActivity;
import com.brirevio.thirdaccountmanager.view.UMThirdAccountManagerActivity;
import com.brirevio.userdevicemanager.view.UMUserDeviceManagerActivity;
import com.brirevio.useroperationlog.view.UMUserOperationLogManagerActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Every clickable row uses this activity as its listener, so onClick needs a branch for each id
 * registered in addListener.
 */
public class UMUserManagerActivity extends BaseActivity implements View.OnClickListener {
    // 头部标题
    private TextView titleTxt;
    // 标题栏
    private RelativeLayout rlCommonTitle;
    // 标题栏返回键
    private LinearLayout backLl;
    // 用户名布局
    private LinearLayout llModifyName;
    // 用户设备管理布局
    private LinearLayout llDeviceManager;
    // 操作日志布局
    private LinearLayout llOperationLog;
    //用户名
    private TextView txtUsername;
    // 修改密码布局
    private LinearLayout llModifyPwd;
    //切换账户 布局
    private LinearLayout llAccountLogout;
    //退出登录
    private TextView txtUserLogout;
    //游客密码 布局
    private LinearLayout llVisitorPassword;
    //游客密码 信息
    private TextView tvVisitorPassword;
    //显示右边短箭头图标
    private ImageView imgInto;
    // 登录账户二维码
    private LinearLayout llAccountQrCode;
    // 重新绑定 布局
    private LinearLayout llResetBindInfo;
    // 重新绑定key
    private TextView tvResetBindKey;
    // 重新绑定info
    private TextView tvResetBindInfo;
    // 第三方授权管理布局
    private LinearLayout llThirdBind;
    /**
     * Divider that is shown or hidden together with llThirdBind.
     */
    private View viewSplitThirdBind;
    //0:绑定手机;1:绑定邮箱
    private int targetType;

    @Override
    protected void addListener() {
        // Each view registered here must have a matching id branch in onClick, otherwise its taps
        // do nothing.
        backLl.setOnClickListener(UMUserManagerActivity.this);
        llModifyPwd.setOnClickListener(UMUserManagerActivity.this);
        llDeviceManager.setOnClickListener(UMUserManagerActivity.this);
        llOperationLog.setOnClickListener(UMUserManagerActivity.this);
        llModifyPwd.setOnClickListener(UMUserManagerActivity.this);
        txtUserLogout.setOnClickListener(UMUserManagerActivity.this);
        llModifyName.setOnClickListener(UMUserManagerActivity.this);
        llAccountLogout.setOnClickListener(UMUserManagerActivity.this);
        llAccountQrCode.setOnClickListener(UMUserManagerActivity.this);
        llResetBindInfo.setOnClickListener(UMUserManagerActivity.this);
        llThirdBind.setOnClickListener(UMUserManagerActivity.this);
    }

    @Override
    public int getLayout() {
        return R.layout.um_user_manager_activity;
    }

    @Override
    protected void initPresenter() {

    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // Registered here and unregistered in onDestroy, so closePage can receive
        // RefreshChangePassMessage while this screen exists.
        EventBus.getDefault().register(this);
        titleTxt = findViewById(R.id.text_title);
        backLl = findViewById(R.id.ll_back);
        titleTxt.setText(BCLStringUtils.getString(R.string.um_user_manager));
        rlCommonTitle = findViewById(R.id.rl_common_title);
        llModifyName = findViewById(R.id.ll_modify_name);
        txtUsername = findViewById(R.id.txt_username);
        imgInto = findViewById(R.id.img_into);

        llModifyPwd = findViewById(R.id.ll_modify_pwd);
        llDeviceManager = findViewById(R.id.ll_device_manager);
        llOperationLog = findViewById(R.id.ll_operation_log);

        txtUserLogout = findViewById(R.id.txt_user_logout);
        llAccountLogout = findViewById(R.id.ll_account_logout);
        // 游客密码相关
        llVisitorPassword = findViewById(R.id.ll_visitor_password);
        tvVisitorPassword = findViewById(R.id.tv_visitor_password);
        llAccountQrCode = findViewById(R.id.ll_account_qrcode);

        // 重置绑定信息相关
        llResetBindInfo = findViewById(R.id.ll_reset_bind);
        tvResetBindKey = findViewById(R.id.tv_reset_bind_key);
        tvResetBindInfo = findViewById(R.id.tv_reset_bind_info);
        // 三方授权管理
        llThirdBind = findViewById(R.id.ll_third_bind);
        viewSplitThirdBind = findViewById(R.id.view_split_third_bind);
        setOperationVisibility();

        // 第三方授权管理的显示与隐藏，由应用配置决定
        if (AppConfigUtil.getInstance().isSupportThirdLogin()) {
            llThirdBind.setVisibility(View.VISIBLE);
            viewSplitThirdBind.setVisibility(View.VISIBLE);
        } else {
            llThirdBind.setVisibility(View.GONE);
            viewSplitThirdBind.setVisibility(View.GONE);
        }
    }

    private void setOperationVisibility() {
        // Only a config value of exactly 1 shows the operation log row; 0 or any other value hides
        // it.
        if (1 == SysConfigUtil.getIsSupportLogCheck(getApplicationContext())) {
            llOperationLog.setVisibility(View.VISIBLE);
        } else {
            llOperationLog.setVisibility(View.GONE);
        }
    }

    @Override
    protected void loadData() {
        User user = LoginUtils.getUserInfo(this);

        // 判断是否是游客
        if (LoginUtils.isVisitor(user)) {
            txtUserLogout.setText(BCLStringUtils.getString(R.string.um_pt_visitor_user_logout));
            llModifyPwd.setVisibility(View.GONE);
            llDeviceManager.setVisibility(View.GONE);
            llAccountLogout.setVisibility(View.GONE);
            llResetBindInfo.setVisibility(View.GONE);

            // 游客相关信息
            User visitorUser = LoginUtils.getVisitorUserInfo(this);
            // The row appears only when a stored visitor password exists. The text view is updated
            // only if the SDK call returns a non-empty string; otherwise it keeps its layout text.
            if (null != visitorUser && !TextUtils.isEmpty(visitorUser.getPassword())) {
                llVisitorPassword.setVisibility(View.VISIBLE);
                String pwdDecrypt = TDDataSDK.getInstance().getAesEncrypt(visitorUser.getPassword());
                if (!TextUtils.isEmpty(pwdDecrypt)) {
                    tvVisitorPassword.setText(pwdDecrypt);
                }
            } else {
                llVisitorPassword.setVisibility(View.GONE);
            }
        } else {
            txtUserLogout.setText(BCLStringUtils.getString(R.string.um_sign_out));
            llModifyPwd.setVisibility(View.VISIBLE);
            llDeviceManager.setVisibility(View.VISIBLE);
            llAccountLogout.setVisibility(View.VISIBLE);
            llVisitorPassword.setVisibility(View.GONE);

            llResetBindInfo.setVisibility(View.VISIBLE);
            // The normal-account branch checks for a null user before reading the account; with no
            // user the rebind labels keep their layout text.
            if (null != user) {
                String mUserAccount = AppMacro.getUserName(context, user);
                // An account that passes the phone check selects the phone wording and targetType
                // 0; anything else, including an email address, selects the email wording and 1.
                boolean isPhone = CheckInput.checkPhoneNum(mUserAccount);
                if (isPhone) {
                    tvResetBindKey.setText(BCLStringUtils.getString(R.string.um_reset_bind_phone));
                    targetType = 0;
                } else {
                    tvResetBindKey.setText(BCLStringUtils.getString(R.string.um_reset_bind_email));
                    targetType = 1;
                }

                // 对账号进行脱敏处理
                if (CheckInput.checkPhoneNum(mUserAccount) && 9 <= mUserAccount.length()) {
                    mUserAccount = mUserAccount.substring(0, 3)
                            + "******" + mUserAccount.substring(9);
                } else if (!TextUtils.isEmpty(mUserAccount) && 9 <= mUserAccount.length()) {
                    mUserAccount = mUserAccount.substring(0, 3) + "****" +
                            mUserAccount.substring(7);
                }
                // Accounts shorter than 9 characters are shown unmasked.
                tvResetBindInfo.setText(mUserAccount);
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        //获取用户保存信息
        User user = LoginUtils.getUserInfo(this);
        if (null != user) {
            // Refreshed on each resume, so a name changed in UMModifyUserNameActivity appears on
            // return; a null user leaves the previous text in place.
            txtUsername.setText(user.getUserName());
        }
    }

    @Override
    protected void initVariables() {

    }

    @Override
    public void onClick(View v) {
        // Branches compare ids, not view references, so any view carrying one of these ids
        // triggers that action.
        int id = v.getId();
        if (id == R.id.ll_device_manager) {
            Intent intent = new Intent();
            intent.setClass(this, UMUserDeviceManagerActivity.class);
            startActivity(intent);
        } else if (id == R.id.ll_operation_log) {
            Intent intent = new Intent();
            intent.setClass(this, UMUserOperationLogManagerActivity.class);
            startActivity(intent);
        } else if (id == R.id.ll_modify_pwd) {
            mob("mine_midify_pwd");
            Intent intent = new Intent();
            intent.setClass(this, UMModifyPwdActivity.class);
            startActivity(intent);
        } else if (id == R.id.ll_modify_name) {
            mob("mine_modify_user_name");
            Intent intent = new Intent();
            intent.setClass(this, UMModifyUserNameActivity.class);
            // Passes the name currently shown, which onResume keeps in step with the stored user.
            intent.putExtra("userName", txtUsername.getText().toString());
            startActivity(intent);
        } else if (id == R.id.ll_back) {
            finish();
        } else if (id == R.id.txt_user_logout) {
            mob("mine_logout_btn_click");
            // Logout runs only after the user confirms; cancel does nothing.
            new AssAlertDialog(this, new AssAlertDialog.DialogListener() {
                @Override
                public void onOk() {
                    onClickLogout();
                }

                @Override
                public void onCancel() {
                }
            }, BCLStringUtils.getString(R.string.um_pt_uesr_logout_message)).show();
        } else if (id == R.id.ll_account_logout) {
            Intent intent = new Intent();
            intent.setClass(this, AccountLogoutActivity.class);
            startActivity(intent);
        } else if (id == R.id.ll_account_qrcode) {
            showAccountQRCode();
        } else if (id == R.id.ll_reset_bind) {
            // The title follows the targetType set in loadData, so it matches the wording on the
            // rebind row.
            String title = targetType == 0
                    ? BCLStringUtils.getString(R.string.um_is_change_phone)
                    : BCLStringUtils.getString(R.string.um_is_change_email);
            new AssAlertDialog(this, new AssAlertDialog.DialogListener() {
                @Override
                public void onOk() {
                    resetBindAccount();
                }

                @Override
                public void onCancel() {
                }
            }, title).show();
        } else if (id == R.id.ll_third_bind) {    // 点击第三方授权管理布局
            // 进入第三方授权管理界面
            Intent intent = new Intent();
            intent.setClass(this, UMThirdAccountManagerActivity.class);
            startActivity(intent);
        }
    }

    private void resetBindAccount() {
        User user = LoginUtils.getUserInfo(getApplication());
        // Without a stored user there is no account to rebind, so nothing opens.
        if (user == null) {
            return;
        }
        Intent intent = new Intent(this, UMNewBindInfoVerifyActivity.class);
        Bundle bundle = new Bundle();
        // The verify screen receives fromType 1, this phone's device description, the full
        // unmasked account, its type and the country code, and it is started with request code
        // 100.
        bundle.putInt("fromType", 1);
        UserDevice myUserDevice = getMineUserDevice();
        bundle.putSerializable("userDevice", myUserDevice);
        bundle.putString("targetInfo", AppMacro.getUserName(this, user));
        bundle.putInt("targetType", targetType);
        bundle.putString("phoneLocationCode", user.getCountryCode());
        intent.putExtras(bundle);
        startActivityForResult(intent, 100);
    }

    private UserDevice getMineUserDevice() {
        // Only non-empty values are copied, so a missing IMEI, name, model or version leaves that
        // UserDevice field at whatever the new object holds.
        UserDevice userDevice = new UserDevice();
        String imeiNormale = SystemUtil.getIMEINormale(this);
        String phone = SystemUtil.getDeviceCaption();
        String mode = SystemUtil.getSystemModel();
        String sysVersion = SystemUtil.getSystemVersion();
        String appVersion = AppUtils.getVersionName(this);

        if (!TextUtils.isEmpty(imeiNormale)) {
            userDevice.setPhoneUUID(imeiNormale);
        }

        if (!TextUtils.isEmpty(phone)) {
            userDevice.setPhoneName(phone);
        }

        if (!TextUtils.isEmpty(mode)) {
            userDevice.setPhoneModel(mode);
        }

        if (!TextUtils.isEmpty(sysVersion)) {
            userDevice.setPhoneSysVersion(sysVersion);
        }

        if (!TextUtils.isEmpty(appVersion)) {
            userDevice.setPhoneAppVersion(appVersion);
        }

        return userDevice;
    }

    private void showAccountQRCode() {
        mob("mine_account_qrCode_btn_click");
        // The screen is opened by route path through ARouter rather than by class, so the path
        // must match the target's registered route.
        ARouter.getInstance().build("/minemodule/mine/DMShowAccountQRCodeController").navigation();
    }

    private void onClickLogout() {
        BCLLog.i("【BCLI-UserModule】", "onClickLogout start");
        BCLLog.printActionLog("[onClickLogout]-Click the Confirm Exit button");
        // The progress dialog opened here is closed in both callbacks, success and failure.
        showMyProgressDialog();
        // Captured as final so the success callback can clear and then save this same object.
        final User userInfo = LoginUtils.getUserInfo(getApplication());
        String userId = LoginUtils.getUserId(userInfo);
        String deviceUUID = SystemUtil.getIMEINormale(getApplication());
        BCLLog.i("【BCLI-UserModule】", "onClickLogout->logOutUser start params:deviceUUID=" + deviceUUID + ",userId=" + userId);
        // Logout goes through UserManager with this phone's IMEI-based id and the user id; nothing
        // local is cleared until onLogoutSuccess runs.
        UserManager.getInstance().logOutUser(deviceUUID, userId, new TDLogoutCallback() {

            @Override
            public void onLogoutSuccess() {
                BCLLog.i("【BCLI-UserModule】", "onClickLogout->logOutUser onLogoutSuccess");
                hiddenProgressDialog();
                // Visitors keep their stored password, while all other users have it blanked. For
                // every user the other credential fields and the name are cleared and the record
                // is marked logged out and not logged in.
                if (null != userInfo) {
                    if (!LoginUtils.isVisitor(userInfo)) {
                        userInfo.setPassword("");
                    }
                    userInfo.setTuyaKey("");
                    userInfo.setTuyaPwd("");
                    userInfo.setUserName("");
                    userInfo.setLogout(true);
                    userInfo.setTDLogin(false);

                }

                // 清除账户相关缓存
                P2pBindAliProvider aliBindP2PService = (P2pBindAliProvider) ARouter.getInstance().build("/adddevicemodule/bind/provider/P2PBindAliServiceProviderImpl").navigation();
                // Each provider is looked up by route path, and a null result is skipped rather
                // than called.
                if (aliBindP2PService != null) {
                    aliBindP2PService.clearBindAndFailDevices();
                }

                clearLocalVideoStream();

                WindowStyleProvider windowStyleProvider = (WindowStyleProvider) ARouter.getInstance().build("/garsavia/service/WindowStyleServiceImpl").navigation();
                if (windowStyleProvider != null) {
                    windowStyleProvider.clearWindowStyle();
                }

                // 用于在退出账户时需要保存登录用户信息
                LoginUtils.saveUserInfo(context, userInfo);

                // This Intent is first sent as a broadcast with the device-change action and
                // isFrom=logout, then reused below to start the login screen, so that launch still
                // carries the action and extra.
                Intent intent = new Intent();
                intent.setAction("dranonix.intent.action.DEVICE_CHANGE_MESSAGE");
                intent.putExtra("isFrom", "logout");
                sendBroadcast(intent);

                // Favourite groups and the caches above are cleared before LogOutMessage is
                // posted, so subscribers see an already-cleared state.
                TDDataSDK.getInstance().removeAllFavouriteGroupInDB();

                EventBus.getDefault().post(new LogOutMessage());

                Bundle bundle = new Bundle();
                // The login screen receives from=-1 and isFromBack=false in addition to the
                // broadcast's extra.
                bundle.putInt("from", -1);
                bundle.putBoolean("isFromBack", false);
                intent.putExtras(bundle);

                intent.setClass(UMUserManagerActivity.this, UMUserLoginActivity.class);
                startActivity(intent);
                AppMacro.SERVER_INFO_MAINTENANCE = true;
                // Finishing after the login screen is started takes this account page off the back
                // stack.
                finish();
            }

            @Override
            public void onLogoutFailed(int errorCode, String errorMessage) {
                BCLLog.i("【BCLI-UserModule】", "onClickLogout->logOutUser onLogoutFailed result:var1=" + errorCode + "&var2=" + errorMessage);
                BCLLog.e("Login failed");
                // On failure nothing is cleared and the stored user info stays unchanged; the
                // dialog is closed and a short toast reports the failure.
                hiddenProgressDialog();
                ToastUtils.showShort(BCLStringUtils.getString(R.string.um_menu_logout_fail));
            }
        });
        // Logged right after the request is issued; the callbacks may run later, so this line does
        // not mark the end of logout.
        BCLLog.i("【BCLI-UserModule】", "onClickLogout end");
    }

    /**
     * 清空多画面视频流相关数据
     */
    private void clearLocalVideoStream(){
        // 清空
        TDLocalSandboxManage.getInstance("RealPlayVideoStream").clear();
        // Sandbox instances are selected by name, and clearing both drops the stream data and
        // frame counts kept under these two names.
        TDLocalSandboxManage.getInstance("RealPlayVideoBufferFrameCount").clear();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void closePage(RefreshChangePassMessage message) {
        // Runs on the main thread whenever a RefreshChangePassMessage is posted while this screen
        // is registered, and closes the screen.
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering pairs with the registration in initView, so no events reach a destroyed
        // activity.
        EventBus.getDefault().unregister(this);
    }

    private void mob(String id) {
        // Reports the given event id to the statistics manager with this activity as context.
        StatisticManager.getInstance().onEvent(this, id);
    }

    @Override
    protected void onDetach() {

    }
}
