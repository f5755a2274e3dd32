/*
 * Groups the share-management MVP roles into nested interfaces: a view that receives share-auth,
 * activation and channel results, a presenter that starts those operations and computes share
 * limits, a model that fetches activation data, and two callback interfaces. The model's getActive
 * reports through SMMyShareListener, whose getActiveSuccess has the same signature as the view's
 * method. Failures travel as @StringRes ids rather than text.
 */
package com.braleria.myshare.contract;

import android.content.Context;

import androidx.annotation.StringRes;

import com.mobile.commonlibrary.business.authModule.bean.AuMSetShareAuthParam;
import com.mobile.commonlibrary.business.valueAddedModule.provider.bean.ResponseActive;
import com.mobile.commonlibrary.common.bean.AuMAuthType;
import com.mobile.commonlibrary.common.mvp.base.ImpBasePresenter;
import com.mobile.commonlibrary.common.mvp.base.ImpBaseView;
import com.mobile.tddatasdk.bean.AuMShareAuth;
import com.braleria.common.bean.DisShareChannel;
import com.braleria.common.bean.ShareChannelInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public interface SMMyShareContract {
    interface SMMyShareView extends ImpBaseView {
        void updateShareAuth(AuMShareAuth authUsersParam,ArrayList<AuMAuthType> updateAuths);
        void getActiveSuccess(ResponseActive body);
        /**
         * Takes a string resource id, so callers pass R.string values, not literal text.
         */
        void showToastMessage(@StringRes int id);
        void cannelChannelSuccess();
        void cannelChannelFailure(@StringRes int resId);
        void getShareChannelsUserSuccess(List<ShareChannelInfo> datas);
        void getShareChannelsUserFailure();
    }

    interface SMMySharePresenter extends ImpBasePresenter {
        int getLimitShareNum(Context context, String type);
        boolean isNeedLimitShareNum(Context context, String type);
        void cancelChannel(List<DisShareChannel> channelList, List<DisShareChannel> shareChannelList, String type);
        void getActiveSimple(ArrayList<String> params);
        void deleteShareAuth(List<DisShareChannel> shareChannelList,String type);
        void getAuthListByModule();
        void getShareChannelsUser(String type);
        AuMSetShareAuthParam getSetShareAuthParam(String type, List<ShareChannelInfo> selectCountryGroupList);
    }

    /**
     * Separate result callback for a bind-list query, carrying the same ShareChannelInfo list type
     * that the view's getShareChannelsUserSuccess receives.
     */
    interface OnBindSuccessCallBack{
        void onGetBindListSuccess(List<ShareChannelInfo> datas);
        void onGetBindListFail();
    }

    interface SMMyShareListener {
        void onClickSetAuth(String type,List<DisShareChannel> channelList,String deviceType);
        void getActiveSuccess(ResponseActive body);
        void getActiveFail(@StringRes int resId);
    }

    interface SMMyShareModel {
        /**
         * Takes the account id, header map and a body string, plus a listener that may be null;
         * the implementation in SMMyShareModel then drops the result.
         */
        void getActive(String accountId, Map<String,String> headParams, String params, SMMyShareListener mmMyShareListener);

    }
}
