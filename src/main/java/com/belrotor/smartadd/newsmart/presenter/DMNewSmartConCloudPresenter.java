/*
 * Finds a newly configured smart camera and registers it as a host, using two searches at once.
 * connectionCamera starts an SDK local search whose first result fills smartIpcInfo, while
 * getSmartCameraInfo polls a cloud endpoint every two seconds through the shared handler until a
 * response carries a qrCode. A 60-second timer started by startSearchTimer ends in onTime, which
 * either reports failure or saves the gathered device info. devInfoSave turns that info into a
 * Host and modifies an existing host, binds it to the account or adds a local P2P device, and
 * loginSmartHost then creates SDK device entries. The isFind flag and the nulling of handler stop
 * further polling once a result is taken, and onDetach tears everything down and drops the view.
 */
package com.belrotor.smartadd.newsmart.presenter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.blankj.utilcode.util.ToastUtils;
import com.belrotor.R;
import com.belrotor.smartadd.newsmart.conteact.DMNewSmartConCloudContract;
import com.belrotor.smartadd.newsmart.model.DMNewSmartConCloudModel;
import com.belrotor.smartadd.util.WifiUtils;
import com.mobile.commonlibrary.common.common.AppMacro;
import com.mobile.network.NetCallback;
import com.mobile.commonlibrary.common.utils.AreaUtil;
import com.mobile.commonlibrary.common.utils.L;
import com.mobile.easysdk.sdk.TDEasySDK;
import com.mobile.opensdk.bean.TDDevConnInfo;
import com.mobile.basesdk.bean.TDEnumeration;
import com.mobile.tddatasdk.bean.Host;
import com.mobile.tddatasdk.bean.SmartIpcInfo;
import com.mobile.tddatasdk.sdk.TDDataSDK;
import com.mobile.basesdk.callback.TDDataSDKLisenter;

import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

public class DMNewSmartConCloudPresenter implements DMNewSmartConCloudContract.Presenter {

    private Context mContext;
    private DMNewSmartConCloudContract.View mView;
    private DMNewSmartConCloudContract.Model model;
    /**
     * Passed to the SDK search; a value of 1 also forces smart IPC type 0 in devInfoSave.
     */
    private Integer searchType = 0;
    /**
     * Handle returned by startSearchSmartIPCByDeviceCode; it stays -1 until a search is started,
     * and onTime treats any negative value as a failed search.
     */
    private int qrCodefd = -1;
    /**
     * Every pending retry checks handler != null, so setting it to null once a result is taken or
     * the search times out is what stops polling; each new presenter replaces it.
     */
    public static MyHandler handler;

    /**
     * Return codes compared against SDK add and modify results.
     */
    private static final int ACTIVE_RET_OPERATE_ADD_SUCCESS = 0;
    private static final int ACTIVE_RET_OPERATE_ADD_EXIST = -30;
    private static final int ACTIVE_RET_OPERATE_DEVICE_EXIST = -32;//sdk透传错误码，已被添加

    private final int MSG_GET_SMART_CAMERA = 5;
    private String barCode;
    private SmartIpcInfo smartIpcInfo;
    /**
     * Set once a device is taken from either search; it blocks further cloud retries and turns
     * onTime into a no-op.
     */
    private boolean isFind;
    private Host host;
    private final int CANCEL = 1;

    private final int FINISH = 2;
    /**
     * Starts as CANCEL and becomes FINISH after the local search reports a device; onClickBack
     * branches on it.
     */
    private int buttonStatus = 1;
    private String uuid;
    private Timer searchTimer; // 搜索计时器
    /**
     * Countdown in seconds, lowered once per timer tick; stopTimer and timer expiry both put it
     * back to 60.
     */
    private int searchTime = 60; // 搜索超时60秒

    public DMNewSmartConCloudPresenter(Context context, DMNewSmartConCloudContract.View view){
        this.mContext = context;
        this.mView = view;
        model = new DMNewSmartConCloudModel();
        handler = new MyHandler();
    }

    /**
     * Each MSG_GET_SMART_CAMERA re-sends the cloud request with the barCode, searchType and uuid
     * stored by the last getSmartCameraInfo call, so that method must run once before any message
     * is posted.
     */
    public class MyHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == MSG_GET_SMART_CAMERA) {
                getSmartCameraInfo(barCode, searchType, uuid);
            }
        }
    }

    /**
     * The handler is cleared first so no queued poll can start a new request; clearing mView makes
     * isViewAttach false, so late network and SDK callbacks return early.
     */
    @Override
    public void onDetach() {
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
        stopTimer();
        stopSearch();
        if (model != null) {
            model = null;
        }
        if (mView != null) {
            mView = null;
        }
    }

    @Override
    public boolean isViewAttach() {
        return mView != null;
    }

    @Override
    public void getSmartCameraInfo(String barCode, int searchtype, String uuid) {
        this.uuid = uuid;
        this.barCode = barCode;
        this.searchType = searchtype;
        // The endpoint is rebuilt on every poll from the area config's domain on port 7000, with a
        // fixed default host when that domain is empty.
        AppMacro.WEB_SERVICE_URL = "http://" + AreaUtil.getAreaConfig(mContext).getRealDomain() + ":7000";
        /* 判断输入的接口地址是否合法 */
        if (TextUtils.isEmpty(AreaUtil.getAreaConfig(mContext).getRealDomain()))
            AppMacro.WEB_SERVICE_URL = "http://p2p.device-cloud.example:7000";
        String url = AppMacro.WEB_SERVICE_URL + "/wsp2p/rest/device/getSmartCameraHost";
        model.getSmartCameraInfo(url, uuid, new NetCallback() {
            @Override
            public void onSuccessed(Object data) {
                // Responses that arrive after onDetach are dropped without retrying.
                if (!isViewAttach()) return;
                JSONObject success = (JSONObject) data;
                try {
                    // optInt gives 0 when "ret" is absent, so such a response is treated as
                    // success and its content is read.
                    int ret = success.optInt("ret");
                    if (ret == 0) {
                        JSONObject content = success.optJSONObject("content");
                        // Missing content, a missing or empty qrCode, a non-zero ret, a parse
                        // exception and a network failure each schedule another request 2000 ms
                        // later, unless a device was already found or the handler is gone.
                        if (content == null) {
                            if (!isFind && handler != null)
                                handler.sendEmptyMessageDelayed(MSG_GET_SMART_CAMERA, 2000);
                            return;
                        }
                        if(!content.has("qrCode") || content.optString("qrCode").equals("")){
                            if(!isFind && handler!= null)
                                handler.sendEmptyMessageDelayed(MSG_GET_SMART_CAMERA, 2000);
                            return;
                        }
                        // Marking the device found and stopping the local search, timer and
                        // polling before saving keeps onTime and a late local result from saving a
                        // second time.
                        isFind = true;
                        TDDataSDK.getInstance().stopSearchSmartIPC(qrCodefd);
                        stopTimer();
                        if (handler != null) {
                            handler.removeCallbacksAndMessages(null);
                            handler = null;
                        }
                        // A smartIpcInfo already filled by the local search is reused and its
                        // fields overwritten with the cloud values.
                        if (smartIpcInfo == null) {
                            smartIpcInfo = new SmartIpcInfo();
                        }
                        smartIpcInfo.setIp(content.optString("devAddress"));
                        smartIpcInfo.setQrcode(content.optString("qrCode"));
                        smartIpcInfo.setPort(content.optInt("port"));
                        smartIpcInfo.setFd(-1);
                        smartIpcInfo.setStatus(-1);
                        devInfoSave(smartIpcInfo);
                    } else if (!isFind && handler != null)
                        handler.sendEmptyMessageDelayed(MSG_GET_SMART_CAMERA, 2000);
                } catch (Exception e) {
                    e.printStackTrace();
                    if (!isFind && handler != null)
                        handler.sendEmptyMessageDelayed(MSG_GET_SMART_CAMERA, 2000);
                }
            }

            @Override
            public void onFailed(String data) {
                if (!isViewAttach()) return;
                mView.showToast(data);
                if (!isFind && handler != null)
                    handler.sendEmptyMessageDelayed(MSG_GET_SMART_CAMERA, 2000);
            }
        });
    }

    private void devInfoSave(SmartIpcInfo info) {
        if (!TDDataSDK.getInstance().isLogin() && TDDataSDK.getInstance().isALiLogin()) {//未登陆无法添加
            mView.showToast(mContext.getResources().getString(R.string.dm_device_login_check_error));
            return;
        }
        if (host == null) {
            host = new Host();
        }
        String strId = null;
        // Codes shorter than 22 characters fail; a digits-only code gives its first 22 characters
        // as id, caption and product id, so a 24-digit code keeps its first 22 digits. A code with
        // other characters leaves strId null, which the empty check below rejects.
        if (info.getQrcode().length() < 22) {
            L.e("smartIpcList.get(i).getQrcode().length() <22");
            mView.searchFailed();
            return;
        }
        if (TextUtils.isDigitsOnly(info.getQrcode()))
            strId = info.getQrcode().substring(0, 22);
        host.setStrId(strId);
        host.setStrCaption(strId);
        host.setStrProductId(strId);
        host.setStrQrcode(info.getQrcode());
        host.setPassword("1111");
        // The channel count is copied from a known host with the same QR code, otherwise it is 1.
        Host tmp = TDDataSDK.getInstance().getHostInfoByQRcode(info.getQrcode());
        host.setUsername("admin");
        if (tmp != null) {
            host.setiChannelCount(tmp.getiChannelCount());
        } else {
            host.setiChannelCount(1);
        }
        host.setiDevTypeId(com.mobile.basesdk.config.Enum.DevType.SmartCamera.getValue());
        host.setStrOwnerId(AppMacro.APP_DEVICE_ID);
        host.setiConnType(com.mobile.basesdk.config.Enum.ConnType.P2P.getValue());
        // Smart IPC type is 0 when searchType is 1 or a non-empty barCode was given, and 1
        // otherwise.
        if (searchType == 1) {
            host.setSmartIpcType(0);
        } else
            if (barCode != null && !barCode.equals("")) {
            host.setSmartIpcType(0);
        } else
            host.setSmartIpcType(1);
        // The address comes from the found info, but the port is always 3000 whatever port the
        // search reported.
        host.setAddress(info.getIp());
        host.setiPort(3000);
        host.setiUserCount(0);
        host.setServerId("");
        // Creation time in seconds since the epoch.
        host.setCreateTime(System.currentTimeMillis() / 1000);
        boolean isExist = false;
        //修改设备
        if (TextUtils.isEmpty(host.getStrId())) {
            L.e("host == null");
            mView.searchFailed();
            return;
        }
        // The first stored host with the same strId is modified instead of added, and the break
        // stops after that match. A modify result of 0 logs the device in and reports success; any
        // other ret shows a message and returns to the main screen; a JSON error is only printed.
        for (Host hosts : TDDataSDK.getInstance().getHosts()) {
            if (hosts.getStrId().equals(host.getStrId())) {
                isExist = true;
                TDDataSDK.getInstance().modifyLocalP2PHost(host, new TDDataSDKLisenter.listener() {
                    @Override
                    public void onSuccess(String msg) {
                        if (mView == null) return;
                        try {
                            JSONObject jsonObject = new JSONObject(msg);
                            int ret = jsonObject.getInt("ret");
                            if (ret == ACTIVE_RET_OPERATE_ADD_SUCCESS) {
                                loginSmartHost();
                                mView.searchSuccessed(host);
                            } else {
                                mView.showToast(mContext.getResources().getString(R.string.dm_device_modify_failed));
                                mView.activitySkipToMain();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailed(final int msg) {
                        if (mView == null) return;
                        mView.showToast(mContext.getResources().getString(R.string.dm_device_modify_failed));
                    }
                });
                break;
            }
        }
        if (!isExist) {

            // With either kind of login the host is bound through the account; with neither it is
            // stored as a local P2P device.
            if (TDDataSDK.getInstance().isLogin() || TDDataSDK.getInstance().isALiLogin()) {
                //新增绑定设备,TDDataSDK接口
                TDDataSDK.getInstance().addHostById(host, new TDDataSDKLisenter.ListenerEx() {
                    @Override
                    public void onSuccess(String msg) {
                        if(mView == null) return;
                        try {
                            JSONObject jsonObject = new JSONObject(msg);
                            int ret = jsonObject.getInt("ret");
                            if (ret == ACTIVE_RET_OPERATE_ADD_SUCCESS) {
                                loginSmartHost();
                                mView.searchSuccessed(host);
                            } else if (ret == -10) {
                                String ownerCaption = jsonObject.getJSONObject("content").getString("ownerCaption");
                                if (TextUtils.isEmpty(ownerCaption)) {
                                    mView.showToast(mContext.getResources().getString(R.string.dm_device_notaddtwice));
                                } else {
                                    String msgStr = mContext.getResources().getString(R.string.dm_device_notaddtwice_one)
                                            + ownerCaption
                                            + mContext.getResources().getString(R.string.dm_device_notaddtwice_two)
                                            + mContext.getResources().getString(R.string.dm_device_notaddtwice_three);
                                    mView.showToast(msgStr);
                                }
                            } else if (ret == -22) {
                                mView.showToast(mContext.getResources().getString(R.string.dm_device_notregister));
                            } else {
                                mView.showToast(mContext.getResources().getString(R.string.dm_device_add_failed));
                            }
                            // Every non-zero ret returns to the main screen after its message,
                            // while the int onFailed shows a message without navigating.
                            if (ret != ACTIVE_RET_OPERATE_ADD_SUCCESS) {
                                mView.activitySkipToMain();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailed(final int msg) {
                        if(mView == null) return;
                        mView.showToast(mContext.getResources().getString(R.string.dm_device_add_failed));
                    }

                    @Override
                    public void onFailed(int errCode, String msg) {
                        // This failure path shows the SDK's message directly and does not check
                        // whether the view is still attached.
                        ToastUtils.showShort(msg);
                    }
                });
            } else {//新增本地P2P设备
                // The local add returns its code at once; -30 and -32 show the same already-exists
                // message, and unlike the bind path no failure navigates away.
                int code = TDDataSDK.getInstance().addLoacalP2PDevcie(host);
                if (code == ACTIVE_RET_OPERATE_ADD_SUCCESS) {//成功
                    loginSmartHost();
                    mView.searchSuccessed(host);
                } else if (code == ACTIVE_RET_OPERATE_ADD_EXIST) {//已添加
                    mView.showToast(mContext.getResources().getString(R.string.dm_device_is_already_exist));
                } else if (code == ACTIVE_RET_OPERATE_DEVICE_EXIST) {//已被别人添加
                    mView.showToast(mContext.getResources().getString(R.string.dm_device_is_already_exist));
                } else
                    mView.showToast(mContext.getResources().getString(R.string.dm_device_add_failed));
            }
        }
    }

    private void loginSmartHost() {
        //参数为设备ID
        TDEasySDK.getInstance().createEasyDevice(host.getStrId(), TDEnumeration.ConnType.P2P.getValue(),
                TDDevConnInfo.getP2PDeviceInfo("", host.getStrId(), host.getUsername(), host.getPassword()));
        //参数为IP+端口号
        String deviceId = host.getAddress() + "_" + host.getiPort();
        TDEasySDK.getInstance().createEasyDevice(deviceId, TDEnumeration.ConnType.DDNS.getValue(),
                TDDevConnInfo.getDDNSDeviceInfo(host.getAddress(), host.getiPort(), host.getUsername(), host.getPassword(), host.getiSubConnType()));

    }
    @Override
    public void connectionCamera(String deviceId, String deviceName, String barCode) {
        // The local search is given the phone's current Wi-Fi IP, and the stored barCode defaults
        // to "" when getSmartCameraInfo has not set it; the barCode parameter is passed
        // separately.
        WifiUtils wifiUtils = new WifiUtils(mContext);
        String ip = wifiUtils.getIPString();
        if (this.barCode == null) {
            this.barCode = "";
        }
        qrCodefd = TDDataSDK.getInstance().startSearchSmartIPCByDeviceCode(searchType, deviceId, deviceName, this.barCode, barCode, ip, new TDDataSDKLisenter.listener() {
            @Override
            public void onSuccess(String msg) {
                // The search is stopped on the first result before the view check, so it also
                // stops after detach.
                TDDataSDK.getInstance().stopSearchSmartIPC(qrCodefd);
                if (!isViewAttach()) return;
                if (msg != null && !msg.equals("")) {
                    try {
                        JSONObject jsonObject = new JSONObject(msg);
                        // Only the first result fills smartIpcInfo and an existing one is kept; if
                        // parsing fails, smartIpcInfo may stay null and onTime then reports
                        // failure.
                        if (smartIpcInfo == null) {
                            smartIpcInfo = new SmartIpcInfo();
                            smartIpcInfo.setPort(jsonObject.getInt("port"));
                            smartIpcInfo.setIp(jsonObject.getString("ip"));
                            smartIpcInfo.setQrcode(jsonObject.getString("qrcode"));
                            smartIpcInfo.setFd(-1);
                            smartIpcInfo.setStatus(-1);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // onTime is called at once here rather than when the timer expires, and FINISH
                    // lets a back press save the device directly.
                    buttonStatus = FINISH;
                    onTime();
                } else {
                    mView.searchFailed();
                }
            }

            @Override
            public void onFailed(int errCode) {
                if (!isViewAttach()) return;
                mView.searchFailed();
            }
        });

    }

    @Override
    public void startSearchTimer() {
        // Calling it again while a timer runs does nothing.
        if(searchTimer != null){
            return;
        }
        searchTimer = new Timer();
        // The first tick runs immediately and then every 1000 ms, so the countdown reaches 0 on
        // the 60th tick, about 59 seconds in; onTime then runs on the Timer's background thread.
        searchTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                --searchTime;
                if (searchTime == 0) {
                    if (searchTimer != null) {
                        searchTimer.cancel();
                        searchTimer = null;
                    }
                    searchTime = 60;
                    onTime();
                }
            }
        }, 0, 1000);
    }

    /**
     * Both branches stop the local search, cancel the cloud request and drop the handler so
     * polling ends; they differ in whether a search handle and device info exist.
     */
    private void onTime() {
        if (isFind) {
            return;
        }
        // With no search handle or no device info the search has failed and the view is told.
        if (qrCodefd < 0 || smartIpcInfo == null) {
            TDDataSDK.getInstance().stopSearchSmartIPC(qrCodefd);
            stopTimer();
            model.cancelRequest();
            if (handler != null) {
                handler.removeCallbacksAndMessages(null);
                handler = null;
            }
            isFind = false;
            mView.searchFailed();
        } else {
            TDDataSDK.getInstance().stopSearchSmartIPC(qrCodefd);
            model.cancelRequest();
            if (handler != null) {
                handler.removeCallbacksAndMessages(null);
                handler = null;
            }
            // Marking the device found before saving makes later onTime calls return at once.
            isFind = true;
            stopTimer();
            devInfoSave(smartIpcInfo);
        }
    }

    @Override
    public void stopTimer() {
        if(searchTimer != null){
            searchTimer.cancel();
            searchTimer = null;
        }
        // The countdown is reset even when no timer was running, so the next startSearchTimer
        // counts a full minute.
        searchTime = 60;
    }
    @Override
    public void stopSearch() {
        // Uses the current handle, which is still -1 if connectionCamera never ran.
        TDDataSDK.getInstance().stopSearchSmartIPC(qrCodefd);
    }
    @Override
    public void onClickBack() {
        // Once the local search has reported a device, back saves it instead of leaving; otherwise
        // the view asks for confirmation.
        if (buttonStatus == FINISH && smartIpcInfo != null) {
            TDDataSDK.getInstance().stopSearchSmartIPC(qrCodefd);
            devInfoSave(smartIpcInfo);
            stopTimer();
        } else {
            mView.showBackDialog();
        }
    }
}
