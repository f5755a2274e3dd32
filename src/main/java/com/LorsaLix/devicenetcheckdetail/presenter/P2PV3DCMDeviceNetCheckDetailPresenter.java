/*
 * Runs one device network check. onClickStartTask picks a device id from the Host and asks
 * TDDataSDK to create a check task; on success it starts a Timer that polls for the result every
 * three seconds. The creation step sets iotId and taskId and every poll reads them, so polling
 * only begins once both exist. A non-null result or a query failure stops the timer and reports to
 * the view, and passing the poll limit reports failure instead; onDetach cancels the timer so
 * polling ends with the screen.
 */
package com.LorsaLix.devicenetcheckdetail.presenter;

import com.LorsaLix.devicenetcheckdetail.contract.P2PV3DCMDeviceNetCheckDetailContract;
import com.LorsaLix.remotesetting.util.P2PV3DCMTextUtil;
import com.mobile.basesdk.callback.TDDataSDKLisenter;
import com.mobile.tddatasdk.bean.Channel;
import com.mobile.tddatasdk.bean.Host;
import com.mobile.tddatasdk.sdk.TDDataSDK;
import com.dranonix.bclloglibrary.core.BCLLog;
import com.blankj.utilcode.util.ThreadUtils;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

/**
 * 类描述：设备检测
 */

public class P2PV3DCMDeviceNetCheckDetailPresenter implements P2PV3DCMDeviceNetCheckDetailContract.Presenter {
    private P2PV3DCMDeviceNetCheckDetailContract.View mView;
    private TimerTask timerTask;
    private Timer timer;
    /**
     * Number of polls made for the current task; cancelTimer resets it to 0 so the next task
     * starts a fresh count.
     */
    private int checkCount;
    private String iotId = "";
    private String taskId;

    public P2PV3DCMDeviceNetCheckDetailPresenter(P2PV3DCMDeviceNetCheckDetailContract.View view) {
        mView = view;
    }

    @Override
    public void onDetach() {
        cancelTimer();
    }

    @Override
    public boolean isViewAttach() {
        return false;
    }

    public void onClickStartTask(Host host, final int networkDetectType) { //启动任务
        if (host == null) {
            BCLLog.e("host == null");
            if (mView != null) {
                mView.refreshUI(false);
            }
            return;
        }
        // An IP camera is addressed by its own id, and any other device type uses the id of its
        // first channel, so a non-camera host with no channels cannot be checked.
        if (host.getiDevTypeId() == com.mobile.basesdk.config.Enum.DevType.IpCamera.getValue()) {
            iotId = host.getStrId();
        } else {
            List<Channel> channels = host.getChannels();
            if (channels == null || channels.size() == 0) {
                BCLLog.e("channels == null || channels.size() == 0");
                if (mView != null) {
                    mView.refreshUI(false);
                }
                return;
            } else {
                iotId = channels.get(0).getStrId();
            }
        }

        // The SDK returns a task id, and every later result query must send it along with iotId
        // and the type.
        TDDataSDK.getInstance().createDeviceCheckNetTask(iotId, networkDetectType, new TDDataSDKLisenter.CreateNetTaskListener() {
            @Override
            public void onSuccess(String taskId) {
                // An empty task id is handled like onFailed: the view is told and no timer starts.
                if (P2PV3DCMTextUtil.isEmpty(taskId)) {
                    if (mView != null) {
                        mView.refreshUI(false);
                    }
                } else {
                    P2PV3DCMDeviceNetCheckDetailPresenter.this.taskId = taskId;
                    startCheckTimer(networkDetectType);
                }
            }

            @Override
            public void onFailed(int i) {
                if (mView != null) {
                    mView.refreshUI(false);
                }
            }
        });
    }

    private void getDeviceCheckResult(final int networkDetectType) { //获取检测结果
        TDDataSDK.getInstance().getDeviceCheckResult(iotId, networkDetectType, taskId,
                new TDDataSDKLisenter.GetCheckResultListener() {
            @Override
            public void onSuccess(JSONObject jsonObject) {
                // A null result stops nothing: the timer keeps running and the next tick queries
                // again until the poll limit is reached.
                if (jsonObject == null) {
                    return;
                }
                // The timer is cancelled before the view is updated, so later ticks stop sending
                // queries.
                cancelTimer();
                mView.refreshUI(true);
                BCLLog.e("getDeviceCheckResult:" + jsonObject.toString());
                if (networkDetectType == 1) { //端口连接性检测
                    JSONObject portResult = jsonObject.optJSONObject("portResult");
                    if (portResult == null) {
                        return;
                    }
                    String serviceIp = portResult.optString("ip");
                    int servicePort = portResult.optInt("port");
                    boolean isConnect = portResult.optBoolean("reachable");
                    mView.updatePortConnectView(serviceIp, servicePort, isConnect);
                } else if (networkDetectType == 2) { //获取MTU值
                    JSONObject portResult = jsonObject.optJSONObject("portResult");
                    if (portResult == null) {
                        return;
                    }
                    String serviceIp = portResult.optString("ip");
                    int servicePort = portResult.optInt("port");
                    boolean isConnect = portResult.optBoolean("reachable");
                    mView.updatePortConnectView(serviceIp, servicePort, isConnect);
                }
            }

            @Override
            public void onFailed(int i) {
                cancelTimer();
                mView.refreshUI(false);
            }
        });
    }

    // 每3秒查询一次检测结果，超过10次后停止
    private void startCheckTimer(final int networkDetectType) {
        if (timer == null) {
            timer = new Timer();
        }
        // The delay is zero and the period 3000 ms, so the first query goes out at once. Ticks at
        // 0, 3 and on to 30 s raise checkCount from 0 to 11, so 11 queries are sent; the tick at
        // 33 s sees 11 > 10 and reports failure.
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                if (checkCount > 10) {
                    cancelTimer();
                    // This runs on the Timer's thread, so the view is told on the main thread.
                    ThreadUtils.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (mView != null) {
                                mView.refreshUI(false);
                            }
                        }
                    });
                    return;
                }
                checkCount++;
                getDeviceCheckResult(networkDetectType);
            }
        }, 0L, 3000L);
    }

    /**
     * This can be called when nothing is running, because each field is null-checked. Nulling
     * timer makes the next startCheckTimer create a new one, since a cancelled java.util.Timer
     * cannot schedule again.
     */
    private void cancelTimer() {
        if (timerTask != null) {
            timerTask.cancel();
            timerTask = null;
        }
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        checkCount = 0;
    }

}
