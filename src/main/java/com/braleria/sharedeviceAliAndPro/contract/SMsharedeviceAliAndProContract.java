/*
 * Declares the contract for the device-sharing screen: a model that posts an activation query and
 * reports back through SMCloudStorageListener, a view that receives per-channel share lists and
 * query results, and a presenter that loads the users each channel is shared with and decides
 * share limits. OnBindSuccessCallBack lets the presenter signal once all per-channel binding
 * lookups have been merged.
 */
package com.braleria.sharedeviceAliAndPro.contract;

import android.content.Context;

import com.mobile.commonlibrary.business.valueAddedModule.provider.bean.ResponseActive;
import com.mobile.commonlibrary.common.mvp.base.ImpBasePresenter;
import com.mobile.commonlibrary.common.mvp.base.ImpBaseView;
import com.mobile.tddatasdk.bean.Host;
import com.braleria.common.bean.ShareChannelSelect;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public interface SMsharedeviceAliAndProContract {
    interface SMsharedeviceAliAndProModel {
        /**
         * Posts content as the request body to the endpoint for module and reports the outcome to
         * the listener, which may be null.
         */
        void getActive(String module, Map<String, String> headers, String content, SMCloudStorageListener dmCloudStorageListener);
    }

    interface SMShareDeviceAliAndProView extends ImpBaseView {

        void getShareChannelsUserSuccess(Host host, List<ShareChannelSelect> shareChannelSelectList);

        void getShareChannelsUserFailure();

        void getActiveSuccess(ResponseActive responseActive);

        void getActiveFail(int resId);

    }

    interface SMShareDeviceLoginedPresenter extends ImpBasePresenter {

        void getShareChannelsUser(String channelId);

        void getShareListAli(String hostId);

        void getActiveSimple(ArrayList<String> stringArrayList);

        boolean isNeedLimitShareNum(Context mContext, String hostId);

        int getLimitShareNum(Context mContext, String hostId);

    }

    interface SMCloudStorageListener {
        void getActiveSuccess(ResponseActive responseActive);

        void getActiveFail(int resId);
    }

    interface OnBindSuccessCallBack {
        void onGetBindListSuccess(List<ShareChannelSelect> shareChannelSelectList);

        void onGetBindListFail();
    }
}
