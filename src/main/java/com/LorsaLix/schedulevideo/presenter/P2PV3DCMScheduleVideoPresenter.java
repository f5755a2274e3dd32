/*
 * Reads and saves a device channel's timed-recording schedule through the easy SDK and reports
 * each result to the attached view as a progress dialog, a toast and a success or failure view
 * call. getEasyDevice must run first with a non-empty uid: without a device, getRecordModeInfo and
 * onClickSaveRecordTime both show a "cannot set" toast and stop. A save fills in fixed fields on
 * the caller's schedule, then writes either one channel or every channel of the host in parallel
 * through RxJava, each write followed by a normal-record state call whose flag comes from
 * isOpenRecordTime. SDK callbacks check mView when they arrive, since onDetach clears it and the
 * device while a request may still be pending. timeChange, isAllDayRecord and getTimeDif are plain
 * calculations that read no fields.
 */
package com.LorsaLix.schedulevideo.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.LorsaLix.R;
import com.LorsaLix.schedulevideo.contract.P2PV3DCMScheduleVideoContract;
import com.blankj.utilcode.util.ToastUtils;
import com.mobile.basesdk.bean.RecRule;
import com.mobile.basesdk.bean.ServerTimeRecordEnable;
import com.mobile.basesdk.bean.TaskSchedule;
import com.mobile.basesdk.callback.TDSDKListener;
import com.mobile.basesdk.config.Enum.SubConnType;
import com.mobile.easysdk.sdk.TDEasyDevice;
import com.mobile.easysdk.sdk.TDEasySDK;
import com.mobile.tddatasdk.bean.Channel;
import com.mobile.tddatasdk.bean.Host;
import com.dranonix.bclloglibrary.core.BCLLog;
import com.dranonix.bclstring.BCLStringUtils;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.Calendar;
import java.util.List;

public class P2PV3DCMScheduleVideoPresenter implements P2PV3DCMScheduleVideoContract.AMAlarmArmedTimePresenter {
    /**
     * Written into the schedule's type field on every save.
     */
    private static final int SATRT_MUST_LESS_THEN_END = 1;
    private Context mContext;
    private P2PV3DCMScheduleVideoContract.DCMScheduleVideoView mView;
    /**
     * Set only by getEasyDevice and cleared by onDetach; SDK callbacks read this field again when
     * they arrive, so one that arrives after onDetach sees null.
     */
    private TDEasyDevice tdEasyDevice;

    public P2PV3DCMScheduleVideoPresenter(Context context, P2PV3DCMScheduleVideoContract.DCMScheduleVideoView view) {
        this.mContext = context;
        this.mView = view;
    }

    @Override
    public void onDetach() {
        if (mView != null) {
            mView = null;
        }
        if (mContext != null) {
            mContext = null;
        }

        if (null != tdEasyDevice) {
            tdEasyDevice = null;
        }
    }

    @Override
    public boolean isViewAttach() {
        return mView != null;
    }

    /**
     * Turns an offset in seconds from today's midnight into a 24-hour "HH:mm" string, dropping the
     * seconds. Example: 3661 lands on 01:01:01 and gives "01:01"; 86400 + 60 rolls into the next
     * day and gives "00:01".
     */
    @Override
    public String timeChange(int timeDif) {
        String time;
        int hour, minute;
        Calendar todayCalendar;
        todayCalendar = Calendar.getInstance();

        todayCalendar.set(Calendar.HOUR_OF_DAY, 0);
        todayCalendar.set(Calendar.MINUTE, 0);
        todayCalendar.set(Calendar.SECOND, 0);

        // The current milliseconds are still in this value, but the division by 1000 below drops
        // them.
        long millis = todayCalendar.getTimeInMillis();
        // The offset is added in whole seconds to today's midnight, taking hours, minutes and
        // seconds as zero. Zero-padding then gives a fixed five-character string.
        todayCalendar.setTimeInMillis(((millis / 1000) + timeDif) * 1000L);
        hour = todayCalendar.get(Calendar.HOUR_OF_DAY);
        minute = todayCalendar.get(Calendar.MINUTE);

        String hourString = hour + "";
        String minuteString = minute + "";

        if (hour < 10) {
            hourString = "0" + hourString;
        }
        if (minute < 10) {
            minuteString = "0" + minuteString;
        }

        time = hourString + ":" + minuteString;

        return time;
    }

    @Override
    public void getEasyDevice(String uid) {
        if (!TextUtils.isEmpty(uid)) {
            tdEasyDevice = TDEasySDK.getInstance().getEasyDevice(uid);
        }
    }


    @Override
    public void onClickSaveRecordTime(Host host, int channelNb, int modeType, ServerTimeRecordEnable serverTimerRecordEnable) {
        if (null == mView) {
            BCLLog.e("mView == null");
            return;
        }

        // These early returns come before the progress dialog is shown, so they need no hide call.
        if (tdEasyDevice == null) {
            ToastUtils.showShort(BCLStringUtils.getString(R.string.p2pv3_dcm_device_detail_cannotset));
            return;
        }

        // A null schedule is only logged; the user sees no message.
        if (null == serverTimerRecordEnable) {
            BCLLog.e("smartAlarmEnable == null");
            return;
        }
        mView.showMyProgressDialog();
        // The schedule object passed in is changed in place: type, storage time and task enable
        // are overwritten before it is sent.
        serverTimerRecordEnable.setType(SATRT_MUST_LESS_THEN_END);
        serverTimerRecordEnable.setStorage_time(-1);
        // On an AP connection task_enable becomes 1 when checkTaskEnable finds at least one mode-1
        // rule that ends after it starts, and 2 otherwise; any other connection type, or a null
        // host, gets 0.
        if (null != host && host.getiSubConnType() == SubConnType.AP.getValue()) {
            if (0 < checkTaskEnable(serverTimerRecordEnable)) {
                serverTimerRecordEnable.setTask_enable(1);
            } else {
                serverTimerRecordEnable.setTask_enable(2);
            }
        } else {
            serverTimerRecordEnable.setTask_enable(0);
        }

        // A null host still had its fields set above; the dialog is hidden and the save fails
        // without any SDK call.
        if (null == host) {
            mView.hiddenProgressDialog();
            ToastUtils.showShort(BCLStringUtils.getString(R.string.p2pv3_dcm_device_remotesetting_save_failed));
            mView.setAllDayFailView();
            return;
        }

        // A host that isn't a gunball product is written on channelNb alone unless it is on an AP
        // connection with two or more channels; gunball products, and AP hosts with at least two
        // channels, are written on every channel. Example: a non-gunball AP host with 3 channels
        // gets all three written, while the same host on another connection type gets only
        // channelNb.
        List<Channel> channels = host.getChannels();
        if (!host.isGunballProduct() && (null == channels || channels.size() < 2 || host.getiSubConnType() != SubConnType.AP.getValue())) {
            saveRecordMode(channelNb, serverTimerRecordEnable);
        } else {
            saveGunBallRecordMode(host, serverTimerRecordEnable);
        }
    }

    /**
     * Writes the schedule to one channel and, when that succeeds, sets the channel's normal-record
     * state to the result of isOpenRecordTime; the view hears of success only after that state
     * call answers. A failed schedule write shows the failure message, a toast and the fail view.
     */
    private void saveRecordMode(int iNum, ServerTimeRecordEnable smartAlarmEnable) {
        if (tdEasyDevice == null || smartAlarmEnable == null) {
            return;
        }
        tdEasyDevice.saveRecordMode(iNum, smartAlarmEnable, new TDSDKListener.TDSaveRecordModeCallBack() {
            @Override
            public void onSuccess(int value) {
                // The state call needs the device; when the field has been cleared in the
                // meantime, that call is skipped.
                if (tdEasyDevice == null) {
                    if (null == mView) {
                        BCLLog.e("mView == null");
                        return;
                    }
                    mView.hiddenProgressDialog();
                    mView.setAllDaySuccessView();
                    ToastUtils.showShort(BCLStringUtils.getString(R.string.p2pv3_dcm_remote_setting_record_mode_timing_set_success));
                    return;
                }

                boolean openRecordTime = isOpenRecordTime(smartAlarmEnable);
                tdEasyDevice.setNormalRecordState(iNum, openRecordTime, new TDSDKListener.TDNormalRecordStateCallBack() {
                    @Override
                    public void onSuccess(boolean bEnable) {
                        if (null == mView) {
                            BCLLog.e("mView == null");
                            return;
                        }
                        mView.hiddenProgressDialog();
                        mView.setAllDaySuccessView();
                        ToastUtils.showShort(BCLStringUtils.getString(R.string.p2pv3_dcm_remote_setting_record_mode_timing_set_success));
                    }

                    @Override
                    public void onError(int error) {
                        if (null == mView) {
                            BCLLog.e("mView == null");
                            return;
                        }
                        mView.hiddenProgressDialog();
                        mView.setAllDaySuccessView();
                        ToastUtils.showShort(BCLStringUtils.getString(R.string.p2pv3_dcm_remote_setting_record_mode_timing_set_success));
                    }
                });
            }

            @Override
            public void onError(int error) {
                if (null == mView) {
                    BCLLog.e("mView == null");
                    return;
                }
                mView.hiddenProgressDialog();
                mView.showMessage(BCLStringUtils.getString(R.string.p2pv3_dcm_device_remotesetting_save_failed));
                ToastUtils.showShort(BCLStringUtils.getString(R.string.p2pv3_dcm_device_remotesetting_save_failed));
                mView.setAllDayFailView();
            }
        });
    }

    /**
     * Each channel becomes an Observable that emits no items and completes when its state call
     * answers, or fails when its schedule write fails. flatMap merges them, so doOnComplete runs
     * once, after every channel has completed, and doOnError runs on the first failure, which also
     * ends the merged stream. An empty channel list completes at once and reports success with
     * nothing written.
     */
    private void saveGunBallRecordMode(Host host, final ServerTimeRecordEnable smartAlarmEnable) {
        if (tdEasyDevice == null || smartAlarmEnable == null) {
            return;
        }

        if (null == host) {
            return;
        }

        Observable.fromIterable(host.getChannels()).flatMap(new Function<Channel, ObservableSource<?>>() {
            @Override
            public ObservableSource<?> apply(Channel channel) {
                return Observable.create(new ObservableOnSubscribe<Object>() {
                    @Override
                    public void subscribe(ObservableEmitter<Object> e) {
                        if (null == e) {
                            return;
                        }

                        // A null channel fails the whole save.
                        if (null == channel) {
                            e.onError(new Throwable());
                            return;
                        }

                        // Each channel's own number is used here, not the channelNb passed by the
                        // caller.
                        tdEasyDevice.saveRecordMode(channel.getiNum(), smartAlarmEnable, new TDSDKListener.TDSaveRecordModeCallBack() {
                            @Override
                            public void onSuccess(int value) {
                                if (tdEasyDevice == null) {
                                    e.onComplete();
                                    return;
                                }
                                boolean openRecordTime = isOpenRecordTime(smartAlarmEnable);
                                tdEasyDevice.setNormalRecordState(channel.getiNum(), openRecordTime, new TDSDKListener.TDNormalRecordStateCallBack() {
                                    @Override
                                    public void onSuccess(boolean bEnable) {
                                        e.onComplete();
                                    }

                                    @Override
                                    public void onError(int error) {
                                        e.onComplete();
                                    }
                                });
                            }

                            @Override
                            public void onError(int error) {
                                e.onError(new Throwable());
                            }
                        });
                    }
                });
            }
        }).subscribeOn(Schedulers.computation()).observeOn(AndroidSchedulers.mainThread()).doOnError(new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) {
                // Subscription starts on the computation scheduler, but results are observed on
                // the main thread, so this view code and the doOnComplete block run there.
                if (null == mView) {
                    BCLLog.e("mView == null");
                    return;
                }
                mView.hiddenProgressDialog();
                mView.showMessage(BCLStringUtils.getString(R.string.p2pv3_dcm_device_remotesetting_save_failed));
                ToastUtils.showShort(BCLStringUtils.getString(R.string.p2pv3_dcm_device_remotesetting_save_failed));
                mView.setAllDayFailView();
            }
        }).doOnComplete(new Action() {
            @Override
            public void run() {
                if (null == mView) {
                    BCLLog.e("mView == null");
                    return;
                }
                mView.hiddenProgressDialog();
                mView.setAllDaySuccessView();
                ToastUtils.showShort(BCLStringUtils.getString(R.string.p2pv3_dcm_remote_setting_record_mode_timing_set_success));
            }
        }).subscribe(new Consumer<Object>() {
            // No items are ever emitted, so this consumer has nothing to do; the error consumer
            // below keeps a failure from reaching RxJava's global error handler after doOnError
            // has already shown it.
            @Override
            public void accept(Object o) {
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) {
                BCLLog.e("saveGunBallRecordMode error");
            }
        });
    }

    /**
     * Returns true as soon as any rule of any day has a non-zero start or end time; null days and
     * null rules are skipped, and a null schedule or day list gives false. Example: if every rule
     * runs from 0 to 0, false is passed to setNormalRecordState.
     */
    private boolean isOpenRecordTime(ServerTimeRecordEnable serverTimerRecordEnable) {
        if (null == serverTimerRecordEnable) {
            BCLLog.e("serverTimerRecordEnable == null");
            return false;
        }
        TaskSchedule[] timeRecord = serverTimerRecordEnable.getTime_record();
        if (null == timeRecord) {
            BCLLog.e("timeRecord == null");
            return false;
        }

        for (int i = 0; i < timeRecord.length; i++) {
            TaskSchedule date = timeRecord[i];
            if (null == date) {
                continue;
            }
            RecRule[] recRules = date.getRec_rule();
            if (null == recRules) {
                continue;
            }
            for (int j = 0; j < recRules.length; j++) {
                RecRule rule = recRules[j];

                if (null == rule) {
                    continue;
                }

                if (rule.getStart_time() != 0 || rule.getEnd_time() != 0) {
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * Counts the rules that have mode 1 and end after they start, over entries 0 to 6; a missing
     * or null day counts nothing.
     */
    private int checkTaskEnable(ServerTimeRecordEnable servertimeRecordEnable) {
        int taskEnable = 0;
        if (null == servertimeRecordEnable) {
            BCLLog.e("servertimeRecordEnable == null");
            return taskEnable;
        }

        // Only the first seven entries are read; any entry past index 6 is ignored.
        int checkDateSize = 7;
        for (int i = 0; i < checkDateSize; i++) {
            RecRule[] recRules = null;
            if (servertimeRecordEnable.getTime_record() != null && i < servertimeRecordEnable.getTime_record().length
                    && servertimeRecordEnable.getTime_record()[i] != null) {
                recRules = servertimeRecordEnable.getTime_record()[i].getRec_rule();
            }
            if (null != recRules) {
                for (int j = 0; j < recRules.length; j++) {
                    if (null == recRules[j]) {
                        continue;
                    }
                    // Example: a mode-1 rule from 0 to 3600 counts; a rule from 3600 to 3600, or
                    // one with another mode, does not.
                    if (recRules[j].getEnd_time() > recRules[j].getStart_time() && recRules[j].getMode() == 1) {
                        taskEnable++;
                    }
                }
            }

        }
        return taskEnable;
    }

    /**
     * Returns true only when exactly seven days each cover the whole day with their first four
     * rules; a day with fewer than four rules never counts. The four lengths from getTimeDif are
     * summed, and the sum plus the number of segments minus one must equal 1439. Example: one
     * segment from 0 to 86340 gives 1439; two segments, 0 to 43140 and 43200 to 86340, give 719 +
     * 719 = 1438, and adding 1 gives 1439.
     */
    public boolean isAllDayRecord(ServerTimeRecordEnable serverTimerRecordEnable) {
        int count = 0;

        if (null == serverTimerRecordEnable) {
            BCLLog.e("serverTimerRecordEnable == null");
            return false;
        }
        TaskSchedule[] timeRecord = serverTimerRecordEnable.getTime_record();
        if (null == timeRecord) {
            BCLLog.e("time_record == null");
            return false;
        }

        for (int i = 0; i < timeRecord.length; i++) {
            TaskSchedule date = timeRecord[i];
            if (null == date) {
                continue;
            }
            RecRule[] recRules = date.getRec_rule();
            if (null == recRules || recRules.length < 4) {
                continue;
            }

            int timeDif0 = getTimeDif(recRules[0].getStart_time(), recRules[0].getEnd_time());
            int timeDif1 = getTimeDif(recRules[1].getStart_time(), recRules[1].getEnd_time());
            int timeDif2 = getTimeDif(recRules[2].getStart_time(), recRules[2].getEnd_time());
            int timeDif3 = getTimeDif(recRules[3].getStart_time(), recRules[3].getEnd_time());

            // recLength counts only mode-1 rules with a non-zero length, while the lengths of the
            // other rules still go into the sum below.
            int recLength = 0;
            if (recRules[0].getMode() == 1 && timeDif0 != 0) {
                recLength++;
            }
            if (recRules[1].getMode() == 1 && timeDif1 != 0) {
                recLength++;
            }
            if (recRules[2].getMode() == 1 && timeDif2 != 0) {
                recLength++;
            }
            if (recRules[3].getMode() == 1 && timeDif3 != 0) {
                recLength++;
            }

            // each gap between consecutive segments accounts for one minute of the day
            int sumTimeDif = timeDif0 + timeDif1 + timeDif2 + timeDif3;
            if (recLength == 1 && sumTimeDif == 24 * 60 - 1) {
                count++;
            } else if (recLength == 2 && sumTimeDif + 1 == 24 * 60 - 1) {
                count++;
            } else if (recLength == 3 && sumTimeDif + 2 == 24 * 60 - 1) {
                count++;
            } else if (recLength == 4 && sumTimeDif + 3 == 24 * 60 - 1) {
                count++;
            }
        }

        if (count == 7) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Shows the progress dialog and asks the SDK for the channel's schedule; a null result is
     * reported as an error just like a failed call, and in both cases the dialog is hidden first.
     */
    @Override
    public void getRecordModeInfo(int channelNb) {
        if (null == mView) {
            BCLLog.e("mView == null");
            return;
        }

        if (tdEasyDevice == null) {
            ToastUtils.showShort(BCLStringUtils.getString(R.string.p2pv3_dcm_device_detail_cannotset));
            return;
        }
        mView.showMyProgressDialog();

        tdEasyDevice.getRecordModeInfo(channelNb, new TDSDKListener.TDGetRecordModeInfoCallBack() {
            @Override
            public void onSuccess(ServerTimeRecordEnable serverTimerRecordEnable) {
                if (null == mView) {
                    BCLLog.e("mView == null");
                    return;
                }

                mView.hiddenProgressDialog();
                if (null == serverTimerRecordEnable) {
                    mView.recordModeInfoError();
                    return;
                }
                mView.recordModeInfoSuccess(serverTimerRecordEnable);
            }

            @Override
            public void onError(int error) {
                if (null == mView) {
                    BCLLog.e("mView == null");
                    return;
                }
                mView.hiddenProgressDialog();
                mView.recordModeInfoError();
            }
        });

    }

    /**
     * Takes end minus start and divides by 60 with truncation toward zero: 0 and 86340 give 1439,
     * 0 and 119 give 1, and an end before the start gives a negative result.
     */
    public int getTimeDif(int st, int et) {
        int temp;

        temp = et - st;
        temp = temp / 60;

        return temp;
    }

}
