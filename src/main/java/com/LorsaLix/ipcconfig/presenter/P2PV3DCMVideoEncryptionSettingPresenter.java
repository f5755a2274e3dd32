/*
 * Reads and saves the video encryption state and password of a device, either for one channel or,
 * for gunball devices, for every channel of the host. init stores the host and channel number and
 * resolves the device handle from the host's id. Calls made before init, or after it found no id,
 * stop at the null-handle check. Saving sets the encode state and then the password, and a loading
 * indicator stays up across both calls until the final result or the shared error handler hides
 * it. The state read from the device is kept so checkSaveAble can decide whether turning
 * encryption off is worth saving.
 */
package com.LorsaLix.ipcconfig.presenter;

import android.text.TextUtils;

import com.LorsaLix.R;
import com.LorsaLix.ipcconfig.contract.P2PV3DCMVideoEncryptionSettingContract;
import com.mobile.basesdk.callback.TDSDKListener;
import com.mobile.easysdk.sdk.TDEasyDevice;
import com.mobile.easysdk.sdk.TDEasySDK;
import com.mobile.tddatasdk.bean.Channel;
import com.mobile.tddatasdk.bean.Host;
import com.dranonix.bclloglibrary.core.BCLLog;
import com.dranonix.bclstring.BCLStringUtils;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

public class P2PV3DCMVideoEncryptionSettingPresenter implements P2PV3DCMVideoEncryptionSettingContract.Presenter {

    public P2PV3DCMVideoEncryptionSettingContract.View mView;
    private Host mHost;
    private int mChannelNum;
    public TDEasyDevice tdEasyDevice;
    /**
     * Encode state last read from the device; it stays null until getVideoEncodeState succeeds,
     * and checkSaveAble treats null as not savable.
     */
    private Boolean defaultState;

    public P2PV3DCMVideoEncryptionSettingPresenter(P2PV3DCMVideoEncryptionSettingContract.View view) {
        mView = view;
    }

    @Override
    public void init(Host host, int channelNum) {
        mHost = host;
        mChannelNum = channelNum;

        // A null host or empty id returns without touching tdEasyDevice, so it keeps whatever an
        // earlier init set, or null.
        if (mHost == null) {
            return;
        }

        if (TextUtils.isEmpty(mHost.getStrId())) {
            return;
        }

        tdEasyDevice = TDEasySDK.getInstance().getEasyDevice(mHost.getStrId());
    }

    @Override
    public void onDetach() {
        if (mView != null) {
            mView = null;
        }
    }

    @Override
    public boolean isViewAttach() {
        return mView != null;
    }

    @Override
    public void getVideoEncodeState() {
        if (tdEasyDevice == null) {
            BCLLog.e("tdEasyDevice == null");
            mView.showToast(BCLStringUtils.getString(R.string.p2pv3_dcm_get_video_encode_state_failed));
            return;
        }

        if (mView == null) {
            BCLLog.e("mView == null");
            return;
        }

        // Hidden by whichever callback arrives while the view is still attached.
        mView.showLoading();
        tdEasyDevice.getVideoEncodeStateWithChannelNo(mChannelNum, new TDSDKListener.TDGetVideoEncodeStateCallBack() {
            @Override
            public void onSuccess(boolean isSuccess, int updateChannelNo) {
                if (mView == null) {
                    BCLLog.e("mView == null");
                    return;
                }

                mView.hideLoading();

                // Here isSuccess is used as the encode state itself: it is stored in defaultState
                // and passed to the view as the current setting.
                defaultState = isSuccess;
                mView.onGetVideoEncodeStateSuccess(isSuccess);
            }

            @Override
            public void onError(int i) {
                if (mView == null) {
                    BCLLog.e("mView == null");
                    return;
                }

                mView.hideLoading();

                mView.showToast(BCLStringUtils.getString(R.string.p2pv3_dcm_get_video_encode_state_failed));
            }
        });
    }

    @Override
    public void saveVideoEncryption(final boolean isEncryption, final String passWord, String confirmPassword) {
        if (mView == null) {
            BCLLog.e("mView == null");
            return;
        }

        if (tdEasyDevice == null) {
            BCLLog.e("tdEasyDevice == null");
            mView.showToast(BCLStringUtils.getString(R.string.p2pv3_dcm_set_video_encode_state_failed));
            return;
        }

        // Passwords are compared only when enabling encryption; turning it off ignores both
        // fields. TextUtils.equals treats two nulls as equal.
        if (isEncryption && !TextUtils.equals(passWord, confirmPassword)) {
            mView.showToast(BCLStringUtils.getString(R.string.p2pv3_dcm_input_different_password));
            return;
        }

        mView.showLoading();


        // Saving takes two steps: set the encode state, then set the password. An explicit false
        // result or an error from the state call stops here.
        tdEasyDevice.setVideoEncodeStateWithChannelNo(mChannelNum, isEncryption, new TDSDKListener.TDSetVideoEncodeStateCallBack() {
            @Override
            public void onSuccess(boolean isSuccess) {
                if (isSuccess) {
                    saveVideoEncryptionPwd(isEncryption, passWord);
                } else {
                    onSetVideoPassError();
                }
            }

            @Override
            public void onError(int i) {
                onSetVideoPassError();
            }
        });

    }


    /**
     * Second step of saveVideoEncryption, run from the state callback. The loading indicator shown
     * there is hidden by this method's callback or by onSetVideoPassError.
     */
    private void saveVideoEncryptionPwd(final boolean isEncryption, String passWord) {
        if (mView == null) {
            BCLLog.e("mView == null");
            return;
        }

        if (tdEasyDevice == null) {
            BCLLog.e("tdEasyDevice == null");
            mView.showToast(BCLStringUtils.getString(R.string.p2pv3_dcm_set_video_encode_state_failed));
            return;
        }

        // Disabling encryption writes an empty password, so the typed one is not sent to the
        // device.
        if (!isEncryption) passWord = "";

        // This callback ends the save: success tells the view, a false result shows the failure
        // message, and an error goes through onSetVideoPassError.
        tdEasyDevice.setVideoEncodePwd(mChannelNum, passWord, new TDSDKListener.TDSetVideoEncodePwdCallBack() {
            @Override
            public void onSuccess(boolean isSuccess) {
                if (mView == null) {
                    BCLLog.e("mView == null");
                    return;
                }

                mView.hideLoading();

                if (isSuccess) {
                    mView.onSaveVideoEncryptionSuccess();
                } else {
                    mView.showToast(BCLStringUtils.getString(R.string.p2pv3_dcm_set_video_encode_state_failed));
                }
            }

            @Override
            public void onError(int i) {

                onSetVideoPassError();

            }
        });
    }

    @Override
    public void saveGunballVideoEncryption(final boolean isEncryption, final String passWord, String confirmPassword) {
        if (mView == null) {
            BCLLog.e("mView == null");
            return;
        }

        if (tdEasyDevice == null) {
            BCLLog.e("tdEasyDevice == null");
            mView.showToast(BCLStringUtils.getString(R.string.p2pv3_dcm_set_video_encode_state_failed));
            return;
        }

        if (mHost == null) {
            BCLLog.e("mHost == null");
            mView.showToast(BCLStringUtils.getString(R.string.p2pv3_dcm_set_video_encode_state_failed));
            return;
        }

        // Every channel of the host is written, not mChannelNum. An empty or missing list fails
        // before loading starts.
        List<Channel> channelList = mHost.getChannels();
        if (channelList == null || channelList.size() == 0) {
            mView.showToast(BCLStringUtils.getString(R.string.p2pv3_dcm_set_video_encode_state_failed));
            return;
        }

        if (isEncryption && !TextUtils.equals(passWord, confirmPassword)) {
            mView.showToast(BCLStringUtils.getString(R.string.p2pv3_dcm_input_different_password));
            return;
        }

        mView.showLoading();


        // flatMap subscribes to one inner Observable per channel, so the per-channel requests
        // start without waiting for each other. The merged stream completes only after every inner
        // one completes, and the first inner error ends it.
        Observable.fromIterable(channelList).flatMap(new Function<Channel, ObservableSource<?>>() {
            @Override
            public ObservableSource<?> apply(final Channel channel) throws Exception {
                return Observable.create(new ObservableOnSubscribe<Object>() {
                    @Override
                    public void subscribe(final ObservableEmitter<Object> observableEmitter) throws Exception {
                        // A null channel fails its own Observable, which fails the whole save.
                        if (observableEmitter == null) return;

                        if (channel == null) {
                            observableEmitter.onError(new Throwable());
                            return;
                        }

                        // Each channel gets the same two steps as the single-channel save: the
                        // state first, then the password, which is the typed one when enabling and
                        // an empty one when disabling. Any false result or error fails that
                        // channel's Observable.
                        tdEasyDevice.setVideoEncodeStateWithChannelNo(channel.getiNum(), isEncryption, new TDSDKListener.TDSetVideoEncodeStateCallBack() {
                            @Override
                            public void onSuccess(boolean isSuccess) {
                                if (isSuccess) {
                                    if (isEncryption) {
                                        tdEasyDevice.setVideoEncodePwd(channel.getiNum(), passWord, new TDSDKListener.TDSetVideoEncodePwdCallBack() {
                                            @Override
                                            public void onSuccess(boolean isSuccess) {
                                                if (isSuccess) {
                                                    observableEmitter.onComplete();
                                                } else {
                                                    observableEmitter.onError(new Throwable());
                                                }
                                            }

                                            @Override
                                            public void onError(int i) {
                                                observableEmitter.onError(new Throwable());
                                            }
                                        });
                                    } else {
                                        tdEasyDevice.setVideoEncodePwd(channel.getiNum(), "", new TDSDKListener.TDSetVideoEncodePwdCallBack() {
                                            @Override
                                            public void onSuccess(boolean isSuccess) {
                                                if (isSuccess) {
                                                    observableEmitter.onComplete();
                                                } else {
                                                    observableEmitter.onError(new Throwable());
                                                }
                                            }

                                            @Override
                                            public void onError(int i) {
                                                observableEmitter.onError(new Throwable());
                                            }
                                        });
                                    }
                                } else {
                                    observableEmitter.onError(new Throwable());
                                }
                            }

                            @Override
                            public void onError(int i) {
                                observableEmitter.onError(new Throwable());
                            }
                        });
                    }
                });
            }
        }).subscribeOn(Schedulers.computation()).observeOn(AndroidSchedulers.mainThread()).doOnError(new Consumer<Throwable>() {
            // observeOn places this handler on the Android main thread before it touches the view.
            // A failure on any channel ends the whole save with the shared error message, even if
            // other channels were already written.
            @Override
            public void accept(Throwable e) throws Exception {
                onSetVideoPassError();
            }
        }).doOnComplete(new Action() {
            // Runs once, after every channel's Observable has completed.
            @Override
            public void run() throws Exception {
                if (mView == null) {
                    return;
                }

                mView.hideLoading();

                mView.onSaveVideoEncryptionSuccess();
            }
        }).subscribe(new Consumer<Object>() {
            // The inner Observables only complete or fail and never emit items, so this consumer
            // never runs.
            @Override
            public void accept(Object o) throws Exception {
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable e) throws Exception {
                // Already handled in doOnError.
            }
        });
    }

    /**
     * Shared failure path for both save flows: it hides the loading indicator and shows the
     * generic set-failed message, unless the view has been detached.
     */
    private void onSetVideoPassError() {
        if (mView == null) {
            BCLLog.e("mView == null");
            return;
        }

        mView.hideLoading();

        mView.showToast(BCLStringUtils.getString(R.string.p2pv3_dcm_set_video_encode_state_failed));
    }

    @Override
    public boolean checkSaveAble(String passWord, String confirmPassword, boolean isEncryption) {
        if (isEncryption) {
            return passWord.length() != 0 && confirmPassword.length() != 0;
        } else {
            if (defaultState == null) {
                BCLLog.e("defaultState==null");
                return false;
            }

            if (!defaultState) {
                return false;
            }

            return defaultState;
        }
    }
}
