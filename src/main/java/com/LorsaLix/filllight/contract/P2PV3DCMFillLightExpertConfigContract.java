/*
 * Declares the view and presenter halves of an expert fill-light settings screen. The presenter
 * takes brightness progress, delays, thresholds, control modes and on/off times as strings, plus a
 * single save call. The view gets values, show/hide flags, capability objects and SDK mode objects
 * back. initData takes the device id, channel and four PWM support flags, matching the flags the
 * basic presenter exposes through its isSupport methods.
 */
package com.LorsaLix.filllight.contract;

import com.LorsaLix.filllight.bean.P2PV3FillLightBean;
import com.LorsaLix.filllight.bean.P2PV3FilllightCapabilities;
import com.mobile.basesdk.bean.CGIIrLightBean;
import com.mobile.basesdk.bean.CGIWhiteLightBean;
import com.mobile.commonlibrary.common.mvp.base.ImpBasePresenter;
import com.mobile.commonlibrary.common.mvp.base.ImpBaseView;

import java.util.List;

public interface P2PV3DCMFillLightExpertConfigContract {
    interface FillLightExpertSettingView extends ImpBaseView {

        void showToast(String msg);


        // 远红灯亮度
        void setFarRedLightNum(int value);

        // 近白灯亮度
        void setWhiteLightNum(int value);

        // 远白灯亮度
        void setFarWhiteLightNum(int value);

        // 近红灯亮度
        void setRedLightNum(int value);

        // 全彩切黑白延时。
        void setColorToGrayDelay(int value);

        // 黑白切全彩延时。
        void setGrayToColorDelay(int value);

        // 光敏阈值(白天)
        void setDayTimeNum(int value);

        // 光敏阈值（黑夜）
        void setNightTimeNum(int value);

        void updateModeData(List<P2PV3FillLightBean> modeDatas);

        void showMutexUserNoticeDialog(P2PV3FillLightBean item);

        /**
         * Receives the whole capability object at once rather than one flag per call.
         */
        void setFilllightAbility(P2PV3FilllightCapabilities data);

        /**
         * Takes a mode object from the SDK's CGIIrLightBean rather than a
         * P2PV3FillLightSupportModeBean.
         */
        void setFilllightSupportMode(CGIIrLightBean.Mode data);

        void updateWhitelightData();

        void updateRedlightData();

        /**
         * Each isShow method with a boolean takes true to show and false to hide. Names keep
         * spellings such as Tiele, which implementers must match exactly.
         */
        void isShowSwitchExpertFunctionView(boolean isShowSwitchExpertFunction);

        /**
         * Unlike the other isShow methods, this one takes no argument.
         */
        void isShowFillLightValue();

        void isShowSwitchingDelayTiele(boolean show);

        void isShowSwitchingDelayToBw(boolean show);

        void isShowSwitchingDelayToColor(boolean show);

        void isShowThresholdTiele(boolean show);

        void isShowThresholdDay(boolean show);

        void isShowThresholdNight(boolean show);

        void isShowFilllightLightvalueTitle(boolean show);

        void isShowWhiteBrightness(boolean show);

        void isShowFarWhiteBrightness(boolean show);

        void isShowNearRedBrightness(boolean show);

        void isShowFarRedBrightness(boolean show);

        void isShowWhiteControl(boolean show);

        void isShowRedControl(boolean show);

        void isShowWhitelightTiming(boolean show);

        void isShowRedlightTiming(boolean show);

        /**
         * Control modes reach the view as SDK types, while the presenter's matching setters below
         * take plain strings.
         */
        void setRedLightControlMode(CGIIrLightBean.InfraredLampMode data);

        void setWhiteLightControlMode(CGIWhiteLightBean.Contrltype data);

        /**
         * Times arrive as strings, open time first and close time second. The interface enforces
         * no format.
         */
        void setWhitelightTiming(String openTime, String closeTime);

        void setRedlightTiming(String openTime, String closeTime);

        /**
         * Both showMutexDialog and showMutexUserNoticeDialog take the same item type, and
         * implementers must provide each.
         */
        void showMutexDialog(P2PV3FillLightBean item);
    }

    interface FillLightExpertSettingPresenter extends ImpBasePresenter {

        /**
         * This is the one save call, separate from the per-field setters that follow.
         */
        void saveFilllight();

        /**
         * Takes a uid and channel, the same pair that initData receives as deviceId and channelId.
         */
        void getIsSupportFillLightMode(String uid, int channel);

        // 判断互斥
        boolean isShowExclusionTips(P2PV3FillLightBean item);

        // 初始化数据
        void initData(String deviceId, int channelId, boolean isSupportNearRedPwm, boolean isSupportFarRedPwm, boolean isSupportNearWhitePwm, boolean isSupportFarWhitePwm);

        void updateModeData(P2PV3FillLightBean item);

        boolean isSupportNearWhitePwm();

        boolean isSupportFarWhitePwm();

        boolean isSupportFarRedPwm();

        boolean isSupportNearRedPwm();

        /**
         * Progress values are plain ints, and the interface sets no range on them.
         */
        void setWhiteLightProgress(int progress);

        void setRedLightProgress(int progress);

        void setWhiteLightFarProgress(int progress);

        void setRedLightFarProgress(int progress);

        void setVideoDelayTime(int type, int value);

        // 判断算力是否允许补光模式
        void checkComputingPowerForAlertMode(P2PV3FillLightBean item);

        /**
         * Sync, Colour, Bw and Timing each get their own switch method. None takes arguments or
         * returns a value.
         */
        void switchExpertModelTypeSync();

        void switchExpertModelTypeColour();

        void switchExpertModelTypeBw();

        void switchExpertModelTypeTiming();

        /**
         * Has the same signature as setDayOrNigthLight in the basic presenter.
         */
        void setDayOrNigthLight(int dayType, int nigthType);

        void setWhitelightControl(String control);

        void setWhitelightTimingOpen(String time);

        void setWhitelightTimingClose(String time);

        void setRedlightControl(String control);

        void setRedlightTimingOpen(String time);

        void setRedlightTimingClose(String time);

        /**
         * The mode is passed as a string, while the view is handed SDK mode objects.
         */
        void setFilllightModeControl(String mode);

    }
}
