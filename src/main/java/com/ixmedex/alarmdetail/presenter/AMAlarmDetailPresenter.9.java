package com.ixmedex.alarmdetail.presenter;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.ixmedex.R;
import com.ixmedex.alarmdetail.contract.AMAlarmDetailContract;
import com.blankj.utilcode.util.FileUtils;
import com.blankj.utilcode.util.TimeUtils;
import com.bumptech.glide.Glide;
import com.mobile.basesdk.bean.CGIFaceRecognitionCapBean;
import com.mobile.basesdk.bean.TDEnumeration;
import com.mobile.basesdk.callback.TDDataSDKLisenter;
import com.mobile.basesdk.callback.TDSDKListener;
import com.mobile.basesdk.config.Enum.DevType;
import com.mobile.basesdk.config.TDConstants;
import com.mobile.commonlibrary.business.alarmModule.bean.Alarm;
import com.mobile.commonlibrary.common.bean.TimeZoneDayLightBean;
import com.mobile.commonlibrary.common.common.AppMacro;
import com.mobile.commonlibrary.common.utils.TimeZomeUtil;
import com.mobile.easysdk.sdk.TDEasyDevice;
import com.mobile.easysdk.sdk.TDEasySDK;
import com.mobile.tddatasdk.bean.AlarmEnable;
import com.mobile.tddatasdk.bean.Channel;
import com.mobile.tddatasdk.bean.Host;
import com.mobile.tddatasdk.sdk.TDDataSDK;
import com.dranonix.bclloglibrary.core.BCLLog;
import com.dranonix.bclstring.BCLStringUtils;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.ObservableSource;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.BiFunction;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import j$.util.DesugarTimeZone;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;

import static com.bumptech.glide.request.target.Target.SIZE_ORIGINAL;

public class AMAlarmDetailPresenter implements AMAlarmDetailContract.AMAlarmDetailPresenter {
    private AMAlarmDetailContract.AMAlarmDetailView mView;
    private Alarm alarm;
    private Host alarmHost;
    private TDEasyDevice tdEasyDevice;
    private int fromType;
    private AlarmEnable alarmEnable;
    private DeviceStatusBroadcast deviceStatusBroadcast;
    private Context context;
    private Disposable disposable;
    private CGIFaceRecognitionCapBean faceRecognitionCapBean;
    /**
     * @Purpose: 设置人脸抓拍告警
     */
    @Override
    public void setFaceRecognitionAlarmState(boolean enable, int channelNum) {
        if (!isViewAttach()) return;
        if (tdEasyDevice == null) {
            mView.showToast(BCLStringUtils.getString(R.string.am_cannot_set));
            return;
        }
        // The device call needs the capability bean that was read earlier. Without it the request
        // is dropped.
        if (faceRecognitionCapBean == null) {
            BCLLog.e("carDetection == null");
            return;
        }
        // The cached bean is changed before the request. It is replaced below only by the bean the
        // device returns on success.
        faceRecognitionCapBean.setEnabled(enable);
        mView.showMyProgressDialog();
        tdEasyDevice.setFaceRecognitionAlarmState(faceRecognitionCapBean, channelNum, new TDSDKListener.TDFaceRecognitionAlarmStateCallBack() {
            @Override
            public void onSuccess(CGIFaceRecognitionCapBean faceRecognitionBean) {
                if (!isViewAttach()) return;
                mView.hiddenProgressDialog();
                faceRecognitionCapBean = faceRecognitionBean;
                mView.setAlarmEnableStateImg(enable);
            }

            @Override
            public void onError(int errorCode) {
                if (!isViewAttach()) return;
                BCLLog.d("errorCode = " + errorCode);
                mView.hiddenProgressDialog();
                mView.showToast(BCLStringUtils.getString(R.string.am_alarm_set_face_recognition_failed));
            }
        });
    }

    private void changeAlarmEnableByType(final int alarmType, int zipChannelNum, final int enable) {
        // Video-loss alarms (type 2) are rejected before any request is sent.
        if (alarmType == 2 && alarmHost.getiDevTypeId() == DevType.IpCamera.getValue()) {//ipc目前不支持视频丢失告警
            mView.showToast(BCLStringUtils.getString(R.string.am_device_not_support));
            return;
        }
        // The device is fetched from the SDK by host id here, not taken from the tdEasyDevice
        // field.
        TDEasyDevice tdEasyDevice1 = TDEasySDK.getInstance().getEasyDevice(alarmHost.getStrId());
        mView.showMyProgressDialog();
        tdEasyDevice1.setP2PAlarmEnable(alarmType, zipChannelNum, enable, new TDSDKListener.TDSetP2PAlarmEnableCallBack() {
            @Override
            public void onSuccess(int controlResult) {
                if (!isViewAttach()) return;
                mView.hiddenProgressDialog();
            }
            @Override
            public void onError(int errorCode) {
                if (!isViewAttach()) return;
                mView.hiddenProgressDialog();
                if (errorCode == TDConstants.TDMessageCode.TD_SDK_DEVICE_NOT_ONLINE.getValue()) {
                    mView.showToast(BCLStringUtils.getString(R.string.am_device_had_offline));
                } else if (errorCode == -2) {
                    if (alarmType == 1) {
                        mView.showToast(BCLStringUtils.getString(R.string.am_remote_setting_alarm_configuation_dose_not_support_the_movealarm));
                    } else if (alarmType == 2) {
                        mView.showToast(BCLStringUtils.getString(R.string.am_remote_setting_alarm_configuation_dose_not_support_the_losealarm));
                    } else if (alarmType == 3) {
                        mView.showToast(BCLStringUtils.getString(R.string.am_remote_setting_alarm_configuation_dose_not_support_the_shelteralarm));
                    } else if (alarmType == 4) {
                        mView.showToast(BCLStringUtils.getString(R.string.am_remote_setting_alarm_configuation_dose_not_support_the_smartanalyzealarmfail));
                    }
                } else {
                    if (alarmType == 1) {
                        mView.showToast(BCLStringUtils.getString(R.string.am_remote_setting_alarm_configuation_setmovealarmfail) + "(" + errorCode + ")");
                    } else if (alarmType == 2) {
                        mView.showToast(BCLStringUtils.getString(R.string.am_remote_setting_alarm_configuation_setlosealarmfail) + "(" + errorCode + ")");
                    } else if (alarmType == 3) {
                        mView.showToast(BCLStringUtils.getString(R.string.am_remote_setting_alarm_configuation_setshelteralarmfai) + "(" + errorCode + ")");
                    } else if (alarmType == 4) {
                        mView.showToast(BCLStringUtils.getString(R.string.am_remote_setting_alarm_configuation_setsmartanalyzealarmfail) + "(" + errorCode + ")");
                    }
                }
                //switch failed
                setAlarmFailedView();
            }
        });
    }

    /**
     * 设置告警失败时的状态显示
     */
    private void setAlarmFailedView() {
        // Restores the switch image based on alarmEnable's type: type 0 shows enabled (1), any
        // other type shows disabled (0).
        if (alarmEnable == null) return;
        if (alarmEnable.getType() == 0) {
            alarmEnable.setEnable(1);
            mView.setAlarmEnableStateImg(true);
        } else {
            alarmEnable.setEnable(0);
            mView.setAlarmEnableStateImg(false);
        }
    }

    /**
     * 下载阿里云告警图片
     */
    private void downLoadAliAlarmPicFromDevice(Alarm finalAlarm, Host logonHost) {
        // All three are required because the time window and the device lookup depend on them.
        if (mView == null) {
            BCLLog.e("mView == null");
            return;
        }

        if (finalAlarm == null) {
            BCLLog.e("alarm == null");
            return;
        }

        if (logonHost == null) {
            BCLLog.e("logonHost == null");
            return;
        }
        //获取下载起始时间
        String beginTime = logonHost.getiConnType() == TDEnumeration.ConnType.ALI.getValue() ? finalAlarm.getEventTime() : finalAlarm.getDtTime();
        // Without a time no window can be built, so the image is cleared and the "not exists" text
        // is shown.
        if (TextUtils.isEmpty(beginTime)) {
            mView.showProgress(false);
            finalAlarm.setStrImage("");
            mView.showAlarmPic(finalAlarm.getStrImage());
            mView.setDownPicErrorTxt(BCLStringUtils.getString(R.string.am_device_alarm_pic_not_exists));
            return;
        }
        // If beginTime fails to parse, the calendar keeps the current time. It is used only to
        // pick the device time zone.
        Calendar calendar2 = Calendar.getInstance();
        if (!TextUtils.isEmpty(beginTime)) {
            SimpleDateFormat simpleDateFormat1
                    = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
            try {
                Date date1 = simpleDateFormat1.parse(beginTime);
                if (date1 != null) {
                    calendar2.setTime(date1);
                }
            } catch (ParseException e1) {
                e1.printStackTrace();
            }
        }

        //设备时区与手机默认时区的偏移量，没有设备时区信息时均为0
        int localDefaultTimeZoneOffsetVal = 0;
        int realTimeZoneOffsetVal = 0;
        TimeZoneDayLightBean realTimeZoneBean = TimeZomeUtil.getPlayBackTimeZone(logonHost.getStrId(), calendar2, true);
        if (realTimeZoneBean != null) {
            //1.获取设备时区的偏移量
            String realTimeZone = realTimeZoneBean.getTimeZone();
            realTimeZoneOffsetVal = DesugarTimeZone.getTimeZone(realTimeZone).getRawOffset();
            //2.获取手机默认时区
            TimeZone defaultTimeZone = TimeZone.getDefault();
            if (defaultTimeZone != null) {
                localDefaultTimeZoneOffsetVal = defaultTimeZone.getRawOffset();
            }
        }

        //换算成查询用的时间，前后各取30秒作为查询范围
        long realTime = (TimeUtils.string2Millis(beginTime) + localDefaultTimeZoneOffsetVal + TimeZomeUtil.getRealSystemdDayLightLong() - realTimeZoneOffsetVal);
        // Integer division drops the milliseconds before the 30 s margin is applied. Example:
        // realTime 1,000,500 ms gives 1000 s, so the query window is 970 to 1030.
        long beginSc = realTime / 1000 - 30;
        long endSc = realTime / 1000 + 30;
        final Alarm alarm = finalAlarm;
        TDEasyDevice tdDevice = TDEasySDK.getInstance().getEasyDevice(logonHost.getStrId());
        if (tdDevice == null) return;
        if (mView == null) return;
        // When the device work state is 1, nothing is requested and the progress indicator is not
        // shown.
        if (tdDevice.getDeviceWorkState() == 1) return;
        mView.showProgress(true);
        // For P2PPRO alarms of type 19, the picture name comes from the face info. This skips the
        // lookup by time window, and without face info no download starts.
        if (logonHost.getiConnType() == TDEnumeration.ConnType.P2PPRO.getValue() && alarm.getiAlarmTypeId() == 19) {
            //计算是否有人脸信息
            String eventId = logonHost.getiConnType() == TDEnumeration.ConnType.ALI.getValue() ? alarm.getChannelId() : logonHost.getStrId();
            if (alarm.getFaceAlarmInfo() != null) {
                String bigFileName = alarm.getFaceAlarmInfo().getBigFileName();
                downloadAliAlarmPic(logonHost.getiConnType(), eventId, bigFileName);
            }
        } else {
            // The lookup asks for a picture name on this channel within the ±30 s window. A
            // nonzero code or an empty name in onSuccess leaves the view unchanged.
            tdDevice.getAliAlarmPicNameWithChannelNo(finalAlarm.getiChannelNum(), beginSc, endSc, 0, new TDSDKListener.TDDownloadCallBack() {
                @Override
                public void onSuccess(int errorCode, String alarmID, String picName) {
                    if (alarm == null) {
                        BCLLog.e("alarm == null");
                        mView.showProgress(false);
                        return;
                    }

                    if (logonHost == null) {
                        BCLLog.e("logonHost == null");
                        mView.showProgress(false);
                        return;
                    }
                    //获取到图片名后下载图片
                    if (errorCode == 0 && !TextUtils.isEmpty(picName)) {
                        String eventId = logonHost.getiConnType() == TDEnumeration.ConnType.ALI.getValue() ?
                                alarm.getChannelId() : logonHost.getStrId();
                        downloadAliAlarmPic(logonHost.getiConnType(), eventId, picName);
                    }
                }

                @Override
                public void onError(int errorCode) {
                    if (!isViewAttach()) return;
                    if (alarm == null) return;
                    mView.showProgress(false);
                    //设备没有图片时清空图片
                    alarm.setStrImage("");
                    mView.showAlarmPic(alarm.getStrImage());
                    mView.setDownPicErrorTxt(BCLStringUtils.getString(R.string.am_device_alarm_pic_not_exists));
                }
            });
        }
    }

    private void downloadAliAlarmPic(final int connectType, final String iotId, final String picName) {
        // Without a picture name there is nothing to fetch, and the progress state is left as it
        // is.
        if (TextUtils.isEmpty(picName)) {
            BCLLog.e("TextUtils.isEmpty(picName)");
            return;
        }
        Observable.create(new ObservableOnSubscribe<String>() {
            @Override
            public void subscribe(final ObservableEmitter<String> emitter) throws Exception {
                TDDataSDK.getInstance().downloadAlarmPicWithIotId(connectType, iotId, picName, 3, new TDDataSDKLisenter.listener() {
                    @Override
                    public void onSuccess(String downloadPath) {
                        // When the view is detached the emitter gets no signal, so no retry is
                        // scheduled and the observer is never called.
                        if (!isViewAttach()) return;
                        if (TextUtils.isEmpty(downloadPath)) {
                            emitter.onError(new Throwable());
                            return;
                        }
                        String messageImageName = "";
                        // P2PPRO files are named by the alarm id and other connection types by the
                        // event id in the extra params.
                        if (connectType == TDEnumeration.ConnType.P2PPRO.getValue()) {
                            messageImageName = getMessageImageName(alarm);
                        }else {
                            messageImageName = getAliMessageImageName(alarm);
                        }
                        try {
                            File file = new File(messageImageName);
                            // get() blocks the thread that delivers this callback until Glide has
                            // fetched the whole file at original size.
                            File downLoadFile = Glide.with(context)
                                    .load(downloadPath)
                                    .downloadOnly(SIZE_ORIGINAL, SIZE_ORIGINAL)
                                    .get();
                            // The copy targets the path chosen below. If a cached image already
                            // exists under IMAGE_PATH, that file is overwritten.
                            com.mobile.commonlibrary.common.utils.FileUtils.copyFile(downLoadFile, file);
                        } catch (ExecutionException | InterruptedException e) {
                            e.printStackTrace();
                            emitter.onError(new Throwable());
                            return;
                        }
                        emitter.onNext(messageImageName);
                        emitter.onComplete();
                    }

                    @Override
                    public void onFailed(int errorCode) {
                        emitter.onError(new Throwable());
                    }
                });
            }
        }).retryWhen(new Function<Observable<Throwable>, ObservableSource<?>>() {
            @Override
            public ObservableSource<?> apply(Observable<Throwable> throwableObservable) throws Exception {
                //失败后每隔3秒重试，达到次数上限后返回error
                return throwableObservable.zipWith(Observable.range(1, 10), new BiFunction<Throwable, Integer, Integer>() {
                    @Override
                    public Integer apply(Throwable throwable, Integer integer) throws Exception {
                        return integer;
                    }
                }).flatMap(new Function<Integer, ObservableSource<?>>() {
                    @Override
                    public ObservableSource<?> apply(Integer integer) throws Exception {
                        //这里用来判断 超过多少次停止循环返回error事件
                        if (integer >= 10) {
                            return Observable.error(new Throwable());
                        } else {
                            return Observable.timer(3, TimeUnit.SECONDS);
                        }
                    }
                });
            }
        }).subscribeOn(Schedulers.computation()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new Observer<String>() {
            @Override
            public void onSubscribe(Disposable d) {
                // The subscription is kept so it can be disposed. It is set to null again on every
                // terminal event.
                disposable = d;
            }

            @Override
            public void onNext(String s) {
                if (!isViewAttach()) return;
                if (alarm == null) return;
                mView.showProgress(false);
                alarm.setStrImage(s);
                //去掉图片下载失败的提示
                mView.setDownPicErrorTxt("");
                mView.showAlarmPic(s);
                disposable = null;
            }

            @Override
            public void onError(Throwable e) {
                if (!isViewAttach()) return;
                if (alarm == null) return;
                mView.showProgress(false);
                // On final failure the alarm's previous image, possibly empty, stays on screen
                // with a retry hint.
                mView.showAlarmPic(alarm.getStrImage());
                mView.setDownPicErrorTxt(BCLStringUtils.getString(R.string.am_device_alarm_pic_download_failed_please_click_retry));
                disposable = null;
            }

            @Override
            public void onComplete() {
                disposable = null;
            }
        });
    }

    private void deleteFiles(String imagePath) {
        FileUtils.delete(imagePath);
    }

    //告警图片的本地路径：已存在的缓存图片优先
    private String getMessageImageName(Alarm alarm) {
        // A null alarm gives null. For id "42" the result is IMAGE_PATH + "42-a.jpg" if that file
        // exists, else IMAGE_ALARM_PATH + "42-a.jpg".
        if (alarm == null) return null;
        String path1 = AppMacro.IMAGE_PATH + alarm.getStrId() + "-a.jpg";
        File file1 = new File(path1);
        if (file1.exists() && file1.isFile()) {
            return path1;
        } else {
            return AppMacro.IMAGE_ALARM_PATH + alarm.getStrId() + "-a.jpg";
        }
    }

    private String getAliMessageImageName(Alarm alarm) {
        // Same rule as above, keyed by the extra params' event id. A missing alarm or missing
        // extra params gives null.
        if (alarm == null || alarm.getmExtParamBean() == null) return null;
        String path1 = AppMacro.IMAGE_PATH + alarm.getmExtParamBean().getEventId() + "-a.jpg";
        File file1 = new File(path1);
        if (file1.exists() && file1.isFile()) {
            return path1;
        } else {
            return AppMacro.IMAGE_ALARM_PATH + alarm.getmExtParamBean().getEventId() + "-a.jpg";
        }
    }

    //按资源名取字符串资源，取不到时返回空串
    private String appKeyGetAppVaule(String appKey) {
        if (context == null) return "";
        if (TextUtils.isEmpty(appKey)) return "";
        try {
            int resId = context.getResources().getIdentifier(appKey, "string", context.getPackageName());
            // getIdentifier returns 0 when no string resource has that name, so the result falls
            // through to the empty string.
            if (resId > 0) {
                return context.getString(resId);
            }
        } catch (Exception e) {
            BCLLog.e("AMAlarmSelectTypeAdapter", "appKey\u2014\u2014getAppValue Exception = " + e.toString() + "__current appKey = " + appKey);
        }
        return "";
    }

    /**
     * 告警广播
     */
    private class AlarmPicBroadcast extends BroadcastReceiver{
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if(action == null) return;
            // Only this action is handled. The alarm extra is passed on as read and may be null.
            if(action.equals("dranonix.intent.action.UPDATE_ALARM_PIC")){
                Alarm alarm = (Alarm)intent.getSerializableExtra("alarm");
                reflashPic(alarm);
            }
        }
    }

    /**
     * 设备上线后重新加载告警界面数据
     */
    private class DeviceStatusBroadcast extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action == null) return;
            if (action.equals("dranonix.intent.action.DEVICE_MESSAGE")) {
                String deviceId = intent.getStringExtra("deviceId");
                // -100 is the default for a missing extra, so intents without an event are
                // ignored.
                int event = intent.getIntExtra("event", -100);
                if (event != -100 && deviceId != null) {
                    if (alarm == null) return;
                    if (mView == null) return;
                    // Events from other devices are ignored, and the receiver stays registered
                    // until this alarm's host reports.
                    if (deviceId.equals(alarm.getStrHostId())) {
                        if (event == TDConstants.TDDeviceLogonStatus.TDDeviceLogonOnline.getValue()) {//上线
                            mView.hiddenProgressDialog();
                            // fromType 1 or 5 reloads through the list path. Every other value
                            // rebuilds the channel id and refreshes directly.
                            if (fromType == 1 || fromType == 5) {
                                //来自告警列表
                                initAlarmDataFromList(alarm);
                            } else {
                                String channelId = alarm.getChannelId();
                                // With no channel id, the host channel whose number equals the
                                // alarm's channel number is used. If none matches, the id stays
                                // empty.
                                if (TextUtils.isEmpty(channelId)) {
                                    Host host = TDDataSDK.getInstance().getHostById(deviceId);
                                    if (host != null) {
                                        int alarmChannelNum = alarm.getiChannelNum();
                                        List<Channel> channels = host.getChannels();
                                        if (channels != null) {
                                            for (int i = 0; i < channels.size(); i++) {
                                                Channel channel = channels.get(i);
                                                if (channel != null && alarmChannelNum == channel.getiNum()) {
                                                    channelId = channel.getStrId();
                                                    break;
                                                }
                                            }
                                        }
                                    }
                                }
                                // This uses the tdEasyDevice field, not a device fetched by host
                                // id.
                                alarm.setEnableIntelAlarm(tdEasyDevice.isEnableIntelAlarm(channelId, alarm.getiChannelNum()));
                                mView.initData(alarm);
                                getHostRecordEnable(tdEasyDevice);
                            }
                        } else {
                            mView.hiddenProgressDialog();
                            mView.showToast(BCLStringUtils.getString(R.string.am_device_had_offline));
                        }
                        // The receiver is removed after the first matching event, whether the
                        // device came online or not, so it fires once.
                        if (deviceStatusBroadcast != null) {
                            context.unregisterReceiver(deviceStatusBroadcast);
                            deviceStatusBroadcast = null;
                        }
                    }
                }
            }
        }
    }
}
