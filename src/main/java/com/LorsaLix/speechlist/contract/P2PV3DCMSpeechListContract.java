/*
 * Defines the view, model and presenter interfaces for the speech list screen; only the view
 * declares methods, covering list results, errors, completion, download progress and a finishing
 * check.
 */
package com.LorsaLix.speechlist.contract;

import com.LorsaLix.speechlist.data.P2PV3SpeechEntity;
import com.mobile.commonlibrary.common.mvp.base.ImpBasePresenter;
import com.mobile.commonlibrary.common.mvp.base.ImpBaseView;

import java.util.ArrayList;

public interface P2PV3DCMSpeechListContract {
    interface DCMSpeechListView extends ImpBaseView{
        /**
         * 获取语音列表数据成功
         * @param speechList 语音列表数据
         */
        void defaultSpeechList(ArrayList<P2PV3SpeechEntity> speechList);

        /**
         * 获取语音列表数据失败
         */
        void onError();

        /**
         * In the activity's implementation this simply closes the screen.
         */
        void updateSuccess();
        //下载进度条
        void downLoadProgress(int progress,int writePosition);

        boolean isActivityFinishing();
    }
    interface DCMSpeechListModel{

    }
    interface DCMSpeechListPresenter extends ImpBasePresenter{

    }
}
