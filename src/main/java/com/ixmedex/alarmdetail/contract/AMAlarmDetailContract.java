/*
 * Defines the interfaces that split the alarm detail screen into model, view and presenter parts.
 * The model interface declares no methods. The view interface lists what a presenter can ask the
 * screen to do: fill in alarm data, switch the enable button, open dialogs and show, download or
 * clear the alarm picture. The presenter interface lists what the view can ask for: loading and
 * re-loading an alarm, enable changes, playback, marking as read and saving pictures. Device time
 * and time-zone sync reports its outcome through the separate callback interface.
 */
package com.ixmedex.alarmdetail.contract;

import com.mobile.commonlibrary.business.alarmModule.bean.Alarm;
import com.mobile.commonlibrary.common.mvp.base.ImpBasePresenter;
import com.mobile.commonlibrary.common.mvp.base.ImpBaseView;
import com.mobile.tddatasdk.bean.Host;

public interface AMAlarmDetailContract {

    /**
     * Declares no methods, so an implementation only has to exist and never has to answer any
     * call.
     */
    interface AMAlarmDetailModel {
    }

    interface AMAlarmDetailView extends ImpBaseView {
        void showToast(String msg);

        void initData(Alarm alarm);

        void updateAlarmInfo(Alarm result);

        /**
         * The flag picks between the enabled and disabled look of the alarm enable button.
         */
        void setAlarmEnableStateImg(boolean enabled);

        void setAlarmStateEditable(boolean editable);

        void clearDownPicView();

        void updateAlarmSubTypeId(Alarm alarm);

        //显示捣毁通道报警服务
        void showMutexNomalAlarmEnableDialog(boolean editable, String hostId);

        //显示打开非捣毁和微型报警服务
        void showNomalAlarmEnableDialog(boolean editable, String hostId);

        //显示弹框
        void showProgress(boolean isEnable);

        void showPortAlarmEnableDialog(boolean editable, String hostId);

        void showTimingDialog(String hostId, boolean isGeneraliot);

        void showCanNotCloseCarPersonDialog(String message, int type, boolean isLast, boolean isFirst, boolean isShow, boolean isHintAdapter);

        void setAlarmEnableImgVisibility(boolean showAlarmEnableBtn);

        void showAlarmPic(String alarmPicUrl);

        void setDownPicErrorTxt(String errorMsg);

        void goToPlayBack();

        void goToVideoPlay();

        void showSetPermissionDialog(String msg);
    }


    interface AMAlarmDetailPresenter extends ImpBasePresenter {


        /**
         * Takes the same values as onNewIntent, with formType telling which of the other arguments
         * hold the alarm.
         */
        void loadAlarmInfo(int formType, Alarm alarm, String id, String hostId, long alarmUtcTime);

        void setFaceRecognitionAlarmState(boolean enable, int channelNum);


        /**
         * @param id        消息id
         * @param hostId    主机id
         * @param alarmTime 消息时间
         */
        void onNewIntent(int formType, Alarm alarm, String id, String hostId, long alarmTime);


        void changeAlarmEnable();

        void onClicVideoPlay();

        void setP2pPortAlarmEnable(boolean editable);

        void onClickPlayBack();

        void getAlarmInfo(String id, String hostId, long alarmUtcTime, int beforeAlarm, int afterAlarm);


        void onMarkRead(String id);

        /**
         * The int is passed through unchanged, and the view gets its answer back through
         * setAlarmStateEditable.
         */
        void getAlarmStateIsClickable(int type);

        boolean checkIsDeviceOnline(String strDeviceId);

        /**
         * Gives no return value; the result arrives later as exactly one call on the supplied
         * callback.
         */
        void synchronizeTimeAndZone(String hostId, SynchronizeTimeAndZoneCallBack synchronizeTimeAndZoneCallBack);

        void setAliJpushAlarmTime(int beforeAlarmTime, int afterAlarmTime, int nChannelNumber);

        void getInentifyAlarmAbility();

        Host getHostInfoById(String strDeviceId);

        void getVodFileNameByiotId(Alarm alarm);

        void changeNormalAlarmEnabled(boolean editable);

        void onClickDownAlarmPicture();

        void onClickSavePicToAlbum();

        void savePictureAlbum(String url, String alarmDetailPictureSaveName, String alarmDetailPictureSavePath);
    }

    /**
     * 同步时间时区回调
     */
    interface SynchronizeTimeAndZoneCallBack {
        /**
         * 同步设备时间时区成功的回调
         */
        void synchronizeSuccess();

        /**
         * 同步设备时间时区失败的回调
         */
        void synchronizeFail();
    }
}
