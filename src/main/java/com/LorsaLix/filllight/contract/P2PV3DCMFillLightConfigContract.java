/*
 * Declares the view and presenter halves of a fill-light settings screen, with an empty model
 * interface. The presenter takes user choices and the device id and channel. The view only
 * receives values, show/hide flags and mode lists back, since every view method returns void.
 */
package com.LorsaLix.filllight.contract;

import com.LorsaLix.filllight.bean.P2PV3FillLightBean;
import com.mobile.commonlibrary.common.mvp.base.ImpBasePresenter;
import com.mobile.commonlibrary.common.mvp.base.ImpBaseView;

import java.util.List;

public interface P2PV3DCMFillLightConfigContract {
    interface FillLightSettingView extends ImpBaseView {

        void showToast(String msg);


        //白光强度
        void setWhiteLightNum(int value);

        //近红光强度
        void setRedLightNum(int value);

        //远红光强度
        void setFarRedLightNum(int value);

        //视频延时
        //切彩光到黑白的延时
        void setColorToBlackNum(int value);

        //从黑白切换到彩光的延时
        void setBlackToColorNum(int value);

        //光敏阈值(白天)
        void setDayTimeNum(int value);

        //光敏阈值（黑夜）
        void setNightTimeNum(int value);

        /**
         * Each boolean show method takes true to show a part of the screen and false to hide it.
         */
        void isShowSwitchDelayView(boolean isShow);


        void setLightModelTitleViewShow(boolean isShow);

        void setWhiteLightViewShow(boolean isShow);

        void setRedLightViewShow(boolean isShow);

        void setFarRedLightViewShow(boolean isShow);

        void setDayAndNightViewShow(boolean isShow);

        void setDayTimeViewShow(boolean isShow);

        void setNightTimeViewShow(boolean isShow);

        void setRedLightAutomaticShow(boolean isShow);


        /**
         * Receives the full list of modes, whereas the presenter's updateModeData takes a single
         * item. The two share a name but not a signature.
         */
        void updateModeData(List<P2PV3FillLightBean> modeDatas);

        void showMutexUserNoticeDialog(P2PV3FillLightBean item);


        void setRedLightAutomaticEnable(boolean isEnable);

        void setRedLightAutomaticState(boolean isOpen);

        void setSupportRedLightAutomatic(boolean isSupportRedLightAutomatic);
    }

    interface FillLightSettingPresenter extends ImpBasePresenter {
        /**
         * Sets two red-light values in one call, while white light is set with a single value on
         * the next method.
         */
        void setRedLight(int state, int state1);

        void setWhiteLight(int value);

        void setVideoDelayTime(int type, int value);

        /**
         * Takes no arguments and returns nothing, so its result has to reach the screen through
         * view callbacks such as setDayTimeNum and setNightTimeNum.
         */
        void getDayOrNigthLight();

        void setDayOrNigthLight(int dayType, int nigthType);

        //判断算力是否允许补光模式
        void checkComputingPowerForAlertMode(P2PV3FillLightBean item);

        //判断互斥
        boolean isShowExclusionTips(P2PV3FillLightBean item);

        //初始化数据
        void initData(String deviceId,int channelId);

        void updateModeData(P2PV3FillLightBean item);

        /**
         * These four report PWM support per lamp. The expert contract's initData takes the same
         * four flags as parameters.
         */
        boolean isSupportNearWhitePwm();

        boolean isSupportFarWhitePwm();

        boolean isSupportFarRedPwm();

        boolean isSupportNearRedPwm();

        void setManualOrAutomatic(boolean isManual);

        /**
         * Despite the get prefix, this returns nothing and takes both states as arguments.
         */
        void getManualOrAutomatic(boolean isManual,boolean isAutomatic);
    }


    interface FillLightSettingModel {

    }
}
