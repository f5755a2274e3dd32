/*
 * Stand-in for the Aliyun LinkVisual network detection class com.aliyun.aiot.lv.netdetect.ui.AllDetectViewModel
 * (not served by any registry): runs the phone network detection that AllDetectActivity shows. The phone side
 * is done for real: the current network (type and name) and the delay to the Wi-Fi gateway. The LinkVisual
 * servers and the IoT platform belong to the Aliyun cloud, which is not on this host: their checks fail.
 */
package com.aliyun.aiot.lv.netdetect.ui;

import android.app.Application;
import android.content.Context;
import android.net.DhcpInfo;
import android.net.wifi.WifiManager;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.aliyun.aiot.lv.netdetect.ui.model.AllDetectInfo;
import com.aliyun.aiot.lv.netdetect.ui.model.NetInfo;
import com.aliyun.aiot.lv.netdetect.utils.LogUtil;
import com.aliyun.aiot.lv.netdetect.utils.network.NetworkType;
import com.aliyun.aiot.lv.netdetect.utils.network.NetworkUtils2;

import java.net.InetAddress;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class AllDetectViewModel extends AndroidViewModel {
    private static final String TAG = "AllDetectViewModel";
    private static final int PING_TIMEOUT_MS = 1000;

    private final MutableLiveData<AllDetectInfo> allDetectInfo = new MutableLiveData<>();
    private final MutableLiveData<NetInfo> netInfo = new MutableLiveData<>();
    private final ExecutorService executor = Executors.newSingleThreadExecutor();
    /** Id of the task whose results are still wanted; null once it is cancelled. */
    private volatile String currentTaskId;

    public AllDetectViewModel(Application application) {
        super(application);
    }

    public LiveData<AllDetectInfo> getAllDetectInfoLiveData() {
        return allDetectInfo;
    }

    public LiveData<NetInfo> getNetInfo() {
        return netInfo;
    }

    /** Reads the phone's current network and posts it. */
    public void startQueryNetInfo() {
        executor.execute(() -> netInfo.postValue(NetInfo.query(getApplication())));
    }

    /** Starts a new detection task; its state is posted as it goes. */
    public void getTaskInfo() {
        final String taskId = UUID.randomUUID().toString();
        currentTaskId = taskId;
        final AllDetectInfo info = new AllDetectInfo(taskId);
        info.setRunning(true);
        post(info);
        executor.execute(() -> {
            // Server usability (live, HLS, VOD) and the MTU are asked of the LinkVisual servers.
            info.setServerFailed(true);
            post(info);

            Context context = getApplication();
            if (NetworkUtils2.getNetworkType(context) == NetworkType.TYPE_NONE) {
                info.setPingFailed(true);
            } else {
                info.setPingFailed(false);
                info.setGatewayDelay(pingGateway(context));
                // The IoT platform is part of the cloud.
                info.setThingsDelay(-1L);
            }
            info.setRunning(false);
            post(info);
        });
    }

    /** The results of the running task are no longer posted. */
    public void cancelTask() {
        currentTaskId = null;
    }

    private void post(AllDetectInfo info) {
        if (info.getTaskId().equals(currentTaskId)) {
            allDetectInfo.postValue(info.copy());
        }
    }

    /** Delay in ms (at least 1) to the Wi-Fi gateway, or -1 when there is none or it does not answer. */
    private long pingGateway(Context context) {
        WifiManager wm = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        DhcpInfo dhcp = wm == null ? null : wm.getDhcpInfo();
        if (dhcp == null || dhcp.gateway == 0) {
            return -1;
        }
        int g = dhcp.gateway;
        byte[] address = {(byte) g, (byte) (g >> 8), (byte) (g >> 16), (byte) (g >> 24)};
        try {
            long start = System.currentTimeMillis();
            if (InetAddress.getByAddress(address).isReachable(PING_TIMEOUT_MS)) {
                return Math.max(1, System.currentTimeMillis() - start);
            }
        } catch (Exception e) {
            LogUtil.d(TAG, "pingGateway: " + e);
        }
        return -1;
    }

    @Override
    protected void onCleared() {
        super.onCleared();
        currentTaskId = null;
        executor.shutdownNow();
    }
}
