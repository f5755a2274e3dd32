/*
 * Declares the roles for editing a user who already has shared channels: loading that user's
 * permissions, saving edited permissions and cancelling shares. getSetShareAuthParam builds an
 * AuMSetShareAuthParam from a user id and the selected channels, and onSaveShareAuth takes that
 * same type. Results come back through updateShareAuth, onSetShareAuthSuccess and the cancel
 * callbacks, with errors passed as ints.
 */
package com.braleria.sharedevicephone.contract;

import com.mobile.commonlibrary.business.authModule.bean.AuMSetShareAuthParam;
import com.mobile.commonlibrary.common.bean.AuMAuthType;
import com.mobile.commonlibrary.common.mvp.base.ImpBasePresenter;
import com.mobile.commonlibrary.common.mvp.base.ImpBaseView;
import com.mobile.tddatasdk.bean.AuMShareAuth;
import com.braleria.common.bean.DisShareChannel;
import com.braleria.common.bean.ShareChannelInfo;

import java.util.ArrayList;
import java.util.List;

public interface SMSharedUserContract {

    interface SMSharedUserView extends ImpBaseView {

        /*获取授权成功*/
        void updateShareAuth(AuMShareAuth auth, ArrayList<AuMAuthType> authTypes);
        /*保存授权成功*/
        void onSetShareAuthSuccess();
        /*取消分享成功*/
        void cannelChannelSuccess();
        /*取消分享失败*/
        void cannelChannelFailure(int msg);
        /*错误信息*/
        void showToastMessage(int message);
    }

    interface SMSharedUserPresenter extends ImpBasePresenter {
        /*获取共享用户授权权限列表，界面展示用*/
        void getAuthListByModule();
        /*处理数据*/
        void dealPreviewTimeData(AuMShareAuth auth, ArrayList<AuMAuthType> authTypes);
        /**
         * 保存选中权限
         */
        void onSaveShareAuth(AuMSetShareAuthParam authParam);

        /*获取权限*/
        AuMSetShareAuthParam getSetShareAuthParam(String userID, List<ShareChannelInfo> selectChannel);

        /*将选中的权限与默认权限进行对比*/
        void initSelectPermissions(AuMShareAuth auth, ArrayList<AuMAuthType> authTypes);
        /*获取授权选中的权限*/
        String getSelectAuthTypes(ArrayList<AuMAuthType> authTypes);
        /*取消分享*/
        void cancelChannel(List<DisShareChannel> list, List<DisShareChannel> selectChannel, String userId);
        /*删除共享授权信息*/
        void deleteShareAuth(List<DisShareChannel> list, String userId);
    }

    /**
     * Declares no methods, so the presenter gets nothing from this model.
     */
    interface SMSharedUserModel {
    }
}
