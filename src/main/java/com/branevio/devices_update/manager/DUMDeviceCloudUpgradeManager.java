/*
 * Queues cloud firmware upgrade tasks per device, starts them one at a time through the device
 * SDK, and polls the running ones once per second until each succeeds, fails or times out. Callers
 * add tasks with insertUpgradeTask, which files them in taskMap under the device ID.
 * UpgradeHandler takes the head of a device's queue and asks the device to begin, and once the
 * device accepts, the task moves into updateProgressList. GetUpgradeStatusHandler walks that list
 * on each tick, querying download progress while the task's iStat is 0 and upgrade status
 * otherwise. Every finish path removes the task, posts it on EventBus, starts the next queued task
 * for that device and reports the result to statistics, reusing the sid returned when the start
 * was recorded.
 */
package com.branevio.devices_update.manager;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.alibaba.android.arouter.launcher.ARouter;
import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.GsonUtils;
import com.branevio.checkupdate.DUMCheckUpdateThread;
import com.branevio.devices_update.bean.UpgradeTaskInfo;
import com.mobile.basesdk.bean.CloudUpdate;
import com.mobile.basesdk.bean.CloudUpdateStat;
import com.mobile.basesdk.bean.CloudVersionInfo;
import com.mobile.basesdk.bean.TDEnumeration;
import com.mobile.basesdk.businness.sandbox.TDLocalSandboxManage;
import com.mobile.basesdk.callback.TDDataSDKLisenter;
import com.mobile.basesdk.callback.TDSDKListener;
import com.mobile.basesdk.config.Enum.DevType;
import com.mobile.basesdk.config.Enum.DevUpgradeStatus;
import com.mobile.basesdk.config.Enum.SubConnType;
import com.mobile.basesdk.config.TDConstants;
import com.mobile.commonlibrary.business.deviceModule.provider.CheckNVRSupportSplus2Provider;
import com.mobile.commonlibrary.common.common.AppMacro;
import com.mobile.commonlibrary.common.common.User;
import com.mobile.commonlibrary.common.init.InitApplication;
import com.mobile.commonlibrary.common.utils.LoginUtils;
import com.mobile.easysdk.sdk.TDEasyDevice;
import com.mobile.easysdk.sdk.TDEasySDK;
import com.mobile.tddatasdk.bean.Host;
import com.mobile.tddatasdk.sdk.TDDataSDK;
import com.dranonix.bclloglibrary.core.BCLLog;
import com.dranonix.statisticmodule.manager.StatisticManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import org.greenrobot.eventbus.EventBus;

/**
 * 包名：com.branevio.devices_update.manager

 * 设备升级 封装升级各种操作 增加任务   完成升级
 */
public class DUMDeviceCloudUpgradeManager {
    /**
     * Lazily creates the single shared manager; the second null check inside the class lock stops
     * two threads that both saw null from each creating an instance.
     */
    public static DUMDeviceCloudUpgradeManager getInstance() {
        if (instance == null) {
            synchronized (DUMDeviceCloudUpgradeManager.class) {
                if (instance == null) {
                    instance = new DUMDeviceCloudUpgradeManager();
                }
            }
        }
        return instance;
    }

    /**
     * Private, so the only instance is the one built by getInstance.
     */
    private DUMDeviceCloudUpgradeManager() {
    }

    /**
     * Written only inside getInstance.
     */
    private static DUMDeviceCloudUpgradeManager instance;
    /**
     * key:设备号 -> value:设备更新任务
     */
    HashMap<String, ArrayList<UpgradeTaskInfo>> taskMap = new HashMap<>();
    /**
     * key:设备号 -> value:是否正在升级
     */
    HashMap<String, Boolean> isUpgradeHandlerWorking = new HashMap<>();
    /**
     * 正在升级中的需要获取进度和更新状态的设备的列表
     */
    ArrayList<UpgradeTaskInfo> updateProgressList;
    /**
     * 是否正在运GetUpgradeStatusHandler
     */
    boolean isGetUpgradeStatusHandlerWorking;

    /**
     * Created lazily in sendNextUpdateDeviceMessage and shared by all devices, with each message
     * carrying the device ID in obj. The no-argument Handler constructor binds to the Looper of
     * the thread that creates it, so the first call must come from a thread that has one, and
     * handleMessage runs on that thread.
     */
    UpgradeHandler upgradeHandler;
    /**
     * Created lazily in sendNextGetUpgradeStatusMessage; this one instance polls every in-progress
     * task, whatever its device.
     */
    GetUpgradeStatusHandler getUpgradeStatusHandler;

    /**
     * Query types passed to getDevCloudupdateGetStat: getDownloadStatus uses 1 and
     * getUpgradeStatus uses 2.
     */
    private int I_TYPE_GET_DOWNLOAD_PROGRESS = 1;//获取下载进度
    private int I_TYPE_GET_UPDATE_STATUS = 2;//获取更新状态

    /**
     * Set from the success callback of the start record and passed back when the result is
     * reported. It stays null until a start record succeeds, and all tasks share it, so each new
     * start record replaces the value.
     */
    private String sid;

    /**
     * Result codes passed to updateDevCloudUpgradeInfo; UPDATE_START is the type sent with the
     * start record instead.
     */
    private static final int UPDATE_RESULT_SUCCESS = 1;
    private static final int UPDATE_RESULT_FAIL = -1;

    /**
     * 云端升级提交成功
     */
    private static final int UPDATE_START = 0;

    /**
     * With the 1000 ms delay and the limit of 360 ticks, a polled task times out after roughly six
     * minutes, or longer, because each tick is scheduled one second after the previous pass ends.
     */
    private int WHAT_GET_UPGRADE_STATUS = 1;
    /**
     * 获取升级状态间隔
     */
    private int delay_millis_for_get_upgrade_status = 1000;
    //获取升级状态超出这个值  则认为失败

    private int MAX_GET_UPDATE_STATUS_TIME_COUNT = 360;


    /**
     * 获取升级超时
     */
    private void onGetUpdateInfoTimeOut(UpgradeTaskInfo info) {
        // Reached from the polling loop when getStatusTime hits the limit. The task leaves the
        // poll list first, so later ticks no longer see it, and is then marked failed and
        // announced.
        if (info == null) {
            BCLLog.e("onGetUpdateInfoTimeOut:info == null");
            return;
        }
        deleteTaskInfoFromUpdateProgressList(info);
        info.setStatus(DevUpgradeStatus.UPGRADE_FAILED.getValue());
        sendTaskStateUpdateInfo(info);
        // The device's next queued task is started only from finish paths like this one, so each
        // device runs one task at a time.
        sendNextUpdateDeviceMessage(info.getDeviceId());
        updateDevCloudUpgradeInfo(UPDATE_RESULT_FAIL);
    }


    /**
     * 插入通道升级任务
     *
     * @param infos 通道升级任务信息
     */
    public int insertUpgradeTask(ArrayList<UpgradeTaskInfo> infos) {
        // Every task in the call is filed under the first task's device ID. Returns -1 for a null
        // or empty list, a null first entry or an empty device ID, and 0 otherwise. For example,
        // inserting channels 1 and 2 of device "A" appends both to taskMap["A"] and starts A's
        // queue if it is idle.
        if (infos == null || infos.size() == 0) {
            BCLLog.e("insertUpgradeTask:infos == null || infos.size() == 0");
            return -1;
        }
        UpgradeTaskInfo upgradeTaskInfo = infos.get(0);
        if (upgradeTaskInfo == null) {
            return -1;
        }
        String devId = upgradeTaskInfo.getDeviceId();
        if (TextUtils.isEmpty(devId)) {
            return -1;
        }

        ArrayList<UpgradeTaskInfo> upgradeTaskInfos = taskMap.get(devId);
        if (upgradeTaskInfos == null) {
            upgradeTaskInfos = new ArrayList<>();
            taskMap.put(devId, upgradeTaskInfos);
        }
        // Appends rather than replaces, so inserting the same channel again adds a second entry
        // that also runs in turn.
        upgradeTaskInfos.addAll(infos);
        // Returns early while the device is marked working, so adding to a running queue only
        // lengthens it.
        startUpgradeHandler(devId);
        return 0;
    }

    /**
     * 移除某一升级通道
     *
     * @param deviceId  设备号
     * @param channelNo 通道号
     * @return 移除结果 {@code 0} 成功 {@code -1} 找不到 {@code -2} 正在升级
     */
    public int removeUpgradeTask(String deviceId, int channelNo) {
        //先从taskMap中取
        UpgradeTaskInfo taskInfo = getTaskInfoFromTaskMap(deviceId, channelNo);
        // Only tasks still waiting in taskMap are removed, returning 0. A task that has moved to
        // the poll list returns -2 and stays there, and -1 means neither list holds it. A task
        // whose start request is still awaiting its callback is still in taskMap, so it counts as
        // waiting here.
        if (taskInfo != null) {
            deleteUpgradeTaskInfoFromMap(taskInfo);
            return 0;
        }
        //从更新到进度列表中去取
        UpgradeTaskInfo upgradeTaskInfo = getTaskInfoFromGetStatusList(deviceId, channelNo);
        if (upgradeTaskInfo != null) {
            return -2;
        }
        return -1;
    }


    /**
     * 获取更新到进度列表的任务
     *
     * @param deviceId
     * @param channelNo
     * @return
     */
    public UpgradeTaskInfo getTaskInfoFromGetStatusList(String deviceId, int channelNo) {
        // Linear scan that returns the first task matching both device and channel; null before
        // any upgrade has been accepted.
        if (updateProgressList == null) {
            return null;
        }
        for (UpgradeTaskInfo upgradeTaskInfo : updateProgressList) {
            if (upgradeTaskInfo == null) {
                continue;
            }
            if (TextUtils.equals(upgradeTaskInfo.getDeviceId(), deviceId)) {
                if (upgradeTaskInfo.getChannelNo() == channelNo) {
                    return upgradeTaskInfo;
                }
            }
        }
        return null;
    }

    /**
     * 从taskMap中获取通道升级任务信息
     *
     * @param deviceId  设备号
     * @param channelNo 通道号
     * @return
     */
    public UpgradeTaskInfo getTaskInfoFromTaskMap(String deviceId, int channelNo) {
        // Same lookup over the pending queue; if a channel was inserted twice, the earliest entry
        // is returned.
        if (TextUtils.isEmpty(deviceId)) {
            return null;
        }
        if (taskMap == null) {
            BCLLog.e("getTaskInfoFromTaskMap:taskMap == null");
            return null;
        }
        ArrayList<UpgradeTaskInfo> list = taskMap.get(deviceId);
        if (list == null || list.isEmpty()) {
            return null;
        }
        for (UpgradeTaskInfo upgradeTaskInfo : list) {
            if (upgradeTaskInfo != null && upgradeTaskInfo.getChannelNo() == channelNo) {
                return upgradeTaskInfo;
            }
        }
        return null;
    }

    /**
     * Each message runs the head of one device's queue. The head stays in taskMap until the start
     * callback removes it, so the message sent from the next finish path picks the following task.
     */
    public class UpgradeHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            String devId = (String) msg.obj;
            ArrayList<UpgradeTaskInfo> upgradeTaskInfos = taskMap.get(devId);
            if (upgradeTaskInfos == null || upgradeTaskInfos.isEmpty()) {
                BCLLog.e("UpgradeHandler->handleMessage:upgradeTaskInfos == null || upgradeTaskInfos.isEmpty()");
                return;
            }
            // Read without removal; onStartDevCloudUpdateSuccess or onStartDevCloudUpdateError
            // removes it.
            UpgradeTaskInfo upgradeTaskInfo = upgradeTaskInfos.get(0);
            int ret = startDevCloudUpdate(upgradeTaskInfo);
            // A synchronous -1, meaning a null task or a device TDEasySDK does not know, goes
            // through the same error path, which drops the task and advances the queue so the
            // device does not stall.
            if (ret < 0) {
                onStartDevCloudUpdateError(-1, upgradeTaskInfo);
            }
        }
    }

    /**
     * 获取升级进度
     */
    public class GetUpgradeStatusHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // An empty list ends the chain. Clearing the flag lets startGetUpgradeStatusHandler
            // begin a new chain when the next upgrade is accepted; otherwise the message is
            // rescheduled at the end, so one chain runs at a time.
            if (updateProgressList == null || updateProgressList.isEmpty()) {
                isGetUpgradeStatusHandlerWorking = false;
                return;
            }
            // 遍历副本，超时处理会从列表中移除任务
            for (UpgradeTaskInfo upgradeTaskInfo : new ArrayList<>(updateProgressList)) {
                // The copy is needed because timeout handling removes entries from
                // updateProgressList while the loop is running.
                if (upgradeTaskInfo == null) {
                    continue;
                }
                // Only UPGRADING tasks are counted; a task that an async callback has already
                // moved to a final status is skipped.
                if (upgradeTaskInfo.getStatus() != DevUpgradeStatus.UPGRADING.getValue()) {
                    continue;
                }
                // The displayed progress is synthetic: one point per tick, capped at 99. A task
                // starting at 0 reads 40 after 40 ticks and 99 from the 99th tick on, and this
                // loop never sets 100.
                upgradeTaskInfo.setProgress(Math.min(upgradeTaskInfo.getProgress() + 1, 99));
                //设备状态无异常,记录获取状态时间
                upgradeTaskInfo.setGetStatusTime(upgradeTaskInfo.getGetStatusTime() + 1);
                // The counter rises once per tick, so with the limit of 360 the timeout fires on
                // the 360th tick. The continue skips querying a task that has just been removed
                // and marked failed.
                if (upgradeTaskInfo.getGetStatusTime() >= MAX_GET_UPDATE_STATUS_TIME_COUNT) {
                    onGetUpdateInfoTimeOut(upgradeTaskInfo);
                    continue;
                }
                sendTaskStateUpdateInfo(upgradeTaskInfo);
                // getDownloadStatus keeps iStat at 0 while download progress is below 100 and sets
                // 1 at 100, so the next tick switches this task to upgrade-status queries. The
                // starting value comes from the device's reply to the start request.
                if (upgradeTaskInfo.getiStat() == 0) {
                    getDownloadStatus(upgradeTaskInfo);
                } else {
                    getUpgradeStatus(upgradeTaskInfo);
                }

            }
            // Rescheduled once the queries are issued, not once they answer, so a reply can land
            // during any later tick.
            sendNextGetUpgradeStatusMessage();
        }
    }

    /**
     * 获取升级状态
     *
     * @param upgradeTaskInfo
     */
    public int getUpgradeStatus(UpgradeTaskInfo upgradeTaskInfo) {
        // Returns -1 for a null task or an unknown device, and otherwise 0 as soon as the
        // asynchronous query is sent. IP cameras always query Integer.MAX_VALUE, and a video
        // server with channel -1 does too, while other channels pass unchanged: video server
        // channel 3 queries 3, but channel -1 queries Integer.MAX_VALUE.
        if (upgradeTaskInfo == null) {
            return -1;
        }
        String deviceId = upgradeTaskInfo.getDeviceId();

        TDEasyDevice easyDevice = TDEasySDK.getInstance().getEasyDevice(deviceId);
        if (easyDevice == null) {
            BCLLog.e("startGetUpdateInfo easyDevice == null");
            return -1;
        }
        int channelNo = upgradeTaskInfo.getChannelNo();
        //IPC
        if (easyDevice.getiDevTypeId() == DevType.IpCamera.getValue()) {
            channelNo = Integer.MAX_VALUE;
        }

        //NVR p2p 主控升级
        if (channelNo == -1 && easyDevice.getiDevTypeId() == DevType.NetVideoServer.getValue()) {
            channelNo = Integer.MAX_VALUE;
        }
        // Effectively final copy for the anonymous callback; Integer.MAX_VALUE selects the
        // restart-or-finish branch below.
        int finalChannelNo = channelNo;
        easyDevice.getDevCloudupdateGetStat(channelNo, I_TYPE_GET_UPDATE_STATUS, new TDSDKListener.TDGetDevCloudupdateGetStatCallBack() {
            @Override
            public void onSuccess(CloudUpdateStat cloudUpdateStat) {
                // A null status counts as success only if an earlier reply already reached a cloud
                // progress of 80 or more. For example, a last reading of 85 followed by null
                // finishes the task, while 50 followed by null just waits for the next tick.
                if (cloudUpdateStat == null) {
                    if (upgradeTaskInfo.getCloudProgress() >= 80) {
                        BCLLog.e("cloudUpdateStat == null:info.getCloudProgress() >= 80");
                        onGetUpdateInfoSuccess(upgradeTaskInfo);
                    }
                    BCLLog.e("getDevCloudupdateGetStat:cloudUpdateStat == null");
                    return;
                }
                // Stored before branching, so later null replies and errors can judge success from
                // the last reading.
                upgradeTaskInfo.setCloudProgress(cloudUpdateStat.getiProgress());
                BCLLog.e("CloudUpdateStat---" + cloudUpdateStat.toString());
                // Checked in order: iStat 2 fails the task, progress 100 with iStat 1 completes
                // it, and progress -100 also completes it. Any other reply leaves the task
                // polling.
                if (cloudUpdateStat.getiStat() == 2) {
                    //下载失败
                    onGetUpdateInfoFailed(upgradeTaskInfo);
                } else if (cloudUpdateStat.getiProgress() == 100 && cloudUpdateStat.getiStat() == 1) {
                    //升级成功
                    if (finalChannelNo != Integer.MAX_VALUE) {
                        onGetUpdateInfoSuccess(upgradeTaskInfo);
                    } else {
                        // An update ID of 0 on the Integer.MAX_VALUE channel sends a restart and
                        // does not finish the task here. It stays in the poll list with cloud
                        // progress 100, so a later error reply completes it through the check of
                        // 80 or more, or a later reply or the timeout settles it.
                        if (cloudUpdateStat.getiUpdateId() == 0) {
                            BCLLog.e("cloudUpdateStat.getiUpdateId() ");
                            //只有主控需要重启
                            easyDevice.selfTestOrRestart(TDConstants.DeviceTestOrRestart.RESTART, new TDSDKListener.TDSelfTestOrRestartCallBack() {
                                @Override
                                public void onSuccess(int retCode) {
                                    BCLLog.e("cloudUpdateStat.selfTestOrRestart() onSuccess");
                                    //restart NVR success
                                }

                                @Override
                                public void onError(int errorCode) {
                                    BCLLog.e("cloudUpdateStat.selfTestOrRestart() onError:" + errorCode);
                                    //restart NVR error
                                }
                            });
                        } else {
                            onGetUpdateInfoSuccess(upgradeTaskInfo);
                        }
                    }
                } else if (cloudUpdateStat.getiProgress() == -100) {
                    onGetUpdateInfoSuccess(upgradeTaskInfo);
                }
            }

            @Override
            public void onError(int errorCode) {
                BCLLog.e("getDevCloudupdateGetStat onError");
                // An error counts as success when the last cloud progress was 80 or more, and as
                // failure once the tick count has reached the limit. Otherwise the task is queried
                // again on the next tick.
                if (upgradeTaskInfo.getCloudProgress() >= 80) {
                    BCLLog.e("onError:info.getCloudProgress() >= 80");
                    onGetUpdateInfoSuccess(upgradeTaskInfo);
                } else if (upgradeTaskInfo.getGetStatusTime() >= MAX_GET_UPDATE_STATUS_TIME_COUNT) {
                    onGetUpdateInfoFailed(upgradeTaskInfo);
                }

            }
        });
        return 0;
    }

    /**
     * 获取下载进度
     *
     * @param upgradeTaskInfo
     */
    public void getDownloadStatus(UpgradeTaskInfo upgradeTaskInfo) {
        // Channel -1 becomes 1 when TDDataSDK reports the host as an IP camera, and
        // Integer.MAX_VALUE for any other host or when the host is missing; all other channels
        // pass unchanged.
        if (upgradeTaskInfo == null) {
            BCLLog.e("getDownloadStatus:info == null");
            return;
        }

        String deviceId = upgradeTaskInfo.getDeviceId();
        int iChannelID = upgradeTaskInfo.getChannelNo();
        TDEasyDevice easyDevice = TDEasySDK.getInstance().getEasyDevice(deviceId);
        if (easyDevice == null) {
            BCLLog.e("getDevDownloadStat easyDevice == null");
            return;
        }

        if (iChannelID == -1) {
            //IPC iChannelID = 1
            Host host = TDDataSDK.getInstance().getHostById(upgradeTaskInfo.getDeviceId());
            if (host != null && host.getiDevTypeId() == DevType.IpCamera.getValue()) {
                iChannelID = 1;
            } else {
                //NVR, iChannelID = Integer.MAX_VALUE
                iChannelID = Integer.MAX_VALUE;
            }
        }

        // This query never completes a task. It only moves iStat, and the upgrade-status query
        // takes over on a later tick.
        easyDevice.getDevCloudupdateGetStat(iChannelID, I_TYPE_GET_DOWNLOAD_PROGRESS, new TDSDKListener.TDGetDevCloudupdateGetStatCallBack() {
            @Override
            public void onSuccess(CloudUpdateStat cloudUpdateStat) {
                //下载异常
                if (cloudUpdateStat == null) {
                    // Unlike the upgrade-status query, a null reply during download fails the task
                    // at once.
                    onGetDownloadStatusFailed(-1, upgradeTaskInfo);
                } else {
                    BCLLog.e("CloudUpdateStat---Get download progress" + cloudUpdateStat.toString());
                    // iStat 3 or 4 is passed through, so onGetDownloadStatusFailed can map 4 to
                    // the no-disk status.
                    if (cloudUpdateStat.getiStat() == 3 || cloudUpdateStat.getiStat() == 4) {
                        onGetDownloadStatusFailed(cloudUpdateStat.getiStat(), upgradeTaskInfo);
                    } else {
                        // Progress above 100 leaves iStat unchanged, and any value below 100,
                        // negatives included, keeps the task in the download phase.
                        if (cloudUpdateStat.getiProgress() < 100) {
                            upgradeTaskInfo.setiStat(0);
                        } else if (cloudUpdateStat.getiProgress() == 100) {
                            upgradeTaskInfo.setiStat(1);
                        }
                    }
                }
            }

            @Override
            public void onError(int errorCode) {
                // Errors are ignored until the tick count reaches the limit.
                if (upgradeTaskInfo.getGetStatusTime() >= MAX_GET_UPDATE_STATUS_TIME_COUNT) {
                    onGetDownloadStatusFailed(-1, upgradeTaskInfo);
                }
                BCLLog.e("getDevDownloadStat onError");
            }
        });
    }

    /***
     * 获取下载进度失败 失败设置状态为 DevUpgradeStatus.UPGRADE_FAILED.getValue()
     * 并从更新到进度移除任务
     * @param upgradeTaskInfo 获取下载进度失败
     */
    private void onGetDownloadStatusFailed(int iStat, UpgradeTaskInfo upgradeTaskInfo) {
        // iStat 4 gives the no-disk failure status; any other code, including -1 and 3, gives the
        // generic failure.
        if (upgradeTaskInfo == null) {
            return;
        }
        if (iStat == 4) {
            upgradeTaskInfo.setStatus(DevUpgradeStatus.UPGRADE_FAILED_NO_DISK_ERROR.getValue());
        } else {
            upgradeTaskInfo.setStatus(DevUpgradeStatus.UPGRADE_FAILED.getValue());
        }
        deleteTaskInfoFromUpdateProgressList(upgradeTaskInfo);
        sendTaskStateUpdateInfo(upgradeTaskInfo);
        sendNextUpdateDeviceMessage(upgradeTaskInfo.getDeviceId());
        updateDevCloudUpgradeInfo(UPDATE_RESULT_FAIL);
    }


    /**
     * 开始升级
     *
     * @param upgradeTaskInfo 升级任务信息
     * @return 开始升级结果{@code 0}:成功 {@code -1}:通过设备号找不到设备 {@code -1}:升级任务信息位空
     */
    public int startDevCloudUpdate(UpgradeTaskInfo upgradeTaskInfo) {
        // Returns 0 once the request is sent, before the device answers, and the callbacks decide
        // the outcome. Returns -1 for a null task or a device TDEasySDK does not know.
        if (upgradeTaskInfo == null) {
            BCLLog.e("The UpgradeTaskInfo is empty");
            return -1;
        }
        String deviceId = upgradeTaskInfo.getDeviceId();
        TDEasyDevice easyDevice = TDEasySDK.getInstance().getEasyDevice(deviceId);
        if (easyDevice == null) {
            BCLLog.e("startDevCloudUpdate easyDevice == null");
            return -1;
        }
        easyDevice.startDevCloudupdateBeginUpdate(upgradeTaskInfo.getChannelNo(), new TDSDKListener.TDStartDevCloudupdateBeginUpdateCallBack() {
            @Override
            public void onSuccess(CloudUpdate cloudUpdate) {
                onStartDevCloudUpdateSuccess(cloudUpdate, upgradeTaskInfo);
            }

            @Override
            public void onError(int errorCode) {
                onStartDevCloudUpdateError(errorCode, upgradeTaskInfo);
            }
        });
        // The statistics chain starts whatever the start outcome, so a start record is attempted
        // even for a start that later fails.
        getDeviceVersionInto(upgradeTaskInfo);
        return 0;
    }

    /**
     * 启动升级错误
     *
     * @param errorCode
     * @param upgradeTaskInfo
     */
    private void onStartDevCloudUpdateError(int errorCode, UpgradeTaskInfo upgradeTaskInfo) {
        // The task never reached the poll list, so it is removed from taskMap instead, after
        // subscribers have seen the failed status.
        BCLLog.e("onStartDevCloudUpdateError:" + errorCode);
        if (upgradeTaskInfo == null) {
            BCLLog.e("onStartDevCloudUpdateError:info == null");
            return;
        }
        upgradeTaskInfo.setStatus(DevUpgradeStatus.UPGRADE_FAILED.getValue());
        sendTaskStateUpdateInfo(upgradeTaskInfo);
        deleteUpgradeTaskInfoFromMap(upgradeTaskInfo);
        sendNextUpdateDeviceMessage(upgradeTaskInfo.getDeviceId());
        updateDevCloudUpgradeInfo(UPDATE_RESULT_FAIL);
    }

    /**
     * 删除升级任务
     *
     * @param upgradeTaskInfo 升级任务信息
     */
    private void deleteUpgradeTaskInfoFromMap(UpgradeTaskInfo upgradeTaskInfo) {
        // ArrayList.remove(Object) uses equals and removes only the first equal element. An
        // emptied per-device list stays in the map, and sendNextUpdateDeviceMessage treats it the
        // same as a missing one.
        if (taskMap.isEmpty()) {
            BCLLog.e("deleteFromMap:taskMap.isEmpty()");
            return;
        }
        ArrayList<UpgradeTaskInfo> upgradeTaskInfos = taskMap.get(upgradeTaskInfo.getDeviceId());
        if (upgradeTaskInfos == null || upgradeTaskInfos.isEmpty()) {
            if (taskMap.isEmpty()) {
                BCLLog.e("deleteFromMap:infoList == null || infoList.isEmpty()");
            }
            return;
        }
        upgradeTaskInfos.remove(upgradeTaskInfo);
    }

    /**
     * 启动升级成功
     *
     * @param cloudUpdate     同步升级状态返回实体
     * @param upgradeTaskInfo 升级任务信息
     */
    private void onStartDevCloudUpdateSuccess(CloudUpdate cloudUpdate, UpgradeTaskInfo upgradeTaskInfo) {
        // A null payload is handled as a start error. Otherwise the task must become UPGRADING,
        // because the polling loop skips any other status, and the device's iStat chooses which
        // query runs first.
        if (cloudUpdate == null) {
            onStartDevCloudUpdateError(-1, upgradeTaskInfo);
            return;
        } else {
            upgradeTaskInfo.setStatus(DevUpgradeStatus.UPGRADING.getValue());
            upgradeTaskInfo.setiStat(cloudUpdate.getiStat());
        }
        // The task moves from the pending queue to the poll list. The device's next task is not
        // sent here; it waits until this one finishes.
        sendTaskStateUpdateInfo(upgradeTaskInfo);
        deleteUpgradeTaskInfoFromMap(upgradeTaskInfo);
        addTaskInfoToGetProgressList(upgradeTaskInfo);
        startGetUpgradeStatusHandler();
    }

    /**
     * 启动升级成功 将升级任务信息通添加到获取下载进度列表
     *
     * @param upgradeTaskInfo 升级任务信息
     */
    private void addTaskInfoToGetProgressList(UpgradeTaskInfo upgradeTaskInfo) {
        // Created on first use, the list is never cleared as a whole; finished tasks are removed
        // one by one.
        if (updateProgressList == null) {
            updateProgressList = new ArrayList<>();
        }
        updateProgressList.add(upgradeTaskInfo);
    }

    /**
     * 获取升级信息失败
     *
     * @param info
     */
    private void onGetUpdateInfoFailed(UpgradeTaskInfo info) {
        // There is no null check here; callers pass the task captured by their query callback. The
        // sequence matches the timeout path.
        info.setStatus(DevUpgradeStatus.UPGRADE_FAILED.getValue());
        deleteTaskInfoFromUpdateProgressList(info);
        sendTaskStateUpdateInfo(info);
        sendNextUpdateDeviceMessage(info.getDeviceId());
        updateDevCloudUpgradeInfo(UPDATE_RESULT_FAIL);
    }


    /**
     * 获取升级信息成功
     *
     * @param info 升级信息
     */
    private void onGetUpdateInfoSuccess(UpgradeTaskInfo info) {
        // After the task is marked a success, DUMCheckUpdateThread learns that the channel has
        // been updated, before subscribers are notified and the next task starts.
        if (updateProgressList == null) {
            return;
        }
        if (info == null) {
            return;
        }
        if (taskMap == null) {
            return;
        }
        deleteTaskInfoFromUpdateProgressList(info);
        info.setStatus(DevUpgradeStatus.UPGRADE_SUCCESS.getValue());
        //更新检查设备更新成功
        DUMCheckUpdateThread.getInstance().setUpdateSuccess(info.getDeviceId(), info.getChannelNo());
        sendTaskStateUpdateInfo(info);
        sendNextUpdateDeviceMessage(info.getDeviceId());
        //北辰之眼   添加升级成功需要检测锁定的HostId
        saveNeedCheckHostIDToSandbox(info.getDeviceId());
        updateDevCloudUpgradeInfo(UPDATE_RESULT_SUCCESS);
    }

    /**
     * 北辰之眼   添加升级成功需要检测锁定的HostId 等待检测状态
     * @param strId
     */
    private void saveNeedCheckHostIDToSandbox(String strId) {
        // Only video servers connected through P2PPRO go further. The provider comes from an
        // ARouter path and needs a top activity; if either is missing, the step is skipped without
        // any log.
        if (TextUtils.isEmpty(strId)) {
            BCLLog.e("deviceId == null");
            return;
        }
        Host host = TDDataSDK.getInstance().getHostById(strId);
        if (host == null) {
            BCLLog.e("host == null");
            return;
        }
        if (host.getiDevTypeId() == TDEnumeration.DevType.NetVideoServer.getValue()) {
            if (host.getiConnType() == TDEnumeration.ConnType.P2PPRO.getValue()) {
                //只有NVR升级成功进此逻辑
                CheckNVRSupportSplus2Provider checkNVRSupportSplus2Provider = (CheckNVRSupportSplus2Provider) ARouter.getInstance().build("/devicemodule/checknvr/service/CheckNVRSupportSplus2ProviderImpl").navigation();
                if (checkNVRSupportSplus2Provider != null) {
                    Activity topActivity = ActivityUtils.getTopActivity();
                    if (topActivity != null) {
                        checkNVRSupportSplus2Provider.saveNeedCheckHostIDToSandbox(topActivity, strId);
                    }
                }
            }
        }
    }

    /**
     * 从获取升级列表中删除
     *
     * @param info
     */
    private void deleteTaskInfoFromUpdateProgressList(UpgradeTaskInfo info) {
        // Compares by identity, not equals, and removes every reference to this exact object.
        if (updateProgressList == null || info == null) {
            BCLLog.e("deleteTaskInfoFromUpdateProgressList:updateProgressList == null || info == null");
            return;
        }
        Iterator<UpgradeTaskInfo> iterator = updateProgressList.iterator();
        while (iterator.hasNext()) {
            UpgradeTaskInfo upgradeTaskInfo = iterator.next();
            if (upgradeTaskInfo == info) {
                iterator.remove();
            }
        }
    }


    /**
     * 启动升级Handler
     *
     * @param deviceId
     */
    public void startUpgradeHandler(String deviceId) {
        // The per-device flag keeps a second message chain from starting for the same device. It
        // is set to true after the message is posted, and only sendNextUpdateDeviceMessage clears
        // it, when the queue is empty. For example, two quick inserts for device A post one
        // message, because the second call sees true.
        if (deviceId == null) {
            BCLLog.e("startUpgradeHandler:deviceId == null");
            return;
        }
        if (isUpgradeHandlerWorking == null) {
            BCLLog.e("startUpgradeHandler:isUpgradeHandlerWorking == null");
            return;
        }
        Boolean isWorking = isUpgradeHandlerWorking.get(deviceId);
        if (isWorking != null && isWorking) {
            return;
        }
        sendNextUpdateDeviceMessage(deviceId);
        isUpgradeHandlerWorking.put(deviceId, true);
    }

    /**
     * 启动升级进度Handler
     */
    public void startGetUpgradeStatusHandler() {
        // Same guard for the single polling chain; GetUpgradeStatusHandler clears it when the list
        // empties.
        if (isGetUpgradeStatusHandlerWorking) {
            return;
        }
        sendNextGetUpgradeStatusMessage();
        isGetUpgradeStatusHandlerWorking = true;
    }

    /**
     * 发送下一个任务消息
     *
     * @param deviceId 设备号
     */
    public void sendNextUpdateDeviceMessage(String deviceId) {
        // An empty queue marks the device idle, so a later insert restarts it. Otherwise the
        // message is posted without delay and runs on the handler's thread.
        ArrayList<UpgradeTaskInfo> upgradeTaskInfos = taskMap.get(deviceId);
        if (upgradeTaskInfos == null || upgradeTaskInfos.size() == 0) {
            isUpgradeHandlerWorking.put(deviceId, false);
            return;
        }
        if (upgradeHandler == null) {
            upgradeHandler = new UpgradeHandler();
        }
        Message msg = upgradeHandler.obtainMessage();
        msg.obj = deviceId;
        upgradeHandler.sendMessage(msg);
    }

    /**
     * 发送获取升级进度的Handler消息
     */
    public void sendNextGetUpgradeStatusMessage() {
        // Each call queues exactly one delayed message, and calls come only from the idle start
        // and from the end of each tick, so a single message stays pending.
        if (getUpgradeStatusHandler == null) {
            getUpgradeStatusHandler = new GetUpgradeStatusHandler();
        }
        getUpgradeStatusHandler.sendEmptyMessageDelayed(WHAT_GET_UPGRADE_STATUS, delay_millis_for_get_upgrade_status);
    }

    /**
     * 发送升级任务的更新信息
     *
     * @param upgradeTaskInfo 升级任务信息
     */
    public void sendTaskStateUpdateInfo(UpgradeTaskInfo upgradeTaskInfo) {
        // Posts the task object itself on the default EventBus, once per status change and once
        // per polling tick.
        EventBus.getDefault().post(upgradeTaskInfo);
    }

    /**
     * Serializes only the pending queue, not the poll list, into the sandbox under a fixed key. It
     * returns false when serialization throws or yields an empty string; Gson writes an empty map
     * as "{}", so an empty queue is still saved.
     */
    public boolean saveSpTaskInfos() {
        if (taskMap == null) {
            BCLLog.e("saveSpTaskInfos:taskMap == null");
            return false;
        }

        String json = "";
        try {
            json = GsonUtils.toJson(taskMap);
        } catch (Exception e) {
            BCLLog.e("saveSpTaskInfos:" + e.getMessage());
        }
        if (TextUtils.isEmpty(json)) {
            return false;
        }

        TDLocalSandboxManage tdLocalSandboxManage = TDLocalSandboxManage.getInstance("spUtils");
        tdLocalSandboxManage.put("SP_KEY_SAVE_WAITING_UPGRADE_TASK", json);
        return true;
    }

    // 以下代码为统计相关功能代码
    //setp2 调用SDK获取当前设备版本号信息
    private void getDeviceVersionInto(UpgradeTaskInfo upgradeTaskInfo) {
        // Step 2 of the statistics chain: reads the channel's current firmware version and hands
        // it to getDevCloudInfo. An error ends the chain without a log.
        if (upgradeTaskInfo == null) {
            BCLLog.e("info == null");
            return;
        }
        String deviceId = upgradeTaskInfo.getDeviceId();
        if (TextUtils.isEmpty(deviceId)) {
            BCLLog.e("TextUtils.isEmpty(deviceId)");
            return;
        }
        TDEasyDevice easyDevice = TDEasySDK.getInstance().getEasyDevice(deviceId);
        if (easyDevice == null) {
            return;
        }
        easyDevice.getChannelVersion(upgradeTaskInfo.getChannelNo(), new TDSDKListener.TDGetDeviceKernelVersionCallBack() {
            @Override
            public void onSuccess(String version) {
                getDevCloudInfo(version, upgradeTaskInfo);
            }

            @Override
            public void onError(int i) {
            }
        });
    }

    //step3 调用SDK获取云端版本信息
    public void getDevCloudInfo(String curDevVer, UpgradeTaskInfo upgradeTaskInfo) {
        // Step 3: asks for the cloud version of this one channel and records the start using the
        // first version string returned. Failures and empty results record nothing.
        if (upgradeTaskInfo == null) {
            BCLLog.e("info == null");
            return;
        }
        String deviceId = upgradeTaskInfo.getDeviceId();
        TDEasyDevice easyDevice = TDEasySDK.getInstance().getEasyDevice(deviceId);
        if (easyDevice == null) {
            BCLLog.e("easyDevice == null");
            return;
        }
        easyDevice.getDevCloudUpdateGetVersionInfo(4, new int[]{upgradeTaskInfo.getChannelNo()}, upgradeTaskInfo.getChannelNo(), new TDSDKListener.TDGetDevCloudupdateGetVersionInfoCallBack() {
            @Override
            public void onSuccess(CloudVersionInfo cloudVersionInfo) {
                if (cloudVersionInfo != null && cloudVersionInfo.getStrVer().length > 0) {
                    String newDevVer = cloudVersionInfo.getStrVer()[0];
                    addDevCloudUpgradeInfo(UPDATE_START, curDevVer, newDevVer, upgradeTaskInfo);
                }
            }

            @Override
            public void onError(int i) {
            }
        });
    }

    private void addDevCloudUpgradeInfo(int type, String curDevVer, String newDevVer, UpgradeTaskInfo upgradeTaskInfo) {
        // The event is counted before the checks, so it is logged even when no report is sent.
        StatisticManager.getInstance().onEvent(InitApplication.getInstance().getContext(), "DUM_addDevCloudUpgradeInfo");
        if (upgradeTaskInfo == null) {
            BCLLog.e("info == null");
            return;
        }
        String deviceId = upgradeTaskInfo.getDeviceId();
        if (TextUtils.isEmpty(deviceId)) {
            BCLLog.e("TextUtils.isEmpty(deviceId)");
            return;
        }
        // 获取对象数据集
        Host host = TDDataSDK.getInstance().getHostById(deviceId);
        if (host == null) {
            BCLLog.e("host == null");
            return;
        }

        User userInfo = LoginUtils.getUserInfo(InitApplication.getInstance().getContext());
        String userName = AppMacro.getUserName(InitApplication.getInstance().getContext(), userInfo);//当前应用登录账号
        String appVer = AppUtils.getAppVersionName();//当前应用版本号
        String deviceSerial = "";//设备序列号
        String reportedDeviceId = "";//deviceid
        // The identifiers depend on connection type. ALI sends the decrypted device name as the
        // serial, keeping the first 17 characters when it is 22 long. P2P and P2PPRO send the
        // host's strId, and DDNS or the AP sub-type sends the QR code when the sub-type is ACTIVE
        // and the address otherwise. Any other type sends both empty.
        if (host.getiConnType() == TDEnumeration.ConnType.ALI.getValue()) {
            reportedDeviceId = "";// deviceid
            deviceSerial = TDDataSDK.getInstance().decryPt(host.getDeviceName());// 第一个值 设备序列号
            if (deviceSerial.length() == 22) {
                deviceSerial = deviceSerial.substring(0, 17);//采集前17为序列号
            }
        } else if (host.getiConnType() == TDEnumeration.ConnType.P2P.getValue() || host.getiConnType() == TDEnumeration.ConnType.P2PPRO.getValue()) {
            reportedDeviceId = host.getStrId();
            deviceSerial = "";
        } else if (host.getiConnType() == TDEnumeration.ConnType.DDNS.getValue() || host.getiSubConnType() == SubConnType.AP.getValue()) {
            if (host.getiSubConnType() == SubConnType.ACTIVE.getValue()) {
                reportedDeviceId = host.getStrQrcode();// deviceid
            } else {
                reportedDeviceId = host.getAddress();
            }
            deviceSerial = "";
        }else {
            reportedDeviceId = "";// deviceid
            deviceSerial = "";

        }
        // The success string becomes the sid that the result report sends later.
        TDDataSDK.getInstance().addDevCloudUpgradeInfo(userName, appVer, reportedDeviceId, deviceSerial, upgradeTaskInfo.getChannelNo(), curDevVer, newDevVer, type, new TDDataSDKLisenter.listener() {
            @Override
            public void onSuccess(String result) {
                setSid(result);
            }

            @Override
            public void onFailed(int result) {
            }
        });
    }

    /**
     * Called only from the start-record callback.
     */
    private void setSid(String sid) {
        this.sid = sid;
    }

    public String getSid() {
        return this.sid;
    }

    /**
     * 更新云端升级信息
     *
     * @param result 升级结果
     */
    private void updateDevCloudUpgradeInfo(int result) {
        // Sends whatever sid was stored last, possibly null, and ignores the outcome of the call.
        StatisticManager.getInstance().onEvent(InitApplication.getInstance().getContext(), "DUM_updateDevCloudUpgradeInfo", String.valueOf(result));
        // 更新云端升级信息
        TDDataSDK.getInstance().updateDevCloudUpgradeInfo(getSid(), result, new TDDataSDKLisenter.listener() {
            @Override
            public void onSuccess(String result) {

            }

            @Override
            public void onFailed(int result) {

            }
        });
    }
}
