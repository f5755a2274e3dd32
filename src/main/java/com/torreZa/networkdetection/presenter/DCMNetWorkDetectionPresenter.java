/*
 * Gathers the screen's figures into one DCMNetWorkDetectionEntity that each step fills and hands
 * to the view, so later refreshes also carry earlier fields. localInfo runs the steps in order.
 * First come device and network facts, read at once. Next come the T-server fields plus an
 * asynchronous online test, then the A-server fields, only for Ali-connected hosts. Last, a Timer
 * queues two pings each second on separate thread pools. Each asynchronous answer is posted to a
 * main-looper Handler and dropped once mView is cleared; only onDestroy also cancels the Timer and
 * clears pending posts.
 */
package com.torreZa.networkdetection.presenter;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.aliyun.aiot.lv.netdetect.DevNetDetectManager;
import com.aliyun.iot.aep.sdk.credential.IotCredentialManager.IoTCredentialManage;
import com.aliyun.iot.aep.sdk.credential.IotCredentialManager.IoTCredentialManageImpl;
import com.aliyun.iot.aep.sdk.credential.data.IoTCredentialData;
import com.aliyun.iot.aep.sdk.framework.AApplication;
import com.blankj.utilcode.util.DeviceUtils;
import com.blankj.utilcode.util.NetworkUtils;
import com.dranonix.bclloglibrary.core.BCLLog;
import com.dranonix.bclstring.BCLStringUtils;
import com.mobile.basesdk.bean.TDEnumeration;
import com.mobile.basesdk.callback.TDDataSDKLisenter;
import com.mobile.commonlibrary.business.deviceModule.bean.PingNetEntity;
import com.mobile.commonlibrary.common.common.AppMacro;
import com.mobile.commonlibrary.common.common.AreaConfig;
import com.mobile.commonlibrary.common.utils.AreaUtil;
import com.mobile.commonlibrary.common.utils.PingNetUtils;
import com.mobile.easysdk.sdk.TDEasyDevice;
import com.mobile.easysdk.sdk.TDEasySDK;
import com.mobile.tdalisdk.TDAliAPIClient;
import com.mobile.tddatasdk.bean.Host;
import com.mobile.tddatasdk.sdk.TDDataSDK;
import com.torreZa.R;
import com.torreZa.networkdetection.bin.DCMNetWorkDetectionEntity;
import com.torreZa.networkdetection.contract.DCMNetWorkDetectionContract;
import com.torreZa.utils.DCMThreadPoolInfoFactory;
import com.torreZa.utils.DCMThreadPoolTFactory;

import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Presenter of the network detection screen (DCMNetWorkDetectionActivity): the phone's model and
 * network, the T server (the data server: its address, the account's login, the device's video
 * login and an online test), the A server (the Ali cloud: login, token validity and whether the
 * device supports the cloud's device network detection), and two ping loops, once a second, to a
 * public host and to the T server, until onDestroy.
 */
public class DCMNetWorkDetectionPresenter implements DCMNetWorkDetectionContract.Presenter {

    /**
     * Network type labels shown as plain text, not string resources, so they are not translated.
     */
    private static final String NET_TYPE_5G = "5G";
    private static final String NET_TYPE_4G = "4G";
    private static final String NET_TYPE_3G = "3G";
    private static final String NET_TYPE_2G = "2G";
    private static final String NET_TYPE_WIFI = "WIFI";
    private static final String NET_TYPE_ETHERNET = "Ethernet";

    private DCMNetWorkDetectionContract.View mView;
    private final Context mContext;
    /**
     * Created once and reused; each step sets its own fields, then passes the whole entity to the
     * view.
     */
    private final DCMNetWorkDetectionEntity netWorkDetectionEntity = new DCMNetWorkDetectionEntity();
    /**
     * Bound to the main looper, so view calls made from callback, Timer and pool threads run on
     * the UI thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Runs both ping loops; null when none is running.
     */
    private Timer timerLocalDelay;
    /**
     * Ping targets built on first use and reused every tick: one to a public site, one to the T
     * server's domain.
     */
    private PingNetEntity pingNetEntity;
    private PingNetEntity pingNetEntityT;

    public DCMNetWorkDetectionPresenter(DCMNetWorkDetectionContract.View view, Context context) {
        this.mView = view;
        this.mContext = context;
    }

    /**
     * Local facts first, then both servers, then the ping loops.
     */
    public void localInfo(Host host) {
        localInformation();
        onClickServerT(host);
        // The A-server check runs only for hosts connected through the Ali cloud; other hosts are
        // not checked there.
        if (host != null && host.getiConnType() == TDEnumeration.ConnType.ALI.getValue()) {
            onClickServerA(host);
        }
        // The loop starts right away, without waiting for the T-server online test.
        localDelayTimeTimer();
    }

    public void localInformation() {
        netWorkDetectionEntity.setPhoneModel(DeviceUtils.getModel());
        netWorkDetectionEntity.setSystemVersion(DeviceUtils.getSDKVersionName());
        String operatorName = NetworkUtils.getNetworkOperatorName();
        // A null or empty operator name shows the unknown label.
        if (!TextUtils.isEmpty(operatorName)) {
            netWorkDetectionEntity.setOperator(operatorName);
        } else {
            netWorkDetectionEntity.setOperator(BCLStringUtils.getString(R.string.dcm_bind_share_unknow));
        }
        netWorkDetectionEntity.setNetWorkType(getNetWorkType());
        if (mView != null) {
            mView.localInformation(netWorkDetectionEntity);
        }
    }

    private String getNetWorkType() {
        NetworkUtils.NetworkType networkType = NetworkUtils.getNetworkType();
        if (networkType == NetworkUtils.NetworkType.NETWORK_5G) {
            return NET_TYPE_5G;
        } else if (networkType == NetworkUtils.NetworkType.NETWORK_4G) {
            return NET_TYPE_4G;
        } else if (networkType == NetworkUtils.NetworkType.NETWORK_3G) {
            return NET_TYPE_3G;
        } else if (networkType == NetworkUtils.NetworkType.NETWORK_2G) {
            return NET_TYPE_2G;
        } else if (networkType == NetworkUtils.NetworkType.NETWORK_WIFI) {
            return NET_TYPE_WIFI;
        } else if (networkType == NetworkUtils.NetworkType.NETWORK_ETHERNET) {
            return NET_TYPE_ETHERNET;
        }
        // Any other type, such as no network or an unknown one, yields an empty label.
        return "";
    }

    /**
     * The T server: address, the account's login, the device's video (SIP) login, and an online
     * test whose answer sets the link state.
     */
    public void onClickServerT(Host host) {
        if (mView == null) {
            return;
        }
        // The dialog stays up until postLoginTState hides it, after the online test answers or
        // fails.
        mView.showMyProgressDialog();
        // With no area config the domain is empty, so the address shows only the protocol prefix.
        netWorkDetectionEntity.setServerTAddress(AppMacro.NETWORK_PROTOCOL + getDomain());
        netWorkDetectionEntity.setLoginTState(BCLStringUtils.getString(TDDataSDK.getInstance().isLogin() ? R.string.dcm_success : R.string.dcm_failure));
        // No host, or no easy device for its id, counts as a failed video login; only a SIP login
        // state of 1 counts as success.
        TDEasyDevice easyDevice = host == null ? null : TDEasySDK.getInstance().getEasyDevice(host.getStrId());
        boolean videoLogin = easyDevice != null && easyDevice.getSipLoginState() == 1;
        netWorkDetectionEntity.setVideoLoginTState(BCLStringUtils.getString(videoLogin ? R.string.dcm_success : R.string.dcm_failure));
        // Refreshed now with the fields known at once; the online result arrives later through
        // loginTState.
        mView.refreshServerT(netWorkDetectionEntity);

        TDDataSDK.getInstance().testOnline(new TDDataSDKLisenter.TestOnlineResultListener() {
            @Override
            public void onSuccess(String buf) {
                boolean online;
                try {
                    // Online unless the reply is empty, unparsable or has ret -1; optInt gives 0
                    // for a missing ret, so {} counts as online while {"ret":-1} does not.
                    online = !TextUtils.isEmpty(buf) && new JSONObject(buf).optInt("ret") != -1;
                } catch (Exception e) {
                    online = false;
                }
                postLoginTState(online);
            }

            @Override
            public void onFailed(int errorCode) {
                postLoginTState(false);
            }
        });
    }

    private void postLoginTState(final boolean online) {
        // Both outcomes come through here, so the view is touched on the main thread and the
        // dialog is hidden on success and failure alike.
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (mView == null) {
                    return;
                }
                mView.loginTState(BCLStringUtils.getString(online ? R.string.dcm_success : R.string.dcm_failure));
                mView.hiddenProgressDialog();
            }
        });
    }

    /**
     * The A server (Ali cloud): the account's login there, how long its token stays valid, and
     * whether the device supports the cloud's device network detection.
     */
    public void onClickServerA(Host host) {
        if (mView == null) {
            return;
        }
        // Success needs both the Ali login flag and a valid token.
        boolean aliLogin = TDAliAPIClient.getSubInstance().isALiLogin() && TDAliAPIClient.getSubInstance().checkTokenValid();
        netWorkDetectionEntity.setLoginAState(BCLStringUtils.getString(aliLogin ? R.string.dcm_success : R.string.dcm_failure));
        // Set before the device check, so the view gets it even when the host is missing.
        netWorkDetectionEntity.setTokenValidityPeriod(getTokenValidityPeriod());
        mView.refreshServerA(netWorkDetectionEntity);

        if (host == null || TextUtils.isEmpty(host.getStrId())) {
            // Without a device id nothing can be checked, so detection support is reported as
            // failed without calling the cloud.
            mView.netCheckStateFailed(false);
            return;
        }
        DevNetDetectManager.getInstance().checkDevNetDetectSupport(host.getStrId(), new DevNetDetectManager.DevSupportCallback() {
            @Override
            public void onSuccess(final boolean isSupport) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (mView != null) {
                            mView.netCheckStateSuccess(isSupport);
                        }
                    }
                });
            }

            @Override
            public void onFail(int code, String msg) {
                // The cloud's code and message go only to the log; the view learns just that the
                // check failed.
                BCLLog.e("checkDevNetDetectSupport failed: " + code + " " + msg);
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (mView != null) {
                            mView.netCheckStateFailed(false);
                        }
                    }
                });
            }
        });
    }

    /**
     * The end of the Ali IoT token's life as a date, or "" without a credential.
     */
    private String getTokenValidityPeriod() {
        AApplication app = AApplication.getInstance();
        if (app == null) {
            return "";
        }
        IoTCredentialManage manage = IoTCredentialManageImpl.getInstance(app);
        IoTCredentialData data = manage == null ? null : manage.getIoTCredential();
        // A credential without a positive creation time has no end to show, so the field stays
        // empty.
        if (data == null || data.iotTokenCreateTime <= 0) {
            return "";
        }
        // The end is the creation time plus the expiry span, both read by Date as milliseconds;
        // for example 1000000 plus 3600000 gives 4600000 ms after the epoch, formatted in the
        // phone's time zone.
        long end = data.iotTokenCreateTime + data.iotTokenExpireTime;
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(new Date(end));
    }

    private String getDomain() {
        AreaConfig configArea = AreaUtil.getAreaConfig(mContext);
        if (configArea == null) {
            return "";
        }
        return configArea.getRealDomain();
    }

    private void localDelayTimeTimer() {
        // Reuses the existing Timer if there is one.
        if (timerLocalDelay == null) {
            timerLocalDelay = new Timer();
        }
        // Delay 0 and period 1000 ms: the first pair of pings goes out at once, then one pair per
        // second, on the Timer's own thread.
        timerLocalDelay.schedule(new TimerTask() {
            @Override
            public void run() {
                // The Timer thread only hands each ping to a pool; results reach the view through
                // the handler.
                localDelayTime();
                localDelayTimeT();
            }
        }, 0, 1000);
    }

    private void localDelayTime() {
        if (pingNetEntity == null) {
            // The public target depends on the region, one host for China and another elsewhere;
            // it is chosen once and reused every tick.
            pingNetEntity = new PingNetEntity(AreaUtil.isCN(mContext) ? "www.baidu.com" : "www.google.com", 1, 1, new StringBuffer());
        }
        DCMThreadPoolInfoFactory.getInstance().executeRequest(new Runnable() {
            @Override
            public void run() {
                // The ping runs on the pool thread; only its time string is posted to the main
                // thread.
                final String delayTime = PingNetUtils.ping(pingNetEntity).getPingTime();
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (mView != null) {
                            mView.localDelayPing(delayTime);
                        }
                    }
                });
            }
        });
    }

    private void localDelayTimeT() {
        if (pingNetEntityT == null) {
            String domain = getDomain();
            // Without a domain there is nothing to ping; the entity stays null, so the next tick
            // tries again.
            if (TextUtils.isEmpty(domain)) {
                return;
            }
            pingNetEntityT = new PingNetEntity(domain, 1, 1, new StringBuffer());
        }
        // Uses a different pool factory from the public ping, so the two targets are queued
        // separately.
        DCMThreadPoolTFactory.getInstance().executeRequest(new Runnable() {
            @Override
            public void run() {
                final String delayTime = PingNetUtils.ping(pingNetEntityT).getPingTime();
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (mView != null) {
                            mView.localDelayPingT(delayTime);
                        }
                    }
                });
            }
        });
    }

    /**
     * Stops the ping loops and drops answers still to come.
     */
    public void onDestroy() {
        if (timerLocalDelay != null) {
            // A cancelled Timer cannot be scheduled again, so it is set to null and
            // localDelayTimeTimer would build a new one.
            timerLocalDelay.cancel();
            timerLocalDelay = null;
        }
        // Drops answers already posted but not yet run; answers posted later are dropped by the
        // mView check.
        handler.removeCallbacksAndMessages(null);
        mView = null;
    }

    @Override
    public void onDetach() {
        // Only clears the view; the ping loop keeps running until onDestroy, and its answers are
        // dropped.
        mView = null;
    }

    @Override
    public boolean isViewAttach() {
        return mView != null;
    }
}
