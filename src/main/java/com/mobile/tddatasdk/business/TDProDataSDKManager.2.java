package com.mobile.tddatasdk.business;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.GsonUtils;
import com.mobile.basesdk.bean.TagSwitchBean;
import com.mobile.basesdk.businness.sandbox.TDLocalSandboxManage;
import com.mobile.basesdk.callback.TDAPIClientBase;
import com.mobile.basesdk.callback.TDDataSDKLisenter;
import com.mobile.basesdk.callback.TDLogoutCallback;
import com.mobile.basesdk.config.TDConstants;
import com.mobile.easysdk.sdk.TDEasySDK;
import com.mobile.network.OkHttpTool;
import com.mobile.network.otherInterface.StringCallback;
import com.mobile.tddatasdk.bean.ProLogin;
import com.dranonix.bclloglibrary.core.BCLLog;

import io.reactivex.Emitter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class TDProDataSDKManager extends TDDataSDKBaseManager {
    /**
     * Device UUID stored with every app token saved after login or refresh.
     */
    protected String phoneUUID;

    // ------------- P2P -------------
    private void p2pProUserLogin(ProLogin login, String password, Emitter<String> emitter, boolean returnProErrorCode) {
        BCLLog.i("login", "p2pProUserLogin start");
        if (TextUtils.isEmpty(this.webServerUrl)) {
            BCLLog.i("login", "p2pProUserLogin start webServerUrl is null");
            // This empty string is not JSON, unlike the failure replies below, so subscribers must
            // handle both shapes.
            emitter.onNext("");
            emitter.onComplete();
            return;
        }
        // The same json string feeds getRequestHeader and the body, so any change to the payload
        // must be made before both.
        final String json = GsonUtils.toJson(login).trim();
        String url = this.webServerUrl + "/p2ppro/rest/user/login";
        BCLLog.i("login", "p2pProUserLogin->doProPostJson start");
        OkHttpTool.getInstance().doProPostJson(url, getRequestHeader(json, false), json, new StringCallback() {
            @Override
            public void onBeforeRequest(Request request) {
            }

            @Override
            public void onFailure(Call call, IOException iOException) {
                StringBuilder sb = new StringBuilder();
                sb.append("p2pProUserLogin onFailure : ");
                sb.append(iOException == null ? "" : iOException.getMessage());
                BCLLog.e(sb.toString());
                BCLLog.printActionLog("[p2pProUserLogin]-onFailure : " + (iOException == null ? "" : iOException.getMessage()));
                StringBuilder sb2 = new StringBuilder();
                sb2.append("p2pProUserLogin->doProPostJson failed result : ");
                sb2.append(iOException == null ? "" : iOException.getMessage());
                BCLLog.i("login", sb2.toString());
                JSONObject jSONObject = new JSONObject();
                try {
                    jSONObject.put("ret", -1000);
                    jSONObject.put("content", "");
                } catch (JSONException e) {
                    BCLLog.i("login", "p2pProUserLogin->doProPostJson failed result : e1=" + e.getMessage());
                    e.printStackTrace();
                }
                emitter.onNext(jSONObject.toString());
                emitter.onComplete();
            }

            @Override
            public void onError(Response response, int code) {
                BCLLog.e("p2pProUserLogin onError : " + code);
                BCLLog.printActionLog("[p2pProUserLogin]-onError : " + code);
                BCLLog.i("[p2pProUserLogin]-onError : " + code);
                JSONObject jSONObject = new JSONObject();
                try {
                    jSONObject.put("ret", -1000);
                    jSONObject.put("content", "");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                emitter.onNext(jSONObject.toString());
                emitter.onComplete();
            }

            @Override
            public void onSuccess(Response response, String result) throws JSONException {
                if (!TextUtils.isEmpty(result)) {
                    com.alibaba.fastjson.JSONObject parseObject = com.alibaba.fastjson.JSONObject.parseObject(result);
                    if (parseObject != null) {
                        int intValue = parseObject.getIntValue("ret");
                        BCLLog.e("p2pProUserLogin ret = " + intValue);
                        BCLLog.printActionLog("[p2pProUserLogin]-ret = " + intValue);
                        BCLLog.i("login", "p2pProUserLogin->doProPostJson success result=" + intValue);
                        if (intValue == 0) {
                            // Login state, the raw reply and the password are stored before the
                            // content check. A success reply without content therefore still marks
                            // the user logged in but leaves the previous token and expiry in
                            // place.
                            TDLocalDataManager.setLogin(true);
                            TDDataBusinessController.getInstance().setLoginInfo(result, password);
                            com.alibaba.fastjson.JSONObject jSONObject = parseObject.getJSONObject("content");
                            if (jSONObject != null) {
                                String sId = jSONObject.getString("SId");
                                String token = jSONObject.getString("token");
                                long expirationTime = jSONObject.getLong("expirationTime");
                                String deviceCaption = TDProDataSDKManager.getDeviceCaption();
                                String systemModel = TDProDataSDKManager.getSystemModel();
                                // The token is stored against this.phoneUUID, not the UUID inside
                                // the login request. The refresh path stores the token the same
                                // way, so keep the two in step.
                                TDLocalDataManager.setAppToken(token, TDProDataSDKManager.this.phoneUUID, deviceCaption, "0", systemModel);
                                // The expiry checks multiply this by 1000 and add it to the stored
                                // token create time, so it must be in seconds.
                                TDLocalDataManager.setTokenExpireTime(expirationTime);
                                // The user is bound only here on login; a token refresh does not
                                // rebind.
                                TDEasySDK.getInstance().bindUser(sId);
                            }
                        } else if (returnProErrorCode) {
                            JSONObject jSONObject2 = new JSONObject();
                            try {
                                jSONObject2.put("ret", -1000);
                                jSONObject2.put("content", "");
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            // Replacing result here is what makes returnProErrorCode collapse
                            // every server error code to -1000.
                            result = jSONObject2.toString();
                        }
                    }
                } else {
                    result = "";
                }
                emitter.onNext(result);
                emitter.onComplete();
            }
        });
    }

    @Override
    public void getP2PShareExtensionSupportProduct(final TDDataSDKLisenter.listener listener) {
        String url = this.webServerUrl + "/cse/rest/streaming/commodity/getActiveProductTypeList";
        // An empty map serializes to {}, so this request carries no parameters.
        String json = GsonUtils.toJson(new HashMap()).trim();
        OkHttpTool.getInstance().doProPostJson(url, getRequestHeader(json, false), json, new StringCallback() {
            @Override
            public void onBeforeRequest(Request request) {
            }

            @Override
            public void onFailure(Call call, IOException iOException) {
                TDDataSDKLisenter.listener listener1 = listener;
                if (listener1 != null) {
                    // Network and HTTP failures both map to TD_DEFAULT_ERROR and the HTTP code is
                    // dropped. A null listener turns the call into fire-and-forget.
                    listener1.onFailed(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
                }
            }

            @Override
            public void onError(Response response, int code) {
                TDDataSDKLisenter.listener listener1 = listener;
                if (listener1 != null) {
                    listener1.onFailed(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
                }
            }

            @Override
            public void onSuccess(Response response, String result) throws JSONException {
                TDDataSDKLisenter.listener listener1 = listener;
                if (listener1 != null) {
                    // The body is passed on as is and the server's ret is not checked, so
                    // server-side errors also arrive through onSuccess.
                    listener1.onSuccess(result);
                }
            }
        });
    }

    @Override
    public void getP2PCloudSupportProduct(List<Integer> list, final TDDataSDKLisenter.listener listener) {
        String url = this.webServerUrl + "/cse/rest/commodity/getActiveProductTypeList";
        HashMap hashMap = new HashMap();
        // list must be non-null. It is sent as a JSON array under requestSubType, and an empty
        // list sends an empty array.
        hashMap.put("requestSubType", list.toArray());
        String json = GsonUtils.toJson(hashMap).trim();
        OkHttpTool.getInstance().doProPostJson(url, getRequestHeader(json, false), json, new StringCallback() {
            @Override
            public void onBeforeRequest(Request request) {
            }

            @Override
            public void onFailure(Call call, IOException iOException) {
                TDDataSDKLisenter.listener listener1 = listener;
                if (listener1 != null) {
                    listener1.onFailed(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
                }
            }

            @Override
            public void onError(Response response, int code) {
                TDDataSDKLisenter.listener listener1 = listener;
                if (listener1 != null) {
                    listener1.onFailed(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
                }
            }

            @Override
            public void onSuccess(Response response, String result) throws JSONException {
                TDDataSDKLisenter.listener listener1 = listener;
                if (listener1 != null) {
                    listener1.onSuccess(result);
                }
            }
        });
    }

    @Override
    public void getP2PProRecordSwitch(int switchType, List<HashMap<String, Object>> list, final TDDataSDKLisenter.listener listener) {
        String url = this.webServerUrl + "/cse/rest/record/getRecordSwitch";
        // switchType 1 selects the AI switch endpoint; every other value uses the record switch
        // endpoint.
        if (switchType == 1) {
            url = this.webServerUrl + "/cse/rest/aialarm/getAISwitch";
        }
        HashMap hashMap = new HashMap();
        hashMap.put("queryList", list);
        String json = GsonUtils.toJson(hashMap).trim();
        // The switch and token refresh calls pass true to getRequestHeader; the login, captcha and
        // product list calls pass false.
        OkHttpTool.getInstance().doProPostJson(url, getRequestHeader(json, true), json, new StringCallback() {
            @Override
            public void onBeforeRequest(Request request) {
            }

            @Override
            public void onFailure(Call call, IOException iOException) {
                TDDataSDKLisenter.listener listener1 = listener;
                if (listener1 != null) {
                    listener1.onFailed(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
                }
            }

            @Override
            public void onError(Response response, int code) {
                TDDataSDKLisenter.listener listener1 = listener;
                if (listener1 != null) {
                    listener1.onFailed(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
                }
            }

            @Override
            public void onSuccess(Response response, String result) throws JSONException {
                TDDataSDKLisenter.listener listener1 = listener;
                if (listener1 != null) {
                    listener1.onSuccess(result);
                }
            }
        });
    }

    @Override
    public void setP2PProRecordSwitch(String hostId, int channelNo, int switchValue, int switchType, final TDDataSDKLisenter.listener listener) {
        String url = this.webServerUrl + "/cse/rest/record/setRecordSwitch";
        if (switchType == 1) {
            url = this.webServerUrl + "/cse/rest/aialarm/setAISwitch";
        }
        ArrayList<TagSwitchBean> arrayList = new ArrayList();
        arrayList.add(new TagSwitchBean(switchValue, 0));
        HashMap hashMap = new HashMap();
        hashMap.put("hostId", hostId);
        hashMap.put("channelNo", channelNo);
        // The AI endpoint takes the value wrapped in a tagSwitch list, while the record endpoint
        // takes a bare switchValue. The list is built either way but only sent for type 1.
        if (switchType == 1) {
            hashMap.put("tagSwitch", arrayList);
        } else {
            hashMap.put("switchValue", switchValue);
        }
        String json = GsonUtils.toJson(hashMap).trim();
        OkHttpTool.getInstance().doProPostJson(url, getRequestHeader(json, true), json, new StringCallback() {
            @Override
            public void onBeforeRequest(Request request) {
            }

            @Override
            public void onFailure(Call call, IOException iOException) {
                TDDataSDKLisenter.listener listener1 = listener;
                if (listener1 != null) {
                    listener1.onFailed(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
                }
            }

            @Override
            public void onError(Response response, int code) {
                TDDataSDKLisenter.listener listener1 = listener;
                if (listener1 != null) {
                    listener1.onFailed(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
                }
            }

            @Override
            public void onSuccess(Response response, String result) throws JSONException {
                TDDataSDKLisenter.listener listener1 = listener;
                if (listener1 != null) {
                    listener1.onSuccess(result);
                }
            }
        });
    }

    /**
     * Emits one value and then completes. A token more than two days from expiry is not refreshed
     * and yields {"ret":0,"content":""}. Otherwise a refresh is tried first, and only a failed
     * refresh can lead to a new password login.
     */
    private void refreshProTokenLogin(final ProLogin proLogin, final String password, final Emitter<String> emitter) {
        BCLLog.i("login", "refreshProTokenLogin start");
        if (isIotTokenNearExpire()) {
            BCLLog.e("refreshProTokenLogin Login in parameter by refreshing token ");
            BCLLog.printActionLog("[refreshProTokenLogin]-Login in parameter by refreshing token  u:" + proLogin.getPhoneName());
            StringBuilder sb = new StringBuilder();
            sb.append("refreshProTokenLogin->asyncRefreshAppToken start params:u=");
            sb.append(proLogin.getPhoneName());
            BCLLog.i("login", sb.toString());
            asyncRefreshAppToken(proLogin.getPhoneUUID(), new TDAPIClientBase.AsyncRefreshIoTCredentialCallback() {
                @Override
                public void onRefreshIoTCredentialSuccess() {
                    BCLLog.printActionLog("[refreshProTokenLogin] refresh success");
                    BCLLog.i("login", "refreshProTokenLogin->asyncRefreshAppToken success");

                    JSONObject jSONObject = new JSONObject();
                    try {
                        jSONObject.put("ret", 0);
                        jSONObject.put("content", "");
                        emitter.onNext(jSONObject.toString());
                        emitter.onComplete();
                    } catch (JSONException e) {
                        BCLLog.i("login", "refreshProTokenLogin->asyncRefreshAppToken json failed result:" + e.getMessage());
                        e.printStackTrace();
                    }
                }

                @Override
                public void onRefreshIoTCredentialFailed(int code) {
                    BCLLog.printActionLog("[refreshProTokenLogin]-Failed to refresh token");
                    StringBuilder sb = new StringBuilder();
                    sb.append("refreshProTokenLogin->asyncRefreshAppToken failed result=");
                    sb.append(code);
                    BCLLog.i("login", sb.toString());
                    // Every local failure in asyncRefreshAppToken reports -1: a missing server
                    // URL, a network or HTTP failure, an empty or null-parsed reply, or a reply
                    // without content. A server ret of -1 looks the same here. If the stored token
                    // has not actually expired, such a failure is reported as ret 0 and the
                    // current session is kept. Any other code, or an expired token, falls through
                    // to logout and a fresh password login.
                    if (code == -1 && !isTokenExpired()) {
                        JSONObject jSONObject = new JSONObject();
                        try {
                            jSONObject.put("ret", 0);
                            jSONObject.put("content", "");
                            emitter.onNext(jSONObject.toString());
                            emitter.onComplete();
                            return;
                        } catch (JSONException e) {
                            e.printStackTrace();
                            return;
                        }
                    }
                    BCLLog.i("login", "refreshProTokenLogin->logOutProTdUser start params:uuid=" + proLogin.getPhoneUUID());
                    // Logout success and logout failure both go on to a fresh login, so the login
                    // is retried whatever the logout outcome. returnProErrorCode is true, so a
                    // server rejection reaches the emitter as ret -1000 rather than as the raw
                    // reply.
                    logOutProTdUser(proLogin.getPhoneUUID(), new TDLogoutCallback() {
                        @Override
                        public void onLogoutSuccess() {
                            BCLLog.e("logOutTdUser onLogoutSuccess");
                            BCLLog.printActionLog("[logOutTdUser]-logOutTdUser onLogoutSuccess");
                            BCLLog.i("login", "refreshProTokenLogin->logOutProTdUser success");
                            p2pProUserLogin(proLogin, password, emitter, true);
                        }

                        @Override
                        public void onLogoutFailed(int errorCode, String message) {
                            BCLLog.e("logOutTdUser onLogoutFailed" + errorCode + " ,s:" + message);
                            BCLLog.printActionLog("[logOutTdUser]-logOutTdUser onLogoutFailed" + errorCode + " ,s:" + message);
                            BCLLog.i("login", "refreshProTokenLogin->logOutProTdUser failed result:var1=" + errorCode + " ,s:" + message);
                            p2pProUserLogin(proLogin, password, emitter, true);
                        }
                    });
                }
            });
            return;
        }
        // A token far from expiry makes no request at all.
        BCLLog.e("refreshProTokenLogin token No expiration, no need to refresh");
        BCLLog.printActionLog("[refreshProTokenLogin] token No expiration, no need to refresh");
        JSONObject jSONObject = new JSONObject();
        try {
            jSONObject.put("ret", 0);
            jSONObject.put("content", "");
            emitter.onNext(jSONObject.toString());
            emitter.onComplete();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    // True when the token expires within the next two days.
    private boolean isIotTokenNearExpire() {
        // Create time is in milliseconds and the expiry is in seconds, hence the *1000L; 172800000
        // ms is 48 hours. Example: a token created at t with expirationTime 604800 (seven days)
        // counts as near expiry from t plus five days onward.
        return TDLocalDataManager.getTokenCreateTime() + (TDLocalDataManager.getTokenExpireTime() * 1000L) <= System.currentTimeMillis() + 172800000L;
    }

    private boolean isTokenExpired() {
        // This is the same sum with no margin, so for up to two days a token is near expiry while
        // this still returns false. The -1 branch in refreshProTokenLogin relies on that gap to
        // keep a session whose refresh failed.
        return TDLocalDataManager.getTokenCreateTime() + (TDLocalDataManager.getTokenExpireTime() * 1000L) <= System.currentTimeMillis();
    }

    private void asyncRefreshAppToken(String deviceUUID, TDAPIClientBase.AsyncRefreshIoTCredentialCallback callback) {
        if (callback == null) {
            BCLLog.e("asyncRefreshAppToken:callback == null");
        } else if (TextUtils.isEmpty(this.webServerUrl)) {
            BCLLog.e("asyncRefreshAppToken:TextUtils.isEmpty(webServerUrl)");
            callback.onRefreshIoTCredentialFailed(-1);
        } else {
            HashMap hashMap = new HashMap();
            hashMap.put("deviceUUID", deviceUUID);
            // The concatenation sends softType as a JSON string, not a number.
            hashMap.put("softType", "" + this.softType);
            String json = GsonUtils.toJson(hashMap).trim();
            String url = this.webServerUrl + "/p2ppro/rest/user/refreshToken";
            OkHttpTool.getInstance().doProPostJson(url, getRequestHeader(json, true), json, new StringCallback() {
                @Override
                public void onBeforeRequest(Request request) {
                }

                @Override
                public void onFailure(Call call, IOException iOException) {
                    TDAPIClientBase.AsyncRefreshIoTCredentialCallback callback1 = callback;
                    if (callback1 != null) {
                        callback1.onRefreshIoTCredentialFailed(-1);
                    }
                }

                @Override
                public void onError(Response response, int code) {
                    TDAPIClientBase.AsyncRefreshIoTCredentialCallback callback1 = callback;
                    if (callback1 != null) {
                        callback1.onRefreshIoTCredentialFailed(-1);
                    }
                }

                @Override
                public void onSuccess(Response response, String result) throws JSONException {
                    if (callback == null) {
                        return;
                    }
                    if (TextUtils.isEmpty(result)) {
                        callback.onRefreshIoTCredentialFailed(-1);
                        return;
                    }
                    com.alibaba.fastjson.JSONObject parseObject = JSON.parseObject(result);
                    if (parseObject == null) {
                        callback.onRefreshIoTCredentialFailed(-1);
                        return;
                    }
                    int intValue = parseObject.getIntValue("ret");
                    if (intValue == 0) {
                        com.alibaba.fastjson.JSONObject jSONObject = parseObject.getJSONObject("content");
                        if (jSONObject == null) {
                            callback.onRefreshIoTCredentialFailed(-1);
                            return;
                        }
                        String token = jSONObject.getString("token");
                        long expirationTime = jSONObject.getLong("expirationTime");
                        String deviceCaption = TDProDataSDKManager.getDeviceCaption();
                        String systemModel = TDProDataSDKManager.getSystemModel();
                        // This matches the storage done on login, but unlike the login path it
                        // does not touch login state or the bound user.
                        TDLocalDataManager.setAppToken(token, TDProDataSDKManager.this.phoneUUID, deviceCaption, "0", systemModel);
                        TDLocalDataManager.setTokenExpireTime(expirationTime);
                        callback.onRefreshIoTCredentialSuccess();
                        return;
                    }
                    // A nonzero server ret is passed through as the failure code.
                    // refreshProTokenLogin treats only -1 with a live token as recoverable; every
                    // other code leads to logout.
                    callback.onRefreshIoTCredentialFailed(intValue);
                }
            });
        }
    }

    @Override
    public void getIdentifycodeByEmail(String email, String password, int language, int softType, int moduleType, String webVer, String uuid, String reserved, final TDDataSDKLisenter.listener listener) {
        HashMap hashMap = new HashMap();
        hashMap.put("email", email);
        hashMap.put("password", password);
        hashMap.put("language", language);
        hashMap.put("soft_type", softType);
        hashMap.put("moduleType", moduleType);
        hashMap.put("phoneType", 0);
        hashMap.put("phoneAPPVersion", AppUtils.getAppVersionName());
        hashMap.put("webVer", webVer);
        hashMap.put("uuid", uuid);
        String json = GsonUtils.toJson(hashMap).trim();
        String url = this.webServerUrl + "/p2ppro/rest/user/getCaptchaEmail";
        OkHttpTool.getInstance().doProPostJson(url, getRequestHeader(json, false), json, new StringCallback() {
            @Override
            public void onBeforeRequest(Request request) {
            }

            @Override
            public void onFailure(Call call, IOException iOException) {
                TDDataSDKLisenter.listener listener1 = listener;
                if (listener1 != null) {
                    listener1.onFailed(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
                }
            }

            @Override
            public void onError(Response response, int code) {
                TDDataSDKLisenter.listener listener1 = listener;
                if (listener1 != null) {
                    listener1.onFailed(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
                }
            }

            @Override
            public void onSuccess(Response response, String result) throws JSONException {
                TDDataSDKLisenter.listener listener1 = listener;
                if (listener1 != null) {
                    listener1.onSuccess(result);
                }
            }
        });
    }

    @Override
    public void getIdentifycodeByPhone(String phoneNum, String country, int language, int softType, int moduleType, String phoneLocationCode, String webVer, String uuid, String phoneModel, final TDDataSDKLisenter.listener listener) {
        HashMap hashMap = new HashMap();
        // The phone number is AES-encrypted with type 1 only when the sandbox value
        // "getIdtntifyEncrypt" is exactly 1. The default -1, or any other value, sends it as
        // given.
        if (TDLocalSandboxManage.getInstance("spUtils").getInt("getIdtntifyEncrypt", -1) == 1) {
            hashMap.put("phoneNum", getAesEncryptByType(phoneNum, 1));
        } else {
            hashMap.put("phoneNum", phoneNum);
        }
        hashMap.put("country", country);
        hashMap.put("language", language);
        hashMap.put("soft_type", softType);
        hashMap.put("moduleType", moduleType);
        hashMap.put("phoneLocationCode", phoneLocationCode);
        hashMap.put("phoneType", 0);
        hashMap.put("phoneAPPVersion", AppUtils.getAppVersionName());
        hashMap.put("webVer", webVer);
        hashMap.put("uuid", uuid);
        hashMap.put("phoneModel", phoneModel);
        String json = GsonUtils.toJson(hashMap).trim();
        String url = this.webServerUrl + "/p2ppro/rest/user/getCaptchaPhone";
        OkHttpTool.getInstance().doProPostJson(url, getRequestHeader(json, false), json, new StringCallback() {
            @Override
            public void onBeforeRequest(Request request) {
            }

            @Override
            public void onFailure(Call call, IOException iOException) {
                TDDataSDKLisenter.listener listener1 = listener;
                if (listener1 != null) {
                    listener1.onFailed(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
                }
            }

            @Override
            public void onError(Response response, int code) {
                TDDataSDKLisenter.listener listener1 = listener;
                if (listener1 != null) {
                    listener1.onFailed(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
                }
            }

            @Override
            public void onSuccess(Response response, String result) throws JSONException {
                TDDataSDKLisenter.listener listener1 = listener;
                if (listener1 != null) {
                    listener1.onSuccess(result);
                }
            }
        });
    }
}
