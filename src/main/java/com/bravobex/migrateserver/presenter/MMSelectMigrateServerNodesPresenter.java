/*
 * Runs a server node migration for the current user and handles the logout that follows it.
 * startServerNodeMigrate asks TDDataSDK to start a migration, then polls its progress every two
 * seconds on the main thread, changing the progress dialog text until a final result arrives as a
 * toast or a success dialog. Three pieces of state tie this together: the in-memory isMigrating
 * flag, the persisted LoginUtils migrating flag, and isGetServerNodeMigrateResult, which makes
 * late progress callbacks return early. logoutUserAndJump logs out, clears stored credentials and
 * device-binding data, notifies listeners and opens the login screen.
 */
package com.bravobex.migrateserver.presenter;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.KeyEvent;

import com.alibaba.android.arouter.launcher.ARouter;
import com.blankj.utilcode.util.ToastUtils;
import com.bravobex.R;
import com.bravobex.migrateserver.contract.MMSelectMigrateServerNodesContract;
import com.bravobex.migrateserver.model.MMSelectMigrateServerNodesModel;
import com.mobile.basesdk.bean.MigrateProgressBean;
import com.mobile.basesdk.callback.TDLogoutCallback;
import com.mobile.basesdk.callback.TDSDKListener;
import com.mobile.commonlibrary.business.deviceModule.provider.P2pBindAliProvider;
import com.mobile.commonlibrary.business.dnkDeviceModule.UserManager;
import com.mobile.commonlibrary.business.mineModule.bean.MigrateServerBean;
import com.mobile.commonlibrary.common.common.User;
import com.mobile.commonlibrary.common.eventbus.LogOutMessage;
import com.mobile.commonlibrary.common.mvp.dialog.LoadingDialog;
import com.mobile.commonlibrary.common.utils.LoginUtils;
import com.mobile.commonlibrary.common.utils.SystemUtil;
import com.mobile.tddatasdk.sdk.TDDataSDK;
import com.dranonix.bclloglibrary.core.BCLLog;
import com.dranonix.bclstring.BCLStringUtils;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;

public class MMSelectMigrateServerNodesPresenter implements  MMSelectMigrateServerNodesContract.SelectMigrateServerNodesPresenter {

    private MMSelectMigrateServerNodesContract.SelectMigrateServerNodesView mView;
    private Context mContext;

    private MMSelectMigrateServerNodesContract.SelectMigrateServerNodesModel model;

    /**
     * The active progress-polling subscription. It is replaced each time polling starts and
     * disposed by stopGetServerNodeMigrateStatusTimer.
     */
    private Disposable migrateSubscribe;
    /**
     * Set to true whenever polling stops, so progress responses that arrive after disposal return
     * early. It is reset to false when new polling starts.
     */
    private boolean isGetServerNodeMigrateResult = false;

    /**
     * True from the start request until a start error, a progress error or progress 4.
     * isMigrating() reports it, and it is separate from the flag persisted through LoginUtils.
     */
    private boolean isMigrating = false;

    public MMSelectMigrateServerNodesPresenter(Context context, MMSelectMigrateServerNodesContract.SelectMigrateServerNodesView view){
        mView = view;
        mContext = context;
        model = new MMSelectMigrateServerNodesModel();
    }

    /**
     * Stopping the timer first sets the result flag, so in-flight SDK callbacks return early.
     * Clearing the view and context then makes the remaining callbacks exit at their null checks.
     */
    @Override
    public void onDetach() {
        stopGetServerNodeMigrateStatusTimer();
        if (mView != null){
            mView = null;
        }
        if (mContext != null){
            mContext = null;
        }

        if(model != null){
            model = null;
        }
    }

    @Override
    public boolean isViewAttach() {
        return mView == null? false : true;
    }

    @Override
    public void startServerNodeMigrate(MigrateServerBean selectMigrateServerBean) {
        // Without a view or a selected node, it only logs and returns, and no migration state
        // changes.
        if (mView == null){
            BCLLog.e("mView == null");
            return;
        }

        if (selectMigrateServerBean == null){
            BCLLog.e("selectMigrateServerBean == null");
            return;
        }

        // Set before the SDK call so isMigrating() already reports true while the start request is
        // pending.
        isMigrating = true;

        mView.showMyProgressDialog();
        LoadingDialog dialog = mView.getLoadingDialog();
        if(null != dialog){
            // The back key on the loading dialog is consumed and passed to the view's onClickBack,
            // so back never dismisses the dialog directly. Other keys return false and keep their
            // default handling.
            dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    if (keyCode == KeyEvent.KEYCODE_BACK){
                        if(mView != null){
                            mView.onClickBack();
                        }

                        return true;
                    }else{
                        return false;
                    }
                }
            });
        }

        // The persisted flag is written before the request. It is cleared on a start error, on a
        // progress error, or when progress reaches 4.
        LoginUtils.saveIsMigrating(true);
        TDDataSDK.getInstance().startServerNodeMigrate(LoginUtils.getUserId(mContext), selectMigrateServerBean.getNodeId(), new TDSDKListener.TDServerNodeMigrateCallBack() {
            @Override
            public void onSuccess(String sessionId) {
                if (mView == null){
                    BCLLog.e("mView == null");
                    return;
                }

                // Success only supplies the session id used for polling. The dialog stays open and
                // isMigrating stays true until polling reports an end.
                startGetServerNodeMigrateStatusTimer(sessionId);
            }

            @Override
            public void onError(int errorCode) {
                // Both flags are cleared before the view check, so the state resets even if the
                // view has already detached.
                LoginUtils.saveIsMigrating(false);
                isMigrating = false;

                if (mView == null){
                    BCLLog.e("mView == null");
                    return;
                }

                mView.hiddenProgressDialog();

                // Codes -134 and -135 have their own messages. Any other code is appended to the
                // generic text, e.g. -1 shows the failure message followed by "(-1)".
                if (errorCode == -134){
                    ToastUtils.showShort(BCLStringUtils.getString(R.string.mm_create_migrate_task_failed));
                }else if (errorCode == -135){
                    ToastUtils.showShort(BCLStringUtils.getString(R.string.mm_get_migrate_task_failed));
                }else {
                    ToastUtils.showShort(BCLStringUtils.getString(R.string.mm_migrate_failed) + "(" + errorCode + ")");
                }
            }
        });
    }

    @Override
    public boolean isMigrating() {
        return isMigrating;
    }

    private void startGetServerNodeMigrateStatusTimer(final String sessionId){
        // Disposing any earlier subscription first keeps two pollers from running. The flag must
        // be reset afterwards because the stop call sets it to true.
        stopGetServerNodeMigrateStatusTimer();

        isGetServerNodeMigrateResult = false;

        //定时获取迁移状态
        migrateSubscribe = Observable.interval(2, 2, TimeUnit.SECONDS)
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Long>() {
                    // The interval first ticks after 2 seconds and then every 2 seconds. Each tick
                    // sends a new progress request without waiting for the last one to answer, so
                    // the result flag is what drops answers that arrive after polling has stopped.
                    @Override
                    public void accept(Long aLong) throws Exception {
                        TDDataSDK.getInstance().getMigrateProgress(LoginUtils.getUserId(mContext), sessionId, new TDSDKListener.TDMigrateProgressCallBack() {
                            @Override
                            public void onSuccess(MigrateProgressBean migrateProgressBean) {
                                // Once a final result or error has stopped polling, any later
                                // responses are ignored here.
                                if (isGetServerNodeMigrateResult){
                                    return;
                                }

                                if (mView == null){
                                    BCLLog.e("mView == null");
                                    return;
                                }

                                if (migrateProgressBean == null){
                                    BCLLog.e("migrateProgressBean == null");
                                    return;
                                }

                                // Progress values 0 to 3 only change the dialog text. A value
                                // outside 0 to 4 does nothing, so polling continues.
                                if (migrateProgressBean.getProgress() == 0){
                                    mView.setProgressDialogContent(BCLStringUtils.getString(R.string.mm_start_migrate_node));
                                }else if (migrateProgressBean.getProgress() == 1){
                                    mView.setProgressDialogContent(BCLStringUtils.getString(R.string.mm_migrate_register));
                                }else if (migrateProgressBean.getProgress() == 2){
                                    mView.setProgressDialogContent(BCLStringUtils.getString(R.string.mm_migrate_device));
                                }else if (migrateProgressBean.getProgress() == 3){
                                    mView.setProgressDialogContent(BCLStringUtils.getString(R.string.mm_migrate_bind_device));
                                }else if (migrateProgressBean.getProgress() == 4){
                                    //迁移结束
                                    isMigrating = false;
                                    // Progress 4 is the final state, so the migrating flag is
                                    // cleared and the dialog closed before the outcome is
                                    // reported.
                                    mView.hiddenProgressDialog();

                                    // Status 10 shows the success dialog with the whole bean.
                                    // Statuses 0 to 6 each have their own failure message, and any
                                    // other status falls back to the node-switch failure text.
                                    if (migrateProgressBean.getStatus() == 10) {
                                        //迁移成功
                                        mView.showMigrateSuccessDialog(migrateProgressBean);
                                    }else if (migrateProgressBean.getStatus() == 0){
                                        ToastUtils.showShort(BCLStringUtils.getString(R.string.mm_migrate_failed_create_task));
                                    }else if (migrateProgressBean.getStatus() == 1){
                                        ToastUtils.showShort(BCLStringUtils.getString(R.string.mm_migrate_failed_request_param));
                                    }else if (migrateProgressBean.getStatus() == 2){
                                        ToastUtils.showShort(BCLStringUtils.getString(R.string.mm_migrate_failed_node_not_exist));
                                    }else if (migrateProgressBean.getStatus() == 3){
                                        ToastUtils.showShort(BCLStringUtils.getString(R.string.mm_migrate_failed_register));
                                    }else if (migrateProgressBean.getStatus() == 4){
                                        ToastUtils.showShort(BCLStringUtils.getString(R.string.mm_migrate_failed_get_devices));
                                    }else if (migrateProgressBean.getStatus() == 5){
                                        ToastUtils.showShort(BCLStringUtils.getString(R.string.mm_migrate_failed_move));
                                    }else if (migrateProgressBean.getStatus() == 6){
                                        ToastUtils.showShort(BCLStringUtils.getString(R.string.mm_migrate_failed_rebind));
                                    } else {
                                        ToastUtils.showShort(BCLStringUtils.getString(R.string.mm_migrate_failed_node_switch));
                                    }

                                    // Polling is stopped only on progress 4 here. The stop also
                                    // sets the result flag, so answers to requests already in
                                    // flight are dropped.
                                    LoginUtils.saveIsMigrating(false);
                                    stopGetServerNodeMigrateStatusTimer();
                                }
                            }

                            @Override
                            public void onError(int errorCode) {
                                // Both migrating flags are cleared before the result-flag check,
                                // so this happens even for an error that arrives after polling has
                                // stopped.
                                LoginUtils.saveIsMigrating(false);
                                isMigrating = false;

                                if (isGetServerNodeMigrateResult) {
                                    return;
                                }

                                if(mView == null){
                                    BCLLog.e("mView == null");
                                    return;
                                }

                                mView.hiddenProgressDialog();
                                ToastUtils.showShort(BCLStringUtils.getString(R.string.mm_migrate_failed_get_progress));
                                // A single failed progress request ends the whole polling run;
                                // nothing retries it.
                                stopGetServerNodeMigrateStatusTimer();
                            }
                        });
                    }
                });
    }

    /**
     * It can be called when no subscription exists, in which case it only sets the result flag.
     * Because of this, onDetach and a repeated stop have no further effect.
     */
    private void stopGetServerNodeMigrateStatusTimer() {
        if (migrateSubscribe != null) {
            migrateSubscribe.dispose();
        }

        isGetServerNodeMigrateResult = true;
    }

    @Override
    public void logoutUserAndJump() {
        // With no view attached, no logout is attempted. Otherwise the loading dialog is shown and
        // the logout request carries the device IMEI and the stored user's id.
        if (mView == null){
            BCLLog.e("mView == null");
            return;
        }

        mView.showMyProgressDialog();

        // The user object is read once, before the request, and the success callback changes and
        // saves that same instance.
        User userInfo = LoginUtils.getUserInfo(mContext);
        String imeiNormale = SystemUtil.getIMEINormale(mContext);
        UserManager.getInstance().logOutUser(imeiNormale, LoginUtils.getUserId(userInfo), new TDLogoutCallback() {
            @Override
            public void onLogoutSuccess() {
                if(mView == null){
                    BCLLog.e("mView == null");
                    return;
                }

                mView.hiddenProgressDialog();

                // Credentials and the external account key and password are blanked, and the user
                // is marked as logged out and not logged in to the SDK, before the record is saved
                // below.
                if (userInfo != null) {
                    userInfo.setPassword("");
                    userInfo.setUserName("");
                    userInfo.setTuyaKey("");
                    userInfo.setTuyaPwd("");
                    userInfo.setLogout(true);
                    userInfo.setTDLogin(false);
                }

                // The binding provider is looked up through ARouter by path. When one is
                // registered, its bind and failed device lists are cleared.
                P2pBindAliProvider p2pBindAliProvider = (P2pBindAliProvider) ARouter.getInstance().build("/adddevicemodule/bind/provider/P2PBindAliServiceProviderImpl").navigation();
                if (p2pBindAliProvider != null) {
                    p2pBindAliProvider.clearBindAndFailDevices();
                }
                LoginUtils.saveUserInfo(mContext, userInfo);

                // A device-change broadcast tagged isFrom=logout is sent, but only while a context
                // is still held.
                Intent broadcast = new Intent();
                broadcast.setAction("dranonix.intent.action.DEVICE_CHANGE_MESSAGE");
                broadcast.putExtra("isFrom", "logout");
                if(null != mContext){
                    mContext.sendBroadcast(broadcast);
                }

                // Listeners first get a LogOutMessage. Then the login screen opens with from set
                // to 6 and isFromBack false, and the current activity finishes.
                EventBus.getDefault().post(new LogOutMessage());

                //跳转到登录页面
                ARouter.getInstance().build("/usermodule/login/UMUserLoginActivity")
                        .withInt("from", 6)
                        .withBoolean("isFromBack", false)
                        .navigation(mContext);

                mView.finishActivity();
            }

            @Override
            public void onLogoutFailed(int errorCode, String errorMsg) {
                if(mView == null){
                    BCLLog.e("mView == null");
                    return;
                }

                // On failure the dialog is only hidden. The user stays logged in and the activity
                // stays open.
                BCLLog.e("Login failed");

                mView.hiddenProgressDialog();
            }
        });
    }

}
