/*
 * Declares the two sides of this screen's view–presenter pair. The presenter takes the device id,
 * fetches the channel list with version info, and writes a version-less list back. The view
 * receives that list through refreshSupportSplusC2Channel and gets a success callback after a
 * write. The activity calls setEasyDevice before getNvrSupportSplusv2Channel.
 */
package com.LorsaLix.nvrconfig.contract;

import com.mobile.basesdk.bean.CGISPlusStateInfoListBean;
import com.mobile.basesdk.bean.CGISPlusStateInfoListNoVerBean;
import com.mobile.commonlibrary.common.mvp.base.ImpBasePresenter;
import com.mobile.commonlibrary.common.mvp.base.ImpBaseView;

/**
 * NVR配置标准+契约类
 */
public class P2PV3DCMNVRStandardPlusConfigContract {

    public interface view extends ImpBaseView {

        void showMessage(String message);

        // 配置成功回调
        void setNvrSupportSplusv2ChannelSuccess();

        // 刷新支持标准+的通道列表
        void refreshSupportSplusC2Channel(CGISPlusStateInfoListBean cgisPlusStateInfoListBean);
    }

    public interface presenter extends ImpBasePresenter {

        // 设置专有设备
        void setEasyDevice(String strProductId);

        // 设置支持标准+的通道
        void setNvrSupportSplusv2Channel(CGISPlusStateInfoListNoVerBean cgisPlusStateInfoListNoVerBean);

        // 获取支持标准+的通道列表
        void getNvrSupportSplusv2Channel();

    }
}
