package com.ixmedex.alarmdetail.presenter;
import android.content.Context;
import android.text.TextUtils;

import com.ixmedex.R;
import com.ixmedex.alarmdetail.contract.AMAlarmDetailContract;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.Target;
import com.mobile.basesdk.bean.CGICarDetectionCapBean;
import com.mobile.basesdk.bean.CGIFenceDetectionCapBean;
import com.mobile.basesdk.bean.CGIPetDetectionCapBean;
import com.mobile.basesdk.bean.Client_DVR_TIME;
import com.mobile.basesdk.bean.TDEnumeration;
import com.mobile.basesdk.callback.TDSDKListener;
import com.mobile.basesdk.config.Enum.DevType;
import com.mobile.commonlibrary.business.alarmModule.bean.Alarm;
import com.mobile.commonlibrary.common.utils.FileUtils;
import com.mobile.easysdk.sdk.TDEasyDevice;
import com.mobile.easysdk.sdk.TDEasySDK;
import com.mobile.tddatasdk.bean.AlarmEnable;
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
import java.util.concurrent.ExecutionException;

/**
 * Presenter for the alarm detail screen. It loads the alarm picture by one of three routes
 * (isAliDevice alarms, P2PPRO alarms, or a direct device download) and switches the alarm's enable
 * state on the device.
 */
public class AMAlarmDetailPresenter implements AMAlarmDetailContract.AMAlarmDetailPresenter {

    private Context context;

    private AMAlarmDetailContract.AMAlarmDetailView mView;

    private Alarm alarm;

    private TDEasyDevice tdEasyDevice;

    private Host alarmHost;

    private AlarmEnable alarmEnable;

    private boolean isSupportPerOrCar;
    
    private CGICarDetectionCapBean carDetection;

    private CGIPetDetectionCapBean petDetectionCapBean;

    private CGIFenceDetectionCapBean fenceDetectionCapBean;

    /**
     * This handle is shared by both URL-based picture loads, so starting a new load overwrites the
     * previous one.
     */
    private Disposable disposable;

    /**
     * When deleteOldPic is true, the cached file is removed before a device download, so a retry
     * fetches a fresh copy instead of reusing the old one.
     */
    private void downloadImage(final Alarm alarm, boolean deleteOldPic) {
        if (alarm == null) {
            BCLLog.e("alarm == null");
            return;
        }
        if (mView == null) {
            BCLLog.e("mView == null");
            return;
        }

        Host host = TDDataSDK.getInstance().getHostById(alarm.getStrHostId());
        // Pictures are fetched only for hosts with recording enabled. The two routes below return
        // before the time check because they do not use the alarm time.
        if (host == null || !host.isRecordEnable()) {
            return;
        }

        if (alarm.isAliDevice()) {
            downloadAliDevicePic(alarm, host);
            return;
        }

        if (alarm.getDataType() == TDEnumeration.ConnType.P2PPRO.getValue()) {
            downloadP2PProDevicePic(alarm, host);
            return;
        }

        // A device download needs the alarm time to build Client_DVR_TIME, so alarms without a
        // time are skipped.
        if (alarm.getDtTime() == null) {
            return;
        }

        Client_DVR_TIME time = new Client_DVR_TIME(alarm.getDtTime());
        String messageImageName = getMessageImageName(alarm);
        if (deleteOldPic) {
            deleteFiles(messageImageName);
        }

        // Linked snapshot alarms pack the channel into the high 16 bits and the snapshot index + 1 into the low bits
        int channel = alarm.getiAlarmTypeId() == 5 && alarm.getArrayLinkSnap().size() > 0
                ? alarm.getiChannelNum() << 16 | ((Integer) alarm.getArrayLinkSnap().get(0)).intValue() + 1
                : alarm.getiChannelNum();

        TDEasyDevice easyDevice = TDEasySDK.getInstance().getEasyDevice(host.getStrId());
        if (easyDevice == null) {
            return;
        }
        if (mView == null) {
            return;
        }
        mView.showProgress(true);
        // The channel may be the packed value from above. For example, channel 3 with first link
        // snapshot 2 gives (3 << 16) | 3 = 196611.
        easyDevice.downLoadPic(false, messageImageName, "", channel, alarm.getiAlarmTypeId(), time, new TDSDKListener.TDDownloadCallBack() {
            @Override
            public void onSuccess(int resultCode, String md5, String filePath) {
                // The reply can arrive after the screen is gone, so nothing is touched once the
                // view is detached.
                if (!isViewAttach()) {
                    return;
                }
                if (alarm == null) {
                    return;
                }
                mView.showProgress(false);
                if (resultCode == 0) {
                    // An empty md5 means there is no checksum to verify, so the file is accepted
                    // as it is.
                    if ("".equals(md5)) {
                        alarm.setStrImage(filePath);
                        mView.setDownPicErrorTxt("");
                        mView.showAlarmPic(alarm.getStrImage());
                        return;
                    }
                    if (md5.equals(FileUtils.getFileMD5(new File(filePath)))) {
                        alarm.setStrImage(filePath);
                        mView.setDownPicErrorTxt("");
                        mView.showAlarmPic(filePath);
                        return;
                    }
                    // The downloaded picture does not match its checksum
                    deleteFiles(getMessageImageName(alarm));
                    alarm.setStrImage("");
                    mView.showAlarmPic(alarm.getStrImage());
                    mView.setDownPicErrorTxt(BCLStringUtils.getString(R.string.am_device_alarm_pic_download_failed_please_click_retry));
                    mView.showToast(BCLStringUtils.getString(R.string.am_device_alarm_download_pic_damage_please_click_retry));
                }
                // Result 57 is shown as "picture does not exist", 486 and 406 as "connections
                // full", and -10000 as "still downloading". Any other code gets the generic retry
                // text.
                if (resultCode == 57) {
                    alarm.setStrImage("");
                    mView.showAlarmPic(alarm.getStrImage());
                    mView.setDownPicErrorTxt(BCLStringUtils.getString(R.string.am_device_alarm_pic_not_exists));
                } else if (resultCode != Integer.parseInt("486") && resultCode != Integer.parseInt("406")) {
                    if (resultCode == -10000) {
                        mView.setDownPicErrorTxt(BCLStringUtils.getString(R.string.am_device_alarm_pic_downloading));
                    } else {
                        // This branch keeps whatever image the alarm already has instead of
                        // clearing it.
                        mView.showAlarmPic(alarm.getStrImage());
                        mView.setDownPicErrorTxt(BCLStringUtils.getString(R.string.am_device_alarm_pic_download_failed_please_click_retry));
                    }
                } else {
                    alarm.setStrImage("");
                    mView.showAlarmPic(alarm.getStrImage());
                    mView.setDownPicErrorTxt(BCLStringUtils.getString(R.string.am_device_alarm_pic_download_failed_please_click_retry));
                    mView.showToast(BCLStringUtils.getString(R.string.am_device_remoteplay_connect_full));
                }
            }

            @Override
            public void onError(int errorCode) {
                if (!isViewAttach()) {
                    return;
                }
                if (alarm == null) {
                    return;
                }
                mView.showProgress(false);
                mView.setDownPicErrorTxt(BCLStringUtils.getString(R.string.am_device_alarm_pic_download_failed_please_click_retry));
                // On an SDK error the current image stays on screen and only the retry text is
                // set.
                mView.showAlarmPic(alarm.getStrImage());
            }
        });
    }

    /**
     * Order of attempts: the local cached file, then the server picture when picIds is present,
     * then downLoadAliAlarmPicFromDevice.
     */
    private void downloadP2PProDevicePic(Alarm alarm,Host logonHost){
        if(alarm == null){
            BCLLog.e("alarm == null");
            return;
        }
        if(mView == null){
            return;
        }

        if (logonHost == null){
            BCLLog.e("logonHost == null");
            return;
        }

        // A cached file short-circuits the network entirely.
        String path = getMessageImageName(alarm);

        if (!TextUtils.isEmpty(path)){
            File file = new File(path);
            if (file.exists() && file.isFile()){
                alarm.setStrImage(path);
                mView.setDownPicErrorTxt("");
                mView.showAlarmPic(path);
                return;
            }
        }

        if (!TextUtils.isEmpty(alarm.getPicIds())){
            mView.showProgress(true);
            TDDataSDK.getInstance().getP2PProPicUrl(logonHost.getStrId(), alarm.getPicIds(), alarm.getPicServerId(), alarm.getStrId(), new TDSDKListener.TDDownloadCallBack() {
                @Override
                public void onSuccess(int resultCode, String md5, String picturePath) {
                    // Glide's get() blocks, so the copy runs on the computation scheduler and the
                    // result is delivered on the main thread.
                    Observable.create(new ObservableOnSubscribe<String>() {
                        @Override
                        public void subscribe(ObservableEmitter<String> emitter) throws Exception {
                            try {
                                File targetFile = new File(path);
                                // The file is checked again on the worker because it may have been
                                // written since the first check.
                                if (targetFile.exists()) {
                                    emitter.onNext(path);
                                    emitter.onComplete();
                                    return;
                                }
                                // Only ExecutionException is caught here. Any other exception
                                // thrown in subscribe still reaches onError through
                                // Observable.create.
                                FileUtils.copyFile(Glide.with(context).load(picturePath).downloadOnly(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL).get(), targetFile);
                            } catch (ExecutionException e) {
                                e.printStackTrace();
                                emitter.onError(e);
                                emitter.onComplete();
                                return;
                            }
                            emitter.onNext(path);
                            emitter.onComplete();
                        }
                    }).subscribeOn(Schedulers.computation()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<String>() {
                        @Override
                        public void onSubscribe(Disposable d) {
                            // The handle is kept until onNext or onComplete clears it.
                            disposable = d;
                        }

                        @Override
                        public void onNext(String path) {
                            if (alarm != null){
                                alarm.setStrImage(path);
                            }

                            // This checks only for null, not isViewAttach, before updating the
                            // view.
                            if (mView != null){
                                mView.setDownPicErrorTxt("");
                                mView.showAlarmPic(path);
                                mView.showProgress(false);
                            }
                            disposable = null;
                        }

                        @Override
                        public void onError(Throwable e) {
                            // If the server copy fails, the picture is fetched from the device
                            // instead.
                            downLoadAliAlarmPicFromDevice(alarm, logonHost);
                        }

                        @Override
                        public void onComplete() {
                            disposable = null;
                        }
                    });
                }

                @Override
                public void onError(int errorCode) {
                    if (!isViewAttach()) {
                        return;
                    }
                    if(alarm == null){
                        return;
                    }
                    mView.showProgress(false);
                    mView.showAlarmPic(alarm.getStrImage());
                    mView.setDownPicErrorTxt(context.getResources().getString(R.string.am_device_alarm_pic_download_failed_please_click_retry));
                }
            });

        }else {
            downLoadAliAlarmPicFromDevice(alarm, logonHost);
        }
    }

    private boolean isEnable = false;

    /**
     * This flips only the local flag and the icon; no device request is made here.
     */
    private void changeEnableStatus(){
        isEnable = !isEnable;
        mView.setAlarmEnableStateImg(isEnable);
    }

    /**
     * This works the same way as the P2PPRO route, but the file name comes from
     * getAliMessageImageName and the source is getEventPicUrl. It requires getmExtParamBean to be
     * non-null.
     */
    private void downloadAliDevicePic(Alarm alarm, Host logonHost) {
        if (alarm == null) {
            BCLLog.e("alarm == null");
            return;
        }
        if (mView == null) {
            return;
        }
        if (alarm.getmExtParamBean() == null) {
            return;
        }

        String path = getAliMessageImageName(alarm);

        if (!TextUtils.isEmpty(path)) {
            File file = new File(path);
            if (file.exists() && file.isFile()) {
                alarm.setStrImage(path);
                mView.setDownPicErrorTxt("");
                mView.showAlarmPic(path);
                return;
            }
        }

        if (!TextUtils.isEmpty(alarm.getEventPicUrl())) {
            mView.showProgress(true);
            Observable.create(new ObservableOnSubscribe<String>() {
                @Override
                public void subscribe(ObservableEmitter<String> emitter) throws Exception {
                    // The name is computed again inside the worker, and this path is the one
                    // checked and written.
                    String imagePath = getAliMessageImageName(alarm);
                    try {
                        File targetFile = new File(imagePath);
                        if (targetFile.exists()) {
                            emitter.onNext(imagePath);
                            emitter.onComplete();
                            return;
                        }
                        FileUtils.copyFile(Glide.with(context).load(alarm.getEventPicUrl()).downloadOnly(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL).get(), targetFile);
                    } catch (ExecutionException e) {
                        e.printStackTrace();
                        emitter.onError(e);
                        emitter.onComplete();
                        return;
                    }
                    emitter.onNext(imagePath);
                    emitter.onComplete();
                }
            }).subscribeOn(Schedulers.computation()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<String>() {
                @Override
                public void onSubscribe(Disposable d) {
                    disposable = d;
                }

                @Override
                public void onNext(String imagePath) {
                    if (alarm == null) {
                        return;
                    }
                    if (mView == null) {
                        return;
                    }
                    alarm.setStrImage(path);
                    mView.setDownPicErrorTxt("");
                    mView.showAlarmPic(path);
                    mView.showProgress(false);
                    disposable = null;
                }

                @Override
                public void onError(Throwable e) {
                    // If the URL load fails, the picture is fetched from the device instead.
                    downLoadAliAlarmPicFromDevice(alarm, logonHost);
                }

                @Override
                public void onComplete() {
                    disposable = null;
                }
            });
        } else {
            downLoadAliAlarmPicFromDevice(alarm, logonHost);
        }
    }

    @Override
    public void changeNormalAlarmEnabled(boolean enable) {
        if (this.alarm == null) {
            BCLLog.e("alarm == null");
            return;
        }

        // A single-lens IpCamera, or an unknown host, is always addressed as channel 1. Other
        // devices use the alarm's own channel.
        int channelNum = alarm.getiChannelNum();

        if (alarmHost != null) {
            if (alarmHost.getiDevTypeId() == DevType.IpCamera.getValue() && !TDDataSDK.getInstance().isBinocularDevice(alarmHost)) {
                channelNum = 1;
            }
        } else {
            channelNum = 1;
        }

        // Types 16 to 19 go to their dedicated setters. Every other type uses the generic
        // alarmEnable path and needs that bean loaded.
        if (this.alarm.getiAlarmTypeId() == 16) {
            setCryDetectionAlarmState(enable, channelNum);
            return;
        } else if (this.alarm.getiAlarmTypeId() == 17) {
            setPetDetectionAlarmState(enable, channelNum);
            return;
        } else if (this.alarm.getiAlarmTypeId() == 18) {
            setFenceDetectionAlarmState(enable, channelNum);
        } else if (this.alarm.getiAlarmTypeId() == 19) {
            setFaceRecognitionAlarmState(enable, channelNum);
        } else {
            if (alarmEnable == null) {
                BCLLog.e("alarmEnable == null");
                return;
            }

            // Devices flagged isSupportPerOrCar are switched through motion detection instead of
            // the type mapping below.
            if (isSupportPerOrCar) {
                setMotionDetection(channelNum, enable);
                return;
            }
            alarmEnable.setEnable(enable ? 1 : 0);
            int alarmType;
            // Enable types 0 to 3 map to alarm types 1 to 4, and anything else maps to 0. For
            // example, type 2 is sent as 3.
            if (alarmEnable.getType() == 0) {
                alarmType = 1;
            } else if (alarmEnable.getType() == 1) {
                alarmType = 2;
            } else if (alarmEnable.getType() == 2) {
                alarmType = 3;
            } else if (alarmEnable.getType() == 3) {
                alarmType = 4;
            } else {
                alarmType = 0;
            }
            changeAlarmEnableByType(alarmType, enable ? 1 : 0, channelNum);

            // The icon follows the requested value, not a device reply seen here.
            if (mView != null) {
                mView.setAlarmEnableStateImg(enable);
            }
        }

    }

    /**
     * This sends the cached carDetection bean with its enabled flag changed. It needs an attached
     * view, a device, and a loaded bean; without a device a "cannot set" toast is shown.
     */
    public void setCryDetectionAlarmState(final boolean enable, int channelNum) {
        if (!isViewAttach()) {
            return;
        }

        if (tdEasyDevice == null) {
            mView.showToast(BCLStringUtils.getString(R.string.am_cannot_set));
            return;
        }

        if (carDetection == null) {
            BCLLog.e("carDetection == null");
            return;
        }

        // The flag is written into the cached bean before the request is sent.
        carDetection.setEnabled(enable);

        mView.showMyProgressDialog();
        tdEasyDevice.setCryDetectionAlarmState(carDetection, channelNum, new TDSDKListener.TDCryDetectionAlarmStateCallBack() {
            @Override
            public void onSuccess(CGICarDetectionCapBean cgiCarDetectionCapBean) {
                if (!isViewAttach()) {
                    return;
                }
                mView.hiddenProgressDialog();
                // The bean returned by the device replaces the local copy, so the next toggle
                // starts from the device's state.
                carDetection = cgiCarDetectionCapBean;
                // The icon changes only after the device confirms the change.
                mView.setAlarmEnableStateImg(enable);
            }

            @Override
            public void onError(int errorId) {
                if (!isViewAttach()) {
                    return;
                }
                BCLLog.d("errorCode = " + errorId);
                mView.hiddenProgressDialog();
                mView.showToast(BCLStringUtils.getString(R.string.am_alarm_set_cry_detection_failed));
            }
        });
    }

    /**
     * This is the pet detection counterpart of setCryDetectionAlarmState and has the same
     * preconditions, using petDetectionCapBean.
     */
    public void setPetDetectionAlarmState(final boolean enable, int channelNum) {
        if (!isViewAttach()) {
            return;
        }

        if (tdEasyDevice == null) {
            mView.showToast(BCLStringUtils.getString(R.string.am_cannot_set));
            return;
        }

        if (petDetectionCapBean == null) {
            BCLLog.e("carDetection == null");
            return;
        }

        petDetectionCapBean.setEnabled(enable);

        mView.showMyProgressDialog();
        tdEasyDevice.setPetDetectionAlarmState(petDetectionCapBean, channelNum, new TDSDKListener.TDPetDetectionAlarmStateCallBack() {
            @Override
            public void onSuccess(CGIPetDetectionCapBean cgiPetDetectionCapBean) {
                if (!isViewAttach()) {
                    return;
                }
                mView.hiddenProgressDialog();
                // The returned bean becomes the base for the next toggle.
                petDetectionCapBean = cgiPetDetectionCapBean;
                mView.setAlarmEnableStateImg(enable);
            }

            @Override
            public void onError(int errorId) {
                if (!isViewAttach()) {
                    return;
                }
                BCLLog.d("errorCode = " + errorId);
                mView.hiddenProgressDialog();
                mView.showToast(BCLStringUtils.getString(R.string.am_alarm_set_pet_detection_failed));
            }
        });
    }

    /**
     * This is the fence detection counterpart of setCryDetectionAlarmState and has the same
     * preconditions, using fenceDetectionCapBean.
     */
    public void setFenceDetectionAlarmState(final boolean enable, int channelNum) {
        if (!isViewAttach()) {
            return;
        }

        if (tdEasyDevice == null) {
            mView.showToast(BCLStringUtils.getString(R.string.am_cannot_set));
            return;
        }

        if (fenceDetectionCapBean == null) {
            BCLLog.e("carDetection == null");
            return;
        }

        fenceDetectionCapBean.setEnabled(enable);
        mView.showMyProgressDialog();
        tdEasyDevice.setFenceDetectionAlarmState(fenceDetectionCapBean, channelNum, new TDSDKListener.TDFenceDetectionAlarmStateCallBack() {
            @Override
            public void onSuccess(CGIFenceDetectionCapBean cgiFenceDetectionCapBean) {
                if (!isViewAttach()) {
                    return;
                }
                mView.hiddenProgressDialog();
                // The returned bean becomes the base for the next toggle.
                fenceDetectionCapBean = cgiFenceDetectionCapBean;
                mView.setAlarmEnableStateImg(enable);
            }

            @Override
            public void onError(int errorId) {
                if (!isViewAttach()) {
                    return;
                }
                BCLLog.d("errorCode = " + errorId);
                mView.hiddenProgressDialog();
                mView.showToast(BCLStringUtils.getString(R.string.am_alarm_set_fence_detection_failed));
            }
        });
    }
}
