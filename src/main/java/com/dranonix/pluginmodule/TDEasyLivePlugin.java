/*
 * Acts as a Cordova bridge between a web page and the Android app. executeEx maps each action
 * string from JavaScript to a private handler, and most handlers reply through the CallbackContext
 * with a JSON envelope of statusCode, statusMessage and optional content. The alarm flow starts in
 * checkOpenAlarm. It resolves a host and channel, requests alarm push, and subscribes to one
 * Observable per checked channel (two for binocular single-pay cameras); that Observable chains
 * the alarm-enable provider, the device's identify-ability query and the P2P enable config. On the
 * main thread, an AlarmEnable with an alarm type leads to showOpenAlarmDialog and then, on
 * confirm, to toOpenAlarmDialog, which routes to a settings page. The banner ad actions find
 * either the hosting PIMCommonCordovaActivity or a CustomCordovaWebView in the view tree and run
 * the show, close or visibility change on the UI thread.
 */
package com.dranonix.pluginmodule;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.android.arouter.launcher.ARouter;
import com.blankj.utilcode.util.BarUtils;
import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.blankj.utilcode.util.ThreadUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.mobile.basesdk.bean.CGIMotionDetectionBean;
import com.mobile.basesdk.bean.TDEnumeration;
import com.mobile.basesdk.callback.TDSDKListener;
import com.mobile.commonlibrary.business.torreZa.callback.GetAlarmEnableCallback;
import com.mobile.commonlibrary.business.torreZa.callback.IsOnlySupportOneAlarm;
import com.mobile.commonlibrary.business.torreZa.provider.GetAlarmEnableProvider;
import com.mobile.commonlibrary.business.torreZa.provider.OnlySupportOneAlarmProvider;
import com.mobile.commonlibrary.common.eventbus.OnClickCloseBtnByWebMessage;
import com.mobile.commonlibrary.common.eventbus.RefreshCloudMessage;
import com.mobile.commonlibrary.common.eventbus.RefreshShareMessage;
import com.mobile.commonlibrary.common.utils.AppUtils;
import com.mobile.commonlibrary.common.utils.EnableDecodeUtils;
import com.mobile.commonlibrary.common.utils.PayCloudUtils;
import com.mobile.commonlibrary.common.utils.ThemeUtils;
import com.mobile.commonlibrary.common.widget.dialog.AssAlertDialog;
import com.mobile.easysdk.sdk.TDEasyDevice;
import com.mobile.easysdk.sdk.TDEasySDK;
import com.mobile.tddatasdk.bean.AlarmEnable;
import com.mobile.tddatasdk.bean.Channel;
import com.mobile.tddatasdk.bean.Host;
import com.mobile.tddatasdk.sdk.TDDataSDK;
import com.dranonix.bclloglibrary.core.BCLLog;
import com.dranonix.bclstring.BCLStringUtils;
import com.dranonix.cordovapluginex.CordovaPluginEx;
import com.dranonix.pluginmodule.bean.response.BaseJSBridgeResponse;
import com.dranonix.pluginmodule.bean.response.PIMThemeColorResponse;
import com.dranonix.pluginmodule.bean.response.PointsCenterSupportResponse;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.BiFunction;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaInterface;
import org.apache.cordova.CordovaWebView;
import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TDEasyLivePlugin extends CordovaPluginEx{
    /**
     * Tag passed to the BCLLog calls that take one; several log calls in this class pass only a
     * message.
     */
    private String TAG = "TDEasyLivePlugin";
    /**
     * Static, so one setThread call changes what isUiThread returns for every instance of this
     * plugin in the process; it is false until setThread is first called.
     */
    private static boolean uiThread = false;
    /**
     * Holds the most recently built alarm prompt so showOpenAlarmDialog can dismiss it before
     * creating the next one; the reference is kept after dismissal.
     */
    private AssAlertDialog openAlarmDialog;
    //1：选择云服务 AI 0：选择定制化套餐
    private int payType;

    /**
     * Writes the static flag read by isUiThread; because the field is static, the value applies to
     * plugin instances created both before and after the call.
     */
    public static void setThread(boolean isUiThread) {
        uiThread = isUiThread;
    }

    //-------------------action
    private final String GET_THEME_COLOR = "getThemeColor";
    /**
     * Action names received from JavaScript, together with GET_THEME_COLOR above; executeEx
     * switches on them, so a call must use exactly these strings, including their spelling and
     * case.
     */
    private final String GET_SYSTEM_BARHEIGHT = "getSystemBarHeight";
    private final String GET_PHONE_SYSTEM_LAUNAGE = "getPhoneSystemLaunage";
    private final String SHOWMESSAGE = "showMessage";
    private final String ONFINISH = "onFinish";
    private final String ONCLICKCLOSTBTN = "onClickCloseBtn";
    private final String PERFORMTARGET = "performTarget";
    private final String COMMON_GET_STATUS = "commonGetStatus";
    private final String GET_APP_VALUE_OF_STRING_KEY = "getStringByKey";
    private static final String IS_SUPPORT_POINTS_CENTER = "isSupportPointsCenter";
    private final String REFRESH_CLOUD_STATE = "refreshCloudState";
    private final String ONCLICK_EVENT = "onclickEvent";
    private static final String CHECK_OPEN_ALARM = "checkOpenAlarm";
    private static final String CLOSE_BANNER_AD = "closeBannerAd";
    private static final String SET_BANNER_AD_VISIBLE = "setBannerAdVisible";
    private static final String SHOW_BANNER_AD = "showBannerAd";
    /**
     * Device type strings that performTarget passes to the recharge card activation page, chosen
     * from the host's connection type.
     */
    private final String DEVICE_TYPE_ALI = "ALI";
    private final String DEVICE_TYPE_TD = "TD";

    /**
     * Calls the parent initialize first so the inherited cordova and webView fields are set before
     * any action arrives; the intent lookup below returns early when the activity has no intent.
     */
    @Override
    public void initialize(CordovaInterface cordova, CordovaWebView webView) {
        super.initialize(cordova, webView);

        if (cordova != null && cordova.getActivity() != null) {
            Intent intent = cordova.getActivity().getIntent();
            if (intent == null) {
                return;
            }

        }
    }

    /**
     * Returns the static flag last passed to setThread, false if setThread was never called.
     */
    @Override
    public boolean isUiThread() {
        return uiThread;
    }

    /**
     * Dispatches one JavaScript call. A null action or a missing cordova sends the generic error
     * and returns false. A known action runs its handler and returns true, even when that handler
     * reports an error through the callback. An unknown action sends errorCode:action not
     * supported and returns false. Handlers fed by args.getJSONObject(0) make this method throw
     * JSONException when the first argument is missing or is not an object.
     */
    @Override
    public boolean executeEx(String action, JSONArray args, CallbackContext callbackContext) throws JSONException {
        JSONObject param = null;
        if (action == null) {
            BCLLog.e("action is null");
            if (callbackContext != null) {
                createError(callbackContext);
            }
            return false;
        }

        if (cordova == null) {
            BCLLog.e("cordova is null");
            if (callbackContext != null) {
                createError(callbackContext);
            }
            return false;
        }
        BCLLog.d(TAG,"wxp------------action = "+action+"--------args = "+args);
        switch (action) {
            case SHOWMESSAGE:
                // 弹窗展示
                param = args.getJSONObject(0);
                showMessage(param);
                break;
            case COMMON_GET_STATUS:
                // 获取状态栏高度
                param = args.getJSONObject(0);
                // The object is read above, so a call without a first object throws; the reply
                // itself is the same status bar height as GET_SYSTEM_BARHEIGHT, and the object is
                // not passed on.
                getSystemBarHeight(callbackContext);
                break;
            case GET_THEME_COLOR:
                // 获取主题颜色
                getThemeColor(callbackContext);
                break;
            case GET_PHONE_SYSTEM_LAUNAGE:
                // 查询手机语言
                param = args.getJSONObject(0);
                getPhoneSystemLaunage(param, callbackContext);
                break;
            case GET_SYSTEM_BARHEIGHT:
                // 获取状态栏高度
                getSystemBarHeight(callbackContext);
                break;
            case ONFINISH:
                param = args.getJSONObject(0);
                onFinish(param, callbackContext);
                break;
            case ONCLICKCLOSTBTN:
                // Passes the raw args array; the close handler does not read it, so this action
                // works with any arguments.
                onClickCloseBtn(args, callbackContext);
                break;
            case PERFORMTARGET:
                param = args.getJSONObject(0);
                performTarget(param, callbackContext);
                break;
            case GET_APP_VALUE_OF_STRING_KEY:
                param = args.getJSONObject(0);
                appKeyGetAppVaule(param, callbackContext);
                break;
            case IS_SUPPORT_POINTS_CENTER:
                // Takes no argument; the answer comes only from AppUtils.isSupportPointsCenter.
                sendPointsCenterSupport(callbackContext);
                break;
            case REFRESH_CLOUD_STATE:
                param = args.getJSONObject(0);
                refreshCloudState(param, callbackContext);
                break;
            case ONCLICK_EVENT:
                param = args.getJSONObject(0);
                onclickEvent(param, callbackContext);
                break;
            case CHECK_OPEN_ALARM:
                param = args.getJSONObject(0);
                checkOpenAlarm(param, callbackContext);
                break;
            // None of the three banner actions requires an object here; only SET_BANNER_AD_VISIBLE
            // passes args on, and its handler accepts a missing or non-object first element.
            case SHOW_BANNER_AD:
                BCLLog.e(TAG, "executeEx " + SHOW_BANNER_AD + " args=" + args);
                BCLLog.e(TAG, "executeEx " + SHOW_BANNER_AD + " args=" + args);
                showBannerAd(callbackContext);
                break;
            case CLOSE_BANNER_AD:
                BCLLog.e(TAG, "executeEx " + CLOSE_BANNER_AD);
                BCLLog.e(TAG, "executeEx " + CLOSE_BANNER_AD);
                closeBannerAd(callbackContext);
                break;
            case SET_BANNER_AD_VISIBLE:
                BCLLog.e(TAG, "executeEx " + SET_BANNER_AD_VISIBLE + " args=" + args);
                BCLLog.e(TAG, "executeEx " + SET_BANNER_AD_VISIBLE + " args=" + args);
                setBannerAdVisible(args, callbackContext);
                break;
            default:
                // Uses the three-argument createError, so the page receives the status
                // API-COMMON-INF-ERROR with the message errorCode:action not supported.
                createError("API-COMMON-INF-ERROR", "action not supported", callbackContext);
                return false;
        }
        return true;
    }

    /**
     * checkOpenAlarm
     * {
     *   "hostId" : xxx,
     *   "channelId" : xxx,
     *   "payType" : 不传默认为 0，1：选择云服务 AI 0：选择定制化套餐
     * }
     *
     * @param param
     * @param callbackContext
     */
    private void checkOpenAlarm(JSONObject param, CallbackContext callbackContext) {
        // Requires the page to be hosted by a PIMCommonCordovaActivity. Any other host, a null
        // activity, an empty hostId or an unknown host gets the generic error. On the normal path
        // the callback is never answered; the outcome reaches the user only as a dialog.
        if (cordova == null || cordova.getActivity() == null) {
            createError(callbackContext);
            return;
        }
        Activity activity = cordova.getActivity();
        if (!(activity instanceof PIMCommonCordovaActivity)) {
            createError(callbackContext);
            return;
        }
        String hostId = "";
        if (param != null) {
            hostId = param.optString("hostId", "");
        }
        String channelId = "";
        if (param != null) {
            channelId = param.optString("channelId", "");
        }
        // Reset before reading so a call without payType does not inherit the previous call's
        // value. The field is read later by showOpenAlarmDialog when the async chain finishes, so
        // a second checkOpenAlarm started in between changes the wording of the first call's
        // dialog.
        payType = 0;
        if (param != null) {
            payType = param.optInt("payType", 0);
        }

        if (TextUtils.isEmpty(hostId)) {
            createError(callbackContext);
            return;
        }

        // The host is looked up by id in TDDataSDK; it is also captured by the async callbacks
        // below, so they use this snapshot of the host.
        Host host = TDDataSDK.getInstance().getHostById(hostId);
        if (host == null) {
            createError(callbackContext);
            return;
        }
        // channelNum stays 0 when no channel's id equals channelId. If several channels share that
        // id, the loop keeps the last one, because it does not break on a match.
        int channelNum = 0;
        List<Channel> channels = host.getChannels();
        if (channels != null && !channels.isEmpty()) {

            for (Channel channel : channels) {
                if (channel != null) {
                    if (TextUtils.equals(channel.getStrId(), channelId)) {
                        channelNum = channel.getiNum();
                    }
                }
            }
        }

        // Requests P2P alarm push on the device before the alarm settings are read; that request
        // is asynchronous, its result is only logged, and it does not gate anything below.
        setP2PAlarmPush(1, hostId, channelNum);
        // Final copy for the anonymous callbacks. Only a host whose device type is IpCamera and
        // that TDDataSDK reports as binocular takes the two-lens branch; every other host checks
        // only the single channel resolved above.
        final int finalChannelNum = channelNum;
        //双目引导逻辑处理
        if (host.getiDevTypeId() == com.mobile.basesdk.config.Enum.DevType.IpCamera.getValue() && TDDataSDK.getInstance().isBinocularDevice(host)) {
            boolean isBinocularSinglePayDevice = PayCloudUtils.isBinocularSinglePayDevice(host);
            // For binocular single-pay devices, lens 1 and lens 2 are queried as channel numbers 1
            // and 2, whatever channelId was passed.
            if (isBinocularSinglePayDevice) {
                Observable<AlarmEnable> leftAlarmEnableObservable = getAlarmEnableConfigAndSetOpen(host, 1);
                // The two observables are combined below with zip, which waits for one emission
                // from each and pairs them. If either side times out after its 3 seconds, the
                // combined chain fails into the error logger and no dialog is shown.
                Observable<AlarmEnable> rightAlarmEnableObservable = getAlarmEnableConfigAndSetOpen(host, 2);
                //合并左右目移动侦测状态
                Observable.zip(leftAlarmEnableObservable, rightAlarmEnableObservable, new BiFunction<AlarmEnable, AlarmEnable, ArrayList<AlarmEnable>>() {
                    @Override
                    public ArrayList<AlarmEnable> apply(AlarmEnable leftAlarmEnable, AlarmEnable rightAlarmEnable) throws Exception {
                        ArrayList<AlarmEnable> alarmEnableArrayList = new ArrayList<>();
                        alarmEnableArrayList.add(leftAlarmEnable);
                        alarmEnableArrayList.add(rightAlarmEnable);
                        return alarmEnableArrayList;
                    }
                }).observeOn(AndroidSchedulers.mainThread()).doOnNext(new Consumer<ArrayList<AlarmEnable>>() {
                    @Override
                    public void accept(ArrayList<AlarmEnable> list) throws Exception {
                        if (list == null) {
                            return;
                        }
                        // isAllAlarmEnableClose starts true and turns false as soon as an entry is
                        // null or has an empty alarm type. alarmEnable and leftOrRight keep the
                        // last entry that has a type. Example: left typed and right untyped gives
                        // false and leftOrRight 1, so a dialog opens for lens 1. Both typed keeps
                        // true, so the dialog gets -1 with the right-lens entry. Neither typed
                        // leaves alarmEnable null, so nothing is shown.
                        boolean isAllAlarmEnableClose = true;
                        AlarmEnable alarmEnable = null;
                        int leftOrRight = 1;
                        for (int i = 0; i < list.size(); i++) {
                            AlarmEnable tempAlarmEnable = list.get(i);
                            if (tempAlarmEnable == null || TextUtils.isEmpty(tempAlarmEnable.getAlarmType())) {
                                isAllAlarmEnableClose = false;
                                continue;
                            }
                            leftOrRight = i + 1;
                            alarmEnable = tempAlarmEnable;
                        }
                        // -1 stands for both lenses; toOpenAlarmDialog sends that value to the
                        // binocular NVR alarm and message page.
                        if (isAllAlarmEnableClose) {
                            showOpenAlarmDialog(host, -1, alarmEnable);
                        } else {
                            if (alarmEnable != null) {
                                showOpenAlarmDialog(host, leftOrRight, alarmEnable);
                            }
                        }
                    }
                }).subscribe(result -> { }, throwable -> BCLLog.e(TAG, "checkOpenAlarm error: " + throwable));
            } else {
                // Binocular devices that are not single-pay check only the channel number resolved
                // from channelId, on the main thread like the zip branch.
                getAlarmEnableConfigAndSetOpen(host, finalChannelNum).observeOn(AndroidSchedulers.mainThread()).doOnNext(new Consumer<AlarmEnable>() {
                    @Override
                    public void accept(AlarmEnable alarmEnable) throws Exception {
                        // 处理获取到的结果
                        if (alarmEnable != null && !TextUtils.isEmpty(alarmEnable.getAlarmType())) {
                            // Every skip or failure path in the chain emits a freshly constructed
                            // AlarmEnable, while a real master-switch entry carries an alarm type;
                            // only an entry with a non-empty type opens the dialog.
                            showOpenAlarmDialog(host, finalChannelNum, alarmEnable);
                        }
                    }
                }).subscribe(result -> { }, throwable -> BCLLog.e(TAG, "checkOpenAlarm error: " + throwable));
            }
        } else {
            // Same single-channel check for every host that is not a binocular IP camera. The
            // empty success consumer only starts the chain; the work happens in doOnNext, and
            // errors such as the timeout are only logged.
            getAlarmEnableConfigAndSetOpen(host, finalChannelNum).observeOn(AndroidSchedulers.mainThread()).doOnNext(new Consumer<AlarmEnable>() {
                @Override
                public void accept(AlarmEnable alarmEnable) throws Exception {
                    // 处理获取到的结果
                    if (alarmEnable != null && !TextUtils.isEmpty(alarmEnable.getAlarmType())) {
                        showOpenAlarmDialog(host, finalChannelNum, alarmEnable);
                    }
                }
            }).subscribe(result -> { }, throwable -> BCLLog.e(TAG, "checkOpenAlarm error: " + throwable));
        }
    }

    /**
     * Builds a cold Observable that, once subscribed, runs on the computation scheduler and emits
     * one AlarmEnable followed by completion. The emitted value is the channel's master alarm
     * entry when the checks below select it. A missing host or device, a missing channel,
     * unsupported motion, or any SDK failure emits a new AlarmEnable instead. If no callback
     * arrives within 3 seconds, timeout turns the silence into an error. RxJava delivers any
     * exception thrown inside subscribe to the subscriber as an error.
     */
    private Observable<AlarmEnable> getAlarmEnableConfigAndSetOpen(final Host host, final int channelNum) {
        return Observable.create(new ObservableOnSubscribe<AlarmEnable>() {
            @Override
            public void subscribe(final ObservableEmitter<AlarmEnable> emitter) throws Exception {


                if (host == null) {
                    BCLLog.e("host == null");
                    if (emitter != null) {
                        emitter.onNext(new AlarmEnable());
                        emitter.onComplete();
                    }
                    return;
                }

                // The device handle is looked up by the host's string id; hosts unknown to
                // TDEasySDK end here with the fallback value.
                final TDEasyDevice easyDevice = TDEasySDK.getInstance().getEasyDevice(host.getStrId());
                if (easyDevice == null) {
                    if (emitter != null) {
                        emitter.onNext(new AlarmEnable());
                        emitter.onComplete();
                    }
                    return;
                }
                // The provider is resolved through ARouter by path on each subscription; its
                // callback may arrive on another thread, which the emitter accepts.
                GetAlarmEnableProvider getAlarmEnableProvider = (GetAlarmEnableProvider) ARouter.getInstance().build("/torreza/alarmsetting/service/AlarmEnableProviderImpl").navigation();
                getAlarmEnableProvider.getAlarmEnableConfig(easyDevice, host, channelNum, new GetAlarmEnableCallback() {
                    @Override
                    public void OnGetAlarmEnableSuccess(List<Channel> list) {
                        BCLLog.d("getAlarmEnableConfig OnGetAlarmEnableSuccess");
                        if (easyDevice == null) {
                            if (emitter != null) {
                                emitter.onNext(new AlarmEnable());
                                emitter.onComplete();
                            }
                            return;
                        }
                        List<AlarmEnable> alarmEnables = null;
                        // Picks the first channel in the provider's list whose number equals
                        // channelNum; if none matches, alarmEnables stays null and the fallback
                        // value is emitted.
                        for (int i = 0; i < list.size(); i++) {
                            Channel channelAI = list.get(i);
                            if (channelAI != null && channelAI.getiNum() == channelNum) {
                                alarmEnables = channelAI.getLists();
                                break;
                            }
                        }

                        if (alarmEnables == null) {
                            if (emitter != null) {
                                emitter.onNext(new AlarmEnable());
                                emitter.onComplete();
                            }
                            return;
                        }

                        boolean isSupportMotion = false;
                        for (int i = 0; i < alarmEnables.size(); i++) {
                            AlarmEnable alarmEnable = alarmEnables.get(i);
                            if (alarmEnable == null) {
                                continue;
                            }
                            // type + 1 == 1 holds only when type is 0, the value
                            // getMotionDetectionState treats as the master switch. Motion is
                            // therefore considered supported when the channel lists a type-0
                            // entry.
                            long type = alarmEnable.getType();
                            if (type + 1 == 1) {
                                isSupportMotion = true;
                                break;
                            }
                        }

                        if (isSupportMotion) {
                            // Devices that report car, human or pet detection first go through the
                            // motion-detection switches. Otherwise, or when the ability query
                            // fails, the master switch is read with isCheckEnable true.
                            easyDevice.getIdentifyAlarmTypeAbility(channelNum, new TDSDKListener.TDGetIdentifyAlarmCallBack() {

                                @Override
                                public void onSuccess(final boolean isSupportCarDetection, final boolean isSupportHumanDetection, final boolean isSupportPetDetection) {
                                    if(isSupportCarDetection || isSupportHumanDetection || isSupportPetDetection){
                                        getMotionDetection(easyDevice, channelNum, host, emitter);
                                    }else{
                                        getMotionDetectionState(easyDevice, channelNum, host, emitter, true);
                                    }
                                }

                                @Override
                                public void onError(int i, String s) {
                                    getMotionDetectionState(easyDevice, channelNum, host, emitter, true);
                                }
                            });

                        } else {
                            BCLLog.d("getAlarmEnableConfig !isSupportMotion");
                            //不支持移动侦测
                            if (emitter != null) {
                                emitter.onNext(new AlarmEnable());
                                emitter.onComplete();
                            }
                        }
                    }

                    @Override
                    public void OnGetAlarmEnableFail(int i) {
                        // A provider failure still emits and completes, so the caller gets a value
                        // rather than waiting for the timeout.
                        BCLLog.d("getAlarmEnableConfig OnGetAlarmEnableFail");
                        if (emitter != null) {
                            emitter.onNext(new AlarmEnable());
                            emitter.onComplete();
                        }
                    }
                });
            }
        }).timeout(3 * 1000, TimeUnit.MILLISECONDS).subscribeOn(Schedulers.computation());
    }

    /**
     * Reads the device's motion detection settings for the channel. When the plain, car and all
     * switches are all off, it falls through to the master switch with isCheckEnable false, which
     * emits the master entry whatever its enable value. When any of those switches is on, or the
     * read fails, it emits a new AlarmEnable, so no dialog follows.
     */
    private void getMotionDetection(TDEasyDevice easyDevice, int channelNum, Host host, ObservableEmitter<AlarmEnable> emitter) {
        if (easyDevice == null) {
            if (emitter != null) {
                emitter.onNext(new AlarmEnable());
                emitter.onComplete();
            }
            return;
        }

        if (host == null) {
            if (emitter != null) {
                emitter.onNext(new AlarmEnable());
                emitter.onComplete();
            }
            return;
        }

        easyDevice.getMotionDetection(channelNum, new TDSDKListener.TDGetMotionDetectionCallBack() {
            @Override
            public void onSuccess(CGIMotionDetectionBean result) {
                if (result == null) {
                    BCLLog.e("result == null");
                    if (emitter != null) {
                        emitter.onNext(new AlarmEnable());
                        emitter.onComplete();
                    }
                    return;
                }

                // Example: isEnabled false, isCarEnabled false and isAllEnabled false gives the
                // master-switch lookup; isEnabled true alone is enough to skip it.
                if (!result.isEnabled() && !result.isCarEnabled() && !result.isAllEnabled()) {
                    //服务端返回的开关均未打开，则本地获取总开关的状态
                    getMotionDetectionState(easyDevice, channelNum, host, emitter, false);
                    return;
                }

                if (emitter != null) {
                    emitter.onNext(new AlarmEnable());
                    emitter.onComplete();
                }
            }

            @Override
            public void onFail(int errCode, String errMsg) {
                BCLLog.d("getMotionDetection !getMotionDetection");
                //获取该设备移动侦测失败
                if (emitter != null) {
                    emitter.onNext(new AlarmEnable());
                    emitter.onComplete();
                }
            }
        });
    }

    /**
     * Fetches the P2P enable config for all of the host's channel numbers, decodes it with
     * EnableDecodeUtils, and looks for the type-0 entry of channelNum. With isCheckEnable true,
     * the entry is emitted only if its enable is not 1: enable 0 emits it, while enable 1 breaks
     * out and falls through to a new AlarmEnable. With false, the entry is emitted as found.
     */
    private void getMotionDetectionState(TDEasyDevice easyDevice, int channelNum, Host host, ObservableEmitter<AlarmEnable> emitter, boolean isCheckEnable) {
        if (easyDevice == null) {
            if (emitter != null) {
                emitter.onNext(new AlarmEnable());
                emitter.onComplete();
            }
            return;
        }

        if (host == null) {
            if (emitter != null) {
                emitter.onNext(new AlarmEnable());
                emitter.onComplete();
            }
            return;
        }
        // getChannelINumList supplies every channel number of the host to the SDK, while
        // channelNum selects which decoded channel is examined afterwards.
        easyDevice.getP2PChannelEnableConfig(channelNum, getChannelINumList(host), new TDSDKListener.TDGetP2PChannelEnableConfigCallBack() {
            @Override
            public void onSuccess(JSONArray jsonArray) {
                try {
                    // A plugin whose cordova field is gone cannot supply a Context for decoding,
                    // so it emits the fallback value instead.
                    if (cordova == null) {
                        if (emitter != null) {
                            emitter.onNext(new AlarmEnable());
                            emitter.onComplete();
                        }
                        return;
                    }
                    Context context = cordova.getContext();
                    List<Channel> channels = EnableDecodeUtils.decode(host, context, jsonArray);
                    if (channels.size() > 0) {
                        for (Channel channel : channels) {
                            if (channel != null) {
                                if (channel.getiNum() == channelNum) {
                                    List<AlarmEnable> alarmEnables = channel.getLists();
                                    for (int i = 0; i < alarmEnables.size(); i++) {
                                        AlarmEnable alarmEnable = alarmEnables.get(i);
                                        if (alarmEnable == null) {
                                            continue;
                                        }
                                        // Type 0 is the master switch, the same type that marked
                                        // motion support in getAlarmEnableConfigAndSetOpen.
                                        long masterAlarmEnable = alarmEnable.getType();
                                        if (masterAlarmEnable == 0) {
                                            //MC_AAM_MASTER,总开关
                                            if (isCheckEnable) {
                                                if (alarmEnable.getEnable() != 1) {
                                                    if (emitter != null) {
                                                        emitter.onNext(alarmEnable);
                                                        emitter.onComplete();
                                                    }
                                                    return;
                                                }
                                                // break leaves only the inner loop, so the outer
                                                // loop keeps scanning any further channel with the
                                                // same number before reaching the fallback emission
                                                // after the try.
                                                break;
                                            } else {
                                                if (emitter != null) {
                                                    emitter.onNext(alarmEnable);
                                                    emitter.onComplete();
                                                }
                                                return;
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                } catch (Exception e) {
                    // An exception anywhere in decoding or scanning is printed and then falls
                    // through to the fallback emission, so the observable still completes.
                    e.printStackTrace();
                }

                // Reached only when nothing was emitted inside the try; emitting here keeps the
                // chain from waiting out the 3-second timeout.
                if (emitter != null) {
                    emitter.onNext(new AlarmEnable());
                    emitter.onComplete();
                }
            }

            @Override
            public void onError(int i) {
                BCLLog.d("getMotionDetectionState !getP2PChannelEnableConfig");
                if (emitter != null) {
                    emitter.onNext(new AlarmEnable());
                    emitter.onComplete();
                }
            }
        });
    }

    /**
     * Collects getiNum of each non-null channel in list order. A null host or null channel list
     * yields an empty list, never null; duplicate numbers are kept as they appear.
     */
    private  ArrayList<Integer> getChannelINumList(Host host) {
        ArrayList<Integer> channelINumList = new ArrayList<>();
        if (host == null) {
            BCLLog.e("host == null");
            return channelINumList;
        }

        List<Channel> channels = host.getChannels();
        if (channels == null) {
            BCLLog.e("channels == null");
            return channelINumList;
        }

        for (Channel channel : channels) {
            if (channel == null) {
                continue;
            }
            channelINumList.add(channel.getiNum());
        }
        return channelINumList;
    }

    /**
     * Called on the main thread through observeOn. It closes any previous prompt, chooses the AI
     * wording when the payType from the latest checkOpenAlarm is 1, and shows a tips dialog. The
     * confirm button passes the same host, channel number (or -1 for both lenses) and AlarmEnable
     * to toOpenAlarmDialog; cancel does nothing.
     */
    private void showOpenAlarmDialog(Host host, int channelNum, AlarmEnable alarmEnable) {

        dismissOpenAlarmDialog();

        String confirmMsg = BCLStringUtils.getString(com.dranonix.pluginmodule.R.string.vsm_open_alarm_worn);

        // AI开启告警
        if (payType == 1) {
            confirmMsg = BCLStringUtils.getString(com.dranonix.pluginmodule.R.string.vsm_open_alarm_worn_ai);
        }

        // When the activity is gone, the method returns after the old dialog was dismissed but
        // before openAlarmDialog is replaced, so the field keeps the dismissed dialog.
        Activity activity = cordova.getActivity();
        if (activity == null) {
            return;
        }
        openAlarmDialog = new AssAlertDialog(activity, new AssAlertDialog.DialogListener() {
            @Override
            public void onOk() {
                toOpenAlarmDialog(host, channelNum, alarmEnable);
            }

            @Override
            public void onCancel() {
            }
        }, BCLStringUtils.getString(com.dranonix.pluginmodule.R.string.cl_tips), confirmMsg,
                BCLStringUtils.getString(com.dranonix.pluginmodule.R.string.cl_cancel)
                , BCLStringUtils.getString(com.dranonix.pluginmodule.R.string.vsm_config));
        openAlarmDialog.show();
    }

    /**
     * Chooses the provider path by connection type, P2PPRO or anything else, and asks whether the
     * device supports only one alarm. It passes channel 1 when given the binocular marker -1, and
     * navigates when the provider calls back.
     */
    private void toOpenAlarmDialog(final Host host, final int channelNum, AlarmEnable alarmEnable) {
        if (host == null) {
            BCLLog.e("host == null");
            return;
        }
        if (alarmEnable == null) {
            BCLLog.e("alarmEnable == null");
            return;
        }

        Activity activity = cordova.getActivity();
        if (activity == null) {
            return;
        }

        OnlySupportOneAlarmProvider onlySupportOneAlarmProvider;

        if (host.getiConnType() == TDEnumeration.ConnType.P2PPRO.getValue()) {
            onlySupportOneAlarmProvider = (OnlySupportOneAlarmProvider) ARouter.getInstance().build("/p2pv3deviceconfigmodule/ipcconfig/service/AlarmEnableProviderImpl").navigation();
        } else {
            onlySupportOneAlarmProvider = (OnlySupportOneAlarmProvider) ARouter.getInstance().build("/torreza/ipcconfig/service/AlarmEnableProviderImpl").navigation();
        }

        if (onlySupportOneAlarmProvider == null) {
            BCLLog.e("onlySupportOneAlarmProvider == null");
            return;
        }

        // -1 is mapped to 1 only for this query; the callback below still tests the original
        // channelNum to choose the page.
        onlySupportOneAlarmProvider.isOnlySupportOneAlarm(activity, host, channelNum == -1 ? 1 : channelNum, new IsOnlySupportOneAlarm() {
            @Override
            public void getIsOnlySupportOneAlarm(boolean isOnlySupportOneAlarm, boolean isSupportAlarmInitiative, AlarmEnable alarmEnable) {
                // Routing table: -1 always opens the NVR alarm and message page flagged as
                // binocular. Otherwise, a one-alarm device goes to the provider's alarm setting
                // page, and other devices go to the channel alarm and message page for channelNum.
                if(isOnlySupportOneAlarm){
                    if (channelNum == -1) {
                        ARouter.getInstance().build("/p2pv3deviceconfigmodule/nvralarmandmessage/P2PV3DCMNVRAlarmAndMessageSettingActivity")
                                .withSerializable("isBinocularDevice", true)
                                .withSerializable("host", host).navigation();
                    } else {
                        // Channel 1 is passed here whatever channelNum was, and the alarmEnable
                        // used is the one the provider hands back, which shadows the method's
                        // parameter.
                        onlySupportOneAlarmProvider.jumpToAlarmSettingPage(activity, host, 1, alarmEnable, isSupportAlarmInitiative);
                    }
                }else{
                    if(channelNum == -1) {
                        ARouter.getInstance().build("/p2pv3deviceconfigmodule/nvralarmandmessage/P2PV3DCMNVRAlarmAndMessageSettingActivity").withSerializable("isBinocularDevice", true).withSerializable("host", host).navigation();
                    }else {
                        ARouter.getInstance().build("/p2pv3deviceconfigmodule/channelalarmandmessage/P2PV3DCMChannelAlarmAndMessageSettingActivity")
                                .withSerializable("host", host)
                                .withSerializable("channelNum", channelNum)
                                .withString("titleName", BCLStringUtils.getString(com.dranonix.pluginmodule.R.string.am_general_alarm_in_messagenotif))
                                .navigation();
                    }
                }
            }
        });

    }

    /**
     * Does nothing when no dialog has been created yet; after dismissing, the reference is left in
     * place and replaced by the next showOpenAlarmDialog.
     */
    private void dismissOpenAlarmDialog() {
        if (openAlarmDialog != null) {
            openAlarmDialog.dismiss();
        }
    }

    /**
     * 告警推送
     */
    public void setP2PAlarmPush(int enable, String hostId, int channelNum) {
        // Does nothing for an empty host id or a device unknown to TDEasySDK. The SDK call below
        // is asynchronous, and both outcomes are only logged, so callers learn nothing about the
        // result.
        if (TextUtils.isEmpty(hostId)) {
            BCLLog.e("TextUtils.isEmpty(hostId)");
            return;
        }
        TDEasyDevice easyDevice = TDEasySDK.getInstance().getEasyDevice(hostId);
        if (easyDevice == null) {
            return;
        }
        easyDevice.setP2PAlarmPushEnable(0, 0, enable, new TDSDKListener.TDSetP2PAlarmPushEnableCallBack() {
            @Override
            public void onSuccess() {
                BCLLog.d("open p2p alarm push success");
            }

            @Override
            public void onError(int i) {
                BCLLog.d("open p2p alarm push error");
            }
        });
    }

    /**
     * 返回app key对应的value
     *
     * @param param: {
     *               langKey: “key_code”
     *               }
     */
    private void appKeyGetAppVaule(JSONObject param, CallbackContext callbackContext) {

        // Resolves a string resource by the name given in langKey and replies with its text. A
        // missing cordova, context, param or langKey gives the generic error.
        if (cordova == null) {
            BCLLog.e("cordova == null");
            BCLLog.e("appKeyGetAppVaule", "cordova = null");
            createError(callbackContext);
            return;
        }

        Context context = cordova.getContext();
        if (context == null) {
            BCLLog.e("appKeyGetAppVaule", "context = null");
            BCLLog.e("context == null");
            createError(callbackContext);
            return;
        }
        if (param == null) {
            BCLLog.e("appKeyGetAppVaule", "params = null");
            createError(callbackContext);
            return;
        }
        String langKey = param.optString("langKey");
        if (TextUtils.isEmpty(langKey)) {
            BCLLog.e("appKeyGetAppVaule", "appKey = null");
            createError(callbackContext);
            return;
        }
        String appStingValue = "";//需要根据appKey获得
        try {
            // getIdentifier returns 0 for an unknown name, so appStingValue stays empty and the
            // call still succeeds. Example: a langKey that names no resource gives content
            // {"appStingValue":""} with status API-COMMON-INF-OK.
            int resId = context.getResources().getIdentifier(langKey, "string", context.getPackageName());
            if (resId > 0)
                appStingValue = context.getString(resId);
        } catch (Exception e) {
            BCLLog.e("appKey——getAppValue Exception = " + e.toString() + "__current appKey = " + langKey);
        }

        try {
            JSONObject returnResult = new JSONObject();
            JSONObject returnParams = new JSONObject();
            returnResult.put("statusCode", "API-COMMON-INF-OK");
            returnResult.put("statusMessage", "Success");
            // The response key is spelled appStingValue as written; renaming it changes the JSON
            // the page receives.
            returnParams.put("appStingValue", appStingValue);
            returnResult.put("content", returnParams);
            if (callbackContext != null) {
                callbackContext.success(returnResult.toString());
            }
        } catch (JSONException e) {
            createError(callbackContext);
            e.printStackTrace();
        }

    }

    /**
     * 刷新云服务及分享状态
     *
     * @param param
     * @param callbackContext
     */
    private void refreshCloudState(JSONObject param, CallbackContext callbackContext) {
        if (cordova == null) {
            BCLLog.e("cordova == null");
            BCLLog.e("appKeyGetAppVaule", "cordova = null");
            createError(callbackContext);
            return;
        }

        // Posts RefreshCloudMessage and then RefreshShareMessage on the default EventBus, leaving
        // the refresh to whatever subscribes, then answers success; param is not read.
        EventBus.getDefault().post(new RefreshCloudMessage());
        EventBus.getDefault().post(new RefreshShareMessage());
        BaseJSBridgeResponse response = createSuccess();
        if (callbackContext != null) {
            callbackContext.success(GsonUtils.toJson(response));
        }
    }

    /**
     * 打开链接或跳转到指定页面
     *
     * @param param
     * @param callbackContext
     */
    private void performTarget(JSONObject param, CallbackContext callbackContext) {
        // Three outcomes: a url opens externally, the recharge-card route opens the activation
        // page, and any other route with params only answers success.
        if (param == null) {
            createError(callbackContext);
            return;
        }
        String moduleName = param.optString("moduleName", "");
        String actionName = param.optString("actionName", "");
        String aRouterPath = param.optString("aRouterPath", "");
        String url = param.optString("url", "");
        // A non-empty url wins over everything else and is opened with a browsable ACTION_VIEW
        // intent in a new task; the method then returns without answering the callback. Without an
        // activity, the url is skipped and routing continues below.
        if (!TextUtils.isEmpty(url) && cordova != null && cordova.getActivity() != null) {
            Intent intent = new Intent();
            intent.setAction("android.intent.action.VIEW");
            intent.addCategory(Intent.CATEGORY_BROWSABLE);
            Uri uri = Uri.parse(url);
            intent.setData(uri);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            cordova.getActivity().startActivity(intent);
            return;
        }
        // Without a url, both params and aRouterPath are required; either missing gives the
        // generic error.
        JSONObject params = param.optJSONObject("params");
        if (params == null) {
            createError(callbackContext);
            return;
        }
        if (TextUtils.isEmpty(aRouterPath)) {
            createError(callbackContext);
            return;
        }

        // Only this one path leads to navigation; any other non-empty aRouterPath still answers
        // success without opening anything.
        if (aRouterPath.equals("/renvoro/buy/VSMCloudRechargeCardActivation")) {
            //云充值卡激活

            String hostId = params.optString("hostId");
            Host host = TDDataSDK.getInstance().getHostById(hostId);
            // An unknown hostId returns without answering the callback.
            if (host == null) {
                return;
            }
            // The ALI connection type maps to DEVICE_TYPE_ALI; every other connection type maps to
            // DEVICE_TYPE_TD.
            String deviceType = host.getiConnType() == TDEnumeration.ConnType.ALI.getValue() ? DEVICE_TYPE_ALI : DEVICE_TYPE_TD;
            int type = params.optInt("type");//0表示云盘充值卡，1表示通道充值卡
            String pkuType = "";
            // type 0 gives CLOUD_DISK and 1 gives SHARE_CHANNEL. Any other value, including the
            // default 0 from optInt when type is absent, follows these rules, so an absent type is
            // treated as CLOUD_DISK and an unexpected number leaves pkuType empty while
            // rechargeCardType still carries it.
            if (type == 0) {
                pkuType = "CLOUD_DISK";
            } else if (type == 1) {
                pkuType = "SHARE_CHANNEL";
            }
            // deviceId comes from iotId in params, not from the host looked up above, while hostId
            // comes from that host.
            String iotId = params.optString("iotId");
            ARouter.getInstance().build("/renvoro/buy/VSMCloudRechargeCardActivation")
                    .withString("deviceId", iotId)
                    .withString("deviceType", deviceType)
                    .withString("hostId", host.getStrId())
                    .withString("pkuType", pkuType)
                    .withInt("productType", host.getProductType())
                    .withInt("rechargeCardType", type).navigation();
        }
        BaseJSBridgeResponse response = createSuccess();
        if (callbackContext != null) {
            callbackContext.success(GsonUtils.toJson(response));
        }
    }

    /**
     * 关闭当前页面
     */
    private void onFinish(JSONObject param, CallbackContext callbackContext) {
        // The callback is never answered on any path. Without a cordova activity nothing happens,
        // and a null param just finishes the page.
        if (cordova == null || cordova.getActivity() == null) {
            return;
        }
            if ( param == null ) {
                cordova.getActivity().finish();
                return;
            }

        try {
            String path = param.optString("path");
            // path "root" first navigates to the home activity with FLAG_ACTIVITY_CLEAR_TOP and
            // then finishes this page. Any other value, or an exception while navigating, only
            // finishes it.
            if (!TextUtils.isEmpty(path) && path.equals("root")) {
                ARouter.getInstance().build("/homemodule/homemodule/main/HMHomeActivity")
                        .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                        .navigation(cordova.getActivity());
                cordova.getActivity().finish();
            } else {
                cordova.getActivity().finish();
            }
        } catch (Exception e) {
            BCLLog.e(TAG, "onFinish exception: " + e.getMessage());
            cordova.getActivity().finish();
        }
    }

    /**
     * 点击close back按钮
     */
    private void onClickCloseBtn(JSONArray params, CallbackContext callbackContext) {
        // Posts an OnClickCloseBtnByWebMessage built with null on the default EventBus, leaving
        // the reaction to its subscribers, then answers success.
        OnClickCloseBtnByWebMessage onClickCloseBtnMessage = new OnClickCloseBtnByWebMessage(null);
        EventBus.getDefault().post(onClickCloseBtnMessage);

        BaseJSBridgeResponse response = createSuccess();
        if (callbackContext != null) {
            callbackContext.success(GsonUtils.toJson(response));
        }


    }

    /**
     * 弹窗展示
     */
    private void showMessage(JSONObject param) {
        // Takes no callback, so JavaScript gets no reply. A missing or empty message shows
        // nothing, because showToastMsg checks for emptiness inside its UI-thread runnable.
        if (null == param) {
            BCLLog.e("null == param");
            return;
        }
        String message = param.optString("message");
        showToastMsg(message);
    }

    /**
     * 查询手机语言
     * @param param
     * @param callbackContext
     */
    private void getPhoneSystemLaunage(JSONObject param, CallbackContext callbackContext) {
        // Both null checks answer with the generic error before any thread switch; param is not
        // read.
        if (cordova == null) {
            BCLLog.e("cordova == null");
            BCLLog.e("getPhoneSystemLaunage", "cordova = null");
            createError(callbackContext);
            return;
        }
        final Context context = cordova.getContext();
        if (context == null) {
            BCLLog.e("getPhoneSystemLaunage", "context = null");
            BCLLog.e("context == null");
            createError(callbackContext);
            return;
        }
        // The reply is built and sent on the UI thread, so the callback fires after executeEx has
        // already returned true.
        ThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    // Configuration.locale is the primary locale of the current configuration, and
                    // toLanguageTag gives a hyphenated tag such as en-US.
                    String language = context.getResources().getConfiguration().locale.toLanguageTag();
                    BCLLog.e("getPhoneSystemLaunage", "language = " + language);//zh-CN
                    JSONObject returnResult = new JSONObject();
                    JSONObject returnParams = new JSONObject();
                    returnResult.put("statusCode", "API-COMMON-INF-OK");
                    returnResult.put("statusMessage", "Success");
                    returnParams.put("language", language);
                    returnResult.put("content", returnParams);
                    BCLLog.i(TAG, "language = " + language);
                    if (callbackContext != null) {
                        BCLLog.e("getPhoneSystemLaunage", returnResult.toString());
                        callbackContext.success(returnResult.toString());
                    }
                } catch (JSONException e) {
                    createError(callbackContext);
                    BCLLog.e("getPhoneSystemLaunage", "JSONException = " + e.getMessage());
                    e.printStackTrace();
                }
            }

        });

    }

    /**
     * 获取状态栏高度：app负责将状态栏的高度(dp)返回给h5
     *
     * @param callbackContext
     */
    private void getSystemBarHeight(CallbackContext callbackContext) {
        // Takes no input. A JSONException while building the envelope gives the generic error.
        try {
            int height = BarUtils.getStatusBarHeight();
            JSONObject returnResult = new JSONObject();
            JSONObject returnParams = new JSONObject();
            returnResult.put("statusCode", "API-COMMON-INF-OK");
            returnResult.put("statusMessage", "Success");
            // BarUtils returns pixels and SizeUtils.px2dp divides by the display density and
            // rounds; for example, 72 px at density 3.0 gives 24 dp.
            returnParams.put("height", SizeUtils.px2dp(height));
            returnResult.put("content", returnParams);
            if (callbackContext != null) {
                callbackContext.success(returnResult.toString());
            }
        } catch (JSONException e) {
            createError(callbackContext);
            e.printStackTrace();
        }

    }

    /**
     * 获取主题颜色
     *
     * @param callbackContext
     */
    private void getThemeColor(CallbackContext callbackContext) {
        // Without cordova there is no Context to resolve the theme attribute, so the generic error
        // is sent.
        if(cordova == null){
            BCLLog.e("cordova == null");
            createError(callbackContext);
            return;
        }
        BaseJSBridgeResponse response = createSuccess();
        PIMThemeColorResponse themeColorResponse = new PIMThemeColorResponse();
        // Resolves the Style_Color attribute from the current context's theme as an ARGB int.
        int themeColor = ThemeUtils.getThemeColor(cordova.getContext(), R.attr.Style_Color);
        // Masking with 0x00FFFFFF drops the alpha byte so %06X prints exactly six hex digits. For
        // example, 0xFF2196F3 becomes 0x2196F3, giving #2196F3; without the mask, an opaque color
        // would print as a negative int's eight digits.
        themeColor = themeColor & 0x00FFFFFF;
        String hexString = String.format("#%06X", themeColor);
        themeColorResponse.setStyleColor(hexString);
        response.setContent(themeColorResponse);
        if (callbackContext != null) {
            callbackContext.success(GsonUtils.toJson(response));
        }
    }

    /**
     * 通过key查找资源id，id获取value
     *
     * @param appKey
     * @return
     */
    private String appKeyGetAppVaule(String appKey) {
        // Same resource-name lookup as the JSON variant, but returns the text directly. It gives
        // an empty string for a missing cordova or context, an unknown name, or an exception.
        if (cordova == null) {
            BCLLog.e("cordova == null");
            return "";
        }

        Context context = cordova.getContext();
        if (context == null) {
            BCLLog.e("context == null");
            return "";
        }
        try {
            int resId = context.getResources().getIdentifier(appKey, "string", context.getPackageName());
            if (resId > 0) {
                return context.getString(resId);
            }
        } catch (Exception e) {
            BCLLog.e("appKeyGetAppVaule", "appKey——getAppValue Exception = " + e.toString() + "__current appKey = " + appKey);
        }
        return "";
    }

    /**
     * 显示toast
     *
     * @param msg
     */
    private void showToastMsg(final String msg) {
        // Posts to the UI thread so the toast is shown there whatever thread the action runs on;
        // null and empty messages are dropped inside the runnable.
        ThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (!TextUtils.isEmpty(msg)) {
                    ToastUtils.showLong(msg);
                }
            }
        });
    }

    /**
     * Builds the same status-bar-height envelope as getSystemBarHeight; param is not read.
     */
    private void getCommonStatus(JSONObject param, CallbackContext callbackContext) {
        try {
            int height = BarUtils.getStatusBarHeight();
            JSONObject returnResult = new JSONObject();
            JSONObject returnParams = new JSONObject();
            returnResult.put("statusCode", "API-COMMON-INF-OK");
            returnResult.put("statusMessage", "Success");
            returnParams.put("height", SizeUtils.px2dp(height));
            returnResult.put("content", returnParams);
            if (callbackContext != null) {
                callbackContext.success(returnResult.toString());
            }
        } catch (JSONException e) {
            createError(callbackContext);
            e.printStackTrace();
        }
    }

    /**
     * Sends an error envelope with the given status code and the message prefixed with errorCode:,
     * for example errorCode:current page does not support banner ad. Nothing is sent when
     * callbackContext is null.
     */
    private void createError(String state_code, String msg_code, CallbackContext callbackContext) {
        BaseJSBridgeResponse response = new BaseJSBridgeResponse();
        response.setStatusCode(state_code);
        response.setStatusMessage("errorCode:" + msg_code);
        if (callbackContext != null) {
            callbackContext.error(GsonUtils.toJson(response));
        }
    }

    /**
     * The generic error used for the precondition failures in this class. Its message is always
     * Param is nil, even when the cause is a missing cordova, a wrong host activity or a JSON
     * failure.
     */
    private void createError(CallbackContext callbackContext) {
        BaseJSBridgeResponse response = new BaseJSBridgeResponse();
        response.setStatusCode("API-COMMON-INF-ERROR");
        response.setStatusMessage("Param is nil");
        if (callbackContext != null) {
            callbackContext.error(GsonUtils.toJson(response));
        }
    }

    /**
     * A success envelope without content; callers either add content or serialize it as it is with
     * GsonUtils.
     */
    private BaseJSBridgeResponse createSuccess() {
        BaseJSBridgeResponse response = new BaseJSBridgeResponse();
        response.setStatusCode("API-COMMON-INF-OK");
        response.setStatusMessage("Success");
        return response;
    }

    /**
     * {
     * "qrcode" : "xxxxx"	二维码
     * }
     *
     * 将二维码和设备在线状态返回给上一页面并关闭当前页面
     */
    private void onclickEvent(JSONObject param, CallbackContext callbackContext) {
        // Requires a PIMCommonCordovaActivity host. It sets RESULT_OK with the continueQrcode and
        // deviceOnlineStat extras for the activity that started this page, requests finish, and
        // only then answers success. A null param sends an empty qrcode.
        String qrcode;
        if (cordova == null || cordova.getActivity() == null) {
            createError(callbackContext);
            return;
        }
        Activity activity = cordova.getActivity();
        if (!(activity instanceof PIMCommonCordovaActivity)) {
            createError(callbackContext);
            return;
        }
        PIMCommonCordovaActivity mPimCommonCordovaActivity = (PIMCommonCordovaActivity) activity;
        if (param != null) {
            qrcode = param.optString("qrcode", "");
        } else {
            qrcode = "";
        }
        Intent intent = new Intent();
        intent.putExtra("continueQrcode", qrcode);
        intent.putExtra("deviceOnlineStat", mPimCommonCordovaActivity.getDeviceOnlineStat());
        // The result must be set before finish, because the starting activity receives only what
        // is set when this one finishes.
        mPimCommonCordovaActivity.setResult(Activity.RESULT_OK, intent);
        mPimCommonCordovaActivity.finish();


        BaseJSBridgeResponse response = createSuccess();
        if (callbackContext != null) {
            callbackContext.success(GsonUtils.toJson(response));
        }
    }


    /**
     * Wraps AppUtils.isSupportPointsCenter in content and answers success; no precondition can
     * fail here.
     */
    private void sendPointsCenterSupport(CallbackContext callbackContext){
        PointsCenterSupportResponse pointsCenterSupportResponse = new PointsCenterSupportResponse();
        pointsCenterSupportResponse.setSupport(AppUtils.isSupportPointsCenter());
        
        BaseJSBridgeResponse baseJSBridgeResponse = new BaseJSBridgeResponse();
        baseJSBridgeResponse.setContent(pointsCenterSupportResponse);
        baseJSBridgeResponse.setStatusCode("API-COMMON-INF-OK");
        baseJSBridgeResponse.setStatusMessage("Success");
        if (callbackContext != null) {
            callbackContext.success(GsonUtils.toJson(baseJSBridgeResponse));
        }
    }

    /**
     * Returns the hosting activity only when it is a PIMCommonCordovaActivity, otherwise null; the
     * banner handlers prefer this target over a web view.
     */
    private PIMCommonCordovaActivity bannerCordovaActivity() {
        Activity activity = cordova != null ? cordova.getActivity() : null;
        return activity instanceof PIMCommonCordovaActivity ? (PIMCommonCordovaActivity) activity : null;
    }

    /**
     * Used only when the activity is not a PIMCommonCordovaActivity. A null result means neither
     * search found a CustomCordovaWebView, and the banner handlers then answer with
     * API-COMMON-ERR.
     */
    private CustomCordovaWebView bannerCustomWebView() {
        // Walk up from webView.getView() to the enclosing CustomCordovaWebView.
        if (webView != null && webView.getView() != null) {
            View current = webView.getView();
            BCLLog.d(TAG, "bannerCustomWebView start from " + current.getClass().getName());
            while (current != null) {
                if (current instanceof CustomCordovaWebView) {
                    BCLLog.d(TAG, "bannerCustomWebView found via parent walk");
                    return (CustomCordovaWebView) current;
                }
                // The walk stops at the first parent that is not a View, such as the view root,
                // which prevents the cast below from failing.
                if (!(current.getParent() instanceof View)) {
                    break;
                }
                current = (View) current.getParent();
            }
        }

        // Fallback: scan the whole activity tree.
        Activity activity = cordova != null ? cordova.getActivity() : null;
        // The fallback starts at android.R.id.content, so views attached outside the activity's
        // content area are not searched.
        if (activity != null) {
            View contentView = activity.findViewById(android.R.id.content);
            CustomCordovaWebView found = findCustomCordovaWebView(contentView);
            if (found != null) {
                BCLLog.d(TAG, "bannerCustomWebView found via activity tree");
                return found;
            }
        }

        BCLLog.e(TAG, "bannerCustomWebView not found");
        return null;
    }

    /**
     * A depth-first, pre-order search: the view itself, then each child in index order, returning
     * the first match. A null view or a plain non-group view yields null.
     */
    private CustomCordovaWebView findCustomCordovaWebView(View view) {
        if (view instanceof CustomCordovaWebView) {
            return (CustomCordovaWebView) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup viewGroup = (ViewGroup) view;
            for (int i = 0; i < viewGroup.getChildCount(); i++) {
                CustomCordovaWebView found = findCustomCordovaWebView(viewGroup.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Chooses the activity if it is a PIMCommonCordovaActivity, otherwise a CustomCordovaWebView,
     * so exactly one target is used. The show call and the showing check run in one runnable on
     * the UI thread, so showing reflects the state right after the show call; requested is always
     * true.
     */
    private void showBannerAd(CallbackContext callbackContext) {
        PIMCommonCordovaActivity activity = bannerCordovaActivity();
        CustomCordovaWebView customWebView = null;
        if (activity == null) {
            customWebView = bannerCustomWebView();
        }
        if (activity == null && customWebView == null) {
            BCLLog.e(TAG, "showBannerAd failed: no Cordova host (activity/webview)");
            BCLLog.e(TAG, "showBannerAd failed: no Cordova host (activity/webview)");
            createError("API-COMMON-ERR", "current page does not support banner ad", callbackContext);
            return;
        }
        BCLLog.e(TAG, "showBannerAd host ready activity=" + (activity != null)
                + " customWebView=" + (customWebView != null));
        BCLLog.e(TAG, "showBannerAd host ready activity=" + (activity != null)
                + " customWebView=" + (customWebView != null));
        // Copied into a final local so the lambda can capture it, because customWebView is
        // assigned twice above and is not effectively final.
        final CustomCordovaWebView targetCustomWebView = customWebView;
        Runnable runnable = () -> {
            try {
                boolean showing;
                if (activity != null) {
                    activity.h5ShowBannerAd();
                    showing = activity.h5IsBannerAdShowing();
                } else {
                    targetCustomWebView.h5ShowBannerAd();
                    showing = targetCustomWebView.h5IsBannerAdShowing();
                }
                JSONObject content = new JSONObject();
                content.put("requested", true);
                content.put("showing", showing);
                JSONObject result = new JSONObject();
                result.put("statusCode", "API-COMMON-INF-OK");
                result.put("statusMessage", "Success");
                result.put("content", content);
                if (callbackContext != null) {
                    callbackContext.success(result.toString());
                }
            } catch (JSONException e) {
                createError(callbackContext);
            }
        };
        // runOnUiThread runs the code at once when already on the UI thread and otherwise posts
        // it; the direct run is the last resort when no activity exists at all.
        if (activity != null) {
            activity.runOnUiThread(runnable);
        } else if (cordova != null && cordova.getActivity() != null) {
            cordova.getActivity().runOnUiThread(runnable);
        } else {
            runnable.run();
        }
    }

    /**
     * Uses the same host selection and UI-thread dispatch as showBannerAd, and the same error when
     * neither target is found.
     */
    private void closeBannerAd(CallbackContext callbackContext) {
        PIMCommonCordovaActivity activity = bannerCordovaActivity();
        CustomCordovaWebView customWebView = null;
        if (activity == null) {
            customWebView = bannerCustomWebView();
        }
        if (activity == null && customWebView == null) {
            createError("API-COMMON-ERR", "current page does not support banner ad", callbackContext);
            return;
        }
        final CustomCordovaWebView targetCustomWebView = customWebView;
        Runnable runnable = () -> {
            try {
                if (activity != null) {
                    activity.h5CloseBannerAd();
                } else {
                    targetCustomWebView.h5CloseBannerAd();
                }
                // The reply always reports showing false after the close call, without asking the
                // target for its state.
                JSONObject content = new JSONObject();
                content.put("showing", false);
                JSONObject result = new JSONObject();
                result.put("statusCode", "API-COMMON-INF-OK");
                result.put("statusMessage", "Success");
                result.put("content", content);
                if (callbackContext != null) {
                    callbackContext.success(result.toString());
                }
            } catch (JSONException e) {
                createError(callbackContext);
            }
        };
        // The callback is answered from inside the runnable, so when the code is posted the reply
        // arrives after executeEx has returned true.
        if (activity != null) {
            activity.runOnUiThread(runnable);
        } else if (cordova != null && cordova.getActivity() != null) {
            cordova.getActivity().runOnUiThread(runnable);
        } else {
            runnable.run();
        }
    }

    /**
     * Shows, closes or only queries the banner depending on the first argument, then replies with
     * the state read back from the target. Example: args [{}] changes nothing and returns the
     * current showing value.
     */
    private void setBannerAdVisible(JSONArray args, CallbackContext callbackContext) {
        PIMCommonCordovaActivity activity = bannerCordovaActivity();
        // Assigned once, so unlike in showBannerAd and closeBannerAd the lambda below can capture
        // customWebView directly.
        CustomCordovaWebView customWebView = activity == null ? bannerCustomWebView() : null;
        if (activity == null && customWebView == null) {
            createError("API-COMMON-ERR", "current page does not support banner ad", callbackContext);
            return;
        }
        Runnable runnable = () -> {
            try {
                // A missing args array, an empty array or a non-object first element skips the
                // change and goes straight to the state query.
                if (args != null && args.length() > 0) {
                    JSONObject payload = args.optJSONObject(0);
                    // has() is checked first because optBoolean defaults to false, which would
                    // otherwise close the banner whenever the show key is absent.
                    if (payload != null && payload.has("show")) {
                        boolean show = payload.optBoolean("show");
                        if (activity != null) {
                            if (show) {
                                activity.h5ShowBannerAd();
                            } else {
                                activity.h5CloseBannerAd();
                            }
                        } else {
                            if (show) {
                                customWebView.h5ShowBannerAd();
                            } else {
                                customWebView.h5CloseBannerAd();
                            }
                        }
                    }
                }
                // Read after any change, on the same UI-thread pass, so the reply reflects the
                // show or close performed just above.
                boolean showing = activity != null ? activity.h5IsBannerAdShowing() : customWebView.h5IsBannerAdShowing();
                JSONObject content = new JSONObject();
                content.put("showing", showing);
                JSONObject result = new JSONObject();
                result.put("statusCode", "API-COMMON-INF-OK");
                result.put("statusMessage", "Success");
                result.put("content", content);
                if (callbackContext != null) {
                    callbackContext.success(result.toString());
                }
            } catch (JSONException e) {
                createError(callbackContext);
            }
        };
        // Same dispatch order as the other banner handlers: the PIMCommonCordovaActivity, then any
        // cordova activity, then a direct run on the current thread.
        if (activity != null) {
            activity.runOnUiThread(runnable);
        } else if (cordova != null && cordova.getActivity() != null) {
            cordova.getActivity().runOnUiThread(runnable);
        } else {
            runnable.run();
        }
    }
}
