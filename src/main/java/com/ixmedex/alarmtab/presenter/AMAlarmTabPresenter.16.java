package com.ixmedex.alarmtab.presenter;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import com.ixmedex.R;
import com.ixmedex.alarmtab.contract.AMAlarmTabContract;
import com.alibaba.android.arouter.launcher.ARouter;
import com.blankj.utilcode.util.TimeUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.mobile.basesdk.bean.CloudVod;
import com.mobile.basesdk.bean.TDEnumeration;
import com.mobile.basesdk.callback.TDSDKListener;
import com.mobile.common.po.DownloadRecordInfo;
import com.mobile.commonlibrary.business.alarmModule.bean.Alarm;
import com.mobile.commonlibrary.business.downloadVideoModule.provider.DownloadManagerProvider;
import com.mobile.commonlibrary.business.valueAddedModule.provider.IVSMProvider;
import com.mobile.commonlibrary.business.valueAddedModule.provider.VSMCloudStorageContract;
import com.mobile.commonlibrary.business.valueAddedModule.provider.bean.ResponseActive;
import com.mobile.commonlibrary.common.bean.HostPayState;
import com.mobile.commonlibrary.common.callback.downloadmanager.OnTranscoderResultListener;
import com.mobile.commonlibrary.common.common.AppMacro;
import com.mobile.commonlibrary.common.common.TaskInfoConstant;
import com.mobile.commonlibrary.common.common.User;
import com.mobile.commonlibrary.common.utils.CloudOrderUtils;
import com.mobile.commonlibrary.common.utils.CommonUtil;
import com.mobile.commonlibrary.common.utils.FileUtils;
import com.mobile.commonlibrary.common.utils.LoginUtils;
import com.mobile.opensdk.sdk.TDPlayer;
import com.mobile.tddatasdk.bean.Channel;
import com.mobile.tddatasdk.bean.Host;
import com.mobile.tddatasdk.sdk.TDDataSDK;
import com.dranonix.bclloglibrary.core.BCLLog;
import com.dranonix.bclstring.BCLStringUtils;
import com.dranonix.statisticmodule.manager.StatisticManager;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * Presenter for the alarm tab. It queues cloud clips of an alarm for download, restarts playback
 * once a channel password is confirmed, and loads the cloud-order state of hosts.
 */
public class AMAlarmTabPresenter implements AMAlarmTabContract.AlarmTabPresenter {

    private Context mContext;

    private AMAlarmTabContract.AlarmTabView mView;

    private Alarm alarm;

    private CloudVod cloudVod;

    private int isPlayWate;

    private TDPlayer player;

    /**
     * After playback is recreated this is the same Calendar object as currentPlayTime, not a copy,
     * so changing one changes the other.
     */
    public Calendar startPlayCalendar;

    private Calendar currentPlayTime;

    /**
     * Starts at the time of construction, so Ali and P2PPro playback has an end time even if
     * nothing sets it later.
     */
    private Calendar alarmEndTime = Calendar.getInstance();

    private Channel currentChannel = null;

    private long startTime = 0;

    private int stream = 0;

    @Override
    public void startTask() {
        if (mView == null) {
            return;
        }
        User user = LoginUtils.getUserInfo(mContext);
        if (user == null) {
            return;
        }
        String strUserId = user.getStrId();
        if (strUserId == null) {
            return;
        }
        if (currentChannel == null) {
            return;
        }
        if (alarm == null) {
            return;
        }
        // Without a cloud file name there is nothing to download, so the user is told cloud
        // storage is not open.
        if (cloudVod == null || TextUtils.isEmpty(cloudVod.getFileName())) {
            ToastUtils.showShort(BCLStringUtils.getString(R.string.am_device_alarm_remote_play_not_open_cloud));
            return;
        }

        final Host host = TDDataSDK.getInstance().getHostById(alarm.getStrHostId());
        if (host == null) {
            return;
        }
        final String videoFileName = getVideoFileName(host, currentChannel, cloudVod.getBeginTime());
        String picFileName = getPicFileName(host, currentChannel, cloudVod.getBeginTime());
        // The names are null only when host or channel is null. A begin time that cannot be parsed
        // gives empty strings, which still pass this check.
        if (videoFileName != null && picFileName != null) {
            //模块间调用
            DownloadManagerProvider downloadManagerProvider = (DownloadManagerProvider) ARouter.getInstance().build("/downloadvideomodule/service/DownloadVideoServiceImpl").navigation();
            // The file id stays empty when the download module cannot be resolved. The record is
            // still built, but nothing is started in that case.
            String fileId = "";
            if (downloadManagerProvider != null) {
                fileId = downloadManagerProvider.getDownFileId();
            }
            DownloadRecordInfo downloadRecordInfo = new DownloadRecordInfo();
            downloadRecordInfo.setUserId(strUserId);
            downloadRecordInfo.setFileId(fileId);
            downloadRecordInfo.setSuccessStatus(TaskInfoConstant.TaskSuccessState.TASK_NO_SUCCESS.getValue());
            downloadRecordInfo.setTransFileName(cloudVod.getFileName());
            downloadRecordInfo.setVideoFileDir(AppMacro.RECORDFILE_PATH);
            downloadRecordInfo.setVideoFileName(videoFileName);
            downloadRecordInfo.setCreateTime(TimeUtils.getNowString());
            downloadRecordInfo.setBeginTime(cloudVod.getBeginTime());
            downloadRecordInfo.setEndTime(cloudVod.getEndTime());
            downloadRecordInfo.setThumbFileDir(AppMacro.IMAGE_PATH);
            downloadRecordInfo.setThumbFileName(picFileName);
            downloadRecordInfo.setThumbUrl(alarm.getEventPicUrl());
            downloadRecordInfo.setThumbLocalPath(alarm.getStrImage());
            downloadRecordInfo.setRecordType(1);
            downloadRecordInfo.setStorageType(1);
            if (downloadManagerProvider!=null) {
                // P2PPro hosts download the cloud file straight from its VOD URL, keyed by host id
                // with cloud type 1. Other hosts are transcoded first, keyed by channel id with
                // cloud type 0, and the download starts only after transcoding succeeds.
                if (host.getiConnType() == TDEnumeration.ConnType.P2PPRO.getValue()) {
                    if (cloudVod == null || TextUtils.isEmpty(
                            cloudVod.getFileName())) {
                        return;
                    }
                    downloadRecordInfo.setTransIotId(host.getStrId());
                    downloadRecordInfo.setFileUrl(cloudVod.getVodUrl());
                    downloadRecordInfo.setCloudType(1);
                    downloadRecordInfo.setServerId(cloudVod.getServerId());
                    downloadManagerProvider.startCloudProDownload(downloadRecordInfo);

                    Bundle bundle = new Bundle();
                    bundle.putSerializable("Alarm", alarm);
                    bundle.putInt("fromType", 1);
                    ARouter.getInstance().build("/ixrovex/downloadinfo/view/TIMDownloadListActivity").
                            withBoolean("isFromAlarm",
                                    false)
                            .withBoolean("isShowCloud", true)
                            //传递报警消息过去
                            .withBundle("alarmBundle",
                                    bundle)
                            .navigation(mContext);

                    // Playback is paused once the download list has been opened, so the clip does
                    // not keep playing behind it.
                    mView.manualPause();
                } else {
                    mView.showProgressDialog();
                    downloadRecordInfo.setTransIotId(currentChannel.getStrId());
                    downloadRecordInfo.setCloudType(0);
                    downloadManagerProvider.startTranscoder(downloadRecordInfo, new OnTranscoderResultListener() {
                        @Override
                        public void onTranscoderSuccess(DownloadRecordInfo transcoderDownloadRecordInfo) {
                            // If the view is gone when transcoding finishes, the method returns
                            // before the download is started or the list is opened.
                            if (mView == null) {
                                return;
                            }
                            mView.hideProgressDialog();

                            ToastUtils.showShort(BCLStringUtils.getString(R.string.am_transcoder_success));

                            if (downloadManagerProvider != null) {
                                downloadManagerProvider.startDownload(transcoderDownloadRecordInfo);
                            }

                            Bundle bundle = new Bundle();
                            bundle.putSerializable("Alarm", alarm);
                            bundle.putInt("fromType", 1);
                            ARouter.getInstance().build("/ixrovex/downloadinfo/view/TIMDownloadListActivity").
                                    withBoolean("isFromAlarm",
                                            false)
                                    .withBoolean("isShowCloud", true)
                                    //传递报警消息过去
                                    .withBundle("alarmBundle",
                                            bundle)
                                    .navigation(mContext);

                            mView.manualPause();
                        }

                        @Override
                        public void onTranscoderFailed() {
                            if (mView != null) {
                                mView.hideProgressDialog();
                            }
                            ToastUtils.showShort(BCLStringUtils.getString(R.string.am_transcoder_failed));
                        }

                        @Override
                        public void onSpaceNotEnough() {
                            if (mView != null) {
                                mView.hideProgressDialog();
                            }
                            ToastUtils.showShort(BCLStringUtils.getString(R.string.am_transcoder_not_enough));
                        }
                    });
                }
            }
        }
    }

    public int getStream() {
        return stream;
    }

    private String getPicFileName(Host host, Channel channel, String beginTime) {
        String fileName = null;
        if (host != null && channel != null) {
            String dateStr = "";
            // The begin time is read as "yyyy-MM-dd HH:mm:ss" and written as 14 digits, giving
            // alarm-<host caption>-<channel caption>-<digits>.jpg. A parse failure returns an
            // empty string instead of null.
            SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            SimpleDateFormat sdf2 = new SimpleDateFormat("yyyyMMddHHmmss");
            Date myDate;

            try {
                myDate = sdf1.parse(beginTime);
                dateStr = sdf2.format(myDate);
            } catch (Exception e) {
                e.printStackTrace();
                return "";
            }
            fileName = "alarm-" + host.getStrCaption()+ "-" + channel.getStrCaption() +
                               "-" + dateStr + ".jpg";
        }

        return fileName;
    }

    private String getVideoFileName(Host host, Channel channel, String beginTime) {
        String fileName = null;
        if (host != null && channel != null) {
            String dateStr = "";
            SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            SimpleDateFormat sdf2 = new SimpleDateFormat("yyyyMMddHHmmss");
            Date myDate;
            try {
                myDate = sdf1.parse(beginTime);
                dateStr = sdf2 .format(myDate);
            } catch (Exception e) {
                e.printStackTrace();
                return "";
            }

            // The extension follows the connection type: .sdv for P2PPro hosts and .mp4 for all
            // others.
            if (host.getiConnType() == TDEnumeration.ConnType.P2PPRO.getValue()) {
                fileName =  "alarm-" + host.getStrCaption()+ "-" +
                        channel.getStrCaption() +
                                   "-" + dateStr + ".sdv";
            } else {
                fileName = "alarm-" + host.getStrCaption()+ "-" +
                        channel.getStrCaption() +
                                   "-" + dateStr + ".mp4";
            }
        }

        return fileName;
    }

    /**
     * Returns how many records were deleted. A null or empty list returns 0.
     */
    private int deleteDownLoadInfos(List<DownloadRecordInfo> deleteRecords) {
        int count = 0;
        if (deleteRecords == null || deleteRecords.isEmpty()) {
            BCLLog.e("deleteRecords == null || deleteRecords.isEmpty()");
            return count;
        }
        for (DownloadRecordInfo downloadRecordInfo : deleteRecords) {
            boolean result = doDeleteDownloadRecord(downloadRecordInfo);
            if (result) {
                count++;
            }
        }

        return count;
    }

    private boolean doDeleteDownloadRecord(DownloadRecordInfo downloadRecordInfo) {
        //模块间调用
        DownloadManagerProvider downloadManagerProvider = (DownloadManagerProvider) ARouter.getInstance().build("/downloadvideomodule/service/DownloadVideoServiceImpl").navigation();
        DownloadRecordInfo taskingRecord = null;
        if (downloadManagerProvider != null) {
            taskingRecord = downloadManagerProvider.getTasking();
        }
        // A record that is the current download task is cleared from the manager only when that
        // task is paused. A running task is left alone before its database row is deleted.
        if (taskingRecord != null && taskingRecord.getFileId().equals(downloadRecordInfo.getFileId())) {
            if (taskingRecord.getTaskStatus() == TaskInfoConstant.TaskState.DownVideoPause.getValue()) {
                if (downloadManagerProvider != null) {
                    downloadManagerProvider.clearDownloadTask();
                }
            }
        }

        int delVal = TDDataSDK.getInstance().deleteDownRecordById(downloadRecordInfo.getFileId());

        // A result of 0 from the SDK counts as a successful delete. Only then are the file's SDK
        // record and the file on disk removed, and true is returned whatever those two calls do.
        if (delVal == 0) {
            boolean result = true;
            String deleteFilePath = AppMacro.RECORDFILE_PATH + downloadRecordInfo.getVideoFileName();
            TDDataSDK.getInstance().deleteRecordFileByPath(deleteFilePath);
            FileUtils.deleteFiles(deleteFilePath);

            return result;
        }
        return false;
    }

    public void setIsPlayWate(int isPlayWate) {
        this.isPlayWate = isPlayWate;
    }


    /**
     * Returns -1 when no player exists; otherwise the player's current stream type.
     */
    @Override
    public int getCurrentIndexStreamType() {
        if (player == null) {
            BCLLog.e("playStatus == null");
            return -1;
        }
        int type = player.getStreamType();
        return type;
    }

    @Override
    public void onClickDialogConfirm(final String channelPsd) {
        if (currentChannel == null) {
            return;
        }
        if (alarm == null) {
            BCLLog.e("alarm == null");
            return;
        }

        final Calendar endTime = Calendar.getInstance();
        // Ali and P2PPro devices end at alarmEndTime. If it is null, endTime keeps the current
        // time.
        if (alarm.isAliDevice() || alarm.isP2PProDevice()) {
            if (alarmEndTime!=null) {
                endTime.setTime(alarmEndTime.getTime());
            }
        } else {
            // Both the pre-record and post-record times must be positive. The end is then the
            // alarm time plus the post-record seconds: with 10 s it is dtTime + 10,000 ms.
            if (alarm.getPreRecordTime() > 0 && alarm.getPostRecordTime() > 0) {
                Calendar currentCalendar = CommonUtil.calendarFromString(alarm.getDtTime());
                endTime.setTimeInMillis(
                        currentCalendar.getTimeInMillis() + alarm.getPostRecordTime() * 1000);
            } else {
                // Without record times, playback ends one minute (60,000 ms) after the current
                // play position.
                endTime.setTimeInMillis(currentPlayTime.getTimeInMillis() + 1 * 60 * 1000);
            }
        }

        // File-based playback ignores the end time computed above and replays the whole day of
        // currentPlayTime, from midnight to the next midnight.
        if (isPlayBackByFileEnable(player.getDeviceId(), channelPsd)) {
            Calendar startTime = Calendar.getInstance();
            startTime.setTime(currentPlayTime.getTime());

            startTime.set(Calendar.HOUR_OF_DAY, 0);
            startTime.set(Calendar.MINUTE, 0);
            startTime.set(Calendar.SECOND, 0);

            endTime.setTime(currentPlayTime.getTime());
            endTime.add(Calendar.DAY_OF_MONTH, 1);
            endTime.set(Calendar.HOUR_OF_DAY, 0);
            endTime.set(Calendar.MINUTE, 0);
            endTime.set(Calendar.SECOND, 0);

            // startTime is copied from currentPlayTime, so both keep the same milliseconds and the
            // offset is whole seconds since midnight: 14:30:15 gives 52,215,000 ms.
            long offset = currentPlayTime.getTimeInMillis() - startTime.getTimeInMillis();

            player.playBackVideoDecryptByFile(startTime, endTime, offset, channelPsd);
        } else {
            if (isShouldReCreatePlay(channelPsd)) {
                // The old playback must be released before a new one starts. The new one is
                // started only from the release success callback, with the password just entered.
                player.releasePlayback(new TDSDKListener.TDReleasePlaybackCallBack() {
                    @Override
                    public void onSuccess() {
                        setPlayShowConnectProgress(player);
                        startPlayCalendar = currentPlayTime;
                        player.startPlayback("", currentPlayTime, endTime, channelPsd);
                    }
                });
            } else {
                player.playBackVideoDecrypt(currentPlayTime, endTime, channelPsd);
            }
        }
        // The password is stored for the channel right after playback is requested, whichever
        // branch ran. The view shows the searching state without waiting for the result.
        TDDataSDK.getInstance().setVideoDecryptWithType(2, currentChannel.getStrId(), channelPsd);
        if (mView != null) {
            mView.updateState(mView.getCurSelectedImageView(),
                    1,
                    BCLStringUtils.getString(com.ixmedex.R.string.am_searching_playback));
        }
    }

    public void mob(String id) {
        StatisticManager.getInstance().onEvent(mContext, id);
    }

    @Override
    public void getCloudRecordOrderInfo(String hostIds, String pkuType) {
        BCLLog.i("getCloudRecordOrderInfo start params: channelIds=" + hostIds + ", pkuType=" + pkuType);
        IVSMProvider provider = (IVSMProvider)ARouter.getInstance().build("/renvoro/manager/provider/VSMServiceProviderImpl").navigation();
        if(provider == null){
            return;
        }
        BCLLog.i("getCloudOrderInfo->getCloudOrderActiveSimple start params:" + "pkuType=" + pkuType + ",channelIds=" +hostIds);
        provider.getCloudOrderActive(pkuType, hostIds, false, new VSMCloudStorageContract.VSMCloudStorageListener() {
            @Override
            public void getActiveSuccess(ResponseActive responseActive) {
                BCLLog.i("getCloudOrderInfo->getCloudOrderActiveSimple onSuccess result:" + responseActive);
                List<HostPayState.ChannelPayState> hostPayStateList = new ArrayList<>();
                String hostId = "";
                if(responseActive != null && responseActive.getContent() != null){
                    for(ResponseActive.ContentBean contentBean : responseActive.getContent()){
                        if(contentBean == null || contentBean.getExt() == null){
                            continue;
                        }

                        ResponseActive.ContentBean.ExtBean extBean = contentBean.getExt();
                        hostId = extBean.getHostId();
                        HostPayState.ChannelPayState channelPayState = new HostPayState.ChannelPayState(extBean.getDeviceId(), extBean.getHostId(), extBean.getStartTime(), extBean.getEndTime() , extBean.getBusinessSubType());
                        // indexOf finds an entry the list already holds that equals the new one.
                        // The entry with more days is kept, but it takes the start time of the
                        // entry that was there first.
                        int index = hostPayStateList.indexOf(channelPayState);
                        if(index == -1){
                            hostPayStateList.add(channelPayState);
                        }else{//取最大的那个
                            HostPayState.ChannelPayState originalChannelPayState = hostPayStateList.get(index);
                            if(originalChannelPayState.days < channelPayState.days){
                                channelPayState.startTime = originalChannelPayState.startTime;
                                hostPayStateList.set(index, channelPayState);
                            }
                        }
                    }
                }
                // hostId is taken from the last entry that has ext data. It stays empty when there
                // is none, and an empty list is still passed on.
                CloudOrderUtils.getInstance().updateHostPayState(hostId, hostPayStateList);
                if(mView != null){
                    mView.updateCloudInfoList(hostPayStateList);
                }
            }

            @Override
            public void getActiveFail(int errorCode) {
                // A failure is only logged, and the view keeps its previous cloud info.
                BCLLog.i("getCloudOrderInfo->getCloudOrderActiveSimple onFailure result:");
            }
        });
    }

}
