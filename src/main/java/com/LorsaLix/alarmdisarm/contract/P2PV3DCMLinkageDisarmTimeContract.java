/*
 * Contract for a time screen. timeChange turns an int into text, getEasyDevice is keyed by a
 * device id string, and onClickSetVideoBlock takes a position, an undefend response and a
 * VideoBlockingParam list. The View answers through setVideBlockSuccess or showToast.
 */
package com.LorsaLix.alarmdisarm.contract;

import com.mobile.basesdk.bean.CGIResponseOneKeyUndefend;
import com.mobile.basesdk.bean.VideoBlockingParam;
import com.mobile.commonlibrary.common.mvp.base.ImpBasePresenter;
import com.mobile.commonlibrary.common.mvp.base.ImpBaseView;

import java.util.ArrayList;

public class P2PV3DCMLinkageDisarmTimeContract {

    public interface DCMVideoTimeView extends ImpBaseView {

        void setVideBlockSuccess();

        void showToast(String msg);
    }

    public interface DCMVideoTimePresenter extends ImpBasePresenter {

        String timeChange(int time);

        void getEasyDevice(String deviceId);

        void onClickSetVideoBlock(int position,CGIResponseOneKeyUndefend cgiResponseOneKeyUndefend,ArrayList<VideoBlockingParam> mUitVideoBlockingParam);


    }


    public interface DCMVideoTimeModel {
    }
}
