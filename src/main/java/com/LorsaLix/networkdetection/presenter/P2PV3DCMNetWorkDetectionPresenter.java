/*
 * Gathers network diagnostics for a detection screen and pushes them to its view: phone model, OS
 * version, carrier and connection type, server address, login states, device MTU settings, and
 * ping delays refreshed once a second. localInfo is the entry point; it fills the shared
 * netWorkDetectionEntity, starts the server checks, then starts a Timer whose ticks submit two
 * pings to separate thread pools. The online test result comes back through an SDK callback and is
 * forwarded as a Message to the handler, which parses it on the handler's thread. onDestroy stops
 * the timer and drops the handler.
 */
package com.LorsaLix.networkdetection.presenter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.LorsaLix.R;
import com.LorsaLix.devicedetection.data.P2PV3DCMTextOnlineEntity;
import com.LorsaLix.networkdetection.bin.P2PV3DCMNetWorkDetectionEntity;
import com.LorsaLix.networkdetection.contract.P2PV3DCMNetWorkDetectionContract;
import com.LorsaLix.networkdetection.view.P2PV3DCMNetWorkDetectionActivity;
import com.LorsaLix.remotesetting.util.P2PV3DCMTextUtil;
import com.LorsaLix.utils.P2PV3DCMThreadPoolInfoFactory;
import com.LorsaLix.utils.P2PV3DCMThreadPoolTFactory;
import com.blankj.utilcode.util.DeviceUtils;
import com.blankj.utilcode.util.NetworkUtils;
import com.google.gson.Gson;
import com.mobile.basesdk.bean.CGICommonEnableBean;
import com.mobile.basesdk.callback.TDDataSDKLisenter;
import com.mobile.basesdk.callback.TDSDKListener;
import com.mobile.commonlibrary.business.deviceModule.bean.PingNetEntity;
import com.mobile.commonlibrary.common.common.AppMacro;
import com.mobile.commonlibrary.common.common.AreaConfig;
import com.mobile.commonlibrary.common.utils.AreaUtil;
import com.mobile.commonlibrary.common.utils.PingNetUtils;
import com.mobile.easysdk.sdk.TDEasyDevice;
import com.mobile.easysdk.sdk.TDEasySDK;
import com.mobile.tddatasdk.bean.Host;
import com.mobile.tddatasdk.sdk.TDDataSDK;
import com.dranonix.bclloglibrary.core.BCLLog;
import com.dranonix.bclstring.BCLStringUtils;

import java.util.Timer;
import java.util.TimerTask;

public class P2PV3DCMNetWorkDetectionPresenter implements P2PV3DCMNetWorkDetectionContract.Presenter {

    /**
     * Labels for mobile, Wi-Fi and Ethernet connections shown to the user; the no-network case
     * uses a localized string instead.
     */
    private static final String NET_TYPE_5G = "5G";
    private static final String NET_TYPE_4G = "4G";
    private static final String NET_TYPE_3G = "3G";
    private static final String NET_TYPE_2G = "2G";
    private static final String NET_TYPE_WIFI = "WIFI";
    private static final String NET_TYPE_ETHERNET = "Ethernet";

    private P2PV3DCMNetWorkDetectionContract.View mView;
    private Context mContext;
    private Timer timerLocalDelay;
    /**
     * Ping targets built lazily on the first tick and reused for every later ping; pingNetEntity
     * targets a public search site, pingNetEntityT the configured server domain.
     */
    private PingNetEntity pingNetEntity;
    private PingNetEntity pingNetEntityT;
    /**
     * Single entity that each step mutates and hands to the view, so later refreshes also carry
     * the fields set by earlier steps.
     */
    private final P2PV3DCMNetWorkDetectionEntity netWorkDetectionEntity;
    /**
     * Passed unchanged to getDeviceMTUParam; the MTU modify presenter uses the same value.
     */
    private final int requestType = 28689;

    /**
     * Message codes for the online test result: 3 carries the JSON reply in obj, 4 carries
     * nothing.
     */
    private static final int LOGIN_STATE_T_SUCCESS = 3;
    private static final int LOGIN_STATE_T_FAILED = 4;

    /**
     * Built with the Looper of the thread that constructs the presenter, so view updates from the
     * online test callback run there. Set to null by cancelTimerLocalDelay, after which online
     * test results are discarded.
     */
    public Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case LOGIN_STATE_T_SUCCESS:
                    try {
                        String content = (String) msg.obj;
                        Gson gson = new Gson();
                        // A reply whose ret field is -1 counts as failure and any other value as
                        // success; a parse error falls to the catch, which only hides the dialog
                        // without setting a login state.
                        P2PV3DCMTextOnlineEntity entity = gson.fromJson(content, P2PV3DCMTextOnlineEntity.class);
                        if (mView == null) {
                            BCLLog.e("mView == null");
                            return false;
                        }
                        if (entity.getRet() != -1) {
                            mView.loginTState(BCLStringUtils.getString(R.string.p2pv3_dcm_success));
                        } else {
                            mView.loginTState(BCLStringUtils.getString(R.string.p2pv3_dcm_failure));
                        }
                        mView.hiddenProgressDialog();
                    } catch (Exception ex) {
                        ex.printStackTrace();
                        if (mView != null) {
                            mView.hiddenProgressDialog();
                        }
                    }
                    break;
                case LOGIN_STATE_T_FAILED:
                    if (mView == null) {
                        BCLLog.e("mView == null");
                        return false;
                    }
                    mView.loginTState(BCLStringUtils.getString(R.string.p2pv3_dcm_failure));
                    mView.hiddenProgressDialog();
                    break;
                default:
                    break;
            }
            // Returning false lets the Handler go on to its own handleMessage, which does nothing
            // for a plain Handler.
            return false;
        }
    });

    public P2PV3DCMNetWorkDetectionPresenter(P2PV3DCMNetWorkDetectionActivity mView, Context mContext) {
        this.mView = mView;
        this.mContext = mContext;
        netWorkDetectionEntity = new P2PV3DCMNetWorkDetectionEntity();
    }

    /**
     * Shows local info synchronously, starts the server checks with a progress dialog, then starts
     * the once-a-second ping timer. Each call schedules another repeating task on the same timer.
     */
    public void localInfo(Host host) {
        localInformation();
        onClickServerT(host);

        localDelayTimeTimer();
    }

    @Override
    public void getNetworkMTUIsEnable(int channel, Host host) {
        if (mView == null) {
            BCLLog.e("mView == null");
            return;
        }
        if (host == null) {
            BCLLog.e("host == null");
            return;
        }
        if (TextUtils.isEmpty(host.getStrId())) {
            BCLLog.e("host.getStrId() == null");
            return;
        }
        TDEasyDevice configEasyDevice = TDEasySDK.getInstance().getEasyDevice(host.getStrId());
        if (configEasyDevice == null) {
            BCLLog.e("configEasyDevice == null");
            return;
        }
        mView.showMyProgressDialog();
        configEasyDevice.getDeviceMTUParam(channel, requestType, new TDSDKListener.TDGetDevMTUParamCallback() {
            @Override
            public void onSuccess(CGICommonEnableBean cgiCommonEnableBean) {
                if (mView == null) {
                    BCLLog.e("mView == null");
                    return;
                }
                if (cgiCommonEnableBean == null) {
                    BCLLog.e("cgiCommonEnableBean == null");
                    mView.hiddenProgressDialog();
                    mView.refreshNetworkMTUDisplay(null);
                    return;
                }
                mView.hiddenProgressDialog();
                mView.refreshNetworkMTUDisplay(cgiCommonEnableBean);
            }

            @Override
            public void onError(int i) {
                if (mView == null) {
                    BCLLog.e("mView == null");
                    return;
                }
                mView.hiddenProgressDialog();
                mView.refreshNetworkMTUDisplay(null);
            }
        });

    }

    /**
     * Fills the device and network fields of the shared entity; an empty carrier name becomes the
     * localized unknown string. The fields are set even when the view is null, only the refresh is
     * skipped.
     */
    public void localInformation() {
        String phoneModel = DeviceUtils.getModel();
        netWorkDetectionEntity.setPhoneModel(phoneModel);
        String systemVersion = DeviceUtils.getSDKVersionName();
        netWorkDetectionEntity.setSystemVersion(systemVersion);
        String operatorName = NetworkUtils.getNetworkOperatorName();
        if (!P2PV3DCMTextUtil.isEmpty(operatorName)) {
            netWorkDetectionEntity.setOperator(operatorName);
        } else {
            netWorkDetectionEntity.setOperator(BCLStringUtils.getString(R.string.p2pv3_dcm_bind_share_unknow));
        }
        String netWorkType = getNetWorkType();
        netWorkDetectionEntity.setNetWorkType(netWorkType);

        if (mView == null) {
            return;
        }
        mView.localInformation(netWorkDetectionEntity);
    }

    /**
     * Maps the utility's network type to a label; any type not listed here, such as an unknown
     * one, yields an empty string.
     */
    private String getNetWorkType() {
        String netWorkType = "";
        NetworkUtils.NetworkType networkType = NetworkUtils.getNetworkType();
        if (networkType == NetworkUtils.NetworkType.NETWORK_5G) {
            netWorkType = NET_TYPE_5G;
        } else if (networkType == NetworkUtils.NetworkType.NETWORK_4G) {
            netWorkType = NET_TYPE_4G;
        } else if (networkType == NetworkUtils.NetworkType.NETWORK_3G) {
            netWorkType = NET_TYPE_3G;
        } else if (networkType == NetworkUtils.NetworkType.NETWORK_2G) {
            netWorkType = NET_TYPE_2G;
        } else if (networkType == NetworkUtils.NetworkType.NETWORK_WIFI) {
            netWorkType = NET_TYPE_WIFI;
        } else if (networkType == NetworkUtils.NetworkType.NETWORK_ETHERNET) {
            netWorkType = NET_TYPE_ETHERNET;
        } else if (networkType == NetworkUtils.NetworkType.NETWORK_NO) {
            netWorkType = BCLStringUtils.getString(R.string.p2pv3_dcm_no_network);
        }
        return netWorkType;
    }

    public void onClickServerT(Host host) {
        if (mView == null) {
            return;
        }
        mView.showMyProgressDialog();
        serverT(host);
    }

    /**
     * Sets the server address and both login states, and starts the asynchronous online test. The
     * login state set here comes from isLogin at call time; the online test later reports its own
     * result through the handler to loginTState. The progress dialog shown by onClickServerT is
     * hidden only by that handler path.
     */
    public void serverT(Host host) {
        String address = AppMacro.NETWORK_PROTOCOL + getDomain();
        netWorkDetectionEntity.setServerTAddress(address);

        testOnline();

        String loginTState = BCLStringUtils.getString(TDDataSDK.getInstance().isLogin() ? R.string.p2pv3_dcm_success : R.string.p2pv3_dcm_failure);
        netWorkDetectionEntity.setLoginTState(loginTState);

        TDEasyDevice easyDevice = TDEasySDK.getInstance().getEasyDevice(host.getStrId());
        if (easyDevice != null) {
            int sipState = easyDevice.getSipLoginState();
            // SIP state 1 is success; -1, every other value and a missing device all show failure.
            if (sipState == 1) {
                netWorkDetectionEntity.setVideoLoginTState(BCLStringUtils.getString(R.string.p2pv3_dcm_success));
            } else if (sipState == -1) {
                netWorkDetectionEntity.setVideoLoginTState(BCLStringUtils.getString(R.string.p2pv3_dcm_failure));
            } else {
                netWorkDetectionEntity.setVideoLoginTState(BCLStringUtils.getString(R.string.p2pv3_dcm_failure));
            }
        } else {
            netWorkDetectionEntity.setVideoLoginTState(BCLStringUtils.getString(R.string.p2pv3_dcm_failure));
        }

        if (mView == null) {
            return;
        }
        mView.refreshServerT(netWorkDetectionEntity);
    }

    /**
     * An absent area config gives an empty string, which makes the server address just the
     * protocol prefix and keeps localDelayTimeT from pinging.
     */
    private String getDomain() {
        AreaConfig configArea = AreaUtil.getAreaConfig(mContext);
        if (configArea == null) {
            return "";
        }
        return configArea.getRealDomain();
    }

    /**
     * Runs on the Timer thread each second. The target site depends on whether the area is CN and
     * is fixed on first use.
     */
    private void localDelayTime() {
        if (pingNetEntity == null) {
            if (AreaUtil.isCN(mContext)) {
                pingNetEntity = new PingNetEntity("www.baidu.com", 1, 1, new StringBuffer());
            } else {
                pingNetEntity = new PingNetEntity("www.google.com", 1, 1, new StringBuffer());
            }
        }

        P2PV3DCMThreadPoolInfoFactory.getInstance().executeRequest(new Runnable() {
            @Override
            public void run() {
                // The ping runs on the pool thread, so the view callback below is also made from
                // that thread, not the handler's.
                PingNetEntity pingNetEntity = PingNetUtils.ping(P2PV3DCMNetWorkDetectionPresenter.this.pingNetEntity);
                String delayTime = pingNetEntity.getPingTime();

                if (mView == null) {
                    BCLLog.e("mView == null");
                    return;
                }
                mView.localDelayPing(delayTime);
            }
        });
    }

    /**
     * Schedules an immediate first run and then one every 1000 ms on the Timer's own background
     * thread; each run submits both pings.
     */
    private void localDelayTimeTimer() {
        if (timerLocalDelay == null) {
            timerLocalDelay = new Timer();
        }
        timerLocalDelay.schedule(new TimerTask() {
            @Override
            public void run() {
                localDelayTime();
                localDelayTimeT();
            }
        }, 0, 1000);
    }

    /**
     * Cancelling stops future ticks; nulling the handler makes pending and later online test
     * callbacks return early, since they copy the field and check it.
     */
    private void cancelTimerLocalDelay() {
        if (timerLocalDelay != null) {
            timerLocalDelay.cancel();
            timerLocalDelay = null;
        }
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }

    }

    /**
     * Pings the server domain. While the domain is empty the entity stays null, so each tick
     * retries the lookup until a domain appears.
     */
    private void localDelayTimeT() {
        if (pingNetEntityT == null) {
            String domain = getDomain();
            if (TextUtils.isEmpty(getDomain())) {
                return;
            }
            pingNetEntityT = new PingNetEntity(domain, 1, 1, new StringBuffer());
        }

        P2PV3DCMThreadPoolTFactory.getInstance().executeRequest(new Runnable() {
            @Override
            public void run() {
                PingNetEntity pingNetEntity = PingNetUtils.ping(P2PV3DCMNetWorkDetectionPresenter.this.pingNetEntityT);
                String delayTime = pingNetEntity.getPingTime();

                if (mView == null) {
                    BCLLog.e("mView == null");
                    return;
                }
                mView.localDelayPingT(delayTime);
            }
        });
    }

    /**
     * An empty reply is treated as failure by calling onFailed(-1) directly.
     */
    public void testOnline() {
        TDDataSDK.getInstance().testOnline(new TDDataSDKLisenter.TestOnlineResultListener() {
            @Override
            public void onSuccess(String buf) {
                if (TextUtils.isEmpty(buf)) {
                    BCLLog.e("buf isEmpty");
                    onFailed(-1);
                    return;
                }
                // the handler is cleared in onDestroy
                Handler currentHandler = handler;
                if (currentHandler == null) {
                    return;
                }
                Message msg = Message.obtain();
                msg.what = LOGIN_STATE_T_SUCCESS;
                msg.obj = buf;
                currentHandler.sendMessage(msg);
            }

            @Override
            public void onFailed(int i) {
                // Reads the field once so a clear by onDestroy on another thread cannot null it
                // between the check and sendMessage.
                Handler currentHandler = handler;
                if (currentHandler == null) {
                    return;
                }
                Message msg = Message.obtain();
                msg.what = LOGIN_STATE_T_FAILED;
                currentHandler.sendMessage(msg);
            }
        });
    }

    @Override
    public void onDetach() {
    }

    /**
     * Stops the ping timer and drops the handler; mView is kept.
     */
    public void onDestroy() {
        cancelTimerLocalDelay();
    }

    @Override
    public boolean isViewAttach() {
        return false;
    }

}
