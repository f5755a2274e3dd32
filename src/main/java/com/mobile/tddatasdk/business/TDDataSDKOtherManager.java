/*
 * Answers whether the network is reachable, first asking TDAPIClientBase for the local online
 * state and only then probing a server over an SSL connection through OkHttpTool. The probe goes
 * to the given URL, or to a built-in default when that URL is empty. The listener form runs the
 * probe on a ThreadUtils IO task, while the boolean form probes on the calling thread. Instances
 * come from a lazily created singleton.
 */
package com.mobile.tddatasdk.business;

import android.text.TextUtils;

import com.blankj.utilcode.util.ThreadUtils;
import com.mobile.basesdk.callback.TDAPIClientBase;
import com.mobile.basesdk.callback.TDDataSDKLisenter;
import com.mobile.network.OkHttpTool;

public class TDDataSDKOtherManager {

    /**
     * The field is volatile so that the double-checked locking in getInstance never hands another
     * thread a reference to a partly built instance.
     */
    private static volatile TDDataSDKOtherManager instance;

    protected String webServerUrl;
    private String DEFAULT_URL = "http://p2p.service.example:7000";

    private TDDataSDKOtherManager() { }

    public static TDDataSDKOtherManager getInstance() {
        if (instance == null) {
            synchronized (TDDataSDKOtherManager.class) {
                if (instance == null) {
                    instance = new TDDataSDKOtherManager();
                }
            }
        }
        return instance;
    }

    public void setWebServerUrl(String webServerUrl) {
        this.webServerUrl = webServerUrl;
    }

    /**
     * This only delegates, so it is asynchronous only when the probe is needed; when the local
     * check says online, the listener is called at once on the caller's thread.
     */
    public void isNetWorkOnLineAsync(final String connectUrl, final TDDataSDKLisenter.NetWorkAvailableListener listener) {
        isNetWorkOnLine(connectUrl, listener);
    }

    /**
     * When the local state is online the listener gets true right away; otherwise the server probe
     * decides, and its result arrives later from the IO task.
     */
    public void isNetWorkOnLine(final String connectUrl, final TDDataSDKLisenter.NetWorkAvailableListener listener) {
        final boolean isNetWorkOnLine = TDAPIClientBase.getInstance().isNetWorkOnLine();
        if (!isNetWorkOnLine) {
            // 本地判断不在线时，在 IO 线程中尝试连接服务器确认
            ThreadUtils.executeByIo(new ThreadUtils.SimpleTask<Boolean>() {
                @Override
                public Boolean doInBackground() throws Throwable {
                    return isNetOnLine(connectUrl);
                }

                // The listener is only notified from onSuccess, so if the background probe throws,
                // it is never called.
                @Override
                public void onSuccess(Boolean result) {
                    if (listener != null) {
                        listener.isAvailable(result);
                    }
                }
            });
        } else {
            if (listener != null) {
                listener.isAvailable(isNetWorkOnLine);
            }
        }
    }

    /**
     * A null or empty url falls back to DEFAULT_URL, so a call with "" probes the default server
     * rather than failing.
     */
    private boolean isNetOnLine(String url) {
        String webServerurl = DEFAULT_URL;
        if (!TextUtils.isEmpty(url)) {
            webServerurl = url;
        }
        return OkHttpTool.getInstance().tryConnectWithSSL(webServerurl);
    }

    /**
     * Returns true as soon as the local state is online; otherwise it blocks the caller for the
     * whole connection attempt and returns its outcome.
     */
    public boolean isNetWorkOnLine(String url) {
        boolean isNetWorkOnLine = TDAPIClientBase.getInstance().isNetWorkOnLine();
        if (!isNetWorkOnLine) {
            isNetWorkOnLine = isNetOnLine(url);
        }
        return isNetWorkOnLine;
    }
}
