/*
 * MVP contract for the message-protection guide. The view offers a success callback carrying the
 * current app brand pinyin and the per-phone data list, and a failure callback with no arguments.
 */
package com.ixmedex.alarmsetting.contract;

import com.ixmedex.alarmsetting.model.bean.MsgProtectBean;
import com.mobile.commonlibrary.common.mvp.base.ImpBasePresenter;
import com.mobile.commonlibrary.common.mvp.base.ImpBaseView;

import java.util.ArrayList;

public class AMMsgProtectContract {
    public interface View extends ImpBaseView {

        void onGetCurrentMsgProtectDataSuccess(String currentAppBrandPinyin, ArrayList<MsgProtectBean> listData);

        void onGetCurrentMsgProtectDataFailed();
    }

    public interface Presenter extends ImpBasePresenter {
        void getMsgProtectData();
    }
}
