/*
 * Moves incoming text messages onto the Android main thread and hands them to at most two
 * listeners. A MessageNotify overload wraps fd and buf in a Message and posts it to a Handler
 * bound to the main Looper. MyHandler then unpacks the message and calls the logon-controller
 * listener and then the general listener. Listeners are set by constructor or setter and can be
 * replaced at any time; only the current ones at delivery time are called.
 */
package com.mobile.wiget.callback;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.dranonix.bclloglibrary.core.BCLLog;

public class MessageCallBackController {
    private static final String TAG = "MessageCallBackController";

    private MessageCallBackControllerListener mListener;
    private MessageCallBackControllerListener mListenerLogonController;
    private static final int MESSAGE_CALLBACK = 0x01;

    /**
     * Carries fd and buf across threads; nLen and nUserIndex are not stored, so listeners never
     * see the values the caller passed.
     */
    private static class HandlerMessage {
        long fd;
        String buf;
    }

    // 在主线程中分发回调
    private Handler handler = new MyHandler(Looper.getMainLooper());

    private class MyHandler extends Handler {
        public MyHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == MESSAGE_CALLBACK) {
                HandlerMessage handlerMessage = (HandlerMessage) msg.obj;
                long fd = handlerMessage.fd;
                String buf = handlerMessage.buf;
                // A null buf is dropped here, before any listener is called, which also keeps
                // buf.length() below from failing.
                if (buf == null) {
                    return;
                }

                // The logon-controller listener always runs before the general listener. Both
                // receive buf.length(), which counts UTF-16 chars, instead of the incoming nLen,
                // and both always receive nUserIndex 0.
                if (mListenerLogonController != null) {
                    mListenerLogonController.MessageNotify(fd, buf, buf.length(), 0);
                }
                if (mListener != null) {
                    mListener.MessageNotify(fd, buf, buf.length(), 0);
                }
            }
        }
    }

    /**
     * Both listeners start null, so posted messages are dropped until a setter is called.
     */
    public MessageCallBackController() {
        this.mListener = null;
        this.mListenerLogonController = null;
    }

    public MessageCallBackController(MessageCallBackControllerListener mListener) {
        this.mListenerLogonController = null;
        this.mListener = mListener;
    }

    /**
     * The int overload widens fd to long and then follows the same path as the long overload, so
     * both deliver identically.
     */
    void MessageNotify(int fd, String buf, int nLen, int nUserIndex) {
        if (handler == null) {
            BCLLog.e(TAG, "handler == null");
            return;
        }
        Message msg = new Message();
        msg.what = MESSAGE_CALLBACK;
        HandlerMessage handlerMessage = new HandlerMessage();
        handlerMessage.fd = fd;
        handlerMessage.buf = buf;
        msg.obj = handlerMessage;
        // sendMessage only queues the message; listeners run later on the main thread, in the
        // order the messages were posted.
        handler.sendMessage(msg);
    }

    void MessageNotify(long fd, String buf, int nLen, int nUserIndex) {
        if (handler == null) {
            BCLLog.e(TAG, "handler == null");
            return;
        }
        Message msg = new Message();
        msg.what = MESSAGE_CALLBACK;
        HandlerMessage handlerMessage = new HandlerMessage();
        handlerMessage.fd = fd;
        handlerMessage.buf = buf;
        msg.obj = handlerMessage;
        handler.sendMessage(msg);
    }

    /**
     * Replaces the general listener; only one can be held, and passing null stops delivery to it.
     */
    public void setOnRefreshListener(MessageCallBackControllerListener mListener) {
        this.mListener = mListener;
    }

    public void setOnRefreshListenerFromLogonController(MessageCallBackControllerListener mListenerLogonController) {
        this.mListenerLogonController = mListenerLogonController;
    }

    public interface MessageCallBackControllerListener {
        void MessageNotify(long fd, String buf, int nLen, int nUserIndex);
    }

}
