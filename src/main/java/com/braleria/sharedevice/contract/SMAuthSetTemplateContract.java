/*
 * Declares the contracts for the screen that sets share permissions from a template: the
 * Presenter, the View it reports to, a model that fetches active-simple data and the callbacks
 * that carry results back. The presenter talks to the model through SMAuthSetModel and receives
 * its result on SMCloudStorageListener.
 */
package com.braleria.sharedevice.contract;

import com.mobile.commonlibrary.common.bean.AuMAuthType;
import com.mobile.commonlibrary.common.mvp.base.ImpBasePresenter;
import com.mobile.commonlibrary.common.mvp.base.ImpBaseView;
import com.mobile.tddatasdk.bean.AuMShareAuth;
import com.mobile.tddatasdk.bean.Channel;
import com.mobile.tddatasdk.bean.Host;
import com.belrotor.common.bean.ResponseActiveSimple;
import com.braleria.common.bean.ShareBindingInfo;
import com.braleria.common.bean.ShareUserInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public interface SMAuthSetTemplateContract {
    interface Presenter extends ImpBasePresenter {


        void getDefaultShareAuthWithParam();

        String getAuthShow(AuMShareAuth shareAuth, List<AuMAuthType> authTypes);

        void checkShareNum(List<Channel> data, Host host);

        void shareAliToUse(String deviceId, String sn, final Host host, List<Channel> data, AuMShareAuth shareAuth);

        void setShareAuthWithParam(AuMShareAuth shareAuth, List<Channel> data);

        void shareChannelToUser(ShareUserInfo userInfo, List<Channel> data, AuMShareAuth shareAuth);

        String getShareChannels(List<Channel> lists);
    }

    interface View extends ImpBaseView {


        void startShare();

        void getAuthAndListSuccess(AuMShareAuth auth, ArrayList<AuMAuthType> list);

        void shareChannelToUserSuccess();

        void shareChannelToUserFailure(String message);
    }

    interface SMAuthSetModel {
        /**
         * Implemented by SMAuthSetTemplateModel, which appends with to the request URL and answers
         * through the listener when one is given.
         */
        void getActive(String with, Map<String, String> map, String json, SMCloudStorageListener listener);
    }

    interface SMCloudStorageListener {
        void getActiveSuccess(ResponseActiveSimple activeSimple);

        /**
         * In SMAuthSetTemplateModel, code is a string resource id for the message to show, not a
         * server status code.
         */
        void getActiveFail(int code);
    }

    interface OnBindSuccessCallBack {
        void onGetBindListSuccess(ShareBindingInfo bindingInfo);


        void onGetBindListFail();
    }
}
