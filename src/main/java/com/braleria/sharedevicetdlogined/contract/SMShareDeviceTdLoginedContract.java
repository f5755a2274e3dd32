/*
 * Declares the MVP pieces of the device-sharing screen used after a TD login. The view receives
 * the found Host. The presenter loads it, says whether a share limit applies and what that limit
 * is, and checks the channels asynchronously. The model has no members. The callback carries the
 * check's answer back.
 */
package com.braleria.sharedevicetdlogined.contract;

import android.content.Context;

import com.mobile.commonlibrary.common.mvp.base.ImpBasePresenter;
import com.mobile.commonlibrary.common.mvp.base.ImpBaseView;
import com.mobile.tddatasdk.bean.Channel;
import com.mobile.tddatasdk.bean.Host;

import java.util.List;

/**
 * Description: <TD登陆的设备分享界面相关的MVP接口><br>
 */
public interface SMShareDeviceTdLoginedContract {

    //界面相关的
    public interface SMShareDeviceLoginedView extends ImpBaseView {
        //调用sdk获取通道信息成功
        void getHostChannelsSuccess(Host mHost);
    }

    //presenter相关的
    public interface SMShareDeviceLoginedPresenter extends ImpBasePresenter {
        //获取设备通道信息
        void getHostChannels(String strID);
        //判断是否需要做最大分享链接数限制
        boolean isNeedLimitShareNum(Context context,String strID);
        //获取限制的最大分享链接数
        int getLimitShareNum(Context context,String strID);
        //校验每个通道的累计分享人数是否小于最大限制
        void checkNumIsCanShare(Context context,String hostId, List<Channel> channels, CheckNumIsCanShareCallBack checkNumIsCanShareCallBack);
    }

    //model相关
    public interface SMShareDeviceLoginedModel {
    }

    //判断是否小于最大限制数的回调
    interface CheckNumIsCanShareCallBack {
        /**
         * true means sharing may go ahead; false means a chosen channel has reached its user
         * limit.
         */
        void isCanShare(boolean isCanShare);
    }

}
