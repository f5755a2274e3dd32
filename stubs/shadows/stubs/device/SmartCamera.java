/*
 * Stand-in for a smart camera waiting for its Wi-Fi (new, or reset), which the New smart add puts on the phone's
 * Wi-Fi network: no camera can be had on the JVM, so this one is a classic P2P camera near a Wi-Fi network whose
 * name and password it is waiting to be told. It hears the phone's smart search (the native
 * buss_sdk_start_search_smart_ipc_by_device_code_ex, which ShadowBusinessJNIAPI hands here), which sends the Wi-Fi
 * name and password the user typed:
 *
 *  - when they are its network's, it joins that network a moment later (JOIN_MS), else it goes on waiting;
 *  - once joined, it answers each search still running (buss_sdk_stop_search_smart_ipc ends one) with its address,
 *    port and code ({"ip","port","qrcode"}), through the search's callback, as the native SDK does, and a moment
 *    after that reaches its cloud, which then holds it (CloudDevices.smartCameraOnline) until it is added;
 *  - on joining, it is on that network's LAN (DeviceBackend.onLan, activated with the factory password), where the
 *    LAN search (NetAdmin) finds it, as the older smart add's next screen does;
 *  - from then on it is reached by its id (its code's first 22 digits) as DeviceBackend's other P2P cameras are.
 */
package stubs.device;

import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Consumer;

import stubs.cloud.CloudDevices;

public final class SmartCamera {

    /** The time a camera takes to join a network once it heard the network's name and password. */
    public static final long JOIN_MS = 3000;
    /** The port of the camera's device service on its network. */
    public static final int PORT = 3000;

    private static final List<SmartCamera> WAITING = new CopyOnWriteArrayList<>();
    /** Search handle to the search's answer, for the searches running. */
    private static final Map<Integer, Consumer<String>> SEARCHES = new ConcurrentHashMap<>();

    /** Its code: 22 digits of its P2P id, then more of its own. */
    public final String code;
    /** The network it is near, and that network's password. */
    public final String wifi;
    private final String wifiPassword;
    /** The address the network's router gives it. */
    public final String address;
    private volatile boolean heard;
    public volatile boolean joined;

    private SmartCamera(String code, String wifi, String wifiPassword, String address) {
        this.code = code;
        this.wifi = wifi;
        this.wifiPassword = wifiPassword;
        this.address = address;
    }

    /** Puts the camera near the Wi-Fi network wifi (whose password is wifiPassword), waiting to be told them. */
    public static SmartCamera waiting(String code, String wifi, String wifiPassword, String address) {
        SmartCamera camera = new SmartCamera(code, wifi, wifiPassword, address);
        WAITING.add(camera);
        return camera;
    }

    public static void reset() {
        WAITING.clear();
        SEARCHES.clear();
    }

    /** A search starts: the waiting cameras hear the Wi-Fi name and password it sends; answer gets each found one. */
    public static void search(int handle, String ssid, String password, Consumer<String> answer) {
        SEARCHES.put(handle, answer);
        for (SmartCamera camera : WAITING) {
            camera.hear(ssid, password);
        }
    }

    /** @return 0, or -1 for a search that is not running */
    public static int stopSearch(int handle) {
        return SEARCHES.remove(handle) != null ? 0 : -1;
    }

    /** Its MAC address, from the last digits of its code. */
    private String mac() {
        String digits = code.substring(code.length() - 10);
        return "02:" + String.join(":", digits.split("(?<=\\G..)"));
    }

    private void hear(String ssid, String password) {
        if (heard || !wifi.equals(ssid) || !wifiPassword.equals(password)) {
            return;
        }
        heard = true;
        Handler main = new Handler(Looper.getMainLooper());
        main.postDelayed(() -> {
            joined = true;
            WAITING.remove(this);
            // on the network now, with the factory password, where a LAN search finds it
            DeviceBackend.onLan(mac(), code.substring(0, 22), address, DeviceBackend.FACTORY_PASSWORD);
            String found;
            try {
                found = new JSONObject().put("ip", address).put("port", PORT).put("qrcode", code).toString();
            } catch (JSONException e) {
                throw new IllegalStateException(e);
            }
            for (Consumer<String> search : SEARCHES.values()) {
                search.accept(found);
            }
            main.postDelayed(() -> CloudDevices.get().smartCameraOnline(code, address, PORT), 1000);
        }, JOIN_MS);
    }
}
