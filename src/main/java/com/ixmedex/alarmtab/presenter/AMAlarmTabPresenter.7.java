package com.ixmedex.alarmtab.presenter;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import com.ixmedex.alarmtab.contract.AMAlarmTabContract;
import com.ixmedex.common.bean.AliEventDetailBean;
import com.blankj.utilcode.util.GsonUtils;
import com.pellarel.videoscreen.view.VideoSufaceView;
import com.mobile.basesdk.bean.TDEnumeration;
import com.mobile.basesdk.callback.TDDataSDKLisenter;
import com.mobile.basesdk.callback.TDSDKListener;
import com.mobile.commonlibrary.business.alarmModule.bean.Alarm;
import com.mobile.commonlibrary.common.bean.DownloadPic;
import com.mobile.commonlibrary.common.common.AppMacro;
import com.mobile.commonlibrary.common.utils.DownloadImageManager;
import com.mobile.easysdk.sdk.TDEasyDevice;
import com.mobile.easysdk.sdk.TDEasySDK;
import com.mobile.opensdk.sdk.TDPlayer;
import com.mobile.tddatasdk.bean.Host;
import com.mobile.tddatasdk.sdk.TDDataSDK;
import com.dranonix.bclloglibrary.core.BCLLog;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Timer;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

public class AMAlarmTabPresenter implements AMAlarmTabContract.AlarmTabPresenter {

    private Context mContext;
    private AMAlarmTabContract.AlarmTabView mView;
    private ExecutorService cachedThreadPool;
    private Disposable disposable;
    private Alarm alarm;
    private Host currentHost;
    private TDEasyDevice tdEasyDevice;
    private Handler handler;
    private Timer timer;
    private TDPlayer player;
    public List<TDPlayer> playerArr = new ArrayList<>();
    private int isPlayWate;

    public void addDownloadAlarmImageList(final List<Alarm> alarms) {
        if (alarms == null || alarms.isEmpty()) {
            BCLLog.e("alarms == null || alarms.isEmpty()");
            return;
        }
        if (alarms.get(0) == null) {
            BCLLog.e("alarms.get(0) == null");
            return;
        }

        // Old files are pruned before the space check, so a full disk can be freed enough to pass
        // the check on this same call.
        DownloadImageManager.getInstance().deleteBySizeFiles(new File(AppMacro.IMAGE_ALARM_PATH));
        if (DownloadImageManager.getInstance().checkSpaceFull()){
            BCLLog.i("Disk size less than 500M does not store");
            return;
        }

        // Every alarm in the list is downloaded with the host of the first alarm, so callers must
        // pass alarms from one host only.
        final Host logonHost = TDDataSDK.getInstance().getHostById(alarms.get(0).getStrHostId());
        if (logonHost == null) {
            BCLLog.e("logonHost == null");
            return;
        }

        if (!logonHost.isRecordEnable()) {
            BCLLog.i("!logonHost.isRecordEnable() = " + !logonHost.isRecordEnable());
            return;
        }

        // A single-thread executor runs one batch at a time, in call order. A second call queues
        // behind the first instead of running alongside it.
        if (cachedThreadPool == null) {
            cachedThreadPool = Executors.newSingleThreadExecutor();
        }
        cachedThreadPool.execute(() -> {
            // The copy is taken when the task starts on the worker, not when this method is
            // called. Changes to the caller's list made before that moment are still seen.
            List<Alarm> alarmCopy = new ArrayList<>(alarms);
            for (int i = 0; i < alarmCopy.size(); ++i) {
                // Failures are caught per alarm, so one bad entry does not stop the rest of the
                // batch.
                try {
                    Alarm alarm = alarmCopy.get(i);
                    if (alarm == null) {
                        BCLLog.e("alarm == null");
                        continue;
                    }
                    // An alarm whose stored image path already points to a file is skipped without
                    // any request.
                    if (!TextUtils.isEmpty(alarm.getStrImage())) {
                        File file = new File(alarm.getStrImage());
                        if (file.exists() && file.isFile())
                            continue;
                    }

                    int dataType = alarm.getDataType();

                    if (dataType == TDEnumeration.ConnType.ALI.getValue()) {
                        Alarm.PortData portData = alarm.getPortData();
                        if (portData != null) {
                            // Ali alarms with port data are skipped for type 5 / subtype 2.
                            // Without port data, only a type id of -1 is skipped.
                            if (portData.getAlarmType() == 5
                                    && portData.getAlarmSubType() == 2) {
                                BCLLog.i("Not supporting image alerts i = " + i);
                                continue;
                            }
                        } else if (alarm.getiAlarmTypeId() == -1){
                            BCLLog.i("Not supporting image alerts i = " + i);
                            continue;
                        }
                        downloadAliDevicePic(alarm, logonHost);
                        // Only Ali requests are spaced 200 ms apart on the worker thread. P2P Pro
                        // requests go out without a pause.
                        Thread.sleep(200);
                    } else if (dataType == TDEnumeration.ConnType.P2PPRO.getValue()) {
                        // These P2P Pro type ids get no image. Data types other than Ali and P2P
                        // Pro are passed over silently.
                        if (alarm.getiAlarmTypeId() == 5
                                || alarm.getiAlarmTypeId() == 8
                                || alarm.getiAlarmTypeId() == 10001
                                || alarm.getiAlarmTypeId() == 10020
                                || alarm.getiAlarmTypeId() == 10021) {
                            BCLLog.i("Not supporting image alerts i = " + i);
                            continue;
                        }
                        downloadP2ProDevicePic(alarm, logonHost);
                    }
                } catch (Exception e) {
                    BCLLog.e("Failed to parse data Message : " + e.getMessage());
                    e.printStackTrace();
                }
            }
        });
    }

    // 开始p2pro设备下载图片
    private void downloadP2ProDevicePic(final Alarm alarm, final Host logonHost) {
        BCLLog.d("download P2Pro pic start");
        if (alarm == null) {
            BCLLog.e("alarm == null");
            return;
        }
        if (logonHost == null) {
            BCLLog.e("logonHost == null");
            return;
        }
        final String strId = alarm.getStrId();
        final String iotId = logonHost.getStrId();
        // The cached image is keyed by the alarm's own id here, while Ali images are keyed by
        // event id.
        final String path = getImagePathById(strId);

        if (!TextUtils.isEmpty(path)) {
            File file = new File(path);
            if (file.exists() && file.isFile()) {
                if (mView != null)
                    mView.updateAlarmItem(alarm.getStrId(), path);
                return;
            }
        }

        if (!TextUtils.isEmpty(alarm.getPicIds())) {
            TDDataSDK.getInstance().getP2PProPicUrl(logonHost.getStrId(), alarm.getPicIds(), alarm.getPicServerId(), alarm.getStrId(), new TDSDKListener.TDDownloadCallBack() {
                @Override
                public void onSuccess(int code, String msg, String picStr) {
                    BCLLog.d("download P2Pro pic onSuccess - addDownloadPic");
                    DownloadPic downloadPic = new DownloadPic();
                    downloadPic.setStrId(strId);
                    downloadPic.setIotId(iotId);
                    downloadPic.setPath(path);
                    downloadPic.setPicUrl(picStr);
                    downloadPic.setType(0);
                    downloadPic.setAlarmTime(alarm.getDtTime());
                    downloadPic.setiChannelNum(alarm.getiChannelNum());
                    downloadPic.setHost(logonHost);
                    DownloadImageManager.getInstance().addDownloadPic(mContext, downloadPic);
                }

                @Override
                public void onError(int errorId) {
                    BCLLog.d("download P2Pro pic onError - downLoadPicFromDevice");
                    DownloadPic downloadPic = new DownloadPic();
                    downloadPic.setStrId(strId);
                    downloadPic.setIotId(iotId);
                    downloadPic.setPath(path);
                    downloadPic.setType(0);
                    downloadPic.setAlarmTime(alarm.getDtTime());
                    downloadPic.setiChannelNum(alarm.getiChannelNum());
                    downloadPic.setHost(logonHost);
                    DownloadImageManager.getInstance().downLoadPicFromDevice(mContext, downloadPic);
                }
            });
        } else {
            BCLLog.d("download P2Pro pic - downLoadPicFromDevice");
            DownloadPic downloadPic = new DownloadPic();
            downloadPic.setStrId(strId);
            downloadPic.setIotId(iotId);
            downloadPic.setPath(path);
            downloadPic.setType(0);
            downloadPic.setAlarmTime(alarm.getDtTime());
            downloadPic.setiChannelNum(alarm.getiChannelNum());
            downloadPic.setHost(logonHost);
            DownloadImageManager.getInstance().downLoadPicFromDevice(mContext, downloadPic);
        }
    }

    //阿里设备图片下载
    private void downloadAliDevicePic(final Alarm alarm, final Host logonHost) {
        BCLLog.d("download Ali pic start");
        if (alarm == null) {
            BCLLog.e("alarm == null");
            return;
        }
        if (alarm.getmExtParamBean() == null) {
            return;
        }
        final String path = getImagePathById(alarm.getmExtParamBean().getEventId());
        if (!TextUtils.isEmpty(path)) {
            File file = new File(path);
            if (file.exists() && file.isFile()) {
                if (mView != null)
                    mView.updateAlarmItem(alarm.getStrId(), path);
                return;
            }
        }

        TDDataSDK.getInstance().getAliAlarmInfoByAlarmId(alarm.getChannelId(),
                Collections.singletonList(alarm.getmExtParamBean().getEventId()), new TDDataSDKLisenter.ListenerEx<String>() {
                    @Override
                    public void onFailed(int errorId, String msg) {
                        BCLLog.d("download Ali pic onFailed");
                        DownloadPic downloadPic = new DownloadPic();
                        downloadPic.setStrId(alarm.getStrId());
                        downloadPic.setIotId(alarm.getChannelId());
                        downloadPic.setPath(path);
                        downloadPic.setHost(logonHost);
                        downloadPic.setType(0);
                        downloadPic.setAlarmTime(alarm.getEventTime());
                        downloadPic.setiChannelNum(alarm.getiChannelNum());
                        DownloadImageManager.getInstance().downLoadPicFromDevice(mContext, downloadPic);
                    }

                    @Override
                    public void onSuccess(String result) {
                        // An empty or null result ends here with no download at all, while the
                        // onFailed paths fall back to fetching from the device.
                        if (result == null || "".equals(result)) {
                            return;
                        }
                        AliEventDetailBean bean = GsonUtils.fromJson(result, AliEventDetailBean.class);
                        if (bean == null) {
                            return;
                        }
                        final List<AliEventDetailBean.EventListBean> eventListArr = bean.getEventList();
                        // Each event overwrites the picture URL, and each alarm_time piece
                        // overwrites the time, so the last ones in the list win.
                        for (AliEventDetailBean.EventListBean eventBean : eventListArr) {
                            String eventData = eventBean.getEventData();
                            alarm.setEventPicUrl(eventBean.getEventPicUrl());
                            if (TextUtils.isEmpty(eventData))
                                continue;
                            // The time is the text after the first colon, so "alarm_time":"12:30"
                            // yields "12:30" with its quotes. With no colon, indexOf gives -1 and
                            // the whole piece is kept; a trailing colon fails the length check and
                            // leaves the time unchanged.
                            String[] split = eventData.split(",");
                            for (String data : split) {
                                if (data.contains("alarm_time")) {
                                    if (data.length() > data.indexOf(":") + 1)
                                        alarm.setEventTime(data.substring(data.indexOf(":") + 1));
                                }
                            }
                        }
                        DownloadPic downloadPic = new DownloadPic();
                        downloadPic.setStrId(alarm.getStrId());
                        downloadPic.setIotId(alarm.getChannelId());
                        downloadPic.setPath(path);
                        downloadPic.setHost(logonHost);
                        downloadPic.setType(0);
                        downloadPic.setAlarmTime(alarm.getEventTime());
                        downloadPic.setiChannelNum(alarm.getiChannelNum());
                        // A picture URL from the server is preferred; without one, the image is
                        // requested from the device.
                        if (!TextUtils.isEmpty(alarm.getEventPicUrl())) {
                            BCLLog.d("download Ali pic onSuccess - addDownloadPic");
                            downloadPic.setPicUrl(alarm.getEventPicUrl());
                            DownloadImageManager.getInstance().addDownloadPic(mContext, downloadPic);
                        } else {
                            BCLLog.d("download Ali pic onSuccess - downLoadPicFromDevice");
                            DownloadImageManager.getInstance().downLoadPicFromDevice(mContext, downloadPic);
                        }
                    }

                    @Override
                    public void onFailed(int errorId) {
                        BCLLog.d("download Ali pic onFailed");
                        DownloadPic downloadPic = new DownloadPic();
                        downloadPic.setStrId(alarm.getStrId());
                        downloadPic.setIotId(alarm.getChannelId());
                        downloadPic.setPath(path);
                        downloadPic.setHost(logonHost);
                        downloadPic.setType(0);
                        downloadPic.setAlarmTime(alarm.getEventTime());
                        downloadPic.setiChannelNum(alarm.getiChannelNum());
                        DownloadImageManager.getInstance().downLoadPicFromDevice(mContext, downloadPic);
                    }
                });
    }

    /**
     * Keeps the same list instance and replaces its contents, so other holders of playerArr see
     * the new players.
     */
    public void setTDPlayers(List<TDPlayer> list) {
        if (playerArr == null) {
            playerArr = new ArrayList<>();
        }
        playerArr.clear();
        playerArr.addAll(list);
    }

    /**
     * Returns the first player whose frame layout has the view's id and whose channel equals
     * streamID. Returns null if there is no match or no view.
     */
    public TDPlayer getPlayerWithSufaceView(VideoSufaceView sufView, int streamID) {
        if (playerArr == null) {
            BCLLog.e("playerArray == null");
            return null;
        }
        if (sufView == null) {
            return null;
        }
        TDPlayer tdPlayer = null;
        for (int i = 0; i < playerArr.size(); ++i) {
            TDPlayer player = playerArr.get(i);

            if (player == null) {
                continue;
            }

            if (player.getFrameLayout() == null) {
                continue;
            }

            if (sufView.getId() == player.getFrameLayout().getId() && player.getChannelNum() == streamID) {
                tdPlayer = player;
                break;
            }
        }
        BCLLog.printActionLog("[getPlayerWithSufaceView]-Get from screen TDPlayer:" + tdPlayer);
        return tdPlayer;
    }

    public void stopTabAlarmPlay() {
        if (mView == null) {
            BCLLog.e("mView == null");
            return;
        }

        // Only acts in state 2, which the log message names as alarm playback.
        if (isPlayWate != 2) {
            BCLLog.e("isPlayWate != RealPlayProvider.PLAYING_WHAT_ALARM");
            return;
        }

        // Any pending delayed sound close is dropped first, so repeated stops leave a single
        // timer.
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
        // The current player's sound is closed 300 ms later on the main thread, separately from
        // the per-player close below.
        disposable = Observable.timer(300, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long aLong) throws Exception {
                        if (player != null)
                            // 关音频
                            player.closeSound();
                    }
                });

        for (TDPlayer curPlayer : playerArr) {
            if (curPlayer == null) {
                BCLLog.e("player == null");
                return;
            }
            // 关录像
            if (curPlayer.getRecordStatus()) {
                stopRecord(false);
            }
            // 关音频
            if (curPlayer.getOpenSoundStatus()) {
                onClickSound(false, false);
            }
            // 关TDPlayer
            curPlayer.stopPlayback();
            // The handler is detached after playback stops, so the stopped player posts nothing
            // more to this screen.
            curPlayer.setHandler(null);
        }
        // 清理状态积压
        if (handler != null) {
            // Clears every queued message and callback, so no stale status update runs after the
            // stop.
            handler.removeCallbacksAndMessages(null);
        }

        if (timer != null) {
            // A cancelled Timer cannot be scheduled again, so the field is cleared for a new one
            // to be created.
            timer.cancel();
            timer = null;
        }

        // 关放大镜
        mView.closeZoom();
    }

    /**
     * Does nothing when no alarm is set, leaving the previous host and device in place.
     */
    private void getHostByAlarmId() {
        if (alarm != null) {
            String alarmHostId = alarm.getStrHostId();
            currentHost = TDDataSDK.getInstance().getHostById(alarmHostId);
            tdEasyDevice = TDEasySDK.getInstance().getEasyDevice(alarmHostId);
        }
    }
}
