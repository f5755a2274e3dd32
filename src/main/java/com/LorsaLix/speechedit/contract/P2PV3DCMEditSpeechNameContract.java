/*
 * Declares the view, presenter and model roles for renaming a custom alert speech: the presenter
 * checks a name against a speech list and sends it to a device, and the view answers with a toast
 * or by finishing.
 */
package com.LorsaLix.speechedit.contract;

import com.mobile.basesdk.bean.Speech;
import com.mobile.commonlibrary.common.mvp.base.ImpBasePresenter;
import com.mobile.commonlibrary.common.mvp.base.ImpBaseView;

import java.util.ArrayList;
import java.util.List;

public interface P2PV3DCMEditSpeechNameContract {
    interface DCMEditSpeechNameView extends ImpBaseView {
        void showToast(String tip);
        void finishAndRefreshList();
    }

    interface DCMEditSpeechNamePresenter extends ImpBasePresenter{
        void initData(String strProductId);
        boolean checkNameRepeated(ArrayList<Speech> list, String name);
        void setCustomAlertRealName(List<Speech> list, int channel, int audioId, String name);
    }

    interface DCMEditSpeechNameModel {

    }
}
