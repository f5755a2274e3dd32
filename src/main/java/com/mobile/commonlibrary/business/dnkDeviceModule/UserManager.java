/*
 * Logs the user out of two back ends together and reports one outcome. logOutUser zips two
 * single-value observables: one wraps the TDDataSDK logout callback, and the other finds the DNK
 * device service through ARouter and wraps its logout callback. When both have emitted, the zip
 * logs both codes, keeps only the TDDataSDK code and passes it to the caller's callback on the
 * Android main thread. The instance is a lazily created singleton.
 */
package com.mobile.commonlibrary.business.dnkDeviceModule;

import com.alibaba.android.arouter.launcher.ARouter;
import com.mobile.basesdk.callback.TDLogoutCallback;
import com.mobile.commonlibrary.business.dnkDeviceModule.callback.DNKLogOutCallback;
import com.mobile.commonlibrary.business.dnkDeviceModule.provider.DNKDeviceProvider;
import com.mobile.tddatasdk.sdk.TDDataSDK;
import com.dranonix.bclloglibrary.core.BCLLog;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.BiFunction;
import io.reactivex.functions.Consumer;

/**
 * @Describe:用户管理
 */
public class UserManager {

    /**
     * Lazily created single instance, assigned only inside the class-level lock in getInstance.
     */
    private static UserManager userManager;


    public static UserManager getInstance() {
        if (userManager == null) {//第一重判断，效率
            synchronized (UserManager.class) {//锁住整个类
                if (userManager == null) {//第二重判断，一定性
                    userManager = new UserManager();
                }
            }
        }
        return userManager;
    }


    /**
     * Private, so getInstance is the only way to obtain an instance.
     */
    private UserManager() {

    }
    /**
     * 用户注销/登出
     */
    public void logOutUser(final String username, final String password, final TDLogoutCallback callback) {
        // Zip emits once each source has emitted once, and every branch of both sources emits
        // exactly one value. If either SDK never calls back, the caller's callback is never
        // invoked.
        Observable.zip(logOutAliAndTd(username, password),
                logOutDNKTd(), new BiFunction<Integer, Integer, Integer>() {
                    @Override
                    public Integer apply(Integer logoutAliAndProResult, Integer logoutDNKResult) throws Exception {
                        BCLLog.d("logOutUser logoutAliAndProResult:" + logoutAliAndProResult + ",logoutDNKResult:" + logoutDNKResult);
                        // The DNK code is only logged. For example, TD code 0 with DNK code -1
                        // still ends in onLogoutSuccess, while TD code 5 ends in onLogoutFailed(5,
                        // "") whatever the DNK code is.
                        return logoutAliAndProResult;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(new Consumer<Integer>() {
                    @Override
                    public void accept(Integer result) throws Exception {
                        // A null callback is allowed: the logout still runs and only the report is
                        // skipped.
                        if (null != callback) {
                            if (result == 0) {
                                callback.onLogoutSuccess();
                            } else {
                                callback.onLogoutFailed(result, "");
                            }

                        }
                    }
                })
                .subscribe();
    }

    /**
     * Emits 0 on success and otherwise the SDK's error code, which matches the result == 0 test in
     * logOutUser.
     */
    private Observable<Integer> logOutAliAndTd(final String userName, final String userPwd) {
        return Observable.create(new ObservableOnSubscribe<Integer>() {
            @Override
            public void subscribe(ObservableEmitter<Integer> emitter) throws Exception {
                // The SDK logout starts on subscription, on whichever thread subscribes, because
                // no subscribeOn is applied.
                TDDataSDK.getInstance().logOutUser(userName, userPwd, new TDLogoutCallback() {
                    @Override
                    public void onLogoutSuccess() {
                        if (emitter != null) {
                            emitter.onNext(0);
                            emitter.onComplete();
                        }
                    }

                    @Override
                    public void onLogoutFailed(int errorCode, String message) {
                        if (emitter != null) {
                            emitter.onNext(errorCode);
                            emitter.onComplete();
                        }
                    }
                });
            }
        });
    }


    /**
     * Emits 0 when DNK reports success and -1 when DNK reports an error. When the ARouter lookup
     * returns null it emits -1 at once, so the zip is not left waiting on this source.
     */
    private Observable<Integer> logOutDNKTd() {
        return Observable.create(new ObservableOnSubscribe<Integer>() {
            @Override
            public void subscribe(final ObservableEmitter<Integer> emitter) throws Exception {
                //通知DNK设备模块登出
                DNKDeviceProvider dnkDeviceProvider = (DNKDeviceProvider)
                        ARouter.getInstance().build("/dnkdevicemodule/service/DNKDeviceServiceImpl").navigation();
                if (null != dnkDeviceProvider) {
                    dnkDeviceProvider.userLogOut(new DNKLogOutCallback() {
                        @Override
                        public void onSuccess() {
                            emitter.onNext(0);
                            emitter.onComplete();
                        }

                        @Override
                        public void onError(String errorMsg) {
                            emitter.onNext(-1);
                            emitter.onComplete();
                        }
                    });
                } else {
                    emitter.onNext(-1);
                    emitter.onComplete();
                }

            }
        });
    }


}
