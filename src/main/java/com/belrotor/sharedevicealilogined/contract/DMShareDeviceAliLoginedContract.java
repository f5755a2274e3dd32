/*
 * Declares the MVP parts of the channel-share screen. The view receives share-user lists for a
 * Host and the results of the activation query. The presenter offers two ways to load share lists
 * and one activation query. The model posts the activation request and answers through
 * DMCloudStorageListener. The presenter implements that listener and passes its two results on to
 * the view's methods of the same names.
 */
package com.belrotor.sharedevicealilogined.contract;

import com.belrotor.common.bean.ResponseActiveSimple;
import com.belrotor.common.bean.ShareChannelSelect;
import com.mobile.commonlibrary.common.mvp.base.ImpBasePresenter;
import com.mobile.commonlibrary.common.mvp.base.ImpBaseView;
import com.mobile.tddatasdk.bean.Host;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * @function 通道分享MVP
 */
public interface DMShareDeviceAliLoginedContract {

    /***
     * view层的接口
     */
    interface DMShareDeviceLoginedView extends ImpBaseView{
        //查询当前设备通道分享情况回调
        void getShareChannelsUserSuccess(Host host, List<ShareChannelSelect> shareChannelSelectList);
        void getShareChannelsUserFailure();


        void getActiveSuccess(ResponseActiveSimple response);
        /**
         * resId is a string resource id for the message to show.
         */
        void getActiveFail(int resId);
    }

    /***
     * model层的接口
     */
    interface DMShareDeviceLoginedModel{
        void getActive(String typeId, Map<String, String> headers, String json, DMCloudStorageListener dmCloudStorageListener);
    }

    /***
     * presenter层接口
     */
    interface DMShareDeviceLoginedPresenter extends ImpBasePresenter {
        void getShareChannelsUser(String hostId);

        void getShareListAli(String hostId);

        void getActiveSimple(ArrayList<String> iotIdArray);
    }

    interface DMCloudStorageListener{
        void getActiveSuccess(ResponseActiveSimple response);
        void getActiveFail(int resId);
    }
}
