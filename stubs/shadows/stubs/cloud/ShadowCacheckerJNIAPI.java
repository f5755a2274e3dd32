/*
 * Robolectric shadow standing in for the native certificate store behind com.mobile.jni.CacheckerJNIAPI (libcachecker),
 * which gives the program the certificate of an area's P2P-Pro web server (get_cert_info, asked with the server's
 * name), with the app's key and secret there. No native library can be had on the JVM: every name gets the
 * certificate that the cloud stand-in (CloudServer) answers TLS with, which the program's P2P-Pro HTTP client then
 * trusts, and a made-up key and secret (the stand-in checks no signature).
 */
package stubs.cloud;

import com.mobile.basesdk.bean.CertInfo;
import com.mobile.jni.CacheckerJNIAPI;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(CacheckerJNIAPI.class)
public class ShadowCacheckerJNIAPI {

    @Implementation
    protected int get_cert_info(CertInfo certInfo, String serverName) {
        String certificate = CloudServer.certificate();
        if (certInfo == null || certificate == null) {
            return -1;
        }
        certInfo.setCert(certificate);
        certInfo.setAppKey("easylive-app");
        certInfo.setAppSecret("easylive-secret");
        return 0;
    }
}
