/*
 * Runs the discovery step for a smart camera. An SDK device search and, optionally, a web-service
 * lookup of a camera already known for the phone both add entries to smartIpclst. Results reach
 * the view either directly through searchSuccessed or searchFailed, or through MyHandler messages
 * that update the found-device text on the handler's thread. A one-second Timer counts down and
 * then calls onTime, which stops the search and reports success if at least one camera was
 * collected. Every stop call uses the handle that connectionCamera stored in qrCodefd, and
 * onDetach clears the handler, timer, search and view.
 */
package com.belrotor.smartadd.oldsmart.presenter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.belrotor.R;
import com.belrotor.smartadd.oldsmart.conteact.DMSmartConCloudSucceedGuideContract;
import com.belrotor.smartadd.oldsmart.model.DMSmartConCloudSucceedModel;
import com.belrotor.smartadd.util.WifiUtils;
import com.mobile.commonlibrary.common.common.AppMacro;
import com.mobile.network.NetCallback;
import com.mobile.commonlibrary.common.utils.AreaUtil;
import com.mobile.tddatasdk.bean.Host;
import com.mobile.tddatasdk.bean.SmartIpcInfo;
import com.mobile.tddatasdk.sdk.TDDataSDK;
import com.mobile.basesdk.callback.TDDataSDKLisenter;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

public class DMSmartConCloudSucceedPresenter implements DMSmartConCloudSucceedGuideContract.Presenter {

    private static final int ACTIVE_RET_OPERATE_ADD_SUCCESS = 0;
    private static final int ACTIVE_RET_OPERATE_ADD_EXIST = -30;
    private static final int ACTIVE_RET_OPERATE_DEVICE_EXIST = -32;


    private DMSmartConCloudSucceedGuideContract.Model model;
    private DMSmartConCloudSucceedGuideContract.View mView;
    private ArrayList<SmartIpcInfo> smartIpclst;
    /**
     * The field is static, so all presenter instances share one handler; each constructor replaces
     * it and onDetach sets it to null.
     */
    public  static  MyHandler handler;
    private final int MSG_GET_SMART_CAMERA = 5;////获取智能摄像机的设备
    private final int CANCEL = 1;
    private final int FINISH = 2;
    /**
     * Starts as CANCEL, so pressing back shows a confirmation dialog; analysisBuf sets it to 2,
     * which equals FINISH, once a camera is found.
     */
    private int buttonStatus = CANCEL;// 1:点击是cancel 2：点击是finished
    /**
     * Copied from connectionCamera's code argument: with 0 several cameras are collected, with 1
     * only the first is kept, and analysisBuf ignores any other value.
     */
    private Integer searchType = 0;
    private String uuid;
    private Host host;
    private final int MSG_CHANGE_SUCESS = 3;//搜索的摄像机总个数
    private final int CONNECTION_PT_SUCCESS = 4;


    private Timer searchTimer; //搜索倒计时60s的计时
    /**
     * Holds the remaining one-second ticks; it is reset to 60 when it reaches zero and in
     * stopTimer, so every new countdown starts in full.
     */
    private int searchTime = 60;
    private boolean isFind;
    /**
     * Size of smartIpclst after the last add; it is shown in the MSG_CHANGE_SUCESS text.
     */
    private int num;
    /**
     * Stays -1 until connectionCamera stores the SDK search handle; onTime treats only a value of
     * 0 or more as a started search.
     */
    private int qrCodefd = -1;
    /**
     * The qrCode given to connectionCamera, with null turned into ""; when it is non-empty, type-0
     * results are accepted only if their barcode matches it.
     */
    private String barCode;

    private Context mContext;

    public DMSmartConCloudSucceedPresenter(Context context,DMSmartConCloudSucceedGuideContract.View view){
        mContext = context;
        mView = view;
        model = new DMSmartConCloudSucceedModel();
        smartIpclst = new ArrayList<>();
        // The no-argument Handler binds to the constructing thread's Looper, so messages sent from
        // SDK or timer threads are handled on that thread.
        handler = new MyHandler();
    }

    @Override
    public void onDetach() {
        if (model != null){
            model = null;
        }

        if (handler !=null){
            // Pending messages are dropped before the view is cleared, because handleMessage uses
            // mView without checking it for null.
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }

        stopTimer();
        stopSearch();

        if (mView != null){
            mView = null;
        }
    }

    @Override
    public boolean isViewAttach() {
        return mView != null;
    }

    /**
     * 获取智能摄像机信息
     * @param phoneFlag 手机标识
     */
    @Override
    public void getSmartCameraInfo(String phoneFlag) {
        this.uuid = phoneFlag;
        String realDomain = AreaUtil.getAreaConfig(mContext).getRealDomain();
        if (TextUtils.isEmpty(realDomain)) {
            // With no area domain configured, a fixed default host is used; in both branches the
            // static AppMacro.WEB_SERVICE_URL is overwritten, not a local value.
            AppMacro.WEB_SERVICE_URL = "http://p2p.vendor.example:7000";
        } else {
            AppMacro.WEB_SERVICE_URL = "http://" + realDomain + ":7000";
        }
        String url = AppMacro.WEB_SERVICE_URL + "/wsp2p/rest/device/getSmartCameraHost";
        model.getSmartCameraInfo(url, phoneFlag, new NetCallback() {
            @Override
            public void onSuccessed(Object object) {
                if (!isViewAttach()) {
                    return;
                }

                JSONObject jsonObject = (JSONObject) object;
                int ret = jsonObject.optInt("ret");
                if (ret != 0){//如果返回值不等于0，则为失败
                    return;
                }
                JSONObject content = jsonObject.optJSONObject("content");
                if (content == null){//如果为空，则不做后续处理
                    return;
                }

                if (!content.has("qrCode")){
                    return;
                }

                String qrcode = content.optString("qrCode");
                // A present but empty qrCode is ignored silently, and the view gets no callback.
                if (qrcode.equals("")){
                    return;
                }else {
                    String devAddress = content.optString("devAddress");
                    int port = content.optInt("port");
                    isFind = true;
                    // The SDK search stops as soon as the server reports a camera, even if the SDK
                    // has found nothing yet.
                    TDDataSDK.getInstance().stopSearchSmartIPC(qrCodefd);
                    // The server result is used only while the list is empty; if the SDK already
                    // found cameras, it is dropped and searchSuccessed is not called here.
                    if (smartIpclst.size() == 0) {
                        SmartIpcInfo smartIpcInfo = new SmartIpcInfo();
                        smartIpcInfo.setIp(devAddress);
                        smartIpcInfo.setQrcode(qrcode);
                        smartIpcInfo.setPort(port);
                        smartIpcInfo.setFd(-1);
                        smartIpcInfo.setStatus(-1);
                        smartIpclst.add(smartIpcInfo);

                        mView.searchSuccessed(smartIpclst);
                    }
                }
            }

            @Override
            public void onFailed(String desc) {
                if (!isViewAttach()) {
                    return;
                }
                mView.showToast(desc);
            }
        });
    }

    @Override
    public void connectionCamera(String deviceType,String initString,String devPsw,String qrCode,int code) {
        String ip = new WifiUtils(mContext).getIPString();
        if (qrCode == null){
            qrCode = "";
        }
        searchType = code;
        barCode = qrCode;
        // The returned handle is kept so that later stop calls end this particular search.
        qrCodefd = TDDataSDK.getInstance().startSearchSmartIPCByDeviceCode(code, deviceType, initString, qrCode, devPsw, ip,
                new TDDataSDKLisenter.listener() {
                    @Override
                    public void onSuccess(String msg) {
                        // Type 0 keeps searching to collect several devices.
                        if (searchType != 0) {
                            TDDataSDK.getInstance().stopSearchSmartIPC(qrCodefd);
                        }
                        // The stop above runs before the attach check, so a type other than 0 ends
                        // its search even after the view is gone.
                        if (!isViewAttach()) {
                            return;
                        }
                        //解析相机返回的信息
                        analysisBuf(msg);

                    }

                    @Override
                    public void onFailed(int resultCode) {
                        if (!isViewAttach()) {
                            return;
                        }
                        // The SDK result code is not passed on; every failure looks the same to
                        // the view.
                        mView.searchFailed();
                    }
                });

    }


    private void analysisBuf(String buf){
        if (buf == null || buf.equals("")) {
            mView.searchFailed();
            return ;
        }

        try {
            JSONObject jsonObject = new JSONObject(buf);
            // A result is dropped if its qrcode is already listed. When barCode is non-empty, it
            // must also match the result's barcode: with barCode "A", a result with barcode "A" is
            // kept, while one with "B" or with no barcode is dropped. With an empty barCode every
            // new qrcode is kept.
            if (searchType == 0) {
                if (smartIpclst!=null) {
                    for (int i = 0; i < smartIpclst.size(); i++) {
                        if (smartIpclst.get(i).getQrcode().equals(jsonObject.getString("qrcode"))) {
                            Log.d("smartIpclst", "" + smartIpclst.size());
                            return;
                        }
                    }
                }

                if (jsonObject.has("barcode")){
                    String barCode = jsonObject.getString("barcode");
                    if (this.barCode!=null && !this.barCode.equals("") && !this.barCode.equals(barCode)){
                        return;
                    }
                }else {
                    if (this.barCode!=null && !this.barCode.equals("")){
                        return;
                    }
                }

                SmartIpcInfo smartInfo = new SmartIpcInfo();
                smartInfo.setPort(jsonObject.getInt("port"));
                smartInfo.setIp(jsonObject.getString("ip"));
                smartInfo.setQrcode(jsonObject.getString("qrcode"));
                smartInfo.setFd(-1);
                smartInfo.setStatus(-1);
                smartIpclst.add(smartInfo);
                num = smartIpclst.size();
                buttonStatus = 2;//当找到相关对应的智能摄像机时，设置按钮状态为完成

                // Each accepted camera is acknowledged back to the SDK, and the search keeps
                // running for further devices.
                TDDataSDK.getInstance().searchFinishedResponse(smartInfo);

                if (handler != null) {
                    Message message = new Message();
                    message.what = MSG_CHANGE_SUCESS;
                    handler.sendMessage(message);
                }

                // With a target barCode, success is reported at once instead of waiting for the
                // timer or the finish button.
                if (this.barCode !=null && !this.barCode.equals("")){
                    mView.searchSuccessed(smartIpclst);
                }
            }else if (searchType == 1){
                // Only the first camera is stored; later results leave the list unchanged but
                // still lead to another count update and another onTime call.
                if (smartIpclst.size() == 0) {
                    SmartIpcInfo smartInfo = new SmartIpcInfo();
                    smartInfo.setPort(jsonObject.getInt("port"));
                    smartInfo.setIp(jsonObject.getString("ip"));
                    smartInfo.setQrcode(jsonObject.getString("qrcode"));
                    smartInfo.setFd(-1);
                    smartInfo.setStatus(-1);
                    smartIpclst.add(smartInfo);
                }
                num = smartIpclst.size();

                if (num > 0){
                    //取消请求camera
                    model.cancelRequest();

                    buttonStatus = 2;//当找到相关对应的智能摄像机时，设置按钮状态为完成

                    Message message = new Message();
                    message.what = MSG_CHANGE_SUCESS;
                    handler.sendMessage(message);

                    // onTime stops the search and reports success, provided qrCodefd is 0 or more.
                    onTime();
                }
            }

        } catch (JSONException e) {
            // Malformed JSON, or a missing port, ip or qrcode key, makes getString or getInt
            // throw, so that result is skipped without telling the view.
            e.printStackTrace();
        }
    }


    @Override
    public void startSearchTimer() {
        // Calling it again while a countdown runs does nothing.
        if (searchTimer != null){
            return;
        }

        searchTimer = new Timer();
        searchTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                // The first run is immediate, so 60 becomes 59 at once and reaches 0 on the 60th
                // run, about 59 seconds after start; onTime then runs on the Timer's own thread.
                searchTime--;
                if(searchTime == 0) {
                    if(searchTimer != null) {
                        searchTimer.cancel();
                        searchTimer = null;
                    }
                    searchTime = 60;
                    onTime();
                }
            }
        }, 0, 1000);
    }

    @Override
    public void onTime() {
        //取消请求camera
        model.cancelRequest();

        // Success needs both a started search and at least one collected camera; both branches
        // stop the search and call setStop(true).
        if(qrCodefd >= 0 && smartIpclst != null && smartIpclst.size() > 0) {
            TDDataSDK.getInstance().stopSearchSmartIPC(qrCodefd);
            mView.setStop(true);

            mView.searchSuccessed(smartIpclst);
        } else {
            TDDataSDK.getInstance().stopSearchSmartIPC(qrCodefd);
            mView.setStop(true);
            mView.searchFailed();
        }
    }


    @Override
    public void stopTimer() {
        if(searchTimer != null) {
            searchTimer.cancel();
            searchTimer = null;
        }
        searchTime = 60;
    }

    @Override
    public void stopSearch() {
        TDDataSDK.getInstance().stopSearchSmartIPC(qrCodefd);
    }

    @Override
    public void onClickBack() {
        // FINISH stops the search and hands over the collected cameras, while CANCEL asks the user
        // to confirm leaving.
        if(buttonStatus == FINISH) {
            TDDataSDK.getInstance().stopSearchSmartIPC(qrCodefd);
            mView.setStop(true);
            mView.searchSuccessed(smartIpclst);
        } else if(buttonStatus == CANCEL) {
            mView.showBackDialog();
        }
    }


    /**
     * Being an inner class, it reads the presenter's uuid, num, mView and mContext at the moment a
     * message is handled.
     */
    public class MyHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_GET_SMART_CAMERA:
                    getSmartCameraInfo(uuid);
                    break;
                case MSG_CHANGE_SUCESS:
                    // num is read when the message is handled, not when it was sent, so quick
                    // finds in a row can show the latest count more than once.
                    mView.setSmartFindDeviceTxt(mContext.getResources().getString(R.string.dm_smart_camera_findout_dev) + " " + num + " " + mContext.getResources().getString(R.string.dm_device),
                            mContext.getResources().getString(R.string.dm_smart_camera_btn_finish));
                    break;
                case CONNECTION_PT_SUCCESS:
                    mView.setTryConnectionText(mContext.getResources().getString(R.string.dm_smart_camera_try_connect_device));
                    break;
            }
        }
    }
}
