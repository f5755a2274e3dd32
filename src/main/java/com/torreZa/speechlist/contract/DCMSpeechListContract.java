/*
 * Groups the view, presenter and model roles of the speech list screen. The view receives the
 * loaded list or an error, starts polling download progress, closes on a successful update and
 * reports whether it is finishing.
 */
package com.torreZa.speechlist.contract;

import com.LorsaLix.speechlist.data.P2PV3SpeechEntity;
import com.mobile.commonlibrary.common.mvp.base.ImpBasePresenter;
import com.mobile.commonlibrary.common.mvp.base.ImpBaseView;

import java.util.ArrayList;

public interface DCMSpeechListContract {

    interface DCMSpeechListView extends ImpBaseView {

        void defaultSpeechList(ArrayList<P2PV3SpeechEntity> data);

        void onError();

        void downLoadProgress(int uploadId,int channelId);

        boolean isActivityFinishing();

        void updateSuccess();
    }

    interface DCMSpeechListPresenter extends ImpBasePresenter {

    }

    interface DCMSpeechListModel{



    }
}
