/*
 * Runs one device's websocket session with the relay broker and bridges it to BusinessController's
 * P2P calls. start formats the broker URL from the static host and port, the device serial and the
 * client id, and opens it through WSRequestManager. Incoming "startP2P" messages carry a session
 * and token for sdkP2PProConnect, and "p2pMessage" messages carry a description for
 * setP2pproStunMsg, both used with the stored login handle. Outgoing data is wrapped as
 * "p2pMessage", and finish sends "finishP2P" and then closes. Socket failures restart the session
 * up to five times, and a close refills that budget.
 */
package com.mobile.tdp2pprosdk.ws;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.blankj.utilcode.util.GsonUtils;
import com.mobile.stringmodule.StringUtils;
import com.mobile.easysdk.sdk.TDEasyDevice;
import com.mobile.easysdk.sdk.TDEasySDK;
import com.mobile.tdp2pprosdk.bean.GetWSSessionIDBean;
import com.mobile.wiget.BusinessController;
import com.dranonix.bclloglibrary.core.BCLLog;

/**
 * 启动穿透服务器websocket
 */
public class WSStartNatServerRequest  {
    private WSRequest request;
    private String deviceSN;
    /**
     * Reconnects left; reConnect spends one per failure, start(..., true) keeps the count, and
     * destroy(false) refills it to TIME_RETRY.
     */
    private int retryTime = WSStartNatServerRequest.TIME_RETRY;
    private int logonFd = -1;
    /**
     * Slots are host, port, sn and clientid in that order; host and port are joined with no
     * separator, so a non-empty WS_SERVER_PORT must carry its own leading colon.
     */
    public static String URL_TEMPLATE = "wss://%s%s/relayweb/rest/p2p/broker/req?sn=%s&clientid=%s";
    /**
     * Static and shared by all instances; start reads host and port each time it formats the URL,
     * so set them first.
     */
    public static String WS_SERVER_HOST = "";
    public static String WS_SERVER_PORT = "";

    private static int TIME_RETRY = 5;
    private static String METHOD_START_P2P = "startP2P";
    private static String METHOD_MES_P2P = "p2pMessage";
    private static String METHOD_FINISH_P2P = "finishP2P";


    /**
     * 启动自动穿透服务
     */
    public void start(String sn, int loginFd, boolean isInReconnecting) {
        if (StringUtils.isEmpty(sn) ) {
            BCLLog.e("WSStartNatServerClient:StringUtils.isEmpty(sn) || StringUtils.isEmpty(uuid)");
            return;
        }
        // Drops any earlier socket first; passing isInReconnecting through keeps the retry count
        // from being refilled during a reconnect.
        destroy(isInReconnecting);
        String p2PProClientId = BusinessController.getInstance().getP2PProClientId();
        this.deviceSN = sn;
        this.logonFd = loginFd;

        String serverAddress = String.format(URL_TEMPLATE, WS_SERVER_HOST, WS_SERVER_PORT,sn, p2PProClientId);
        WSWebSocketListener wsWebSocketListener = new WSWebSocketListenerImpl();
        WSRequestManager wsRequestManager = WSRequestManager.getInstance();
        request = wsRequestManager.createRequest(serverAddress, wsWebSocketListener);

    }

    /**
     * The later onClosed callback calls destroy(false), which clears request and refills the retry
     * count.
     */
    public void finish(int result, boolean useProxy){
        WSMessage message = new WSMessage<>();
        message.setMethod(METHOD_FINISH_P2P);
        JSONObject jsonObject = null;

        try {
            jsonObject = new JSONObject();
            jsonObject.put("result", result);
            jsonObject.put("useProxy", useProxy);
        } catch(Exception ex) {
            BCLLog.e("finish:" + ex.getMessage());
        }

        if (null != jsonObject) {
            message.setParam(jsonObject);
        }

        if (null != request) {
            // The finish frame is queued before close, and OkHttp sends queued frames before the
            // close frame.
            request.sendMessage(message);
            if (null != request){
                request.close();
            }

        }
    }

    /**
     * A String is parsed into a JSONObject so param nests as an object instead of a quoted string:
     * "{\"a\":1}" becomes param {"a":1}. Other objects are set as is, and a parse error is caught
     * with nothing sent.
     */
    public void sendMessage(Object message) {
        if (message == null) {
            BCLLog.e("StringUtils.isEmpty(message)");
            return;
        }
        try{
            WSMessage messageBean = new WSMessage<>();
            messageBean.setMethod(METHOD_MES_P2P);

            if (message instanceof String ){
                JSONObject jsonObject = JSONObject.parseObject((String)message);
                messageBean.setParam(jsonObject);
            }else{
                messageBean.setParam(message);
            }

            if (request != null) {
                request.sendMessage(messageBean);
            }
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    /**
     * Sends the text with no method wrapper, so the caller supplies the whole frame.
     */
    public void sendStringMessage(String messageBean) {
        if (messageBean == null) {
            BCLLog.e("StringUtils.isEmpty(message)");
            return;
        }
        if (request != null) {
            request.sendMessage(messageBean);
        }
    }


    public void destroy(boolean isInReconnecting) {
        if (request != null) {
            request.destroy();
            request = null;
        }
        BCLLog.i("destroy:" + logonFd + ", deviceSN:" + deviceSN);
        if (!isInReconnecting) {
            retryTime = TIME_RETRY;
        }
    }

    /**
     * A null request means the session was destroyed, so no retry. With retryTime 5, five failures
     * each reconnect and bring it to 0, and a sixth does nothing.
     */
    private void reConnect() {
        if (request == null) {
            return;
        }

        if (retryTime > 0) {
            retryTime--;
            start(deviceSN, logonFd, true);
        }
    }

    private class WSWebSocketListenerImpl implements WSWebSocketListener {

        @Override
        public void onMessage(WSMessage wsMessage) {
            if (wsMessage == null) {
                BCLLog.e("onMessage:message == null");
                return;
            }
            String topic = wsMessage.getMethod();
            if (topic == null) {
                BCLLog.e("onMessage:topic == null");
                return;
            }

            // 设备未处于唤醒状态(0)时不处理
            TDEasyDevice easyDevice = TDEasySDK.getInstance().getEasyDevice(deviceSN);
            // When the device is unknown to TDEasySDK the check is skipped and the message is
            // still handled.
            if(easyDevice != null) {
                if(easyDevice.getDeviceWorkState() != 0) {
                    BCLLog.e("easyDevice.getDeviceWorkState() != UIMacro.WORK_STATE_WAKE_UP");
                    return;
                }
            }

            // Methods other than startP2P and p2pMessage are dropped.
            if (topic.equals(METHOD_START_P2P)) {
                onReceiveSessionId(wsMessage);
            }else if (topic.equals(METHOD_MES_P2P)) {
                onReceiveMessage(wsMessage);
            }

        }

        @Override
        public void onFailure(Throwable t) {
            reConnect();
        }

        @Override
        public void onOpen() {
            BCLLog.i("WSWebSocketListenerImpl:onOpen");
        }

        @Override
        public void onClosed(int code, String reason) {
            BCLLog.i("WSWebSocketListenerImpl:onClosed:" + code + ":"+reason);
            WSStartNatServerRequest.this.destroy(false);
        }


        /**
         * param arrives as JSON text because WSRequest re-serializes it; "description" is passed
         * on, as "" when parsing fails or null when the field is absent.
         */
        private void onReceiveMessage(WSMessage wsMessage) {
            if (wsMessage == null || wsMessage.getParam() == null) {
                BCLLog.e("message == null || message.getJsonObject()==null");
                return;
            }

            String msg = "";
            try {
                JSONObject jsonObject = JSONObject.parseObject(wsMessage.getParam().toString());
                msg = jsonObject.getString("description");
            }catch (Exception e){
                BCLLog.e("onReceiveMessage:" + e.getMessage());
                msg = "";
            }


            int ret = BusinessController.getInstance().setP2pproStunMsg(logonFd,msg);
            BCLLog.i("onReceiveMessage:setP2pproStunMsg:" + ret);
        }


        private void onReceiveSessionId(WSMessage wsMessage) {
            if (wsMessage == null) {
                BCLLog.e("onReceiveSessionId:message == null");
                return;
            }
            GetWSSessionIDBean sessionIDBean = null;

            try {
                sessionIDBean = GsonUtils.fromJson(wsMessage.getParam().toString(), GetWSSessionIDBean.class);
            }catch (Exception e){
                BCLLog.e("onReceiveSessionId:" + e.getMessage());
            }


            if (sessionIDBean == null) {
                BCLLog.e("onReceiveSessionId:sessionIDBean == null");
                return;
            }
            String sessionId = sessionIDBean.getSession();
            String token = sessionIDBean.getToken();
            // Both session and token are required; either one missing ends handling without a
            // connect attempt.
            if (TextUtils.isEmpty(sessionId) || TextUtils.isEmpty(token)) {
                BCLLog.e("TextUtils.isEmpty(session) || TextUtils.isEmpty(token)");
                return;
            }

            // A -1 return is only logged; nothing retries the connect here.
            int ret = BusinessController.getInstance().sdkP2PProConnect(logonFd, sessionId, token);
            if (ret == -1){
                BCLLog.e("onReceiveSessionId-sdkP2PProConnect failed--sessionId:"+sessionId+" ,token:"+token+" ,loginFd:"+logonFd);
            }
            BCLLog.i("onReceiveSessionId:sdkLogonHostByType:" + logonFd + ", deviceSN:" + deviceSN + " , ret:" + ret);
        }
    }

}
