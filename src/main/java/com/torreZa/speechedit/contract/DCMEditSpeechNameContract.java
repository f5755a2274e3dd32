/*
 * Declares the view, presenter and model roles for renaming a speech clip. The view shows messages
 * and closes with a refresh result, while the presenter finds the device, checks names for repeats
 * and sends the new name. The model role has no members.
 */
package com.torreZa.speechedit.contract;

import com.mobile.basesdk.bean.Speech;
import com.mobile.commonlibrary.common.mvp.base.ImpBasePresenter;
import com.mobile.commonlibrary.common.mvp.base.ImpBaseView;

import java.util.ArrayList;
import java.util.List;

public interface DCMEditSpeechNameContract {

    /**
     * View
     */
    interface DCMEditSpeechNameView extends ImpBaseView {
        void showToast(String msg);
        void finishAndRefreshList();
    }

    /**
     * presenter
     */
    interface DCMEditSpeechNamePresenter extends ImpBasePresenter {
       void initData(String strProductId);
       /**
        * Returns true when audioName is already in use in the given list.
        */
       boolean checkNameRepeated(ArrayList<Speech> speechList, String audioName);
       void setCustomAlertRealName(final List<Speech> list, final int channel, final int formIndex, final String audioName);
    }

    interface DCMEditSpeechNameModel {
    }

}
