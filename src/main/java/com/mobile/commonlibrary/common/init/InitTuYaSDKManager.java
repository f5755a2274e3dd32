/*
 * Decides whether the SDK gated by `isSupportTuya` may be initialised, and offers a
 * confirm-and-restart dialog that turns it on. It first checks the app's soft type from
 * `AppConfigUtil` against a configured list. It then applies the per-area cloud status: 0 blocks,
 * and 2 defers to a stored user state that defaults to 1. Confirming the dialog saves state 1 and
 * a flag asking for the device list to be fetched again, then relaunches the app after one second.
 * The singleton holds the one dialog on screen and persists its values through
 * `TDLocalSandboxManage` stores.
 */
package com.mobile.commonlibrary.common.init;

import android.content.Context;

import com.blankj.utilcode.util.AppUtils;
import com.mobile.basesdk.businness.sandbox.TDLocalSandboxManage;
import com.mobile.commonlibrary.R;
import com.mobile.commonlibrary.common.bean.OperateOpenStatusBean;
import com.mobile.commonlibrary.common.flavors.bean.AppConfigInfo;
import com.mobile.commonlibrary.common.flavors.bean.FunctionStatus;
import com.mobile.commonlibrary.common.flavors.util.AppConfigUtil;
import com.mobile.commonlibrary.common.mvp.base.BaseActivity;
import com.mobile.commonlibrary.common.mvp.base.BaseFragmentActivity;
import com.mobile.commonlibrary.common.widget.dialog.AssAlertDialog;
import com.dranonix.bclloglibrary.core.BCLLog;
import com.dranonix.bclstring.BCLStringUtils;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Action;

import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * 逻辑描述
 * 1、应用提供给客户是否初始化涂鸦SDK的配置（1、云端强制不初始化、2、用户自主控制）（按照地区）
 * 2、若配置地区是自主控制，除非手动关闭，否则默认开启
 */
public class InitTuYaSDKManager {
    private static InitTuYaSDKManager instance;
    // =======  - 用户自主控制初始化涂鸦SDK   0 为不初始化，1为初始化
    public static final int SELF_CONTROL_INIT_TUYA_SDK_CLOSE = 0;
    public static final int SELF_CONTROL_INIT_TUYA_SDK_OPEN = 1;
    public static final String SP_SELF_CONTROL_INIT_TUYA_SDK_STATE = "sp_self_control_init_tuya_sdk_state";// 如果需要自主控制
    private static final String KEY_SELF_CONTROL_INIT_TUYA_SDK_STATE = "key_self_control_init_tuya_sdk_state";// 是否初始化涂鸦
    /**
     * Store and key for a boolean flag read by `isNeedReGetDeviceList`, which reads false while
     * unset.
     */
    private static final String SP_NEED_GET_TUYA_DEVICE_LIST = "sp_need_get_tuya_device_list"; // 是否需要重新从涂鸦获取设备列表
    private static final String KEY_NEED_GET_TUYA_DEVICE_LIST = "key_need_get_tuya_device_list"; // 是否需要重新从涂鸦获取设备列表的Key

    /**
     * Dialog currently on screen, or null. It is cleared on OK, on cancel and on dismiss.
     */
    private AssAlertDialog initTuyaAndReOpenDialog;

    public static synchronized InitTuYaSDKManager getInstance() {
        if (instance == null) {
            synchronized (InitTuYaSDKManager.class) {
                if (instance == null) {
                    instance = new InitTuYaSDKManager();
                }
            }
        }
        return instance;
    }

    private InitTuYaSDKManager() {
    }

    /**
     * 显示初始化涂鸦SDK后重启弹窗
     */
    public void showInitTuyaAndReOpenDialog(Context context) {
        // No dialog can be built without a context, so the call only logs and returns.
        if (context == null) {
            BCLLog.e("context == null");
            return;
        }
        // Closes any dialog already shown by this manager, so at most one is open.
        dismissInitTuyaAndReOpenDialog();
        initTuyaAndReOpenDialog = new AssAlertDialog(context, new AssAlertDialog.DialogListener() {
            @Override
            public void onOk() {
                initTuyaAndReOpenDialog = null;
                // State 1 makes `isUserSelfNotNeedInitTuyaSdk` return false after the relaunch.
                // The re-fetch flag is written before the restart so the new process can read it
                // through `isNeedReGetDeviceList`.
                saveSelfControlInitTuyaSdkState(context, InitTuYaSDKManager.SELF_CONTROL_INIT_TUYA_SDK_OPEN);
                saveNeedReGetDeviceList(context, true);
                // The progress dialog appears only for the two base activity types.
                if (context instanceof BaseActivity) {
                    ((BaseActivity) context).showMyProgressDialog();
                } else if (context instanceof BaseFragmentActivity) {
                    ((BaseFragmentActivity) context).showMyProgressDialog();
                }
                // 延迟1秒后关闭等待框并重启app
                Observable.timer(1, TimeUnit.SECONDS)
                        .observeOn(AndroidSchedulers.mainThread())
                        .doOnComplete(new Action() {
                            @Override
                            public void run() throws Exception {
                                // Without subscribeOn, the timer fires on RxJava's default
                                // computation scheduler. observeOn moves this completion to the
                                // main thread before the progress dialog is touched.
                                if (context instanceof BaseActivity) {
                                    ((BaseActivity) context).hiddenProgressDialog();
                                } else if (context instanceof BaseFragmentActivity) {
                                    ((BaseFragmentActivity) context).hiddenProgressDialog();
                                }
                                // Relaunching reruns initialisation with the values saved above.
                                AppUtils.relaunchApp(true); // 重启app
                            }
                        })
                        .subscribe();
            }

            @Override
            public void onCancel() {
                // Cancel saves nothing, so the stored state is unchanged.
                initTuyaAndReOpenDialog = null;
            }
        },
                BCLStringUtils.getString(R.string.cl_tips),
                BCLStringUtils.getString(R.string.cl_init_tuya_sdk_restart_worn),
                BCLStringUtils.getString(R.string.cl_cancel),
                BCLStringUtils.getString(R.string.cl_sure)
        );
        initTuyaAndReOpenDialog.show();
    }

    /**
     * Does nothing when no dialog is shown.
     */
    public void dismissInitTuyaAndReOpenDialog() {
        if (initTuyaAndReOpenDialog != null) {
            initTuyaAndReOpenDialog.dismiss();
            initTuyaAndReOpenDialog = null;
        }
    }

    /**
     * 是否支持涂鸦（指定APP后台不控制）
     */
    public boolean isSupportTuya(Context context) {
        // The app-type check runs first; when it fails, the cloud and user rules are not
        // consulted.
        if (!isAppSupport(context)) return false;
        return !isCloudCloseMode(context) && !isUserSelfNotNeedInitTuyaSdk(context);
    }

    /**
     * 当前APP类型是否在支持涂鸦的APP配置中
     */
    public boolean isAppSupport(Context context) {
        // Returns false when either the app config or its function status is missing.
        AppConfigInfo appConfigInfo = AppConfigUtil.getInstance().getAppConfigInfo();
        if (appConfigInfo != null) {
            FunctionStatus functionStatus = appConfigInfo.getFunctionStatus();
            if (functionStatus != null) {
                List<Integer> supportTuyaAPP = com.mobile.commonlibrary.common.utils.AppUtils.getSupportTuyaAPPConfig(context);
                // True when the configured list holds the app's soft type, or holds 888, which
                // admits every soft type. Example: list [3, 888] with soft type 5 gives true, [3]
                // with soft type 5 gives false, and a null list gives false.
                return supportTuyaAPP != null && (supportTuyaAPP.contains(functionStatus.getSoftType()) || supportTuyaAPP.contains(888));
            } else {
                return false;
            }
        } else {
            return false;
        }
    }

    /**
     * 是否为云端关闭模式（优先级大于用户自主关闭模式）
     */
    public boolean isCloudCloseMode(Context context) {
        if (context == null) return false;
        List<OperateOpenStatusBean> initTuyaSdkConfig = com.mobile.commonlibrary.common.utils.AppUtils.getInitTuyaSdkConfig(context);
        // There is no local fallback: only status 0 for the current area means closed.
        return com.mobile.commonlibrary.common.utils.AppUtils.getOperateOpenStatusByArea(context, initTuyaSdkConfig) == 0;
    }

    /**
     * 是否为用户自主设置模式
     */
    public boolean isCloudUserSelfMode(Context context) {
        if (context == null) return false;
        List<OperateOpenStatusBean> initTuyaSdkConfig = com.mobile.commonlibrary.common.utils.AppUtils.getInitTuyaSdkConfig(context);
        // Only status 2 hands the decision to the stored user state.
        return com.mobile.commonlibrary.common.utils.AppUtils.getOperateOpenStatusByArea(context, initTuyaSdkConfig) == 2;
    }

    /**
     * 用户自主设置下是否不需要初始化涂鸦SDK
     */
    public boolean isUserSelfNotNeedInitTuyaSdk(Context context) {
        BCLLog.d("[isUserSelfNotNeedInitTuyaSdk]");
        if (context == null) return false;
        if (isCloudUserSelfMode(context)) { // 云端为自主控制
            // Only an explicit stored 0 blocks. The stored state defaults to 1, so a user who
            // never chose keeps the SDK on.
            if (getSelfControlInitTuyaSdkState() == InitTuYaSDKManager.SELF_CONTROL_INIT_TUYA_SDK_CLOSE) { // 后台自主控制模式，不初始化涂鸦SDK情况
                BCLLog.d("[isUserSelfNotNeedInitTuyaSdk] true");
                return true;
            } else {
                return false;
            }
        } else
            return false;
    }

    /**
     * 获取是否初始化涂鸦SDK
     *
     * @return 0-不初始化 1-初始化
     */
    public int getSelfControlInitTuyaSdkState() {
        // Defaults to 1 when nothing is stored.
        return TDLocalSandboxManage.getInstance(InitTuYaSDKManager.SP_SELF_CONTROL_INIT_TUYA_SDK_STATE)
                .getInt(InitTuYaSDKManager.KEY_SELF_CONTROL_INIT_TUYA_SDK_STATE, InitTuYaSDKManager.SELF_CONTROL_INIT_TUYA_SDK_OPEN);
    }

    /**
     * 设置是否初始化涂鸦SDK
     */
    public void saveSelfControlInitTuyaSdkState(Context context, int state) {
        // The context is used only for this null check; the write reaches the store by name.
        if (context == null) return;
        TDLocalSandboxManage.getInstance(InitTuYaSDKManager.SP_SELF_CONTROL_INIT_TUYA_SDK_STATE).put(
                InitTuYaSDKManager.KEY_SELF_CONTROL_INIT_TUYA_SDK_STATE, state);
    }

    /**
     * 获取是否需要从涂鸦重新拉取设备列表
     */
    public boolean isNeedReGetDeviceList() {
        // Returns false when the flag was never written.
        return TDLocalSandboxManage.getInstance(InitTuYaSDKManager.SP_NEED_GET_TUYA_DEVICE_LIST)
                .getBoolean(InitTuYaSDKManager.KEY_NEED_GET_TUYA_DEVICE_LIST, false);
    }

    /**
     * 保存是否需要从涂鸦重新拉取设备列表
     */
    public void saveNeedReGetDeviceList(Context context, boolean needReGetDeviceList) {
        // The context is used only for this null check.
        if (context == null) return;
        TDLocalSandboxManage.getInstance(InitTuYaSDKManager.SP_NEED_GET_TUYA_DEVICE_LIST).put(
                InitTuYaSDKManager.KEY_NEED_GET_TUYA_DEVICE_LIST, needReGetDeviceList);
    }
}
