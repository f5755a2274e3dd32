/*
 * Declares MVP interfaces for the blocking time settings screen: the presenter takes the
 * VideoBlockingParam list with a remote scheme, either with week selections to check every input
 * time or with line indexes and a position to delete, and the view receives a position and a list
 * of Integer error lines.
 */
package com.LorsaLix.videoblock.contract;

import com.mobile.basesdk.bean.VideoBlockingParam;
import com.mobile.commonlibrary.common.bean.WeekSelectEntity;
import com.mobile.commonlibrary.common.mvp.base.ImpBasePresenter;
import com.mobile.commonlibrary.common.mvp.base.ImpBaseView;

import java.util.ArrayList;

public class P2PV3DCMVideoSettingContract {

    public interface DCMVideoTimeSettingView extends ImpBaseView {
        void checkAllTimeResult(int position, ArrayList<Integer> errorLines);
    }

    public interface DCMVideoTimeSettingPresenter extends ImpBasePresenter {
        void deleteRepeatTime(ArrayList<VideoBlockingParam> videoBlockingParamList, ArrayList<Integer> deleteLines, int position, int remoteScheme);

        void checkAllInputTime(ArrayList<VideoBlockingParam> videoBlockingParamList, ArrayList<WeekSelectEntity> weekSelectedList, int remoteScheme);
    }

    public interface DCMVideoTimeSettingModel {

    }
}
