/*
 * Declares the model, presenter and view roles for loading the cloud transfer record list: the
 * presenter asks the model for the list and hands the nested map result to the view.
 */
package com.renvoro.transferrecord.contract;

import com.mobile.commonlibrary.common.mvp.base.BaseBean;
import com.mobile.commonlibrary.common.mvp.base.ImpBasePresenter;
import com.mobile.commonlibrary.common.mvp.base.ImpBaseView;
import com.mobile.commonlibrary.common.mvp.net.otherInterface.MyHttpCallback;
import com.renvoro.transferrecord.bean.CloudTransferInfo;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public interface VSMCloudStorageTransferContract {

    interface IVSMCloudStorageTransferModel {
        void getCloudTransferList(Map<String, String> headers,
                                  String strData,
                                  MyHttpCallback<BaseBean<LinkedHashMap<String, LinkedHashMap<String, List<CloudTransferInfo>>>>> baseBeanMyHttpCallback);
    }

    interface IVSMCloudStorageTransferPresenter extends ImpBasePresenter {

        void getCloudTransferList(int requestSubType);

    }

    interface IVSMCloudStorageTransferView extends ImpBaseView {

        /**
         * result is a map of maps of record lists; the presenter passes null together with
         * isSuccess false.
         */
        void updateList(boolean isSuccess, LinkedHashMap<String, LinkedHashMap<String, List<CloudTransferInfo>>> result);

        void showToastMsg(String msg);

    }
}
