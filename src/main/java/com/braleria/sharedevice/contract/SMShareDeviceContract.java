/*
 * Declares the Presenter and View contracts for the device sharing screen. The presenter looks up
 * serial numbers, share users, active-simple data, the WeChat share check and the device icon, and
 * the View receives these results through its callbacks.
 */
package com.braleria.sharedevice.contract;

import com.mobile.commonlibrary.common.mvp.base.ImpBasePresenter;
import com.mobile.commonlibrary.common.mvp.base.ImpBaseView;
import com.mobile.tddatasdk.bean.Host;
import com.braleria.common.bean.ShareChannelInfo;

import java.util.List;

public interface SMShareDeviceContract {
    interface Presenter extends ImpBasePresenter {

        String getDeviceSN(Host host);

        void getActiveSimple(List<ShareChannelInfo> list);

        void checkDeviceHasSharedToWechat(final Host host);

        void getShareChannelsUser(String sharedCode);

        void getShareListAli(String deviceId);

        void getDeviceIcon(Host host, boolean isNeedPic);
    }

    interface View extends ImpBaseView {

        void weChatShareCheckResult(boolean b);

        void getShareChannelsUserSuccess(List<ShareChannelInfo> shareChannelInfo);

        void getShareChannelsUserFailure();

        void showDeviceIcon(String deviceIconPath);
    }
}
