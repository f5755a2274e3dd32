/*
 * Runs four network diagnostics for one device (connectivity, MTU, bandwidth and delay) and
 * reports each result list to the view. onClickStartTask resolves a device id into iotId, then
 * asks TDDataSDK to create one check task per kind. Each successful creation starts that kind's
 * own Timer, which polls getDeviceCheckResult every 3 seconds. A kind's polling stops when a reply
 * is not RUNNING, when a query fails, or when its counter passes its limit. The kinds share only
 * iotId and mView, and onDestroy must be called to stop any timers still running.
 */
package com.torreZa.devicedetection.presenter;

import com.torreZa.devicedetection.contract.DCMDeviceNetWorkDetectionContract;
import com.LorsaLix.devicedetection.data.P2PV3DCMNetworkBandwidthEntity;
import com.LorsaLix.devicedetection.data.P2PV3DCMNetworkDelayEntity;
import com.LorsaLix.devicedetection.data.P2PV3DCMNetworkMTUEntity;
import com.LorsaLix.devicedetection.data.P2PV3DCMPortServiceEntity;
import com.torreZa.devicedetection.view.DCMDeviceNetWorkDetectionActivity;
import com.LorsaLix.remotesetting.util.P2PV3DCMTextUtil;
import com.mobile.basesdk.callback.TDDataSDKLisenter;
import com.mobile.basesdk.config.Enum.DevType;
import com.mobile.tddatasdk.bean.Channel;
import com.mobile.tddatasdk.bean.Host;
import com.mobile.tddatasdk.sdk.TDDataSDK;
import com.dranonix.bclloglibrary.core.BCLLog;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DCMDeviceNetWorkDetectionPresenter implements DCMDeviceNetWorkDetectionContract.Presenter {
    /**
     * These are compared with the reply's "status" field: RUNNING keeps a kind's polling alive,
     * and SUCCESS is the only status whose payload is parsed.
     */
    public static final String DEVICE_CHECK_RESULT_STATUS_RUNNING = "RUNNING"; // 任务正在执行
    public static final String DEVICE_CHECK_RESULT_STATUS_SUCCESS = "SUCCESS"; // 任务执行成功
    private DCMDeviceNetWorkDetectionContract.View mView;

    /**
     * Each detection kind has its own Timer, created on first start and set back to null on
     * cancel. A cancelled java.util.Timer cannot schedule again, so a fresh one must be built on
     * the next start.
     */
    private Timer timerConnectivity;
    private Timer timerNetTaskMtu;
    private Timer timerNetTaskBandwidth;
    private Timer timerNetTaskDelay;
    private TimerTask timerTaskNetTaskDelay;

    /**
     * Counts polls sent since the kind's last start. The timer task compares it with a limit (10,
     * or 20 for bandwidth), and the kind's cancel method resets it to 0.
     */
    private int checkConnectivityCount = 0; // 重试次数
    private int checkNetTaskMtuCount = 0; // 重试次数
    private int checkNetTaskBandwidthCount = 0; // 重试次数
    private int checkNetTaskDelayCount = 0; // 重试次数

    /**
     * Every create and result call uses this device id. It is read at the moment each call is
     * made, so a second onClickStartTask changes the id that still-running polls send.
     */
    private String iotId = ""; // 设备id

    /**
     * The activity is stored as the contract View, so that activity class must implement
     * DCMDeviceNetWorkDetectionContract.View.
     */
    public DCMDeviceNetWorkDetectionPresenter(DCMDeviceNetWorkDetectionActivity dcmDeviceNetWorkDetectionActivity) {
        this.mView = dcmDeviceNetWorkDetectionActivity;
    }

    /**
     * 点击开始任务
     */
    public void onClickStartTask(Host host) {
        // A null host stops here before any task is created, and iotId keeps its previous value.
        if (host == null) {
            BCLLog.e("host == null");
            return;
        }

        // An IP camera is addressed by its own id. Any other device type is addressed by its first
        // channel's id only, and a device with no channels starts no checks at all.
        if (host.getiDevTypeId() == DevType.IpCamera.getValue()) {
            iotId = host.getStrId();
        } else {
            List<Channel> channels = host.getChannels();
            if (channels == null || channels.size() == 0) {
                BCLLog.e("channels == null || channels.size() == 0");
                return;
            }
            iotId = channels.get(0).getStrId();
        }

        // 检测类型：1 连通性，2 MTU，4 带宽，8 延时
        createDeviceCheckNetTaskConnectivity(1);
        // The four creations are sent one after another without waiting. Their replies and polling
        // run independently, so results reach the view in whatever order the tasks finish.
        createDeviceCheckNetTaskMtu(2);
        createDeviceCheckNetTaskBandwidth(4);
        createDeviceCheckNetTaskDelay(8);
    }

    /**
     * 创建设备检测诊断任务
     */
    private void createDeviceCheckNetTaskConnectivity(final int networkDetectType) {
        // On success the SDK returns the new task id, which starts polling for this kind. An empty
        // id, or a failed creation, leaves nothing running, so the view never gets a connectivity
        // result.
        TDDataSDK.getInstance().createDeviceCheckNetTask(iotId, networkDetectType, new TDDataSDKLisenter.CreateNetTaskListener() {

            @Override
            public void onFailed(int errorCode) {

            }

            @Override
            public void onSuccess(String taskId) {
                if (P2PV3DCMTextUtil.isEmpty(taskId)) {
                    return;
                }

                startCheckTimerConnectivity(networkDetectType, taskId);
            }
        });
    }

    /**
     * 创建设备检测诊断任务
     */
    private void createDeviceCheckNetTaskMtu(final int networkDetectType) {
        // Same flow as the connectivity creation; a usable task id starts the MTU timer.
        TDDataSDK.getInstance().createDeviceCheckNetTask(iotId, networkDetectType, new TDDataSDKLisenter.CreateNetTaskListener() {
            @Override
            public void onFailed(int errorCode) {

            }

            @Override
            public void onSuccess(String taskId) {
                if (P2PV3DCMTextUtil.isEmpty(taskId)) {
                    return;
                }

                startCheckTimerNetTaskMtu(networkDetectType, taskId);
            }
        });
    }

    /**
     * 创建设备检测诊断任务
     */
    private void createDeviceCheckNetTaskBandwidth(final int networkDetectType) {

        // Same flow as the connectivity creation; a usable task id starts the bandwidth timer.
        TDDataSDK.getInstance().createDeviceCheckNetTask(iotId, networkDetectType, new TDDataSDKLisenter.CreateNetTaskListener() {
            @Override
            public void onFailed(int errorCode) {

            }

            @Override
            public void onSuccess(String taskId) {
                if (P2PV3DCMTextUtil.isEmpty(taskId)) {
                    return;
                }

                startCheckTimerNetTaskBandwidth(networkDetectType, taskId);
            }
        });
    }

    /**
     * 创建设备检测诊断任务
     */
    private void createDeviceCheckNetTaskDelay(final int networkDetectType) {
        // Same flow as the connectivity creation; a usable task id starts the delay timer.
        TDDataSDK.getInstance().createDeviceCheckNetTask(iotId, networkDetectType, new TDDataSDKLisenter.CreateNetTaskListener() {

            @Override
            public void onFailed(int errorCode) {

            }

            @Override
            public void onSuccess(String taskId) {
                if (P2PV3DCMTextUtil.isEmpty(taskId)) {
                    return;
                }

                startCheckTimerNetTaskDelay(networkDetectType, taskId);
            }
        });
    }

    /**
     * 获取设备检测诊断任务结果
     *
     * @param networkDetectType
     * @param networkDetectTaskId
     */
    private void getDeviceCheckResultConnectivity(int networkDetectType, final String networkDetectTaskId) {
        // Handles one poll reply for the connectivity task. A failed query or any non-RUNNING
        // reply cancels the timer. Only a SUCCESS reply carrying portResult is turned into
        // entities for the view.
        TDDataSDK.getInstance().getDeviceCheckResult(iotId, networkDetectType, networkDetectTaskId, new TDDataSDKLisenter.GetCheckResultListener() {
            @Override
            public void onFailed(int errorCode) {
                // 只有轮循的接口才有判断cancelTimerConnectivity
                cancelTimerConnectivity();
            }

            @Override
            public void onSuccess(JSONObject object) {
                if (object == null) {
                    return;
                }

                // A RUNNING reply returns without cancelling, so the timer asks again 3 seconds
                // later.
                if (DEVICE_CHECK_RESULT_STATUS_RUNNING.equals(object.optString("status"))) {
                    return;
                }

                // 只有轮循的接口才有判断cancelTimerConnectivity
                cancelTimerConnectivity();

                // optString returns "" when status is missing, so those replies end the polling
                // and are dropped; RUNNING ones keep it going.
                String status = object.optString("status");
                // 无用消息
                if (!status.equals(DEVICE_CHECK_RESULT_STATUS_SUCCESS)) {
                    return;
                }

                try {
                    // getJSONArray throws JSONException when portResult is missing or is not an
                    // array. The catch below swallows it, so such a reply ends polling with no
                    // view update.
                    JSONArray portResult = object.getJSONArray("portResult");
                    if (portResult == null) {
                        return;
                    }

                    ArrayList<P2PV3DCMPortServiceEntity> portServiceResultEntities = new ArrayList<>();

                    for (int i = 0; i < portResult.length(); i++) {
                        JSONObject portDetailObj = portResult.getJSONObject(i);
                        if (portDetailObj == null) {
                            return;
                        }

                        P2PV3DCMPortServiceEntity entity = new P2PV3DCMPortServiceEntity();

                        // Each element must carry port, ip and reachable. A missing or mistyped
                        // field throws and discards the whole list, including entries already
                        // parsed.
                        int port = portDetailObj.getInt("port");
                        String reportIp = portDetailObj.getString("ip");
                        boolean reachable = portDetailObj.getBoolean("reachable");

                        entity.setPort(port);
                        entity.setIp(reportIp);
                        entity.setReachable(reachable);

                        portServiceResultEntities.add(entity);
                    }

                    if (mView == null) {
                        BCLLog.e("mView == null");
                        return;
                    }
                    mView.deviceCheckResultConnectivity(portServiceResultEntities);
                } catch (JSONException e1) {
                    e1.printStackTrace();
                }

            }
        });
    }

    /**
     * 开启定时（能否链接）
     *
     * @param networkDetectType
     * @param networkDetectTaskId
     */
    private void startCheckTimerConnectivity(final int networkDetectType, final String networkDetectTaskId) {
        // Reuses the Timer if one is still set. The task fires at once (delay 0) and then every
        // 3000 ms. The counter is checked before it is raised, so polls go out at counts 0 through
        // 10: eleven polls over about 30 seconds, and the twelfth tick cancels.
        if (timerConnectivity == null) {
            timerConnectivity = new Timer();
        }

        timerConnectivity.schedule(new TimerTask() {
            @Override
            public void run() {
                if (checkConnectivityCount > 10) {
                    cancelTimerConnectivity();
                    return;
                }

                // The counter is raised before the query is sent, so it counts requests rather
                // than replies; a reply may arrive after the next tick has already fired.
                checkConnectivityCount++;
                getDeviceCheckResultConnectivity(networkDetectType, networkDetectTaskId);
            }
        }, 0L, 3000L);
    }

    /**
     * 关闭定时器（能否链接）
     */
    private void cancelTimerConnectivity() {
        // Can run more than once: the poll callbacks, the timer task itself and onDestroy all call
        // it. After the first call the null check means it only resets the counter.
        if (timerConnectivity != null) {
            timerConnectivity.cancel();
            timerConnectivity = null;
        }
        checkConnectivityCount = 0;
    }

    /**
     * 获取MTU任务结果
     *
     * @param networkDetectType
     * @param networkDetectTaskId
     */
    private void getDeviceCheckResultNetTaskMtu(int networkDetectType, final String networkDetectTaskId) {
        // Reply handling matches connectivity, but the SUCCESS payload is the mtuResult array,
        // each element giving an mtu number and an ip.
        TDDataSDK.getInstance().getDeviceCheckResult(iotId, networkDetectType, networkDetectTaskId, new TDDataSDKLisenter.GetCheckResultListener() {
            @Override
            public void onFailed(int errorCode) {
                // 只有轮循的接口才有判断cancelTimerMtu
                cancelTimerNetTaskMtu();
            }

            @Override
            public void onSuccess(JSONObject object) {
                if (object == null) {
                    return;
                }

                if (DEVICE_CHECK_RESULT_STATUS_RUNNING.equals(object.optString("status"))) {
                    return;
                }

                // 只有轮循的接口才有判断cancelTimerMtu
                cancelTimerNetTaskMtu();

                String status = object.optString("status");
                // 无用消息
                if (!status.equals(DEVICE_CHECK_RESULT_STATUS_SUCCESS)) {
                    return;
                }

                try {
                    JSONArray mruResult = object.getJSONArray("mtuResult");
                    if (mruResult == null) {
                        return;
                    }

                    ArrayList<P2PV3DCMNetworkMTUEntity> networkMTUEntities = new ArrayList<>();

                    for (int i = 0; i < mruResult.length(); i++) {
                        JSONObject mtuDetailObj = mruResult.getJSONObject(i);
                        if (mtuDetailObj == null) {
                            return;
                        }

                        P2PV3DCMNetworkMTUEntity entity = new P2PV3DCMNetworkMTUEntity();

                        // mtu must read as an int and ip as a string. If either is missing, the
                        // exception drops the entire MTU list.
                        int mtu = mtuDetailObj.getInt("mtu");
                        String reportIp = mtuDetailObj.getString("ip");

                        entity.setMtu(mtu);
                        entity.setIp(reportIp);

                        networkMTUEntities.add(entity);
                    }

                    if (mView == null) {
                        BCLLog.e("mView == null");
                        return;
                    }

                    mView.deviceCheckResultNetTaskMtu(networkMTUEntities);
                } catch (JSONException e1) {
                    e1.printStackTrace();
                }
            }
        });
    }

    /**
     * 开启定时器（MTU）
     *
     * @param networkDetectType
     * @param networkDetectTaskId
     */
    private void startCheckTimerNetTaskMtu(final int networkDetectType, final String networkDetectTaskId) {
        // Same schedule as connectivity: an immediate first poll, then every 3000 ms, with at most
        // eleven polls before the timer cancels itself.
        if (timerNetTaskMtu == null) {
            timerNetTaskMtu = new Timer();
        }

        timerNetTaskMtu.schedule(new TimerTask() {
            @Override
            public void run() {
                if (checkNetTaskMtuCount > 10) {
                    cancelTimerNetTaskMtu();
                    return;
                }

                checkNetTaskMtuCount++;
                getDeviceCheckResultNetTaskMtu(networkDetectType, networkDetectTaskId);
            }
        }, 0L, 3000L);
    }

    /**
     * 关闭定时器（MTU）
     */
    private void cancelTimerNetTaskMtu() {
        if (timerNetTaskMtu != null) {
            timerNetTaskMtu.cancel();
            timerNetTaskMtu = null;
        }
        checkNetTaskMtuCount = 0;
    }

    /**
     * 获取带宽任务结果
     *
     * @param networkDetectType
     * @param networkDetectTaskId
     */
    private void getDeviceCheckResultNetTaskBandwidth(int networkDetectType, final String networkDetectTaskId) {
        // Bandwidth differs from the other kinds. bandwidthResult is one object, and its upload
        // and download speed arrays are each averaged into a single entity, so the view always
        // receives a one-element list.
        TDDataSDK.getInstance().getDeviceCheckResult(iotId, networkDetectType, networkDetectTaskId, new TDDataSDKLisenter.GetCheckResultListener() {
            @Override
            public void onFailed(int errorCode) {
                // 只有轮循的接口才有判断cancelTimerBandwidth
                cancelTimerNetTaskBandwidth();
            }

            @Override
            public void onSuccess(JSONObject object) {
                if (object == null) {
                    return;
                }

                if (DEVICE_CHECK_RESULT_STATUS_RUNNING.equals(object.optString("status"))) {
                    return;
                }

                // 只有轮循的接口才有判断cancelTimerBandwidth
                cancelTimerNetTaskBandwidth();

                String status = object.optString("status");
                // 无用消息
                if (!status.equals(DEVICE_CHECK_RESULT_STATUS_SUCCESS)) {
                    return;
                }

                try {
                    JSONObject bandwidthResult = object.getJSONObject("bandwidthResult");
                    if (bandwidthResult == null) {
                        return;
                    }

                    ArrayList<P2PV3DCMNetworkBandwidthEntity> networkBandwidthEntities = new ArrayList<>();
                    P2PV3DCMNetworkBandwidthEntity entity = new P2PV3DCMNetworkBandwidthEntity();

                    float totalUpload = 0;
                    float totalDownload = 0;

                    // Both arrays are fetched before either is averaged, so a missing
                    // downloadSpeed throws and no speeds are reported at all.
                    JSONArray downloadSpeed = bandwidthResult.getJSONArray("downloadSpeed");
                    JSONArray uploadSpeed = bandwidthResult.getJSONArray("uploadSpeed");

                    if (uploadSpeed == null) {
                        return;
                    }

                    // Elements are parsed from their string form, so JSON numbers and numeric
                    // strings both work. Example: upload [1.5, 2.5, 3] sums to 7.0 and averages
                    // 7/3, formatted as "2.33".
                    for (int i = 0; i < uploadSpeed.length(); i++) {
                        totalUpload += Float.parseFloat(uploadSpeed.get(i).toString());
                    }
                    // A zero total leaves the upload speed unset instead of dividing. This covers
                    // an empty array as well as all-zero readings.
                    if (totalUpload != 0) {
                        DecimalFormat df = new DecimalFormat("0.00");// 格式化小数
                        String s = df.format(totalUpload / uploadSpeed.length());// 返回的是String类型
                        entity.setUploadSpeed(s);
                    }

                    if (downloadSpeed == null) {
                        return;
                    }

                    for (int i = 0; i < downloadSpeed.length(); i++) {
                        totalDownload += Float.parseFloat(downloadSpeed.get(i).toString());

                    }
                    // Download follows the same rule: [0, 0] or [] sets no download speed, while
                    // [4, 6] gives "5.00".
                    if (totalDownload != 0) {
                        DecimalFormat df2 = new DecimalFormat("0.00");// 格式化小数
                        String s2 = df2.format(totalDownload / downloadSpeed.length());// 返回的是String类型
                        entity.setDownloadSpeed(s2);
                    }

                    // The entity is added even when neither speed was set, so the view can receive
                    // an entity without speed values.
                    networkBandwidthEntities.add(entity);

                    if (mView == null) {
                        BCLLog.e("mView == null");
                        return;
                    }

                    mView.deviceCheckResultNetTaskBandwidth(networkBandwidthEntities);
                } catch (JSONException e1) {
                    e1.printStackTrace();
                }
            }
        });
    }

    /**
     * 开启定时器（带宽）
     *
     * @param networkDetectType
     * @param networkDetectTaskId
     */
    private void startCheckTimerNetTaskBandwidth(final int networkDetectType, final String networkDetectTaskId) {
        // Bandwidth gets a higher limit. The check is > 20, which allows up to 21 polls (about 60
        // seconds) before the timer cancels itself.
        if (timerNetTaskBandwidth == null) {
            timerNetTaskBandwidth = new Timer();
        }

        timerNetTaskBandwidth.schedule(new TimerTask() {
            @Override
            public void run() {
                if (checkNetTaskBandwidthCount > 20) {
                    cancelTimerNetTaskBandwidth();
                    return;
                }
                checkNetTaskBandwidthCount++;
                getDeviceCheckResultNetTaskBandwidth(networkDetectType, networkDetectTaskId);
            }
        }, 0L, 3000L);
    }

    /**
     * 关闭定时器（带宽）
     */
    private void cancelTimerNetTaskBandwidth() {
        if (timerNetTaskBandwidth != null) {
            timerNetTaskBandwidth.cancel();
            timerNetTaskBandwidth = null;
        }
        checkNetTaskBandwidthCount = 0;
    }

    /**
     * 获取延时任务结果
     *
     * @param networkDetectType
     * @param networkDetectTaskId
     */
    private void getDeviceCheckResultNetTaskDelay(int networkDetectType, final String networkDetectTaskId) {
        // Delay replies carry pingResult, with one element per target ip and its own delay array.
        // Each element becomes one entity whose delay is the average of that array.
        TDDataSDK.getInstance().getDeviceCheckResult(iotId, networkDetectType, networkDetectTaskId, new TDDataSDKLisenter.GetCheckResultListener() {
            @Override
            public void onFailed(int errorCode) {
                // Any failed query ends delay polling at once, with no retry on the next tick.
                cancelTimerNetTaskDelay();
            }

            @Override
            public void onSuccess(JSONObject object) {

                if (object == null) {
                    return;
                }

                if (DEVICE_CHECK_RESULT_STATUS_RUNNING.equals(object.optString("status"))) {
                    return;
                }

                cancelTimerNetTaskDelay();

                String status = object.optString("status");
                if (!status.equals(DEVICE_CHECK_RESULT_STATUS_SUCCESS)) {
                    return;
                }

                try {
                    // A missing pingResult, or a missing ip or delay in any element, throws and
                    // drops the whole delay list.
                    JSONArray pingResult = object.getJSONArray("pingResult");
                    if (pingResult == null) {
                        return;
                    }

                    ArrayList<P2PV3DCMNetworkDelayEntity> networkDelayEntities = new ArrayList<>();

                    for (int i = 0; i < pingResult.length(); i++) {
                        JSONObject pingDetailObj = pingResult.getJSONObject(i);
                        if (pingDetailObj == null) {
                            return;
                        }

                        P2PV3DCMNetworkDelayEntity entity = new P2PV3DCMNetworkDelayEntity();
                        float total = 0;
                        String ip = pingDetailObj.getString("ip");
                        JSONArray delay = pingDetailObj.getJSONArray("delay");

                        if (delay == null) {
                            return;
                        }

                        // Example: delay [10, 20, 30] sums to 60 and averages to "20.00".
                        for (int j = 0; j < delay.length(); j++) {
                            total += Float.parseFloat(delay.get(j).toString());
                        }

                        // The average is set only when the ip is non-empty and the total is
                        // non-zero, which also avoids dividing by the length of an empty array.
                        // The ip is set either way, so a target can reach the view without a delay
                        // value.
                        if (!P2PV3DCMTextUtil.isEmpty(ip) && total != 0) {
                            DecimalFormat df = new DecimalFormat("0.00");// 格式化小数
                            String s = df.format(total / delay.length());// 返回的是String类型
                            entity.setDelay(s);
                        }
                        entity.setIp(ip);

                        networkDelayEntities.add(entity);
                    }

                    if (mView == null) {
                        BCLLog.e("mView == null");
                        return;
                    }

                    mView.deviceCheckResultNetTaskDelay(networkDelayEntities);
                } catch (JSONException e1) {
                    e1.printStackTrace();
                }

            }
        });
    }

    /**
     * 开启定时器
     *
     * @param networkDetectType
     * @param networkDetectTaskId
     */
    private void startCheckTimerNetTaskDelay(final int networkDetectType, final String networkDetectTaskId) {
        // Same 3000 ms schedule and eleven-poll limit as connectivity and MTU.
        if (timerNetTaskDelay == null) {
            timerNetTaskDelay = new Timer();
        }

        timerNetTaskDelay.schedule(new TimerTask() {
            @Override
            public void run() {
                if (checkNetTaskDelayCount > 10) {
                    cancelTimerNetTaskDelay();
                    return;
                }
                checkNetTaskDelayCount++;
                getDeviceCheckResultNetTaskDelay(networkDetectType, networkDetectTaskId);
            }
        }, 0L, 3000L);
    }

    /**
     * 关闭定时器
     */
    private void cancelTimerNetTaskDelay() {
        // Clears the separate TimerTask field if it is set, then cancels the Timer; Timer.cancel
        // discards every task scheduled on it.
        if (timerTaskNetTaskDelay != null) {
            timerTaskNetTaskDelay.cancel();
            timerTaskNetTaskDelay = null;
        }
        if (timerNetTaskDelay != null) {
            timerNetTaskDelay.cancel();
            timerNetTaskDelay = null;
        }
        checkNetTaskDelayCount = 0;
    }

    /**
     * Stops all four pollers. Threads from new Timer() are not daemon threads, so without this
     * call polling would go on sending queries and calling the view after the screen is gone.
     */
    public void onDestroy() {
        cancelTimerConnectivity();
        cancelTimerNetTaskMtu();
        cancelTimerNetTaskBandwidth();
        cancelTimerNetTaskDelay();

    }

    @Override
    public boolean isViewAttach() {
        return false;
    }

    @Override
    public void onDetach() {

    }

}
