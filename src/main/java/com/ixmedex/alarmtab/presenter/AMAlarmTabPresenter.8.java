package com.ixmedex.alarmtab.presenter;
import android.os.Handler;
import android.text.TextUtils;
import com.ixmedex.alarmtab.contract.AMAlarmTabContract;
import com.blankj.utilcode.util.TimeUtils;
import com.mobile.basesdk.bean.CloudVod;
import com.mobile.basesdk.bean.RecordProRealPathBean;
import com.mobile.basesdk.bean.TDHardPlayFile;
import com.mobile.basesdk.callback.TDSDKListener;
import com.mobile.commonlibrary.business.alarmModule.bean.Alarm;
import com.mobile.commonlibrary.common.utils.CommonUtil;
import com.mobile.commonlibrary.common.utils.PayCloudUtils;
import com.mobile.commonlibrary.common.utils.PayParamUtils;
import com.mobile.opensdk.sdk.TDPlayer;
import com.mobile.tddatasdk.bean.Host;
import com.mobile.tddatasdk.sdk.TDDataSDK;
import com.dranonix.bclloglibrary.core.BCLLog;
import com.dranonix.bclstring.BCLStringUtils;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.BiFunction;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;
import java.util.Timer;
import java.util.concurrent.TimeUnit;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Presenter for the alarm tab: picks the playback source for a selected alarm (pro cloud file, Ali
 * cloud VOD or device playback), drives the seek bar and stops playback left over from the
 * previous selection.
 */
public class AMAlarmTabPresenter implements AMAlarmTabContract.AlarmTabPresenter {

    private AMAlarmTabContract.AlarmTabView mView;
    // Alarm 数据对象
    private Alarm alarm;
    private TDPlayer player;
    private CloudVod cloudVod;
    private Host currentHost;
    private Calendar currentPlayTime;
    private Disposable disposable;
    private long progress;
    private Timer timer;
    private Calendar alarmStartTime = Calendar.getInstance();
    private Calendar alarmEndTime = Calendar.getInstance();
    public List<TDPlayer> playerArr = new ArrayList<>();
    private long startTimeEx = 0L;
    private long timeLength = 0L;
    private Handler realPlayHandler = new Handler(new HardPlayHandelerCallBack());
    private long mCurrentPlaySessionId;
    private String mCurrentAlarmId;
    private Handler handler;

    //是否首次进入 -> 首次进入时启动播放超时计时
    private boolean isFirstIn = false;
    //pro设备获取云存储回放失败 -> 使用唤醒设备进行回放
    private boolean proCloudPlayFailed;

    /**
     * Entry point when an alarm row is tapped. It resets the UI to "searching", hands the player
     * of the selected view to realPlayHandler, cancels pending work and then starts the playback
     * path that fits the device type.
     */
    public void clickItemAlarmVeiw(Alarm alarm) {
        if (null == mView) {
            BCLLog.e("mView == null");
            return;
        }

        if (alarm == null) {
            BCLLog.e("onResume-alarm == null");
            return;
        }

        isFirstIn = true;
        this.alarm = alarm;
        // A new token for each selection. Async callbacks compare their captured copy against it
        // and drop results that belong to an earlier click.
        mCurrentPlaySessionId = System.currentTimeMillis();
        mCurrentAlarmId = alarm.getStrId();
        BCLLog.d("AMAlarmTabPresenter", "clickItemAlarmVeiw sessionId=" + mCurrentPlaySessionId
            + " alarmId=" + mCurrentAlarmId
            + " hostId=" + alarm.getStrHostId()
            + " channelNo=" + alarm.getiChannelNum());

        getHostByAlarmId();

        progress = 0;
        mView.initSeekBar(progress);
        setIsPlayWate(2);
        BCLLog.e("updateState-onMoveUpDestroy", "clickItemAlarmVeiw");
        mView.setVideoPlayState(false, false);
        mView.setVideoPlayEnable(false);
        currentPlayTime = null;
        cloudVod = null;
        BCLLog.e("updateState", "clickItemAlarmVeiw");
        mView.updateState(mView.getCurSelectedImageView(),0, BCLStringUtils.getString(com.ixmedex.R.string.am_searching_playback));

        // Ali and P2P pro alarms size the seek bar from alarmStartTime/alarmEndTime as they stand
        // now. For pro devices both are replaced once a cloud file is found. Other devices get
        // their range from the time shaft of the alarm time.
        if (alarm.isAliDevice() || alarm.isP2PProDevice()){
            if (alarmEndTime != null && alarmStartTime != null){
                mView.initSeekBar(alarmEndTime.getTimeInMillis() - alarmStartTime.getTimeInMillis());
            }
        } else {
            refreshAlarmFileTimeShaft(CommonUtil.calendarFromString(alarm.getDtTime()));
        }

        player = getPlayerWithSufaceView(mView.getCurSelectedImageView(), alarm.getiChannelNum());
        if (null != player) {
            // Recording and sound from the previous playback are turned off before this player is
            // reused for the new alarm.
            if (player.getRecordStatus()) {
                onClickRecord(false);
            }
            if (player.getOpenSoundStatus()) {
                onClickSound(false,false);
            }
        }
        // 切换通道时，先要把其他通道的回放停止
        stopAllChannelPlayBack();
        // Every known player is detached from realPlayHandler and its progress listener before the
        // list is rebuilt, so a player from an earlier channel cannot post into the new session.
        // Afterwards the list holds at most the current player.
        if (playerArr != null) {
            for (TDPlayer p : playerArr) {
                if (p != null) {
                    p.setHandler(null);
                    p.setConnectProgressListener(null);
                }
            }
        }

        if (null != playerArr){
            if (null != player){
                playerArr.clear();
                playerArr.add(player);
            } else {
                playerArr.clear();
            }
        }

        if (null != player) {
            player.setHandler(realPlayHandler);
        }

        // Pending handler messages, the timer and the Rx subscription of the previous alarm are
        // cancelled here, so an old play timeout or timer cannot act on this alarm.
        if (handler!=null){
            handler.removeCallbacksAndMessages(null);
        }
        if(null != timer){
            timer.cancel();
            timer = null;
        }
        if (disposable != null && !disposable.isDisposed()){
            disposable.dispose();
        }
        // With no video for this alarm, the "no alarm video" state is shown and isFirstIn is
        // cleared, because no playback timeout will be started.
        if (!isPlayAlarmVideo(alarm)) {
            mView.updateState(mView.getCurSelectedImageView(), 0, BCLStringUtils.getString(com.ixmedex.R.string.am_public_no_alarm_video));
            isFirstIn = false;
            return;
        }

        // The cloud path is tried only when the alarm has cloud video, the host supports cloud or
        // AI or has a usable cloud subscription, and cloud playback has not failed before. In
        // every other case the device is woken for playback. clickAIEventByWeb clears
        // proCloudPlayFailed.
        if (alarm.isP2PProDevice()){
            //支持云存储&AI 且 从未请求过回放失败
            if(alarm.getCloudVideoStatus() != 0 && currentHost != null
                    && (PayCloudUtils.isTDDeviceSupportCloud(currentHost, true)
                    || PayCloudUtils.isTDDeviceSupportAI(currentHost, false)
                    || PayParamUtils.isEnableCloudNetWorkErrorOrUsing(currentHost))
                    && !proCloudPlayFailed){
                //查询pro设备的报警云文件列表
                final TimeZone timeZone = TimeZone.getTimeZone(getDeviceTimeZone(currentHost));
                final long cloudSearchSessionId = mCurrentPlaySessionId;
                TDDataSDK
                        .getInstance()
                        .getProAlarmCloudFileList(alarm.getStrId(), timeZone, new TDSDKListener.TDFindPlaybackFileListCallback() {

                            @Override
                            public void onSuccess(List<TDHardPlayFile> list, int nConnId) {

                                // The result of an older selection is dropped, so it cannot
                                // overwrite the state of the alarm shown now.
                                if (mCurrentPlaySessionId != cloudSearchSessionId) {
                                    BCLLog.e("AMAlarmTabPresenter", "getProAlarmCloudFileList ignored: session switched oldId="
                                            + cloudSearchSessionId + " newId=" + mCurrentPlaySessionId);
                                    return;
                                }

                                // Only the first file of the list is used. An empty list or a null
                                // first entry falls back to waking the device.
                                if (null == list || list.size() == 0){
                                    wakeDeviceStartAlarmPlay();
                                    return;
                                }

                                TDHardPlayFile playFile = list.get(0);
                                if (playFile == null) {
                                    wakeDeviceStartAlarmPlay();
                                    return;
                                }

                                String serverId = playFile.getServerId();
                                String path = playFile.getFileName();
                                ArrayList<RecordProRealPathBean> listInfo = new ArrayList<>();
                                RecordProRealPathBean infoItem = new RecordProRealPathBean(serverId, path);
                                listInfo.add(infoItem);

                                TDDataSDK
                                        .getInstance()
                                        .getProCloudFilePathByName(0, listInfo, new TDSDKListener.TDProCloudFilePathCallback() {
                                            @Override
                                            public void onSuccess(ArrayList<String> list) {

                                                // The session is checked again because this second
                                                // lookup is asynchronous as well.
                                                if (mCurrentPlaySessionId != cloudSearchSessionId) {
                                                    return;
                                                }

                                                if (mView == null) {
                                                    return;
                                                }

                                                // Any empty or missing URL falls back to waking the
                                                // device, so the user always gets some playback
                                                // attempt.
                                                if (null != list && !list.isEmpty()){

                                                    String vodUrl = list.get(0);
                                                    if (TextUtils.isEmpty(vodUrl)){
                                                        wakeDeviceStartAlarmPlay();
                                                    } else {
                                                        if (null == cloudVod){
                                                            cloudVod = new CloudVod();
                                                        }
                                                        mView.setIsShowDownloadImg(true);
                                                        cloudVod.setFileName(path);
                                                        cloudVod.setVodUrl(vodUrl);
                                                        cloudVod.setServerId(serverId);

                                                        cloudVod.setServerId(playFile.getServerId());
                                                        cloudVod.setBeginTime(playFile.getStrStartTime());
                                                        cloudVod.setEndTime(playFile.getStrStopTime());

                                                        alarmStartTime = calendarFromString(playFile.getStrStartTime());
                                                        alarmEndTime = calendarFromString(playFile.getStrStopTime());

                                                        if (alarm != null && !TextUtils.isEmpty(alarm.getDtTime())){
                                                            // Playback starts 5 s before the alarm when the
                                                            // alarm lies more than 5 s into the file. Example:
                                                            // file start 10:00:00, alarm 10:00:12, playback from
                                                            // 10:00:07. Otherwise currentPlayTime stays null and
                                                            // playback starts at the file start.
                                                            if (TimeUtils.string2Millis(alarm.getDtTime()) - alarmStartTime.getTimeInMillis() > 5 * 1000){
                                                                long millisTime = TimeUtils.string2Millis(alarm.getDtTime()) - 5 * 1000;

                                                                currentPlayTime = Calendar.getInstance();
                                                                currentPlayTime.setTimeInMillis(millisTime);
                                                            }
                                                        }

                                                        startTimeEx = alarmStartTime.getTimeInMillis();
                                                        // Seek bar length in ms. Example: 10:00:00 to
                                                        // 10:01:30 gives 90000.
                                                        timeLength = alarmEndTime.getTimeInMillis()-alarmStartTime.getTimeInMillis();
                                                        mView.initSeekBar(timeLength);

                                                        startAlarmPlayTimer();

                                                        if (isFirstIn) {
                                                            startPlayTimeOut();
                                                        }
                                                    }
                                                } else {
                                                    wakeDeviceStartAlarmPlay();
                                                }
                                            }

                                            @Override
                                            public void onError(int i) {
                                                if (mCurrentPlaySessionId != cloudSearchSessionId) {
                                                    return;
                                                }
                                                wakeDeviceStartAlarmPlay();
                                            }
                                        });
                            }

                            @Override
                            public void onError(int i, int i1) {
                                if (mCurrentPlaySessionId != cloudSearchSessionId) {
                                    BCLLog.e("AMAlarmTabPresenter", "getProAlarmCloudFileList.onError ignored: session switched oldId="
                                            + cloudSearchSessionId + " newId=" + mCurrentPlaySessionId);
                                    return;
                                }
                                wakeDeviceStartAlarmPlay();
                            }
                        });
            } else {
                wakeDeviceStartAlarmPlay();
            }
        } else if (alarm.isAliDevice()){
            // Without an event id no VOD lookup is possible, so no playback is started.
            if (alarm.getmExtParamBean() == null || TextUtils.isEmpty(alarm.getmExtParamBean().getEventId())){
                return;
            }
            // Both sources are only awaited. The combiner ignores their strings and returns the
            // alarm, and the VOD file arrives through alarm.setCloudVod.
            Observable.zip(getAliVodFileName(alarm, alarm.getmExtParamBean().getEventId()), getAliAlarmInfo(alarm), new BiFunction<String, String, Alarm>() {
                @Override
                public Alarm apply(String fileName, String alarmInfo) throws Exception {
                    return alarm;
                }
            }).observeOn(AndroidSchedulers.mainThread())
            .doOnNext(new Consumer<Alarm>() {
                @Override
                public void accept(Alarm alarm) throws Exception {
                    if (alarm != null){
                        cloudVod = alarm.getCloudVod();
                        // The download icon is shown only when a VOD file name exists and the host
                        // supports cloud storage.
                        if (cloudVod == null || TextUtils.isEmpty(cloudVod.getFileName()) || !PayCloudUtils.isDeviceSupportCloud(currentHost)) {
                            mView.setIsShowDownloadImg(false);
                        } else {
                            mView.setIsShowDownloadImg(true);
                        }
                    }
                    startAlarmPlayTimer();

                    if (isFirstIn) {
                        startPlayTimeOut();
                    }
                }
            }).subscribe();
        } else {
            startAlarmPlayTimer();

            if (isFirstIn) {
                startPlayTimeOut();
            }
        }
        isFirstIn = false;
    }

    /**
     * Plays a cloud file chosen in the AI event web page. param is JSON carrying fileName,
     * serverId, startTime, endTime, alarmTime and alarmId, with the times in UTC.
     */
    public void clickAIEventByWeb(String param, Alarm alarm) {
        if(null == mView){
            BCLLog.e("mView == null");
            return;
        }

        if (TextUtils.isEmpty(param)){
            BCLLog.e("param == null");
            return;
        }

        final JSONObject json;
        try {
            json = new JSONObject(param);
        }catch (JSONException e){
            // Unparseable JSON leaves the current playback untouched, apart from clearing
            // isFirstIn.
            isFirstIn = false;
            return;
        }

        isFirstIn = true;

        this.alarm = alarm;

        getHostByAlarmId();

        progress = 0;
        mView.initSeekBar(progress);
        setIsPlayWate(2);
        BCLLog.e("updateState-onMoveUpDestroy", "clickItemAlarmVeiw");
        mView.setVideoPlayState(false, false);
        mView.setVideoPlayEnable(false);
        cloudVod = null;
        BCLLog.e("updateState", "clickItemAlarmVeiw");
        mView.updateState(mView.getCurSelectedImageView(),0, BCLStringUtils.getString(com.ixmedex.R.string.am_searching_playback));

        // A web-selected event always retries the cloud path, so an earlier pro cloud failure is
        // forgotten here.
        proCloudPlayFailed = false;
        player = getPlayerWithSufaceView(mView.getCurSelectedImageView(), alarm.getiChannelNum());

        if (null != player) {
            if (player.getRecordStatus()) {
                onClickRecord(false);
            }
            if (player.getOpenSoundStatus()) {
                onClickSound(false,false);
            }
            player.setHandler(realPlayHandler);
        }

        currentPlayTime = null;
        // optString returns "" for a missing key, so both values are non-null.
        String fileName = json.optString("fileName");
        String serverId = json.optString("serverId");

        //清除其他通道
        stopAllChannelPlayBack();
        if(handler!=null){
            handler.removeCallbacksAndMessages(null);
        }
        if(null != timer){
            timer.cancel();
            timer = null;
        }
        ArrayList<RecordProRealPathBean> listInfo = new ArrayList<>();
        RecordProRealPathBean infoItem = new RecordProRealPathBean(serverId, fileName);
        listInfo.add(infoItem);
        TDDataSDK
                .getInstance()
                .getProCloudFilePathByName(0, listInfo, new TDSDKListener.TDProCloudFilePathCallback() {
                    @Override
                    public void onSuccess(ArrayList<String> list) {

                        if (null != list && !list.isEmpty()){
                            if(null == mView){
                                BCLLog.e("mView == null");
                                return;
                            }
                            String vodUrl = list.get(0);
                            if (TextUtils.isEmpty(vodUrl)){
                                BCLLog.e("TextUtils.isEmpty(vodUrl)");
                                return;
                            }
                            if (null == cloudVod){
                                cloudVod = new CloudVod();
                            }
                            mView.setIsShowDownloadImg(true);
                            cloudVod.setFileName(fileName);
                            cloudVod.setVodUrl(vodUrl);
                            cloudVod.setServerId(serverId);

                            String starTime = json.optString("startTime");
                            String endTime = json.optString("endTime");
                            String alarmTime = json.optString("alarmTime");

                            starTime = convertUtcToLocalTime(starTime);
                            endTime = convertUtcToLocalTime(endTime);
                            cloudVod.setBeginTime(starTime);
                            cloudVod.setEndTime(endTime);

                            // A time that is missing or fails to convert (null from
                            // convertUtcToLocalTime) keeps the previous
                            // alarmStartTime/alarmEndTime.
                            if (!TextUtils.isEmpty(starTime)){
                                alarmStartTime = calendarFromString(starTime);
                            }
                            if (!TextUtils.isEmpty(endTime)){
                                alarmEndTime = calendarFromString(endTime);
                            }

                            startTimeEx = alarmStartTime.getTimeInMillis();

                            String alarmId = json.optString("alarmId");
                            if (!TextUtils.isEmpty(alarmTime)){
                                alarmTime = convertUtcToLocalTime(alarmTime);

                                long dtTimeMillis = TimeUtils.string2Millis(alarmTime);
                                // Same 5 s lead rule as the tap path, applied to the converted
                                // alarm time.
                                if(dtTimeMillis - startTimeEx > 5 * 1000){
                                    long millisTime = dtTimeMillis - 5*1000;

                                    currentPlayTime = Calendar.getInstance();
                                    currentPlayTime.setTimeInMillis(millisTime);
                                }
                            }
                            // Keeps the alarm list in step with the event picked on the web page.
                            if (!TextUtils.isEmpty(alarmId)) {
                                mView.scrollToAlarmListIndex(alarmId);
                            }
                            timeLength = alarmEndTime.getTimeInMillis()-alarmStartTime.getTimeInMillis();
                            mView.initSeekBar(timeLength);
                            startAlarmPlayTimer();
                            if (isFirstIn) {
                                startPlayTimeOut();
                            }
                        } else {
                            BCLLog.e("list == null || list.isEmpty()");
                        }
                    }

                    @Override
                    public void onError(int i) {
                        wakeDeviceStartAlarmPlay();
                    }
                });
        isFirstIn = false;
    }


    /**
     * Converts an ISO-8601 time with milliseconds and an offset into "yyyy-MM-dd HH:mm:ss" in the
     * phone's zone. The offset in the text (XXX) fixes the instant. Example: time part
     * T08:00:00.000Z in a UTC+8 zone gives 16:00:00. Null or unparseable input returns null.
     */
    public static String convertUtcToLocalTime(String utcTime){
        try {
            SimpleDateFormat utcFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSXXX");
            utcFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
            Date date = utcFormat.parse(utcTime);

            SimpleDateFormat localFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            localFormat.setTimeZone(TimeZone.getDefault());
            return localFormat.format(date);
        }catch (Exception e){
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Emits one placeholder "" once the alarm's VOD file is known. The value itself is never used.
     * A file name cached on the alarm emits at once without a request. An SDK error still emits,
     * so zip can go on. A successful but empty list emits nothing, leaving the 10 s timeout to end
     * the stream.
     */
    private Observable<String> getAliVodFileName(Alarm alarm, String eventID){
        return Observable.create(new ObservableOnSubscribe<String>() {
            @Override
            public void subscribe(ObservableEmitter<String> emitter) throws Exception {

                if (alarm == null){
                    if (emitter != null) {
                        emitter.onComplete();
                    }
                    return;
                }
                if (alarm.isAliHasGetVodFileName() && alarm.getCloudVod() != null && !TextUtils.isEmpty(alarm.getCloudVod().getFileName()) ){
                    if (emitter != null) {
                        emitter.onNext("");
                        emitter.onComplete();
                    }
                    return;
                }
                TDDataSDK
                        .getInstance()
                        .getVodFileNameByiotId(alarm.getChannelId(), eventID, new TDSDKListener.TDGetVodFileNameCallBack() {
                            @Override
                            public void onSuccess(List<CloudVod> list) {
                                if (list != null && !list.isEmpty()) {
                                    // The file is kept on the alarm and marked as fetched, so a
                                    // later tap on the same alarm skips the request.
                                    cloudVod = list.get(0);
                                    alarm.setCloudVod(cloudVod);
                                    alarm.setAliHasGetVodFileName(true);
                                    if (emitter != null) {
                                        emitter.onNext("");
                                        emitter.onComplete();
                                    }
                                }
                            }

                            @Override
                            public void onError(int i) {
                                if (emitter != null) {
                                    emitter.onNext("");
                                    emitter.onComplete();
                                }
                            }
                        });
            }
        }).timeout(10*1000, TimeUnit.MILLISECONDS).subscribeOn(Schedulers.computation());
    }

}
