/*
 * Shows a one-button dialog after a region change. Confirming logs the user out through
 * UserManager. On success it clears bound devices, blanks the stored user's identity and password,
 * and optionally deletes visitor data. It then restarts the app after one second behind a progress
 * dialog. The user-record helpers called here are the commonlibrary LoginUtils, not the
 * account-history class in this package.
 */
package com.brirevio.login.util;

import com.alibaba.android.arouter.launcher.ARouter;
import com.blankj.utilcode.util.AppUtils;
import com.mobile.basesdk.callback.TDLogoutCallback;
import com.mobile.commonlibrary.business.deviceModule.provider.P2pBindAliProvider;
import com.mobile.commonlibrary.business.dnkDeviceModule.UserManager;
import com.mobile.commonlibrary.common.common.User;
import com.mobile.commonlibrary.common.mvp.base.BaseActivity;
import com.mobile.commonlibrary.common.utils.SystemUtil;
import com.mobile.commonlibrary.common.widget.dialog.AssOneBtnDialog;
import com.dranonix.bclloglibrary.core.BCLLog;
import com.dranonix.bclstring.BCLStringUtils;
import com.brirevio.login.R;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Action;

import java.util.concurrent.TimeUnit;

public class SelectCountryUtil {
    /**
     * 地区修改后弹窗，确定后登出并重启应用
     *
     * @param context 上下文
     */
    public static void showAreaChangeDialog(final BaseActivity context, boolean needDeleteVisitorUserInfo) {
        // Without an activity no dialog is shown and no logout happens.
        if (context == null) {
            BCLLog.e("context == null");
            return;
        }
        // Only the confirm button is handled; the title and message come from string resources.
        AssOneBtnDialog assOneBtnDialog = new AssOneBtnDialog(context, new AssOneBtnDialog.DialogListener() {
            @Override
            public void onOk() {
                // The logout call needs the device IMEI and the stored user id, both read at the
                // moment of confirmation.
                String imei = SystemUtil.getIMEINormale(context);
                UserManager.getInstance().logOutUser(imei, com.mobile.commonlibrary.common.utils.LoginUtils.getUserId(context), new TDLogoutCallback() {
                    @Override
                    public void onLogoutSuccess() {
                        //清空之前设备
                        P2pBindAliProvider p2pBindAliProvider = (P2pBindAliProvider) ARouter.getInstance().build("/adddevicemodule/bind/provider/P2PBindAliServiceProviderImpl").navigation();
                        if (p2pBindAliProvider != null) {
                            p2pBindAliProvider.clearBindAndFailDevices();
                        }
                        // The record is kept but stripped of identity and credentials; the empty
                        // password prevents automatic login, and the logout flag marks that the
                        // user was signed out.
                        User oldUserInfo = com.mobile.commonlibrary.common.utils.LoginUtils.getNormalUserInfo(context);
                        if (oldUserInfo != null) {
                            oldUserInfo.setUserName("");
                            oldUserInfo.setPhoneNum("");
                            oldUserInfo.setEmail("");
                            oldUserInfo.setPassword("");//清除密码防止自动登录
                            oldUserInfo.setTuyaKey("");
                            oldUserInfo.setTuyaPwd("");
                            oldUserInfo.setLogout(true);//被登出了 标识下
                            oldUserInfo.setTDLogin(false);
                            com.mobile.commonlibrary.common.utils.LoginUtils.saveUserInfo(context, oldUserInfo);
                        }
                        //需要时对游客信息也进行清空
                        if (needDeleteVisitorUserInfo) {
                            com.mobile.commonlibrary.common.utils.LoginUtils.deleteVisitorUserInfo(context);
                        }
                        context.showMyProgressDialog();
                        // The timer emits once after one second and then completes, so the
                        // doOnComplete action runs exactly once on the main thread.
                        Observable.timer(1, TimeUnit.SECONDS).observeOn(AndroidSchedulers.mainThread()).
                                doOnComplete(new Action() {
                                    @Override
                                    public void run() throws Exception {
                                        context.hiddenProgressDialog();
                                        // Passing true makes AppUtils kill the current process
                                        // after relaunching, so no in-memory state from the old
                                        // region survives.
                                        AppUtils.relaunchApp(true);
                                    }
                                }).subscribe();
                    }

                    @Override
                    public void onLogoutFailed(int i, String s) {

                    }
                });
            }
        }, BCLStringUtils.getString(R.string.cl_tips), BCLStringUtils.getString(R.string.um_setting_area_change_tips));
        assOneBtnDialog.show();
    }
}
