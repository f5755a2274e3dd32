package com.torreZa.filllight.contract;

import com.LorsaLix.filllight.bean.P2PV3FillLightBean;
import com.mobile.commonlibrary.common.mvp.base.ImpBasePresenter;
import com.mobile.commonlibrary.common.mvp.base.ImpBaseView;

import java.util.List;

/**
 * 设备管理- 补光配置 协议
 */

public interface DCMFillLightConfigContract {
    /**
     * Actions the basic fill-light page asks of its presenter. The setters take plain ints and
     * booleans with no range fixed here, so any checking of crossover, threshold, delays or
     * brightness lies with the implementation. updateModeData receives the single P2PV3FillLightBean
     * the user chose, while the view's updateModeData receives the whole list.
     */
    interface FillLightSettingPresenter extends ImpBasePresenter {

        /**
         * 初始化数据
         * @param sn 设备SN
         * @param channelId 通道
         */
        void initData(String sn, int channelId);

        /**
         * 获取人工 自动
         */
        void getManualOrAutomatic(boolean isRedLightSupport, boolean isBlackSupport);

        /**
         * 设置人工/自动
         */
        void setManualOrAutomatic(boolean isAutomatic);

        /**
         * 获取 白天 黑夜
         */
        void getDayOrNigthLight();

        /**
         * 设置 白天/黑夜
         * @param crossover 转换方式
         * @param threshold 阈值
         */
        void setDayOrNigthLight(int crossover,int threshold);

        /**
         * 设置生效延迟
         * @param toBlack 黑白转彩色
         * @param toColor 彩色转黑白
         */
        void setVideoDelayTime(int toBlack, int toColor);

        /**
         * 设置亮度
         * @param accent 红外主灯比例
         * @param subordinate 红外辅灯比例
         */
        void setRedLight(int accent, int subordinate);

        /**
         * 设置亮度
         * @param brightness 白光比例
         */
        void setWhiteLight(int brightness);

        /**
         * 数据更新
         * @param fillLightBean model
         */
        void updateModeData(P2PV3FillLightBean fillLightBean);

    }

    /**
     * Callbacks the basic page implements. Most come in pairs: a Show method toggles a layout and
     * a Num method fills in its value, so hiding a layout does not clear the number it last
     * showed. showToast takes a finished message string.
     */
    interface FillLightSettingView extends ImpBaseView {

        /**
         * 显示类型和人工/自动 布局
         * @param isShow isShow
         */
        void setLightModelTitleViewShow(boolean isShow);

        /**
         * 设置生效延迟显示
         * @param isShow isShow
         */
        void isShowSwitchDelayView(boolean isShow);

        /**
         * 黑白转彩色数字
         * @param num num
         */
        void setBlackToColorNum(int num);

        /**
         * 彩色转黑白数字
         * @param num num
         */
        void setColorToBlackNum(int num);

        /**
         * 显示白天黑夜
         * @param isShow isShow
         */
        void setDayAndNightViewShow(boolean isShow);

        /**
         * 显示白天数值
         * @param num num
         */
        void setDayTimeNum(int num);

        /**
         * 显示夜晚数值
         * @param num num
         */
        void setNightTimeNum(int num);

        /**
         * 显示白天模式
         * @param isShow isShow
         */
        void setDayTimeViewShow(boolean isShow);

        /**
         * 显示夜晚模式
         * @param isShow isShow
         */
        void setNightTimeViewShow(boolean isShow);

        /**
         * 显示远红灯亮度 调节布局
         * @param isShow isShow
         */
        void setFarRedLightViewShow(boolean isShow);

        /**
         * 显示远红灯亮度值
         * @param num num
         */
        void setFarRedLightNum(int num);

        /**
         * 显示近红灯亮度调节布局
         * @param isShow isShow
         */
        void setRedLightViewShow(boolean isShow);

        /**
         * 显示近红灯亮度值
         * @param num num
         */
        void setRedLightNum(int num);

        /**
         * 显示白光灯亮度调节布局
         * @param isShow isShow
         */
        void setWhiteLightViewShow(boolean isShow);

        /**
         * 显示白光灯亮度值
         * @param num num
         */
        void setWhiteLightNum(int num);

        /**
         * 显示红外灯自动开关状态
         * @param isSelect
         */
        void setRedLightAutomaticState(boolean isSelect);

        /**
         * 设置红外灯自动开关 可用状态
         * @param isEable
         */
        void setRedLightAutomaticEnable(boolean isEable);

        /**
         * 是否支持红外灯自动切换开关
         * @param isSupport
         */
        void setSupportRedLightAutomatic(boolean isSupport);

        /**
         * 是否展示红外灯自动切换
         * @param IsShow
         */
        void setRedLightAutomaticShow(boolean IsShow);

        /**
         * Toast 提示
         * @param message message
         */
        void showToast(String message);

        /**
         * 填充数据
         * @param fillLightBeanList 数据
         */
        void updateModeData(List<P2PV3FillLightBean> fillLightBeanList);
    }

    /**
     * Has no members; both DCMFillLightConfigModel and DCMFillLightExpertConfigModel implement
     * this one interface.
     */
    interface FillLightSettingModel {

    }
}
