/*
 * Adds a device from a scanned QR code by handing it to an AddDeviceProvider looked up through
 * ARouter. The code is parsed synchronously, rejected results map to error 2002, and accepted ones
 * go to the provider's add call, whose outcome is relayed to the caller's RNApiCallback.
 */
package com.mobile.rnapimodule.manager;

import com.alibaba.android.arouter.launcher.ARouter;
import com.mobile.commonlibrary.business.zalreVio.bean.AddDeviceError;
import com.mobile.commonlibrary.business.zalreVio.bean.QRCodeParseResult;
import com.mobile.commonlibrary.business.zalreVio.callback.AddDeviceCallback;
import com.mobile.commonlibrary.business.zalreVio.provider.AddDeviceProvider;
import com.mobile.rnapimodule.api.RNApiCallback;
import com.mobile.rnapimodule.api.RNApiError;
import com.dranonix.bclloglibrary.core.BCLLog;

public class RNAddDeviceManager {

    /**
     * Resolved by path when the object is built; it may be null, hence the second lookup in
     * addDeviceByQRCode.
     */
    AddDeviceProvider adProvider;

    {
        adProvider = (AddDeviceProvider) ARouter.getInstance().build("/zalrevio/service/provider/AddDeviceProviderImpl").navigation();
    }

    public void addDeviceByQRCode(String qrcode, final String alias, final String pwd, final RNApiCallback callback) {
        if (callback == null) {
            BCLLog.e("callback == null");
            return;
        }
        // Without a provider, the lookup is tried again; if it still fails, the QR code cannot be
        // parsed and 2002 is reported.
        if (adProvider == null) {
            adProvider = (AddDeviceProvider) ARouter.getInstance().build("/zalrevio/service/provider/AddDeviceProviderImpl").navigation();
        }
        if (adProvider == null) {
            BCLLog.e("adProvider == null");
            callback.onError(new RNApiError(2002));
            return;
        }
        // A null parse result and a result code of 2002 are both reported as RNApiError 2002
        // before any add is attempted.
        QRCodeParseResult parseResult = adProvider.parseQRCode(qrcode);
        if (parseResult == null) {
            callback.onError(new RNApiError(2002));
            return;
        }
        if (parseResult.getResultCode() == 2002) {
            callback.onError(new RNApiError(2002));
            return;
        }
        // The alias and password travel with the parsed result; the outcome may arrive later, and
        // a provider AddDeviceError is wrapped into an RNApiError rather than passed on as is.
        adProvider.addDeviceNormal(parseResult, alias, pwd, new AddDeviceCallback() {
            @Override
            public void onSuccess(Object o) {
                if (callback == null) {
                    BCLLog.e("callback == null");
                    return;
                }
                callback.onSuccess(o);
            }

            @Override
            public void onError(AddDeviceError error) {
                if (callback == null) {
                    BCLLog.e("callback == null");
                    return;
                }
                callback.onError(new RNApiError(error));
            }
        });
    }
}
