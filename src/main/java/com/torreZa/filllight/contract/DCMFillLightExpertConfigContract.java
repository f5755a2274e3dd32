package com.torreZa.filllight.contract;

import com.LorsaLix.filllight.bean.P2PV3FillLightBean;
import com.torreZa.filllight.bean.FilllightCapabilities;
import com.mobile.basesdk.bean.CGIIrLightBean;
import com.mobile.basesdk.bean.CGIWhiteLightBean;
import com.mobile.commonlibrary.common.mvp.base.ImpBasePresenter;
import com.mobile.commonlibrary.common.mvp.base.ImpBaseView;

import java.util.List;

/**
 * 设备管理- 补光配置 专家模式协议
 */

public interface DCMFillLightExpertConfigContract {
    /**
     * Presenter for expert mode. initData carries four capability flags (infrared, white light,
     * free switching, timing) besides sn and channel, so the presenter can pick which controls
     * apply before any setter runs. Light control modes, fill-light mode and the timed on and off
     * values all pass as Strings, and this contract fixes no format for them. The four
     * switchExpertModelType methods each select one mode: colour, black and white, sync or timing.
     * saveFilllight is a call separate from the setters, and no setter is declared to save by
     * itself.
     */
    interface FillLightExpertSettingPresenter extends ImpBasePresenter {

        /**
         * 初始化数据
         *
         * @param sn            sn
         * @param channelId     通道号
         * @param isIrLight     是否支持红外
         * @param isWhitelight  是否支持白光
         * @param isLightSwitch 是否支持补光自由切换
         * @param isLightTimer  是否支持补光定时
         */
        void initData(String sn, int channelId, boolean isIrLight, boolean isWhitelight, boolean isLightSwitch, boolean isLightTimer);

        /**
         * 设置专家模式为彩色
         */
        void switchExpertModelTypeColour();

        /**
         * 设置专家模式黑白灯
         */
        void switchExpertModelTypeBw();

        /**
         * 设置专家模式为补光同步
         */
        void switchExpertModelTypeSync();

        /**
         * 设置专家模式为补光定时
         */
        void switchExpertModelTypeTiming();

        /**
         * 设置白天/黑夜
         *
         * @param crossover 转换方式
         * @param threshold 阈值
         */
        void setDayOrNigthLight(int crossover, int threshold);


        /**
         * 设置生效延迟
         *
         * @param toBlack 黑白转彩色
         * @param toColor 彩色转黑白
         */
        void setVideoDelayTime(int toBlack, int toColor);

        /**
         * 设置红灯控制模式
         *
         * @param RedlightControl
         */
        void setRedlightControl(String RedlightControl);

        /**
         * 设置红灯亮度
         *
         * @param progress1
         */
        void setRedLightProgress(int progress1);

        /**
         * 设置远红灯亮度
         * @param progress
         */
        void setRedLightFarProgress(int progress);

        /**
         * 设置白灯控制模式
         *
         * @param WhitelightControl
         */
        void setWhitelightControl(String WhitelightControl);

        /**
         * 设置白灯亮度
         *
         * @param progress2
         */
        void setWhiteLightProgress(int progress2);

        /**
         * 设置远白灯亮度
         *
         * @param progress
         */
        void setWhiteLightFarProgress(int progress);

        /**
         * 设置红灯定时开
         *
         * @param RedTimingOpen
         */
        void setRedlightTimingOpen(String RedTimingOpen);

        /**
         * 设置红灯定时关
         *
         * @param RedTimingClose
         */
        void setRedlightTimingClose(String RedTimingClose);

        /**
         * 设置白灯定时开
         *
         * @param WhiteTimingOpen
         */
        void setWhitelightTimingOpen(String WhiteTimingOpen);

        /**
         * 设置白灯定时关
         *
         * @param WhiteTimingClose
         */
        void setWhitelightTimingClose(String WhiteTimingClose);


        /**
         * 设置补光模式
         *
         * @param FilllightMode
         */
        void setFilllightModeControl(String FilllightMode);

        /**
         * 保存补光灯
         */
        void saveFilllight();

        /**
         * 数据更新
         *
         * @param fillLightBean model
         */
        void updateModeData(P2PV3FillLightBean fillLightBean);

    }

    /**
     * Callbacks the expert page implements. Control modes arrive as CGIIrLightBean and
     * CGIWhiteLightBean types rather than strings, so the view depends on those SDK beans. Most
     * isShow methods take a flag, but isShowFillLightValue takes none. setRedlightTiming and
     * setWhitelightTiming each pass the on and off times together, so both are shown in one call.
     * updateRedlightData and updateWhitelightData take no arguments. The near and far, red and
     * white brightness values each have their own Num setter and their own visibility toggle.
     */
    interface FillLightExpertSettingView extends ImpBaseView {
        /**
         * 显示红灯调节模式
         * @param infraredLampMode
         */
        void setRedLightControlMode(CGIIrLightBean.InfraredLampMode infraredLampMode);

        /**
         * 显示红光调节
         * @param nearRedBrightness
         */
        void isShowNearRedBrightness(boolean nearRedBrightness);

        /**
         * 显示远红光调节
         * @param farRedBrightness
         */
        void isShowFarRedBrightness(boolean farRedBrightness);

        /**
         * 显示红外灯调节value
         */
        void setRedLightNum(int num);

        /**
         * 显示红外灯远灯Value
         * @param num
         */
        void setFarRedLightNum(int num);

        /**
         * 显示白灯调节模式
         * @param contrltype
         */
        void setWhiteLightControlMode(CGIWhiteLightBean.Contrltype contrltype);

        /**
         * 显示近白光灯亮度
         * @param num
         */
        void setWhiteLightNum(int num);

        /**
         * 显示远白光灯亮度
         * @param num
         */
        void setFarWhiteLightNum(int num);

        /**
         * 设置白灯控制
         * @param showWhiteControl
         */
        void isShowWhiteControl(boolean showWhiteControl);

        /**
         * 设置红灯控制
         * @param showRedControl
         */
        void isShowRedControl(boolean showRedControl);

        /**
         * 控制远白亮度控件
         * @param Show
         */
        void isShowFarWhiteBrightness(boolean Show);

        /**
         * 控制白灯亮度控件
         * @param Show
         */
        void isShowWhiteBrightness(boolean Show);

        /**
         * 控制红灯时间控件
         * @param isShow
         */
        void isShowRedlightTiming(boolean isShow);

        /**
         * 控制白灯时间控件
         * @param isShow
         */
        void isShowWhitelightTiming(boolean isShow);

        /**
         *显示彩色转黑白灰
         * @param num
         */
        void setColorToGrayDelay(int num);

        /**
         *显示黑白灰转彩色
         * @param num
         */
        void setGrayToColorDelay(int num);

        /**
         * 展示补光灯模式
         * @param mode
         */
        void setFilllightSupportMode(CGIIrLightBean.Mode mode);

        /**
         * 显示专家功能切换布局
         */
        void isShowSwitchExpertFunctionView(boolean isSwitchExpertFunctionView);

        /**
         * 显示转黑白延迟
         * @param isShow
         */
        void isShowSwitchingDelayToBw(boolean isShow);

        /**
         * 显示转彩色延迟
         * @param isShow
         */
        void isShowSwitchingDelayToColor(boolean isShow);

        /**
         * 显示补光亮度标题
         * @param isShow
         */
        void isShowFilllightLightvalueTitle(boolean isShow);

        /**
         * 显示补光亮度
         */
        void isShowFillLightValue();

        /**
         * 显示生效延迟标题
         * @param isShow
         */
        void isShowSwitchingDelayTiele(boolean isShow);

        /**
         * 展示补光设备支持能力级
         * @param fillLightCapabilities
         */
        void setFilllightAbility(FilllightCapabilities fillLightCapabilities);

        /**
         * 展示定时红灯
         * @param redlightTiming
         * @param redlightTimingClose
         */
        void setRedlightTiming(String redlightTiming, String redlightTimingClose);

        /**
         * 展示定时白灯
         * @param whitelightTiming
         * @param whitelightTimingClose
         */
        void setWhitelightTiming(String whitelightTiming, String whitelightTimingClose);

        /**
         * 展示白天数值
         * @param dayTimeNum
         */
        void setDayTimeNum(int dayTimeNum);

        /**
         * 展示夜晚数值
         * @param nightTimeNum
         */
        void setNightTimeNum(int nightTimeNum);

        /**
         * 显示白天阈值
         * @param Thresholdday
         */
        void isShowThresholdDay(boolean Thresholdday);

        /**
         * 显示晚上阈值
         * @param Thresholdnight
         */
        void isShowThresholdNight(boolean Thresholdnight);

        /**
         * 显示阈值
         * @param showThreShold
         */
        void isShowThresholdTiele(boolean showThreShold);

        /**
         * Toast 提示
         *
         * @param message message
         */
        void showToast(String message);

        /**
         * 填充数据
         *
         * @param fillLightBeanList 数据
         */
        void updateModeData(List<P2PV3FillLightBean> fillLightBeanList);

        /**
         * 填充补光灯 红灯 数据
         */
        void updateRedlightData();

        /**
         * 填充补光灯 白灯 数据
         */
        void updateWhitelightData();
    }

}
