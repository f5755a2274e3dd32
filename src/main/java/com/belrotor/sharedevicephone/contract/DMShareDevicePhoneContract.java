/*
 * Declares the three roles for sharing a device's channels with another user found by contact. The
 * presenter side runs the steps: look up the user, load the default share permissions and the
 * permission list, check share counts, share the channels, then apply permissions. The view side
 * receives one callback for each outcome. The model role declares no methods, so it carries no
 * behavior.
 */
package com.belrotor.sharedevicephone.contract;

import com.braleria.common.bean.ShareUserInfo;
import com.mobile.commonlibrary.common.mvp.base.ImpBasePresenter;
import com.mobile.commonlibrary.common.mvp.base.ImpBaseView;
import com.mobile.tddatasdk.bean.Channel;
import com.mobile.tddatasdk.bean.Host;
import com.mobile.commonlibrary.common.bean.AuMAuthType;
import com.mobile.tddatasdk.bean.AuMShareAuth;

import java.util.ArrayList;
import java.util.List;

public interface DMShareDevicePhoneContract {

    interface DMShareDevicePhoneView extends ImpBaseView {
        void gotoShare();
        void startShare();

        void shareChannelToUserSuccess();
        void shareChannelToUserFailure(String err);

        void getUserInfoByContactSuccess(String shareStrId, String userName, String contact, String token);
        void getUserInfoByContactFailure(int errno);

        void getAuthAndListSuccess(AuMShareAuth auth, ArrayList<AuMAuthType> authTypes);
    }


    interface DMShareDevicePhoneModel {

    }

    interface DMShareDevicePhonePresenter extends ImpBasePresenter {
        void getUserInfoByContact(String userId, int type, String contact);
        void shareChannelToUser(ShareUserInfo userInfo, List<Channel> shareChannels, AuMShareAuth auMShareAuth);

        void getDefaultShareAuthWithParam();
        void getAuthListByModule();
        String getAuthShow(AuMShareAuth auMShareAuth, List<AuMAuthType> auMAuthTypes);
        void setShareAuthWithParam(AuMShareAuth auMShareAuth, List<Channel> shareChannels);

        void checkShareNum(Host mHost);
    }
}
