/*
 * Robolectric shadow standing in for the native NetAdmin library behind com.mobile.jni.NetAdminJNIAPI
 * (libNetAdmin and libNetAdminJNIAPI), which finds the cameras on the phone's LAN by broadcast and sets
 * them by MAC address. No native library or LAN camera can be had on the JVM, so the cameras are those
 * that stubs.device.DeviceBackend holds (DeviceBackend.onLan), and the library's state is kept here:
 *
 *  - NetAdmin_Startup starts the library and NetAdmin_Closeup stops it; search and commands need it
 *    started (else -1);
 *  - NetAdmin_SetNotify keeps the object told of each camera found (FindServerNotifyFun(NetAdminHost)),
 *    NetAdmin_SetNotifyFunction the object told of command results (MainNotifyCallback(notify, param,
 *    result)); both are the NetAdminController;
 *  - NetAdmin_SeekServers reports every camera on the LAN: address, MAC, mask, gateway, DNS, factory id
 *    (its P2P id), device type, activation state, UDP activation supported;
 *  - NetAdmin_SetDevConfig runs the commands: 0x00 change IP (admin account and password checked),
 *    0x0B activate (a new camera, with the factory password, takes the new password), 0x0A keep the
 *    contact for password resets. It returns 1 when a camera with that MAC took the command, 0 when none
 *    did or it refused; the camera's answer (result 0 or -1) goes to the notify object as the library
 *    does, by filling the ChangeIPResult or the controller's ActiveModifyPwd. NetAdmin_ChangeIP sets the
 *    address without an account.
 * Answers are delivered on the main looper, after the call that caused them returns.
 */
package stubs.device;

import android.os.Handler;
import android.os.Looper;

import com.mobile.jni.NetAdminJNIAPI;
import com.mobile.wiget.bean.NetAdminHost;
import com.mobile.wiget.callback.ChangeIPResult;
import com.mobile.wiget.callback.SetActivePwd;
import com.mobile.wiget.callback.SetChangeIP;
import com.mobile.wiget.callback.SetReserveInfo;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.Resetter;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

@Implements(NetAdminJNIAPI.class)
public class ShadowNetAdminJNIAPI {

    private static final int CMD_CHANGEIP = 0x00;
    private static final int CMD_SETRESERVEINFO = 0x0A;
    private static final int CMD_ACTIVEMODIFYPWD = 0x0B;
    /** Notify codes of NetAdminController.MainNotifyCallback. */
    private static final int NOTIFY_IP_CHANGE = 0;
    private static final int NOTIFY_ACTIVEMODIFYPWD = 6;

    private static volatile boolean started;
    private static volatile Object findNotify;
    private static volatile Object mainNotify;

    @Resetter
    public static void reset() {
        started = false;
        findNotify = null;
        mainNotify = null;
    }

    @Implementation
    protected int NetAdmin_Startup() {
        started = true;
        return 0;
    }

    @Implementation
    protected int NetAdmin_Startup_Set_SearchMode(int opcode) {
        started = true;
        return 0;
    }

    @Implementation
    protected int NetAdmin_Closeup() {
        started = false;
        return 0;
    }

    @Implementation
    protected int NetAdmin_SetNotify(Object obj) {
        findNotify = obj;
        return 0;
    }

    @Implementation
    protected int NetAdmin_SetNotifyFunction(Object obj) {
        mainNotify = obj;
        return 0;
    }

    @Implementation
    protected int NetAdmin_SeekServers() {
        if (!started) {
            return -1;
        }
        for (DeviceBackend.LanDevice device : DeviceBackend.lanDevices()) {
            NetAdminHost host = new NetAdminHost();
            host.setIp(device.ip);
            host.setMac(device.mac);
            host.setMask(device.mask);
            host.setGateway(device.gateway);
            host.setDns(device.dns);
            host.setChanNum(1);
            host.setServerPort(3000);
            host.setHttpPort(80);
            host.setDeviceType(device.deviceType);
            host.setFactoryID(device.productId);
            host.setActivation(device.activated ? 1 : 0);
            host.setIsSupportUdpActive(1);
            host.setDevModel("IPC");
            notify(findNotify, null, "FindServerNotifyFun", new Class<?>[]{NetAdminHost.class}, host);
        }
        return 0;
    }

    @Implementation
    protected int NetAdmin_ChangeIP(String netCardName, String mac, String newIp, String newMask, String newGateway) {
        DeviceBackend.LanDevice device = DeviceBackend.lanDevice(mac);
        if (!started || device == null) {
            return started ? 0 : -1;
        }
        setAddress(device, newIp, newMask, newGateway, device.dns);
        return 1;
    }

    @Implementation
    protected int NetAdmin_SetDevConfig(int cmd, Object config) {
        if (!started || config == null) {
            return -1;
        }
        switch (cmd) {
            case CMD_CHANGEIP: {
                SetChangeIP change = (SetChangeIP) config;
                DeviceBackend.LanDevice device = DeviceBackend.lanDevice(change.getMac());
                if (device == null) {
                    return 0;
                }
                boolean ok = DeviceBackend.lanLogin(device, change.getUsr(), change.getPassword());
                if (ok) {
                    setAddress(device, change.getNewIP(), change.getMask(), change.getGateway(), change.getDns());
                }
                ChangeIPResult result = new ChangeIPResult();
                set(result, "mac", device.mac);
                set(result, "ip", device.ip);
                set(result, "result", ok ? 0 : -1);
                notify(mainNotify, null, "MainNotifyCallback", new Class<?>[]{int.class, int.class, Object.class}, NOTIFY_IP_CHANGE, 0, result);
                return ok ? 1 : 0;
            }
            case CMD_ACTIVEMODIFYPWD: {
                SetActivePwd active = (SetActivePwd) config;
                DeviceBackend.LanDevice device = DeviceBackend.lanDevice(active.getMac());
                if (device == null) {
                    return 0;
                }
                boolean ok = !device.activated && DeviceBackend.lanLogin(device, active.getUserName(), active.getOldPass());
                if (ok) {
                    device.activated = true;
                    device.password = active.getNewPass();
                }
                // the library writes each answer into the controller's ActiveModifyPwd just before telling it
                final Object target = mainNotify;
                final int result = ok ? 0 : -1;
                notify(target, () -> {
                    Object answer = get(target, "activeModifyPwd");
                    set(answer, "mac", device.mac);
                    set(answer, "result", result);
                }, "MainNotifyCallback", new Class<?>[]{int.class, int.class, Object.class}, NOTIFY_ACTIVEMODIFYPWD, 0, null);
                return ok ? 1 : 0;
            }
            case CMD_SETRESERVEINFO: {
                SetReserveInfo reserve = (SetReserveInfo) config;
                DeviceBackend.LanDevice device = DeviceBackend.lanDevice(reserve.getMac());
                if (device == null || !device.activated) {
                    return 0;
                }
                device.reserveInfo = reserve.getReserveInfo();
                device.reserveType = reserve.getReserveType();
                return 1;
            }
            default:
                return -1;
        }
    }

    private static void setAddress(DeviceBackend.LanDevice device, String ip, String mask, String gateway, String dns) {
        device.ip = ip;
        device.mask = mask;
        device.gateway = gateway;
        device.dns = dns;
    }

    /**
     * Calls the notify object's (package-private) method on the main looper, as the library's thread would reach it,
     * after filling what the library fills in the object (fill may be null).
     */
    private static void notify(final Object target, final Runnable fill, final String name, final Class<?>[] types, final Object... args) {
        if (target == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (fill != null) {
                    fill.run();
                }
                try {
                    Method m = target.getClass().getDeclaredMethod(name, types);
                    m.setAccessible(true);
                    m.invoke(target, args);
                } catch (ReflectiveOperationException e) {
                    throw new IllegalStateException(name + " failed", e);
                }
            }
        });
    }

    private static Object get(Object target, String field) {
        try {
            Field f = target.getClass().getDeclaredField(field);
            f.setAccessible(true);
            return f.get(target);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void set(Object target, String field, Object value) {
        try {
            Field f = target.getClass().getDeclaredField(field);
            f.setAccessible(true);
            f.set(target, value);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
