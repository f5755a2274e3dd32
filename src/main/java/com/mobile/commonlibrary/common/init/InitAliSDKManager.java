/*
 * Decides whether the SDK gated by `isSupportALi` may be initialised, and lets the user turn it
 * back on through a confirm-and-restart dialog. The decision combines a per-area cloud status (0
 * forces it off, 2 hands it to the user) with a local config fallback when no cloud list exists.
 * Two values are persisted through `TDLocalSandboxManage` stores: the user's state (-1, 0 or 1)
 * and a 1/0 flag for whether the device list holds matching devices. `showInitALiAndReOpenDialog`
 * rewrites both so the user-controlled check stops blocking, then relaunches the app. The
 * singleton also holds the one dialog currently shown.
 */
package com.mobile.commonlibrary.common.init;

import android.content.Context;

import com.blankj.utilcode.util.AppUtils;
import com.mobile.basesdk.businness.sandbox.TDLocalSandboxManage;
import com.mobile.commonlibrary.R;
import com.mobile.commonlibrary.common.bean.OperateOpenStatusBean;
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
 * 1、应用提供给客户是否初始化阿里SDK的配置（1、云端强制不初始化、2、用户自主控制）（按照地区）
 * 2、无云端配置时，按本地配置判断是否支持阿里SDK
 * 3、用户自主控制模式下，状态为-1时按设备列表是否有阿里设备决定，0为不初始化
 */
public class InitAliSDKManager {
    private static InitAliSDKManager instance;
    // 设备列表是否有阿里设备
    private static final String SP_DEVICE_LIST_HAVE_ALI = "device_list_have_ali";// 有无阿里标签
    /**
     * Key under which the 1/0 device-list flag is stored, inside the store named by
     * `SP_DEVICE_LIST_HAVE_ALI`.
     */
    private static final String KEY_DEVICE_LIST_NOT_INIT_ALI_SDK_VERSION = "not_init_ali_sdk_version";// 有无阿里标签的key

    // =======  用户自主控制初始化阿里SDK   -1为不用处理（有设备就初始化，没设备就不初始化），0为不初始化，1为初始化
    public static final int SELF_CONTROL_INIT_ALI_SDK_NORMAL = -1;
    public static final int SELF_CONTROL_INIT_ALI_SDK_CLOSE = 0;
    public static final int SELF_CONTROL_INIT_ALI_SDK_OPEN = 1;
    public static final String SP_SELF_CONTROL_INIT_ALI_SDK_STATE = "self_control_init_ali_sdk_state";// 存储状态标签
    public static final String KEY_SELF_CONTROL_INIT_ALI_SDK_STATE = "self_control_init_ali_sdk_state";// 存储状态标签的key
    /**
     * Dialog currently on screen, or null. It is cleared on OK, on cancel and on dismiss, so a
     * later show call closes at most one old dialog.
     */
    private AssAlertDialog initALiAndReOpenDialog;

    public static synchronized InitAliSDKManager getInstance() {
        if (instance == null) {
            synchronized (InitAliSDKManager.class) {
                if (instance == null) {
                    instance = new InitAliSDKManager();
                }
            }
        }
        return instance;
    }

    private InitAliSDKManager() {
    }


    /**
     * 显示初始化阿里SDK后重启弹窗
     */
    public void showInitALiAndReOpenDialog(Context context) {
        // No dialog can be built without a context, so the call only logs and returns.
        if (context == null) {
            BCLLog.e("context == null");
            return;
        }
        // Closes any dialog this manager already shows, so at most one is open at a time.
        dismissInitALiAndReOpenDialog();
        initALiAndReOpenDialog = new AssAlertDialog(context, new AssAlertDialog.DialogListener() {
            @Override
            public void onOk() {
                initALiAndReOpenDialog = null;
                // Storing flag 1 and state -1 makes `isUserSelfNotNeedInitAliSdk` return false
                // after the restart. State -1 with flag 1 fails its first branch, and -1 is not 0.
                saveDeviceListHaveAli(context, true);
                saveSelfControlInitAliSdkState(context, InitAliSDKManager.SELF_CONTROL_INIT_ALI_SDK_NORMAL);
                // The progress dialog appears only for the two base activity types; any other
                // context goes straight to the timed restart.
                if (context instanceof BaseActivity) {
                    ((BaseActivity) context).showMyProgressDialog();
                } else if (context instanceof BaseFragmentActivity) {
                    ((BaseFragmentActivity) context).showMyProgressDialog();
                }
                // 延迟1秒后关闭等待框并重启app
                Observable.timer(1, TimeUnit.SECONDS)
                        .subscribeOn(AndroidSchedulers.mainThread())
                        .observeOn(AndroidSchedulers.mainThread())
                        .doOnComplete(new Action() {
                            @Override
                            public void run() throws Exception {
                                // Runs once the one-second timer completes. observeOn puts it on
                                // the main thread, so the progress dialog can be hidden before the
                                // relaunch.
                                if (context instanceof BaseActivity) {
                                    ((BaseActivity) context).hiddenProgressDialog();
                                } else if (context instanceof BaseFragmentActivity) {
                                    ((BaseFragmentActivity) context).hiddenProgressDialog();
                                }
                                // Relaunching reruns initialisation, which reads the values saved
                                // above.
                                AppUtils.relaunchApp(true); // 重启app
                            }
                        })
                        .subscribe();
            }

            @Override
            public void onCancel() {
                // Cancel saves nothing, so the user's previous state stays in effect.
                initALiAndReOpenDialog = null;
            }
        },
                BCLStringUtils.getString(R.string.cl_tips),
                BCLStringUtils.getString(R.string.cl_init_ali_sdk_restart_worn),
                BCLStringUtils.getString(R.string.cl_cancel),
                BCLStringUtils.getString(R.string.cl_sure)
        );
        initALiAndReOpenDialog.show();
    }

    /**
     * Does nothing when no dialog is shown.
     */
    public void dismissInitALiAndReOpenDialog() {
        if (initALiAndReOpenDialog != null) {
            initALiAndReOpenDialog.dismiss();
            initALiAndReOpenDialog = null;
        }
    }

    /**
     * 是否支持阿里SDK
     */
    public boolean isSupportALi(Context context) {
        // True only when neither the cloud rule nor the user rule blocks. With a null context both
        // checks return false, so the result is true.
        return !isCloudCloseMode(context) && !isUserSelfNotNeedInitAliSdk(context);
    }

    /**
     * 是否为云端关闭模式（优先级大于用户自主关闭模式）
     */
    public boolean isCloudCloseMode(Context context) {
        if (context == null) return false;
        List<OperateOpenStatusBean> initAliSdkConfig = com.mobile.commonlibrary.common.utils.AppUtils.getInitAliSdkConfig(context);
        // A non-empty cloud list always wins. Only a null or empty list falls back to the local
        // config, where an unsupported local config counts as close mode.
        if (initAliSdkConfig != null && !initAliSdkConfig.isEmpty()) {
            // Only status 0 for the current area means closed; 2 and any other status leave this
            // false.
            return com.mobile.commonlibrary.common.utils.AppUtils.getOperateOpenStatusByArea(context, initAliSdkConfig) == 0;
        } else {
            return !AppConfigUtil.getInstance().isSupportALiByLocalConfig(); // 本地配置
        }
    }

    /**
     * 是否为用户自主设置模式
     */
    public boolean isCloudUserSelfMode(Context context) {
        if (context == null) return false;
        List<OperateOpenStatusBean> initAliSdkConfig = com.mobile.commonlibrary.common.utils.AppUtils.getInitAliSdkConfig(context);
        // There is no local fallback here: the list goes to the area lookup even when null or
        // empty, and only status 2 counts as user control.
        return com.mobile.commonlibrary.common.utils.AppUtils.getOperateOpenStatusByArea(context, initAliSdkConfig) == 2;
    }

    /**
     * 用户自主设置下是否不需要初始化阿里SDK
     */
    public boolean isUserSelfNotNeedInitAliSdk(Context context) {
        BCLLog.d("[isUserSelfNotNeedInitAliSdk]");
        if (context == null) return false;
        if (isCloudUserSelfMode(context)) { // 云端为自主控制
            // Blocks in two cases: state 0, or state -1 without a stored flag of 1. Example: a
            // fresh install reads state -1 and flag 0 (both defaults), so under user control the
            // SDK stays off until flag 1 is saved or state 1 is set. State 1 never blocks.
            if ((getSelfControlInitAliSdkState() == InitAliSDKManager.SELF_CONTROL_INIT_ALI_SDK_NORMAL && isDeviceListHaveAli() != 1) ||
                    getSelfControlInitAliSdkState() == InitAliSDKManager.SELF_CONTROL_INIT_ALI_SDK_CLOSE) { // 后台自主控制模式，不初始化阿里SDK情况
                BCLLog.d("[isUserSelfNotNeedInitAliSdk] true");
                return true;
            } else {
                return false;
            }
        } else
            return false;
    }

    /**
     * 判断设备列表是否有阿里设备
     *
     * @return 1-有阿里 0-无阿里或未保存
     */
    public int isDeviceListHaveAli() {
        // Returns 0 when nothing was stored, which the user-controlled check treats the same as
        // having no matching devices.
        return TDLocalSandboxManage.getInstance(InitAliSDKManager.SP_DEVICE_LIST_HAVE_ALI)
                .getInt(InitAliSDKManager.KEY_DEVICE_LIST_NOT_INIT_ALI_SDK_VERSION, 0);
    }

    /**
     * 保存设备列表是否有阿里设备
     */
    public void saveDeviceListHaveAli(Context context, boolean havePlayIp) {
        // The context is used only for this null check; the write reaches the store by name.
        if (context == null) return;
        // true is stored as 1 and false as 0, the value `isDeviceListHaveAli` compares against.
        TDLocalSandboxManage.getInstance(InitAliSDKManager.SP_DEVICE_LIST_HAVE_ALI).put(
                InitAliSDKManager.KEY_DEVICE_LIST_NOT_INIT_ALI_SDK_VERSION, havePlayIp ? 1 : 0);
    }

    /**
     * 获取用户自主控制初始化阿里SDK状态
     */
    public int getSelfControlInitAliSdkState() {
        // Defaults to -1 when unset, so a user who never chose falls under the device-list rule.
        return TDLocalSandboxManage.getInstance(InitAliSDKManager.SP_SELF_CONTROL_INIT_ALI_SDK_STATE)
                .getInt(InitAliSDKManager.KEY_SELF_CONTROL_INIT_ALI_SDK_STATE, InitAliSDKManager.SELF_CONTROL_INIT_ALI_SDK_NORMAL);
    }

    /**
     * 保存用户自主控制初始化阿里SDK状态
     */
    public void saveSelfControlInitAliSdkState(Context context, int state) {
        if (context == null) return;
        // Any int is stored as given; only 0 and -1 change the user-controlled check.
        TDLocalSandboxManage.getInstance(InitAliSDKManager.SP_SELF_CONTROL_INIT_ALI_SDK_STATE).put(
                InitAliSDKManager.KEY_SELF_CONTROL_INIT_ALI_SDK_STATE, state);
    }
}
