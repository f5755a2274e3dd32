/*
 * Declares the view, presenter and model roles for sharing selected device channels with another
 * user found by a contact. The presenter loads a default permission template and hands it to the
 * view through getAuthAndListSuccess. It then compares, saves and shares the user's selections for
 * a host and its channels. Share results and contact lookups return through the view's paired
 * success and failure callbacks. The model's getActive requests data for one device and answers
 * through a listener type taken from SMAuthSetTemplateContract.
 */
package com.braleria.sharedevicephone.contract;

import com.mobile.commonlibrary.common.bean.AuMAuthType;
import com.mobile.commonlibrary.common.mvp.base.ImpBasePresenter;
import com.mobile.commonlibrary.common.mvp.base.ImpBaseView;
import com.mobile.tddatasdk.bean.AuMShareAuth;
import com.mobile.tddatasdk.bean.Channel;
import com.mobile.tddatasdk.bean.Host;
import com.braleria.common.bean.ShareUserInfo;
import com.braleria.sharedevice.contract.SMAuthSetTemplateContract;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public interface SMShareDevicePhoneContract {

    interface SMShareDevicePhoneView extends ImpBaseView {
        void startShare();

        /*获取授权成功*/
        void getAuthAndListSuccess(AuMShareAuth auth, ArrayList<AuMAuthType> authTypes);

        void onSetShareAuthSuccess();
        /*分享给用户成功*/
        void shareChannelToUserSuccess();

        /*分享给用户失败*/
        void shareChannelToUserFailure(String errorMsg);
        /*根据联系方式获取用户信息成功*/
        void getUserInfoByContactSuccess(String id, String nickName, String image, String mobilePhone, String emailAddress);
        /*根据联系获取用户信息失败*/
        void getUserInfoByContactFailure(int msg);
    }

    interface SMShareDevicePhonePresenter extends ImpBasePresenter{
        /**
         * 保存选中权限
         */
        void onSaveShareAuthTemplate(AuMShareAuth auth);

        /*将选中的权限与默认权限进行对比*/
        void initSelectPermissions(AuMShareAuth auth, ArrayList<AuMAuthType> authTypes);

        /*处理分享结果*/
        void dealPreviewTimeData(AuMShareAuth auth, ArrayList<AuMAuthType> authTypes);

        /*获取授权选中的权限*/
        String getSelectAuthTypes(ArrayList<AuMAuthType> authTypes);

        /*校验分享数量*/
        void checkShareNum(final List<Channel> channels, final Host host);
        /*分享设备*/
        void shareAliToUse(String userId, String userCellphone, Host host, List<Channel> selectList, AuMShareAuth auth);
        /*获取分享通道*/
        String getShareChannels(List<Channel> selectList);

        /*分享个人给其他用户*/
        void shareChannelToUser(ShareUserInfo userInfo, List<Channel> selectList, AuMShareAuth auth);

        /*获取默认授权模板*/
        void getDefaultShareAuthWithParam();
        /*设置授权模板*/
        void setShareAuthWithParam(AuMShareAuth auth, List<Channel> list);

        /**
         * The lookup result is delivered field by field to getUserInfoByContactSuccess, not as a
         * ShareUserInfo.
         */
        void getUserInfoByContact(String code, int shareType, String contacts);
    }

    interface SMShareDevicePhoneModel{
        /**
         * Results are delivered through getActiveSuccess or getActiveFail on the listener, as the
         * implementing model shows.
         */
        void getActive(String deviceId, Map<String,String> headers, String params, SMAuthSetTemplateContract.SMCloudStorageListener listener);
    }

}
