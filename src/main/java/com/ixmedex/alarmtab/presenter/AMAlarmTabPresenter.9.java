package com.ixmedex.alarmtab.presenter;

import android.os.Handler;
import android.text.TextUtils;
import com.ixmedex.alarmtab.contract.AMAlarmTabContract;
import com.ixmedex.common.bean.AliEventDetailBean;
import com.blankj.utilcode.util.GsonUtils;
import com.mobile.basesdk.bean.CloudVod;
import com.mobile.basesdk.bean.TDEnumeration;
import com.mobile.basesdk.callback.TDDataSDKLisenter;
import com.mobile.commonlibrary.business.alarmModule.bean.Alarm;
import com.mobile.commonlibrary.business.dradaTro.callback.WakeDeviceCallback;
import com.mobile.easysdk.sdk.TDEasySDK;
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
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;
import java.util.Collections;
import java.util.Iterator;
import java.util.concurrent.TimeUnit;

public class AMAlarmTabPresenter implements AMAlarmTabContract.AlarmTabPresenter {
    private AMAlarmTabContract.AlarmTabView mView;
    private boolean isFirstIn = false;
    private boolean isPaySuccess = false;
    private boolean sdCardAnomalous = false;

    private int videoPlayStatus;

    //当前播放的alarm
    private Alarm alarm;
    private CloudVod cloudVod;
    private Host currentHost;
    private TDPlayer player;
    private boolean isPlay;

    // 当前播放会话ID，用于忽略过期会话的异步回调
    private long mCurrentPlaySessionId = 0;

    private Handler handler;
    private Runnable playTimeOutRunnable;

    private Disposable disposable;

    private int stream = 0;  //当前播放的清晰度

    /**
     * 获取阿里报警事件详情
     *
     * @param alarm
     * @return
     */
    private Observable<String> getAliAlarmInfo(final Alarm alarm) {
        // The observable always emits one empty string and then completes. The real result is
        // written into alarm as a side effect, so subscribers only wait for it. It gives up after
        // 10 seconds.
        return Observable.create(new ObservableOnSubscribe<String>() {
            @Override
            public void subscribe(final ObservableEmitter<String> e) throws Exception {
                if (alarm == null) {
                    if (e != null) {
                        e.onNext("");
                        e.onComplete();
                    }
                    return;
                }
                // Details already fetched for this alarm are not requested again.
                if (alarm.isAliHasGetEventInfo()) {
                    if (e != null) {
                        e.onNext("");
                        e.onComplete();
                    }
                    return;
                }

                alarm.getmExtParamBean();   //获取事件参数bean
                TDDataSDK.getInstance().getAliAlarmInfoByAlarmId(alarm.getChannelId(), Collections.singletonList(alarm.getmExtParamBean().getEventId()), new TDDataSDKLisenter.ListenerEx() {
                    @Override
                    public void onFailed(int iErrorCode, String msg) {
                        // Both failure callbacks still emit and complete, so the caller goes on
                        // without the extra details.
                        e.onNext("");
                        e.onComplete();
                    }

                    @Override
                    public void onSuccess(final String str) {
                        analysisAlarmEventTime(alarm, str);
                        e.onNext("");
                        e.onComplete();
                    }

                    @Override
                    public void onFailed(int errorCode) {
                        e.onNext("");
                        e.onComplete();
                    }
                });
            }
        }).timeout(10000L, TimeUnit.MILLISECONDS).subscribeOn(Schedulers.computation());

    }

    /**
     * 获取到详情后解析报警时间
     *
     * @param alarm
     * @param str
     */
    private void analysisAlarmEventTime(Alarm alarm, String str) {
        if (TextUtils.isEmpty(str)) {
            BCLLog.e("TextUtils.isEmpty(buf)");
            return;
        }
        if (alarm == null) {
            BCLLog.e("alarm == null");
            return;
        }

        AliEventDetailBean eventDetailBean = GsonUtils.fromJson(str, AliEventDetailBean.class);
        if (eventDetailBean == null) return;

        // 只解析第一条事件
        Iterator<AliEventDetailBean.EventListBean> iterator = eventDetailBean.getEventList().iterator();
        // Only the first event in the list is used. Any others are ignored.
        if (iterator.hasNext()) {
            AliEventDetailBean.EventListBean itemBean = iterator.next();
            String data = itemBean.getEventData();
            alarm.setEventPicUrl(itemBean.getEventPicUrl());

            if (!TextUtils.isEmpty(data)) {
                // The event data is a comma-separated list of key:value items, for example
                // "channel:3,alarm_mode:1".
                String[] dataArray = data.split(",");
                String[] items = dataArray;
                int count = dataArray.length;
                for (int i = 0; i < count; ++i) {
                    String itemstr = items[i];
                    if (itemstr.contains("alarm_time")) {
                        // Everything after the first colon is kept, so a time such as
                        // "alarm_time:12:30:05" gives "12:30:05". The length check skips an empty
                        // value.
                        if (itemstr.length() > itemstr.indexOf(":") + 1) {
                            String strTime = itemstr.substring(itemstr.indexOf(":") + 1);
                            alarm.setEventTime(strTime);
                        }
                    } else {
                        // Here the value is only the part between the first and second colon, for
                        // example "channel:3" gives 3.
                        String[] nums = itemstr.split(":");
                        if (nums.length >= 2) {
                            if (nums[0].contains("channel")) {
                                try {
                                    alarm.setiChannelNum(Integer.parseInt(nums[1]));
                                } catch (NumberFormatException nfe) {
                                    nfe.printStackTrace();
                                }
                            }
                        }

                        // Keys are matched with contains, so one item can set more than one field.
                        // A value that fails to parse leaves the field unchanged.
                        if (itemstr.contains("alarm_sub_type")) {
                            try {
                                if (itemstr.length() > itemstr.indexOf(":") + 1) {
                                    int alarmSubTypeId = Integer.parseInt(itemstr.substring(itemstr.indexOf(":") + 1));
                                    alarm.setAlarmSubTypeId(alarmSubTypeId);
                                }
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                        }

                        //布防区域编号设置给报警
                        if (itemstr.contains("alarm_rules_num")) {
                            try {
                                if (itemstr.length() > itemstr.indexOf(":") + 1) {
                                    int ruleNum = Integer.parseInt(itemstr.substring(itemstr.indexOf(":") + 1));
                                    alarm.setRuleNum(ruleNum);
                                }
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                        }

                        //布防区域名称设置给报警
                        if (itemstr.contains("alarm_rule_name")) {
                            if (itemstr.length() > itemstr.indexOf(":") + 1) {
                                String ruleName = itemstr.substring(itemstr.indexOf(":") + 1);
                                alarm.setRuleName(ruleName);
                            }
                        }

                        if (itemstr.contains("alarm_mode")) {
                            try {
                                if (itemstr.length() > itemstr.indexOf(":") + 1) {
                                    int alarmMode = Integer.parseInt(itemstr.substring(itemstr.indexOf(":") + 1));
                                    alarm.setAlarmMode(alarmMode);
                                }
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * 是否播放报警视频，部分报警类型不裁剪视频
     *
     * @param alarm
     * @return
     */
    public boolean isPlayAlarmVideo(final Alarm alarm) {
        // With no alarm, the video is played.
        if (alarm == null) {
            return true;
        }

        int dataType = alarm.getDataType();
        if (dataType == TDEnumeration.ConnType.P2P.getValue() || dataType == TDEnumeration.ConnType.P2PPRO.getValue()) {
            // These type ids are not played for P2P and P2PPRO, and type 8 only for P2P.
            if (alarm.getiAlarmTypeId() == 10001
                    || alarm.getiAlarmTypeId() == 10020
                    || alarm.getiAlarmTypeId() == 10021
                    || alarm.getiAlarmTypeId() == 10023
                    || dataType == TDEnumeration.ConnType.P2P.getValue() && alarm.getiAlarmTypeId() == 8) {
                return false;
            }
        } else if (dataType == TDEnumeration.ConnType.ALI.getValue()) {
            // For ALI, only type id -1 is not played.
            if (alarm.getiAlarmTypeId() == -1) {
                return false;
            }
        }
        return true;
    }

    /***********************************************************************************************
     *====================                      播放超时判断                          ====================
     ***********************************************************************************************/
    /**
     * 播放失败状态重试
     */
    @Override
    public void onClickRetry() {
        startAlarmPlay();
    }

    private void startPlayTimeOut() {
        // new Handler() binds to the looper of the calling thread, so the first call decides which
        // thread the timeout runs on.
        if (handler == null) {
            handler = new Handler();
        }

        if (playTimeOutRunnable == null) {
            playTimeOutRunnable = new Runnable() {
                @Override
                public void run() {
                    // When the pay or SD card state is set, the failure UI is skipped, but the
                    // playing flag is still cleared.
                    if (!isPaySuccess && !sdCardAnomalous) {
                        if (mView == null || player == null) {
                            return;
                        }

                        mView.setButtonBackgroundStatusClose();
                        mView.setAlarmSeekBarEnabled();
                        player.stopPlayback();
                        isPlay = false;
                        BCLLog.e("updateState", "am_device_videoplay_content_video_failed");
                        mView.updateState(mView.getCurSelectedImageView(),
                                3, BCLStringUtils.getString(com.ixmedex.R.string.am_device_videoplay_content_video_failed));
                    }

                    mView.setPlaying(false);
                }
            };
        }

        // The runnable is built once and reused, so it reads isPaySuccess, sdCardAnomalous, mView
        // and player when it fires, not when it is posted.
        handler.postDelayed(playTimeOutRunnable, 30 * 1000);
    }

    private void wakeDeviceStartAlarmPlay() {
        if (alarm == null) {
            BCLLog.e("alarm == null");
            return;
        }

        if (currentHost == null) {
            BCLLog.e("currentHost == null");
            return;
        }

        /**
         * 判断设备是否需要唤醒，低功耗设备需要保活
         */
        if (isNeedCheckWake(currentHost.getStrId())) {
            // The session id is captured before waking so that a wake result arriving after the
            // user has switched to another alarm is dropped instead of starting playback for the
            // old one.
            final long wakeSessionId = mCurrentPlaySessionId;
            wakeDevice(currentHost.getStrId(), new WakeDeviceCallback() {
@Override
                public void onWakeSuccess() {

                    // The same rules apply to success and error: a failed wake still goes on to
                    // polling, which then reports offline if the device never logs on.
                    if (mCurrentPlaySessionId != wakeSessionId) { com.dranonix.bclloglibrary.core.BCLLog.e("AMAlarmTabPresenter", "onWakeSuccess ignored: session switched oldId=" + wakeSessionId + " newId=" + mCurrentPlaySessionId); return; }
                    if (null == currentHost) {
                        return;
                    }
                    if (isLowPowerDevice(currentHost.getStrId())) {
                        startKeepLive(currentHost.getStrId());
                    }
                    startAlarmPlayTimer();
                    // The 30 second play timeout is armed only on first entry, and the same holds
                    // on all three paths.
                    if (isFirstIn) {
                        startPlayTimeOut();
                    }
                }

                @Override
                public void onWakeError() {
                    if (mCurrentPlaySessionId != wakeSessionId) { com.dranonix.bclloglibrary.core.BCLLog.e("AMAlarmTabPresenter", "onWakeError ignored: session switched oldId=" + wakeSessionId + " newId=" + mCurrentPlaySessionId); return; }
                    if (null == currentHost) {
                        return;
                    }
                    if (isLowPowerDevice(currentHost.getStrId())) {
                        startKeepLive(currentHost.getStrId());
                    }
                    startAlarmPlayTimer();
                    if (isFirstIn) {
                        startPlayTimeOut();
                    }
                }
            });
        } else {
            // Low-power devices need keep-alive even when no wake check is required.
            if (isLowPowerDevice(currentHost.getStrId())) {
                startKeepLive(currentHost.getStrId());
            }
            startAlarmPlayTimer();
            if (isFirstIn) {
                startPlayTimeOut();
            }
        }
    }

    private void startAlarmPlayTimer() {
        // Any earlier polling timer is disposed first so that only one timer ever calls
        // startAlarmPlay.
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }

        // The timer keeps the session id it was started with. A tick from an older session
        // disposes itself, which also stops onComplete from showing the offline state for the new
        // alarm.
        final long timerSessionId = mCurrentPlaySessionId;
        DisposableObserver observer = new DisposableObserver<Long>() {
            @Override
            public void onNext(Long aLong) {
                // 判断设备是否在线，若检测不到在线消息，显示播放失败
                if (mCurrentPlaySessionId != timerSessionId) { dispose(); return; }
                if (null == currentHost) {
                    return;
                }

                // Playback starts once the device reports logon status 1, or at once when a cloud
                // file name is known, because cloud playback does not need the device online.
                if (TDEasySDK.getInstance().getEasyDevice(currentHost.getStrId()).getDeviceLogonStatus() == 1
                        || cloudVod != null && !TextUtils.isEmpty(cloudVod.getFileName())) {
                    startAlarmPlay();
                    dispose();
                }
            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onComplete() {

                if (mView == null) {
                    return;
                }

                mView.updateState(mView.getCurSelectedImageView(), 3, BCLStringUtils.getString(com.ixmedex.R.string.am_device_videoplay_player_unline));
                // Reaching here means all 10 checks failed, so status 4 is kept together with the
                // offline text.
                videoPlayStatus = 4;
                mView.setStreamView(stream, false);
            }
        };

        // This ticks once a second starting after one second, and takeWhile lets ticks 0 to 9
        // through, so there are at most 10 checks over about 10 seconds. onComplete runs only if
        // no check started playback, because dispose() cuts the stream before it can complete.
        disposable = Observable.interval(1, 1, TimeUnit.SECONDS).
                takeWhile(aLong -> aLong < 10).
                observeOn(AndroidSchedulers.mainThread()).
                subscribeWith(observer);
    }

}
