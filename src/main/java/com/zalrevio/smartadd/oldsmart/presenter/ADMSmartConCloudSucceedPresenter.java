/*
 * Runs the smart-camera search for one screen and turns SDK replies into view updates.
 * connectionCamera starts an SDK search, and analysisBuf parses each reply into the shared
 * smartIpclst. Mode 0 collects distinct devices, and mode 1 keeps the first. getSmartCameraInfo is
 * a separate cloud lookup through the model. A 60-second message on the WeakHandler ends the
 * search through onTime, which reports the list or a failure. Once a device is added, buttonStatus
 * moves from CANCEL to FINISH, and that changes what the back button does.
 */
package com.zalrevio.smartadd.oldsmart.presenter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.zalrevio.R;
import com.zalrevio.smartadd.oldsmart.conteact.ADMSmartConCloudSucceedGuideContract;
import com.zalrevio.smartadd.oldsmart.model.ADMSmartConCloudSucceedModel;
import com.belrotor.smartadd.util.WifiUtils;
import com.mobile.basesdk.callback.TDDataSDKLisenter;
import com.mobile.network.NetCallback;
import com.mobile.commonlibrary.common.utils.WeakHandler;
import com.mobile.tddatasdk.bean.Host;
import com.mobile.tddatasdk.bean.SmartIpcInfo;
import com.mobile.tddatasdk.sdk.TDDataSDK;
import com.dranonix.bclloglibrary.core.BCLLog;
import com.dranonix.bclstring.BCLStringUtils;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class ADMSmartConCloudSucceedPresenter implements ADMSmartConCloudSucceedGuideContract.Presenter {

    private Context mContext;
    private ADMSmartConCloudSucceedGuideContract.Model model;
    private ADMSmartConCloudSucceedGuideContract.View mView;

    /**
     * handleMessage dispatches on these codes, so each must stay distinct from the others.
     */
    private final int MSG_GET_SMART_CAMERA = 5;
    private final int MSG_STOP_SEARCH = 6;
    private final int CANCEL = 1;
    private final int FINISH = 2;
    /**
     * Starts at CANCEL, and only analysisBuf sets it to FINISH, once a device has been accepted.
     */
    private int buttonStatus = CANCEL;

    private final int MSG_CHANGE_SUCESS = 0x03;
    private final int CONNECTION_PT_SUCCESS = 0x04;
    /**
     * The device count shown by the MSG_CHANGE_SUCESS text.
     */
    private int num;
    private WeakHandler handler;

    /**
     * Shared by the cloud lookup and both search modes, and never cleared here, so the entries
     * that fill it first decide what later "only if empty" checks do.
     */
    private ArrayList<SmartIpcInfo> smartIpclst;

    private static final int ACTIVE_RET_OPERATE_ADD_SUCCESS     = 0;
    private static final int ACTIVE_RET_OPERATE_ADD_EXIST       = -30;
    private static final int ACTIVE_RET_OPERATE_DEVICE_EXIST    = -32;

    private boolean isFind;
    private String barCode;

    /**
     * 0 collects several devices; 1 keeps the first reply and reports at once.
     */
    private Integer searchType = 0;

    private Host host;

    /**
     * Handle returned by the SDK search. It stays -1 until connectionCamera runs, and every
     * stopSearchSmartIPC call passes it.
     */
    private int qrCodefd = -1;
    /**
     * Remembered so that MSG_GET_SMART_CAMERA can repeat the last lookup.
     */
    private String uuid;

    public ADMSmartConCloudSucceedPresenter(Context context, ADMSmartConCloudSucceedGuideContract.View mainView) {
        mContext = context;
        mView = mainView;
        model = new ADMSmartConCloudSucceedModel();
        smartIpclst = new ArrayList<>();

        handler = new WeakHandler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                if (msg.what == MSG_CHANGE_SUCESS) {
                    // With num 3 this shows the found-device text, " 3 ", then the device text,
                    // and switches the button to its finish label.
                    mView.setSmartFindDeviceTxt(BCLStringUtils.getString(R.string.adm_smart_camera_findout_dev) + " " + +num + " " + BCLStringUtils.getString(R.string.adm_device), BCLStringUtils.getString(R.string.adm_smart_camera_btn_finish));
                } else if (msg.what == CONNECTION_PT_SUCCESS) {
                    mView.setTryConnectionText(BCLStringUtils.getString(R.string.adm_smart_camera_try_connect_device));
                } else if (msg.what == MSG_GET_SMART_CAMERA) {
                    getSmartCameraInfo(uuid);
                } else if (msg.what == MSG_STOP_SEARCH) {
                    onTime();
                }
                return false;
            }
        });

    }

    /**
     * The view is cleared last so that late SDK callbacks see isViewAttach() as false. The handler
     * is already gone, so stopTimer does nothing, while stopSearch still ends the SDK search.
     * After this, methods that use model or mView must not be called.
     */
    public void onDetach() {
        if (model != null) {
            model = null;
        }
        if (handler!=null) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }

        stopTimer();
        stopSearch();
        if (mView != null) {
            mView = null;
        }
    }

    @Override
    public boolean isViewAttach() {
        return mView != null;
    }

    @Override
    public void getSmartCameraInfo(String qrCode) {
        uuid = qrCode;
        model.getSmartCameraInfo(qrCode, new NetCallback() {
            @Override
            public void onSuccessed(Object retData) {
                if (!isViewAttach()) {
                    return;
                }

                JSONObject jsonObject = (JSONObject)retData;
                // A non-zero ret, a missing content object or an empty qrCode is ignored, and the
                // view is not told.
                int ret = jsonObject.optInt("ret");
                if (ret != 0) {
                    return;
                }

                JSONObject content = jsonObject.optJSONObject("content");
                if (content == null){
                    return;
                }

                if (content.has("qrCode") && !content.optString("qrCode").equals("")) {
                    isFind = true;
                    // A cloud hit ends the local search. It adds an entry only when the list is
                    // empty, so it never duplicates devices already found locally.
                    TDDataSDK.getInstance().stopSearchSmartIPC(qrCodefd);
                    if (smartIpclst.size() == 0) {
                        SmartIpcInfo info = new SmartIpcInfo();
                        info.setIp(content.optString("devAddress"));
                        info.setQrcode(content.optString("qrCode"));
                        info.setPort(content.optInt("port"));
                        info.setFd(-1);
                        info.setStatus(-1);
                        smartIpclst.add(info);
                        mView.searchSuccessed(smartIpclst);
                    }
                }
            }

            @Override
            public void onFailed(String message) {
                if (!isViewAttach()) {
                    return;
                }

                // The message may be empty, after a parse failure, or the SDK error code as text.
                mView.showToast(message);
            }
        });
    }

    /**
     * A null barCode becomes "", which analysisBuf treats as "no barcode filter". searchType is
     * set before the search starts so that the listener reads the new mode.
     */
    public void connectionCamera(String sn,String ip,String mac,String barCode,int type) {
        WifiUtils wifiUtils = new WifiUtils(mContext);
        String localIp = wifiUtils.getIPString();
        if(barCode==null){
            barCode="";
        }

        searchType = type;

        this.barCode = barCode;
        // The listener reads the field qrCodefd when a reply arrives, by which time it holds this
        // call's handle.
        qrCodefd = TDDataSDK.getInstance().startSearchSmartIPCByDeviceCode(type,sn,ip,barCode,mac,localIp, new TDDataSDKLisenter.listener() {
            @Override
            public void onSuccess(String str) {
                // Type 1 stops the search on the first reply, before the view check, so it stops
                // even when the view is gone. Type 0 keeps searching to collect several devices.
                if (searchType != 0) {
                    TDDataSDK.getInstance().stopSearchSmartIPC(qrCodefd);
                }
                if (!isViewAttach()) {
                    return;
                }

                analysisBuf(str);
            }

            @Override
            public void onFailed(int code) {
                if (!isViewAttach()) {
                    return;
                }

                mView.searchFailed();
            }
        });
    }

    private void analysisBuf(String str) {
        // An empty or null reply counts as a failed search.
        if (str == null || str.equals("")) {
            mView.searchFailed();
        } else {
            try {
                JSONObject jsobj = new JSONObject(str);
                if (searchType == 0) {
                    if (smartIpclst != null){
                        String qrcode = jsobj.getString("qrcode");
                        boolean containDevice = false;
                        // Mode 0 deduplicates by qrcode, so a repeated reply for a known device
                        // changes nothing.
                        for (int i = 0; i < smartIpclst.size(); i++) {
                            if ((smartIpclst.get(i).getQrcode()).equals(qrcode)) {
                                containDevice = true;
                                break;
                            }
                        }

                        if (containDevice) {
                            BCLLog.d("smartIpclst", smartIpclst.size() + "");
                            return;
                        }
                    }

                    if (jsobj.has("barcode")) {
                        String bar = jsobj.getString("barcode");
                        // With barCode "A", a reply carrying barcode "B" is dropped, and so is a
                        // reply with no barcode. With an empty barCode every reply is accepted.
                        if(barCode != null && !barCode.equals("") && !barCode.equals(bar)) {
                            return;
                        }
                    }else{
                        if(barCode != null && !barCode.equals("")) {
                            return;
                        }
                    }

                    SmartIpcInfo info = new SmartIpcInfo();
                    // A missing key throws before the add, so a malformed reply is dropped whole
                    // and never half-stored.
                    info.setPort(jsobj.getInt("port"));
                    info.setIp(jsobj.getString("ip"));
                    info.setQrcode(jsobj.getString("qrcode"));
                    info.setFd(-1);
                    info.setStatus(-1);
                    smartIpclst.add(info);


                    num = smartIpclst.size();
                    buttonStatus = FINISH;

                    // The SDK is told about each accepted device.
                    TDDataSDK.getInstance().searchFinishedResponse(info);

                    if (handler != null) {
                        Message msg = new Message();
                        msg.what = MSG_CHANGE_SUCESS;
                        handler.sendMessage(msg);
                    }
                    // A specific barcode means a single expected device, so the list is reported
                    // at once instead of waiting for the timer.
                    if (barCode != null && !barCode.equals("")) {
                        mView.searchSuccessed(smartIpclst);
                    }
                }
                else if (searchType == 1){
                    // Only the first device is kept. After that num is at least 1, so the result
                    // is always reported immediately through onTime.
                    if (smartIpclst.size() == 0) {
                        SmartIpcInfo info = new SmartIpcInfo();
                        info.setPort(jsobj.getInt("port"));
                        info.setIp(jsobj.getString("ip"));
                        info.setQrcode(jsobj.getString("qrcode"));
                        info.setFd(-1);
                        info.setStatus(-1);
                        smartIpclst.add(info);
                    }
                    num = smartIpclst.size();
                    if (num > 0) {
                        model.cancelRequest();

                        buttonStatus = FINISH;
                        Message msg = new Message();
                        msg.what = MSG_CHANGE_SUCESS;
                        handler.sendMessage(msg);
                        onTime();
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    public void startSearchTimer() {
        if (handler != null) {
            if (!handler.hasMessages(MSG_STOP_SEARCH)) {
                // 60 * 1000 = 60000 ms. The hasMessages check keeps repeated calls from stacking
                // timers or restarting the countdown.
                handler.sendEmptyMessageDelayed(MSG_STOP_SEARCH, 60 * 1000);
            }
        }
    }

    public void onTime() {
        // Both branches stop the search and set the stop state; they differ only in reporting
        // success or failure.
        model.cancelRequest();

        // Success needs a started search as well as entries, so a list filled only by the cloud
        // lookup while qrCodefd is still -1 is reported as a failure.
        if (qrCodefd >= 0  && smartIpclst != null && smartIpclst.size() > 0) {
            TDDataSDK.getInstance().stopSearchSmartIPC(qrCodefd);
            mView.setStop(true);
            mView.searchSuccessed(smartIpclst);
        } else {
            TDDataSDK.getInstance().stopSearchSmartIPC(qrCodefd);
            mView.setStop(true);
            mView.searchFailed();
        }
    }

    public void stopTimer() {
        if (handler != null) {
            handler.removeMessages(MSG_STOP_SEARCH);
        }
    }

    public void stopSearch() {
        TDDataSDK.getInstance().stopSearchSmartIPC(qrCodefd);
    }

    public void onClickBack() {
        // After a device is found, back finishes with the current list; before that, it asks for
        // confirmation through a dialog.
        if (buttonStatus == FINISH) {
            TDDataSDK.getInstance().stopSearchSmartIPC(qrCodefd);
            mView.setStop(true);
            mView.searchSuccessed(smartIpclst);
        } else if (buttonStatus == CANCEL) {
            mView.showBackDialog();
        }
    }
}
