package com.ixmedex.alarmdetail.presenter;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import com.ixmedex.R;
import com.ixmedex.alarmdetail.contract.AMAlarmDetailContract;
import com.blankj.utilcode.util.FileUtils;
import com.bumptech.glide.Glide;
import com.mobile.basesdk.bean.CGICommonEnableBean;
import com.mobile.basesdk.bean.Client_DVR_TIME;
import com.mobile.basesdk.bean.TDEnumeration;
import com.mobile.basesdk.callback.TDDataSDKLisenter;
import com.mobile.basesdk.callback.TDSDKListener;
import com.mobile.basesdk.config.TDConstants;
import com.mobile.commonlibrary.business.alarmModule.bean.Alarm;
import com.mobile.commonlibrary.common.common.AppMacro;
import com.mobile.commonlibrary.common.utils.AlbumDownloadUtil;
import com.mobile.commonlibrary.common.utils.DateTimeUtil;
import com.mobile.easysdk.sdk.TDEasyDevice;
import com.mobile.easysdk.sdk.TDEasySDK;
import com.mobile.opensdk.bean.TDDevConnInfo;
import com.mobile.tddatasdk.bean.Channel;
import com.mobile.tddatasdk.bean.Host;
import com.mobile.tddatasdk.sdk.TDDataSDK;
import com.dranonix.bclloglibrary.core.BCLLog;
import com.dranonix.bclstring.BCLStringUtils;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.greenrobot.eventbus.EventBus;

/**
 * Presenter for the alarm detail screen. It resolves the alarm's host and device, registers
 * broadcast receivers, fills the view and runs the read-mark and picture-save actions.
 */
public class AMAlarmDetailPresenter implements AMAlarmDetailContract.AMAlarmDetailPresenter {

    private AMAlarmDetailContract.AMAlarmDetailView mView;

    /**
     * 当前上下文
     */
    private Context context;

    /**
     * 当前告警
     */
    private Alarm alarm;

    /**
     * Handles picture-update broadcasts by passing the alarm carried in the intent to reflashPic.
     */
    private class AlarmPicBroadcast extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {

            String action = intent.getAction();

            // An intent can arrive without an action, so it is ignored instead of calling equals
            // on null.
            if (action == null) {
                return;
            }

            if (action.equals("dranonix.intent.action.UPDATE_ALARM_PIC")) {
                Alarm alarm = (Alarm) intent.getSerializableExtra("alarm");

                reflashPic(alarm);
            }
        }
    }

    @Override
    public void onMarkRead(final String strAlarmId) {
        if (strAlarmId == null || "".equals(strAlarmId)) {
            return;
        }

        if (alarm == null) {
            return;
        }

        // Ali devices use their own sign-read call, which reports a string error; other devices
        // report an int error number.
        if (alarm.isAliDevice()) {
            TDDataSDK.getInstance().signAliAlarmsAsReaded(strAlarmId, new TDDataSDKLisenter.AliClientListener() {
                @Override
                public void onSuccess() {
                    // Posting on EventBus only, without touching mView, so no view-attached check
                    // is needed here.
                    EventBus.getDefault().post(alarm);
                }

                @Override
                public void onFailed(String lastError) {
                    if (!isViewAttach()) {
                        return;
                    }

                    mView.showToast(BCLStringUtils.getString(R.string.am_device_alarm_signread_fail));
                }
            });
        } else {
            TDDataSDK.getInstance().signAlarmsAsReaded(strAlarmId, new TDDataSDKLisenter.signReadListener() {
                @Override
                public void onSuccess(int iErrno) {
                    if (!isViewAttach()) {
                        return;
                    }

                    EventBus.getDefault().post(alarm);
                }

                @Override
                public void onFailed(int iErrno) {
                    if (!isViewAttach()) {
                        return;
                    }

                    mView.showToast(BCLStringUtils.getString(R.string.am_device_alarm_signread_fail));
                }
            });
        }
    }

    @Override
    public Host getHostInfoById(String strHostId) {
        return TDDataSDK.getInstance().getHostById(strHostId);
    }

    private int fromType;
    private Host alarmHost;
    private TDEasyDevice tdEasyDevice;
    private boolean isFirst;
    private List<Channel> channelinfo;

    /**
     * From values 1, 3 and 5 carry an Alarm object; 2 and 4 look the alarm up by event id, iot id
     * and time.
     */
    @Override
    public void loadAlarmInfo(int from, final Alarm alarm, String eventId, String iotId, long eventTime) {
        if (mView == null) {
            BCLLog.e("mView == null");
            return;
        }

        // Registered before any early return, so the picture receiver exists even when the alarm
        // or host is missing.
        registDevAlarmStatusBroadcast();

        fromType = from;
        // A first load may pre-download the alarm picture in initAlarmDataFromList; onNewIntent
        // clears this flag so later loads never do.
        isFirst = true;

        if ((from == 1) || (from == 3) || (from == 5)) {
            if (alarm == null) {
                return;
            }

            this.alarm = alarm;

            alarmHost = getHostInfoById(alarm.getStrHostId());
            if (alarmHost == null) {
                mView.showToast(BCLStringUtils.getString(R.string.am_setting_login_device_not_exist_tip));
                return;
            }

            tdEasyDevice = TDEasySDK.getInstance().getEasyDevice(alarm.getStrHostId());
            if (tdEasyDevice == null) {

                // Only from 3 reaches this branch. It creates an ALI device, while 1 and 5 pick
                // P2P or P2PPRO from the host's connection type.
                if (from != 1 && from != 5) {
                    tdEasyDevice = TDEasySDK.getInstance().createEasyDevice(alarm.getStrHostId(), TDEnumeration.ConnType.ALI.getValue(), TDDevConnInfo.getAliDeviceInfo());
                } else {
                    if (alarmHost.getiConnType() == TDEnumeration.ConnType.P2P.getValue()) {
                        tdEasyDevice = TDEasySDK.getInstance().createEasyDevice(alarm.getStrHostId(), TDEnumeration.ConnType.P2P.getValue(), TDDevConnInfo.getP2PDeviceInfo("", alarm.getStrHostId(), alarmHost.getUsername(), alarmHost.getPassword()));
                    } else {
                        tdEasyDevice = TDEasySDK.getInstance().createEasyDevice(alarm.getStrHostId(), TDEnumeration.ConnType.P2PPRO.getValue(), TDDevConnInfo.getAliDeviceInfo());
                    }
                }

                // When the device has just been created, this method does not call
                // initAlarmDataFromList for from 1 or 5; only the from 3 block below does.
                registDevStatusBroadcast();
            } else {
                // Status 1 and not-activated give no warning. Any other status shows an offline
                // toast, but loading continues.
                if ((tdEasyDevice.getDeviceLogonStatus() != 1) && (tdEasyDevice.getDeviceLogonStatus() != TDConstants.TDDeviceLogonStatus.TDDeviceNotActivation.getValue())) {
                    mView.showToast(BCLStringUtils.getString(R.string.am_device_had_offline));
                }

                // From 3 is skipped here because the block below initializes after it has fetched
                // the event time.
                if (from != 3) {
                    initAlarmDataFromList(alarm);
                }
            }

            if (from == 3) {
                mView.showMyProgressDialog();
                // 远程告警：获取告警详情，解析事件时间
                Observable.create(new ObservableOnSubscribe<String>() {
                    @Override
                    public void subscribe(final ObservableEmitter<String> emitter) throws Exception {
                        // Every callback emits exactly one value and then completes. A failure
                        // emits "", so onNext still initializes the view and onComplete hides the
                        // dialog. getmExtParamBean() must be non-null here.
                        TDDataSDK.getInstance().getAliAlarmInfoByAlarmId(alarm.getChannelId(), Collections.singletonList(alarm.getmExtParamBean().getEventId()), new TDDataSDKLisenter.ListenerEx() {
                            @Override
                            public void onFailed(int i, String s) {
                                emitter.onNext("");
                                emitter.onComplete();
                            }

                            @Override
                            public void onSuccess(String s) {
                                emitter.onNext(s);
                                emitter.onComplete();
                            }

                            @Override
                            public void onFailed(int lastError) {
                                emitter.onNext("");
                                emitter.onComplete();
                            }
                        });
                    }
                }).observeOn(AndroidSchedulers.mainThread())
                        .subscribeOn(Schedulers.computation())
                        .subscribe(new Observer<String>() {
                            @Override
                            public void onSubscribe(Disposable d) {

                            }

                            @Override
                            public void onNext(String s) {
                                if (!isViewAttach()) {
                                    return;
                                }

                                if (!TextUtils.isEmpty(s)) {
                                    analysisAlarmEventTime(s);
                                }

                                initAlarmDataFromList(alarm);
                            }

                            @Override
                            public void onError(Throwable e) {

                            }

                            @Override
                            public void onComplete() {
                                if (!isViewAttach()) {
                                    return;
                                }

                                mView.hiddenProgressDialog();
                            }
                        });
            }
        } else if ((from == 2) || (from == 4)) {
            // This returns only when iotId is empty and from is 4. The second alternative needs a
            // non-empty iotId, so it can never combine with the isEmpty test. For example, from 2
            // with an empty iotId still proceeds.
            if ((from == 4 || !TextUtils.isEmpty(iotId) && eventTime != 0L) && TextUtils.isEmpty(iotId)) {
                BCLLog.e("TextUtils.isEmpty(iotId)");
                return;
            }

            // Uses the values last set by setAliJpushAlarmTime; the fields are 0 if it was never
            // called.
            getAlarmInfo(eventId, iotId, eventTime, beforeAlarm, afterAlarm);
        }
    }

    /**
     * Queries the channel's enable state only for a device that is logged on (status 1) and not in
     * the work states excluded below. Otherwise the view keeps its current editable state.
     */
    @Override
    public void getAlarmStateIsClickable(int chNum) {

        if (mView == null) {
            return;
        }

        if (tdEasyDevice == null) {
            return;
        }

        if (tdEasyDevice.getDeviceLogonStatus() != 1) {
            return;
        }

        if ((tdEasyDevice.getSoftShutdownEnable() || tdEasyDevice.getSoftPowerOnEnable()) && tdEasyDevice.getDeviceWorkState() == 2) {
            return;
        }

        if (tdEasyDevice.getDeviceWorkState() == 1) {
            return;
        }

        mView.showMyProgressDialog();
        tdEasyDevice.getEnableIsEditable(chNum, 73845, new TDSDKListener.TDGetCommonEnableCallBack() {
            @Override
            public void onSuccess(CGICommonEnableBean enableBean) {
                if (mView == null) {
                    return;
                }

                mView.hiddenProgressDialog();
                if (enableBean == null) {
                    return;
                }

                int type = enableBean.getValue();
                // Bit 0 set means not editable. For example, value 3 gives false and value 2 gives
                // true.
                boolean isClickable = (type & 1) == 0;

                mView.setAlarmStateEditable(isClickable);
            }

            @Override
            public void onError(int errorNum) {
                if (mView == null) {
                    return;
                }

                mView.hiddenProgressDialog();

                // If the query fails, the alarm state is left editable.
                mView.setAlarmStateEditable(true);
            }
        });
    }

    private void initAlarmDataFromList(final Alarm alarm) {
        if (mView == null) {
            return;
        }

        if (alarm == null) {
            BCLLog.e("alarm == null");
            return;
        }

        if (isFirst) {
            // Pre-downloads when the type id is not 8, or for a non-Ali P2P Pro device of any
            // type. It only does so when the local file is missing.
            if ((!alarm.isAliDevice() && alarm.isP2PProDevice()) || ((alarm.getiAlarmTypeId() != 8))) {
                if (!isHavePic(alarm)) {
                    downloadImage(alarm, false);
                }
            }
        }

        mView.initData(alarm);

        // Some alarm types query their own enable setting. All others need the host's channel list
        // before the identify-ability query, and are skipped when the host is unknown.
        if (alarm.getiAlarmTypeId() == 5) {
            getP2pPortAlarmEnable();
        } else if (alarm.getiAlarmTypeId() == 16) {
            //哭声
            getCryDetectionAlarm();
        } else if (alarm.getiAlarmTypeId() == 17) {
            //宠物看护
            getPetDetectionAlarm();
        } else if (alarm.getiAlarmTypeId() == 18) {
            //区域防护-越界侦测
            getFenceDetectionAlarm();
        } else if (alarm.getiAlarmTypeId() == 19) {
            //人脸识别
            getFaceRecognitionAlarm();
        } else {
            if (alarmHost != null) {
                channelinfo = alarmHost.getChannels();
                getInentifyAlarmAbility();
            }
        }
    }

    /**
     * 判断告警是否有图片 没有的话要提前下载
     */

    private boolean isHavePic(Alarm alarm) {
        if (alarm == null) {
            return false;
        }

        String localPath;
        // Face alarms (type 19) prefer the large image from their face info and fall back to the
        // plain image path.
        if (alarm.getiAlarmTypeId() == 19) {
            if (alarm.getFaceAlarmInfo() != null) {
                localPath = alarm.getFaceAlarmInfo().getBigStrImg();
            } else {
                localPath = alarm.getStrImage();
            }
        } else {
            localPath = alarm.getStrImage();
        }

        //本地图片存在
        return FileUtils.isFileExists(localPath);
    }

    /**
     * Reuses the load flow for a new intent with three differences: no pre-download, no second
     * picture receiver, and from 1 or 5 always creates a P2P device. mView must be attached,
     * because it is used without a check.
     */
    @Override
    public void onNewIntent(int from, Alarm alarm, String eventId, String iotid, long eventTime) {
        mView.clearDownPicView();

        fromType = from;
        isFirst = false;

        if ((from == 1) || (from == 3) || (from == 5)) {
            if (alarm == null) {
                return;
            }

            this.alarm = alarm;

            alarmHost = getHostInfoById(alarm.getStrHostId());
            if (alarmHost == null) {
                mView.showToast(BCLStringUtils.getString(R.string.am_setting_login_device_not_exist_tip));
                return;
            }

            tdEasyDevice = TDEasySDK.getInstance().getEasyDevice(alarm.getStrHostId());
            if (tdEasyDevice == null) {

                if (from != 1 && from != 5) {
                    tdEasyDevice = TDEasySDK.getInstance().createEasyDevice(alarm.getStrHostId(), TDEnumeration.ConnType.ALI.getValue(), TDDevConnInfo.getAliDeviceInfo());
                } else {
                    tdEasyDevice = TDEasySDK.getInstance().createEasyDevice(alarm.getStrHostId(), TDEnumeration.ConnType.P2P.getValue(), TDDevConnInfo.getP2PDeviceInfo("", alarm.getStrHostId(), alarmHost.getUsername(), alarmHost.getPassword()));
                }

                registDevStatusBroadcast();
            } else {
                initAlarmDataFromList(alarm);
            }
        } else if ((from == 2) || (from == 4)) {
            if ((from == 4 || !TextUtils.isEmpty(iotid) && eventTime != 0L) && TextUtils.isEmpty(iotid)) {
                BCLLog.e("TextUtils.isEmpty(iotId)");
                return;
            }

            getAlarmInfo(eventId, iotid, eventTime, beforeAlarm, afterAlarm);
        }
    }

    public boolean isFirst() {
        return isFirst;
    }

    private int beforeAlarm;
    private int afterAlarm;
    private int alarmTypeId;

    @Override
    public void setAliJpushAlarmTime(int before_alarm, int after_alarm, int alarm_type_id) {
        this.beforeAlarm = before_alarm;
        this.afterAlarm = after_alarm;
        this.alarmTypeId = alarm_type_id;
    }

    private AlarmPicBroadcast alarmPicBroadcast;

    /**
     * 注册告警图片更新的广播接收器
     */
    private void registDevAlarmStatusBroadcast() {
        if (context == null) {
            BCLLog.e("context == null");
            return;
        }

        // A new receiver is created and registered on every call.
        alarmPicBroadcast = new AlarmPicBroadcast();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("dranonix.intent.action.UPDATE_ALARM_PIC");
        // RECEIVER_NOT_EXPORTED, which exists from API 33, limits delivery to broadcasts sent by
        // this app.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            context.registerReceiver(alarmPicBroadcast, intentFilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            context.registerReceiver(alarmPicBroadcast, intentFilter);
        }
    }

    private DeviceStatusBroadcast deviceStatusBroadcast;

    private void registDevStatusBroadcast() {
        if (context == null) {
            BCLLog.e("context == null");
            return;
        }

        // Unlike the picture receiver, one instance is kept and registered again on each call.
        if (deviceStatusBroadcast == null) {
            deviceStatusBroadcast = new DeviceStatusBroadcast();
        }
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("dranonix.intent.action.DEVICE_MESSAGE");

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            context.registerReceiver(deviceStatusBroadcast, intentFilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            context.registerReceiver(deviceStatusBroadcast, intentFilter);
        }
    }

    private void reflashPic(Alarm mRepAlarm) {
        if (mView == null) {
            BCLLog.e("mView == null");
            return;
        }

        // If either alarm or the new image path is missing, the progress indicator stops and the
        // missing-picture text is shown.
        if ((mRepAlarm == null || alarm == null) || ((mRepAlarm.getStrImage() == null) || ("".equals(mRepAlarm.getStrImage())))) {
            mView.showProgress(false);

            mView.initData(mRepAlarm);
            mView.setDownPicErrorTxt(BCLStringUtils.getString(R.string.am_device_alarm_pic_not_exists));
            return;
        }

        // Broadcasts for other alarms are ignored; only the one currently shown is refreshed.
        if ((alarm.getStrId().equals(mRepAlarm.getStrId()))) {
            mView.showProgress(false);

            mRepAlarm.setStrImage(mRepAlarm.getStrImage());
            mView.setDownPicErrorTxt("");
            mView.initData(mRepAlarm);
        }
    }

    @Override
    public void onClickDownAlarmPicture() {
        if (alarm == null) {
            return;
        }

        // Looks the device up again instead of using tdEasyDevice, so a device created later is
        // still found.
        TDEasyDevice device = TDEasySDK.getInstance().getEasyDevice(alarm.getStrHostId());
        if (device == null) {
            mView.showToast(BCLStringUtils.getString(R.string.am_setting_login_device_not_exist_tip));
            return;
        }

        if ((alarm != null) && (device.getDeviceLogonStatus() != 1)) {
            mView.showToast(BCLStringUtils.getString(R.string.am_device_had_offline));
            return;
        }

        mView.setDownPicErrorTxt("");

        if (alarm != null) {
            clickMore();
        }

        if (!isHavePic(alarm)) {
            downloadImage(alarm, false);
        }
    }

    @Override
    public void onClickSavePicToAlbum() {
        if (mView == null) {
            return;
        }

        if (context == null) {
            return;
        }

        if (alarm == null) {
            BCLLog.e("alarm == null");
            return;
        }

        // The time is captured once, before the background task, so the record name and the
        // record's start and end times agree.
        Client_DVR_TIME downTime = getCurrentTime();

        final String filePath = alarm.getStrImage();

        // The name has the form host-channel(h:m:s), using the captured time.
        String mRecordName = getHostName() + "-" + getChannelName() + "(" + DateTimeUtil.intFormat(downTime.hour) + ":" + DateTimeUtil.intFormat(downTime.minute) + ":" + DateTimeUtil.intFormat(downTime.second) + ")";

        if (!com.mobile.commonlibrary.common.utils.FileUtils.isFileExists(filePath)) {
            mView.showToast(BCLStringUtils.getString(R.string.am_device_alarm_pic_not_exists));
            return;
        }

        // Created lazily as a single thread, so saves run one at a time in the order they were
        // clicked.
        if (cachedThreadPool == null) {
            cachedThreadPool = Executors.newSingleThreadExecutor();
        }

        cachedThreadPool.execute(() -> {
            try {
                if (context == null) {
                    BCLLog.e("context == null");
                    return;
                }

                // For example, id "42" at millis 1000 gives IMAGE_PATH + "421000-a.jpg"; the
                // timestamp keeps repeated saves from overwriting each other.
                String path = AppMacro.IMAGE_PATH + alarm.getStrId() + System.currentTimeMillis() + "-a.jpg";
                //先复制到本地文件
                File mDstFile = new File(path);
                // Integer.MIN_VALUE is Glide's original-size marker. get() blocks, which is why
                // this runs on the executor and not the main thread.
                com.mobile.commonlibrary.common.utils.FileUtils.copyFile(Glide.with(context).load(filePath).downloadOnly(Integer.MIN_VALUE, Integer.MIN_VALUE).get(), mDstFile);
                //再加入到相册和录像文件记录数据库中
                int size = com.mobile.commonlibrary.common.utils.FileUtils.getFileSize(filePath);

                String channelId = getChannelId();
                // A null channel id stops before the record and album entries are added, but the
                // copy already exists.
                if (channelId == null) {
                    return;
                }

                TDDataSDK.getInstance().addRecordFile(mRecordName, path, downTime, downTime, size, channelId, 1, filePath);

                String albumName = getHostName() + "-" + getChannelName() + "-" + System.currentTimeMillis();
                savePictureAlbum(filePath, albumName, BCLStringUtils.getString(R.string.cl_save_album_picture));
                //通知系统重新扫描文件
                if (context != null) {
                    Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                    Uri uri = Uri.fromFile(new File(filePath));
                    intent.setData(uri);
                    context.sendBroadcast(intent);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
    }

    /**
     * Prefers the current host caption and falls back to the caption stored in the alarm when the
     * host is gone.
     */
    public String getHostName() {
        if (alarm == null) {
            BCLLog.e("alarm == null");
            return "";
        }

        Host device = getHostInfoById(alarm.getStrHostId());
        return device != null ? device.getStrCaption() : alarm.getHostCaption();
    }

    public String getChannelName() {
        if (alarm == null) {
            BCLLog.e("alarm == null");
            return "";
        }

        Host host = getHostInfoById(alarm.getStrHostId());
        if ((host == null) || (host.getChannels() == null)) {
            return "";
        }

        Channel tempCh = null;
        // Matches by channel number; null entries are skipped, and the alarm's own caption is used
        // when none match.
        for (Channel ch : host.getChannels()) {
            if (ch != null) {
                if (ch.getiNum() == alarm.getiChannelNum()) {
                    tempCh = ch;
                    break;
                }
            }
        }

        if (tempCh == null) {
            return alarm.getChannelCaption();
        }

        return tempCh.getStrCaption();
    }

    @Override
    public void savePictureAlbum(String filePath, String fileName, String pictureDirName) {
        AlbumDownloadUtil.getInstance().savePictureAlbum(context, filePath, fileName, pictureDirName);
    }

    @Override
    public boolean checkIsDeviceOnline(String deviceId) {
        // An empty device id counts as online.
        if (TextUtils.isEmpty(deviceId)) {
            return true;
        }

        TDEasyDevice easyDevice = TDEasySDK.getInstance().getEasyDevice(deviceId);
        // Only logon status 1 counts as online; a missing device counts as offline.
        return easyDevice != null && (easyDevice.getDeviceLogonStatus() == 1);
    }

    private ExecutorService cachedThreadPool;
}
