/*
 * Declares the MVP contract for the alarm tab as three nested interfaces: a view, an empty model
 * and a presenter. The presenter receives user actions from the view, such as sound, record,
 * stream, play/pause, seek bar moves, downloads, refresh and lifecycle calls. It answers by
 * calling view methods that redraw the video windows, seek bar, alarm list, type counts and
 * dialogs. The view also exposes getters for the selected alarm type, the type list, the alarm
 * data and the loading dialog, so the presenter can read selection state held on the view side
 * rather than keeping its own copy.
 */
package com.ixmedex.alarmtab.contract;

import android.content.BroadcastReceiver;
import android.content.IntentFilter;

import com.ixmedex.alarmtab.bean.AlarmListDataModel;
import com.ixmedex.alarmtab.bean.AlarmTypeBean;
import com.ixmedex.alarmtab.bean.AlarmTypeCountBean;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.pellarel.videoscreen.view.VideoSufaceView;
import com.mobile.common.po.DownloadRecordInfo;
import com.mobile.common.vo.RecodeFile;
import com.mobile.commonlibrary.business.alarmModule.bean.Alarm;
import com.mobile.commonlibrary.common.bean.AiTagsBean;
import com.mobile.commonlibrary.common.bean.HostPayState;
import com.mobile.commonlibrary.common.mvp.base.ImpBasePresenter;
import com.mobile.commonlibrary.common.mvp.dialog.LoadingDialog;
import com.mobile.tddatasdk.bean.Channel;
import com.mobile.tddatasdk.bean.Host;

import java.util.ArrayList;
import java.util.List;

public interface AMAlarmTabContract {


    /**
     * Callback surface the presenter drives; some methods take a VideoSufaceView so one
     * implementation can serve several playback windows.
     */
    interface AlarmTabView {
        boolean isRunPermission();

        void setStreamView(int indexStream, boolean isEnableChangeScreen);

        void showChangeTaskDialog();

        void scrollVideoScreenToIndex(int index);

        void scrollToAlarmListIndex(String strId);

        /**
         * Takes the adapter rows and the underlying Alarm list together, with flags for a type
         * change, a reset of the list and the end of paging, plus a vertical scroll offset to
         * apply.
         */
        void updateAlarmList(boolean isChangeType, List<AlarmListDataModel.AlarmDataBean> dataList, List<Alarm> alarmList, boolean reset, boolean noMoreData, int smoothScrollY);

        void updateAlarmItem(String strId, String level);

        void registerReceiver(BroadcastReceiver receiver, IntentFilter intentFilter);

        void initSeekBar(long maxTotal);

        void hideDelSelectDevice();

        void setPlaying(boolean isPlaying);

        void setVideoPlayState(boolean isLoading, boolean isMute);

        /**
         * Both time updates pass a start time in seconds and a ratioX position; they differ only
         * in the third value, a trace start versus an end time.
         */
        void updatePlayTime(long startTimeSeconds, float ratioX, long carTraceStartTimeSeconds);

        void updateTime(long startTimeSeconds, float ratioX, long endTimeSeconds);

        void setRecordState(boolean pictureSetting);

        void setHostChannelCaption(VideoSufaceView vsvVideoWindow, final String hostId, final String channelId);

        void setSoundViewState(boolean isOpenSound, boolean first);

        void setButtonBackgroundStatusClose();

        void setButtonBackgroundStatusOpen();

        void setAlarmCountData(ArrayList<AlarmTypeCountBean> list);

        void refreshAlarmTypeAbility(AlarmTypeBean alarmTypeBean);

        void setVideoPlayEnable(boolean isEnable);

        void setAlarmSeekBarEnabled();

        void finishRefresh();

        void autoRefresh(boolean b);

        void setIsShowDownloadImg(boolean isEnable);

        void updateFreeCloudState(boolean isFreeCloud, boolean isFreeTrialEnd);

        void updateCloudInfoList(List<HostPayState.ChannelPayState> channelPayStates);

        int getPlayState(VideoSufaceView vsv);

        void updateState(VideoSufaceView vsv, int state, String hostId);

        void stopRealPlay();

        void stopPlayBack();

        boolean isShow();

        void onClickBack();

        void showRecordPictureView(String hostId, RecodeFile recodeFile);

        void showCatchPictureView(String path, String hostId, String channelId, String strName);

        void setPlayViewsEnable(boolean b);

        void stopAlarmPlay();

        void manualPause();

        void setPlayState(VideoSufaceView vsv, int state, String hostId);

        /**
         * Returns channels for the given host, letting the presenter ask the view which channels
         * the user has picked.
         */
        List<Channel> getSelectedChannels(String defaultHost);

        void showGetRecordPermissionDialog();

        void showAskIfDownloadAgainDialog(List<DownloadRecordInfo> infoList);

        void setTDRequestedOrientation(int screenOrientationLandscape);

        void showToast(String message);

        VideoSufaceView getCurSelectedImageView();

        void setProgressDialogContent(String content);

        void showProgressDialog();

        void hideProgressDialog();

        void closeZoom();

        AlarmTypeCountBean getSelectedAlarmType();

        ArrayList<AlarmTypeCountBean> getAlarmTypeList();

        List<Alarm> getDataList();

        LoadingDialog getLoadingDialog();
    }

    /**
     * Declares no methods, so the contract places no data-access layer between presenter and view.
     */
    interface AlarmTabModel {

    }

    /**
     * Inherits the base presenter lifecycle and adds the handlers the view calls on user input.
     */
    interface AlarmTabPresenter extends ImpBasePresenter {

        void onClickSound(boolean isOpenSound, boolean fromUse);

        void getAlarmTypeData(Host host, Channel channel);

        void startOrStopRecord(boolean isRecord);

        void onClickSettingStream(VideoSufaceView imageView, int index);

        /**
         * Unlike the other click handlers, it returns a boolean result to the view.
         */
        boolean onClickPlayPause(boolean isPlaying, int seekProgress, long startTime);

        void onProgressChanged(int position);

        void onMoveSeekBarChange(int progress, int ratioX);

        void onClickDownloadVideo();

        /**
         * The type filter is given three ways at once: type codes, CMS ids and AI tag beans, plus
         * a start and end time.
         */
        void getAlarmCount(Host host, String startTime, String endTime, AlarmTypeBean alarmTypeBean, ArrayList<Integer> list, ArrayList<String> alarmCMSIds, List<AiTagsBean> aiTagsBeanList);

        /**
         * Reloads for the selected hosts and channels and the chosen type entry, within a time
         * range and by a refresh type, with the same tag and CMS id filters as getAlarmCount.
         */
        void onMoveUpRefresh(List<Host> selectedHosts, List<Channel> selectedChannels, MultiItemEntity alarmTypeCountBean, String startTime, String endTime, int refreshType, ArrayList<Integer> alarmTag, ArrayList<String> alarmCMSIds);

        void onPause();

        void onResume();

        void startTask();

        void getCloudRecordOrderInfo(String hostId, String channelId);

        void onClickDialogConfirm(String alarms_startTime);

        void clearPlayerArr();

        void destroyCurPlayer();

        void doDownloadAgain(List<DownloadRecordInfo> downloadRecordInfoList);

        boolean startRecordWithType();

        void onClickRecord(boolean isRecord);

        void onClickRetry();

        int getCurrentIndexStreamType();

        void onClickBack();
    }
}
