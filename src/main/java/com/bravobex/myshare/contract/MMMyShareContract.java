/*
 * Declares the four roles of the share-management screen. The presenter starts requests. The model
 * reports a paid-activity lookup through the listener. The view receives channel share lists,
 * cancel results, activity data and share permissions.
 */
package com.bravobex.myshare.contract;

import com.bravobex.common.bean.DisShareChannel;
import com.belrotor.common.bean.ResponseActiveSimple;
import com.bravobex.common.bean.ShareChannelInfo;
import com.mobile.commonlibrary.common.mvp.base.ImpBasePresenter;
import com.mobile.commonlibrary.common.mvp.base.ImpBaseView;
import com.mobile.commonlibrary.common.bean.AuMAuthType;
import com.mobile.tddatasdk.bean.AuMShareAuth;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public interface MMMyShareContract {
    /**
     * The lookup is asynchronous and returns nothing, so its outcome arrives only through the
     * listener passed in.
     */
    interface MMMyShareModel {
        void getActive(String type, Map<String, String> parms, String data, MMMyShareListener mListener);

    }




    interface MMMyShareView extends ImpBaseView{

        void getShareChannelsUserSuccess(List<ShareChannelInfo>list );
        void getShareChannelsUserFailure();

        void cannelChannelSuccess();

        void cannelChannelFailure(int errorCode);

        void showToastMessage(int resId);

        void getActiveSuccess(ResponseActiveSimple activeSimple);
        void updateShareAuth(AuMShareAuth auth, ArrayList<AuMAuthType> list);

    }

    /**
     * The presenter implements these callbacks so that model results can reach the view.
     */
    interface MMMyShareListener {
        void getActiveSuccess(ResponseActiveSimple activeSimple);

        void getActiveFail(int resId);

        void onClickSetAuth(String hostId, DisShareChannel channel, String userId);

    }


    /**
     * Each request shows its result on the view through callbacks, not through return values.
     */
    interface MMMySharePresenter extends ImpBasePresenter{

        void getShareChannelsUser(String  mHostId);
        void cannelChannel(List<DisShareChannel> strChannelNumArray );
        void getActiveSimple(ArrayList<String> partitionList);
        void getAuthListByModule();
        void deleteShareAuth(String hostId, String deleteId);
    }



}
