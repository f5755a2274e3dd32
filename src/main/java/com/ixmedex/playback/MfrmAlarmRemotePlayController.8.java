package com.ixmedex.playback;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;

import com.ixmedex.R;
import com.ixmedex.videoplay.MdlgVideoEncryptController;
import com.alibaba.android.arouter.launcher.ARouter;
import com.blankj.utilcode.util.PermissionUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.pellarel.captureview.ShowCapturePopupWindow;
import com.pellarel.captureview.ShowRecordCapturePopupWindow;
import com.mobile.basesdk.bean.CloudVod;
import com.mobile.basesdk.bean.TDEnumeration;
import com.mobile.basesdk.bean.TDHardPlayFile;
import com.mobile.basesdk.callback.TDSDKListener;
import com.mobile.commonlibrary.business.alarmModule.bean.Alarm;
import com.mobile.commonlibrary.common.common.AppMacro;
import com.mobile.commonlibrary.common.mvp.base.BaseActivity;
import com.mobile.commonlibrary.common.utils.AppUtils;
import com.mobile.commonlibrary.common.utils.TimeZomeUtil;
import com.mobile.commonlibrary.common.widget.dialog.PermissionGetDialog;
import com.mobile.easysdk.sdk.TDEasyDevice;
import com.mobile.easysdk.sdk.TDEasySDK;
import com.mobile.opensdk.sdk.TDPlayer;
import com.mobile.tddatasdk.bean.Channel;
import com.mobile.tddatasdk.bean.Host;
import com.mobile.tddatasdk.sdk.TDDataSDK;
import com.dranonix.bclloglibrary.core.BCLLog;
import com.dranonix.bclstring.BCLStringUtils;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Activity that plays back device recordings around an alarm's time. Its capture and recording
 * first check the storage permission and free space.
 */
public class MfrmAlarmRemotePlayController extends BaseActivity implements MfrmAlarmRemotePlayView.MfrmAlarmRemotePlayViewDelegate, MdlgVideoEncryptController.MdlgVideoDecryptDelegate, ShowCapturePopupWindow.ShowPictureViewDelegate,
        ShowRecordCapturePopupWindow.ShowPictureViewDelegate {


    private MfrmAlarmRemotePlayView mfrmAlarmRemotePlayView;
    private static MfrmAlarmRemotePlayController instance;
    private Host currentHost = null;
    private TDEasyDevice tdEasyDevice;
    private boolean island = false;  //检查当前屏幕方向
    private int videoPlayStatus;
    private CloudVod cloudVod;
    private Alarm alarm = null;
    private boolean isRunPermission;
    private Calendar currentAlarmTime;
    private PermissionGetDialog pictureAlertDialog; //点击截图按钮时，申请存储权限的弹窗
    private PermissionGetDialog recordAlertDialog; //点击录像按钮 时，申请存储权限的弹窗
    private TDPlayer player;
    private Channel currentChannel = null;
    private List<TDHardPlayFile> allHardPlayFiles = new ArrayList<>();
    private int stream = 0;
    private long timeLength = 0L;
    private long startTimeEx = 0L;
    /**
     * Player messages reach HardPlayHandelerCallBack through this handler.
     */
    private Handler realPlayHandler = new Handler(new HardPlayHandelerCallBack());
    private Calendar alarmStartTime = Calendar.getInstance();
    private Calendar alarmEndTime = Calendar.getInstance();

    private void searchFileWithChannelNo(int channelNo, int streamType, final Calendar alarmTime) {
        if (mfrmAlarmRemotePlayView == null)
            return;

        if (alarm == null) {
            BCLLog.e("alarm == null");
            return;
        }
        if (tdEasyDevice == null) {
            BCLLog.e("tdEasyDevice == null");
            return;
        }

        // The player is built once and kept. Later calls reuse it, so their channelNo and
        // streamType are not applied to it.
        if(player == null) {
            player = TDEasySDK.getInstance().createPlayer(alarm.getStrHostId(),channelNo,streamType);
            player.initWithFatherView(mfrmAlarmRemotePlayView.getCurSurfaceView());
            player.setHandler(realPlayHandler);
            player.setStopHaveLastFrame(false);
        }

        Host host = TDDataSDK.getInstance().getHostById(alarm.getStrHostId());//搜索文件时需要判断此时是否为IP编码器
        // createPlayer may have returned null. Status 3 marks the failed start, and no search
        // runs.
        if(player == null) {
            mfrmAlarmRemotePlayView.updateState(BCLStringUtils.getString(R.string.am_device_remoteplay_start_playback_failed));
            videoPlayStatus = 3;
            return;
        }
        mfrmAlarmRemotePlayView.updateState(BCLStringUtils.getString(R.string.am_device_remoteplay_start_playback));

        // Status 1 is set as soon as the search starts, and again on each fallback path.
        videoPlayStatus = 1;
        currentAlarmTime = alarmTime;

        setPlayerDefaultMute();

        // Copies keep alarmTime unchanged. The window is 30 s each side, so an alarm at 10:00:00
        // searches 09:59:30 to 10:00:30.
        final Calendar startTime = Calendar.getInstance();
        final Calendar stopTime = Calendar.getInstance();
        startTime.setTime(alarmTime.getTime());
        stopTime.setTime(alarmTime.getTime());
        startTime.add(Calendar.SECOND, -30);
        stopTime.add(Calendar.SECOND, 30);

        // One-element arrays let the anonymous callbacks write a value that nested callbacks later
        // read, since captured locals must be effectively final.
        final int[] searchType = new int[1];
        tdEasyDevice.getFileDayMapUTCEnable(new TDSDKListener.TDGetAbilityObjectCallBack() {
            @Override
            public void onSuccess(int i) {
                // A reply of 1 selects UTC search. Any other value, and onError below, fall back
                // to local-time search.
                if(i == 1){
                    searchType[0] = TDEnumeration.SearchType.SearchByUTCTime.getValue();
                }else {
                    searchType[0] = TDEnumeration.SearchType.SearchByTime.getValue();
                }
                //IP编码器检索录像时需要 个性化搜索类型
                final int[] recordType = {65535};
                // The kernel version is asked for only when the host is found and its type is
                // NetVideoServer. Every path below, including an empty string and onError, calls
                // findPlaybackFileList exactly once. It keeps the default record type unless the
                // version check replaced it.
                if(host != null && host.getiDevTypeId() == TDEnumeration.DevType.NetVideoServer.getValue()){
                    int finalSearchType = searchType[0];
                    tdEasyDevice.getKernelVersion(new TDSDKListener.TDGetDeviceKernelVersionCallBack() {
                        @Override
                        public void onSuccess(String s) {
                            if(TextUtils.isEmpty(s)){
                                findPlaybackFileList(player,alarmTime, startTime, stopTime, finalSearchType, recordType[0]);
                                return;
                            }
                            // The length check keeps substring(6, 12) in range. The six characters
                            // taken follow the prefix only when the string begins with it.
                            if(s.contains("DVRS_V") && s.length() > 12) {
                                String version = s.substring(6, 12);
                                boolean greater = isGreaterThanVersion(version,"13.0.0");
                                if (greater) {
                                    recordType[0] = TDEnumeration.RecordType.RecordAllAlarm.getValue();
                                }
                            }
                            findPlaybackFileList(player,alarmTime, startTime, stopTime, finalSearchType, recordType[0]);
                        }

                        @Override
                        public void onError(int i) {
                            findPlaybackFileList(player,alarmTime, startTime, stopTime, finalSearchType, recordType[0]);
                        }
                    });
                }else {
                    findPlaybackFileList(player,alarmTime, startTime, stopTime, searchType[0], recordType[0]);
                }
            }

            @Override
            public void onError(int i) {
                searchType[0] = TDEnumeration.SearchType.SearchByTime.getValue();
                final int[] recordType = {65535};
                if(host != null && host.getiDevTypeId() == TDEnumeration.DevType.NetVideoServer.getValue()){
                    int finalSearchType = searchType[0];
                    tdEasyDevice.getKernelVersion(new TDSDKListener.TDGetDeviceKernelVersionCallBack() {
                        @Override
                        public void onSuccess(String s) {
                            if(TextUtils.isEmpty(s)){
                                findPlaybackFileList(player,alarmTime, startTime, stopTime, finalSearchType, recordType[0]);
                                return;
                            }
                            if(s.contains("DVRS_V") && s.length() > 12){
                                String version = s.substring(6, 12);
                                boolean greater = isGreaterThanVersion(version,"13.0.0");
                                if(greater){
                                    recordType[0] = TDEnumeration.RecordType.RecordAllAlarm.getValue();
                                }
                            }
                            findPlaybackFileList(player,alarmTime, startTime, stopTime, finalSearchType, recordType[0]);
                        }

                        @Override
                        public void onError(int i) {
                            findPlaybackFileList(player,alarmTime, startTime, stopTime, finalSearchType, recordType[0]);
                        }
                    });
                }else {
                    findPlaybackFileList(player,alarmTime, startTime, stopTime, searchType[0], recordType[0]);
                }
            }
        });
    }

    /**
     * Returns true only when, at the first part that differs, the second argument is the larger
     * one. ("12.5.1", "13.0.0") gives true because 13 > 12, and ("13.0.0", "13.0.0") gives false.
     * Parts past the shorter string are ignored, so ("13.0", "13.0.1") is false. Each compared
     * part must be plain decimal digits for Integer.parseInt.
     */
    private boolean isGreaterThanVersion(String compare,String curVersion){
        if(TextUtils.isEmpty(compare) || TextUtils.isEmpty(curVersion)){
            return false;
        }

        // 使用正则表达式拆分版本号字符串，提取数字部分
        String[] compareParts = compare.split("\\.");
        String[] curParts = curVersion.split("\\.");

        // 比较每个部分的版本号
        int minLength = Math.min(compareParts.length, curParts.length);
        for (int i = 0; i < minLength; i++) {
            int compareNumber = Integer.parseInt(curParts[i]);
            int curNumber = Integer.parseInt(compareParts[i]);

            if (compareNumber > curNumber) {
                return true; // 第二个版本号大于第一个版本号
            } else if (compareNumber < curNumber) {
                return false; // 第二个版本号小于第一个版本号
            }
            // 如果相等，继续比较下一部分
        }
        return false;
    }

    private void findPlaybackFileList(TDPlayer player, final Calendar alarmTime, final Calendar startTime, final Calendar stopTime, int searchType, int recordType) {
        if (player == null)
            return;
        if (alarmTime == null)
            return;
        if (startTime == null)
            return;
        if (stopTime == null)
            return;
        player.findPlaybackFileList(alarmTime, startTime, stopTime, "", searchType, recordType, currentHost != null ? TimeZomeUtil.getCurrentTimeZone(this, currentHost.getStrId()) : null, false, new TDSDKListener.TDFindPlaybackFileListCallback() {
            @Override
            public void onError(int i, int i1) {
                // A failed search still tries playback over the ±30 s window.
                startHardPlayByTime(startTime, stopTime);
                videoPlayStatus = 1;
            }

            @Override
            public void onSuccess(List<TDHardPlayFile> allHardPlayFiles, int realCount) {
                if(MfrmAlarmRemotePlayController.this.allHardPlayFiles != null) {
                    MfrmAlarmRemotePlayController.this.allHardPlayFiles.clear();
                }
                // On an empty result the previous list stays cleared and nothing plays. The user
                // sees either the no-SD-support message or the outcome of the SD check.
                if(allHardPlayFiles == null || allHardPlayFiles.isEmpty()) {
                    //文件列表为空，判断是否支持SD卡录像检索
                    if(!getRecordEnable(currentHost.getStrId())){
                        mfrmAlarmRemotePlayView.updateState(BCLStringUtils.getString(R.string.am_not_support_sd_card));
                    }else{
                        //判断SD卡异常
                        getSDEnable(currentHost, startTime, stopTime);
                    }
                    videoPlayStatus = 1;
                    return;

                }
                // The field now refers to the list from this result.
                MfrmAlarmRemotePlayController.this.allHardPlayFiles = allHardPlayFiles;
                List<TDHardPlayFile> tempLastOneFile = new ArrayList<>();

                boolean foundFile = false;

                Calendar beforeCalendar = Calendar.getInstance();
                Calendar afterCalendar = Calendar.getInstance();
                beforeCalendar.setTime(alarmTime.getTime());
                afterCalendar.setTime(alarmTime.getTime());
                beforeCalendar.add(Calendar.SECOND, -60);
                afterCalendar.add(Calendar.SECOND, 60);

                // The first file whose span contains the alarm time, both ends inclusive, is
                // played at once. Other files whose start lies within 60 s of the alarm become
                // candidates.
                for (TDHardPlayFile tdHardPlayFile : allHardPlayFiles) {
                    Calendar hardPlayStartTime = tdHardPlayFile.getCalendarStartTime();
                    Calendar hardPlayStopTime = tdHardPlayFile.getCalendarStopTime();
                    if (alarmTime.compareTo(hardPlayStartTime) >= 0
                            && alarmTime.compareTo(hardPlayStopTime) <= 0) {
                        startHardPlayByTime(hardPlayStartTime, hardPlayStopTime);
                        foundFile = true;
                        break;
                    } else {
                        if (hardPlayStartTime.compareTo(beforeCalendar) >= 0
                                && hardPlayStartTime.compareTo(afterCalendar) <= 0)
                            tempLastOneFile.add(tdHardPlayFile);
                    }
                }

                // With no containing file, the candidate starting nearest the alarm is played.
                // With no candidate, the ±30 s window is requested directly.
                if (!foundFile) {
                    TDHardPlayFile tmpFile = selectLastOne(tempLastOneFile, alarmTime.getTimeInMillis());
                    if (tmpFile == null) {
                        startHardPlayByTime(startTime, stopTime);
                        videoPlayStatus = 1;
                    } else {
                        Calendar hardPlayStartTime = tmpFile.getCalendarStartTime();
                        Calendar hardPlayStopTime = tmpFile.getCalendarStopTime();
                        startHardPlayByTime(hardPlayStartTime, hardPlayStopTime);
                    }

                }

            }
        });
    }

    /**
     * Reports false only for a P2PPRO IP camera whose record config flag is not 1. An unknown host
     * or device, or any other connection or device type, counts as supporting SD recording.
     */
    public boolean getRecordEnable(String hostId){
        Host host = TDDataSDK.getInstance().getHostById(hostId);
        TDEasyDevice TDEasyDevice = TDEasySDK.getInstance().getEasyDevice(hostId);
        if(host == null || TDEasyDevice == null){
            return true;
        }
        if(host.getiConnType() != com.mobile.basesdk.config.Enum.ConnType.P2PPRO.getValue()){
            return true;
        }

        if(host.getiDevTypeId() != TDEnumeration.DevType.IpCamera.getValue()){
            return true;
        }
        return TDEasyDevice.getRecordConfigEnable() == 1;
    }

    //从一组文件中 找到距离对齐时间最近的文件
    private TDHardPlayFile selectLastOne(List<TDHardPlayFile> tempLastOneFile, long midTimeStamp) {
        if(tempLastOneFile == null || tempLastOneFile.isEmpty())
            return null;

        TDHardPlayFile minFile = null;
        long minDiffTimeStamp = Long.MAX_VALUE;

        for(TDHardPlayFile file : tempLastOneFile) {
            Calendar fileStartCalendar = file.getCalendarStartTime();
            long startTimeInMillis = fileStartCalendar.getTimeInMillis();
            long absDiffInMillis = Math.abs(startTimeInMillis - midTimeStamp);
            // The strict comparison keeps the earlier file on a tie. For an alarm at 10:00:00, a
            // file starting 09:59:20 (40 s away) beats one at 10:00:50 (50 s away).
            if(absDiffInMillis < minDiffTimeStamp) {
                minFile = file;
                minDiffTimeStamp = absDiffInMillis;
            }
        }

        return minFile;
    }

    /**
     * With cloudVod set, its begin and end strings define the range, and each one that fails to
     * parse falls back to the given time. Otherwise the given times are copied, so the range does
     * not share the caller's Calendars.
     */
    private void startHardPlayByTime(Calendar startTime, Calendar stopTime) {
        if (alarm == null) {
            BCLLog.e("alarm == null");
            return;
        }
        alarmStartTime = Calendar.getInstance();
        alarmEndTime = Calendar.getInstance();
        if (cloudVod != null) {
            alarmStartTime = MfrmAlarmRemotePlayController.calendarFromString(cloudVod.getBeginTime());
            alarmEndTime = MfrmAlarmRemotePlayController.calendarFromString(cloudVod.getEndTime());
            if (alarmStartTime == null) {
                alarmStartTime = startTime;
            }
            if (alarmEndTime == null) {
                alarmEndTime = stopTime;
            }
        } else {
            alarmStartTime.setTime(startTime.getTime());
            alarmEndTime.setTime(stopTime.getTime());
        }

        // startTimeEx is the progress origin and timeLength the seek bar span in ms. For example,
        // 09:59:30 to 10:00:30 gives 60000.
        startTimeEx = alarmStartTime.getTimeInMillis();
        timeLength = alarmEndTime.getTimeInMillis() - alarmStartTime.getTimeInMillis();
        mfrmAlarmRemotePlayView.initSeekBar(timeLength);

        // The progress timer starts only if playback reports that it started.
        if (startHardPlayFromAlarmWithHost(currentHost, currentChannel, alarmStartTime,
                mfrmAlarmRemotePlayView.getCurSurfaceView(), stream, true)) {
            startUpdateProgressTimer();
        }

    }



    /**
     * The host record and the device handle are both looked up by the alarm's host id. With no
     * alarm the previous values stay.
     */
    private void getHostByAlarmId() {
        if (alarm != null) {
            currentHost = TDDataSDK.getInstance().getHostById(alarm.getStrHostId());
            tdEasyDevice = TDEasySDK.getInstance().getEasyDevice(alarm.getStrHostId());
        }
    }


    /**
     * 监听返回键
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent keyEvent) {
        // Back from landscape returns to portrait and stays on this screen. From portrait it tears
        // down and closes. The key is consumed either way.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (island) {
                onClickToPort();
            } else {
                onMoveUpDestroy();
                finish();
            }
            return true;
        }
        return super.onKeyDown(keyCode, keyEvent);
    }

    //申请STORAGE权限  targetSdkVersion 33 及以上时不申请存储权限，直接判断容量
    public void showGetPicturePermissionDialog(){
        // The storage permission is skipped only when both the target SDK and the device are 33 or
        // higher. Free space is still checked before capture.
        if (getApplicationInfo().targetSdkVersion >= 33 && Build.VERSION.SDK_INT >= 33) {
            if(!TDDataSDK.getInstance().checkRecordSizeCanSave()){
                ToastUtils.showShort(BCLStringUtils.getString(R.string.am_transcoder_not_enough));
            }else{
                startCaptureWithType();
            }
        }else {
            if (PermissionUtils.isGranted("STORAGE")) {
                //权限已经申请并且开启后，才开始进行SD卡容量大小的判断
                if(!TDDataSDK.getInstance().checkRecordSizeCanSave()){
                    ToastUtils.showShort(BCLStringUtils.getString(R.string.am_transcoder_not_enough));
                }else{
                    startCaptureWithType();
                }
                return;
            }

            String storageHint = AppMacro.replaceProjectName(BCLStringUtils.getString(R.string.cl_tip_capture_permission_content)) + "\n"
                    + BCLStringUtils.getString(R.string.cl_tip_argment_and_privacy)
                    + BCLStringUtils.getString(R.string.cl_tips_content_user_argment)
                    + BCLStringUtils.getString(R.string.cl_tips_content_five)
                    + BCLStringUtils.getString(R.string.cl_tips_content_privacy);
            // The dialog is built once, so the hint text built on later calls is not used.
            if (pictureAlertDialog == null) {
                pictureAlertDialog = new PermissionGetDialog(this, new PermissionGetDialog.DialogListener() {
                    @Override
                    public void onOk() {
                        AppUtils.saveStoragePermission(MfrmAlarmRemotePlayController.this, true);
                        requestPicturePermission();
                    }

                    @Override
                    public void onClickPrivate() {
                        BCLLog.a("[showGetPicturePermissionDialog]-onClickPrivate");
                        // tag 1 is opened from the privacy link, tag 2 below from the user
                        // agreement link.
                        ARouter.getInstance().build("/lunchmodule/protocol/LoadHtmlActivity").withInt("tag", 1).navigation();
                    }

                    @Override
                    public void onClickUserArgment() {
                        BCLLog.a("[showGetPicturePermissionDialog]-onClickUserArgment");
                        ARouter.getInstance().build("/lunchmodule/protocol/LoadHtmlActivity").withInt("tag", 2).navigation();
                    }
                }, storageHint);
            }
            pictureAlertDialog.show();
        }
    }

    //用户点击同意申请权限
    private void requestPicturePermission() { //申请读写权限
        String[] permissions = new String[]{"STORAGE"};
        // Set before the request and cleared in both callbacks, so it is true while the system
        // prompt is pending.
        isRunPermission = true; //标记正在申请权限
        PermissionUtils.permission(permissions)
                .callback(new PermissionUtils.SimpleCallback() {
                    @Override
                    public void onGranted() {
                        // Capture proceeds whether the permission is granted or denied.
                        startCaptureWithType();
                        isRunPermission = false;
                    }

                    @Override
                    public void onDenied() {
                        startCaptureWithType();
                        isRunPermission = false;
                    }
                })
                .request();
    }

    //申请STORAGE权限  targetSdkVersion 33 及以上时不申请存储权限，直接判断容量
    public void showGetRecordPermissionDialog(){
        // Same flow as showGetPicturePermissionDialog, ending in recording instead of capture.
        if (getApplicationInfo().targetSdkVersion >= 33 && Build.VERSION.SDK_INT >= 33) {
            if(!TDDataSDK.getInstance().checkRecordSizeCanSave()){
                ToastUtils.showShort(BCLStringUtils.getString(R.string.am_transcoder_not_enough));
            }else{
                startRecordWithType();
            }
        }else {
            if (PermissionUtils.isGranted("STORAGE")) {
                //权限已经申请并且开启后，才开始进行SD卡容量大小的判断
                if(!TDDataSDK.getInstance().checkRecordSizeCanSave()){
                    ToastUtils.showShort(BCLStringUtils.getString(R.string.am_transcoder_not_enough));
                }else{
                    startRecordWithType();
                }
                return;
            }

            String storageHint = AppMacro.replaceProjectName(BCLStringUtils.getString(R.string.cl_tip_record_permission_content)) + "\n"
                    + BCLStringUtils.getString(R.string.cl_tip_argment_and_privacy)
                    + BCLStringUtils.getString(R.string.cl_tips_content_user_argment)
                    + BCLStringUtils.getString(R.string.cl_tips_content_five)
                    + BCLStringUtils.getString(R.string.cl_tips_content_privacy);
            // Built once like pictureAlertDialog, so later hint text is not used.
            if (recordAlertDialog == null) {
                recordAlertDialog = new PermissionGetDialog(this, new PermissionGetDialog.DialogListener() {
                    @Override
                    public void onOk() {
                        AppUtils.saveStoragePermission(MfrmAlarmRemotePlayController.this, true);
                        requestRecordPermission();
                    }

                    @Override
                    public void onClickPrivate() {
                        BCLLog.a("[showGetRecordPermissionDialog]-onClickPrivate");
                        ARouter.getInstance().build("/lunchmodule/protocol/LoadHtmlActivity").withInt("tag", 1).navigation();
                    }

                    @Override
                    public void onClickUserArgment() {
                        BCLLog.a("[showGetRecordPermissionDialog]-onClickUserArgment");
                        ARouter.getInstance().build("/lunchmodule/protocol/LoadHtmlActivity").withInt("tag", 2).navigation();
                    }
                }, storageHint);
            }
            recordAlertDialog.show();
        }
    }

}
