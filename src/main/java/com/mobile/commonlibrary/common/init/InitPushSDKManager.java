/*
 * Decides whether the push SDK gated by `isSupportPushSDK` may be initialised, from a per-area
 * cloud status and a user choice persisted through `TDLocalSandboxManage`. Status 0 for the area
 * blocks it outright, and status 2 hands the decision to the stored user state. Any other status
 * allows it. The stored state defaults to 1, so under user control the SDK stays on until 0 is
 * saved.
 */
package com.mobile.commonlibrary.common.init;

import android.content.Context;

import com.mobile.basesdk.businness.sandbox.TDLocalSandboxManage;
import com.mobile.commonlibrary.common.bean.OperateOpenStatusBean;
import com.mobile.commonlibrary.common.utils.AppUtils;
import com.dranonix.bclloglibrary.core.BCLLog;

import java.util.List;

/**
 * 逻辑描述
 * 1、应用提供给客户是否初始化移动推送SDK的配置（1、云端强制不初始化、2、用户自主控制）
 * 2、默认情况是初始化移动推送SDK
 * 3、若配置地区是自主控制，除非手动关闭，否则默认开启
 */
public class InitPushSDKManager {
    private static InitPushSDKManager instance;
    // =======  - 用户自主控制初始化移动推送SDK   0 为不初始化，1为初始化
    public static final int SELF_CONTROL_INIT_PUSH_SDK_CLOSE = 0;
    public static final int SELF_CONTROL_INIT_PUSH_SDK_OPEN = 1;
    public static final String SP_SELF_CONTROL_INIT_PUSH_SDK_STATE = "sp_self_control_init_push_sdk_state";// 如果需要自主控制
    private static final String KEY_SELF_CONTROL_INIT_PUSH_SDK_STATE = "key_self_control_init_push_sdk_state";// 是否初始化移动推送

    public static synchronized InitPushSDKManager getInstance() {
        if (instance == null) {
            synchronized (InitPushSDKManager.class) {
                if (instance == null) {
                    instance = new InitPushSDKManager();
                }
            }
        }
        return instance;
    }

    private InitPushSDKManager() {
    }

    /**
     * 是否支持移动推送SDK（在指定地区云端后台不控制）
     */
    public boolean isSupportPushSDK(Context context) {
        // With a null context both checks return false, so the result is true.
        return !isCloudCloseMode(context) && !isUserSelfNotNeedInitTuyaSdk(context);
    }

    /**
     * 是否为云端关闭模式（优先级大于用户自主关闭模式）
     */
    public boolean isCloudCloseMode(Context context) {
        if (context == null) return false;
        List<OperateOpenStatusBean> initPushSdkConfig = AppUtils.getInitPushSdkConfig(context);
        // There is no local fallback: whatever list `getInitPushSdkConfig` returns, even an empty
        // one, goes straight to the area lookup, and only status 0 means closed.
        return AppUtils.getOperateOpenStatusByArea(context, initPushSdkConfig) == 0;
    }

    /**
     * 是否为用户自主设置模式
     */
    public boolean isCloudUserSelfMode(Context context) {
        if (context == null) return false;
        List<OperateOpenStatusBean> initPushSdkConfig = AppUtils.getInitPushSdkConfig(context);
        // Only status 2 hands the decision to the stored user state.
        return AppUtils.getOperateOpenStatusByArea(context, initPushSdkConfig) == 2;
    }

    /**
     * 用户自主设置下是否不需要初始化移动推送SDK
     */
    public boolean isUserSelfNotNeedInitTuyaSdk(Context context) {
        BCLLog.d("[isUserSelfNotNeedInitTuyaSdk]");
        if (context == null) return false;
        if (isCloudUserSelfMode(context)) { // 云端为自主控制
            // Only an explicit stored 0 blocks; 1 or any other stored value allows initialisation.
            if (getSelfControlInitPushSdkState() == InitPushSDKManager.SELF_CONTROL_INIT_PUSH_SDK_CLOSE) { // 后台自主控制模式，不初始化移动推送SDK情况
                BCLLog.d("[isUserSelfNotNeedInitTuyaSdk] true");
                return true;
            } else {
                return false;
            }
        } else
            return false;
    }

    /**
     * 获取是否初始化移动推送SDK
     *
     * @return 0-不初始化 1-初始化
     */
    public int getSelfControlInitPushSdkState() {
        // Defaults to 1 when nothing is stored. Example: a fresh install in a user-controlled area
        // reads 1, so `isSupportPushSDK` returns true.
        return TDLocalSandboxManage.getInstance(InitPushSDKManager.SP_SELF_CONTROL_INIT_PUSH_SDK_STATE)
                .getInt(InitPushSDKManager.KEY_SELF_CONTROL_INIT_PUSH_SDK_STATE, InitPushSDKManager.SELF_CONTROL_INIT_PUSH_SDK_OPEN);
    }

    /**
     * 设置是否初始化移动推送SDK
     */
    public void saveSelfControlInitPushSdkState(Context context, int state) {
        // The context is used only for this null check; the write reaches the store by name.
        if (context == null) return;
        TDLocalSandboxManage.getInstance(InitPushSDKManager.SP_SELF_CONTROL_INIT_PUSH_SDK_STATE).put(
                InitPushSDKManager.KEY_SELF_CONTROL_INIT_PUSH_SDK_STATE, state);
    }
}
