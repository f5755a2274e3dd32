/*
 * Declares the MVP contract for the OSD overlay screen. The presenter is given a device handle and
 * asked to load one channel's overlay configuration. It reports back to the view through toasts,
 * an overlay update and a channel-name refresh. The Model interface declares no methods.
 */
package com.LorsaLix.osd.contract;

import com.mobile.basesdk.bean.CGIVideoOverlayBean;
import com.mobile.commonlibrary.common.mvp.base.ImpBasePresenter;
import com.mobile.commonlibrary.common.mvp.base.ImpBaseView;
import com.mobile.easysdk.sdk.TDEasyDevice;

public class P2PV3DCMAPOSDOperateContract {

    public interface Model {
    }

    public interface View extends ImpBaseView {
        /**
         * 提示语
         */
        void showToast(String message);

        /**
         * 更新OSD配置
         */
        void updateOverlayChannelStart(CGIVideoOverlayBean cgiVideoOverlayBean);

        /**
         * 刷新
         */
        void notifyUpdateChannelName(int channelNum, CGIVideoOverlayBean bean);
    }

    public interface Presenter extends ImpBasePresenter {
        /**
         * 设置管理者
         */
        void setEasyDevice(TDEasyDevice easyDevice);

        /**
         * 获取Osd配置模块
         */
        void getOsdOverlayChannelStart(int channelNum);
    }
}
