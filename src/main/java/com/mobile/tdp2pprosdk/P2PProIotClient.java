/*
 * Wraps a shared MQTT manager in a singleton client that connects with given broker settings, runs
 * request/response exchanges, manages topic subscriptions and routes incoming messages to
 * registered listeners. connectMqtt must run first, because it stores the Context and installs
 * MessageListener, which dispatches every arriving message. A message on the device's user-info
 * topic goes to the user-info listener, and one on its custom topic goes to the custom-message
 * listener. One on a topic waiting in callBackMap completes that pending request. Any other
 * payload is parsed as JSON and passed, by its deviceSN field, to a listener in
 * registerListenerMap. The device UUID used to build those topics is read from local storage
 * through P2PProUtil on each message.
 */
package com.mobile.tdp2pprosdk;

import android.content.Context;
import android.text.TextUtils;

import com.blankj.utilcode.util.StringUtils;
import com.mobile.basesdk.callback.TDSDKListener;
import com.mobile.mqtt.Connection;
import com.mobile.mqtt.Message;
import com.mobile.mqtt.MqttManager;
import com.mobile.mqtt.Publish;
import com.mobile.mqtt.Subscription;
import com.mobile.mqtt.TDMqttActionListener;
import com.mobile.mqtt.TDMqttMessageListener;
import com.mobile.tdp2pprosdk.bean.MqttInfo;
import com.mobile.tdp2pprosdk.callback.TDCustomMessageListener;
import com.mobile.tdp2pprosdk.callback.TDDeviceRegisterListener;
import com.mobile.tdp2pprosdk.callback.TDProPanelCallBack;
import com.dranonix.bclloglibrary.core.BCLLog;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class P2PProIotClient {

    private static final String TAG = "P2PProIotClient";
    /**
     * Created on the first getInstance call and shared afterwards.
     */
    private static P2PProIotClient instance;
    /**
     * Set by connectMqtt once its checks pass and used by MessageListener to look up the device
     * UUID; it stays null until then.
     */
    private Context context;
    private TDSDKListener.TDUserInfoChangeListener userInfoChangeListener;
    /**
     * Callback for custom messages
     */
    private TDCustomMessageListener customMessageListener;
    /**
     * Pending request callbacks keyed by response topic. mqttRequest adds an entry and the arrival
     * of a reply removes it; only one callback per topic is kept.
     */
    private Map<String, TDProPanelCallBack> callBackMap = new HashMap<>();
    /**
     * Device listeners keyed by device serial; the first listener registered for a serial stays
     * until unregisterMqttListener removes it.
     */
    private Map<String, TDDeviceRegisterListener> registerListenerMap = new HashMap<>();

    /**
     * Protected rather than private, so subclasses can call it; other code obtains the shared
     * instance through getInstance.
     */
    protected P2PProIotClient() {}

    /**
     * The method is synchronized and also checks again under a class lock, so at most one instance
     * is created.
     */
    public static synchronized P2PProIotClient getInstance() {
        if (null == instance) {
            synchronized (P2PProIotClient.class) {
                if (null == instance) {
                    instance = new P2PProIotClient();
                }
            }
        }

        return instance;
    }

    /**
     * A null context or callback returns silently with no callback at all, while a null mqttInfo
     * reports failure with a null throwable. Otherwise the result of the asynchronous connect
     * reaches callBack as true or as false with the error.
     */
    public void connectMqtt(MqttInfo mqttInfo, Context context, TDProPanelCallBack callBack) {
        if (context == null) {
            BCLLog.e("connectMqtt...context == null");
            return;
        }
        if (callBack == null) {
            BCLLog.e("connectMqtt...callBack == null");
            return;
        }
        if (mqttInfo == null) {
            BCLLog.e("connectMqtt...mqttInfo == null");
            callBack.onComplete(false, null);
            return;
        }

        this.context = context;
        // Each call installs a fresh MessageListener on the shared manager before the connect
        // request is made.
        MqttManager.getInstance().setMqttListener(new MessageListener());
        Connection config = new Connection(context, mqttInfo.getDomain(),
                mqttInfo.getPort(), mqttInfo.getClientId(), mqttInfo.getUsername(),
                mqttInfo.getPassword(), mqttInfo.isTls());
        config.setCert(mqttInfo.getCert());
        config.setP12(mqttInfo.getP12());
        config.setP12Pwd(mqttInfo.getP12Pwd());
        config.setKeepAliveInterval(mqttInfo.getKeepAliveInterval());

        MqttManager.getInstance().connectMqtt(config, new TDMqttActionListener() {
            @Override
            public void onSuccess() {
                if (callBack != null) {
                    callBack.onComplete(true, null);
                }
            }

            @Override
            public void onFailure(Throwable throwable) {
                if (callBack != null) {
                    callBack.onComplete(false, throwable);
                }
            }
        });
    }

    /**
     * callBackMap, registerListenerMap and the listeners are left as they are, so pending request
     * callbacks stay registered after a disconnect.
     */
    public void disconnectMqtt() {
        MqttManager.getInstance().disconnect();
    }

    /**
     * Null listeners and empty serials are ignored. A second registration for an existing serial
     * is dropped rather than replacing the first, so call unregisterMqttListener before swapping
     * listeners.
     */
    public void registerDeviceListener(String deviceSN, TDDeviceRegisterListener listener) {
        if (listener == null) {
            return;
        }
        if (TextUtils.isEmpty(deviceSN)) {
            return;
        }
        if (!registerListenerMap.containsKey(deviceSN)) {
            registerListenerMap.put(deviceSN, listener);

        }
    }

    /**
     * Only the local map entry is removed; no MQTT unsubscribe happens here.
     */
    public void unregisterMqttListener(String deviceSN) {
        TDDeviceRegisterListener registerListener = registerListenerMap.get(deviceSN);

        if (registerListener != null) {
            registerListenerMap.remove(deviceSN);
        }

    }

    /**
     * Subscribes to responstopic and publishes payLoad to requestTopic. The reply arrives later
     * through MessageListener, which completes callback with true and the payload, unsubscribes
     * and drops the entry. A failed subscribe or publish completes callback with false and the
     * error.
     */
    public void mqttRequest(String responstopic, String requestTopic, String payLoad,
                            TDProPanelCallBack callback) {
        // An earlier callback waiting on the same response topic is replaced and will not be
        // completed by the reply.
        if (callBackMap.containsKey(responstopic)) {
            callBackMap.remove(responstopic);
        }
        callBackMap.put(responstopic, callback);

        // Without a connection the request fails at once with a "Not Connected" throwable, and
        // nothing is subscribed or published.
        if (!MqttManager.getInstance().isConnected()) {
            BCLLog.e("P2PProIotClient","MqttManager IS NOT connect");
            callback.onComplete(false,new Throwable("Not Connected"));
            return;
        }

        String topics[] = new String[]{responstopic};
        // The reply subscription uses QoS 0.
        int qoss[] = new int[]{0};
        Subscription subscription = new Subscription(topics, qoss);
        MqttManager.getInstance().subscribe(subscription, new TDMqttActionListener() {
            @Override
            public void onSuccess() {

            }

            @Override
            public void onFailure(Throwable throwable) {
                callback.onComplete(false,throwable);
            }

        });
        // Published straight after the subscribe call, without waiting for its success callback.
        Publish controlPush = new Publish(requestTopic, payLoad, false);
        MqttManager.getInstance().publish(controlPush, new TDMqttActionListener() {
            @Override
            public void onSuccess() {
            }

            @Override
            public void onFailure(Throwable throwable) {
                callback.onComplete(false,throwable);
            }
        });
    }

    /**
     * All topics go in one subscription, and new int[topics.length] fills every QoS with 0.
     * Success and failure are both ignored, and a null array throws at topics.length.
     */
    public void subDeviceState(String[] topics) {
        Subscription subscription = new Subscription(topics, new int[topics.length]);
        MqttManager.getInstance().subscribe(subscription, new TDMqttActionListener() {
            @Override
            public void onSuccess() {

            }

            @Override
            public void onFailure(Throwable throwable) {
            }
        });
    }

    public void unSubDeviceState(String[] topics) {
        MqttManager.getInstance().unsubscribe(topics);
    }

    /**
     * Subscribe to a specific MQTT topic with QoS 1
     * 
     * @param topic The MQTT topic to subscribe to
     */
    public void subCustomMessageTopic(String topic) {
        // Null or empty topics are only logged; no MQTT call is made.
        if (TextUtils.isEmpty(topic)) {
            BCLLog.e(TAG, "subCustomMessageTopic: topic is empty");
            return;
        }
        BCLLog.d(TAG, "subCustomMessageTopic: " + topic);
        String[] topics = new String[]{topic};
        Subscription subscription = new Subscription(topics, new int[]{1});
        // Results only reach the log, so callers get no success or failure signal.
        MqttManager.getInstance().subscribe(subscription, new TDMqttActionListener() {
            @Override
            public void onSuccess() {
                BCLLog.d(TAG, "subCustomMessageTopic success: " + topic);
            }

            @Override
            public void onFailure(Throwable throwable) {
                BCLLog.e(TAG, "subCustomMessageTopic failed: " + topic + ", error: " + (throwable != null ? throwable.getMessage() : ""));
            }
        });
    }

    /**
     * Unsubscribe from a specific MQTT topic
     * 
     * @param topic The MQTT topic to unsubscribe from
     */
    public void unSubCustomMessageTopic(String topic) {
        if (TextUtils.isEmpty(topic)) {
            BCLLog.e(TAG, "unSubCustomMessageTopic: topic is empty");
            return;
        }
        BCLLog.d(TAG, "unSubCustomMessageTopic: " + topic);
        MqttManager.getInstance().unsubscribe(topic);
    }

    /**
     * Payloads from the device's user-info topic go to this listener; with null set, those
     * messages are consumed and dropped.
     */
    public void setMqttUserInfoChangeListener(TDSDKListener.TDUserInfoChangeListener listener) {
        this.userInfoChangeListener = listener;
    }

    /**
     * Set the listener for custom messages.
     * This callback will be invoked for messages received on the
     * /sys/{deviceUUID}/app/down/dev/oper topic.
     * 
     * @param listener The listener to receive custom messages
     */
    public void setCustomMessageListener(TDCustomMessageListener listener) {
        this.customMessageListener = listener;
    }

    /**
     * The order of checks matters: the user-info and custom topics are matched before callBackMap.
     * A request whose response topic equals one of them is therefore never completed by its reply.
     */
    class MessageListener implements TDMqttMessageListener {

        @Override
        public void onCommand(String topic, Message message) {
            // With a null context this is an empty string, which gives topics such as
            // /sys//app/down/user/oper.
            String deviceSN = P2PProUtil.getDeviceUUID(context);

            String userInfoTopic = StringUtils.format("/sys/%s/app/down/user/oper", deviceSN);
            if (topic.equals(userInfoTopic)) {
                if (userInfoChangeListener != null) {
                    userInfoChangeListener.onUserInfoChange(message.getPayload());
                }
                return;
            }

            // Custom messages arrive on /sys/{deviceUUID}/app/down/dev/oper
            String customTopic = StringUtils.format("/sys/%s/app/down/dev/oper", deviceSN);
            if (topic != null && topic.equals(customTopic)) {
                BCLLog.d(TAG, "Custom message received, topic: " + topic);
                if (customMessageListener != null && message != null) {
                    customMessageListener.onCustomMessage(topic, message.getPayload());
                }
                return;
            }

            // Handle configured topics from mqttRequest
            if (callBackMap.containsKey(topic)) {
                // Unsubscribed before the callback runs, so each response topic serves a single
                // reply; the entry is removed afterwards.
                MqttManager.getInstance().unsubscribe(topic);
                TDProPanelCallBack callback = callBackMap.get(topic);
                if (callback != null) {
                    callback.onComplete(true, message.getPayload());
                }
                callBackMap.remove(topic);
                return;
            }

            // Remaining messages are treated as device reports: the payload must be a JSON object
            // with a non-empty deviceSN, and the listener is looked up by that serial. A payload
            // that is not JSON only prints a stack trace.
            try {
                JSONObject jsonObject = new JSONObject(message.getPayload());
                String deviceSerial = jsonObject.optString("deviceSN");
                if(TextUtils.isEmpty(deviceSerial)) {
                    BCLLog.e("MessageListener: deviceSN is null");
                    return;
                }
                TDDeviceRegisterListener tdDeviceRegisterListener = registerListenerMap.get(deviceSerial);
                if (tdDeviceRegisterListener != null) {
                    String requestTopic = "";
                    // Only the device's stat and prop topics are forwarded; any other topic leaves
                    // requestTopic empty and the message is dropped. For example, with UUID abc, a
                    // message on /sys/abc/app/down/dev/prop reaches the listener as
                    // /thing/properties.
                    if (topic.equals(StringUtils.format("/sys/%s/app/down/dev/stat", deviceSN))) {
                        requestTopic = "/thing/status";
                    } else if (topic.equals(StringUtils.format("/sys/%s/app/down/dev/prop", deviceSN))) {
                        requestTopic = "/thing/properties";
                    }
                    if(!StringUtils.isEmpty(requestTopic)){
                        tdDeviceRegisterListener.onCommand(requestTopic,message.getPayload());
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
}
