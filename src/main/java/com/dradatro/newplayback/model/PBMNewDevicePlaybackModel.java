/*
 * Drives playback on one device for a playback screen: it starts, seeks and queries playback,
 * checks whether a channel may play back recordings, and searches for recording files and record
 * days. startPlayback chooses between file-based playback and time-range playback, depending on
 * the device and its decryption password. findPlaybackFileList first asks the device about three
 * abilities at once. It combines the answers into a search type, then runs the file search on the
 * main thread, and steps back in 4-hour windows when a time-based search finds nothing. The lookup
 * helpers read the inherited allHardPlayFiles cache, and checkAuth leaves its last authorization
 * list in mChannelAuths.
 */
package com.dradatro.newplayback.model;

import android.text.TextUtils;

import com.blankj.utilcode.util.Utils;
import com.mobile.basesdk.bean.PlayBackStateBean;
import com.mobile.basesdk.bean.PlayBackTimeZoomInfo;
import com.mobile.basesdk.bean.RecordDaysInfo;
import com.mobile.basesdk.bean.TDChannelAuth;
import com.mobile.basesdk.bean.TDEnumeration;
import com.mobile.basesdk.bean.TDHardPlayFile;
import com.mobile.basesdk.callback.TDSDKListener;
import com.mobile.commonlibrary.common.bean.TimeZoneDayLightBean;
import com.mobile.commonlibrary.common.utils.TimeZomeUtil;
import com.mobile.easysdk.sdk.TDEasyDevice;
import com.mobile.easysdk.sdk.TDEasySDK;
import com.mobile.opensdk.sdk.TDPlayer;
import com.mobile.tddatasdk.bean.Channel;
import com.mobile.tddatasdk.bean.Host;
import com.mobile.tddatasdk.sdk.TDDataSDK;
import com.dradatro.newplayback.contract.PlaybackNewContract;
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
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Each public method calls the matching superclass method first, then does its own device-specific
 * work; several of them return -1, false or nothing at all when a required argument is null.
 */
public class PBMNewDevicePlaybackModel extends NewPlaybackModel implements PlaybackNewContract.PlaybackModel {

    /**
     * Holds the authorization list from the latest checkAuth call: the device's own list, a single
     * synthesized entry for AP connections, or null. Each checkAuth call overwrites it.
     */
    private List<TDChannelAuth> mChannelAuths;

    /**
     * Returns the player's result code, or -1 when a time, the channel, the player or deviceId is
     * missing. Both playback branches pass the same decryption password to the player.
     */
    @Override
    public int startPlayback(Host host, TDPlayer player, Channel channel, String deviceId, int streamType,
                             Calendar startTime, Calendar stopTime, int recordType, boolean isSearchByDay) {
        // The superclass call runs before validation, so it sees the arguments even when this
        // method then returns -1.
        super.startPlayback(host, player, channel, deviceId, streamType, startTime, stopTime, recordType, isSearchByDay);
        BCLLog.e("PBMDevicePlaybackModel.startPlayback:"
                + (player == null ? "null" : player.getPlayerId()) + "---" + (channel == null ? "null" : channel.getiNum())
                + "---" + streamType + "----" + deviceId + "----" + isSearchByDay);
        BCLLog.d("PBMDevicePlaybackModel.startPlayback:"
                + "startTime" + (startTime == null ? "null" : startTime.getTimeInMillis())
                + "----" + (stopTime == null ? "null" : stopTime.getTimeInMillis()));

        // Both bounds are required, because the file branch below derives its whole day window
        // from startTime and writes into stopTime.
        if (startTime == null || stopTime == null) {
            BCLLog.e("startTime == null || endTime == null");
            return -1;
        } else {

            // An empty deviceId also fails here, so isPlayBackByFileEnable never receives an empty
            // id from this path.
            if (channel == null || player == null || TextUtils.isEmpty(deviceId)) {
                BCLLog.e("mChannel == null || mPlayer == null || TextUtils.isEmpty(deviceId)");
                return -1;
            } else {

                // The password is looked up by the channel's string id and is used both to choose
                // the playback mode and to start playback.
                String decryPassWord = TDDataSDK.getInstance().getVideoDecryptWithType(2, channel.getStrId());
                // File playback always covers the whole calendar day of startTime; the requested
                // moment is passed as an offset from the start of that day.
                if (isPlayBackByFileEnable(deviceId, decryPassWord)) {
                    // The copy keeps startTime's milliseconds, because only hour, minute and
                    // second are reset, so the offset below comes out in whole seconds.
                    Calendar calendarStartTime = Calendar.getInstance();
                    calendarStartTime.setTime(startTime.getTime());
                    calendarStartTime.set(Calendar.HOUR_OF_DAY, 0);
                    calendarStartTime.set(Calendar.MINUTE, 0);
                    calendarStartTime.set(Calendar.SECOND, 0);

                    // The caller's stopTime object is overwritten here with the start of the
                    // following day, so the caller sees that value after this method returns.
                    stopTime.setTime(startTime.getTime());
                    stopTime.add(Calendar.DATE, 1);
                    stopTime.set(Calendar.HOUR_OF_DAY, 0);
                    stopTime.set(Calendar.MINUTE, 0);
                    stopTime.set(Calendar.SECOND, 0);
                    // Example: startTime 14:30:15.250 gives calendarStartTime 00:00:00.250, so
                    // offsetTime = 52,215,000 ms (14 h 30 min 15 s).
                    long offsetTime = startTime.getTimeInMillis() - calendarStartTime.getTimeInMillis();
                    // A player that is already playing can seek within the loaded day. A by-day
                    // search always restarts from the file instead.
                    if (player.isRealStartPlayBack() && !isSearchByDay) {
                        int result = player.playBackSeek(startTime);
                        // A result of 0 means the seek succeeded, and it is returned as is. Any
                        // other code leads to a full restart.
                        if (result == 0) {
                            return result;
                        } else {
                            // The player is stopped before startPlaybackByFile is called on it
                            // again, so a new file session never starts over one that is still
                            // running.
                            player.stopPlayback();
                            return player.startPlaybackByFile(calendarStartTime, stopTime, offsetTime,
                                    decryPassWord, recordType);
                        }
                    } else {
                        return player.startPlaybackByFile(calendarStartTime, stopTime, offsetTime,
                                decryPassWord, recordType);
                    }
                } else {
                    // Time-range playback needs the device's playback time zone at startTime. When
                    // none is found, an empty string is passed on.
                    TimeZoneDayLightBean timeZoneDayLightBean = TimeZomeUtil.getPlayBackTimeZone(deviceId, startTime, true);
                    String timeZone = "";
                    if (timeZoneDayLightBean != null) {
                        timeZone = timeZoneDayLightBean.getTimeZone();
                    }
                    // In this branch the caller's stopTime is passed through unchanged.
                    return player.startPlayback(timeZone, startTime, stopTime, decryPassWord);
                }
            }
        }
    }

    /**
     * Returns false for an empty id or a missing device. Otherwise the answer is the device's own
     * file-playback flag, unless the ALI rule below applies first.
     */
    private boolean isPlayBackByFileEnable(String deviceId, String decryPassWord) {
        if (TextUtils.isEmpty(deviceId)) {
            return false;
        }
        Host host = TDDataSDK.getInstance().getHostById(deviceId);
        // A host connected by ALI whose password is longer than 8 characters always uses
        // time-range playback, whatever the device reports.
        if (host != null && host.getiConnType() == TDEnumeration.ConnType.ALI.getValue() && !TextUtils.isEmpty(decryPassWord) &&
                decryPassWord.length() > 8) {
            return false;
        }


        // The device is looked up by the same id as the host. If no device is registered under it,
        // file playback is treated as unavailable.
        TDEasyDevice easyDevice = TDEasySDK.getInstance().getEasyDevice(deviceId);
        if (easyDevice != null) {
            return easyDevice.isPlayBackByFileEnable();
        } else {
            return false;
        }
    }


    /**
     * Returns -1 for a null player; otherwise it returns the player's own seek result, where 0 is
     * the success value that startPlayback tests for.
     */
    @Override
    public int playbackSeek(TDPlayer player, Calendar startTime) {
        super.playbackSeek(player, startTime);
        int result;
        if (player == null) {
            BCLLog.e("mPlayer == null");
            return -1;
        } else {
            result = player.playBackSeek(startTime);
        }
        return result;
    }

    /**
     * A null player counts as not playing, so callers can use this as a guard without a null check
     * of their own.
     */
    @Override
    public boolean isRealStartPlayBack(TDPlayer player) {
        boolean result = false;
        if (player == null) {
            BCLLog.e("mPlayer == null");
            return result;
        } else {
            result = player.isRealStartPlayBack();
        }
        return result;
    }


    /**
     * Returns true when playback is allowed or cannot be checked. Returns false only when an
     * authorization list exists and either has no entry for the channel's number or marks that
     * entry as no-auth or not-set. host and channel must be non-null, because both are read
     * without a check.
     */
    @Override
    public boolean checkAuth(final Channel channel,
                             final Host host,
                             final String bidChannelBind,
                             final boolean runSceneType) {
        super.checkAuth(channel, host, bidChannelBind, runSceneType);
        boolean result = true;
        // ALI connections always pass, and neither mChannelAuths nor the channel is touched on
        // that path.
        if (host.getiConnType() == TDEnumeration.ConnType.ALI.getValue()) {
            return result;
        } else {
            // The device is looked up first by bidChannelBind and then by that id with "pm"
            // appended. If neither finds one, the check passes.
            TDEasyDevice easyDevice = TDEasySDK.getInstance().getEasyDevice(bidChannelBind);
            if (easyDevice == null) {
                easyDevice = TDEasySDK.getInstance().getEasyDevice(bidChannelBind + "pm");
            }
            if (easyDevice == null) {
                return result;
            }
            // The field takes this device's list when it is non-empty, and is cleared otherwise.
            if (easyDevice.getChannelAuths() != null && easyDevice.getChannelAuths().size() != 0) {
                mChannelAuths = easyDevice.getChannelAuths();
            } else {
                mChannelAuths = null;
            }
            // An AP sub-connection with no list gets a single entry granting live view, recording
            // playback and PTZ to channel number 1. So on AP, only channel 1 passes; for example,
            // channel 2 finds no entry and gets false.
            if (host.getiSubConnType() == com.mobile.basesdk.config.Enum.SubConnType.AP.getValue() && mChannelAuths == null) {
                mChannelAuths = new ArrayList<>();
                TDChannelAuth auth = new TDChannelAuth();
                auth.setParentId(bidChannelBind);
                auth.setiNum(1);
                auth.setRmtRealplayAuth(1);
                auth.setRmtHardplayAuth(1);
                auth.setRmtPtzcontrolAuth(1);
                mChannelAuths.add(auth);
            }
            // An empty or missing list counts as "no restrictions" and returns true. A non-empty
            // list must contain the channel.
            if (mChannelAuths != null && mChannelAuths.size() > 0) {
                int size = mChannelAuths.size();
                TDChannelAuth channelAuth;
                for (int j = 0; j < size; j++) {
                    channelAuth = mChannelAuths.get(j);
                    // Only the first entry with a matching channel number is used, and its
                    // playback authorization is copied onto the channel object as a side effect.
                    if (channelAuth.getiNum() == channel.getiNum()) {
                        channel.setRmtHardplayAuth(channelAuth.getRmtHardplayAuth());
                        // Example: a matching entry whose playback value equals TDChannelNoAuth or
                        // TDChannelNotSetAuth returns false. Any other value returns true.
                        if (channel.getRmtHardplayAuth() == TDEnumeration.TDChannelAuthStatus.TDChannelNoAuth.getValue() ||
                                channel.getRmtHardplayAuth() == TDEnumeration.TDChannelAuthStatus.TDChannelNotSetAuth.getValue()) {
                            result = false;
                        }
                        return result;
                    }

                }
                // A non-empty list with no entry for this channel number denies access.
                return false;
            } else {
                // Reached when the list is null or empty, which covers devices that report no
                // authorizations and are not on an AP sub-connection.
                return true;
            }
        }
    }


    /**
     * When host, player or tdEasyDevice is null, the method returns without calling callback, so
     * the caller gets no answer at all.
     */
    @Override
    public void findPlaybackFileList(final TDEasyDevice tdEasyDevice,
                                     final Host host,
                                     final String bidChannelBind,
                                     final TDPlayer player,
                                     final int channelNo,
                                     final Calendar startTime,
                                     final Calendar stopTime,
                                     final Calendar currentTime,
                                     final int recordType,
                                     final TDSDKListener.TDFindPlaybackFileListCallback callback) {
        super.findPlaybackFileList(tdEasyDevice, host, bidChannelBind, player, channelNo, startTime, stopTime, currentTime, recordType, callback);
        // These checks come after the superclass call, so the superclass runs even when this
        // method then does nothing.
        if (host == null) {
            return;
        }
        if (player == null) {
            return;
        }
        if (tdEasyDevice == null) {
            return;
        }

        // zip waits for one value from each of the three ability queries, which run on the
        // computation scheduler. Each query turns an error into false and always completes, so the
        // combiner runs exactly once whenever all three callbacks arrive.
        Observable<PlayBackStateBean> observable = Observable.zip(Observable.create(new ObservableOnSubscribe<Boolean>() {
                    @Override
                    public void subscribe(final ObservableEmitter<Boolean> emitter) throws Exception {
                        tdEasyDevice.getDayRecordEnable(new TDSDKListener.TDGetAbilityObjectCallBack() {
                            @Override
                            public void onSuccess(int i) {
                                // Only the value 1 means the device can search records by day; any
                                // other code, or an error, means it cannot.
                                if (i == 1) {
                                    emitter.onNext(true);
                                } else {
                                    emitter.onNext(false);
                                }
                                emitter.onComplete();
                            }

                            @Override
                            public void onError(int i) {
                                // A failed ability query is treated as "not supported", so the
                                // search can still go ahead using the time-based fallback.
                                emitter.onNext(false);
                                emitter.onComplete();
                            }
                        });
                    }
                }).subscribeOn(Schedulers.computation()),
                Observable.create(new ObservableOnSubscribe<Boolean>() {
                    @Override
                    public void subscribe(final ObservableEmitter<Boolean> emitter) throws Exception {
                        // The second query asks whether the device supports the UTC day-map form
                        // of the file search, which sets the UTC search type in the combiner.
                        tdEasyDevice.getFileDayMapUTCEnable(new TDSDKListener.TDGetAbilityObjectCallBack() {
                            @Override
                            public void onSuccess(int i) {
                                if (i == 1) {
                                    emitter.onNext(true);
                                } else {
                                    emitter.onNext(false);
                                }
                                emitter.onComplete();
                            }

                            @Override
                            public void onError(int i) {
                                emitter.onNext(false);
                                emitter.onComplete();
                            }
                        });
                    }
                }).subscribeOn(Schedulers.computation()),
                Observable.create(new ObservableOnSubscribe<Boolean>() {
                    @Override
                    public void subscribe(final ObservableEmitter<Boolean> emitter) throws Exception {
                        // Human or vehicle support is checked for this channel number only, and
                        // either kind of detection is enough to enable it.
                        tdEasyDevice.getPersonCarEnable(channelNo, new TDSDKListener.TDGetPersonCarCallBack() {
                            @Override
                            public void onSuccess(boolean hasHuman, boolean hasCar) {
                                if (hasHuman || hasCar) {
                                    emitter.onNext(true);
                                    emitter.onComplete();
                                } else {
                                    emitter.onNext(false);
                                    emitter.onComplete();
                                }
                            }

                            @Override
                            public void onError(int i) {
                                emitter.onNext(false);
                                emitter.onComplete();
                            }
                        });
                    }
                }).subscribeOn(Schedulers.computation())
                , new Function3<Boolean, Boolean, Boolean, PlayBackStateBean>() {
                    // Order of precedence: the day-record ability picks day or time, a DDNS host
                    // forces day, and UTC support overrides both. For example, a DDNS host that
                    // also reports UTC gets SearchByUTCTime.
                    @Override
                    public PlayBackStateBean apply(Boolean isSupportDayRecord, Boolean utc, Boolean isOpenSearchHumanAndVehicle) throws Exception {
                        int searchType;

                        if (isSupportDayRecord) {
                            searchType = TDEnumeration.SearchType.SearchByDay.getValue();
                        } else {
                            searchType = TDEnumeration.SearchType.SearchByTime.getValue();
                        }

                        // DDNS hosts search by day even when the day-record query returned false
                        // or failed.
                        if (host.getiConnType() == com.mobile.basesdk.config.Enum.ConnType.DDNS.getValue()) {
                            searchType = TDEnumeration.SearchType.SearchByDay.getValue();
                        }

                        // This check comes last, so UTC support decides the search type regardless
                        // of the checks above.
                        if (utc) {
                            searchType = TDEnumeration.SearchType.SearchByUTCTime.getValue();
                        }
                        PlayBackStateBean playBackStateBean = new PlayBackStateBean();
                        playBackStateBean.setSearchType(searchType);
                        playBackStateBean.setSupportPersonCar(isOpenSearchHumanAndVehicle);
                        return playBackStateBean;
                    }


                });

        // The result is delivered on the Android main thread, so the player search and the
        // callbacks below start from that thread. onError below is empty, so a failure in this
        // chain does not reach callback.
        observable.observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<PlayBackStateBean>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(PlayBackStateBean pbmPlayStateBean) {
                        if (pbmPlayStateBean == null) {
                            return;
                        }
                        BCLLog.e("findPlaybackFileList:mPlayer--" + player.getPlayerId() +
                                "---" + startTime.getTimeInMillis() + "---" + stopTime.getTimeInMillis()
                                + "---" + pbmPlayStateBean.getSearchType());

                        // Two time zones are passed to the player: the phone's current zone for
                        // this host, and the device's playback zone at currentTime. The latter
                        // becomes an empty string when it cannot be resolved.
                        PlayBackTimeZoomInfo currLocalTimeZone = TimeZomeUtil.getCurrentTimeZone(Utils.getApp().getApplicationContext(), host.getStrId());
                        TimeZoneDayLightBean timeZoneDayLightBean = TimeZomeUtil.getPlayBackTimeZone(host.getStrId(), currentTime, true);
                        final String timeZone = timeZoneDayLightBean != null ? timeZoneDayLightBean.getTimeZone() : "";
                        // The player answers through this callback; errors are passed on to the
                        // caller's callback together with their detail code.
                        player.findPlaybackFileList(currentTime, startTime, stopTime, timeZone,
                                pbmPlayStateBean.getSearchType(), recordType, currLocalTimeZone, pbmPlayStateBean.isSupportPersonCar(), new TDSDKListener.TDFindPlaybackFileListCallback() {

                                    @Override
                                    public void onError(int errorCode, int detailCode) {
                                        BCLLog.e("saearch errorCode=" + errorCode);
                                        if (callback != null) {
                                            callback.onError(errorCode, detailCode);
                                        }
                                    }

                                    @Override
                                    public void onSuccess(List<TDHardPlayFile> hardPlayFiles, int searchType) {
                                        BCLLog.e("findPlaybackFileList:mPlayer----" + player.getPlayerId());
                                        // A null or empty result is retried only when the device
                                        // does not search by day and all three times are present.
                                        // Otherwise the empty result is reported as it is.
                                        if (hardPlayFiles == null || hardPlayFiles.size() == 0) {
                                            if (!isSearchFileByDay(tdEasyDevice) && currentTime != null && startTime != null && stopTime != null) {
                                                // The retry works on new Calendar copies, so the
                                                // caller's currentTime, startTime and stopTime are
                                                // not shifted.
                                                Calendar calendar = Calendar.getInstance();
                                                Calendar calendarStart = Calendar.getInstance();
                                                Calendar calendarStop = Calendar.getInstance();
                                                calendar.setTimeInMillis(currentTime.getTimeInMillis());
                                                calendarStart.setTimeInMillis(startTime.getTimeInMillis());
                                                calendarStop.setTimeInMillis(stopTime.getTimeInMillis());
                                                calendar.add(Calendar.HOUR_OF_DAY, -4);
                                                calendarStart.add(Calendar.HOUR_OF_DAY, -4);
                                                calendarStop.add(Calendar.HOUR_OF_DAY, -4);
                                                // Nothing found: search again 4 hours earlier while still on the same day
                                                if (calendar.get(Calendar.DAY_OF_MONTH) == currentTime.get(Calendar.DAY_OF_MONTH)) {
                                                    findPlayBackFileNoSearchByday(tdEasyDevice, player, calendarStart,
                                                            calendarStop, calendar, timeZone,
                                                            pbmPlayStateBean.getSearchType(), recordType, currLocalTimeZone, pbmPlayStateBean.isSupportPersonCar(), callback);
                                                    return;
                                                }
                                            }
                                        }
                                        // Reached when files were found, when no retry applies, or
                                        // when stepping back would leave the day. The list passed
                                        // on may therefore be null or empty.
                                        if (callback != null) {
                                            BCLLog.e("findPlaybackFileList:hardPlayFiles----" + (hardPlayFiles == null ? 0 : hardPlayFiles.size()));
                                            callback.onSuccess(hardPlayFiles, searchType);
                                        }
                                    }
                                }

                        );
                    }

                    // Errors from the ability chain end here, so callback is never called on this
                    // path.
                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Runs one time-based file search and repeats itself, each time 4 hours earlier, while results
     * stay empty and the day of the month has not changed. Example: currentTime 23:00 steps
     * through 19:00, 15:00, 11:00, 07:00 and 03:00, and the next step, to 23:00 the day before,
     * stops the chain and reports the empty result.
     */
    private void findPlayBackFileNoSearchByday(final TDEasyDevice tdEasyDevice,
                                               final TDPlayer player,

                                               final Calendar startTime,
                                               final Calendar stopTime,
                                               final Calendar currentTime,
                                               final String timeZone,
                                               final int searchType,
                                               final int recordType,
                                               final PlayBackTimeZoomInfo currLocalTimeZone,
                                               final boolean isOpenSearchHumanAndVehicle,
                                               final TDSDKListener.TDFindPlaybackFileListCallback callback) {
        // Unlike findPlaybackFileList, a null callback stops the search here, before any player
        // request is made.
        if (callback == null) {
            return;
        }
        if (player == null) {
            return;
        }
        if (tdEasyDevice == null) {
            return;
        }

        // The search type and both time zones are passed down unchanged on every retry; only the
        // three times move back.
        player.findPlaybackFileList(currentTime, startTime, stopTime, timeZone,
                searchType, recordType, currLocalTimeZone, isOpenSearchHumanAndVehicle, new TDSDKListener.TDFindPlaybackFileListCallback() {

                    @Override
                    public void onError(int errorCode, int detailCode) {
                        BCLLog.e("saearch errorCode=" + errorCode);
                        if (callback != null) {
                            callback.onError(errorCode, detailCode);
                        }
                    }

                    @Override
                    public void onSuccess(List<TDHardPlayFile> hardPlayFiles, int resultSearchType) {
                        // isSearchFileByDay is checked again on each step, so each retry applies
                        // the same test as the first search.
                        if (hardPlayFiles == null || hardPlayFiles.size() == 0) {
                            if (!isSearchFileByDay(tdEasyDevice) && currentTime != null && startTime != null && stopTime != null) {
                                Calendar calendar = Calendar.getInstance();
                                Calendar calendarStart = Calendar.getInstance();
                                Calendar calendarStop = Calendar.getInstance();
                                calendar.setTimeInMillis(currentTime.getTimeInMillis());
                                calendarStart.setTimeInMillis(startTime.getTimeInMillis());
                                calendarStop.setTimeInMillis(stopTime.getTimeInMillis());
                                calendar.add(Calendar.HOUR_OF_DAY, -4);
                                calendarStart.add(Calendar.HOUR_OF_DAY, -4);
                                calendarStop.add(Calendar.HOUR_OF_DAY, -4);
                                // Nothing found: search again 4 hours earlier while still on the same day
                                if (calendar.get(Calendar.DAY_OF_MONTH) == currentTime.get(Calendar.DAY_OF_MONTH)) {
                                    findPlayBackFileNoSearchByday(tdEasyDevice, player, calendarStart,
                                            calendarStop, calendar, timeZone, searchType, recordType,
                                            currLocalTimeZone, isOpenSearchHumanAndVehicle, callback);
                                    return;
                                }
                            }
                        }
                        // Only the day-of-month field is compared when deciding whether to retry,
                        // and that check is the only thing that ends the repetition for empty
                        // results.
                        if (callback != null) {
                            callback.onSuccess(hardPlayFiles, resultSearchType);
                        }
                    }
                });
    }

    /**
     * Asks the device which days of the given year and month have recordings, but only after it
     * reports the day-record ability. host and bidChannelBind are only passed on to the
     * superclass.
     */
    @Override
    public void getRecordDaysWithChannelNo(Host host,
                                           final TDEasyDevice tdEasyDevice,
                                           String bidChannelBind,
                                           final int channelNo,
                                           final int searchType,
                                           final int year,
                                           final int month,
                                           final int recordType,
                                           final TDSDKListener.TDGetRecordDaysCallBack callBack) {
        super.getRecordDaysWithChannelNo(host, tdEasyDevice, bidChannelBind, channelNo, searchType, year, month, recordType, callBack);
        if (tdEasyDevice == null) {
            return;
        }
        // When the ability query fails, or returns something other than 1, callBack is never
        // called.
        tdEasyDevice.getDayRecordEnable(new TDSDKListener.TDGetAbilityObjectCallBack() {
            @Override
            public void onSuccess(int i) {
                // callBack is called without a null check, so the caller must supply one whenever
                // the device has the day-record ability.
                if (i == 1) {
                    tdEasyDevice.getRecordDaysWithChannelNo(channelNo, searchType, year, month, recordType, new TDSDKListener.TDGetRecordDaysCallBack() {
                        @Override
                        public void onError(int i) {
                            callBack.onError(i);
                        }

                        @Override
                        public void onSuccess(List<RecordDaysInfo> recordDaysInfos) {
                            BCLLog.d(recordDaysInfos.toString());
                            callBack.onSuccess(recordDaysInfos);
                        }
                    });
                }
            }

            // A failed ability query is ignored, so callers should not wait for an answer that
            // will never come.
            @Override
            public void onError(int i) {

            }
        });
    }


    /**
     * Day-based file search applies only to devices added by ALI or P2PPRO that also report day
     * support, with or without UTC.
     */
    @Override
    public boolean isSearchFileByDay(TDEasyDevice easyDevice) {
        if (easyDevice == null) {
            return false;
        }

        // Any other add type returns false, which enables the 4-hour retry in the file searches
        // above.
        if (easyDevice.getAddType() != TDEnumeration.ConnType.ALI.getValue()
                && easyDevice.getAddType() != TDEnumeration.ConnType.P2PPRO.getValue()) {
            return false;
        }

        // Either ability flag is enough; both are read straight from the device object.
        if (easyDevice.isSupportDayAndUtc() || easyDevice.isSupportByDay()) {
            return true;
        }
        return false;

    }


    /**
     * Uses bidChannelBind directly as the cache key, while getHaldFileByPlayTime builds its key
     * from the channel number and day.
     */
    @Override
    public boolean checkFileExistWithChannelNo(int channelNo, String bidChannelBind, Calendar dateTime, boolean isSearchFileByDay, Calendar currentDay) {
        // allHardPlayFiles is the superclass cache of search results. A missing or empty entry
        // means no recording is known.
        List<TDHardPlayFile> hardPlayFiles = allHardPlayFiles.get(bidChannelBind);
        if (hardPlayFiles == null || hardPlayFiles.size() == 0) {
            return false;
        }
        // For day-based search, the answer only depends on whether dateTime falls on currentDay's
        // date. For example, any time on the same date gives true, even one with no file.
        if (currentDay != null && isSearchFileByDay) {
            return (dateTime.get(Calendar.YEAR) == currentDay.get(Calendar.YEAR) &&
                    dateTime.get(Calendar.MONTH) == currentDay.get(Calendar.MONTH)
                    && dateTime.get(Calendar.DAY_OF_MONTH) == currentDay.get(Calendar.DAY_OF_MONTH));

        } else {
            // Otherwise the answer depends on the time span that the cached files cover as a
            // whole.
            return checkFileExistWithAllHardPlayFiles(hardPlayFiles, dateTime);
        }
    }

    /**
     * Treats the files as one span, from the earliest start to the stop of the file with the
     * latest start. A time inside a gap between files therefore counts as covered.
     */
    private boolean checkFileExistWithAllHardPlayFiles(List<TDHardPlayFile> hardPlayFiles, Calendar dateTime) {
        if (hardPlayFiles == null || hardPlayFiles.isEmpty()) {
            return false;
        }
        if (dateTime == null) {
            return false;
        }
        // The comparator's parameters are swapped, which sorts the list by start time in
        // descending order. The list from the cache is reordered in place.
        Collections.sort(hardPlayFiles, new Comparator<TDHardPlayFile>() {
            @Override
            public int compare(TDHardPlayFile tdHardPlayFile2, TDHardPlayFile tdHardPlayFile1) {
                return Long.compare(tdHardPlayFile1.getCalendarStartTime().getTimeInMillis(), tdHardPlayFile2.getCalendarStartTime().getTimeInMillis());
            }
        });

        // After the descending sort, the last element has the earliest start and the first element
        // has the latest start.
        Calendar start = hardPlayFiles.get(hardPlayFiles.size() - 1).getCalendarStartTime();
        Calendar stop = hardPlayFiles.get(0).getCalendarStopTime();
        long startLong = start.getTime().getTime();
        long stopLong = stop.getTime().getTime();
        long currentLong = dateTime.getTime().getTime();

        // The span is half-open. Example: files 08:00–09:00 and 10:00–11:00 give a span of 08:00
        // to 11:00, so 09:30 returns true and 11:00 returns false.
        if (currentLong < startLong || currentLong >= stopLong) {
            return false;
        } else {
            return true;
        }
    }


    /**
     * Returns the cached file whose half-open [start, stop) range contains currentDay, or null if
     * none does. currentDay must be non-null whenever the list is non-empty.
     */
    @Override
    public TDHardPlayFile getHaldFileByPlayTime(int channelNo, Calendar currentDay) {
        // The superclass builds the key from the channel number and the day, so this reads the
        // list that was stored for that channel and day.
        String key = super.getHardPlayFilesKey(channelNo, currentDay);
        List<TDHardPlayFile> hardPlayFiles = allHardPlayFiles.get(key);
        if (hardPlayFiles == null || hardPlayFiles.size() == 0) {
            return null;
        }

        // The scan goes in list order and returns the first match, so when files overlap, the
        // order the list is in (which the sort above may have changed) decides which file is
        // returned.
        for (int i = 0; i < hardPlayFiles.size(); i++) {
            TDHardPlayFile hardPlayFile = hardPlayFiles.get(i);
            Calendar start = hardPlayFile.getCalendarStartTime();
            Calendar stop = hardPlayFile.getCalendarStopTime();
            long startLong = start.getTime().getTime();
            long stopLong = stop.getTime().getTime();
            long currentLong = currentDay.getTime().getTime();

            // A file's stop time is excluded, so a time exactly at a boundary belongs to the file
            // that starts there.
            if (currentLong < startLong || currentLong >= stopLong) {
                continue;
            } else {
                return hardPlayFile;
            }
        }

        // null also covers times that fall in a gap between files or outside every file.
        return null;
    }


}
