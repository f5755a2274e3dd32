/*
 * Lazily created singleton that owns one OkHttpClient, taken from OkHttpTool when the instance is
 * built and shared by every WSRequest it creates. createRequest signs the target URL with the app
 * key and secret from TDP2PProServerManager's cert info plus the app token, then opens a WSRequest
 * with those headers. The signature is a lowercase SHA-256 hex over fields in a fixed order, so
 * the server must rebuild the same string; reordering fields or separators changes the result.
 */
package com.mobile.tdp2pprosdk.ws;

import com.blankj.utilcode.util.ConvertUtils;
import com.blankj.utilcode.util.EncryptUtils;
import com.mobile.basesdk.bean.CertInfo;
import com.mobile.network.OkHttpTool;
import com.mobile.tdp2pprosdk.P2PProUtil;
import com.mobile.tdp2pprosdk.TDP2PProServerManager;
import com.dranonix.bclloglibrary.core.BCLLog;

import java.nio.charset.StandardCharsets;

import okhttp3.Headers;
import okhttp3.OkHttpClient;

public class WSRequestManager {
    /**
     * volatile lets the double-checked locking in getInstance publish a fully constructed instance
     * to other threads.
     */
    private static volatile WSRequestManager instance;
    private OkHttpClient client;

    public static WSRequestManager getInstance() {
        if (instance == null) {
            synchronized (WSRequestManager.class) {
                if (instance == null) {
                    instance = new WSRequestManager();
                }
            }
        }
        return instance;
    }

    private WSRequestManager() {
        initOkHttpClient();
    }

    private void initOkHttpClient() {
        client = OkHttpTool.getInstance().getProOkHttpClient();
    }

    public WSRequest createRequest(String serverUrl, WSWebSocketListener wsWebSocketListener) {
        // Null when cert info or the URL is missing or the URL contains no "rest"; it is passed on
        // to WSRequest as is.
        Headers headers = getRequestHeader(serverUrl);
        return new WSRequest(client, serverUrl, wsWebSocketListener, headers);
    }

    private Headers getRequestHeader(String url) {
        CertInfo certInfo = TDP2PProServerManager.getInstance().getCertInfo();
        if (certInfo == null) {
            BCLLog.e("getRequestHeader:certInfo == null");
            return null;
        }
        if (url == null) {
            BCLLog.e("getRequestHeader:url == null");
            return null;
        }
        // Only the part between the first and second "rest" is signed, query included:
        // ".../relayweb/rest/p2p/broker/req?sn=A&clientid=B" gives
        // "/p2p/broker/req?sn=A&clientid=B".
        String[] substringUrl = url.split("rest");
        if (substringUrl.length < 2) {
            return null;
        }
        url = substringUrl[1];
        Headers.Builder headerBuilder = new Headers.Builder();
        String appToken = P2PProUtil.getAppToken();
        String appKey = "";
        String appSecret = "";
        if (certInfo != null) {
            appKey = certInfo.getAppKey();
        }
        if (certInfo != null) {
            appSecret = certInfo.getAppSecret();
        }
        String timestamp = "" + System.currentTimeMillis();
        // Math.random() lies in [0,1), so (r*9+1)*100000 lies in [100000, 1000000) and truncates
        // to a six-digit nonce; r=0.5 gives 550000.
        String nonce = "" + (int) ((Math.random() * 9 + 1) * 100000);
        headerBuilder.add("API-AppKey", appKey);
        headerBuilder.add("API-Timestamp", timestamp);
        headerBuilder.add("API-Nonce", nonce);
        headerBuilder.add("API-Token", appToken);
        // 签名：SHA256(Content=MD5(路径)&AppSecret&Timestamp&Nonce&AppKey&Token)
        String signSrc = String.format("Content=%s&AppSecret=%s&Timestamp=%s&Nonce=%s&AppKey=%s",
                ConvertUtils.bytes2HexString(
                        EncryptUtils.encryptMD5( url.getBytes(StandardCharsets.UTF_8)),false),
                appSecret, timestamp, nonce, appKey);
        signSrc += String.format("&Token=%s", appToken);
        // The token is appended last, after the MD5 of the path, which is rendered as lowercase
        // hex.
        String sign = EncryptUtils.encryptSHA256ToString(signSrc.getBytes(StandardCharsets.UTF_8)).toLowerCase();
        headerBuilder.add("API-Sign", sign);
        return headerBuilder.build();
    }

}
