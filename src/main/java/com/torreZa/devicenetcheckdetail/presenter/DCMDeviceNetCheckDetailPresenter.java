/*
 * Runs one network check on a device and reports the outcome to a detail view. onClickStartTask
 * picks the device id and asks TDDataSDK to create a check task. On success it starts a Timer that
 * polls for the result every three seconds. The first non-null result or any failure stops the
 * timer and calls refreshUI, and port results also go through updatePortConnectView. The fields
 * iotId, taskId, timer and checkCount carry state between these steps, and onDetach cancels
 * polling and drops the view so later callbacks do nothing.
 */
package com.torreZa.devicenetcheckdetail.presenter;

import com.torreZa.devicenetcheckdetail.contract.DCMDeviceNetCheckDetailContract;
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
 * @ClassName DCMDeviceNetCheckDetailPresenter
 */
public class DCMDeviceNetCheckDetailPresenter implements DCMDeviceNetCheckDetailContract.Presenter {

    /**
     * Set in the constructor and cleared in onDetach; every callback checks it for null before
     * use.
     */
    private DCMDeviceNetCheckDetailContract.View mView;
    private String taskId;
    private String iotId = "";
    private Timer timer;
    private TimerTask timerTask;
    private int checkCount;

    public DCMDeviceNetCheckDetailPresenter(DCMDeviceNetCheckDetailContract.View view) {
        this.mView = view;
    }

    /**
     * 解绑view，取消定时器
     */
    @Override
    public void onDetach() {
        // Cancelling before dropping the view stops further polls from firing for a detached
        // screen.
        cancelTimer();
        mView = null;
    }

    /**
     * @return 是否订阅view
     * @Description 是否订阅view
     */
    @Override
    public boolean isViewAttach() {
        return false;
    }

    @Override
    public void onClickStartTask(Host host, int networkDetectType) {
        if (host == null) {
            BCLLog.e("host == null");
            if (mView != null) {
                mView.refreshUI(false);
            }
            return;
        }
        // An IP camera is checked by its own id; any other device type uses the id of its first
        // channel, and a device with no channels fails at once.
        if (host.getiDevTypeId() == com.mobile.basesdk.config.Enum.DevType.IpCamera.getValue()) {
            iotId = host.getStrId();
        } else {
            List<Channel> temp = host.getChannels();
            if (temp == null || temp.size() == 0) {
                BCLLog.e("channels == null || channels.size() == 0");
                if (mView != null) {
                    mView.refreshUI(false);
                }
                return;
            }
            iotId = temp.get(0).getStrId();
        }
        TDDataSDK.getInstance().createDeviceCheckNetTask(iotId, networkDetectType, new TDDataSDKLisenter.CreateNetTaskListener() {
            @Override
            public void onSuccess(String taskIdResult) {
                if (P2PV3DCMTextUtil.isEmpty(taskIdResult)) {
                    if (mView != null) {
                        mView.refreshUI(false);
                    }
                } else if (mView != null) {
                    // Polling starts only if the view is still attached when the task id arrives;
                    // otherwise the task id is dropped and nothing is shown.
                    taskId = taskIdResult;
                    startCheckTimer(networkDetectType);
                }
            }

            @Override
            public void onFailed(int code) {
                if (mView != null) {
                    mView.refreshUI(false);
                }
            }
        });
    }

    private void getDeviceCheckResult(int type) {
        TDDataSDK.getInstance().getDeviceCheckResult(iotId, type, taskId, new TDDataSDKLisenter.GetCheckResultListener() {
            @Override
            public void onSuccess(JSONObject jb) {
                // A null JSON result returns without cancelling, so the timer keeps polling until
                // the count limit.
                if (jb == null || mView == null) {
                    return;
                }
                cancelTimer();
                mView.refreshUI(true);
                BCLLog.e("getDeviceCheckResult:" + jb.toString());
                // Types 1 and 2 both read the "portResult" object; for any other type only
                // refreshUI(true) is called.
                if (type == 1) {
                    JSONObject connectivityObject = jb.optJSONObject("portResult");
                    String ip = connectivityObject.optString("ip");
                    int port = connectivityObject.optInt("port");
                    boolean result = connectivityObject.optBoolean("reachable");
                    mView.updatePortConnectView(ip, port, result);
                } else if (type == 2) {
                    JSONObject connectivityObject = jb.optJSONObject("portResult");
                    if (connectivityObject == null) {
                        return;
                    }
                    String ip = connectivityObject.optString("ip");
                    int port = connectivityObject.optInt("port");
                    boolean result = connectivityObject.optBoolean("reachable");
                    mView.updatePortConnectView(ip, port, result);
                }
            }

            @Override
            public void onFailed(int code) {
                cancelTimer();
                if (mView != null) {
                    mView.refreshUI(false);
                }
            }
        });
    }

    // Polls the check result every 3 seconds, giving up after more than 10 attempts
    private void startCheckTimer(int type) {
        if (timer == null) {
            timer = new Timer();
        }
        // With delay 0 and period 3000 ms, polls run at 0, 3, up to 30 seconds while checkCount
        // goes from 0 to 11, which is 11 polls; the tick at 33 seconds sees 11 > 10 and gives up.
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                if (checkCount > 10) {
                    cancelTimer();
                    // TimerTask runs on the Timer's background thread, so the view is touched on
                    // the UI thread here.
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
                getDeviceCheckResult(type);
            }
        }, 0, 3000);

    }

    /**
     * A cancelled Timer cannot schedule again, so it is also set to null and startCheckTimer
     * creates a new one; resetting checkCount gives the next run the full poll budget.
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
