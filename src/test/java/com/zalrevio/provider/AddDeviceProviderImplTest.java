/*
 * Adds a camera from the text of a QR code through the add-device provider, which is looked up by
 * its ARouter path. The JSON code is parsed, then added with user "admin" and an empty password.
 * The test waits for either callback and then checks the local host store. Success is judged by
 * the host existing, not by which callback ran.
 */
package com.zalrevio.provider;

import com.alibaba.android.arouter.launcher.ARouter;
import com.dranonix.easylive.Screens;
import com.dranonix.easylive.SignedIn;
import com.mobile.commonlibrary.business.zalreVio.bean.AddDeviceError;
import com.mobile.commonlibrary.business.zalreVio.bean.QRCodeParseResult;
import com.mobile.commonlibrary.business.zalreVio.callback.AddDeviceCallback;
import com.mobile.commonlibrary.business.zalreVio.provider.AddDeviceProvider;
import com.mobile.tddatasdk.sdk.TDDataSDK;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** Adding a camera by the text of its code through the add-device provider, as the React Native add does. */
@RunWith(RobolectricTestRunner.class)
public class AddDeviceProviderImplTest {

    @Before
    public void start() throws Exception {
        SignedIn.start();
    }

    @After
    public void stop() {
        SignedIn.stop();
    }

    @Test
    public void aCodeGivenAsJsonBindsTheCameraOfItsAddress() {
        // ARouter resolves the path to the provider implementation. The cast relies on that class
        // implementing AddDeviceProvider.
        AddDeviceProvider provider = (AddDeviceProvider) ARouter.getInstance().build("/zalrevio/service/provider/AddDeviceProviderImpl").navigation();
        // The code is JSON with the camera's address and a caption. The address becomes the id
        // checked at the end.
        QRCodeParseResult parsed = provider.parseQRCode("{\"address\":\"1234567890123456789012\",\"caption\":\"Porch\"}");
        // Both callbacks write into this holder. null means neither has run yet.
        Object[] result = {null};
        provider.addDeviceNormal(parsed, "admin", "", new AddDeviceCallback() {
            @Override public void onSuccess(Object object) { result[0] = "added"; }
            @Override public void onError(AddDeviceError error) { result[0] = error; }
        });

        // This only waits for some callback within 10 s, because an AddDeviceError also fills the
        // holder. The host lookup below decides the outcome.
        assertTrue(Screens.until(() -> result[0] != null, 10000));
        // the camera of the code's address, as the device list loads it
        TDDataSDK.getInstance().getAllHostsBySortType(0);
        // The host is looked up by the address from the code, so the parsed address became the
        // stored host id.
        assertNotNull(TDDataSDK.getInstance().getHostById("1234567890123456789012"));
    }
}
