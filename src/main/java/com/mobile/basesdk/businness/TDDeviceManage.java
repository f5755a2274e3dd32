/*
 * Keeps one shared, ordered registry of device objects (P2P, P2P-Pro, Ali, DDNS and MS types) and
 * drives their logon, logoff and message routing. The create methods load a concrete device class
 * by reflection, fill it in, put it at the front of the list and usually request a full logon
 * through threadLoopType. The background thread started by startUp polls that flag every 100 ms,
 * runs batch logon or logoff, and periodically trims the list down to the first MAX_LOGIN_ONE_TIME
 * entries. Native callbacks enter through MainNotifyFun, which finds the target device by its
 * logon handle. Every list access except one path of getDeviceInfoByFd is serialized by
 * reentrantLock, and logoff events are broadcast only inside the app's own package.
 */
package com.mobile.basesdk.businness;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.blankj.utilcode.util.RegexUtils;
import com.mobile.basesdk.bean.TDEnumeration;
import com.mobile.basesdk.callback.TDDeviceAbilityListener;
import com.mobile.basesdk.config.TDConstants;
import com.dranonix.bclloglibrary.core.BCLLog;

import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.locks.ReentrantLock;

//设备管理类
public class TDDeviceManage {

    /**
     * Static, so it is shared by every instance of this class. Index 0 holds the most recently
     * created or promoted device, and startCheckRarelyUsedDeviceThread drops entries from the
     * tail. CopyOnWriteArrayList iterators work on a snapshot, so removing entries while looping
     * over the list does not throw.
     */
    private static volatile List<TDDeviceBaseInfo> deviceInfoArr = new CopyOnWriteArrayList<>();  //设备信息列表
    /**
     * Optional sink for ability data. While it is unset, the ability methods do nothing or return
     * -1.
     */
    private TDDeviceAbilityListener abilityListener;

    /**
     * Guards compound reads and updates of deviceInfoArr. Because it is reentrant, a thread that
     * already holds it can call getDeviceInfo or getCurLogonDeviceCount without deadlocking.
     */
    private ReentrantLock reentrantLock = new ReentrantLock();
    private static final int CHECK_RARELY_USED_DEVICE_INTERVAL = 50;    //超过50(50*100毫秒=5S)个数值循环，就检查是否存在较不经常使用(并且在线)的设备，留20个常用设备在线
    /**
     * Created lazily by getInstance. The constructor is public, so other instances can exist, but
     * they all share the static device list.
     */
    private static TDDeviceManage instance = null;
    /**
     * Copied into each newly created device. Once setNotifyEnable turns it on, it stays on.
     */
    private boolean blNotifyEnable;
    /**
     * Single-thread pool created on first need by the batch logon methods. DDNS logons that need
     * name resolution therefore run one at a time and off the caller's thread.
     */
    private ExecutorService executorService;
    /**
     * Both the online count that triggers trimming and the number of list entries kept after
     * trimming.
     */
    private static final int MAX_LOGIN_ONE_TIME = 20; //一次登录设备个数
    private static final int THREAD_LOOP_CHECK_MAX_COUNT = 100; // 线程循环检测 100  10s循环
    private static final int THREAD_LOOP_TIME = 100; //线程循环检测 100 ms
    /**
     * Set before the thread starts, so repeated startUp calls do not create a second loop.
     */
    private boolean isOpenThread = false;
    /**
     * Needed for broadcasts and handed to each created device. sendBroadCast silently sends
     * nothing while this is null.
     */
    private Context context;

    public void setContext(Context context) {
        this.context = context;
    }

    /**
     * Returns the one lazily created instance, building it on the first call.
     */
    public static TDDeviceManage getInstance() {
        if (instance == null) {
            instance = new TDDeviceManage();
        }
        return instance;
    }

    /**
     * 2：开机登录
     * 3:全部下线
     * 4:循环登录
     */
    private volatile int threadLoopType = 1;    //登录方式，默认是1，不登录

    /**
     * Values the loop thread understands: 2 requests one full logon and then switches to 4, 3 logs
     * off everything and then switches to 0, and 4 repeats a full logon about every 10 s. Any
     * other value, including the default 1, makes the loop do nothing except the periodic trim.
     */
    public void setThreadLoopType(int threadLoopType) {
        this.threadLoopType = threadLoopType;
    }

    public TDDeviceManage() {
        super();
    }

    /**
     * Idempotent entry point for the background loop. It should be called after setContext, so
     * that the logoff broadcasts triggered by type 3 can be delivered.
     */
    public void startUp() {
        if (isOpenThread) {
            return;
        }
        openThread();
    }

    /**
     * 每隔100毫秒检测处理，循环次数超过 THREAD_LOOP_CHECK_MAX_COUNT 的时候重新登录全部设备
     */
    private static int loopCount = 0;
    /**
     * Tick counter for the trim check. Like loopCount it is static, but only the loop thread
     * changes it.
     */
    private static int checkCrudCount = 0;

    /**
     * The loop runs until isOpenThread becomes false, sleeping THREAD_LOOP_TIME between passes.
     * All batch work it triggers runs on this thread.
     */
    private void openThread() {
        isOpenThread = true;
        new Thread(new Runnable() {
            @Override
            public void run() {
                while (isOpenThread) {
                    // Checked before type 2, so a pass that handles type 3 ends with 0 and does no
                    // logon in the same tick.
                    if (threadLoopType == 3) {
                        logoffAllDevice();
                        threadLoopType = 0;
                    }
                    if (threadLoopType == 2) {
                        // The flag is switched to 4 before the logon starts. If a create method
                        // sets 2 again while logonAllDevice is running, that new request survives
                        // and triggers another full logon on the next tick.
                        threadLoopType = 4;
                        logonAllDevice();
                    }
                    if (threadLoopType == 4) {
                        // The post-increment compares the old value. The condition is first true
                        // when loopCount was 100, so a repeat logon happens every 101 ticks,
                        // roughly 10.1 s at 100 ms per tick.
                        if (loopCount++ >= THREAD_LOOP_CHECK_MAX_COUNT) {
                            logonAllDevice();
                            loopCount = 0;
                        }
                    }
                    // 此处处理是用来检测超过 MAX_LOGIN_ONE_TIME 的 做断开处理
                    if (checkCrudCount++ >= CHECK_RARELY_USED_DEVICE_INTERVAL) {
                        startCheckRarelyUsedDeviceThread();
                        checkCrudCount = 0;
                    }
                    try {
                        Thread.sleep(THREAD_LOOP_TIME);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        }).start();
    }

    // 在线设备数超过 MAX_LOGIN_ONE_TIME 时，将列表中排在 MAX_LOGIN_ONE_TIME 之后的设备下线并移除
    private void startCheckRarelyUsedDeviceThread() {
        // Counts online devices (isOnline == 1) first, so trimming happens only when more than 20
        // are online. Example: 25 listed and 22 online gives 22 > 20, so indices 24 down to 20 are
        // processed, five devices in all, leaving 20.
        int count = getCurLogonDeviceCount();
        if (count <= MAX_LOGIN_ONE_TIME) {
            return;
        }
        reentrantLock.lock();
        try {
            // Walks backwards from the tail, so each removal does not shift the indices still to
            // be visited. Every device past index 19 is logged off and dropped, whether it is
            // online or not.
            for (int i = deviceInfoArr.size() - 1; i >= MAX_LOGIN_ONE_TIME; i--) {
                TDDeviceBaseInfo tdDeviceBaseInfo = deviceInfoArr.get(i);
                tdDeviceBaseInfo.logoffDevice();
                // The offline status is pushed through the device's own notifier before removal,
                // because once removed the device no longer receives MainNotifyFun traffic.
                tdDeviceBaseInfo.notifyDeviceLogonStatus(TDConstants.TDDeviceLogonStatus.TDDeviceLogonOffline.getValue());
                deviceInfoArr.remove(tdDeviceBaseInfo);
            }
        } finally {
            reentrantLock.unlock();
        }
    }

    /**
     * Returns the logon handle of the first device whose ID matches, or -1 when hostId is null,
     * the list is empty or nothing matches. Null list entries are skipped.
     */
    public int getLogonFdByDeviceId(String hostId) {
        if (hostId == null) {
            BCLLog.e("hostId == null");
            return -1;
        }
        if (null == deviceInfoArr || 0 == deviceInfoArr.size()) {
            BCLLog.e("deviceInfoArr == null || deviceInfoArr.size() == 0");
            return -1;
        }
        reentrantLock.lock();
        try {
            for (TDDeviceBaseInfo tdDeviceBaseInfo : deviceInfoArr) {
                if (null == tdDeviceBaseInfo) {
                    continue;
                }
                if (tdDeviceBaseInfo.getDeviceId().equals(hostId)) {
                    return tdDeviceBaseInfo.getLogonFd();
                }
            }
        } finally {
            reentrantLock.unlock();
        }
        return -1;
    }

    /**
     * 批量登出
     */
    public void logoffAllDevice() {
        if (null == deviceInfoArr || 0 == deviceInfoArr.size()) {
            BCLLog.e("deviceInfoArr == null || deviceInfoArr.size() == 0");
            return;
        }
        reentrantLock.lock();
        try {
            for (TDDeviceBaseInfo tdDeviceBaseInfo : deviceInfoArr) {
                tdDeviceBaseInfo.logoffDevice();
                sendBroadCast(TDConstants.TDDeviceLogonStatus.TDDeviceLogonOffline.getValue(), tdDeviceBaseInfo.getDeviceId());
            }
        } finally {
            reentrantLock.unlock();
        }
    }

    /**
     * 批量登出 not p2p
     */
    public void logoffAllDeviceNoP2P() {
        if (null == deviceInfoArr || 0 == deviceInfoArr.size()) {
            BCLLog.e("deviceInfoArr == null || deviceInfoArr.size() == 0");
            return;
        }
        reentrantLock.lock();
        try {
            for (TDDeviceBaseInfo tdDeviceBaseInfo : deviceInfoArr) {
                if (tdDeviceBaseInfo.getiAddType() == com.mobile.basesdk.config.Enum.ConnType.P2P.getValue()) {
                    continue;
                }
                tdDeviceBaseInfo.logoffDevice();
                sendBroadCast(TDConstants.TDDeviceLogonStatus.TDDeviceLogonOffline.getValue(), tdDeviceBaseInfo.getDeviceId());
            }
        } finally {
            reentrantLock.unlock();
        }
    }


    /**
     * Asks only P2P-Pro and Ali devices to refresh their logon status. All other types are
     * skipped.
     */
    public void refreshAllAliDeviceLogonStatus() {
        if (null == deviceInfoArr || 0 == deviceInfoArr.size()) {
            BCLLog.e("deviceInfoArr == null || deviceInfoArr.size() == 0");
            return;
        }
        reentrantLock.lock();
        try {
            for (TDDeviceBaseInfo tdDeviceBaseInfo : deviceInfoArr) {
                if (tdDeviceBaseInfo.getiAddType() == TDEnumeration.ConnType.P2PPRO.getValue() || tdDeviceBaseInfo.getiAddType() == TDEnumeration.ConnType.ALI.getValue()) {
                    tdDeviceBaseInfo.refreshDeviceLogonStatus();
                }
            }
        } finally {
            reentrantLock.unlock();
        }

    }

    /**
     * Sends the event code and device ID under a fixed action string. setPackage limits delivery
     * to receivers in this app's own package, and with no context the broadcast is skipped.
     */
    private void sendBroadCast(int event, String deviceId) {
        Intent intent = new Intent();
        intent.putExtra("deviceId", deviceId);
        intent.putExtra("event", event);
        intent.setAction("dranonix.intent.action.DEVICE_MESSAGE");
        if (null != context) {
            intent.setPackage(context.getPackageName());
            context.sendBroadcast(intent);
        }
    }

    /**
     * 批量P2P登出
     */
    public void logoffAllP2PDevice() {
        if (null == deviceInfoArr || 0 == deviceInfoArr.size()) {
            BCLLog.e("deviceInfoArr == null || deviceInfoArr.size() == 0");
            return;
        }
        reentrantLock.lock();
        try {
            for (TDDeviceBaseInfo tdDeviceBaseInfo : deviceInfoArr) {
                if (tdDeviceBaseInfo.getiAddType() == com.mobile.basesdk.config.Enum.ConnType.P2P.getValue()) {
                    tdDeviceBaseInfo.logoffDevice();
                }
            }
        } finally {
            reentrantLock.unlock();
        }
    }

    /**
     * 批量P2P登出，并发送下线广播
     */
    public void logoffAllP2PDeviceWithMsg() {
        if (null == deviceInfoArr || 0 == deviceInfoArr.size()) {
            BCLLog.e("deviceInfoArr == null || deviceInfoArr.size() == 0");
            return;
        }
        reentrantLock.lock();
        try {
            for (TDDeviceBaseInfo tdDeviceBaseInfo : deviceInfoArr) {
                if (tdDeviceBaseInfo.getiAddType() == com.mobile.basesdk.config.Enum.ConnType.P2P.getValue()) {
                    tdDeviceBaseInfo.logoffDevice();
                    sendBroadCast(TDConstants.TDDeviceLogonStatus.TDDeviceLogonOffline.getValue(), tdDeviceBaseInfo.getDeviceId());
                }
            }
        } finally {
            reentrantLock.unlock();
        }
    }

    /**
     * 批量登录
     */
    public void logonAllDevice() {

        if (null == deviceInfoArr || 0 == deviceInfoArr.size()) {
            BCLLog.e("deviceInfoArr == null || deviceInfoArr.size() == 0");
            return;
        }

        reentrantLock.lock();
        try {
            // 循环 需要解析地址的DDNS设备启动线程去logon  否则直接 logon
            for (final TDDeviceBaseInfo tdDeviceBaseInfo : deviceInfoArr) {
                // Routed to the executor: DDNS devices of the MY_VIDEO or ACTIVE subtype, and
                // IP_DOMAIN devices whose address is not a literal IP according to
                // RegexUtils.isIP, i.e. a host name that must be resolved. A literal IP_DOMAIN
                // address such as one in dotted-quad form takes the direct branch.
                if (tdDeviceBaseInfo.getiAddType() == TDEnumeration.ConnType.DDNS.getValue()
                        && (tdDeviceBaseInfo.getiSubConnType() == TDEnumeration.SubConnTypeEnum.MY_VIDEO.getValue()
                        || tdDeviceBaseInfo.getiSubConnType() == TDEnumeration.SubConnTypeEnum.ACTIVE.getValue()
                        || ((tdDeviceBaseInfo.getiSubConnType() == TDEnumeration.SubConnTypeEnum.IP_DOMAIN.getValue()) && (RegexUtils.isIP(tdDeviceBaseInfo.getStrAddress()) == false)))) {
                    if (executorService == null) {
                        executorService = Executors.newFixedThreadPool(1);
                    }
                    executorService.execute(new Runnable() {
                        @Override
                        public void run() {
                            // The task may run after this method returns and the lock is released.
                            // Re-checking membership stops a device removed in the meantime (by
                            // destroyDevice or trimming) from being logged on.
                            if (deviceInfoArr.contains(tdDeviceBaseInfo)) {
                                tdDeviceBaseInfo.logonDevice();
                            }
                        }
                    });
                } else {
                    tdDeviceBaseInfo.logonDevice();
                }
            }
        } finally {
            reentrantLock.unlock();
        }
    }

    /**
     * 批量登录 not p2p
     */
    public void logonAllDeviceNoP2P() {

        if (null == deviceInfoArr || 0 == deviceInfoArr.size()) {
            BCLLog.e("deviceInfoArr == null || deviceInfoArr.size() == 0");
            return;
        }
        reentrantLock.lock();
        try {
            //循环 需要解析地址的DDNS设备启动线程去logon  否则直接 logon
            for (final TDDeviceBaseInfo tdDeviceBaseInfo : deviceInfoArr) {
                if (tdDeviceBaseInfo.getiAddType() == TDEnumeration.ConnType.DDNS.getValue()
                        && (tdDeviceBaseInfo.getiSubConnType() == TDEnumeration.SubConnTypeEnum.MY_VIDEO.getValue()
                        || tdDeviceBaseInfo.getiSubConnType() == TDEnumeration.SubConnTypeEnum.ACTIVE.getValue()
                        || ((tdDeviceBaseInfo.getiSubConnType() == TDEnumeration.SubConnTypeEnum.IP_DOMAIN.getValue()) && (RegexUtils.isIP(tdDeviceBaseInfo.getStrAddress()) == false)))) {
                    if (executorService == null) {
                        executorService = Executors.newFixedThreadPool(1);
                    }
                    executorService.execute(new Runnable() {
                        @Override
                        public void run() {
                            if (deviceInfoArr.contains(tdDeviceBaseInfo)) {
                                tdDeviceBaseInfo.logonDevice();
                            }
                        }
                    });
                } else {
                    if (tdDeviceBaseInfo.getiAddType() != TDEnumeration.ConnType.P2P.getValue()) {
                        tdDeviceBaseInfo.logonDevice();
                    }
                }
            }
        } finally {
            reentrantLock.unlock();
        }
    }


    /**
     * Logs on only the devices whose add type is P2P, directly on the calling thread.
     */
    public void logonAllP2PDeviceDevice() {
        if (null == deviceInfoArr || 0 == deviceInfoArr.size()) {
            BCLLog.e("deviceInfoArr == null || deviceInfoArr.size() == 0");
            return;
        }
        reentrantLock.lock();
        try {
            for (TDDeviceBaseInfo tdDeviceBaseInfo : deviceInfoArr) {
                if (tdDeviceBaseInfo.getiAddType() == TDEnumeration.ConnType.P2P.getValue()) {
                    tdDeviceBaseInfo.logonDevice();
                }
            }
        } finally {
            reentrantLock.unlock();
        }
    }

    /**
     * @param strDeviceId 根据设备登出
     */
    public void logoffDeviceById(String strDeviceId) {
        reentrantLock.lock();
        try {
            for (TDDeviceBaseInfo tdDeviceBaseInfo : deviceInfoArr) {
                if (tdDeviceBaseInfo.getDeviceId().equals(strDeviceId)) {
                    tdDeviceBaseInfo.logoffDevice();
                    break;
                }
            }
        } finally {
            reentrantLock.unlock();
        }
    }

    /**
     * @param strDeviceId 根据设备登录
     */
    public void logOnDeviceById(String strDeviceId) {
        reentrantLock.lock();
        try {
            for (TDDeviceBaseInfo tdDeviceBaseInfo : deviceInfoArr) {
                if (tdDeviceBaseInfo.getDeviceId().equals(strDeviceId)) {
                    tdDeviceBaseInfo.logonDevice();
                    break;
                }
            }
        } finally {
            reentrantLock.unlock();
        }
    }

    //设备回调处理
    public void MainNotifyFun(int logonFd, int msgType, String lpHpsMsg, int dwMsgLen, Object pUserData) {
        TDDeviceBaseInfo tdDeviceBaseInfo = null;
        switch (msgType) {
            case 3:
            case 4:
            case 5:
            case 47:
            case 79:
            case 80:
            case 84:
                tdDeviceBaseInfo = getDeviceInfoByFd(logonFd);
                if (tdDeviceBaseInfo != null) {
                    tdDeviceBaseInfo.sendMainMessage(msgType, lpHpsMsg, dwMsgLen);
                }
                break;
            case 28:
            case 48:
            case 98:
            case 99:
                tdDeviceBaseInfo = getDeviceInfoByFd(logonFd);
                if (tdDeviceBaseInfo == null) {
                    BCLLog.e("tdDeviceBaseInfo == null");
                    break;
                }
                tdDeviceBaseInfo.sendMainMessage(msgType, lpHpsMsg, dwMsgLen);
                break;
            case 85:
                tdDeviceBaseInfo = getDeviceInfoByFd(logonFd);
                if (tdDeviceBaseInfo == null) {
                    break;
                }
                // The STUN flag is set before the message is forwarded, so the device's handler
                // sees the updated state. Type 86 does the same with false.
                tdDeviceBaseInfo.setStunSuccess(true);
                tdDeviceBaseInfo.sendMainMessage(msgType, lpHpsMsg, dwMsgLen);
                break;
            case 86:
                tdDeviceBaseInfo = getDeviceInfoByFd(logonFd);
                if (tdDeviceBaseInfo == null) {
                    break;
                }
                tdDeviceBaseInfo.setStunSuccess(false);
                tdDeviceBaseInfo.sendMainMessage(msgType, lpHpsMsg, dwMsgLen);
                break;
            case 49:
            case 50:
            case 69:
            case 70:
            case 71:
            case 72:
                // 分发给全部设备
                reentrantLock.lock();
                try {
                    // Broadcast types go to every device regardless of logonFd. The loop breaks at
                    // the first null entry, so devices after a null slot get nothing.
                    for (TDDeviceBaseInfo baseInfo : deviceInfoArr) {
                        if (baseInfo == null) {
                            break;
                        }
                        baseInfo.sendMainMessage(msgType, lpHpsMsg, dwMsgLen);
                    }
                } finally {
                    reentrantLock.unlock();
                }
                break;
            default:
                break;
        }

    }

    //设备销毁
    public void destroyDevice(String strDeviceId) {
        TDDeviceBaseInfo tdDeviceBaseInfo = getDeviceInfo(strDeviceId);
        if (tdDeviceBaseInfo == null) {
            return;
        }
        tdDeviceBaseInfo.destroy();
        reentrantLock.lock();
        try {
            deviceInfoArr.remove(tdDeviceBaseInfo);
        } finally {
            reentrantLock.unlock();
        }
    }

    /**
     * P2P设备登出
     */
    public void logoffP2PDevice() {
        reentrantLock.lock();
        try {
            for (TDDeviceBaseInfo tdDeviceBaseInfo : deviceInfoArr) {
                if (tdDeviceBaseInfo.getiAddType() == com.mobile.basesdk.config.Enum.ConnType.P2P.getValue()) {
                    tdDeviceBaseInfo.logoffDevice();
                }
            }
        } finally {
            reentrantLock.unlock();
        }
    }

    /**
     * Logs off every P2P device, not only those on the given server. Only devices whose serverId
     * equals the argument have it cleared to an empty string.
     */
    public void logoffDeviceByServerId(String serverId) {

        if (serverId == null || "".equals(serverId)) {
            BCLLog.e("serverId == null");
            return;
        }

        reentrantLock.lock();
        try {
            for (TDDeviceBaseInfo tdDeviceBaseInfo : deviceInfoArr) {
                if (tdDeviceBaseInfo.getiAddType() == com.mobile.basesdk.config.Enum.ConnType.P2P.getValue()) {
                    if (tdDeviceBaseInfo.getServerId().equals(serverId)) {
                        tdDeviceBaseInfo.setServerId("");
                    }
                    tdDeviceBaseInfo.logoffDevice();
                }
            }
        } finally {
            reentrantLock.unlock();
        }
    }

    /**
     * Matches any device type by ID, not just P2P. strDeviceId must not be null, because equals is
     * called on it.
     */
    public boolean checkExistP2PDeviceInfo(String strDeviceId) {

        reentrantLock.lock();
        try {
            for (TDDeviceBaseInfo tdDeviceBaseInfo : deviceInfoArr) {
                if (null == tdDeviceBaseInfo) {
                    continue;
                }
                if (strDeviceId.equals(tdDeviceBaseInfo.getDeviceId())) {
                    return true;
                }
            }
        } finally {
            reentrantLock.unlock();
        }
        return false;
    }


    /**
     * Product ID, user name and password must be non-empty or null is returned. An empty device ID
     * falls back to the product ID, so productId "X" with no ID registers as "X". An existing
     * device with that ID is returned unchanged, without applying the new credentials.
     */
    public TDDeviceBaseInfo sdkCreateP2PDevice(String strDeviceId, String sServerId, String strProductId, String strUsername, String strPassword) {

        if (strProductId == null || "".equals(strProductId)) {
            BCLLog.e("productId == null");
            return null;
        }
        if (strUsername == null || "".equals(strUsername)) {
            BCLLog.e("userName == null");
            return null;
        }
        if (strPassword == null || "".equals(strPassword)) {
            BCLLog.e("password == null");
            return null;
        }
        if (null == strDeviceId || "".equals(strDeviceId)) {
            strDeviceId = strProductId;
        }

        TDDeviceBaseInfo tdDeviceBaseInfo = getDeviceInfo(strDeviceId);
        if (null != tdDeviceBaseInfo) {
            return tdDeviceBaseInfo;
        }

        try {
            // Loaded by name with a no-argument constructor. If the class is not on the classpath,
            // the exception is only printed and the method returns null without touching the list.
            Class<?> clazz = Class.forName("com.mobile.tdp2psdk.TDDeviceInfo");
            tdDeviceBaseInfo = (TDDeviceBaseInfo) clazz.newInstance();
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (null == tdDeviceBaseInfo) {
            return null;
        }
        tdDeviceBaseInfo.setDeviceId(strDeviceId);
        tdDeviceBaseInfo.setProductId(strProductId);
        tdDeviceBaseInfo.setUsername(strUsername);
        tdDeviceBaseInfo.setPassword(strPassword);
        tdDeviceBaseInfo.setServerId(sServerId);

        tdDeviceBaseInfo.setiAddType(TDEnumeration.ConnType.P2P.getValue());
        tdDeviceBaseInfo.setContext(context);
        if (blNotifyEnable) {
            tdDeviceBaseInfo.setBlNotifyEnable(true);
        }
        reentrantLock.lock();
        try {
            // Inserting at index 0 keeps the new device out of the tail range that trimming
            // removes.
            deviceInfoArr.add(0, tdDeviceBaseInfo);
        } finally {
            reentrantLock.unlock();
        }
        // Requests a full logon from the loop thread instead of logging on here. The device
        // connects only while startUp has been called.
        setThreadLoopType(2);
        return tdDeviceBaseInfo;
    }

    //创建DDNS设备
    public TDDeviceBaseInfo sdkCreateDDNSDevice(String strDeviceId, String strAddress, int iPort, String strUserId, String strPassword, boolean needTiming) {
        return sdkCreateDDNSDevice(strDeviceId, strAddress, iPort, strUserId, strPassword, TDEnumeration.SubConnTypeEnum.IP_DOMAIN.getValue(), null, null, needTiming);
    }

    //创建DDNS设备
    public TDDeviceBaseInfo sdkCreateDDNSDevice(String strDeviceId, String strAddress, int iPort, String strUserId,
                                                String strPassword, int iSubConnType,String accountUsername, String accountPassword,
                                                boolean needTiming) {
        // Address, user ID and password must be non-empty. A missing device ID becomes
        // "address:port", for example "host" and 8000 give "host:8000", so the same endpoint
        // registered twice returns the first object.
        if (strAddress == null || "".equals(strAddress)) {
            BCLLog.e("strAddress == null");
            return null;
        }
        if (strUserId == null || "".equals(strUserId)) {
            BCLLog.e("userName == null");
            return null;
        }
        if (strPassword == null || "".equals(strPassword)) {
            BCLLog.e("password == null");
            return null;
        }

        if (null == strDeviceId || "".equals(strDeviceId)) {
            strDeviceId = strAddress + ":" + iPort;
        }

        TDDeviceBaseInfo tdDeviceBaseInfo = getDeviceInfo(strDeviceId);
        if (null != tdDeviceBaseInfo) {
            return tdDeviceBaseInfo;
        }


        try {
            Class<?> clazz = Class.forName("com.mobile.tdddnssdk.TDDDNSDeviceInfo");
            // Requires a public (String, int) constructor taking address and port. The same values
            // are set again below through setters.
            Constructor<?> constructor = clazz.getConstructor(String.class, int.class);
            tdDeviceBaseInfo = (TDDeviceBaseInfo) constructor.newInstance(strAddress, iPort);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (null == tdDeviceBaseInfo) {
            return null;
        }


        tdDeviceBaseInfo.setDeviceId(strDeviceId);
        tdDeviceBaseInfo.setPort(iPort);
        tdDeviceBaseInfo.setStrAddress(strAddress);
        tdDeviceBaseInfo.setPassword(strPassword);
        tdDeviceBaseInfo.setUsername(strUserId);
        tdDeviceBaseInfo.setiAddType(TDEnumeration.ConnType.DDNS.getValue());
        tdDeviceBaseInfo.setiSubConnType(iSubConnType);
        // Account credentials are stored only for the MY_VIDEO subtype, and only when non-empty.
        // For other subtypes they are ignored.
        if (iSubConnType == TDEnumeration.SubConnTypeEnum.MY_VIDEO.getValue()) {
            if (null != accountUsername && accountUsername.length() > 0) {
                tdDeviceBaseInfo.setAccountUsername(accountUsername);
            }
            if (null != accountPassword && accountPassword.length() > 0) {
                tdDeviceBaseInfo.setAccountPassword(accountPassword);
            }
        }
        tdDeviceBaseInfo.setContext(context);
        if (blNotifyEnable) {
            tdDeviceBaseInfo.setBlNotifyEnable(true);
        }
        reentrantLock.lock();
        try {
            deviceInfoArr.add(0, tdDeviceBaseInfo);
        } finally {
            reentrantLock.unlock();
        }
        setThreadLoopType(2);
        // needTiming is set after the device is already listed and the logon is requested. Its
        // value is only guaranteed in place if the loop thread has not yet run logon for it.
        tdDeviceBaseInfo.setNeedTiming(needTiming);
        return tdDeviceBaseInfo;
    }

    //获取设备
    public TDDeviceBaseInfo getDeviceInfo(String strDeviceId) {
        reentrantLock.lock();
        try {
            for (TDDeviceBaseInfo tdDeviceBaseInfo : deviceInfoArr) {

                if (tdDeviceBaseInfo == null) {
                    return null;
                }

                if (tdDeviceBaseInfo.getDeviceId() == null) {
                    continue;
                }
                if (tdDeviceBaseInfo.getDeviceId().equals(strDeviceId)) {
                    return tdDeviceBaseInfo;
                }
            }
        } finally {
            reentrantLock.unlock();
        }
        return null;
    }

    /**
     * 根据deviceId获取device
     *
     */

    public TDDeviceBaseInfo getDeviceInfoByDeviceId(String deviceId) {
        // Same search as getDeviceInfo, but empty or null IDs are rejected before taking the lock.
        if (TextUtils.isEmpty(deviceId)) {
            return null;
        }
        reentrantLock.lock();
        try {
            for (TDDeviceBaseInfo tdDeviceBaseInfo : deviceInfoArr) {

                if (tdDeviceBaseInfo == null) {
                    return null;
                }

                if (tdDeviceBaseInfo.getDeviceId() == null) {
                    continue;
                }
                if (tdDeviceBaseInfo.getDeviceId().equals(deviceId)) {
                    return tdDeviceBaseInfo;
                }
            }
        } finally {
            reentrantLock.unlock();
        }
        return null;
    }


    /**
     * @param iFd 根据登录句柄
     * @return 设备信息类
     */
    public TDDeviceBaseInfo getDeviceInfoByFd(int iFd) {
        // tryLock keeps native callbacks from blocking while another thread holds the lock, for
        // example during a batch logon. If the lock is busy, the search reads the copy-on-write
        // snapshot without it. New Ali and P2P-Pro devices start at handle -1, so a search for -1
        // returns the first of those still listed.
        if (reentrantLock.tryLock()) {
            try {
                for (TDDeviceBaseInfo tdDeviceBaseInfo : deviceInfoArr) {
                    if (tdDeviceBaseInfo.getLogonFd() == iFd) {
                        return tdDeviceBaseInfo;
                    }
                }
            } finally {
                reentrantLock.unlock();
            }
        } else {
            for (TDDeviceBaseInfo tdDeviceBaseInfo : deviceInfoArr) {
                if (tdDeviceBaseInfo.getLogonFd() == iFd) {
                    return tdDeviceBaseInfo;
                }
            }
        }
        return null;
    }

    // 更新deviceInfo 数组中的index  deviceInFo 已经存在 将它的index更新 放到list队列的前面
    public void updateDeviceInfoIndex(String strDeviceId) {
        if (strDeviceId == null || "".equals(strDeviceId)) {
            BCLLog.e("deviceId == null");
            return;
        }
        reentrantLock.lock();
        try {
            for (int i = 0; i < deviceInfoArr.size(); i++) {
                TDDeviceBaseInfo tdDeviceBaseInfo = deviceInfoArr.get(i);
                if (tdDeviceBaseInfo.getDeviceId().equals(strDeviceId) && 0 != i) {
                    deviceInfoArr.remove(tdDeviceBaseInfo);
                    deviceInfoArr.add(0, tdDeviceBaseInfo);
                    break;
                }
            }
        } finally {
            reentrantLock.unlock();
        }
    }

    public void setNotifyEnable(boolean blNotify) {
        // One-way switch: once enabled, later calls return immediately and notifications cannot be
        // turned off through this method.
        if (blNotifyEnable) {
            return;
        }
        blNotifyEnable = blNotify;
        if (deviceInfoArr == null) {
            BCLLog.e("deviceInfoArr == null");
            return;
        }
        reentrantLock.lock();
        try {
            for (int i = 0; i < deviceInfoArr.size(); i++) {
                TDDeviceBaseInfo tdDeviceBaseInfo = deviceInfoArr.get(i);
                tdDeviceBaseInfo.setBlNotifyEnable(true);
                // Each device re-sends its current online state, so listeners that register late
                // still learn the status of devices created before notifications were enabled.
                tdDeviceBaseInfo.notifyDeviceLogonStatus(tdDeviceBaseInfo.getIsOnline());
            }
        } finally {
            reentrantLock.unlock();
        }
    }

    /**
     * Counts entries whose isOnline value is exactly 1. The trim check uses this count to decide
     * whether to run.
     */
    public int getCurLogonDeviceCount() {

        if (deviceInfoArr == null) {
            return 0;
        }
        int iLogonCount = 0;

        reentrantLock.lock();
        try {
            for (TDDeviceBaseInfo tdDeviceBaseInfo : deviceInfoArr) {
                if (tdDeviceBaseInfo.getIsOnline() == 1) {
                    iLogonCount++;
                }
            }
        } finally {
            reentrantLock.unlock();
        }
        return iLogonCount;
    }

    //创建p2pAli设备
    public TDDeviceBaseInfo sdkCreateAliPDevice(String strDeviceId, boolean initAli) {
        // The ID is required and is also passed to the device's constructor. An existing device
        // with that ID is returned unchanged, even if initAli differs.
        if (TextUtils.isEmpty(strDeviceId)) {
            BCLLog.e("tag", "strDeviceId == nil || [strDeviceId isEqualToString:@");
            return null;
        }
        TDDeviceBaseInfo tdDeviceBaseInfo = getDeviceInfo(strDeviceId);
        if (tdDeviceBaseInfo != null) {
            return tdDeviceBaseInfo;
        }
        try {
            Class<?> clazz = Class.forName("com.mobile.tdalisdk.TDAliDeviceInfo");
            Constructor<?> constructor = clazz.getConstructor(String.class);
            tdDeviceBaseInfo = (TDDeviceBaseInfo) constructor.newInstance(strDeviceId);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (null == tdDeviceBaseInfo) {
            return null;
        }
        // -1 marks that no logon handle is assigned yet, and it is the value getDeviceInfoByFd
        // returns for unassigned devices.
        tdDeviceBaseInfo.setLogonFd(-1);
        tdDeviceBaseInfo.setDeviceId(strDeviceId);
        tdDeviceBaseInfo.setContext(context);
        tdDeviceBaseInfo.setiAddType(TDEnumeration.ConnType.ALI.getValue());
        if (blNotifyEnable) {
            tdDeviceBaseInfo.setBlNotifyEnable(true);
        }
        // The initAli flag is handed to the device before it is listed and the full logon is
        // requested.
        tdDeviceBaseInfo.setInitAli(initAli);
        reentrantLock.lock();
        try {
            deviceInfoArr.add(0, tdDeviceBaseInfo);
        } finally {
            reentrantLock.unlock();
        }
        setThreadLoopType(2);
        return tdDeviceBaseInfo;
    }


    //创建p2pPro设备
    public TDDeviceBaseInfo sdkCreateP2PProDevice(String strDeviceId) {
        // Same flow as sdkCreateAliPDevice for the P2P-Pro class: constructor taking the ID,
        // handle -1, type P2PPRO and a full logon requested through the loop.
        if (TextUtils.isEmpty(strDeviceId)) {
            BCLLog.e("tag", "strDeviceId == nil || [strDeviceId isEqualToString:@");
            return null;
        }
        TDDeviceBaseInfo tdDeviceBaseInfo = getDeviceInfo(strDeviceId);
        if (tdDeviceBaseInfo != null) {
            return tdDeviceBaseInfo;
        }
        try {
            Class<?> clazz = Class.forName("com.mobile.tdp2pprosdk.TDProDeviceInfo");
            Constructor<?> constructor = clazz.getConstructor(String.class);
            tdDeviceBaseInfo = (TDDeviceBaseInfo) constructor.newInstance(strDeviceId);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (null == tdDeviceBaseInfo) {
            return null;
        }
        tdDeviceBaseInfo.setLogonFd(-1);
        tdDeviceBaseInfo.setDeviceId(strDeviceId);
        tdDeviceBaseInfo.setContext(context);
        tdDeviceBaseInfo.setiAddType(TDEnumeration.ConnType.P2PPRO.getValue());
        if (blNotifyEnable) {
            tdDeviceBaseInfo.setBlNotifyEnable(true);
        }
        reentrantLock.lock();
        try {
            deviceInfoArr.add(0, tdDeviceBaseInfo);
        } finally {
            reentrantLock.unlock();
        }
        setThreadLoopType(2);
        return tdDeviceBaseInfo;

    }

    //MS方式创建设备
    public TDDeviceBaseInfo sdkCreateMSDevice(String strDeviceId, String strPreId, String strProductID,
            String strUsername, String strPassword, int deviceType, int iIpChannel, int iVideoChannel) {

        // Reuses any listed device with this ID, whatever its type. The ID must not be null,
        // because the existence check calls equals on it.
        if ((checkExistP2PDeviceInfo(strDeviceId))) {
            return getDeviceInfo(strDeviceId);
        }

        TDDeviceBaseInfo tdDeviceBaseInfo = null;
        try {
            Class<?> clazz = Class.forName("com.mobile.tdmssdk.TDMSDeviceInfo");
            // All identity and channel values go through an eight-argument constructor. If that
            // constructor or class is missing, null is returned and nothing is listed.
            Constructor<?> constructor = clazz.getConstructor(String.class, String.class, String.class, String.class, String.class, int.class, int.class, int.class);
            tdDeviceBaseInfo = (TDDeviceBaseInfo) constructor.newInstance(strDeviceId, strPreId, strProductID,
                    strUsername, strPassword, deviceType, iIpChannel, iVideoChannel);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (null == tdDeviceBaseInfo) {
            return null;
        }
        // 设置类型
        tdDeviceBaseInfo.setiAddType(TDEnumeration.ConnType.MS.getValue());
        tdDeviceBaseInfo.setContext(context);
        if (blNotifyEnable) {
            tdDeviceBaseInfo.setBlNotifyEnable(true);
        }
        reentrantLock.lock();
        try {
            deviceInfoArr.add(0, tdDeviceBaseInfo);
        } finally {
            reentrantLock.unlock();
        }
        // Unlike the other create methods, this logs on immediately on the calling thread instead
        // of setting loop type 2. The device will still be included in later batch logons.
        tdDeviceBaseInfo.logonDevice();
        return tdDeviceBaseInfo;
    }


    /**
     * 判断是否有已在线的同一个地址的设备
     */
    public TDDeviceBaseInfo getAddressDevice(String strAddress, int nPort) {
        reentrantLock.lock();
        try {
            for (TDDeviceBaseInfo tdDeviceBaseInfo : deviceInfoArr) {
                if (tdDeviceBaseInfo.getClass().getName().contains("TDDDNSDeviceInfo")
                        && TextUtils.equals(tdDeviceBaseInfo.getStrAddress(), strAddress)
                        && tdDeviceBaseInfo.getPort() == nPort
                        && tdDeviceBaseInfo.getIsOnline() == 1) {
                    return tdDeviceBaseInfo;
                }
            }
        } finally {
            reentrantLock.unlock();
        }
        return null;
    }

    /**
     * Forwards ability data to the listener. Without a listener the data is discarded.
     */
    public void updateDeviceAbility(String deviceId, String jsonTable, int version) {
        if (null != abilityListener) {
            abilityListener.saveDeviceAbility(deviceId, jsonTable, version);
        }
    }

    /**
     * Returns the listener's stored ability value, or -1 when no listener is set.
     */
    public int getLocalDevieAbility(String deviceId, String jsonTable) {
        if (null != abilityListener) {
            return abilityListener.getDeviceAbility(deviceId, jsonTable);
        }
        return -1;
    }

    /**
     * Replaces any previous listener, and null disables all ability forwarding.
     */
    public void setAbilityListener(TDDeviceAbilityListener abilityListener) {
        this.abilityListener = abilityListener;
    }

    /**
     * Batch update for one host, passed through only when a listener is set.
     */
    public void multiAddOrUpdateDeviceAbility(String hostId, String tableJsonString) {
        if (null != abilityListener) {
            abilityListener.multiAddOrUpdateDeviceAbility(hostId, tableJsonString);
        }
    }

    /**
     * Batch channel update, dropped silently when no listener is set.
     */
    public void multiAddOrUpdateChannelsAbility(String tableJsonString) {
        if (null != abilityListener) {
            abilityListener.multiAddOrUpdateChannelsAbility(tableJsonString);
        }
    }
}
