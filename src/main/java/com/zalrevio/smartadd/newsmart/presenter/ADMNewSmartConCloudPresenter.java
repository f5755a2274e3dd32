/*
 * Runs two camera discovery paths side by side: a cloud lookup that the handler repeats every 2
 * seconds until it returns a QR code, and a LAN search whose handle is kept in qrCodefd. A
 * 60-second MSG_STOP_SEARCH message ends the wait through onTime. The winning path sets isFind,
 * clears the handler and passes the camera data to devInfoSave. devInfoSave fills the shared Host,
 * then modifies, adds locally or adds by id, and on success registers connections before telling
 * the view. getSmartCameraInfo should run before connectionCamera, which reads the bar code and
 * search type it stores.
 */
package com.zalrevio.smartadd.newsmart.presenter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.zalrevio.R;
import com.zalrevio.smartadd.newsmart.conteact.ADMNewSmartConCloudContract;
import com.zalrevio.smartadd.newsmart.model.ADMNewSmartConCloudModel;
import com.belrotor.smartadd.util.WifiUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.mobile.basesdk.bean.TDEnumeration;
import com.mobile.basesdk.callback.TDDataSDKLisenter;
import com.mobile.commonlibrary.common.common.AppMacro;
import com.mobile.network.NetCallback;
import com.mobile.commonlibrary.common.utils.WeakHandler;
import com.mobile.easysdk.sdk.TDEasySDK;
import com.mobile.opensdk.bean.TDDevConnInfo;
import com.mobile.tddatasdk.bean.Host;
import com.mobile.tddatasdk.bean.SmartIpcInfo;
import com.mobile.tddatasdk.sdk.TDDataSDK;
import com.dranonix.bclloglibrary.core.BCLLog;
import com.dranonix.bclstring.BCLStringUtils;
import com.dranonix.statisticmodule.manager.StatisticManager;

import org.json.JSONException;
import org.json.JSONObject;

public class ADMNewSmartConCloudPresenter implements ADMNewSmartConCloudContract.Presenter {

    /**
     * Return codes of addLoacalP2PDevcie: 0 is success, and both -30 and -32 are shown to the user
     * as an already existing device.
     */
    private static final int ACTIVE_RET_OPERATE_ADD_SUCCESS = 0;
    private static final int ACTIVE_RET_OPERATE_ADD_EXIST = -30;
    private static final int ACTIVE_RET_OPERATE_DEVICE_EXIST = -32;
    /**
     * Last bar code given to getSmartCameraInfo; connectionCamera passes it to the LAN search,
     * with null turned into an empty string, and devInfoSave uses it to pick the smart IPC type.
     */
    private String barCode;

    private ADMNewSmartConCloudContract.View mView;
    private ADMNewSmartConCloudContract.Model model;
    /**
     * Address and QR code of the found camera; the LAN callback fills it only while it is still
     * null, and the cloud callback overwrites its fields.
     */
    private SmartIpcInfo smartIpcInfo;
    /**
     * Created lazily and reused by devInfoSave, then read by loginSmartHost and handed to the view
     * on success.
     */
    private Host host;
    private Context mContext;
    private String uuid;

    /**
     * Stays 0 unless getSmartCameraInfo sets it; a value of 1 forces smart IPC type 0 in
     * devInfoSave.
     */
    private Integer searchType = 0;

    /**
     * Handle of the LAN search, -1 until connectionCamera stores the value returned by the SDK;
     * onTime treats any negative value as a search that produced no device.
     */
    private int qrCodefd = -1;
    private final int CANCEL = 1;
    /**
     * Set once a device is taken for saving; polling stops rescheduling and onTime returns early
     * once it is true.
     */
    private boolean isFind;

    private final int MSG_GET_SMART_CAMERA = 5;
    private final int MSG_STOP_SEARCH = 6;
    private final int FINISH = 2;
    /**
     * Becomes FINISH only when the LAN search reports a device, and onClickBack uses it to choose
     * between saving and the back dialog.
     */
    private int buttonStatus = CANCEL;

    /**
     * Posts both the 2-second poll and the 60-second timeout. Every path that ends the search
     * removes all of its messages and sets it to null, and every reschedule checks for null, so a
     * null handler means nothing more is queued.
     */
    public WeakHandler handler = new WeakHandler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            if (msg.what == MSG_GET_SMART_CAMERA) {
                getSmartCameraInfo(barCode, searchType, uuid);
            } else if (msg.what == MSG_STOP_SEARCH) {
                onTime();
            }
            return false;
        }
    });

    public ADMNewSmartConCloudPresenter(Context context, ADMNewSmartConCloudContract.View view) {
        this.mContext = context;
        this.mView = view;
        this.model = new ADMNewSmartConCloudModel();
    }

    @Override
    public void onDetach() {
        // Clearing the handler stops the poll loop and the timeout; the stopTimer call below then
        // sees a null handler and does nothing.
        if (null != handler) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
        stopTimer();
        // Called even when no LAN search was started, with qrCodefd passed as it is.
        stopSearch();
        // Once the model and view are null, late callbacks return on isViewAttach or on a null
        // view, and onTime returns on the null model.
        if (null != model) {
            model = null;
        }
        if (null != mView) {
            mView = null;
        }
    }

    @Override
    public boolean isViewAttach() {
        return null != mView;
    }

    /**
     * @param barCode     条形码
     * @param searchType  扫描激活
     * @param connectUUid connectUUid
     */
    @Override
    public void getSmartCameraInfo(String barCode, int searchType, String connectUUid) {
        // The arguments are stored so that the MSG_GET_SMART_CAMERA handler can repeat the request
        // with the same values.
        this.uuid = connectUUid;
        this.barCode = barCode;
        this.searchType = searchType;

        model.getSmartCameraInfo(connectUUid, new NetCallback() {
            @Override
            public void onSuccessed(Object response) {
                if (!isViewAttach()) {
                    return;
                }
                JSONObject jsonObject = (JSONObject) response;
                try {
                    int ret = jsonObject.optInt("ret");
                    if (ret == 0) {
                        JSONObject content = jsonObject.optJSONObject("content");
                        if (content != null) {
                            String qrCode = content.optString("qrCode");
                            // optString returns an empty string for a missing key, so a missing
                            // qrCode and an empty one both keep the poll going.
                            if (content.has("qrCode") && !qrCode.equals("")) {
                                isFind = true;
                                // The cloud answer wins: the LAN search, the timeout and any
                                // pending poll are cancelled before saving.
                                TDDataSDK.getInstance().stopSearchSmartIPC(qrCodefd);
                                stopTimer();
                                if (null != handler) {
                                    handler.removeCallbacksAndMessages(null);
                                    handler = null;
                                }
                                if (smartIpcInfo == null) {
                                    smartIpcInfo = new SmartIpcInfo();
                                }
                                // These fields overwrite what the LAN search may already have
                                // stored; the address is read from devAddress and the port from
                                // port.
                                smartIpcInfo.setIp(content.optString("devAddress"));
                                smartIpcInfo.setQrcode(content.optString("qrCode"));
                                smartIpcInfo.setPort(content.optInt("port"));
                                smartIpcInfo.setFd(-1);
                                smartIpcInfo.setStatus(-1);
                                devInfoSave(smartIpcInfo);
                                return;
                            } else {
                                if (!isFind && null != handler) {
                                    // Retry after 2000 ms. Every branch that has no result does
                                    // the same, so polling goes on until a QR code arrives, isFind
                                    // is set or the handler is cleared.
                                    handler.sendEmptyMessageDelayed(MSG_GET_SMART_CAMERA, 2
                                            * 1000);
                                }
                            }
                        } else {
                            if (!isFind) {
                                if (null != handler) {
                                    handler.sendEmptyMessageDelayed(MSG_GET_SMART_CAMERA, 2
                                            * 1000);
                                }
                            }
                        }
                    } else {
                        if (!isFind) {
                            if (null != handler) {
                                handler.sendEmptyMessageDelayed(MSG_GET_SMART_CAMERA, 2
                                        * 1000);
                            }
                        }
                        return;
                    }
                } catch (Exception e) {
                    // A parse error is treated like an empty reply and retried.
                    e.printStackTrace();
                    if (!isFind) {
                        if (null != handler) {
                            handler.sendEmptyMessageDelayed(MSG_GET_SMART_CAMERA, 2
                                    * 1000);
                        }
                    }
                }
            }

            @Override
            public void onFailed(String error) {
                if (!isViewAttach()) {
                    return;
                }
                // A network failure shows the error text and still retries.
                mView.showToast(error);
                if (!isFind) {
                    if (null != handler) {
                        handler.sendEmptyMessageDelayed(MSG_GET_SMART_CAMERA, 2
                                * 1000);
                    }
                }
            }
        });
    }

    private void devInfoSave(SmartIpcInfo smartIpcInfo) {
        // Saving needs a logged-in account; without one only a toast is shown and the view gets no
        // search result.
        if (!TDDataSDK.getInstance().isLogin()) {
            mView.showToast(BCLStringUtils.getString(R.string.adm_device_login_check_error));
            return;
        }
        if (null == host) {
            host = new Host();
        }

        // Shorter codes are dropped with a log line and reported to the view as a failed search.
        if (smartIpcInfo.getQrcode().length() < 22) {
            BCLLog.e("smartIpcList.get(i).getQrcode().length() <22");
            mView.searchFailed();
            return;
        }

        // Only an all-digit QR code yields an id: a 24-digit code gives its first 22 digits. Any
        // other code leaves strId null, and the empty-id check below reports a failed search.
        String strId = null;

        if (TextUtils.isDigitsOnly(smartIpcInfo.getQrcode()) == true) {
            strId = smartIpcInfo.getQrcode().substring(0, 22);
        }

        host.setStrId(strId);
        host.setStrCaption(strId);
        host.setStrProductId(strId);
        host.setStrQrcode(smartIpcInfo.getQrcode());
        // Fixed credentials; loginSmartHost passes this password and the username set below to
        // both connections.
        host.setPassword("1111");

        // This local variable hides the host field, which is why this.host is written out below;
        // it is read only for the channel count, which falls back to 1 when no record matches the
        // QR code.
        Host host = TDDataSDK.getInstance().getHostInfoByQRcode(smartIpcInfo.getQrcode());
        this.host.setUsername("admin");
        if (host != null)
            this.host.setiChannelCount(host.getiChannelCount());
        else
            this.host.setiChannelCount(1);
        this.host.setiDevTypeId(com.mobile.basesdk.config.Enum.DevType.SmartCamera.getValue());
        this.host.setStrOwnerId(AppMacro.APP_DEVICE_ID);
        this.host.setiConnType(com.mobile.basesdk.config.Enum.ConnType.P2P.getValue());

        // Type 0 when searchType is 1 or the bar code is non-empty, type 1 otherwise; for example
        // searchType 0 with an empty bar code gives 1.
        if (searchType == 1) {
            this.host.setSmartIpcType(0);
        } else {
            if (barCode != null && !barCode.equals("")) {
                this.host.setSmartIpcType(0);
            } else {
                this.host.setSmartIpcType(1);
            }
        }
        this.host.setAddress(smartIpcInfo.getIp());
        // The port is fixed at 3000 and not taken from smartIpcInfo; loginSmartHost builds the
        // DDNS id from it.
        this.host.setiPort(3000);
        this.host.setiUserCount(0);
        this.host.setServerId("");
        // Creation time in whole seconds.
        this.host.setCreateTime(System.currentTimeMillis() / 1000);

        if (TextUtils.isEmpty(this.host.getStrId())) {
            BCLLog.e("host == null");
            mView.searchFailed();
            return;
        }
        boolean isExist = false;
        // Only the first host with the same id is modified, and isExist then skips the add branch;
        // the outcome arrives later through the listener.
        for (Host host1 : TDDataSDK.getInstance().getHosts()) {
            if (host1.getStrId().equals(this.host.getStrId())) {
                TDDataSDK.getInstance().modifyLocalP2PHost(this.host, new TDDataSDKLisenter.listener() {
                    @Override
                    public void onSuccess(String recvData) {
                        if (mView == null) {
                            return;
                        }
                        try {
                            JSONObject jsonObject = new JSONObject(recvData);
                            int ret = jsonObject.getInt("ret");
                            if (ret == 0) {
                                // Connections are registered first, then the view receives the
                                // saved host.
                                loginSmartHost();
                                mView.searchSuccessed(ADMNewSmartConCloudPresenter.this.host);
                            } else {
                                mView.showToast(BCLStringUtils.getString(R.string.adm_device_modify_failed));
                                StatisticManager.getInstance().onEvent(mContext, "DM_new_smart_search_dev_fail", "Device add - Xiaotian smart camera - add failed - device exists - modify failed");
                                // A rejected modify returns the user to the main screen, while the
                                // onFailed path below only shows a toast and records the event.
                                mView.activitySkipToMain();
                            }
                        } catch (JSONException e) {
                            // A malformed reply is only logged, and the view gets no callback.
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailed(int enumErrorCode) {
                        if (mView == null) {
                            return;
                        }
                        mView.showToast(BCLStringUtils.getString(R.string.adm_device_modify_failed));
                        StatisticManager.getInstance().onEvent(mContext, "DM_new_smart_search_dev_fail", "Device add - Xiaotian smart camera - add failed - device exists - modify failed");
                    }
                });
                isExist = true;
                break;
            }
        }

        if (!isExist) {
            // The local-only add runs when neither the account login nor the Ali login reports
            // true; otherwise the host is added by id through the SDK's asynchronous call.
            if (TDDataSDK.getInstance().isLogin() == false && TDDataSDK.getInstance().isALiLogin() == false) {
                // This add returns its code at once, and that code picks the message; a failure
                // records no event and does not leave the screen.
                int ret = TDDataSDK.getInstance().addLoacalP2PDevcie(this.host);

                if (ret == 0) {
                    loginSmartHost();
                    mView.searchSuccessed(this.host);
                } else {
                    if (ret == ACTIVE_RET_OPERATE_ADD_EXIST) {
                        mView.showToast(BCLStringUtils.getString(R.string.adm_device_is_already_exist));
                    } else if (ret == ACTIVE_RET_OPERATE_DEVICE_EXIST) {
                        mView.showToast(BCLStringUtils.getString(R.string.adm_device_is_already_exist));
                    } else {
                        mView.showToast(BCLStringUtils.getString(R.string.adm_device_add_failed));
                    }
                }
            } else {
                TDDataSDK.getInstance().addHostById(this.host, new TDDataSDKLisenter.ListenerEx() {
                    @Override
                    public void onSuccess(String json) {
                        if (mView == null) {
                            return;
                        }
                        try {
                            JSONObject result = new JSONObject(json);
                            int ret = result.getInt("ret");
                            if (ret == 0) {
                                loginSmartHost();
                                mView.searchSuccessed(ADMNewSmartConCloudPresenter.this.host);
                            } else {
                                // -10: 设备已被其他用户绑定
                                if (ret == -10) {
                                    // ownerCaption is read with getString, so a missing key throws
                                    // JSONException and ends in the catch below without a toast.
                                    JSONObject content = result.getJSONObject("content");
                                    String ownerCaption = content.getString("ownerCaption");
                                    if (TextUtils.isEmpty(ownerCaption)) {
                                        mView.showToast(BCLStringUtils.getString(R.string.adm_device_has_bind_tip));
                                    } else {
                                        // The notice joins four strings: the first phrase, the
                                        // owner caption and the second phrase separated by spaces,
                                        // with the third phrase added directly after.
                                        String noticeText = BCLStringUtils.format("%s %s %s%s", BCLStringUtils.getString(R.string.adm_device_notaddtwice_one), ownerCaption, BCLStringUtils.getString(R.string.adm_device_notaddtwice_two), BCLStringUtils.getString(R.string.adm_device_notaddtwice_three));
                                        mView.showToast(noticeText);
                                    }
                                } else if (ret == -22) {
                                    mView.showToast(BCLStringUtils.getString(R.string.adm_device_notregister));
                                } else if (ret == -30 || ret == -32) {
                                    mView.showToast(BCLStringUtils.getString(R.string.adm_device_name_is_already_exist));
                                } else {
                                    mView.showToast(BCLStringUtils.getString(R.string.adm_device_add_failed));
                                }
                                // Every non-zero ret records the failure and returns to the main
                                // screen, whatever message was shown.
                                StatisticManager.getInstance().onEvent(mContext, "DM_new_smart_search_dev_fail", "Device add - Xiaotian smart camera - add failed - device does not exist - add failed");
                                mView.activitySkipToMain();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailed(int error, String error_msg) {
                        // This overload shows the SDK's message through ToastUtils and does not
                        // check for a detached view.
                        ToastUtils.showShort(error_msg);
                        StatisticManager.getInstance().onEvent(mContext, "DM_new_smart_search_dev_fail", "Device add - Xiaotian smart camera - add failed - device does not exist - add failed");
                    }

                    @Override
                    public void onFailed(int enumErrorCode) {
                        if (mView == null) {
                            return;
                        }
                        mView.showToast(BCLStringUtils.getString(R.string.adm_device_add_failed));
                        StatisticManager.getInstance().onEvent(mContext, "DM_new_smart_search_dev_fail", "Device add - Xiaotian smart camera - add failed - device does not exist - add failed");
                    }
                });
            }
        }
    }

    /**
     * Registers a P2P device keyed by the host id and a DDNS device keyed by address and port, for
     * example "<address>_3000", because devInfoSave fixes the port. It needs host to be filled by
     * devInfoSave first.
     */
    private void loginSmartHost() {
        TDEasySDK.getInstance().createEasyDevice(host.getStrId(), TDEnumeration.ConnType.P2P.getValue(), TDDevConnInfo.getP2PDeviceInfo("", host.getStrId(), host.getUsername(), host.getPassword()));
        String ddns_id = host.getAddress() + "_" + host.getiPort();
        TDEasySDK.getInstance().createEasyDevice(ddns_id, TDEnumeration.ConnType.DDNS.getValue(), TDDevConnInfo.getDDNSDeviceInfo(host.getAddress(), host.getiPort(), host.getUsername(), host.getPassword(), com.mobile.basesdk.config.Enum.SubConnType.IPDOMAIN.getValue()));
    }

    /**
     * 连接相机
     */
    @Override
    public void connectionCamera(String deviceName, String userName, String devicePrefix) {
        // The phone's own IP string from WifiUtils is passed to the search as its broadcast
        // argument.
        String broadcast = new WifiUtils(mContext).getIPString();
        if (barCode == null) {
            barCode = "";
        }
        // searchType is the value getSmartCameraInfo last stored, or 0 if it never ran.
        qrCodefd = TDDataSDK.getInstance().startSearchSmartIPCByDeviceCode(searchType, deviceName, userName, barCode, devicePrefix, broadcast, new TDDataSDKLisenter.listener() {
            @Override
            public void onSuccess(String recvData) {
                // The search is stopped before the attach check, so it ends even when the view is
                // already gone.
                TDDataSDK.getInstance().stopSearchSmartIPC(qrCodefd);

                if (!isViewAttach()) {
                    return;
                }
                if (null != recvData && !recvData.equals("")) {
                    JSONObject result;
                    try {
                        result = new JSONObject(recvData);
                        // An earlier cloud result is kept; the LAN reply is parsed only into a new
                        // object.
                        if (smartIpcInfo == null) {
                            smartIpcInfo = new SmartIpcInfo();
                            smartIpcInfo.setPort(result.getInt("port"));
                            smartIpcInfo.setIp(result.getString("ip"));
                            smartIpcInfo.setQrcode(result.getString("qrcode"));
                            smartIpcInfo.setFd(-1);
                            smartIpcInfo.setStatus(-1);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // FINISH lets onClickBack save later; onTime then saves right away unless
                    // isFind is already set.
                    buttonStatus = FINISH;
                    onTime();
                } else {
                    // An empty reply counts as a failed search at once, without waiting for the
                    // timeout.
                    mView.searchFailed();
                }
            }

            @Override
            public void onFailed(int enumErrorCode) {
                if (!isViewAttach()) {
                    return;
                }
                StatisticManager.getInstance().onEvent(mContext, "DM_new_smart_search_dev_fail", "Device add - Xiaotian smart camera - add failed - startSearchSmartIPCByDeviceCode - search failed");
                mView.searchFailed();
            }
        });
    }

    @Override
    public void startSearchTimer() {
        // A pending timeout is not restarted, so repeated calls keep the first 60-second deadline.
        // The handler must still be set, so this has to be called before a result, onTime or
        // onDetach clears it.
        if (handler.hasMessages(MSG_STOP_SEARCH)) {
            return;
        }
        handler.sendEmptyMessageDelayed(MSG_STOP_SEARCH, 60 * 1000);
    }

    /**
     * 结束搜索：已找到设备则保存，否则提示搜索失败
     */
    private void onTime() {
        // After onDetach the model is null and nothing more happens.
        if (null == model) {
            BCLLog.e("model == null");
            return;
        }
        if (isFind) {
            return;
        }
        // Both failure branches do the same cleanup; saving happens only with a non-negative
        // handle and stored camera data.
        if (qrCodefd >= 0) {
            if (smartIpcInfo != null) {
                TDDataSDK.getInstance().stopSearchSmartIPC(qrCodefd);
                model.cancelRequest();
                if (null != handler) {
                    handler.removeCallbacksAndMessages(null);
                    handler = null;
                }
                // Once isFind is set, any later onTime call returns at once.
                isFind = true;
                stopTimer();
                devInfoSave(smartIpcInfo);
            } else {
                TDDataSDK.getInstance().stopSearchSmartIPC(qrCodefd);
                stopTimer();
                model.cancelRequest();
                if (null != handler) {
                    handler.removeCallbacksAndMessages(null);
                    handler = null;
                }
                isFind = false;
                StatisticManager.getInstance().onEvent(mContext, "DM_new_smart_search_dev_fail", "Device add - Xiaotian smart camera - add failed - search ended - add failed");
                mView.searchFailed();
            }
        } else {
            TDDataSDK.getInstance().stopSearchSmartIPC(qrCodefd);
            stopTimer();
            model.cancelRequest();
            if (null != handler) {
                handler.removeCallbacksAndMessages(null);
                handler = null;
            }
            isFind = false;
            StatisticManager.getInstance().onEvent(mContext, "DM_new_smart_search_dev_fail", "Device add - Xiaotian smart camera - add failed - search ended - add failed");
            mView.searchFailed();
        }
    }

    @Override
    public void stopTimer() {
        if (null != handler) {
            // Only the timeout is removed, and pending cloud polls stay queued.
            handler.removeMessages(MSG_STOP_SEARCH);
        }
    }

    /**
     * 暂停搜索
     */
    @Override
    public void stopSearch() {
        // Uses the stored handle as it is, which is -1 when no search was started.
        TDDataSDK.getInstance().stopSearchSmartIPC(qrCodefd);
    }

    /**
     * 返回键
     */
    @Override
    public void onClickBack() {
        // FINISH with device info saves the device the LAN search found; otherwise Back only shows
        // the confirmation dialog.
        if (buttonStatus == FINISH && smartIpcInfo != null) {
            // Saving here goes through the same devInfoSave checks, so a short or non-numeric code
            // still ends in searchFailed.
            TDDataSDK.getInstance().stopSearchSmartIPC(qrCodefd);
            devInfoSave(smartIpcInfo);
            stopTimer();
        } else {
            mView.showBackDialog();
        }
    }
}
