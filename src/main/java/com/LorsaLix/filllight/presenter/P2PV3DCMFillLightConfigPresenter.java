/*
 * Runs the fill-light settings screen for one device channel. It reads the device's light
 * abilities, brightness, fill-light mode, day/night thresholds and PWM flags through the SDK
 * device object, shows the results on the view, and writes the user's changes back. initData must
 * run first, because it sets easyDevice and channelNum, which the device calls use. getAbility
 * runs five device queries as RxJava observables and zips them into one mode list, which becomes
 * fillLightBeanList; updateModeData and restoreModeSelection then change the selection flags in
 * that list. lightAbility, the PWM flags and isExclusion are filled from device answers and
 * exposed through the isSupport… and isShowExclusionTips methods.
 */
package com.LorsaLix.filllight.presenter;

import android.content.Context;

import com.LorsaLix.R;
import com.LorsaLix.filllight.bean.P2PV3FillLightBean;
import com.LorsaLix.filllight.bean.P2PV3FillLightThreshold;
import com.LorsaLix.filllight.bean.P2PV3LightAbility;
import com.LorsaLix.filllight.bean.P2PV3RedLightBean;
import com.LorsaLix.filllight.contract.P2PV3DCMFillLightConfigContract;
import com.LorsaLix.filllight.model.P2PV3DCMFillLightConfigModel;
import com.LorsaLix.utils.P2PV3DCMDeviceComputingPowerManager;
import com.mobile.basesdk.bean.CGICarDetectionCapBean;
import com.mobile.basesdk.callback.TDSDKListener;
import com.mobile.easysdk.sdk.TDEasyDevice;
import com.mobile.easysdk.sdk.TDEasySDK;
import com.dranonix.bclloglibrary.core.BCLLog;
import com.dranonix.bclstring.BCLStringUtils;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.BiFunction;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function5;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

public class P2PV3DCMFillLightConfigPresenter implements P2PV3DCMFillLightConfigContract.FillLightSettingPresenter {
    /**
     * Scale between device brightness numbers and view slider steps. Red levels read from the
     * device are multiplied by it and then divided again before they reach the view. White values
     * are divided by it, so a white reading of 70 shows as 7.
     */
    private static final int STEP_PROGRESS = 10;
    /**
     * Values of the currentThreshold argument to setDayOrNigthLight. 0 changes the day value, and
     * any other value, 1 included, changes the night value.
     */
    public static final int DCM_DAYTIME_THRESHOLD = 0;
    public static final int DCM_NIGHT_THRESHOLD = 1;
    /**
     * Type of the guard mode entry. It is also compared with the mode number read from the device,
     * so a device reporting 3 gets this entry selected.
     */
    public static final int DCM_GUARD_MODEL = 3;
    //补光模式-红外
    private static final int DCM_INFRARED_MODE = 1;
    //补光模式-全彩
    private static final int DCM_FULL_COLOR_MODE = 2;
    private P2PV3DCMFillLightConfigContract.FillLightSettingView mView;
    private P2PV3DCMFillLightConfigContract.FillLightSettingModel model;
    private Context mContext;
    private TDEasyDevice easyDevice;
    /**
     * Made empty in initData and replaced by the zipped list in getAbility. updateModeData and
     * restoreModeSelection change the select flags of its entries in place.
     */
    private List<P2PV3FillLightBean> fillLightBeanList;//模式列表
    /**
     * Day and night values last read from or sent to the device. setDayOrNigthLight creates it if
     * the read has not answered yet, and rolls a rejected change back here.
     */
    private P2PV3FillLightThreshold fillLightThreshold;
    /**
     * Channel passed to every SDK call; it stays -1 until initData runs.
     */
    private int channelNum = -1;
    /**
     * Null until the ability read succeeds with ret 0. When both near and far red are supported,
     * the zip function clears its red flags in place, and later panel updates read those cleared
     * flags.
     */
    private P2PV3LightAbility lightAbility;
    /**
     * All four PWM flags start true. getPwmArbitrarilyEnable sets them, and they go back to true
     * when the device reports no per-light data or the read fails; the isSupport… getters return
     * them.
     */
    private boolean isSupportNearWhitePwm = true;
    private boolean isSupportFarWhitePwm = true;
    private boolean isSupportNearRedPwm = true;
    private boolean isSupportFarRedPwm = true;
    /**
     * Set by getCryAlarmState and read by isShowExclusionTips; false until the cry alarm answers
     * arrive.
     */
    private boolean isExclusion =false;
    /**
     * Asked by checkComputingPowerForAlertMode whether a mode can be switched on directly.
     */
    private P2PV3DCMDeviceComputingPowerManager deviceComputingPowerManager;
    //是否获取到白灯亮度的初始数值
    private boolean isGetWhiteValue;
    //是否获取到红外亮度的初始数值
    private boolean isGetRedValue;
    /**
     * Keeps the view and context and creates the computing power manager. No device call happens
     * until initData.
     */
    public P2PV3DCMFillLightConfigPresenter(P2PV3DCMFillLightConfigContract.FillLightSettingView mView, Context context) {
        this.mView = mView;
        this.model = new P2PV3DCMFillLightConfigModel();
        this.mContext = context;
        this.deviceComputingPowerManager = new P2PV3DCMDeviceComputingPowerManager();
    }

    /**
     * Callbacks in this class check this before calling the view and return early when it is
     * false.
     */
    @Override
    public boolean isViewAttach() {
        return mView != null;
    }

    /**
     * Looks up the device under serialId with the suffix "yk" first and falls back to plain
     * serialId. It then starts three independent reads, whose answers can arrive in any order.
     */
    @Override
    public void initData(String serialId, int channelNum) {
        easyDevice = TDEasySDK.getInstance().getEasyDevice(serialId+"yk");
        if( easyDevice == null){
            easyDevice = TDEasySDK.getInstance().getEasyDevice(serialId);
        }
        this.channelNum = channelNum;
        // The list exists before any answer arrives, so updateModeData finds a list even if the
        // zip never produces one.
        if (fillLightBeanList == null){
            fillLightBeanList = new ArrayList<>();
        }
        getAbility();
        getDayOrNigthLight();
        getPwmArbitrarilyEnable();
    }

    /**
     * Shows the progress dialog, then zips five device queries: the supported modes, the light
     * ability (held back until the brightness reads answer), the current mode, the alert sound
     * flag and the red auto support. Each zip source turns a device failure into a default item
     * instead of an error, so the zip still produces one list. Its observer installs that list and
     * decides which light panels are visible.
     */
    private void getAbility() {
        // Without a device nothing is queried and no dialog is shown.
        if (easyDevice == null){
            return;
        }
        if (isViewAttach()){
            mView.showMyProgressDialog();
        }
        // Built here but subscribed only inside the ability callback, and only when the device
        // reports white light. The 0 and 1 arguments are the read form of the call; every write in
        // this class passes 2 with the new value.
        Observable<Integer> getWhiteLightNum = Observable.create(new ObservableOnSubscribe<Integer>() {
            @Override
            public void subscribe(ObservableEmitter<Integer> whiteEmitter) throws Exception {
                easyDevice.getOrSetWhiteLightWithChannelNo(channelNum, 0, 1,
                        new TDSDKListener.TDGetOrSetWhiteLightWithChannelNoCallBack() {
                            @Override
                            public void onSuccess(int ret, int nValue) {
                                if (ret != 0) {
                                    whiteEmitter.onNext(-1);
                                    whiteEmitter.onComplete();
                                    return;
                                }
                                whiteEmitter.onNext(nValue);
                                whiteEmitter.onComplete();
                            }

                            @Override
                            public void onError(int errorCode) {
                                whiteEmitter.onNext(-1);
                                whiteEmitter.onComplete();
                            }
                        });
            }
        });

        // Subscribed only when near or far red is supported. Unlike the white read, a ret other
        // than 0 or an SDK error ends this stream with onError.
        Observable<P2PV3RedLightBean> getRedLightNum = Observable.create(new ObservableOnSubscribe<P2PV3RedLightBean>() {
            @Override
            public void subscribe(ObservableEmitter<P2PV3RedLightBean> redEmitter) throws Exception {
                easyDevice.getOrSetRedLightWithChannelNo(channelNum, 0, 1,
                        new TDSDKListener.TDGetOrSetRedLightWithChannelNoCallBack() {
                            @Override
                            public void onSuccess(int ret, int nValue) {
                                if (ret != 0) {
                                    redEmitter.onError(new Exception("ret != 0"));
                                    return;
                                }
                                // The reply packs the near level in bits 0-7 and the far level in
                                // bits 16-23. For nValue 0x00050003, near is 3 and far is 5; they
                                // are stored as 30 and 50, and the view gets 3 and 5 back after
                                // division by STEP_PROGRESS.
                                int lightNearInt = nValue & 0xff;
                                int lightDistantInt = (nValue >> 16) & 0xff;
                                P2PV3RedLightBean bean = new P2PV3RedLightBean();
                                bean.setNearRedLight(lightNearInt*STEP_PROGRESS);
                                bean.setFarRedLight(lightDistantInt*STEP_PROGRESS);

                                redEmitter.onNext(bean);
                                redEmitter.onComplete();
                            }

                            @Override
                            public void onError(int errorCode) {
                                redEmitter.onError(new Exception("errorCode " + errorCode));
                            }
                        });
            }
        });

        // Emits the ability only after the brightness reads it starts have answered, so the zip
        // waits for the slider values. On a ret other than 0 it emits a new empty ability and
        // leaves the lightAbility field as it was.
        Observable<P2PV3LightAbility> ability = Observable.create(new ObservableOnSubscribe<P2PV3LightAbility>() {
            @Override
            public void subscribe(ObservableEmitter<P2PV3LightAbility> emitter) throws Exception {
                easyDevice.getLightSupportAbilityWithChannelNo(channelNum, new TDSDKListener.TDGetLightSupportAbilityWithChannelNoCallBack() {
                    @Override
                    public void onSuccess(int ret, boolean isSupportLight, boolean isSupportNearRed, boolean isSupportFarRed) {
                        if( ret != 0){
                            BCLLog.e("ret != 0");
                            emitter.onNext(new P2PV3LightAbility());
                            emitter.onComplete();
                            return;
                        }
                        // The field is the same object emitted below, so the zip function and
                        // later mode changes share this one instance.
                        lightAbility = new P2PV3LightAbility();
                        lightAbility.setWhiteLightEnable(isSupportLight);
                        lightAbility.setRedLightEnable(isSupportNearRed);
                        lightAbility.setFarRedLightEnable(isSupportFarRed);
                        // Both flags start true, so a light the device lacks counts as already
                        // read. Each supported light clears its flag and sets it again once its
                        // read answers. Ability emits once both flags are true.
                        isGetWhiteValue = true;
                        isGetRedValue = true;
                        if (isSupportLight){
                            //设备支持白光
                            isGetWhiteValue = false;
                            // Answers are delivered on the main thread, where the flag checks and
                            // view calls run.
                            getWhiteLightNum.subscribeOn(Schedulers.computation()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<Integer>() {
                                @Override
                                public void onSubscribe(Disposable d) {
                                }

                                @Override
                                public void onNext(Integer whiteLightNum) {
                                    if (!isViewAttach()) {
                                        return;
                                    }
                                    // -1 is the failure marker from getWhiteLightNum. A failed
                                    // read still counts as answered, so ability can emit and
                                    // the zip at 414 can produce the mode list.
                                    if( whiteLightNum == -1 ){
                                        mView.showToast(BCLStringUtils.getString(R.string.p2pv3_dcm_white_light_brightness_get_fail));
                                    }else{
                                        mView.setWhiteLightNum(whiteLightNum/STEP_PROGRESS);
                                    }
                                    isGetWhiteValue = true;
                                    if (isGetWhiteValue && isGetRedValue){
                                        emitter.onNext(lightAbility);
                                        emitter.onComplete();
                                    }
                                }

                                @Override
                                public void onError(Throwable e) {

                                }

                                @Override
                                public void onComplete() {

                                }
                            });
                        }
                        // One red read covers both the near and far lights, since both values come
                        // in the same reply.
                        if (isSupportNearRed || isSupportFarRed){
                            //设备支持红外灯光
                            isGetRedValue = false;
                            getRedLightNum.subscribeOn(Schedulers.computation()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<P2PV3RedLightBean>() {
                                @Override
                                public void onSubscribe(Disposable d) {
                                }

                                @Override
                                public void onNext(P2PV3RedLightBean redLightBean) {
                                    if (!isViewAttach()) {
                                        return;
                                    }
                                    // A failed read reaches onError below, which shows the toast
                                    // and, as with white, still counts the read as answered so
                                    // ability can emit.
                                    if( redLightBean == null ){
                                        mView.showToast(BCLStringUtils.getString(R.string.p2pv3_dcm_red_light_brightness_get_fail));
                                        return;
                                    }

                                    // The bean holds ten times the device levels, so dividing
                                    // gives the raw levels back; a near value of 30 becomes 3.
                                    mView.setRedLightNum(redLightBean.getNearRedLight()/STEP_PROGRESS);
                                    mView.setFarRedLightNum(redLightBean.getFarRedLight()/STEP_PROGRESS);
                                    isGetRedValue = true;
                                    if (isGetWhiteValue && isGetRedValue){
                                        emitter.onNext(lightAbility);
                                        emitter.onComplete();
                                    }
                                }

                                @Override
                                public void onError(Throwable e) {
                                    if (!isViewAttach()) {
                                        return;
                                    }
                                    mView.showToast(BCLStringUtils.getString(R.string.p2pv3_dcm_red_light_brightness_get_fail));
                                    isGetRedValue = true;
                                    if (isGetWhiteValue && isGetRedValue){
                                        emitter.onNext(lightAbility);
                                        emitter.onComplete();
                                    }
                                }

                                @Override
                                public void onComplete() {
                                }
                            });
                        }
                        // When the device supports neither white nor red light, no read was
                        // started and both flags are still true, so the ability emits here at
                        // once.
                        if (isGetWhiteValue && isGetRedValue){
                            emitter.onNext(lightAbility);
                            emitter.onComplete();
                        }

                    }

                    @Override
                    public void onError(int errorCode) {
                        // An SDK error yields an empty ability instead of an error, so the zip can
                        // still complete.
                        emitter.onNext(new P2PV3LightAbility());
                        emitter.onComplete();
                    }
                });
            }
        }).subscribeOn(Schedulers.computation());

        // Lists the infrared entry before the full colour entry, each only when the device reports
        // 1 for it. A failure gives an empty list; the zip passes that empty list on, and the
        // final observer ignores it.
        Observable<List<P2PV3FillLightBean>> colorModelObservable = Observable.create(new ObservableOnSubscribe<List<P2PV3FillLightBean>>() {
            @Override
            public void subscribe(ObservableEmitter<List<P2PV3FillLightBean>> emitter) throws Exception {
                easyDevice.getColorModelEnableWithChannelNo(channelNum, new TDSDKListener.TDGetRedFullSupportAbilityWithChannelNoCallBack() {
                    @Override
                    public void onSuccess(int ret, int isSupportInfraded, int isSupportFullColor) {
                        List<P2PV3FillLightBean> lightBeans = new ArrayList<>();
                        if (ret != 0) {
                            emitter.onNext(lightBeans);
                            emitter.onComplete();
                            return;
                        }

                        if (isSupportInfraded == 1) {
                            //支持红外模式
                            P2PV3FillLightBean infraredBean = new P2PV3FillLightBean();
                            infraredBean.setSelect(false);
                            infraredBean.setType(DCM_INFRARED_MODE);
                            infraredBean.setImgSrc(R.drawable.p2pv3_dcm_img_fill_light_red_light);
                            infraredBean.setContent(BCLStringUtils.getString(R.string.p2pv3_dcm_device_filllight_redlight_model_des));
                            infraredBean.setTitle(BCLStringUtils.getString(R.string.p2pv3_dcm_device_filllight_redlight_model));
                            lightBeans.add(infraredBean);
                        }
                        if (isSupportFullColor == 1) {
                            //支持全彩模式
                            P2PV3FillLightBean fullColorBean = new P2PV3FillLightBean();
                            fullColorBean.setSelect(false);
                            fullColorBean.setType(DCM_FULL_COLOR_MODE);
                            fullColorBean.setImgSrc(R.drawable.p2pv3_dcm_img_fill_light_full_color);
                            fullColorBean.setContent(BCLStringUtils.getString(R.string.p2pv3_dcm_device_filllight_colorful_model_des));
                            fullColorBean.setTitle(BCLStringUtils.getString(R.string.p2pv3_dcm_device_filllight_colorful_model));
                            lightBeans.add(fullColorBean);
                        }

                        emitter.onNext(lightBeans);
                        emitter.onComplete();
                    }

                    @Override
                    public void onError(int errorCode) {
                        List<P2PV3FillLightBean> lightBeans = new ArrayList<>();
                        emitter.onNext(lightBeans);
                        emitter.onComplete();
                    }
                });
            }
        }).subscribeOn(Schedulers.computation()).observeOn(AndroidSchedulers.mainThread())
                .doOnNext(new Consumer<List<P2PV3FillLightBean>>() {
                    @Override
                    public void accept(List<P2PV3FillLightBean> fillLightBeans) throws Exception {
                        if (fillLightBeans != null && fillLightBeans.size()>0){
                            if (!isViewAttach()) {
                                return;
                            }
                            mView.updateModeData(fillLightBeans);
                        }
                    }
                });
        // Reads the current mode number. On any failure it emits 0, a type no entry has, so no
        // entry gets selected. When the device reports switching delay support, the delay values
        // are fetched as a side request.
        Observable<Integer> getFillLightModel = Observable.create(new ObservableOnSubscribe<Integer>() {
                    @Override
                    public void subscribe(ObservableEmitter<Integer> emitter) throws Exception {
                        easyDevice.getOrSetFillLightModelWithChannelNo(channelNum, 0, 1,
                                new TDSDKListener.TDGetOrSetFillLightModelWithChannelNoCallBack() {
                                    @Override
                                    public void onSuccess(int ret, int nFillLightMode) {
                                        if (ret != 0) {
                                            emitter.onNext(0);
                                            emitter.onComplete();
                                            return;
                                        }
                                        if (easyDevice.getSwitchingDelayEnable()){
                                            getDelayTimeParam();
                                        }
                                        emitter.onNext(nFillLightMode);
                                        emitter.onComplete();
                                    }

                                    @Override
                                    public void onError(int errorCode) {
                                        emitter.onNext(0);
                                        emitter.onComplete();
                                    }
                                });
                    }
                }).subscribeOn(Schedulers.computation());
        // Emits whether bit BCL_CAP_LIGHT_ALARM of the ability flags is set; flags 0x20 gives true
        // and 0x1F gives false. The result decides whether the guard mode entry is added.
        Observable<Boolean> alertSound = Observable.create(new ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(ObservableEmitter<Boolean> ableEmitter) throws Exception {
                easyDevice.getAlertSoundAbility(channelNum, 1, new TDSDKListener.TDGetAlertSoundAbilityListener() {
                    @Override
                    public void onSuccess(int flags) {
                        boolean doubleLight = ((flags >> BCL_CAP_LIGHT_ALARM) & 0x01) == 1;

                        if (doubleLight) {
                            ableEmitter.onNext(true);
                            ableEmitter.onComplete();
                        } else {
                            ableEmitter.onNext(false);
                            ableEmitter.onComplete();
                        }
                    }

                    @Override
                    public void onError(int errorCode) {
                        ableEmitter.onNext(false);
                        ableEmitter.onComplete();
                    }
                });
            }
        }).subscribeOn(Schedulers.computation());
        // Sets the visibility of the red auto switch on the view directly. When auto is supported,
        // it also starts the read of the current manual/auto state. It emits whether auto is
        // supported, and the zip copies that into the ability's red auto flag.
        Observable<Boolean> manaulOrAuto = Observable.create(new ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(ObservableEmitter<Boolean> emitter) throws Exception {

                easyDevice.getRedLightIsSupportAutomatic(channelNum, new TDSDKListener.TDRedLightIsSupportAutomaticCallback() {
                    @Override
                    public void onSuccess(boolean isSupportAuto, boolean isSupportManual) {
                        if (!isViewAttach()) {
                            emitter.onNext(false);
                            emitter.onComplete();
                            return;
                        }
                        if (isSupportAuto) {
                            mView.setSupportRedLightAutomatic(true);
                            mView.setRedLightAutomaticShow(true);
                            getManualOrAutomatic(isSupportAuto,isSupportManual);
                            emitter.onNext(true);
                            emitter.onComplete();
                        } else {
                            mView.setSupportRedLightAutomatic(false);
                            mView.setRedLightAutomaticShow(false);
                            emitter.onNext(false);
                            emitter.onComplete();
                        }
                    }

                    @Override
                    public void onError(int errorCode) {
                        if (!isViewAttach()) {
                            emitter.onNext(false);
                            emitter.onComplete();
                            return;
                        }
                        mView.setSupportRedLightAutomatic(false);
                        mView.setRedLightAutomaticShow(false);
                        mView.showToast(BCLStringUtils.getString(R.string.p2pv3_dcm_get_fill_light_auto_adjust_fail));
                        emitter.onNext(false);
                        emitter.onComplete();
                    }
                });
            }
        }).subscribeOn(Schedulers.computation());

        // zip takes one item from each of the five sources, so this function runs once per
        // getAbility, after the slowest source answers. It selects the entry that matches the
        // device mode and adds a note to full colour when white light can't be adjusted. It copies
        // the auto support into the ability only when a red light exists, and appends the guard
        // entry last.
        Observable.zip(colorModelObservable, ability, getFillLightModel, alertSound, manaulOrAuto, new Function5<List<P2PV3FillLightBean>, P2PV3LightAbility, Integer, Boolean, Boolean, List<P2PV3FillLightBean>>() {
            @Override
            public List<P2PV3FillLightBean> apply(List<P2PV3FillLightBean> fillLightBeanTemp,
                                                  P2PV3LightAbility ability, Integer nFillLightMode, Boolean alertSound,
                                                  Boolean manaulOrAuto) throws Exception {
                // An empty mode list ends here, so no guard entry is added unless at least one
                // mode was fetched.
                if (fillLightBeanTemp == null || fillLightBeanTemp.size()<=0){
                    return fillLightBeanTemp;
                }

                boolean hasInfraredMode = false;
                for( P2PV3FillLightBean bean : fillLightBeanTemp){
                    if( bean == null){
                        continue;
                    }
                    if( bean.getType() == DCM_INFRARED_MODE){
                        hasInfraredMode = true;
                    }

                    if (bean.getType() == DCM_FULL_COLOR_MODE ){
                        if ( ability == null || !ability.isWhiteLightEnable() ){
                            //全彩模式无白光控制
                            bean.setContent1AlwaysShow(true);
                            bean.setContent1(BCLStringUtils.getString(R.string.p2pv3_dcm_device_filllight_colorful_model_des_tip));
                        }
                    }
                    // Example: the device reports mode 2, so only the full colour entry is
                    // selected. A failed read gives 0, and nothing is selected.
                    if (bean.getType() == nFillLightMode){
                        bean.setSelect(true);
                    }
                }

                if (ability == null){
                    return fillLightBeanTemp;
                }

                //不支持红外灯时，不显示红外手自动调节UI
                if (ability.isRedLightEnable() || ability.isFarRedLightEnable()){
                    ability.setRedLightAutomaticEnable(manaulOrAuto);
                }else{
                    ability.setRedLightAutomaticEnable(false);
                }

                //同时支持近处和远处红外时，不显示红外的调节UI
                if (ability.isRedLightEnable() && ability.isFarRedLightEnable()){
                    // Both flags are cleared on the shared ability object, so the final observer
                    // and later updateModeData calls also keep both red sliders hidden.
                    ability.setRedLightEnable(false);
                    if (mView != null){
                        mView.setRedLightViewShow(false);
                    }
                    ability.setFarRedLightEnable(false);
                    if (mView != null){
                        mView.setFarRedLightViewShow(false);
                    }
                }

                // The guard entry is offered only alongside infrared mode. A device with only full
                // colour never gets it, whatever the alert sound flag says.
                if (!hasInfraredMode){
                    return fillLightBeanTemp;
                }
                if (alertSound){
                    // The delay panel is set from the mode read from the device: it is shown only
                    // when that mode is 3 and the device supports switching delay.
                    setSwitchDelayView(nFillLightMode);
                    //报警声音可用时，添加一个警戒模式
                    P2PV3FillLightBean alertModeBean = new P2PV3FillLightBean();

                    // Selected only when the device's current mode is guard. The loop above could
                    // not match it, because the entry did not exist yet.
                    alertModeBean.setSelect(nFillLightMode == DCM_GUARD_MODEL);
                    alertModeBean.setType(DCM_GUARD_MODEL);
                    alertModeBean.setImgSrc(R.drawable.p2pv3_dcm_img_fill_light_guard);
                    alertModeBean.setContent(BCLStringUtils.getString(R.string.p2pv3_dcm_device_filllight_alert_model_des));
                    alertModeBean.setTitle(BCLStringUtils.getString(R.string.p2pv3_dcm_device_filllight_alert_model));
                    fillLightBeanTemp.add(alertModeBean);
                }
                return fillLightBeanTemp;
            }
        }).subscribe(new Observer<List<P2PV3FillLightBean>>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(final List<P2PV3FillLightBean> fillLightBeans) {
                // An empty list leaves the dialog up here; it is hidden when the zip completes.
                if (fillLightBeans == null || fillLightBeans.size()<=0){
                    return;
                }
                if (!isViewAttach()) {
                    return;
                }
                mView.hiddenProgressDialog();
                // From here on, updateModeData works on this list instead of the empty one made in
                // initData.
                fillLightBeanList = fillLightBeans;
                mView.updateModeData(fillLightBeanList);
                // lightAbility is still null after a failed first ability read, because failures
                // emit a separate empty object and leave the field untouched.
                if (lightAbility == null ){
                    mView.setLightModelTitleViewShow(false);
                }else{
                    //没有任何可调节的灯光时，不显示模式标题
                    if( !lightAbility.isRedLightAutomaticEnable() && !lightAbility.isWhiteLightEnable() && !lightAbility.isRedLightEnable() && !lightAbility.isFarRedLightEnable()){
                        mView.setLightModelTitleViewShow(false);
                    }else{
                        mView.setRedLightAutomaticShow(lightAbility.isRedLightAutomaticEnable());
                        mView.setWhiteLightViewShow(lightAbility.isWhiteLightEnable());
                        mView.setRedLightViewShow(lightAbility.isRedLightEnable());
                        mView.setFarRedLightViewShow(lightAbility.isFarRedLightEnable());
                    }

                }

                // The selected entry narrows the panels: full colour hides all red controls, and
                // infrared hides the white slider.
                for (P2PV3FillLightBean fillLightBeanTemp : fillLightBeans){
                    if (fillLightBeanTemp == null){
                        continue;
                    }
                    if (fillLightBeanTemp.isSelect() && fillLightBeanTemp.getType() ==DCM_FULL_COLOR_MODE){
                        //全彩模式滤除关闭所有调光UI
                        mView.setRedLightAutomaticShow(false);
                        mView.setRedLightViewShow(false);
                        mView.setFarRedLightViewShow(false);
                        if (lightAbility == null || !lightAbility.isWhiteLightEnable()){
                            mView.setLightModelTitleViewShow(false);
                        }
                    }
                    //红外模式
                    if (fillLightBeanTemp.isSelect() && fillLightBeanTemp.getType() == DCM_INFRARED_MODE){
                        if (lightAbility != null ){
                            //没有可调节的红外灯光时，不显示模式标题
                            if( !lightAbility.isRedLightAutomaticEnable() && !lightAbility.isRedLightEnable() && !lightAbility.isFarRedLightEnable()){
                                mView.setLightModelTitleViewShow(false);
                            }
                        }
                    }
                    // Called for each non-null entry, so the day/night panel is visible whenever
                    // the list has at least one.
                    mView.setDayAndNightViewShow(true);
                    //红外模式
                    if (fillLightBeanTemp.isSelect() && fillLightBeanTemp.getType() == DCM_INFRARED_MODE){
                        mView.setWhiteLightViewShow(false);
                    }
                }

                // Only the first guard entry starts the cry checks, and the break keeps it to one
                // request.
                for (P2PV3FillLightBean fillLightBeanTemp : fillLightBeans){
                    if (fillLightBeanTemp == null){
                        continue;
                    }
                    if (fillLightBeanTemp.getType() ==DCM_GUARD_MODEL ) {
                        //获取哭声检测和触发检测声音互斥报警信息
                        getCryDetectionAlarmEnable(easyDevice);
                        break;
                    }
                }
            }

            @Override
            public void onError(Throwable e) {

            }

            // Also hides the dialog on the paths where onNext returned early, such as an empty
            // list.
            @Override
            public void onComplete() {
                mView.hiddenProgressDialog();
            }
        });
    }

    /**
     * Puts the black-to-colour and colour-to-black delay values on the view when the device
     * answers with ret 0. It is called from the mode read only when the device reports switching
     * delay support.
     */
    private void getDelayTimeParam() {
        if (easyDevice == null) {
            return;
        }
        easyDevice.getVideoDelayTime(channelNum, new TDSDKListener.TDGetDelayTimeCallBack() {
            @Override
            public void onSuccess(int ret, int dwBlack2Color, int dwColor2Bkack) {
                if( !isViewAttach() ){
                    return;
                }
                if( ret == 0 ){
                    mView.setBlackToColorNum(dwBlack2Color);
                    mView.setColorToBlackNum(dwColor2Bkack);
                }
            }

            @Override
            public void onError(int errorCode) {
                mView.showToast(BCLStringUtils.getString(R.string.p2pv3_dcm_get_switching_delay_failed));
            }
        });
    }

    /**
     * Bit position tested in the alert sound ability flags.
     */
    private static final int BCL_CAP_LIGHT_ALARM = 5;

    /**
     * Selects the tapped mode in fillLightBeanList, shows it, then writes it to the device. While
     * clearing every other entry it records the type that was selected before. If the tapped entry
     * is already selected, it returns before any device write. Example: with infrared (1) selected
     * and full colour (2) tapped, oldType becomes 1, full colour is marked and sent with write
     * mode 2, and a failed write restores infrared.
     */
    @Override
    public void updateModeData(P2PV3FillLightBean fillLightBean) {
        if( fillLightBeanList == null || fillLightBean == null){
            BCLLog.e("fillLightBeans == null");
            return;
        }
        int selectedType = -1;
        for (P2PV3FillLightBean bean : fillLightBeanList){
            if (bean == null){
                // A null entry ends the method before the view or the device sees any change.
                return;
            }
            if (bean.isSelect()){
                selectedType = bean.getType();
            }
            if (bean.getType() == fillLightBean.getType()){
                // At most one entry is selected, so an already selected match means earlier
                // entries were already unselected. Returning here therefore leaves the list
                // unchanged.
                if (bean.isSelect()){
                    return;
                }
                bean.setSelect(true);
            }else{
                bean.setSelect(false);
            }
        }
        if (!isViewAttach()) {
            return;
        }
        // The view and the switch-delay panel update before the device confirms the change. A
        // failed write puts them back to the mode selected before.
        final int oldType = selectedType;
        mView.updateModeData(fillLightBeanList);
        setSwitchDelayView(fillLightBean.getType());
        easyDevice.getOrSetFillLightModelWithChannelNo(channelNum, fillLightBean.getType(), 2,
                new TDSDKListener.TDGetOrSetFillLightModelWithChannelNoCallBack() {
                    @Override
                    public void onSuccess(int ret, int nFillLightMode) {
                        if( !isViewAttach() ){
                            return;
                        }
                        if( ret != 0 ){
                            restoreModeSelection(oldType);
                            mView.showToast(BCLStringUtils.getString(R.string.p2pv3_dcm_device_videoplay_videoparamset_fail));
                            return;
                        }
                        mView.showToast(BCLStringUtils.getString(R.string.p2pv3_dcm_device_videoplay_videoparamset_success));


                        // After a successful write, the panels are set again for the new mode.
                        // Full colour hides the red controls, other modes show them as
                        // lightAbility allows, and infrared hides the white slider.
                        if (lightAbility == null ) {
                            mView.setLightModelTitleViewShow(false);
                        } else {
                            if (fillLightBean.getType() == DCM_FULL_COLOR_MODE) {
                                //全彩模式滤除关闭所有调光UI
                                mView.setRedLightAutomaticShow(false);
                                mView.setRedLightViewShow(false);
                                mView.setFarRedLightViewShow(false);
                                if (!lightAbility.isWhiteLightEnable()) {
                                    mView.setLightModelTitleViewShow(false);
                                }
                            } else {
                                mView.setRedLightAutomaticShow(lightAbility.isRedLightAutomaticEnable());
                                mView.setRedLightViewShow(lightAbility.isRedLightEnable());
                                mView.setFarRedLightViewShow(lightAbility.isFarRedLightEnable());
                            }
                        }
                        mView.setDayAndNightViewShow(true);
                        //红外模式
                        if ( fillLightBean.getType() == DCM_INFRARED_MODE ){
                            mView.setWhiteLightViewShow(false);
                        }else{
                            mView.setWhiteLightViewShow(lightAbility != null && lightAbility.isWhiteLightEnable());
                        }

                        // The title's final visibility is set here from all four ability flags,
                        // after the mode-specific branches above.
                        if (lightAbility == null) {
                            mView.setLightModelTitleViewShow(false);
                        }else{
                            //没有任何可调节的灯光时，不显示模式标题
                            if( !lightAbility.isRedLightAutomaticEnable() && !lightAbility.isWhiteLightEnable() && !lightAbility.isRedLightEnable() && !lightAbility.isFarRedLightEnable()){
                                mView.setLightModelTitleViewShow(false);
                            }else{
                                mView.setLightModelTitleViewShow(true);
                            }
                        }

                    }

                    @Override
                    public void onError(int errorCode) {
                        if( !isViewAttach() ){
                            return;
                        }
                        restoreModeSelection(oldType);
                        mView.showToast(BCLStringUtils.getString(R.string.p2pv3_dcm_device_videoplay_videoparamset_fail));
                    }
                });
    }

    /**
     * Puts the list flags, the list on screen and the switch-delay panel back to the given mode.
     */
    private void restoreModeSelection(int modelType) {
        // When modelType is -1, as when no mode was selected before, every entry is cleared.
        for (P2PV3FillLightBean bean : fillLightBeanList){
            if (bean != null){
                bean.setSelect(bean.getType() == modelType);
            }
        }
        mView.updateModeData(fillLightBeanList);
        setSwitchDelayView(modelType);
    }

    //警戒模式且设备支持切换延时时，显示延时设置
    private void setSwitchDelayView(int modelType) {
        // The delay panel shows only for guard mode on a device that reports switching delay
        // support; every other type hides it.
        if (modelType == DCM_GUARD_MODEL){
            if (easyDevice.getSwitchingDelayEnable()){
                mView.isShowSwitchDelayView(true);
            } else{
                mView.isShowSwitchDelayView(false);
            }
        }else{
            mView.isShowSwitchDelayView(false);
        }
    }

    /**
     * Sends progressValue as it is, with write mode 2, and reports the outcome only by toast. The
     * slider keeps the user's value whether or not the write succeeds.
     */
    @Override
    public void setWhiteLight(int progressValue) {
        if( easyDevice == null ){
            BCLLog.e("easyDevice == null");
            return;
        }
        easyDevice.getOrSetWhiteLightWithChannelNo(channelNum, progressValue, 2, new TDSDKListener.TDGetOrSetWhiteLightWithChannelNoCallBack() {
            @Override
            public void onSuccess(int ret, int nValue) {
                if (!isViewAttach()) {
                    return;
                }
                if( ret != 0 ){
                    mView.showToast(BCLStringUtils.getString(R.string.p2pv3_dcm_light_brightness_set_fail));
                    return;
                }
                mView.showToast(BCLStringUtils.getString(R.string.p2pv3_dcm_device_videoplay_videoparamset_success));
            }

            @Override
            public void onError(int errorCode) {
                if( !isViewAttach() ){
                    return;
                }
                mView.showToast(BCLStringUtils.getString(R.string.p2pv3_dcm_light_brightness_set_fail));
            }
        });
    }

    /**
     * Keeps the low byte of each level and packs near into bits 0-7 and far into bits 16-23, the
     * same layout the read in getAbility unpacks. Example: near 4 and far 9 give 4 | (9 << 16) =
     * 589828, and a level of 300 would be cut to 44.
     */
    @Override
    public void setRedLight(final int nearRed, final int farRed) {
        if (easyDevice == null) {
            BCLLog.e("easyDevice == null");
            return;
        }
        int nearInt = nearRed &0xFF;
        int farInt = farRed &0xFF;
        easyDevice.getOrSetRedLightWithChannelNo(channelNum, nearInt | (farInt<<16), 2, new TDSDKListener.TDGetOrSetRedLightWithChannelNoCallBack() {
            @Override
            public void onSuccess(int ret, int nValue) {
                if( !isViewAttach() ){
                    return;
                }
                if( ret != 0 ){
                    mView.showToast(BCLStringUtils.getString(R.string.p2pv3_dcm_light_brightness_set_fail));
                    return;
                }
                mView.showToast(BCLStringUtils.getString(R.string.p2pv3_dcm_device_videoplay_videoparamset_success));
            }

            @Override
            public void onError(int errorCode) {
                if( !isViewAttach() ){
                    return;
                }
                mView.showToast(BCLStringUtils.getString(R.string.p2pv3_dcm_light_brightness_set_fail));
            }
        });
    }

    /**
     * 设置夜间 日间阈值
     * @param currentTimeValue
     */
    @Override
    public void setDayOrNigthLight(int currentThreshold, int currentTimeValue) {
        if (easyDevice == null) {
            BCLLog.e("easyDevice == null");
            return;
        }
        // Created here when the threshold read has not answered yet, so the check below compares
        // against this new object's values.
        if (fillLightThreshold == null) {
            fillLightThreshold = new P2PV3FillLightThreshold();
        }

        // The old value is kept so that a rejected change can be undone in both the view and the
        // field.
        int oldTemp = 0;
        if (currentThreshold == DCM_DAYTIME_THRESHOLD){
            //日间模式
            oldTemp = fillLightThreshold.getDayTimeValue();
            fillLightThreshold.setDayTimeValue(currentTimeValue);
        }else{
            //夜间阀值
            oldTemp = fillLightThreshold.getNightTimeValue();
            fillLightThreshold.setNightTimeValue(currentTimeValue);
        }

        // Night must stay strictly below day. Example: with day 60 and night 30, the user sets
        // night 70; since 70 >= 60, the toast shows, the night slider goes back to 30 and nothing
        // is sent. Equal values are rejected too.
        if (fillLightThreshold.getNightTimeValue() >= fillLightThreshold.getDayTimeValue()){
            if (isViewAttach()) {
                mView.showToast(BCLStringUtils.getString(R.string.p2pv3_dcm_device_filllight_day_night_invalid));
            }
            if (currentThreshold == DCM_DAYTIME_THRESHOLD) {
                //日间模式
                mView.setDayTimeNum(oldTemp);
                fillLightThreshold.setDayTimeValue(oldTemp);
            } else {
                //夜间阀值
                mView.setNightTimeNum(oldTemp);
                fillLightThreshold.setNightTimeValue(oldTemp);
            }
            return;
        }

        // Both values are sent together with write mode 2, even though only one of them changed.
        easyDevice.getOrSetDayNightLightValueWithChannelNo(channelNum, fillLightThreshold.getDayTimeValue(), 2, fillLightThreshold.getNightTimeValue(),
                new TDSDKListener.TDGetOrSetDayNightLightValueWithChannelNoCallBack() {
                    @Override
                    public void onSuccess(int ret, int dayTime, int nightTime) {
                        if( !isViewAttach() ){
                            return;
                        }
                        if( ret != 0 ){
                            mView.showToast(BCLStringUtils.getString(R.string.p2pv3_dcm_threshold_set_fail));
                            return;
                        }
                        mView.showToast(BCLStringUtils.getString(R.string.p2pv3_dcm_device_videoplay_videoparamset_success));
                    }

                    @Override
                    public void onError(int errorCode) {
                        if( !isViewAttach() ){
                            return;
                        }
                        mView.showToast(BCLStringUtils.getString(R.string.p2pv3_dcm_threshold_set_fail));
                    }
                });
    }

    /**
     * 获取夜间 日间阈值
     */
    @Override
    public void getDayOrNigthLight() {
        if (easyDevice == null) {
            BCLLog.i("easyDevice == null");
            return;
        }
        easyDevice.getOrSetDayNightLightValueWithChannelNo(channelNum, 0, 1, 0, new TDSDKListener.TDGetOrSetDayNightLightValueWithChannelNoCallBack() {
            @Override
            public void onSuccess(int ret, int dayTime, int nightTime) {
                if( !isViewAttach() ){
                    return;
                }
                if( ret != 0 ){
                    mView.showToast(BCLStringUtils.getString(R.string.p2pv3_dcm_threshold_get_fail));
                    return;
                }
                // A new object replaces any threshold the user set before the answer arrived, so
                // the view and the field both hold the device values.
                fillLightThreshold = new P2PV3FillLightThreshold();
                fillLightThreshold.setDayTimeValue(dayTime);
                fillLightThreshold.setNightTimeValue(nightTime);
                mView.setDayTimeNum(fillLightThreshold.getDayTimeValue());
                mView.setNightTimeNum(fillLightThreshold.getNightTimeValue());
            }

            @Override
            public void onError(int errorCode) {
                if( !isViewAttach() ){
                    return;
                }
                mView.showToast(BCLStringUtils.getString(R.string.p2pv3_dcm_threshold_get_fail));
            }
        });
    }

    /**
     * Bit 0 of the flags decides whether the per-light bits count. When it is set, bits 1, 3, 4
     * and 6 give near white, far white, near red and far red. Example: flags 0x13 sets bits 0, 1
     * and 4, so near white and near red are true and far white and far red are false. When bit 0
     * is clear, or on error, all four become true.
     */
    private void getPwmArbitrarilyEnable() {
        if (easyDevice == null) {
            BCLLog.i("easyDevice == null");
            return;
        }
        easyDevice.getPwmArbitrarilyEnableWithChannelNo(channelNum, new TDSDKListener.TDGetPwmArbitrarilyCallBack() {
            @Override
            public void onSuccess(int flags) {
                int nearWhite = (flags >> 1) & 0x01;
                int farWhite = (flags >> 3) & 0x01;

                int nearRed = (flags >> 4) & 0x01;
                int farRed = (flags >> 6) & 0x01;

                //判断是否是全PWM模式
                if ((flags & 0x01) == 1){
                    if (nearWhite == 1){
                        isSupportNearWhitePwm = true;
                    }else{
                        isSupportNearWhitePwm = false;
                    }

                    if (farWhite == 1){
                        isSupportFarWhitePwm = true;
                    }else{
                        isSupportFarWhitePwm = false;
                    }

                    if (nearRed == 1){
                        isSupportNearRedPwm = true;
                    }else{
                        isSupportNearRedPwm = false;
                    }

                    if (farRed == 1){
                        isSupportFarRedPwm = true;
                    }else{
                        isSupportFarRedPwm = false;
                    }
                }else{
                    isSupportNearWhitePwm = true;
                    isSupportFarWhitePwm = true;
                    isSupportNearRedPwm = true;
                    isSupportFarRedPwm = true;
                }

            }

            @Override
            public void onError(int errorCode) {
                isSupportNearWhitePwm = true;
                isSupportFarWhitePwm = true;
                isSupportNearRedPwm = true;
                isSupportFarRedPwm = true;
            }
        });
    }

    /**
     * Returns the last value set by getPwmArbitrarilyEnable, which is true before the device
     * answers.
     */
    @Override
    public boolean isSupportNearWhitePwm() {
        return isSupportNearWhitePwm;
    }

    @Override
    public boolean isSupportFarWhitePwm() {
        return isSupportFarWhitePwm;
    }

    @Override
    public boolean isSupportNearRedPwm() {
        return isSupportNearRedPwm;
    }

    @Override
    public boolean isSupportFarRedPwm() {
        return isSupportFarRedPwm;
    }

    /**
     * Writes both delay values in one call; the result is shown only as a toast.
     */
    @Override
    public void setVideoDelayTime(int dwBlack2Color, int dwColor2Bkack) {
        if (easyDevice == null) {
            return;
        }
        easyDevice.setVideoDelayTime(channelNum, dwBlack2Color, dwColor2Bkack, new TDSDKListener.TDSetDelayTimeCallBack() {
            @Override
            public void onSuccess(int ret) {
                if( !isViewAttach() ){
                    return;
                }
                if( ret != 0 ){
                    mView.showToast(BCLStringUtils.getString(R.string.p2pv3_dcm_device_videoplay_videoparamset_fail));
                    return;
                }
                mView.showToast(BCLStringUtils.getString(R.string.p2pv3_dcm_device_videoplay_videoparamset_success));
            }

            @Override
            public void onError(int errorCode) {
                if( !isViewAttach() ){
                    return;
                }
                mView.showToast(BCLStringUtils.getString(R.string.p2pv3_dcm_device_videoplay_videoparamset_fail));
            }
        });
    }

    /**
     * Reads the current red manual/auto state for the view. Within this class it runs only from
     * the red auto support read, and only when auto is supported, with the two support flags that
     * read reported.
     */
    @Override
    public void getManualOrAutomatic(final boolean isSupportAuto, final boolean isSupportManual) {
        if( easyDevice == null ){
            BCLLog.e("easyDevice == null");
            return;
        }
        easyDevice.getRedLightManualOrAutomatic(channelNum, new TDSDKListener.TDGetRedLightManualOrAutomaticCallback() {
            @Override
            public void onSuccess(boolean enable) {
                //手动或者自动
                if (!isViewAttach()) {
                    return;
                }
                mView.setRedLightAutomaticState(enable);

                //当设备只支持自动或者手动，界面不能显示手自动UI,需要设置对应的手动或者自动的值
                if (isSupportAuto && !isSupportManual && enable){
                    // Example: an auto-only device that is currently in auto gives isSupportAuto
                    // true, isSupportManual false and enable true, so
                    // setRedLightAutomaticEnable(false) is called.
                    mView.setRedLightAutomaticEnable(false);
                }
            }

            @Override
            public void onError(int errorCode) {
                if( !isViewAttach() ){
                    return;
                }
                mView.showToast(BCLStringUtils.getString(R.string.p2pv3_dcm_get_fill_light_state_fail));
            }
        });
    }

    /**
     * Shows the dialog while the write is pending. The callback's first flag is treated as success
     * and its second as the state to show, so the view receives the state the device reports, not
     * the requested one.
     */
    @Override
    public void setManualOrAutomatic(boolean enable) {
        if (easyDevice == null){
            BCLLog.e("easyDevice == null");
            return;
        }
        mView.showMyProgressDialog();
        easyDevice.setRedLightManualOrAutomatic(channelNum, enable, new TDSDKListener.TDSetRedLightManualOrAutomaticCallback() {
            @Override
            public void onSuccess(boolean enable, boolean ret) {
                if (!isViewAttach()) {
                    return;
                }
                mView.hiddenProgressDialog();
                if (enable) {
                    //设置成功
                    mView.showToast(BCLStringUtils.getString(R.string.p2pv3_dcm_mtu_save_success));
                    mView.setRedLightAutomaticState(ret);
                } else {
                    mView.showToast(BCLStringUtils.getString(R.string.p2pv3_dcm_set_fill_light_state_fail));
                }
            }

            @Override
            public void onError(int errorcode) {
                if (!isViewAttach()) {
                    return;
                }
                mView.hiddenProgressDialog();
                mView.showToast(BCLStringUtils.getString(R.string.p2pv3_dcm_set_fill_light_state_fail));
            }
        });
    }

    /**
     * True only for the guard entry, and only after the cry checks found the mutex rule on and cry
     * detection enabled. Any other type, or a null bean, gives false.
     */
    @Override
    public boolean isShowExclusionTips(P2PV3FillLightBean fillLightBean) {
        if ( fillLightBean == null){
            BCLLog.e("fillLightBean == null");
            return false;
        }
        if ( ( isExclusion && fillLightBean.getType() == DCM_GUARD_MODEL)){
            return true;
        }
        return  false;
    }

    /**
     * Asks the computing power manager before switching modes. A negative answer shows the mutex
     * notice with the bean instead of switching. A positive answer, an unsupported device, a
     * missing device or a missing manager all switch at once through updateModeData.
     */
    @Override
    public void checkComputingPowerForAlertMode(P2PV3FillLightBean currentFillLightBean) {
        if (!isViewAttach()){
            return;
        }
        if (easyDevice == null){
            BCLLog.e("checkComputingPowerForAlertMode easyDevice == null");
            updateModeData(currentFillLightBean);
            return;
        }
        if (deviceComputingPowerManager == null){
            BCLLog.e("deviceComputingPowerManager == null");
            updateModeData(currentFillLightBean);
            return;
        }
        mView.showMyProgressDialog();
        deviceComputingPowerManager.checkIsSupportDirectOpen(channelNum, easyDevice, 1, new P2PV3DCMDeviceComputingPowerManager.checkIsSupportDirectOpen() {
            @Override
            public void isSupport(boolean isSupportFullColor) {
                if (!isViewAttach()){
                    return;
                }
                mView.hiddenProgressDialog();

                // A negative answer hands the bean to the view's notice dialog, so no mode is
                // written from here.
                if (!isSupportFullColor){
                    mView.showMutexUserNoticeDialog(currentFillLightBean);
                }else{
                    updateModeData(currentFillLightBean);
                }

            }

            @Override
            public void deviceNotSupport() {
                if (!isViewAttach()){
                    return;
                }
                mView.hiddenProgressDialog();
                updateModeData(currentFillLightBean);
            }
        });
    }

    /**
     * Runs the two cry checks only when the device reports support; an unsupported device or an
     * error leaves isExclusion unchanged.
     */
    private void getCryDetectionAlarmEnable(TDEasyDevice easyDevice) {
        if (easyDevice == null){
            BCLLog.e("getCryDetectionAlarmEnable easyDevice == null");
            return;
        }
        easyDevice.getCryDetectionAlarmEnable(new TDSDKListener.TDCryDetectionAlarmEnableCallBack() {
            @Override
            public void onSuccess(boolean isSupport) {
                if (!isSupport){
                    return;
                }
                //获取哭声检测和触发检测声音互斥报警信息
                getCryAlarmState();
            }

            @Override
            public void onError(int errorCode) {

            }
        });
    }

    /**
     * Zips the cry detection state with the mutex flag into a map with the keys isMutex and
     * enabled, then sets isExclusion on the main thread. Example: isMutex true and enabled true
     * give true, while isMutex false gives false whatever enabled is. A timeout in either source
     * reaches the error consumer, which only logs and leaves isExclusion as it was.
     */
    private void getCryAlarmState() {
        Observable.zip(
                getCryDetectionAlarmState(easyDevice),
                getCryAndSmartOpenTogetherEnable(easyDevice),
                new BiFunction<CGICarDetectionCapBean, Boolean, Map<String, Boolean>>() {
                    @Override
                    public Map<String, Boolean> apply(CGICarDetectionCapBean cgiCarDetectionCapBean, Boolean crySmartOpenTogether) throws Exception {
                        Map<String, Boolean> map = new HashMap<>();
                        boolean isCryOpen = false;
                        // A null state counts as cry detection being off.
                        if (cgiCarDetectionCapBean != null) {
                            isCryOpen = cgiCarDetectionCapBean.isEnabled();
                        }
                        map.put("isMutex", crySmartOpenTogether);
                        map.put("enabled", isCryOpen);
                        return map;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(new Consumer<Map<String, Boolean>>() {
                    @Override
                    public void accept(Map<String, Boolean> map) throws Exception {
                        if (mView == null) {
                            BCLLog.e("mView == null");
                            return;
                        }
                        if (map == null){
                            BCLLog.e("intelligent == null");
                            return;
                        }
                        Boolean isMutex = map.get("isMutex");
                        Boolean enabled = map.get("enabled");

                        if (isMutex != null && isMutex){
                            //当前支持哭声检测和触发检测的声音互斥
                            isExclusion = enabled != null && enabled;
                        }else{
                            isExclusion = false;
                        }
                    }
                })
                .subscribe(new Consumer<Map<String, Boolean>>() {
                    @Override
                    public void accept(Map<String, Boolean> map) throws Exception {
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        BCLLog.e("getCryAlarmState error");
                    }
                });
    }

    /**
     * Device errors and a null device become a new default bean, so the zip still emits. If the
     * device never answers, the three-second timeout errors the stream.
     */
    private Observable<CGICarDetectionCapBean> getCryDetectionAlarmState(final TDEasyDevice easyDevice) {
        return Observable.create(new ObservableOnSubscribe<CGICarDetectionCapBean>() {
            @Override
            public void subscribe(final ObservableEmitter<CGICarDetectionCapBean> emitter) throws Exception {
                if (easyDevice == null) {
                    emitter.onNext(new CGICarDetectionCapBean());
                    emitter.onComplete();
                    return;
                }
                easyDevice.getCryDetectionAlarmState(channelNum, new TDSDKListener.TDCryDetectionAlarmStateCallBack() {
                    @Override
                    public void onSuccess(CGICarDetectionCapBean cgiCarDetectionCapBean) {
                        emitter.onNext(cgiCarDetectionCapBean);
                        emitter.onComplete();
                    }

                    @Override
                    public void onError(int errorCode) {
                        emitter.onNext(new CGICarDetectionCapBean());
                        emitter.onComplete();
                    }
                });
            }
        })
                .timeout(3000, TimeUnit.MILLISECONDS)
                .subscribeOn(Schedulers.computation());
    }

    /**
     * Reports whether cry detection and the triggered detection sound are mutually exclusive. A
     * null device or an error gives false, and no answer within three seconds errors the stream.
     */
    private Observable<Boolean> getCryAndSmartOpenTogetherEnable(final TDEasyDevice easyDevice) {
        return Observable.create(new ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(final ObservableEmitter<Boolean> emitter) throws Exception {
                if (easyDevice == null) {
                    emitter.onNext(false);
                    emitter.onComplete();
                    return;
                }
                easyDevice.getCryAndSmartOpenTogetherEnable(new TDSDKListener.TDCrySmartOpenTogetherCallBack() {
                    @Override
                    public void onSuccess(boolean enabled) {
                        emitter.onNext(enabled);
                        emitter.onComplete();
                    }

                    @Override
                    public void onError(int errorCode) {
                        emitter.onNext(false);
                        emitter.onComplete();
                    }
                });
            }
        })
                .timeout(3000, TimeUnit.MILLISECONDS)
                .subscribeOn(Schedulers.computation());
    }
    @Override
    public void onDetach() {

    }

}
