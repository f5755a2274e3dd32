/*
 * Ties together the interfaces of the share-permission setup screen: a presenter, its view, a
 * model and a listener for the model's result. The presenter methods take the chosen channels, the
 * host and an AuMShareAuth, and the view methods carry outcomes such as share success, share
 * failure with a message, and a saved permission setting. The model's getActive reports back
 * through SMCloudStorageListener, with either a ResponseActiveSimple or an int error code.
 */
package com.braleria.shareauthset.contract;

import com.mobile.commonlibrary.business.authModule.bean.AuMSetShareAuthParam;
import com.mobile.commonlibrary.common.bean.AuMAuthType;
import com.mobile.commonlibrary.common.mvp.base.ImpBasePresenter;
import com.mobile.commonlibrary.common.mvp.base.ImpBaseView;
import com.mobile.tddatasdk.bean.AuMShareAuth;
import com.mobile.tddatasdk.bean.Channel;
import com.mobile.tddatasdk.bean.Host;
import com.belrotor.common.bean.ResponseActiveSimple;
import com.braleria.common.bean.ShareUserInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public interface SMShareAuthSetViewContract {

    interface SMShareAuthSetPresenter extends ImpBasePresenter {
        /**
         * Takes two tokens and the host, while shareChannelToUser below takes a ShareUserInfo in
         * their place.
         */
        void shareAliToUse(String token, String shareContentToken, Host host, List<Channel> channelList, AuMShareAuth shareAuth);

        void shareChannelToUser(ShareUserInfo userInfo, List<Channel> channelList, AuMShareAuth shareAuth);

        /**
         * 按分享权限和选择的通道进行分享设置
         *
         * @param shareAuth
         * @param list      选择的通道信息
         */
        void setShareAuthWithParam(AuMShareAuth shareAuth, List<Channel> list);

        /**
         * 处理预览时间数据
         *
         * @param auMShareAuth
         * @param shareLimitTimeList
         */
        void dealPreviewTimeData(AuMShareAuth auMShareAuth, ArrayList<AuMAuthType> shareLimitTimeList);

        /**
         * 提交分享权限信息
         */
        void onSaveShareAuth(AuMSetShareAuthParam auMSetShareAuthParam);

        /**
         * 检查设备最多分享上限
         *
         * @param channelList
         * @param host
         */
        void checkShareNum(List<Channel> channelList, Host host);

        /**
         * 初始化选择的权限
         *
         * @param authSet
         * @param shareLimitTimeList
         */
        void initSelectPermissions(AuMShareAuth authSet, ArrayList<AuMAuthType> shareLimitTimeList);

        /**
         * 获取选择的权限列表
         *
         * @param shareLimitTimeList
         * @return
         */
        String getSelectAuthTypes(ArrayList<AuMAuthType> shareLimitTimeList);

        /**
         * 保存当前设置权限信息
         *
         * @param auMShareAuth
         */
        void onSaveShareAuthTemplate(AuMShareAuth auMShareAuth);

    }

    interface SMShareAuthSetView extends ImpBaseView {

        void shareChannelToUserSuccess();

        /**
         * Carries a message describing why sharing failed.
         */
        void shareChannelToUserFailure(String msg);

        void onSetShareAuthSuccess();

        /**
         * 开始分享
         */
        void startShare();

    }

    interface SMCloudStorageListener {
        /**
         * Receives the parsed response for a getActive call.
         */
        void getActiveSuccess(ResponseActiveSimple responseActive);

        /**
         * Receives an int error code instead of a response.
         */
        void getActiveFail(int errCode);
    }

    interface SMShareAuthSetModel {
        /**
         * Returns nothing; the outcome reaches the caller only through the passed listener.
         */
        void getActive(String token, Map<String, String> params, String message, SMCloudStorageListener smCloudStorageListener);
    }

}
