/*
 * Defines the contracts between the face alarm detail screen and its presenter. The view interface
 * exposes setters for alarm data, images, progress indicators and the alarm-enable toggle. The
 * presenter interface receives user actions and alarm identifiers and drives the view. The model
 * interface declares no members, so its implementations carry no behaviour.
 */
package com.ixmedex.facealarmdetail.contract;

import com.mobile.commonlibrary.business.alarmModule.bean.Alarm;
import com.mobile.commonlibrary.common.mvp.base.ImpBasePresenter;
import com.mobile.commonlibrary.common.mvp.base.ImpBaseView;
import com.mobile.tddatasdk.bean.Host;

/**
 * 描述：人脸报警详情的Contract基类
 */
public interface AMFaceAlarmDetailContract{

    interface AMFaceAlarmDetailModel{
    }

    public interface AMFaceAlarmDetailView extends ImpBaseView {

        void setFullImageView(int visibility, boolean isFull);
        void goToPlayBack();
        void goToVideoPlay();
        void showToast(String msg);

        void setAlarmEnableImgVisibility(boolean enable);
        void setAlarmEnableStateImg(boolean enable);
        void showAlarmEnableDialog(boolean isEnable, String deviceEncryptMsg);
        void showAlarmInfo(Alarm alarm);
        void showBigPic(String url, boolean visible);
        void showOtherAlarmPic(String url, boolean visible);
        void showotherAlarmProgress(boolean visible);
        void showCatchProgressAlarmProgress(boolean visible);
        void showControlProgressAlarmProgress(boolean visible);
        /**
         * Takes both an Android visibility constant and a boolean, unlike the other progress
         * setters, which take only a boolean.
         */
        void showPanoramaAlarmProgress(int visibility, boolean visible);
        void showCompareAlarmPicLeft(String url, boolean visible);
        void showCompareAlarmPicRight(String url, boolean visible);
    }

    public interface AMFaceAlarmDetailPresenter extends ImpBasePresenter {
        void getAlarmInfo(String strId, int channelId, String alarmType, long alarmTime);
        void getVodFileNameByiotId(Alarm alarm);
        void onClickPlayBack();
        void setFaceAlarmEnabled(boolean isEnable);
        void deleteBigImage();
        void onClickReDownLoad(int alarmChannelNum);
        void changeFaceAlarmEnable(boolean isEnable);
        Host getHostInfoById(String strId);
        /**
         * Takes the same five arguments as loadAlarmInfo, in the same order.
         */
        void onNewIntent(int channelNum, Alarm alarm, String strId, String alarmType, long alarmTime);
        void onMarkRead(String strID);
        void loadAlarmInfo(int channelNum, Alarm alarm, String strId, String alarmType, long alarmTime);
        void onClicVideoPlay();
    }
}
