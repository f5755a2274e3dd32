/*
 * Decides how a device channel's recorded video is played back, checks hardplay rights, and picks
 * a record search mode from the device's reported abilities. startPlayback chooses between
 * whole-day by-file playback with a seek offset and plain time-range playback. checkAuth fills
 * mChannelAuths from the device, or builds a single entry in hotspot mode, and writes the matched
 * right onto the Channel. findPlaybackFileList and getRecordDaysWithChannelNo query abilities
 * asynchronously before searching. checkFileExistWithChannelNo and getNextFileStartTime read the
 * per-channel file lists in the inherited allHardPlayFiles map.
 */
package com.dradatro.playback.model;

import android.text.TextUtils;

import com.blankj.utilcode.util.Utils;
import com.mobile.basesdk.bean.PlayBackStateBean;
import com.mobile.basesdk.bean.PlayBackTimeZoomInfo;
import com.mobile.basesdk.bean.RecordDaysInfo;
import com.mobile.basesdk.bean.TDChannelAuth;
import com.mobile.basesdk.bean.TDEnumeration;
import com.mobile.basesdk.bean.TDHardPlayFile;
import com.mobile.basesdk.callback.TDSDKListener;
import com.mobile.commonlibrary.common.utils.TimeZomeUtil;
import com.mobile.easysdk.sdk.TDEasyDevice;
import com.mobile.easysdk.sdk.TDEasySDK;
import com.mobile.opensdk.sdk.TDPlayer;
import com.mobile.tddatasdk.bean.Channel;
import com.mobile.tddatasdk.bean.Host;
import com.mobile.tddatasdk.sdk.TDDataSDK;
import com.dradatro.playback.contract.PlaybackContract;
import com.dranonix.bclloglibrary.core.BCLLog;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function3;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Methods that call the superclass do so first, before their own null checks. The file queries
 * assume allHardPlayFiles already holds a list for the channel they are asked about.
 */
public class PBMDevicePlaybackModel extends PlaybackModel implements PlaybackContract.PlaybackModel {


    /**
     * Set on every checkAuth call that gets past the ALI and missing-device exits. It holds the
     * device's own list, a one-entry list built for hotspot mode, or null when the device reports
     * no list. Only checkAuth reads it.
     */
    private List<TDChannelAuth> mChannelAuths;

    @Override
    public int startPlayback(Host mHost, TDPlayer mPlayer, Channel mChannel, String deviceId, int channelNo, Calendar startTime, Calendar endTime, String playId, int hardPlayID, boolean isCloudPlayBack) {
        // The superclass call runs before the checks below, so it still runs when this method then
        // returns -1.
        super.startPlayback(mHost, mPlayer, mChannel, deviceId, channelNo, startTime, endTime, playId, hardPlayID, isCloudPlayBack);


        // -1 is this model's failure code. Any other value comes straight from the player.
        if (startTime == null || endTime == null) {
            BCLLog.e("startTime == null || endTime == null");
            return -1;
        }

        if (mChannel == null || mPlayer == null || TextUtils.isEmpty(deviceId)) {
            BCLLog.e("mChannel == null || mPlayer == null || TextUtils.isEmpty(deviceId)");
            return -1;
        }

        BCLLog.e("PBMDevicePlaybackModel.startPlayback:" + mPlayer.getPlayerId() + "---" + mChannel.getiNum() + "---" + channelNo + "----" + deviceId + "----" + isCloudPlayBack);
        BCLLog.d("PBMDevicePlaybackModel.startPlayback:startTime" + startTime.getTimeInMillis() + "----" + endTime.getTimeInMillis());

        //播放通道密钥
        String decrypt = TDDataSDK.getInstance().getVideoDecryptWithType(2, mChannel.getStrId());

        //检测设备是否支持快速启动回放
        if (isPlayBackByFileEnable(deviceId, decrypt)) {

            // By-file playback always covers the whole calendar day that holds startTime. This is
            // that day's midnight. MILLISECOND is not cleared, so it keeps startTime's
            // milliseconds. Example: startTime 14:30:15.250 gives 00:00:00.250 of the same day.
            Calendar startTMEPoint = Calendar.getInstance();
            startTMEPoint.setTime(startTime.getTime());
            startTMEPoint.set(Calendar.HOUR_OF_DAY, 0);
            startTMEPoint.set(Calendar.MINUTE, 0);
            startTMEPoint.set(Calendar.SECOND, 0);

            // This overwrites the caller's endTime object in place with the next midnight, so the
            // original end of the range is dropped. Example: a start on day D at 14:30 makes
            // endTime 00:00 of day D+1, also keeping startTime's milliseconds.
            endTime.setTime(startTime.getTime());
            endTime.add(Calendar.DAY_OF_MONTH, 1);
            endTime.set(Calendar.HOUR_OF_DAY, 0);
            endTime.set(Calendar.MINUTE, 0);
            endTime.set(Calendar.SECOND, 0);

            // The offset into the day in milliseconds. The two times share the same millisecond
            // field, so the result is whole seconds. Example: 14:30:15.250 gives (14·3600 + 30·60
            // + 15)·1000 = 52,215,000.
            long seek = startTime.getTimeInMillis() - startTMEPoint.getTimeInMillis();

            // A device stream that is already playing is moved by seeking, not restarted. Cloud
            // playback always restarts by file.
            if (mPlayer.isRealStartPlayBack() && !isCloudPlayBack) {
                int result = mPlayer.playBackSeek(startTime);
                //回放过程中seek成功则直接返回
                if (result == 0) {
                    return result;
                } else {
                    //seek失败时停止播放，重新按文件启动回放
                    mPlayer.stopPlayback();
                    // The stream must be stopped before a new by-file start is issued on the same
                    // player.
                    return mPlayer.startPlaybackByFile(startTMEPoint, endTime, seek, decrypt, hardPlayID);
                }
            } else {
                return mPlayer.startPlaybackByFile(startTMEPoint, endTime, seek, decrypt, hardPlayID);
            }
        } else {
            // Devices without by-file support play the given playId over the caller's own start
            // and end. Here endTime has not been changed.
            return mPlayer.startPlayback(playId, startTime, endTime, decrypt);
        }
    }

    /**
     * 判断设备是否支持快速启动功能
     */
    private boolean isPlayBackByFileEnable(String deviceId, String videoDecrypt) {

        if (TextUtils.isEmpty(deviceId)) {
            return false;
        }
        // The host may be null here. The ALI key rule is then skipped and only the easy-device
        // flag decides.
        Host host = TDDataSDK.getInstance().getHostById(deviceId);

        //阿里连接方式且密钥超过八位时不支持快速启动
        if (host != null && host.getiConnType() == TDEnumeration.ConnType.ALI.getValue() && !TextUtils.isEmpty(videoDecrypt) && videoDecrypt.length() > 8) {
            return false;
        }

        boolean playbackByFileEnable = false;
        TDEasyDevice easyDevice = TDEasySDK.getInstance().getEasyDevice(deviceId);
        if (easyDevice != null) {
            playbackByFileEnable = easyDevice.isPlayBackByFileEnable();
        }
        return playbackByFileEnable;
    }

    @Override
    public int playbackSeek(TDPlayer mPlayer, Calendar seekDate) {
        super.playbackSeek(mPlayer, seekDate);
        // -1 when there is no player. Otherwise it returns the player's own seek result code.
        if (mPlayer == null) {
            BCLLog.e("mPlayer == null");
            return -1;
        }
        return mPlayer.playBackSeek(seekDate);
    }

    @Override
    public int playBackSeekWithSeekNum(TDPlayer mPlayer, long currentTime, int seekNum, long seekTime) {
        // Returns 0 for any arguments and does not touch the player.
        return 0;
    }

    @Override
    public boolean isRealStartPlayBack(TDPlayer mPlayer) {
        if (mPlayer == null) {
            BCLLog.e("mPlayer == null");
            return false;
        }
        return mPlayer.isRealStartPlayBack();
    }

    @Override
    public boolean checkAuth(Channel mChannel, Host mHost, String deviceId, boolean isEzGuardCloud) {

        // mHost is read right after this without a null check, so callers must pass a host.
        super.checkAuth(mChannel, mHost, deviceId, isEzGuardCloud);

        //阿里连接方式不需要校验权限
        if(mHost.getiConnType()== TDEnumeration.ConnType.ALI.getValue()){
            // ALI hosts pass without any lookup. mChannelAuths and mChannel are left unchanged on
            // this path.
            return true;
        }

        TDEasyDevice easyDevice = TDEasySDK.getInstance().getEasyDevice(deviceId);

        if (easyDevice == null) {
            // Falls back to the same id with the suffix "pm" when no device is registered under
            // the plain id.
            easyDevice = TDEasySDK.getInstance().getEasyDevice(deviceId + "pm");
        }

        if (easyDevice == null) {
            // A device that cannot be found is treated as allowed.
            return true;
        }

        // The stored list takes this device's list when it is non-empty, and is cleared otherwise.
        if (easyDevice.getChannelAuths() != null && easyDevice.getChannelAuths().size() != 0) {
            mChannelAuths = easyDevice.getChannelAuths();
        } else {
            mChannelAuths = null;
        }

        //设备热点模式下没有权限列表，手动添加channel
        if (mHost.getiSubConnType() == com.mobile.basesdk.config.Enum.SubConnType.AP.getValue() && mChannelAuths == null) {
            // In hotspot mode with no list, one entry is built for channel number 1, with value 1
            // for real-play, hardplay and PTZ. Channel 1 then goes through the normal check below
            // with hardplay value 1. Any other channel number finds no match and is refused.
            mChannelAuths = new ArrayList<>();
            TDChannelAuth auth = new TDChannelAuth();
            auth.setParentId(deviceId);
            auth.setiNum(1);
            auth.setRmtRealplayAuth(1);
            auth.setRmtHardplayAuth(1);
            auth.setRmtPtzcontrolAuth(1);
            mChannelAuths.add(auth);
        }

        // A non-empty list is authoritative: the first entry with the channel's number decides.
        // Example: entries for channels 1 and 2, and channel 3 asked, returns false.
        if (mChannelAuths != null && mChannelAuths.size() > 0) {

            for (TDChannelAuth channelAuth : mChannelAuths) {
                if (channelAuth.getiNum() == mChannel.getiNum()) {
                    // Copies the device's hardplay value onto the shared Channel even when access
                    // is then refused, so later reads of the Channel see it.
                    mChannel.setRmtHardplayAuth(channelAuth.getRmtHardplayAuth());
                    if (mChannel.getRmtHardplayAuth() == TDEnumeration.TDChannelAuthStatus.TDChannelNoAuth.getValue()
                            || mChannel.getRmtHardplayAuth() == TDEnumeration.TDChannelAuthStatus.TDChannelNotSetAuth.getValue()) {
                        return false;
                    } else {
                        return true;
                    }
                }
            }
            return false;
        }

        // Reached only when there is no list at all. In that case access is allowed.
        return true;
    }


    /**
     * 获取回放录像列表文件
     */
    @Override
    public void findPlaybackFileList(final TDEasyDevice easyDevice, final Host mHost, String deviceId, final TDPlayer mPlayer, int channelNo, final Calendar start_time, final Calendar stop_time, final Calendar current_time, final String timeZoneStr, final int recordType, final TDSDKListener.TDFindPlaybackFileListCallback listCallback) {

        // When host, player or device is missing, the method returns quietly and listCallback is
        // never called.
        super.findPlaybackFileList(easyDevice, mHost, deviceId, mPlayer, channelNo, start_time, stop_time, current_time, timeZoneStr, recordType, listCallback);

        if (mHost == null) {
            return;
        }
        if (mPlayer == null) {
            return;
        }
        if (easyDevice == null) {
            return;
        }

        // Three ability queries run at once on computation threads. Each one maps a device error
        // to false, emits exactly one value and completes. This lets zip combine them once into a
        // single PlayBackStateBean.
        Observable.zip(
                Observable.create(new ObservableOnSubscribe<Boolean>() {
                    @Override
                    public void subscribe(final ObservableEmitter<Boolean> emitter) throws Exception {
                        easyDevice.getDayRecordEnable(new TDSDKListener.TDGetAbilityObjectCallBack() {
                            @Override
                            public void onError(int errorCode) {
                                emitter.onNext(false);
                                emitter.onComplete();
                            }

                            @Override
                            public void onSuccess(int ability) {
                                if (ability == 1) {
                                    emitter.onNext(true);
                                } else {
                                    emitter.onNext(false);
                                }
                                emitter.onComplete();
                            }
                        });
                    }
                }).subscribeOn(Schedulers.computation()),
                Observable.create(new ObservableOnSubscribe<Boolean>() {
                    @Override
                    public void subscribe(final ObservableEmitter<Boolean> e) throws Exception {
                        easyDevice.getFileDayMapUTCEnable(new TDSDKListener.TDGetAbilityObjectCallBack() {
                            @Override
                            public void onError(int errorCode) {
                                e.onNext(false);
                                e.onComplete();
                            }

                            @Override
                            public void onSuccess(int ability) {
                                if (ability == 1) {
                                    e.onNext(true);
                                } else {
                                    e.onNext(false);
                                }
                                e.onComplete();
                            }
                        });
                    }
                }).subscribeOn(Schedulers.computation()),
                Observable.create(new ObservableOnSubscribe<Boolean>() {
                    @Override
                    public void subscribe(final ObservableEmitter<Boolean> e) throws Exception {
                        // Person/car support is asked per channel. The two ability queries above
                        // are asked of the device as a whole.
                        easyDevice.getPersonCarEnable(channelNo, new TDSDKListener.TDGetPersonCarCallBack() {
                            @Override
                            public void onError(int errorCode) {
                                e.onNext(false);
                                e.onComplete();
                            }

                            @Override
                            public void onSuccess(boolean person, boolean car) {

                                // Example: person true and car false still emits true, so the
                                // search is told person/car filtering is supported.
                                if (person || car) {
                                    e.onNext(true);
                                    e.onComplete();
                                } else {
                                    e.onNext(false);
                                    e.onComplete();
                                }
                            }
                        });

                    }
                }).subscribeOn(Schedulers.computation()),
                new Function3<Boolean, Boolean, Boolean, PlayBackStateBean>() {
                    @Override
                    public PlayBackStateBean apply(Boolean abilityDay, Boolean abilityUTCDay, Boolean abilityPersonCar) throws Exception {
                        // Precedence from lowest to highest is day/time from abilityDay, then the
                        // DDNS connection override, then UTC. UTC support overrides both of
                        // the others.
                        int stype = abilityDay ? TDEnumeration.SearchType.SearchByDay.getValue() : TDEnumeration.SearchType.SearchByTime.getValue();

                        //连接类型为DDNS时按天搜索
                        if (mHost.getiConnType() == (com.mobile.basesdk.config.Enum.ConnType.DDNS.getValue())) {
                            stype = TDEnumeration.SearchType.SearchByDay.getValue();
                        }

                        // Example: abilityDay false on a DDNS host with no UTC support ends as
                        // SearchByDay. The same host with UTC support ends as SearchByUTCTime.
                        if (abilityUTCDay) {
                            stype = TDEnumeration.SearchType.SearchByUTCTime.getValue();
                        }

                        PlayBackStateBean stateBean = new PlayBackStateBean();
                        stateBean.setSearchType(stype);
                        stateBean.setSupportPersonCar(abilityPersonCar);
                        return stateBean;
                    }
                }


        ).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<PlayBackStateBean>() {

                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(PlayBackStateBean stateBean) {

                        if (stateBean == null) {
                            return;
                        }

                        BCLLog.e("findPlaybackFileList:mPlayer--" + mPlayer.getPlayerId() + "---" + start_time.getTimeInMillis() + "---" + stop_time.getTimeInMillis() + "---" + stateBean.getSearchType());

                        // The time-zone info is looked up by the host's string id through the
                        // application context. It runs on the main thread after observeOn.
                        PlayBackTimeZoomInfo info = TimeZomeUtil.getCurrentTimeZone(Utils.getApp().getApplicationContext(), mHost.getStrId());
                        // The player's results are passed to listCallback unchanged, together with
                        // the search type the player reports back.
                        mPlayer.findPlaybackFileList(current_time, start_time, stop_time, timeZoneStr, stateBean.getSearchType(), recordType, info, stateBean.isSupportPersonCar(), new TDSDKListener.TDFindPlaybackFileListCallback() {
                                    @Override
                                    public void onSuccess(List<TDHardPlayFile> mHardPlayFiles, int searchType) {
                                        BCLLog.e("findPlaybackFileList:mPlayer----" + mPlayer.getPlayerId() + "----" + mHardPlayFiles.size());
                                        listCallback.onSuccess(mHardPlayFiles, searchType);
                                    }

                                    @Override
                                    public void onError(int errorCode, int searchType) {
                                        BCLLog.e("saearch errorCode=" + errorCode);
                                        listCallback.onError(errorCode, searchType);
                                    }
                                }
                        );

                    }

                    // An error in the zip chain reaches neither listCallback nor the log.
                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onComplete() {
                    }

                });


    }

    /**
     * 请求有录像的日期
     */
    @Override
    public void getRecordDaysWithChannelNo(final Host mHost, final TDEasyDevice easyDevice, String deviceId, final int channel, final int streamType, final int year, final int month, final int searchType, final TDSDKListener.TDGetRecordDaysCallBack callBack) {
        // A null device ends the call after the superclass call, and callBack is never invoked.
        super.getRecordDaysWithChannelNo(mHost, easyDevice, deviceId, channel, streamType, year, month, searchType, callBack);
        if (easyDevice == null) {
            return;
        }

        // The record days are requested only when the day-record ability equals 1. If the ability
        // is different, callBack gets an empty list; if the query fails, callBack gets the error.
        easyDevice.getDayRecordEnable(new TDSDKListener.TDGetAbilityObjectCallBack() {
            @Override
            public void onError(int errorCode) {
                callBack.onError(errorCode);
            }

            @Override
            public void onSuccess(int ability) {
                if (ability == 1) {
                    // The month query uses the caller's searchType directly. It is not the mode
                    // worked out in findPlaybackFileList.
                    easyDevice.getRecordDaysWithChannelNo(channel, streamType, year, month, searchType, new TDSDKListener.TDGetRecordDaysCallBack() {
                        @Override
                        public void onError(int errorCode) {
                            callBack.onError(errorCode);
                        }

                        @Override
                        public void onSuccess(List<RecordDaysInfo> mRecordDaysInfos) {
                            // Logs the whole returned list in its string form before passing it
                            // on.
                            BCLLog.d(mRecordDaysInfos.toString());
                            callBack.onSuccess(mRecordDaysInfos);
                        }
                    });
                } else {
                    callBack.onSuccess(new ArrayList<RecordDaysInfo>());
                }
            }
        });

    }

    @Override
    public boolean isSearchFileByDay(TDEasyDevice easyDevice) {

        // A missing device never counts as searching by day.
        if (easyDevice == null) {
            return false;
        }

        //按天搜索 或者 UTC搜索
        if ((easyDevice.getAddType() == TDEnumeration.ConnType.ALI.getValue() || easyDevice.getAddType() == TDEnumeration.ConnType.P2PPRO.getValue()) && (easyDevice.isSupportDayAndUtc() || easyDevice.isSupportByDay())) {
            return true;
        }

        return false;
    }

    @Override
    public boolean checkFileExistWithChannelNo(int channelNumber, Calendar selectedCalendar, boolean isByDay, Calendar endTime) {

        if (selectedCalendar == null) {
            BCLLog.e("startTime == null");
            return false;
        }

        // Reads the list stored for this channel in the inherited map. An absent or empty list
        // means no recording.
        List<TDHardPlayFile> mHardPlayFiles = allHardPlayFiles.get(channelNumber);
        if (mHardPlayFiles == null || mHardPlayFiles.isEmpty()) {
            return false;
        }

        // In by-day mode with an end time, only the calendar dates are compared: year, month and
        // day. The file times are not checked, only that the list is non-empty. Example: any time
        // on the same date as endTime gives true.
        if (endTime != null && isByDay) {
            boolean isSameDay = (selectedCalendar.get(Calendar.YEAR) == endTime.get(Calendar.YEAR)) &&
                    (selectedCalendar.get(Calendar.MONTH) == endTime.get(Calendar.MONTH)) &&
                    (selectedCalendar.get(Calendar.DAY_OF_MONTH) == endTime.get(Calendar.DAY_OF_MONTH));
            return isSameDay;
        } else {
            // Otherwise it looks for a file whose span contains the selected instant.
            return checkFileExistWithAllHardPlayFiles(mHardPlayFiles, selectedCalendar);

        }
    }


    /**
     * 获取下一個有文件的启动时间
     */
    @Override
    public Calendar getNextFileStartTime(int channelID, Calendar currentCalendar) {
        // Returns null when there is no current time, no map, or no files for the channel.
        if (currentCalendar == null) {
            return null;
        }

        if (allHardPlayFiles == null) {
            return null;
        }

        List<TDHardPlayFile> hardPlayFiles = allHardPlayFiles.get(channelID);
        if (hardPlayFiles == null || hardPlayFiles.size() == 0) {
            BCLLog.e("hardPlayFiles == null || hardPlayFiles.size() == 0");
            return null;
        }

        // Files are scanned in list order, so the first match wins. The result is the earliest
        // following file only if the list is sorted by start time.
        for (int i = 0; i < hardPlayFiles.size(); i++) {

            try {
                TDHardPlayFile file = hardPlayFiles.get(i);

                Calendar StartTime = file.getCalendarStartTime();
                Calendar endTime = file.getCalendarStopTime();
                // Files missing either bound are skipped instead of failing the scan.
                if (StartTime == null || endTime == null) {
                    continue;
                }
                long start = StartTime.getTime().getTime();
                long end = endTime.getTime().getTime();
                long cur = currentCalendar.getTime().getTime();

                // A file qualifies when it starts at or after the current instant and on the same
                // day-of-month number. The month and year are not compared. Example: at 10:00,
                // with files from 08:00 to 09:00 and 11:00 to 12:00, it returns the 11:00 start
                // time.
                if (cur <= start && cur < end) {
                    if (currentCalendar.get(Calendar.DAY_OF_MONTH) == StartTime.get(Calendar.DAY_OF_MONTH)) {
                        return StartTime;
                    }
                }
            } catch (Exception e) {
                // Any exception while reading one file only skips that file, and the scan goes on.
                e.printStackTrace();
                continue;
            }

        }
        return null;
    }


    /**
     * 判断所选时间是否有录像文件
     */
    private boolean checkFileExistWithAllHardPlayFiles(List<TDHardPlayFile> allHardPlayFiles, Calendar calendar) {

        if (allHardPlayFiles == null || allHardPlayFiles.isEmpty()) {
            return false;
        }

        if (calendar == null) {
            return false;
        }

        for (TDHardPlayFile selectFile : allHardPlayFiles) {
            Calendar StartTime = selectFile.getCalendarStartTime();
            Calendar endTime = selectFile.getCalendarStopTime();
            long start = StartTime.getTime().getTime();
            long end = endTime.getTime().getTime();
            long cur = calendar.getTime().getTime();
            if (cur >= start && cur < end) {
                return true;
            }
        }
        return false;
    }
}
