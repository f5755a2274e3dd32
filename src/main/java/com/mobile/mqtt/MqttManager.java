/*
 * Keeps a single MQTT connection through one Paho MqttAsyncClient held by a singleton. connectMqtt
 * replaces any earlier client with the one taken from a Connection, starts an asynchronous connect
 * with that Connection's options and installs ConnectionCallBack. subscribe, publish and
 * unsubscribe act only while isConnected is true; subscribe and publish report results through a
 * TDMqttActionListener. Incoming messages are copied into Message objects and handed to the
 * listener set by setMqttListener. The connect listener is remembered and called again from
 * connectComplete, including after reconnects. Apart from getInstance, no field access is
 * synchronized.
 */
package com.mobile.mqtt;

import com.dranonix.bclloglibrary.core.BCLLog;

import org.eclipse.paho.client.mqttv3.IMqttActionListener;
import org.eclipse.paho.client.mqttv3.IMqttDeliveryToken;
import org.eclipse.paho.client.mqttv3.IMqttToken;
import org.eclipse.paho.client.mqttv3.MqttAsyncClient;
import org.eclipse.paho.client.mqttv3.MqttCallbackExtended;
import org.eclipse.paho.client.mqttv3.MqttException;
import org.eclipse.paho.client.mqttv3.MqttMessage;
import org.eclipse.paho.client.mqttv3.MqttSecurityException;

public class MqttManager {
    private static final String TAG = "MqttManager";
    /**
     * The only active client. It is null until connectMqtt succeeds in getting one, and it is
     * replaced by each later connectMqtt call.
     */
    private MqttAsyncClient mClient;
    private static MqttManager instance;
    /**
     * Read in messageArrived. While it is null, arriving messages are only logged.
     */
    private TDMqttMessageListener messageListener;
    /**
     * Set only once connectMqtt reaches the connect call. It is invoked from connectComplete on
     * every completed connect or reconnect.
     */
    private TDMqttActionListener mqttConnectListener;

    protected MqttManager() {
    }

    /**
     * Because the method itself is synchronized, at most one instance is created across threads.
     * The inner locked check repeats that guarantee.
     */
    public static synchronized MqttManager getInstance() {
        if (instance == null) {
            synchronized (MqttManager.class) {
                if (instance == null) {
                    instance = new MqttManager();
                }
            }
        }
        return instance;
    }

    /**
     * 连接mqtt,需要连接参数MqttConnectOptionsd
     *
     * @param connection mqtt连接信息
     */

    public void connectMqtt(Connection connection, final TDMqttActionListener listener) {

        if (connection == null) {
            BCLLog.e(TAG, "connection == null");
            return;
        }

        // The old client is disconnected and then force-closed. Each failure is logged and
        // ignored, so close still runs when disconnect throws, and the field is cleared either
        // way.
        if (mClient != null) {//断开mqtt连接
            try {
                mClient.disconnect();
            } catch (MqttException e) {
                e.printStackTrace();
                BCLLog.e("mClient disconnect failed : " + e.getMessage());
            }
            try {
                mClient.close(true);
            } catch (MqttException e) {
                e.printStackTrace();
                BCLLog.e("mClient close failed : " + e.getMessage());
            }
            mClient = null;
        }

        // When the Connection yields no client, the manager is left with none, and later calls
        // report "Not Connected".
        mClient = connection.getMqttClient();
        if (mClient == null) {
            BCLLog.e(TAG, "mClient == null");
            return;
        }

        // With a null listener, the new client is stored but connect is never called, so
        // isConnected stays false.
        if (listener == null) {//就算不需要回调，但是也至少传个对象，要不然回调会空指针
            return;
        }

        try {
            BCLLog.e(TAG, "start  connect");
            mqttConnectListener = listener;

            // The connect is asynchronous. On success the listener also receives onSuccess from
            // connectComplete, so it must tolerate being called more than once.
            mClient.connect(connection.getMqttConnectOptions(), null, new IMqttActionListener() {
                @Override
                public void onSuccess(IMqttToken iMqttToken) {
                    BCLLog.e(TAG, "connect success");
                    if (listener != null) {
                        listener.onSuccess();
                    }
                }

                @Override
                public void onFailure(IMqttToken iMqttToken, Throwable throwable) {
                    BCLLog.e(TAG, throwable.getMessage());
                    // Security failures are reported to the caller. Every other failure calls
                    // reconnect() and leaves the listener uninformed, with the outcome seen only
                    // through connectComplete.
                    if (throwable instanceof MqttSecurityException) {
                        BCLLog.e(TAG, "is MqttSecurityException");

                        if (listener != null) {
                            listener.onFailure(throwable);
                        }

                    } else {
                        BCLLog.e(TAG, "is not MqttSecurityException " + throwable);
                        reconnect();
                    }
                }
            });
            // The message callback is installed after connect has been started, on the same
            // client.
            mClient.setCallback(new ConnectionCallBack());

        } catch (MqttException | IllegalStateException e) {
            e.printStackTrace();
            listener.onFailure(e);
            BCLLog.e(TAG, "Failed to connect" + e.getMessage());
        }
    }

    /**
     * Does nothing when there is no client or it is already connected. A failed reconnect is only
     * logged.
     */
    public void reconnect() {
        try {
            if (mClient == null) {
                return;
            }

            if (mClient.isConnected()) {
                return;
            }

            BCLLog.e(TAG, "reconnect");
            mClient.reconnect();

        } catch (MqttException e) {
            e.printStackTrace();
            BCLLog.e(TAG, "error:" + e.getMessage());
        }
    }

    /**
     * 和mqtt断开连接
     */

    public void disconnect() {

        // The client is only disconnected, not closed or cleared, so mClient stays set for a later
        // reconnect or connectMqtt.
        if (!isConnected()) {
            BCLLog.e(TAG, "Not Connected");
            return;
        }
        try {
            mClient.disconnect();
        } catch (MqttException e) {
            e.printStackTrace();
        }
    }

    /**
     * 订阅主题
     */

    public void subscribe(Subscription subscription, final TDMqttActionListener listener) {
        // A null listener makes the call return silently. The connection is checked before the
        // subscription, so a disconnected client reports "Not Connected" even for a null
        // subscription.
        if (listener == null) {
            return;
        }
        if (!isConnected()) {
            BCLLog.e(TAG, "Not Connected");
            listener.onFailure(new Throwable("Not Connected"));
            return;
        }
        try {
            if (subscription == null) {
                listener.onFailure(new Throwable("subscription is null"));
                return;
            }

            // The topic and QoS arrays from Subscription go to a single request, and one callback
            // covers all of them.
            mClient.subscribe(subscription.getTopics(), subscription.getQos(), null, new IMqttActionListener() {
                @Override
                public void onSuccess(IMqttToken iMqttToken) {
                    BCLLog.d(TAG, "subscribe successed");
                    if (listener != null) {
                        listener.onSuccess();
                    }
                }

                @Override
                public void onFailure(IMqttToken iMqttToken, Throwable throwable) {
                    BCLLog.d(TAG, "subscribe failed:" + iMqttToken.getException().getMessage());
                    if (listener != null) {
                        listener.onFailure(throwable);
                    }
                }
            });
        } catch (MqttException e) {
            e.printStackTrace();
            BCLLog.e(TAG, "Failed to subscribe : " + e.getMessage());
            listener.onFailure(e);
        }
    }

    /**
     * 想主题发布消息
     */

    public void publish(Publish publish, final TDMqttActionListener listener) {
        if (listener == null) {
            return;
        }
        if (!isConnected()) {
            listener.onFailure(new Throwable("Not Connected"));
            BCLLog.e(TAG, "Not Connected");
            return;
        }
        try {
            if (publish == null) {
                listener.onFailure(new Throwable("publish is null"));
                return;
            }

            // The payload string is converted with the platform default charset. The retained flag
            // and QoS come from Publish unchanged.
            mClient.publish(publish.getTopic(), publish.getPayload().getBytes(), publish.getQos(), publish.isRetained(), null, new IMqttActionListener() {
                @Override
                public void onSuccess(IMqttToken iMqttToken) {
                    if (listener != null) {
                        listener.onSuccess();
                    }
                }

                @Override
                public void onFailure(IMqttToken iMqttToken, Throwable throwable) {
                    if (listener != null) {
                        listener.onFailure(throwable);
                    }
                }
            });
        } catch (MqttException e) {
            e.printStackTrace();
            listener.onFailure(e);
            BCLLog.e(TAG, "Failed to publish");
        }
    }


    //取消主题订阅
    public void unsubscribe(final String topic) {

        // There is no callback. The log line means the request was issued, since the asynchronous
        // unsubscribe is not awaited.
        if (!isConnected()) {
            BCLLog.e(TAG, "Not Connected");
            return;
        }

        try {
            mClient.unsubscribe(topic);
            BCLLog.d(TAG, "mqtt is unsubscribe");
        } catch (MqttException e) {
            e.printStackTrace();
            BCLLog.e(TAG, "Failed to unsubscribe");
        }
    }

    public void unsubscribe(String[] topics) {

        if (!isConnected()) {
            BCLLog.e(TAG, "Not Connected");
            return;
        }

        // A null or empty topic array is skipped without contacting the broker.
        if (topics == null || topics.length == 0) {
            return;
        }

        try {
            mClient.unsubscribe(topics);
            BCLLog.d(TAG, "mqtt is unsubscribe");
        } catch (MqttException e) {
            e.printStackTrace();
            BCLLog.e(TAG, "Failed to unsubscribe");
        }
    }

    public boolean isConnected() {
        // This is false when no client exists, which lets every guard above treat "never
        // connected" and "disconnected" alike.
        return mClient != null && mClient.isConnected();
    }

    //mqtt消息回调
    class ConnectionCallBack implements MqttCallbackExtended {

        @Override
        public void connectionLost(Throwable cause) {
            // Only logs. Nothing in this class starts a reconnect on connection loss.
            BCLLog.d(TAG, cause.toString());
        }

        @Override
        public void messageArrived(String topic, MqttMessage message) throws Exception {
            BCLLog.d(TAG, "TOPIC:" + topic + " , message:" + message.toString());
            if (messageListener != null) {
                // Each arriving message is copied into a Message. MqttMessage.toString gives the
                // payload as text, which becomes the payload here.
                Message msg = new Message();
                msg.setMessageId(message.getId());
                msg.setPayload(message.toString());
                msg.setQos(message.getQos());
                msg.setRetained(message.isRetained());
                messageListener.onCommand(topic, msg);
            }
        }

        @Override
        public void deliveryComplete(IMqttDeliveryToken token) {
            BCLLog.d(TAG, token.toString());
        }

        @Override
        public void connectComplete(boolean reconnect, String serverURI) {
            // reconnect is true when this completion follows an automatic reconnect rather than
            // the first connect.
            BCLLog.d(TAG, reconnect + ",serverURI:" + serverURI);
            if (mqttConnectListener != null) {
                mqttConnectListener.onSuccess();
            }
            BCLLog.e(TAG, "isConnected:" + isConnected());
        }
    }

    /**
     * Replaces any earlier listener. Passing null stops delivery to a listener.
     */
    public void setMqttListener(TDMqttMessageListener listener) {

        this.messageListener = listener;
    }

}
