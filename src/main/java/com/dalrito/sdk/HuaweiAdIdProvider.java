/*
 * Obtains an advertising identifier and reports it through an IdCallback. On API 24 and above it
 * first reads a stored id and a track-limit flag from Settings.Global, and falls back to
 * AdvertisingIdClient when the stored id is empty or all zeros. If that reading throws, or on
 * older versions, it binds to a service through ServiceBinder and asks the bound interface for the
 * id. isSupported probes for installed packages and records the one it finds in mServicePkg, which
 * fetchId uses as the intent's target package.
 */
package com.dalrito.sdk;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;
import android.provider.Settings;
import android.text.TextUtils;

public class HuaweiAdIdProvider implements IdProvider {
    public final Context mContext;
    /**
     * Written only by isSupported; once it is non-empty, fetchId skips the probe and binds
     * straight to this package.
     */
    public String mServicePkg;

    public HuaweiAdIdProvider(Context mContext) {
        this.mContext = mContext;
    }

    @Override
    public void fetchId(IdCallback callback) {
        // With a null context or callback nothing happens and no callback fires.
        if (mContext != null && callback != null) {
            if (Build.VERSION.SDK_INT >= 24) {
                try {
                    String oaid = Settings.Global.getString(mContext.getContentResolver(), "pps_oaid");
                    // parseBoolean yields false for null or any text other than "true" in any
                    // case, so a missing setting counts as not limited.
                    boolean isLimited = Boolean.parseBoolean(
                            Settings.Global.getString(mContext.getContentResolver(), "pps_track_limit"));
                    if (!isLimited) {
                        if (!TextUtils.isEmpty(oaid) && !oaid.equals("00000000-0000-0000-0000-000000000000")) {
                            callback.onSuccess(oaid);
                        } else {
                            AdvertisingIdClient.AdInfo adInfo = AdvertisingIdClient.getAdvertisingIdInfo(mContext);
                            oaid = adInfo != null ? adInfo.id : "00000000-0000-0000-0000-000000000000";
                            callback.onSuccess(oaid);
                        }
                    } else {
                        callback.onSuccess("00000000-0000-0000-0000-000000000000");
                    }
                    // Leaves after exactly one onSuccess. Only an exception in the settings path,
                    // or API below 24, reaches the binding path.
                    return;
                } catch (Exception ignored) {
                }
            }

            // Short-circuit: a package found earlier skips isSupported. Otherwise isSupported
            // fills mServicePkg before setPackage reads it.
            if (!TextUtils.isEmpty(mServicePkg) || isSupported()) {
                // 华为HMS SDK获取advertising id
                Intent intent = new Intent("com.uodis.opendevice.OPENIDS_SERVICE");
                intent.setPackage(mServicePkg);
                ServiceBinder.bind(mContext, intent, callback, new ServiceBinder.IdFetcher() {
                    @Override
                    public String fetchId(IBinder binder) throws RemoteException {
                        OpenIdService idService;
                        if (binder == null) {
                            idService = null;
                        } else {
                            IInterface localInterface = binder.queryLocalInterface(
                                    "com.uodis.opendevice.aidl.OpenDeviceIdentifierService");
                            if (localInterface instanceof OpenIdService) {
                                idService = (OpenIdService) localInterface;
                            } else {
                                // queryLocalInterface returns the object only when the service
                                // lives in this process; otherwise calls go through a proxy over
                                // the binder.
                                idService = new OpenIdService.Stub.Proxy(binder);
                            }
                        }
                        // A user-set limit throws instead of returning an id.
                        if (idService.isTrackLimited()) {
                            //用户在设置中限制广告追踪
                            throw new IdException("User has disabled advertising identifier");
                        }
                        return idService.getId();
                    }
                });
            } else {
                callback.onFailure(new IdException("Huawei Advertising ID not available"));
            }
        }
    }

    @Override
    public boolean isSupported() {
        if (mContext == null) {
            return false;
        }
        try {
            PackageManager packageManager = mContext.getPackageManager();
            if (packageManager.getPackageInfo("com.huawei.hwid", 0) != null) {
                mServicePkg = "com.huawei.hwid";
                return true;

            } else if (packageManager.getPackageInfo("com.huawei.hwid.tv", 0) != null) {
                mServicePkg = "com.huawei.hwid.tv";
                return true;

            } else {
                mServicePkg = "com.huawei.hms";
                if (packageManager.getPackageInfo("com.huawei.hms", 0) != null) {
                    return true;
                }
            }
        } catch (Exception ignored) {
        }
        return false;
    }
}
