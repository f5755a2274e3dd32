/*
 * Fetches the server's system configuration while the welcome screen runs. It first checks the
 * network asynchronously through TDDataSDK, then builds a parameter map from device and app
 * details and calls TDDataSDK.getSystemConfig inside an RxJava Observable with a 6000 ms timeout.
 * The result reaches the callback on the Android main thread. onSuccess receives the raw response
 * string; onSkip is used when the phone is offline or the error is a TimeoutException;
 * onError(isHttps) is used for any other failure. With a null callback nothing is requested.
 */
package com.mobile.main.welcome.model;

import android.text.TextUtils;

import com.blankj.utilcode.util.Utils;
import com.mobile.basesdk.callback.TDDataSDKLisenter;
import com.mobile.commonlibrary.common.mvp.base.BaseModelContract;
import com.mobile.commonlibrary.common.utils.AreaUtil;
import com.mobile.main.welcome.contract.LMWelcomeContract;
import com.mobile.network.otherInterface.StringCallback;
import com.mobile.tddatasdk.sdk.TDDataSDK;
import com.dranonix.bclloglibrary.core.BCLLog;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONException;

public class LMWelcomeModel extends BaseModelContract implements LMWelcomeContract.LMWelcomeModel {
    @Override
    public void getServerSysConfigWithResourcesType(final boolean isHttps, String userId, String phoneUUID, String phoneName, String phoneModel, String phoneSysVersion, String phoneAppVersion,
                                                    int softType, final String appLanguage, final LMWelcomeContract.GetServerSysConfigCallBack callBack) {

        // Returning here means a null callback gets no network check and no request.
        if (callBack == null) {
            return;
        }
        TDDataSDK.getInstance().isNetWorkOnLineAsync(new TDDataSDKLisenter.NetWorkAvailableListener() {
            @Override
            public void isAvailable(boolean available) {
                if (callBack == null) {
                    BCLLog.e("callBack == null");
                    return;
                }

                // When offline, no request is built and the caller is told to skip rather than
                // fail.
                if (!available) {
                    BCLLog.d("Mobile phone has no internet, skip getSysConfig");
                    callBack.onSkip();
                    return;
                }

                // userId is left out when null or empty, while the phone and app values are put
                // even if null. softType is sent as text, so 2 becomes "2".
                final Map<String, String> param = new HashMap<>();
                if (!TextUtils.isEmpty(userId)) {
                    param.put("userId", userId);
                }
                param.put("phoneUUID", phoneUUID);
                param.put("phoneName", phoneName);
                param.put("phoneModel", phoneModel);
                param.put("phoneSysVersion", phoneSysVersion);
                param.put("phoneAppVersion", phoneAppVersion);
                param.put("softType", String.valueOf(softType));
                param.put("language", appLanguage);
                param.put("systemType", "android");
                // The domain abbreviation is sent only when non-empty, so the server must accept
                // requests without it.
                String abbreviation = AreaUtil.getDomainAbbreviation(Utils.getApp().getApplicationContext());
                if (!TextUtils.isEmpty(abbreviation)) {
                    param.put("abbreviation", abbreviation);
                }
                BCLLog.printActionLog(String.format("Get system configuration information " + " userId:%s phoneUUID:%s phoneName:%s phoneModel:%s phoneSysVersion:%s phoneAppVersion:%s softType:%s language:%s domainAbbreviation:%s",
                        userId, phoneUUID, phoneName, phoneModel, phoneSysVersion, phoneAppVersion, softType, appLanguage, abbreviation));

                // The callback-based SDK call is wrapped so that it emits one response string or
                // one error. The isDisposed checks drop any callback that arrives after the
                // timeout has already ended the stream.
                Observable.create(new ObservableOnSubscribe<String>() {
                    @Override
                    public void subscribe(final ObservableEmitter<String> emitter) throws Exception {
                        TDDataSDK.getInstance().getSystemConfig(param, true, new StringCallback() {
                            @Override
                            public void onBeforeRequest(Request request) {

                            }

                            @Override
                            public void onFailure(Call call, IOException e) {
                                if (emitter != null && !emitter.isDisposed()) {
                                    emitter.onError(e);
                                    // After the terminal onError, RxJava's emitter ignores this
                                    // onComplete.
                                    emitter.onComplete();
                                }
                            }

                            @Override
                            public void onSuccess(Response call, String response) throws JSONException {
                                if (emitter != null && !emitter.isDisposed()) {
                                    emitter.onNext(response);
                                    emitter.onComplete();
                                }
                            }

                            @Override
                            public void onError(Response response, int error) {
                                if (emitter != null && !emitter.isDisposed()) {
                                    // Every other HTTP code becomes a plain Exception whose
                                    // message is the code. For example, 500 gives message "500",
                                    // which ends in callBack.onError(isHttps) rather than onSkip.
                                    if (error == 404) {
                                        emitter.onError(new TimeoutException());
                                    } else {
                                        emitter.onError(new Exception("" + error));
                                    }
                                    emitter.onComplete();

                                }
                            }
                        });
                    }
                }).subscribeOn(Schedulers.computation())
                        .timeout(6000, TimeUnit.MILLISECONDS)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Observer<String>() {


                            // The Disposable is not kept, so the request cannot be cancelled from
                            // here. Only the timeout or a response ends it.
                            @Override
                            public void onSubscribe(Disposable d) {

                            }

                            @Override
                            public void onNext(String s) {
                                BCLLog.d("getServerSysConfigWithResourcesType：onNext");
                                // The response is passed on unparsed. Parsing is left to the
                                // caller.
                                callBack.onSuccess(s);
                            }

                            @Override
                            public void onError(Throwable e) {
                                // A TimeoutException comes from a 404 or from the 6000 ms timeout.
                                // The timeout error is also handed to the main thread, so onSkip
                                // runs there in both cases. Any other
                                // error passes isHttps back to the caller unchanged.
                                if (e instanceof TimeoutException) {
                                    BCLLog.d("GetServerSysConfigWithResourcesType timed out");
                                    callBack.onSkip();
                                } else {
                                    BCLLog.d("Error in getServerSysConfigWithResourcesType");
                                    callBack.onError(isHttps);
                                }
                            }

                            @Override
                            public void onComplete() {
                                // Runs only after a successful onNext. The error path ends in
                                // onError and never reaches here.
                                BCLLog.d("GetServerSysConfigWithResourcesType completed");
                            }
                        });


            }
        });
    }
}
