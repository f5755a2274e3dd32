/*
 * Drives a fill-light expert settings screen for one device channel. getIsSupportFillLightMode
 * asks the device which fill-light modes it offers and passes the answer to initData. initData
 * builds the selectable mode list, then starts getAbility and getPwmArbitrarilyEnable; when guard
 * mode is offered it also starts the cry-detection exclusion query. getAbility reads the current
 * mode, the infrared and white light settings and two capability lists, and pushes them into the
 * view. The view's setter calls then edit the cached irLightBean and whiteLightBean in place, and
 * nothing reaches the device until saveFilllight sends both. Mode changes are written at once
 * through updateModeData, which rolls the selection back if the write fails.
 */
package com.LorsaLix.filllight.presenter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;

import com.LorsaLix.R;
import com.LorsaLix.filllight.bean.P2PV3FillLightBean;
import com.LorsaLix.filllight.bean.P2PV3FillLightThreshold;
import com.LorsaLix.filllight.bean.P2PV3FilllightCapabilities;
import com.LorsaLix.filllight.contract.P2PV3DCMFillLightExpertConfigContract;
import com.LorsaLix.utils.P2PV3DCMDeviceComputingPowerManager;
import com.alibaba.fastjson.JSON;
import com.mobile.basesdk.bean.CGICarDetectionCapBean;
import com.mobile.basesdk.bean.CGICommonEnableBean;
import com.mobile.basesdk.bean.CGIFilllightCapabilitieBean;
import com.mobile.basesdk.bean.CGIIrLightBean;
import com.mobile.basesdk.bean.CGIIrLightRequestBean;
import com.mobile.basesdk.bean.CGISubCapBean;
import com.mobile.basesdk.bean.CGIWhiteLightBean;
import com.mobile.basesdk.bean.CGIWhiteLightRequestBean;
import com.mobile.basesdk.bean.ResponseStatusBean;
import com.mobile.basesdk.callback.TDSDKListener;
import com.mobile.easysdk.sdk.TDEasyDevice;
import com.mobile.easysdk.sdk.TDEasySDK;
import com.dranonix.bclloglibrary.core.BCLLog;
import com.dranonix.bclstring.BCLStringUtils;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.BiFunction;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function5;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/**
 * Holds the state of one screen: the mode list, the cached device beans and the capability flags.
 * Results arrive on SDK callbacks and Rx observers, and those callbacks check that the view is
 * still attached before they touch it.
 */
public class P2PV3DCMFillLightExoertConfigPresenter implements P2PV3DCMFillLightExpertConfigContract.FillLightExpertSettingPresenter {
    
    
    /**
     * Values for the type argument of setDayOrNigthLight; any type other than
     * DCM_DAYTIME_THRESHOLD is handled as the night threshold.
     */
    public static final int DCM_DAYTIME_THRESHOLD = 0;  // 日间阈值
    public static final int DCM_NIGHT_THRESHOLD = 1;  // 夜间阈值
    /**
     * Mode type values are stored in each P2PV3FillLightBean and compared with the mode value the
     * device reports, so they must match the device's numbering.
     */
    public static final int DCM_EXPERT_MODEL = 4;
    /**
     * Selecting the guard type is what isShowExclusionTips checks against.
     */
    public static final int DCM_GUARD_MODEL = 2;
    private static final int DCM_FULL_COLOR_MODE = 3;
    private static final int DCM_INFRARED_MODE = 1;
    private static final int STEP_PROGRESS = 10;
    
    /**
     * Set to null by onDetach, after which pending callbacks return early instead of updating the
     * screen.
     */
    private P2PV3DCMFillLightExpertConfigContract.FillLightExpertSettingView mView;
    private Context mContext;
    /**
     * Assigned only in initData, and kept once set. getIsSupportFillLightMode returns early while
     * this is null, so initData must have run once before that query does anything.
     */
    private TDEasyDevice easyDevice;
    /**
     * Entries are added in a fixed order: infrared, full colour, guard, custom. The last entry
     * also carries the infrared and white light beans that getAbility attaches.
     */
    private List<P2PV3FillLightBean> fillLightBeanList; //  视频夜视参数数据源
    
    private int channelNum;
    /**
     * Holds a mode type value, not a list position. It changes only when the device reports or
     * accepts a mode, which makes it the rollback target for restoreModeSelection.
     */
    public int selectModeIndex; // 选中的模式类型
    
    /**
     * Both flags are cleared by saveFilllight and set by the matching write's success path, so the
     * second write to succeed shows the single success toast.
     */
    public boolean isGetWhitelight; // 设置白光灯数据成功
    public boolean isGetRedlight; // 设置红光灯数据成功
    
    /**
     * The four PWM flags default to true and are overwritten only by the getPwmArbitrarilyEnable
     * callback.
     */
    private boolean isSupportNearWhitePwm = true;
    private boolean isSupportFarWhitePwm = true;
    private boolean isSupportNearRedPwm = true;
    private boolean isSupportFarRedPwm = true;
    
    // 注：1、当前页面缓存的补光模式等配置的对象
    public P2PV3FillLightThreshold fillLightThreshold; // 补光阈值配置对象
    /**
     * Taken from the last list entry after getAbility, then edited in place by the red light
     * setters until setRedLightInfoChannelNo sends it.
     */
    public CGIIrLightBean irLightBean; // 红外灯配置对象
    /**
     * Edited in place by the white light setters until setWhitelssssightInfoChannelNo sends it.
     */
    public CGIWhiteLightBean whiteLightBean; // 白光灯配置对象
    
    public boolean isGetLightValue; // 是否已经成功获取配置
    /**
     * Created once here and used only by checkComputingPowerForAlertMode.
     */
    private P2PV3DCMDeviceComputingPowerManager deviceComputingPowerManager;
    
    // 互斥功能
    private boolean isExclusion = false; // 当前设备是否处于互斥状态
    
    // 注：2、当前页面缓存的一些固件对应的能力值，辅助判断，用于 UI 显示
    public P2PV3FilllightCapabilities lightAbility; // 补光灯能力值对象、用于UI展示
    /**
     * The bean read from the device, stored as-is and possibly null. updateModeData writes a new
     * value into it and sends it back, and refuses to run while it is null.
     */
    public CGICommonEnableBean fillLightMode; // 补光灯模式对象
    
    public boolean isGetBrightnessValue; // 是否已经成功获取亮度配置
    
    public P2PV3DCMFillLightExoertConfigPresenter(P2PV3DCMFillLightExpertConfigContract.FillLightExpertSettingView mView, Context context) {
        this.mView = mView;
        this.mContext = context;
        deviceComputingPowerManager = new P2PV3DCMDeviceComputingPowerManager();
    }
    
    @Override
    public void onDetach() {
        if (mView != null) {
            mView = null;
        }
    }
    
    @Override
    public boolean isViewAttach() {
        if (mView == null) {
            BCLLog.e("mView == null");
            return false;
        }
        return true;
    }
    
    /**
     * 初始化数据
     */
    @Override
    public void initData(String strId, int channelNo, boolean isSupportFillLightMode, boolean isSupportDetection, boolean isSupportTime, boolean isSupportCustom) {
        // An existing device is kept, so a later call with a different strId still talks to the
        // first device.
        easyDevice = easyDevice != null ? easyDevice : TDEasySDK.getInstance().getEasyDevice(strId);
        // Without a context the method stops before setting the channel or rebuilding the list.
        if (mContext == null) {
            BCLLog.e("mContext == null");
            return;
        }
        channelNum = channelNo;
        // The same list object is reused and cleared, so repeated calls rebuild the entries from
        // scratch instead of appending duplicates.
        fillLightBeanList = fillLightBeanList != null ? fillLightBeanList : new ArrayList<>();
        fillLightBeanList.clear();
        // Parameter-to-entry mapping: isSupportFillLightMode adds infrared, isSupportTime adds
        // full colour, isSupportDetection adds guard, isSupportCustom adds custom.
        // getIsSupportFillLightMode passes red light, guard, full colour and custom in that order.
        if (isSupportFillLightMode) {
            P2PV3FillLightBean fillLightBean = new P2PV3FillLightBean();
            fillLightBean.setSelect(false);
            fillLightBean.setType(DCM_INFRARED_MODE);
            fillLightBean.setImgSrc(R.drawable.p2pv3_dcm_img_fill_light_red_light);
            fillLightBean.setContent(BCLStringUtils.getString(R.string.p2pv3_dcm_device_filllight_redlight_model_des));
            fillLightBean.setTitle(BCLStringUtils.getString(R.string.p2pv3_dcm_device_filllight_redlight_model));
            fillLightBeanList.add(fillLightBean);
        }
        if (isSupportTime) {
            P2PV3FillLightBean fillLightBean = new P2PV3FillLightBean();
            fillLightBean.setSelect(false);
            fillLightBean.setType(DCM_FULL_COLOR_MODE);
            fillLightBean.setImgSrc(R.drawable.p2pv3_dcm_img_fill_light_full_color);
            fillLightBean.setContent(BCLStringUtils.getString(R.string.p2pv3_dcm_device_filllight_colorful_model_des));
            fillLightBean.setTitle(BCLStringUtils.getString(R.string.p2pv3_dcm_device_filllight_colorful_model));
            fillLightBeanList.add(fillLightBean);
        }
        if (isSupportDetection) {
            P2PV3FillLightBean fillLightBean = new P2PV3FillLightBean();
            fillLightBean.setSelect(false);
            fillLightBean.setType(DCM_GUARD_MODEL);
            fillLightBean.setImgSrc(R.drawable.p2pv3_dcm_img_fill_light_guard);
            fillLightBean.setContent(BCLStringUtils.getString(R.string.p2pv3_dcm_device_filllight_alert_model_des));
            fillLightBean.setTitle(BCLStringUtils.getString(R.string.p2pv3_dcm_device_filllight_alert_model));
            fillLightBeanList.add(fillLightBean);
            
            // 查询当前设备的哭声是否和智能互斥。
            getCryDetectionAlarmEnable(easyDevice);
        }
        if (isSupportCustom) {
            P2PV3FillLightBean fillLightBean = new P2PV3FillLightBean();
            fillLightBean.setSelect(false);
            fillLightBean.setType(DCM_EXPERT_MODEL);
            fillLightBean.setImgSrc(R.drawable.p2pv3_dcm_img_gilllight_custom);
            fillLightBean.setContent(BCLStringUtils.getString(R.string.p2pv3_dcm_filllight_alert_model_custom));
            // Only the custom entry gets a second content string, and it is flagged as not always
            // shown.
            fillLightBean.setContent1AlwaysShow(false);
            fillLightBean.setContent1(BCLStringUtils.getString(R.string.p2pv3_dcm_filllight_custom_save_hint));
            fillLightBean.setTitle(BCLStringUtils.getString(R.string.p2pv3_dcm_device_videoplay_custom));
            fillLightBeanList.add(fillLightBean);
        }
        
        // Both requests are asynchronous, and their callbacks may complete in either order.
        getAbility();
        
        getPwmArbitrarilyEnable();
    }
    
    /**
     * pwmArbitrarilyEnable：字段中嵌套多个数据标志位
     * 二进制位从低到高位第 0 位：  是否支持 pwm 调制补光。
     * 第 1 位：近白光，第 3 位：远白光，第 4 位：近红外，第 6 位：远红外，置 1 表示支持。
     * 第 0 位没有置 1 或获取失败时，全部按支持处理。
     */
    private void getPwmArbitrarilyEnable() {
        // Without a device the four PWM flags keep their current values, which are true by
        // default.
        if (easyDevice == null) {
            BCLLog.i("easyDevice == null");
            return;
        }

        easyDevice.getPwmArbitrarilyEnableWithChannelNo(channelNum, new TDSDKListener.TDGetPwmArbitrarilyCallBack() {
            @Override
            public void onSuccess(int pwmEnable) {
                // Bits 1, 3, 4 and 6 are extracted, and bits 2 and 5 are not read. Example:
                // pwmEnable 27 is binary 0011011, which gives near white 1, far white 1, near red
                // 1 and far red 0 (bit 6 clear).
                int isSupportNearWhitePwm = (pwmEnable >> 1) & 0b1;
                int isSupportFarWhitePwm = (pwmEnable >> 3) & 0b1;
                int isSupportNearRedPwm = (pwmEnable >> 4) & 0b1;
                int isSupportFarRedPwm = (pwmEnable >> 6) & 0b1;
                
                // The per-lamp bits count only when bit 0 is set. Example: 26 (binary 0011010) has
                // bit 0 clear, so all four flags become true even though bits 1, 3 and 4 are set.
                if ((pwmEnable & 0b1) == 1) {  // 支持 pwm 调制补光功能
                    P2PV3DCMFillLightExoertConfigPresenter.this.isSupportNearWhitePwm = (isSupportNearWhitePwm == 1) ? true : false;
                    P2PV3DCMFillLightExoertConfigPresenter.this.isSupportFarWhitePwm = (isSupportFarWhitePwm == 1) ? true : false;
                    P2PV3DCMFillLightExoertConfigPresenter.this.isSupportNearRedPwm = (isSupportNearRedPwm == 1) ? true : false;
                    P2PV3DCMFillLightExoertConfigPresenter.this.isSupportFarRedPwm = (isSupportFarRedPwm == 1) ? true : false;
                } else { // 不支持 pwm 调制补光功能
                    P2PV3DCMFillLightExoertConfigPresenter.this.isSupportNearWhitePwm = true;
                    P2PV3DCMFillLightExoertConfigPresenter.this.isSupportFarWhitePwm = true;
                    P2PV3DCMFillLightExoertConfigPresenter.this.isSupportNearRedPwm = true;
                    P2PV3DCMFillLightExoertConfigPresenter.this.isSupportFarRedPwm = true;
                }
            }
            
            @Override
            public void onError(int errorcode) {
                P2PV3DCMFillLightExoertConfigPresenter.this.isSupportNearWhitePwm = true;
                P2PV3DCMFillLightExoertConfigPresenter.this.isSupportFarWhitePwm = true;
                P2PV3DCMFillLightExoertConfigPresenter.this.isSupportNearRedPwm = true;
                P2PV3DCMFillLightExoertConfigPresenter.this.isSupportFarRedPwm = true;
            }
        });
    }
    
    /**
     * 返回近白光是否支持 pwm
     * @return  true 支持，false 不支持。
     */
    @Override
    public boolean isSupportNearWhitePwm() {
        // Returns the last value set by the PWM callback, or true before that callback has
        // arrived.
        return isSupportNearWhitePwm;
    }

    @Override
    public boolean isSupportFarWhitePwm() {
        return isSupportFarWhitePwm;
    }

    @Override
    public boolean isSupportNearRedPwm() {
        return isSupportNearRedPwm;
    }

    @Override
    public boolean isSupportFarRedPwm() {
        return isSupportFarRedPwm;
    }

    /**
     * 更新 模式选择界面数据
     *
     * @param fillLightBean
     */
    @Override
    public void updateModeData(P2PV3FillLightBean fillLightBean) {
        // Sends a mode change straight to the device. It needs the list, an attached view, the
        // device and the fillLightMode bean read by getAbility; if any is missing it only logs and
        // returns.
        if (fillLightBeanList == null || fillLightBean == null) {
            BCLLog.e("fillLightBeans == null");
            return;
        }
        
        if (!isViewAttach()) {
            return;
        }
        
        if (easyDevice == null) {
            BCLLog.e("easyDevice == null");
            return;
        }
        
        if (fillLightMode == null) {
            BCLLog.e("fillLightMode == null");
            return;
        }
        
        // Marks the entry with the requested type as selected, clears every other entry and copies
        // the type into fillLightMode. If the requested entry is already selected, nothing is
        // sent.
        for (int i = 0; i < fillLightBeanList.size(); i++) {
            P2PV3FillLightBean fillLightBeanPop = fillLightBeanList.get(i);
            if (fillLightBeanPop == null) {
                return;
            }
            if (fillLightBeanPop.getType() == fillLightBean.getType()) {
                if (fillLightBeanPop.isSelect()) {
                    return;
                }
                fillLightBeanPop.setSelect(true);
                fillLightMode.setValue(fillLightBeanPop.getType());
            } else {
                fillLightBeanPop.setSelect(false);
            }
        }
        
        mView.showMyProgressDialog();
        // Operation 2 writes the mode, while getAbility uses 1 to read it.
        easyDevice.getOrSetFillLightMode(channelNum, 2, fillLightMode, new TDSDKListener.FillLightModeCallback() {
            @Override
            public void onSetResponseSuccess(ResponseStatusBean rspStatusBean) {
                if (!isViewAttach()) {
                    return;
                }
                
                mView.hiddenProgressDialog();
                // Only status code 1 counts as success. A null response or any other code rolls
                // the list and fillLightMode back to selectModeIndex.
                if (rspStatusBean == null || rspStatusBean.getStatusCode() != 1) {
                    restoreModeSelection();
                    mView.showToast(BCLStringUtils.getString(R.string.p2pv3_dcm_device_videoplay_videoparamset_fail));
                    return;
                }
                
                mView.showToast(BCLStringUtils.getString(R.string.p2pv3_dcm_device_videoplay_videoparamset_success));
                mView.updateModeData(fillLightBeanList);
                // selectModeIndex moves only after the device accepts the change, so a later
                // failure still rolls back to the last accepted mode.
                selectModeIndex = fillLightBean.getType();
                setSwitchExpertFunctionView();
            }
            
            @Override
            public void onSuccess(CGICommonEnableBean cgiCommonEnableBean) {
            
            }
            
            @Override
            public void onError(int i) {
                if (!isViewAttach()) {
                    return;
                }
                
                mView.hiddenProgressDialog();
                restoreModeSelection();
                mView.showToast(BCLStringUtils.getString(R.string.p2pv3_dcm_device_videoplay_videoparamset_fail));
            }
        });
    }
    
    /**
     * Puts the list flags and the cached mode back to the last mode the device accepted.
     */
    private void restoreModeSelection() {
        // Example: selectModeIndex is 3 and the user tapped the guard entry (2). Entry 3 is
        // reselected, entry 2 is cleared, and fillLightMode goes back to 3.
        if (fillLightBeanList != null) {
            for (P2PV3FillLightBean bean : fillLightBeanList) {
                if (bean != null) {
                    bean.setSelect(bean.getType() == selectModeIndex);
                }
            }
        }
        if (fillLightMode != null) {
            fillLightMode.setValue(selectModeIndex);
        }
    }
    
    /**
     * 补光模式切换类型为彩光界面
     */
    @Override
    public void switchExpertModelTypeColour() {
        if (mView == null) {
            BCLLog.e("mView == null");
            return;
        }
        // Colour layout: white control and both white brightness rows plus the day and night
        // thresholds are shown, while the red rows, both timing rows and the switching delays are
        // hidden.
        mView.isShowFilllightLightvalueTitle(true); // 补光值 标题显示
        mView.isShowRedlightTiming(false); // 红光灯定时
        mView.isShowWhitelightTiming(false); // 白光灯定时
        mView.isShowRedControl(false); // 红外灯控制
        mView.isShowNearRedBrightness(false); // 近红外亮度
        mView.isShowFarRedBrightness(false); // 中红外亮度
        mView.isShowWhiteControl(true); // 白光灯控制
        mView.isShowWhiteBrightness(true); // 近白光亮度
        mView.isShowFarWhiteBrightness(true); // 中白光亮度
        mView.isShowThresholdTiele(true); // 阈值标题
        mView.isShowThresholdDay(true); // 日间阈值
        mView.isShowThresholdNight(true); // 夜间阈值
        mView.isShowSwitchingDelayTiele(false); // 切换至彩光夜间切换延时视频画面延时 标题
        mView.isShowSwitchingDelayToColor(false); // 切换至彩光时延时
        mView.isShowSwitchingDelayToBw(false); // 切换至黑白时延时
        // Called after all row flags are set so the view can decide on the fill-light value title
        // from the final visibility.
        mView.isShowFillLightValue(); // 补光灯模式 显示/隐藏补光值标题
    }
    
    /**
     * 补光模式切换类型为定时界面
     */
    @Override
    public void switchExpertModelTypeTiming() {
        if (mView == null) {
            BCLLog.e("mView == null");
            return;
        }
        // Timing layout: both timing rows, the red control and brightness rows and the white
        // control are shown, while the white brightness rows, thresholds and delays are hidden.
        mView.isShowFilllightLightvalueTitle(true); // 补光值 标题显示
        mView.isShowRedlightTiming(true); // 红光灯定时
        mView.isShowWhitelightTiming(true); // 白光灯定时
        mView.isShowRedControl(true); // 红外灯控制
        mView.isShowNearRedBrightness(true); // 近红外亮度
        mView.isShowFarRedBrightness(true); // 中红外亮度
        mView.isShowWhiteControl(true); // 白光灯控制
        mView.isShowWhiteBrightness(false); // 近白光亮度
        mView.isShowFarWhiteBrightness(false); // 中白光亮度
        mView.isShowThresholdTiele(false); // 阈值标题
        mView.isShowThresholdDay(false); // 日间阈值
        mView.isShowThresholdNight(false); // 夜间阈值
        mView.isShowSwitchingDelayTiele(false); // 切换至彩光夜间切换延时视频画面延时 标题
        mView.isShowSwitchingDelayToColor(false); // 切换至彩光时延时
        mView.isShowSwitchingDelayToBw(false); // 切换至黑白时延时
        mView.isShowFillLightValue(); // 补光灯模式 显示/隐藏补光值标题
    }
    
    /**
     * 补光模式切换类型为黑白界面
     */
    @Override
    public void switchExpertModelTypeBw() {
        if (mView == null) {
            BCLLog.e("mView == null");
            return;
        }
        // Black-and-white layout: only the red control and the two red brightness rows are shown
        // under the value title.
        mView.isShowFilllightLightvalueTitle(true); // 补光值 标题显示
        mView.isShowRedlightTiming(false); // 红光灯定时
        mView.isShowWhitelightTiming(false); // 白光灯定时
        mView.isShowRedControl(true); // 红外灯控制
        mView.isShowNearRedBrightness(true); // 近红外亮度
        mView.isShowFarRedBrightness(true); // 中红外亮度
        mView.isShowWhiteControl(false); // 白光灯控制
        mView.isShowWhiteBrightness(false); // 近白光亮度
        mView.isShowFarWhiteBrightness(false); // 中白光亮度
        mView.isShowThresholdTiele(false); // 阈值标题
        mView.isShowThresholdDay(false); // 日间阈值
        mView.isShowThresholdNight(false); // 夜间阈值
        mView.isShowSwitchingDelayTiele(false); // 切换至彩光夜间切换延时视频画面延时 标题
        mView.isShowSwitchingDelayToColor(false); // 切换至彩光时延时
        mView.isShowSwitchingDelayToBw(false); // 切换至黑白时延时
        mView.isShowFillLightValue(); // 补光灯模式 显示/隐藏补光值标题
    }
    
    /**
     * 补光模式切换类型为同步界面
     */
    @Override
    public void switchExpertModelTypeSync() {
        if (mView == null) {
            BCLLog.e("mView == null");
            return;
        }
        // Sync layout shows every row except red light timing, and it is the only layout that
        // shows the switching-delay rows.
        mView.isShowFilllightLightvalueTitle(true); // 补光值 标题显示
        mView.isShowRedlightTiming(false); // 红光灯定时
        mView.isShowWhitelightTiming(true); // 白光灯定时
        mView.isShowRedControl(true); // 红外灯控制
        mView.isShowNearRedBrightness(true); // 近红外亮度
        mView.isShowFarRedBrightness(true); // 中红外亮度
        mView.isShowWhiteControl(true); // 白光灯控制
        mView.isShowWhiteBrightness(true); // 近白光亮度
        mView.isShowFarWhiteBrightness(true); // 中白光亮度
        mView.isShowThresholdTiele(true); // 阈值标题
        mView.isShowThresholdDay(true); // 日间阈值
        mView.isShowThresholdNight(true); // 夜间阈值
        mView.isShowSwitchingDelayTiele(true); // 切换至彩光夜间切换延时视频画面延时 标题
        mView.isShowSwitchingDelayToColor(true); // 切换至彩光时延时
        mView.isShowSwitchingDelayToBw(true); // 切换至黑白时延时
        mView.isShowFillLightValue(); // 补光灯模式 显示/隐藏补光值标题
    }
    
    /**
     * 切换专家模式
     */
    private void setSwitchExpertFunctionView() {
        // The expert function view is shown only when the selected mode is DCM_EXPERT_MODEL; any
        // other type, including 0 when no mode matched, hides it.
        if (mView == null) {
            BCLLog.e("mView == null");
            return;
        }
        // 选中模式为专家模式
        if (selectModeIndex == DCM_EXPERT_MODEL) {
            mView.isShowSwitchExpertFunctionView(true);
        } else { // 选中模式不为专家模式
            mView.isShowSwitchExpertFunctionView(false);
        }
    }
    
    /**
     * 获取能力集
     */
    @SuppressLint("CheckResult")
    private void getAbility() {
        // Runs five device reads and zips their single results into one update. Each read turns
        // errors and missing data into defaults, so every source emits exactly one item, and zip
        // produces its combined result without failing on a device error.
        if (easyDevice == null) {
            BCLLog.e("easyDevice == null");
            return;
        }
        
        if (!isViewAttach()) {
            return;
        }
        // Capabilities and value flags are reset before the reads, so stale results from a
        // previous call are not mixed in.
        lightAbility = new P2PV3FilllightCapabilities();
        isGetLightValue = false; // 当前页面是否成功获取到灯光值
        isGetBrightnessValue = false;
        // The dialog is hidden in onComplete or onError, or early in onNext when the list is
        // empty.
        mView.showMyProgressDialog();
        // The white and infrared reads have no subscribeOn, so they are subscribed on the calling
        // thread; the other three run on the computation scheduler.
        Observable<CGIWhiteLightBean> CGIWhiteLightBeanObservable = Observable.create(new ObservableOnSubscribe<CGIWhiteLightBean>() {
            @Override
            public void subscribe(ObservableEmitter<CGIWhiteLightBean> emitter) throws Exception {
                easyDevice.getOrSetWhitelightInfoChannelNo(channelNum, 1,  new CGIWhiteLightRequestBean(), new TDSDKListener.WhiteLightInfoCallback() {
                    @Override
                    public void onSetResponseSuccess(ResponseStatusBean responseStatusBean) {
                        // ignore
                    }
                    
                    @Override
                    public void onSuccess(CGIWhiteLightBean cgiWhiteLightBean) {
                        // A power of -1 is treated like no data, and an empty default bean is
                        // passed on instead of the device values.
                        if (cgiWhiteLightBean == null || cgiWhiteLightBean.getInfraredLampPower() == -1) {
                            emitter.onNext(new CGIWhiteLightBean());
                        } else {
                            emitter.onNext(cgiWhiteLightBean);
                        }
                        emitter.onComplete();
                    }
                    
                    @Override
                    public void onError(int i) {
                        emitter.onNext(new CGIWhiteLightBean());
                        emitter.onComplete();
                    }
                });
            }
        });
        
        Observable<CGIIrLightBean> CGIIrLightBeanObservable = Observable.create(new ObservableOnSubscribe<CGIIrLightBean>() {
            @Override
            public void subscribe(ObservableEmitter<CGIIrLightBean> emitter) throws Exception {
                easyDevice.getOrSetRedLightInfoChannelNo(channelNum, 1, new CGIIrLightRequestBean(), new TDSDKListener.RedLightInfoCallback() {
                    @Override
                    public void onSetResponseSuccess(ResponseStatusBean responseStatusBean) {
                        // ignore
                    }
                    
                    @Override
                    public void onSuccess(CGIIrLightBean cgiIrLightBean) {
                        if (cgiIrLightBean == null || cgiIrLightBean.getInfraredLampPower() == -1) {
                            emitter.onNext(new CGIIrLightBean());
                        } else {
                            emitter.onNext(cgiIrLightBean);
                        }
                        emitter.onComplete();
                    }
                    
                    @Override
                    public void onError(int i) {
                        emitter.onNext(new CGIIrLightBean());
                        emitter.onComplete();
                    }
                });
            }
        });
        
        @SuppressLint("CheckResult") Observable<List<CGIFilllightCapabilitieBean>> getCGICapabilitiesbrightnessObservable = Observable.create(new ObservableOnSubscribe<List<CGIFilllightCapabilitieBean>>() {
            @Override
            public void subscribe(ObservableEmitter<List<CGIFilllightCapabilitieBean>> emitter) throws Exception {
                easyDevice.getCGICapabilitiesWithBrightnessChannelNo(channelNum, new TDSDKListener.FilllightCapabilitiesCallback() {
                    @Override
                    public void onSuccess(List<CGIFilllightCapabilitieBean> cgiFilllightCapabilitieBeans) {
                        // A null capability list becomes an empty list, so zip always receives a
                        // value and apply can loop without checking.
                        if(cgiFilllightCapabilitieBeans == null){
                            emitter.onNext(new ArrayList<>());
                        }else{
                            emitter.onNext(cgiFilllightCapabilitieBeans);
                        }

                        emitter.onComplete();
                    }

                    @Override
                    public void onError(int i) {
                        emitter.onNext(new ArrayList<>());
                        emitter.onComplete();
                    }
                });
            }
        }).subscribeOn(Schedulers.computation());
        
        @SuppressLint("CheckResult") Observable<List<CGIFilllightCapabilitieBean>> getCGICapabilitiesObservable = Observable.create(new ObservableOnSubscribe<List<CGIFilllightCapabilitieBean>>() {
            @Override
            public void subscribe(ObservableEmitter<List<CGIFilllightCapabilitieBean>> emitter) throws Exception {
                easyDevice.getCGICapabilitiesWithFilllightChannelNo(channelNum, new TDSDKListener.FilllightCapabilitiesCallback() {
                    @Override
                    public void onSuccess(List<CGIFilllightCapabilitieBean> cgiFilllightCapabilitieBeans) {
                        if(cgiFilllightCapabilitieBeans == null){
                            emitter.onNext(new ArrayList<>());
                        }else{
                            emitter.onNext(cgiFilllightCapabilitieBeans);
                        }

                        emitter.onComplete();
                    }

                    @Override
                    public void onError(int i) {
                        emitter.onNext(new ArrayList<>());
                        emitter.onComplete();
                    }
                });
            }
        }).subscribeOn(Schedulers.computation());
        
        
        
        Observable<Integer> fillLightModeObservable = Observable.create(new ObservableOnSubscribe<Integer>() {
            @Override
            public void subscribe(ObservableEmitter<Integer> emitter) throws Exception {
                easyDevice.getOrSetFillLightMode(channelNum, 1, new CGICommonEnableBean(), new TDSDKListener.FillLightModeCallback() {
                    @Override
                    public void onSuccess(CGICommonEnableBean cgiCommonEnableBean) {
                        // The device bean is cached as fillLightMode even when null; that null
                        // later blocks updateModeData.
                        fillLightMode = cgiCommonEnableBean;
                        if (cgiCommonEnableBean == null) {
                            // Falling back to 0 matches no mode type (1 to 4), so no entry is
                            // selected and selectModeIndex keeps its previous value.
                            emitter.onNext(0);
                        } else {
                            emitter.onNext(cgiCommonEnableBean.getValue());
                        }
                        emitter.onComplete();
                    }
                    
                    @Override
                    public void onError(int i) {
                        emitter.onNext(0);
                        emitter.onComplete();
                    }
                    
                    @Override
                    public void onSetResponseSuccess(ResponseStatusBean responseStatusBean) {
                        // ignore
                    }
                });
            }
        }).subscribeOn(Schedulers.computation());

        Observable.zip(
                fillLightModeObservable,
                CGIIrLightBeanObservable,
                CGIWhiteLightBeanObservable,
                getCGICapabilitiesObservable,
                getCGICapabilitiesbrightnessObservable,
                new Function5<Integer, CGIIrLightBean, CGIWhiteLightBean, List<CGIFilllightCapabilitieBean>,List<CGIFilllightCapabilitieBean>, List<P2PV3FillLightBean>>() {


                    @Override
                    public List<P2PV3FillLightBean> apply(Integer mode, CGIIrLightBean cgiIrLightBean, CGIWhiteLightBean cgiWhiteLightBean, List<CGIFilllightCapabilitieBean> cgiFilllightCapabilitieBeans, List<CGIFilllightCapabilitieBean> cgiFilllightCapabilitieBeansBrightness) throws Exception {
                        
                        if (cgiFilllightCapabilitieBeans == null || cgiFilllightCapabilitieBeans.isEmpty()) {

                        } else {
                            // Each capability bean contributes its lamp types through
                            // getLightAbility and may switch on one feature flag, chosen by exact
                            // match of its capType string. Unknown capType strings are ignored.
                            for (CGIFilllightCapabilitieBean bean : cgiFilllightCapabilitieBeans) {
                                if (bean == null) {
                                    continue;
                                }
                                CGISubCapBean subCap = bean.getSubCap();
                                if (subCap != null) {
                                    getLightAbility(subCap);
                                }
                                if ("color2graylight".equals(bean.getCapType())) {  // 彩光转黑光,true 为能力项存在
                                    lightAbility.setColor2graylight(bean.isSupport()) ;
                                }else if ("colorToGrayThreshold".equals(bean.getCapType())) {
                                    lightAbility.setColorToGrayThreshold(bean.isSupport()) ;
                                }else if ("SupportLEDPowerLimit".equals(bean.getCapType())) {
                                    lightAbility.setSupportLEDPowerLimit(bean.isSupport()) ;
                                }
                            }
                        }
                        
                        if (cgiFilllightCapabilitieBeansBrightness == null || cgiFilllightCapabilitieBeansBrightness.isEmpty()) {

                        } else {
                            // The brightness list is matched against its own prefixed capType
                            // names; any other entry is ignored.
                            for (CGIFilllightCapabilitieBean bean : cgiFilllightCapabilitieBeansBrightness) {
                                if ("00105-colorToGrayWhitelightTime".equals(bean.getCapType())) { // 00105-colorToGrayWhitelightTime,true为能力存在
                                    lightAbility.setColorToGrayWhitelightTime(bean.isSupport()) ;
                                }else if ("00106-colorToGrayIRlightMax".equals(bean.getCapType())) {
                                    lightAbility.setColorToGrayIRlightMax(bean.isSupport()) ;
                                }
                            }
                        }
                        
                        if (fillLightBeanList != null && !fillLightBeanList.isEmpty()) {
                            for (int i = 0; i < fillLightBeanList.size(); i++) {
                                P2PV3FillLightBean fillLight = fillLightBeanList.get(i);
                                if (fillLight == null) {
                                    continue;
                                }
                                // Example: the device reports mode 3, so the full-colour entry is
                                // selected and selectModeIndex becomes 3, while every other entry
                                // is cleared.
                                if (fillLight.getType() == mode) {
                                    fillLight.setSelect(true);
                                    selectModeIndex = mode;
                                } else {
                                    fillLight.setSelect(false);
                                }
                                // The infrared and white beans are attached to the last entry
                                // only, and onNext reads them back from that same position.
                                if (i == fillLightBeanList.size() - 1) {
                                    fillLight.setIrLightBean(cgiIrLightBean);
                                    fillLight.setWhiteLightBean(cgiWhiteLightBean);
                                }
                            }
                        }

                        return fillLightBeanList;
                    }
                }
        ).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<List<P2PV3FillLightBean>>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(List<P2PV3FillLightBean> fillLightBeans) {
                if (!isViewAttach()) {
                    return;
                }
                // An empty list means the device offered no modes, so only the dialog is hidden
                // and no light values are pushed.
                if (fillLightBeans == null || fillLightBeans.isEmpty()) {
                    mView.hiddenProgressDialog();
                    return;
                }
                fillLightBeanList = fillLightBeans;
                mView.updateModeData(fillLightBeanList);
                CGIIrLightBean.Mode irLightModel = null;
                for (int i = 0; i < fillLightBeans.size(); i++) {
                    P2PV3FillLightBean fillLight = fillLightBeans.get(i);
                    if (fillLight == null) {
                        continue;
                    }
                    // Runs once per non-null entry, but the outcome depends only on
                    // selectModeIndex, so every call gives the same visibility.
                    setSwitchExpertFunctionView();
                    // If the last entry is null, the previously cached beans stay in place.
                    if (i == fillLightBeans.size() - 1) {
                        irLightBean = fillLight.getIrLightBean();
                        whiteLightBean = fillLight.getWhiteLightBean();
                    }
                }
                if (irLightBean != null) {
                    mView.setFilllightAbility(lightAbility);
                    irLightModel = irLightBean.getMode();
                    // Example: a device power of 70 is shown as 7.
                    mView.setRedLightNum(irLightBean.getInfraredLampPower() / 10); //  因亮度区间10为步长，所以要除10
                    mView.setFarRedLightNum(irLightBean.getFarinfraredLampPower() / 10);
                    // A fresh threshold object is seeded with the device's day and night levels,
                    // so later edits are validated against the values that were read.
                    fillLightThreshold = new P2PV3FillLightThreshold();
                    fillLightThreshold.setDayTimeValue(irLightBean.getBrightnessLevel());
                    fillLightThreshold.setNightTimeValue(irLightBean.getNightBrightnessLevel());
                    mView.setDayTimeNum(irLightBean.getBrightnessLevel());
                    mView.setNightTimeNum(irLightBean.getNightBrightnessLevel());
                    mView.setGrayToColorDelay(irLightBean.getGrayToColorDelay());
                    mView.setColorToGrayDelay(irLightBean.getColorToGrayDelay());
                    mView.setRedlightTiming(irLightBean.getSunRiseTime(), irLightBean.getSunSetTime()); //  红外灯定时
                    mView.setRedLightControlMode(irLightBean.getInfraredLampMode()); // 红外灯控制
                    
                }
                if (whiteLightBean != null) {
                    mView.setWhiteLightNum(whiteLightBean.getInfraredLampPower() / 10); //  因亮度区间10为步长，所以要除10
                    mView.setFarWhiteLightNum( whiteLightBean.getInfraredFarLampPower() / 10); //  因亮度区间10为步长，所以要除10
                    mView.setWhitelightTiming(whiteLightBean.getSunRiseTime(), whiteLightBean.getSunSetTime()); //  白光灯定时
                    mView.setWhiteLightControlMode(whiteLightBean.getContrltype()); // 白光灯控制
                }
                // The supported-mode list is pushed only when the infrared bean carried a mode
                // object.
                if (irLightModel != null) {
                    mView.setFilllightSupportMode(irLightModel);
                }
            }

            @Override
            public void onError(Throwable e) {
                if (isViewAttach()) {
                    mView.hiddenProgressDialog();
                }
            }

            @Override
            public void onComplete() {
                if (isViewAttach()) {
                    mView.hiddenProgressDialog();
                }
            }
        });
    }
    
    /**
     * Switches on one lamp flag per recognised lamp type string. Flags are never cleared, so
     * several capability beans can add to the same lightAbility, and unrecognised strings are
     * skipped.
     */
    private void getLightAbility(CGISubCapBean subCap) {
        if (subCap == null) {
            BCLLog.e("subCap == null");
            return;
        }
        
        ArrayList<String> lightTypeList = subCap.getLightType();
        if (lightTypeList == null) {
            BCLLog.e("lightTypeList == null");
            return;
        }
        
        for (String lightType : lightTypeList) {
            if ("whiteLamp".equals(lightType)) {
                lightAbility.setWhiteLightEnable(true);
            } else if ("midwhiteLamp".equals(lightType)) {
                lightAbility.setMidwhiteLamp(true) ;
            } else if ("farwhiteLamp".equals(lightType)) {
                lightAbility.setFarwhiteLamp(true) ;
            } else if ("nearinfraredLamp".equals(lightType)) {
                lightAbility.setRedLightEnable(true);
            } else if ("midinfraredLamp".equals(lightType)) {
                lightAbility.setMidRedLightEnable(true);
            } else if ("farinfraredLamp".equals(lightType)) {
                lightAbility.setFarRedLightEnable(true);
            }
        }
    }

    @Override
    public void setWhiteLightProgress(int progress) {
        if (whiteLightBean == null) {
            BCLLog.e("whiteLightBean == null");
            return;
        }
        whiteLightBean.setInfraredLampPower(progress);
    }
    
    @Override
    public void setWhiteLightFarProgress(int progress) {
        if (whiteLightBean == null) {
            BCLLog.e("whiteLightBean == null");
            return;
        }
        whiteLightBean.setInfraredFarLampPower(progress);
    }
    
    @Override
    public void setWhitelightTimingOpen(String hour) {
        if (whiteLightBean == null) {
            BCLLog.e("whiteLightBean == null");
            return;
        }
        if (!TextUtils.isEmpty(hour)) {
            whiteLightBean.setSunSetTime(hour);
        }
    }
    
    @Override
    public void setWhitelightTimingClose(String hour) {
        if (whiteLightBean == null) {
            BCLLog.e("whiteLightBean == null");
            return;
        }
        if (!TextUtils.isEmpty(hour)) {
            whiteLightBean.setSunRiseTime(hour);
        }
    }
    
    @Override
    public void setWhitelightControl(String whitelightControlStatus) {
        if (whiteLightBean == null) {
            BCLLog.e("whiteLightBean == null");
            return;
        }
        
        if (!TextUtils.isEmpty(whitelightControlStatus)) {
            CGIWhiteLightBean.Contrltype contrltype = whiteLightBean.getContrltype();
            if (contrltype != null) {
                contrltype.setValue(whitelightControlStatus);
            }
        }
    }
    
    /**
     * Sends the cached white light settings with operation 2. The bean is serialised with fastjson
     * and parsed into the request class, so same-named fields are copied and the nested control
     * object is replaced by its plain string value.
     */
    public void setWhitelssssightInfoChannelNo() {
        if (!isViewAttach()) {
            return;
        }
        
        if (easyDevice == null) {
            BCLLog.e("easyDevice == null");
            return;
        }
        
        if (whiteLightBean == null) {
            BCLLog.e("whiteLightBean == null");
            return;
        }
        
        // The progress dialog is shown before serialisation, and every response path below hides
        // it.
        mView.showMyProgressDialog();
        // 通过 JSON 将白光灯配置对象转换为设置请求对象
         String jsonString = JSON.toJSONString(whiteLightBean);
        if (TextUtils.isEmpty(jsonString)) {
            BCLLog.e("TextUtils.isEmpty(jsonString)");
            return;
        }
        CGIWhiteLightRequestBean cgiWhiteLightBeanRequest = JSON.parseObject(jsonString,  CGIWhiteLightRequestBean.class);
        if (whiteLightBean.getContrltype() != null && !TextUtils.isEmpty(whiteLightBean.getContrltype().getValue())) {
            cgiWhiteLightBeanRequest.setContrltype(whiteLightBean.getContrltype().getValue());
        }
        easyDevice.getOrSetWhitelightInfoChannelNo(channelNum, 2, cgiWhiteLightBeanRequest, new TDSDKListener.WhiteLightInfoCallback() {
            @Override
            public void onSetResponseSuccess(ResponseStatusBean rspStatusBean) {
                if (!isViewAttach()) {
                    return;
                }
                
                mView.hiddenProgressDialog();
                if (rspStatusBean == null) {
                    mView.showToast(BCLStringUtils.getString(R.string.p2pv3_dcm_device_videoplay_videoparamset_fail));
                    return;
                }
                
                // Status code 1 marks success. Anything else, or a null response, shows the
                // failure toast and leaves isGetWhitelight false.
                if (rspStatusBean.getStatusCode() == 1) {
                    updateWhitelightData();
                } else {
                    mView.showToast(BCLStringUtils.getString(R.string.p2pv3_dcm_device_videoplay_videoparamset_fail));
                }
            }
            
            @Override
            public void onSuccess(CGIWhiteLightBean cgiWhiteLightBean) {
            
            }
            
            @Override
            public void onError(int i) {
                if (!isViewAttach()) {
                    return;
                }
                
                mView.hiddenProgressDialog();
                mView.showToast(BCLStringUtils.getString(R.string.p2pv3_dcm_device_videoplay_videoparamset_fail));
            }
        });
    }
    
    /**
     * Records white light success. The shared success toast appears only if the red light write
     * already succeeded, so after both succeed it is shown once, by whichever finishes second. The
     * view refresh runs for each bean regardless.
     */
    private void updateWhitelightData() {
        if (!isViewAttach()) {
            return;
        }
        
        isGetWhitelight = true;
        if (isGetRedlight) {
            mView.showToast(BCLStringUtils.getString(R.string.p2pv3_dcm_device_videoplay_videoparamset_success));
        }
        mView.updateWhitelightData();
    }
    
    @Override
    public void setRedlightTimingOpen(String hour) {
        if (irLightBean == null) {
            BCLLog.e("irLightBean == null");
            return;
        }
        
        if (!TextUtils.isEmpty(hour)) {
            irLightBean.setSunSetTime(hour);
        }
    }
    
    @Override
    public void setRedlightTimingClose(String hour) {
        if (irLightBean == null) {
            BCLLog.e("irLightBean == null");
            return;
        }
        
        if (!TextUtils.isEmpty(hour)) {
            irLightBean.setSunRiseTime(hour);
        }
    }
    
    @Override
    public void setRedLightProgress(int progress) {
        if (irLightBean == null) {
            BCLLog.e("irLightBean == null");
            return;
        }
        irLightBean.setInfraredLampPower(progress);
    }
    
    @Override
    public void setRedLightFarProgress(int progress) {
        if (irLightBean == null) {
            BCLLog.e("irLightBean == null");
            return;
        }
        irLightBean.setFarinfraredLampPower(progress);
    }
    
    @Override
    public void setDayOrNigthLight(int type, int num) {
        // A missing threshold object is created before the other checks, so the comparison always
        // has an object to read.
        if (fillLightThreshold == null) {
            fillLightThreshold = new P2PV3FillLightThreshold();
        }
        
        if (!isViewAttach()) {
            return;
        }
        
        if (irLightBean == null) {
            BCLLog.e("irLightBean == null");
            return;
        }
        
        int oldValue;
        if (type == DCM_DAYTIME_THRESHOLD) {
            oldValue = fillLightThreshold.getDayTimeValue(); // 得到旧日间阈值
            fillLightThreshold.setDayTimeValue(num); // 设置新日间阈值
        } else {
            oldValue = fillLightThreshold.getNightTimeValue(); // 得到旧夜间阈值
            fillLightThreshold.setNightTimeValue(num); // 设置新夜间阈值
        }
        
        // 检查夜间阈值是否大于等于日间阈值，如果夜间阈值大于等于日间阈值，则还原为旧的日间或夜间阈值
        if (fillLightThreshold.getNightTimeValue() >= fillLightThreshold.getDayTimeValue()) {
            mView.showToast(BCLStringUtils.getString(R.string.p2pv3_dcm_device_filllight_day_night_invalid));
            if (type == DCM_DAYTIME_THRESHOLD) {
                mView.setDayTimeNum(oldValue);
                fillLightThreshold.setDayTimeValue(oldValue); // 还原旧日间
            } else {
                mView.setNightTimeNum(oldValue);
                fillLightThreshold.setNightTimeValue(oldValue); // 还原旧夜间
            }
        } else {
            // 日间阈值、夜间阈值都没有异常才赋值给红外灯配置对象
            irLightBean.setBrightnessLevel(fillLightThreshold.getDayTimeValue());
            irLightBean.setNightBrightnessLevel(fillLightThreshold.getNightTimeValue());
        }
    }
    
    @Override
    public void setVideoDelayTime(int whiteToGrayDelay, int grayToWhiteDelay) {
        if (irLightBean == null) {
            BCLLog.e("irLightBean == null");
            return;
        }
        irLightBean.setGrayToColorDelay(whiteToGrayDelay);
        irLightBean.setColorToGrayDelay(grayToWhiteDelay);
    }
    
    @Override
    public void setRedlightControl(String redlightControlStatus) {
        if (irLightBean == null) {
            BCLLog.e("whiteLightBean == null");
            return;
        }
        
        if (!TextUtils.isEmpty(redlightControlStatus)) {
            CGIIrLightBean.InfraredLampMode infraredLampMode = irLightBean.getInfraredLampMode();
            if (infraredLampMode != null) {
                infraredLampMode.setValue(redlightControlStatus);
            }
        }
    }
    
    @Override
    public void setFilllightModeControl(String controlType) {
        if (irLightBean == null) {
            BCLLog.e("whiteLightBean == null");
            return;
        }
        
        if (!TextUtils.isEmpty(controlType)) {
            CGIIrLightBean.Mode mode = irLightBean.getMode();
            if (mode != null) {
                mode.setValue(controlType);
            }
        }
    }
    
    /**
     * Sends the cached infrared settings with operation 2, built the same JSON way as the white
     * light write. The nested mode and lamp mode objects are both replaced by their string values
     * in the request.
     */
    public void setRedLightInfoChannelNo() {
        if (!isViewAttach()) {
            return;
        }
        
        if (easyDevice == null) {
            BCLLog.e("easyDevice == null");
            return;
        }
        
        if (irLightBean == null) {
            BCLLog.e("whiteLightBean == null");
            return;
        }
        
        mView.showMyProgressDialog();

        String jsonString = JSON.toJSONString(irLightBean);
        if (TextUtils.isEmpty(jsonString)) {
            BCLLog.e("TextUtils.isEmpty(jsonString)");
            return;
        }
        CGIIrLightRequestBean cgiRedLightBeanRequest = JSON.parseObject(jsonString, CGIIrLightRequestBean.class);
        if (irLightBean.getMode() != null && !TextUtils.isEmpty(irLightBean.getMode().getValue())) {
            cgiRedLightBeanRequest.setMode(irLightBean.getMode().getValue());
        }
        if (irLightBean.getInfraredLampMode() != null && !TextUtils.isEmpty(irLightBean.getInfraredLampMode().getValue())) {
            cgiRedLightBeanRequest.setInfraredLampMode(irLightBean.getInfraredLampMode().getValue());
        }

        easyDevice.getOrSetRedLightInfoChannelNo(channelNum, 2, cgiRedLightBeanRequest, new TDSDKListener.RedLightInfoCallback() {
            @Override
            public void onSetResponseSuccess(ResponseStatusBean rspStatusBean) {
                if (!isViewAttach()) {
                    return;
                }
                
                mView.hiddenProgressDialog();
                if (rspStatusBean == null) {
                    mView.showToast(BCLStringUtils.getString(R.string.p2pv3_dcm_device_videoplay_videoparamset_fail));
                    return;
                }
                
                // Status code 1 marks success. Anything else, or a null response, shows the
                // failure toast and leaves isGetRedlight false.
                if (rspStatusBean.getStatusCode() == 1) {
                    updateRedlightData();
                } else {
                    mView.showToast(BCLStringUtils.getString(R.string.p2pv3_dcm_device_videoplay_videoparamset_fail));
                }
            }
            
            @Override
            public void onSuccess(CGIIrLightBean cgiIrLightBean) {
            
            }
            
            @Override
            public void onError(int i) {
                if (!isViewAttach()) {
                    return;
                }
                
                mView.hiddenProgressDialog();
                mView.showToast(BCLStringUtils.getString(R.string.p2pv3_dcm_device_videoplay_videoparamset_fail));
            }
        });
    }
    
    /**
     * Mirror of updateWhitelightData: the success toast appears only once both writes have
     * reported success.
     */
    private void updateRedlightData() {
        if (!isViewAttach()) {
            return;
        }
        
        isGetRedlight = true;
        if (isGetWhitelight) {
            mView.showToast(BCLStringUtils.getString(R.string.p2pv3_dcm_device_videoplay_videoparamset_success));
        }
        mView.updateRedlightData();
    }

    /**
     * 保存全部数据
     */
    @Override
    public void saveFilllight() {
        isGetWhitelight = false;
        isGetRedlight = false;
        setWhitelssssightInfoChannelNo();
        setRedLightInfoChannelNo();
    }

    /**
     * 查询设备支持的补光模式，并据此初始化数据
     *
     * @param strId
     */
    @Override
    public void getIsSupportFillLightMode(String strId, int channelNo) {
        // Needs easyDevice to be set already. On success it rebuilds everything through initData;
        // on error it only logs, so the current list and values stay as they are.
        if (easyDevice == null) {
            BCLLog.e("getIsSupportFillLightMode easyDevice == null");
            return;
        }
        easyDevice.getIsSupportFillLightMode(channelNo, new TDSDKListener.TDFillLightModeCallback() {
            @Override
            public void onSuccess(boolean isSupportRedLight, boolean isSupportGuard, boolean isSupportFullColor, boolean isSupportCustom) {
                initData(strId, channelNo, isSupportRedLight, isSupportGuard, isSupportFullColor, isSupportCustom);
            }

            @Override
            public void onError(int code) {
                BCLLog.e("getIsSupportFillLightMode failed:" + code);
            }
        });
    }
    
    @Override
    public boolean isShowExclusionTips(P2PV3FillLightBean fillLightBean) {
        if (fillLightBean == null) {
            BCLLog.e("fillLightBeans == null");
            return false;
        }
        
        if (!isExclusion) { // 不互斥不用理会，直接 false
            return false;
        }
        
        if (fillLightBean.getType() == DCM_GUARD_MODEL) { // 当前为哨兵模式
            return true;
        }
        return false;
    }
    
    /**
     * 检查当前设备的算力是否支持直接打开所选的补光模式。
     */
    @Override
    public void checkComputingPowerForAlertMode(P2PV3FillLightBean fillLightBean) {
        if (!isViewAttach()) {
            return;
        }
        
        if (easyDevice == null) {
            BCLLog.e("checkComputingPowerForAlertMode easyDevice == null");
            updateModeData(fillLightBean);
            return;
        }

        if (deviceComputingPowerManager == null) {
            BCLLog.e("deviceComputingPowerManager == null");
            updateModeData(fillLightBean);
            return;
        }

        mView.showMyProgressDialog();
        // The 1 is passed to the manager unchanged as its third argument.
        deviceComputingPowerManager.checkIsSupportDirectOpen(channelNum, easyDevice, 1, new P2PV3DCMDeviceComputingPowerManager.checkIsSupportDirectOpen() {
            @Override
            public void isSupport(boolean isSupport) {
                if (!isViewAttach()) {
                    return;
                }
                mView.hiddenProgressDialog();
                if (!isSupport) { // 弹出算力不够对话框。
                    mView.showMutexUserNoticeDialog(fillLightBean); // 显示对话框，需要用户确认
                } else {
                    updateModeData(fillLightBean);
                }
            }
            
            @Override
            public void deviceNotSupport() {
                if (!isViewAttach()) {
                    return;
                }

                // 设备不支持的情况下还是需要检查互斥
                if (isShowExclusionTips(fillLightBean)) {
                    mView.showMutexDialog(fillLightBean);
                } else {
                    mView.hiddenProgressDialog();
                    updateModeData(fillLightBean);
                }
            }
        });
    }
    
    // 互斥
    @SuppressLint("CheckResult")
    private void getCryDetectionAlarmEnable(TDEasyDevice easyDevice) {
        // The status queries run only when the device reports true here. A false result or an
        // error leaves isExclusion unchanged.
        if (easyDevice == null) {
            BCLLog.e("getCryDetectionAlarmEnable easyDevice == null");
            return;
        }
        easyDevice.getCryDetectionAlarmEnable(new TDSDKListener.TDCryDetectionAlarmEnableCallBack() { // true 表示支持哭声检测
            @Override
            public void onSuccess(boolean enable) {
                if (enable) {
                    getCryAlarmState();
                }
            }
            
            @Override
            public void onError(int errorcode) {

            }
        });
    }
    
    /**
     * Zips the cry alarm state with the cry-and-smart flag into a map keyed "isMutex" and
     * "enabled", then sets the exclusion flag on the main thread. Each source times out after 3000
     * ms; a timeout ends in the error consumer, which only logs, so the flag keeps its previous
     * value.
     */
    private void getCryAlarmState() {
        Observable<CGICarDetectionCapBean> getCryDetectionAlarmStateObservable = getCryDetectionAlarmState(easyDevice);
        Observable<Boolean> getCryAndSmartOpenTogetherEnableObservable = getCryAndSmartOpenTogetherEnable(easyDevice);
        Observable.zip(getCryDetectionAlarmStateObservable, getCryAndSmartOpenTogetherEnableObservable, new BiFunction<CGICarDetectionCapBean, Boolean, Map<String, Boolean>>() {
            @Override
            public Map<String, Boolean> apply(CGICarDetectionCapBean cryDetectionAlarmStateBean, Boolean isMutex) throws Exception {
                Map<String, Boolean> map = new HashMap<>();
                boolean enable = false;
                // A null state bean is read as disabled.
                if (cryDetectionAlarmStateBean != null) {
                    enable = cryDetectionAlarmStateBean.isEnabled();
                }
                map.put("isMutex", isMutex);
                map.put("enabled", enable);
                return map;
            }
        }).observeOn(AndroidSchedulers.mainThread()).doOnNext(new Consumer<Map<String, Boolean>>() {
            @Override
            public void accept(Map<String, Boolean> intelligent) throws Exception {
                if (mView == null) {
                    BCLLog.e("mView == null");
                    return;
                }
                
                if (intelligent == null) {
                    BCLLog.e("intelligent == null");
                    return;
                }
                
                Boolean isMutex = intelligent.get("isMutex");
                Boolean enabled = intelligent.get("enabled");
                // Exclusion holds only when both values are true. For example, a flag of true with
                // cry detection off gives false, and a flag of false gives false whatever the
                // switch state.
                if (isMutex != null && isMutex) { // 和智能互斥
                    if (enabled != null && enabled) { // 和智能互斥并且当前哭声开关为打开状态
                        setCryAndSmartExclusion(true); // 有互斥的能力并且打开了哭声检测，才显示有互斥的情况，其余情况都不显示互斥
                    } else {
                        setCryAndSmartExclusion(false);
                    }
                } else { // 和智能不互斥
                    setCryAndSmartExclusion(false);
                }
            }
        }).subscribe(new Consumer<Map<String, Boolean>>() {
            @Override
            public void accept(Map<String, Boolean> intelligent) throws Exception {
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                BCLLog.e("getCryAlarmState failed:" + throwable);
            }
        });
    }
    
    private Observable<CGICarDetectionCapBean> getCryDetectionAlarmState(TDEasyDevice easyDevice) {
        // Emits the device's cry alarm state once. A missing device or an error becomes a default
        // bean, so the zip still receives a value.
        return Observable.create(new ObservableOnSubscribe<CGICarDetectionCapBean>() {
            @Override
            public void subscribe(ObservableEmitter<CGICarDetectionCapBean> emitter) throws Exception {
                if (easyDevice == null) {
                    emitter.onNext(new CGICarDetectionCapBean());
                    emitter.onComplete();
                    return;
                }
                
                easyDevice.getCryDetectionAlarmState(channelNum, new TDSDKListener.TDCryDetectionAlarmStateCallBack() {
                    @Override
                    public void onSuccess(CGICarDetectionCapBean cryDetectionAlarmStateBean) {
                        if (emitter != null) {
                            emitter.onNext(cryDetectionAlarmStateBean);
                            emitter.onComplete();
                        }
                    }
                    
                    @Override
                    public void onError(int errorcode) {
                        if (emitter != null) {
                            emitter.onNext(new CGICarDetectionCapBean());
                            emitter.onComplete();
                        }
                    }
                });
            }
        }).timeout(3000, TimeUnit.MILLISECONDS).subscribeOn(Schedulers.computation());
    }
    
    private Observable<Boolean> getCryAndSmartOpenTogetherEnable(TDEasyDevice easyDevice) {
        // Emits the cry-and-smart flag once, with false for a missing device or an error.
        return Observable.create(new ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(ObservableEmitter<Boolean> emitter) throws Exception {
                if (easyDevice == null) {
                    emitter.onNext(false);
                    emitter.onComplete();
                    return;
                }
                
                easyDevice.getCryAndSmartOpenTogetherEnable(new TDSDKListener.TDCrySmartOpenTogetherCallBack() {
                    @Override
                    public void onSuccess(boolean enable) {
                        if (emitter != null) {
                            emitter.onNext(enable);
                            emitter.onComplete();
                        }
                    }
                    
                    @Override
                    public void onError(int errorcode) {
                        if (emitter != null) {
                            emitter.onNext(false);
                            emitter.onComplete();
                        }
                    }
                });
            }
        }).timeout(3000, TimeUnit.MILLISECONDS).subscribeOn(Schedulers.computation());
    }
    
    /**
     * Public so the exclusion state can also be set from outside; isShowExclusionTips reads the
     * value on its next call.
     */
    public void setCryAndSmartExclusion(boolean isExclusion) {
        this.isExclusion = isExclusion;
    }
    
}
