package com.dradatro.playback.presenter;
import android.os.Handler;
import android.text.TextUtils;
import com.blankj.utilcode.util.TimeUtils;
import com.pellarel.handler.WeakNetworkStatisticalHandler;
import com.pellarel.videoscreen.view.VideoSufaceView;
import com.mobile.basesdk.bean.Client_DVR_TIME;
import com.mobile.basesdk.config.TDConstants;
import com.mobile.common.vo.RecodeFile;
import com.mobile.commonlibrary.common.common.AppMacro;
import com.mobile.commonlibrary.common.utils.DownloadImageManager;
import com.mobile.commonlibrary.common.utils.FileUtils;
import com.mobile.opensdk.bean.GroupInfo;
import com.mobile.opensdk.sdk.TDPlayer;
import com.mobile.tddatasdk.bean.Channel;
import com.mobile.tddatasdk.bean.Host;
import com.mobile.tddatasdk.sdk.TDDataSDK;
import com.dradatro.R;
import com.dradatro.newplayback.manager.PBMPlaybackImageDownloadManager;
import com.dradatro.playback.manager.PBMPlaybackModelManager;
import com.dradatro.playback.view.PlaybackBaseView;
import com.dranonix.bclloglibrary.core.BCLLog;
import com.dranonix.bclstring.BCLStringUtils;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * Presenter for the playback screen: starts and stops local recording on one or all selected
 * surfaces, restarts playback, and reorders channels. It also supplies network speed and
 * play-error data to the weak-network statistics handler.
 */
public class PBMPlaybackBasePresenter implements
        WeakNetworkStatisticalHandler.NetworkSpeedProvider,
        WeakNetworkStatisticalHandler.VideoPlayErrorProvider,
        PBMPlaybackModelManager.PlayBackModelManagerDelegate,
        PBMPlaybackImageDownloadManager.PlayBackImgDownloadManagerDelegate, DownloadImageManager.DownloadDelegate {

    public PBMPlaybackModelManager playbackModelManager;
    private PlaybackBaseView mView;
    public Host mHost;
    public String deviceId;

    public Handler sHandler;

    public boolean isSyncPlaying = false;  //是否是同步回放

    /**
     * In sync playback every selected surface is recorded and the argument is ignored; otherwise
     * only the given surface is recorded. The overall record state is on if at least one surface
     * returns 0.
     */
    public void startRecordWithType(VideoSufaceView videoSufaceView) {
        if (mView == null) {
            BCLLog.e("mView == null");
            return;
        }
        List<VideoSufaceView> views;
        if (isSyncPlaying) {
            views = mView.getCurSelectedImageViews();
        } else {
            views = new ArrayList<>();
            views.add(videoSufaceView);
        }
        if (views == null || views.isEmpty()) {
            BCLLog.e("startRecordWithType:mView.getCurSelectedImageViews()views == null || views.isEmpty()");
            return;
        }
        BCLLog.d("sysplay screenSize=" + views.size());
        int successCount = 0;
        for (int i = 0; i < views.size(); i++) {
            int ret = recordBySurfaceView(views.get(i));
            if (ret == 0) {
                successCount++;
            }
        }
        if (successCount == 0) {
            mView.showToast(BCLStringUtils.getString(R.string.pbm_rm_device_videoplay_record_failed));
            mView.setRecordState(null, false);
            BCLLog.a("[startRecord]- sysplay Recording failed ");
        } else {
            mView.setRecordState(null, true);
            BCLLog.a("[startRecord]- sysplay Recording succeeded");
        }

    }

    /**
     * Returns 0 only when both the record start and the snapshot succeed. It returns -1 for a null
     * surface, player, host or channel.
     */
    private int recordBySurfaceView(VideoSufaceView videoSufaceView) {
        if (videoSufaceView == null) {
            return -1;
        }

        TDPlayer player = playbackModelManager.getPlayerWithSufaceView(videoSufaceView);
        if (player == null || mHost == null) {
            return -1;
        }
        BCLLog.d("sysplay record playDeviceId=" + player.getDeviceId() + " mHost=" + mHost.getStrId() + " surfaceView=" + videoSufaceView);
        Channel channel = playbackModelManager.getChannelWithChannelNum(player.getChannelNum());
        if (channel == null) {
            BCLLog.e("channel == null");
            return -1;
        }

        // The start time is taken before recording begins. It is stored on the channel so
        // stopRecordBySurfaceView can compute the duration and build the display name.
        Client_DVR_TIME currentDVRTime = getCurrentTime();
        int ret = 0;

        String recordFileName = getRecordFileName(getCurrentTime(), player.getDeviceId(), channel.getStrId());
        if (mHost != null && mHost.getiConnType() == com.mobile.basesdk.config.Enum.ConnType.ALI.getValue()) {
            recordFileName = recordFileName.replace("sdv", "mp4");
        }
        ret = player.startLocalRecord(recordFileName);
        if (ret != 0) {
            BCLLog.a("[startRecord]-Recording failed ret:" + ret);
            if (mView != null) {
                mView.setVideoSufaceViewRecordState((VideoSufaceView) player.getFrameLayout(), false);
            }
        } else {
            BCLLog.a("[startRecord]-Recording succeeded");
            if (mView != null) {
                mView.setVideoSufaceViewRecordState((VideoSufaceView) player.getFrameLayout(), true);
                mView.showToast(BCLStringUtils.getString(R.string.pbm_record_worn));
            }
        }

        // The image name carries a millisecond stamp, while the record file name stops at seconds.
        String recordFileImageName = getRecordFileImageName(player.getDeviceId(), channel.getStrId());
        int capturePictureResult = player.capturePicture(recordFileImageName);
        if (capturePictureResult != 0) {
            BCLLog.e("sdkRealplayCapturePic failed");
            BCLLog.e("surfaceViewEx == null");
            // When the snapshot fails, a marker is stored instead of an image path. Which marker
            // depends on the decoder type.
            if (player.getDecoderType() == 0) {
                recordFileImageName = "HW";
            } else {
                recordFileImageName = "";
            }
        }
        // The channel owns this recording's image path, file name and start time until stop reads
        // them back.
        channel.setImagePath(recordFileImageName);
        channel.setRecordFileName(recordFileName);
        channel.setRecordStartTime(currentDVRTime);
        ret = capturePictureResult;
        return ret;
    }

    private String getRecordFileImageName(String deviceId, String channelId) {
        String ret = null;
        Date date = new Date();
        // A new formatter on each call, since SimpleDateFormat is not thread-safe.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmssSSS");
        String currentTime = sdf.format(date);
        ret = AppMacro.IMAGE_PATH + deviceId + "-" + channelId + "-" + currentTime + "-r.jpg";
        return ret;
    }

    private String getRecordFileName(Client_DVR_TIME client_dvr_time, String deviceId, String channelId) {
        String ret = null;
        // The deprecated Date constructor counts years from 1900 and months from 0, hence the
        // offsets. The result is RECORDFILE_PATH + deviceId-channelId-yyyyMMddHHmmss.sdv.
        Date date = new Date(client_dvr_time.year - 1900,
                client_dvr_time.month - 1,
                client_dvr_time.day,
                client_dvr_time.hour,
                client_dvr_time.minute,
                client_dvr_time.second);
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
        String currentTime = sdf.format(date);
        ret = AppMacro.RECORDFILE_PATH + deviceId + "-" + channelId + "-" + currentTime + ".sdv";
        return ret;
    }

    /**
     * Only the SDK's record-failed code counts as a failure. Early -1 returns from
     * stopRecordBySurfaceView still count toward success. The screen stays in recording state if
     * any surface failed.
     */
    public void stopRecord(VideoSufaceView view, boolean isSnapAndRecord) {
        if (mView == null) {
            BCLLog.e("mView == null");
            return;
        }
        List<VideoSufaceView> views;
        if (isSyncPlaying) {
            views = mView.getCurSelectedImageViews();
        } else {
            views = new ArrayList<>();
            views.add(view);
        }
        if (views == null || views.isEmpty()) {
            BCLLog.e("stopRecord View.getCurSelectedImageViews()views == null || views.isEmpty()");
            return;
        }

        int successCount = 0;
        for (int i = 0; i < views.size(); i++) {
            // The snapshot-and-record preview is only requested when exactly one surface is being
            // stopped.
            int ret = stopRecordBySurfaceView(views.get(i), views.size() == 1 && isSnapAndRecord);
            BCLLog.d("sysplay index=" + i + " ret=" + ret);
            if (ret != TDConstants.TDMessageCode.TD_SDK_DEVICE_VIDEO_RECORD_FAILED.getValue()) {
                successCount++;
            }
        }
        if (successCount != views.size()) {
            mView.showToast(BCLStringUtils.getString(R.string.pbm_rm_device_videoplay_stop_record_failed));
            mView.setRecordState(null, true);
            BCLLog.a("[startRecord]-Failed to sysplay stop recording");
        } else {
            mView.setRecordState(null, false);
            BCLLog.a("[startRecord]-Recording sysplay stopped successfully");
        }
    }

    private int stopRecordBySurfaceView(VideoSufaceView videoSufaceView, boolean isSnapAndRecord) {
        if (mView == null) {
            return -1;
        }
        if (playbackModelManager == null) {
            return -1;
        }
        TDPlayer player = playbackModelManager.getPlayerWithSufaceView(videoSufaceView);
        if (player == null) {
            return -1;
        }
        Channel channel = playbackModelManager.getChannelWithChannelNum(player.getChannelNum());
        if (channel == null) {
            return -1;
        }

        int ret = player.stopLocalRecord();
        BCLLog.d("sysplay stop ret=" + ret);
        if (ret == TDConstants.TDMessageCode.TD_SDK_DEVICE_VIDEO_RECORD_FAILED.getValue()) {
            BCLLog.a("[startRecord]-Failed to sysplay stop recording");
            mView.setRecordState((VideoSufaceView) player.getFrameLayout(), true);
        } else {
            mView.setRecordState((VideoSufaceView) player.getFrameLayout(), false);
            BCLLog.a("[startRecord]-Recording sysplay stopped successfully");
        }
        String imagePath = channel.getImagePath();
        String recordFileName = channel.getRecordFileName();
        String channelId = channel.getStrId();
        final Client_DVR_TIME startTime = channel.getRecordStartTime();
        // Without a start time from recordBySurfaceView, no file entry or album copy is made.
        if (startTime == null) {
            BCLLog.e("recordStartTime == null");
            return -1;
        }

        String recordFileInfoString = "";
        GroupInfo groupInfo = mView.getGroupInfo();
        if (null != groupInfo) {
            // The display name is the group name when a group is shown, otherwise the host
            // caption, then the channel caption and the start time in parentheses.
            recordFileInfoString += groupInfo.getGroup_name() + "-" + channel.getStrCaption() + "(" + intFormat(startTime.hour) + ":" + intFormat(startTime.minute) + ":" + intFormat(startTime.second) + ")";
        } else {
            recordFileInfoString += mHost.getStrCaption() + "-" + channel.getStrCaption() + "(" + intFormat(startTime.hour) + ":" + intFormat(startTime.minute) + ":" + intFormat(startTime.second) + ")";
        }

        Client_DVR_TIME currentDVRTime = getCurrentTime();
        // A missing snapshot aborts the save, so the record file stays on disk without a database
        // entry.
        if (!FileUtils.isFileExists(imagePath)) {
            BCLLog.e("!isFileExists(imagePath)");
            return -1;
        }

        int fileSize = FileUtils.getFileSize(recordFileName);
        //文件总于20字节，认定录制失败，删除文件
        if (fileSize <= 20) {
            FileUtils.deleteFiles(recordFileName);
            FileUtils.deleteFiles(imagePath);
            return ret;
        }

        // The entry is stored only when the channel has a non-empty id.
        if (null != channelId && !"".equals(channelId))
            TDDataSDK.getInstance().addRecordFile(recordFileInfoString, recordFileName, startTime, currentDVRTime, fileSize, channelId, 0, imagePath);

        //加密
        String keyEncypt = TDDataSDK.getInstance().getVideoDecryptWithType(2, channelId);
        if (null != groupInfo) {
            saveRecorderAlbum(recordFileName, groupInfo.getGroup_name() + "-" + channel.getStrCaption() + "-" + System.currentTimeMillis(), isSnapAndRecord, keyEncypt);
        } else {
            saveRecorderAlbum(recordFileName, mHost.getStrCaption() + "-" + channel.getStrCaption() + "-" + System.currentTimeMillis(), isSnapAndRecord, keyEncypt);
        }
        if (ret != 0) {
            BCLLog.e("addRecordFile failed");
        }

        if (isSnapAndRecord) {
            RecodeFile recodeFile = new RecodeFile();
            recodeFile.setStrChannelId(channelId);
            recodeFile.setStrSavePath(recordFileName);
            recodeFile.setiFileType(0);
            recodeFile.setStrFileName(recordFileInfoString);
            recodeFile.setStrImage(imagePath);
            //设置开始时间

            String starTimeString = startTime.client_DVR_TIME_To_String1();
            if (TextUtils.isEmpty(starTimeString)) {
                starTimeString = TimeUtils.getNowString();
            }
            // The time string is split at the space into date and time. With fewer than two parts,
            // both fields stay empty.
            String[] starTimeArray = starTimeString.split(" ");
            String starDate = "";
            String starTime = "";
            if (starTimeArray != null && starTimeArray.length >= 2) {
                starDate = starTimeArray[0];
                starTime = starTimeArray[1];
            }
            recodeFile.setStrStartDate(starDate);
            recodeFile.setStrStartTime(starTime);

            //设置结束时间
            String endTimeString = currentDVRTime.client_DVR_TIME_To_String1();
            if (TextUtils.isEmpty(endTimeString)) {
                endTimeString = TimeUtils.getNowString();
            }
            String endDate = "";
            String endTime = "";
            String[] endTimeArray = endTimeString.split(" ");
            if (endTimeArray != null && endTimeArray.length >= 2) {
                endDate = endTimeArray[0];
                endTime = endTimeArray[1];
            }
            recodeFile.setStrEndDate(endDate);
            recodeFile.setStrEndTime(endTime);
            mView.showRecordPictureView(imagePath, recodeFile);
        }
        return ret;
    }

    /**
     * sHandler must be set before this is called.
     */
    public void removeMessage() {
        sHandler.removeMessages(5);
    }

    /**
     * With no view attached this reports the largest possible speed, so a detached presenter never
     * reports a low speed.
     */
    @Override
    public int getNetworkSpeed() {
        int ret = 0;
        if (mView != null) {
            ret = mView.getNetworkSpeed();
        } else {
            ret = Integer.MAX_VALUE;
        }
        return ret;
    }

    @Override
    public Map<Integer, Integer> getVideoPlayError() {
        return videoPlayError;
    }

    public Map<Integer, Integer> videoPlayError;

    public void rePlayBack(VideoSufaceView view) {
        TDPlayer player = playbackModelManager.getPlayerWithSufaceView(view);
        if (player == null) {
            BCLLog.e("player == null");
            return;
        }
        // Nothing is replayed if the channel has no stored start time.
        Calendar startTime = playbackModelManager.getStartTime(player.getChannelNum());
        if (startTime == null) {
            return;
        }
        rePlayBack(player, startTime);
        if (isDayFastPlayBack(player.getChannelNum())) {
            reDayFastPlayBackPlayBack(player, startTime, false, true);
        } else {
            rePlayBack(player, startTime);
        }
    }

    /**
     * Moves a channel from oPosition to nPosition, renumbers every channel and saves the new order
     * for this device.
     */
    public void cellDidMovedFromIndex(int oPosition, int nPosition) {
        if (mView == null) {
            return;
        }
        List<Channel> channelList = playbackModelManager.channelList;
        if (channelList == null) {
            return;
        }
        Channel tempChannel = channelList.remove(oPosition);
        channelList.add(nPosition, tempChannel);
        for (int i = 0; i < channelList.size(); i++) {
            Channel channel = channelList.get(i);
            if (channel != null) {
                channel.setIndex(i);
                TDDataSDK.getInstance().updateChannelWithDeviceId(deviceId, channel.getiNum(), i);
            }
        }
        // getScreenCount() must be non-zero. Example: with 4 screens, positions 2 and 9 fall on
        // pages 0 and 2.
        int oindex = oPosition / mView.getScreenCount();
        int nindex = nPosition / mView.getScreenCount();
        int index = mView.getCurOration();
        // Playback restarts unless both positions are on pages strictly before, or both strictly
        // after, the current page. For example, with current page 1, a move from page 0 to page 2
        // restarts it.
        if (!(oindex < index && nindex < index) && !(oindex > index && nindex > index)) {
            for (int i = 0; i < channelList.size(); i++) {
                Channel channel = channelList.get(i);
                if (channel != null) {
                    mView.updateChannelPlayState(channel.getiNum(), false);
                    mView.updateChannelSelectedState(channel.getiNum(), false);
                }
            }
            if (index == oPosition) {
                index = nPosition;
            } else if (index == nPosition) {
                index = oPosition;
            }
            stopPlayback();
            startPlayChannelsWithGroupIndex(index, mView.getScreenCount(), 0);
        }
    }
}
