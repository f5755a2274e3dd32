package com.mobile.tdp2psdk;

import android.content.Context;

import com.dranonix.bclloglibrary.core.BCLLog;
import com.mobile.wiget.BusinessController;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * SIP server registration of the P2P SDK. The servers are the entries stored through TDSipUtil;
 * each one is logged on through the native business layer and its handle kept until logoff.
 * While the loop thread is on, servers that are not logged on are retried every LOOP_INTERVAL ms.
 * Called directly by AppApplication (front/back switches) and by reflection from the easy and
 * open SDK managers (setContext, setCurrentUUID, startUp, logon/logoff, reRegisterSipConfig).
 */
public class TDServerManage {

    private static final long LOOP_INTERVAL = 10000;

    private static TDServerManage instance;

    private Context context;
    private String currentUUID;
    /** SIP server id → handle returned by the native logon. */
    private final Map<String, Integer> sipHandles = new HashMap<>();
    private volatile boolean loopThread = false;
    private Thread loop;

    private TDServerManage() {
    }

    public static synchronized TDServerManage getInstance() {
        if (instance == null) {
            instance = new TDServerManage();
        }
        return instance;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public void setCurrentUUID(String uuid) {
        this.currentUUID = uuid;
    }

    public String getCurrentUUID() {
        return currentUUID;
    }

    /**
     * Logs on every stored SIP server and keeps them registered.
     */
    public void startUp() {
        logonAllSipServer();
        setLoopThread(true);
    }

    public synchronized void logonAllSipServer() {
        List<TDSipInfo> sipList = TDSipUtil.getSipList(context);
        if (sipList == null) {
            return;
        }
        for (TDSipInfo sipInfo : sipList) {
            if (sipInfo == null) {
                continue;
            }
            String key = sipInfo.getSipServerId() == null ? "" : sipInfo.getSipServerId();
            if (sipHandles.containsKey(key)) {
                continue;
            }
            int handle = BusinessController.getInstance().loginSipServer(sipInfo);
            if (handle > 0) {
                sipHandles.put(key, handle);
            } else {
                BCLLog.e("TDServerManage", "logon sip server failed: " + key + ", ret = " + handle);
            }
        }
    }

    public synchronized void logoffAllSipServer() {
        for (Integer handle : sipHandles.values()) {
            BusinessController.getInstance().sdkLogoffSipServer(handle);
        }
        sipHandles.clear();
    }

    /**
     * Turns the keep-registered loop on or off.
     */
    public synchronized void setLoopThread(boolean open) {
        loopThread = open;
        if (open && (loop == null || !loop.isAlive())) {
            loop = new Thread(new Runnable() {
                @Override
                public void run() {
                    while (loopThread) {
                        try {
                            Thread.sleep(LOOP_INTERVAL);
                        } catch (InterruptedException e) {
                            return;
                        }
                        if (loopThread) {
                            logonAllSipServer();
                        }
                    }
                }
            }, "TDServerManage-sip");
            loop.setDaemon(true);
            loop.start();
        } else if (!open && loop != null) {
            loop.interrupt();
            loop = null;
        }
    }

    /**
     * Logs off and logs on again every SIP server, e.g. after the SIP configuration changed.
     */
    public static void reRegisterSipConfig() {
        TDServerManage manage = getInstance();
        manage.logoffAllSipServer();
        manage.logonAllSipServer();
    }
}
